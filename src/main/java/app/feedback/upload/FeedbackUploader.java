/*
 * Uploads locally stored feedback records to the server in a background task and reports the
 * outcome of each record to a registered callback. register stores the callback and listens for
 * connectivity broadcasts. Each broadcast waits ten seconds and calls startUpload if the network
 * is connected. startUpload lets only one FeedbackUploadTask run at a time, tracked in the static
 * uploadTask field. The task uploads or retires each stored record, appending a JSON outcome
 * message to pendingResponses through storeResponse, and when it finishes, onPostExecute clears
 * uploadTask and passes every queued message to the callback in one call.
 */
package app.feedback.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import app.coroutine.CoroutineTask;
import app.feedback.data.FeedbackStore;
import app.network.params.NetworkHelper;
import com.google.gson.Gson;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.ServerApiClient;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackUploader {

    /**
     * Outcome messages as JSON strings; the background task appends them and sendPendingResponses
     * hands them to the callback and then empties the list.
     */
    List<String> pendingResponses = new ArrayList<>();
    private Context context;
    private DataCollectionCallBack callback;
    private NetworkChangeReceiver receiver;
    /**
     * Static, so the one-run-at-a-time check in startUpload applies across all FeedbackUploader
     * instances; onPostExecute sets it back to null.
     */
    private static FeedbackUploadTask uploadTask;

    public FeedbackUploader(Context ctx) {
        this.context = ctx;
    }

    /**
     * A new task starts only when none exists or the last one has stopped running; otherwise this
     * only logs, so several broadcasts close together lead to one upload pass. The task is created
     * with uploader.new, which binds it to that uploader's list and callback.
     */
    public static void startUpload(FeedbackUploader uploader, Context context) {
        if (uploadTask == null || !uploadTask.isRunning()) {
            SdkLogger.logDebug("Feedback", "uploadNonSyncFeedback: Inside AsynTask");
            uploadTask = uploader.new FeedbackUploadTask(context);
            uploadTask.executeSerially(new String[0]);
        } else {
            SdkLogger.logDebug("Feedback", "uploadNonSyncFeedback: Please wait, as previous process is still in progress");
        }
    }

    /**
     * All queued messages go to the callback in one call and the list is then cleared, so each
     * message is delivered once; an empty list sends nothing. If the callback call throws (for
     * example when callback is still null), the exception is logged and clear is skipped, so the
     * messages stay queued for the next flush.
     */
    static void sendPendingResponses(FeedbackUploader uploader) {
        try {
            if (uploader.pendingResponses != null && uploader.pendingResponses.size() > 0) {
                SdkLogger.logInfo("Feedback", "sendCallBackResponse, Callback response message : " + uploader.pendingResponses);
                uploader.callback.responseInCaseOfRetryMechanism(uploader.pendingResponses);
                uploader.pendingResponses.clear();
            }
        } catch (Exception e) {
            SdkLogger.logError("Feedback", "Exception in sendCallBackResponse() : " + e.getMessage());
        }
    }

    /**
     * Builds one CallbackResponseMessage, serializes it with Gson and appends it to
     * pendingResponses. The encrypted device id is set only when encryptDeviceId returns non-null,
     * and callers pass null for it on failures. Any exception drops this message and is only
     * logged.
     */
    static void storeResponse(FeedbackUploader uploader, String status, String reason, String exception, String feedbackId, String deviceId) {
        try {
            CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
            callbackResponseMessage.setStatus(status);
            callbackResponseMessage.setReason(reason);
            callbackResponseMessage.setException(null);
            callbackResponseMessage.setFeedbackId(feedbackId);
            String encodedDeviceId = PassiveManager.getInstance(uploader.context).encryptDeviceId(uploader.context, deviceId);
            if (encodedDeviceId != null) {
                callbackResponseMessage.setDeviceId(encodedDeviceId);
            }
            Gson gson = new Gson();
            String data = gson.toJson(callbackResponseMessage);
            uploader.pendingResponses.add(data);

        } catch (Exception e) {
            SdkLogger.logError("Feedback", "Exception in storeResponseInList() : " + e.getMessage());
        }
    }

    /**
     * Only the first callback and the first receiver are kept, so repeated calls replace nothing
     * and do not register a second receiver. The receiver is registered on the application context
     * rather than on whatever context was passed to the constructor.
     */
    public void register(DataCollectionCallBack dataCollectionCallBack) {
        if (callback == null) {
            callback = dataCollectionCallBack;
        }
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            // Any connectivity change triggers the receiver, which then checks for itself whether
            // a network is connected.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * One upload pass: doInBackground works through the stored records, then onPostExecute
     * delivers the collected messages.
     */
    public class FeedbackUploadTask extends CoroutineTask {
        private Context context;

        public FeedbackUploadTask(Context ctx) {
            this.context = ctx;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Threaded through every record; the value left after the last record becomes the
            // task's result.
            String result = "Success";
            try {
                PassiveManager.getInstance(context).clearPassiveData();
                result = syncRcpFeedbackData(result);
            } catch (Exception e) {
                SdkLogger.logError("Feedback", "PassiveDataSyncTask doInBackground() Exception: " + e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // Cleared before the flush so that a later startUpload can begin a new pass even
                // if delivering the messages throws.
                uploadTask = null;
                sendPendingResponses(FeedbackUploader.this);
            } catch (Exception e) {
                SdkLogger.logError("Feedback", "Exception: onPostExecute() : " + e.getMessage());
            }
        }

        /**
         * Handles one record using its stored retry count. A count of 0 means no upload: a Failure
         * message with RETRY_COUNT_EXCEEDED is queued and the record is deleted. Otherwise the
         * JSON is posted. A success response deletes the record and queues Success with the device
         * id, and any other response queues Failure and lowers the count by one. Example: a stored
         * count of 2 gives two failed attempts (2 to 1, then 1 to 0), and the next pass deletes
         * the record.
         */
        private String uploadFeedbackData(String result, String feedbackId, String next, Integer dbFeedBackId, String feedBackDataJson) {
            try {
                int retryUploadCount = FeedbackStore.getInstance(context).getRetryUploadCount(dbFeedBackId);
                SdkLogger.logDebug("Feedback", "uploadNonSyncFeedback: doInBackground retryUploadCount : " + retryUploadCount);
                if (retryUploadCount == 0) {// if 0 then delete feedback from local db and return failure response to client
                    storeResponse(FeedbackUploader.this, "Failure", "RETRY_COUNT_EXCEEDED", null, feedbackId, null);
                    SdkLogger.logDebug("Feedback", "uploadNonSyncFeedback: delete feedbackId : " + feedbackId);
                    FeedbackStore.getInstance(context).deleteFeedBack(dbFeedBackId.intValue());
                } else { // call server API for upload feedback
                    String uploadUrl = PassiveManager.getInstance(context).getServerUrl() + "/consumer/rest/NVConsumer/createFeedback1";
                    SdkLogger.logDebug("Feedback", "uploadNonSyncFeedback: uploadDataToServer : " + feedbackId);
                    String serverResponse = ServerApiClient.getInstance(context).uploadDataToServer(uploadUrl, feedBackDataJson);
                    SdkLogger.logDebug("Feedback", "uploadNonSyncFeedback: response : " + serverResponse);
                    if (!TextUtils.isEmpty(serverResponse)) {
                        // Both strings are lowercased, so the match ignores case but still needs
                        // this exact text with no spaces; a response such as {"result": "success"}
                        // counts as a failure.
                        if (serverResponse.toLowerCase().contains("{\"result\":\"success\"}".toLowerCase())) {
                            SdkLogger.logDebug("Feedback", "uploadNonSyncFeedback: delete feedbackId after success: " + dbFeedBackId);
                            FeedbackStore.getInstance(context).deleteFeedBack(dbFeedBackId.intValue());
                            storeResponse(FeedbackUploader.this, "Success", result, null, feedbackId, next);
                        } else {
                            result = "There is some problem in uploading data";
                            storeResponse(FeedbackUploader.this, "Failure", result, null, feedbackId, null);
                            SdkLogger.logDebug("Feedback", "uploadNonSyncFeedback: PROBLEM_IN_UPLOAD : " + feedbackId);
                            FeedbackStore.getInstance(context).updateRetryUploadCount(dbFeedBackId, retryUploadCount - 1);
                        }
                    } else {
                        result = "There is some problem in uploading data";
                        storeResponse(FeedbackUploader.this, "Failure", result, null, feedbackId, null);
                        SdkLogger.logDebug("Feedback", "uploadNonSyncFeedback: PROBLEM_IN_UPLOAD : " + feedbackId);
                        FeedbackStore.getInstance(context).updateRetryUploadCount(dbFeedBackId, retryUploadCount - 1);
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError("Feedback", "Exception: uploadFinalFeedbackData() : " + e.getMessage());
            }
            return result;
        }

        /**
         * Reads every stored record and uploads each one that has a device id. Records with a null
         * device id are skipped entirely: no upload, no message, and no change to their retry
         * count. getId must parse as an int; if it does not, the NumberFormatException is caught
         * below and ends the loop for the remaining records.
         */
        private String syncRcpFeedbackData(String result) {
            try {
                ArrayList<RcpFeedback> arrListFeedback = (ArrayList<RcpFeedback>) FeedbackStore.getInstance(context).getRcpFeedBackDataList();
                if (!arrListFeedback.isEmpty()) {
                    for (RcpFeedback feedbackData : arrListFeedback) {
                        String feedbackId = feedbackData.getFeedbackId();
                        String deviceId = feedbackData.getDeviceId();
                        SdkLogger.logDebug("Feedback", "uploadNonSyncFeedbackRcp: doInBackground devicebackId :" + deviceId);
                        if (deviceId != null) {
                            Integer dbFeedBackId = Integer.parseInt(feedbackData.getId());
                            SdkLogger.logDebug("Feedback", "uploadNonSyncFeedbackRcp: doInBackground feedbackId :" + feedbackId);
                            Gson gson = new Gson();
                            String feedBackDataJson = gson.toJson(feedbackData);
                            result = uploadFeedbackData(result, feedbackId, deviceId, dbFeedBackId, feedBackDataJson);
                        }
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError("Feedback", "Exception: syncRcpFeedbackData() : " + e.getMessage());
            }
            return result;
        }
    }

    /**
     * Schedules the upload check on each connectivity broadcast.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                // The Handler binds to the looper of the thread running onReceive. The 10000 ms
                // delay lets connectivity settle before isNetworkConnected is checked.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkHelper.getInstance(context).isNetworkConnected()) {
                            SdkLogger.logInfo("Feedback", "Feedback Network Switcher is called");
                            // If several broadcasts arrive within the delay, each one reaches this
                            // call, and the guard in startUpload keeps them to a single running
                            // pass.
                            startUpload(FeedbackUploader.this, context);
                        }
                    }
                }, 10000); //milliseconds
            } catch (Exception e) {
                SdkLogger.logError("Feedback", "Exception in onReceive : " + e.getMessage());
            }
        }
    }
}
