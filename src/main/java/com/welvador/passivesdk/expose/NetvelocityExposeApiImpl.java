/*
 * Forwards calls of the exposed API to the passive SDK, mostly by broadcasting explicit intents to
 * GlobalRemoteReceiver, each with its own action string and extras. Most command methods first ask
 * PassiveManager whether the required permissions are held. When they are not, those methods
 * return without sending anything, and only setLoggingConfiguration logs that case. All of these
 * methods share the application context kept by the constructor, while notificationSpeedTest works
 * from the context passed to it. Failures are rethrown as SdkWrapperException, except in
 * uploadPassiveDataManually, which only logs them, and in the two dashboard getters, which let
 * whatever the repository throws pass through as is.
 */
package com.welvador.passivesdk.expose;

import app.device.TelephonyFacade;
import app.notification.NvDashboardRepository;
import app.notification.SpeedTestManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvador.expose.Config;
import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.error.SdkWrapperException;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.receiver.GlobalRemoteReceiver;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;

public class NetvelocityExposeApiImpl extends NetvelocityExposeApi {

    private String logTag = NetvelocityExposeApiImpl.class.getSimpleName();
    /**
     * Application context of the Context given to the constructor. It stays null when that Context
     * was null, and is then passed as null to every singleton lookup and intent below.
     */
    private Context appContext;

    public NetvelocityExposeApiImpl(Context c) {
        if (c != null) {
            appContext = c.getApplicationContext();
        }
    }

    /**
     * Wraps any exception from Context.sendBroadcast so callers see only SdkWrapperException. The
     * broadcast is asynchronous, so a normal return means the intent was sent, not that
     * GlobalRemoteReceiver has handled it.
     */
    private void sendBroadcastSafely(Context context, Intent intent) throws SdkWrapperException {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void exposeFiles() {

    }

    @Override
    public String getAvgPassiveDataForChart(long networkPeriodCount, String fragment, String simOperatorName) throws SdkWrapperException {
        // Not wrapped here: whatever the repository call throws reaches the caller unchanged, and
        // the returned String is the repository's own.
        return NvDashboardRepository.getInstance(appContext).getAvgPassiveDataHourly(networkPeriodCount, fragment, simOperatorName);
    }

    @Override
    public String getNVSdkVersionName(Context context) throws SdkWrapperException {
        try {
            // The context argument is not read; the version name is looked up through the stored
            // application context.
            return SdkServerConfigurationHelper.getInstance(appContext).getSdkVersionName(appContext);
        } catch (Exception ex) {
            throw new SdkWrapperException(ex);
        }
    }

    @Override
    public String getPassiveDataForNvDashBoard(long networkTypeCount, boolean canCallServer, String simOperatorName) throws SdkWrapperException {
        // As in getAvgPassiveDataForChart, exceptions from the repository are not wrapped, and
        // canCallServer and simOperatorName are handed on unchanged.
        return NvDashboardRepository.getInstance(appContext).getPassiveDataList(networkTypeCount, canCallServer, simOperatorName);
    }

    @Override
    public void handleCustomerCare(String notificationId) throws SdkWrapperException {
        try {
            // Without permissions nothing is sent and no error is raised, so the call returns
            // normally; the same holds for every permission-gated broadcast method below except
            // setLoggingConfiguration, which logs.
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_SYNC_PASSIVE");
                intent.putExtra("notificationid", notificationId);
                sendBroadcastSafely(appContext, intent);
            }

        } catch (Exception ex) {
            throw new SdkWrapperException(ex);
        }
    }

