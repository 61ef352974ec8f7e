/*
 * Runs a speed test triggered by a notification and shows its progress in a notification.
 * startSpeedTest stores the notification id and config and shows the prompt. AcknowledgementTask
 * sends the user's answer to the server, and when the server replies with success to an accept, it
 * calls startOnDemandSpeedTest. That method starts the progress notification through SpeedTestTask
 * and registers this object as the callback. Status updates from the test move the progress bar,
 * and a result or response clears it.
 */
package app.notification;

import android.content.Context;
import android.text.TextUtils;

import app.coroutine.CoroutineTask;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;
import com.welvador.expose.SpeedTestConfig;
import com.welvador.passivesdk.R;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.PassiveSdkManager;
import com.welvador.passivesdk.csv.ServerApiClient;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.detect.EnvironmentDetector;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.List;

public class SpeedTestManager implements DataCollectionCallBack {
    private static SpeedTestManager instance;
    private Context context;
    private String tag = SpeedTestManager.class.getSimpleName();
    /**
     * Running total of the percentages reported by onSpeedTestStatus. It is reset to 0 when a test
     * starts and when a result or response arrives.
     */
    private int progressPercentage = 0;
    private String testNotificationId;
    private Config config;

    private SpeedTestManager(Context context) {
        this.context = context;
    }

    /**
     * The Context from the first call is kept for notifications and resources. Context arguments
     * on later calls are not stored.
     */
    public static SpeedTestManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestManager(context);
        }
        return instance;
    }

    public void startSpeedTest(Context context, String testNotificationId, String moduleName, final Config config, String deviceId,
                               long notificationSentTime) {
        this.testNotificationId = testNotificationId;
        this.config = config;
        NotificationHelper.getInstance(context).showSpeedTestNotification(context, testNotificationId, moduleName);
    }

    public void startOnDemandSpeedTest(Context context, String testNotificationId) {
        try {
            new SpeedTestTask().executeOnPool();
            // Falls back to a full test when startSpeedTest never supplied a config. A config
            // stored by an earlier call is reused.
            if (config == null) {
                config = new Config();
                config.setTestType(SpeedTestConfig.TestType.FULL_TEST);
            }
            // Here context is the method's parameter, not the stored field.
            PassiveSdkManager.getInstance(context).startTestCollection(config, this,
                    context, testNotificationId);
        } catch (Exception e) {
            SdkLogger.logError("StartTest", "Exception in startOnDemandSpeedTest : " + e.getMessage());
        }
    }

    @Override
    public void onResponse(String response) {
        SdkLogger.logDebug("StartTest", "onResponse: response : " + response);
        progressPercentage = 0;
        ProgressNotification.getInstance(context).clearNotification();
    }

    @Override
    public void onResult(String result) {
        SdkLogger.logDebug("StartTest", "onResult: result : " + result);
        progressPercentage = 0;
        ProgressNotification.getInstance(context).clearNotification();
    }

    @Override
    public void onResultPerSecond(String result2) {

    }

    @Override
    public void onSpeedTestStatus(String message, int percentage) {
        SdkLogger.logDebug("StartTest", "onSpeedTestStatus, message : " + message + " percentage :"
                + percentage);
        // Each percentage is added to the total, so reports are treated as increments: 10 then 25
        // shows 35 of 100.
        progressPercentage += percentage;
        ProgressNotification.getInstance(context).setTitle(context.getResources().
                getString(R.string.SPEED_TEST_IS_RUNNING));
        ProgressNotification.getInstance(context).updateProgress(progressPercentage, 100);
    }

    @Override
    public void responseInCaseOfRetryMechanism(List<String> responseList) {

    }

    private class SpeedTestTask extends CoroutineTask<Void, Void, Void>{

        public SpeedTestTask() {
        }

        @Override
        protected void onPreExecute() {
            try {
                progressPercentage = 0;
                ProgressNotification.getInstance(context).initNotification();
            } catch (Exception e) {
                SdkLogger.logError("StartTest", "Exception in onPreExecute : " + e.getMessage());
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ProgressNotification.getInstance(context).setOngoingNotification();
            } catch (Exception e) {
                SdkLogger.logError("StartTest", "Exception in doInBackground : " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    public void captureIndoorOutdoorData(TestHistory speedTestData, Context context){
        try {
            speedTestData.setIndoorOutdoorType(EnvironmentDetector.getInstance(context).detectEnvironment());
            speedTestData.setIndoorOutdoorSource(EnvironmentDetector.getInstance(context).getSource());
            speedTestData.setIndoorOutdoorAccuracy(EnvironmentDetector.getInstance(context).getConfidence());
            // Sensors are stopped on success and on failure, so a failed read does not leave them
            // running.
            EnvironmentDetector.getInstance(context).stopSensors();
        }catch (Exception e){
            SdkLogger.logError(tag,"captureIndoorOutdoorData() Exception : " + e.getLocalizedMessage() );
            EnvironmentDetector.getInstance(context).stopSensors();
        }
    }

    class AcknowledgementTask extends CoroutineTask<String, Void, String> {

        private String userAcknowledgement;

        public AcknowledgementTask(String userAcknowledgement) {
            this.userAcknowledgement = userAcknowledgement;
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {
                String baseUrlFromServerConfig = ServerConfigStore.getInstance(context).getBaseUrl();
                // A null or empty base URL from the server config falls back to PassiveManager's
                // server URL.
                String baseUrl = TextUtils.isEmpty(baseUrlFromServerConfig) ?
                        PassiveManager.getInstance(context).getServerUrl() : baseUrlFromServerConfig;
                response = ServerApiClient.getInstance(context).sendAcknowledgementOfNotification(testNotificationId,
                        baseUrl, userAcknowledgement);

            } catch (Exception e) {
                SdkLogger.logError("StartTest", "Exception in doInBackground, SendUserAcknowledgementToServerAsync : "
                        + e.getMessage());
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            SdkLogger.logDebug(tag, "onPostExecute, Response of Acknowledgement is : " + result);
            // The test starts only when the reply contains {"message":"Success"} (ignoring case)
            // and the user's answer was Accept. A failed send gives a null result, so nothing
            // starts.
            if (result != null
                    && result.toLowerCase().contains("{\"message\":\"Success\"}".toLowerCase())
                    && "Accept".equalsIgnoreCase(userAcknowledgement)) {
                startOnDemandSpeedTest(context, testNotificationId);
            }
        }
    }
}
