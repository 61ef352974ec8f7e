/*
 * Decides when the device must be registered again with the server and runs that request on a
 * background task. registerDevice2 checks the caller's flag, the stored device id, whether the
 * device combination or the server URL changed, a parent app upgrade and a six-hour interval, and
 * starts a RegisterTask only when a network is connected. The task gets the reply through
 * callForDeviceId and stores its values in handleDeviceIdResponse, then hands the reply to
 * onRegisterResult for follow-up work and to record the call time. All methods share the static
 * appContext, and the registerTask field lets most branches skip starting a task while one runs.
 */
package com.welvador.passivesdk.registration;

import android.content.Context;

import app.analytics.data.QuadaRenHelper;
import app.coroutine.CoroutineTask;
import app.device.TelephonyFacade;
import app.feedback.capture.FeedbackCapturer;
import app.feedback.data.FeedbackStore;
import app.speedtest.SpeedTester;

import com.google.gson.Gson;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.ServerApiClient;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.holders.LicenceDetail;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;

public class DeviceRegistrationManager {
    /**
     * Captured by the first getInstance call only; contexts passed later are ignored, and every
     * helper below is reached through this one.
     */
    private static Context appContext;
    private static DeviceRegistrationManager instance;
    private String tag = DeviceRegistrationManager.class.getSimpleName();
    /**
     * The most recently started task, checked with isRunning before most new starts and replaced
     * each time a new task is created.
     */
    private CoroutineTask<String, String, String> registerTask;

    private DeviceRegistrationManager() {

    }

    public static DeviceRegistrationManager getInstance(Context pContext) {
        if (instance == null) {
            appContext = pContext;
            instance = new DeviceRegistrationManager();
        }
        return instance;
    }

