package jp.co.valvilio.sdtd.analytics;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an analytics event from an SDK to the analytics SDK in the same process (its
 * LegacyEventReceiver), without a compile-time dependency on it.
 */
public final class EventBroadcaster {
    private static final String ACTION = "com.valvilio.esd.sdk.events.custom";

    private EventBroadcaster() {
    }

    public static void sendEvent(Context context, String name, Map<String, String> data) {
        Intent intent = new Intent(ACTION)
                .putExtra("event-name", name)
                .putExtra("event-data", data == null ? null : new HashMap<>(data));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
