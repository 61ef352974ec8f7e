/*
 * Handles each alarm tick. After the permission check it clears the forced screen-on flag,
 * refreshes the roaming status and reschedules the next alarm, falling back to a fixed 900000 ms
 * alarm if that fails. It then checks whether GlobalService is running; if it is not and the
 * receiver-registered preference is false, it posts PrimaryAppRunnable six seconds later.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.analytics.data.QuadaRenHelper;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.SdkVersionReader;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmBroadcast extends BroadcastReceiver {

    private String logTag = AlarmBroadcast.class.getSimpleName();
    /**
     * Lives on this receiver object, so it only stops the same instance from posting the delayed
     * runnable twice.
     */
    boolean receiverPosted = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {

            QuadaRenHelper.getInstance(context.getApplicationContext());
            SdkLogger.logInfo(logTag, "Alarm has been triggered");
            SdkLogger.logDebug(logTag, "Alarm has been triggered : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

            //set context in PassiveManager
            PassiveManager.getInstance(context).setContextInLogging(context);
            // All alarm handling is skipped when permissions are missing; only logging happens.
            if (PassiveManager.getInstance(context).hasRequiredPermissions()) {
                handleAlarm(context);
            } else {
                SdkLogger.logInfo(logTag, "Permissions are not granted");
                SdkLogger.logDebug(logTag, "Permissions are not granted");
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception: onReceive() :" + e.getMessage());
        }

    }

    /**
     * Rescheduling runs first, in its own try block, so the next alarm is already set even if the
     * service check below throws.
     */
    private void handleAlarm(Context context) {
        try {
            // Reset on every tick so a forced screen-on state does not carry into the next cycle.
            PassiveSdkPreferences.getInstance(context).setIsForcefullyScreenOn(false);
            PassiveManager.getInstance(context).setInternationalRoamingStatus();
            PassiveManager.getInstance(context).reScheduleAlarm(context);
        } catch (Exception e) {
            // rescheduling failed: fall back to a 15 minute alarm with the broadcast alarm request code
            PassiveManager.getInstance(context).scheduleAlarm(context, 900000L, 78239492);
            SdkLogger.logError(logTag, "Exception: onReceive() while scheduling Alarm :" + e.getMessage());
        }


        synchronized (SdkVersionReader.getInstance(context)) {

        }

        PassiveSdkPreferences.getInstance(context).isRapidPassiveEnable();

        // A service counts as running when PassiveManager's lookup by class name returns non-null.
        boolean isServiceRunning = PassiveManager.getRunningService(context.getApplicationContext(), GlobalService.class.getName()) != null;

        if (!isServiceRunning) {
            final Context mContext = context.getApplicationContext();

            SdkLogger.logInfo(logTag, "Alarm Broadcast receiver is running");
            SdkLogger.logDebug(logTag, "Alarm Broadcast receiver is running");

            if (PassiveSdkPreferences.getInstance(mContext.getApplicationContext()).isReceiverRegistered()) {
                SdkLogger.logInfo(logTag, "Receiver not registered in preference, returning");
                SdkLogger.logDebug(logTag, "Receiver not registered in preference, returning");

            } else {
                if (!receiverPosted) {
                    receiverPosted = true;
                    // The Handler binds to the calling thread's looper, so the runnable runs 6000
                    // ms later on that thread, after onReceive has returned.
                    new Handler().postDelayed(new PrimaryAppRunnable(this, mContext), 6000);
                }
            }

        } else {
            SdkLogger.logInfo(logTag, "Global Service is already running ");
            SdkLogger.logDebug(logTag, "Global Service is already running ");
        }
    }
}