    /**
     * synchronized covers only the decision and the start of a task; the task itself runs later,
     * so the running check in each branch is what limits overlap.
     */
    public synchronized void registerDevice2(String fromFlag) {
        try {
            // Runs before any of the checks below read the server URL from PassiveManager.
            PassiveManager.getInstance(appContext).resetBaseUrlsInPreference(appContext);
            // Example: null, "E_CARE" or "X_E_CARE" pass. "FROM_ECARE_FOR_REGISTRATION" does not
            // contain "E_CARE", so it passes only after a manual start. Because contains is
            // case-sensitive, "e_care" also needs a manual start.
            if (fromFlag == null || fromFlag.contains("E_CARE") || PassiveSdkPreferences.getInstance(appContext).isServiceStartedManually2()) {
                //Start workflow of sdk
                String currentRegisteredCombinationForDeviceRegistration = new TelephonyFacade(appContext).getCurrentCombinationForDeviceRegistration();
                String savedPreferenceDeviceRegistrationUrlConfig = PassiveSdkPreferences.getInstance(appContext).getDeviceRegistrationUrlConfig(appContext);
                String deviceId = SdkServerConfigurationHelper.getInstance(appContext).getDeviceIdFromAndroidId();
                // Computed once here with the device id derived from the Android id; every branch
                // below uses this value.
                boolean isDeviceCombinationChanged = new TelephonyFacade(appContext).isCurrentDeviceCombinationChanged2(deviceId, true);
                // isValidString treats null, blank and the text "null" as missing, which sends the
                // flow to the fresh-registration path.
                if (!isValidString(PassiveSdkPreferences.getInstance(appContext).getDeviceId(appContext))) {
                    if (registerTask != null && registerTask.isRunning()) {
                        SdkLogger.logInfo(tag, "registerDevice() Device id registration on server is pending!");
                    } else {
                        // Branch order matters: a changed combination wins, then the two e-care
                        // flags, and only then the interval. The six-hour wait therefore throttles
                        // other sources only while the combination is unchanged.
                        if (isDeviceCombinationChanged) {
                            // Rows without a device id are kept on the first registration and deleted otherwise
                            SdkLogger.logDebug(tag, "deleteRowWhenDeviceNull");
                            if (PassiveSdkPreferences.getInstance(appContext).isFirstTimeRegistration2()) {
                                SdkLogger.logInfo(tag, "Data will not be deleted as this is first time registration");
                                // The first-time flag is cleared only when a network is available
                                // and the task starts.
                                if (new TelephonyFacade(appContext).isNetworkConnected()) {
                                    PassiveSdkPreferences.getInstance(appContext).setFirstTimeRegistration2(false);
                                }
                            } else {
                                // Rows are deleted even when no network is connected, in which
                                // case no task starts afterwards.
                                PassiveDataDbHelper.getInstance(appContext).deleteRowsWithNullDeviceId();
                            }
                            if (new TelephonyFacade(appContext).isNetworkConnected()) {
                                registerTask = new RegisterTask(appContext, currentRegisteredCombinationForDeviceRegistration, fromFlag);
                                registerTask.executeSerially();
                            }
                        } else if ("E_CARE".equalsIgnoreCase(fromFlag)
                                || "FROM_ECARE_FOR_REGISTRATION"
                                .equalsIgnoreCase(fromFlag)) {
                            if (new TelephonyFacade(appContext).isNetworkConnected()) {
                                registerTask = new RegisterTask(appContext, currentRegisteredCombinationForDeviceRegistration, fromFlag);
                                registerTask.executeSerially();
                            }
                        } else if (isDeviceIdCallIntervalCompleted()) {
                            if (new TelephonyFacade(appContext).isNetworkConnected()) {
                                registerTask = new RegisterTask(appContext, currentRegisteredCombinationForDeviceRegistration, fromFlag);
                                registerTask.executeSerially();
                            }
                        }

                    }
                } else {
                    // A device id is stored. A changed combination, a changed server URL or a
                    // parent app upgrade re-registers, checked in that order.
                    if (isDeviceCombinationChanged) {
                        if (registerTask != null && registerTask.isRunning()) {
                            SdkLogger.logInfo(tag, "registerDevice() RegisterOnServer already running or pending!");
                        } else {
                            // Cleared before the network check, so when offline the id stays empty
                            // and the next call takes the no-device-id path above.
                            clearPreferencesDeviceId();
                            if (new TelephonyFacade(appContext).isNetworkConnected()) {
                                registerTask = new RegisterTask(appContext, currentRegisteredCombinationForDeviceRegistration, fromFlag);
                                registerTask.executeSerially();
                            }
                        }
                    } else {
                        // Check if former url is not equal to the current pref url, if not equal then call for device id

                        if (!savedPreferenceDeviceRegistrationUrlConfig.equalsIgnoreCase(PassiveManager.getInstance(appContext).getServerUrl())) {

                            // Called for its side effect: the first getInstance loads the base
                            // URLs from preferences unless a setter has already set them.
                            ServerEndpoints.getInstance(appContext);

                            clearPreferencesDeviceId();
                            if (new TelephonyFacade(appContext).isNetworkConnected()) {
                                registerTask = new RegisterTask(appContext, currentRegisteredCombinationForDeviceRegistration, fromFlag);
                                registerTask.executeSerially();
                            }
                        } else if (PassiveManager.getInstance(appContext).isParentAppUpgraded(appContext)) {

                            // Unlike the combination branch, the stored id is kept here, and
                            // neither this nor the URL branch checks for a running task.
                            if (new TelephonyFacade(appContext).isNetworkConnected()) {
                                registerTask = new RegisterTask(appContext, currentRegisteredCombinationForDeviceRegistration, fromFlag);
                                registerTask.executeSerially();
                            }
                        }
                    }
                }

            } else {
                SdkLogger.logInfo(tag, "Service starter event not received form parent application yet");
            }
        } catch (Exception e) {
            // Any exception ends this attempt with only a log entry; nothing is retried here.
            SdkLogger.logError(tag, "registerDevice() Exception: " + e.getMessage());
        }

    }

