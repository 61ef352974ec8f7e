/*
 * Keeps the passive SDK's settings, counters and last-seen network readings on disk through
 * Android SharedPreferences, behind one shared instance built from the first Context handed to
 * getInstance. Most methods come in get/set pairs over a single key in the cached main handle,
 * while some open a side file by name on every call. A few setters also push their value outward,
 * to TelephonyFacade, DeviceInfoDao or SdkServerConfigurationHelper. The two base-URL resolvers
 * choose between regional constants, a stored server configuration and the default client config,
 * and save matching server flags as they resolve. Each setter either commits synchronously or
 * applies in the background, chosen per method.
 */
package com.welvador.passivesdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.config.defaults.DefaultClientConfig;
import com.welvador.passivesdk.config.urls.ServerUrlConstants;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.endpoints.CommonConstants;
import com.welvador.passivesdk.holders.LatitudeLongitude;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.analytics.data.QuadaRenHelper;
import app.device.TelephonyFacade;

import java.util.List;

/**
 * Singleton store for SDK state kept in SharedPreferences. Most keys live in the
 * "settings_passive_sdk" file cached in sharedPreferences. Some methods open other files by name:
 * "settings_passive_sdk_profile", "PassiveSdk_Settings", "mccMncOperatorPreferences",
 * "configURLPreferences", "international roaming" and "Service_Starter_Event". A key written into
 * one file cannot be read from another. Every file is opened with the mode from
 * PassiveManager.getPreferenceModeMultiProcess(). Getters with a null check return their default
 * when the main file is not open. Setters wrapped in try/catch log the failure and drop the write.
 */
public class PassiveSdkPreferences {

    /**
     * Tag passed to every SdkLogger call in this class; it holds the simple class name.
     */
    private String logTag = PassiveSdkPreferences.class.getSimpleName();

    /**
     * The one shared object, created on the first getInstance call and returned unchanged
     * afterwards.
     */
    private static PassiveSdkPreferences instance;

    /**
     * The Context from the first getInstance call; methods without a Context parameter use it to
     * open side files and to reach PassiveManager, TelephonyFacade and the server configuration
     * helper.
     */
    private Context context;

    /**
     * Cached handle to "settings_passive_sdk"; when it is null, getters with a null check fall
     * back to their defaults, and setters that call edit() inside try/catch fail with
     * NullPointerException, which they log.
     */
    private SharedPreferences sharedPreferences;

    /**
     * sharedPreferences stays null when context is null or opening the file throws. Only
     * getAppVersionCode and setAppVersionCode try to open it again later.
     */
    private PassiveSdkPreferences(Context context) {
        this.context = context;
        if (context != null) {
            try {
                // Caching the handle here lets later reads skip the lookup; the open mode comes
                // from PassiveManager, which is given the same context.
                sharedPreferences = context.getSharedPreferences("settings_passive_sdk", PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception in PreferenceHelper : " + e.getMessage());
            }
        }
    }

    /**
     * Once the instance exists, later context arguments are ignored. For example,
     * getInstance(null) followed by getInstance(appContext) leaves both the context field and the
     * cached handle null.
     */
    public static PassiveSdkPreferences getInstance(Context context) {

        if (instance == null) {
            instance = new PassiveSdkPreferences(context);
        }

        return instance;
    }

    /**
     * Returns 0 both when no sync time was stored and when the file is not open, so callers cannot
     * tell those two cases apart.
     */
    public long getPassiveLastSyncTime() {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("passive_last_sync_time", 0);
        }
        return 0;
    }

