package com.valvilio.tech.mobile.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the login SDK's local broadcasts ("com.valvilio.esd.sdk.events.user.*"): login and
 * logout update the cache the metadata is read from; each broadcast is tracked as an event named
 * "_rem_" + the action's tail with dots as underscores (e.g. "_rem_login_help_at_login").
 */
final class LegacySdkEventReceiver extends BroadcastReceiver {
    private static final String PREFIX = "com.valvilio.esd.sdk.events.user.";
    private static final String[] ACTIONS = {"login", "logout", "login.help_at_ssologin",
            "login.privacypolicy_at_ssologin", "login.register", "login.forgot_password",
            "login.privacypolicy_at_login", "login.help_at_login"};

    private final LocalCache cache;

    LegacySdkEventReceiver(LocalCache cache) {
        this.cache = cache;
    }

    void start(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(PREFIX + action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction().substring(PREFIX.length());
        if ("login".equals(action)) {
            cache.edit().login(intent.getStringExtra("userId"), intent.getStringExtra("loginMethod")).apply();
        } else if ("logout".equals(action)) {
            cache.edit().logout(intent.getStringExtra("logoutMethod")).apply();
        }
        new Event("_rem_" + action.replace('.', '_'), null).track();
    }
}