    /**
     * Calls the device registration API with the given registration id and returns the raw response.
     */
    public String callForDeviceId(String gcmRegId) {
        // Stays null when the request throws, and onRegisterResult handles a null reply in its own
        // branch.
        String resp = null;
        try {
            SdkLogger.logInfo(tag, "Call for device id");
            ServerEndpoints.getInstance(appContext);
            // The URL is PassiveManager's server URL plus a fixed path. handleDeviceIdResponse
            // saves that same server URL after success, and registerDevice2 re-registers when the
            // two later differ.
            resp = ServerApiClient.getInstance(appContext).deviceRegistration(PassiveManager
                    .getInstance(appContext).getServerUrl() + "/consumer/rest/NVConsumer/deviceRegistration", gcmRegId);
        } catch (Exception e) {
            SdkLogger.logError(tag, "callForDeviceId Exception : " + e.getMessage());
        }
        return resp;
    }

    /*Clear the stored device id and licence*/
    private void clearPreferencesDeviceId() {

        try {
            // Errors are only logged, so callers go on to start a task even if clearing failed.
            PassiveSdkPreferences.getInstance(appContext).setDeviceLicenceId2(appContext, null, null);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: clearPreferencesDeviceId() : " + e.getMessage());
        }
    }

    /*Check whether the interval for fetching device id from server has elapsed*/
    public boolean isDeviceIdCallIntervalCompleted() {
        boolean isCompleted = false;
        try {
            Long lastCallTime = PassiveSdkPreferences.getInstance(appContext).getLastDeviceIdCallTime2(appContext);
            Long currentTime = System.currentTimeMillis();
            // 21600000 ms is six hours. Example: a last call at 1,000 ms gives 21,601,000, so at a
            // current time of 5,000,000 the interval is not complete. A stored 0 means no call was
            // recorded and counts as complete.
            Long lastCallTimeWithConfiguredTime = lastCallTime + 21600000L;

            SdkLogger.logDebug(tag, "isDeviceIdCallIntervalCompleted() lastCallTime: " + lastCallTime);
            SdkLogger.logDebug(tag, "isDeviceIdCallIntervalCompleted() currentTime: " + currentTime);
            SdkLogger.logDebug(tag, "isDeviceIdCallIntervalCompleted() lastCallTimeWithEightHour: " + lastCallTimeWithConfiguredTime);
            boolean intervalCompleted;
            if (lastCallTime != 0
                    && lastCallTimeWithConfiguredTime > currentTime) {
                QuadaRenHelper.getInstance(appContext);
                intervalCompleted = false;
            } else {
                intervalCompleted = true;
            }
            SdkLogger.logDebug(tag, "isDeviceIdCallIntervalCompleted() isDeviceIdCallIntervalCompleted: " + intervalCompleted);

            // This second test decides the returned value; the first test above only feeds the
            // debug log.
            if (lastCallTime != 0
                    && lastCallTimeWithConfiguredTime > currentTime) {
                QuadaRenHelper.getInstance(appContext);
            } else {
                isCompleted = true;
            }
            return isCompleted;
        } catch (Exception e) {
            SdkLogger.logError(tag, "isDeviceIdCallIntervalCompleted() Exception : " + e.getMessage());
            // A failure reading the stored time returns false, so the interval branch in
            // registerDevice2 starts nothing.
            return false;
        }
    }

