/*
 * Provides a process-wide singleton over Android SharedPreferences. Most values live in the
 * "preference_nv_common" file, opened once in the constructor. The MCC/MNC operator mapping JSON
 * is written and read in a separate "mccMncOperatorPreferences" file through the stored context.
 * Every method catches and logs its own exceptions, so getters fall back to a default (null, -1, 0
 * or false) and setters leave stored data unchanged on failure. Writes use apply(), so later reads
 * in the process see them at once while the disk write happens in the background.
 */
package app.preferences;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.sim.telephony.SimInfoHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;

public class PreferenceHelper {


    String TAG = PreferenceHelper.class.getSimpleName();
    /**
     * Null if getSharedPreferences threw in the constructor. Most accessors then hit a
     * NullPointerException, which their own catch logs before they return their default.
     */
    private SharedPreferences preferences;
    private static PreferenceHelper instance = null;
    /**
     * The context of the first getInstance call; later contexts are ignored.
     */
    private Context context;

    private PreferenceHelper(Context pcontext) {
        this.context = pcontext;
        try {
            preferences = pcontext.getSharedPreferences("preference_nv_common", Context.MODE_PRIVATE);
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in PreferenceHelper : "+e.getMessage());
        }
    }


    /**
     * Only the first call's context is used to build the instance. Every later call returns that
     * same instance whatever context it passes.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }


    public void storeMccMncMappingInPreferences(String json) {
        try {
            DeviceNetworkHelper.getInstance(context);
            String PERMISSION_PREF = "mccMncOperatorPreferences";
            String PERMISSION_JSON_STRING = "key_mccMncOperatorPreferences";
            // The file and key names must match those in getMccMncOperatorMappingFromPreferences,
            // which reads this value back.
            SharedPreferences sharedPrefs = context.getSharedPreferences(PERMISSION_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(PERMISSION_JSON_STRING, json);
            // apply() does not report write failures; only exceptions thrown before it reach the
            // catch.
            editor.apply();
        }catch (Exception e){
            SdkLogger.logError(TAG,"storeMccMncMappingInPreferences() :"+e.getMessage());        }

    }

    public boolean getIsPhoneDualSim(){
        boolean result=false;
        try{
            if(preferences!=null) {
                // A stored true is trusted as it is.
                result = preferences.getBoolean("key_is_phone_dual_sim", false);
            }
            if (!result) {
                // A stored false, or a missing preferences file, does not settle the answer:
                // SimInfoHelper is asked as well. Storing false therefore cannot force single-SIM
                // mode.
                result = SimInfoHelper.getInstance(context).isPhoneDualSim();
            }
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in getIsPhoneDualSim : "+e.getMessage());
        }
        return result;
    }

    public void setSignalThresholdValue(Integer threshold) {
        try{
            SharedPreferences.Editor editor = preferences.edit();
            // A null threshold fails when unboxed; the catch logs it and nothing is written.
            editor.putInt("RsrpValue", threshold);
            editor.apply();
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in setSignalThresholdValue : "+e.getMessage());
        }
    }

    public String getMccMncOperatorMappingFromPreferences( ) {
        String json=null;
        try {
                String PERMISSION_PREF = "mccMncOperatorPreferences";
                String PERMISSION_JSON_STRING = "key_mccMncOperatorPreferences";
                if (context != null) {
                    SharedPreferences sharedPrefs = context.getSharedPreferences(PERMISSION_PREF, Context.MODE_PRIVATE);
                    // Null when the mapping was never stored or the context is missing;
                    // getRoamingStatusForBand treats that as "not roaming".
                    json = sharedPrefs.getString(PERMISSION_JSON_STRING, null);
                }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "getMccMncOperatorMappingFromPreferences() :" + e.getMessage());
        }
        return json;
    }

    public NetworkData getNetworkDataForSimSlot() {
        NetworkData networkData = null;
        try{
            String json = preferences.getString("networkDataForSimSlot",null);
            Gson gson = new Gson();
            // Gson returns null for a null string. Malformed JSON throws, is caught, and also
            // yields null.
            networkData = gson.fromJson(json, NetworkData.class);
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in getNetworkDataInfoForSimSlot : "+e.getMessage());
        }
        return networkData;
    }

    public String getPingLatency() {
        String pingLatency = null;
        try{
            pingLatency = preferences.getString("pingLatency",null);
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in getPingLatency : "+e.getMessage());
        }
        return pingLatency;
    }


    public String getPreviousAPNForCapturing() {
        String apn = null;
        try{
            apn = preferences.getString("previousAPNForCapturing",null);
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in getPreviousAPNForCapturing : "+e.getMessage());
        }
        return apn;
    }


    public Integer getPreviousActiveDataSubscriptionId() {
        // -1 is the "not stored" marker, both for an absent key and for a failed read.
        int id = -1;
        try{
            id = preferences.getInt("previousActiveDataSubscriptionId",-1);
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in getPreviousActiveDataSubscriptionId : "+e.getMessage());
        }
        return id;
    }

    public Integer getPreviousDataMNC(){
        int previousMnc = -1;
        try{
            previousMnc = preferences.getInt("previousDataMNC",-1);
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in getPreviousDataMNC : "+e.getMessage());
        }
        return previousMnc;
    }

    public int getSignalThresholdValue(){
        try{
            if(preferences!=null){
                // -110 is the default when the key is absent. 0 is returned only when preferences
                // is null or the read throws, so callers can see two different "no value" results.
                return preferences.getInt("RsrpValue", -110);
            }
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in getSignalThresholdValue : "+e.getMessage());
        }
        // Reached only when the preferences object is missing or the read failed.
        return 0;
    }

    /**
     * This Method sets the boolean value {true/false} to indicate if the phone is dual sim or not
     * @param isPhoneDualSim
     */
    public void setIsPhoneDualSim(boolean isPhoneDualSim) {
        try {
            if(preferences!=null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("key_is_phone_dual_sim", isPhoneDualSim);
                editor.apply();
            }
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in setIsPhoneDualSim : "+e.getMessage());
        }
    }

