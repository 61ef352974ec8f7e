/*
 * Decides whether a capture request may go ahead and, if it may, records the event and starts
 * capture. captureAndPersistData saves screen and WiFi state, then runs isEligibleToCapture, whose
 * checks go in a fixed order and return at the first refusal. On approval it updates per-requester
 * timestamps and the previous location, reschedules the alarm and runs PassiveDataTask serially.
 * continueCapturingRsrpEvent builds PassiveData for signal-threshold events and writes it as CSV
 * through writeDataIntoFile. State is shared through PassiveSdkPreferences and the
 * "PassiveSdk_Settings" preferences, and most refusals also call
 * PassiveManager.setDefaultChargerStatus.
 */
package com.welvador.passivesdk.csv;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.endpoints.CommonConstants;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.detect.EnvironmentDetector;
import com.welvador.passivesdk.holders.LatitudeLongitude;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.analytics.data.QuadaRenHelper;
import app.device.TelephonyFacade;

import java.io.File;

public class CaptureController {

    /**
     * Created on the first getInstance call and reused after that; the constructor is private, so
     * that is the only way to get one.
     */
    private static CaptureController instance;
    private String tag = CaptureController.class.getSimpleName();

    private CaptureController() {
    }

    /**
     * Checks run in a fixed order and several have side effects, such as saving the previous
     * capturing time or resetting charger status, so reordering them changes stored state. If any
     * check throws, the exception is logged and the method returns true.
     */
    public boolean isEligibleToCapture(Context context, String requester, String networkCategory, long capturedTime, Location location) {
        try {
            // The start event from the parent application must already be recorded, or nothing
            // else is checked.
            if (!PassiveSdkPreferences.getInstance(context).isServiceStartedManually2()) {

                SdkLogger.logInfo(tag, "Unable to capture due to Service starter event not received form parent application yet");
                SdkLogger.logDebug(tag, "Unable to capture due to Service starter event not received form parent application yet");
                return false;
            }

            // GPS state is checked only on API 26 and above; on older versions a disabled GPS does
            // not block capture.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!PassiveManager.getInstance(context).isGpsEnabled(context)) {
                    SdkLogger.logInfo(tag, "Unable to capture due to GPS is disable");
                    SdkLogger.logDebug(tag, "Unable to capture due to GPS is disable");
                    return false;
                }
            }

            // This is read before isLocationCheckMoreThan100KM overwrites it further down, so the
            // interval is measured from the previous attempt that reached that check.
            long oldTestValue = PassiveSdkPreferences.getInstance(context).getPreviousCapturingTime();

            PassiveManager.getInstance(context).getClass();
            // The interval is zero when capturedTime is 0 or not later than the stored time.
            // Example: stored 1,000,000 and captured 2,000,000 give 1,000,000 ms, about 16.7
            // minutes, so the distance test below runs.
            final long timeInterval = (capturedTime != 0L && capturedTime > oldTestValue) ? capturedTime - oldTestValue : 0L;
            long timeFor30mins = 1800000L;


            // Because of short-circuit evaluation, the distance test runs only for intervals under
            // 1,800,000 ms. Unlike the check at 94, a refusal here saves no time and leaves
            // charger status unchanged.
            if (timeInterval < timeFor30mins && PassiveManager.getInstance(context).isLocationMoreThan100Km(context, location, capturedTime)) {

                SdkLogger.logInfo(tag, "Unable to captured due to time interval is less than 30 minutes and Location is 100KM far");
                SdkLogger.logDebug(tag, "Unable to captured due to time interval is less than 30 minutes and Location is 100KM far");
                return false;
            }

            if (!isPassiveOn(context)) {
                SdkLogger.logInfo(tag, "Unable to capture due to Passive capturing is off");
                SdkLogger.logDebug(tag, "Unable to capture due to Passive capturing is off");
                return false;
            }
            // waits until no other holder of this lock is active
            synchronized (SdkVersionReader.getInstance(context)) {
            }
            // Reads the international roaming flag from preferences and, if it is set, resets
            // charger status before refusing.
            if (isInInternationalRoaming(context)) {
                SdkLogger.logInfo(tag, "Unable to capture because user is in International Roaming");
                SdkLogger.logDebug(tag, "Unable to capture because user is in International Roaming");
                return false;
            }

