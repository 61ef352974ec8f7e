/*
 * Infers INDOOR or OUTDOOR from whether the device is on power. The constructor registers an inner
 * receiver for battery-changed broadcasts on the application context, and the receiver updates the
 * shared charging flag. getLocationByChargingState reads that flag, and unregisterReceiver removes
 * the receiver through the same application context.
 */
package com.welvador.passivesdk.detect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.welvador.passivesdk.service.SdkLogger;

public class ChargingStateDetector {

    protected ChargingReceiver receiver;
    private Context context;
    private boolean charging;

    private static final String tag = "c";

    public ChargingStateDetector(Context context) {

        try {
            this.context = context;
            receiver = new ChargingReceiver();
            IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so the current state arrives soon after
            // registering; until then charging is false and the result is OUTDOOR. It is
            // registered on the application context, the same one unregisterReceiver uses.
            this.context.getApplicationContext().registerReceiver(receiver, batteryIntentFilter);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in ChargingStateResult : " + e.getMessage());
        }

    }

    /**
     * Non-static so it can write the enclosing detector's charging flag.
     */
    public class ChargingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing status extra yields -1, which counts as not charging.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // FULL counts as charging along with CHARGING; discharging, not charging and
                // unknown states give false.
                charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in onReceive() : " + e.getMessage());
            }

        }
    }

    public String getLocationByChargingState() {
        SdkLogger.logInfo(tag, "getLocationByChargingState: charging : " + charging);
        if (charging) {
            SdkLogger.logDebug(tag, "Result:1");
            return "INDOOR";
        } else {
            SdkLogger.logDebug(tag, "Result:2");
            return "OUTDOOR";
        }
    }

    public void unregisterReceiver() {
        try {
            // Skipped when context or receiver is null. Unregistering a receiver that is no longer
            // registered, as on a second call, throws IllegalArgumentException, which is caught
            // and logged.
            if (context != null && receiver != null)
                context.getApplicationContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            SdkLogger.logDebug(tag, "Exception in unRegisterReceiver() :" + e.getMessage());
        }
    }

}
