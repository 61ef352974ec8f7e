/*
 * Lazily created singleton over one SharedPreferences file that stores a profile on/off string and
 * the saved profile JSON. The file mode comes from PassiveManager. If opening the file fails,
 * prefs stays null: the setters then throw inside their own try blocks and only log, while
 * getProfileOnOff and getPassiveProfile return null. saveConfig stores the raw JSON that
 * getPassiveProfile later parses with Gson into Profiling, returning its passive part.
 */
package com.welvador.passivesdk.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.holders.profile.Profiling;
import com.welvador.passivesdk.service.SdkLogger;

public final class ProfilePreferences {
    private String tag = ProfilePreferences.class.getSimpleName();

    /**
     * The constant instance.
     */
    private static ProfilePreferences instance = null;

    /**
     * The Pref.
     */
    private SharedPreferences prefs;

    /**
     * The Constant PROFILE_CONFIG_REPO_PREF.
     */
    private static final String PROFILE_CONFIG_REPO_PREF = "profile_config_pref";


    /**
     * The Constant KEY_PROFILE_PASSIVE.
     */
    private static final String KEY_PROFILE_PASSIVE = "key_profile_config";

    private static final String PROFILE_ON = "profile on";


    /**
     * Instantiates a new preference config.
     */
    private ProfilePreferences(Context mContext) {
        try {

            // The mode is not fixed here; the file is opened with whatever mode PassiveManager
            // reports.
            int currMode2 = PassiveManager.getInstance(mContext).getPreferenceModeMultiProcess();
            this.prefs = mContext.getSharedPreferences(PROFILE_CONFIG_REPO_PREF, currMode2);
        } catch (Exception e) {
            SdkLogger.logError(tag, "PreferenceConfigPrefHelper Exception"+e.getMessage());
        }
    }


    /**
     * Gets the single instance of ProfilePreferences.
     *
     * @return single instance of ProfilePreferences
     */
    public static ProfilePreferences getInstance(Context mContext) {
        if (instance == null) {
            instance = new ProfilePreferences(mContext);
        }
        return instance;
    }

    /**
     * The flag is kept as a string, not a boolean. It is written with commit, which blocks until
     * the value is on disk.
     */
    public void setProfileStatus(String isProfileOn) {
        try {
            SdkLogger.logDebug(tag, "setProfileOnOffForCsv(): " + isProfileOn);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PROFILE_ON, isProfileOn);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setProfileOnOffForCsv : " + e.getMessage());
        }
    }

    public void resetKpis() {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // Putting null removes the key, so getPassiveProfile afterwards falls back to an empty
            // Profiling.
            editor.putString(KEY_PROFILE_PASSIVE, null);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in resetKpis : " + e.getMessage());
        }
    }

    public void saveConfig(String profileJson) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_PROFILE_PASSIVE, profileJson);
            // apply updates memory at once and writes to disk in the background, so a following
            // getPassiveProfile in this process already sees the new JSON.
            editor.apply();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in saveConfig : " + e.getMessage());
        }
    }

    public String getProfileOnOff() {
        if (prefs != null) {
            String isProfileOn = prefs.getString(PROFILE_ON, null);
            SdkLogger.logDebug(tag, "getProfileOnOffForCsv(): " + isProfileOn);

            return isProfileOn;
        }
        return null;
    }

    public Passive getPassiveProfile() {
        try {
            Gson gson = new Gson();
            String profileSavedJson = prefs.getString(KEY_PROFILE_PASSIVE, null);

            // Gson returns null for a missing key, and that is replaced by an empty Profiling.
            // Malformed JSON throws instead and ends in the null return below.
            Profiling tempProfiling = gson.fromJson(profileSavedJson, Profiling.class);
            if (tempProfiling == null) {
                tempProfiling = new Profiling();
            }

            String json = gson.toJson(tempProfiling.getPassive());
            SdkLogger.logDebug(tag, "getPassiveProfile: json convert :" + json);

            return tempProfiling.getPassive();
        } catch (Exception e) {
            SdkLogger.logError(tag, "getPassiveProfile() Exeception:" + e.getMessage());
        }
        return null;
    }
}
