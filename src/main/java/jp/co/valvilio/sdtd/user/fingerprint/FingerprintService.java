package jp.co.valvilio.sdtd.user.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

import jp.co.valvilio.sdtd.user.ui.VerificationActivity;

/**
 * Verifies the signed-in user by the device's fingerprint sensor.
 */
@SuppressWarnings("deprecation")
public class FingerprintService {

    private final Context context;
    private CancellationSignal cancellationSignal;

    public FingerprintService(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * True when the device has a sensor and at least one enrolled fingerprint.
     */
    public boolean isFingerprintSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * Starts listening for a finger; a second start cancels the first. A failed match lets the
     * user try again; a lockout sends the user to the password. Starts nothing unless the extras
     * set FINGERPRINT_ENABLED.
     */
    public void startAuthentication(Activity activity, String userId, Bundle extras,
                                    final FingerprintVerificationCallback callback) {
        if (extras == null || !extras.getBoolean(VerificationActivity.IntentExtras.FINGERPRINT_ENABLED)) {
            return;
        }
        stopAuthentication();
        cancellationSignal = new CancellationSignal();
        callback.onLoading();
        activity.getSystemService(FingerprintManager.class).authenticate(null, cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        callback.onFingerprintVerificationSuccess();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                            callback.onFingerprintVerificationCancelled();
                        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            callback.onUsePasswordVerification();
                        } else {
                            callback.onFingerprintVerificationError(new FingerprintException(errString));
                        }
                    }
                }, null);
    }

    public void stopAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
