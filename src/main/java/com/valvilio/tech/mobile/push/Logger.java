package com.valvilio.tech.mobile.push;

import android.util.Log;

/**
 * Logger of the push SDK. Debug lines are written only while debug logging is on; errors always.
 */
class Logger {

    private static volatile boolean debug = false;

    private final String tag;

    Logger(final String tag) {
        this.tag = tag;
    }

    static void setDebug(final boolean debug) {
        Logger.debug = debug;
    }

    void debug(final String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    void error(final Throwable throwable, final String message) {
        Log.e(tag, message, throwable);
    }
}