    /**
     * Commits synchronously, so the time is on disk when the method returns; a null lastSynTime
     * fails when putLong unboxes it, and the catch logs this and stores nothing.
     */
    public void setPassiveLastSyncTime(Long lastSynTime) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("passive_last_sync_time", lastSynTime);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPassiveLastSyncTime() : " + e.getMessage());
        }
    }

    /**
     * Commits like setPassiveLastSyncTime, under "passive_start_time"; a null startTime is logged
     * and dropped.
     */
    public void setPassiveStartTime(Long startTime) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("passive_start_time", startTime);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPassiveStartTime() : " + e.getMessage());
        }
    }

    public String getToken() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("Token", null);
        }
        return null;
    }

    /**
     * Unlike the try/catch setters, this one silently skips the write when the file is not open;
     * apply updates the in-memory value at once, so getToken sees it before the disk write
     * finishes.
     */
    public void setToken(String token) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Token", token);
            editor.apply();
        }
    }

    /**
     * Opens the main file by name through the passed context instead of using the cached handle,
     * so it can still read when construction failed to open the file; any failure, a null context
     * included, returns null.
     */
    public String getMacAddressPref(Context context) {
        try {
            return context.getSharedPreferences("settings_passive_sdk", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getString("mac_address", null);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getMacAdderssPref() : " + e.getMessage());
            return null;
        }
    }


    /**
     * Returns the text stored by setCallType as is; null when unset or when the file is not open.
     */
    public String getCallType() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("callType", null);
        }
        return null;
    }

    public void setCallType(String callType) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("callType", callType);
            editor.apply();
        }
    }

    /**
     * Reads "mifi" from the main file; null when unset or when the file is not open.
     */
    public String getMifi() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("mifi", null);
        }
        return null;
    }

    public String getCallStatus() {
        return sharedPreferences != null ? sharedPreferences.getString("callStatus", null) : null;
    }

    /**
     * Boxing to Long lets an absent key come back as null instead of 0, so a stored 0 (returned as
     * 0L) stays distinct from unset.
     */
    public Long getCallStartTime() {
        return sharedPreferences != null && sharedPreferences.contains("callStartTime") ? sharedPreferences.getLong("callStartTime", 0L) : null;
    }

    /**
     * Applies the same null-for-absent rule as getCallStartTime, for "callEndTime".
     */
    public Long getCallEndTime() {
        return sharedPreferences != null && sharedPreferences.contains("callEndTime") ? sharedPreferences.getLong("callEndTime", 0L) : null;
    }

    public String getUserId() {
        return sharedPreferences != null ? sharedPreferences.getString("userId", null) : null;
    }

    /**
     * Putting null through the editor removes "SIM_TYPE" from the file, so a later read falls back
     * to its default.
     */
    public void clearSimType(String simType) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SIM_TYPE", null);
            editor.apply();
        }
    }

    /**
     * Returns the raw JSON text written by setCallReleaseType, for example ["A","B"] for a
     * two-item list, not a List; callers parse it themselves.
     */
    public String getCallReleaseType() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("callReleaseType", null);
        }
        return null;
    }

    /**
     * Gson turns the list into a JSON array string, which is committed under the key that
     * getCallReleaseType reads.
     */
    public void setCallReleaseType(List<String> callReleaseType) {
        try {
            String json = new Gson().toJson(callReleaseType);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("callReleaseType", json);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setCallReleaseType() : " + e.getMessage());
        }
    }

    /**
     * Removes "callReleaseType" by writing null, so getCallReleaseType returns null afterwards.
     */
    public void clearCallReleaseType(String callReleaseType) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("callReleaseType", null);
            editor.apply();
        }
    }

    /**
     * Returns the duration text exactly as setCallDuration stored it; no parsing happens here.
     */
    public String getCallDuration() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("Passive_Call_Duration", null);
        }
        return null;
    }

    /**
     * Applied in the background; with the file closed, edit() throws and only the log records the
     * failure.
     */
    public void setCallDuration(String callDuration) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Passive_Call_Duration", callDuration);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setCallDuration() : " + e.getMessage());
        }
    }


    /**
     * Removes "KEY_DATA_USAGE" by writing null; with the file closed, the catch only logs and the
     * key stays in place.
     */
    public void clearDataUsage(String dataUsage) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("KEY_DATA_USAGE", null);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setDataUsage() : " + e.getMessage());
        }
    }

    /**
     * Returns the stored direction text; null when unset or when the file is not open.
     */
    public String getCallDirection() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("callDirection", null);
        }
        return null;
    }

    public void setCallDirection(String callDirection) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("callDirection", callDirection);
            editor.apply();
        }
    }

    /**
     * Stored as an int under "call_analytics_call_id"; returns 0 when unset or when the file is
     * not open.
     */
    public int getQuadaRenId() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("call_analytics_call_id", 0);
        }
        return 0;
    }

    public void setQuadaRenId(int quadaRenId) {
        // The debug line is written before the null check, so the id is logged even when nothing
        // gets stored.
        SdkLogger.logDebug("ProfileDetail", "setQuadaRenId(): " + quadaRenId);

        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("call_analytics_call_id", quadaRenId);
            editor.apply();
        }
    }

    /**
     * Returns the call analytics time in milliseconds; the stored value is in minutes.
     */
    public long getQuadaRenTimeFromProfile() {
        long quadaRenTime;
        try {
            // The default of 5 applies when the key is unset; the stored number is minutes, so a
            // stored 10 gives 10 * 60000 = 600000 ms.
            quadaRenTime = sharedPreferences.getInt("CALL_ANALYTICS_TIME_FROM_CONFIG", 5);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getQuadaRenTimeFromProfile : " + e.getMessage());
            // A failed read, such as a closed file, also falls back to 5 minutes, so the method
            // returns 300000 ms rather than 0.
            quadaRenTime = 5L;
        }
        return quadaRenTime * 60000L;
    }

    /**
     * Both null and 0 store 5, the same default the getter uses; any other value, negative ones
     * included, is stored as given. For example, setQuadaRenTimeFromProfile(0) followed by the
     * getter yields 300000 ms.
     */
    public void setQuadaRenTimeFromProfile(Integer callTime) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (callTime != null && callTime.intValue() != 0) {
                editor.putInt("CALL_ANALYTICS_TIME_FROM_CONFIG", callTime);
            } else {
                editor.putInt("CALL_ANALYTICS_TIME_FROM_CONFIG", 5);
            }
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setQuadaRenTimeFromProfile : " + e.getMessage());
        }
    }

    /**
     * Reads the file name stored by setPassiveDataFileName; null when unset or when the file is
     * not open.
     */
    public String getPassiveDataFile() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("passive_data_file", null);
        }
        return null;
    }

    /**
     * Stores the name under "passive_data_file" and commits, so it is on disk before the method
     * returns.
     */
    public void setPassiveDataFileName(String fileString) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("passive_data_file", fileString);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPassiveDataFileName() : " + e.getMessage());
        }
    }

    /**
     * Uses a key separate from "passive_data_file"; the two names are read and written
     * independently.
     */
    public String getPassiveDataFileSynchronise() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("passive_data_file_synchronise", null);
        }
        return null;
    }

    /**
     * Skips the write without logging when the file is not open.
     */
    public void setPassiveDataFileSynchronise(String fileString) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("passive_data_file_synchronise", fileString);
            editor.apply();
        }
    }


    /**
     * Reads "Event" from the main file; this value is separate from the "Service_Starter_Event"
     * file used by isServiceStartedManually2.
     */
    public String getEvent() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("Event", null);
        }
        return null;
    }

    public void setEvent(String event) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Event", event);
            editor.apply();
        }
    }

    /**
     * Applied, so the value is readable in this process at once while the disk write finishes
     * later; getNextAlarmTriggerTime reads it back.
     */
    public void setNextAlarmTriggerTime(long triggerTime) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("next_alarm_trigger_time", triggerTime);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setNextAlarmTriggerTime() : " + e.getMessage());
        }
    }

    public long getNextAlarmTriggerTime() {
        try {
            // An unset key returns CommonConstants.DEFAULT_TIME_VALUE and the catch returns the
            // same constant, so callers see one value for both unset and unreadable.
            return sharedPreferences.getLong("next_alarm_trigger_time", CommonConstants.DEFAULT_TIME_VALUE);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getNextAlarmTriggerTime() : " + e.getMessage());
            return CommonConstants.DEFAULT_TIME_VALUE;
        }
    }

    /**
     * Returns 0 when unset or when the file is not open.
     */
    public int getNumberOfDaysForSync() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("number_of_days_for_sync", 0);
        }
        return 0;
    }

    /**
     * A null numberOfDays fails when putInt unboxes it; the catch logs this and nothing is
     * committed.
     */
    public void setNumberOfDaysForSync(Integer numberOfDays) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("number_of_days_for_sync", numberOfDays);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setNumberOfDaysForSync() : " + e.getMessage());
        }
    }

    /**
     * Skips the write without any exception when the file is not open.
     */
    public void setNotificationListenerCaptureTime(long notificationTime) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("notification_listener_capture_time", notificationTime);
            editor.apply();
        }
    }

    public long getPassiveCapturingInterval() {
        try {
            // An unset key and a stored 0 both read as 0 here, so the check below treats them
            // alike.
            long interval = sharedPreferences.getLong("passiveFrequency", 0);
            if (interval == 0) {
                PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable();
                // default capturing interval of 15 minutes
                return 900000L;
            }
            // Any nonzero stored value, negative ones included, is returned as is.
            return interval;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getPassiveCapturingInterval() : " + e.getMessage());
            // A closed file lands here and yields 0 rather than the default, so a 0 result means
            // the value could not be read.
            return 0;
        }
    }

    /**
     * Stores any value as given; writing 0 makes getPassiveCapturingInterval return 900000 ms
     * instead.
     */
    public void setPassiveCapturingInterval(long capturingInterval) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("passiveFrequency", capturingInterval);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPassiveCapturingInterval() : " + e.getMessage());
        }
    }

    /**
     * Keeping the newly opened handle in the shared field means every later getter on this
     * instance also stops falling back; the passed context is used for the lookup, not the stored
     * one.
     */
    public int getAppVersionCode(Context context) {
        try {
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences("settings_passive_sdk", PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            }
            // Returns 0 when no version code has been stored yet.
            return sharedPreferences.getInt("APP_VERSION_CODE", 0);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getAppVersionCode() : " + e.getMessage());
            return 0;
        }
    }

    /**
     * Like getAppVersionCode, this opens the main file when it is not yet open. It commits so the
     * version code is on disk before the method returns.
     */
    public void setAppVersionCode(Context context, int versionCode) {
        try {
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences("settings_passive_sdk", PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("APP_VERSION_CODE", versionCode);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setAppVersionCode() : " + e.getMessage());
        }
    }

    /**
     * Commits the capture time under "LAST_PASSIVE_CAPTURE_TIME"; a null argument is logged and
     * dropped.
     */
    public void setLastCapturedTime(Long lastCapturedTime2) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("LAST_PASSIVE_CAPTURE_TIME", lastCapturedTime2);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setlastCapturedTime() : " + e.getMessage());
        }
    }

    /**
     * Has two different fallbacks: 0 from the file when the key is unset, but
     * CommonConstants.DEFAULT_TIME_VALUE when the file is not open.
     */
    public Long getLastPassiveCaptureTime() {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("LAST_PASSIVE_CAPTURE_TIME", 0);
        }
        return CommonConstants.DEFAULT_TIME_VALUE;
    }

    /**
     * Applied in the background; getPreviousOperatorName reads the same key.
     */
    public void setPreviousOperatorName(String operatorName) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("previous_operator_name", operatorName);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousOperatorName() : " + e.getMessage());
        }
    }

    public String getPreviousOperatorName() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("previous_operator_name", null);
        }
        return null;
    }

    /**
     * A null cellId fails in unboxing and is logged here rather than thrown to the caller.
     */
    public void setPreviousCellId(Integer cellId) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("previous_cell_id", cellId);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousCellId() : " + e.getMessage());
        }
    }

    /**
     * Returns -9999 both when no cell id is stored and when the file is not open; a stored -9999
     * reads back the same as unset.
     */
    public Integer getPreviousCellId() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previous_cell_id", -9999);
        }
        return -9999;
    }

    /**
     * There is no try/catch here. A null mcc throws NullPointerException to the caller when putInt
     * unboxes it, while setPreviousCellId only logs the same case.
     */
    public void setPreviousMcc(Integer mcc) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("previous_mcc", mcc);
            editor.apply();
        }
    }

    /**
     * Uses the same -9999 fallback as getPreviousCellId.
     */
    public Integer getPreviousMcc() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previous_mcc", -9999);
        }
        return -9999;
    }

    /**
     * Like setPreviousMcc, this has no try/catch, so a null mnc reaches the caller as
     * NullPointerException.
     */
    public void setPreviousMnc(Integer mnc) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("previous_mnc", mnc);
            editor.apply();
        }
    }

    /**
     * Returns -9999 when unset or when the file is not open.
     */
    public Integer getPreviousMnc() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previous_mnc", -9999);
        }
        return -9999;
    }

    /**
     * Also unguarded, so a null argument throws to the caller; the value is stored under the
     * home-network MCC key.
     */
    public void setPreviousHomeNetworkMcc(Integer mnc) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("previous_home_network_mcc", mnc);
            editor.apply();
        }
    }

    /**
     * Returns -9999 when unset or when the file is not open.
     */
    public Integer getPreviousHomeNetworkMcc() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previous_home_network_mcc", -9999);
        }
        return -9999;
    }

    /**
     * Unguarded like setPreviousHomeNetworkMcc; it writes the home-network MNC key.
     */
    public void setPreviousHomeNetworkMnc(Integer mnc) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("previous_home_network_mnc", mnc);
            editor.apply();
        }
    }

    public Integer getPreviousHomeNetworkMnc() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previous_home_network_mnc", -9999);
        }
        return -9999;
    }

    /**
     * Wrapped in try/catch, unlike the MCC and MNC setters, so a null tac is logged rather than
     * thrown.
     */
    public void setPreviousTac(Integer tac) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("previous_tac", tac);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousTac() : " + e.getMessage());
        }
    }

    /**
     * Returns -9999 when unset or when the file is not open.
     */
    public Integer getPreviousTac() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previous_tac", -9999);
        }
        return -9999;
    }

    /**
     * All seven values go through one editor and one commit, so they are written together; each is
     * read back by its own getter, from getPreviousPciP through getPreviousSinrP and
     * getCountSameParameter.
     */
    public void setLastParameter(int previousPciI, int previousCellIDI, int previousRsrpI, int previousRsrqI, int previousRssiI, String previousSinrI, int countSameParameterI) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("previousPciP", previousPciI);
            editor.putInt("previousCellIDP", previousCellIDI);
            editor.putInt("previousRsrpP", previousRsrpI);
            editor.putInt("previousRsrqP", previousRsrqI);
            editor.putInt("previousRssiP", previousRssiI);
            // SINR arrives as text and is stored as text; getPreviousSinrP parses it into a
            // double.
            editor.putString("previousSinrP", previousSinrI);
            editor.putInt("countSameParameterP", countSameParameterI);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setLastParameter() : " + e.getMessage());
        }
    }

    /**
     * Returns the count saved by setLastParameter; 0 when unset or when the file is not open.
     */
    public int getCountSameParameter() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("countSameParameterP", 0);
        }
        return 0;
    }

    /**
     * Stores the count under "RsrpCount", the key getRsrpCount reads; resetProfile writes 50 back
     * to it.
     */
    public void setSignalThresholdCount(Integer count) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("RsrpCount", count);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setSignalThresholdCount() : " + e.getMessage());
        }
    }

    /**
     * Reads an int and widens it to long; 50 is returned both when unset and when the file is not
     * open, the same value resetProfile writes.
     */
    public long getRsrpCount() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("RsrpCount", 50);
        }
        return 50L;
    }

    /**
     * TelephonyFacade receives the value first, so if that call throws, the preference is not
     * written; a null value ends in the catch no later than the unboxing in putInt.
     */
    public void setSignalThresholdValue(Integer value) {
        try {
            new TelephonyFacade(context).setSignalThresholdValue(value);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("RsrpValue", value);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setSignalThresholdValue() : " + e.getMessage());
        }
    }

    /**
     * Stored as the text "ON" or "OFF", not as a boolean, and committed.
     */
    public void setWifiState(boolean wifiState) {
        try {
            String value = "OFF";
            if (wifiState) {
                value = "ON";
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("wifi_state", value);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setWifiState() : " + e.getMessage());
        }
    }

    /**
     * Uses the same "ON"/"OFF" text form as setWifiState, under "screen_state".
     */
    public void setScreenState(boolean screenState) {
        try {
            String value = "OFF";
            if (screenState) {
                value = "ON";
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("screen_state", value);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setScreenState() : " + e.getMessage());
        }
    }

    /**
     * Counter that incrementRsrpCapturingCount steps up and resetRsrpCapturingCount zeroes;
     * returns 0 when unset or when the file is not open.
     */
    public int getRsrpCapturingCount() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("rsrp_capturing_count", 0);
        }
        return 0;
    }

    /**
     * Sets the counter to 0; with the file closed, the counter is unchanged and the failure is
     * only logged.
     */
    public void resetRsrpCapturingCount() {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("rsrp_capturing_count", 0);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setRsrpCountZero() : " + e.getMessage());
        }
    }

    /**
     * Reads the same key string that setRsrpPreviousCellId writes; the two must keep identical key
     * strings to stay paired.
     */
    public String getRsrpCapturingCellId() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("rsrp_captring_cell_id", null);
        }
        return null;
    }

    public void setRsrpPreviousCellId(String cellId) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("rsrp_captring_cell_id", cellId);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setRSRPPrevoiusCellid() : " + e.getMessage());
        }
    }

    /**
     * The key contains a space, "PREVIOUS REQUESTER", and setPreviousRequester writes that same
     * string.
     */
    public String getPreviousRequester() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("PREVIOUS REQUESTER", null);
        }
        return null;
    }

    /**
     * Committed, so the requester is on disk when the method returns.
     */
    public void setPreviousRequester(String requester) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("PREVIOUS REQUESTER", requester);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousRequester() : " + e.getMessage());
        }
    }


    /**
     * Commits the status text under "previousAirplaneModeStatus"; a closed file is logged and the
     * value is dropped.
     */
    public void setPreviousAirplaneModeStatus(String previousAirplaneModeStatus) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("previousAirplaneModeStatus", previousAirplaneModeStatus);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousAirplaneModeStatus() : " + e.getMessage());
        }
    }

    /**
     * Applied in the background under "previous_call_state".
     */
    public void setPreviousCallState(String callState) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("previous_call_state", callState);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousCallState() : " + e.getMessage());
        }
    }

    public void setProfileId(String profileId) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("profileId", profileId);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setProfileId() : " + e.getMessage());
        }
    }

    /**
     * Returns the id stored by setProfileId; null when unset or when the file is not open.
     */
    public String getProfileId() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("profileId", null);
        }
        return null;
    }


    /**
     * The "isSyncOnWiFi" flag is separate from isSyncOnlyWifiByConfig, from the international
     * roaming flag and from the flag saved by savePassiveOptionsInPreference; setting one leaves
     * the others unchanged.
     */
    public boolean isSyncOnWifi() {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("isSyncOnWiFi", false);
        }
        return false;
    }

    /**
     * Writes the flag that isSyncOnWifi reads; a closed file is logged and nothing is stored.
     */
    public void setSyncOnlyWifi(boolean syncOnlyWifi) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isSyncOnWiFi", syncOnlyWifi);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setIsSyncOnlyWifi() : " + e.getMessage());
        }
    }

    public long getPreviousCapturingTime() {
        try {
            // The value is kept as text, and the default "0" parses to 0; a non-numeric string or
            // a closed file also yields 0 through the catch.
            return Long.parseLong(sharedPreferences.getString("previous_capturing_time", "0"));
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getPreviousCapturingTime() : " + e.getMessage());
            return 0;
        }
    }

    public void setPreviousCapturingTime(long previousCapturingTime) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Written as text, not a long, so it must be read back through
            // getPreviousCapturingTime.
            editor.putString("previous_capturing_time", String.valueOf(previousCapturingTime));
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousCapturingTime() : " + e.getMessage());
        }
    }

    /**
     * A null argument fails in unboxing and is logged, not thrown.
     */
    public void setLastConnectDisconnectCapturedTime(Long lastConnectDisconnectCapturedTime) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("last_connect_disconnect_captured_time", lastConnectDisconnectCapturedTime);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setLastConnectDisconnectCapturedTime() : " + e.getMessage());
        }
    }

    /**
     * Like getLastPassiveCaptureTime, returns 0 when unset but DEFAULT_TIME_VALUE when the file is
     * not open.
     */
    public long getLastConnectDisconnectCapturedTime() {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("last_connect_disconnect_captured_time", 0L);
        }
        return CommonConstants.DEFAULT_TIME_VALUE;
    }

    /**
     * Returns the requester stored by setLastConnectDisconnectCapturedRequester; null when unset
     * or when the file is not open.
     */
    public String getLastConnectDisconnectCapturedRequester() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("last_connect_disconnect_captured_requester", null);
        }
        return null;
    }

    public void setLastConnectDisconnectCapturedRequester(String requester) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("last_connect_disconnect_captured_requester", requester);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setLastConnectDisconnectCapturedRequest() : " + e.getMessage());
        }
    }

    /**
     * Committed, so the last network type is on disk before the method returns.
     */
    public void setLastNetworkType(String networkType) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("KEY_NETWORK_TYPE", networkType);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setLastNetworkType() : " + e.getMessage());
        }
    }

    public String getLastNetworkType() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("KEY_NETWORK_TYPE", null);
        }
        return null;
    }

    /**
     * Each coordinate is stored as its String.valueOf text, so a latitude of 12.5 is saved as
     * "12.5"; a null argument fails on getLatitude and is logged.
     */
    public void setPreviousLocation100Km(LatitudeLongitude latitudeLongitude) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("passive_pref_latitude_km", String.valueOf(latitudeLongitude.getLatitude()));
            editor.putString("passive_pref_longitude_km", String.valueOf(latitudeLongitude.getLongitude()));
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousLocation100KM() : " + e.getMessage());
        }
    }

    /**
     * Returns an object only when both texts exist and parse; a missing coordinate gives null, and
     * a parse failure or a closed file also ends at null.
     */
    public LatitudeLongitude getPreviousLocation100Km() {
        try {
            String latitude = sharedPreferences.getString("passive_pref_latitude_km", null);
            String longitude = sharedPreferences.getString("passive_pref_longitude_km", null);

            if (latitude != null && longitude != null) {
                return new LatitudeLongitude(Double.parseDouble(latitude), Double.parseDouble(longitude));
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getPreviousLocation100KM() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Defaults to true, so the flag reads as registered until false is stored; a closed file also
     * reads true.
     */
    public boolean isReceiverRegistered() {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("is_receiver_register", true);
        }
        return true;
    }

    /**
     * Committed, so the registration flag is on disk when the method returns.
     */
    public void setReceiverRegistered(boolean isReceiverRegister) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_receiver_register", isReceiverRegister);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setReceiverRegister() : " + e.getMessage());
        }
    }

    /**
     * Returns 0 when unset or when the file is not open.
     */
    public long getPassiveRandomSyncTime() {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("passive_random_syn_time", 0);
        }
        return 0;
    }

    /**
     * Has no try/catch, so a null lastSynTime throws NullPointerException to the caller when
     * putLong unboxes it.
     */
    public void setRandomSyncTime(Long lastSynTime) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("passive_random_syn_time", lastSynTime);
            editor.apply();
        }
    }

    /**
     * Returns false when the key is unset and also when the read throws.
     */
    public boolean isRapidPassiveEnable() {
        try {
            return sharedPreferences.getBoolean("rapid_passive_status", false);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in isRapidPassiveEnable() : " + e.getMessage());
        }
        return false;
    }

    /**
     * Stores the flag first, then in both branches resets the capturing interval to 900000 ms (15
     * minutes), so getPassiveCapturingInterval reads 900000 after any call that gets this far.
     */
    public void setRapidPassiveEnable(boolean status) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("rapid_passive_status", status);
            editor.apply();

            if (status) {
                setPassiveCapturingInterval(900000L);
            } else {
                setPassiveCapturingInterval(900000L);
                PassiveManager.getInstance(context);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setRapidPassiveEnable() : " + e.getMessage());
        }
    }

    /**
     * A null argument fails in unboxing and is logged, not thrown.
     */
    public void setPreviousRsrpResetTime(Long previousRsrpResetTimeRsrp) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("previous_reset_time_rsrp", previousRsrpResetTimeRsrp);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousRsrpResetTime() : " + e.getMessage());
        }
    }

    /**
     * Returns 0 when unset but DEFAULT_TIME_VALUE when the file is not open.
     */
    public Long getPreviousRsrpResetTime() {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("previous_reset_time_rsrp", 0);
        }
        return CommonConstants.DEFAULT_TIME_VALUE;
    }

    /**
     * Stored under "login_status_url" in the main file and applied in the background.
     */
    public void setUserLoginStatus(boolean isUserLoginStatus) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("login_status_url", isUserLoginStatus);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setUserLoginStatus() : " + e.getMessage());
        }
    }

    public boolean isServiceStartedManually2() {
        try {
            PassiveManager.getInstance(context.getApplicationContext());
            QuadaRenHelper.getInstance(context);
            PassiveManager.getInstance(context);

            // Reads from the "Service_Starter_Event" file, not the main file; returns false when
            // unset or when anything in the lookup throws, such as a null context.
            return context.getSharedPreferences("Service_Starter_Event", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getBoolean("service_started_manually", false);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in isServiceStartedManually() : " + e.getMessage());
            return false;
        }
    }

    public void setServiceStartedManually2(boolean isServiceStartedManually) {
        try {
            // The debug line is written before the write is attempted, so it appears even if the
            // write then fails.
            SdkLogger.logDebug(logTag, "setServiceStartedManually, Change service starter status : " + isServiceStartedManually);
            // Commits to the same side file that isServiceStartedManually2 reads.
            SharedPreferences.Editor editor = context.getSharedPreferences("Service_Starter_Event", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).edit();
            editor.putBoolean("service_started_manually", isServiceStartedManually);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setServiceStartedManually() : " + e.getMessage());
        }
    }

    /**
     * Returns 0 when unset and also when the file is not open, because the catch keeps the initial
     * 0; the result is logged at info level either way.
     */
    public long getDeviceShutdownTime() {
        long deviceShutdown = 0;

        try {
            deviceShutdown = sharedPreferences.getLong("deviceShutdownTime", 0);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getDeviceShutdownTime() : " + e.getMessage());
        }
        SdkLogger.logInfo(logTag, "Device shutdown time : " + deviceShutdown);

        return deviceShutdown;
    }

    /**
     * Committed under "previousRequesterForAirplaneMode", the key
     * getPreviousRequesterForAirplaneMode reads.
     */
    public void setPreviousRequesterForAirplaneMode(String previousRequesterForAirplaneMode) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("previousRequesterForAirplaneMode", previousRequesterForAirplaneMode);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousRequesterForAirplaneMode() : " + e.getMessage());
        }
    }

    /**
     * Returns null when unset or when the read throws.
     */
    public String getPreviousRequesterForAirplaneMode() {
        try {
            return sharedPreferences.getString("previousRequesterForAirplaneMode", null);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getPreviousRequesterForAirplaneMode() : " + e.getMessage());
            return null;
        }
    }

    public double getPreviousSinrP() {
        // The text is first checked for presence, then read again with "0.0" as the default and
        // parsed; for example, a stored "12.5" returns 12.5.
        if (sharedPreferences != null && sharedPreferences.getString("previousSinrP", null) != null) {
            try {
                return Double.parseDouble(sharedPreferences.getString("previousSinrP", "0.0"));
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception: getPreviousSINR() :" + e.getMessage());
                // A stored text that is not a number gives 0.0, the same result as a missing key
                // or a closed file.
                return 0.0;
            }
        } else
            return 0.0;
    }

    /**
     * Applied in the background; getExpiredInterval2 reads the same key.
     */
    public void setExpiredInterval2(long time) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("expiredInterval", time);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setExpiredInterval() : " + e.getMessage());
        }
    }

    public long getExpiredInterval2() {
        try {
            // Returns 0 when unset, or through the catch when the file is not open.
            return sharedPreferences.getLong("expiredInterval", 0);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getExpiredInterval() : " + e.getMessage());
            return 0;
        }
    }

    /**
     * Committed under "previousRequesterForScreenOffCapturing".
     */
    public void setPreviousRequesterForScreenOffCapturing(String intervalRequester) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("previousRequesterForScreenOffCapturing", intervalRequester);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPreviousRequesterForScreenOffCapturing() : " + e.getMessage());
        }
    }

    /**
     * This getter and the four after it read back the ints written together by setLastParameter;
     * each returns 0 when unset or when the file is not open.
     */
    public int getPreviousRssiP() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previousRssiP", 0);
        }
        return 0;
    }

    public int getPreviousRsrqP() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previousRsrqP", 0);
        }
        return 0;
    }

    public int getPreviousRsrpP() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previousRsrpP", 0);
        }
        return 0;
    }

    public int getPreviousCellIdP() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previousCellIDP", 0);
        }
        return 0;
    }

    public int getPreviousPciP() {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("previousPciP", 0);
        }
        return 0;
    }

    /**
     * Returns the requester stored by setGpsOnOffRequester; null when unset or when the file is
     * not open.
     */
    public String getGpsOnOffRequester() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("Passive_Gps_On_And_Off_Requestor", null);
        }
        return null;
    }

    public void setGpsOnOffRequester(String requester) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Passive_Gps_On_And_Off_Requestor", requester);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setGPSONOffRequester() : " + e.getMessage());
        }
    }

    /**
     * The result and the accuracy go out in one commit and are read back separately by
     * getIndoorOutdoorResult and getIndoorOutdoorAccuracy.
     */
    public void putIndoorOutdoorResult(String result, String accuracy) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("indoorOutdoorResult", result);
            editor.putString("indoorOutdoorAccuracy", accuracy);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in putIndoorOutdoorPreviousResult() : " + e.getMessage());
        }
    }

    /**
     * Returns null when unset or when the read throws.
     */
    public String getIndoorOutdoorResult() {
        try {
            return sharedPreferences.getString("indoorOutdoorResult", null);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getIndoorOutdoorPreviousResult() : " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null when unset or when the read throws.
     */
    public String getIndoorOutdoorAccuracy() {
        try {
            return sharedPreferences.getString("indoorOutdoorAccuracy", null);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getIndoorOutdoorPreviousResult() : " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes the flag that isHomeOperatorOnlyFromProfile reads; the two methods share one key
     * despite their different names.
     */
    public void setSingleOperatorOnlyFromProfile(boolean isSingleOperatorOnly) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("IS_RAKUTEN_OPERATOR_ONLY", isSingleOperatorOnly);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setAcmeOperatorOnlyFromProfile : " + e.getMessage());
        }
    }

    /**
     * Returns false when unset or when the read throws.
     */
    public boolean isHomeOperatorOnlyFromProfile() {
        try {
            return sharedPreferences.getBoolean("IS_RAKUTEN_OPERATOR_ONLY", false);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in isAcmeOperatorOnlyFromProfile : " + e.getMessage());
        }
        return false;
    }

    /**
     * Committed under "passive_enabled" in the main file.
     */
    public void setPassiveEnable(boolean passive_status) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("passive_enabled", passive_status);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPassiveEnable() : " + e.getMessage());
        }
    }

    public void setSyncOnlyWifiByConfig(boolean value) {
        // The debug line is written even when the file is not open and nothing gets stored.
        SdkLogger.logDebug(logTag, "setIsSyncOnlyWifiByConfig(): " + value);

        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isSyncOnlyWifiConfig", value);
            editor.apply();
        }
    }

    /**
     * Reads and logs the flag; it is a different key from the one isSyncOnWifi reads.
     */
    public boolean isSyncOnlyWifiByConfig() {
        if (sharedPreferences != null) {
            boolean syncOnlyWifiByConfig = sharedPreferences.getBoolean("isSyncOnlyWifiConfig", false);
            SdkLogger.logDebug(logTag, "getIsSyncOnlyWifiByConfig(): " + syncOnlyWifiByConfig);
            return syncOnlyWifiByConfig;
        }
        return false;
    }

    /** The feedback retry budget set by the configuration; 5, the Config default, when unset. */
    public int getRetryUploadCount() {
        return sharedPreferences != null ? sharedPreferences.getInt("retryUploadCount", 5) : 5;
    }

    public void setRetryUploadCount(int retryCount) {
        // Logs the value, then stores any int as given; counts of 0 or below are not checked here.
        SdkLogger.logDebug(logTag, "setRetryUploadCountByConfig(): " + retryCount);

        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("retryUploadCount", retryCount);
            editor.apply();
        }
    }

    public void savePassiveOptionsInPreference(Context context, boolean disablePassiveWhenBatteryLess, boolean disablePassiveWhenOnRoaming, boolean dataSyncOnWifi, boolean rapidPassiveSetting) {

        try {
            // Opens "PassiveSdk_Settings" through the application context of the passed context,
            // and all four flags go out in one apply; the rapid flag here is separate from
            // "rapid_passive_status", so isRapidPassiveEnable does not see it.
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).edit();
            editor.putBoolean("dissable_passive_setting_battery_less", disablePassiveWhenBatteryLess);
            editor.putBoolean("disable_passive_setting_on_roaming", disablePassiveWhenOnRoaming);
            editor.putBoolean("store_passive_setting_data_sync_on_wifi", dataSyncOnWifi);
            editor.putBoolean("store_rapid_passive_setting", rapidPassiveSetting);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in savePassiveOptionsInPreference() : " + e.getMessage());
        }
    }

    public void storeMccMncMappingInPreferences(Context context, String mccMncOperatorMapping) {
        try {
            // Stores the whole mapping string as given; no parsing or validation happens here.
            SharedPreferences.Editor editor = context.getSharedPreferences("mccMncOperatorPreferences", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).edit();
            editor.putString("key_mccMncOperatorPreferences", mccMncOperatorMapping);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "storeMccMncMappingInPreferences() :" + e.getMessage());
        }
    }

    public String getMccMncOperatorMappingFromPreferences(Context context) {
        try {
            // Returns the stored mapping text, or null when unset or when opening the file fails.
            return context.getSharedPreferences("mccMncOperatorPreferences", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getString("key_mccMncOperatorPreferences", null);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getMccMncOperatorMappingFromPreferences() :" + e.getMessage());
            return null;
        }
    }

    public void setDeviceId2(Context context, String deviceId) {
        try {
            SdkLogger.logDebug(logTag, "setDeviceId, Setting Device ID into preference : " + deviceId);

            // DeviceInfoDao is updated before the preference, so if the DAO call throws, the
            // preference keeps its previous id.
            DeviceInfoDao.getInstance(context).updateDeviceId2(deviceId);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("KEY_DEVICE_ID", deviceId);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setDeviceId() : " + e.getMessage());
        }
    }

    /**
     * Prefers the preference value and falls back to DeviceInfoDao when it is null, which covers
     * both an unset key and a closed file; for example, a stored "abc" is returned without
     * touching the DAO. Nothing here catches an exception from the DAO.
     */
    public String getDeviceId(Context context) {
        String deviceId = null;

        if (sharedPreferences != null) {
            deviceId = sharedPreferences.getString("KEY_DEVICE_ID", null);
        }

        if (deviceId == null) {
            deviceId = DeviceInfoDao.getInstance(context).getDeviceId2();
        }

        return deviceId;
    }

    public void setDeviceLicenceId2(Context context, String deviceId, String licenceId) {
        try {
            // Uses the same order as setDeviceId2: the DAO first, then both ids in one apply.
            DeviceInfoDao.getInstance(context).updateDeviceId2(deviceId);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("KEY_DEVICE_ID", deviceId);
            editor.putString("KEY_LICENCE_ID", licenceId);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setDeviceLicenceId() : " + e.getMessage());
        }
    }

    public void setServerConfiguration(String registeredByAndroidId, String tfaEnable, String certificateValidate) {
        // Stores nothing in these preferences itself; the three strings go to
        // SdkServerConfigurationHelper, and the base-URL resolvers save their flags through this
        // method.
        SdkServerConfigurationHelper.getInstance(context).saveServerConfiguration(registeredByAndroidId, tfaEnable, certificateValidate);
    }


    /**
     * Stored under "passive_operator", which resetProfile clears.
     */
    public void setProfileOperator(String operator) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("passive_operator", operator);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setProfileOperator() : " + e.getMessage());
        }
    }

    /**
     * Has three outcomes: true when unset, the stored boolean otherwise, and null when the file is
     * not open, so callers must handle a null Boolean.
     */
    public Boolean getFirstTimeConfigStatus() {
        if (sharedPreferences != null) {
            SdkLogger.logDebug(logTag, "getFirstTimeConfigStatus : " + sharedPreferences.getBoolean("FIRST_TIME_CONFIG", true));
            return sharedPreferences.getBoolean("FIRST_TIME_CONFIG", true);
        }
        return null;
    }

    /**
     * Skips the write when the file is not open.
     */
    public void setFirstTimeConfigStatus(boolean value) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("FIRST_TIME_CONFIG", value);
            editor.apply();
        }
    }

    public void setCountryIsoCodeByNv(String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("COUNTRY_ISO_CODE", value);
            // The value is logged between staging and apply; the Nv URL resolvers compare this
            // stored code with "ID" and "JP", ignoring case.
            SdkLogger.logDebug(logTag, "setCountryIsoCodeByNv :" + value);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setCountryIsoCodeByNv() : " + e.getMessage());
        }

    }

    public String getCountryCodeByNv() {
        if (sharedPreferences != null) {
            // The key is read once for the log line and again for the return value.
            SdkLogger.logDebug(logTag, "getCountryCodeByNv : " + sharedPreferences.getString("COUNTRY_ISO_CODE", null));
            return sharedPreferences.getString("COUNTRY_ISO_CODE", null);
        }
        return null;
    }

    /**
     * Chooses the base URL in a fixed order: the Nv regional resolver when the package is Nv;
     * otherwise the default client config when no server configuration exists, the configured
     * primary URL when one is set, and the default client config when it is null. Each path also
     * saves server flags.
     */
    public String getBaseUrlDefault() {
        String BaseUrl = null;

        try {
            if (PassiveManager.getInstance(context).isPackageNameNv(context)) {
                // Passes null as the starting URL, so if the Nv resolver fails before choosing,
                // this method returns null.
                BaseUrl = getBaseUrlWhenPackageIsNv(null, new TelephonyFacade(context).getNetworkParams(new TelephonyFacade(context).getNetworkType()));
            } else {
                // Without a server configuration, the default client config supplies both the URL
                // and the three server flags, which are saved through setServerConfiguration.
                if (!SdkServerConfigurationHelper.getInstance(context).isServerConfiguration(context)) {
                    QuadaRenHelper.getInstance(context);
                    BaseUrl = DefaultClientConfig.getClientConfig().getBaseUrl();
                    setServerConfiguration(DefaultClientConfig.getClientConfig().getRegisteredByAndroidId(), DefaultClientConfig.getClientConfig().getTfaEnable(), DefaultClientConfig.getClientConfig().getCertificateValidation());
                } else {
                    // A non-null primary URL wins, and the configuration's own three values are
                    // saved again.
                    if (SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl() != null) {
                        BaseUrl = SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl();
                        setServerConfiguration(SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId(), SdkServerConfigurationHelper.getInstance(context).getTFAValue(), SdkServerConfigurationHelper.getInstance(context).getCertificateValidationByConfig());
                    } else {
                        BaseUrl = DefaultClientConfig.getClientConfig().getBaseUrl();
                        setServerConfiguration(DefaultClientConfig.getClientConfig().getRegisteredByAndroidId(), DefaultClientConfig.getClientConfig().getTfaEnable(), DefaultClientConfig.getClientConfig().getCertificateValidation());
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and BaseUrl is returned as it stood: a URL chosen before a
            // later step failed is still returned, otherwise null.
            SdkLogger.logError(logTag, "Exception: getBaseURLDefault() :" + e.getMessage());
        }

        return BaseUrl;
    }

    /**
     * Mirrors getBaseUrlDefault with upload URLs and the secondary server URL; here the country
     * code is read first and passed to the Nv resolver.
     */
    public String getBaseUrlUploadDefault() {
        String BaseUrl = null;

        try {
            if (PassiveManager.getInstance(context).isPackageNameNv(context)) {
                String countryIsoCodeByNv = getInstance(context).getCountryCodeByNv();
                BaseUrl = getBaseUrlUploadWhenPackageIsNv(null, countryIsoCodeByNv, new TelephonyFacade(context).getNetworkParams(new TelephonyFacade(context).getNetworkType()));
            } else {
                if (!SdkServerConfigurationHelper.getInstance(context).isServerConfiguration(context)) {
                    QuadaRenHelper.getInstance(context);
                    BaseUrl = DefaultClientConfig.getClientConfig().getBaseUploadUrl();
                    setServerConfiguration(DefaultClientConfig.getClientConfig().getRegisteredByAndroidId(), DefaultClientConfig.getClientConfig().getTfaEnable(), DefaultClientConfig.getClientConfig().getCertificateValidation());
                } else {
                    if (SdkServerConfigurationHelper.getInstance(context).getServerSecondaryBaseUrl() != null) {
                        BaseUrl = SdkServerConfigurationHelper.getInstance(context).getServerSecondaryBaseUrl();
                        setServerConfiguration(SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId(), SdkServerConfigurationHelper.getInstance(context).getTFAValue(), SdkServerConfigurationHelper.getInstance(context).getCertificateValidationByConfig());
                    } else {
                        BaseUrl = DefaultClientConfig.getClientConfig().getBaseUploadUrl();
                        setServerConfiguration(DefaultClientConfig.getClientConfig().getRegisteredByAndroidId(), DefaultClientConfig.getClientConfig().getTfaEnable(), DefaultClientConfig.getClientConfig().getCertificateValidation());
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getBaseURLUploadDefault() :" + e.getMessage());
        }

        return BaseUrl;
    }

    /**
     * Picks a region in order: Indonesia first, then Japan, then the default client config. Each
     * test passes on a matching MCC from local or a matching country code, so an MCC equal to
     * MCC_INDONESIA together with country "JP" still selects Indonesia.
     */
    private String getBaseUrlWhenPackageIsNv(String BaseUrl, SdkNetworkParamHolder local) {
        try {
            String countryIsoCode = getInstance(context).getCountryCodeByNv();

            // A null local or a null MCC skips the MCC test and leaves only the country code,
            // which is compared ignoring case, so "id" matches.
            if ((local != null && local.getMcc() != null && local.getMcc().intValue() == CommonConstants.MCC_INDONESIA.intValue()) || (countryIsoCode != null && countryIsoCode.equalsIgnoreCase("ID"))) {
                BaseUrl = ServerUrlConstants.BASE_URL_INDONESIA;
                // Saved through the application context, while the other branches use the stored
                // context; all three flags are "false".
                SdkServerConfigurationHelper.getInstance(context.getApplicationContext()).saveServerConfiguration("false", "false", "false");

            } else if ((local != null && local.getMcc() != null && (local.getMcc().intValue() == CommonConstants.MCC_JAPAN_1.intValue() || local.getMcc().intValue() == CommonConstants.MCC_JAPAN_2.intValue())) || (countryIsoCode != null && countryIsoCode.equalsIgnoreCase("JP"))) {
                BaseUrl = ServerUrlConstants.BASE_URL_JAPAN;
                PassiveManager.getInstance(context);
                // For Japan all three flags are "true", here and in the upload resolver.
                SdkServerConfigurationHelper.getInstance(context).saveServerConfiguration("true", "true", "true");

            } else {
                // No region matched, for example when both the MCC and the country code are null;
                // the default URL is used and all flags are saved as "false".
                BaseUrl = DefaultClientConfig.getClientConfig().getBaseUrl();
                SdkServerConfigurationHelper.getInstance(context).saveServerConfiguration("false", "false", "false");
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getBaseUrlWhenPackageIsNV() : " + e.getMessage());
        }

        // If an exception is thrown before any branch assigns BaseUrl, the incoming argument is
        // what gets returned.
        return BaseUrl;
    }


    /**
     * Uses the same region tests and saved flags as getBaseUrlWhenPackageIsNv, but returns upload
     * URLs and takes the country code as a parameter.
     */
    private String getBaseUrlUploadWhenPackageIsNv(String BaseUrl, String countryIsoCode, SdkNetworkParamHolder local) {

        try {
            if ((local != null && local.getMcc() != null && local.getMcc().intValue() == CommonConstants.MCC_INDONESIA.intValue()) || (countryIsoCode != null && countryIsoCode.equalsIgnoreCase("ID"))) {
                BaseUrl = ServerUrlConstants.UPLOAD_URL_INDONESIA;
                SdkServerConfigurationHelper.getInstance(context.getApplicationContext()).saveServerConfiguration("false", "false", "false");

            } else if ((local != null && local.getMcc() != null && (local.getMcc().intValue() == CommonConstants.MCC_JAPAN_1.intValue() || local.getMcc().intValue() == CommonConstants.MCC_JAPAN_2.intValue())) || (countryIsoCode != null && countryIsoCode.equalsIgnoreCase("JP"))) {
                BaseUrl = ServerUrlConstants.UPLOAD_URL_JAPAN;
                PassiveManager.getInstance(context);
                SdkServerConfigurationHelper.getInstance(context).saveServerConfiguration("true", "true", "true");

            } else {
                // The fallback is the default client config's upload URL, with all flags saved as
                // "false".
                BaseUrl = DefaultClientConfig.getClientConfig().getBaseUploadUrl();
                SdkServerConfigurationHelper.getInstance(context).saveServerConfiguration("false", "false", "false");
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getBaseUrlUploadWhenPackageIsNV() : " + e.getMessage());
        }

        return BaseUrl;
    }

    public boolean isSyncOnWifiWhenInternationalRoaming() {
        boolean syncOnWifiWhenInternationRoaming = false;
        try {
            // Reads the "international roaming" side file; false when unset or when the lookup
            // throws.
            syncOnWifiWhenInternationRoaming = context.getSharedPreferences("international roaming", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getBoolean("sync_on_wifi_when_international_roaming", false);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception: isSyncOnWifiStatusWhenInternationalRoaming() :" + e.getMessage());
        }
        return syncOnWifiWhenInternationRoaming;
    }

    public void setSyncOnWifiWhenInternationalRoaming(boolean isSyncOnWiFi) {
        try {
            // Checks the context before opening the file, so a null context skips the write
            // without logging, while the getters rely on their catch instead.
            if (context != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences("international roaming", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).edit();
                editor.putBoolean("sync_on_wifi_when_international_roaming", isSyncOnWiFi);
                editor.apply();
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception: setSyncOnWifiStatusWhenInternationalRoaming() :" + e.getMessage());
        }
    }

    public boolean isInternationalRoamingStatus() {
        boolean isInternationalRoamingStatus = false;
        try {
            // Reads a second flag, "international_roaming_status", from the same side file; false
            // when unset or unreadable.
            isInternationalRoamingStatus = context.getSharedPreferences("international roaming", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getBoolean("international_roaming_status", false);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception: isInternationalRoamingStatus() :" + e.getMessage());
        }

        return isInternationalRoamingStatus;
    }

    public void setLastDeviceIdCallTime2(Context context, Long lastDeviceIdCallTime) {
        try {
            // Writes to "settings_passive_sdk_profile" through the passed context; a null argument
            // fails in unboxing and is logged.
            SharedPreferences.Editor editor = context.getSharedPreferences("settings_passive_sdk_profile", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).edit();
            editor.putLong("last_device_id_call_time", lastDeviceIdCallTime);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception: setLastDeviceIdCallTime() :" + e.getMessage());
        }
    }

    public long getLastDeviceIdCallTime2(Context context) {

        try {
            // Returns 0 when unset or when opening the profile file fails.
            return context.getSharedPreferences("settings_passive_sdk_profile", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getLong("last_device_id_call_time", 0);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception: getLastDeviceIdCallTime() :" + e.getMessage());
            return 0;
        }
    }

    public void setDashboardResetData(String resetData) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("resetdata", resetData);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setDashboardResetData() : " + e.getMessage());
            // Unlike the other setters, this catch rethrows after logging, so a closed file
            // surfaces to the caller as NullPointerException.
            throw e;
        }
    }

    public boolean isProfileCallExecutedSuccessfully() {
        try {
            // Returns false when unset or when the read throws.
            return sharedPreferences.getBoolean("IS_PROFILE_CALL_EXECUTED_SUCCESSFULLY", false);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in isProfileCallExecutedSuccessfully : " + e.getMessage());
            return false;
        }
    }

    public void setIsPassiveOffRowCaptured(boolean passive_off_row_captured) {
        try {
            // Stored in the profile file, not the main file.
            SharedPreferences.Editor editor = context.getSharedPreferences("settings_passive_sdk_profile", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).edit();
            editor.putBoolean("passive_off_row_captured", passive_off_row_captured);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setIsPassiveOffRowCaptured() : " + e.getMessage());
        }
    }

    public void setProfileCallExecutedSuccessfully(boolean isProfileCallExecutedSuccessfully) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("IS_PROFILE_CALL_EXECUTED_SUCCESSFULLY", isProfileCallExecutedSuccessfully);
            // Committed, so the flag is on disk before the method returns.
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setProfileCallExecutedSuccessfully : " + e.getMessage());
        }
    }

    public String getDeviceRegistrationUrlConfig(Context context) {
        try {
            // Uses the key name "key_mccMncOperatorPreferences" but in the "configURLPreferences"
            // file, so it does not see the operator mapping stored under that name in
            // "mccMncOperatorPreferences".
            return context.getSharedPreferences("configURLPreferences", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getString("key_mccMncOperatorPreferences", null);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getMccMncOperatorMappingFromPreferences() :" + e.getMessage());
            return null;
        }
    }

    public void storeDeviceRegistrationUrlConfig(Context context, String deviceRegistrationConfig) {
        try {
            // Writes to "configURLPreferences", the file getDeviceRegistrationUrlConfig reads.
            SharedPreferences.Editor editor = context.getSharedPreferences("configURLPreferences", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).edit();
            editor.putString("key_mccMncOperatorPreferences", deviceRegistrationConfig);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "storeDeviceRegistrationURLConfig() :" + e.getMessage());
        }
    }

    public String getGcmRegistrationId(Context context) {
        try {
            // Reads "gcm_id" from the profile file; null when unset or when opening the file
            // fails.
            return context.getSharedPreferences("settings_passive_sdk_profile", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getString("gcm_id", null);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getGCMRegistrationId() : " + e.getMessage());
            return null;
        }
    }

    /**
     * Committed under "isForcefullyScreenOn".
     */
    public void setIsForcefullyScreenOn(boolean isForcefullyScreenOn) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isForcefullyScreenOn", isForcefullyScreenOn);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setIsForcefullyScreenOn() : " + e.getMessage());
        }
    }

    /**
     * Applied in the background under "is_device_reboot".
     */
    public void setDeviceReboot(boolean isDeviceReboot) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_device_reboot", isDeviceReboot);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setDeviceReboot() : " + e.getMessage());
        }
    }

    public boolean isFirstTimeRegistration2() {
        try {
            // Returns true when unset and also when the read fails, so a closed file reads as a
            // first registration.
            return sharedPreferences.getBoolean("firstTimeRegistration", true);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in isFirstTimeRegistration() : " + e.getMessage());
            return true;
        }
    }

    /**
     * Committed, so the registration flag is on disk before the method returns.
     */
    public void setFirstTimeRegistration2(boolean isFirstTimeRegistration) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("firstTimeRegistration", isFirstTimeRegistration);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setFirstTimeRegistration() : " + e.getMessage());
        }
    }

    public void incrementRsrpCapturingCount() {
        try {
            // Read-then-write: a stored 3 becomes 4 and an unset key becomes 1; with the file
            // closed, the read returns 0, then edit() throws and is logged, so nothing changes.
            int count = getRsrpCapturingCount();
            int newCount = count + 1;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("rsrp_capturing_count", newCount);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setRsrpCapturingCount() : " + e.getMessage());
        }
    }

    public boolean isProfileOnOff() {
        try {
            // Reads the profile file; true when unset, and also true when the lookup throws.
            return context.getSharedPreferences("settings_passive_sdk_profile", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getBoolean("passive_profile", true);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getProfileOnOff() : " + e.getMessage());
        }
        return true;
    }

    public void setProfileOnOff(boolean isProfileOn) {
        try {
            // Writes the same profile-file key that isProfileOnOff reads and
            // clearProfileSetResponse restores.
            SharedPreferences.Editor editor = context.getSharedPreferences("settings_passive_sdk_profile", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).edit();
            editor.putBoolean("passive_profile", isProfileOn);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in isProfileOnOff() : " + e.getMessage());
        }
    }

    /**
     * Restores passive_profile to true, the same value isProfileOnOff returns when the key is
     * unset.
     */
    public void clearProfileSetResponse() {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("settings_passive_sdk_profile", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).edit();
            editor.putBoolean("passive_profile", true);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in clearProfileSetResponse() : " + e.getMessage());
        }
    }

    /**
     * Returns the events text stored by setProfileEvents; resetProfile removes it.
     */
    public String getProfileEvents() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("profileEvents", null);
        }
        return null;
    }

    public void setProfileEvents(String events) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("profileEvents", events);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setProfileEvents() : " + e.getMessage());
        }
    }

    /**
     * Stored under "passive_network", which resetProfile removes.
     */
    public void setProfileNetworkType(String networkType) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("passive_network", networkType);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setProfileNetworkType() : " + e.getMessage());
        }
    }

    public void setLastSynTimeTryCount(Context context, int lastTime2TryCount) {
        try {
            // Opens the main file by name through the passed context rather than the cached
            // handle, so it works even when that handle is null; the data lands in the same file
            // the cached getters read.
            SharedPreferences.Editor editor = context.getSharedPreferences("settings_passive_sdk", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).edit();
            editor.putInt("last_time_syn_try_count", lastTime2TryCount);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setLastSynTimeTryCapturedCount() : " + e.getMessage());
        }
    }

    public int getLastSynTimeTryCount(Context context) {
        try {
            // Returns 0 when unset or when opening the file fails.
            return context.getSharedPreferences("settings_passive_sdk", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getInt("last_time_syn_try_count", 0);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getLastSynTimeTryCaptureCount() : " + e.getMessage());
        }
        return 0;
    }

    public void resetProfile() {
        try {
            // Writing null removes the operator, network and events keys; the capturing interval,
            // RsrpCount and RsrpValue go back to 900000, 50 and -110, all in a single apply.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("passive_operator", null);
            editor.putString("passive_network", null);
            editor.putString("profileEvents", null);
            PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable();
            editor.putLong("passiveFrequency", 900000L);
            editor.putInt("RsrpCount", 50);
            // RsrpValue is written directly here, without the TelephonyFacade call that
            // setSignalThresholdValue makes.
            editor.putInt("RsrpValue", -110);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in resetProfile() : " + e.getMessage());
        }
    }
}
