package com.valvilio.tech.mobile.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the events other SDKs send with jp.co.valvilio.sdtd.analytics.EventBroadcaster and
 * tracks them.
 */
final class LegacyEventReceiver extends BroadcastReceiver {
    private static final String ACTION = "com.valvilio.esd.sdk.events.custom";

    void start(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        Map<String, String> data = (Map<String, String>) intent.getSerializableExtra("event-data");
        new Event(intent.getStringExtra("event-name"), data == null ? null : new HashMap<>(data)).track();
    }
}
