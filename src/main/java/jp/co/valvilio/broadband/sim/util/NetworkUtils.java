package jp.co.valvilio.broadband.sim.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * ネットワーク状態のユーティリティクラス.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * ネットワークに接続しているか.
     *
     * @return true:接続中 / false:未接続
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
