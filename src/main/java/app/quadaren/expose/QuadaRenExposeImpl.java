/*
 * Implements the SDK's public facade: it checks each call-lifecycle, speed-test and feedback
 * request, then passes accepted ones to the SDK's broadcast receiver or to its manager singletons.
 * The call-event methods share one pattern. Each resets feedback sync, checks permissions
 * (createCall also checks the server URL, GPS and network), and sends an explicit Intent to
 * QuadaRenReceiver carrying an action string and extras. Most methods read the stored config field
 * for their permission checks and to decide whether caught failures are logged; init replaces that
 * field through parseConfiguration. Results are JSON-like status strings, and when a failure is
 * caught most methods return null instead.
 */
package app.quadaren.expose;

import app.analytics.data.QuadaRenHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.expose.Config;
import com.welvador.expose.rcs.QuadaRenExposeApi;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.PassiveSdkManager;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import app.quadaren.receiver.QuadaRenEventHandler;
import app.quadaren.receiver.QuadaRenReceiver;
import app.crypto.AesStringCipher;
import app.device.TelephonyFacade;

/**
 * All but one override catch both Exception and Error, so failures inside the SDK stay in this
 * class. The caller sees null, an empty string from getDeviceID, or nothing from the void methods.
 * startSpeedTest is the exception: it catches only Exception.
 */
public class QuadaRenExposeImpl extends QuadaRenExposeApi {

    /**
     * Starts as a default Config, so any method called before init checks permissions and debug
     * logging against default settings. init replaces it with the copy built by
     * parseConfiguration, and does so even when init goes on to reject the request.
     */
    private Config config = new Config();

    /**
     * Builds a fresh Config instead of keeping the caller's object, copying ten settings one at a
     * time. It then gives the result to both loggers, so logging follows these settings from this
     * call on.
     */
    public Config parseConfiguration(Config configuration, Context context) {
        Config config = new Config();
        if (configuration != null) {
            // Each setting has its own try block, so a getter or setter that throws loses only
            // that one setting. The other settings are still copied, and the failure is logged
            // under the same message each time.
            try {
                config.setDebug(configuration.isDebug());
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
            try {
                config.setEnableLogging(configuration.isEnableLogging());
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }

            try {
                config.setLogLevel(configuration.getLogLevel());
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }

            try {
                config.setExpiredInterval(configuration.getExpiredInterval());
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }

            try {
                config.setSyncOnWiFi(configuration.isSyncOnWiFi());
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }

            try {
                config.setExtLogger(configuration.getExtLogger());
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }

            try {
                config.setRetryUploadCount(configuration.getRetryUploadCount());
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }

            try {
                config.setTesting(configuration.isTesting());
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }

            try {
                config.setEnableActiveLogging(configuration.isEnableActiveLogging());
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }

            try {
                config.setBaseUrl(configuration.getBaseUrl());
            } catch (Exception e) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }

        } else {
            // A null configuration is logged, but the default Config built above is still passed
            // to both loggers and returned. Logging therefore falls back to defaults instead of
            // keeping earlier settings.
            SdkLogger.logError("QuadaRenCapturing", "setConfiguration(): Configuration is not defined");
        }
        // Both loggers receive the same new object that is returned, and init stores that object
        // in the field, so the loggers and this class share one Config instance.
        SdkLogger.setConfig(config, context);
        SdkActiveLogging.setConfig(config, context);
        return config;

    }

