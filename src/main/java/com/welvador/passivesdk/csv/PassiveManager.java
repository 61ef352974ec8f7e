/*
 * Decides when passive network data is captured and when it is synced. It also schedules and
 * cancels the repeating capture alarm, starts and stops the monitoring service, and stores profile
 * settings fetched from a server. It appends captured JSON rows to CSV files, and it derives SIM
 * roles, band labels and travelled distances. Most shared state lives in SharedPreferences,
 * reached through PassiveSdkPreferences and several named files, so these methods coordinate by
 * reading and writing the same keys rather than through fields. A screen event goes through
 * capturedDataMethod, then isAbleToCapture, then syncPassiveData, whose daily window comes from a
 * random time of day set by setSyncTimeInPreferences; the profile path runs getProfileFromServer,
 * ProfileFetchTask and setPassiveProfile, whose stored values later steer capture intervals, event
 * filters and sync days. Nearly all methods catch their own exceptions, log them and return a
 * default such as false, null, "-" or 0.
 */
package com.welvador.passivesdk.csv;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.expose.Config;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.holders.LatitudeLongitude;
import com.welvador.passivesdk.holders.profile.NvProfile;
import com.welvador.passivesdk.holders.profile.ProfileConfig;
import com.welvador.passivesdk.holders.profile.ProfileHolder;
import com.welvador.passivesdk.holders.profile.Profiling;
import com.welvador.passivesdk.receiver.AlarmBroadcast;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.endpoints.CommonConstants;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.config.defaults.DefaultClientConfig;
import com.welvador.passivesdk.registration.DeviceRegistrationManager;
import com.welvador.passivesdk.error.SdkWrapperException;
import com.welvador.passivesdk.passivedata.MonitoringStarter;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.profile.ProfileConverter;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.profile.ProfilePreferences;
import com.welvador.passivesdk.detect.EnvironmentDetector;
import com.welvador.passivesdk.location.LocationTracker;
import app.analytics.data.QuadaRenHelper;
import app.speedtest.SpeedTester;
import app.coroutine.CoroutineTask;
import app.feedback.capture.FeedbackCapturer;
import app.crypto.AesStringCipher;
import app.device.TelephonyFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PassiveManager {

    /**
     * Log tag used by most logging calls in this class, including those from the static helpers.
     */
    private static String TAG = "j";
    /**
     * Created lazily by getInstance; many methods call getInstance(context) on themselves instead
     * of using this, so they rely on this field holding the running instance.
     */
    private static PassiveManager instance = null;
    /**
     * Set through setFeedbackSync together with the TelephonyFacade copy; while true,
     * hasRequiredPermissions no longer needs the fine location grant.
     */
    private boolean isFromFeedbackSync = false;
    /**
     * Result of the last startBarometer call, reported by isBarometerStarted; stays false if the
     * availability check threw.
     */
    private boolean barometerStarted = false;
    private Context context = null;
    /**
     * Static and volatile, so every instance shares the last screen-event time that
     * isMultipleEventInSameTime compares against; 0 means no event has been seen yet.
     */
    private static volatile long lastScreenEventTime = 0;
    /**
     * Last distance computed by isLocationMoreThan100Km, in meters.
     */
    private double distanceMeters;

    /**
     * Public, so instances can exist besides the one held by getInstance; the given context is
     * kept and used for every system service and preference lookup of this instance.
     */
    public PassiveManager(Context context) {
        this.context = context;
    }


    /**
     * Decides whether a sync may run now. With the sync-on-Wi-Fi preference off the answer is
     * always true. With it on, a Wi-Fi connection allows the sync at once; otherwise the
     * configured number of days must have passed since the last sync time. Example: 3 days and a
     * last sync of 1,000,000,000 ms gives true only from 1,259,200,000 ms. Any exception leaves
     * the answer false.
     */
    private boolean isSyncAllowed() {
        boolean isTimeIntervalComplete = false;
        try {
            if (PassiveSdkPreferences.getInstance(context).isSyncOnWifi()) {
                if (isWifiConnected()) {
                    isTimeIntervalComplete = true;
                } else {
                    try {
                        int days = PassiveSdkPreferences.getInstance(context).getNumberOfDaysForSync();
                        long lastSyncTime = PassiveSdkPreferences.getInstance(context).getPassiveLastSyncTime();
                        long currentTime = System.currentTimeMillis();
                        // days is multiplied by a long literal, so the product is computed as a
                        // long and does not overflow int for large day counts.
                        if ((currentTime - lastSyncTime) >= (days * 86400000L)) {
                            isTimeIntervalComplete = true;
                        }
                    } catch (Exception e) {
                        SdkLogger.logError(TAG, "Exception in isTimeIntervalCompleteToSync()");
                    }
                }
            } else {
                isTimeIntervalComplete = true;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in syncOnlyWifiCases()");
        }
        return isTimeIntervalComplete;
    }

    /**
     * Builds the request body for the profile fetch. It holds the MCC, MNC and type of the
     * network, the device make, model, OS and app version, the stored device id, the last known
     * location when there is one, and an app type chosen by package. Gson serialises the holder;
     * any exception yields null, and ProfileFetchTask then sends no request.
     */
    static String buildProfileJson(PassiveManager manager, Context context) {
        String profileJson = null;
        try {
            Location location = LocationTracker.getInstance(context).getLastKnownLocation();
            ProfileHolder profileHolder = new ProfileHolder();
            String networkType = new TelephonyFacade(context).getNetworkType();
            // The parameters are looked up for the type read on the previous line, so both values
            // describe the same network type.
            SdkNetworkParamHolder networkParams = new TelephonyFacade(context).getNetworkParams(networkType);
            Gson gson = new Gson();
            profileHolder.setMcc(networkParams.getMcc());
            profileHolder.setMnc(networkParams.getMnc());
            profileHolder.setNetworkType(networkParams.getNetworkType());
            profileHolder.setMake(new TelephonyFacade(context).getDeviceParams().getMake());
            profileHolder.setModel(new TelephonyFacade(context).getDeviceParams().getModel());
            profileHolder.setDeviceId(PassiveSdkPreferences.getInstance(context).getDeviceId(context));
            profileHolder.setOsVersion(new TelephonyFacade(context).getDeviceParams().getOsVersion());
            // Without a known location, latitude and longitude are simply not set on the holder.
            if (location != null) {
                profileHolder.setLatitude(location.getLatitude());
                profileHolder.setLongitude(location.getLongitude());
            }
            // NV packages send a fixed app type string, and all other packages send the APK id
            // from the default client configuration.
            if (getInstance(context).isPackageNameNv(context)) {
                profileHolder.setAppType("RAKUTEN_NVPLAYSTORE");
            } else {
                QuadaRenHelper.getInstance(context);
                profileHolder.setAppType(DefaultClientConfig.getClientConfig().getApkId());
            }
            profileHolder.setAppVersion(new TelephonyFacade(context).getDeviceParams().getAppVersion());
            profileJson = gson.toJson(profileHolder);
            SdkLogger.logDebug(TAG, "Profile Detail to get Profile : " + profileJson);
            SdkLogger.logInfo(TAG, "Details to get Profile from server : " + profileJson);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getJsonForProfiling() : " + e.getMessage());
        }
        return profileJson;
    }

    /**
     * Lazy shared instance. The context given on the first call is the one kept; contexts passed
     * on later calls are ignored.
     */
    public static PassiveManager getInstance(Context context) {
        if (instance == null) {
            instance = new PassiveManager(context);
        }
        return instance;
    }

    // NV builds sync between 9 AM and 7 PM, other builds at any second of the day
    private static int getRandomSecondInDay(Context context) {
        int startSecond;
        int endSecond;
        if (getInstance(context).isPackageNameNv(context)) {
            SdkLogger.logDebug("SyncTme : ", "getRandomMileSecondInDay for NV 9AM to 7PM");
            startSecond = 32400;
            endSecond = 68400;
        } else {
            QuadaRenHelper.getInstance(context);
            startSecond = 0;
            endSecond = 86400;
        }
        // nextInt(n) returns 0 to n-1, so adding 1 to the span makes the end inclusive: NV
        // packages draw 32400 to 68400 and other packages 0 to 86400. The result counts seconds
        // from local midnight, and getSyncTime and checkTimeIn60Min turn it into a clock time.
        return new SecureRandom().nextInt(endSecond - startSecond + 1) + startSecond;
    }

    /**
     * Midnight of the current day in the device's default time zone, in epoch milliseconds, or 0
     * if Calendar throws. getSyncTime and checkTimeIn60Min add the random second of the day to
     * this value.
     */
    private static long getStartOfDayInMillis() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getStartOfDayInMillis() : " + e.getMessage());
            return 0L;
        }
    }

    public boolean clearPassiveData() {

        if (ServerConfigStore.getInstance(context).isSandboxBuild()) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * Prefers PowerManager.isInteractive. The DisplayManager scan runs only when the power service
     * is unavailable, and it starts from false; an exception also leaves the result false.
     */
    public boolean isScreenOn() {
        boolean isScreenOn = false;
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                isScreenOn = powerManager.isInteractive();
                SdkLogger.logDebug(TAG, "isScreenOn, Is Screen state is ON from PowerManager : " + isScreenOn);
            } else {
                isScreenOn = getScreenStateUsingDisplayManager(isScreenOn);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: isScreenOn() :" + e.getMessage());
        }
        SdkLogger.logDebug(TAG, "isScreenOn, Is Screen state is ON : " + isScreenOn);
        return isScreenOn;
    }


    /**
     * Treats the build as staging when the effective base URL contains a fixed staging host
     * fragment. A URL saved in ServerConfigStore takes precedence, an empty one falls back to the
     * default endpoint, and if both are empty the answer is false.
     */
    public boolean isStagingEnvironment() {
        boolean isStgEnv = false;
        String configUrl = ServerConfigStore.getInstance(context).getBaseUrl();
        if (TextUtils.isEmpty(configUrl)) {
            configUrl = ServerEndpoints.getBaseUrl();
        }
        if (!TextUtils.isEmpty(configUrl)) {
            if (configUrl.contains("staging-portal.example")) {
                isStgEnv = true;
            }
        }

        return isStgEnv;
    }

    /**
     * Wraps the Wi-Fi check of TelephonyFacade so that any exception reads as not connected.
     */
    public boolean isWifiConnected() {
        boolean isWifiConnect = false;
        try {
            isWifiConnect = new TelephonyFacade(context).isConnectedToWifi();
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isWifiConnected() :" + e.getMessage());
        }
        return isWifiConnect;
    }


    /**
     * Resets the charger preference to the placeholder "-" with KEY_STATUS true; encryptDeviceId
     * also calls this after repeated decode failures.
     */
    public void setDefaultChargerStatus() {
        SdkLogger.logDebug(TAG, "setDefaultPassivePreferences: Setting default preference for Charger connection status");
        setChargerConnectedStatus("-", true);
    }


    /**
     * Compares the SIM's country ISO code with the current network's, trimmed and ignoring case,
     * and stores whether they differ as the sync-on-Wi-Fi-when-roaming flag. Example: "jp" against
     * "us" stores true, while "JP " against "jp" stores false. If either code is empty, for
     * instance with no SIM or no network, the stored flag keeps its earlier value.
     */
    public void setInternationalRoamingStatus() {
        try {
            String countryCode = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
            String networkCode = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
            SdkLogger.logDebug(TAG, "setInternationalRoamingStatus: countryCode : " + countryCode);
            SdkLogger.logDebug(TAG, "setInternationalRoamingStatus: networkCode : " + networkCode);
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(networkCode)) {
                if (!countryCode.trim().equalsIgnoreCase(networkCode.trim())) {
                    PassiveSdkPreferences.getInstance(context).setSyncOnWifiWhenInternationalRoaming(true);
                } else {
                    PassiveSdkPreferences.getInstance(context).setSyncOnWifiWhenInternationalRoaming(false);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception setInternationalRoamingStatus()" + e.getMessage());
        }
    }


    /**
     * Turns a random second of the day into a stored last-sync timestamp. A stored random time of
     * 0 counts as unset, and then new draws are taken until checkTimeIn60Min accepts one, so the
     * chosen time is either already past today or more than an hour away. getSyncTime maps it to
     * today or yesterday, and that value becomes the last sync time from which isAbleToSyncFile
     * measures its one-day gap. A freshly drawn value is used only for this call and is not saved
     * here.
     */
    public void setSyncTimeInPreferences() {
        try {
            long passiveRandomSyncTime = PassiveSdkPreferences.getInstance(context).getPassiveRandomSyncTime();

            if (passiveRandomSyncTime == 0) {
                passiveRandomSyncTime = getRandomSyncTime(context);

                // Only a time that falls within the next 60 minutes is rejected, and the loop ends
                // at the first draw outside that hour. A draw of 0 from a failed getRandomSyncTime
                // means midnight, which is already past, so it is accepted.
                while (!checkTimeIn60Min(passiveRandomSyncTime)) {
                    passiveRandomSyncTime = getRandomSyncTime(context);
                }
            }
            long syncTime = getInstance(context).getSyncTime(passiveRandomSyncTime);
            PassiveSdkPreferences.getInstance(context).setPassiveLastSyncTime(syncTime);
            SdkLogger.logDebug(TAG, "Random Time Sync set from upload : " + PassiveSdkPreferences.getInstance(context).getPassiveLastSyncTime());
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: setSyncTimeInPreferences() :" + e.getMessage());
        }
    }

    /**
     * Records whether BarometerSensor reports a barometer as available; isBarometerStarted later
     * returns that value.
     */
    public void startBarometer() {

        try {
            barometerStarted = BarometerSensor.getInstance().isBarometerAvailable(context);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: SdkAppHelper startBaroMeterBluetoothCaptriung() :" + e.getMessage());
        }
    }

    /**
     * Arms monitoring. With the required permissions it refreshes the roaming flag, resets the
     * base URLs, schedules the 15-minute alarm and marks monitoring on. It then starts monitoring
     * only if GlobalService is not running and the roaming status preference is off. If the
     * service already runs, the first pass through that branch re-registers the device when the
     * parent app was upgraded. An exception from the permission check is caught by the outer catch
     * like any other.
     */
    public void startGlobalService() {
        try {


            if (PassiveManager.getInstance(context).hasRequiredPermissions()) {
                PassiveManager.getInstance(context).setInternationalRoamingStatus();
                PassiveManager.getInstance(context).resetBaseUrlsInPreference(context);
                boolean isEligibleToStartService = true;

                synchronized (SdkVersionReader.getInstance(context)) {
                }

                SdkLogger.logInfo(TAG, "Global Service is eligible to Start");
                // The alarm id 78239492 is the same one that stopGlobalService and reScheduleAlarm
                // cancel. scheduleCaptureAlarm leaves an existing alarm in place, so repeated
                // calls do not stack alarms.
                scheduleAlarm(context, 900000L, 78239492);
                // Written before the running check, so checkGlobalServiceStatus will later restart
                // monitoring if it finds the service stopped.
                setPassiveMonitoringPreferences(true);

                // getRunningService returns null when no service of this class and package is
                // running, and that selects the start path.
                if (getRunningService(context, GlobalService.class.getName()) == null) {
                    SdkLogger.logDebug(TAG, "startGlobalService: isEligibleToStartService() : " + isEligibleToStartService);
                    SdkLogger.logDebug(TAG, "startGlobalService: isInternationalRoamingStatus() :" + PassiveSdkPreferences.getInstance(context).isInternationalRoamingStatus());
                    if (!PassiveSdkPreferences.getInstance(context).isInternationalRoamingStatus()) {
                        SdkLogger.logDebug(TAG, "startGlobalService: Service not running starting normal flow");
                        MonitoringStarter.getInstance(context).startMonitoring();
                    }
                } else {

                    // The first-launch flag defaults to true, is read once and is cleared at once
                    // with a synchronous commit. So only the first pass through this branch, until
                    // the settings file is cleared, can trigger the upgrade registration below.
                    boolean isLaunchedFirstTime = false;
                    try {
                        SharedPreferences pfLaunch = context.getSharedPreferences("PassiveSdk_Settings", Context.MODE_PRIVATE);
                        if (pfLaunch.getBoolean("keyIsLaunchedFirstTime", true)) {
                            isLaunchedFirstTime = true;
                            SharedPreferences.Editor editor = pfLaunch.edit();
                            editor.putBoolean("keyIsLaunchedFirstTime", false);
                            editor.commit();
                        }
                    } catch (Exception e) {
                        SdkLogger.logError(TAG, "isLaunchedFirstTime() Exception: " + e.getMessage());
                    }

                    if (isLaunchedFirstTime) {
                        SdkLogger.logInfo(TAG, "GlobalService is already running");
                        SdkLogger.logDebug(TAG, "startGlobalService: GlobalService is running");

                        if (PassiveManager.getInstance(context).isParentAppUpgraded(context)) {
                            DeviceRegistrationManager.getInstance(context).registerDevice2("not from ecare");
                        }
                    }
                }
            } else {
                SdkLogger.logInfo(TAG, "Permissions are not granted");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in startGlobalService() :" + e.getMessage());
        }
    }

    /**
     * Stops GlobalService, cancels the repeating alarm using the same id and receiver class that
     * scheduled it, and marks monitoring off. The preference is written last, so afterwards
     * checkGlobalServiceStatus sees monitoring as off unless a caller sets it back on.
     */
    public void stopGlobalService() {

        try {
            SdkLogger.logInfo(TAG, "Stopping Global service");
            QuadaRenHelper.getInstance(context);
            context.stopService(new Intent(context, GlobalService.class));
            SdkLogger.logInfo(TAG, "SdkAppHelper : Canceling Alarm Broadcast when stopping service");
            cancelBroadcastAlarm(context, 78239492, AlarmBroadcast.class);

            ContextHolder.getInstance(context);
            setPassiveMonitoringPreferences(false);

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: startGlobalService() :" + e.getMessage());
        }
    }

    /**
     * Encrypts the device id with AES/GCM through AesStringCipher and re-encrypts until
     * isDecodable can read the result back. Trace: the first ciphertext is checked; each failed
     * check re-encrypts and adds one to a counter; when the counter reaches 5, the charger
     * preference is reset and null is returned. So five failed checks in a row give null. A null
     * or empty id returns null without any encryption.
     */
    public String encryptDeviceId(Context context, String deviceId) {
        String encryptDeviceId = null;
        if (deviceId != null && !deviceId.isEmpty()) {
            encryptDeviceId = AesStringCipher.encrypt(deviceId, "AES/GCM/NoPadding");
        }
        if (encryptDeviceId != null) {
            int deviceIdDecrepted = 0;
            while (!PassiveManager.getInstance(context).isDecodable(encryptDeviceId)) {
                encryptDeviceId = AesStringCipher.encrypt(deviceId, "AES/GCM/NoPadding");
                deviceIdDecrepted++;
                if (deviceIdDecrepted >= 5) {
                    PassiveManager.getInstance(context).setDefaultChargerStatus();
                    return null;
                }
            }
        }
        return encryptDeviceId;
    }

    /**
     * Watchdog for the monitoring preference. When monitoring is marked on and the service is not
     * running, monitoring is started again. When the service runs but Google Play Services is
     * unavailable, the service is stopped and the preference is set back to on, because
     * stopGlobalService writes it off; without that step, later checks would no longer restart
     * monitoring. With the preference off nothing happens.
     */
    public void checkGlobalServiceStatus() {
        try {
            if (PassiveManager.getInstance(context).isPassiveMonitoringOn()) {
                if (getRunningService(context, GlobalService.class.getName()) == null) {
                    synchronized (SdkVersionReader.getInstance(context)) {
                    }
                    MonitoringStarter.getInstance(context).startMonitoring();
                } else {
                    SdkLogger.logInfo(TAG, "checkGlobalServiceStatus: GlobalService is running");
                    if (!PassiveManager.getInstance(context).isGooglePlayServicesAvailable()) {
                        PassiveManager.getInstance(context).stopGlobalService();
                        setPassiveMonitoringPreferences(true);
                    }
                }
            } else {
                SdkLogger.logDebug(TAG, "checkGlobalServiceStatus: Passive Monitoring is off in Preference");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: checkGlobalServiceStatus() : " + e.getMessage());
        }
    }

    /**
     * True when either the GPS or the network location provider is enabled. A missing location
     * service throws inside the try, which gives false.
     */
    public boolean isGpsEnabled(Context mContext) {
        boolean result = false;
        boolean gpsProvider = false;
        boolean networkProvider = false;

        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            SdkLogger.logDebug(TAG, "isGPSEnabled: gpsProvider : " + gpsProvider + ", networkProvider : " + networkProvider);

            if (gpsProvider || networkProvider) {
                result = true;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isGPSEnabled() : " + e.getMessage());
        }
        return result;
    }

    /**
     * Reads the secure LOCATION_MODE setting, and any value other than off counts as enabled. A
     * missing setting throws SettingNotFoundException, which is caught here and gives false.
     */
    public boolean isLocationEnabled(Context context) {
        try {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: isLocationEnabled() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Matches two fixed package names, the first ignoring case and the second exactly. A null
     * context or an exception gives false.
     */
    public boolean isNvPlayStoreBuild(Context context) {

        boolean isNVPlayStoreBuild = false;

        if (context != null) {
            try {
                String packageName = context.getApplicationContext().getPackageName();

                SdkLogger.logDebug(TAG, "isNVPlayStoreBuild: Package name :" + packageName);

                if ("com.welvador.nvengineer.jp".equalsIgnoreCase(packageName) || "com.welvador.nvengineer.jp.qa".equals(packageName)) {
                    isNVPlayStoreBuild = true;
                }

            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in isNVPlayStoreBuild : " + e.getMessage());
            }
        }
        return isNVPlayStoreBuild;
    }

    /**
     * True for four fixed package names, compared ignoring case. Several methods branch on this to
     * choose server URLs, the sync window and the app type.
     */
    public boolean isPackageNameNv(Context context) {

        boolean isNVPackageName = false;
        if (context != null) {
            try {
                String packageName = context.getApplicationContext().getPackageName();

                SdkLogger.logDebug(TAG, "isPackageNameNV: Package name :" + packageName);

                if (packageName.equalsIgnoreCase("com.welvador.nvengineer_dci")
                        || packageName.equalsIgnoreCase("com.welvador.nvengineer.jp")
                        || packageName.equalsIgnoreCase("com.welvador.nvengineer.jp.qa")
                        || packageName.equalsIgnoreCase("com.welvador.nvengineer.ir")) {
                    isNVPackageName = true;
                }

            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in isPackageNameNV : " + e.getMessage());
            }
        }

        return isNVPackageName;
    }

    /**
     * Reads CHARGER_STATUS from the FirstPassivePreference file, opened with the mode from
     * getPreferenceModeMultiProcess. "-" means the value was never set or was reset by
     * setDefaultChargerStatus, and it is also returned on error.
     */
    public String getChargerConnectedStatus() {
        String isChargerConnected = "-";

        try {
            SharedPreferences pfPassive = context.getApplicationContext().getSharedPreferences("FirstPassivePreference",
                    (PassiveManager.getInstance(context).getPreferenceModeMultiProcess()));
            isChargerConnected = pfPassive.getString("CHARGER_STATUS", "-");
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getChargerConnectedStatus() :" + e.getMessage());
        }

        return isChargerConnected;
    }

    /**
     * Compares the installed app version code with the one stored by PassiveSdkPreferences. A
     * stored 0, meaning none recorded yet, counts as upgraded, and so does any higher installed
     * code, for example stored 40 and installed 41. An equal or lower installed code, or an
     * exception, gives false.
     */
    public boolean isParentAppUpgraded(Context context) {
        try {
            int version = new TelephonyFacade(context).getAppVersionCode(context);
            int passiveVersion = PassiveSdkPreferences.getInstance(context).getAppVersionCode(context);
            return (passiveVersion == 0 || version > passiveVersion);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isParentAppUpgraded : " + e.getMessage());
            return false;
        }
    }

    /**
     * Defaults to true, so a fresh install or a read error counts as monitoring on;
     * setPassiveMonitoringPreferences writes the same key.
     */
    public boolean isPassiveMonitoringOn() {
        boolean isOn = true;
        try {
            SharedPreferences pfSettings = context.getSharedPreferences("PassiveSdk_Settings", PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            isOn = pfSettings.getBoolean("passive_monitoring_status", true);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getPassiveMonitoringPreferences() :" + e.getMessage());
        }

        return isOn;
    }

    /**
     * Falls back to MODE_PRIVATE if the facade throws. The preference reads and writes that pass
     * this mode open their files with the same setting.
     */
    public int getPreferenceModeMultiProcess() {
        int mode = Context.MODE_PRIVATE;
        try {
            mode = new TelephonyFacade(context).getPreferenceModeMultiProcess(this.context);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getPreferenceModeMultiProcess() : " + e.getMessage());
        }
        return mode;
    }

    /**
     * Needs an active network first, then defers to isSyncAllowed for the Wi-Fi-only and day-count
     * rules; with no network the answer is false and those preferences are not read.
     */
    public boolean performSyncOnlyWifiEnableCase() {
        boolean isTimeIntervalComplete = false;
        try {
            if (new TelephonyFacade(context).isNetworkConnected()) {
                isTimeIntervalComplete = isSyncAllowed();
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in performSyncOnlyWifiEnableCase()");
        }
        return isTimeIntervalComplete;
    }

    public boolean isAirplaneModeOn() {
        boolean isAirplaneModeOn = false;
        try {
            // AIRPLANE_MODE_ON defaults to 0 when it is absent, so a missing value reads as off.
            isAirplaneModeOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: isAirplaneModeOn() :" + e.getMessage());
        }
        return isAirplaneModeOn;
    }


    public boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public boolean isAndroid7OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public boolean isBelowAndroid7() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public boolean isBarometerStarted() {
        return barometerStarted;
    }

    /**
     * Rooted when the build carries test keys or an su binary sits in one of the usual places.
     */
    public boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new java.io.File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The passive profile's signal-level KPI switch; on until a profile says otherwise. */
    public boolean isSignalLevelCaptureEnabled() {
        Passive passive = ProfilePreferences.getInstance(context).getPassiveProfile();
        return passive == null || passive.isSignalLevelEnabled();
    }

    /** The passive profile's network-subtype KPI switch; on until a profile says otherwise. */
    public boolean isNetworkTypeFromHolderEnabled() {
        Passive passive = ProfilePreferences.getInstance(context).getPassiveProfile();
        return passive == null || passive.isNetworkSubtypeEnabled();
    }

    /**
     * Limits connect and disconnect captures to one per hour. A stored time of 0 always passes;
     * otherwise the check passes once the current time reaches the stored time plus 3,600,000 ms.
     * Example: a stored 1,000,000 blocks until 4,600,000. An exception leaves the answer false.
     */
    public boolean isConnectDisconnectIntervalCompleted() {
        boolean isTimeIntervalComplete = false;
        try {
            Long lastCallTime = PassiveSdkPreferences.getInstance(context).getLastConnectDisconnectCapturedTime();

            Long currentTime = System.currentTimeMillis();
            Long lastCapturedTimeWithOneHour = (lastCallTime + 3600000L);

            SdkLogger.logDebug(TAG, "isConnectDisconnectIntervalCompleted: isConnectDisconnectIntervalCompleted() lastCallTime: " + lastCallTime);
            SdkLogger.logDebug(TAG, "isConnectDisconnectIntervalCompleted: isConnectDisconnectIntervalCompleted() currentTime: " + currentTime);
            SdkLogger.logDebug(TAG, "isConnectDisconnectIntervalCompleted: isConnectDisconnectIntervalCompleted() lastCapturedTimeWithOneHour: " + lastCapturedTimeWithOneHour);

            // lastCallTime is a boxed Long compared with an int literal, so Java unboxes it and
            // compares values.
            if ((lastCallTime != 0) && (lastCapturedTimeWithOneHour > currentTime)) {
                isTimeIntervalComplete = false;
            } else {
                isTimeIntervalComplete = true;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isConnectDisconnectIntervalCompleted() : " + e.getMessage());
        }
        return isTimeIntervalComplete;
    }

    public boolean isFromFeedbackSyncSet() {
        return isFromFeedbackSync;
    }

    /**
     * Only ConnectionResult.SUCCESS counts; any other status code from Play Services, or an
     * exception, gives false.
     */
    public boolean isGooglePlayServicesAvailable() {
        try {
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if (errorCode == ConnectionResult.SUCCESS) {
                return true;
            } else {
                SdkLogger.logDebug(TAG, "isGooglePlayServicesAvailable, Google Play Services is not Available");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isGooglePlayServicesAvailable() : " + e.getMessage());
        }
        return false;
    }

    /**
     * With Play Services the API level must be above LOLLIPOP (21), so 22 or higher; without Play
     * Services, KITKAT (19) or higher is enough. An exception gives false.
     */
    public boolean isAndroidVersionSupported() {
        try {
            boolean supported;
            if (PassiveManager.getInstance(context).isGooglePlayServicesAvailable()) {
                supported = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP;
            } else {
                supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            }
            return supported;

        } catch (Exception e) {
            SdkLogger.logError(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Checks the grants through PackageManager for this package. Passing needs READ_PHONE_STATE,
     * API level 21 or higher, and either ACCESS_FINE_LOCATION or the feedback-sync flag. Any
     * exception is rethrown as SdkWrapperException built from the caught exception's cause, so
     * callers must handle it; startGlobalService does so in its outer catch.
     */
    public boolean hasRequiredPermissions() throws SdkWrapperException {
        try {
            PackageManager packageManager = context.getPackageManager();
            int permissionFine = packageManager.checkPermission("android.permission.ACCESS_FINE_LOCATION", context.getPackageName());
            packageManager.checkPermission("android.permission.ACCESS_COARSE_LOCATION", context.getPackageName());
            int permissionPhoneState = packageManager.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
            PassiveManager.getInstance(context);
            boolean isAndroidVersionSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            if ((permissionFine == PackageManager.PERMISSION_GRANTED || isFromFeedbackSync) && permissionPhoneState == PackageManager.PERMISSION_GRANTED && isAndroidVersionSupported) {
                return true;
            }
        } catch (Exception e) {
            throw new SdkWrapperException(e.getCause());
        }
        return false;
    }

    /**
     * Scans the running services for one whose class name equals className and whose package is
     * this app's, and returns its ComponentName, or null. Since Android O, getRunningServices
     * lists only the caller's own services, which matches what the package check asks for anyway.
     */
    public static ComponentName getRunningService(Context context, String className) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (className.equals(service.service.getClassName()) && context.getPackageName().equals(service.service.getPackageName())) {
                    return service.service;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: isServiceRunning() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Rejects null, blank text and the literal word null in any case. The value is trimmed for
     * both checks, so " NULL " is invalid while " a " is valid.
     */
    public boolean isValidString(String data) {
        return data != null && !"null".equalsIgnoreCase(data.trim()) && !data.trim().isEmpty();
    }

    /**
     * Checks the same four package names with the opposite result, but it is not an exact
     * complement: with a null context or an exception, both this method and isPackageNameNv return
     * false.
     */
    public boolean isPackageNameNotNv(Context context) {

        boolean isPackageNameNotNV = false;

        if (context != null) {
            try {
                String packageName = context.getApplicationContext().getPackageName();

                SdkLogger.logDebug(TAG, "isPackageNameNotNV: Package name :" + packageName);

                if (!packageName.equalsIgnoreCase("com.welvador.nvengineer_dci")
                        && !packageName.equalsIgnoreCase("com.welvador.nvengineer.jp")
                        && !packageName.equalsIgnoreCase("com.welvador.nvengineer.jp.qa")
                        && !packageName.equalsIgnoreCase("com.welvador.nvengineer.ir")) {
                    isPackageNameNotNV = true;
                }

            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in isPackageNameNotNV : " + e.getMessage());
            }
        }

        return isPackageNameNotNV;
    }

    /**
     * Cancels first because scheduleCaptureAlarm skips when a pending intent for the id already
     * exists. Removing it lets a new 15-minute alarm be set, with its first trigger 15 minutes
     * from now.
     */
    public void reScheduleAlarm(Context mContext) {
        SdkLogger.logInfo(TAG, "SdkAppHelper : Canceling Alarm Broadcast before re-scheduling it");
        SdkLogger.logDebug(TAG, "reScheduleAlarm(), SdkAppHelper : Canceling Alarm Broadcast before re-scheduling it");
        cancelBroadcastAlarm(mContext, 78239492, AlarmBroadcast.class);
        QuadaRenHelper.getInstance(mContext);
        scheduleAlarm(mContext, 15 * 60 * 1000, 78239492);
    }

    /**
     * Runs a data sync when isAbleToSyncFile allows it. With the profile on, the upload goes
     * through GlobalService, either at once or, when the stored Wi-Fi-only flag is set, only while
     * Wi-Fi is connected. With the profile off, a new sync time is stored, the server
     * configuration API is called with the SyncPassiveData requester, and the passive-off row flag
     * is cleared.
     */
    public void syncPassiveData(Long currentTimeInMillis) {
        try {
            boolean isAbleToSync = isAbleToSyncFile(currentTimeInMillis);
            if (isAbleToSync) {
                SdkLogger.logInfo(TAG, "Going to sync data file");
                PassiveManager.getInstance(context).resetBaseUrlsInPreference(context);
                if (PassiveSdkPreferences.getInstance(context).isProfileOnOff()) {
                    SharedPreferences passiveSetting = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings",
                            PassiveManager.getInstance(context).getPreferenceModeMultiProcess());

                    // This flag is read straight from the PassiveSdk_Settings file under its own
                    // key; it defaults to false, meaning a sync may use any network.
                    boolean isSyncOnWifiPassiveData = passiveSetting.getBoolean("store_passive_setting_data_sync_on_wifi", false);
                    boolean isWifiConnected = new TelephonyFacade(context).isConnectedToWifi();
                    if (!isSyncOnWifiPassiveData) {
                        GlobalService.syncPassiveData(context);
                    } else {
                        SdkLogger.logDebug(TAG, "Is wifi connected : " + isWifiConnected);
                        if (isWifiConnected) {
                            GlobalService.syncPassiveData(context);
                        }
                    }
                } else {
                    SdkLogger.logInfo(TAG, "Not able to sync data file due to profile off");
                    // Storing a new sync time moves the last-sync timestamp, so isAbleToSyncFile
                    // allows the next attempt only a day after that time.
                    getInstance(context).setSyncTimeInPreferences();

                    SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(false, "SyncPassiveData");
                    PassiveSdkPreferences.getInstance(context).setIsPassiveOffRowCaptured(false);
                }

            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: syncPassiveData() :" + e.getMessage());
        }
    }

    /**
     * Returns the extra info string of the active network, or null when there is no active network
     * or on error.
     */
    public String getApnFromExtraInfo() {

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            if (activeNetwork != null) {
                SdkLogger.logDebug(TAG, "getApnFromExtraInfo, Get Extra Info for capturing data : " + activeNetwork.getExtraInfo());
                return activeNetwork.getExtraInfo();
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getApnFromExtraInfo() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Always clears the cached server configuration JSON. Both stored base URLs, for the true and
     * the false flag, are cleared only when no app version code has been stored yet (0) and the
     * package is not NV.
     */
    public void resetBaseUrlsInPreference(Context context) {
        try {
            SdkServerConfigurationHelper.getInstance(context).setServerConfigJson(null);
            int appVersion = PassiveSdkPreferences.getInstance(context).getAppVersionCode(context);
            if ((appVersion == 0) && PassiveManager.getInstance(context).isPackageNameNotNv(context)) {
                QuadaRenHelper.getInstance(context);
                SdkLogger.logDebug(TAG, "reSetBaseUrlsInPreference, Resetting base urls in preference");
                SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl(null, true);
                SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl(null, false);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in reSetBaseUrlsInPreference : " + e.getMessage());
        }
    }

    /**
     * Non-NV packages use the built-in base URL from ServerEndpoints; NV packages use the primary
     * URL stored by the server configuration helper.
     */
    public String getServerUrl() {
        String serverUrl = null;
        if (!PassiveManager.getInstance(context).isPackageNameNv(context)) {
            QuadaRenHelper.getInstance(context);
            serverUrl = ServerEndpoints.getBaseUrl();
        } else {
            serverUrl = SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl();
        }
        return serverUrl;
    }

    /**
     * Removes the calling SIM key from its own private preference file; apply writes the change
     * asynchronously.
     */
    public void clearCallingSimPreference() {
        try {
            SharedPreferences simPreference = context.getSharedPreferences("sim_networktype_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor simEditor = simPreference.edit();
            simEditor.remove("key_calling_sim");
            simEditor.apply();
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: clearCallingSimPreference() :" + e.getMessage());
        }
    }

    /**
     * Counterpart of getServerUrl: the upload base URL for non-NV packages, and the secondary
     * configured URL for NV packages.
     */
    public String getAlternateServerUrl() {
        String serverUrl = null;
        if (!PassiveManager.getInstance(context).isPackageNameNv(context)) {
            QuadaRenHelper.getInstance(context);
            serverUrl = ServerEndpoints.getBaseUrlUpload();
        } else {
            serverUrl = SdkServerConfigurationHelper.getInstance(context).getServerSecondaryBaseUrl();
        }
        return serverUrl;
    }

    /**
     * KEY_STATUS defaults to true when it is unset, but a read error returns false, unlike most
     * getters here, which keep their default on error.
     */
    public Boolean getKeyStatus() {
        Boolean isKeyStatus = true;
        try {
            SharedPreferences pfPassiveKey = context.getApplicationContext().getSharedPreferences("FirstPassivePreference",
                    PassiveManager.getInstance(context).getPreferenceModeMultiProcess());

            isKeyStatus = pfPassiveKey.getBoolean("KEY_STATUS", true);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getKeyForChargerStatus() :" + e.getMessage());
            isKeyStatus = Boolean.FALSE;
        }
        return isKeyStatus;
    }

    /**
     * Passes the context to the three logging sinks in turn; if one throws, the ones after it are
     * skipped and the error is logged.
     */
    public void setContextInLogging(Context context) {
        try {
            SdkLogger.setContext(context);
            SdkActiveLogging.setContext(context);
            new TelephonyFacade(context).setContextInLogging(context);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setContextInLogging : " + e.getMessage());
        }
    }

    /**
     * True only when the string decrypts with AES/GCM to a non-empty value. Null input, a
     * decryption exception or an empty result all give false. encryptDeviceId uses this to reject
     * ciphertexts that do not decrypt back.
     */
    public boolean isDecodable(String encodedString) {
        String decodedString = null;
        boolean result = false;
        SdkLogger.logDebug(TAG, "isDecodable() encodedString: " + encodedString);

        try {

            if (encodedString != null) {
                decodedString = AesStringCipher.decrypt(encodedString, "AES/GCM/NoPadding");
                SdkLogger.logDebug(TAG, "isDecodable() decodedString: " + decodedString);
            }

            if (decodedString != null && decodedString.length() > 0) {
                result = true;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: isDecodable() :" + e.getMessage());
        }
        return result;
    }

    /**
     * Fills in the device id on stored passive rows that have none. Each row with a null id is
     * updated in the passive_data table by its record id, and rows that already carry an id are
     * left as they are.
     */
    public void updatePassiveDataDeviceId(String deviceId) {
        try {

            List<PassiveData> passiveDataList = PassiveDataDbHelper.getInstance(context).getPassiveDataList();
            for (PassiveData passiveData : passiveDataList) {
                String storedDeviceId = passiveData.getDeviceId();
                if (storedDeviceId == null) {
                    passiveData.setDeviceId(deviceId);
                    PassiveDataDbHelper dbHelper = PassiveDataDbHelper.getInstance(context);
                    // The record id becomes the single argument bound to id=?.
                    Long recordId = (long) passiveData.getRecordId();
                    ContentValues values = new ContentValues();
                    if (deviceId != null) {
                        values.put("device_id", deviceId);
                    }
                    dbHelper.updateRow("passive_data", values, "id=?", new String[]{"" + recordId});
                }
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: SdkAppHelper updatePassiveData() :" + e.getMessage());
        }
    }

    /**
     * Stores the settings from a profile JSON produced by ProfileFetchTask. The on/off state and
     * the profile id, in preferences and in the device info table, are written whether or not the
     * profile is enabled; the other fields are copied only for an enabled profile. A null result
     * does nothing, and any parse or access error is logged and stops the remaining writes.
     */
    public void setPassiveProfile(String result) {
        SdkLogger.logDebug(TAG, "setPassiveProfile: ProfileDetail result : " + result);
        if (result != null) {

            try {

                Profiling profiling = (Profiling) new Gson().fromJson(result, Profiling.class);

                // Gson returns null for empty input, so a blank result becomes an empty Profiling
                // here.
                if (profiling == null) {
                    profiling = new Profiling();
                }

                // Written first, so the on/off state is stored even if a later step throws.
                setProfileOnOff(profiling);

                PassiveSdkPreferences.getInstance(context).setProfileId(String.valueOf(profiling.getProfileDetail().getProfileId()));
                DeviceInfoDao.getInstance(context).updateDeviceInfo(null, String.valueOf(profiling.getProfileDetail().getProfileId()), null);


                if (profiling.getProfileDetail().isProfileEnabled()) {
                    // Operator and network type are kept only when they hold real values, so a
                    // missing field or the text null does not overwrite the earlier value.
                    if (PassiveManager.getInstance(context).isValidString(profiling.getProfileDetail().getOperator())) {
                        PassiveSdkPreferences.getInstance(context).setProfileOperator(profiling.getProfileDetail().getOperator());
                    }

                    if (PassiveManager.getInstance(context).isValidString(profiling.getProfileDetail().getNetworkType())) {
                        PassiveSdkPreferences.getInstance(context).setProfileNetworkType(profiling.getProfileDetail().getNetworkType());
                    }

                    if (profiling.getProfileDetail().getEvents() != null) {
                        String profileEvent = new Gson().toJson((profiling.getProfileDetail().getEvents()));
                        PassiveSdkPreferences.getInstance(context).setProfileEvents(profileEvent);
                    }
                    // With rapid passive enabled, the interval from the profile is ignored, and a
                    // zero interval also keeps the current one. Example: 5 minutes becomes 300,000
                    // ms.
                    if (!PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable()) {
                        Integer passiveInterval = profiling.getProfileDetail().getPassiveInterval();
                        if (passiveInterval != 0) {
                            // profile interval is given in minutes
                            PassiveSdkPreferences.getInstance(context).setPassiveCapturingInterval((passiveInterval * 60000L));
                        }
                    }
                    // Zero means not given, so each signal threshold keeps its earlier value when
                    // the profile sends 0.
                    Integer signalThresholdCount = profiling.getProfileDetail().getSignalThresholdCount();
                    if (signalThresholdCount != 0) {
                        PassiveSdkPreferences.getInstance(context).setSignalThresholdCount(signalThresholdCount);
                    }
                    int signalThreshold = profiling.getProfileDetail().getSignalThreshold();
                    if (signalThreshold != 0) {
                        PassiveSdkPreferences.getInstance(context).setSignalThresholdValue(signalThreshold);
                    }

                    // These four values are written unconditionally, so an enabled profile
                    // replaces the earlier values with whatever the profile detail returns.
                    PassiveSdkPreferences.getInstance(context).setCountryIsoCodeByNv(profiling.getProfileDetail().getCountryIsoCode());

                    PassiveSdkPreferences.getInstance(context).setNumberOfDaysForSync(profiling.getProfileDetail().getSyncDays());
                    PassiveSdkPreferences.getInstance(context).setQuadaRenTimeFromProfile(profiling.getProfileDetail().getQuadaRenTime());
                    PassiveSdkPreferences.getInstance(context).setSingleOperatorOnlyFromProfile(profiling.getProfileDetail().getOperatorOnly());

                    // Set last, so it is reached only when every write above finished without an
                    // exception.
                    PassiveSdkPreferences.getInstance(context).setProfileCallExecutedSuccessfully(true);
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in setPassiveProfile() : " + e.getMessage());
            }
        }
    }

    /**
     * Draws a random second of the day for the package's window and retries once if the first draw
     * throws. If the retry throws too, the result is 0, which callers treat as midnight.
     */
    public static int getRandomSyncTime(Context mContext) {
        int secondInDay = 0;

        try {
            secondInDay = getRandomSecondInDay(mContext);
        } catch (Exception e) {
            try {
                secondInDay = getRandomSecondInDay(mContext);
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception: getRandomMileSecondInDay() : " + ex.getMessage());
            }
        }
        SdkLogger.logDebug(TAG, "Random sync time : " + secondInDay);
        return secondInDay;
    }

    /**
     * Allows a capture once the capture interval has passed since the last capture, with 15
     * seconds taken off the last capture time. Example: interval 300,000 and last capture
     * 1,000,000,000 becomes 999,985,000, so capturing is allowed from 1,000,285,000. A stored time
     * below 15,000, such as 0 before the first capture, is used as is. Exceptions give false.
     */
    public boolean isAbleToCapture(long currentTimeInMillis) {
        boolean result = false;
        try {
            long lastCapturedTime;
            long captureTimeInterval = PassiveSdkPreferences.getInstance(context).getPassiveCapturingInterval();

            lastCapturedTime = PassiveSdkPreferences.getInstance(context).getLastPassiveCaptureTime();

            // 15 seconds of tolerance on the last capture time
            if (lastCapturedTime >= 15000L) {
                lastCapturedTime = lastCapturedTime - 15000L;
            }

            SdkLogger.logDebug(TAG, "isAbleToCapture: last captured time : " + lastCapturedTime + ", Current capturing time : " + currentTimeInMillis);
            if (currentTimeInMillis >= (lastCapturedTime + captureTimeInterval)) {
                result = true;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isAbleToCapture() : " + e.getMessage());
        }

        return result;
    }

    /**
     * Runs the follow-up action for whoever asked for registration or a profile: a passive speed
     * test, a feedback upload, or the parameter-capture timer. The first two names match ignoring
     * case, NOT_FROM_SPEEDTEST matches only exactly, and any other requester does nothing.
     */
    public void performEventWhenDeviceRegistered(String requester) {
        try {
            if ("FROM_SPEEDTEST".equalsIgnoreCase(requester)) {
                SpeedTester.getInstance(context).startPassiveSpeedTest();
            } else if ("FROM_FEEDBACK".equalsIgnoreCase(requester)) {
                FeedbackCapturer.getInstance(context).uploadFeedbackData(context);
            } else if ("NOT_FROM_SPEEDTEST".equals(requester)) {
                QuadaRenHelper.getInstance(context).startTimerToCaptureParameters();
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in performEventWhenDeviceRegistered() : " + e.getMessage());
        }
    }

    /**
     * Writes the monitoring on/off key read by isPassiveMonitoringOn. apply writes to disk
     * asynchronously, but reads through SharedPreferences in this process see the new value at
     * once.
     */
    private void setPassiveMonitoringPreferences(boolean startStopPassive) {
        try {
            SharedPreferences pfSettings = context.getSharedPreferences("PassiveSdk_Settings", PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            SharedPreferences.Editor editor = pfSettings.edit();
            editor.putBoolean("passive_monitoring_status", startStopPassive);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: setPassiveMonitoringPreferences() :" + e.getMessage());
        }
    }

    /**
     * Formats epoch milliseconds as day-month-year with a 24-hour clock and an AM/PM marker, in
     * the default locale and time zone; it returns an empty string on error. scheduleCaptureAlarm
     * and isAlarmAlreadySet compare its output as text, so changing the pattern changes those
     * checks.
     */
    public static String longToDateString(long currentDate) {
        String date = "";
        try {
            Date strDate = new Date(currentDate);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a");
            date = sdf.format(strDate);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in longToString : " + e.getMessage());
        }
        return date;
    }

    /**
     * Classifies the second subscription in the dual-SIM list against the default data and voice
     * subscriptions. If both match, the result is DATA_VOICE_SIM. If both are known and neither
     * matches, it is NOT_DEFINE. Otherwise the one that matches decides. Fewer than two
     * subscriptions, no match, or an error leave DATA_SIM. Example: list [1, 2] with data 2 and
     * voice 1 gives DATA_SIM.
     */
    public String checkDataVoiceSimSecondary() {
        String sim = "DATA_SIM";
        try {
            Integer dataSubId = new TelephonyFacade(context).getDefaultDataSubId();
            Integer voiceSubId = new TelephonyFacade(context).getDefaultVoiceSubId();
            Integer[] subIDArray = new TelephonyFacade(context).getDualSubId();

            if (subIDArray != null && subIDArray.length > 1) {
                int secondarySubId = subIDArray[1];
                // Each Integer is compared with an int, so Java unboxes it and compares values
                // rather than references; the null checks come first because unboxing null would
                // throw.
                if (dataSubId != null && voiceSubId != null && (dataSubId == secondarySubId) && voiceSubId == secondarySubId) {
                    sim = "DATA_VOICE_SIM";
                } else if (dataSubId != null && voiceSubId != null && (dataSubId != secondarySubId) && voiceSubId != secondarySubId) {
                    sim = "NOT_DEFINE";
                } else if (dataSubId != null && (secondarySubId == dataSubId)) {
                    sim = "DATA_SIM";
                } else if (voiceSubId != null && (secondarySubId == voiceSubId)) {
                    sim = "VOICE_SIM";
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception checkDataVoiceSim()" + e.getMessage());
        }
        return sim;
    }

    /**
     * Derives a band label from the cell id. Only ids with at least five decimal digits are used;
     * the remainder modulo 256 is taken, and its first decimal digit decides: 1 or 2 gives "40", 3
     * gives "5", and anything else gives "-". Example: 12300 mod 256 is 12, whose first digit is
     * 1, so "40"; 12345 mod 256 is 57, so "-".
     */
    private String getBandForSf(Integer cellID) {
        String band = "-";

        try {
            // For a negative id the remainder is negative, so its first character is the minus
            // sign; getNumericValue returns -1 for it, and the default case keeps "-".
            if (Integer.toString(cellID).length() >= 5) {
                int tac = cellID % 256;
                char[] temp = Integer.toString(tac).toCharArray();

                int bandIndex = Character.getNumericValue(temp[0]);
                switch (bandIndex) {
                    case 1:
                    case 2:
                        band = "40";
                        break;
                    case 3:
                        band = "5";
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getBandForSF() :" + e.getMessage());
        }
        SdkLogger.logDebug("Band", "getBandForSF : " + band);
        return band;
    }

    /**
     * Turns a second-of-day value into a timestamp: today's midnight plus the seconds, moved back
     * one day if that moment is still ahead. Example: 36,000 seconds is 10:00; at 08:00 the result
     * is 10:00 yesterday, and at 12:00 it is 10:00 today. Either way the result is not later than
     * now, so the one-day gap in isAbleToSyncFile ends at the next 10:00. Returns 0 on error.
     */
    public long getSyncTime(long randomTime) {

        try {
            long currentTimeInMilis = System.currentTimeMillis();
            long randomTimeInMilis = (randomTime * 1000) + getStartOfDayInMillis();
            SdkLogger.logDebug(TAG, "getSyncTime: totalTime :" + randomTimeInMilis + " getStartOfDayInMillis" + getStartOfDayInMillis());

            if (randomTimeInMilis > currentTimeInMilis) {
                randomTimeInMilis = randomTimeInMilis - 86400000L;
                SdkLogger.logDebug(TAG, "Random Time Sync alloted : " + randomTimeInMilis);
            } else {
                SdkLogger.logDebug(TAG, "Random Time Sync alloted : " + randomTimeInMilis);
            }
            return randomTimeInMilis;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getSyncTime() :" + e.getMessage());
        }
        return 0;
    }

    /**
     * Supported only on an LTE or 5G network whose MCC is one of two values in CommonConstants and
     * whose MNC is one of three values there. Any other category, a null category or missing
     * network parameters give false. Exceptions are not caught here.
     */
    public boolean isNvBandSupported() {
        int mcc = 0;
        int mnc = 0;
        boolean isBandSupported = false;
        boolean isPhoneDualSim = new TelephonyFacade(context).isPhoneDualSim();
        String networkCategory = new TelephonyFacade(context).getNetworkCategory(isPhoneDualSim);
        if (networkCategory != null) {
            if (networkCategory.equalsIgnoreCase("LTE") || "5G".equalsIgnoreCase(networkCategory)) {
                SdkNetworkParamHolder sdkNetworkParamHolder = new TelephonyFacade(context).getNetworkParams(networkCategory);
                if (sdkNetworkParamHolder != null) {
                    mcc = sdkNetworkParamHolder.getMcc();
                    mnc = sdkNetworkParamHolder.getMnc();

                    if (mcc == CommonConstants.BAND_MCC_PRIMARY || mcc == CommonConstants.BAND_MCC_SECONDARY) {
                        if (mnc == CommonConstants.BAND_MNC_FIRST || mnc == CommonConstants.BAND_MNC_SECOND || mnc == CommonConstants.BAND_MNC_THIRD) {
                            isBandSupported = true;
                        }
                    }
                }
            }
        }
        return isBandSupported;
    }

    /**
     * Same classification as checkDataVoiceSimSecondary, but for the first subscription in the
     * list, so one subscription is enough. Example: list [1, 2] with data 1 and voice 1 gives
     * DATA_VOICE_SIM; data 2 and voice 2 gives NOT_DEFINE.
     */
    public String checkDataVoiceSim() {
        String result = "DATA_SIM";

        try {
            Integer dataSubId = new TelephonyFacade(context).getDefaultDataSubId();
            Integer voiceSubId = new TelephonyFacade(context).getDefaultVoiceSubId();
            Integer[] subIDArray = new TelephonyFacade(context).getDualSubId();

            if (subIDArray != null && subIDArray.length > 0) {
                int primarySubId = subIDArray[0];
                if (dataSubId != null && voiceSubId != null && (dataSubId == primarySubId) && voiceSubId == primarySubId) {
                    result = "DATA_VOICE_SIM";
                } else if (dataSubId != null && voiceSubId != null && (dataSubId != primarySubId) && voiceSubId != primarySubId) {
                    result = "NOT_DEFINE";
                } else if (dataSubId != null && (primarySubId == dataSubId)) {
                    result = "DATA_SIM";
                } else if (voiceSubId != null && (primarySubId == voiceSubId)) {
                    result = "VOICE_SIM";
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in checkDataVoiceSim : " + e.getMessage());
        }
        return result;
    }

    /**
     * Decides whether to fetch the profile and, if so, starts ProfileFetchTask. The profile id
     * comes from preferences, or from the device info table when preferences hold none. A fetch is
     * due when server configuration is on and its timestamp is 0 or at least a day old, when the
     * requester is SyncPassiveData, or when no profile id exists. A due fetch also needs a network
     * and a stored device id; if either is missing, nothing else runs for that requester.
     */
    public void getProfileFromServer(String requester) {
        try {
            String profileId = PassiveSdkPreferences.getInstance(context).getProfileId();
            if (profileId == null) {
                profileId = DeviceInfoDao.getInstance(context).getProfileId();
            }
            boolean isProfileExecuted = false;
            long timeStamp_sync = SdkServerConfigurationHelper.getInstance(context).getServerConfigTimeStamp();
            // with server configuration, the profile is fetched again once a day
            if (SdkServerConfigurationHelper.getInstance(context).isServerConfiguration(context)) {
                // ProfileFetchTask sets this timestamp to the last sync time, so the day is
                // counted from that moment rather than from the fetch. Example: a timestamp of
                // 1,000,000,000 makes the fetch due from 1,086,400,000.
                isProfileExecuted = (timeStamp_sync == 0) || (System.currentTimeMillis() - timeStamp_sync) >= 86400000L;
            } else {
                QuadaRenHelper.getInstance(context);
            }

            if (isProfileExecuted || "SyncPassiveData".equalsIgnoreCase(requester) || profileId == null) {
                if (new TelephonyFacade(context).isNetworkConnected()) {
                    if (PassiveSdkPreferences.getInstance(context).getDeviceId(context) != null) {
                        // Runs with an empty argument array; the task's onPostExecute applies the
                        // result and then calls performEventWhenDeviceRegistered for the
                        // requester.
                        new ProfileFetchTask(context, requester).executeSerially(new String[0]);
                    } else {
                        SdkLogger.logDebug(TAG, "getProfileFromServer: deviceId is not available, so profile call will not sync");
                    }
                } else {
                    SdkLogger.logInfo(TAG, "getProfileFromServer: Network is not available");
                }
            } else {
                if ("NOT_FROM_SPEEDTEST".equals(requester)) {
                    QuadaRenHelper.getInstance(context).startTimerToCaptureParameters();
                }
                // Without a fetch, onPostExecute never runs. A call's capture timer starts above;
                // any other requester's event runs here only after an app upgrade.
                if (PassiveManager.getInstance(context).isParentAppUpgraded(context)) {
                    PassiveManager.getInstance(context).performEventWhenDeviceRegistered(requester);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getProfileFromServer() : " + e.getMessage());
        }
    }

    /**
     * Sets the repeating capture alarm only after the parent app has started the service manually,
     * and only on API 23 or higher, so older devices get no alarm from here. If isAlarmAlreadySet
     * reports a live pending intent with a recorded trigger time, nothing changes, so delayTime
     * affects only the first trigger of a newly set alarm.
     */
    public void scheduleCaptureAlarm(Context context, long delayTime, int alarmId) {

        try {

            if (PassiveSdkPreferences.getInstance(context).isServiceStartedManually2()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable();
                    Intent serviceIntent = new Intent(context, AlarmBroadcast.class);
                    boolean isPendingIntentNull = isAlarmAlreadySet(alarmId, serviceIntent, false);
                    if (!isPendingIntentNull) {
                        SdkLogger.logInfo(TAG, "Going to set Alarm for capturing");
                        SdkLogger.logDebug(TAG, "scheduleAlarm(), Going to set Alarm for capturing");
                        long triggerTime = System.currentTimeMillis() + delayTime;
                        String triggerTimeString = PassiveManager.longToDateString(triggerTime);

                        // When the formatted trigger time equals this fixed string, the trigger
                        // time is computed again from the current clock and the same delay.
                        if ("01-01-1970 05:30:00 am".equalsIgnoreCase(triggerTimeString)) {
                            triggerTime = System.currentTimeMillis() + delayTime;
                        }

                        PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable();
                        setTaskAlarm(triggerTime, serviceIntent, alarmId);
                    }
                }
            } else {
                SdkLogger.logInfo(TAG, "Service starter event not received form parent application yet");
                SdkLogger.logDebug(TAG, "scheduleAlarm(), Service starter event not received form parent application yet");
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in scheduleCaptureAlarm : " + e.getMessage());
        }
    }

    /**
     * Appends one JSON line to the sync CSV file in the given folder, creating the folder and the
     * file when needed. On first use the file is named from the prefix, the current milliseconds
     * and .csv, and that name is saved in preferences, so later calls append to the same file
     * until the preference is cleared. Returns null if any step here throws; write errors inside
     * writeFileForSynchronise are only logged, and the file is still returned.
     */
    public static File writePassiveDataToFileForSynchronise(Context mContext, String fileName, String json, File passiveDataFolderSynchronise) throws IOException {
        File passiveDataFileForSynchronise;
        try {
            if (!passiveDataFolderSynchronise.exists()) {
                passiveDataFolderSynchronise.mkdirs();
            }
            if (PassiveSdkPreferences.getInstance(mContext).getPassiveDataFileSynchronise() == null) {
                String passiveDataFileName = fileName + System.currentTimeMillis() + ".csv";
                passiveDataFileForSynchronise = new File(passiveDataFolderSynchronise, passiveDataFileName);
                PassiveSdkPreferences.getInstance(mContext).setPassiveDataFileSynchronise(passiveDataFileForSynchronise.getName());
            } else {
                passiveDataFileForSynchronise = new File(passiveDataFolderSynchronise, PassiveSdkPreferences.getInstance(mContext).getPassiveDataFileSynchronise());
            }
            if (!passiveDataFileForSynchronise.exists()) {
                boolean isComplete = passiveDataFileForSynchronise.createNewFile();
                SdkLogger.logDebug(TAG, "writePassiveDataToFileForSynchronise, New file is created : " + isComplete);
            }

            passiveDataFileForSynchronise = writeFileForSynchronise(json, passiveDataFileForSynchronise);

            return passiveDataFileForSynchronise;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: SdkAppHelper writePassiveDataToFile() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Opens the file in append mode and writes the text plus a newline in the default charset;
     * try-with-resources closes the writer and the stream even when the write fails.
     */
    private static File writeFileForSynchronise(String json, File passiveDataFileForSynchronise) {

        try (FileOutputStream passiveDataFileOutputStream = new FileOutputStream(passiveDataFileForSynchronise, true);
             OutputStreamWriter passiveDataOutputStreamWriter = new OutputStreamWriter(passiveDataFileOutputStream)) {
            passiveDataOutputStreamWriter.write(json + "\n");

        } catch (IOException e1) {
            SdkLogger.logError(TAG, "IOException: SdkAppHelper writeFileForSynchronise() Stream :" + e1.getMessage());
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: SdkAppHelper writeFileForSynchronise() Stream :" + e.getMessage());
        }
        return passiveDataFileForSynchronise;
    }

    /**
     * For non-NV packages only: asks TelephonyFacade whether the device combination changed for
     * the Android-id-based device id, clears the stored device id if it did, and then always
     * requests registration. The id is cleared before registerDevice2 runs.
     */
    public void checkDeviceRegistration(Context mContext){
        try {
            if (PassiveManager.getInstance(mContext).isPackageNameNotNv(mContext)) {
                String deviceId = SdkServerConfigurationHelper.getInstance(mContext).getDeviceIdFromAndroidId();
                boolean isCombinationChanged = new TelephonyFacade(mContext).isCurrentDeviceCombinationChanged2(deviceId, false);
                if (isCombinationChanged) {
                    SdkLogger.logDebug(TAG, "checkDeviceRegistration, Current combination changed, removing Device ID from Preference");
                    PassiveSdkPreferences.getInstance(mContext).setDeviceId2(mContext, null);
                }
                DeviceRegistrationManager.getInstance(mContext).registerDevice2("not from ecare");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in checkDeviceRegistration : " + e.getMessage());
        }
    }

    /**
     * Updates the facade and this instance together; the field here relaxes the fine location
     * requirement in hasRequiredPermissions.
     */
    public void setFeedbackSync(boolean isFromFeedbackSync) {
        new TelephonyFacade(context).setFromFeedbackSync(isFromFeedbackSync);
        this.isFromFeedbackSync = isFromFeedbackSync;
    }

    // haversine of an angle in radians
    static double hav(double theta) {
        double result = 0.0;
        try {
            // Example: a theta of 0.017453, one degree, gives sin(0.0087266) squared, about
            // 7.6152e-5.
            double s = Math.sin(theta / 2);
            result = s * s;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: hav() :" + e.getMessage());
        }

        return result;
    }

    /**
     * Haversine formula for the central angle between two points given in radians: hav(dlat) +
     * cos(lat1)·cos(lat2)·hav(dlng), inverted by arcHav. Example: two points on the equator one
     * degree of longitude apart give 7.6152e-5 and an angle of 0.017453 radians, which
     * computeDistanceBetween turns into about 111,195 m.
     */
    private double distanceRadians(double lat1, double lng1, double lat2, double lng2) {
        double result = 0.0;
        try {
            double arcHav = hav(lat1 - lat2) + hav(lng1 - lng2) * Math.cos(lat1) * Math.cos(lat2);
            double val = arcHav(arcHav);
            result = val;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: distanceRadians() :" + e.getMessage());
        }
        return result;
    }

    /**
     * Converts both points from degrees to radians before calling distanceRadians; the result is
     * the central angle in radians, or 0 on error.
     */
    private double computeAngleBetween(LatitudeLongitude from, LatitudeLongitude to) {
        double angle = 0.0;
        try {
            double distanceRadians = distanceRadians(Math.toRadians(from.getLatitude()), Math.toRadians(from.getLongitude()), Math.toRadians(to.getLatitude()),
                    Math.toRadians(to.getLongitude()));
            angle = distanceRadians;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: computeAngleBetween() : " + e.getMessage());
        }
        return angle;
    }

    /**
     * Inverse haversine, 2·asin(sqrt(x)). Math.sqrt and Math.asin return NaN instead of throwing
     * for inputs outside their range, so the catch does not see such values.
     */
    private double arcHav(double x) {
        double result = 0.0;
        try {
            result = 2 * Math.asin(Math.sqrt(x));
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in arcHav() : " + e.getMessage());
        }
        return result;
    }

    /**
     * Appends one JSON line to the given file, then trims the file from the top while it is over
     * the size limit in KB. The size is measured before the append; each pass removes
     * linesToDelete of the oldest lines and measures again. Example: with a limit of 1024 and a
     * file of 1030 KB before the write, batches of lines are dropped until the file is 1024 KB or
     * less. Static synchronized, so two calls of this method cannot interleave. A null file
     * returns null.
     */
    public static synchronized File writePassiveDataToFile(String json, Long passiveDataFileMaxLength, int linesToDelete,
                                                           File passiveDataFile) throws IOException {

        File passiveDataFileForItems = null;
        try {
            if (passiveDataFile != null) {
                if (!passiveDataFile.exists()) {
                    boolean isComplete = passiveDataFile.createNewFile();
                    SdkLogger.logDebug(TAG, "writePassiveDataToFile, New file is created : " + isComplete);
                }
                SdkLogger.logDebug(TAG, "Passive File Length : " + passiveDataFile.length());
                SdkLogger.logDebug(TAG, "writePassiveDataToFile: Passive File Length : " + passiveDataFile.length());
                // Integer division rounds down, so a file of 1024.9 KB counts as 1024 and passes a
                // limit of 1024.
                long fileLength = passiveDataFile.length() / (1024);

                try (FileOutputStream passiveDataFileOutputStream = new FileOutputStream(passiveDataFile, true);
                     OutputStreamWriter passiveDataOutputStreamWriter = new OutputStreamWriter(passiveDataFileOutputStream)) {

                    passiveDataOutputStreamWriter.write(json + "\n");
                }

                // drop the oldest lines until the file fits the size limit in KB
                while (fileLength > passiveDataFileMaxLength) {
                    fileLength = PassiveManager.deleteLines(passiveDataFile, linesToDelete);
                }
                return passiveDataFile;
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: writePassiveDataToFile() :" + e.getMessage());
        }
        return passiveDataFileForItems;
    }

    /**
     * Rewrites the file without its first linesToRemove lines. All lines are read into memory, the
     * first ones are skipped, and the rest are written back, replacing the old contents. Returns
     * the new size in whole KB, or 0 if anything failed, which ends the trimming loop in
     * writePassiveDataToFile.
     */
    private static Long deleteLines(File passiveDataFile, int linesToRemove) {
        int i = 0;
        StringBuilder builder = new StringBuilder();
        Long fileLength = 0L;
        try {

            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(passiveDataFile)))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // i counts every line read, so the lines with i from 0 to linesToRemove-1 are
                    // skipped. Example: linesToRemove 2 drops the first two lines and keeps the
                    // rest, each ending with a newline.
                    if (i++ >= linesToRemove) {
                        builder.append(line).append("\n");
                    }
                }
            }

            try (OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(passiveDataFile))) {
                fw.write(builder.toString());
            }

            fileLength = passiveDataFile.length() / 1024;

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: deleteLines() :" + e.getMessage());
        }
        return fileLength;
    }


    /**
     * Returns the SSID of the first configured network whose status is 0,
     * WifiConfiguration.Status.CURRENT, with its quotes removed. Otherwise it returns the
     * placeholder "<unknown ssid>", the same text Android reports when the SSID is not available
     * to the app.
     */
    public String getSsidWhenGpsDisabled(WifiManager mWifiManager) {
        String ssid = "<unknown ssid>";
        try {
            List<WifiConfiguration> mWifiConfigList = mWifiManager.getConfiguredNetworks();
            if (mWifiConfigList != null && !mWifiConfigList.isEmpty()) {
                for (WifiConfiguration wifiConfiguration : mWifiConfigList) {
                    if (wifiConfiguration.status == 0) {
                        ssid = wifiConfiguration.SSID.replaceAll("[\"]", "");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getSSIDWhenGPSDisable() : " + e.getMessage());
        }

        return ssid;
    }

    /**
     * Writes the charger status and KEY_STATUS together with commit, which is synchronous, so
     * getChargerConnectedStatus and getKeyStatus see both values as soon as this returns.
     */
    public void setChargerConnectedStatus(String status, boolean key) {

        try {
            SharedPreferences pfPassive = context.getSharedPreferences("FirstPassivePreference",
                    (PassiveManager.getInstance(context).getPreferenceModeMultiProcess()));
            SharedPreferences.Editor editor;
            editor = pfPassive.edit();
            editor.putString("CHARGER_STATUS", status);
            editor.putBoolean("KEY_STATUS", key);
            editor.commit();

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: setChargerConnectedStatus() :" + e.getMessage());
        }
    }

    /**
     * Starts from the caller's value and turns it true if any display is in a state other than
     * STATE_OFF, so doze or unknown states count as on.
     */
    private boolean getScreenStateUsingDisplayManager(boolean isScreenOn) {
        try {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null) {
                for (Display display : displayManager.getDisplays()) {
                    if (display.getState() != Display.STATE_OFF) {
                        isScreenOn = true;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getScreenStateUsingDisplayManager() :" + e.getMessage());
        }
        return isScreenOn;
    }

    /**
     * Handles a screen-on event. An event within 5 seconds of the previous one is dropped.
     * Otherwise the network type and the time are read once; if the capture interval has passed,
     * the sensors are set up, a Screen On capture is stored when the profile's event list allows
     * it, and a sync is attempted with the same timestamp.
     */
    public void capturedDataMethod(String requester) {
        try {
            if (!isMultipleEventInSameTime()) {

                String networkType = new TelephonyFacade(context).getNetworkType();
                long currentTimeInMillis = System.currentTimeMillis();

                SdkLogger.logDebug(TAG, "capturedDataMethod: time to be captured by profile : " + PassiveSdkPreferences.getInstance(context).getPassiveCapturingInterval());

                boolean isAbletoCapture = isAbleToCapture(currentTimeInMillis);
                SdkLogger.logDebug(TAG, "capturedDataMethod: isAbleToCapture : " + isAbletoCapture + ", isConnectedToWifi : " + new TelephonyFacade(context).isConnectedToWifi());
                if (isAbletoCapture) {
                    SdkLogger.logInfo(TAG, "Service is able to capture Passive data for SOC time interval");

                    // Runs before the capture and whatever the profile's event filter says.
                    EnvironmentDetector.getInstance(context).initSensorController();

                    if (checkEventsFromProfile(context, "ScreenOnCapturing")) {
                        CaptureController.getInstance().captureAndPersistData(context, "Screen On capturing", currentTimeInMillis, networkType, null);
                    }

                    // The sync runs even when the event filter skipped the capture, because it
                    // depends only on the sync window.
                    syncPassiveData(currentTimeInMillis);
                    PassiveSdkPreferences.getInstance(context).setReceiverRegistered(false);
                } else {
                    SdkLogger.logInfo(TAG, "Unable to capture Passive data because SOC time interval not completed");
                }
            } else {
                SdkLogger.logInfo(TAG, "Multiple event at the same time");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: capturedDataMethod() : " + e.getMessage());
        }
    }

    // screen events closer than 5 seconds to the previous one are treated as duplicates
    private boolean isMultipleEventInSameTime() {

        // Locks this instance while the shared static timestamp is read and replaced, so two
        // events handled by the same instance cannot both pass the check.
        synchronized (this) {
            boolean isSameTime = false;
            long currentTime = System.currentTimeMillis();

            SdkLogger.logDebug(TAG, "isMultipleEventInSameTime, Current Time : " + currentTime + ", Passive Screen On Off Time : " + lastScreenEventTime);

            if (lastScreenEventTime != 0) {
                if (currentTime - lastScreenEventTime < 5000) {
                    isSameTime = true;
                }
            }

            // Updated on every call, including dropped ones, so events that keep arriving less
            // than 5 seconds apart keep being dropped. Example: events at 0 s, 3 s and 7 s drop
            // the second (3 s gap) and the third (4 s gap from the second).
            lastScreenEventTime = System.currentTimeMillis();
            return isSameTime;
        }
    }

    /**
     * A sync is allowed once a full day has passed since the stored last sync time and a network
     * is connected. Example: with a last sync of 1,000,000,000, the time 1,086,399,999 is refused
     * and 1,086,400,000 is allowed. A null time gives false.
     */
    private boolean isAbleToSyncFile(Long currentTimeInMillis) {
        boolean isAbleToSyncFile = false;

        if (currentTimeInMillis != null) {
            try {
                long previousStoredSyncTimestamp = PassiveSdkPreferences.getInstance(context).getPassiveLastSyncTime();
                long timeInterval_sync = 86400000L;

                // no sync for two days: pick a new sync time and reset the try count
                if ((currentTimeInMillis - previousStoredSyncTimestamp >= 172800000L)) {
                    // The day check below still uses previousStoredSyncTimestamp read before this
                    // reset, so this call can sync even though the stored time has just moved.
                    getInstance(context).setSyncTimeInPreferences();
                    PassiveSdkPreferences.getInstance(context).setLastSynTimeTryCount(context, 0);
                    SdkLogger.logDebug(TAG, "isAbleToSyncFile: when user not screen from last 1 days");
                }
                SdkLogger.logDebug(TAG, "isAbleToSyncFile: (currentTimeInMin - lastStoredSyncTime >= timeInterval_sync) " + (currentTimeInMillis - previousStoredSyncTimestamp >= timeInterval_sync));
                SdkLogger.logDebug(TAG, "isAbleToSyncFile: Previous Stored Sync Timestamp : " + previousStoredSyncTimestamp
                        + ", Current Timestamp : " + currentTimeInMillis + ", Last Syn Time Try Capture Count : " + PassiveSdkPreferences.getInstance(context).getLastSynTimeTryCount(context));
                if ((currentTimeInMillis - previousStoredSyncTimestamp >= timeInterval_sync) && new TelephonyFacade(context).isNetworkConnected()) {
                    isAbleToSyncFile = true;
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in isAbleToSyncFile() : " + e.getMessage());
            }
        }

        return isAbleToSyncFile;
    }

    /**
     * Looks up a band by provider name, only when TelephonyFacade allows a band for these
     * parameters and this cell id. A name containing one provider keyword takes the CGI, the last
     * two hex digits of the cell id, and maps it with getBandForRkt; a name containing the
     * operator name from CommonConstants uses getBandForSf. Other providers, or a null
     * providerName, which throws, give "-".
     */
    public String getBand(SdkNetworkParamHolder sdkNetworkParamHolder, int cellId, String providerName) {

        String band = "-";
        try {
            if (new TelephonyFacade(context).isBandAllowed(sdkNetworkParamHolder, cellId)) {

                if (providerName.toLowerCase().contains("rakuten")) {
                    String cgi = manipulateCgiAndEnodeBid(cellId, "CGI");
                    // If manipulateCgiAndEnodeBid failed and returned "-", parseInt throws, and
                    // the catch keeps band as "-".
                    band = getBandForRkt(Integer.parseInt(cgi));
                } else if (providerName.toLowerCase().contains(CommonConstants.SF_OPERATOR_NAME)) {
                    band = getBandForSf(cellId);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getBand() :" + e.getMessage());
        }
        return band;
    }

    /**
     * Cell ids from 1 to 72 inclusive give "3"; anything else, null included, gives "-". Example:
     * CGI 44 gives "3", while CGI 200 gives "-".
     */
    private String getBandForRkt(Integer cellId) {
        String band = "-";
        try {
            if ((cellId != null) && ((cellId >= 1) && cellId <= 72)) {
                band = "3";
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getBandForRKT() : " + e.getMessage());
        }
        SdkLogger.logDebug("Band", "getBandForRKT : " + band);
        return band;
    }

    /**
     * Detects a move of at least 100 km within 30 minutes. The first location seen is stored as
     * the reference and answers false. Later calls measure the great-circle distance to that
     * reference and answer true only when the previous capture time stored in preferences is less
     * than 30 minutes before currentSetTimeCalender and the distance is 100,000 m or more. The
     * reference is written only when none is stored. A null location gives false.
     */
    public boolean isLocationMoreThan100Km(Context mContext, Location location, Long currentSetTimeCalender) {

        boolean isLocationMoreThan100km = false;

        try {
            SdkLogger.logDebug(TAG, "isLocationMoreThan100KM: Current location is : " + location);
            if (location == null) {
                return false;
            }

            LatitudeLongitude latLon = PassiveSdkPreferences.getInstance(mContext).getPreviousLocation100Km();
            LatitudeLongitude currentlatLon = new LatitudeLongitude(location.getLatitude(), location.getLongitude());

            if (latLon == null) {
                PassiveSdkPreferences.getInstance(mContext).setPreviousLocation100Km(currentlatLon);
                return false;
            } else {
                SdkLogger.logDebug(TAG, "isLocationMoreThan100KM: Previous location is : " + latLon.getLatitude() + ", " + latLon.getLongitude());
                // Also kept in the field, so the last computed distance stays available after the
                // call.
                distanceMeters = computeDistanceBetween(latLon, currentlatLon);
                if (latLon != currentlatLon) {
                    Long previousCapturingCurrentTimeInMilis = PassiveSdkPreferences.getInstance(mContext).getPreviousCapturingTime();
                    // 30 * 60 * 1000 is 1,800,000 ms. Example: a previous capture at 10,000,000
                    // and a current time of 11,000,000 give a gap of 1,000,000 ms, inside the
                    // window.
                    if ((currentSetTimeCalender - previousCapturingCurrentTimeInMilis) < (30 * 60 * 1000)) {
                        if (distanceMeters >= (100 * 1000)) {
                            isLocationMoreThan100km = true;
                        }
                    }

                }

            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isLocationMoreThan100KM() : " + e.getMessage());
        }

        return isLocationMoreThan100km;
    }

    /**
     * Rejects a random time of day that falls within the next hour. Times already past today, or
     * more than 3,600,000 ms ahead, pass. Example at 09:30: 10:00 is 30 minutes ahead and fails,
     * 11:00 is 90 minutes ahead and passes, and 08:00 is past and passes. An exception gives
     * false, so setSyncTimeInPreferences draws again.
     */
    public boolean checkTimeIn60Min(long randomTime) {
        boolean isTime60Min = false;
        try {
            long currentTimeInMilis = System.currentTimeMillis();
            long randomTimeInMilis = (randomTime * 1000) + getStartOfDayInMillis();
            SdkLogger.logDebug(TAG, "checkTimeIn60Min: totalTime :" + randomTimeInMilis + " getStartOfDayInMillis" + getStartOfDayInMillis());
            if (randomTimeInMilis > currentTimeInMilis) {
                long difference = randomTimeInMilis - currentTimeInMilis;
                if (difference > 3600000L) {
                    isTime60Min = true;
                }
            } else {
                isTime60Min = true;
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: checkTimeIn60Min() : " + e.getMessage());
        }
        return isTime60Min;
    }

    public boolean checkAutomaticDateTimeEnable(Context context) {
        try {
            // True only when the AUTO_TIME global setting is 1; a missing setting is caught and
            // gives false.
            if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) == 1) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            SdkLogger.logError(TAG, "Exception: SdkAppHelper checkAutomaticDateTimeEnable() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Checks whether an event type is enabled by the stored profile events, a JSON list written by
     * setPassiveProfile. No stored list, a list containing ALL, or a parse error all allow the
     * event. Otherwise the raw JSON text is searched for the event name as a substring. Example: a
     * list holding ScreenOnCapturing allows it, and a list holding only other names does not.
     */
    public boolean checkEventsFromProfile(Context context, String events) {
        try {
            String profileEvents = PassiveSdkPreferences.getInstance(context).getProfileEvents();
            List<String> eventList = new Gson().fromJson(profileEvents, new TypeToken<List<String>>() {}.getType());
            if (eventList != null && !eventList.contains("ALL")) {
                return profileEvents.contains(events);
            }
            return true;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in checkEventsFromProfile() : " + e.getMessage());
            return true;
        }
    }

    /**
     * Copies the profile's enabled flag into two stores: a boolean in PassiveSdkPreferences, which
     * syncPassiveData reads, and the string true or false in ProfilePreferences.
     */
    private void setProfileOnOff(Profiling profile) {
        try {
            if (profile.getProfileDetail().isProfileEnabled()) {
                PassiveSdkPreferences.getInstance(context).setProfileOnOff(true);
                ProfilePreferences.getInstance(context).setProfileStatus("true");
            } else {
                PassiveSdkPreferences.getInstance(context).setProfileOnOff(false);
                ProfilePreferences.getInstance(context).setProfileStatus("false");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setProfileOnOff() : " + e.getMessage());
        }
    }

    /**
     * Multiplies the central angle by the earth radius to get meters, or returns 0 on error.
     * Example: 0.015696 radians is about 100,000 m, the threshold used by isLocationMoreThan100Km.
     */
    private double computeDistanceBetween(LatitudeLongitude from, LatitudeLongitude to) {
        double meters = 0;
        try {
            // mean earth radius in meters
            meters = computeAngleBetween(from, to) * 6.371009E06;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: computeDistanceBetween() :" + e.getMessage());
        }
        return meters;
    }

    /**
     * Splits a cell id written in hex. The hex string is padded with leading zeros to at least
     * seven digits, and both parts are returned in decimal. Example: 300 is 12c, padded to
     * 000012c, so the CGI 2c gives 44 and the eNodeB part 00001 gives 1. A requester of EnodeB, in
     * any case, returns the eNodeB id, and any other requester returns the CGI. Errors give "-".
     */
    public static String manipulateCgiAndEnodeBid(Integer cellId, String requester) {
        String id = "-";
        try {

            String hexString = Integer.toHexString(cellId);

            // Longer hex strings are not shortened: for an id with more than seven hex digits,
            // such as a negative int shown as eight digits, the first five and the last two digits
            // are still taken, and the ones between are ignored.
            if (hexString.length() < 7) {
                int diff = 7 - hexString.length();
                hexString = StringUtils.repeat(String.valueOf(0), diff) + hexString;
            }

            // last two hex digits are the cell id, first five the eNodeB id
            String cgiString = hexString.substring(hexString.length() - 2);
            String enodeBidString = hexString.substring(0, 5);
            Integer cgi = Integer.parseInt(cgiString, 16);
            Integer enodeB = Integer.parseInt(enodeBidString, 16);

            if ("EnodeB".equalsIgnoreCase(requester)) {
                id = "" + enodeB;
            } else {
                id = "" + cgi;
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: SdkAppHelper manipulateCgiAndEnodeBid() :" + e.getMessage());
        }
        return id;
    }

    /**
     * Relabels a Screen On capture as No Coverage when the network category is NONE and airplane
     * mode is off, so under airplane mode the original cause is kept. A null argument throws
     * inside the try, and the cause is returned unchanged.
     */
    public String setCaptureCauseInNone(String captureCause, String networkCategory) {
        try {
            if (networkCategory.equalsIgnoreCase("NONE") && captureCause.equalsIgnoreCase("Screen On capturing")) {
                if (!PassiveManager.getInstance(context).isAirplaneModeOn()) {
                    captureCause = "No Coverage";
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setCapturecauseInNone() : " + e.getMessage());
        }

        return captureCause;
    }

    /**
     * Reads the Config parcelable stored under configuration in the initConfig bundle extra and
     * passes it to the two loggers and to TelephonyFacade, in that order. An intent without that
     * bundle changes nothing.
     */
    public void setConfiguration(Intent intent) {
        try {
            Bundle bundle = intent.getBundleExtra("initConfig");
            if (bundle != null) {
                Config config = (Config) bundle.getParcelable("configuration");
                SdkLogger.setConfig(config, context);
                SdkActiveLogging.setConfig(config, context);
                new TelephonyFacade(context).setConfig(config);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setConfiguration : " + e.getMessage());
        }
    }

    /**
     * Goes through scheduleCaptureAlarm, so its manual-start and API-level conditions also apply
     * to startGlobalService and reScheduleAlarm.
     */
    public void scheduleAlarm(Context context, long delayTime, int alarmId) {
        try {
            QuadaRenHelper.getInstance(context);
            scheduleCaptureAlarm(context, delayTime, alarmId);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in scheduleAlarm : " + e.getMessage());
        }
    }

    /**
     * Sets an inexact repeating alarm of type 0, which is AlarmManager.RTC_WAKEUP, that fires
     * first at nextAlarmTime, whatever delay produced that time. The pending intent uses the alarm
     * id as its request code, which is how isAlarmAlreadySet and cancelBroadcastAlarm find it
     * again. The trigger time is then saved for isAlarmAlreadySet to read.
     */
    private void setTaskAlarm(long nextAlarmTime, Intent intent, int alarmId) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.M) {
                PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable();
                // repeats every 15 minutes; FLAG_IMMUTABLE is required from Android 12
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                        .setInexactRepeating(0, nextAlarmTime, 900000L,
                                sdkInt >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_IMMUTABLE)
                                        : PendingIntent.getBroadcast(context, alarmId, intent, 0));
                SdkLogger.logInfo(TAG, "Alarm set successfully. Next Alarm will trigger on: " + longToDateString(nextAlarmTime));
                SdkLogger.logDebug(TAG, "setTaskAlarm(), Alarm set successfully. Next Alarm will trigger on : " + longToDateString(nextAlarmTime));
                PassiveSdkPreferences.getInstance(context).setNextAlarmTriggerTime(nextAlarmTime);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setTaskAlarm : " + e.getMessage());
        }
    }

    /**
     * Looks up an existing pending intent for a service or a broadcast, and answers true only if
     * one exists and the saved next trigger time does not format to the fixed string also checked
     * in scheduleCaptureAlarm. No pending intent, that fixed string, or an error give false, and
     * the caller then sets the alarm. The lookup matches on request code and an equal intent, so
     * the alarm id and target class must be the same as when the alarm was set.
     */
    public boolean isAlarmAlreadySet(Integer alarmId, Intent intent, boolean isServiceIntent) {
        try {
            boolean isPendingIntentExist;
            // FLAG_NO_CREATE only looks up an existing pending intent
            if (isServiceIntent) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    isPendingIntentExist = PendingIntent.getService(context, alarmId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE) != null;
                } else {
                    isPendingIntentExist = PendingIntent.getService(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE) != null;
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    isPendingIntentExist = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE) != null;
                } else {
                    isPendingIntentExist = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE) != null;
                }
            }
            if (isPendingIntentExist) {
                long nextAlarmTime = PassiveSdkPreferences.getInstance(context).getNextAlarmTriggerTime();
                if (!"01-01-1970 05:30:00 am".equalsIgnoreCase(longToDateString(nextAlarmTime))) {
                    SdkLogger.logInfo(TAG, "Alarm already set. Next Alarm will trigger on : " + longToDateString(nextAlarmTime));
                    SdkLogger.logDebug(TAG, "isAlarmAlreadySet(), Alarm already set. Next Alarm will trigger on : " + longToDateString(nextAlarmTime));
                    return true;
                }
            } else {
                SdkLogger.logInfo(TAG, "Alarm not set yet, going to schedule for alarmId : " + alarmId);
                SdkLogger.logDebug(TAG, "isAlarmAlreadySet(), Alarm not set yet, going to schedule for alarmId : " + alarmId);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isAlarmAlreadySet : " + e);
        }
        return false;
    }

    /**
     * Builds the same broadcast pending intent as setTaskAlarm, from the id and the target class,
     * cancels the alarm, and then cancels the pending intent itself. The second cancel matters:
     * afterwards the FLAG_NO_CREATE lookup in isAlarmAlreadySet returns null, so the next
     * scheduling call is not skipped.
     */
    public void cancelBroadcastAlarm(Context context, int alarmId, Class<?> className) {
        try {
            SdkLogger.logInfo(TAG, "Canceling Alarm of id : " + alarmId);
            SdkLogger.logDebug(TAG, "cancelBroadcastAlarm(), Canceling Alarm of id : " + alarmId);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, className);
            PendingIntent broadcast;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without FLAG_NO_CREATE this call creates the pending intent if none exists, so
                // there is always an object to cancel.
                broadcast = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                broadcast = PendingIntent.getBroadcast(context, alarmId, intent, 0);
            }
            alarmManager.cancel(broadcast);
            broadcast.cancel();
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in cancelBroadcastAlarm : " + e.getMessage());
        }
    }

    /**
     * Same steps as writePassiveDataToFileForSynchronise, but for the capture file, whose name is
     * kept under its own preference key. The first call names the file from the prefix, the
     * current milliseconds and .csv, and saves that name; later calls reuse it until the
     * preference is cleared. Returns null if folder, file or preference handling throws.
     */
    public static File writePassiveDataToFolder(Context mContext, String fileName, String json, File passiveDataFolder) throws IOException {
        File passiveDataFile;
        try {
            if (!passiveDataFolder.exists()) {
                passiveDataFolder.mkdirs();
            }
            if (PassiveSdkPreferences.getInstance(mContext).getPassiveDataFile() == null) {
                String passiveDataFileName = fileName + System.currentTimeMillis() + ".csv";
                passiveDataFile = new File(passiveDataFolder, passiveDataFileName);
                PassiveSdkPreferences.getInstance(mContext).setPassiveDataFileName(passiveDataFile.getName());
            } else {
                passiveDataFile = new File(passiveDataFolder, PassiveSdkPreferences.getInstance(mContext).getPassiveDataFile());
            }
            if (!passiveDataFile.exists()) {
                boolean isComplete = passiveDataFile.createNewFile();
                SdkLogger.logDebug(TAG, "writePassiveDataToFile, New file is created : " + isComplete);
            }
            return writeFile(json, passiveDataFile);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: SdkAppHelper writePassiveDataToFile() :" + e.getMessage());
            return null;
        }
    }

    /**
     * Writes one line in append mode, the same way as writeFileForSynchronise; write errors are
     * logged and the file is still returned.
     */
    private static File writeFile(String json, File passiveDataFile) {

        try (FileOutputStream passiveDataFileOutputStream = new FileOutputStream(passiveDataFile, true);
             OutputStreamWriter passiveDataOutputStreamWriter = new OutputStreamWriter(passiveDataFileOutputStream)) {
            passiveDataOutputStreamWriter.write(json + "\n");

        } catch (IOException e1) {
            SdkLogger.logError(TAG, "IOException: SdkAppHelper writeFile() Stream :" + e1.getMessage());
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: SdkAppHelper writeFile() Stream :" + e.getMessage());
        }
        return passiveDataFile;
    }

    /**
     * Fetches the device profile in the background: doInBackground posts the request body and
     * converts the reply, and onPostExecute applies it. As an inner class it reaches the enclosing
     * manager through PassiveManager.this.
     */
    private class ProfileFetchTask extends CoroutineTask {
        /**
         * Hides the outer context; the task uses the one passed in by getProfileFromServer.
         */
        private Context context = null;
        private String serverResponse = null;
        private String resultProfile = null;
        /**
         * Passed to performEventWhenDeviceRegistered once the fetch ends, whatever its outcome.
         */
        private String requester;

        ProfileFetchTask(Context context, String requester) {
            this.context = context;
            this.requester = requester;
        }

        /**
         * Builds the URL from getServerUrl and a fixed path, sends the body from buildProfileJson
         * through ServerApiClient, and parses the reply as NvProfile. A result exists only when
         * the reply holds at least one profile config, which ProfileConverter turns into the JSON
         * stored later. A null body, no reply, an empty list or an exception all return null.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                ServerEndpoints.getInstance(context);
                String profileUrl = PassiveManager.getInstance(context).getServerUrl() + "/consumer/rest/NVConsumer/deviceProfile";

                SdkLogger.logInfo(TAG, "Going to get Profile from server");

                String requestBody = PassiveManager.buildProfileJson(PassiveManager.this, context);
                if (requestBody != null) {
                    serverResponse = ServerApiClient.getInstance(context).getProfile(profileUrl, requestBody);
                }
                if (serverResponse != null) {
                    NvProfile nvProfile = new Gson().fromJson(serverResponse, NvProfile.class);
                    if (nvProfile != null) {
                        List<ProfileConfig> profileConfig = nvProfile.getProfileConfigs();
                        if (profileConfig != null && profileConfig.size() > 0) {
                            resultProfile = ProfileConverter.getInstance(context).convertListToJson(profileConfig, nvProfile.getProfileInfo());
                        }
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception: SdkAppHelper GetProfileDetailTask() :" + e.getMessage());
            }
            return resultProfile;
        }

        /**
         * With a result, the old KPI and profile preferences are cleared before the new profile is
         * stored. The profile broadcast is sent for NV packages only. The profile is saved through
         * saveConfig and setPassiveProfile, the location request is refreshed, and the
         * server-config timestamp is set to the last sync time, after a sync time is chosen if
         * none is stored. The requester's follow-up still runs when the fetch produced nothing.
         */
        @Override
        protected void onPostExecute(Object object) {
            String result = (String) object;
            try {
                if (result != null) {

                    ProfilePreferences.getInstance(context).resetKpis();
                    PassiveSdkPreferences.getInstance(context).resetProfile();
                    long currentTimeInMilis = System.currentTimeMillis();
                    if (PassiveManager.this.isPackageNameNv(context)) {
                        ProfileConverter.getInstance(context).sendProfileBroadcast("com.welvador.nvengineer.ACTION_PROFILE_FROM_PASSIVE", currentTimeInMilis, result);
                    } else {
                        SdkLogger.logDebug(TAG, "not send profile broadcast because package name is not NV");
                    }
                    ProfilePreferences.getInstance(context).saveConfig(result);
                    PassiveManager.this.setPassiveProfile(result);

                    QuadaRenHelper.getInstance(context);
                    LocationTracker.getInstance(context).refreshLocationRequest();
                    QuadaRenHelper.getInstance(context);

                    // getProfileFromServer counts its one-day refetch interval from this
                    // timestamp. A last sync time of 0 would make a fetch due again at once, so a
                    // sync time is set first in that case.
                    if (PassiveSdkPreferences.getInstance(context).getPassiveLastSyncTime() != 0) {
                        SdkServerConfigurationHelper.getInstance(context).setServerConfigTimestamp(PassiveSdkPreferences.getInstance(context).getPassiveLastSyncTime());
                    } else {
                        PassiveManager.this.setSyncTimeInPreferences();
                        SdkServerConfigurationHelper.getInstance(context).setServerConfigTimestamp(PassiveSdkPreferences.getInstance(context).getPassiveLastSyncTime());
                    }
                } else {
                    SdkLogger.logDebug(TAG, "GetProfileDetailTask, onPostExecute() Profile is not initialized");
                }
                // Outside the result check, so the speed test, the feedback upload or the capture
                // timer still start after a failed fetch.
                PassiveManager.this.performEventWhenDeviceRegistered(requester);
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in onPostExecute() : " + e.getMessage());
            }
        }
    }

}
