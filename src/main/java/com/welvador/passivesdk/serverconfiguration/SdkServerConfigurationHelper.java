/*
 * Chooses and stores the SDK's server base URLs and client flags from a server configuration. It
 * fetches that configuration over the network when it can and otherwise falls back to cached or
 * default values. callServerConfigApi starts the chain: OperatorMappingConfigAsync fetches an
 * operator XML and stores the MCC/MNC-to-operator mapping for the SIM's country, then either
 * finishes itself or hands off to NetvelocityConfigAsync, which fetches and caches the
 * configuration JSON. manageServerConfigPostExecute walks that JSON's entries and applies the
 * first one that matches the data SIM, or else the last entry; setConfigForBaseUrls then writes
 * the URLs to ServerConfigStore, the preferences file and ServerEndpoints, and
 * processNetworkOperation follows with registration or a profile fetch. Settings sent in a Bundle
 * arrive through setUrlFromGlobalReceiver, and the chosen configuration can be broadcast out
 * through sendBroadcastToNV.
 */
package com.welvador.passivesdk.serverconfiguration;

import app.coroutine.CoroutineTask;
import app.device.TelephonyFacade;
import app.speedtest.SpeedTester;
import app.analytics.data.QuadaRenHelper;
import app.feedback.capture.FeedbackCapturer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.netvelocity.holders.PassiveSdkConfiguration;
import com.welvador.nvcore.bean.MccMncOpeartorMap;
import com.welvador.nvcore.bean.OperatorMccMncMappingHolder;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.ServerApiClient;
import com.welvador.passivesdk.csv.XmlJsonConverter;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.registration.DeviceRegistrationManager;
import com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig.MccMncConfigDetail;
import com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig.MccMncServerConfig;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.TlsVersion;

import org.json.JSONObject;

/**
 * Most methods wrap their work in try/catch and log failures through SdkLogger rather than
 * throwing, so callers get defaults such as null, false or the string "false" instead of
 * exceptions. Many getters answer from ServerConfigStore only when PassiveManager reports the NV
 * package name, and otherwise fall back to the preferences file or a fixed default.
 */
public class SdkServerConfigurationHelper {

    private final String tag = SdkServerConfigurationHelper.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call; it keeps the Context from
     * that first call.
     */
    private static SdkServerConfigurationHelper object;
    /**
     * Cached handle to the preferences file named by prefrenceServer, shared by every method here.
     * Some methods reopen it on every call, while others open it only when it is still null.
     */
    private SharedPreferences sharedPreferences;
    private Context context;
    /**
     * Name of the preferences file that holds all the keys below; it is always opened with the
     * mode returned by PassiveManager.getPreferenceModeMultiProcess.
     */
    private String prefrenceServer = "ServerConfigPrefrence_Passive";

    /**
     * Key for the raw configuration JSON, written by setServerConfigJson and read by
     * getDefaultConfigJson.
     */
    private String serverConfigJson = "SERVER_CONFIG_JSON";
    /**
     * Key written by setServerConfigTimestamp; getServerConfigTimeStamp reads from
     * PassiveSdkPreferences instead.
     */
    private String serverConfigTimestamp = "SERVER_CONFIG_TIMESTAMP";
    /**
     * Keys for the primary and upload base URLs. setServerBaseUrl writes them, and
     * getServerPrimaryBaseUrl and getServerSecondaryBaseUrl read them as their fallback.
     */
    private String serverConfigBasePrimary = "SERVER_CONFIG_BASE_PRIMARY";
    private String serverConfigBaseSecondary = "SERVER_CONFIG_BASE_SECONDARY";
    /**
     * Keys for the string flags saved by saveServerConfiguration; their getters return the string
     * "false" when a key is absent.
     */
    private String twofa = "TWOFA";
    private String deviceidFromAndoidid = "DEVICEID_FROM_ANDOIDID";
    private String certificateValidation = "CERTIFICATE_VALIDATION";


    // keys filled from the PassiveSdkConfiguration
    private String serverConfigurationUrl = "SERVER_CONFIGURATION_URL";
    private String operatorConfigurationUrl = "OPERATOR_CONFIGURATION_URL";
    private String isTestingConfig = "IS_TESTING_CONFIG";
    /**
     * setServerConfigurationUrl writes these as booleans, but the boolean getters in this class
     * read ServerConfigStore, not these keys.
     */
    private String isServerConfiguration = "IS_SERVER_CONFIGURATION";
    private String sdkVersion = "SDK_VERSION";
    private String isSslPinning = "IS_SSL_PINNING";
    private String isRcpSendboxBuild = "IS_RCP_SENDBOX_BUILD";


    /**
     * Private, so instances come only from getInstance.
     */
    private SdkServerConfigurationHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance with the given context only when none exists yet. On later calls the
     * argument is ignored, and so is any context those callers pass to methods that use the stored
     * field.
     */
    public static SdkServerConfigurationHelper getInstance(Context context) {
        if (object == null) {
            object = new SdkServerConfigurationHelper(context);
        }
        return object;
    }

