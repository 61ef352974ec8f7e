package jp.co.valvilio.sdtd.user.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import jp.co.valvilio.sdtd.user.internal.Analytics;

/**
 * Intents and the Smart Lock client of the login screens.
 */
final class UiUtils {

    private UiUtils() {
    }

    static Intent getWebIntent(CharSequence url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
    }

    /**
     * Starts intent when there is one and an app takes it.
     */
    static void launchIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("UiUtils", "No activity for " + intent, e);
        }
    }

    /**
     * A Credentials API client managed by activity's lifecycle, or null when Google Play services
     * are not available on the device.
     */
    static GoogleApiClient newSmartLockClient(FragmentActivity activity, int clientId) {
        if (!Analytics.isSmartLockAvailable(activity)) {
            return null;
        }
        return new GoogleApiClient.Builder(activity)
                .addApi(Auth.CREDENTIALS_API)
                .enableAutoManage(activity, clientId, null)
                .build();
    }
}