    @Override
    public void manageDeviceIdOnSimChange() throws SdkWrapperException {
        try {
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
                // This action carries no extras; the receiver gets only the action string.
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_GET_REMOVE_DEVICEID");
                sendBroadcastSafely(appContext, intent);
            }
        } catch (Exception ex) {
            throw new SdkWrapperException(ex);
        }
    }

    @Override
    public void notificationSpeedTest(Context context, String notificationId, String moduleName, Config config, String deviceId, long notificationSentTime) throws SdkWrapperException {
        try {
            // Only this method works from the caller's context rather than appContext. A null
            // context is kept as null and handed to PassiveManager as is.
            Context ActualContext = context;
            if (context != null) {
                ActualContext = context.getApplicationContext();
            }
            // Unlike the broadcast methods, a missing permission is an error here rather than a
            // silent return.
            if (!PassiveManager.getInstance(ActualContext).hasRequiredPermissions()) {
                SdkLogger.logInfo(logTag, "Permissions are not granted ");
                // This exception and the one for a missing network are thrown inside the try, so
                // the catch below wraps them again. The caller then receives an
                // SdkWrapperException whose cause is another SdkWrapperException.
                throw new SdkWrapperException(new Exception("Permission not granted"));
            }
            TelephonyFacade telephonyFacade = new TelephonyFacade(ActualContext);
            // The test starts only when TelephonyFacade reports a connected network, and every
            // caller argument goes to SpeedTestManager unchanged.
            boolean isConnected = telephonyFacade.isNetworkConnected();
            if (isConnected) {
                SdkLogger.logInfo(logTag, "Going to start on demand Speed test");
                SpeedTestManager.getInstance(ActualContext).startSpeedTest(ActualContext, notificationId, moduleName, config, deviceId, notificationSentTime);
            } else {
                SdkLogger.logInfo(logTag, "Test is not started, network not available");
                throw new SdkWrapperException(new Exception("Network not available"));
            }

        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }

    }

    @Override
    public void recordPassiveDataForCCHotline() throws SdkWrapperException {
        try {
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_CUSTOMERCARE_HOTLINE");
                sendBroadcastSafely(appContext, intent);
            }
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void sendDashboardResteData(String resetData) throws SdkWrapperException {
        // Unlike the broadcast methods, this one has no permission check and writes the value
        // straight into PassiveSdkPreferences.
        try {
            // Errors are logged and then reach the caller as SdkWrapperException.
            PassiveSdkPreferences.getInstance(appContext).setDashboardResetData(resetData);
        } catch (Exception ex) {
            SdkLogger.logError(logTag, "Exception in sendDashboardResteData() : " + ex.getMessage());
            throw new SdkWrapperException(ex);
        }
    }

    @Override
    public void setConfigurationInPassive(String data, String mappingFileJson, Boolean isUserLogin, String countryCode, boolean isFromUpgrade, String passiveConfig) throws SdkWrapperException {
        try {
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                Intent serverConfigReceiverIntent = new Intent(appContext, GlobalRemoteReceiver.class);
                serverConfigReceiverIntent.setAction("com.welvador.passivesdk.receiver.serverConfig");
                serverConfigReceiverIntent.putExtra("NETVELOCITY_CONFIG", data);
                // isUserLogin is a Boolean object, so Java picks the Serializable overload of
                // putExtra, and a null value is stored as a null extra instead of being unboxed.
                serverConfigReceiverIntent.putExtra("IsUserLogin", isUserLogin);
                serverConfigReceiverIntent.putExtra("MAPPING", mappingFileJson);
                serverConfigReceiverIntent.putExtra("BUNDLE_KEY_COUNTRY_CODE", countryCode);
                serverConfigReceiverIntent.putExtra("BUNDLE_KEY_UPGRADE", isFromUpgrade);
                // When passiveConfig is null the PASSIVE_SDK_CONFIG_FROM_NV extra is left out
                // entirely, so it is absent rather than present with a null value.
                if (passiveConfig != null) {
                    serverConfigReceiverIntent.putExtra("PASSIVE_SDK_CONFIG_FROM_NV",passiveConfig);
                }
                sendBroadcastSafely(appContext, serverConfigReceiverIntent);
            }
        } catch (Exception ex) {
            throw new SdkWrapperException(ex);
        }

    }

    @Override
    public void setDeviceId(String devideId, String prevImsi) throws SdkWrapperException {
        try {
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
                intent.putExtra("deviceId", devideId);
                // prevImsi travels under the key CurrentRegisteredCombination, next to the new
                // device id.
                intent.putExtra("CurrentRegisteredCombination", prevImsi);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_GET_DEVICEID");
                sendBroadcastSafely(appContext, intent);
            }
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void setLoggingConfiguration(Config config) throws SdkWrapperException {
        try {

            // The copy is made and bundled before the permission check, so a null config still
            // yields a default Config. The bundle holds the copy under configuration, and the
            // intent holds the bundle under initConfig.
            Config finalConfig = copyConfig(config);
            Bundle bundle = new Bundle();
            bundle.putParcelable("configuration", finalConfig);
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_SET_CONFIG");
                intent.putExtra("initConfig", bundle);
                sendBroadcastSafely(appContext, intent);
            } else {
                // This is the only method here that logs the permission case, and it uses a fixed
                // tag string instead of logTag.
                SdkLogger.logInfo("NetvelocityExposeApiHelper", "setConfiguration: Permissions are not granted");
            }
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void setNetVelocitySetting(boolean disablePassiveStatus, boolean dataSyncOnWiFi, boolean disablePassiveOnRoaming, boolean passiveSettingType) throws SdkWrapperException {
        try {
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_CHANGE_IN_PASSIVE_SETTING");
                // Keys are used exactly as spelled, including
                // dissable_passive_setting_battery_less, so renaming one changes which extra the
                // receiving side finds.
                intent.putExtra("dissable_passive_setting_battery_less", disablePassiveStatus);
                intent.putExtra("store_passive_setting_data_sync_on_wifi", dataSyncOnWiFi);
                intent.putExtra("disable_passive_setting_on_roaming", disablePassiveOnRoaming);
                intent.putExtra("store_rapid_passive_setting", passiveSettingType);
                sendBroadcastSafely(appContext, intent);
            }
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }

    }

    @Override
    public void setPassiveProfile(String profileData, long lastProfileCallTime) throws SdkWrapperException {
        try {
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_PROFILE_JSON");
                intent.putExtra("profileJson", profileData);
                intent.putExtra("profileLastCallTime", lastProfileCallTime);
                sendBroadcastSafely(appContext, intent);
            }
        } catch (Exception ex) {
            throw new SdkWrapperException(ex);
        }
    }

    @Override
    public void startPassive(boolean isOldRapidService, Config config) throws SdkWrapperException {
        try {
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                // The config is pushed first through setLoggingConfiguration, which checks
                // permissions again and sends its own ACTION_SET_CONFIG broadcast before the start
                // broadcast below. If that call throws, the start intent is never sent.
                if (config != null) {
                    setLoggingConfiguration(config);
                }

                Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
                intent.putExtra("KEY_STATUS_RAPID_PASSIVE", isOldRapidService);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_START_PASSIVE_FOR_NV");
                sendBroadcastSafely(appContext, intent);
            }
        } catch (Exception ex) {
            throw new SdkWrapperException(ex);
        }
    }

    @Override
    public void stopPassive() throws SdkWrapperException {
        try {
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_STOP_PASSIVE");
                sendBroadcastSafely(appContext, intent);
            }
        } catch (Exception ex) {
            throw new SdkWrapperException(ex);
        }
    }

    @Override
    public void uploadPassiveDataManually() throws SdkWrapperException {
        // Failures here are only logged, never thrown, so the caller cannot tell whether the sync
        // broadcast went out.
        try {
            if (PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                Intent i = new Intent(appContext, GlobalRemoteReceiver.class);
                i.setAction("com.welvador.passivesdk.receiver.ACTION_SYNCDATA");
                sendBroadcastSafely(appContext, i);
            } else {
                SdkLogger.logError(logTag, "Permission not Allowed for SDK");
            }
        } catch (Exception ex) {
            SdkLogger.logError(logTag, "Exception in syncPassive() : " + ex.getMessage());
        }
    }

    /**
     * Builds a new Config instead of passing the caller's object on, copying enableLogging,
     * enableActiveLogging, toWriteLogFiles and logLevel. The two try blocks are separate, so a
     * failure in the flag getters still lets the log level be copied, and the reverse also holds.
     * A field that fails keeps the new Config's default. A null argument logs an error and returns
     * an untouched new Config. buildFinalConfig in PassiveExposeApiImpl copies only enableLogging
     * and logLevel.
     */
    public Config copyConfig(Config configuration) {
        Config config = new Config();
        if (configuration != null) {
            try {
                config.setEnableLogging(configuration.isEnableLogging());
                config.setEnableActiveLogging(configuration.isEnableActiveLogging());
                config.setToWriteLogFiles(configuration.isToWriteLogFiles());
            } catch (Exception ex) {
                SdkLogger.logError(logTag, "Exception in parseConfiguration : " + ex.getMessage());
            }
            try {
                config.setLogLevel(configuration.getLogLevel());
            } catch (Exception ex) {
                SdkLogger.logError(logTag, "Exception in parseConfiguration : " + ex.getMessage());
            }
        } else {
            SdkLogger.logError(logTag, "setConfiguration(): Configuration is not defined");
        }

        return config;
    }
}
