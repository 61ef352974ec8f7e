package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.expose.Config;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.android10.fenverel.model.FenveRelNetworkParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorNetworkParameters;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfo;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.service.SdkLogger;

import app.fenverel.cell.FenveRelSignalCollector;
import app.network.params.NetworkHelper;
import app.network.params.SdkNetworkParameterHelper;
import app.preferences.PreferenceHelper;
import app.ralnenor.signal.RalneNorSignalManager;
import app.signal.capture.SignalMonitor;
import app.sim.telephony.NetworkCapture;
import app.sim.telephony.SimInfoHelper;
import app.sim.telephony.SimParameterCollector;
import sim.info.DualSimManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry point to the telephony layer for the SDK's features. It keeps no state: each call hands
 * on to the helper that does the job (NetworkHelper, SdkNetworkParameterHelper, SimInfoHelper,
 * SimParameterCollector, DeviceNetworkHelper, NetworkCapture, SignalMonitor). Where two names are
 * called for one job, both hand on to the same helper.
 */
public class TelephonyFacade {
    private static final String TAG = TelephonyFacade.class.getSimpleName();
    private final Context context;

    public TelephonyFacade(Context context) {
        this.context = context;
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Network type and category

    public String getNetworkType() {
        return NetworkHelper.getInstance(context).getGlobalNetworkType();
    }

    public String getNetworkCategory(boolean isPhoneDualSim) {
        return SdkNetworkParameterHelper.getInstance(context).getNetworkCategory(isPhoneDualSim);
    }

    public String getNetworkTypeWhenConnectedToWifi() {
        return NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
    }

    public String getNetworkSubtype() {
        return NetworkHelper.getInstance(context).getNetworkSubType();
    }

    public String getDualSimNetworkType() {
        return NetworkHelper.getInstance(context).getDataNetworkType();
    }

    public String getNetworkTypeSim2(Context context) {
        return DeviceNetworkHelper.getInstance(context).getVoiceNetworkType();
    }

    public void setNetworkTypeInPreferenceSim2(Context context) {
        DeviceNetworkHelper.getInstance(context).updateSim2NetworkType();
    }

    public String getConnectivityType() {
        return NetworkHelper.getInstance(context).getConnectivityType();
    }

    public String getSimConnectivityType(String simType) {
        return NetworkHelper.getInstance(context).getConnectivityTypeForSim(simType);
    }

    // Connectivity

    public boolean isNetworkConnected() {
        return NetworkHelper.getInstance(context).isNetworkConnected();
    }

    public boolean isConnectedToWifi() {
        return NetworkHelper.getInstance(context).isWifiOnAndConnected();
    }

    public String getWifiBand() {
        return NetworkHelper.getInstance(context).getWifiBand();
    }

    public String getLocalIpAddress(boolean useIPv4) {
        return NetworkHelper.getInstance(context).getLocalIpAddress(useIPv4);
    }

    public Boolean isNetworkRoaming() {
        return NetworkHelper.getInstance(context).isNetworkRoaming();
    }

    public boolean isLocationEnabled() {
        return NetworkHelper.getInstance(context).isLocationEnabled();
    }

    public boolean isLocationPermissionGranted() {
        try {
            return DeviceNetworkHelper.getInstance(context).hasAllLocationPermissions();
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isLocationPermissionGranted() : " + e.getMessage());
        }
        return false;
    }

    public boolean isNetworkConnectionChangeStatus() {
        return NetworkCapture.getInstance(context).isCallbackActive();
    }

    public void resetNetworkCallBackData(NetworkInfo networkInfo, Network network, ConnectivityManager connectivityManager) {
        NetworkCapture.getInstance(context).resetNetworkCallBackData(networkInfo, network, connectivityManager);
    }

    public NetworkData getNetworkData() {
        return PreferenceHelper.getInstance(context).getNetworkDataForSimSlot();
    }

    // SIM facts

    public boolean isPhoneDualSim() {
        return SdkNetworkParameterHelper.getInstance(context).isPhoneDualSim();
    }

    /**
     * Recomputes the dual-SIM flag, which isPhoneDualSim stores in the preferences.
     */
    public void refreshSimInfo() {
        SdkNetworkParameterHelper.getInstance(context).isPhoneDualSim();
    }

    public boolean isDataSetOnSim1(Context context) {
        return SdkNetworkParameterHelper.getInstance(context).isDataOnSim1();
    }

    /**
     * What a device registration is tied to: the Android id, then the operator (MCC+MNC) of each
     * SIM present, joined by "_".
     */
    public String getCurrentCombinationForDeviceRegistration() {
        StringBuilder combination = new StringBuilder(String.valueOf(
                android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)));
        for (Integer subId : new Integer[]{getSim1SubscriptionId(), getSim2SubscriptionId()}) {
            TelephonyManager subscription = subId == null || subId < 0 ? null : getTelephonyManager().createForSubscriptionId(subId);
            if (subscription != null) {
                combination.append('_').append(subscription.getSimOperator());
            }
        }
        return combination.toString();
    }

