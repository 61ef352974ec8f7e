package jp.co.valvilio.broadband.sim.application;

import android.app.Application;
import android.app.Dialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.broadband.sim.type.RankPaymentLimitType;
import jp.co.valvilio.broadband.sim.type.RankType;

/**
 * アプリケーションクラス. Volleyのリクエストキューと画面間で共有する値を保持する.
 */
public class RbApplication extends Application {

    /** 評価ダイアログの表示判定を行うか */
    public static boolean evaluationFlag;
    /** プッシュ通知で開くURL */
    public static String pushurl;
    /** プッシュ通知受信時のアプリ状態 */
    public static String pushforeback;
    /** 契約内容の表示文言 */
    public static List<String> contractual = new ArrayList<>();
    /** 会員ランク */
    public static RankType member_rank;
    /** ランク毎のポイント利用上限 */
    public static List<RankPaymentLimitType> rank_payment_limits = new ArrayList<>();
    /** 通知設定の確認ダイアログ */
    public static Dialog confirmationdialog;
    /** 通知設定画面から戻ったか */
    public static boolean notifyPushSettingFlag;

    private static RbApplication instance;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static RbApplication get() {
        return instance;
    }

    /**
     * Volleyリクエストの実行. タグ毎にキャンセルできる.
     */
    public void addRequest(Request request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    public void cancelAllRequest(String tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy();
    }
}
