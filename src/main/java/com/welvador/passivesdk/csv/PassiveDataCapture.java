/*
 * Assembles one passive measurement record from device, battery, location, WiFi, throughput and
 * cellular readings, drawing on TelephonyFacade, PassiveManager, WifiScanner, TrafficRateMonitor
 * and PassiveSdkPreferences. Network fields are built in two stages: captureNetworkParams or
 * captureCommonNetworkParams first fills a raw SdkNetworkParamHolder, and
 * getCommonNetworkParameters then copies it into a fresh holder and fills the gaps from live
 * lookups. PassiveSdkPreferences is the shared state. A network capture with a non-null requester
 * saves the last MCC/MNC and home MCC/MNC there, and Network Switch Last Parameter requests also
 * save operator, TAC and cell id. The package-private NONE and network-switch methods later copy
 * these saved values back into a PassiveData record. capturePassiveData must call
 * TrafficRateMonitor.calculateRates before it reads throughput, and call-end records consume the
 * stored call release type.
 */
package com.welvador.passivesdk.csv;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import app.analytics.data.QuadaRenHelper;
import app.device.TelephonyFacade;
import app.selrerio.report.MifiParamsConverter;

import com.welvador.link.holder.QuadaRenDataHolder;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.android10.fenverel.model.FenveRelNetworkParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorNetworkParameters;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.network.WifiScanner;
import com.welvador.passivesdk.endpoints.CommonConstants;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.profile.ProfilePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.smartfren.holders.MifiParams;

import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * PassiveDataCapture class responsible to capture data from different sources
 */
public class PassiveDataCapture {
    /**
     * Log tag for the SdkLogger calls in this class; captureLocationParams also logs under its own
     * Accuracy and LocationAge tags.
     */
    private static final String TAG = PassiveDataCapture.class.getSimpleName();

    /**
     * This Method is Responsible to check signal capture is supported or not
     *
     * @return isSignalCaptureCheck
     */
    private static boolean isSignalCaptureSupported(final Context context) {
        // Returns true only when the facade reports a dual-SIM phone and the API level is
        // LOLLIPOP_MR1 (22) or higher. A single-SIM phone, an older API level or an exception from
        // the facade all yield false. capturePassiveData uses the result to decide whether to
        // write the per-SIM data and voice roles into DeviceParams.
        boolean isSignalCaptureCheck = false;
        try {
            if (new TelephonyFacade(context).isPhoneDualSim() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)) {
                isSignalCaptureCheck = true;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in callingSignalCaptureCheck() : " + e.getMessage());
        }

        return isSignalCaptureCheck;
    }

    /**
     * This Method is Responsible to set Home Network MCC MNC into sdkNetworkParamHolder for SIM 1
     *
     * @param sdkNetworkParamHolder {@link SdkNetworkParamHolder} Network parameter pojo class object
     */
    private static void setHomeMccMncForSim1(Context context, final SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            // A null or -1 SIM 1 subscription id sends the call to setHomeMccMncForSim2, so the
            // secondary home fields are filled and the primary ones keep their values.
            // getCommonNetworkParameters also calls the SIM 2 variant directly on dual-SIM phones,
            // so in that case the secondary fields are written twice in one capture.
            final Integer subscriptionId = new TelephonyFacade(context).getSim1SubscriptionId();
            if (subscriptionId != null && subscriptionId != -1) {
                List<Integer> mccMncList = new TelephonyFacade(context).getHomeMccMnc(context, subscriptionId);
                // The list is read by position: index 0 is the MCC and index 1 the MNC. A null
                // list or one with fewer than two entries leaves both home fields unchanged, and
                // extra entries are ignored.
                if (mccMncList != null && mccMncList.size() > 1) {
                    sdkNetworkParamHolder.setHomeMcc(mccMncList.get(0));
                    sdkNetworkParamHolder.setHomeMnc(mccMncList.get(1));
                }
            } else {
                setHomeMccMncForSim2(context, sdkNetworkParamHolder);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: setHomeNetworkMccMncForSim1() : " + e.getMessage());
        }
    }

    /**
     * This Method is Responsible to set Home Network MCC MNC into sdkNetworkParamHolder for SIM 2
     *
     * @param sdkNetworkParamHolder {@link SdkNetworkParamHolder} Network parameter pojo class object
     */
    private static SdkNetworkParamHolder setHomeMccMncForSim2(Context context, final SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            // The subscription id goes to getHomeMccMnc without a null or -1 check, so the outcome
            // for an absent second SIM depends on that call. Any exception is logged and the
            // holder comes back as it was. The returned holder is the same object that was passed
            // in, and the callers here ignore the return value.
            final Integer mSubscriptionId = new TelephonyFacade(context).getSim2SubscriptionId();
            List<Integer> mccMncList = new TelephonyFacade(context).getHomeMccMnc(context, mSubscriptionId);
            // Only the secondary home fields are written here, with the same positional reading as
            // SIM 1; the primary home MCC and MNC are left to the SIM 1 path.
            if (mccMncList != null && mccMncList.size() > 1) {
                sdkNetworkParamHolder.setSecondaryHomeMcc(mccMncList.get(0));
                sdkNetworkParamHolder.setSecondaryHomeMnc(mccMncList.get(1));
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: setHomeNetworkMccMncForSim2() : " + e.getMessage());
        }

        return sdkNetworkParamHolder;
    }

