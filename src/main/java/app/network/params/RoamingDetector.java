/*
 * Decides whether the device is roaming in one of two ways: by comparing the MNC part of the SIM
 * operator code with that of the registered network operator, or by looking up the network's
 * MCC/MNC in a mapping stored as JSON in preferences. Callers share one instance from getInstance,
 * which also refreshes the static TelephonyManager that the lookups use. PreferenceHelper's
 * dual-SIM flag picks the path. Single-SIM reads go straight to that TelephonyManager. Dual-SIM
 * reads take the default data subscription and resolve its operator codes through a chain of
 * reflection and helper fallbacks. Failures are logged and returned as null, false or an empty
 * list, never thrown.
 */
package app.network.params;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.preferences.PreferenceHelper;
import app.sim.telephony.SimInfoHelper;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.MccMncOpeartorMap;
import com.welvador.nvcore.bean.OperatorMccMncMappingHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RoamingDetector {

    private static String logTag = "a";
    private static RoamingDetector detector = null;
    /**
     * Static and shared by all calls. getInstance reassigns it on every call, and
     * getSimOperatorNameBySubId fills it lazily. It stays null if getSystemService throws, which
     * is why the single-SIM paths check for null.
     */
    private static TelephonyManager telephonyManager;
    /**
     * Kept from the first getInstance call only. The SimInfoHelper and DeviceNetworkHelper lookups
     * use this context, while the public methods use the context passed to them for
     * PreferenceHelper.
     */
    private Context context;

    private RoamingDetector(Context context){
        this.context=context;
    }

    /**
     * Every call refreshes the static TelephonyManager from the given context, but the singleton
     * is built only once, so its stored context stays the one from the first call. A failure in
     * getSystemService is logged and the instance is still returned.
     */
    public static RoamingDetector getInstance(Context context){
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }catch (Exception e){
            SdkLogger.logError(logTag,"Exception in getInstance : "+e.getMessage());
        }
        if(detector==null){
            detector = new RoamingDetector(context);
        }
        return detector;
    }

    /*
    * For Dual SIM Phones
    * */
    private Boolean isRoamingForDualSim(Context context) {
        // Stays null, meaning "unknown", unless both MNCs below turn out non-empty.
        Boolean result = null;
        try {
            // If the id is null, both operator lookups return null without trying anything, so the
            // result stays null.
            Integer dataSubscriptionId = SdkNetworkParameterHelper.getInstance(context).getDefaultDataSubId();
            String simOperator = getSimOperatorBySubId(dataSubscriptionId);
            String networkOperator = getNetworkOperatorBySubId(dataSubscriptionId);
            String simMnc="";
            String networkMnc="";

            if (simOperator != null && !TextUtils.isEmpty(simOperator)) {
                // Drops the three-digit MCC, so "40445" gives "45". A code of exactly three
                // characters gives an empty MNC and counts as unknown. A code shorter than three
                // characters throws, the catch below handles it, and null is returned.
                simMnc = simOperator.substring(3);
            }

            if (networkOperator != null && !TextUtils.isEmpty(networkOperator)) {
                networkMnc=networkOperator.substring(3);
            }

            SdkLogger.logDebug(logTag, "isRoamingForDualSimPhone: isRoamingNetwork : " + result + ", simOperator : " + simMnc + ", networkOperator : " + networkMnc);

            // Only the MNCs are compared; the MCC digits play no part in this decision.
            if(!TextUtils.isEmpty(simMnc) && !TextUtils.isEmpty(networkMnc)){
                if(isSameMnc(simMnc, networkMnc)){
                    result=false;
                }
                else{
                    result=true;
                }
            }

        }catch (Exception e){
            SdkLogger.logError(logTag,"Exception in isRoamingForDualSimPhone : "+e.getMessage());
        }
        return result;
    }

    /**
     * First tries an exact text match, then a numeric one, so "05" and "5" count as the same MNC.
     * Two different strings that are not both numbers give false.
     */
    private static boolean isSameMnc(String simMnc, String networkMnc) {
        if (simMnc.equals(networkMnc)) {
            return true;
        }
        try {
            return Integer.parseInt(simMnc) == Integer.parseInt(networkMnc);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /*
    * This method checks whether the network is roaming or not
    * */
    public Boolean isRoamingNetwork(Context context){
        Boolean result = null;
        try{
            if (PreferenceHelper.getInstance(context).getIsPhoneDualSim()) {
                result=isRoamingForDualSim(context);
            } else {
               result = isRoamingForSingleSim();
            }
        }catch (Exception e){
            SdkLogger.logError(logTag,"Exception in isRoamingNetwork : "+e.getMessage());
        }
        return result;
    }

    /*
    * This method looks up the roaming status of the current network operator in the stored MCC/MNC mapping
    * */
    public boolean isRoamingNetworkForBand(Context context) {
        boolean result =  false;
        try{
            String networkOperator;

            // On dual-SIM phones the operator is read for the default data subscription rather
            // than through the plain TelephonyManager getter.
            if(PreferenceHelper.getInstance(context).getIsPhoneDualSim()){
                Integer dataSubscriptionId = SdkNetworkParameterHelper.getInstance(context).getDefaultDataSubId();
                networkOperator = getNetworkOperatorBySubId(dataSubscriptionId);
            }else{
                if(telephonyManager != null) {
                    networkOperator = telephonyManager.getNetworkOperator();
                }else{
                    networkOperator = "";
                }
            }

            if (networkOperator != null && !TextUtils.isEmpty(networkOperator)) {
                // Splits the operator code into MCC and MNC. For example, "40445" gives mcc 404
                // and mnc 45, and "310026" gives 310 and 26. Non-digit text throws
                // NumberFormatException, which is caught, so the method returns false.
                int mcc = Integer.parseInt(networkOperator.substring(0, 3));
                int mnc = Integer.parseInt(networkOperator.substring(3));

                // The stored mapping decides; no SIM comparison is made on this path.
                result = getRoamingStatusForBand(context, mcc, mnc);
            }
        }catch (Exception e){
            SdkLogger.logError(logTag,"Exception in isRoamingNetworkForBand : "+e.getMessage());
        }
        return result;
    }

    /*
     * For Single SIM Phone
     * */
    private Boolean isRoamingForSingleSim() {
        Boolean result = null;
        try {
            if (telephonyManager != null) {
                String simOperator = telephonyManager.getSimOperator();
                String networkOperator = telephonyManager.getNetworkOperator();
                String simMnc="";
                String networkMnc="";

                if (!TextUtils.isEmpty(simOperator)) {
                       simMnc =  simOperator.substring(3);
                }

                if (!TextUtils.isEmpty(networkOperator)) {
                    networkMnc = networkOperator.substring(3);
                }

                if(!TextUtils.isEmpty(simMnc) && !TextUtils.isEmpty(networkMnc)){
                    // Plain string equality here, unlike isSameMnc on the dual-SIM path. So "05"
                    // against "5" gives true (roaming) on single-SIM phones.
                    if(simMnc.equals(networkMnc)){
                        result=false;
                    }
                    else{
                        result=true;
                    }
                }

                // Logged after the decision, so the logged result matches the returned one.
                SdkLogger.logDebug(logTag, "isRoamingForSingleSimPhone: isRoamingNetwork : " + result + ", simOperator : " + simMnc + ", networkOperator : " + networkMnc);
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in isRoamingForSingleSimPhone : " + e.getMessage());
        }
        return result;
    }


    /*
    * Gets the sim operator for a subscription via reflection; if that fails, it falls back
    * to the home MCC/MNC and then to createForSubscriptionId.
    * */
    private String getSimOperatorBySubId(Integer dataSubId){
        String randSimOperator = null;
        if (dataSubId != null) {
            try {
                // Calls the getSimOperator(int) overload by reflection on the runtime class. If
                // telephonyManager is null, the NullPointerException lands in the same catch and
                // also triggers the fallbacks.
                Class<?> tmClass = Class.forName(telephonyManager.getClass().getName());
                Method m = tmClass.getMethod("getSimOperator", int.class);
                Object simOperator = m.invoke(telephonyManager, dataSubId);
                // A null result from a successful call is kept as null; the fallbacks run only
                // when the reflective call throws.
                if(simOperator!=null){
                    randSimOperator = simOperator.toString();
                }
            } catch (Exception e) {
                try {
                    List<Integer> simOperatorList = SimInfoHelper.getInstance(context).getHomeMccMnc(context,dataSubId);
                    if(simOperatorList.size()>1) {
                        // Joins the first two list entries, so [404, 45] gives "40445". Because
                        // the entries are Integers, leading zeros in the MNC are lost: 310 and 026
                        // give "31026". Lists of fewer than two entries leave the value null.
                        randSimOperator = "" + simOperatorList.get(0) + simOperatorList.get(1);
                    }

                    if(TextUtils.isEmpty(randSimOperator)){
                        // The current value is passed in so that it comes back unchanged if the
                        // createForSubscriptionId lookup cannot run.
                        randSimOperator = getSimOperatorByCreateForSubscriptionId(dataSubId,randSimOperator);
                    }
                } catch (Exception e1) {
                    SdkLogger.logError(logTag, "Exception in getSimOperatorBySubIdForAndroid10 : " + e1.getMessage());
                    randSimOperator = getSimOperatorByCreateForSubscriptionId(dataSubId,randSimOperator);
                }
            }
        }
        return randSimOperator;
    }


    /*
    * Gets the network operator for a subscription via reflection; if both getters fail, it falls back
    * to the sim slot lookup and then to createForSubscriptionId.
    * */
    private String getNetworkOperatorBySubId(Integer dataSubId){
        String networkOperator = null;
        if (dataSubId != null) {
            try {
                Class<?> tmClass = Class.forName(telephonyManager.getClass().getName());
                Method m = tmClass.getMethod("getNetworkOperator", int.class);
                Object networkOperatorOb = m.invoke(telephonyManager, dataSubId);
                if (networkOperatorOb != null) {
                    networkOperator = networkOperatorOb.toString();
                }
            } catch (Exception e) {
                try{
                    // Tried only when the getNetworkOperator(int) overload is missing or fails;
                    // the method name differs across platform builds.
                    Class<?> tmClass = Class.forName(telephonyManager.getClass().getName());
                    Method m = tmClass.getMethod("getNetworkOperatorForSubscription", int.class);
                    Object networkOperatorOb = m.invoke(telephonyManager,dataSubId);
                    if(networkOperatorOb!=null){
                        networkOperator=networkOperatorOb.toString();
                    }
                }catch (Exception e1){
                    try {
                        // Last-resort path: maps the subscription to a SIM slot and asks
                        // SimInfoHelper for that slot's network operator. An empty answer falls
                        // through to createForSubscriptionId.
                        Integer simSlotIndex = SimInfoHelper.getInstance(context).getSimSlotIndexBySubId(dataSubId);
                        if (simSlotIndex != null) {
                            networkOperator = SimInfoHelper.getInstance(context).getNetworkOperatorBySlot(context,simSlotIndex);
                        }
                        if(TextUtils.isEmpty(networkOperator)){
                            networkOperator = getNetworkOperatorByCreateForSubscriptionId(dataSubId,networkOperator);
                        }
                    } catch (Exception e2) {
                        SdkLogger.logError(logTag, "Exception in getNetworkOperatorBySubIdForAndroid10 : " + e2.getMessage());
                        networkOperator = getNetworkOperatorByCreateForSubscriptionId(dataSubId,networkOperator);
                    }
                }
            }
        }
        return networkOperator;
    }


    /*
    * Reads the sim operator via telephonyManager.createForSubscriptionId
    * */
    private String getSimOperatorByCreateForSubscriptionId(Integer dataSubId,String randSimOperator){
        try {
            // createForSubscriptionId exists from API 24, so it is called only when this check
            // passes. Otherwise the value passed in is returned as it came.
            if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                TelephonyManager tm = telephonyManager.createForSubscriptionId(dataSubId);
                if(tm!=null) {
                    randSimOperator = tm.getSimOperator();
                }
            }
        }catch (Exception e){
            SdkLogger.logError(logTag,"Exception in getSimOperatorByCreateForSubscriptionId : "+e.getMessage());
        }
        return randSimOperator;
    }


    /**
     * Same pattern as the SIM variant: it returns the per-subscription network operator, or the
     * passed-in value when the check fails or the call throws.
     */
    private String getNetworkOperatorByCreateForSubscriptionId(Integer dataSubId, String networkOperator){
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                TelephonyManager tm = telephonyManager.createForSubscriptionId(dataSubId);
                if(tm!=null) {
                    networkOperator = tm.getNetworkOperator();
                }
            }
        }catch (Exception e){
            SdkLogger.logError(logTag,"Exception in getNetworkOperatorByCreateForSubscriptionId : "+e.getMessage());
        }
        return networkOperator;
    }

    /**
     * Looks up netMcc/netMnc in the operator mapping JSON that
     * PreferenceHelper.storeMccMncMappingInPreferences saved. It returns false whenever the JSON
     * is missing or unparsable, no entry matches, or the matching entry has no roaming status.
     */
    private boolean getRoamingStatusForBand(Context context, int netMcc, int netMnc) {
        try {
            String mccMncJson = PreferenceHelper.getInstance(context).getMccMncOperatorMappingFromPreferences();
            if(mccMncJson!=null) {
                Gson gson = new Gson();
                OperatorMccMncMappingHolder operatorMccMncMappingHolder = gson.fromJson(mccMncJson, OperatorMccMncMappingHolder.class);

                if(operatorMccMncMappingHolder!=null) {

                    List<MccMncOpeartorMap> mccMncList = operatorMccMncMappingHolder.getMccMncOperatorMapList();
                    if(mccMncList!=null) {
                        // only the first matching entry decides
                        for (MccMncOpeartorMap mccMncOpeartorMap : mccMncList) {
                            // The boxed MCC and MNC are null-checked before == unboxes them, so
                            // incomplete entries are skipped instead of throwing. For example,
                            // netMcc 404 and netMnc 45 match an entry with mcc 404 and mnc 45.
                            if (mccMncOpeartorMap != null && mccMncOpeartorMap.getMcc()!=null && netMcc == mccMncOpeartorMap.getMcc() && mccMncOpeartorMap.getMnc()!=null && netMnc == mccMncOpeartorMap.getMnc()) {
                                if (mccMncOpeartorMap.getRoamingStatus() != null) {
                                    return mccMncOpeartorMap.getRoamingStatus();
                                }
                                // A match with a null status ends the search, so a later entry
                                // with the same codes is never used and the result is false.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getRoamingStatusForBand : " + e.getMessage());
        }
        return false;
    }

    /*
    * This method returns the MCC and MNC of the sim for the given subscription
    * */
    public List<Integer> getSimOperatorNameBySubId(Context context, Integer simSubId) {
        // Returned as an empty list when no operator code can be read.
        List<Integer> simOperatorList = new ArrayList<>();
        try{
            if(DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                String simOperator = "";
                if (PreferenceHelper.getInstance(context).getIsPhoneDualSim()) {
                    simOperator = getSimOperatorBySubId(simSubId);
                } else {
                    if (telephonyManager == null) {
                        // Fills the shared static field too, so later single-SIM calls see it even
                        // if getInstance's lookup had failed.
                        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    }
                    simOperator = telephonyManager.getSimOperator();
                }

                if (simOperator != null && !TextUtils.isEmpty(simOperator)) {
                    simOperatorList.add(Integer.parseInt(simOperator.substring(0, 3)));
                    // For "40445" the list becomes [404, 45]. If the MNC part fails to parse, the
                    // MCC has already been added, so the list can come back holding only [404].
                    simOperatorList.add(Integer.parseInt(simOperator.substring(3)));
                }
            }else{
                // On Android Q and later the home MCC/MNC comes from SimInfoHelper and replaces
                // the empty list.
                simOperatorList = SimInfoHelper.getInstance(context).getHomeMccMnc(context,simSubId);
            }
        }catch (Exception e){
            SdkLogger.logError(logTag,"Exception in getSimOperatorNameBySubId : "+e.getMessage());
        }
        return simOperatorList;
    }
}
