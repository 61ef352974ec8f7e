package jp.co.valvilio.sdtd.user.account;

/**
 * No account of the given user id is kept on the device.
 */
public class AccountNotFoundException extends Exception {

    public AccountNotFoundException(String userId) {
        super(userId);
    }
}
