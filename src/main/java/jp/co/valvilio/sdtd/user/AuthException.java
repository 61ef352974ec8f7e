package jp.co.valvilio.sdtd.user;

/**
 * The sign-in service refused a request; the message is its error code (for example
 * "invalid_username").
 */
public class AuthException extends Exception {

    public AuthException(String errorCode) {
        super(errorCode);
    }
}