    /*Validate device id response*/
    public boolean isValidDeviceIdResponse(String deviceIdResponse) {
        boolean isValid = false;
        try {
            if (deviceIdResponse != null) {
                // Only these four exact messages, ignoring case, are rejected. Any other non-null
                // text, even empty or non-JSON, counts as valid and is handed to Gson by the
                // callers.
                isValid = !(deviceIdResponse.equalsIgnoreCase("License Is Expired")
                        || deviceIdResponse.equalsIgnoreCase("Max User Limit Reached")
                        || deviceIdResponse.equalsIgnoreCase("Invalid App Details")
                        || deviceIdResponse.equalsIgnoreCase("Invalid Device Detail"));
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in isValidDeviceIdResponseFromServer() : " + e.getMessage());
        }
        return isValid;
    }

    /*Check if string is valid*/
    public boolean isValidString(String string) {
        // Example: " null " and "  " give false, while "abc" gives true.
        return string != null && !"null".equalsIgnoreCase(string.trim()) && !string.trim().isEmpty();
    }

    /*Async Task for working on background thread*/
    private class RegisterTask extends CoroutineTask<String, String, String> {

        private Context context;
        private String combination;
        private String source;
        /**
         * Kept as a field so doInBackground returns the raw reply even if handling it throws.
         */
        private String response = null;

        /**
         * The combination and source flag are fixed when the task is created, not when it runs.
         */
        RegisterTask(Context context, String currentRegisteredCombination, String fromFlag) {
            this.context = context;
            this.combination = currentRegisteredCombination;
            this.source = fromFlag;
        }

        @Override
        protected void onPreExecute() {
            SdkLogger.logInfo(tag, "Going to register device");
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                String gcmRegId = PassiveSdkPreferences.getInstance(context).getGcmRegistrationId(appContext);
                SdkLogger.logInfo(tag, "gcmRegId " + gcmRegId);
                response = callForDeviceId(gcmRegId);
                // Storing happens on the background thread before onPostExecute parses the same
                // reply again for follow-up work.
                handleDeviceIdResponse(context, response, combination);
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in doInBackground: RegisterOnServer : " + e.getMessage());
            }
            // Null when callForDeviceId failed or when the preference read threw before it.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Receives whatever doInBackground returned, including null.
            onRegisterResult(result, context, source);
        }

    }

