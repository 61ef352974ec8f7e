package jp.co.valvilio.sdtd.user.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.valvilio.sdtd.analytics.EventBroadcaster;
import jp.co.valvilio.sdtd.user.LoginManager;

/**
 * The login SDK's analytics events, sent to the analytics SDK through EventBroadcaster.
 */
public final class Analytics {

    private Analytics() {
    }

    /**
     * Comma-separated flags of the environment: "debug" for a debuggable app, "smart-lock" when
     * Google Play services (and so Smart Lock) are available.
     */
    public static String getEnvironmentFlags(Application application) {
        List<String> flags = new ArrayList<>();
        if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            flags.add("debug");
        }
        if (isSmartLockAvailable(application)) {
            flags.add("smart-lock");
        }
        return TextUtils.join(",", flags);
    }

    /**
     * The ways to get a credential this device offers besides the password: "smart-lock",
     * "fingerprint".
     */
    public static void trackCredentialStrategies(Activity activity) {
        List<String> strategies = new ArrayList<>();
        if (isSmartLockAvailable(activity)) {
            strategies.add("smart-lock");
        }
        if (LoginManager.getInstance().getFingerprintService().isFingerprintSupported()) {
            strategies.add("fingerprint");
        }
        send(activity, "_rem_user_credential_strategies", "strategies", TextUtils.join(",", strategies));
    }

    /** source: "device" (an account on the device) or "smart-lock". */
    public static void trackSsoCredentialSource(Context context, String source) {
        send(context, "_rem_user_sso_credential_found", "source", source);
    }

    public static void trackVerificationStarted(Context context) {
        send(context, "_rem_user_verification_start", null, null);
    }

    /** method: "password", "fingerprint", "canceled" or "failed". */
    public static void trackVerificationEnded(Context context, String method) {
        send(context, "_rem_user_verification_end", "method", method);
    }

    public static boolean isSmartLockAvailable(Context context) {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                    == ConnectionResult.SUCCESS;
        } catch (IllegalStateException e) {
            // Play services could not read the app's version meta-data: not available either.
            return false;
        }
    }

    private static void send(Context context, String event, String key, String value) {
        EventBroadcaster.sendEvent(context, event,
                key == null ? Collections.emptyMap() : Collections.singletonMap(key, value));
    }
}
