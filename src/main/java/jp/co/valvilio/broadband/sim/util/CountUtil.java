/*
 * Reads and increments a login counter through CountAccessor under a key made of a fixed prefix
 * and VERSION_CODE. Both methods use the plain epoch-date counter, so the count never resets by
 * day.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.Context;

/**
 * アプリの各種カウントを扱うユーティリティクラスです.
 */
public class CountUtil {

    private static final String KEY_LOGIN_COUNT = "login_count_";

    /** バージョンコード。アプリバージョン毎のカウンターとするためも */
    private static final String VERSION_CODE = "110";

    private CountUtil() {
    }

    /**
     * ログイン数を取得します.
     *
     * @return ログイン数
     */
    public static long getLoginCount(Context context) {
        CountAccessor accessor = CountAccessor.getWritable(context);
        String key = getKey();

        return accessor.getCounter(key);
    }

    /**
     * ログイン数を記録します.
     *
     * @param context
     *            アプリケーションコンテキスト
     */
    public static void saveLoginCount(Context context) {
        CountAccessor accessor = CountAccessor.getWritable(context);
        String key = getKey();

        accessor.incrementCounter(key);
    }

    /**
     * Concatenates prefix and version, so changing VERSION_CODE starts reading a fresh counter at
     * 0 while rows under the old key remain.
     */
    private static String getKey() {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(KEY_LOGIN_COUNT).append(VERSION_CODE);
        return keyBuilder.toString();
    }
}
