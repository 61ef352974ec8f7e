package jp.co.valvilio.sdtd.user.fingerprint;

/**
 * A fingerprint verification error; its message is the system's text and is shown as it is.
 */
public class FingerprintException extends Exception {

    public FingerprintException(CharSequence message) {
        super(String.valueOf(message));
    }
}
