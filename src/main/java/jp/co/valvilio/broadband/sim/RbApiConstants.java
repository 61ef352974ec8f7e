package jp.co.valvilio.broadband.sim;

import android.content.Context;

import jp.co.valvilio.broadband.sim.application.RbApplication;

/**
 * アプリAPIのURL定義.
 * API_URLの各URLはVersion APIの応答で書き換えられる（VersionRequest.convertVersionTypeToApiUrl）.
 */
public class RbApiConstants {

    /** APIサーバ設定を保存するSharedPreferences名 */
    public static final String SETTING_FILE_NAME = "RbApiSetting";
    /** APIサーバのベースURLのキー */
    public static final String SETTING_KEY_BASE_URL = "base_url";
    /** ベースURLの既定値 */
    private static final String DEFAULT_BASE_URL = "https://api.broadband-sim.example/";

    private RbApiConstants() {
    }

    /**
     * Version APIのURL. ベースURLは設定で差し替えられる.
     *
     * @return Version APIのURL
     */
    public static String VERSION_URL() {
        return RbApplication.get().getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE)
                .getString(SETTING_KEY_BASE_URL, DEFAULT_BASE_URL) + "version";
    }

    /**
     * Version APIの応答で設定されるURL群.
     */
    public static class API_URL {
        public static String CHARGE_BUCKET_URL;
        public static String L2_PLAN_708_URL;
        public static String FAQ_URL;
        public static String INDEX_URL;
        public static String TOP_INFORMATION;
        public static String AUTH_URL;
        public static String REFRESH_URL;
        public static String LOGOUT_URL;
        public static String ASK_URL;
        public static String L2_GET_USER_INFO_URL;
        public static String IIJ_GET_USER_INFO_URL;
        public static String IIJ_GET_RECHARGE_HISTORY_URL;
        public static String L2_BUCKET_USE_ON_URL;
        public static String L2_BUCKET_USE_OFF_URL;
        public static String IIJ_BUCKET_USE_ON_URL;
        public static String IIJ_BUCKET_USE_OFF_URL;
        public static String IIJ_GET_BUCKET_USE_STATUS_URL;
        public static String ID_TOKEN_URL;
        public static String TELNO_LIST_URL;
        public static String TELNO_AUTH_URL;
        public static String POINT_USAGE;
        public static String APP_LIST;
        public static String USER_POLICY;
        public static String BUG_NOTIFICATION_URL;
        public static String ANDROID_ID_PASSWORD_URL;
        public static String TOP_BANNER_URL;
        public static String TOP_HEAD_BANNER_URL;
        public static String SIMPLEGET_POINT_URL;
        public static String PAYMENT_HISTORY_URL;
        public static String L2_SIM_INFO_URL;
        public static String MS_TOP_URL;
        public static String PRIVACY_POLICY_MOBILE_URL;
        public static String USER_POLICY_MOBILE_URL;
    }
}