    @Override
    public String createCall(String callType, String callDirection, Context context) {
        try {
            // Every call-event method first resets feedback sync to false. Only init and the
            // non-null branch of uploadFeedbackData set it to true, so the latest of these calls
            // decides the flag.
            PassiveManager.getInstance(context).setFeedbackSync(false);

            SdkLogger.logInfo("QuadaRenCapturing", "createCall, context : " + context + ", isPermissionsAllowedForSDK : " +
                    QuadaRenHelper.getInstance(context).isPermissionsAllowed(config));

            // The checks run in a fixed order and the first failure decides the reply: server URL,
            // then context and permissions, then GPS, then network, then the two parameters. For
            // example, with GPS off and no network, the reply names only GPS and the network is
            // never checked.
            if (!QuadaRenHelper.getInstance(context).isValidServerUrl()) {
                return "{\"status\":\"false\",\"reason\":\"Environment url can not be null or empty\"}";
            } else if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {
                // The return value is ignored; the call is made only for its side effects. These
                // can include upgradeDeviceId, which runs when the manager has no id yet and
                // preferences hold one.
                getDeviceID(context);
                SdkLogger.logInfo("QuadaRenCapturing", "start quadaren call");
                if (PassiveManager.getInstance(context).isGpsEnabled(context)) {
                    if (QuadaRenHelper.getInstance(context).isNetworkConnected()) {
                        // Only null is rejected here, so an empty string still passes. The update
                        // methods validate their single parameter through hasValue instead.
                        if (callType != null && callDirection != null) {
                            // The intent names QuadaRenReceiver explicitly, so only that
                            // component receives the broadcast.
                            Intent intent = new Intent(context, QuadaRenReceiver.class);
                            intent.setAction("com.welvador.passivesdk.CallStart");
                            // The start event carries both extras under the same keys that
                            // updateCallType and updateCallDirection later use on CallEvent
                            // broadcasts.
                            intent.putExtra("callType", callType);
                            intent.putExtra("callDirection", callDirection);
                            context.sendBroadcast(intent);
                            return "{\"status\":\"true\",\"reason\":\"Success\"}";
                        } else {
                            SdkLogger.logInfo("QuadaRenCapturing", "createCall() Invalid param event");
                            return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                        }
                    } else {
                        SdkLogger.logInfo("QuadaRenCapturing", "createCall() NetWork Not Available");
                        return "{\"status\":\"false\",\"reason\":\"Network Not Available\"}";
                    }
                } else {
                    SdkLogger.logInfo("QuadaRenCapturing", "createCall() GPS is not enable");
                    return "{\"status\":\"false\",\"reason\":\"GPS is not enabled\"}";
                }
            } else {
                SdkLogger.logInfo("QuadaRenCapturing", "createCall() Permissions are not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in createCall : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in createCall : " + e.getMessage());
            }
        }
        // Reached only when an exception or error was caught above; every other path returns a
        // status string.
        return null;
    }

    @Override
    public String getDeviceID(Context context) {
        // Returns the raw device id when the manager already has one. Otherwise it may return a
        // JSON status string, so callers can get either form from this method and must tell them
        // apart.
        String deviceId = null;
        try {
            PassiveManager.getInstance(context).setFeedbackSync(false);

            deviceId = PassiveSdkManager.getInstance(context).getDeviceId();

            // TextUtils.isEmpty treats null and an empty string alike, so both go to the
            // permission and preferences lookup.
            if (TextUtils.isEmpty(deviceId)) {
                SdkLogger.logInfo("QuadaRenCapturing", "Going to get device id");
                // The check uses the stored config field, so before init it runs against default
                // settings.
                if (!(QuadaRenHelper.getInstance(context).isPermissionsAllowed(config))) {
                    SdkLogger.logInfo("QuadaRenCapturing", "getDeviceID: Permissions are not granted");
                    return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
                } else if (PassiveSdkPreferences.getInstance(context).getDeviceId(context) != null) {
                    deviceId = AesStringCipher.encrypt(PassiveSdkPreferences.getInstance(context).getDeviceId(context), "AES/GCM/NoPadding");
                    // When preferences hold an id, the manager is asked to upgrade its own copy,
                    // and the Success status is returned instead of an id.
                    PassiveSdkManager.getInstance(context).upgradeDeviceId();
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                }
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in getDeviceID : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in getDeviceID : " + e.getMessage());
            }
        }

        // Unlike the other methods, a caught failure does not give null here. If the manager threw
        // before assigning, deviceId is still null and becomes an empty string. The same happens
        // when both the manager and preferences have no id while permissions are granted.
        if(deviceId == null){
            deviceId = "";
        }
        SdkLogger.logInfo("QuadaRenCapturing", "Device id for expose : " + deviceId);
        return deviceId;

    }

