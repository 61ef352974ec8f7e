/*
 * Turns call lifecycle intents into SDK state. handleInit applies a Config from the "init" bundle
 * to preferences and refreshes SIM info. startCallHandling clears data left from an earlier
 * capture and starts the capture service, handleCallEventExtras stores values that arrive
 * mid-call, and endCallHandling either stores and syncs the captured data or discards it. Each
 * step writes a CallDetailDBHelper row only while QuadaRenHelper reports the capture timer as
 * running. endCallHandling can run on a pool thread through HangUpEventTask, and uploadNonSyncData
 * starts a background upload only when none is running.
 */
package app.quadaren.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.data.QuadaRenHelper;
import app.quadaren.storage.QuadaRenStore;
import app.feedback.upload.FeedbackUploader;
import app.coroutine.CoroutineTask;
import app.device.TelephonyFacade;

import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;
import com.welvador.link.quadaren.service.PassiveService;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;

public final class QuadaRenEventHandler {
    /**
     * Context given at construction; CallDetailDBHelper, parts of startCallHandling and both inner
     * tasks use it, while other calls use the Context passed to each method.
     */
    private Context context;
    private String tag = QuadaRenEventHandler.class.getSimpleName();
    /**
     * Shared instance created by the first getInstance call; the Context given to later calls is
     * ignored.
     */
    private static QuadaRenEventHandler instance;
    /**
     * Last started upload task, kept so uploadNonSyncData can tell whether one is still running.
     */
    private UploadNonSyncDataTask uploadTask;
    /**
     * Replaced on each runHangUpTask call without checking the previous task.
     */
    private HangUpEventTask hangUpTask;

    public QuadaRenEventHandler(Context context) {
        this.context = context;
    }

    /**
     * Reads four optional string extras ("Event", "callType", "callDirection", "Token"); each
     * non-null one is logged and stored on its own, so an intent carrying only "Token" updates
     * just the token. The event goes to QuadaRenHelper's event list and the other three go to
     * PassiveSdkPreferences.
     */
    public void handleCallEventExtras(Intent intent, Context context) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String event = bundle.getString("Event", null);
                String callType = bundle.getString("callType", null);
                String callDirection = bundle.getString("callDirection", null);
                String token = bundle.getString("Token", null);

                if (event != null) {
                    SdkLogger.logInfo("QuadaRenCapturing", "Event received: " + event);
                    QuadaRenHelper.getInstance(context).insertEvent(event);
                    // With the timer stopped, the event still reaches insertEvent, but no detail
                    // row is written.
                    if (!QuadaRenHelper.getInstance(context).isTimerStopped()) {
                        // Detail rows carry the current time, the source "QuadaRen" and the raw
                        // value.
                        CallDetailDBHelper.getInstance(this.context)
                                .insert(System.currentTimeMillis(), "QuadaRen", event);
                    }
                }

                if (callDirection != null) {
                    SdkLogger.logInfo("QuadaRenCapturing", "CallDirection received: " + callDirection);
                    PassiveSdkPreferences.getInstance(context).setCallDirection(callDirection);
                    if (!QuadaRenHelper.getInstance(context).isTimerStopped()) {
                        CallDetailDBHelper.getInstance(this.context)
                                .insert(System.currentTimeMillis(), "QuadaRen", callDirection);
                    }
                }

                if (token != null) {
                    SdkLogger.logInfo("QuadaRenCapturing", "Token received: " + token);
                    PassiveSdkPreferences.getInstance(context).setToken(token);
                    if (!QuadaRenHelper.getInstance(context).isTimerStopped()) {
                        CallDetailDBHelper.getInstance(this.context)
                                .insert(System.currentTimeMillis(), "QuadaRen", token);
                    }
                }

