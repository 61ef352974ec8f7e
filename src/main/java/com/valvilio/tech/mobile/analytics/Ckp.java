package com.valvilio.tech.mobile.analytics;

import android.content.Context;
import android.provider.Settings;

/**
 * Keeps the device identifier reported with every event.
 */
final class Ckp {
    private static volatile String deviceId;

    private Ckp() {
    }

    static void initialize(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String deviceIdentifer() {
        return deviceId;
    }
}
