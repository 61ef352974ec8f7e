/*
 * Captures per-call network analytics and uploads them as zip files. It decides whether capture
 * may run from permissions, the data SIM's network type and operator codes, and how old the server
 * configuration is. While capture runs, a one-second timer samples network parameters through
 * CaptureController, and call state events build up in an in-memory list that is mirrored into
 * preferences. At call end the passive CSV for the call is zipped, together with a copy of the
 * WebRTC file when filePath is set, recorded as non-sync data, and uploaded on a background task
 * with up to three attempts. The singleton's timer, filePath, upload task, failure counter, event
 * list and duration flag are shared by all of these steps.
 */
package app.analytics.data;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.expose.Config;
import com.welvador.link.quadaren.service.PassiveService;
import com.welvador.link.holder.QuadaRenStateHolder;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.csv.CaptureController;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.ServerApiClient;
import com.welvador.passivesdk.csv.ZipCompressor;
import com.welvador.passivesdk.location.PassiveServiceBinder;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.registration.DeviceRegistrationManager;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.serverconfiguration.UrlConfig;

import app.quadaren.storage.QuadaRenStore;
import app.coroutine.CoroutineTask;
import app.crypto.AesStringCipher;
import app.device.TelephonyFacade;
import app.network.params.SdkNetworkParameterHelper;
import app.network.switcher.NetworkSwitcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The PRIMARY_ and TEST_ MCC and MNC constants used below are not declared in this class and there
 * is no static import, so they come in as inherited fields of QuadaRenListener.
 */
public class QuadaRenHelper  implements  QuadaRenListener {

    /**
     * Set by the first getInstance call; objects made with the public constructor get their own
     * separate timer, tasks and event list.
     */
    private static QuadaRenHelper instance;
    private String tag = QuadaRenHelper.class.getSimpleName();
    private final Context context;
    /**
     * A null value means no capture is running. startTimerToCaptureParameters creates a timer only
     * when this is null, and stopCaptureTimer sets it back to null.
     */
    private Timer captureTimer = null;
    /**
     * Path of the call's WebRTC file. When it is non-null, storeAndSyncData zips that file
     * together with the passive CSV; when it is null, storeAndSyncData falls through to
     * handleWebRtcFileMissing.
     */
    private String filePath;
    /**
     * The end-of-call upload that is in flight, if any. uploadData starts a new one only when this
     * is null or not running, and each retry replaces it.
     */
    private WebRtcUploadTask uploadTask;
    /**
     * Reused in the same way by uploadNonSyncList, so only one batch of stored zips is uploaded at
     * a time.
     */
    private NonSyncUploadTask nonSyncUploadTask;
    /**
     * Holds the default data SIM string taken in startTimerToCaptureParameters. The locals named
     * deviceId in other methods hide this field.
     */
    private String deviceId;
    /**
     * Counts finished WebRtcUploadTask attempts; see onPostExecute for how it limits retries.
     */
    private int uploadFailureCount = 0;
    NetworkSwitcher networkSwitcher;
    /**
     * Call state events in the order they were added. Each append serialises the whole list again,
     * so the value in preferences always holds every event so far.
     */
    ArrayList<QuadaRenStateHolder> eventList = new ArrayList<>();
    /**
     * Written from the timer thread through checkCallDuration and read by the end-of-call methods.
     * It is reset to false only when a new capture timer starts.
     */
    private boolean callDurationExceeded = false;
    /**
     * Incremented by the timer task once per tick and reset on start and stop; it is used only for
     * logging.
     */
    private int sampleCount = 0;
    /**
     * Starts as a default Config. isPermissionsAllowed replaces it with any non-null argument, and
     * startTimerToCaptureParameters and isAllowedMccMnc read it.
     */
    private Config config = new Config();