            // Before refusing, sets a flag recording that a row was captured while passive capture
            // was off.
            if (!PassiveSdkPreferences.getInstance(context).isProfileOnOff()) {
                PassiveSdkPreferences.getInstance(context).setIsPassiveOffRowCaptured(true);
                SdkLogger.logInfo(tag, "Unable to capture because Profiling is off");
                SdkLogger.logDebug(tag, "Unable to capture because Profiling is off");
                return false;
            }
            if (checkBatteryAndRoaming(context)) {
                SdkLogger.logInfo(tag, "Unable to capture because either battery is less than 20 percent or user is in roaming");
                SdkLogger.logDebug(tag, "Unable to capture because either battery is less than 20 percent or user is in roaming");
                return false;
            }

            // Reached only when every earlier check passed. It stores capturedTime as the previous
            // capturing time whether or not it refuses, so the interval on the next call is
            // measured from here.
            if (isLocationCheckMoreThan100KM(context, capturedTime, location)) {

                SdkLogger.logInfo(tag, "Unable to capture because location is 100 KM far from previous captured location");
                SdkLogger.logDebug(tag, "Unable to capture because location is 100 KM far from previous captured location");
                return false;
            }

            // A null requester or networkCategory throws at this point; the catch logs it and the
            // method returns true.
            if (requester.equals("Network Switch Last Parameter") && networkCategory.equals("NONE")) {
                SdkLogger.logInfo(tag, "Unable to capture due to requester is NETWORK SWITCH LAST PARAMETER and network category is NONE");
                SdkLogger.logDebug(tag, "Unable to capture due to requester is NETWORK SWITCH LAST PARAMETER and network category is NONE");
                PassiveManager.getInstance(context).setDefaultChargerStatus();
                return false;
            }

            if (PassiveSdkPreferences.getInstance(context).isInternationalRoamingStatus()) {
                SdkLogger.logInfo(tag, "Unable to capture due to International Roaming network");
                SdkLogger.logDebug(tag, "Unable to capture due to International Roaming network");
                return false;
            }

