package com.valvilio.tech.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login state and the last push payload, kept in preferences for the event metadata.
 */
final class LocalCache {
    private static final String PREFS = "com.valvilio.esd.sdk.analytics.localCache";
    private static final String LOGGED_IN = "loggedIn";
    private static final String USER_ID = "userId";
    private static final String LOGIN_METHOD = "loginMethod";
    private static final String LOGOUT_METHOD = "logoutMethod";
    private static final String PUSH_NOTIFICATION = "pushNotification";

    private static LocalCache instance;
    private final Context context;
    private final SharedPreferences prefs;

    private LocalCache(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One cache per application context.
     */
    static synchronized LocalCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocalCache(app);
        }
        return instance;
    }

    boolean isLoggedIn() {
        return prefs.getBoolean(LOGGED_IN, false);
    }

    String getUserId() {
        return prefs.getString(USER_ID, null);
    }

    String getLoginMethod() {
        return prefs.getString(LOGIN_METHOD, null);
    }

    String getLogoutMethod() {
        return prefs.getString(LOGOUT_METHOD, null);
    }

    String getPushNotification() {
        return prefs.getString(PUSH_NOTIFICATION, null);
    }

    Editor edit() {
        return new Editor(prefs.edit());
    }

    static final class Editor {
        private final SharedPreferences.Editor editor;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        Editor login(String userId, String loginMethod) {
            editor.putBoolean(LOGGED_IN, true).putString(USER_ID, userId).putString(LOGIN_METHOD, loginMethod)
                    .remove(LOGOUT_METHOD);
            return this;
        }

        Editor logout(String logoutMethod) {
            editor.putBoolean(LOGGED_IN, false).remove(USER_ID).remove(LOGIN_METHOD)
                    .putString(LOGOUT_METHOD, logoutMethod);
            return this;
        }

        Editor clearPushNotification() {
            editor.remove(PUSH_NOTIFICATION);
            return this;
        }

        void apply() {
            editor.apply();
        }
    }
}
