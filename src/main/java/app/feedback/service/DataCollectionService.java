/*
 * Android service that hands clients a binder for registering a callback and relaying events to
 * it. Through the binder, notifyStart starts a feedback sync with the registered callback, and
 * onComplete sends a JSON status message and stops the service. onResult forwards a raw value, and
 * onProgress forwards a state and progress value. The static helpers take the service instance and
 * read its callback field, so register must come first. Until then callback is null, and the
 * forwarding calls end in their catch blocks and only log.
 */
package app.feedback.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.passivesdk.csv.PassiveManager;

import app.analytics.data.QuadaRenHelper;
import app.callback.CallBackAidlInterface;
import app.callback.RegisterCallbackInterface;
import app.feedback.capture.FeedbackSyncManager;
import app.notification.ProgressNotification;

public class DataCollectionService extends Service {
    private Context context;

    private static final String tag = DataCollectionService.class.getSimpleName();
    private CallBackAidlInterface callback;
    /**
     * Built once in onCreate. onBind returns this same stub to every client, so all clients share
     * the single callback field.
     */
    private RegisterCallbackInterface.Stub binder;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SdkActiveLogging.i(tag, "DataCollectionService is started");

        try {
            context = getApplicationContext();

            binder = new RegisterCallbackInterface.Stub() {
                @Override
                public void register(CallBackAidlInterface callback) throws RemoteException {
                    // Replaces any earlier callback, so only the most recently registered one
                    // receives events.
                    DataCollectionService.this.callback = callback;
                }

                @Override
                public void unregister(String message) throws RemoteException {
                    QuadaRenHelper.getInstance(context);
                    PassiveManager.getInstance(context);
                }

                @Override
                public void notifyStart() throws RemoteException {
                    triggerSync(DataCollectionService.this);
                }

                @Override
                public void onComplete(String status, String reason, String message) throws RemoteException {
                    SdkActiveLogging.d("checkCallBack", "inside getActiveTestResult 1");
                    sendCallbackWithResult(DataCollectionService.this, status, reason, message);
                }

                @Override
                public void onResult(String responseValue) throws RemoteException {
                    sendValue(DataCollectionService.this, responseValue);
                }

                @Override
                public void onProgress(String state, int progress) throws RemoteException {
                    sendStatusToParent(DataCollectionService.this,state, progress);
                }
            };

        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception: onCreate() : " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            SdkActiveLogging.i(tag, "Service destroying");
            // Passing true also removes the notification tied to the foreground state before the
            // progress notification is cleared.
            stopForeground(true);
            ProgressNotification.getInstance(context).clearNotification();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception: onDestroy() : " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            context = getApplicationContext();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception: onStartCommand() : " + e.getMessage());
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent. The intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        try {
            // Removing the app's task drops the foreground state and progress notification, then
            // asks the service to stop.
            stopForeground(true);
            ProgressNotification.getInstance(context).clearNotification();
            stopSelf();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception: onTaskRemoved() : " + e.getMessage());
        }
    }

    /**
     * Skips the message when the reason is empty but stops the service in both cases. The JSON has
     * the same status, reason and exception shape as FeedbackSyncManager's replies and goes
     * through onFailure whatever the status. While clients remain bound, stopSelf does not end the
     * service until they unbind.
     */
    static void sendCallbackWithResult(DataCollectionService dataCollectionService, String status, String callBackMessage, String message) {
        try {
            SdkActiveLogging.d("checkCallBack", "inside getResult 1");
            if (!TextUtils.isEmpty(callBackMessage)) {
                CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
                callbackResponseMessage.setStatus(status);
                callbackResponseMessage.setReason(callBackMessage);
                callbackResponseMessage.setException(message);
                Gson gson = new Gson();
                String json = gson.toJson(callbackResponseMessage);
                SdkActiveLogging.d("checkCallBack", "sendCallBackResponse, Callback response message : " + json);

                dataCollectionService.callback.onFailure(json);
            }
            dataCollectionService.stopSelf();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in sendCallBackResponse() : " + e.getMessage());
        }
    }

    static void sendValue(DataCollectionService dataCollectionService, String response) {
        try {
            SdkActiveLogging.d("checkCallBack", "inside sendPerSecondValue 1");
            if (!TextUtils.isEmpty(response)) {
                SdkActiveLogging.d("checkCallBack", "sendCallBackResponse, Callback response message : " + response);

                // The response is passed on unchanged through onComplete. Nothing is sent for an
                // empty value, and the service keeps running.
                dataCollectionService.callback.onComplete(response);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in sendCallBackResponse() : " + e.getMessage());
        }
    }

    static void sendStatusToParent(DataCollectionService dataCollectionService, String state, int progress) {
        SdkActiveLogging.d("checkCallBack", "inside sendStausToParentApp");
        try {
            // Forwards every progress update without filtering, including a null state.
            dataCollectionService.callback.onProgress(state, progress);
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in sendStausToParentApp() : " + e.getMessage());
        }
    }

    /**
     * Reads the callback at call time and hands it to the sync manager, which keeps it for its own
     * replies. A later register does not reach a sync that has already started.
     */
    static void triggerSync(DataCollectionService dataCollectionService) throws RemoteException {
        FeedbackSyncManager.getInstance(dataCollectionService.context).syncFeedback(dataCollectionService.callback);
    }
}
