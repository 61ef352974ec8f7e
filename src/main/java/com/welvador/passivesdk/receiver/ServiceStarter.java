/*
 * Restores passive monitoring after a device boot or reboot broadcast. onReceive proceeds only
 * when monitoring is on, the device is not roaming, the manual-start preference is set and
 * permissions are granted. It then marks the device as rebooted. On O and later it only schedules
 * the 15-minute alarm; older versions go through startServiceOnReboot, which also starts
 * GlobalService directly.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.analytics.data.QuadaRenHelper;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.SdkVersionReader;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;

public final class ServiceStarter extends BroadcastReceiver {
    private String tag = ServiceStarter.class.getSimpleName();

    /**
     * Called only below O from onReceive. The M check here therefore gives API 23 to 25 an alarm,
     * while older versions get only the direct service start.
     */
    private void startServiceOnReboot(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PassiveManager.getInstance(context).scheduleAlarm(context, 900000L, 78239492);
            }
            PassiveSdkPreferences.getInstance(context).setReceiverRegistered(false);
            Intent serviceIntent = new Intent(context.getApplicationContext(), GlobalService.class);
            boolean isRapidPassiveEnable = PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable();

            context.startService(serviceIntent);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in startServiceOnReboot : " + e.getMessage());
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            QuadaRenHelper.getInstance(context);

            SdkLogger.logInfo(tag, "Scheduling Alarm when device BOOT_COMPLETED : " + intent.getAction());
            SdkLogger.logInfo(tag, "Device shutdown time : " + PassiveSdkPreferences.getInstance(context).getDeviceShutdownTime());

            PassiveManager.getInstance(context).setContextInLogging(context);

            // All three conditions are checked before permissions; failing any one leaves the boot
            // broadcast without effect.
            if (PassiveManager.getInstance(context).isPassiveMonitoringOn() && !PassiveSdkPreferences.getInstance(context).isInternationalRoamingStatus() && PassiveSdkPreferences.getInstance(context).isServiceStartedManually2()) {

                if (PassiveManager.getInstance(context).hasRequiredPermissions()) {
                    synchronized (SdkVersionReader.getInstance(context)) {

                    }

                    SdkLogger.logDebug(tag, "onReceive: service been started : " + true);

                    // Any other action that reaches this receiver passes the checks above but
                    // changes nothing.
                    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || Intent.ACTION_REBOOT.equals(intent.getAction())) {

                        PassiveSdkPreferences.getInstance(context).setDeviceReboot(true);

                        boolean isRapidPassiveEnable = PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable();

                        // From O on, only the alarm is scheduled, since apps in the background
                        // cannot call startService freely there. Below O the service is started at
                        // once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            PassiveManager.getInstance(context).scheduleAlarm(context, 900000L, 78239492);
                        } else {
                            startServiceOnReboot(context);
                        }

                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: ServiceStarter() :" + e.getMessage());
        }
    }

}
