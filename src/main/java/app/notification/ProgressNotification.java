/*
 * Shows a single ongoing notification with a progress bar while a speed test runs. One shared
 * instance keeps a NotificationManager and a builder that are reused across calls, so the title,
 * icon and ongoing state stay on every later update. The calls are expected in order:
 * initNotification creates the manager, channel and builder, and setOngoingNotification and
 * setTitle configure the builder. updateProgress posts or refreshes the notification under the
 * fixed id 1021, and clearNotification removes it by that id. Before initNotification the builder
 * and manager are null and the other methods do nothing.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welvador.passivesdk.R;
import com.welvador.passivesdk.service.SdkLogger;

/**
 *
 * Class to display notification when speed test is in progress
 * Shows the progress of the running test
 *
 */

public class ProgressNotification {
    /**
     * Set at construction; initNotification does nothing when it is null.
     */
    Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private static ProgressNotification instance;

    public ProgressNotification(Context context) {

        this.context = context;
    }

    /**
     * Returns the one shared instance; a context passed after the first call is ignored.
     */
    public static ProgressNotification getInstance(Context context) {

        if (instance == null) {
            instance = new ProgressNotification(context);
        }
        return instance;
    }


    /**
     *  Initialize Notification Manager
     */
    public void initNotification() {
        try {

            if (context != null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String NOTIFICATION_CHANNEL_ID = "my_channel_01";

                // The low-importance channel is registered only on Android 8.0 and later; older
                // versions ignore the channel id given to the builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "SPEED_TEST", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                    builder = new NotificationCompat.Builder(this.context, NOTIFICATION_CHANNEL_ID);
                } else {
                    builder = new NotificationCompat.Builder(this.context, NOTIFICATION_CHANNEL_ID);
                }
            }
        } catch (Exception exception) {
            SdkLogger.logError("StartTest", "Exception in initNotification : " + exception.getMessage());
        }
    }

    /**
     *  Configure the builder as an ongoing notification
     */
    public void setOngoingNotification() {
        try {
            if (builder != null && context != null) {

                // The empty title is a placeholder until setTitle supplies one.
                builder.setSmallIcon(R.drawable.ic_sympulse_notification_icon).setContentTitle("");
                Intent notificationIntent = new Intent();
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addNextIntent(notificationIntent);
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(resultPendingIntent);
                builder.setAutoCancel(false);
                // An ongoing notification cannot be swiped away by the user, so clearNotification
                // is how it is removed.
                builder.setOngoing(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                } else {
                    builder.setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_MAX);
                }
            }
        } catch (Exception exception) {
            SdkLogger.logError("StartTest", "Exception in setStartedNotification : " + exception.getMessage());
        }
    }

    /**
     * Update current notification when test is going on
     *
     * @param currentProgress
     * @param maxProgress
     */
    public void updateProgress(int currentProgress, int maxProgress) {
        try {
            if (builder != null && notificationManager != null) {
                // For example, current 30 with max 100 shows a bar 30% full; with both at 0 the
                // bar is removed.
                builder.setProgress(maxProgress, currentProgress, false);

                // Shows or refreshes the progress bar.
                notificationManager.notify(1021, builder.build());
            }
        } catch (Exception exception) {
            SdkLogger.logError("StartTest", "Exception in updateProgressNotification : " + exception.getMessage());
        }
    }

    public void setTitle(String fileName) {
        try {
            if (builder != null && context != null) {
                builder.setContentTitle(fileName).setSmallIcon(R.drawable.ic_sympulse_notification_icon);
            }
        } catch (Exception exception) {
            SdkLogger.logError("StartTest", "Exception in setProgressNotification : " + exception.getMessage());
        }
    }

    /**
     *  Clear the progress notification
     */
    public void clearNotification() {
        try {
            if (notificationManager != null) {
                // Uses the same id 1021 as updateProgress, so it removes exactly the notification
                // that method posted.
                notificationManager.cancel(1021);
            }
        } catch (Exception exception) {
            SdkLogger.logError("StartTest", "Exception in clearNotification : " + exception.getMessage());
        }
    }
}