    /**
     * The network type ("LTE", "5G", ...) at the start of the current speed test.
     */
    public void setSpeedTestNetworkType(String networkType) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("speedTestNetworkType", networkType);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setSpeedTestNetworkType : " + e.getMessage());
        }
    }

    public String getSpeedTestNetworkType() {
        String networkType = null;
        try {
            networkType = preferences.getString("speedTestNetworkType", null);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getSpeedTestNetworkType : " + e.getMessage());
        }
        return networkType;
    }

    public long getLastBootTime() {
        long time = 0;
        try{
            time = preferences.getLong("previousDeviceRebootTime",0);
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in getLastBootTime : "+e.getMessage());
        }
        return time;
    }

    public Integer getActiveDataSubscriptionId() {
        int id = -1;
        try{
            id = preferences.getInt("activeDataSubscriptionId",-1);
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in getActiveDataSubscriptionId : "+e.getMessage());
        }
        return id;
    }

    public void setPreviousDataMNC(Integer previousMnc){
        try{
            // Null is skipped, so the previously stored MNC stays in place.
            if(previousMnc != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("previousDataMNC", previousMnc);
                editor.apply();
            }
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in setPreviousDataMNC : "+e.getMessage());
        }
    }

    public void setPreviousAPNForCapturing(String apn){
        try{
            // Null or empty APNs are ignored, so the last non-empty APN is kept.
            if(TextUtils.isEmpty(apn))
                return;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("previousAPNForCapturing", apn);
            editor.apply();
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in setPreviousAPNForCapturing : "+e.getMessage());
        }
    }

    public void setPreviousActiveDataSubscriptionId(Integer dataSubId){
        try {
            SharedPreferences.Editor editor = preferences.edit();
            // A null id fails when unboxed for putInt; the error is logged and nothing is stored.
            editor.putInt("previousActiveDataSubscriptionId", dataSubId);
            editor.apply();
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in setPreviousActiveDataSubscriptionId : "+e.getMessage());
        }
    }

    public void setLastBootTime(long time){
        try{
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("previousDeviceRebootTime",time);
            editor.apply();
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in setLastBootTime : "+e.getMessage());
        }
    }

    public void setNetworkDataForSimSlot(NetworkData networkData) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            // A null networkData becomes the JSON text "null", which getNetworkDataForSimSlot
            // reads back as null.
            String json = gson.toJson(networkData);
            editor.putString("networkDataForSimSlot", json);
            editor.apply();
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in setNetworkDataForSimSlot : "+e.getMessage());
        }
    }

    public void setActiveDataSubscriptionId(Integer dataSubscriptionId) {
        try{
            SharedPreferences.Editor editor = preferences.edit();
            // As with the previous id, a null id is logged as an error and not stored.
            editor.putInt("activeDataSubscriptionId", dataSubscriptionId);
            editor.apply();
        }catch (Exception e){
            SdkLogger.logError(TAG,"Exception in setActiveDataSubscriptionId : "+e.getMessage());
        }
    }

    public long getActiveDataSubscriptionChangeTime() {
        long time = 0;
        try{
            // 0 means no change time has been recorded.
            time = preferences.getLong("activeDataSubscriptionChangeTime",0);
        }catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getActiveDataSubscriptionChangeTime : " + e.getMessage());
        }
        return time;
    }

    public void setActiveDataSubscriptionChangeTime(long time){
        try{
            SharedPreferences.Editor editor = preferences.edit();
            // Paired with getActiveDataSubscriptionChangeTime under the same key; the value is
            // stored as given without conversion.
            editor.putLong("activeDataSubscriptionChangeTime",time);
            editor.apply();
        }catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setActiveDataSubscriptionChangeTime : " + e.getMessage());
        }
    }
}
