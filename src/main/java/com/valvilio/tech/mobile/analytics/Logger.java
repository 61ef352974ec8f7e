package com.valvilio.tech.mobile.analytics;

import android.util.Log;

/**
 * Instance logger of the analytics SDK. Messages are format strings; debug output is written only
 * once debug logging is enabled (manifest setting, see AnalyticsInitProvider).
 */
final class Logger {
    private static final String TAG = "Analytics";
    private static volatile boolean debug;

    static void setDebug(boolean enabled) {
        debug = enabled;
    }

    void debug(String message, Object... args) {
        debug(null, message, args);
    }

    void debug(Throwable t, String message, Object... args) {
        if (debug) {
            Log.d(TAG, String.format(message, args), t);
        }
    }

    void warn(String message, Object... args) {
        warn(null, message, args);
    }

    void warn(Throwable t, String message, Object... args) {
        Log.w(TAG, String.format(message, args), t);
    }

    void error(Throwable t, String message, Object... args) {
        Log.e(TAG, String.format(message, args), t);
    }
}