    /**
     * Returns true only for the NV package, and only when ServerConfigStore says so; any other
     * package, or an exception, gives false. Both configuration fetches pass this result to
     * ServerApiClient.
     */
    public  boolean isTestingConfig() {
        try {
            if(PassiveManager.getInstance(context).isPackageNameNv(context)){
                return ServerConfigStore.getInstance(context).isTestingConfig();
            }
        }catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getOperatorConfigurationUrl() :" + e.getMessage());
        }
        return false;
    }


    /**
     * Saves one base URL: the primary URL when isPrimary is true, the upload URL otherwise. commit
     * writes synchronously, so the value is on disk before the method returns. The cached
     * preferences handle is reassigned on every call.
     */
    public void setServerBaseUrl(String serverUrl, boolean isPrimary) {
        try {
            this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if(isPrimary) {
                editor.putString(this.serverConfigBasePrimary, serverUrl);
            } else {
                editor.putString(this.serverConfigBaseSecondary, serverUrl);
            }
            editor.commit();

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setServerBaseUrl() :" + e.getMessage());
        }
    }


    /**
     * Lookup order: a non-empty URL from ServerConfigStore (NV package only), then the URL that
     * setServerConfigurationUrl saved in the preferences, then
     * ServerEndpoints.DEFAULT_OPERATOR_CONFIGURATION_URL. The default is also returned on an
     * exception or when there is no context.
     */
    public String getOperatorConfigurationUrl(){
        try {
            if(PassiveManager.getInstance(context).isPackageNameNv(context)) {
                String operatorConfigUrl=ServerConfigStore.getInstance(context).getOperatorConfigUrl();
                if(!TextUtils.isEmpty(operatorConfigUrl)){
                    return operatorConfigUrl;
                }
            }
            // Opens the preferences lazily. With a null context the handle stays null and the
            // default at the end is returned.
            if (this.sharedPreferences == null && context !=null) {
                this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            }
            if (this.sharedPreferences != null){
                return  this.sharedPreferences.getString(operatorConfigurationUrl, ServerEndpoints.DEFAULT_OPERATOR_CONFIGURATION_URL);
            }
        }catch (Exception e){
            SdkLogger.logError(tag, "Exception in getOperatorConfigurationUrl() :" + e.getMessage());
        }
        return ServerEndpoints.DEFAULT_OPERATOR_CONFIGURATION_URL;
    }



    /**
     * For the NV package, a non-empty base URL from ServerConfigStore wins. Otherwise the value
     * saved by setServerBaseUrl with isPrimary true is read; the result is null when it was never
     * set or on an error.
     */
    public String getServerPrimaryBaseUrl() {
        try {
            String baseUrl=null;
            // Non-NV packages only obtain the QuadaRenHelper instance here and then fall through
            // to the preferences lookup, skipping ServerConfigStore.
            if(!PassiveManager.getInstance(context).isPackageNameNv(context)) {
                QuadaRenHelper.getInstance(context);
            }else {
                baseUrl=ServerConfigStore.getInstance(context).getBaseUrl();
                if(!TextUtils.isEmpty(baseUrl)){
                    return baseUrl;
                }
            }
            if (this.sharedPreferences == null  && context !=null) {
                this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            }
            if (this.sharedPreferences != null){
                return this.sharedPreferences.getString(serverConfigBasePrimary, null);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getServerPrimaryBaseUrl() :" + e.getMessage());
        }
        return null;

    }

    /**
     * Same lookup order as getServerPrimaryBaseUrl, but it uses the upload URL from
     * ServerConfigStore and the secondary preference key.
     */
    public String getServerSecondaryBaseUrl() {
        try {
            String baseUrlUpload=null;
            if(!PassiveManager.getInstance(context).isPackageNameNv(context)) {
                QuadaRenHelper.getInstance(context);
            }else {
                baseUrlUpload=ServerConfigStore.getInstance(context).getUploadBaseUrl();
                if(!TextUtils.isEmpty(baseUrlUpload)){
                    return baseUrlUpload;
                }
            }
            if (this.sharedPreferences == null  && context !=null) {
                this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            }
            if (this.sharedPreferences != null){
                return this.sharedPreferences.getString(serverConfigBaseSecondary, null);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getServerSecondaryBaseUrl() :" + e.getMessage());
        }
        return null;

    }

    /**
     * Reads the passive last-sync time from PassiveSdkPreferences, not the key written by
     * setServerConfigTimestamp; returns 0 on an error.
     */
    public long getServerConfigTimeStamp() {
        try {
            QuadaRenHelper.getInstance(context);
            return PassiveSdkPreferences.getInstance(context).getPassiveLastSyncTime();
        }catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getServerConfigTimeStamp : " + e.getMessage());
        }
        return 0l;
    }

    /** The configuration a sample was taken under: the time the server configuration was fetched. */
    public String getConfigurationId(Context context) {
        // A timestamp of 0 or below, including the 0 returned on an error, gives null; a timestamp
        // of 12345 gives "12345". The context parameter is not used.
        long timeStamp = getServerConfigTimeStamp();
        return timeStamp > 0 ? String.valueOf(timeStamp) : null;
    }


    /**
     * Stores the time under serverConfigTimestamp with commit. The async tasks' onPostExecute
     * methods call it with the passive last-sync time once their work is done.
     */
    public void setServerConfigTimestamp(long timeStamp) {
        try{
            this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(serverConfigTimestamp, timeStamp);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setServerConfigTimestamp() :" + e.getMessage());
        }
    }
    /**
     * Parses the JSON into a PassiveSdkConfiguration, saves both the object and the raw text in
     * ServerConfigStore, and copies chosen fields into the preferences. Empty strings never
     * overwrite saved URLs or the saved SDK version, while the four boolean flags are rewritten on
     * every successful call. Invalid JSON throws and is caught, so nothing is saved; for a null
     * string Gson returns null and the block is skipped.
     */
    public void setServerConfigurationUrl(String passiveSdkConfigJson) {
        try {
            Gson gson=new Gson();
            PassiveSdkConfiguration passiveSdkConfiguration=gson.fromJson(passiveSdkConfigJson, PassiveSdkConfiguration.class);
            if(passiveSdkConfiguration!=null) {

                ServerConfigStore.getInstance(context).saveServerConfig(passiveSdkConfiguration, passiveSdkConfigJson);
                this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // NetvelocityConfigAsync.fetchConfig reads this server configuration URL back from
                // the preferences.
                if (!TextUtils.isEmpty(passiveSdkConfiguration.getServerConfigurationUrl())) {
                    editor.putString(serverConfigurationUrl, passiveSdkConfiguration.getServerConfigurationUrl());

                }
                // getOperatorConfigurationUrl reads this back as its preferences fallback.
                if (!TextUtils.isEmpty(passiveSdkConfiguration.getOperatorConfigurationUrl())) {
                    editor.putString(operatorConfigurationUrl, passiveSdkConfiguration.getOperatorConfigurationUrl());

                }
                editor.putBoolean(isTestingConfig, passiveSdkConfiguration.isTestingConfig());
                editor.putBoolean(isServerConfiguration, passiveSdkConfiguration.isServerConfiguration());

                if (!TextUtils.isEmpty(passiveSdkConfiguration.getSdkVersion())) {
                    editor.putString(sdkVersion, passiveSdkConfiguration.getSdkVersion());
                }

                editor.putBoolean(isSslPinning, passiveSdkConfiguration.isSslPinning());
                editor.putBoolean(isRcpSendboxBuild, passiveSdkConfiguration.isRcpSendBoxBuild());

                editor.commit();

            }

        }catch (Exception e){
            SdkLogger.logError(tag, "Exception in setServerConfigurationUrl() :" + e.getMessage());
        }
    }


    /**
     * Pinning is reported only for the NV package, from ServerConfigStore; other packages and
     * errors give false. The context argument is used here instead of the stored one.
     */
    public boolean isSslPinning(Context context) {
        try {
            if(PassiveManager.getInstance(context).isPackageNameNv(context)){
                return ServerConfigStore.getInstance(context).isSslPinning();
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in isSslPinning() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Non-NV packages always get "2.1.0". The NV package gets a non-empty version from
     * ServerConfigStore, then the preference written by setServerConfigurationUrl, and "2.1.0" as
     * the last default and on an error.
     */
    public String getSdkVersionName(Context context) {
        try {
            if(!PassiveManager.getInstance(context).isPackageNameNv(context)){
                PassiveManager.getInstance(context);
                return "2.1.0";
            }
            String version= ServerConfigStore.getInstance(context).getSdkVersion();
            if(!TextUtils.isEmpty(version)){
                return version;
            }
            if (this.sharedPreferences == null && context !=null) {
                this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            }
            if (this.sharedPreferences != null){
                PassiveManager.getInstance(context);
                return this.sharedPreferences.getString(sdkVersion, "2.1.0");
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getSdkVersion() :" + e.getMessage());
        }
        PassiveManager.getInstance(context);
        return "2.1.0";
    }


	    /**
	     * Inner class, so it can call the helper's own methods. It fetches the operator XML, keeps
	     * the parsed result in mccMncServerConfig and acts on it in onPostExecute, which ignores
	     * the result value passed to it.
	     */
	    public class OperatorMappingConfigAsync extends CoroutineTask {

        private final Context context;
        private final SdkNetworkParamHolder networkParams;
        private final boolean doRegistration;
        private final String from;

        /**
         * Set by fetchOperatorConfig and read by onPostExecute. It stays null when the fetch or
         * parse fails, and then no mapping is stored.
         */
        private MccMncServerConfig mccMncServerConfig;

        /**
         * networkParams are the params computed in callServerConfigApi; doRegistration and from
         * are passed on unchanged to the next step.
         */
        public OperatorMappingConfigAsync(Context context, SdkNetworkParamHolder networkParams, boolean doRegistration, String from) {
            this.context = context;
            this.networkParams = networkParams;
            this.doRegistration = doRegistration;
            this.from = from;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchOperatorConfig();
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // The mapping is stored first, so it is already in preferences before either
                // branch below continues the flow.
                manageMccMncOperatorName(mccMncServerConfig, networkParams);
                SdkLogger.logDebug(tag, "OperatorMappingConfigAsync, onPostExecute(): Network Parameters : " + networkParams);
                // Play Store builds stop after the operator mapping: they store the timestamp and
                // request the profile without fetching the JSON configuration. Other builds run
                // NetvelocityConfigAsync to fetch it.
                if(PassiveManager.getInstance(context).isNvPlayStoreBuild(context)) {
                    QuadaRenHelper.getInstance(context);
                    setServerConfigTimestamp(PassiveSdkPreferences.getInstance(context).getPassiveLastSyncTime());
                    PassiveManager.getInstance(context).getProfileFromServer(from);
                }else {
                    new NetvelocityConfigAsync(context, doRegistration, from).executeSerially(new String[0]);
                }
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in onPostExecute: OperatorMappingConfigAsync : " + e.getMessage());
            }
        }

        /**
         * Records the call in CallDetailDBHelper under its start time, fetches the XML from the
         * operator configuration URL and parses it with checkXml. The row is updated to Success
         * for a non-empty response and to Fail otherwise; if anything throws before that update,
         * the row keeps its inserted values. The method always returns null.
         */
        protected String fetchOperatorConfig() {
            try {
                long time = System.currentTimeMillis();
                CallDetailDBHelper.getInstance(context).insert(time, "Operator Config", "Server API");
                String xml = new ServerApiClient(context).fetchServerConfiguration(getOperatorConfigurationUrl(), isTestingConfig());
                mccMncServerConfig = checkXml(xml);
                // Refreshes the SIM 2 network type in preferences on every fetch, whatever the
                // response was.
                new TelephonyFacade(context).setNetworkTypeInPreferenceSim2(context);
                if (!TextUtils.isEmpty(xml)) {
                    CallDetailDBHelper.getInstance(context).update(time, "Operator Config", "Server API", "Success");
                } else {
                    CallDetailDBHelper.getInstance(context).update(time, "Operator Config", "Server API", "Fail");
                }
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in doInBackground: OperatorMappingConfigAsync : " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Second step of the online flow. It fetches the JSON configuration from the URL saved by
     * setServerConfigurationUrl and caches it, then applies it and continues with registration or
     * a profile fetch.
     */
    public class NetvelocityConfigAsync extends CoroutineTask {

        private final Context context;
        private final boolean doRegistration;
        private final String from;

        public NetvelocityConfigAsync(Context context, boolean doRegistration, String from) {
            this.context = context;
            this.doRegistration = doRegistration;
            this.from = from;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchConfig();
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // Network params are read again here instead of being reused from the first task,
                // so they reflect the network type at this point.
                SdkNetworkParamHolder mccMncHolder = getDeviceNetworkParams(new TelephonyFacade(context).getNetworkType());
                // handlePostExecute reads the cached JSON, not result, so when the fetch returned
                // null the previously cached configuration is applied.
                handlePostExecute(mccMncHolder, true, from);
                // Registration or the profile fetch runs only after handlePostExecute has stored
                // the chosen URLs.
                processNetworkOperation(doRegistration, from);
                QuadaRenHelper.getInstance(context);
                setServerConfigTimestamp(PassiveSdkPreferences.getInstance(context).getPassiveLastSyncTime());
                // The E_CARE caller also starts a passive speed test, but only once a device id
                // exists.
                if ("E_CARE".equalsIgnoreCase(from) && PassiveSdkPreferences.getInstance(context).getDeviceId(context) != null) {
                    SpeedTester.getInstance(context).startPassiveSpeedTest();
                }
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in onPostExecute: NetvelocityConfigAsync : " + e.getMessage());
            }
        }

        /**
         * When no URL was ever saved, null is passed to ServerApiClient. A null response is not
         * cached, because setServerConfigJson skips null.
         */
        protected String fetchConfig() {
            String url = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getString(serverConfigurationUrl, null);
            String json = new ServerApiClient(context).fetchServerConfiguration(url, isTestingConfig());
            setServerConfigJson(json);
            return json;
        }
    }

    /**
     * Entry point of the configuration chain. With server configuration off, it skips any fetch
     * and goes straight to registration or a profile fetch; otherwise it reads the current network
     * and continues.
     */
    public void callServerConfigApi(boolean doRegistration, String from) {
        try {
            SdkLogger.logInfo(tag, "Call for server configuration has been initiated");
            if (!getInstance(context).isServerConfiguration(context)) {
                PassiveManager.getInstance(context);
                PassiveManager.getInstance(context);
                processNetworkOperation(doRegistration, from);
                return;
            }
            // Network params are computed before the start check, so both the online path and the
            // offline path receive them.
            String networkType = new TelephonyFacade(context).getNetworkType();
            SdkNetworkParamHolder mccMncHolder = getDeviceNetworkParams(networkType);
            // Callers other than E_CARE proceed only after the service-started-manually flag is
            // set; the E_CARE path skips this check.
            if (!"E_CARE".equalsIgnoreCase(from) && !PassiveSdkPreferences.getInstance(context).isServiceStartedManually2()) {
                SdkLogger.logInfo(tag, "Service starter event not received form parent application yet");
                return;
            }
            SdkLogger.logDebug(tag, "callServerConfigApi: Call for Server configuration from : " + from);
            callServerConfigAfter24H(context, networkType, mccMncHolder, doRegistration, from);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in callServerConfigApi : " + e.getMessage());
        }
    }

    /**
     * When online with a non-null network type, it starts OperatorMappingConfigAsync, which
     * carries the chain on; when online with a null type it does nothing. When offline, it applies
     * the cached configuration or the defaults first, then runs registration or the profile fetch
     * directly.
     */
    private void callServerConfigAfter24H(Context context, String networkType, SdkNetworkParamHolder mccMncHolder, Boolean doRegistration, String from) {

        try {
            SdkLogger.logInfo(tag, "Setting server configuration");
            if (new TelephonyFacade(context).isNetworkConnected()) {

                if (networkType != null) {
                    try {

                        new OperatorMappingConfigAsync(context, mccMncHolder, doRegistration, from).executeSerially(new String[0]);
                    } catch (Exception e) {
                        SdkLogger.logError(tag, "Exception in setServerConfigByNetworkWise() :" + e.getMessage());
                    }
                }
            } else {
                setBaseUrlForNoNet(mccMncHolder, from);
                processNetworkOperation(doRegistration, from);
                }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in callServerConfigAfter24H : " + e.getMessage());
        }
    }

    /**
     * Without a network, a cached JSON is applied through handlePostExecute. When none was ever
     * cached, the default country-wise URLs are set instead.
     */
    private void setBaseUrlForNoNet(SdkNetworkParamHolder mccMncHolder, String from) {
        try {
            String configJson = this.getDefaultConfigJson();
            if (configJson != null) {
                handlePostExecute(mccMncHolder, true, from);
            } else {
                setDefaultUrlCountryWise();

            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setBaseUrlForNoNet : " + e.getMessage());

        }
    }

    /**
     * Applies the cached JSON with broadcasting enabled. Then, only when DeviceInfoDao has a
     * device id, it starts the follow-up named by from: a speed test, a feedback upload or the
     * parameter-capture timer. FROM_SPEEDTEST and FROM_FEEDBACK match ignoring case,
     * NOT_FROM_SPEEDTEST only exactly, and any other value does nothing more.
     */
    private void handlePostExecute(SdkNetworkParamHolder networkParams, boolean sendBroadCastToNV, String from) {
        try {
            // When no JSON is cached, Gson returns null, and manageServerConfigPostExecute then
            // sets the default country-wise URLs.
            manageServerConfigPostExecute(new Gson().fromJson(getDefaultConfigJson(), SdkServerConfigurationHolder.class), networkParams, true, sendBroadCastToNV);
            if (!TextUtils.isEmpty(DeviceInfoDao.getInstance(context).getDeviceId2())) {
                if ("FROM_SPEEDTEST".equalsIgnoreCase(from)) {
                    SpeedTester.getInstance(context).startPassiveSpeedTest();

                } else if ("FROM_FEEDBACK".equalsIgnoreCase(from)) {
                    FeedbackCapturer.getInstance(context).uploadFeedbackData(context);
                } else if ("NOT_FROM_SPEEDTEST".equals(from)) {
                    QuadaRenHelper.getInstance(context).startTimerToCaptureParameters();
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in handlePostExecute : " + e.getMessage());
        }
    }

    /**
     * Without doRegistration, non-NV packages register when no device id is stored. They then
     * register again when the country-wise registration URL is set and differs from
     * PassiveManager's server URL, and otherwise fetch the profile. The NV package only fetches
     * the profile.
     */
    private void processNetworkOperation(boolean doRegistration, String from) {
        try {
            String registerCountryWise = PassiveSdkPreferences.getInstance(context).getDeviceRegistrationUrlConfig(context);
            if (!doRegistration) {
                if (PassiveManager.getInstance(context).isPackageNameNotNv(context)) {
                    if (PassiveSdkPreferences.getInstance(context).getDeviceId(context) == null) {
                        SdkLogger.logDebug(tag, "Going for Registration secondary application handling: ");
                        DeviceRegistrationManager.getInstance(context).registerDevice2(from);

                    }
                    ServerEndpoints.getInstance(context);
                    if (registerCountryWise != null && !registerCountryWise.equalsIgnoreCase(PassiveManager.getInstance(context).getServerUrl())) {
                        DeviceRegistrationManager.getInstance(context).registerDevice2(from);
                    } else {
                        PassiveManager.getInstance(context).getProfileFromServer(from);
                    }

                } else {
                    PassiveManager.getInstance(context).getProfileFromServer(from);
                }
            } else {
                // With doRegistration, the profile is fetched only when a device id exists, the
                // device combination has not changed and the parent app was not upgraded. If any
                // of these fails, only non-NV packages register; the NV package does nothing.
                String deviceidFromPreference = PassiveSdkPreferences.getInstance(context).getDeviceId(context);
                // Passes the saved string flag, which is "false" when it was never set.
                String deviceidFromAndoidid=SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();

                if (deviceidFromPreference != null &&
                        !new TelephonyFacade(context).isCurrentDeviceCombinationChanged2(deviceidFromAndoidid, false)
                        && !PassiveManager.getInstance(context).isParentAppUpgraded(context)) {
                    PassiveManager.getInstance(context).getProfileFromServer(from);

                } else {
                    if (PassiveManager.getInstance(context).isPackageNameNotNv(context)) {
                        DeviceRegistrationManager.getInstance(context).registerDevice2(from);
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in processNetworkOperation : " + e.getMessage());
        }
    }


    /**
     * Parsing through JSONObject means invalid JSON throws and is caught, so only well-formed JSON
     * reaches the preferences. A null input or a null context stores nothing.
     */
    public void setServerConfigJson(String json) {
        try {

            if(json!=null && context != null) {
                JSONObject config = new JSONObject(json);
                this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(serverConfigJson, config.toString());
                editor.commit();
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setServerConfigJson() : " + e.getMessage());
        }
    }

    /**
     * Writes both URLs to ServerConfigStore and to the preferences, pushes them into
     * ServerEndpoints, then marks first-time configuration as done and updates the device info.
     * isAsync is only logged. The broadcast flag is inverted into setBaseUrlInConstants's
     * isGlobalReceiver, so true here means a broadcast may be sent.
     */
    public void setConfigForBaseUrls(UrlConfig urlConfig, boolean isAsync, boolean sendBroadCastToNV) {
        try {
            SdkLogger.logDebug(tag, "setConfigForBaseUrls(): urlConfig "+ urlConfig.toString() + "isAsync : " + isAsync);
                   ServerConfigStore.getInstance(context).updateBaseUrls(urlConfig.getBaseUrl(), urlConfig.getBaseUrlUpload());
                    setServerBaseUrl(urlConfig.getBaseUrl(), true);
                    setServerBaseUrl(urlConfig.getBaseUrlUpload(), false);
                   // setBaseUrlInConstants reads the URLs back through getServerPrimaryBaseUrl and
                   // getServerSecondaryBaseUrl, so it must come after the writes above.
                   setBaseUrlInConstants(context, !sendBroadCastToNV);
                   PassiveSdkPreferences.getInstance(context).setFirstTimeConfigStatus(false);
                   DeviceInfoDao.getInstance(context).updateDeviceInfo(null, null, false);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setConfigForBaseUrls() : " + e.getMessage());
        }
    }

    /**
     * Returns the two-factor flag string saved by saveServerConfiguration, or "false" when it is
     * unset or on an error.
     */
    public String getTFAValue() {
        try {
            this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            return sharedPreferences.getString(twofa,"false");
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getTFAValue : " + e.getMessage());
        }
        return "false";
    }

    /**
     * Returns the saved register-by-Android-ID flag as a string: "false" when it is unset or on an
     * error. processNetworkOperation passes this string on unchanged.
     */
    public String getDeviceIdFromAndroidId() {
        try {
            this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            PassiveManager.getInstance(context);
            return sharedPreferences.getString(deviceidFromAndoidid,"false");
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getDeviceIdFromAndroidID : " + e.getMessage());
        }
        return "false";
    }

    /**
     * Saves the three client flags of the chosen configuration entry; a null argument leaves that
     * key's previous value in place. apply updates the in-memory values at once and writes to disk
     * asynchronously.
     */
    public void saveServerConfiguration(String registrationByAndroidId, String twoFactorAuthentication, String httpClient) {
        try {
            SdkLogger.logDebug(tag, "TFA : "+ registrationByAndroidId + " AndroidId : " + twoFactorAuthentication +  " certificate : " + httpClient);

            if (this.sharedPreferences == null && context !=null) {
                this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            }
            if (this.sharedPreferences != null){
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (registrationByAndroidId != null) {
                    editor.putString(deviceidFromAndoidid, registrationByAndroidId);
                } else {
                    SdkLogger.logDebug(tag, "configForClient.getRegistrationWithAndroidId is null");
                }
                if (twoFactorAuthentication != null) {
                    editor.putString(twofa, twoFactorAuthentication);
                } else {
                    SdkLogger.logDebug(tag, "configForClient.getTwoFa is null");
                }

                if (httpClient != null) {
                    editor.putString(certificateValidation, httpClient);
                } else {
                    SdkLogger.logDebug(tag, "getClientConfig().getCertificateValidation() is null");
                }
                editor.apply();
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setConfigForClient : " + e.getMessage());
        }
    }

    /**
     * A missing key gives "false", but an exception gives null, so callers can receive either.
     */
    public String getCertificateValidationByConfig() {
        try {
            this.sharedPreferences =  context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            return sharedPreferences.getString(certificateValidation,"false");
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getCertificateValidationByConfig : " + e.getMessage());
        }
        return null;
    }

    /**
     * ServerEndpoints gets the default URLs from PassiveSdkPreferences, while the preferences file
     * gets PassiveManager's server URL and alternate URL, so the in-memory and stored values may
     * differ.
     */
    public void setDefaultUrlCountryWise() {
        try {
            ServerEndpoints.getInstance(context);
            ServerEndpoints.setBaseUrl(PassiveSdkPreferences.getInstance(context).getBaseUrlDefault());
            SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl(PassiveManager.getInstance(context).getServerUrl(),true);
            ServerEndpoints.setBaseUrlUpload(PassiveSdkPreferences.getInstance(context).getBaseUrlUploadDefault());
            SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl(PassiveManager.getInstance(context).getAlternateServerUrl(),false);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setDefaultUrlCountryWise : " + e.getMessage());
        }
    }

    /**
     * For WiFi, it asks for the cellular type active while on WiFi and uses it, or uses WiFi
     * itself when that type is NONE; any other type except NONE is used directly. When the holder
     * comes back with a null network type, the requested type is filled in. NONE gives null, and
     * so does an exception, including a null holder from getNetworkParams.
     */
    public SdkNetworkParamHolder getDeviceNetworkParams(String networkType) {
        SdkNetworkParamHolder networkParamHolder = null;
        try {
            if ("WiFi".equalsIgnoreCase(networkType)) {
                String wifiNetworkType = new TelephonyFacade(context).getNetworkTypeWhenConnectedToWifi();
                if ("NONE".equalsIgnoreCase(wifiNetworkType)) {
                    networkParamHolder = new TelephonyFacade(context).getNetworkParams(networkType);
                } else {
                    networkParamHolder = new TelephonyFacade(context).getNetworkParams(wifiNetworkType);
                }
                if (networkParamHolder.getNetworkType() == null) {
                    networkParamHolder.setNetworkType(wifiNetworkType);
                }

            } else if (!"NONE".equalsIgnoreCase(networkType)) {
                networkParamHolder = new TelephonyFacade(context).getNetworkParams(networkType);
                if (networkParamHolder.getNetworkType() == null) {
                    networkParamHolder.setNetworkType(networkType);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getDeviceNetworkParams : " + e.getMessage());
        }
        return networkParamHolder;
    }


    /**
     * Only the application name is checked: an entry matches when it equals netvelocity, ignoring
     * case. A null name or a null entry gives false.
     */
    private boolean isConfigApplicationAndISOMatched(ConfigDetail configDetail) {
        try {
            if (configDetail.getApplicationName() != null && configDetail.getApplicationName().equalsIgnoreCase("netvelocity")) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in isConfigApplicationAndISOMatched : " + e.getMessage());
        }
        return false;
    }

    /**
     * When the SIM has no MCC, the entry matches only if its country code equals the stored NV
     * country code. Otherwise the entry's operator and technology fields, each either ALL or a
     * specific value, decide which of MCC, operator name and network type must match. The entry's
     * MCC goes through Integer.parseInt, so a non-numeric MCC throws and the result is false.
     */
    private boolean isMCCOperatorTechMatched(ConfigDetail config, SdkNetworkParamHolder simOperatorParams2) {
        try {
            if (simOperatorParams2 == null || simOperatorParams2.getMcc() == null) {
                if (config.getCountryCode() != null && PassiveSdkPreferences.getInstance(context).getCountryCodeByNv() != null) {
                    if (config.getCountryCode().equalsIgnoreCase(PassiveSdkPreferences.getInstance(context).getCountryCodeByNv())) {
                        return true;
                    }
                }
                return false;
            } else if (config.getOperator() != null && !config.getOperator().equalsIgnoreCase("ALL") && config.getTechnology() != null && !config.getTechnology().equalsIgnoreCase("ALL")) {
                return (config.getMcc() == null || simOperatorParams2.getMcc() == null || Integer.parseInt(config.getMcc()) != simOperatorParams2.getMcc()
                        || config.getOperator() == null || simOperatorParams2.getOperatorName() == null || !config.getOperator().equalsIgnoreCase(simOperatorParams2.getOperatorName())
                        || config.getTechnology() == null || simOperatorParams2.getNetworkType() == null || !config.getTechnology().equalsIgnoreCase(simOperatorParams2.getNetworkType())) ? false : true;
            } else if (config.getOperator() != null && config.getOperator().equalsIgnoreCase("ALL") && config.getTechnology() != null && config.getTechnology().equalsIgnoreCase("ALL")) {
                return (config.getMcc() == null || simOperatorParams2.getMcc() == null || Integer.parseInt(config.getMcc()) != simOperatorParams2.getMcc()) ? false : true;
            } else if (config.getOperator() == null || !config.getOperator().equalsIgnoreCase("ALL") || config.getTechnology() == null || config.getTechnology().equalsIgnoreCase("ALL")) {
                return config.getOperator() != null && !config.getOperator().equalsIgnoreCase("ALL") && config.getTechnology() != null && config.getTechnology().equalsIgnoreCase("ALL") && config.getMcc() != null && simOperatorParams2.getMcc() != null && Integer.parseInt(config.getMcc()) == simOperatorParams2.getMcc() && config.getOperator() != null && simOperatorParams2.getOperatorName() != null && config.getOperator().equalsIgnoreCase(simOperatorParams2.getOperatorName());
            } else {
                return (config.getMcc() == null || simOperatorParams2.getMcc() == null || Integer.parseInt(config.getMcc()) != simOperatorParams2.getMcc() || config.getTechnology() == null || simOperatorParams2.getNetworkType() == null || !config.getTechnology().equalsIgnoreCase(simOperatorParams2.getNetworkType())) ? false : true;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in isMCCOperatorTechMatched() :" + e.getMessage());
            return false;
        }
    }

    /**
     * Sends the cached configuration JSON and the MCC/MNC mapping as the NETVELOCITY_CONFIG and
     * MAPPING extras of a broadcast with the given action. Nothing is sent when server
     * configuration is off, and either extra may be null.
     */
    private void sendBroadcastToNV(String action) {
        try {
            if (!getInstance(context).isServerConfiguration(context)) {
                return;
            }
            String configJson = this.getDefaultConfigJson();
            String mapping = PassiveSdkPreferences.getInstance(context).getMccMncOperatorMappingFromPreferences(context);
            SdkLogger.logDebug(tag, "sendBroadcastToNV: NETVELOCITY_CONFIG: " + configJson);
            SdkLogger.logDebug(tag, "sendBroadcastToNV: mapping_Operator: " + mapping);
            Intent intent = new Intent(action);
            intent.setAction(action);
            intent.putExtra("NETVELOCITY_CONFIG", configJson);
            intent.putExtra("MAPPING", mapping);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in sendBroadcastToNV : " + e.getMessage());

        }
    }

    /**
     * Copies the stored non-empty base URLs into ServerEndpoints, then broadcasts to the NV action
     * only when isGlobalReceiver is false and the package is NV. With server configuration off,
     * nothing is copied or sent.
     */
    public void setBaseUrlInConstants(Context context, boolean isGlobalReceiver) {
        try {
            if (!getInstance(context).isServerConfiguration(context)) {
                QuadaRenHelper.getInstance(context);
                return;
            }
            ServerEndpoints.getInstance(context);
            if (getServerPrimaryBaseUrl() != null && !getServerPrimaryBaseUrl().isEmpty()) {
                ServerEndpoints.setBaseUrl(getServerPrimaryBaseUrl());
            }

            if (getServerSecondaryBaseUrl() != null && !getServerSecondaryBaseUrl().isEmpty()) {
                ServerEndpoints.setBaseUrlUpload(getServerSecondaryBaseUrl());
            }

            // the global receiver already carries the config, so no broadcast back to NV
            if (!isGlobalReceiver) {
                if (PassiveManager.getInstance(context).isPackageNameNv(context)) {
                    sendBroadcastToNV("com.welvador.nvengineer.ACTION_SERVER_CONFIG_FROM_PASSIVE");
                } else {
                    SdkLogger.logDebug(tag, "not send broadcast because package name is not NV");
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setBaseUrlInConstants : " + e.getMessage());
        }
    }

    /**
     * Parses the passive SDK JSON and stores its base and upload URLs in ServerConfigStore and the
     * preferences; ServerEndpoints is not touched here. With null JSON Gson returns null and the
     * next call throws, and with invalid JSON parsing throws; both are caught and leave the stored
     * values unchanged.
     */
    public void setBaseUrlsForNV(String serverConfigJson) {
        try {
            Gson gson = new Gson();
            PassiveSdkConfiguration passiveSdkConfiguration = gson.fromJson(serverConfigJson, PassiveSdkConfiguration.class);
            SdkLogger.logDebug(tag, "setBaseUrlsForNV(): passiveSdkConfigJson : "+serverConfigJson);
            ServerConfigStore.getInstance(context).updateBaseUrls(passiveSdkConfiguration.getBaseUrl(), passiveSdkConfiguration.getBaseUrlUpload());
            setServerBaseUrl(passiveSdkConfiguration.getBaseUrl(), true);
            setServerBaseUrl(passiveSdkConfiguration.getBaseUrlUpload(), false);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setBaseUrlsForNV() : " + e.getMessage());
        }
    }

    /**
     * Server configuration counts as on only for the NV package with the flag set in
     * ServerConfigStore. The result gates callServerConfigApi, sendBroadcastToNV and
     * setBaseUrlInConstants.
     */
    public boolean isServerConfiguration(Context context) {
        try {

            if(PassiveManager.getInstance(context).isPackageNameNv(context)){
                return ServerConfigStore.getInstance(context).isServerConfig();

            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in isServerConfiguration() :" + e.getMessage());
        }
        return false;
    }

    /**
     * mTLS is read from the stored PassiveSdkConfiguration only for the NV package. Any other
     * package, a missing configuration or an error gives false.
     */
    public boolean isMtlsEnabled(Context context) {
        try {
            if(PassiveManager.getInstance(context).isPackageNameNv(context)){
                PassiveSdkConfiguration config=ServerConfigStore.getInstance(context).getServerConfiguration();
                if(config!=null){
                    return  config.isToApplyMtls();
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getTlsVersion() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns null unless the NV package has a stored configuration that has an alias.
     */
    public String getAliasName(Context context) {
        try {
            if(PassiveManager.getInstance(context).isPackageNameNv(context)){
                PassiveSdkConfiguration config=ServerConfigStore.getInstance(context).getServerConfiguration();
                if(config!=null && config.getAliasName()!=null){
                    return  config.getAliasName();
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getTlsVersion() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Falls back to ServerEndpoints.tlsVersion when the package is not NV, when no configuration
     * or version is stored, or on an error.
     */
    public TlsVersion getTlsVersion(Context context) {
        try {
            if(PassiveManager.getInstance(context).isPackageNameNv(context)){
                PassiveSdkConfiguration config=ServerConfigStore.getInstance(context).getServerConfiguration();
                if(config!=null && config.getTlsVersion()!=null){
                    return  config.getTlsVersion();
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getTlsVersion() :" + e.getMessage());
        }
        return ServerEndpoints.tlsVersion;
    }

    /**
     * Collects the mapping rows of each configuration entry whose MCC string equals the SIM MCC,
     * ignoring case. The list is stored again after each such entry, so the final stored list
     * holds the rows of all matching entries. Without a SIM MCC, or with a null config, nothing is
     * stored and any earlier mapping stays.
     */
    private void manageMccMncOperatorName(MccMncServerConfig mccMncConfig, SdkNetworkParamHolder simOperatorParams2) {
        try {
            String mccOfSimOperator = null;
            if (simOperatorParams2 != null && simOperatorParams2.getMcc() != null) {
                mccOfSimOperator = String.valueOf(simOperatorParams2.getMcc());
            }
            ArrayList<MccMncOpeartorMap> mccMncOperatorMapList = new ArrayList<>();

            if(mccMncConfig != null && mccMncConfig.getMccMncConfig() != null){
                List<MccMncConfigDetail> mccMncConfigList = mccMncConfig.getMccMncConfig().getMccMncConfigDetails();

                SdkLogger.logDebug(tag, "manageMccMncOperatorName: Size of config detail list : " + mccMncConfigList.size());
                for (int i = 0; i < mccMncConfigList.size(); i++) {

                    MccMncConfigDetail config = mccMncConfigList.get(i);
                    if (config != null) {
                        SdkLogger.logDebug(tag, "manageMccMncOperatorName: Mcc Mnc operator map : " + config.getMccMncOperatorMapping() + ", config mcc: " + config.getMcc());
                        // This is a string comparison: a SIM MCC of 310 becomes "310", which
                        // matches an entry of "310" but not "0310".
                        if (mccOfSimOperator != null && mccOfSimOperator.equalsIgnoreCase(config.getMcc())){

                            List<String> mccMncMappingValueList = config.getMccMncOperatorMapping();
                            for (int j = 0; j < mccMncMappingValueList.size(); j++){
                                // A fresh map object is made for each row, so no two rows share
                                // state.
                                MccMncOpeartorMap mccMncOperatorMap = new MccMncOpeartorMap();
                                String mccMncMAppingValue = mccMncMappingValueList.get(j);
                                if(mccMncMAppingValue != null){
                                    setValueInHolder(mccMncMAppingValue, mccMncOperatorMap, mccMncOperatorMapList);
                                }
                            }
                            storeValueInPreference(mccMncOperatorMapList);
                        }
                    }
                }
            }
        } catch (Exception e){
            SdkLogger.logError(tag, "Exception in manageMccMncOperatorName : " + e.getMessage());
        }
    }

    /**
     * Set value in the holder class
     * @param mccMncMAppingValue
     * @param mccMncOperatorMap
     */
    private void setValueInHolder(String mccMncMAppingValue, MccMncOpeartorMap mccMncOperatorMap, List<MccMncOpeartorMap> mccMncOperatorMapList) {
        try{
            // Expects "mcc, mnc, operator, roaming", with optional spaces around the commas.
            // Example: "310 , 260,OperatorA, true" splits into 310, 260, OperatorA and true,
            // giving roaming true; roaming text other than true, in any case, gives false. Fewer
            // than four parts, or a non-numeric MCC or MNC, throws before the add, so that row is
            // skipped.
            String str[] = mccMncMAppingValue.split("\\s*,\\s*");
            String mcc = str[0];
            String mnc = str[1];
            String operatorName = str[2];
            if (mcc != null) mccMncOperatorMap.setMcc(Integer.valueOf(mcc));
            if(mnc != null) mccMncOperatorMap.setMnc(Integer.valueOf(mnc));
            if(operatorName != null) mccMncOperatorMap.setOperatorName(operatorName);
            String isRoaming = str[3];
            if(isRoaming != null) mccMncOperatorMap.setRoamingStatus(isRoaming.equalsIgnoreCase("true") ? true : false);
            SdkLogger.logDebug(tag, "setValueInHolder: MCC : " + mcc + ", MNC : " + mnc + ", Operator name : " + operatorName + ", isRoaming : " + isRoaming);
            mccMncOperatorMapList.add(mccMncOperatorMap);
            SdkLogger.logDebug(tag, "setValueInHolder : MccMnc Operator map : " + mccMncOperatorMapList.toString());
        } catch (Exception e){
            SdkLogger.logError(tag, "Exception in setValueInHolder : " + e.getMessage());
        }
    }

    /**
     * Store mappings in preference
     * @param mccMncOperatorMapList
     */
    private void storeValueInPreference(List<MccMncOpeartorMap> mccMncOperatorMapList) {
        // Wraps the list in an OperatorMccMncMappingHolder, serializes it with Gson and writes the
        // same JSON to both PassiveSdkPreferences and TelephonyFacade, so both stores hold the
        // same mapping.
        try {
            OperatorMccMncMappingHolder operatorMethodMapList = new OperatorMccMncMappingHolder();
            operatorMethodMapList.setMccMncOperatorMapList(mccMncOperatorMapList);
            SdkLogger.logDebug(tag, "getMCCMNCOperatorMapp : " + operatorMethodMapList.toString());
            String jsonToStore  = new Gson().toJson(operatorMethodMapList);
            PassiveSdkPreferences.getInstance(context).storeMccMncMappingInPreferences(context, jsonToStore);
            new TelephonyFacade(context).storeMccMncMappingInPreferences(jsonToStore);
        } catch (Exception e){
            SdkLogger.logError(tag, "Exception in storeValueInPreference : " + e.getMessage());
        }
    }

    /**
     * Execute post upgrade flow
     */
    public void setUrlFromGlobalReceiver(Bundle bundle) {
        // Handles a Bundle from the global receiver. It saves the passive SDK configuration, the
        // login status and the country code; on first-time configuration or a parent-app upgrade
        // it also stores the received mapping and configuration JSON and applies them without
        // broadcasting back. The passive configuration's base URLs are written last, so they
        // replace, in ServerConfigStore and the preferences, any URLs chosen from the
        // configuration entries.
        try {
            SdkLogger.logDebug(tag, "setUrlFromGlobalReceiver: NETVELOCITY_CONFIG: " +  bundle.getString("NETVELOCITY_CONFIG"));
            SdkLogger.logDebug(tag, "setUrlFromGlobalReceiver: mapping_Operator: " +bundle.getString("MAPPING"));
            SdkLogger.logDebug(tag, "setUrlFromGlobalReceiver: IsUserLogin : " + bundle.getBoolean("IsUserLogin"));
            boolean isUserLoggedIn = bundle.getBoolean("IsUserLogin");
            boolean isParentAppUpgraded = bundle.getBoolean("BUNDLE_KEY_UPGRADE");
            String passiveSdkConfigJSon=bundle.getString("PASSIVE_SDK_CONFIG_FROM_NV");
            setServerConfigurationUrl(passiveSdkConfigJSon);
            PassiveSdkPreferences.getInstance(context).setUserLoginStatus(isUserLoggedIn);
            boolean isFirstTimeConfigStatus = DeviceInfoDao.getInstance(context).getConfigStatus2();
            SdkLogger.logDebug(tag, "setUrlFromGlobalReceiver, Is First Time Config Status : " + isFirstTimeConfigStatus);
            SdkLogger.logDebug(tag, "setUrlFromGlobalReceiver: IsUserLogin: " + bundle.getBoolean("IsUserLogin"));
            SdkLogger.logDebug(tag, "setUrlFromGlobalReceiver: setCountryIsoCodeByNv: " + bundle.getString("BUNDLE_KEY_COUNTRY_CODE"));
            SdkLogger.logDebug(tag, "setUrlFromGlobalReceiver: isFromUpgrade: " + isParentAppUpgraded);
            PassiveSdkPreferences.getInstance(context).setCountryIsoCodeByNv(bundle.getString("BUNDLE_KEY_COUNTRY_CODE"));

            // Only first-time configuration or an upgrade refreshes the mapping and URLs from the
            // bundle; otherwise the existing cache is kept.
            if (isFirstTimeConfigStatus || isParentAppUpgraded) {
                SdkLogger.logDebug(tag, "setUrlFromGlobalReceiver: IsUserLogin: ");
                String mapData = bundle.getString("MAPPING");
                PassiveSdkPreferences.getInstance(context).storeMccMncMappingInPreferences(context, mapData);
                new TelephonyFacade(context).storeMccMncMappingInPreferences(mapData);
                String data2 = bundle.getString("NETVELOCITY_CONFIG");

                // When NETVELOCITY_CONFIG is missing, the previously cached JSON stays and is the
                // one applied below.
                if (data2 != null) {
                  setServerConfigJson(data2);
                }

                SdkServerConfigurationHolder configHolderFromGson = new Gson().fromJson(getDefaultConfigJson(), SdkServerConfigurationHolder.class);
                TelephonyFacade telephonyFacade = new TelephonyFacade(context);
                // Params come straight from TelephonyFacade for the current type, without the WiFi
                // handling in getDeviceNetworkParams. Passing false for the broadcast flag makes
                // setBaseUrlInConstants treat this as the global receiver, so nothing is sent
                // back.
                manageServerConfigPostExecute(configHolderFromGson, telephonyFacade.getNetworkParams(new TelephonyFacade(context).getNetworkType()), true, false);
            }
            // Runs on every call, after the block above, so ServerConfigStore and the preferences
            // end up holding the passive configuration's URLs.
            setBaseUrlsForNV(passiveSdkConfigJSon);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setUrlFromGlobalReceiver : " + e.getMessage());
        }
    }

    /**
     * Converts the XML to JSON with XmlJsonConverter and then to an MccMncServerConfig with Gson.
     * A null input or any conversion failure gives null and is logged at debug level.
     */
    public MccMncServerConfig checkXml(String webResponse) {
        if (webResponse != null) {
            try {
                //fetching json from xml
                JSONObject jsonConfigObject = XmlJsonConverter.xmlToJson(webResponse);
                SdkLogger.logDebug(tag, "checkXml: Json MCC Mnc: " + jsonConfigObject.toString());
                //converting json to java object
                MccMncServerConfig mccMncConfig = new Gson().fromJson(jsonConfigObject.toString(), MccMncServerConfig.class);
                SdkLogger.logDebug(tag, "checkXml: Json MCC Mnc: " +  mccMncConfig.toString());
                return mccMncConfig;
            } catch (Exception e) {
                SdkLogger.logDebug(tag, "checkXml: Exception: convertXmlToJsonForNetvelocityConfig() :" + e.getMessage());
                return null;
            }
        }
        return null;
    }


    /**
     * Opens the preferences only when the cached handle is null, then returns the JSON saved by
     * setServerConfigJson; returns null when none was saved or on an error.
     */
    private String getDefaultConfigJson() {
        try {
            if (this.sharedPreferences == null
            ) {
                this.sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            }
            return sharedPreferences.getString(serverConfigJson, null);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getDefaultConfigJson() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Adjusts the network params to the data SIM first, then scans the entries in order and
     * applies the first one that is for netvelocity and matches the SIM. The last entry is applied
     * when the loop reaches it without an earlier match, so it serves as the fallback. Example:
     * with three entries where the first two do not match, the loop reaches i == 2 and applies the
     * third. An empty list applies nothing, and a missing holder or server config sets the default
     * country-wise URLs.
     */
    private void manageServerConfigPostExecute(SdkServerConfigurationHolder sdkServerConfigurationHolder, SdkNetworkParamHolder simOperatorParams2, boolean isAsync, boolean sendBroadCastToNV) {

        try {
            getNetworkParamsForDataSubID(simOperatorParams2);
            if (sdkServerConfigurationHolder != null && sdkServerConfigurationHolder.getServerConfig() != null) {
                List<ConfigDetail> configDetailList = sdkServerConfigurationHolder.getServerConfig().getConfigDetails();
                SdkLogger.logDebug(tag, "manageServerConfigPostExecute : Size of config detail list : " + configDetailList.size());

                for (int i = 0; i < configDetailList.size(); i++) {

                    ConfigDetail config = configDetailList.get(i);
                    SdkLogger.logDebug(tag, "manageServerConfigPostExecute : " + config.toString());

                    // This check comes before matching, so the last entry is applied without
                    // evaluating its own application or SIM match.
                    if (i == configDetailList.size() - 1) {
                        SdkLogger.logDebug(tag, "manageServerConfigPostExecute: 2 URL " + config.getUrlConfig());
                        setConfigForBaseUrls(config.getUrlConfig(), isAsync, sendBroadCastToNV);
                        if (config.getClientConfig() != null) {
                            // The client flags come from the same entry whose URLs were just
                            // applied.
                            saveServerConfiguration(config.getClientConfig().getRegistrationWithAndroidId(), config.getClientConfig().getTwoFa(), config.getClientConfig().getCertificateValidation());
                        }
                        break;

                    } else if (isConfigApplicationAndISOMatched(config) && isMCCOperatorTechMatched(config, simOperatorParams2)) {
                        SdkLogger.logInfo(tag, "manageServerConfigPostExecute: 1 inside else if");
                        setConfigForBaseUrls(config.getUrlConfig(), isAsync, sendBroadCastToNV);
                        if (config.getClientConfig() != null) {
                            saveServerConfiguration(config.getClientConfig().getRegistrationWithAndroidId(), config.getClientConfig().getTwoFa(), config.getClientConfig().getCertificateValidation());
                        }
                        // break stops at the first applied entry, so later matching entries never
                        // override it.
                        break;

                    }
                }
            } else {
                setDefaultUrlCountryWise();
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in manageServerConfigPostExecute() :" + e.getMessage());
        }
    }


    /**
     * Changes the given holder in place. When mobile data is not on SIM 1, each non-null or
     * non-empty SIM 2 value replaces its primary counterpart, so matching, and any caller holding
     * the same object, sees the data SIM's MCC, MNC, operator and network type. Null params are
     * left alone.
     */
    private void getNetworkParamsForDataSubID(SdkNetworkParamHolder simOperatorParams2) {
        if (simOperatorParams2 != null) {
            try {
                // when mobile data is not on SIM 1, use the SIM 2 values
                if (!new TelephonyFacade(context).isDataSetOnSim1(context)) {
                    if (simOperatorParams2.getMccSim2() != null) {
                        simOperatorParams2.setMcc(simOperatorParams2.getMccSim2());
                    }
                    if (simOperatorParams2.getMncSim2() != null) {
                        simOperatorParams2.setMnc(simOperatorParams2.getMncSim2());
                    }
                    if (!TextUtils.isEmpty(simOperatorParams2.getOperatorNameSim2())) {
                        simOperatorParams2.setOperatorName(simOperatorParams2.getOperatorNameSim2());
                    }
                    if (!TextUtils.isEmpty(simOperatorParams2.getNetworkTypeSim2())) {
                        simOperatorParams2.setNetworkType(simOperatorParams2.getNetworkTypeSim2());
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in getNetworkParamsForDataSubID : " + e.getMessage());
            }
        }
    }

}