    @Override
    public SpeedTestData getLastSpeedTestResult(Context context) {
        try {
            SdkActiveLogging.i("QuadaRenCapturing", "Getting last updated average DL rate and average UL rate");
            // This only reads the last result the manager stored; no test runs here. Any caught
            // failure gives null, which callers must handle.
            return PassiveSdkManager.getInstance(context).getLastSpeedTestResult();
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in SpeedTestData : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in SpeedTestData : " + e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getNVSdkVersionName(Context context) {
        try {
            SdkActiveLogging.i("QuadaRenCapturing", "getNVSdkVersionName");
            // The version name comes from the server-configuration helper, looked up for this
            // context; a caught failure gives null.
            return SdkServerConfigurationHelper.getInstance(context).getSdkVersionName(context);
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in getNVSdkVersionName : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in getNVSdkVersionName : " + e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String hangup(String hangupReason, Context context) {
        try {
            PassiveManager.getInstance(context).setFeedbackSync(false);
            // Only context and permissions are checked. Unlike createCall, there is no URL, GPS or
            // network check, so an end event can be sent with GPS off or no network.
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {
                SdkLogger.logInfo("QuadaRenCapturing", "end quadaren call");
                Intent intent = new Intent(context, QuadaRenReceiver.class);
                intent.setAction("com.welvador.passivesdk.CallEnd");
                // A null reason is replaced by "Error", so the receiver always gets a
                // callReleaseType extra; hangup(null, ctx) sends callReleaseType "Error".
                if (hangupReason != null) {
                    intent.putExtra("callReleaseType", hangupReason);
                } else {
                    intent.putExtra("callReleaseType", "Error");
                }
                context.sendBroadcast(intent);
                return "{\"status\":\"true\",\"reason\":\"Success\"}";
            } else {
                SdkLogger.logInfo("QuadaRenCapturing", "hangup() Permissions are not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in hangup : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in hangup : " + e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String init(Config config, Context context) {
        try {
            // Sets feedback sync to true, the opposite of what the call-event methods do, before
            // anything else can fail.
            PassiveManager.getInstance(context).setFeedbackSync(true);
            // The field is replaced before the URL and permission checks, so even a rejected init
            // changes the stored settings and the logger configuration. From here on, config in
            // this method is the parameter, not the field.
            this.config = parseConfiguration(config, context);
            // TextUtils.isEmpty rejects both a null and an empty base URL. A null config
            // short-circuits the test, so getBaseUrl is never called on it.
            if (config == null || TextUtils.isEmpty(config.getBaseUrl())) {
                return "{\"status\":\"false\",\"reason\":\"Environment url can not be null or empty\"}";
            } else if (QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {
                SdkLogger.logInfo("QuadaRenCapturing", "initialize SDK");
                Bundle bundle = new Bundle();
                // The caller's own object, not the parsed copy, goes into the Bundle under
                // "config". The Bundle travels as the "init" extra, so the receiver must unwrap
                // two levels to read it.
                bundle.putParcelable("config", config);
                Intent intent = new Intent(context, QuadaRenReceiver.class);
                intent.setAction("com.welvador.passivesdk.init");
                intent.putExtra("init", bundle);
                context.sendBroadcast(intent);
                return "{\"status\":\"true\",\"reason\":\"Success\"}";
            } else {
                SdkLogger.logInfo("QuadaRenCapturing", "init() Permissions are not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in init : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in init : " + e.getMessage());
            }
        }
        return null;
    }

    @Override
    public void registerFeedbackNetworkSwitcher(Context context, DataCollectionCallBack dataCollectionCallBack) {
        try {
            SdkLogger.logInfo("QuadaRenCapturing", "Register feedback network switcher");
            // The callback is handed to the event handler singleton for this context. No
            // permission, URL or sync-flag step runs first, so it can be registered before init.
            QuadaRenEventHandler.getInstance(context).registerFeedbackCallback(dataCollectionCallBack);
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in registerFeedbackNetworkSwitcher : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in registerFeedbackNetworkSwitcher : " + e.getMessage());
            }
        }
    }

    @Override
    public void removeCallBacks(Context context) {
        try {
            SdkLogger.logInfo("QuadaRenCapturing", "Removing all callbacks");
            // Callbacks are removed by unbinding the manager's service; no callback object is
            // passed, so all of them go at once.
            PassiveSdkManager.getInstance(context).unbindService();
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in removeCallBacks : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in removeCallBacks : " + e.getMessage());
            }
        }
    }

    @Override
    public String setCallToken(String callToken, Context context) {
        try {
            PassiveManager.getInstance(context).setFeedbackSync(false);
            // The gate matches the other update methods: the context must be non-null and
            // permissions granted under the stored config, then hasValue checks the parameter
            // against that same config.
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {
                if (QuadaRenHelper.getInstance(context).hasValue(callToken, config)) {
                    SdkLogger.logInfo("QuadaRenCapturing", "get quadaren call token change event");
                    Intent intent = new Intent(context, QuadaRenReceiver.class);
                    // All four event updates share the CallEvent action, so the receiver can tell
                    // them apart only by the extra key: Token here, and callDirection, Event or
                    // callType in the other update methods.
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    intent.putExtra("Token", callToken);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    SdkLogger.logInfo("QuadaRenCapturing", "setCallToken() param not valid Event");
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.logInfo("QuadaRenCapturing", "setCallToken() Permissions are not granted ");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in setCallToken : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in setCallToken : " + e.getMessage());
            }
        }
        // When an exception or error is caught, null is returned.
        return null;
    }

    @Override
    public String setWebrtcStats(String filePath, Context context) {
        try {
            PassiveManager.getInstance(context).setFeedbackSync(false);
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {
                // Only the path string is checked and forwarded; this method never opens or reads
                // the file.
                if (QuadaRenHelper.getInstance(context).hasValue(filePath, config)) {
                    SdkLogger.logInfo("QuadaRenCapturing", "Filepath received : " + filePath);
                    Intent intent = new Intent(context, QuadaRenReceiver.class);
                    // A separate action, not CallEvent, carries the path under the
                    // quadaRenFilepath key.
                    intent.setAction("com.welvador.passivesdk.actionFilepath");
                    intent.putExtra("quadaRenFilepath", filePath);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    // A rejected path returns without a log line, unlike setCallToken and
                    // updateCallType.
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.logInfo("QuadaRenCapturing", "updateCallDirection() Permissions are not granted or invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in setWebrtcStats : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in setWebrtcStats : " + e.getMessage());
            }
        }
        // When an exception or error is caught, null is returned.
        return null;
    }

    /**
     * The config parameter shadows the field. The permission check and the catch block below both
     * use the caller's Config, and the stored one plays no part here.
     */
    @Override
    public String startSpeedTest(final Context context, final Config config, final DataCollectionCallBack dataCollectionCallBack) {
        try {
            PassiveManager.getInstance(context).setFeedbackSync(false);
            // The URL check reads the helper's own state, not the base URL in the passed config.
            if (!QuadaRenHelper.getInstance(context).isValidServerUrl()) {
                return "{\"status\":\"false\",\"reason\":\"Environment url can not be null or empty\"}";
            } else if (QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {
                // Network state comes from TelephonyFacade here, while createCall asks
                // QuadaRenHelper.
                if (new TelephonyFacade(context).isNetworkConnected()) {
                    // A failure to start collection is logged and swallowed, so Success is still
                    // returned even though the test never started. The callback is passed to the
                    // manager together with the caller's config.
                    try {
                        SdkActiveLogging.i("QuadaRenCapturing", "Going to start Speed test");
                        PassiveSdkManager.getInstance(context).startConfigCollection(config, dataCollectionCallBack, context);
                    } catch (Exception e) {
                        SdkActiveLogging.e("QuadaRenCapturing", "Exception in Going to start Speed test");
                    }
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    SdkActiveLogging.d("QuadaRenCapturing", "Network Not Available");
                    return "{\"status\":\"false\",\"reason\":\"Network Not Available\"}";
                }
            } else {
                SdkActiveLogging.d("QuadaRenCapturing", "Permission Not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in startSpeedTest : " + e.getMessage());
            }
        }
        return null;
    }

    @Override
    public void stopSpeedTest(Context context) {
        try {
            SdkLogger.logInfo("QuadaRenCapturing", "Going to stop speed test");
            // The inner catch handles exceptions from restartSdk itself. The outer Exception
            // handler is reached only by failures around it, such as the log call; an Error from
            // either place goes to the outer Error handler.
            try {
                // Stopping is done by restarting the SDK through the manager; this class keeps no
                // handle to a running test.
                PassiveSdkManager.getInstance(context).restartSdk();
            } catch (Exception e) {
                if (config.isDebug()) {
                    SdkLogger.logError("QuadaRenCapturing", "Exception in startSpeedTest : " + e.getMessage());
                }
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in stopSpeedTest : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in stopSpeedTest : " + e.getMessage());
            }
        }
    }

    @Override
    public String updateCallDirection(String callDirection, Context context) {
        try {
            PassiveManager.getInstance(context).setFeedbackSync(false);
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {
                // hasValue gets the stored config along with the parameter, so validation follows
                // whatever settings init stored.
                if (QuadaRenHelper.getInstance(context).hasValue(callDirection, config)) {
                    SdkLogger.logInfo("QuadaRenCapturing", "get quadaren call direction change event");
                    Intent intent = new Intent(context, QuadaRenReceiver.class);
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    // Only the direction extra is sent; type and token are not repeated in this
                    // broadcast.
                    intent.putExtra("callDirection", callDirection);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    // A rejected direction returns without a log line; the permission branch below
                    // does log.
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.logInfo("QuadaRenCapturing", "updateCallDirection() Permissions are not granted or invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in updateCallDirection : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in updateCallDirection : " + e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String updateCallState(String callState, Context context) {
        try {
            PassiveManager.getInstance(context).setFeedbackSync(false);
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {
                if (QuadaRenHelper.getInstance(context).hasValue(callState, config)) {
                    SdkLogger.logInfo("QuadaRenCapturing", "get quadaren call state change event");
                    Intent intent = new Intent(context, QuadaRenReceiver.class);
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    // The state travels under the "Event" key, not under a key named after the
                    // state.
                    intent.putExtra("Event", callState);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    // A rejected state returns without logging, as updateCallDirection does.
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.logInfo("QuadaRenCapturing", "updateCallDirection() Permissions are not granted or invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in updateCallState : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in updateCallState : " + e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String updateCallType(String callType, Context context) {
        try {
            PassiveManager.getInstance(context).setFeedbackSync(false);
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {
                if (QuadaRenHelper.getInstance(context).hasValue(callType, config)) {
                    SdkLogger.logInfo("QuadaRenCapturing", "get quadaren call type change event");
                    Intent intent = new Intent(context, QuadaRenReceiver.class);
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    // Uses the same callType key as createCall's CallStart broadcast, but under
                    // the CallEvent action.
                    intent.putExtra("callType", callType);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    SdkLogger.logInfo("QuadaRenCapturing", "createCall() Invalid param event");
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.logInfo("QuadaRenCapturing", "updateCallType() Permissions are not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in updateCallType : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in updateCallType : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * There are two replies: the returned status string and the JSON sent to callBack. With null
     * feedbackData, both report failure and no collection starts. Otherwise the return value says
     * only that the delayed start was scheduled, and the outcome arrives through callBack.
     */
    @Override
    public String uploadFeedbackData(final Context context, final String feedbackData, final DataCollectionCallBack callBack, final String feedbackId) {
        try {
            SdkLogger.logInfo("QuadaRenCapturing", "Going to start capturing for Feedback");
            // The null check runs before the sync flag and before any permission check, so a null
            // payload is rejected even without permissions.
            if (feedbackData == null) {
                SdkLogger.logInfo("QuadaRenCapturing", "Throwing exception as FeedBack can not be null");
                CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
                callbackResponseMessage.setStatus("Failure");
                // The reason field holds the whole status JSON as a string, so Gson nests it as an
                // escaped string inside the callback JSON.
                callbackResponseMessage.setReason("{\"status\":\"false\",\"reason\":\"Feedback data can not be null\"}");
                callbackResponseMessage.setFeedbackId(feedbackId);
                // The id is read from preferences, not through getDeviceID, so no upgrade or
                // permission check runs. Without a stored id, the placeholder text is sent
                // instead.
                if (PassiveSdkPreferences.getInstance(context).getDeviceId(context) != null) {
                    callbackResponseMessage.setDeviceId(PassiveSdkPreferences.getInstance(context).getDeviceId(context));
                } else {
                    callbackResponseMessage.setDeviceId("Device id not available");
                }
                // The callback is invoked synchronously and must not be null; a null callBack
                // throws here, and the outer catch then returns null instead of the
                // failure JSON.
                callBack.onResponse(new Gson().toJson(callbackResponseMessage));
                return "{\"status\":\"false\",\"reason\":\"Feedback data can not be null\"}";
            } else {
                // Sync is set to true for non-null feedback before the permission check, so it
                // stays true even when permissions are missing and nothing is scheduled.
                PassiveManager.getInstance(context).setFeedbackSync(true);
                // The permission check uses the stored config field, not a Config passed by the
                // caller.
                if (QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {

                    // The Handler is built without a Looper, so it binds to the calling thread's
                    // Looper. This method must therefore be called from a thread that has one,
                    // such as the main thread; on any other thread the constructor throws, and the
                    // outer catch returns null. The collection starts 5000 ms (5 s) later,
                    // and "Success" is returned before it runs, so a failure inside run() is logged
                    // and sent to callBack as a Failure response.
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Runs after the delay on the thread whose Looper the Handler
                                    // bound to. context, feedbackData, callBack and feedbackId are
                                    // the final values captured at call time.
                                    try {
                                        PassiveSdkManager.getInstance(context).startDataCollection(feedbackData, callBack, feedbackId);
                                    } catch (Exception e) {
                                        SdkLogger.logError("QuadaRenCapturing", "Exception in uploadFeedbackData : " + e.getMessage());
                                        // Unlike the null-data branch, this one tolerates a null
                                        // callBack, and the failure is then only logged.
                                        if (callBack != null) {
                                            CallbackResponseMessage failureMessage = new CallbackResponseMessage();
                                            failureMessage.setStatus("Failure");
                                            // String.valueOf turns a null message into the text
                                            // "null", so the reason field is always set.
                                            failureMessage.setReason(String.valueOf(e.getMessage()));
                                            failureMessage.setFeedbackId(feedbackId);
                                            callBack.onResponse(new Gson().toJson(failureMessage));
                                        }
                                    }
                                }
                            },
                            5000L);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    SdkLogger.logInfo("QuadaRenCapturing", "Permissions are not granted ");
                    return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
                }
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in uploadFeedbackData : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in uploadFeedbackData : " + e.getMessage());
            }
        }
        // When an exception or error is caught, null is returned.
        return null;
    }

    @Override
    public String uploadNonSyncQuadaRenData(Context context) {
        try {
            PassiveManager.getInstance(context).setFeedbackSync(false);
            // The same context and permission gate as the update methods, using the stored config.
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowed(config)) {
                SdkLogger.logInfo("QuadaRenCapturing", "uploadNonSyncQuadaRenData");
                Intent intent = new Intent(context, QuadaRenReceiver.class);
                // The broadcast carries no extras; the action alone tells the receiver what to do.
                intent.setAction("com.welvador.passivesdk.uploadNonSyncdata");
                context.sendBroadcast(intent);
                return "{\"status\":\"true\",\"reason\":\"Success\"}";
            } else {
                // The log text names another method, but the returned reason is the shared
                // permission failure.
                SdkLogger.logInfo("QuadaRenCapturing", "setCallToken() Permissions are not granted or invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Exception in uploadNonSyncQuadaRenData : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.logError("QuadaRenCapturing", "Error in uploadNonSyncQuadaRenData : " + e.getMessage());
            }
        }
        return null;
    }
}