    /**
     * Whether the combination differs from the one stored at the last registration; with none
     * stored, the second argument answers. When registration goes by Android id ("true"), only
     * the Android id is compared.
     */
    public boolean isCurrentDeviceCombinationChanged2(String registeredByAndroidId, boolean changedWhenNoneStored) {
        String previous = DeviceInfoDao.getInstance(context).getPreviousCombination();
        if (previous == null) {
            return changedWhenNoneStored;
        }
        String current = getCurrentCombinationForDeviceRegistration();
        if ("true".equalsIgnoreCase(registeredByAndroidId)) {
            return !previous.split("_")[0].equals(current.split("_")[0]);
        }
        return !previous.equals(current);
    }

    public Integer getSim1SubscriptionId() {
        return SimInfoHelper.getInstance(context).getSimOneSubId();
    }

    public Integer getSim2SubscriptionId() {
        return SimInfoHelper.getInstance(context).getSimTwoSubId();
    }

    public Integer[] getDualSubId() {
        return new DualSimManager(context).getDualSubIds();
    }

    public Integer getDefaultDataSubId() {
        return SdkNetworkParameterHelper.getInstance(context).getDefaultDataSubId();
    }

    public Integer getDefaultDataSubIdFromSimInfo() {
        return SimInfoHelper.getInstance(context).getDefaultDataSubId();
    }

    public Integer getDefaultVoiceSubId() {
        return SdkNetworkParameterHelper.getInstance(context).getDefaultVoiceSubIdForNougat();
    }

    /**
     * "Primary_Sim", "Secondary_Sim", or null when the data SIM is in neither slot.
     */
    public String getDefaultDataSimString() {
        return SimParameterCollector.getInstance(context).getDefaultDataSimString();
    }

    public String getCarrierName(boolean isSim1) {
        return isSim1 ? SimInfoHelper.getInstance(context).getOperatorNameSim1(context)
                : SimInfoHelper.getInstance(context).getOperatorNameSim2(context);
    }

    public String getSimOperatorName(Integer subId) {
        return SdkNetworkParameterHelper.getInstance(context).getOperatorNameForSubId(subId);
    }

    public String getOperatorNameForDataSubId() {
        return NetworkHelper.getInstance(context).getOperatorNameForDataSubId();
    }

    public List<Integer> getHomeMccMnc(Context context, Integer subscriptionId) {
        return SimInfoHelper.getInstance(context).getHomeMccMnc(context, subscriptionId);
    }

    public Boolean getSim2CapturingStatus() {
        return DeviceNetworkHelper.getInstance(context).getSim2NetworkStatus();
    }

