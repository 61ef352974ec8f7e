package jp.co.valvilio.broadband.sim.util;

import android.util.Log;

/**
 * ログ関連のユーティリティクラス
 */
public class LogCat {

    /**
     * 引数ログを出力
     * @param tag String TAGCLASS or filename
     * @param message String Message
     * @param level int LEVEL_LOW = 1, LEVEL_MIDDLE = 2, LEVEL_HIGH = 3;
     */
    public static void out(String tag, String message, final int level) {
        // Levels outside 1 to 3 are dropped silently: 3 logs as error, 2 as debug, 1 as verbose.
        switch (level) {
            case 3:
                Log.e(tag, message);
                break;
            case 2:
                Log.d(tag, message);
                break;
            case 1:
                Log.v(tag, message);
                break;
            default:
                break;
        }
    }

    /**
     * Same as level 1.
     */
    public static void out(String tag, String message) {
        Log.v(tag, message);
    }

}
