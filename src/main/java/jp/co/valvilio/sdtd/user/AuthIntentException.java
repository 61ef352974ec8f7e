package jp.co.valvilio.sdtd.user;

import android.content.Intent;

/**
 * An error the user can resolve on the screen its intent opens.
 */
public class AuthIntentException extends Exception {

    private final Intent intent;

    public AuthIntentException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
