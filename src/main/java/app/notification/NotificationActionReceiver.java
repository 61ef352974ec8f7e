/*
 * Handles taps on the speed test notification and its buttons. The intent's action is turned into
 * a user response, an acknowledgement task is run with that response through SpeedTestManager, and
 * then every notification this app shows is cancelled.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.service.SdkLogger;

public class NotificationActionReceiver extends BroadcastReceiver {


    private String logTag = NotificationActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent !=null) {
            try {
                String intentAction = intent.getAction();
                String testNotificationId = intent.getStringExtra("key_test_notification_id");
                String moduleName = intent.getStringExtra("module_name");
                SdkLogger.logDebug(logTag, "onReceive, ModuleName : " + moduleName + ", IntentAction : "
                        + intentAction + ", TestNotificationId : " + testNotificationId);

                // Stays null for any other action, such as the body tap sent by
                // showSpeedTestNotification, and the task still runs with null.
                String userResponse = null;
                if ("YES_ACTION".equals(intentAction)) {
                        userResponse = "Accept";
                } else if ("NO_ACTION".equals(intentAction)) {
                    userResponse = "Deny";
                }

                SpeedTestManager speedTestManager = SpeedTestManager.getInstance(context);
                speedTestManager.new AcknowledgementTask(userResponse).executeOnPool();

                NotificationHelper.getInstance(context);

                NotificationManager notificationManager = (NotificationManager) context.
                        getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes all of this app's notifications, including the ongoing progress one,
                // because the speed test prompt does not auto-cancel.
                notificationManager.cancelAll();


            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception in onReceive : " + e.getMessage());
            }

        }


    }
}