    // get instance
    public static QuadaRenHelper getInstance(Context context) {
        // The first context passed here is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new QuadaRenHelper(context);
        }
        return instance;
    }

    public QuadaRenHelper(Context context) {
        this.context = context;
    }


    /**
     * Looks up the network type of the SIM that carries mobile data. LTE and 5G go on to the
     * operator code check. WiFi is allowed only after a successful profile call and when the
     * profile does not restrict capture to the home operator. A null type or any other type, for
     * example 3G, returns false.
     */
    public boolean isNetworkAllowed(Config config) {
        String networkType;
        // Each TelephonyFacade call below builds a new facade; none of them is kept in a field.
        boolean isDualSim = new TelephonyFacade(context).isPhoneDualSim();
        if (new TelephonyFacade(context).isDataSetOnSim1(context)) {
            networkType = new TelephonyFacade(context).getNetworkType();
        } else {
            networkType = new TelephonyFacade(context).getNetworkTypeSim2(context);
        }
        if (networkType != null) {
            switch (networkType) {
                case "LTE":
                case "5G":
                    // A null MCC or MNC means the operator cannot be checked, so capture is
                    // refused. The config parameter is only null-checked here; isAllowedMccMnc
                    // reads the config field instead.
                    SdkNetworkParamHolder m = SdkNetworkParameterHelper.getInstance(context).getNetworkParamUsingHiddenApi(networkType, isDualSim);
                    Integer mcc = m.getMcc();
                    Integer mnc = m.getMnc();
                    if (mcc == null || mnc == null || config == null) {
                        return false;
                    }
                    return isAllowedMccMnc(mcc, mnc);
                case "WiFi":
                    if (PassiveSdkPreferences.getInstance(context).isProfileCallExecutedSuccessfully() && !PassiveSdkPreferences.getInstance(context).isHomeOperatorOnlyFromProfile()) {
                        return true;
                    }
                    // Reaching this break means the WiFi conditions were not met, and control
                    // falls through to the final return false.
                    break;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * After a successful profile call, only the primary pair is accepted when the profile sets
     * home operator only; otherwise every pair is accepted. Before a profile call, the primary
     * pair is accepted, and in testing mode so is any of TEST_MCC_1 or TEST_MCC_2 with any of the
     * three test MNCs, which gives 2 × 3 = 6 extra pairs.
     */
    private boolean isAllowedMccMnc(Integer mcc, Integer mnc) {
        if (PassiveSdkPreferences.getInstance(context).isProfileCallExecutedSuccessfully()) {
            if (PassiveSdkPreferences.getInstance(context).isHomeOperatorOnlyFromProfile()) {
                return ((mcc.intValue() == PRIMARY_MCC.intValue() && mnc.intValue() == PRIMARY_MNC.intValue()));
            }
            return true;
        } else {
            return ((mcc.intValue() == PRIMARY_MCC.intValue() && mnc.intValue() == PRIMARY_MNC.intValue())
                    || ((config.isTesting() && ((mcc.intValue() == TEST_MCC_1.intValue() || mcc.intValue() == TEST_MCC_2.intValue())) && ((mnc.intValue() == TEST_MNC_1.intValue() || mnc.intValue() == TEST_MNC_2.intValue() || mnc.intValue() == TEST_MNC_3.intValue()))))
            );
        }
    }

    /**
     * Chooses one next step. With server configuration enabled and a stale timestamp, it refreshes
     * the server configuration. Otherwise it registers the device again when a reset is required,
     * fetches the profile when the timestamp is stale, or starts capture. The window is 86400000
     * ms, which is 24 × 60 × 60 × 1000. A stored timestamp of 0 always counts as stale.
     */
    public void checkServerConfiguration() {
        boolean isResetRequired = false;
        long lastServerConfiguratedTimestamp = SdkServerConfigurationHelper.getInstance(context).getServerConfigTimeStamp();
        boolean isServerConfiguration = SdkServerConfigurationHelper.getInstance(context).isServerConfiguration(context);
        // check if previous profile hit is more than 24 hours
        if (isServerConfiguration && (lastServerConfiguratedTimestamp == 0 || System.currentTimeMillis() - lastServerConfiguratedTimestamp >= 86400000L)) {
            // Only the server configuration call is made on this branch; the capture timer is not
            // started here.
            SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(true, "NOT_FROM_SPEEDTEST");
        } else {
            // check if registration and profile api is required
            try {
                // This local hides the deviceId field.
                String deviceId = PassiveSdkPreferences.getInstance(context).getDeviceId(context);
                String currentIMEI = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();
                boolean isCombinationM = new TelephonyFacade(context).isCurrentDeviceCombinationChanged2(currentIMEI, true);
                // A reset is needed when there is no stored device id, when the device combination
                // has changed, or when the parent app has been upgraded. If any of these checks
                // throws, the catch leaves the flag false and the stale or capture branches decide
                // instead.
                if (deviceId == null || isCombinationM || PassiveManager.getInstance(context).isParentAppUpgraded(context)) {
                    isResetRequired = true;
                }
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in isAbleTocallForDeviceId" + e.getMessage());
                isResetRequired = false;
            }
            if (isResetRequired) {
                // hit registration for quadaRen
                DeviceRegistrationManager.getInstance(context).registerDevice2("NOT_FROM_SPEEDTEST");
            } else if (lastServerConfiguratedTimestamp == 0 || System.currentTimeMillis() - lastServerConfiguratedTimestamp >= 86400000L) {
                // hit profile api for webRTC
                PassiveManager.getInstance(context).getProfileFromServer("NOT_FROM_SPEEDTEST");
            } else {
                // start timer
                startTimerToCaptureParameters();
            }
        }
    }

    /**
     * Returns true only when fine location is granted or the feedback sync flag is set,
     * READ_PHONE_STATE is granted, and the Android version is supported. A null context, or an
     * exception, gives false. Coarse location is read but takes no part in the result.
     */
    public boolean isPermissionsAllowed(Config config) {
        try {
            if (config != null) {
                this.config = config;
            }
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                // check for location permission
                int permissionFineLoc = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
                int permissionCoarseLoc = packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());
                int permissionCallState = packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
                boolean isAndroidSupported = PassiveManager.getInstance(context).isAndroidVersionSupported();
                boolean isFineLocationAllowed = false;
                // condition for phone state permission and for location permission
                if (permissionFineLoc == PackageManager.PERMISSION_GRANTED || PassiveManager.getInstance(context).isFromFeedbackSyncSet()) {
                    isFineLocationAllowed = true;
                }
                if (isFineLocationAllowed && permissionCallState == PackageManager.PERMISSION_GRANTED && isAndroidSupported) {
                    return true;
                }
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logDebug(tag, "isPermissionsAllowedForSDK : " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Checks only for null, so an empty string still returns true.
     */
    public boolean hasValue(String string, Config config) {
        boolean flag = false;
        if (string != null) {
            flag = true;
        } else {
            config.isDebug();
            flag = false;
        }
        return flag;
    }

    /**
     * Returns false only when the primary base URL is null or empty. If reading the URL throws,
     * the error is logged and the method still returns true.
     */
    public boolean isValidServerUrl() {
        try {
            if (TextUtils.isEmpty(SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl())) {
                SdkLogger.logInfo("QuadaRen", "Server url can not be null or empty");
                return false;
            }
        } catch (Exception e) {
            SdkLogger.logError("QuadaRen", "Exception in isValidServerUrl : " + e.getMessage());
        }
        return true;
    }

    /**
     * Binds the passive service only when all required permissions are held and no instance of
     * PassiveService is running, so calling this again is harmless. Failures are logged and not
     * rethrown.
     */
    public void startServiceForQuadaRen() {
        try {
            // check for required permissions
            if (PassiveManager.getInstance(context).hasRequiredPermissions()) {
                if (PassiveManager.getRunningService(context, PassiveService.class.getName()) == null) {
                    PassiveServiceBinder.getInstance().bind(context);
                } else {
                    SdkLogger.logInfo(tag, "startServiceForcallAnalytics() Service is already running");
                }
            } else {
                SdkLogger.logInfo(tag, "startServiceForcallAnalytics() passive need all permission to start service");
            }
        } catch (Exception e) {
            SdkLogger.logDebug(tag, "Exception: startServiceForcallAnalytics() :" + e.getMessage());
        }
    }

    /**
     * Clears the call data that a passive record takes once (PassiveDataCapture.setQuadaRenData);
     * the call's token and events stay until the call ends.
     */
    public void clearCallData() {
        PassiveSdkPreferences.getInstance(context).setCallType(null);
        PassiveSdkPreferences.getInstance(context).setCallDuration(null);
    }

    /**
     * Clears the call type, token, direction and release type, then the event list in memory and
     * in preferences. The call duration is not cleared here; clearCallData does that.
     */
    public void clearQuadaRenPreferences() {
        PassiveSdkPreferences.getInstance(context).setCallType(null);
        PassiveSdkPreferences.getInstance(context).setToken(null);
        PassiveSdkPreferences.getInstance(context).setCallDirection(null);
        PassiveSdkPreferences.getInstance(context).clearCallReleaseType(null);
        clearEventList();
    }

    /**
     * Appends the event with the current time, serialises the whole list with Gson, and turns
     * every comma into an underscore, both between fields and between entries, before storing it.
     * A failure is logged and leaves the stored value as it was.
     */
    public void insertEvent(String eventType) {
        try {
            SdkLogger.logDebug("QuadaRenHelper insert eventList :", "" + eventList.size());
            QuadaRenStateHolder eventDetail = new QuadaRenStateHolder();
            eventDetail.setState(eventType);
            eventDetail.setTimestamp(System.currentTimeMillis());
            eventList.add(eventDetail);
            SdkLogger.logDebug("QuadaRenHelper insert eventList size :", "" + eventList.size());
            Gson gson = new Gson();
            String eventJson = gson.toJson(eventList);
            if (eventJson != null) {
                eventJson = eventJson.replace(",", "_");
            }
            SdkLogger.logDebug("QuadaRenHelper insert eventJson :", "" + eventJson);
            PassiveSdkPreferences.getInstance(context).setEvent(eventJson);
        } catch (Exception e) {
            SdkLogger.logError("QuadaRenHelper", "Exception in insertQuadaRenEvent : " + e.getMessage());
        }
    }

    /**
     * Registers on the application context for CONNECTIVITY_ACTION only while networkSwitcher is
     * null, so repeated calls add no second receiver.
     */
    public void registerNetworkSwitcher() {
        try {
            if (networkSwitcher == null) {
                networkSwitcher = new NetworkSwitcher();
                if (context != null) {
                    context.getApplicationContext().registerReceiver(networkSwitcher, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            } else {
                SdkLogger.logInfo(tag, "registerNetworkSwitcher(): NetworkSwitcher is already registered");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in registerNetworkSwitcher() : " + e.getMessage());
        }
    }

    /**
     * Needs an allowed network and the profile switched on. It then sets up a fresh timer, clears
     * the duration flag and the sample count, purges non-sync data, moves to the next call id,
     * records a Started event, and, when a device id exists, logs the call start and schedules
     * sampling. If a timer already exists, nothing is restarted.
     */
    public void startTimerToCaptureParameters() {
        try {
            // isNetworkAllowed is evaluated twice, once for this log line and once for the check
            // below, so the telephony lookups run twice.
            SdkLogger.logInfo("QuadaRen", "startTimerToCaptureParameters, allowedCapturingForContosoOnly: " + isNetworkAllowed(config));
            if (isNetworkAllowed(config) && PassiveSdkPreferences.getInstance(context).isProfileOnOff()) {
                if (captureTimer == null) {
                    sampleCount = 0;
                    captureTimer = new Timer();
                    callDurationExceeded = false;
                    QuadaRenStore.getInstance(context).purgeNonSyncData();
                    // For example, a stored id of 7 becomes 8. Every later getQuadaRenId call for
                    // this call, in the row updates, CSV building and deletion, then reads 8.
                    int nextId = PassiveSdkPreferences.getInstance(context).getQuadaRenId();
                    PassiveSdkPreferences.getInstance(context).setQuadaRenId(nextId + 1);

                    // Built like insertEvent, but the list is written to preferences only when the
                    // JSON is non-null.
                    QuadaRenStateHolder eventDetail = new QuadaRenStateHolder();
                    eventDetail.setState("Started");
                    eventDetail.setTimestamp(System.currentTimeMillis());
                    eventList.add(eventDetail);
                    Gson gson = new Gson();
                    String eventJson = gson.toJson(eventList);
                    if (eventJson != null) {
                        eventJson = eventJson.replace(",", "_");
                        PassiveSdkPreferences.getInstance(context).setEvent(eventJson);
                    }
                    // This local hides the deviceId field. Only the local's null check decides
                    // whether sampling starts.
                    String deviceId = PassiveSdkPreferences.getInstance(context).getDeviceId(context);
                    if (deviceId != null) {
                        long startTime = System.currentTimeMillis();
                        this.deviceId = new TelephonyFacade(context).getDefaultDataSimString();
                        new TelephonyFacade(context).registerDefaultDataSimCallback();
                        new TelephonyFacade(context).listenForDataSim(new TelephonyFacade(context).getDefaultDataSimString(), false);
                        CallDetailDBHelper.getInstance(context).insert(startTime, "QuadaRen", "Call Start");
                        // Runs on the Timer's own thread, so sampleCount and callDurationExceeded
                        // are changed there while other methods read them on their own threads.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                sampleCount++;
                                String networkCategory = "NONE";
                                SdkLogger.logInfo("QuadaRen", "capturing samples : " + sampleCount);
                                // startTime is captured from the enclosing method, so each tick
                                // measures the time since capture started.
                                checkCallDuration(startTime);
                                try {
                                    // If the lookup throws, the sample is still stored, with the
                                    // category "NONE".
                                    networkCategory = new TelephonyFacade(context).getNetworkType();
                                } catch (Exception e) {
                                    SdkLogger.logError("QuadaRen", "Exception in networkCategory : " + e.getMessage());
                                }
                                CaptureController.getInstance().captureAndPersistData(context, "Call Analytics", System.currentTimeMillis(), networkCategory, null);
                            }
                        };
                        // A delay of 0 with a period of 1000 ms takes the first sample at once and
                        // then one every second, so about 11 samples exist after 10 seconds.
                        captureTimer.scheduleAtFixedRate(timerTask, 0L, 1000L);

                    } else {
                        SdkLogger.logInfo(tag, "capturing not start because deviceId is not initialized");
                    }
                } else {
                    SdkLogger.logDebug(tag, "startTimerToCaptureParameters(): Timer is already initialized");
                }
            } else {
                SdkLogger.logInfo(tag, "capturing is stop due to profile is off");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in startTimerToCaptureParameters() ");
        }
    }

    /**
     * Compares the elapsed milliseconds with the profile's time value. For example, with a value
     * of 600000 and a start at T, the first tick at or after T + 600000 sets the flag. The flag is
     * never cleared here, so once set it stays set until the next timer starts.
     */
    void checkCallDuration(long startTime) {
        try {
            long currentDuration = System.currentTimeMillis() - startTime;
            if (currentDuration >= PassiveSdkPreferences.getInstance(context).getQuadaRenTimeFromProfile()) {
                callDurationExceeded = true;
            }
        } catch (Exception e) {
            SdkLogger.logError("QuadaRenHelper", "Exception in checkIfCallIsGreaterThanProfileTime : " + e.getMessage());
        }
    }

    /**
     * Cancel, purge and then null the timer, so startTimerToCaptureParameters can make a new one.
     * callDurationExceeded is left as is because the end-of-call handling reads it after the timer
     * stops.
     */
    public void stopCaptureTimer() {
        if (captureTimer != null) {
            sampleCount = 0;
            captureTimer.cancel();
            captureTimer.purge();
            captureTimer = null;
        } else {
            SdkLogger.logDebug(tag, "stopTimerForWebRtcCollection(): Unable to stop timer");
        }
    }

    /**
     * unbind is called even when there is no bound service.
     */
    public void releaseSdkResources() {
        // stop the bound service before unbinding it
        if (PassiveServiceBinder.getInstance().getBoundService() != null) {
            PassiveServiceBinder.getInstance().getBoundService().stopListening();
            PassiveServiceBinder.getInstance().getBoundService().release();
        }
        PassiveServiceBinder.getInstance().unbind(context);
    }

    /**
     * Removes no stored rows or files. It releases the bound service, stops the global service,
     * cancels any upload, and clears filePath and the failure counter, so the next end-of-call
     * step takes the no-file path unless setFilePath is called again.
     */
    public void deleteDbAndStopService() {
        try {
            uploadFailureCount = 0;
            releaseSdkResources();
            PassiveManager.getInstance(context).stopGlobalService();
            if (uploadTask != null) {
                uploadTask.cancel();
                uploadTask = null;
            }
            filePath = null;
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception deleteDbAndStopService() :");
        }
    }


    /**
     * Uses the id of the current call as read from preferences.
     */
    public void resetQuadaRenData() {
        resetQuadaRenData(PassiveSdkPreferences.getInstance(context).getQuadaRenId());
    }

    /**
     * Deletes the passive rows for the given id and then does the same cleanup as
     * deleteDbAndStopService, except that the bound service is not released.
     */
    private void resetQuadaRenData(int quadaRenId) {
        try {
            uploadFailureCount = 0;
            QuadaRenStore.getInstance(context).deletePassiveDataForCall(quadaRenId);
            PassiveManager.getInstance(context).stopGlobalService();
            if (uploadTask != null) {
                uploadTask.cancel();
                uploadTask = null;
            }
            filePath = null;
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception deleteDbAndStopService() :");
        }
    }

    /**
     * Uploads one zip made at the end of a call. On success it removes the zip, its non-sync entry
     * and the passive rows for the call analytics id of the uploaded call. On failure it retries
     * within the shared attempt limit.
     */
    public class WebRtcUploadTask extends CoroutineTask {
        /**
         * Starts as an empty builder, so a thrown upload is read as a failure response and not as
         * a null one.
         */
        StringBuilder responseBody = null;
        File zipFile;
        long timestamp;
        /**
         * Not set by the constructor; each creator assigns it right after construction. Left
         * unset, it stays 0.
         */
        int quadaRenId;

        public WebRtcUploadTask(File file, Long timestamp) {
            zipFile = file;
            this.timestamp = timestamp;
            responseBody = new StringBuilder();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            try {
                // Built from the alternate server URL on every attempt, so a retry picks up a URL
                // changed in between.
                String url = PassiveManager.getInstance(context).getAlternateServerUrl() + "/rest/sync/webRTC";
                SdkLogger.logInfo("QuadaRenCapturing", "sync quadaRen url : " + url);
                // If uploadFile throws, responseBody stays the empty builder from the
                // constructor, which counts as a failure and is retried. If it returns null, the
                // else branch below stops the service with no retry.
                responseBody = ServerApiClient.getInstance(context).uploadFile(url, zipFile, zipFile.getName());
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception: SyncWebRtcData() :" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The counter goes up on every finished attempt, successes included. With three
            // failures in a row it reads 1, 2, 3, so there are at most three attempts before
            // giving up. Only deleteDbAndStopService and resetQuadaRenData set it back to
            // zero.
            uploadFailureCount++;
            if (responseBody != null && zipFile != null) {
                String result2 = responseBody.toString();
                SdkLogger.logInfo("QuadaRenCapturing", "upload result= " + result2);
                // Only these two bodies, compared ignoring case, count as success; anything else,
                // including an empty body, is a failure.
                if ("{\"result\":\"success\"}".equalsIgnoreCase(result2) || "Success".equalsIgnoreCase(result2)) {
                   // The cleanup uses this task's own id and not the current one from preferences,
                   // so rows of a call started during the upload are kept.
                   deleteZipFile(zipFile);
                    deleteZipEntry(zipFile.getAbsolutePath());
                    resetQuadaRenData(quadaRenId);
                } else {
                    SdkLogger.logDebug(tag, "fileSyncCounter : " + uploadFailureCount);
                    if (uploadFailureCount < 3) {
                        SdkLogger.logDebug(tag, "retry for sync : ");
                        // The retry reuses the same zip, timestamp and id, and replaces uploadTask
                        // so that uploadData sees it as running.
                        uploadTask = new WebRtcUploadTask(zipFile, timestamp);
                        uploadTask.quadaRenId = quadaRenId;
                        uploadTask.executeOnPool(new String[0]);
                    } else {
                        // After the third failed attempt the zip and its non-sync entry stay
                        // stored, so uploadNonSyncData can send them later.
                        deleteDbAndStopService();
                    }
                }
            } else {
                // A null body from uploadFile ends the upload with no retry; the zip and its
                // non-sync entry stay stored.
                deleteDbAndStopService();
            }
        }
    }

    /**
     * A missing or null file is skipped without error; delete failures are logged only at debug
     * level.
     */
    private void deleteZipFile(File zipFile) {
        try {
            if (context != null) {
               if(zipFile != null && zipFile.exists()) {
                   if (zipFile.delete()) {
                       SdkLogger.logInfo(tag, "zip file deleted !");
                   }
               }
                SdkLogger.logDebug("UploadFile", "deleteFile() :");
            }
        } catch (Exception e) {
            SdkLogger.logDebug(tag, "Exception: deleteFile() :" + e.getMessage());
        }
    }

    /**
     * Deletes the file at filePath but leaves filePath itself set.
     */
    public void deleteFile() {
        try {
            if (context != null && filePath != null) {
                File data = new File(filePath);
                if (data != null && data.exists()) {
                    if (data.delete()) {
                        SdkLogger.logInfo(tag, "file deleted!");
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: deleteFile() :" + e.getMessage());
        }
    }


    /**
     * Sets networkSwitcher back to null only when unregistering succeeds, so
     * registerNetworkSwitcher can register again afterwards.
     */
    public void unRegisterNetworkSwitcher() {
        try {
            if (context != null && networkSwitcher != null) {
                context.unregisterReceiver(networkSwitcher);
                networkSwitcher = null;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in unRegisterNetworkSwitcher() : " + e.getMessage());
        }
    }

    /**
     * Does nothing when offline or when no entries are stored. Otherwise it passes all stored
     * entries to a single background task.
     */
    public void uploadNonSyncData() {
        try {
            if (new TelephonyFacade(context).isNetworkConnected()) {
                List<QuadaRenNonSyncData> nonSyncDataList = QuadaRenStore.getInstance(context).getNonSyncDataList();
                if (nonSyncDataList != null && nonSyncDataList.size() > 0) {
                    uploadNonSyncList(nonSyncDataList);
                }
            } else {
                SdkLogger.logDebug(tag, "network is not connected");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in uploadNonSyncData() : " + e.getMessage());
        }
    }

    /**
     * Counts a network that is still connecting as connected. The upload paths use
     * TelephonyFacade's own check instead of this method.
     */
    public boolean isNetworkConnected() {
        boolean isNetworkConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            isNetworkConnected = networkInfo.isConnectedOrConnecting();
        }
        return isNetworkConnected;
    }

    /**
     * Stream errors are logged and not rethrown. The method returns normally and logs success
     * either way; on a stream error the partial out is deleted, so callers can check out.exists().
     */
    public void copyFile(File in, File out) {
        try {
            if (!in.exists()) {
                SdkLogger.logInfo(tag, "Copy file failed. Source file missing.");
                return;
            }
            // Copies through a 1 KB buffer. read returns -1 at end of stream, which ends the loop.
            try (InputStream fis = new FileInputStream(in); OutputStream fos = new FileOutputStream(out)) {
                byte[] buf = new byte[1024];
                int i;
                while ((i = fis.read(buf)) > 0) {
                    fos.write(buf, 0, i);
                }
            } catch (ArrayIndexOutOfBoundsException exe) {
                SdkLogger.logInfo(tag, "copyFile() : " + exe.getMessage());
                out.delete();
            } catch (Exception e) {
                SdkLogger.logDebug(tag, "Exception in CopyFile() Stream : " + e.getMessage());
                out.delete();
            }
            SdkLogger.logInfo(tag, "Copy file successful.");
        } catch (Exception e) {
            SdkLogger.logError(tag, "copyFile() : " + e.getMessage());
        }
    }

    /**
     * Copies the source into the cache directory as fileName + millis + ".csv", for example
     * CALL_ANALYTICS_DATA123456789.csv. Returns null if the path is null, the source does not
     * exist, the copy setup throws, or the copy fails.
     */
    public File createFileFromFilePath(String file, String fileName) {
        // targetLocation only ever holds the same path as file.
        String targetLocation = null;
        File webRtcFromReleaseCallFile = null;
        File destFile;
        if (file != null) {
            File sourceFile = new File(file);
            if (sourceFile != null && sourceFile.exists()) {
                targetLocation = file;
                File projDir = CaptureController.getInstance().getCacheDirectory(context);
                if (!projDir.exists())
                    projDir.mkdirs();
                try {
                    destFile = new File(String.valueOf(projDir) + "/" + fileName + "" + System.currentTimeMillis() + ".csv");
                    if (destFile.exists()) {
                        if (destFile.delete()) {
                            SdkLogger.logInfo(tag, "webRtc file deleted!");
                        }
                    } else {
                        SdkLogger.logInfo(tag, "targetLocation of file is null");
                    }
                    // Creates the destination empty; copyFile then opens and overwrites it.
                    if (destFile.createNewFile()) {
                        SdkLogger.logInfo(tag, "webRtc file deleted !");
                    }
                    copyFile(new File(targetLocation), destFile);
                    // Whether the file exists is the success test. It works because copyFile
                    // deletes the destination after a stream error.
                    if (destFile.exists()) {
                        webRtcFromReleaseCallFile = destFile;
                    }
                } catch (Exception e) {
                    SdkLogger.logError(tag, "exception in createFileFromFilePath" + e.getMessage());
                }
            }
        }
        return webRtcFromReleaseCallFile;
    }

    /**
     * Ends a call that has no WebRTC file. Only the passive CSV is zipped. Unlike
     * storeAndSyncData, the passive rows are not deleted here; a successful upload removes them
     * through resetQuadaRenData.
     */
    public void handleWebRtcFileMissing(String releaseCallType) {
        try {
            String deviceId = PassiveSdkPreferences.getInstance(context).getDeviceId(context);
            long releaseCallTime = System.currentTimeMillis();
            if (deviceId != null) {
                // Reads the id that startTimerToCaptureParameters moved to for this call.
                int quadaRenId = PassiveSdkPreferences.getInstance(context).getQuadaRenId();
                // The End event must be added before clearQuadaRenPreferences, which empties the
                // event list.
                String eventJson = createEndEventJson(releaseCallTime);
                QuadaRenStore.getInstance(context).updateLastPassiveRow(quadaRenId, releaseCallType, eventJson);
                clearQuadaRenPreferences();
                // Calls longer than the profile time are not uploaded.
                if (!callDurationExceeded) {
                    // get data from PASSIVE table
                    File csvFile = QuadaRenStore.getInstance(context).buildPassiveCsvFile(quadaRenId);
                    if (csvFile != null) {
                        // compressing passive file
                        File cacheDir = CaptureController.getInstance().getCacheDirectory(context);
                        // The millisecond timestamp in the name keeps zips from different calls
                        // apart, for example RCS_DATA_1700000000000.zip.
                        File zipFile = new File(cacheDir, "RCS_DATA_" + System.currentTimeMillis() + ".zip");
                        if (zipFile.exists()) {
                            SdkLogger.logInfo("UploadFile", "Zip file already exits, going to delete file!");
                            if (zipFile.delete()) {
                                SdkLogger.logInfo(tag, "Zip file deleted!");
                            }
                        }
                        File compressedFile = new ZipCompressor(new File[]{csvFile}, zipFile.getAbsolutePath()).compress();
                        long fileCreationTime = System.currentTimeMillis();
                        if (compressedFile != null) {
                            // The non-sync entry is saved before the upload is tried, so an upload
                            // that is skipped or fails leaves the zip listed for
                            // uploadNonSyncData.
                            saveNonSyncData(quadaRenId, compressedFile, fileCreationTime, PassiveSdkPreferences.getInstance(context).getExpiredInterval2());
                            deleteFiles(csvFile);
                            // When offline, the zip is only stored.
                            if (new TelephonyFacade(context).isNetworkConnected()) {
                                SdkLogger.logInfo(tag, " CALL Time Not exceeded going to upload");
                                uploadData(compressedFile, fileCreationTime, quadaRenId);
                            }

                        } else {
                            deleteDbAndStopService();
                        }
                    } else {
                        deleteDbAndStopService();
                    }

                } else {
                    SdkLogger.logInfo(tag, " CALL Time exceeded going to delete zip files");
                    // Deletes the rows for the id currently in preferences, which here is the same
                    // id read above.
                    QuadaRenStore.getInstance(context).deletePassiveDataForCall(PassiveSdkPreferences.getInstance(context).getQuadaRenId());
                    CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(), "QuadaRen", "Time Exceeded");
                    deleteDbAndStopService();
                }
            } else {
                SdkLogger.logInfo(tag, "handleWebRtcFilePathNotExist(): Device id is not available");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "exception in handleWebRtcFileIfPathNotExist : " + e.getMessage());
            deleteDbAndStopService();
        }
    }


    /**
     * Synchronized so that two end-of-call triggers cannot zip and delete the same files at once.
     * Without filePath it hands over to handleWebRtcFileMissing.
     */
    public synchronized void storeAndSyncData(String releaseCallType ) {
        try {
            if (filePath != null) {
                String deviceId = PassiveSdkPreferences.getInstance(context).getDeviceId(context);
                long releaseCallTime = System.currentTimeMillis();
                if (deviceId != null) {
                    int quadaRenId = PassiveSdkPreferences.getInstance(context).getQuadaRenId();
                    String eventJson = createEndEventJson(releaseCallTime);
                    QuadaRenStore.getInstance(context).updateLastPassiveRowWithFile(quadaRenId, filePath, releaseCallType, eventJson);
                    clearQuadaRenPreferences();
                    if (!callDurationExceeded) {
                        SdkLogger.logInfo("QuadaRenCapturing", " CALL Time Not exceeded going to upload");
                        // Works on a copy of the WebRTC file in the cache directory; the original
                        // at filePath is deleted only after zipping, or on the failure branches.
                        File webRtcFile = createFileFromFilePath(filePath, "CALL_ANALYTICS_DATA");
                        File csvFile = QuadaRenStore.getInstance(context).buildPassiveCsvFile(quadaRenId);
                        if (csvFile != null && webRtcFile != null) {
                            // compressing passive file, web rtc file
                            File cacheDir = CaptureController.getInstance().getCacheDirectory(context);
                            File zipFile = new File(cacheDir, "RCS_DATA_" + System.currentTimeMillis() + ".zip");
                            if (zipFile.exists()) {
                                SdkLogger.logInfo("UploadFile", "Zip file already exits, going to delete file!");
                                if (zipFile.delete()) {
                                    SdkLogger.logInfo(tag, "Zip file deleted!");
                                }
                            }
                            File compressedFile = new ZipCompressor(new File[]{csvFile, webRtcFile}, zipFile.getAbsolutePath()).compress();
                            long fileCreationTime = System.currentTimeMillis();
                            if (compressedFile != null) {
                                // delete webRTC folder file, csv File, webRtcBeforeCall file
                                saveNonSyncData(quadaRenId, compressedFile, fileCreationTime, PassiveSdkPreferences.getInstance(context).getExpiredInterval2());
                                // Removes the CSV, the cached copy and the original WebRTC file,
                                // since the zip now holds their contents.
                                deleteFiles(csvFile, webRtcFile, fileFromPath(filePath));
                                // The passive rows are deleted here, before the upload. A later
                                // successful upload's resetQuadaRenData then finds none for this
                                // id.
                                QuadaRenStore.getInstance(context).deletePassiveDataForCall(quadaRenId);
                                // upload Data
                                if (new TelephonyFacade(context).isNetworkConnected()) {
                                    SdkLogger.logDebug("Upload Zip File", "Going to upload zip file from end call : " + compressedFile.getName());
                                    uploadData(compressedFile, fileCreationTime, quadaRenId);
                                }
                            } else {
                                // delete webRTC folder file, csv File, webRtcBeforeCall file when no zip file need to upload
                                if (webRtcFile != null) {
                                    // The zip failed, so the copy and the original are removed
                                    // along with the CSV below, and capture is stopped.
                                    deleteFiles(webRtcFile, fileFromPath(filePath));
                                }
                                if (csvFile != null) {
                                    deleteFiles(csvFile, fileFromPath(filePath));
                                }
                                deleteDbAndStopService();
                            }
                        } else {
                            // delete webRTC folder file, csv File, webRtcBeforeCall file when no zip file need to upload
                            if (webRtcFile != null) {
                                // Reached when either file could not be built; whichever one
                                // exists is deleted, and the original at filePath goes in both
                                // cases.
                                deleteFiles(webRtcFile, fileFromPath(filePath));
                            }
                            if (csvFile != null) {
                                deleteFiles(csvFile, fileFromPath(filePath));
                            }
                            deleteDbAndStopService();
                        }
                    } else {
                        SdkLogger.logInfo("QuadaRenCapturing", " CALL Time exceeded going to delte zip files");
                        // As in handleWebRtcFileMissing, the rows are dropped and a Time Exceeded
                        // entry is logged instead of an upload.
                        QuadaRenStore.getInstance(context).deletePassiveDataForCall(PassiveSdkPreferences.getInstance(context).getQuadaRenId());
                        CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(), "QuadaRen", "Time Exceeded");
                        deleteDbAndStopService();
                    }
                } else {
                    // delete webRtcBeforeCall file when device id is not set
                    deleteFiles(fileFromPath(filePath));
                    SdkLogger.logDebug(tag, "data not insert into Db because device id is null");
                }
            } else {
                handleWebRtcFileMissing(releaseCallType);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "exception in storeAndSyncWebRtcData : " + e.getMessage());
            deleteDbAndStopService();
        }
    }


    /**
     * Removes the stored non-sync entry whose zip path matches; a failure is only logged.
     */
    public void deleteZipEntry(String zipPath) {
        try {
            QuadaRenStore.getInstance(context).deleteNonSyncEntryByZipPath(zipPath);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in deleteZipEntryFromDataBase() : " + e.getMessage());
        }
    }

    /**
     * Adds "End" to the in-memory list and returns the whole list, with commas turned into "_".
     * Callers clear the list afterwards through clearQuadaRenPreferences.
     */
    public String createEndEventJson(long releaseCallTime) {
        // The End event carries the release time passed in, not the time of this call.
        String eventJson = null;
        QuadaRenStateHolder eventDetail = new QuadaRenStateHolder();
        eventDetail.setState("End");
        eventDetail.setTimestamp(releaseCallTime);
        eventList.add(eventDetail);
        Gson gson = new Gson();
        eventJson = gson.toJson(eventList);
        if (eventJson != null) {
            eventJson = eventJson.replace(",", "_");
        }
        return eventJson;
    }

    /**
     * Does nothing when the base URL is empty. Otherwise it checks the base URL against three
     * encrypted markers in order and uses the matching encrypted upload URL for the first match.
     * With no match, the upload URL is the base URL with "/nvelocity" appended, so a base of X
     * gives X/nvelocity.
     */
    public void setServerUrl(Config config) {
        UrlConfig urlConfig = new UrlConfig();
        if (!TextUtils.isEmpty(config.getBaseUrl())) {
            urlConfig.setBaseUrl(config.getBaseUrl());
            if (config.getBaseUrl().contains(AesStringCipher.decrypt("oi8/9BpttWfjIM3TpE8V2SiQ0dqfOrVG7q8u8FxovrTJc1HmIylCbzyWu8tgqcwi/bqo+DiFfHg=", "AES/GCM/NoPadding"))) {
                urlConfig.setBaseUrlUpload(AesStringCipher.decrypt("CgZZjVSrsYvxcZYBT0tzPB3q3HFzjhzzA+LNqM2zut9VJF75dfPYgoxqa1QV3NzbCXl2r4O7x2ni0T8zfCaI6ikg", "AES/GCM/NoPadding"));
            } else if (config.getBaseUrl().contains(AesStringCipher.decrypt("dZnuuV/nJDO4Y86jSbeZlZlK6P9X5G1+7CYaFQvsiffnfxwUT2FcmnB5ZEm089kNnx3KkV7+C+X7Qi0BIg==", "AES/GCM/NoPadding"))) {
                urlConfig.setBaseUrlUpload(AesStringCipher.decrypt("Tbc7gy6aOAfhUE7OkX/Kw08XUMxGwQa4W1DZt2fOcukYryH6EK6qnW19OOL1exkwbgRgWSy+azDkcbVGYvYg8IO/R/364Go=", "AES/GCM/NoPadding"));
            } else if (config.getBaseUrl().contains(AesStringCipher.decrypt("PcQQ5mLpjktm9TdOjXO+zzGI0LJUI+HJJ5ySKyWK6od5D0FA9YYUUW8UUE9R13NYyD4X4sl71DAR", "AES/GCM/NoPadding"))) {
                urlConfig.setBaseUrlUpload(AesStringCipher.decrypt("Ts1B4CWwg1XyKD4Xgo4/+GLnFtgMbSOI8phlPjAuNtaHotifhfrovIGrYJTuG0iX4xVDrb4JtBwKJrohic14s+k7lg==", "AES/GCM/NoPadding"));
            } else {
                urlConfig.setBaseUrlUpload(config.getBaseUrl() + "/nvelocity");
            }
            SdkServerConfigurationHelper.getInstance(context).setConfigForBaseUrls(urlConfig, false, false);
        }
    }

    /**
     * A null value is ignored, so the previous path stays. Only deleteDbAndStopService and
     * resetQuadaRenData clear it.
     */
    public void setFilePath(String filePath) {
        if (filePath != null) {
            this.filePath = filePath;
        }
    }

    /**
     * Returns true only while no capture timer exists.
     */
    public boolean isTimerStopped() {
        return (captureTimer == null);
    }

    /**
     * Null or missing entries are skipped. An exception on one file ends the loop, and the
     * remaining files stay.
     */
    public void deleteFiles(File... filesToDelete) {
        try {
            if (context != null) {
                for (File f : filesToDelete) {
                    if (f != null && f.exists()) {
                        if (f.delete()) {
                            SdkLogger.logDebug(tag, "file deleted!");
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: deleteFile() :" + e.getMessage());
        }
    }

    /**
     * Returns null for a null path, which deleteFiles then skips.
     */
    private File fileFromPath(String filePath) {
        File file = null;
        if (filePath != null) {
            file = new File(filePath);
        }
        return file;
    }

    /**
     * Removes a file with the fixed name PASSIVE_DATA.csv from the cache directory, if one exists.
     */
    public void deletePassiveFile() {
        try {
            File projDir = CaptureController.getInstance().getCacheDirectory(context);
            if (projDir.exists()) {
                File destFile = new File(projDir, "PASSIVE_DATA" + ".csv");
                if (destFile != null) {
                    if (destFile.exists()) {
                        boolean isDelete = destFile.delete();
                        SdkLogger.logDebug(tag, "Is passive data file deleted : " + isDelete);
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("QuadaRenHelper", "Exception in deletePassiveFileIfExsist : " + e.getMessage());
        }
    }

    /**
     * Only clears the call release type; the stored call id is not changed.
     */
    public void clearQuadaRenId() {
        PassiveSdkPreferences.getInstance(context).clearCallReleaseType(null);
    }

    /**
     * Only clears the stored token.
     */
    public void clearFilePathPreference() {
        PassiveSdkPreferences.getInstance(context).setToken(null);
    }

    /**
     * Clears both copies, preferences and memory, so that the next Started or End event begins a
     * new list.
     */
    public void clearEventList() {
        PassiveSdkPreferences.getInstance(context).setEvent(null);
        if (eventList != null) {
            eventList.clear();
        }
    }


    /**
     * When the sync conditions fail or a task is already running, the zip is not uploaded now and
     * stays stored for uploadNonSyncData.
     */
    private void uploadData(File zipFile, long timestamp, int quadaRenId) {
        try {
            if (isSyncOnWifiCase()) {
                if (uploadTask == null || !uploadTask.isRunning()) {
                    uploadTask = new WebRtcUploadTask(zipFile, timestamp);
                    uploadTask.quadaRenId = quadaRenId;
                    uploadTask.executeOnPool(new String[0]);
                } else {
                    SdkLogger.logInfo(tag, "uploadData(): Sync Task Already in Use");
                }
            } else {
                SdkLogger.logInfo(tag, "uploadData(): Not Able to sync ");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in uploadData : " + e.getMessage());
        }
    }

    /**
     * As with uploadData, a call made while the task is running is skipped, and the entries stay
     * stored for a later call.
     */
    private void uploadNonSyncList(List<QuadaRenNonSyncData> quadaRenNonSyncDataList) {
        try {
            if (isSyncOnWifiCase()) {
                {
                    if (nonSyncUploadTask == null || !nonSyncUploadTask.isRunning()) {
                        nonSyncUploadTask = new NonSyncUploadTask(quadaRenNonSyncDataList);
                        nonSyncUploadTask.executeOnPool(new String[0]);
                    } else {
                        SdkLogger.logInfo(tag, "uploadDataForNonSync Sync Task Already in Use");
                    }
                }
            } else {
                SdkLogger.logInfo(tag, "uploadDataForNonSync(): Not Able to sync ");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in uploadDataForNonSync : " + e.getMessage());
        }
    }

    /**
     * Stores the zip path with its creation time and expiry interval. NonSyncUploadTask compares
     * the two to decide whether to upload the zip or delete it.
     */
    public void saveNonSyncData(int quadaRenId, File compressedFile, long creationTime, long passiveWindowInterval) {
        try {
            QuadaRenNonSyncData quadaRenNonSyncData = new QuadaRenNonSyncData();
            quadaRenNonSyncData.setQuadaRenId(quadaRenId);
            quadaRenNonSyncData.setZipFilepath(compressedFile.getAbsolutePath());
            quadaRenNonSyncData.setTimestamp(creationTime);
            quadaRenNonSyncData.setExpiredInterval(passiveWindowInterval);
            SdkLogger.logDebug(tag, quadaRenNonSyncData.toString());
            QuadaRenStore.getInstance(context).insertNonSyncData(quadaRenNonSyncData);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in uploadNonSyncData() : " + e.getMessage());
        }
    }

    /**
     * Uploads stored zips one after another in a single background run, with no retries. Each
     * entry is removed only on success or on expiry, and onPostExecute does nothing.
     */
    public class NonSyncUploadTask extends CoroutineTask {

        StringBuilder responseBody = null;
        List<QuadaRenNonSyncData> nonSyncDataList;

        public NonSyncUploadTask(List<QuadaRenNonSyncData> quadaRenNonSyncDataList) {
            nonSyncDataList = quadaRenNonSyncDataList;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                for (QuadaRenNonSyncData quadaRenNonSyncData : nonSyncDataList) {
                    responseBody = new StringBuilder();
                    if (quadaRenNonSyncData != null) {
                        // data older than its expiry interval is deleted instead of synced
                        if (quadaRenNonSyncData.getExpiredInterval() != null && quadaRenNonSyncData.getTimestamp() != null && quadaRenNonSyncData.getZipFilepath() != null && !(System.currentTimeMillis() - quadaRenNonSyncData.getTimestamp() > quadaRenNonSyncData.getExpiredInterval())) {
                            File zipFile = new File(quadaRenNonSyncData.getZipFilepath());
                            if (zipFile != null && zipFile.exists()) {
                                SdkLogger.logInfo(tag, "going to sync non sync data");
                                String url = PassiveManager.getInstance(context).getAlternateServerUrl() + "/rest/sync/webRTC";
                                SdkLogger.logInfo("QuadaRenCapturing", "sync quadaRen url : " + url);
                                // If this throws, the catch outside the loop ends the whole run,
                                // and the remaining entries wait for the next uploadNonSyncData
                                // call.
                                responseBody = ServerApiClient.getInstance(context).uploadFile(url, zipFile, zipFile.getName());
                                handleUploadResponse(zipFile, responseBody);
                            } else {
                                SdkLogger.logInfo(tag, "No data to Sync");
                            }
                        } else {
                            // An entry with no zip path cannot be matched for deletion, so it
                            // stays in the store.
                            if (quadaRenNonSyncData.getZipFilepath() != null) {
                                File zipFile = new File(quadaRenNonSyncData.getZipFilepath());

                                deleteZipFile(zipFile);
                                deleteZipEntry(quadaRenNonSyncData.getZipFilepath());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception: SyncWebRtcData() :" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
        }

        /**
         * On success the entry and the zip are deleted; on failure or a null body both are kept
         * for the next run.
         */
        private void handleUploadResponse(File zipFile, StringBuilder responseBody) {
            if (responseBody != null) {
                String result2 = responseBody.toString();
                SdkLogger.logInfo("QuadaRenCapturing", "upload result= " + result2);
                if (("{\"result\":\"success\"}".equalsIgnoreCase(result2) || "Success".equalsIgnoreCase(result2))) {
                    deleteZipEntry(zipFile.getAbsolutePath());
                    deleteZipFile(zipFile);
                } else {
                    SdkLogger.logDebug(tag, "Sync Response is failure : : ");
                }
            } else {
                SdkLogger.logDebug(tag, "Sync Response is null : ");
            }
        }
    }

    /**
     * Returns false when offline. When either Wi-Fi-only setting is on, it returns true only if
     * the active network is Wi-Fi; otherwise any connection is enough. An exception gives false.
     */
    private boolean isSyncOnWifiCase() {
        try {
            if (new TelephonyFacade(context).isNetworkConnected()) {{
                    boolean isSyncForWifi = (PassiveSdkPreferences.getInstance(context).isSyncOnlyWifiByConfig() || PassiveSdkPreferences.getInstance(context).isSyncOnWifi());
                    if (isSyncForWifi) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                        boolean isConnected = activeNetwork != null &&
                                activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
                        if (isConnected) {
                            return true;
                        }
                    } else {
                        SdkLogger.logInfo(tag, "SyncOnWifi is False");
                        return true;
                    }
                }
                SdkLogger.logInfo(tag, "ActiveNetwork is not found or Not connected with Wifi");
            } else {
                SdkLogger.logInfo(tag, "Network Not Available");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in isSyncOnWifiCase : " + e.getMessage());
        }
        return false;
    }
}