    /**
     * This Method is Responsible to store values of sdkNetworkParamHolder in preferences for Network Switch Last Parameter Record
     *
     * @param sdkNetworkParamHolder {@link SdkNetworkParamHolder} Network parameter
     */
    private static void setNetworkSwitchLastParameter(SdkNetworkParamHolder sdkNetworkParamHolder,Context context) {
        // Saves the raw, pre-merge holder to preferences so that
        // setParamsForNetworkSwitchLastParameter can later rebuild a Network Switch Last Parameter
        // record from it. Each field prefers the SIM 1 value and falls back to the secondary SIM,
        // and a null holder stores nothing. An exception stops the remaining fields, which then
        // keep whatever an earlier capture saved.
        if (sdkNetworkParamHolder != null) {
            try {
                // When both SIMs lack a value, MCC, MNC and operator name keep the value stored
                // earlier, while TAC and cell id are overwritten with -9999.
                if (sdkNetworkParamHolder.getMcc() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getMcc());
                } else if (sdkNetworkParamHolder.getSecondaryMcc() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getSecondaryMcc());
                }

                if (sdkNetworkParamHolder.getMnc() != null) {

                    PassiveSdkPreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getMnc());
                } else if (sdkNetworkParamHolder.getSecondaryMnc() != null) {

                    PassiveSdkPreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getSecondaryMnc());
                }

                if (sdkNetworkParamHolder.getOperatorName() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousOperatorName(sdkNetworkParamHolder.getOperatorName());
                } else if (sdkNetworkParamHolder.getSecondaryOperatorName() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousOperatorName(sdkNetworkParamHolder.getSecondaryOperatorName());
                }


                if (sdkNetworkParamHolder.getTac() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousTac(sdkNetworkParamHolder.getTac());
                } else if (sdkNetworkParamHolder.getSecondaryTac() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousTac(sdkNetworkParamHolder.getSecondaryTac());
                } else {
                    // Writing -9999 here instead of skipping means a TAC saved by an older capture
                    // is not reported as the previous TAC of this one.
                    PassiveSdkPreferences.getInstance(context).setPreviousTac(-9999);
                }

                if (sdkNetworkParamHolder.getCellId() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousCellId(sdkNetworkParamHolder.getCellId());
                } else if (sdkNetworkParamHolder.getSecondaryCellId() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousCellId(sdkNetworkParamHolder.getSecondaryCellId());
                } else {
                    // Same rule as for TAC: with no cell id on either SIM, the stored previous
                    // cell id becomes -9999.
                    PassiveSdkPreferences.getInstance(context).setPreviousCellId(-9999);
                }

            } catch (Exception es) {
                SdkLogger.logError(TAG, "setNetworkDataParamsForNetworkSwitcherLastParameter() Exception: " + es.getMessage());
            }
        }
    }

    // Stores the current MCC MNC in preferences for NONE records
    private static void setMccMncForNone(final SdkNetworkParamHolder sdkNetworkParamHolder, Context context) {

        // getCommonNetworkParameters calls this for every non-null requester and passes the raw
        // holder, so the stored previous MCC and MNC follow the latest capture that had a holder.
        // A null holder, which captureNetworkParams produces for network type NONE, leaves the
        // stored pair unchanged. setMccMncForNoneRowCapturing later reads that pair for a NONE
        // record. SIM 1 values win over the secondary SIM, the same order as in
        // setNetworkSwitchLastParameter.
        if (sdkNetworkParamHolder != null) {
            try {
                SdkLogger.logDebug(TAG, "setCurrent mccmnc for none : " + sdkNetworkParamHolder.getMcc() + " : " + sdkNetworkParamHolder.getMnc());
                if (sdkNetworkParamHolder.getMcc() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getMcc());
                } else if (sdkNetworkParamHolder.getSecondaryMcc() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getSecondaryMcc());
                }

                if (sdkNetworkParamHolder.getMnc() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getMnc());
                } else if (sdkNetworkParamHolder.getSecondaryMnc() != null) {
                    PassiveSdkPreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getSecondaryMnc());
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception: setMccMncForNone() :" + e.getMessage());
            }
        }
    }


    /**
     * This Method is Responsible to capture Battery Params and store in BatteryParams object
     *
     * @return {@link BatteryParams} Return pojo Class Object contains Battery Information
     */
    public static BatteryParams captureBatteryParams(final Context context, final String requester) {

        // The base values come from the facade; this method adjusts only the charging flag, the
        // charging time and the charger state. The requester Charger Connected forces charging on
        // and Charger Disconnected forces it off, both compared case-insensitively; any other
        // requester keeps the facade's flag.
        BatteryParams batteryParams = new TelephonyFacade(context).getBatteryParams();
        try {
            if ("Charger Connected".equalsIgnoreCase(requester)) {
                batteryParams.setCharging(true);
            } else if ("Charger Disconnected".equalsIgnoreCase(requester)) {
                batteryParams.setCharging(false);
                batteryParams.setChargingTime(null);
            }
            // The charging time is cleared whenever the final flag is false, so a non-charging
            // record carries no time, however the flag was set.
            if (!batteryParams.isCharging()) {
                batteryParams.setChargingTime(null);
            }

            // The raw status from PassiveManager is reduced to two values: USB or AC, in any case,
            // become Connected, and anything else, including null, becomes Disconnected. For
            // example, usb gives Connected and a null status gives Disconnected.
            batteryParams.setChargerState(PassiveManager.getInstance(context).getChargerConnectedStatus());

            if (!("USB".equalsIgnoreCase(batteryParams.getChargerState()) || "AC".equalsIgnoreCase(batteryParams.getChargerState()))) {
                batteryParams.setChargerState("Disconnected");

            } else {
                batteryParams.setChargerState("Connected");

            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: captureBatteryParams() :" + e.getMessage());
        }

        return batteryParams;
    }


    /**
     * This Method is Responsible to store Home Network MCC MNC of sdkNetworkParamHolder in preferences for NONE
     *
     * @param sdkNetworkParamHolder {@link SdkNetworkParamHolder} Network parameter pojo class object
     */
    private static void setHomeMccMncForNone(final SdkNetworkParamHolder sdkNetworkParamHolder, final Context context) {

        try {
            // Stores the home MCC and MNC of the merged holder so that
            // setHomeMccMncForNoneRowCapturing can reuse them for a NONE record. Each value is
            // written only when it is non-null, so a capture without a home value keeps the one
            // saved earlier. A null holder throws on the log line and only the error is logged.
            SdkLogger.logDebug(TAG, "Current home network MCC MNC for NONE : " + sdkNetworkParamHolder.getHomeMcc() + " : " + sdkNetworkParamHolder.getHomeMnc());
            if (sdkNetworkParamHolder.getHomeMcc() != null) {
                PassiveSdkPreferences.getInstance(context).setPreviousHomeNetworkMcc(sdkNetworkParamHolder.getHomeMcc());
            }
            if (sdkNetworkParamHolder.getHomeMnc() != null) {
                PassiveSdkPreferences.getInstance(context).setPreviousHomeNetworkMnc(sdkNetworkParamHolder.getHomeMnc());
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: setHomeNetworkMccMncForNone() : " + e.getMessage());
        }
    }


    /**
     * This Method is Responsible to update mccmnc data for None Record
     */
    static void setMccMncForNoneRowCapturing(Context context, PassiveData passiveData) {

        try {
            // A record whose getNetworkParams returns null throws here; the error is logged and
            // the record is left unchanged.
            String networkType = passiveData.getNetworkParams().getNetworkType();
            // NONE records have no radio identity of their own, so they reuse the MCC/MNC that
            // setMccMncForNone saved during an earlier capture.
            if (networkType != null && networkType.equalsIgnoreCase("NONE")) {
                passiveData.getNetworkParams().setMcc(PassiveSdkPreferences.getInstance(context).getPreviousMcc());

                passiveData.getNetworkParams().setMnc(PassiveSdkPreferences.getInstance(context).getPreviousMnc());
            } else {
                // Reached for every type other than NONE, including a null type, and the record
                // keeps its own MCC and MNC.
                SdkLogger.logInfo(TAG, "Network Type is not available");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setMccMncForNoneRowCapturing() : " + e.getMessage());
        }
    }

    /**
     * This Method is Responsible to update home mccmnc data for None Record
     */
    static void setHomeMccMncForNoneRowCapturing(Context context, PassiveData passiveData) {

        try {
            String networkType = passiveData.getNetworkParams().getNetworkType();
            // Works like setMccMncForNoneRowCapturing but for home network values: a NONE record
            // gets the home MCC and MNC that setHomeMccMncForNone stored from the last capture
            // with a requester, and other types are left as they are.
            if (networkType != null && networkType.equalsIgnoreCase("NONE")) {
                passiveData.getNetworkParams().setHomeMcc(PassiveSdkPreferences.getInstance(context).getPreviousHomeNetworkMcc());

                passiveData.getNetworkParams().setHomeMnc(PassiveSdkPreferences.getInstance(context).getPreviousHomeNetworkMnc());
            } else {
                SdkLogger.logInfo(TAG, "Network Type is not available");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setHomeNetworkMccMncForNoneRowCapturing() : " + e.getMessage());
        }
    }



    /**
     * This Method is Responsible for using passive data, update values for Network Switch Last Parameter Record
     */
    static void setParamsForNetworkSwitchLastParameter(Context context, PassiveData passiveData) {

        try {
            String networkType = passiveData.getNetworkParams().getNetworkType();
            // A Network Switch Last Parameter record drops the live radio fields and takes MCC,
            // MNC, operator name, TAC and cell id from preferences. Those values were saved by
            // setNetworkSwitchLastParameter and setMccMncForNone during earlier captures.
            passiveData.getNetworkParams().setLac(null);
            passiveData.getNetworkParams().setNetworkSubtype(null);

            passiveData.getNetworkParams().setConnectivityTypeSim1(null);
            // Band survives only for WiFi or a null type; in getCommonNetworkParameters a WiFi
            // band comes from getWifiBand and not from a cell. Every other type has its band
            // cleared along with the other radio fields.
            if (networkType == null || networkType.equalsIgnoreCase("WiFi")) {
                SdkLogger.logInfo(TAG, "setParamsForNSLP: Network type is WIFI");
            } else {
                passiveData.getNetworkParams().setBand(null);
            }
            passiveData.getNetworkParams().setSim1CarrierName(null);
            passiveData.getNetworkParams().setSim2CarrierName(null);
            passiveData.getNetworkParams().setRsrp(null);
            passiveData.getNetworkParams().setEcno(null);
            passiveData.getNetworkParams().setRsrq(null);

            // MCC and MNC are written by both setNetworkSwitchLastParameter and setMccMncForNone,
            // so they reflect whichever of the two ran last with a non-null holder.
            passiveData.getNetworkParams().setMcc(PassiveSdkPreferences.getInstance(context).getPreviousMcc());
            passiveData.getNetworkParams().setMnc(PassiveSdkPreferences.getInstance(context).getPreviousMnc());

            passiveData.getNetworkParams().setOperatorName(PassiveSdkPreferences.getInstance(context).getPreviousOperatorName());
            // TAC and cell id only change on Network Switch Last Parameter captures and can come
            // back as -9999 when neither SIM had a value. MCC and MNC change on any capture with a
            // holder, so the restored fields need not all come from the same capture.
            passiveData.getNetworkParams().setTac(PassiveSdkPreferences.getInstance(context).getPreviousTac());

            passiveData.getNetworkParams().setCellId(PassiveSdkPreferences.getInstance(context).getPreviousCellId());

            //set NSLP time
            passiveData.setTimestamp(System.currentTimeMillis());
            //Set Rooted flag off
            passiveData.getDeviceParams().setRooted("Off");


        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setParamsForNSLP() : " + e.getMessage());
        }
    }

    /**
     * This Method is Responsible to capture Device Params and store in DeviceParams
     *
     * @return {@link DeviceParams} Return pojo Class Object contains Device Information
     */
    public static DeviceParams captureDeviceParams(final Context context, final String reqester, String networkType) {
        // Starts from the facade's DeviceParams and overwrites a fixed set of fields. If an
        // exception occurs part-way, the object is returned with only the fields set up to that
        // point. reqester must be non-null because it is dereferenced before the barometer step.
        DeviceParams deviceParams = new TelephonyFacade(context).getDeviceParams();
        try {
            deviceParams.setLocationPermissionGranted(new TelephonyFacade(context).isLocationPermissionGranted());
            deviceParams.setAppVersion(SdkVersionReader.getInstance(context).getAppVersion(context.getPackageName()));
            // The login flag is read from the PassiveSdk_Settings preference file, in the mode
            // PassiveManager supplies, under key campaign_login_status; it defaults to false when
            // the key was never written.
            SharedPreferences sharedPreferencesLogin = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings", PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            deviceParams.setCampaignLoggedIn(sharedPreferencesLogin.getBoolean("campaign_login_status", false));
            if (PassiveManager.getInstance(context).isRooted()) {
                deviceParams.setRooted("On");
            } else {
                deviceParams.setRooted("Off");
            }

            // The network params are fetched only to feed isMacAddressNullWritable; this holder is
            // not stored on deviceParams.
            SdkNetworkParamHolder sdkNetworkParamHolder = new TelephonyFacade(context).getNetworkParams(networkType);

            String macAddress = PassiveSdkPreferences.getInstance(context).getMacAddressPref(context);
            // The MAC is blanked when isMacAddressNullWritable returns true. That happens when the
            // holder's MCC matches one of the two CommonConstants values, when no country code is
            // stored, or when the country code is jp. Otherwise the copy kept in preferences is
            // used.
            if (isMacAddressNullWritable(sdkNetworkParamHolder, context)) {
                deviceParams.setMacAddress(null);
            } else {
                deviceParams.setMacAddress(macAddress);
            }

            deviceParams.setRoaming(null);

            String barometerReading = null;
            // For the RSRP Threshold requester the barometer field is not touched and keeps the
            // facade's value. For other requesters it gets the altitude only when PassiveManager
            // reports the barometer started, and null otherwise; a sensor exception also leaves it
            // null.
            if (!reqester.equalsIgnoreCase("RSRP Threshold")) { //REQ - RSRP Threshold is not req.To sstore Barometer Readings.
                try {
                    if (PassiveManager.getInstance(context).isBarometerStarted()) {
                        barometerReading = BarometerSensor.getInstance().getAltitude();
                    }
                } catch (Exception e) {
                    SdkLogger.logError(TAG, "Exception: getBaroMeterReading() :" + e.getMessage());
                }
                deviceParams.setBarometerReading(barometerReading);
            } else {
                SdkLogger.logDebug(TAG, "captureDeviceParams() requester is RSRP Threshold");
            }
            deviceParams.setSdkVersion(SdkServerConfigurationHelper.getInstance(context).getSdkVersionName(context));
            // The subscriber and device identifiers are set to null on every record that reaches
            // this point, whatever the facade filled in.
            deviceParams.setImsi(null);
            deviceParams.setImei1(null);
            deviceParams.setImei2(null);
            deviceParams.setMsisdn(null);


            PassiveManager.getInstance(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                QuadaRenHelper.getInstance(context);
            }


        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: captureDeviceParams() :" + e.getMessage());
        }

        return deviceParams;
    }


    /**
     * This Method is Responsible to capture WiFi Parameters and store in WiFi Params
     *
     * @return {@link WifiParams} Return pojo Class Object contains WiFi Information
     */
    public static WifiParams captureWifiSignalParams(final Context context, String networkType) {
        // When isWifiConnected is false, the result carries only networkTypeWhenWifi and every
        // other field stays unset. capturePassiveData calls this for WiFi connectivity and also
        // for Network Switch Last Parameter requests, so such a request on mobile data can receive
        // this nearly empty object.
        WifiParams wifiParams = new WifiParams();
        try {
            final WifiScanner wifiScanner = WifiScanner.getInstance(context);
            String mac = wifiScanner.getBssid();
            boolean isEssid = wifiScanner.isWifiConnected(networkType);
            wifiParams.setNetworkTypeWhenWifi(new TelephonyFacade(context).getNetworkTypeWhenConnectedToWifi());
            if (isEssid) {
                if (wifiScanner.getBssid() != null && !"02:00:00:00:00:00".equalsIgnoreCase(wifiScanner.getBssid())) {
                    wifiParams.setBssid(wifiScanner.getBssid());
                } else {
                    wifiParams.setBssid(mac);
                }
                wifiParams.setSsid(wifiScanner.getSsid());
                wifiParams.setWifiRssi(wifiScanner.getRssi());
                wifiParams.setLinkSpeed(wifiScanner.getLinkSpeed());
                wifiParams.setFrequency(wifiScanner.getFrequency());
                wifiParams.setChannel(wifiScanner.getChannel());
                wifiParams.setSecurityType(wifiScanner.getSecurityType());
                wifiParams.setWifiStandard(wifiScanner.getWifiStandard());
                new TelephonyFacade(context).getNetworkParams(networkType);
                // MAC rules, checked in order: no stored country code gives null, country code jp
                // gives null, an API level above LOLLIPOP_MR1 (23 and up) reads the wlan0 address,
                // and anything older gives null. The MCC plays no part here, unlike in
                // captureDeviceParams.
                if (PassiveSdkPreferences.getInstance(context).getCountryCodeByNv() == null) {
                    SdkLogger.logDebug(TAG, " 6 ");
                    wifiParams.setMacAddress(null);
                } else if (PassiveSdkPreferences.getInstance(context).getCountryCodeByNv().equalsIgnoreCase("jp")) {
                    SdkLogger.logDebug(TAG, " 7 ");
                    wifiParams.setMacAddress(null);
                } else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    SdkLogger.logDebug(TAG, " 8");
                    wifiParams.setMacAddress(getMacAddressMarshmallow());
                } else {
                    SdkLogger.logDebug(TAG, " 9 ");
                    wifiParams.setMacAddress(null);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: captureWiFiSignalParams() :" + e.getMessage());
        }

        return wifiParams;
    }

    static String getMacAddressMarshmallow() {
        // Walks the network interfaces and uses only the first one named wlan0, compared
        // case-insensitively. Returns null when there is no such interface or an exception occurs,
        // and an empty string when wlan0 has no hardware address.
        try {
            //loop through the items in the list
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, and %X treats a
                    // negative byte as unsigned, so -1 prints as FF. For bytes 0x0A, 0x1B, 0xFF
                    // the builder holds 0A:1B:FF:, and removing the trailing colon below gives
                    // 0A:1B:FF.
                    res1.append(String.format(Locale.US, "%02X:", b));
                }

                // With an empty address array nothing was appended, so the check skips the
                // deletion and an empty string is returned.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getMacAddressInMarshMellow() :" + e.getMessage());
        }
        return null;
    }


    /**
     * This Method is Responsible to setting value of CellId, Tac
     */
    private static void setNetworkParamByCellLocation(Context context, SdkNetworkParamHolder sdkNetworkParamHolder) {
        // Fills only fields that are still null from the legacy GsmCellLocation, so values taken
        // from the SIM parameters take precedence. getCommonNetworkParameters calls this only on
        // API level P (28) and below.
        try {

            GsmCellLocation gsmCellLocation = new TelephonyFacade(context).getGsmCellLocation();
            if (gsmCellLocation != null) {

                if (sdkNetworkParamHolder.getCellId() == null) {
                    // A cell id of 0, -1 or Integer.MAX_VALUE is rejected and the field stays
                    // null; for example 0 is discarded while 12345 is stored.
                    int cellId = gsmCellLocation.getCid();
                    SdkLogger.logDebug(TAG, "getNetworkParamByCellLocation: cellId in null :" + cellId);
                    if (cellId != 0 && cellId != -1 && cellId != Integer.MAX_VALUE) {
                        sdkNetworkParamHolder.setCellId(cellId);
                    }
                }

                // getLac feeds two fields: it becomes the TAC for LTE and the LAC for 3G or 2G,
                // and the same three values are rejected. For 5G, WiFi and other types neither
                // field is filled. A null network type throws at this check, and the catch skips
                // the remaining steps.
                if (sdkNetworkParamHolder.getTac() == null && sdkNetworkParamHolder.getNetworkType().equalsIgnoreCase("LTE")) {
                    int tac = gsmCellLocation.getLac();
                    if (tac != 0 && tac != Integer.MAX_VALUE && tac != -1) {
                        SdkLogger.logDebug(TAG, "getNetworkParamByCellLocation: Tac in null :" + tac);
                        sdkNetworkParamHolder.setTac(tac);
                    }
                }

                if (sdkNetworkParamHolder.getLac() == null && (sdkNetworkParamHolder.getNetworkType().equalsIgnoreCase("3G") || sdkNetworkParamHolder.getNetworkType().equalsIgnoreCase("2G"))) {
                    int tac = gsmCellLocation.getLac();
                    if (tac != 0 && tac != Integer.MAX_VALUE && tac != -1) {
                        SdkLogger.logDebug(TAG, "getNetworkParamByCellLocation: tac in null :" + tac);
                        sdkNetworkParamHolder.setLac(tac);
                    }
                }
            }
        } catch (Exception es) {
            SdkLogger.logError(TAG, "Exception: getNetworkParamByCellLocation() :" + es.getMessage());
        }
    }

    /**
     * This Method is Responsible to set network sub type into Network Params
     *
     * @param sdkNetworkParamHolder {@link SdkNetworkParamHolder} Return pojo Class Object contains Network Information
     */
    private static void setNetworkSubtypeIntoHolder(Context context, String networkType, SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {

            // Chooses the subtype from the type: LTE gives LTE, 5G keeps the subtype already in
            // the holder, and any other type asks the facade. On dual-SIM phones the facade's
            // dual-SIM type is tried first, and the generic subtype is used when it is null or
            // NONE. When isNetworkTypeFromHolderEnabled is on, the holder's merged type replaces
            // the type passed in. These checks use equals, so only the exact strings LTE and 5G
            // match.
            if (new TelephonyFacade(context).isPhoneDualSim()) {
                if (PassiveManager.getInstance(context).isNetworkTypeFromHolderEnabled()) {
                    networkType = sdkNetworkParamHolder.getNetworkType();
                }
                if ("LTE".equals(networkType)) {
                    sdkNetworkParamHolder.setNetworkSubtype("LTE");
                } else if (!"5G".equals(networkType)) {
                    // a 5G subtype is left as already set
                    String dualNetworkType = new TelephonyFacade(context).getDualSimNetworkType();
                    // Example: type 3G on a dual-SIM phone whose dual type is NONE ends with
                    // getNetworkSubtype(), while a dual type of HSPA is stored as HSPA.
                    if (dualNetworkType != null && !"NONE".equalsIgnoreCase(dualNetworkType))
                        sdkNetworkParamHolder.setNetworkSubtype(dualNetworkType);
                    else {
                        sdkNetworkParamHolder.setNetworkSubtype(new TelephonyFacade(context).getNetworkSubtype());
                    }
                }
            } else {
                if ("LTE".equals(networkType)) {
                    sdkNetworkParamHolder.setNetworkSubtype("LTE");
                } else if (!"5G".equals(networkType)) {
                    sdkNetworkParamHolder.setNetworkSubtype(new TelephonyFacade(context).getNetworkSubtype());
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setNetworkSubtypeIntoHolder() : " + e.getMessage());
        }
    }

    /**
     * This Method is Responsible to capture all params and store in PassiveData
     *
     * @return {@link PassiveData} Return pojo Class Object contains all Information of All Params
     */
    public static PassiveData capturePassiveData(Context context, final Long capturedTime, final String networkType, final Location location, final String requester, NetworkData networkData) {
        // Builds the record in a fixed order. If anything throws before the PassiveData object is
        // created, the method returns null; a later exception returns the partly filled record.
        // requester must be non-null because it is dereferenced before the record is complete.
        PassiveData passiveData = null;
        try {
            DeviceParams deviceParams = captureDeviceParams(context, requester, networkType);
            // With a null holder, setNetworkData only sets the default data SIM on deviceParams.
            // networkData is used only when the requester is Network Switch; for any other
            // requester fresh data comes from the facade.
            setNetworkData(context, null, networkData, deviceParams, requester);

            // The rates must be calculated before captureThroughputParams reads them further
            // down; otherwise the record carries values from the previous calculation.
            TrafficRateMonitor.getInstance().calculateRates();

            String connectivityType = new TelephonyFacade(context).getConnectivityType();

            LocationParams locationParams = captureLocationParams(context, location);
            BatteryParams batteryParams = captureBatteryParams(context, requester);
            WifiParams wifiParams = null;
            // && binds tighter than ||, so WiFi params are captured when connectivity is WiFi, or
            // for a Network Switch Last Parameter request whatever the connectivity. In all other
            // cases wifiParams stays null in the record.
            if ((connectivityType != null && connectivityType.equalsIgnoreCase("WiFi") || requester.equalsIgnoreCase("Network Switch Last Parameter"))) {
                wifiParams = captureWifiSignalParams(context, networkType);
            }

            MifiParams mifiParams = null;
            // Only LTE_MIFI records get a captured time, its formatted text and MIFI params. The
            // pattern writes day/full month name/year, then 12-hour time with milliseconds, then
            // an AM or PM marker, in US locale.
            if ("LTE_MIFI".equalsIgnoreCase(networkType)) {
                deviceParams.setCapturedTime(capturedTime);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMMM/yyyy_hh:mm:ss.SSS_a", Locale.US);
                deviceParams.setCapturedTimeFormatted(dateFormat.format(capturedTime));
                mifiParams = MifiParamsConverter.getInstance(context).convertMifiDataToPojo();
            }

            QuadaRenHelper.getInstance(context);
            ThroughputParams throughputParams = captureThroughputParams();

            passiveData = new PassiveData();
            passiveData.setCapturedOn(capturedTime);
            passiveData.setRequester(requester);

            QuadaRenHelper.getInstance(context);
            passiveData.setWifiScanList(WifiScanner.getInstance(context).getWifiScanList());


            passiveData.setWifiParams(wifiParams);
            passiveData.setDeviceParams(deviceParams);
            passiveData.setThroughputParams(throughputParams);
            passiveData.setLocationParams(locationParams);
            passiveData.setBatteryParams(batteryParams);
            passiveData.setServiceState(null);
            // capturedOn keeps the caller's trigger time, while timestamp records when this record
            // was assembled; setParamsForNetworkSwitchLastParameter later resets timestamp again.
            passiveData.setTimestamp(System.currentTimeMillis());
            passiveData.setMifiParams(mifiParams);
            // The release type CallMonitor stored is read and then cleared, so it is attached to
            // exactly one call-end record.
            if (requester.equalsIgnoreCase("MO call End") || requester.equalsIgnoreCase("MT Call End")) {
                passiveData.setCallReleaseType(PassiveSdkPreferences.getInstance(context).getCallReleaseType());
                PassiveSdkPreferences.getInstance(context).clearCallReleaseType(null);
            }
            passiveData.setServiceState(new TelephonyFacade(context).getServiceState());

            // This dual-SIM test reads the DeviceParams status string and accepts only true, in
            // any case. A missing status counts as single SIM, and both roles become
            // DATA_VOICE_SIM.
            if (passiveData.getDeviceParams() != null && passiveData.getDeviceParams().getDualSimStatus() != null && passiveData.getDeviceParams().getDualSimStatus().equalsIgnoreCase("true")) {
                passiveData.setDataSimInfo(PassiveManager.getInstance(context).checkDataVoiceSim());
                passiveData.setVoiceSimInfo(PassiveManager.getInstance(context).checkDataVoiceSimSecondary());
            } else {

                passiveData.setDataSimInfo("DATA_VOICE_SIM");
                passiveData.setVoiceSimInfo("DATA_VOICE_SIM");

            }

            // A second dual-SIM test, this time from the facade, sets the roles inside
            // DeviceParams. On a dual-SIM phone where isSignalCaptureSupported is false, those
            // fields keep the facade's values. refreshSimInfo is called only after both roles have
            // been read.
            if (new TelephonyFacade(context).isPhoneDualSim()) {
                if (isSignalCaptureSupported(context)) {
                    String sim1 = PassiveManager.getInstance(context).checkDataVoiceSim();
                    passiveData.getDeviceParams().setDataSim(sim1);
                    String sim2 = PassiveManager.getInstance(context).checkDataVoiceSimSecondary();
                    passiveData.getDeviceParams().setVoiceSim(sim2);
                    new TelephonyFacade(context).refreshSimInfo();
                }
            } else {
                passiveData.getDeviceParams().setDataSim("DATA_VOICE_SIM");
                passiveData.getDeviceParams().setVoiceSim("DATA_VOICE_SIM");
            }

            passiveData.setProfileId(PassiveSdkPreferences.getInstance(context).getProfileId());
            passiveData.setUserId(PassiveSdkPreferences.getInstance(context).getUserId());
            passiveData.setConfigurationId(SdkServerConfigurationHelper.getInstance(context).getConfigurationId(context));

            // MIFI device info is attached only for LTE_MIFI, and only when the preference holds a
            // value.
            if ("LTE_MIFI".equalsIgnoreCase(networkType)) {
                if (PassiveSdkPreferences.getInstance(context).getMifi() != null) {
                    passiveData.setMifiDeviceInfo(PassiveSdkPreferences.getInstance(context).getMifi());
                }
            }

            // Only Call Analytics records carry the stored call id, while setQuadaRenData below
            // runs for every record that gets this far.
            if ("Call Analytics".equalsIgnoreCase(requester)) {
                passiveData.setQuadaRenCallId(PassiveSdkPreferences.getInstance(context).getQuadaRenId());
            }
            setQuadaRenData(context,passiveData);

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: capturePassiveData() :" + e.getMessage());
        }
        return passiveData;
    }


    private static void setQuadaRenData(Context context, PassiveData passiveData) {
        // Copies five stored call fields into a new holder on the record, then calls clearCallData
        // on the helper. The reads come first, so this record receives the stored values before
        // the clear. passiveData is not checked for null; capturePassiveData creates it before
        // making this call.
        QuadaRenDataHolder callDataHolder = new QuadaRenDataHolder();
        callDataHolder.setCallStatus(PassiveSdkPreferences.getInstance(context).getCallStatus());
        callDataHolder.setCallType(PassiveSdkPreferences.getInstance(context).getCallType());
        callDataHolder.setCallStartTime(PassiveSdkPreferences.getInstance(context).getCallStartTime());
        callDataHolder.setCallEndTime(PassiveSdkPreferences.getInstance(context).getCallEndTime());
        callDataHolder.setCallDuration(PassiveSdkPreferences.getInstance(context).getCallDuration());
        passiveData.setQuadaRenData(callDataHolder);
        QuadaRenHelper.getInstance(context).clearCallData();
    }

    /**
     * This Method is Responsible to capture Location Parameters and store in LocationParams
     *
     * @return {@link LocationParams} Return pojo Class Object contains Location Information
     */
    public static LocationParams captureLocationParams(Context context, Location location) {

        // A null location returns null and not an empty object, so the record then has no location
        // params at all. With permission, latitude, longitude, altitude, accuracy and time are
        // filled; without it those five are null. Provider, bearing, speed and satellite count are
        // copied from the location in both cases.
        LocationParams locationParams = new LocationParams();
        if (location == null)
            return null;

        try {
            if (new TelephonyFacade(context).isLocationPermissionGranted()) {
                locationParams.setLatitude(location.getLatitude());
                locationParams.setLongitude(location.getLongitude());
                // Altitude is rounded to two decimals in US locale, so the separator is a dot that
                // Double.valueOf accepts. A value that rounds to 0.00 is stored as null: for
                // example 0.004 becomes null and 12.3456 becomes 12.35.
                String s_altitude = String.format(Locale.US, "%.2f", location.getAltitude());
                if (Double.valueOf(s_altitude) != 0.0) {
                    locationParams.setAltitude(Double.valueOf(s_altitude));
                } else {
                    locationParams.setAltitude(null);
                }

                // DecimalFormat with ##.## keeps at most two fraction digits, drops trailing zeros
                // and rounds half-even; the US symbols keep a dot that Float.valueOf accepts. An
                // accuracy of 3.14159 gives 3.14, and 7.5 stays 7.5.
                DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                String formatAccuracy = df.format(location.getAccuracy());
                SdkLogger.logDebug("Accuracy", "location.getAccuracy() : " + location.getAccuracy() + "after formate : " + formatAccuracy);

                locationParams.setAccuracy(Float.valueOf(formatAccuracy));
                locationParams.setTime(location.getTime());
            } else {
                locationParams.setLatitude(null);
                locationParams.setLongitude(null);
                locationParams.setAltitude(null);
                locationParams.setAccuracy(null);
                locationParams.setTime(null);

            }
            locationParams.setProvider(location.getProvider());
            locationParams.setBearing(location.getBearing());
            locationParams.setSpeed(location.getSpeed());

            SdkLogger.logDebug("LocationAge", "location.getTime() : " + location.getTime());
            // The satellite count is set only for the gps provider, in any case, when extras are
            // present, reading the satellites extra with 0 as its default; every other case stores
            // null.
            if (location.getProvider() != null) {
                if (location.getProvider().toLowerCase().equalsIgnoreCase("gps")) {
                    if (location.getExtras() != null) {
                        locationParams.setSatellitesCount(location.getExtras().getInt("satellites", 0));
                    } else {
                        locationParams.setSatellitesCount(null);
                    }
                } else {
                    locationParams.setSatellitesCount(null);
                }
            } else {
                locationParams.setSatellitesCount(null);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: captureLocationParams() :" + e.getMessage());
        }

        return locationParams;
    }


    /**
     * This Method is Responsible to capture Throughput Parameters and store in ThroughputParams
     *
     * @return {@link ThroughputParams} Return pojo Class Object contains Throughput Information
     */
    public static ThroughputParams captureThroughputParams() {
        // Measures nothing itself: it reads the last rates from TrafficRateMonitor, which are
        // current only if calculateRates ran just before, as capturePassiveData arranges. An
        // exception on the first read leaves both rates unset.
        ThroughputParams throughputParams = new ThroughputParams();

        try {
            throughputParams.setTxRate(TrafficRateMonitor.getInstance().getTxRate());
            throughputParams.setRxRate(TrafficRateMonitor.getInstance().getRxRate());
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: captureThroughputParams() :" + e.getMessage());
        }
        return throughputParams;
    }


    /**
     * This method is used to check for MAC address should be null or blank
     *
     * @param networkParamHolder {@link SdkNetworkParamHolder} Return pojo Class Object contains Network Information
     * @return true if MAC address should be null or blank
     */
    private static boolean isMacAddressNullWritable(SdkNetworkParamHolder networkParamHolder, Context context) {
        // The result is false only when two things hold: the holder or its MCC is null, or the MCC
        // equals neither CommonConstants value; and a country code other than jp is stored. All
        // other cases return true, and an exception returns false. For example, an MCC equal to
        // MCC_FIRST gives true for any country, while a non-matching MCC with country code us
        // gives false.
        try {
            if ((networkParamHolder == null || networkParamHolder.getMcc() == null ||
                    (networkParamHolder.getMcc().intValue() != CommonConstants.MCC_FIRST
                            && networkParamHolder.getMcc().intValue() != CommonConstants.MCC_SECOND))
                    && PassiveSdkPreferences.getInstance(context).getCountryCodeByNv() != null) {
                if (PassiveSdkPreferences.getInstance(context).getCountryCodeByNv() == null) {
                    return false;
                } else if (!PassiveSdkPreferences.getInstance(context).getCountryCodeByNv().equalsIgnoreCase("jp")) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isAbleToWriteMacAddressNullInCsv() : " + e.getMessage());
        }

        return false;
    }


    /**
     * This Method is Responsible to capture all network Parameters and store in SdkNetworkParamHolder
     *
     * @return {@link SdkNetworkParamHolder} Return pojo Class Object contains Network Information
     */
    public static SdkNetworkParamHolder captureNetworkParams(Context context, final Long capturedTime, final String networkType, final String requester, NetworkData networkData) {
        SdkNetworkParamHolder networkParamHolder = null;
        try {
            // A WiFi capture describes the mobile network behind the WiFi: the facade's mobile
            // type is used, unless it is NONE, in which case WiFi itself is passed. A NONE capture
            // fetches nothing and hands on a null raw holder. getCommonNetworkParameters then uses
            // the type argument and skips the raw-holder copies and the MCC/MNC snapshots that
            // need a holder.
            if ("WiFi".equalsIgnoreCase(networkType)) {
                String mobileNetworkType = new TelephonyFacade(context).getNetworkTypeWhenConnectedToWifi();
                if ("NONE".equalsIgnoreCase(mobileNetworkType))
                    networkParamHolder = new TelephonyFacade(context).getNetworkParams(networkType);
                else
                    networkParamHolder = new TelephonyFacade(context).getNetworkParams(mobileNetworkType);
            } else if (!"NONE".equalsIgnoreCase(networkType)) {
                networkParamHolder = new TelephonyFacade(context).getNetworkParams(networkType);
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: captureNetworkParams() :" + e.getMessage());
        }

        // This call is also reached after an exception in the lookup, with networkParamHolder
        // still null.
        return getCommonNetworkParameters(context, capturedTime, networkType, requester, networkData, networkParamHolder, new SdkNetworkParamHolder());
    }

    /**
     * This Method is Responsible to capture all network Parameters and store in SdkNetworkParamHolder
     *
     * @return {@link SdkNetworkParamHolder} Return pojo Class Object contains Network Information
     */
    public static SdkNetworkParamHolder getCommonNetworkParameters(Context applicationContext, Long triggerTime, String networkType, String requester, NetworkData networkData, SdkNetworkParamHolder sdkNetworkParamHolder, SdkNetworkParamHolder sdkNetworkParamHolderFinalValue) {
        try {
            // Merges the raw holder into the fresh target holder and fills gaps from live lookups;
            // the target is what is returned, and an exception part-way returns it with only the
            // earlier steps applied. triggerTime must be non-null, because format rejects null and
            // the result would then hold only capturedOn.
            sdkNetworkParamHolderFinalValue.setCapturedOn(triggerTime);
            // The formatted time uses day/full month name/year and 12-hour time with milliseconds
            // and an AM/PM marker; the US locale makes the month name independent of the device
            // language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMMM/yyyy_hh:mm:ss.SSS_a", Locale.US);
            sdkNetworkParamHolderFinalValue.setCapturedTimeFormatted(dateFormat.format(triggerTime));
            if (sdkNetworkParamHolder != null) {
                sdkNetworkParamHolderFinalValue.setNetworkSubtype(sdkNetworkParamHolder.getNetworkSubtype());
                sdkNetworkParamHolderFinalValue.setMcc(sdkNetworkParamHolder.getMcc());
                sdkNetworkParamHolderFinalValue.setMnc(sdkNetworkParamHolder.getMnc());

                if (sdkNetworkParamHolder.getCellId() != null) {
                    sdkNetworkParamHolderFinalValue.setCellId(sdkNetworkParamHolder.getCellId());
                }
                sdkNetworkParamHolderFinalValue.setTac(sdkNetworkParamHolder.getTac());
                sdkNetworkParamHolderFinalValue.setRsrp(sdkNetworkParamHolder.getRsrp());
                sdkNetworkParamHolderFinalValue.setLac(sdkNetworkParamHolder.getLac());
                sdkNetworkParamHolderFinalValue.setRsrq(sdkNetworkParamHolder.getRsrq());

                sdkNetworkParamHolderFinalValue.setOperatorName(sdkNetworkParamHolder.getOperatorName());
                sdkNetworkParamHolderFinalValue.setSimState(sdkNetworkParamHolder.getSimState());
                sdkNetworkParamHolderFinalValue.setSinr(sdkNetworkParamHolder.getSinr());

                sdkNetworkParamHolderFinalValue.setPci(sdkNetworkParamHolder.getPci());
                sdkNetworkParamHolderFinalValue.setNrCellId(sdkNetworkParamHolder.getNrCellId());
                sdkNetworkParamHolderFinalValue.setNrTac(sdkNetworkParamHolder.getNrTac());
                sdkNetworkParamHolderFinalValue.setNrPci(sdkNetworkParamHolder.getNrPci());
                sdkNetworkParamHolderFinalValue.setEarfcn(sdkNetworkParamHolder.getEarfcn());
                sdkNetworkParamHolderFinalValue.setRssi(sdkNetworkParamHolder.getRssi());
                sdkNetworkParamHolderFinalValue.setEcno(sdkNetworkParamHolder.getEcno());

                sdkNetworkParamHolderFinalValue.setCqi(sdkNetworkParamHolder.getCqi());
                sdkNetworkParamHolderFinalValue.setRscp(sdkNetworkParamHolder.getRscp());
                sdkNetworkParamHolderFinalValue.setPsc(sdkNetworkParamHolder.getPsc());

                // Signal level and network type code are copied only while PassiveManager has
                // signal level capture enabled; otherwise they stay unset.
                if (PassiveManager.getInstance(applicationContext).isSignalLevelCaptureEnabled()) {
                    sdkNetworkParamHolderFinalValue.setSignalLevel(sdkNetworkParamHolder.getSignalLevel());
                    sdkNetworkParamHolderFinalValue.setNetworkTypeCode(sdkNetworkParamHolder.getNetworkTypeCode());
                }
            }
            // The raw holder's type is used when it is present; otherwise the type argument is
            // used, which is how a NONE capture with a null raw holder still records NONE.
            if (sdkNetworkParamHolder != null && sdkNetworkParamHolder.getNetworkType() != null) {
                QuadaRenHelper.getInstance(applicationContext);
                sdkNetworkParamHolderFinalValue.setNetworkType(sdkNetworkParamHolder.getNetworkType());
            } else {
                sdkNetworkParamHolderFinalValue.setNetworkType(networkType);
            }

            // These live SIM states replace the SIM state copied from the raw holder above. When a
            // raw holder exists, the second SIM's state set here is overwritten again with the raw
            // holder's value further down, so this lookup is kept only when there is no raw
            // holder.
            sdkNetworkParamHolderFinalValue.setSimState(new TelephonyFacade(applicationContext).getSimState(0));
            sdkNetworkParamHolderFinalValue.setRalneNorState(new TelephonyFacade(applicationContext).getSimState(1));

            // Must run after the type is set because, on a dual-SIM phone with
            // isNetworkTypeFromHolderEnabled, it reads the merged type from the target holder.
            setNetworkSubtypeIntoHolder(applicationContext, networkType, sdkNetworkParamHolderFinalValue);

            PassiveManager.getInstance(applicationContext);
            // Only on API level P (28) and below is the legacy cell location used to fill a
            // missing cell id, TAC or LAC.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                QuadaRenHelper.getInstance(applicationContext);
                setNetworkParamByCellLocation(applicationContext, sdkNetworkParamHolderFinalValue);
            }

            // The cell band is looked up only when the lowercased raw operator name contains
            // CommonConstants.OPERATOR_KEYWORD or a second fixed keyword, and only when there is a
            // cell id. Otherwise a WiFi type gets the WiFi band when it is non-empty. networkType
            // must be non-null when the operator does not match, since equalsIgnoreCase is called
            // on it.
            if (sdkNetworkParamHolder != null && sdkNetworkParamHolder.getOperatorName() != null && (sdkNetworkParamHolder.getOperatorName().toLowerCase().contains(CommonConstants.OPERATOR_KEYWORD) || sdkNetworkParamHolder.getOperatorName().toLowerCase().contains("rakuten"))) {
                if (sdkNetworkParamHolder.getCellId() != null) {
                    sdkNetworkParamHolderFinalValue.setBand(PassiveManager.getInstance(applicationContext).getBand(sdkNetworkParamHolder, sdkNetworkParamHolder.getCellId(), sdkNetworkParamHolder.getOperatorName()));
                }
            } else if (networkType.equalsIgnoreCase("WiFi")) {
                String getBand = new TelephonyFacade(applicationContext).getWifiBand();
                if (getBand != null && !getBand.isEmpty()) {
                    sdkNetworkParamHolderFinalValue.setBand(getBand);
                }
            }
            // Signal strength is fetched only for non-WiFi types and never for Network Switch Last
            // Parameter requests; in those cases it stays unset in the target.
            if (!networkType.equalsIgnoreCase("WiFi") && !"Network Switch Last Parameter".equalsIgnoreCase(requester))
                sdkNetworkParamHolderFinalValue.setSignalStrength(new TelephonyFacade(applicationContext).getSignalStrength());

            // Both snapshots take the raw holder and not the merged one, so values filled in from
            // cell location or facade lookups are not saved to preferences.
            if (requester != null && requester.equalsIgnoreCase("Network Switch Last Parameter"))
                setNetworkSwitchLastParameter(sdkNetworkParamHolder,applicationContext);

            if (requester != null)
                setMccMncForNone(sdkNetworkParamHolder, applicationContext);

            // Secondary SIM fields are copied only from a raw holder; without one they stay unset,
            // apart from the second SIM state looked up above.
            if (sdkNetworkParamHolder != null) {
                sdkNetworkParamHolderFinalValue.setSecondaryNetworkType(sdkNetworkParamHolder.getSecondaryNetworkType());
                sdkNetworkParamHolderFinalValue.setSecondaryNetworkSubtype(sdkNetworkParamHolder.getSecondaryNetworkSubtype());
                sdkNetworkParamHolderFinalValue.setSecondaryOperatorName(sdkNetworkParamHolder.getSecondaryOperatorName());
                sdkNetworkParamHolderFinalValue.setSecondaryCellId(sdkNetworkParamHolder.getSecondaryCellId());
                sdkNetworkParamHolderFinalValue.setSecondaryLac(sdkNetworkParamHolder.getSecondaryLac());
                sdkNetworkParamHolderFinalValue.setSecondaryMcc(sdkNetworkParamHolder.getSecondaryMcc());
                sdkNetworkParamHolderFinalValue.setSecondaryMnc(sdkNetworkParamHolder.getSecondaryMnc());
                sdkNetworkParamHolderFinalValue.setSecondaryRsrp(sdkNetworkParamHolder.getSecondaryRsrp());

                sdkNetworkParamHolderFinalValue.setSecondaryRsrq(sdkNetworkParamHolder.getSecondaryRsrq());
                sdkNetworkParamHolderFinalValue.setSecondaryTac(sdkNetworkParamHolder.getSecondaryTac());
                sdkNetworkParamHolderFinalValue.setRalneNorState(sdkNetworkParamHolder.getRalneNorState());

                //Secondary SIM band
                if (sdkNetworkParamHolder.getSecondaryNetworkType() != null) {
                    // The secondary band is looked up only for an LTE secondary type that has a
                    // cell id, or read from WiFi for a WiFi secondary type; 5G and other secondary
                    // types get no band.
                    if (sdkNetworkParamHolder.getSecondaryNetworkType().equalsIgnoreCase("LTE")) {
                        if (sdkNetworkParamHolder.getSecondaryCellId() != null) {
                            sdkNetworkParamHolderFinalValue.setSecondaryBand(PassiveManager.getInstance(applicationContext).getBand(sdkNetworkParamHolder, sdkNetworkParamHolder.getSecondaryCellId(), sdkNetworkParamHolder.getSecondaryOperatorName()));
                        }
                    } else if (sdkNetworkParamHolder.getSecondaryNetworkType().equalsIgnoreCase("WiFi")) {
                        String getBand = new TelephonyFacade(applicationContext).getWifiBand();
                        if (getBand != null && !getBand.isEmpty()) {
                            sdkNetworkParamHolderFinalValue.setSecondaryBand(getBand);
                        }
                    }
                }

                //Dual-SIM
                sdkNetworkParamHolderFinalValue.setSecondarySinr(sdkNetworkParamHolder.getSecondarySinr());
                sdkNetworkParamHolderFinalValue.setSecondaryPci(sdkNetworkParamHolder.getSecondaryPci());
                sdkNetworkParamHolderFinalValue.setSecondaryEarfcn(sdkNetworkParamHolder.getSecondaryEarfcn());
                sdkNetworkParamHolderFinalValue.setSecondaryRssi(sdkNetworkParamHolder.getSecondaryRssi());
                sdkNetworkParamHolderFinalValue.setSecondaryEcno(sdkNetworkParamHolder.getSecondaryEcno());
                sdkNetworkParamHolderFinalValue.setSecondaryCqi(sdkNetworkParamHolder.getSecondaryCqi());
                sdkNetworkParamHolderFinalValue.setSecondaryRscp(sdkNetworkParamHolder.getSecondaryRscp());

                sdkNetworkParamHolderFinalValue.setSecondaryPsc(sdkNetworkParamHolder.getSecondaryPsc());



                if (PassiveManager.getInstance(applicationContext).isSignalLevelCaptureEnabled()) {
                    sdkNetworkParamHolderFinalValue.setSecondarySignalLevel(sdkNetworkParamHolder.getSecondarySignalLevel());
                    sdkNetworkParamHolderFinalValue.setSecondaryNetworkTypeCode(sdkNetworkParamHolder.getSecondaryNetworkTypeCode());
                }
            }

            // Runs after the merge, so carrier names and data states from NetworkData overwrite
            // anything copied earlier. The last argument is the requester, and no DeviceParams is
            // passed, so only the holder is updated.
            setNetworkData(applicationContext, sdkNetworkParamHolderFinalValue, networkData, null, requester);

            String connectivityType = new TelephonyFacade(applicationContext).getConnectivityType();

            String connectivityTypeSim1;
            String connectivityTypeSim2;
            // WiFi and Not Connected apply unchanged to both SIMs; any other connectivity is
            // looked up per SIM. A WiFi network type then forces both to WiFi, even if
            // connectivity reported something else.
            if ("WiFi".equalsIgnoreCase(connectivityType) || "Not Connected".equalsIgnoreCase(connectivityType)) {
                connectivityTypeSim1 = connectivityType;
                connectivityTypeSim2 = connectivityType;
            } else {
                connectivityTypeSim1 = new TelephonyFacade(applicationContext).getSimConnectivityType("SIM_1");
                connectivityTypeSim2 = new TelephonyFacade(applicationContext).getSimConnectivityType("SIM_2");
            }
            try {
                sdkNetworkParamHolderFinalValue.setConnectivityTypeSim1(connectivityTypeSim1);
                sdkNetworkParamHolderFinalValue.setConnectivityTypeSim2(connectivityTypeSim2);

                if ("WiFi".equalsIgnoreCase(networkType)) {
                    sdkNetworkParamHolderFinalValue.setConnectivityTypeSim1("WiFi");
                    sdkNetworkParamHolderFinalValue.setConnectivityTypeSim2("WiFi");
                }

            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in setConnectivityType() : " + e.getMessage());
            }

            new TelephonyFacade(applicationContext).populateSim1Params(sdkNetworkParamHolderFinalValue);
            // SIM 1 counts as present only when getSimState(0) equals READY exactly; any other
            // state, including null, gives false.
            sdkNetworkParamHolderFinalValue.setSim1Present("READY".equals(new TelephonyFacade(applicationContext).getSimState(0)));
            new TelephonyFacade(applicationContext).populateSim2Params(sdkNetworkParamHolderFinalValue);

            sdkNetworkParamHolderFinalValue.setRrcState(new TelephonyFacade(applicationContext).getRrcState());


            QuadaRenHelper.getInstance(applicationContext);

            try {
                // setHomeMccMncForSim2 is called on every dual-SIM capture that gets here. If SIM
                // 1 had no subscription id, setHomeMccMncForSim1 has already filled SIM 2 once. A
                // single-SIM phone without a SIM 1 subscription also reaches the SIM 2 path
                // through that fallback.
                if (new TelephonyFacade(applicationContext).isPhoneDualSim()) {
                    setHomeMccMncForSim1(applicationContext, sdkNetworkParamHolderFinalValue);
                    setHomeMccMncForSim2(applicationContext, sdkNetworkParamHolderFinalValue);
                } else {
                    setHomeMccMncForSim1(applicationContext, sdkNetworkParamHolderFinalValue);
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception: setHomeNetworkMccMnc() : " + e.getMessage());
            }

            // Uses the merged holder after its home values have just been filled, so the saved
            // home MCC and MNC come from this capture.
            if (requester != null) {
                setHomeMccMncForNone(sdkNetworkParamHolderFinalValue, applicationContext);
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getCommonNetworkParameters() : " + e.getMessage());
        }

        return sdkNetworkParamHolderFinalValue;
    }


    /**
     * This Method is Responsible to capture all network Parameters and store in SdkNetworkParamHolder and DeviceParams
     *
     * @param networkHolder  {@link SdkNetworkParamHolder} Return pojo Class Object contains Network Information
     * @param deviceParams   {@link DeviceParams} Return pojo Class Object contains Device Information
     * @param networkType    {@link String} requester of the capture
     */
    private static void setNetworkData(Context context, SdkNetworkParamHolder networkHolder, NetworkData passiedNetworkData, DeviceParams deviceParams, String networkType) {
        // The parameter named networkType carries the requester in both calls made here. For
        // Network Switch the caller's NetworkData is used; for every other requester a fresh one
        // comes from the facade and the caller's value is ignored.
        try {
            NetworkData networkData = null;
            QuadaRenHelper.getInstance(context);

            if (!"Network Switch".equalsIgnoreCase(networkType)) {
                networkData = new TelephonyFacade(context).getNetworkData();
            }else {
              networkData=passiedNetworkData;
            }

            if (networkData != null) {
                SdkLogger.logDebug(TAG, "setNetworkData, NetworkData is : " + networkData.toString());
                if (networkHolder != null) {
                    SdkLogger.logDebug(TAG, "setNetworkData, Network Parameters are : " + networkHolder.toString());
                    QuadaRenHelper.getInstance(context);

                    // Each carrier name comes from NetworkData when it is non-empty, and otherwise
                    // from getCarrierName, with true for SIM 1 and false for SIM 2.
                    if (!TextUtils.isEmpty(networkData.getSim1CarrierName())) {
                        networkHolder.setSim1CarrierName(networkData.getSim1CarrierName());
                    } else {
                        networkHolder.setSim1CarrierName(new TelephonyFacade(context).getCarrierName(true));
                    }

                    if (!TextUtils.isEmpty(networkData.getSim2CarrierName())) {
                        networkHolder.setSim2CarrierName(networkData.getSim2CarrierName());
                    } else {
                        networkHolder.setSim2CarrierName(new TelephonyFacade(context).getCarrierName(false));
                    }

                    // The single data network type goes to SIM 1's field when SIM 1 is Connected,
                    // otherwise to the secondary field when SIM 2 is; if neither reports
                    // Connected, neither field is touched.
                    if ("Connected".equalsIgnoreCase(networkData.getConnectionStatusSim1())) {
                        networkHolder.setDataNetworkType(networkData.getDataNetworkType());
                    } else if ("Connected".equalsIgnoreCase(networkData.getConnectionStatusSim2())) {
                        networkHolder.setSecondaryDataNetworkType(networkData.getDataNetworkType());
                    }

                    networkHolder.setSim1DataState(networkData.getConnectionStatusSim1());
                    networkHolder.setSim2DataState(networkData.getConnectionStatusSim2());
                    // For Network Switch, the switched carrier name and switched data state
                    // replace the SIM 1 carrier name and SIM 2 data state set just above, so this
                    // step must stay after them.
                    if ("Network Switch".equalsIgnoreCase(networkType)) {
                        networkHolder.setSim1CarrierName(networkData.getSwitchedCarrierName());
                        networkHolder.setSim2DataState(networkData.getSwitchedDataState());
                    }
                }

                if (deviceParams != null) {
                    SdkLogger.logDebug(TAG, "setNetworkData, Device Parameters are : " + deviceParams.toString());
                    deviceParams.setDefaultDataSim(networkData.getDefaultDataSim());
                }

            } else {
                // Without NetworkData, the carrier names and the default data SIM fall back to the
                // facade, and the data states and data network types are left as they are.
                SdkLogger.logDebug(TAG, "setNetworkData, NetworkData is not initialized");
                if (networkHolder != null) {
                    SdkLogger.logDebug(TAG, "setNetworkData, Network Parameters are : " + networkHolder.toString());
                    networkHolder.setSim1CarrierName(new TelephonyFacade(context).getCarrierName(true));
                    networkHolder.setSim2CarrierName(new TelephonyFacade(context).getCarrierName(false));
                }

                if (deviceParams != null) {
                    SdkLogger.logDebug(TAG, "setNetworkData, Device Parameters are : " + deviceParams.toString());
                    deviceParams.setDefaultDataSim(new TelephonyFacade(context).getDefaultDataSimString());
                }
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: setNetworkData() : " + e.getMessage());
        }
    }


    static SdkNetworkParamHolder captureCommonNetworkParams(Context context, final Long capturedTime, final String networkType, final String requester, CommonParameters ralneNorCommonParams, NetworkData networkData, String currentDefaultDataSim) {

        // Primary SIM values come from the FenveRel parameters and secondary SIM values from the
        // RalneNor parameters. Both go into this raw holder, which getCommonNetworkParameters then
        // merges into a fresh one.
        SdkNetworkParamHolder sdkNetworkParamHolder = new SdkNetworkParamHolder();
        // Without common parameters, an empty holder is passed on, and the result then depends
        // only on the fresh lookups in getCommonNetworkParameters.
        if (ralneNorCommonParams != null) {

            QuadaRenHelper.getInstance(context);
            setFenveRelNetworkParameters(context, ralneNorCommonParams, sdkNetworkParamHolder, networkType);

            try {
                // A failure while filling the secondary fields is caught here, so the primary
                // fields already set still reach the merge.
                if (ralneNorCommonParams.getRalneNorParameters() != null) {
                    RalneNorNetworkParameters ralneNorNetworkParameters = ralneNorCommonParams.getRalneNorParameters().getRalneNorNetworkParameters();
                    if (ralneNorNetworkParameters != null) {
                        setRalneNorParameters(context, sdkNetworkParamHolder, ralneNorNetworkParameters);
                    } else if ("WiFi".equalsIgnoreCase(networkType) || "NONE".equalsIgnoreCase(networkType)) {
                        sdkNetworkParamHolder.setSecondaryNetworkType(networkType);
                        sdkNetworkParamHolder.setSecondaryNetworkSubtype(networkType);
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in setRalneNorNetworkParameters() : " + e.getMessage());
            }
        }

        return getCommonNetworkParameters(context, capturedTime, networkType, requester, networkData, sdkNetworkParamHolder, new SdkNetworkParamHolder());
    }

    /**
     * This Method is Responsible to setting value for Primary Sim
     *
     * @param sdkNetworkParamHolder {@link SdkNetworkParamHolder} Network parameter pojo class object
     * @param ralneNorCommonParams {@link CommonParameters} Responsible to capture Secondary Sim Parameters
     * @param networkType              {@link String} return current network type
     */
    private static void setFenveRelNetworkParameters(Context context, CommonParameters ralneNorCommonParams, SdkNetworkParamHolder sdkNetworkParamHolder, String networkType) {
        try {
            // Copies the primary SIM's identity and radio values into the raw holder. Without
            // FenveRel parameters nothing is set. With FenveRel parameters but no network
            // parameters inside them, a WiFi or NONE type becomes both type and subtype, and
            // mobile types leave the holder empty.
            if (ralneNorCommonParams.getFenveRelParameters() != null) {
                FenveRelNetworkParameters networkParameters = ralneNorCommonParams.getFenveRelParameters().getFenveRelNetworkParameters();
                if (networkParameters != null) {

                    sdkNetworkParamHolder.setMcc(networkParameters.getMcc());
                    sdkNetworkParamHolder.setMnc(networkParameters.getMnc());
                    sdkNetworkParamHolder.setOperatorName(networkParameters.getOperatorName());
                    // the current network type is used when it is WiFi/NONE or the SIM reports NONE for a mobile type
                    if ("WiFi".equalsIgnoreCase(networkType) || "NONE".equalsIgnoreCase(networkType)
                            || (("5G".equalsIgnoreCase(networkType) || "LTE".equalsIgnoreCase(networkType)
                            || "3G".equalsIgnoreCase(networkType) || "2G".equalsIgnoreCase(networkType))
                            && "NONE".equalsIgnoreCase(networkParameters.getNetworkType()))) {
                        // Example: type LTE with the SIM reporting NONE records LTE, type LTE with
                        // the SIM reporting 3G records 3G, and type WiFi always records WiFi.
                        sdkNetworkParamHolder.setNetworkType(networkType);
                    } else {
                        sdkNetworkParamHolder.setNetworkType(networkParameters.getNetworkType());
                    }

                    sdkNetworkParamHolder.setNetworkSubtype(networkParameters.getNetworkSubtype());
                    sdkNetworkParamHolder.setCellId(networkParameters.getCellId());

                    sdkNetworkParamHolder.setRsrp(networkParameters.getRsrp());
                    sdkNetworkParamHolder.setTac(networkParameters.getTac());
                    sdkNetworkParamHolder.setLac(networkParameters.getLac());
                    sdkNetworkParamHolder.setRsrq(networkParameters.getRsrq());
                    sdkNetworkParamHolder.setSimState(networkParameters.getSimState());
                    sdkNetworkParamHolder.setSinr(networkParameters.getSinr());
                    sdkNetworkParamHolder.setDataNetworkType(networkParameters.getDataNetworkType());
                    sdkNetworkParamHolder.setSignalStrength(networkParameters.getSignalStrength());

                    sdkNetworkParamHolder.setPci(networkParameters.getPci());
                    sdkNetworkParamHolder.setEarfcn(networkParameters.getEarfcn());
                    sdkNetworkParamHolder.setRssi(networkParameters.getRssi());
                    sdkNetworkParamHolder.setCqi(networkParameters.getCqi());

                    sdkNetworkParamHolder.setPsc(networkParameters.getPsc());
                    sdkNetworkParamHolder.setRscp(networkParameters.getRscp());
                    sdkNetworkParamHolder.setEcno(networkParameters.getEcno());


                    if (PassiveManager.getInstance(context).isSignalLevelCaptureEnabled()) {
                        // With signal level capture enabled, the facade converts the raw level and
                        // the type code is copied; otherwise both stay unset.
                        sdkNetworkParamHolder.setSignalLevel(new TelephonyFacade(context).toSignalLevel(networkParameters.getRawSignalLevel()));
                        sdkNetworkParamHolder.setNetworkTypeCode(networkParameters.getNetworkTypeCode());
                    }

                    // This rule runs after the subtype copied above and overrides it. A 5G SIM
                    // type gives subtype 5G only with code 20, and LTE with any other or null
                    // code. An LTE SIM type gives LTE, and otherwise a WiFi current type gives
                    // WiFi. Any remaining case keeps the copied subtype.
                    if ("5G".equalsIgnoreCase(networkParameters.getNetworkType())) {
                        // 20 is the NR network type code
                        if (networkParameters.getNetworkTypeCode() != null && networkParameters.getNetworkTypeCode() == 20) {
                            sdkNetworkParamHolder.setNetworkSubtype("5G");
                        } else {
                            sdkNetworkParamHolder.setNetworkSubtype("LTE");
                        }
                    } else if ("LTE".equalsIgnoreCase(networkParameters.getNetworkType())) {
                        sdkNetworkParamHolder.setNetworkSubtype("LTE");
                    } else if ("WiFi".equalsIgnoreCase(networkType)) {
                        sdkNetworkParamHolder.setNetworkSubtype("WiFi");
                    }


                } else if ("WiFi".equalsIgnoreCase(networkType) || "NONE".equalsIgnoreCase(networkType)) {
                    sdkNetworkParamHolder.setNetworkType(networkType);
                    sdkNetworkParamHolder.setNetworkSubtype(networkType);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setFenveRelNetworkParameters() : " + e.getMessage());
        }
    }


    /**
     * This Method is Responsible to setting value for Secondary Sim
     *
     * @param ralneNorNetworkParameters {@link RalneNorNetworkParameters} Responsible to capture Secondary Sim Parameters
     * @param sdkNetworkParamHolder         {@link SdkNetworkParamHolder} Responsible to capture Secondary Sim Parameters
     */
    private static void setRalneNorParameters(Context context, SdkNetworkParamHolder sdkNetworkParamHolder, RalneNorNetworkParameters ralneNorNetworkParameters) {
        try {
            // Fills only the secondary fields, plus the second SIM state through setRalneNorState,
            // from the second SIM's parameters; the primary fields set by
            // setFenveRelNetworkParameters are untouched. An exception stops the remaining fields.
            sdkNetworkParamHolder.setSecondaryMcc(ralneNorNetworkParameters.getMcc());
            sdkNetworkParamHolder.setSecondaryMnc(ralneNorNetworkParameters.getMnc());
            sdkNetworkParamHolder.setSecondaryOperatorName(ralneNorNetworkParameters.getOperatorName());

            sdkNetworkParamHolder.setSecondaryNetworkType(ralneNorNetworkParameters.getNetworkType());
            sdkNetworkParamHolder.setSecondaryNetworkSubtype(ralneNorNetworkParameters.getNetworkSubtype());
            sdkNetworkParamHolder.setSecondaryCellId(ralneNorNetworkParameters.getCellId());

            sdkNetworkParamHolder.setSecondaryRsrp(ralneNorNetworkParameters.getRsrp());
            sdkNetworkParamHolder.setSecondaryTac(ralneNorNetworkParameters.getTac());
            sdkNetworkParamHolder.setSecondaryLac(ralneNorNetworkParameters.getLac());
            sdkNetworkParamHolder.setSecondaryRsrq(ralneNorNetworkParameters.getRsrq());
            sdkNetworkParamHolder.setRalneNorState(ralneNorNetworkParameters.getSimState());

            sdkNetworkParamHolder.setSecondarySinr(ralneNorNetworkParameters.getSinr());
            sdkNetworkParamHolder.setSecondaryDataNetworkType(ralneNorNetworkParameters.getDataNetworkType());
            sdkNetworkParamHolder.setSecondarySignalStrength(ralneNorNetworkParameters.getSignalStrength());

            sdkNetworkParamHolder.setSecondaryPci(ralneNorNetworkParameters.getPci());
            sdkNetworkParamHolder.setSecondaryEarfcn(ralneNorNetworkParameters.getEarfcn());
            sdkNetworkParamHolder.setSecondaryRssi(ralneNorNetworkParameters.getRssi());
            sdkNetworkParamHolder.setSecondaryCqi(ralneNorNetworkParameters.getCqi());
            sdkNetworkParamHolder.setSecondaryPsc(ralneNorNetworkParameters.getPsc());
            sdkNetworkParamHolder.setSecondaryRscp(ralneNorNetworkParameters.getRscp());
            sdkNetworkParamHolder.setSecondaryEcno(ralneNorNetworkParameters.getEcno());

            if (PassiveManager.getInstance(context).isSignalLevelCaptureEnabled()) {
                sdkNetworkParamHolder.setSecondarySignalLevel(new TelephonyFacade(context).toSignalLevel(ralneNorNetworkParameters.getRawSignalLevel()));
                sdkNetworkParamHolder.setSecondaryNetworkTypeCode(ralneNorNetworkParameters.getNetworkTypeCode());
            }
            // Same subtype rule as for the primary SIM, with one difference: the WiFi case checks
            // the second SIM's own reported type and not the current network type.
            if ("5G".equalsIgnoreCase(ralneNorNetworkParameters.getNetworkType())) {
                // 20 is the NR network type code
                if (ralneNorNetworkParameters.getNetworkTypeCode() != null && ralneNorNetworkParameters.getNetworkTypeCode() == 20) {
                    sdkNetworkParamHolder.setSecondaryNetworkSubtype("5G");
                } else {
                    sdkNetworkParamHolder.setSecondaryNetworkSubtype("LTE");
                }
            } else if ("LTE".equalsIgnoreCase(ralneNorNetworkParameters.getNetworkType())) {
                sdkNetworkParamHolder.setSecondaryNetworkSubtype("LTE");
            } else if ("WiFi".equalsIgnoreCase(ralneNorNetworkParameters.getNetworkType())) {
                sdkNetworkParamHolder.setSecondaryNetworkSubtype("WiFi");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setRalneNorParameters() : " + e.getMessage());
        }
    }
}
