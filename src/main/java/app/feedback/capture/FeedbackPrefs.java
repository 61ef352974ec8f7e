/*
 * Keeps one private SharedPreferences file as a process-wide singleton holding string values for a
 * feedback data id, a profile id, a device id and the feedback JSON. Each getter returns null when
 * its key was never set. Each setter writes through editor.apply(), which updates the in-memory
 * value at once and writes to disk asynchronously, so a following getter already sees the new
 * value.
 */
package app.feedback.capture;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvador.passivesdk.service.SdkLogger;

public class FeedbackPrefs {
    private SharedPreferences prefs;
    private Context context;

    private static FeedbackPrefs instance;
    private String tag = FeedbackPrefs.class.getSimpleName();

    private FeedbackPrefs(Context context) {
        this.context = context;

        try {
            prefs = context.getSharedPreferences("pref_feedback_passive", Context.MODE_PRIVATE);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in PreferenceHelper : " + e.getMessage());
        }
    }

    /**
     * The first non-null context creates the instance, and later contexts are ignored. A call with
     * a null context before any instance exists returns null.
     */
    public static FeedbackPrefs getInstance(Context context) {
        if ((instance == null) && (context != null)) {
            instance = new FeedbackPrefs(context);
        }

        return instance;
    }

    public String getFeedbackDataId() {
        return prefs.getString("KEY_FEEDBACK_DATA_ID", null);
    }

    public void setProfileId(String profileId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("KEY_PROFILE_ID", profileId);
        editor.apply();
    }

    public void setFeedbackDataId(String feedbackId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("KEY_FEEDBACK_DATA_ID", feedbackId);
        editor.apply();
    }

    public String getProfileId() {
        return prefs.getString("KEY_PROFILE_ID", null);
    }

    public String getDeviceId() {
        return prefs.getString("KEY_DEVICE_ID", null);
    }

    public void setDeviceId(String deviceId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("KEY_DEVICE_ID", deviceId);
        editor.apply();
    }

    public String getFeedbackJson() {
        return prefs.getString("KEY_FEEDBACK_JSON", null);
    }

    public void setFeedbackJson(String feedbackJson) {
        prefs.edit().putString("KEY_FEEDBACK_JSON", feedbackJson).apply();
    }
}
