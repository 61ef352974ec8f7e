package jp.co.valvilio.broadband.sim.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.List;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.activity.RbPushActivity;
import jp.co.valvilio.broadband.sim.util.LogCat;

/**
 * 通知表示用モジュール
 */
public class NotificationUI {

    /**
     * Pusher 通知用チャネル
     */
    private static final String CHANNEL_PUSH_NOTIFICATION_ID = "channel_push_notification";

    /*
     *  Intent 用余剰パラメータ（Rakuten Push Notification 向け専用）
     */
    public static final String EXTRA_RAKUTEN_NOTIFICATION = "extra_rakuten_notification";

    private static final String TAG = NotificationUI.class.getSimpleName();

    /**
     * Show notification for Rakuten pusher.
     *
     * @param context           Activity
     * @param rakutenBundleData Data from Rakuten.
     */
    public static void showRakutenNotification(Context context, Bundle rakutenBundleData
            , int getCount) {
        // getCount is the notification id; posting with an id already shown replaces that
        // notification.
        LogCat.out(TAG, "showRakutenNotification");
        // PendingIntent の生成
        PendingIntent rakutenPendingIntent = getRakutenPendingIntent(context, rakutenBundleData, getCount);
        // 通知ビルダーの取得
        Notification.Builder builder = getNotificationBuilder(context, rakutenPendingIntent);

        // 通知に表示する文字列の設定
        builder.setContentTitle(context.getString(R.string.notification_title));
        // A null message gives a notification with a title and no text.
        builder.setContentText(rakutenBundleData.getString("message"));

        // 通知の生成
        Notification notification = builder.build();
        // Flags and defaults set on the built Notification add to the builder's settings, so it
        // ends with sound, lights and vibrate.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 通知設定サウンド・バイブの明示的な設定
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // 新しい通知の表示
        getNotificationManager(context).notify(getCount, notification);
    }

    /**
     * Starts RbPushActivity at once through PendingIntent.send(), with no tap; the data is nested
     * as a Bundle under "extra", not flattened.
     */
    public static void showRakutenForegroundNotification(Context context, Bundle rakutenBundleData
            , int getCount) {
        PendingIntent pending = getRakutenForegroundPendingIntent(context
                , rakutenBundleData, getCount);

        // A cancelled PendingIntent starts nothing and is ignored.
        try {
            pending.send();
        } catch (PendingIntent.CanceledException e) {
        }

    }


    /**
     * Returns {@link android.app.Notification.Builder} for this pusher notification.
     *
     * @param context     Context of the application.
     * @param intent      Intent to be fired, when clicked on this notification.
     * @return Notification builder.
     */
    private static Notification.Builder getNotificationBuilder(Context context, PendingIntent intent) {
        // isUserVisible is true, so on API 26 and later the channel is requested with
        // IMPORTANCE_HIGH.
        Notification.Builder builder = createNotificationBuilder(context, CHANNEL_PUSH_NOTIFICATION_ID, "Push Notification", true);
        // 通知のクリック時の動作設定
        builder.setContentIntent(intent)
                // 通知に表示されたアプリを起動後、通知領域から消す設定
                .setAutoCancel(true)
                // 通知のデフォルト設定
                // 指定できる項目は DEFAULT_VIBRATE, DEFAULT_SOUND等
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

        // 通知領域に表示するアイコン系の設定
        Notification.Builder builderOfStyle = builder
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.icon_mobilesim_push)
                .setColor(ContextCompat.getColor(context, R.color.actionbar));

        // On API 21 and later this color replaces the actionbar color set above.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            builderOfStyle.setColor(ContextCompat.getColor(
                    context, R.color.rakuten_crimson));
        }

        return builderOfStyle;
    }

    private static Notification.Builder createNotificationBuilder(Context context, String channelId, String channelName, boolean isUserVisible) {
        Notification.Builder builder;
        // Channels exist only from API 26; older builders take no channel id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context);
        } else {
            createNotificationChannel(context, channelId, channelName, isUserVisible);
            builder = new Notification.Builder(context, channelId);
        }
        return builder;
    }


    /**
     * Create a notification channel.
     *
     * @param channelId     ID of the notification channel.
     * @param channelName   通知チャネル名.
     * @param isUserVisible If true, the channel importance is set to high.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context, String channelId, String channelName, boolean isUserVisible) {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        if (isUserVisible) {
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        }
        NotificationManager notificationManager = getNotificationManager(context);
        // Called for every notification; creating a channel whose id already exists does not make
        // a second one.
        notificationManager.createNotificationChannel(notificationChannel);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * Return intent for pusher notification.
     *
     * @param context           Context of the application.
     * @param rakutenBundleData Data for Rakuten Push.
     */
    private static PendingIntent getRakutenPendingIntent(Context context, Bundle rakutenBundleData, int getCount) {
        Intent openIntent = new Intent(context, RbPushActivity.class);
        // Marks the launch as a tapped notification; message and url are copied as top-level
        // extras.
        openIntent.putExtra(EXTRA_RAKUTEN_NOTIFICATION, true);
        openIntent.putExtras(rakutenBundleData);
        // Android 12 and later require PendingIntents to state mutability.
        int flags = PendingIntent.FLAG_IMMUTABLE;
        // Extras do not count when the system matches PendingIntents: getCount as the request code
        // keeps each notification's own url.
        return PendingIntent.getActivity(context, getCount, openIntent, flags);
    }

    /**
     * Return intent for pusher notification.
     *
     * @param context           Context of the application.
     * @param rakutenBundleData Data for Rakuten Push.
     */
    private static PendingIntent getRakutenForegroundPendingIntent(Context context, Bundle rakutenBundleData, int getCount) {
        Intent openIntent = new Intent(context, RbPushActivity.class);

        openIntent.putExtra("extra", rakutenBundleData);
        // Its own action keeps it apart from the notification's PendingIntent of the same getCount
        // (extras do not count in the match), so send() hands on this "extra" bundle.
        openIntent.setAction("foreground");

        int flags = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pending = PendingIntent.getActivity(context
                , getCount, openIntent, flags);

        return pending;
    }

    public static class BadgeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }


    /**
     * Returns without broadcasting when no launcher activity belongs to this package.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Returns the first launcher activity whose package matches, compared ignoring case, or null
     * if none.
     */
    public static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }
}
