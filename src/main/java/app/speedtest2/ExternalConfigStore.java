/*
 * Reads speed test tuning values from the PREFERENCE_EXTERNAL_CONFIG preferences, and each getter
 * falls back to a fixed default when its key was never written.
 */
package app.speedtest2;

import android.content.Context;
import android.content.SharedPreferences;

public class ExternalConfigStore {
    private static ExternalConfigStore instance;
    private Context context;

    private SharedPreferences preferences;

    private ExternalConfigStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("PREFERENCE_EXTERNAL_CONFIG", Context.MODE_PRIVATE);
    }

    /**
     * Not synchronized; the preferences handle is opened once, with the first caller's context.
     */
    public static ExternalConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ExternalConfigStore(context);
        }
        return instance;
    }

    public long getMaxPingTime() {

        // Unlike the other keys, this one contains spaces, so writers must use exactly this
        // spelling.
        return preferences.getLong("MAX PING TIME", 2000L);
    }

    public Integer getDownloadThreadCount() {
        return preferences.getInt("NUM_OF_DL_THREAD", 4);
    }

    public Integer getUploadThreadCount() {
        return preferences.getInt("NUM_OF_UL_THREAD", 4);
    }

    public Integer getPingCount() {
        return preferences.getInt("PING_COUNT", 5);
    }

    public Long getMaxBrowseTime() {
        return preferences.getLong("MAX_BROWSE_TIME", 10000L);

    }
}
