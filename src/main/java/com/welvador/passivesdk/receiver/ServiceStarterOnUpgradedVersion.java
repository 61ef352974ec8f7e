/*
 * Restarts passive monitoring when this receiver fires. Once permissions are granted, monitoring
 * is on and the device is not roaming, it waits five seconds. It then schedules the 15-minute
 * alarm, initializes ContextHolder and starts MonitoringStarter.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.analytics.data.QuadaRenHelper;
import com.welvador.passivesdk.csv.ContextHolder;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.SdkVersionReader;
import com.welvador.passivesdk.passivedata.MonitoringStarter;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;

public final class ServiceStarterOnUpgradedVersion extends BroadcastReceiver {
    private String tag = ServiceStarterOnUpgradedVersion.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            QuadaRenHelper.getInstance(context);
            SdkLogger.logInfo(tag, "Scheduling Alarm for action : " + intent.getAction());

            //set context in PassiveManager
            PassiveManager.getInstance(context).setContextInLogging(context);

            if (context == null) {
                return;
            }

            if (PassiveManager.getInstance(context).hasRequiredPermissions()) {

                // Monitoring being off or the device roaming ends handling here, before anything
                // is scheduled.
                if (!PassiveManager.getInstance(context).isPassiveMonitoringOn() || PassiveSdkPreferences.getInstance(context).isInternationalRoamingStatus()) {
                    SdkLogger.logInfo(tag, "onReceive: Passive monitoring is off");
                    return;
                }


                synchronized (SdkVersionReader.getInstance(context)) {

                }

                Handler handler = new Handler();
                // Posted 5000 ms later on the looper of the thread that ran onReceive. The alarm
                // is scheduled before monitoring starts, in that order.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same 900000 ms interval and request code as the other
                        // receivers.
                        PassiveManager.getInstance(context).scheduleAlarm(context, 900000L, 78239492);

                        ContextHolder.getInstance(context);
                        MonitoringStarter.getInstance(context.getApplicationContext()).startMonitoring();
                    }
                }, 5000);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: ServiceStarterOnUpgradedVersion() :" + e.getMessage());
        }
    }
}
