/*
 * Receives push messages and token changes. onMessage ignores a message whose data is empty, or
 * any message while the stored push status is false. Otherwise it scans the running processes to
 * decide foreground or background and writes the answer into the shared static
 * RbApplication.pushforeback. It then hands a filtered Bundle to NotificationUI, using a persisted
 * counter as the notification id, and in the foreground also opens the push screen directly.
 * onNewToken forwards each new token to FirebaseRegistrationIntentService, which sets the push
 * status this class checks.
 */
package jp.co.valvilio.broadband.sim.fcm;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.valvilio.tech.mobile.push.PnpMessagingService;

import java.util.List;
import java.util.Map;

import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;

public class MyFirebaseMessagingService extends PnpMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from GCM.
     */
    @Override
    public void onMessage(RemoteMessage remoteMessage) {
        LogCat.out(TAG, "From: " + remoteMessage.getFrom());
        Map<String, String> data = remoteMessage.getData();

        if (data.isEmpty()) {
            return;
        }
        LogCat.out(TAG, "Message data payload: " + data);
        boolean nowPushStatus = SharedPreferencesUtils.getNowPushStatus(this);

        LogCat.out(TAG, "Rakuten Push data");
        if (!nowPushStatus) return;


        // Reset to background for every message, because the static field keeps the previous
        // message's value and the loop below can only ever switch it to foreground.
        RbApplication.pushforeback = "background";

        String backgroundCount = SharedPreferencesUtils.getPushGetCount(getApplicationContext());
        int getCount;
        // No stored count means no message has been shown yet, so ids start at 0; the count is
        // kept as a string, e.g. a stored "4" gives id 4 and "5" is saved afterwards.
        if (backgroundCount == null) {
            getCount = 0;
        } else {
            getCount = Integer.parseInt(backgroundCount);
        }

        // アプリ状態判定
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcessInfo) {
            // Only this app's own process counts; a match with any importance other than
            // IMPORTANCE_FOREGROUND leaves the background value in place.
            if (process.processName.equals(getPackageName())) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    RbApplication.pushforeback = "foreground";
                }
            }
        }


        Bundle rakutenBundleData = getRakutenBundleData(data);

        // The system notification is posted in both states; in the foreground the push screen is
        // also launched at once with the same data and the same count.
        showRakutenNotification(rakutenBundleData, getCount);
        if (RbApplication.pushforeback.equals("foreground")) {
            showRakutenForegroundNotification(rakutenBundleData, getCount);
        }
        // 次回 notification id 設定の準備
        getCount++;
        // Saved after both calls so the next message gets a new notification id and PendingIntent
        // request code instead of replacing this one.
        SharedPreferencesUtils.savePushGetCount(getApplicationContext(), String.valueOf(getCount));

    }

    /**
     * Show notification for Rakuten pusher.
     *
     * @param rakutenBundleData Data from Rakuten.
     */
    private void showRakutenNotification(Bundle rakutenBundleData, int getCount) {
        NotificationUI.showRakutenNotification(this, rakutenBundleData, getCount);
    }

    /**
     * Show notification for Rakuten pusher.
     *
     * @param rakutenBundleData Data from Rakuten.
     */
    private void showRakutenForegroundNotification(Bundle rakutenBundleData, int getCount) {
        NotificationUI.showRakutenForegroundNotification(this, rakutenBundleData, getCount);
    }

    /**
     * Collect data for Rakuten Push pusher.
     *
     * @param data Raw data sent from GCM.
     */
    private Bundle getRakutenBundleData(Map<String, String> data) {
        String pusher_message = data.get("message");
        String pusher_url = data.get("url");
        Bundle rakutenBundleData = new Bundle();
        rakutenBundleData.putString("message", pusher_message);
        if (pusher_url != null && !pusher_url.equals("")) {
            if (pusher_url.startsWith("http://") || pusher_url.startsWith("https://")) {
                rakutenBundleData.putString("url", pusher_url);
            }
        }

        return rakutenBundleData;
    }

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogCat.out(TAG, "onNewToken: " + token);
        // IIDIntentServiceを起動し、トークンの更新
        Intent newTokenIntent = new Intent(this, FirebaseRegistrationIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseRegistrationIntentService.KEY_NEW_TOKEN, token);
        newTokenIntent.putExtras(bundle);
        startService(newTokenIntent);

    }


}
