/*
 * Reacts to phone-state broadcasts by restarting the passive capture chain according to the
 * Android version. onReceive checks permissions, then posts a zero-delay runnable that refreshes
 * the roaming status and branches. On O and later it registers the telephone listener and
 * schedules the 15-minute alarm. From M up to before O it defers to captureDataForNougat, which
 * schedules the alarm when not roaming and otherwise stops GlobalService and cancels that alarm.
 * Below M it only logs.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import app.analytics.data.QuadaRenHelper;
import com.welvador.passivesdk.csv.CallMonitor;
import com.welvador.passivesdk.csv.ContextHolder;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.SdkVersionReader;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;

public class PhoneStateReceiver extends BroadcastReceiver {
    private final String tag = PhoneStateReceiver.class.getSimpleName();

    /**
     * Runs only from the M-to-N branch of the posted runnable.
     */
    private void captureDataForNougat(Context context) {
        try {

            if (!PassiveSdkPreferences.getInstance(context).isInternationalRoamingStatus()) {
                synchronized (SdkVersionReader.getInstance(context.getApplicationContext())) {

                }
                PassiveManager.getInstance(context).checkGlobalServiceStatus();
                PassiveManager.getInstance(context.getApplicationContext()).scheduleAlarm(context.getApplicationContext(), 900000L, 78239492);

                ContextHolder.getInstance(context.getApplicationContext());

            } else {
                SdkLogger.logInfo(tag, "PhoneStateReceiver : Canceling Alarm Broadcast due to user is in International Roaming");

                // While roaming, both the running service and the recurring alarm are shut down.
                context.stopService(new Intent(context, GlobalService.class));
                // Uses the same request code 78239492 that the scheduling calls pass, with
                // AlarmBroadcast as the target class.
                PassiveManager.getInstance(context.getApplicationContext()).cancelBroadcastAlarm(context.getApplicationContext(), 78239492, AlarmBroadcast.class);

                ContextHolder.getInstance(context);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: captureDataForNougat() : " + e.getMessage());
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            QuadaRenHelper.getInstance(context);

            SdkLogger.logInfo(tag, "Scheduling Alarm for action : " + intent.getAction());

            //set context in PassiveManager
            PassiveManager.getInstance(context).setContextInLogging(context);

            if (PassiveManager.getInstance(context).hasRequiredPermissions()) {

                // The Handler uses the thread that calls onReceive, so even with zero delay the
                // runnable runs after onReceive has returned, as a later message on that looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SdkLogger.logDebug(tag, "onReceive: called");
                        // Refreshed before the version branch so that captureDataForNougat sees
                        // the current roaming state.
                        PassiveManager.getInstance(context).setInternationalRoamingStatus();

                        //Only for Oreo
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            // On O and later the alarm is scheduled here without consulting the
                            // roaming flag, unlike the older-version path.
                            CallMonitor.getInstance(context.getApplicationContext()).registerTelephoneListener();
                            synchronized (SdkVersionReader.getInstance(context.getApplicationContext())) {
                            }

                            PassiveManager.getInstance(context.getApplicationContext()).scheduleAlarm(context.getApplicationContext(), 900000L, 78239492);
                            ContextHolder.getInstance(context.getApplicationContext());

                            boolean isRapidPassiveEnable = PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            captureDataForNougat(context.getApplicationContext());
                        } else {
                            SdkLogger.logDebug(tag, "onReceive: Android version is lower than Nougat");
                        }
                    }
                }, 0);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: onReceive() : " + e.getMessage());
        }
    }
}