    /**
     * The state name of SIM slot 0 or 1, e.g. "READY" or "ABSENT".
     */
    public String getSimState(int slotIndex) {
        try {
            switch (getTelephonyManager().getSimState(slotIndex)) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    return "ABSENT";
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    return "PIN_REQUIRED";
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    return "PUK_REQUIRED";
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    return "NETWORK_LOCKED";
                case TelephonyManager.SIM_STATE_READY:
                    return "READY";
                case TelephonyManager.SIM_STATE_NOT_READY:
                    return "NOT_READY";
                case TelephonyManager.SIM_STATE_PERM_DISABLED:
                    return "PERM_DISABLED";
                case TelephonyManager.SIM_STATE_CARD_IO_ERROR:
                    return "CARD_IO_ERROR";
                case TelephonyManager.SIM_STATE_CARD_RESTRICTED:
                    return "CARD_RESTRICTED";
                default:
                    return "UNKNOWN";
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getSimState() : " + e.getMessage());
        }
        return null;
    }

    // Cell and operator parameters

    public SdkNetworkParamHolder getNetworkParams(String networkType) {
        return SdkNetworkParameterHelper.getInstance(context).getNetworkParamUsingHiddenApi(networkType,
                SdkNetworkParameterHelper.getInstance(context).isPhoneDualSim());
    }

    public FenveRelNetworkParameters getFenveRelNetworkParameters() {
        return SimParameterCollector.getInstance(context).getPrimaryNetworkParams();
    }

    public RalneNorNetworkParameters getRalneNorNetworkParameters() {
        return SimParameterCollector.getInstance(context).getSecondaryNetworkParams();
    }

    public void populateSim1Params(SdkNetworkParamHolder networkParamHolder) {
        SdkNetworkParameterHelper.getInstance(context).captureCgiEnodeBForSim1(networkParamHolder);
    }

    public void populateSim2Params(SdkNetworkParamHolder networkParamHolder) {
        SdkNetworkParameterHelper.getInstance(context).captureCgiEnodeBForSim2(networkParamHolder);
    }

    public Integer getPciForDataSubId(Context context, SdkNetworkParamHolder networkParamHolder) {
        return SdkNetworkParameterHelper.getInstance(context).getPciForNeighbor(networkParamHolder);
    }

    public Integer getMncForDataSubId(Context context, SdkNetworkParamHolder networkParamHolder) {
        return SdkNetworkParameterHelper.getInstance(context).getMncForNeighbor(networkParamHolder);
    }

    public boolean isBandAllowed(SdkNetworkParamHolder networkParamHolder, Integer cellId) {
        return NetworkHelper.getInstance(context).isBandAllowed(networkParamHolder.getNetworkType(),
                networkParamHolder.getOperatorName(), cellId);
    }