                if (callType != null) {
                    SdkLogger.logInfo("QuadaRenCapturing", "CallType received: " + callType);
                    PassiveSdkPreferences.getInstance(context).setCallType(callType);
                    if (!QuadaRenHelper.getInstance(context).isTimerStopped()) {
                        CallDetailDBHelper.getInstance(this.context)
                                .insert(System.currentTimeMillis(), "QuadaRen", callType);
                    }
                }
            } else {
                SdkLogger.logInfo(tag, "getEventDuringQuadaRenCall(): Bundle data is not initialized");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: getEventDuringQuadaRenCall() :" + e.getMessage());
        }
    }

    /**
     * The Config is a Parcelable stored under "config" inside the "init" bundle extra. It supplies
     * the expiry interval, the Wi-Fi-only sync flag and the upload retry count, then the network
     * switcher is registered and the server URL taken from it.
     */
    public void handleInit(Intent intent, Context context) {
        try {
            Bundle bundle = intent.getBundleExtra("init");
            if (bundle != null) {
                Config config = bundle.getParcelable("config");
                if (config != null) {
                    PassiveSdkPreferences.getInstance(context).setExpiredInterval2(config.getExpiredInterval());
                    PassiveSdkPreferences.getInstance(context).setSyncOnlyWifiByConfig(config.isSyncOnWiFi());
                    PassiveSdkPreferences.getInstance(context).setRetryUploadCount(config.getRetryUploadCount());
                    QuadaRenHelper.getInstance(context).registerNetworkSwitcher();
                    QuadaRenHelper.getInstance(context).setServerUrl(config);
                }
            }
            // Runs even when the bundle or config is missing, as long as nothing above threw.
            new TelephonyFacade(context).refreshSimInfo();
        } catch (Exception e) {
            SdkLogger.logError("QuadaRenExposeApiHelper", "Exception in init :" + e.getMessage());
        }

    }

    /**
     * Passes the "quadaRenFilepath" extra to the helper, which receives null when the extra is
     * absent; the detail row records the literal "File Path", not the path itself.
     */
    public void setQuadaRenFilePath(Intent intent, Context context) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String filepath = bundle.getString("quadaRenFilepath", null);
                QuadaRenHelper.getInstance(context).setFilePath(filepath);
                if (!QuadaRenHelper.getInstance(context).isTimerStopped()) {
                    CallDetailDBHelper.getInstance(this.context)
                            .insert(System.currentTimeMillis(), "QuadaRen", "File Path");
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: setQuadaRenFilepath() :" + e.getMessage());
        }
    }

    /**
     * Order matters: helper data is reset and the id cleared before the leftover check, and
     * preferences are filled before the capture service is started.
     */
    public void startCallHandling(Intent intent, Context context) {
        try {
            new TelephonyFacade(context).setNetworkTypeInPreferenceSim2(context);
            QuadaRenHelper.getInstance(this.context).resetQuadaRenData();
            QuadaRenHelper.getInstance(this.context).clearQuadaRenId();

            // A timer still running at call start is stopped, and rows stored under the id held in
            // preferences are deleted from both passive_data and the non-sync table.
            if (!QuadaRenHelper.getInstance(this.context).isTimerStopped()) {
                QuadaRenHelper.getInstance(this.context).stopCaptureTimer();
                int callId = PassiveSdkPreferences.getInstance(this.context).getQuadaRenId();
                SdkLogger.logInfo(tag, "callId : " + callId);
                QuadaRenStore.getInstance(this.context).deletePassiveDataForCall(callId);
                QuadaRenStore.getInstance(this.context).deleteNonSyncEntry(callId);
            } else {
                SdkLogger.logInfo(tag, "init() Timer is stopped");
            }

            SdkLogger.logInfo("QuadaRenCapturing", "Call started");

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String callType = bundle.getString("callType", null);
                String callDirection = bundle.getString("callDirection", null);

                SdkLogger.logInfo("QuadaRenCapturing", "callType: " + callType + " , callDirection: " + callDirection);

                // Unlike handleCallEventExtras, absent extras are written here as null.
                PassiveSdkPreferences.getInstance(context).setCallType(callType);
                PassiveSdkPreferences.getInstance(context).setCallDirection(callDirection);

            } else {
                SdkLogger.logInfo(tag, "startQuadaRenHandling() Bundle is null");
            }

            // The service start and the server configuration check run even when the intent has no
            // extras.
            QuadaRenHelper.getInstance(context).startServiceForQuadaRen();
            QuadaRenHelper.getInstance(context).checkServerConfiguration();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: startQuadaRenHandling() :" + e.getMessage());
        }
    }

    /**
     * Lazy creation without locking; every caller shares the same handler.
     */
    public static QuadaRenEventHandler getInstance(Context context) {
        if (instance == null) {
            instance = new QuadaRenEventHandler(context);
        }
        return instance;
    }

    /**
     * Registers the callback through a new FeedbackUploader built on the stored Context; failures
     * are only logged.
     */
    public void registerFeedbackCallback(DataCollectionCallBack mDataCollectionCallBack) {
        try {
            new FeedbackUploader(this.context).register(mDataCollectionCallBack);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in registerFeedbackNetworkSwitcher : " + e.getMessage());
        }
    }

    /**
     * Without extras, nothing is released, stored or stopped; only a debug line is logged.
     */
    public void endCallHandling(Intent intent, Context context) {
        try {
            SdkLogger.logInfo("QuadaRenCapturing", "Call end");
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                QuadaRenHelper.getInstance(context).releaseSdkResources();

                String hangUpReason = bundle.getString("callReleaseType", null);

                SdkLogger.logInfo("QuadaRenCapturing", "hangupReason: " + hangUpReason);

                // Timer running: a "Call End" row is written, the timer is stopped and the data is
                // stored and synced with the hang-up reason, which may be null. Timer stopped: the
                // capture file and the event list are discarded instead.
                if (!QuadaRenHelper.getInstance(context).isTimerStopped()) {
                    CallDetailDBHelper.getInstance(this.context)
                            .insert(System.currentTimeMillis(), "QuadaRen", "Call End");
                    QuadaRenHelper.getInstance(context).stopCaptureTimer();
                    QuadaRenHelper.getInstance(context).storeAndSyncData(hangUpReason);
                } else {
                    QuadaRenHelper.getInstance(context).deleteFile();
                    QuadaRenHelper.getInstance(context).clearEventList();
                }

                PassiveSdkPreferences.getInstance(context).clearSimType(null);

                // The global service is stopped only when PassiveManager finds PassiveService
                // running.
                if (PassiveManager.getRunningService(this.context, PassiveService.class.getName()) != null) {
                    PassiveManager.getInstance(context).stopGlobalService();
                }
            } else {
                SdkLogger.logDebug(tag, "endQuadaRenHandling() Bundle data is not initialized");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: endQuadaRenHandling() :" + e.getMessage());
        }
    }

    /**
     * Runs endCallHandling off the calling thread through CoroutineTask.executeOnPool.
     */
    public void runHangUpTask(Intent intent) {
        hangUpTask = new HangUpEventTask(intent);
        hangUpTask.executeOnPool();
    }

    public class HangUpEventTask extends CoroutineTask<String, Void, Void> {
        Intent intent;
        public HangUpEventTask(Intent intent) {
            this.intent = intent;
        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                // Goes through the singleton, which is a different object from the creating
                // handler if that handler came from the public constructor.
                QuadaRenEventHandler.getInstance(context).endCallHandling(intent, context);
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenExposeApiHelper", "Exception in HangUpEventAsyncTask :" + e.getMessage());
            }
            return null;
        }
    }

    public void uploadNonSyncData(Context context) {
        SdkLogger.logInfo("QuadaRenCapturing", "uploadNonSyncData GlobalRemo");
        // A new task starts only when there is none or the last one is no longer running, so
        // repeated calls during an upload are dropped.
        if (uploadTask == null || !uploadTask.isRunning()) {
            uploadTask = new UploadNonSyncDataTask(context);
            uploadTask.executeOnPool();
        }
    }

    public class UploadNonSyncDataTask extends CoroutineTask<Void, Void, Void> {
        /**
         * Shadows the outer context field, so the upload uses the Context passed to
         * uploadNonSyncData.
         */
        Context context;
        public UploadNonSyncDataTask(Context context) {
            this.context = context;
        }
        @Override
        protected Void doInBackground(Void... params) {
            QuadaRenHelper.getInstance(context).uploadNonSyncData();
            return null;
        }
    }
}
