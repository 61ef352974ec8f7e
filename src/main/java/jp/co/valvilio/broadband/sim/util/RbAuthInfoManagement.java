/*
 * Stores login and refresh tokens with their expiry times, encrypted through RbEncryptor, each
 * pair in its own private SharedPreferences file. SIM type, MVNO ID, brand and a
 * regular-consumption flag are stored as plain values in separate files. Loads return a fallback
 * instead of failing: an empty string, false, or an expiry of 0 that the check methods treat as
 * expired. Deletes overwrite entries with empty strings, and each write uses apply, so memory
 * updates immediately while the disk write happens in the background. The shared instance holds no
 * state and works only from the Context passed in.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.GeneralSecurityException;

/**
 * RbAuthInfoManagementに関するutilクラス
 */
public class RbAuthInfoManagement {

    /**
     * Eagerly created singleton; with no mutable fields, the instance only groups the methods.
     */
    private RbAuthInfoManagement() {}
    private final static RbAuthInfoManagement instance = new RbAuthInfoManagement();
    public static RbAuthInfoManagement  getInstance() { return instance; }

    // NOTE: アプリのバージョンアップで、このクラス内の値を変えてはいけない!!
    private final static String FILE_NAME_LOGIN_TOKEN          = "LoginToken";
    private final static String FILE_NAME_REFRESH_TOKEN        = "RefreshToken";
    private final static String FILE_NAME_SIM_TYPE             = "SimType";
    private final static String FILE_NAME_MVNO_ID              = "MvnoId";
    private final static String FILE_NAME_REGULAR_CONSUMPTION  = "RegularConsumption";
    private final static String FILE_NAME_BRAND                = "brand";
    /**
     * Login and refresh files share the Token and Expire keys; only the file name keeps the two
     * pairs apart.
     */
    private final static String KEY_EXPIRE           = "Expire";
    private final static String KEY_TOKEN            = "Token";
    private final static String KEY_SIM              = "Sim";
    private final static String KEY_MVNO             = "Mvno";
    private final static String KEY_CONSUMPTION      = "consumption";
    private final static String KEY_BRAND            = "brand";

    /**
     * True only while the stored expiry, in seconds since the epoch, is strictly later than now.
     * For example, expiry 1000 with 999999 ms (999 s) gives true, and 1000000 ms gives false.
     */
    public boolean checkLoginToken(Context context) {
        long expire_datetime =  loadLoginExpireDatetime(context);
        long now_time = System.currentTimeMillis() / 1000;
        return expire_datetime > now_time;
    }

    public boolean checkRefreshToken(Context context) {
        long expire_datetime =  loadRefreshExpireDatetime(context);
        long now_time = System.currentTimeMillis() / 1000;
        return expire_datetime > now_time;
    }

    /**
     * Any exception while reading or decrypting gives an empty string instead.
     */
    public String loadLoginToken(Context context) {
        String ret = "";

        try {
            SharedPreferences preferences =
                    context.getSharedPreferences(FILE_NAME_LOGIN_TOKEN,
                                                 Context.MODE_PRIVATE);
            RbEncryptor rbe = new RbEncryptor();
            ret = rbe.decrypt(preferences.getString(KEY_TOKEN, ""));
        } catch (Exception e) {
        }

        return ret;
    }


    /**
     * Same steps as loadLoginToken, reading the refresh token file.
     */
    public String loadRefreshToken(Context context) {
        String ret = "";

        try {
            SharedPreferences preference =
                    context.getSharedPreferences(FILE_NAME_REFRESH_TOKEN,
                                                 Context.MODE_PRIVATE);
            RbEncryptor rbe = new RbEncryptor();
            ret = rbe.decrypt(preference.getString(KEY_TOKEN, ""));
        } catch (Exception e) {
        }

        return ret;
    }

    public Long loadLoginExpireDatetime(Context context) {
        Long ret = 0L;
        // If reading, decrypting or parsing throws, ret stays 0, so the token reads as expired.
        String expire = "0";
        try {
            SharedPreferences preference =
                    context.getSharedPreferences(FILE_NAME_LOGIN_TOKEN,
                                                 Context.MODE_PRIVATE);
            RbEncryptor rbe = new RbEncryptor();


            // The expiry is stored as encrypted decimal text, so it must decrypt to digits such as
            // "1000" to parse.
            expire = rbe.decrypt(preference.getString(KEY_EXPIRE, ""));
            ret = Long.parseLong(expire);
        } catch (Exception e) {
        }
        return ret;
    }

