/*
 * Uploads stored user feedback to the server and reports the outcome to a caller's AIDL callback.
 * syncFeedback copies device and profile ids from the passive SDK preferences into FeedbackPrefs
 * and saves the current feedback JSON as a new FeedbackStore row. It then starts an UploadTask
 * unless one is still running. The task posts each stored row, deletes each one the server
 * accepts, and onPostExecute turns its result string into a status. Replies end in
 * sendCallbackResponse, which also clears the shared static currentTask.
 */
package app.feedback.capture;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.ServerApiClient;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import java.util.ArrayList;

import app.analytics.data.QuadaRenHelper;
import app.callback.CallBackAidlInterface;
import app.coroutine.CoroutineTask;
import app.feedback.data.FeedbackStore;
import app.network.params.NetworkHelper;

public class FeedbackSyncManager {
    private static FeedbackSyncManager instance;
    private Context context;

    private String tag = FeedbackSyncManager.class.getSimpleName();
    /**
     * Checked and replaced only inside the synchronized block in syncFeedback, and set back to
     * null by sendCallbackResponse.
     */
    private static CoroutineTask currentTask;
    /**
     * Overwritten by each syncFeedback call, so a reply from a task started earlier goes to the
     * most recently passed callback.
     */
    private CallBackAidlInterface callback;

    private FeedbackSyncManager(Context context) {
        this.context = context;
    }

