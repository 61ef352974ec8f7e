package jp.co.valvilio.sdtd.user.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.valvilio.sdtd.user.AuthException;

/**
 * The accounts kept on the device, one per user that logged in by password: its password,
 * refresh token (for single sign-on) and user data such as the name.
 */
public class AccountService {

    private static final String ACCOUNTS = "jp.co.valvilio.sdtd.user.accounts";
    private static final String PASSWORD = "password";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String USER_DATA = "user_data";

    private final SharedPreferences accounts;

    public AccountService(Context context) {
        accounts = context.getSharedPreferences(ACCOUNTS, Context.MODE_PRIVATE);
    }

    /**
     * Every account on the device, each with those of the given user data keys it holds.
     */
    public List<AccountInfo> getAccounts(List<String> keys) throws JSONException {
        List<AccountInfo> result = new ArrayList<>();
        for (String userId : accounts.getAll().keySet()) {
            JSONObject userData = account(userId).getJSONObject(USER_DATA);
            Map<String, String> values = new HashMap<>();
            for (String key : keys) {
                if (!userData.isNull(key)) {
                    values.put(key, userData.getString(key));
                }
            }
            result.add(new AccountInfo(userId, values));
        }
        return result;
    }

    /**
     * Throws AuthException "invalid_username" when no account of userId is on the device.
     */
    public String getPassword(String userId) throws AuthException {
        if (!accounts.contains(userId)) {
            throw new AuthException("invalid_username");
        }
        return account(userId).optString(PASSWORD, null);
    }

    public String getRefreshToken(String userId) throws AccountNotFoundException {
        if (!accounts.contains(userId)) {
            throw new AccountNotFoundException(userId);
        }
        return account(userId).optString(REFRESH_TOKEN, null);
    }

    public void saveAccount(String userId, String password, String refreshToken,
                     Map<String, String> userData) throws JSONException {
        JSONObject account = new JSONObject()
                .put(PASSWORD, password)
                .put(REFRESH_TOKEN, refreshToken)
                .put(USER_DATA, new JSONObject(userData));
        accounts.edit().putString(userId, account.toString()).apply();
    }

    private JSONObject account(String userId) {
        try {
            return new JSONObject(accounts.getString(userId, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