    /**
     * The bands of the subscription's registered LTE or NR cell (reported from Android R on);
     * empty when none is known.
     */
    public List<Integer> getAllowedBands(Context context, Integer subId) {
        List<Integer> bands = new ArrayList<>();
        try {
            if (subId != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                TelephonyManager manager = getTelephonyManager().createForSubscriptionId(subId);
                List<CellInfo> cellInfos = NetworkCapture.getInstance(context).getAllCellInfo(manager);
                if (cellInfos != null) {
                    for (CellInfo cellInfo : cellInfos) {
                        int[] cellBands = getBands(cellInfo);
                        if (cellInfo.isRegistered() && cellBands != null) {
                            for (int band : cellBands) {
                                bands.add(band);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getAllowedBands() : " + e.getMessage());
        }
        return bands;
    }

    private int[] getBands(CellInfo cellInfo) {
        if (cellInfo instanceof CellInfoLte) {
            return ((CellInfoLte) cellInfo).getCellIdentity().getBands();
        }
        if (cellInfo instanceof CellInfoNr) {
            CellIdentity identity = ((CellInfoNr) cellInfo).getCellIdentity();
            return identity instanceof CellIdentityNr ? ((CellIdentityNr) identity).getBands() : null;
        }
        return null;
    }

    public GsmCellLocation getGsmCellLocation() {
        try {
            CellLocation cellLocation = getTelephonyManager().getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                return (GsmCellLocation) cellLocation;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getGsmCellLocation() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Asks the platform for a fresh cell location, so the next read is current.
     */
    public void resetCellLocation() {
        try {
            CellLocation.requestLocationUpdate();
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in resetCellLocation2() : " + e.getMessage());
        }
    }

    public NeighbourInfoParams captureNeighbourInfo(Context context, String networkType, Integer servingPci, Integer mnc) {
        NeighbourInfoParams neighbourInfoParams = new NeighbourInfoParams();
        List<NeighbourInfo> neighbours = null;
        if ("LTE".equalsIgnoreCase(networkType) || "5G".equalsIgnoreCase(networkType)) {
            neighbours = NetworkHelper.getInstance(context).getNeighbourCellInfoLte(servingPci, mnc);
        } else if ("3G".equalsIgnoreCase(networkType)) {
            neighbours = NetworkHelper.getInstance(context).getNeighbourCellInfo3G();
        } else if ("2G".equalsIgnoreCase(networkType)) {
            neighbours = NetworkHelper.getInstance(context).getNeighbourCellInfo2G();
        }
        neighbourInfoParams.setNeighbourInfoList(neighbours);
        return neighbourInfoParams;
    }

    // Radio state

    /**
     * "Connected" while data is connected and not dormant, otherwise "Idle".
     */
    public String getRrcState() {
        try {
            TelephonyManager manager = getTelephonyManager();
            boolean active = manager.getDataState() == TelephonyManager.DATA_CONNECTED
                    && manager.getDataActivity() != TelephonyManager.DATA_ACTIVITY_DORMANT;
            return active ? "Connected" : "Idle";
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getRrcState() : " + e.getMessage());
        }
        return null;
    }

    public String getServiceState() {
        try {
            ServiceState serviceState = getTelephonyManager().getServiceState();
            if (serviceState != null) {
                switch (serviceState.getState()) {
                    case ServiceState.STATE_IN_SERVICE:
                        return "In Service";
                    case ServiceState.STATE_OUT_OF_SERVICE:
                        return "Out Of Service";
                    case ServiceState.STATE_EMERGENCY_ONLY:
                        return "Emergency Only";
                    default:
                        return "Power Off";
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getServiceState() : " + e.getMessage());
        }
        return null;
    }

    /**
     * The strength in dBm of the first technology the serving signal reports.
     */
    public Integer getSignalStrength() {
        try {
            SignalStrength signalStrength = getTelephonyManager().getSignalStrength();
            if (signalStrength != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                for (CellSignalStrength cellSignalStrength : signalStrength.getCellSignalStrengths()) {
                    if (cellSignalStrength.getDbm() != CellInfo.UNAVAILABLE) {
                        return cellSignalStrength.getDbm();
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getSignalStrength() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Bounds a raw level to the platform's 0 (none or unknown) to 4 (great) scale.
     */
    public Integer toSignalLevel(Integer rawSignalLevel) {
        if (rawSignalLevel == null) {
            return null;
        }
        return Math.max(CellSignalStrength.SIGNAL_STRENGTH_NONE_OR_UNKNOWN,
                Math.min(CellSignalStrength.SIGNAL_STRENGTH_GREAT, rawSignalLevel));
    }

    // Signal listening

    public SdkSignalParameters getSignalParameters() {
        return SimParameterCollector.getInstance(context).getSdkSignalParams(
                FenveRelSignalCollector.getInstance(context).getSignalParameters(),
                RalneNorSignalManager.getInstance(context).getSignalParameters());
    }

    public void registerCallBackForAndroid10(Context context, DataCollectionCallBack callBack) {
        SimParameterCollector.getInstance(context).registerCallback(callBack);
    }

    public void unregisterCallBackForAndroid10(Context context, DataCollectionCallBack callBack) {
        SimParameterCollector.getInstance(context).unregisterCallback(callBack);
    }

    public void registerDefaultDataSimCallback() {
        SimParameterCollector.getInstance(context).registerDefaultDataSimCallback();
    }

    public void listenForDataSim(String simDefault, boolean start) {
        SimParameterCollector.getInstance(context).startSpeedTestForDefaultSim(simDefault, start);
    }

    public void listenSim2SignalStrength() {
        SimParameterCollector.getInstance(context).registerSecondaryCallback();
        SimParameterCollector.getInstance(context).fetchRalneNorParams();
    }

    public void listenSignalStrengthData() {
        SignalMonitor.getInstance(context).startListening();
    }

    public void unRegisterCallBack() {
        SignalMonitor.getInstance(context).unregisterCallback();
    }

    public void stopListener() {
        SignalMonitor.getInstance(context).stopListening();
    }

    public void setSignalThresholdValue(Integer value) {
        PreferenceHelper.getInstance(context).setSignalThresholdValue(value);
    }

    public void storeMccMncMappingInPreferences(String json) {
        PreferenceHelper.getInstance(context).storeMccMncMappingInPreferences(json);
    }

    // Device and battery

    public DeviceParams getDeviceParams() {
        return buildDeviceParams();
    }

    @SuppressWarnings("MissingPermission")
    private DeviceParams buildDeviceParams() {
        DeviceParams deviceParams = new DeviceParams();
        deviceParams.setMake(Build.MANUFACTURER);
        deviceParams.setModel(Build.MODEL);
        deviceParams.setOsVersion(Build.VERSION.RELEASE);
        deviceParams.setDeviceChipSet(Build.HARDWARE);
        deviceParams.setBaseband(Build.getRadioVersion());
        deviceParams.setBuildNumber(Build.DISPLAY);
        deviceParams.setDeviceCoreArch(System.getProperty("os.arch"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            deviceParams.setDeviceSocModel(Build.SOC_MODEL);
        }
        try {
            deviceParams.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            if (DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                deviceParams.setImsi(getTelephonyManager().getSubscriberId());
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getDeviceParams() : " + e.getMessage());
        }
        return deviceParams;
    }

    public String getDeviceRegistrationData2(String guid, String clientConfig, String version, String registrationData, String deviceId) {
        return DeviceNetworkHelper.getInstance(context).getDeviceStateJson(guid, clientConfig, version, registrationData, deviceId);
    }

    public int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SdkLogger.logError(TAG, "Exception in getAppVersionCode() : " + e.getMessage());
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    public int getPreferenceModeMultiProcess(Context context) {
        return Context.MODE_MULTI_PROCESS;
    }

    public BatteryParams getBatteryParams() {
        return buildBatteryParams();
    }

    /**
     * Read from the sticky battery broadcast; an empty holder when there is none.
     */
    private BatteryParams buildBatteryParams() {
        BatteryParams batteryParams = new BatteryParams();
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            String plugged = getPluggedStatus(battery);
            if (level >= 0 && scale > 0) {
                batteryParams.setLevel(level * 100 / scale);
            }
            batteryParams.setCharging(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
            batteryParams.setBatteryStatus(status == BatteryManager.BATTERY_STATUS_FULL ? "Full"
                    : status == BatteryManager.BATTERY_STATUS_CHARGING ? "Charging"
                    : status == BatteryManager.BATTERY_STATUS_DISCHARGING ? "Discharging" : "Not Charging");
            batteryParams.setHealth(battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN) == BatteryManager.BATTERY_HEALTH_GOOD ? "Good" : "Not Good");
            batteryParams.setBatteryTechnology(battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
            batteryParams.setVoltage(battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV");
            batteryParams.setTemperature(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0 + " C");
            batteryParams.setChargerType(plugged);
            batteryParams.setChargerConnected(!"Disconnected".equals(plugged));
        }
        return batteryParams;
    }

    /**
     * "AC", "USB", "Wireless" or "Disconnected", from the plug extra of a battery broadcast.
     */
    public String getPluggedStatus(Intent intent) {
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        if (plugged < 0) {
            // the power connected/disconnected broadcasts carry no plug extra
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            plugged = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
        }
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "Wireless";
            default:
                return "Disconnected";
        }
    }

    // Settings handed on

    public void setFromFeedbackSync(boolean isFromFeedbackSync) {
        DeviceNetworkHelper.getInstance(context).setFromFeedbackSync(isFromFeedbackSync);
    }

    public void setConfig(Config config) {
        SdkLogger.setConfig(config, context);
    }

    public void setContextInLogging(Context context) {
        SdkLogger.setContext(context);
    }
}
