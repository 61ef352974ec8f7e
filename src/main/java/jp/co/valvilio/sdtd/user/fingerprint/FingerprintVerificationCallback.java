package jp.co.valvilio.sdtd.user.fingerprint;

/**
 * Outcome of a fingerprint verification started with FingerprintService.startAuthentication.
 */
public interface FingerprintVerificationCallback {

    void onLoading();

    void onFingerprintVerificationSuccess();

    void onFingerprintVerificationCancelled();

    void onFingerprintVerificationError(Exception exception);

    void onUsePasswordVerification();
}