    public Long loadRefreshExpireDatetime(Context context) {
        Long ret = 0L;
        String expire = "0";
        try {
            SharedPreferences preferences
                    = context.getSharedPreferences(FILE_NAME_REFRESH_TOKEN,
                                                   Context.MODE_PRIVATE);
            RbEncryptor rbe = new RbEncryptor();
            expire = rbe.decrypt(preferences.getString(KEY_EXPIRE, ""));
            ret = Long.parseLong(expire);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Read as stored, without decryption; an absent entry gives an empty string, as do loadMvnoId
     * and loadbrand.
     */
    public String loadSimType(Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_SIM_TYPE,
                                             Context.MODE_PRIVATE);

        String temp = preference.getString(KEY_SIM, "");

        return temp;
    }

    public String loadMvnoId(Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_MVNO_ID,
                                             Context.MODE_PRIVATE);

        String temp = preference.getString(KEY_MVNO, "");

        return temp;
    }


    public String loadbrand(Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_BRAND,
                                             Context.MODE_PRIVATE);

        String temp = preference.getString(KEY_BRAND, "");

        return temp;
    }

    /**
     * Defaults to false when never saved; deleteAllInfo leaves this flag untouched.
     */
    public boolean loadRegularConsumption(Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_REGULAR_CONSUMPTION,
                                             Context.MODE_PRIVATE);
        boolean consumption = preference.getBoolean(KEY_CONSUMPTION, false);
        return consumption;
    }

    /**
     * Token and expiry are overwritten with empty strings rather than having their keys removed.
     */
    public void deleteLoginToken(Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_LOGIN_TOKEN,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        editor.putString(KEY_TOKEN, "");
        editor.putString(KEY_EXPIRE, "");

        editor.apply();
    }


    public void deleteRefreshToken(Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_REFRESH_TOKEN,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        editor.putString(KEY_TOKEN, "");
        editor.putString(KEY_EXPIRE, "");

        editor.apply();
    }


    public void deleteSimType(Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_SIM_TYPE,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        editor.putString(KEY_SIM, "");

        editor.apply();
    }

    public void deleteMvnoId(Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_MVNO_ID,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        editor.putString(KEY_MVNO, "");

        editor.apply();
    }

    public void deletebrand(Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_BRAND,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        editor.putString(KEY_BRAND, "");

        editor.apply();
    }

    /**
     * Clears the five string-valued groups; the regular-consumption flag is not reset.
     */
    public void deleteAllInfo(Context context) {
        deleteLoginToken(context);
        deleteRefreshToken(context);
        deleteSimType(context);
        deleteMvnoId(context);
        deletebrand(context);
    }

    /**
     * Encodes token and expiry with the platform default charset, encrypts both and stores them.
     * If encryption throws GeneralSecurityException, the values not yet encrypted are written as
     * empty strings. A null argument throws an uncaught NullPointerException before anything is
     * written. The expiry must be decimal seconds since the epoch for checkLoginToken to compare
     * it.
     */
    public void saveLoginToken(String token, String expire, Context context) {
        String encrypted_token = "";
        String encrypted_expire = "";
        try{
            RbEncryptor rbe = new RbEncryptor();

            encrypted_token = rbe.encrypt(token.getBytes());
            encrypted_expire = new RbEncryptor().encrypt(expire.getBytes());
        } catch (GeneralSecurityException gse) {
        }
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_LOGIN_TOKEN,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        editor.putString(KEY_TOKEN, encrypted_token);
        editor.putString(KEY_EXPIRE, encrypted_expire);

        editor.apply();
    }

    /**
     * Same steps as saveLoginToken, writing to the refresh token file.
     */
    public void saveRefreshToken(String token, String expire, Context context) {
        String encrypted_token = "";
        String encrypted_expire = "";
        try{
            RbEncryptor rbe = new RbEncryptor();

            encrypted_token = rbe.encrypt(token.getBytes());
            encrypted_expire = new RbEncryptor().encrypt(expire.getBytes());
        } catch (GeneralSecurityException gse) {
        }
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_REFRESH_TOKEN,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        editor.putString(KEY_TOKEN, encrypted_token);
        editor.putString(KEY_EXPIRE, encrypted_expire);

        editor.apply();
    }


    public void saveSimType(String simType, Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_SIM_TYPE,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        // A null simType makes putString remove the key, so loadSimType then returns an empty
        // string.
        editor.putString(KEY_SIM, simType);

        editor.apply();
    }

    public void saveMvnoId(String mvnoId, Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_MVNO_ID,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        // Null is stored as an empty string, the same value deleteMvnoId writes.
        if (mvnoId == null) {
            mvnoId = "";
        }
        editor.putString(KEY_MVNO, mvnoId);

        editor.apply();
    }
    public void savebrand(String brand, Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_BRAND,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        // A null brand removes the key, which loadbrand reads back as an empty string.
        editor.putString(KEY_BRAND, brand);

        editor.apply();
    }

    public void saveRegularConsumption(Boolean regularConsumption, Context context) {
        SharedPreferences preference =
                context.getSharedPreferences(FILE_NAME_REGULAR_CONSUMPTION,
                                             Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        // The Boolean is unboxed here, so null throws NullPointerException.
        editor.putBoolean(KEY_CONSUMPTION, regularConsumption);

        editor.apply();
    }
}
