/*
 * Builds and posts the speed test notification that asks the user to accept or deny a test.
 * showSpeedTestNotification sets up a broadcast for taps on the notification body,
 * showNotification builds the notification on a high-importance channel, and addActions attaches
 * Deny and Accept buttons. Every intent goes to NotificationActionReceiver with the module name
 * and test notification id as extras. The shared instance keeps the context from its first
 * creation, and that context is used to build and post the notification.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welvador.passivesdk.R;
import com.welvador.passivesdk.service.SdkLogger;

public class NotificationHelper {

    private String className = NotificationHelper.class.getSimpleName();


    /**
     * Context from the first getInstance call; later calls with another context do not change it.
     */
    private Context context;

    private static NotificationHelper instance;

    private NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates the shared instance on first use, so the context passed after that is ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /*
     *
     *  use this method to create the notification channel
     */

    public String createNotificationChannel(Context context, String title) {

        try {
            // Channels exist only from Android 8.0. There the fixed id is registered with title as
            // its visible name and returned. Older versions get null, and the builder ignores the
            // channel on those versions. Registering the same id again does not create a second
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel mChannel = new NotificationChannel("Netvelocity_Channel_ID", title, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("Displays important notifications");
                mChannel.enableVibration(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                }
                return "Netvelocity_Channel_ID";
            }

        } catch (Exception e) {
            SdkLogger.logError(className, "Exception in createNotificationChannel : " + e.getMessage());
        }
        return null;
    }

    /**
     *
     *
     * @param context Context
     * @param channelName String
     * @param smallIcon int
     * @param title String
     * @param message String
     * @param notificationId int
     * @param resultPendingIntent PendingIntent
     * @param testNotificationId String
     * @param moduleName String
     */
    private void showNotification(Context context, String channelName, int smallIcon, String title, String message,
                                  int notificationId, PendingIntent resultPendingIntent, String testNotificationId,
                                  String moduleName) {

        try {
            // The channel is registered again on every call before the builder is created, and the
            // builder takes its id, or null below Android 8.0.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, createNotificationChannel(this.context, channelName));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Auto-cancel is off, so the notification stays after a tap until the receiver clears
            // it. The large icon is decoded from the smallIcon resource id, while the status-bar
            // icon is always the same drawable.
            mBuilder
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(false)
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.ic_sympulse_notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), smallIcon))
                    .setStyle(bigTextStyle.bigText(title))
                    .setStyle(bigTextStyle.bigText(message))
                    .setContentTitle(title)
                    .setContentText(message);


            // From Android 7.0 only a high priority is set; older versions also get default sound,
            // vibration and lights with the top priority. On Android 8.0 and later the channel's
            // importance governs instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            } else {
                mBuilder.setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_MAX);
            }

            // Buttons must be added before build, which captures the builder's state at that
            // moment.
            addActions(context, notificationId, mBuilder, testNotificationId, moduleName);

            Notification notification = mBuilder.build();

            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);


            if (notificationManager != null) {
                // Posting again with the same id replaces the shown notification; the speed test
                // always passes id 3.
                notificationManager.notify(notificationId, notification);
            }

        } catch (Exception e) {
            SdkLogger.logError(className, "Exception in showNotification : " + e.getMessage());
        }
    }

    /**
     * @param context             Context
     * @param notificationId      int
     * @param mBuilder            NotificationCompat.Builder
     * @param testNotificationId  String
     * @param moduleName          String
     */
    private void addActions(Context context, int notificationId, NotificationCompat.Builder mBuilder,
                            String testNotificationId, String moduleName) {
        try {
            // Both intents are explicit broadcasts to the receiver. Their actions differ, so the
            // two PendingIntents stay distinct even when the random request codes match.
            Intent yesIntent = new Intent(context, NotificationActionReceiver.class);

            yesIntent.putExtra("notification_id", notificationId);
            yesIntent.setAction("YES_ACTION");
            yesIntent.putExtra("module_name", moduleName);
            yesIntent.putExtra("key_test_notification_id", testNotificationId);

            PendingIntent yesPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The request code is a random number from 0 to 99. Android 12 and later require
                // an explicit mutability flag, so there the intent is made immutable.
                yesPendingIntent = PendingIntent.getBroadcast(context, (int) (Math.random() * 100), yesIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                yesPendingIntent = PendingIntent.getBroadcast(context, (int) (Math.random() * 100), yesIntent, 0);
            }

            Intent noIntent = new Intent(context, NotificationActionReceiver.class);
            noIntent.putExtra("notification_id", notificationId);
            noIntent.setAction("NO_ACTION");
            noIntent.putExtra("module_name", moduleName);
            noIntent.putExtra("key_test_notification_id", testNotificationId);

            PendingIntent noPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                noPendingIntent = PendingIntent.getBroadcast(context, (int) (Math.random() * 100), noIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                noPendingIntent = PendingIntent.getBroadcast(context, (int) (Math.random() * 100), noIntent, 0);
            }

            // Deny is added first, so it appears before Accept; icon 0 gives neither button an
            // icon resource.
            mBuilder.addAction(0, context.getResources().getString(R.string.Deny), noPendingIntent)
                    .addAction(0, context.getResources().getString(R.string.Accept), yesPendingIntent);

        } catch (Exception e) {
            SdkLogger.logError(className, "Exception in setActionsToNotification : " + e.getMessage());
        }
    }


    /**
     * Entry point for the speed test prompt. The body-tap intent carries a custom action, which
     * the receiver maps to no response, plus the same extras as the buttons.
     */
    public void showSpeedTestNotification(Context context, String testNotificationId, String moduleName) {
        try {
            SdkLogger.logInfo(className, "Generating Notification For SpeedTest");
            int smallIcon = R.drawable.ic_launcher;
            Intent intent = new Intent();
            intent.setAction("com.welvador.nvengineer_dci.speedtest_notification");
            intent.putExtra("module_name", moduleName);
            intent.putExtra("key_test_notification_id", testNotificationId);
            intent.setClass(context, NotificationActionReceiver.class);

            PendingIntent resultPendingIntent = null;
            // Request code 0 and a constant action mean later calls match the same PendingIntent;
            // below Android 12 FLAG_UPDATE_CURRENT replaces its extras with the new module name
            // and id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                resultPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                resultPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Title and text are both the Speed_Test string, the channel name is SpeedTest and the
            // id is 3, so a new prompt replaces any earlier one.
            showNotification(context, "SpeedTest", smallIcon, context.getString(R.string.Speed_Test),
                    context.getString(R.string.Speed_Test), 3, resultPendingIntent,
                    testNotificationId, moduleName);

        } catch (Exception e) {
            SdkLogger.logError(className, "Exception in generateNotificationForSpeedTest : " + e.getMessage());
        }
    }
}
