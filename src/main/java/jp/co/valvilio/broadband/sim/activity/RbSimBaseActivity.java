/*
 * Base activity that forwards lifecycle events to the reward SDK, counts app start-ups through
 * RbEvaluationManagement, and offers helpers for Volley requests through RbApplication.get(). Two
 * static flags, shared by every subclass, tell onStart whether it follows a return from the
 * background or a switch between the app's own screens. onUserLeaveHint or setIntentFromBackGround
 * raises the background flag, and a screen calls setIntentFromActivity before it starts another.
 * onStart counts a start-up only when the background flag is set and the activity flag is not, and
 * then clears both. versionRequest calls the version API and reports success, a 401, or any other
 * failure through VersionRequestListener.
 */
package jp.co.valvilio.broadband.sim.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.request.VersionRequest;
import jp.co.valvilio.broadband.sim.type.VersionType;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.RbEvaluationManagement;
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardLifecycle;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardSignoutListener;

/**
 * プライマリテーマ利用アクティビティクラス.
 */
@SuppressWarnings ("Convert2Lambda")
public class RbSimBaseActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    // Starts true so the first onStart in the process counts as a start-up. Being static, it is
    // shared by every subclass and survives individual activity instances.
    protected static boolean isIntentFromBackGround = true;
    // Set just before one screen starts another; it makes the next onStart skip the start-up
    // count.
    protected static boolean isIntentFromActivity = false;

    /**
     * アクティビティ生成.
     *
     * @param savedInstanceState インスタンスステート
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // null is passed instead of savedInstanceState, so the framework restores no saved view or
        // fragment state when the activity is recreated.
        super.onCreate(null);
        // Each lifecycle callback in this class forwards to the matching reward SDK lifecycle hook
        // right after the super call.
        RakutenRewardLifecycle.onCreate(this);

        LogCat.out("RbSimBaseActivity", "onCreate", Log.VERBOSE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(RbSimBaseActivity.this);
    }

    /**
     * アクティビティ開始.
     */
    @Override
    protected void onStart() {
        super.onStart();

        RakutenRewardLifecycle.onStart(this);

        LogCat.out("RbSimBaseActivity", "onStart", Log.VERBOSE);
        LogCat.out("RbSimBaseActivity", "isIntentFromActivity : " + isIntentFromActivity, 1);
        LogCat.out("RbSimBaseActivity", "isIntentFromBackGround : " + isIntentFromBackGround, 1);

        // Example: on a cold start the flags are background=true and activity=false, so the
        // start-up is counted. Splash sets activity=true before opening home, so home's onStart
        // only logs. Pressing Home triggers onUserLeaveHint, so returning to the app counts again.
        if (isIntentFromBackGround && !isIntentFromActivity) {
            RbEvaluationManagement.getInstance().countStartup(getApplicationContext());
            // The evaluation flag is raised here for other code to read; this class never resets
            // it.
            RbApplication.evaluationFlag = true;
        } else {
            LogCat.out("RbSimBaseActivity", "Activity間の遷移");
        }
        // Both flags are cleared on every start, so each one affects at most one onStart.
        isIntentFromBackGround = false;
        isIntentFromActivity = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        RakutenRewardLifecycle.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RakutenRewardLifecycle.onPause(this);
    }

    /**
     * アクティビティ破棄時処理.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RakutenRewardLifecycle.onDestroy();
    }


    /**
     * ホームやマルチタスクキーが押された場合に呼ばれます.
     */
    @Override
    protected void onUserLeaveHint() {
        LogCat.out("RbSimBaseActivity", "onUserLeaveHint", Log.VERBOSE);
        // Only marks that the next onStart follows a return from the background; home and
        // recent-apps presses reach here through the framework.
        isIntentFromBackGround = true;
    }

    // Call this just before startActivity. The flag is static, so the next onStart of any subclass
    // consumes it.
    public static void setIntentFromActivity() {
        isIntentFromActivity = true;
    }

    // Forces the next onStart to count as a start-up, unless the activity flag is also set by
    // then.
    public static void setIntentFromBackGround() {
        isIntentFromBackGround = true;
    }

    /**
     * Volleyリクエストの実行.
     *
     * @param request リクエスト定義
     */
    protected void addRequest(Request request) {
        // Delegates to RbApplication's request handling; cancelRequests removes requests by the
        // same tag.
        RbApplication.get().addRequest(request);
    }

    /**
     * Volleyリクエストのキャンセル.
     *
     * @param tag リクエストを停止するタグ
     */
    protected void cancelRequests(String tag) {
        RbApplication.get().cancelAllRequest(tag);
    }

    /**
     * HTTPリクエストリトライ回数の定義.
     *
     * @return リトライ数等の定義
     */
    protected DefaultRetryPolicy getRetryPolicy() {
        return RbApplication.get().getRetryPolicy();
    }

    /**
     * 楽天リワードSDKログアウト処理.
     */
    protected void rewardLogout() {
        // Neither callback does any work, so the caller carries on without being told whether
        // sign-out succeeded.
        RakutenReward.getInstance().doSignout(getApplicationContext(),
                new RakutenRewardSignoutListener() {
                    @Override
                    public void onRakutenRewardSignoutSuccess() {
                        // 楽天リワードSDKログアウト成功
                    }

                    @Override
                    public void onRakutenRewardSignoutFailed(int i) {
                        // 楽天リワードSDKログアウト失敗
                    }
                });
    }

    /**
     * VersionAPIリクエスト発行.
     *
     * @param listener APIリクエスト成否時処理
     */
    protected void versionRequest(VersionRequestListener listener) {
        // VERSION_URL is a method call, so the URL is resolved each time a request is built.
        String versionApiUrl = RbApiConstants.VERSION_URL();
        VersionRequest versionRequest = new VersionRequest(
                versionApiUrl,
                response -> {
                    // This runs before listener.onSuccess, so whatever it derives from the
                    // response is in place before the caller's success code runs.
                    VersionRequest.convertVersionTypeToApiUrl(response);
                    LogCat.out("RbSimBaseActivity", "Version取得完了");
                    // 成功時コールバック
                    listener.onSuccess(response);
                },
                error -> {
                    // networkResponse is null when no HTTP response arrived, such as on a timeout
                    // or with no connection, so those cases fall to onFailed along with every
                    // status other than 401.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        // （401）コールバック
                        LogCat.out("RbSimBaseActivity", "Version Responseエラー（401）");
                        listener.onUnAuthorizedError();
                    } else {
                        // その他のエラーコールバック
                        LogCat.out("RbSimBaseActivity", "Version Responseエラー（OTHER）");
                        listener.onFailed();
                    }
                });
        // The shared policy from RbApplication sets the timeout and retry count, and it must be
        // attached before the request is queued.
        versionRequest.setRetryPolicy(getRetryPolicy());
        addRequest(versionRequest);
        LogCat.out("RbSimBaseActivity", "Version取得開始");
    }

    /**
     * VersionAPIリクエストコールバックインターフェース.
     */
    protected interface VersionRequestListener {
        /**
         * Volley calls either the success or the error listener once per request, so exactly one
         * of these three methods runs, on Volley's delivery thread, which by default is the main
         * thread.
         */
        void onSuccess(VersionType type);

        void onFailed();

        void onUnAuthorizedError();
    }

    /**
     * VersionJsonによる処理.
     */
    protected interface GetVersionJsonListener {
        void onSuccess();
    }
}