    public static FeedbackSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackSyncManager(context);
        }
        return instance;
    }

    public void syncFeedback(CallBackAidlInterface callback) throws RemoteException {
        this.callback = callback;
        SdkActiveLogging.i(tag, "Preparing data to sync on the server");

        String feedbackId = FeedbackPrefs.getInstance(context).getFeedbackDataId();
        if (NetworkHelper.getInstance(context).isNetworkConnected()) {
            String deviceId = PassiveSdkPreferences.getInstance(context).getDeviceId(context);
            SdkActiveLogging.d(tag, "Device id from remote preference : " + deviceId);

            SdkActiveLogging.d(tag, "Device id from local preference : " + FeedbackPrefs.getInstance(context).getDeviceId());
            // The remote device id replaces the local copy only when it is non-empty. For example,
            // an empty remote id with a stored local "abc" keeps "abc", so a previously saved id
            // still lets the sync go ahead.
            if (! TextUtils.isEmpty(deviceId)) {
                FeedbackPrefs.getInstance(context).setDeviceId(deviceId);
            }

            String profileId = PassiveSdkPreferences.getInstance(context).getProfileId();
            if (! TextUtils.isEmpty(profileId)) {
                FeedbackPrefs.getInstance(context).setProfileId(profileId);
            }

            // Without a device id nothing is stored or uploaded, and the caller is told
            // "Failure".
            if (! TextUtils.isEmpty(FeedbackPrefs.getInstance(context).getDeviceId())) {
                // The current feedback JSON is saved before the upload is attempted. If a running
                // task blocks a new one below, the row stays in the store and goes out with a
                // later sync.
                FeedbackStore.getInstance(context).insertFeedBack(FeedbackPrefs.getInstance(context).getFeedbackJson(), FeedbackPrefs.getInstance(context).getDeviceId(), FeedbackPrefs.getInstance(context).getProfileId());

                synchronized (this) {
                    try {
                        // A task counts as busy only while isRunning() is true; a finished task
                        // that was never cleared is simply replaced.
                        if ((currentTask == null) || !currentTask.isRunning()) {
                            currentTask = new UploadTask(context, feedbackId);
                            currentTask.executeSerially(new String[0]);
                        } else {
                            String resultMessage = "Please wait, as previous process is still in progress";
                            QuadaRenHelper.getInstance(context);
                            getInstance(context).sendCallbackResponse("Failure", resultMessage, null);
                        }
                    } catch (Exception e) {
                        // When starting the task throws, the exception is only logged and the
                        // caller receives no callback on that path.
                        SdkActiveLogging.e(tag, "fetchDataFromDbAndUpload() Exception: " + e.getMessage());
                    }
                }
            } else {
                String resultMessage ="Device id not available";
                QuadaRenHelper.getInstance(context);
                getInstance(context).sendCallbackResponse("Failure", resultMessage, null);
            }
        } else {
            String resultMessage = "Network not available";
            QuadaRenHelper.getInstance(context);
            getInstance(context).sendCallbackResponse("Failure", resultMessage, null);
        }
    }

    /**
     * Inner class, so it reaches the manager's tag and its context through
     * FeedbackSyncManager.this.
     */
    private class UploadTask extends CoroutineTask {
        private Context context;
        private String feedbackId = "";

        public UploadTask(Context context, String feedbackId) {
            this.context = context;
            this.feedbackId = feedbackId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String status = "Success";
            try {
                PassiveManager.getInstance(context).clearPassiveData();
                QuadaRenHelper.getInstance(context);
                status = "Success";
                // "Success" is passed in as the default. It comes back unchanged only when every
                // row uploads, and is replaced by a problem message otherwise.
                status = syncRcpFeedbackData(status, context);
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "PassiveDataSyncTask doInBackground() Exception: " + e.getMessage());
            }
            return status;
        }

        @Override
        protected void onPostExecute(Object status_) {
            String status = (String) status_;
            try {
                if (!TextUtils.isEmpty(status)) {
                    // Compared case-insensitively. Any other non-empty text, such as "No data to
                    // upload", is reported with status "Failure" and that text as the reason.
                    if ("Success".equalsIgnoreCase(status)) {
                        String resultMessage = status;
                        QuadaRenHelper.getInstance(context);
                        getInstance(FeedbackSyncManager.this.context).sendCallbackResponse("Success", resultMessage, null);
                    } else {
                        String resultMessage = status;
                        QuadaRenHelper.getInstance(context);
                        getInstance(FeedbackSyncManager.this.context).sendCallbackResponse("Failure", resultMessage, null);
                    }
                } else {
                    // An empty result sends no message, because sendCallbackResponse skips empty
                    // reasons, but currentTask is still cleared there.
                    String resultMessage = "";
                    QuadaRenHelper.getInstance(context);
                    getInstance(FeedbackSyncManager.this.context).sendCallbackResponse(null, resultMessage, null);
                }
                QuadaRenHelper.getInstance(context);
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception: onPostExecute() : " + e.getMessage());
            }
        }

        /**
         * Each stored feedback is uploaded one by one. A failed row sets the failure message, but
         * the loop goes on, so rows that already succeeded stay deleted. An exception ends the
         * loop and returns the failure message.
         */
        private String syncRcpFeedbackData(String status, Context context) {
            try {
                ArrayList<RcpFeedback> rcptFeedBacks = (ArrayList<RcpFeedback>) FeedbackStore.getInstance(context).getRcpFeedBackDataList();

                if (!rcptFeedBacks.isEmpty()) {
                    for (RcpFeedback rcpFeedback : rcptFeedBacks) {
                        String jsonData = new Gson().toJson(rcpFeedback);
                        ServerEndpoints.getInstance(context);
                        // Each row is serialised with Gson and posted to the server URL from
                        // PassiveManager joined with this fixed path.
                        String uri = "/consumer/rest/NVConsumer/createFeedback1";
                        uri = PassiveManager.getInstance(context).getServerUrl() + uri;

                        String response = ServerApiClient.getInstance(context).uploadDataToServer(uri, jsonData);

                        if (!TextUtils.isEmpty(response)) {
                            String msg = "{\"result\":\"success\"}";
                            // The match is a case-insensitive substring test for the exact text
                            // {"result":"success"}. A response {"Result":"Success"} matches, while
                            // {"result":"success","id":5} does not, because a comma follows the
                            // value instead of the closing brace.
                            if (response.toLowerCase().contains(msg.toLowerCase())) {
                                // A non-numeric id makes parseInt throw, which ends the loop
                                // through the catch below and returns the failed-upload message.
                                FeedbackStore.getInstance(context).deleteFeedBack(Integer.parseInt(rcpFeedback.getId()));
                                continue;
                            }
                        }

                        // Reached for an empty response or one without the success marker. The row
                        // is not deleted, so it is retried on a later sync.
                        status = "There is some problem in uploading data";
                    }
                } else {
                    status = "No data to upload";
                }
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in syncRcpFeedbackDataForEcare() : " + e.getMessage());
                status = "There is some problem in uploading data";
            }
            return status;
        }
    }

    /**
     * Builds a CallbackResponseMessage from status, reason and exception text, serialises it with
     * Gson and delivers it through callback.onFailure whatever the status, success included, so
     * the receiver must read the status field to tell outcomes apart. Every call in this class
     * passes null as the third argument.
     */
    private void sendCallbackResponse(String status, String callBackMessage, String message ) {
        try {
            SdkActiveLogging.i(tag, "Preparing callback response message for the reason : " + callBackMessage);

            if (! TextUtils.isEmpty(callBackMessage)) {
                CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
                callbackResponseMessage.setStatus(status);
                callbackResponseMessage.setReason(callBackMessage);
                callbackResponseMessage.setException(message);
                Gson gson = new Gson();
                String json = gson.toJson(callbackResponseMessage);
                SdkActiveLogging.d(tag, "sendCallBackResponse, Callback response message : " + json);

                // A null callback throws here and the catch below runs, so currentTask is not
                // reset on that path.
                callback.onFailure(json);
            }

            // Runs whether or not a message was sent, so the next syncFeedback call finds no task
            // and creates a new UploadTask.
            currentTask = null;
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in sendCallBackResponse() : " + e.getMessage());
        }
    }
}
