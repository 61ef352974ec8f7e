package jp.co.valvilio.broadband.sim.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * アプリ設定. パーミッション説明ダイアログの表示済みフラグとログイン中のトークンを保持する.
 */
public final class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();

    private static final String SHARED_FILE_NAME = "AppConfig";
    private static final String SHARED_KEY_FIRST_CN_PERMISSION = "FirstCnPermissionFlg";
    private static final String SHARED_KEY_FIRST_PN_PERMISSION = "FirstPnPermissionFlg";

    /** ログイン中のアクセストークン */
    private String token;

    private AppConfig() {
    }

    public boolean getFirstCnPermissionFlg(Context context) {
        return getSharedPreferences(context).getBoolean(SHARED_KEY_FIRST_CN_PERMISSION, false);
    }

    public boolean getFirstPnPermissionFlg(Context context) {
        return getSharedPreferences(context).getBoolean(SHARED_KEY_FIRST_PN_PERMISSION, false);
    }

    public void setFirstCnPermissionFlg(Context context) {
        getSharedPreferences(context).edit().putBoolean(SHARED_KEY_FIRST_CN_PERMISSION, true).apply();
    }

    public void setFirstPnPermissionFlg(Context context) {
        getSharedPreferences(context).edit().putBoolean(SHARED_KEY_FIRST_PN_PERMISSION, true).apply();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
    }
}
