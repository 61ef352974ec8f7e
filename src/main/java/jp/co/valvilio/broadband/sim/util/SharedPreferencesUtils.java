/*
 * Wraps Android SharedPreferences in static getter and saver pairs for login, push registration,
 * tokens, Wi-Fi settings, update dialog choices, the start guide, and the timing of charge and
 * point usage actions. Most values live in the default preferences. Push registration flags use
 * the "registration_state" file, and per-version dialog choices use the "Version" file, whose keys
 * are version strings. Each saver uses apply(), which updates the in-memory values at once and
 * writes to disk in the background, so a getter called right after sees the new value.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {

	/**
	 * Key strings are the names stored on disk, so renaming one orphans values saved under the old
	 * name.
	 */
	private static final String KEY_LOGIN_ID = "key_login_id";
	private static final String KEY_LOGIN_PASSWORD = "key_login_password";
	private static final String KEY_RAE_LOGIN_FLAG = "pushdisplayflg";
	private static final String KEY_IS_FIRST_LOGIN = "isFirstLogin";
	/**
	 * Several keys end with a space; that space is part of the stored name and must be kept.
	 */
	private static final String KEY_NETVELOCITY_AGREE = "NetVelocityAgreed ";
	private static final String KEY_WIFI_LAST_UPDATE = "LastUpdate";
	private static final String KEY_WIFI_LAST_UPDATE_VERSION = "LastUpdateVersion";
	private static final String KEY_AUTO_WIFI = "AutoWiFi";
	private static final String KEY_SAVE_WIFI_ACCOUNT = "SaveAccount";
	private static final String KEY_SAVE_WIFI_PASS = "SavePass";
	/** Wi-Fiスポットデータ（更新日時JSON・area.db）の配信元URLの設定キー */
	public static final String KEY_WIFI_DATA_URL = "WifiDataUrl";
	private static final String KEY_SHOW_START_GUIDE = "FirstDisplayStartGuide ";
	private static final String KEY_PUSH_GET_COUNT = "pushgetcount";
	private static final String KEY_SAVE_TOKEN = "SaveToken";
	private static final String KEY_PREVIOUS_SAVED_TOKEN = "PreviousSavedToken";
	private static final String KEY_LAST_CHARGE_DATETIME = "LastChargeDatetime ";
	private static final String KEY_LAST_CHANGE_POINT_USAGE_DATETIME = "LastChangePointUsageDateTime ";
	private static final String KEY_POINT_USAGE_ALREADY_CLICKED = "PointUsageAlreadyClicked ";
	private static final String KEY_IS_PUSH_REGISTERED = "isPushRegistered";
	private static final String KEY_PREVIOUS_PUSH_REGISTERED = "PreviousPushRegistered";


	/**
	 * Separate preference files keep these values apart from the default preferences.
	 */
	private static final String FILE_NAME_PUSH_REGISTRATION = "registration_state";
	private static final String FILE_NAME_VERSION = "Version";
	/**
	 * ログインID保存
	 * @param context
	 * @param loginId
	 */
	public static void saveLoginId(Context context, String loginId) {
		getSharedPreferences(context).edit().putString(KEY_LOGIN_ID, loginId).apply();
	}

	/**
	 * ログインID取得
	 * @param context
	 * @return
	 */
	public static String getLoginId(Context context) {
		// Returns an empty string, not null, when no ID is saved.
		return getSharedPreferences(context).getString(KEY_LOGIN_ID, "");
	}

	/**
	 * ログインパスワード保存
	 * @param context
	 * @param loginPassword
	 */
	public static void saveLoginPassword(Context context, String loginPassword) {
		getSharedPreferences(context).edit().putString(KEY_LOGIN_PASSWORD, loginPassword).apply();
	}

	/**
	 * ログインパスワード取得
	 * @param context
	 * @return
	 */
	public static String getLoginPassword(Context context) {
		return getSharedPreferences(context).getString(KEY_LOGIN_PASSWORD, "");
	}

	/**
	 * プッシュ登録状態取得
	 * @param context
	 * @return
	 */
	public static boolean getNowPushStatus(Context context) {
		// Both push flags read as false when unset.
		return getPushSharedPreferences(context).getBoolean(KEY_IS_PUSH_REGISTERED, false);
	}

	/**
	 * プッシュ登録状態保存
	 * @param context
	 */
	public static void saveNowPushStatus(Context context, boolean pushStatus) {
		getPushSharedPreferences(context).edit().putBoolean(KEY_IS_PUSH_REGISTERED, pushStatus).apply();
	}

	/**
	 * プッシュ登録状態取得
	 * @param context
	 * @return
	 */
	public static boolean getPreviousPushStatus(Context context) {
		return getPushSharedPreferences(context).getBoolean(KEY_PREVIOUS_PUSH_REGISTERED, false);
	}

	/**
	 * プッシュ登録状態保存
	 * @param context
	 */
	public static void savePreviousPushStatus(Context context, boolean pushStatus) {
		getPushSharedPreferences(context).edit().putBoolean(KEY_PREVIOUS_PUSH_REGISTERED, pushStatus).apply();
	}

	private static SharedPreferences getPushSharedPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(FILE_NAME_PUSH_REGISTRATION, Context.MODE_PRIVATE);
	}

	/**
	 * トークン取得
	 * @param context
	 * @return
	 */
	public static String getSavedToken(Context context) {
		// Returns null when no token has been saved; unlike the login getters there is no
		// empty-string default.
		return getSharedPreferences(context).getString(KEY_SAVE_TOKEN, null);
	}

	/**
	 * トークン保存
	 * @param context
	 * @param token
	 */
	public static void saveToken(Context context, String token) {
		getSharedPreferences(context).edit().putString(KEY_SAVE_TOKEN, token).apply();
	}

	/**
	 * 前回保持していたトークン取得
	 * @param context
	 * @return
	 */
	public static String getPreviousSavedToken(Context context) {
		return getSharedPreferences(context).getString(KEY_PREVIOUS_SAVED_TOKEN, null);
	}

	/**
	 * 前回保持していたトークン保存
	 * @param context
	 * @param token
	 */
	public static void savePreviousSavedToken(Context context, String token) {
		getSharedPreferences(context).edit().putString(KEY_PREVIOUS_SAVED_TOKEN, token).apply();
	}

	/**
	 * RAEログイン状態取得
	 * @param context
	 * @return
	 */
	public static boolean isRAELogin(Context context) {
		String RAELoginFlag = getSharedPreferences(context).getString(KEY_RAE_LOGIN_FLAG, null);
		// Stored as a string flag, "0" for RAE login and "1" for the other type; a missing value
		// also reads as false.
		return RAELoginFlag != null && RAELoginFlag.equals("0");
	}

	/**
	 * RAEログイン保存
	 * @param context
	 */
	public static void saveLoginType(Context context, boolean isRaeLogin) {
		getSharedPreferences(context).edit().putString(KEY_RAE_LOGIN_FLAG, isRaeLogin?"0":"1").
				apply();
	}

	/**
	 * 初回 ログイン状態 取得
	 * @param context
	 * @return
	 */
	public static boolean isFirstLogin(Context context) {
		// Defaults to true, so a fresh install counts as first login until saveLogin stores false;
		// saveLogout sets it back to true.
		return getSharedPreferences(context).getBoolean(KEY_IS_FIRST_LOGIN, true);
	}

	/**
	 * ログイン
	 * @param context
	 */
	public static void saveLogin(Context context) {
		getSharedPreferences(context).edit().putBoolean(KEY_IS_FIRST_LOGIN, false).apply();
	}

	/**
	 * ログアウト
	 * @param context
	 */
	public static void saveLogout(Context context) {
		getSharedPreferences(context).edit().putBoolean(KEY_IS_FIRST_LOGIN, true).apply();
	}

	/**
	 * Wifi最終更新日
	 * @param context
	 */
	public static String getWifiLastUpdate(Context context) {
		return getSharedPreferences(context).getString(KEY_WIFI_LAST_UPDATE, null);
	}

	public static void saveWifiLastUpdate(Context context, String lastupdate) {
		getSharedPreferences(context).edit().putString(KEY_WIFI_LAST_UPDATE, lastupdate).apply();
	}

	/**
	 * Wi-Fiスポットデータの配信元URL（末尾"/"）
	 * @param context
	 */
	public static String getWifiDataUrl(Context context) {
		// Falls back to a built-in base URL whenever the key is unset.
		return getSharedPreferences(context).getString(KEY_WIFI_DATA_URL, "https://www.wifi-provider.example/isp/common/wifi/");
	}

	/**
	 * Wifi最終更新バージョン
	 * @param context
	 */
	public static int getWifiLastUpdateVersion(Context context) {
		// Returns 0 when nothing has been saved.
		return getSharedPreferences(context).getInt(KEY_WIFI_LAST_UPDATE_VERSION, 0);
	}

	public static void saveWifiLastUpdateVersion(Context context, int version) {
		getSharedPreferences(context).edit().putInt(KEY_WIFI_LAST_UPDATE_VERSION, version).apply();
	}

	/**
	 * 自動接続状態 取得
	 * @param context
	 * @return
	 */
	public static boolean isAutoWifiOn(Context context) {
		String AutoWifiStatus= getSharedPreferences(context).getString(KEY_AUTO_WIFI, null);
		// Stored as the strings "ON" or "OFF"; only "ON" counts, and a missing value reads as off.
		return AutoWifiStatus != null && AutoWifiStatus.equals("ON");
	}

	/**
	 * Wifi自動接続ステータス保存
	 * @param context
	 */
	public static void saveAutoWifiStatus(Context context, boolean isAutoWifiStatusON) {
		getSharedPreferences(context).edit().putString(KEY_AUTO_WIFI, isAutoWifiStatusON?"ON":"OFF").apply();
	}

	/**
	 * アカウント取得
	 * @param context
	 * @return
	 */
	public static String getWifiAccount(Context context) {
		// The Wi-Fi account and password getters return null when unset.
		return getSharedPreferences(context).getString(KEY_SAVE_WIFI_ACCOUNT, null);
	}

	/**
	 * アカウント保存
	 * @param context
	 * @param account
	 */
	public static void saveWifiAccount(Context context, String account) {
		getSharedPreferences(context).edit().putString(KEY_SAVE_WIFI_ACCOUNT,account).apply();
	}

	/**
	 * パスワード取得
	 * @param context
	 * @return
	 */
	public static String getWifiPass(Context context) {
		return getSharedPreferences(context).getString(KEY_SAVE_WIFI_PASS, null);
	}

	/**
	 * パスワード保存
	 * @param context
	 * @param pass
	 */
	public static void saveWifiPass(Context context, String pass) {
		getSharedPreferences(context).edit().putString(KEY_SAVE_WIFI_PASS, pass).apply();
	}

	/**
	 * バージョンステータス取得
	 * @param context
	 * @return
	 */
	public static boolean getVersionStatus(Context context, String latestVersion) {
		// The key is the version string itself, for example "7.1.0"; an unseen version defaults to
		// true, meaning the update dialog may show.
		return getVersionSharedPreferences(context).getBoolean(latestVersion, true);
	}

	/**
	 * バージョンステータス保存
	 * @param context
	 * @param latestVersion
	 * @param show
	 */
	public static void saveVersionStatus(Context context, String latestVersion,boolean show){
		getVersionSharedPreferences(context).edit().putBoolean(latestVersion,show).apply();
	}

	private static SharedPreferences getVersionSharedPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME_VERSION, Context.MODE_PRIVATE);
	}

	/**
	 * スタートガイド表示フラグ
	 * @param context
	 * @return
	 */
	public static boolean shouldShowStartGuide(Context context) {
		// The stored key is "FirstDisplayStartGuide 129" (base key, its trailing space, then 129);
		// the saver must build the same key, and a different suffix would start with no saved
		// value, so the guide would show again.
		return getSharedPreferences(context).getBoolean(KEY_SHOW_START_GUIDE + String.valueOf(129), true);
	}

	/**
	 * スタートガイド表示フラグ保存
	 * @param context
	 */
	public static void saveShownStartGuide(Context context) {
		getSharedPreferences(context).edit().putBoolean(KEY_SHOW_START_GUIDE+ String.valueOf(129), false).apply();
	}

	/**
	 * プッシュ取得回数取得
	 * @param context
	 * @return
	 */
	public static String getPushGetCount(Context context) {
		// The count is kept as a string and is null when unset.
		return getSharedPreferences(context).getString(KEY_PUSH_GET_COUNT, null);
	}


	/**
	 * プッシュ取得回数保存
	 * @param context
	 * @param getCount
	 */
	public static void savePushGetCount(Context context, String getCount) {
		getSharedPreferences(context).edit().putString(KEY_PUSH_GET_COUNT,getCount).apply();
	}

	/**
	 * 節約コースチャージすると指定時間たっているか？<br>
	 * <br>
	 * 最終データチャージ日時から5分たっていたらtrue、それ以外false
	 * @param context
	 * @return
	 */
	public static boolean requireCharge(Context context) {
		long lastChargeDatetime = getSharedPreferences(context).getLong(KEY_LAST_CHARGE_DATETIME, 0);
		// 5 × 60 × 1000 = 300000 ms.
		long chargeIntervalTime = 5 * 60 * 1000; //5分

		long secondElapsedSinceLastCharge = System.currentTimeMillis() - lastChargeDatetime;
		// Strictly greater than the interval: with the last charge saved at t, a call at t +
		// 300000 ms returns false and one at t + 300001 ms returns true; an unset or reset value
		// of 0 makes the elapsed time the whole current epoch time, so it returns true.
		return chargeIntervalTime < secondElapsedSinceLastCharge;
	}

	/**
	 * データチャージ日時保存
	 * @param context
	 */
	public static void saveDataChargeDateTime(Context context) {
		getSharedPreferences(context).edit().putLong(KEY_LAST_CHARGE_DATETIME,System.currentTimeMillis()).apply();
	}

	/**
	 * データチャージ日時リセット
	 * @param context
	 */
	public static void resetDataChargeDateTime(Context context) {
		// Resetting to 0 lets the next requireCharge call return true at once.
		getSharedPreferences(context).edit().putLong(KEY_LAST_CHARGE_DATETIME,0).apply();
	}

	/**
	 * 速メンポイント利用切り替えすると指定時間たっているか？<br>
	 * <br>
	 * 最終ポイント利用切り替え日時から5分たっていたらtrue、それ以外false
	 * @param context
	 * @return
	 */
	public static boolean requireChangePointUsage(Context context) {
		long lastChangePointUsageDateTime = getSharedPreferences(context).getLong(KEY_LAST_CHANGE_POINT_USAGE_DATETIME, 0);
		long changePointUsageTime = 5 * 60 * 1000; //5分

		long secondElapsedSinceLastCharge = System.currentTimeMillis() - lastChangePointUsageDateTime;
		// Same strict five-minute rule as requireCharge but on its own timestamp, so the two
		// intervals run independently.
		return changePointUsageTime < secondElapsedSinceLastCharge;
	}

	/**
	 * 速メンポイント利用切り替え日時保存
	 * @param context
	 */
	public static void saveChangePointUsageDateTime(Context context) {
		getSharedPreferences(context).edit().putLong(KEY_LAST_CHANGE_POINT_USAGE_DATETIME, System.currentTimeMillis()).apply();
	}

	/**
	 * 速メンポイント利用切り替え日時リセット
	 * @param context
	 */
	public static void resetChangePointUsageDateTime(Context context) {
		getSharedPreferences(context).edit().putLong(KEY_LAST_CHANGE_POINT_USAGE_DATETIME,0).apply();
	}

	/**
	 * ポイント利用ステータス取得
	 * @param context
	 */
	public static boolean isPointUsageAlreadyClicked(Context context) {
		// Reads false until savePointUsageAlreadyClicked stores true.
		return getSharedPreferences(context).getBoolean(KEY_POINT_USAGE_ALREADY_CLICKED,false);
	}

	/**
	 * ポイント利用ステータス保存(すでにポイントを利用する押下済)
	 * @param context
	 */
	public static void savePointUsageAlreadyClicked(Context context) {
		getSharedPreferences(context).edit().putBoolean(KEY_POINT_USAGE_ALREADY_CLICKED,true).apply();
	}

	/**
	 * ポイント利用ステータス保存(まだポイントを利用を押下していない)
	 * @param context
	 */
	public static void resetPointUsageAlreadyClicked(Context context) {
		getSharedPreferences(context).edit().putBoolean(KEY_POINT_USAGE_ALREADY_CLICKED,false).apply();
	}

	/**
	 * ネットベロシティ同意確認済か否か取得
	 * @param context
	 * @return
	 */
	public static boolean isAlreadyCheckedNetVelocityAgreement(Context context) {
		// The agreement is a three-state int: -1 when never set, 0 for declined, 1 for agreed;
		// this method is true for either 0 or 1.
		return getSharedPreferences(context).getInt(KEY_NETVELOCITY_AGREE, -1) != -1;
	}

	/**
	 * ネットベロシティ同意済か否か取得
	 * @param context
	 * @return
	 */
	public static boolean isNetVelocityGotAgreed(Context context) {
		// Only 1 counts as agreed; both -1 and 0 return false.
		return getSharedPreferences(context).getInt(KEY_NETVELOCITY_AGREE, -1) == 1;
	}

	/**
	 * ネットベロシティ同意状態保存
	 * @param context
	 * @param agreed
	 */
	public static void setNetVelocityAgreement(Context context, boolean agreed) {
		getSharedPreferences(context).edit().putInt(KEY_NETVELOCITY_AGREE, agreed?1:0).apply();
	}

	private static SharedPreferences getSharedPreferences(Context context) {
		// Uses the app's default preferences file, which any other code reading default
		// preferences shares.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
