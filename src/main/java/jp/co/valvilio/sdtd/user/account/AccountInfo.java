package jp.co.valvilio.sdtd.user.account;

import java.util.Map;

/**
 * An account kept on the device: its user id and the user data asked for (e.g. "_firstName").
 */
public class AccountInfo {

    private final String userId;
    private final Map<String, String> userData;

    public AccountInfo(String userId, Map<String, String> userData) {
        this.userId = userId;
        this.userData = userData;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserData(String key) {
        return userData.get(key);
    }
}