            // The start and end capturing requesters skip the screen test. With the screen off,
            // every other requester is refused except "Screen Off capturing". isScreenOff may
            // reset charger status even when the request is then allowed.
            if (!"Passive Start Capturing".equalsIgnoreCase(requester)) {
                if (!"Passive End Capturing".equalsIgnoreCase(requester)) {
                    if (isScreenOff(context, requester)) {
                        PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable();
                        if (!"Screen Off capturing".equalsIgnoreCase(requester)) {
                            SdkLogger.logInfo(tag, "Unable to capture because screen is off");
                            SdkLogger.logDebug(tag, "Unable to capture because screen is off");
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {

            SdkLogger.logError(tag, "Exception: isEligibleToCapture() : " + e.getMessage());
        }
        return true;
    }


    /**
     * this method returns true if it will able to capture data for  Radio Access Technology or
     * RSRP event otherwise false(like if capture count is reached to Signal Threshold count).
     *
     * @param networkParamHolder
     * @param mContext
     * @return true or false
     */
    private synchronized boolean isAbleToCaptureForRsrpThreshold(SdkNetworkParamHolder networkParamHolder, Context mContext) {

        try {
            // Whenever the stored count is below the threshold, every path returns true; the cell
            // id comparison only picks which debug line is written. Example: count 3 and threshold
            // 5 give true, while 5 and 5 give false.
            int rsrpCapturingCount = PassiveSdkPreferences.getInstance(mContext).getRsrpCapturingCount();
            long signalThresholdCount = PassiveSdkPreferences.getInstance(mContext).getRsrpCount();
            SdkLogger.logDebug(tag, "isAbleToCapturingForRSRPThresholdEvent, RSRP Capturing Count : " + rsrpCapturingCount + ", Signal Threshold Count : " + signalThresholdCount);
            if (rsrpCapturingCount < signalThresholdCount) {
                // String.valueOf returns a non-null string, so cellId is never null here.
                String cellId = String.valueOf(networkParamHolder.getCellId());
                String cellIdPrevious = PassiveSdkPreferences.getInstance(mContext).getRsrpCapturingCellId();

                if (cellIdPrevious != null && (cellId != null)) {

                    if (!cellId.equals(cellIdPrevious)) {
                        SdkLogger.logDebug(tag, "RSRP: !cellId.equals(cellIdPrevious) " + PassiveSdkPreferences.getInstance(mContext).getRsrpCapturingCount());
                        return true;
                    }
                }
                if (cellId != null) {
                    SdkLogger.logDebug(tag, "RSRP: cellId != null " + PassiveSdkPreferences.getInstance(mContext.getApplicationContext()).getRsrpCapturingCount());
                    return true;
                } else {
                    return true;
                }
            } else {
                SdkLogger.logDebug(tag, "Not apble to capture data for RSRP event");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in isAbleToCapturingForRSRPThresholdEvent() : " + e.getMessage());
        }

        return false;
    }

    /**
     * Returns true when PassiveManager reports the location as over 100 km from the previous one.
     * capturedTime is saved as the previous capturing time before the result is used, so a refused
     * capture still moves it. If the distance check throws, the time is not saved and false is
     * returned.
     */
    private boolean isLocationCheckMoreThan100KM(Context context, long capturedTime, Location location) {
        try {
            boolean value = PassiveManager.getInstance(context).isLocationMoreThan100Km(context, location, capturedTime);
            PassiveSdkPreferences.getInstance(context.getApplicationContext()).setPreviousCapturingTime(capturedTime);

            if (value) {
                PassiveManager.getInstance(context).setDefaultChargerStatus();
                return true;
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in isLocationCheckMoreThan100KM() : " + e.getMessage());
        }
        return false;
    }

    /**
     * Captures network and passive data for a signal threshold event and writes it to file
     * when the profile and the RSRP capturing count allow it.
     */
    public void continueCapturingRsrpEvent(Context context, String requester,
                                           Long capturedTime, String networkCategory,
                                           Location location, SdkSignalParameters signalParameters) {

        try {

            // The cell location is reset before the network parameters are read.
            new TelephonyFacade(context).resetCellLocation();

            PassiveManager.getInstance(context).startBarometer();
            SdkNetworkParamHolder networkParamHolder = PassiveDataCapture.captureNetworkParams(context, capturedTime, networkCategory, requester, null);

            // On WiFi the category is replaced before it is set on the holder and passed to
            // capturePassiveData, so both carry the same value.
            if ("WiFi".equalsIgnoreCase(networkCategory)) {
                networkCategory = new TelephonyFacade(context).getNetworkTypeWhenConnectedToWifi();
            }

            // If the holder is null, the passive data gets null network parameters and the
            // threshold branch below is skipped.
            if (networkParamHolder != null)
                networkParamHolder.setNetworkType(networkCategory);

            PassiveData passiveData = PassiveDataCapture.capturePassiveData(context, capturedTime, networkCategory, location, requester, null);
            passiveData.setNetworkParams(networkParamHolder);
            SdkLogger.logDebug(tag, "continueCapturingRsrpEvent, Passive data is : " + passiveData.toString());

            // The conditions run in order, so the RSRP count check is made only when the profile
            // enables SignalThreshold and a holder exists.
            if (PassiveManager.getInstance(context).checkEventsFromProfile(context, "SignalThreshold") && networkParamHolder != null &&
                    isAbleToCaptureForRsrpThreshold(networkParamHolder, context)) {

                passiveData.setNeighbourInfoParams(new TelephonyFacade(context).captureNeighbourInfo(context, networkCategory, networkParamHolder.getServingCellInfo(),
                        networkParamHolder.getNeighbourCellInfo()));
                passiveData.setSignalParameters(signalParameters);
                String registration = new TelephonyFacade(context).getCurrentCombinationForDeviceRegistration();
                String prev = DeviceInfoDao.getInstance(context).getPreviousCombination();
                // True only when the current registration combination matches the stored one,
                // ignoring case; a null current combination gives false.
                boolean state = registration != null && registration.equalsIgnoreCase(prev);


                // The stored device id is used only when the combination is unchanged and the id
                // passes isValidString.
                if (state && PassiveManager.getInstance(context).isValidString(PassiveSdkPreferences.getInstance(context).getDeviceId(context))) {

                    passiveData.setDeviceId(PassiveSdkPreferences.getInstance(context).getDeviceId(context));
                } else {
                    String deviceId = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();

                    // When the helper returns the string "false", the device id is set to null; in
                    // every other case this branch leaves it unset.
                    if (deviceId != null && deviceId.equalsIgnoreCase("false")) {
                        CharSequence defaultDeviceId = CommonConstants.DEFAULT_DEVICE_ID;
                        passiveData.setDeviceId(null);
                    }
                }
                // Writes through the singleton using the application context.
                getInstance().writeDataIntoFile(context.getApplicationContext(), networkCategory, requester, passiveData);
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in continueCapturingRsrpEvent : " + e.getMessage());
        }
    }

    /**
     * Returns the ".PASSIVE_SDK" entry under the app cache directory, or null when context is
     * null. The directory is not created here.
     */
    public File getCacheDirectory(Context context) {
        File directory = null;
        try {
            if (context != null)
                directory = new File(context.getCacheDir(), ".PASSIVE_SDK");
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getCacheDirectoryPath : " + e.getMessage());
        }

        return directory;
    }

    public void startSignalListeners(Context context) {
        try {
            // Listeners start only when isBelowAndroid7 is true, but stopSignalListeners stops
            // them on every release.
            if (PassiveManager.getInstance(context.getApplicationContext()).isBelowAndroid7()) {

                new TelephonyFacade(context).listenSignalStrengthData();
            }
        } catch (Exception e) {
            SdkLogger.logDebug(tag, "startSignalListeners() Exception: " + e.getMessage());
        }
    }

    /**
     * Stops the listener through the application context; failures are logged at debug level only.
     */
    public void stopSignalListeners(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            new TelephonyFacade(appContext).stopListener();
        } catch (Exception e) {
            SdkLogger.logDebug(tag, "stopSignalListeners() Exception: " + e.getMessage());
        }
    }

    public static CaptureController getInstance() {
        if (instance == null) {
            instance = new CaptureController();
        }
        return instance;
    }

    /**
     * Returns true whenever PassiveManager reports the screen off, and false when it is on or the
     * check throws. For the four network requesters charger status is left alone; for every other
     * requester it is reset. Only the "Network Switch" comparison ignores case.
     */
    public boolean isScreenOff(Context mContext, final String requester) {

        try {
            if (!PassiveManager.getInstance(mContext).isScreenOn()) {
                if (requester.equalsIgnoreCase("Network Switch") || requester.equals("Network Switch Last Parameter")
                        || requester.equals("Airplane Mode") || requester.equals("No Coverage")) {


                } else {
                    PassiveManager.getInstance(mContext).setDefaultChargerStatus();
                }

                return true;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: isScreenOff()" + e.getMessage());
        }
        return false;
    }


    /**
     * check if passive capturing is switched on in the settings
     *
     * @return true if passive capturing is on otherwise false
     */
    private boolean isPassiveOn(Context context) {
        try {

            // The preference file is opened with the multi-process mode that PassiveManager
            // supplies.
            SharedPreferences spObj = context.getApplicationContext().
                    getSharedPreferences("PassiveSdk_Settings", PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            // An absent key counts as on. An exception also returns true, so capture is not
            // blocked. This is the passive setting, not the global-service state
            // (passive_monitoring_status), which a call analytics call turns off at its start.
            boolean passiveSettingOn = spObj.getBoolean("passive_on_off", true);


            // A disabled setting resets charger status before false is returned.
            if (!passiveSettingOn) {
                PassiveManager.getInstance(context).setDefaultChargerStatus();
            }
            return passiveSettingOn;

        } catch (Exception e) {
            SdkLogger.logError(tag, "exeception: checkPassiveOnAndOff()" + e.getMessage());
            return true;
        }
    }

    private boolean checkBatteryAndRoaming(Context context) {
        try {


            SharedPreferences spObj = context.getApplicationContext().
                    getSharedPreferences("PassiveSdk_Settings", PassiveManager.getInstance(context).getPreferenceModeMultiProcess());

            // Both flags default to false, and with both false the method returns false without
            // reading the battery or roaming state.
            boolean passiveSettingOnBatteryLess = spObj.getBoolean("dissable_passive_setting_battery_less", false);
            boolean passiveSettingOnRoaming = spObj.getBoolean("disable_passive_setting_on_roaming", false);

            if (passiveSettingOnBatteryLess || passiveSettingOnRoaming) {

                // Example: with the battery flag set, level 15 gives true but level 20 does not.
                // The roaming part unboxes only after confirming the Boolean is non-null.
                boolean isNVSettingEnable = (passiveSettingOnBatteryLess && new TelephonyFacade(context).getBatteryParams().getBatteryLevel() < 20)
                        || (passiveSettingOnRoaming && new TelephonyFacade(context).isNetworkRoaming() != null && new TelephonyFacade(context).isNetworkRoaming());
                if (isNVSettingEnable) {
                    PassiveManager.getInstance(context).setDefaultChargerStatus();

                    return true;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "exception: CheckNvSettingForBatteryRoaming()" + e.getMessage());
        }

        return false;
    }


    /**
     * check if the user is in international roaming or not
     *
     * @return true if the user is in international roaming otherwise false
     */
    private boolean isInInternationalRoaming(Context context) {
        try {

            // Reads only the stored preference flag; it does not query the network.
            boolean status = PassiveSdkPreferences.getInstance(context).isInternationalRoamingStatus();
            SdkLogger.logDebug(tag, "captureAndPersistData  isInternationalRoaming: " + status);

            if (status) {
                PassiveManager.getInstance(context).setDefaultChargerStatus();
                return true;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "exeception: isUserInInternationalRoaming()" + e.getMessage());
        }
        return false;
    }

    /*
     * Checks whether the requester may capture and, if so, records the event and starts data capturing.
     * */


    public synchronized void captureAndPersistData(Context context, String requester, Long capturedTime,
                                                    String networkCategory, NetworkData networkData) {
        Location location = null;
        try {
            // The requester is first rewritten using the network category, and only the rewritten
            // value is used after this.
            String updatedRequester = PassiveManager.getInstance(context).setCaptureCauseInNone(requester, networkCategory);

            SdkLogger.logInfo(tag, "Requester for capturing : " + updatedRequester);
            SdkLogger.logDebug(tag, "Requester for capturing : " + updatedRequester);

            QuadaRenHelper.getInstance(context).getClass();
            // Starts location updates; the returned location may be null, and later steps check
            // for that.
            location = LocationTracker.getInstance(context).startLocationUpdates(context);


            // Screen and WiFi state are saved before the eligibility check, so they are stored
            // even when capture is refused.
            PassiveSdkPreferences.getInstance(context).setScreenState(PassiveManager.getInstance(context).isScreenOn());
            QuadaRenHelper.getInstance(context).getClass();
            PassiveSdkPreferences.getInstance(context).setWifiState(PassiveManager.getInstance(context).isWifiConnected());


            if (getInstance().isEligibleToCapture(context, updatedRequester, networkCategory, capturedTime, location)) {

                // The call-detail row uses the current wall-clock time, not capturedTime.
                CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(), updatedRequester, "Event Call");

                SdkLogger.logInfo(tag, "Service is eligible to capture Passive data");

                if (updatedRequester.equalsIgnoreCase("Screen On capturing"))
                    PassiveSdkPreferences.getInstance(context).setLastCapturedTime(capturedTime);


                if (updatedRequester.equalsIgnoreCase("Notification Event")) {
                    PassiveSdkPreferences.getInstance(context).setNotificationListenerCaptureTime(capturedTime);

                }
                PassiveSdkPreferences.getInstance(context).setPreviousRequester(updatedRequester);

                if ("Airplane Mode".equalsIgnoreCase(updatedRequester) ||
                        "Aeroplane Mode OFF".equalsIgnoreCase(updatedRequester)) {
                    PassiveSdkPreferences.getInstance(context).setPreviousAirplaneModeStatus(updatedRequester);
                }

                // The previous location for the 100 km comparison is updated only on an approved
                // capture that has a location.
                if (location != null) {
                    LatitudeLongitude latitudeLongitude = new LatitudeLongitude(location.getLatitude(), location.getLongitude());
                    PassiveSdkPreferences.getInstance(context).setPreviousLocation100Km(latitudeLongitude);
                }

                PassiveManager.getInstance(context).startBarometer();



                // Sensors are registered and sun times fetched only for screen-on requests when
                // Google Play services is available.
                if (PassiveManager.getInstance(context).isGooglePlayServicesAvailable() && updatedRequester.equalsIgnoreCase("Screen On capturing")) {
                    EnvironmentDetector.getInstance(context).registerAllSensors(updatedRequester);
                    if (location != null)
                        EnvironmentDetector.getInstance(context).fetchSunTimes(location.getLatitude(), location.getLongitude());
                }

                PassiveManager.getInstance(context).reScheduleAlarm(context);

                try {
                    // Has its own try block so that a failure to start the task is logged without
                    // reaching the outer catch, which would stop the sensors.
                    PassiveDataTask passiveDataTask = new PassiveDataTask(context, capturedTime, networkCategory, updatedRequester, location, networkData);
                    passiveDataTask.executeSerially(new Void[0]);
                } catch (Exception e) {
                    SdkLogger.logError(tag, "Exception in executeDataCapturing() : " + e.getMessage());
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "captureAndPersistData() Exception: " + e.getMessage());
            // Any failure before or during approval stops the environment sensors so they are not
            // left registered.
            EnvironmentDetector.getInstance(context).stopSensors();
        }
    }


    public void writeDataIntoFile(Context context, String networkCategory, String requester,
                                   PassiveData passiveData) {

        // A null passiveData is ignored and nothing is written.
        if (passiveData != null) {
            try {
                QuadaRenHelper.getInstance(context).getClass();
                passiveData.writeCsvOnFile(context, requester, networkCategory);


            } catch (Exception e) {
                SdkLogger.logError(tag, "writeDataIntoFile() Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Returns false for "Network Switch Last Parameter" and "RSRP Threshold" and true otherwise. A
     * null requester throws, the catch logs it, and false is returned.
     */
    boolean isRetryMechanismApplicable(String requester) {

        try {

            return !(requester.equals("Network Switch Last Parameter") ||
                    requester.equals("RSRP Threshold"));

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in isRetryMechanismApplicable() : " + e.getMessage());
        }

        return false;
    }


    /**
     * Copies the detected environment, its source and its confidence into passiveData. If this
     * fails, the sensors are stopped.
     */
    public void captureIndoorOutdoorData(final PassiveData passiveData, final Context applicationContext) {
        if (passiveData != null) {
            try {

                String indoorOutdoor = EnvironmentDetector.getInstance(applicationContext).detectEnvironment();
                passiveData.setIndoorOutdoorResult(indoorOutdoor);
                passiveData.setIndoorOutdoorSource(EnvironmentDetector.getInstance(applicationContext).getSource());
                passiveData.setIndoorOutdoorAccuracy(EnvironmentDetector.getInstance(applicationContext).getConfidence());
            } catch (Exception e) {
                SdkLogger.logError(tag, "captureIndoorOutdoorData() Exception : " + e.getLocalizedMessage());
                EnvironmentDetector.getInstance(applicationContext).stopSensors();
            }
        }
    }
}
