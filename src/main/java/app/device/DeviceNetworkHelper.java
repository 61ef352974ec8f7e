/*
 * Collects device and network facts for the SDK: Android version checks, location and phone-state
 * permission checks, location provider status and dual-SIM support. Voice network type, subtype
 * and a second-SIM flag are kept in one private SharedPreferences file. updateSim2NetworkType
 * fills that file from NetworkHelper when two distinct SIM subscriptions exist.
 * getCellIdAndEnodebId splits a cell or NR identity into a cell ID and node ID and writes both
 * back into an SdkNetworkParamHolder. getDeviceStateJson builds a DeviceRegistration from
 * TelephonyFacade and DeviceInfo and serialises it with Gson. Most methods catch their own
 * failures, log them through SdkLogger and return a default.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.deviceregistration.APKDetail;
import com.welvador.nvcore.bean.deviceregistration.DeviceRegistration;
import com.welvador.passivesdk.error.SdkWrapperException;

import app.network.params.NetworkHelper;
import app.network.params.SdkNetworkParameterHelper;
import app.sim.telephony.SimInfoHelper;

import com.welvador.passivesdk.service.SdkLogger;
import static com.welvador.passivesdk.service.SdkLogger.logDebug;
import static com.welvador.passivesdk.service.SdkLogger.logError;

public class DeviceNetworkHelper {
    private static final String tag = "f";
    /**
     * Shared instance returned by getInstance, created lazily from the first Context passed in.
     */
    private static DeviceNetworkHelper instance;
    private Context context;
    /**
     * When true, arePermissionsGranted accepts a missing fine-location grant; set through
     * setFromFeedbackSync.
     */
    private boolean fromFeedbackSync;
    private boolean dualSimActive;

    public DeviceNetworkHelper(Context mContext) {
        this.context = mContext;
    }

    /**
     * Lazy singleton with no synchronisation: the Context from the first call is kept, and a
     * Context passed on later calls is ignored. The constructor stays public, so callers can still
     * build separate instances.
     */
    public static DeviceNetworkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceNetworkHelper(context);
        }
        return instance;
    }

    /**
     * Reads the flag stored by setSim2NetworkStatus; returns false when nothing was stored or when
     * the read throws an Exception or Error, which is only logged.
     */
    public Boolean getSim2NetworkStatus() {
        Boolean sim2NetworkStatus = false;
        try {
            // All preference methods here share this one file and tell type, subtype and
            // second-SIM flag apart by key.
            SharedPreferences pref = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE);
            sim2NetworkStatus = pref.getBoolean("key_sim2_networkStatus", false);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: getSim2CapturingStatus() :" + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(tag, "Error: getSim2CapturingStatus: " + error.getMessage());
        }
        return sim2NetworkStatus;
    }

    public void setVoiceNetworkType(String networkType) {
        try {
            // commit() writes synchronously, so the value is saved before the method returns; a
            // failure is logged and otherwise ignored.
            SharedPreferences.Editor editor = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE).edit();
            editor.putString("key_voice_networktype", networkType);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: setVoiceNetworkTypePreferences() :" + e.getMessage());
        }
    }

    public boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Covers the same releases as the negation of isAndroidQOrLater, since P is the release just
     * before Q.
     */
    public boolean isPreAndroidQ() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }

    public boolean isAndroidNOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }


    public boolean isBelowAndroidN() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    // True only when both fine and coarse location permission are granted
    public boolean hasAllLocationPermissions() throws SdkWrapperException {
        boolean hasAllLocation = false;
        try {

            PackageManager pm = context.getPackageManager();

            // checkPermission reports the grant state of this app's own package; both results must
            // equal PERMISSION_GRANTED for a true result.
            int gpsGranted = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
            int cellularGranted = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());

            if (cellularGranted == PackageManager.PERMISSION_GRANTED
                    && gpsGranted == PackageManager.PERMISSION_GRANTED) {
                hasAllLocation = true;
            } else {
                hasAllLocation = false;
            }
        } catch (Exception ex) {
            // Any failure, such as a null Context, is rethrown as SdkWrapperException built from
            // the original exception's cause rather than from the exception itself.
            throw new SdkWrapperException(ex.getCause());
        }
        return hasAllLocation;
    }


    /**
     * True only when coarse location is granted and fine location is not, so a device with both
     * grants returns false here while hasAllLocationPermissions returns true. Failures are wrapped
     * the same way as in hasAllLocationPermissions.
     */
    public boolean hasCoarseLocationOnly() throws SdkWrapperException {
        boolean hasAllLocation = false;
        try {

            PackageManager pm = context.getPackageManager();

            int gpsGranted = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
            int coarseGranted = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());

            if (coarseGranted == PackageManager.PERMISSION_GRANTED
                    && gpsGranted != PackageManager.PERMISSION_GRANTED) {
                hasAllLocation = true;
            } else {
                hasAllLocation = false;
            }
        } catch (Exception ex) {
            throw new SdkWrapperException(ex.getCause());
        }
        return hasAllLocation;
    }


    /**
     * True only when READ_PHONE_STATE is granted, the OS is Lollipop or later, and either fine
     * location is granted or fromFeedbackSync was set. Any Exception or Error is logged and leaves
     * the result false.
     */
    public boolean arePermissionsGranted() {
        boolean isPermissionGranted = false;
        try {

            PackageManager pm = context.getPackageManager();

            int fineLocationPermission = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
            int coarseLocationPermission = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());
            int mReadPhoneState = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
            boolean isSdkNew = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

            if (((fineLocationPermission == PackageManager.PERMISSION_GRANTED) || fromFeedbackSync) && (mReadPhoneState == PackageManager.PERMISSION_GRANTED) && isSdkNew) {
                isPermissionGranted = true;
            }

            if (isAndroidQOrLater()) {
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: isPermissionsAllowed: " + e.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "Error: isPermissionsAllowed: " + err.getMessage());
        }
        return isPermissionGranted;
    }

    /**
     * Stores the voice network type and subtype when both subscription IDs are present and differ.
     * If either ID is missing or both are equal, only "NONE" is stored as the type, and the
     * subtype keeps its previous value.
     */
    public void updateSim2NetworkType() {
        try {
            Integer fenveRelSubId = SimInfoHelper.getInstance(context).getSimOneSubId();
            Integer ralneNorSubId = SimInfoHelper.getInstance(context).getSimTwoSubId();
            SdkLogger.logDebug(tag, "setNetworkTypeInPreferenceSim2, Sub Id Primary Sim : " + fenveRelSubId + ", Sub Id Secondary Sim : " + ralneNorSubId);

            String sim2NetWorkType = null, sim2NetWorkSubType = null;
            if (ralneNorSubId != null && fenveRelSubId != null && ralneNorSubId.intValue() != fenveRelSubId.intValue()) {
                // Reset first, so that if the lookup below throws, the stored type is "NONE"
                // rather than a value left from an earlier call.
                getInstance(context).setVoiceNetworkType("NONE");
                // The integer network type is turned into a pair, read here as the type name at
                // index 0 and the subtype name at index 1.
                String[] sim2NetworkInfo
                        = NetworkHelper.getInstance(context).
                        getVoiceNetworkTypeStringName(
                                NetworkHelper.getInstance(context).getVoiceNetworkType().intValue());
                SdkLogger.logDebug(tag, "networkTypeSim2123 : " + sim2NetworkInfo[0]);
                SdkLogger.logDebug(tag, "networkTypeSim2124 : " + sim2NetworkInfo[1]);
                sim2NetWorkType = sim2NetworkInfo[0];
                sim2NetWorkSubType = sim2NetworkInfo[1];
                // Writes go through the shared instance from getInstance, so they use that
                // instance's Context rather than this object's.
                getInstance(context).setVoiceNetworkType(sim2NetWorkType);
                getInstance(context).setVoiceNetworkSubType(sim2NetWorkSubType);
            } else {
                getInstance(context).setVoiceNetworkType("NONE");
            }
            SdkLogger.logDebug(tag, "setNetworkTypeInPreferenceSim2, Secondary Sim Network Type : " + sim2NetWorkType + ", SubType : " + sim2NetWorkSubType);

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: setNetworkTypeInPreferenceSim2() : " + e.getMessage());
        }

    }


    /**
     * Compares the application's package name with two fixed names, the first ignoring case and
     * the second exactly; a null Context or any exception gives false.
     */
    public boolean isPlayStoreBuild(Context context) {
        if (context != null) {
            try {
                String packageName = context.getApplicationContext().getPackageName();
                SdkLogger.logDebug(tag, "isNVPlayStoreBuild: Package name :" + packageName);
                boolean isPlayStore = "com.welvador.nvengineer.jp".equalsIgnoreCase(packageName) || "com.welvador.nvengineer.jp.qa".equals(packageName);
                return isPlayStore;
            } catch (Exception exception) {
                SdkLogger.logError(tag, "Exception in isNVPlayStoreBuild : " + exception.getMessage());
            }
        }
        return false;
    }

    public void setVoiceNetworkSubType(String networkSubType) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE).edit();
            editor.putString("key_voice_networkSubtype", networkSubType);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: setVoiceNetworkSubTypePreferences() :" + e.getMessage());
        }
    }


    /**
     * Returns null when no type has been stored or when the read fails.
     */
    public String getVoiceNetworkType() {
        String voiceNetworkType = null;
        try {
            SharedPreferences pref = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE);
            voiceNetworkType = pref.getString("key_voice_networktype", null);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: getVoiceNetworkTypePreferences() :" + e.getMessage());
        }
        return voiceNetworkType;
    }


    public void setSim2NetworkStatus(Boolean status) {
        try {
            SharedPreferences pref = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("key_sim2_networkStatus", status);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: setSim2CapturingStatus() :" + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(tag, "Error: setSim2CapturingStatus: " + error.getMessage());
        }
    }

    public String getVoiceNetworkSubType() {
        String voiceNetworkSubType = null;
        try {
            SharedPreferences pref = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE);
            voiceNetworkSubType = pref.getString("key_voice_networkSubtype", null);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: getVoiceNetworkSubTypePreferences() :" + e.getMessage());
        }
        return voiceNetworkSubType;
    }

    
    /**
     * True when either the GPS or the network location provider is enabled. If the location
     * service cannot be obtained or queried, the exception is logged and false is returned.
     */
    public boolean isLocationProviderEnabled(Context mContext) {
        boolean isGpsEnabled = false;
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            logDebug(tag, "isGPSEnabled: gpsProvider : " + gpsProvider + ", networkProvider : " + networkProvider);
            isGpsEnabled = gpsProvider || networkProvider;
        } catch (Exception ex) {
            logError(tag, "Exception in isGPSEnabled() : " + ex.getMessage());
        }
        return isGpsEnabled;
    }


    /**
     * Chooses the identity to split. An explicit cgi wins; otherwise the holder supplies it: the
     * primary SIM's CGI then NCI when isNiVoiceSim is true, else the second SIM's CGI then NCI.
     * CGIs are formatted with Integer.toHexString and NCIs, which are longs, with
     * Long.toHexString. Returns null when no source has a value.
     */
    private String getHexCellId(Integer cgi, SdkNetworkParamHolder sdkNetworkParamHolder, boolean isNiVoiceSim) {
        String cellIdStr = null;
        if (cgi != null) {
            cellIdStr = Integer.toHexString(cgi);
        } else if (sdkNetworkParamHolder != null) {
            if (isNiVoiceSim) {
                if (sdkNetworkParamHolder.getCgi() != null) {
                    cellIdStr = Integer.toHexString(sdkNetworkParamHolder.getCgi());
                } else if (sdkNetworkParamHolder.getNci() != null) {
                    return Long.toHexString(sdkNetworkParamHolder.getNci());
                }

            } else if (sdkNetworkParamHolder.getCgiSim2() != null) {
                cellIdStr = Integer.toHexString(sdkNetworkParamHolder.getCgiSim2());
            } else if (sdkNetworkParamHolder.getNciSim2() != null) {
                return Long.toHexString(sdkNetworkParamHolder.getNciSim2());
            }
        }
        return cellIdStr;
    }


    /**
     * Requires SdkNetworkParameterHelper to report a dual-SIM phone and an OS of Lollipop MR1 or
     * later; an exception gives false.
     */
    public boolean isDualSimCaptureSupported(Context mContext) {
        boolean isSupported = false;
        try {
            if (SdkNetworkParameterHelper.getInstance(mContext).isPhoneDualSim() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                isSupported = true;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in ableToCaptureDualSimSignal(): " + e.getMessage());
        }
        return isSupported;
    }

    /**
     * Builds the registration payload and returns it as JSON. Returns null if any Exception or
     * Error occurs while collecting fields or serialising; such failures are logged at debug level
     * only.
     */
    public String getDeviceStateJson(String notificationRegId, String appName, String appVersion, String clientName,String pushSolutionFromAndroidId) {
        try {
            DeviceRegistration deviceRegistration = new DeviceRegistration();
            DeviceParams deviceParams = new TelephonyFacade(this.context).getDeviceParams();

            APKDetail appDetail = new APKDetail();
            Gson gson = new Gson();
            appDetail.setModuleName(appName);
            appDetail.setPlatform("ANDROID");
            appDetail.setVersionName(appVersion);
            deviceRegistration.setApkDetail(appDetail);
            // The IMEI and IMSI source depends on the path. With pushSolutionFromAndroidId equal
            // to "true" in any case, or on Q and later, getImei is used and the IMSI is the
            // literal string "null". Before Q, getImeiPreQ is used and the IMSI comes from
            // DeviceParams, falling back to "null" when absent.
            if (pushSolutionFromAndroidId !=null && pushSolutionFromAndroidId.equalsIgnoreCase("true")) {
                deviceRegistration.setImei(DeviceInfo.getInstance(this.context).getImei());
                deviceRegistration.setImsi("null");
            } else if (isPreAndroidQ()) {
                deviceRegistration.setImei(DeviceInfo.getInstance(this.context).getImeiPreQ());
                if(deviceParams.getImsi()!=null){
                deviceRegistration.setImsi(deviceParams.getImsi());
                }else{
                deviceRegistration.setImsi("null");
                }
            } else {
                deviceRegistration.setImei(DeviceInfo.getInstance(this.context).getImei());
                deviceRegistration.setImsi("null");
            }
            deviceRegistration.setMake(deviceParams.getMake());
            deviceRegistration.setModel(deviceParams.getModel());
            deviceRegistration.setAppVersion(appVersion);
            deviceRegistration.setClientName(clientName);
            deviceRegistration.setFcmKey(notificationRegId);
            deviceRegistration.setDeviceOS(deviceParams.getOsVersion());
            // A second TelephonyFacade is created here only to read the operator name of the data
            // subscription.
            deviceRegistration.setOperatorName(new TelephonyFacade(this.context).getOperatorNameForDataSubId());
            deviceRegistration.setSdkAppVersion(DeviceInfo.getInstance(this.context).getSdkAppVersion());
            deviceRegistration.setAppName(DeviceInfo.getInstance(this.context).getAppName());
            deviceRegistration.setPseudoId(DeviceInfo.getInstance(context).getPseudoId());


            return gson.toJson(deviceRegistration);
        } catch (NullPointerException npe) {
            SdkLogger.logDebug(tag, "getDeviceStateJsonForPushNotification NullPointerException : " + npe.getMessage());
        } catch (JsonParseException jpe) {
            SdkLogger.logDebug(tag, "getDeviceStateJsonForPushNotification JsonParseException : " + jpe.getMessage());
        } catch (Exception ex) {
            SdkLogger.logDebug(tag, "getDeviceStateJsonForPushNotification Exception : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logDebug(tag, "Error : getDeviceStateJsonForPushNotification() : " + err.getMessage());
        }
        return null;
    }

    /**
     * Returns {cellId, nodeId} parsed from the hex identity chosen by getHexCellId. Both stay 0
     * when no identity is found, because substring on a null string throws and the exception is
     * only logged. The parsed parts are also stored in the holder.
     */
    public int[] getCellIdAndEnodebId(Integer cgi, SdkNetworkParamHolder sdkNetworkParamHolder, boolean isNiVoiceSim) {
        final int size = 2;
        int[] resultArray = new int[size];
        try {
            String hexCellID = getHexCellId(cgi, sdkNetworkParamHolder, isNiVoiceSim);
            // Identities shorter than seven hex digits are padded, so the five-digit node part and
            // the two-digit cell part always exist.
            int validateHexCellID = 7;
            if (hexCellID != null && hexCellID.length() < validateHexCellID) {
                // Left-pad with zeros to seven hex digits
                int paddingLength = validateHexCellID - hexCellID.length();
                String padding = "0";
                // Padding starts with one zero, and the loop adds paddingLength minus one more.
                // Example: cgi 0x1A2B3 gives "1a2b3", so paddingLength is 2 and the result is
                // "001a2b3".
                for (int index = 1; index < paddingLength; index++) {
                    padding = padding + "0";
                }
                hexCellID = padding + hexCellID;
            }
            int lengthForHexCellID = 2;
            // Continuing the example, the last two digits "b3" give cell ID 179 and the first
            // five, "001a2", give node ID 418. For identities longer than seven digits, the node
            // part is still the leading five digits.
            String cellID = hexCellID.substring(hexCellID.length() - lengthForHexCellID);
            String enodeB = hexCellID.substring(0, 5);
            resultArray[0] = Integer.parseInt(cellID, 16);
            resultArray[1] = Integer.parseInt(enodeB, 16);
            storeCellIdAndEnodebId(sdkNetworkParamHolder, isNiVoiceSim, cellID, enodeB);
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getCellIdAndEnodebIdFromCGI : " + ex.getMessage());
        }
        return resultArray;
    }

    /**
     * Writes the parsed parts into the primary-SIM fields when isNiVoiceSim is true, and otherwise
     * into the second-SIM fields; a null holder is skipped. When the holder's getNetworkType() is
     * 5G or 5G SA, the same parts also go into the NR cell ID and gNodeB fields.
     */
    private void storeCellIdAndEnodebId(SdkNetworkParamHolder sdkNetworkParamHolder, boolean isNiVoiceSim, String cellID, String enodeB) {
        if (sdkNetworkParamHolder != null) {
            if (isNiVoiceSim) {
                sdkNetworkParamHolder.setCellId(Integer.parseInt(cellID, 16));
                sdkNetworkParamHolder.setEnodebId(Integer.parseInt(enodeB, 16));
                if (DeviceNetworkHelper.getInstance(context).isFiveGNetworkType(sdkNetworkParamHolder.getNetworkType())) {
                    sdkNetworkParamHolder.setNrCellId(Long.parseLong(cellID, 16));
                    sdkNetworkParamHolder.setGnodebId(Integer.parseInt(enodeB, 16));
                }
            } else {
                sdkNetworkParamHolder.setCellIdSim2(Integer.parseInt(cellID, 16));
                sdkNetworkParamHolder.setEnodebIdSim2(Integer.parseInt(enodeB, 16));
                if (DeviceNetworkHelper.getInstance(context).isFiveGNetworkType(sdkNetworkParamHolder.getNetworkType())) {
                    sdkNetworkParamHolder.setNrCellIdSim2(Long.parseLong(cellID, 16));
                    sdkNetworkParamHolder.setGnodebIdSim2(Integer.parseInt(enodeB, 16));
                }
            }
        }
    }

    public void setFromFeedbackSync(boolean fromFeedbackSync) {
        this.fromFeedbackSync = fromFeedbackSync;
    }

    public void setDualSimActive(boolean dualSimActive) {
        this.dualSimActive = dualSimActive;
    }

    /**
     * Case-insensitive match of "5G" or "5G SA"; null gives false.
     */
    public boolean isFiveGNetworkType(String voiceNetworkType) {
        return "5G".equalsIgnoreCase(voiceNetworkType) || "5G SA".equalsIgnoreCase(voiceNetworkType);
    }
}
