/*
 * Registers this device for push delivery on a worker thread started by an Intent. onHandleIntent
 * picks a token and passes it to registerPusher: either the one handed over in the KEY_NEW_TOKEN
 * extra, as MyFirebaseMessagingService.onNewToken sends it, or, when that extra is absent or
 * empty, one fetched asynchronously from FirebaseInstanceId. registerPusher calls
 * PushManager.register, whose success callback stores a push status of true through
 * SharedPreferencesUtils. MyFirebaseMessagingService reads that flag and drops every message while
 * it is false.
 */
package jp.co.valvilio.broadband.sim.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valvilio.tech.mobile.push.PushManager;

import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.NetworkUtils;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;

public class FirebaseRegistrationIntentService extends IntentService {
    public final static String KEY_NEW_TOKEN = "key_new_token";
    public final static String TAG = FirebaseRegistrationIntentService.class.getSimpleName();


    public FirebaseRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogCat.out(TAG, "onHandleIntent: registering the token to pusher");

        // With no network the intent is dropped and nothing is queued or retried, so the stored
        // push status stays as it was until another intent arrives.
        if (!NetworkUtils.isConnected(getApplicationContext())) return;

        String refreshedToken = null;
        if (intent != null &&
                intent.getStringExtra(KEY_NEW_TOKEN) != null &&
                !intent.getStringExtra(KEY_NEW_TOKEN).isEmpty()) {
            refreshedToken = intent.getStringExtra(KEY_NEW_TOKEN);
        }

        if (refreshedToken != null && !refreshedToken.isEmpty()) {
            LogCat.out(TAG, "デバイストークンリフレッシュ " +
                    refreshedToken);
            registerPusher(refreshedToken);
        } else {
            // This lookup completes after onHandleIntent has returned, and only the success case
            // is handled, so a failed lookup leaves the push status unchanged.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(instanceIdResult -> {
                        String newToken = instanceIdResult.getToken();
                        LogCat.out(TAG, "デバイストークン初回 " +
                                newToken);
                        registerPusher(newToken);
                    });

        }
    }

    private void registerPusher(String refreshedToken) {
        String pusherAppId = getPackageName();
        LogCat.out(TAG, "registerPusher 開始");
        LogCat.out(TAG, "registerPusher appID " + pusherAppId);
        LogCat.out(TAG, "registerPusher token " + refreshedToken);
        // Registers the device with the PNP server; once it is registered, pushes are shown.
        PushManager.instance().register(null,
                pushId -> SharedPreferencesUtils.saveNowPushStatus(getApplicationContext(), true), null);
    }

}