    /*Save the device id and licence from a successful response*/
    private void handleDeviceIdResponse(Context pContext, String response, String combination) {
        // Stores values only when the reply is valid, parses to an object whose c() equals SUCCESS
        // ignoring case, and has valid a() and b(). The server URL is saved first, then a() goes
        // to DeviceInfoDao and FeedbackStore and both values go to preferences. Passive data then
        // gets the id read back from preferences.
        try {
            if (response != null && isValidDeviceIdResponse(response)) {
                LicenceDetail licenceDetail = new Gson().fromJson(response, LicenceDetail.class);
                if (licenceDetail != null) {
                    if (licenceDetail.c() != null
                            && licenceDetail.c().equalsIgnoreCase("SUCCESS")) {
                        if (isValidString(licenceDetail.a()) && isValidString(licenceDetail.b())) {
                            ServerEndpoints.getInstance(pContext);
                            PassiveSdkPreferences.getInstance(pContext).storeDeviceRegistrationUrlConfig(appContext, PassiveManager.getInstance(appContext).getServerUrl());
                            DeviceInfoDao.getInstance(pContext).updateDeviceInfo(licenceDetail.a(), null, null);
                            FeedbackStore.getInstance(appContext).updateDeviceIdIfNull(licenceDetail.a(), null);
                            PassiveSdkPreferences.getInstance(appContext).setDeviceLicenceId2(appContext, licenceDetail.a(), licenceDetail.b());
                            QuadaRenHelper.getInstance(appContext);
                            PassiveManager.getInstance(pContext).updatePassiveDataDeviceId(PassiveSdkPreferences.getInstance(appContext).getDeviceId(appContext));
                            PassiveManager.getInstance(appContext);
                        }


                        // Runs for every SUCCESS reply, even when a() or b() failed the check
                        // above, using the id DeviceInfoDao already holds.
                        DeviceInfoDao.getInstance(appContext).insertCombination(DeviceInfoDao.getInstance(appContext).getDeviceId2(), combination);
                    }

                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in handleDeviceIdCallResponse() : " + e.getMessage());
        }
    }

    /**
     * Parses the reply a second time. With source FROM_FEEDBACK, feedback is uploaded on every
     * outcome except a SUCCESS reply or a thrown exception, and the call time is recorded after
     * every branch.
     */
    private void onRegisterResult(String result, Context context, String source) {
        if (result != null) {
            try {
                if (isValidDeviceIdResponse(result)) {
                    LicenceDetail licenceDetail;
                    licenceDetail = new Gson().fromJson(result, LicenceDetail.class);
                    if (licenceDetail != null && licenceDetail.c() != null) {
                        if (licenceDetail.c().equalsIgnoreCase("SUCCESS")) {
                            if (isValidString(licenceDetail.a()) && isValidString(licenceDetail.b())) {
                                ServerEndpoints.getInstance(context);
                                if (!"FROM_ECARE_FOR_REGISTRATION"
                                        .equalsIgnoreCase(source)) {
                                    // Skipped only for FROM_ECARE_FOR_REGISTRATION; every other
                                    // source, null included, fetches the profile.
                                    PassiveManager.getInstance(context).getProfileFromServer(source);
                                }
                                // a() was already stored by handleDeviceIdResponse; this writes it
                                // again through setDeviceId2.
                                PassiveSdkPreferences.getInstance(appContext).setDeviceId2(context, licenceDetail.a());

                            }
                        } else if (licenceDetail.c().equalsIgnoreCase("FAILURE")) {
                            QuadaRenHelper.getInstance(context);
                            // This time is overwritten moments later by the unconditional write at
                            // the end of the method.
                            PassiveSdkPreferences.getInstance(appContext).setLastDeviceIdCallTime2(appContext, System.currentTimeMillis());
                            if ("FROM_FEEDBACK".equals(source)
                                    && FeedbackCapturer.getInstance(appContext) != null) {
                                FeedbackCapturer.getInstance(appContext).uploadFeedbackData(appContext);
                            }
                        } else {
                            QuadaRenHelper.getInstance(context);
                            SdkLogger.logDebug("RegisterOnServer", "onPostExecute() License detail status : " + licenceDetail.c());
                            if ("FROM_FEEDBACK".equals(source)
                                    && FeedbackCapturer.getInstance(appContext) != null) {
                                FeedbackCapturer.getInstance(appContext).uploadFeedbackData(appContext);
                            }
                        }
                    } else {
                        if ("FROM_FEEDBACK".equals(source)
                                && FeedbackCapturer.getInstance(appContext) != null) {
                            FeedbackCapturer.getInstance(appContext).uploadFeedbackData(appContext);
                        }
                    }
                } else {
                    QuadaRenHelper.getInstance(context);
                    SdkLogger.logDebug("RegisterOnServer", "onPostExecute() Invalid device id response from server");
                    if ("FROM_FEEDBACK".equals(source)
                            && FeedbackCapturer.getInstance(appContext) != null) {
                        FeedbackCapturer.getInstance(appContext).uploadFeedbackData(appContext);
                    }
                }
            } catch (Exception ex) {
                SdkLogger.logError(tag, "RegisterOnServer onPostExecute() Exception: " + ex.getMessage());
            }
        } else {
            QuadaRenHelper.getInstance(context);
            if ("FROM_FEEDBACK".equals(source)
                    && FeedbackCapturer.getInstance(appContext) != null) {
                FeedbackCapturer.getInstance(appContext).uploadFeedbackData(appContext);
            }
        }
        // Sits outside the try, so it runs after every reply, whether null or throwing while
        // handled, which makes the six-hour interval start from each attempt.
        PassiveSdkPreferences.getInstance(appContext).setLastDeviceIdCallTime2(appContext, System.currentTimeMillis());
        // Exact match ignoring case: E_CARE starts the speed test whatever the result, while
        // FROM_ECARE_FOR_REGISTRATION does not.
        if ("E_CARE".equalsIgnoreCase(source)) {
            SpeedTester.getInstance(context).startPassiveSpeedTest();
        }
    }
}
