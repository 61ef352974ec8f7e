package jp.co.valvilio.sdtd.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.valvilio.api.rae.engine.EngineException;
import jp.co.valvilio.api.rae.engine.model.TokenParam;
import jp.co.valvilio.sdtd.user.account.AccountService;
import jp.co.valvilio.sdtd.user.auth.AuthResponse;

/**
 * Logs the user in and out at the sign-in service and keeps the session (user id and tokens) in
 * the token cache. Its calls block: run them off the main thread (LoginHelper does).
 */
public class LoginService {

    /** Settings of the login SDK; KEY_AUTH_URL is the sign-in service's base URL. */
    public static final String SETTINGS = "jp.co.valvilio.sdtd.user.settings";
    public static final String KEY_AUTH_URL = "auth_url";
    private static final String DEFAULT_AUTH_URL = "https://login.example/";

    public static final String TOKEN_CACHE = "jp.co.valvilio.sdtd.user.token";
    private static final String USER_ID = "user_id";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";

    private static final String APP_LOGOUT = "jp.co.valvilio.sdtd.user.APP_LOGOUT";

    private final Context context;
    private final AccountService accountService;
    private final SharedPreferences tokenCache;
    private final Network network = new BasicNetwork(new HurlStack());

    LoginService(Context context, AccountService accountService) {
        this.context = context;
        this.accountService = accountService;
        this.tokenCache = context.getSharedPreferences(TOKEN_CACHE, Context.MODE_PRIVATE);
    }

    /**
     * Logs in by password; the account (password, refresh token, name) is then kept on the device.
     */
    public void login(String userId, String password) throws Exception {
        JSONObject token = requestToken(TokenParam.passwordToken(userId, password).build());
        JSONObject name = call("memberinformation/name", Collections.emptyMap(),
                token.getString(ACCESS_TOKEN));
        Map<String, String> userData = new HashMap<>();
        userData.put("_firstName", name.optString("firstName", null));
        userData.put("_lastName", name.optString("lastName", null));
        accountService.saveAccount(userId, password, token.getString(REFRESH_TOKEN), userData);
        startSession(userId, token);
    }

    /**
     * Logs in with the account of userId kept on the device, by its refresh token.
     */
    public void ssoLogin(String userId) throws Exception {
        String refreshToken = accountService.getRefreshToken(userId);
        JSONObject token = requestToken(TokenParam.refreshToken(refreshToken).build());
        token.put(REFRESH_TOKEN, token.optString(REFRESH_TOKEN, refreshToken));
        startSession(userId, token);
    }

    /**
     * An access token of the signed-in user for the scope authType.
     */
    @SuppressWarnings("unchecked")
    public <T> AuthResponse<T> authRequest(String authType) throws Exception {
        String refreshToken = tokenCache.getString(REFRESH_TOKEN, null);
        if (refreshToken == null) {
            throw new NotLoggedInException();
        }
        JSONObject token = requestToken(TokenParam.refreshToken(refreshToken)
                .scopes(Collections.singleton(authType)).build());
        return new AuthResponse<>((T) token.getString(ACCESS_TOKEN));
    }

    /**
     * Revokes the session's token, forgets the session (the account stays on the device) and
     * tells the app's screens by the APP_LOGOUT broadcast.
     */
    public void logout() throws Exception {
        String accessToken = tokenCache.getString(ACCESS_TOKEN, null);
        if (accessToken == null) {
            throw new NotLoggedInException();
        }
        call("engine/token/revoke", Collections.singletonMap("token", accessToken), null);
        tokenCache.edit().clear().commit();
        Uri data = new Uri.Builder().scheme("package").authority(context.getPackageName()).build();
        context.sendBroadcast(new Intent(APP_LOGOUT, data));
    }

    public boolean isLoggedIn() {
        return tokenCache.contains(ACCESS_TOKEN);
    }

    public String getUserId() {
        return tokenCache.getString(USER_ID, null);
    }

    private void startSession(String userId, JSONObject token) throws Exception {
        tokenCache.edit()
                .putString(USER_ID, userId)
                .putString(ACCESS_TOKEN, token.getString(ACCESS_TOKEN))
                .putString(REFRESH_TOKEN, token.optString(REFRESH_TOKEN,
                        tokenCache.getString(REFRESH_TOKEN, null)))
                .commit();
    }

    private JSONObject requestToken(TokenParam param) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("grant_type", param.getGrantType().name().toLowerCase(Locale.ROOT));
        putIfSet(form, "username", param.getUsername());
        putIfSet(form, "password", param.getPassword());
        putIfSet(form, "refresh_token", param.getRefreshToken());
        if (param.getScopes() != null) {
            form.put("scope", TextUtils.join(" ", param.getScopes()));
        }
        return call("engine/token", form, null);
    }

    private static void putIfSet(Map<String, String> form, String key, String value) {
        if (value != null) {
            form.put(key, value);
        }
    }

    /**
     * POSTs the form (GET when empty) and answers the JSON reply. A refusal carries the service's
     * error code: 401 as AuthFailureError caused by an EngineException, another 4xx as
     * AuthException; no connection, time-outs and 5xx stay Volley's errors.
     */
    private JSONObject call(String path, final Map<String, String> form, final String accessToken)
            throws Exception {
        String baseUrl = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(KEY_AUTH_URL, DEFAULT_AUTH_URL);
        int method = form.isEmpty() ? Request.Method.GET : Request.Method.POST;
        StringRequest request = new StringRequest(method, baseUrl + path, null, null) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            public Map<String, String> getHeaders() {
                return accessToken == null ? Collections.emptyMap()
                        : Collections.singletonMap("Authorization", "Bearer " + accessToken);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        try {
            return new JSONObject(new String(network.performRequest(request).data, StandardCharsets.UTF_8));
        } catch (VolleyError e) {
            if (e.networkResponse != null && (e instanceof AuthFailureError || e instanceof ClientError)) {
                JSONObject reply = new JSONObject(new String(e.networkResponse.data, StandardCharsets.UTF_8));
                String errorCode = reply.optString("error");
                if (e instanceof ClientError) {
                    throw new AuthException(errorCode);
                }
                e.initCause(new EngineException(errorCode, reply.optString("error_description")));
            }
            throw e;
        }
    }
}
