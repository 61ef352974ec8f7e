/*
 * Splash screen that fades in the icon, makes sure the runtime permissions the app needs have been
 * requested, and after a fixed delay routes to the agreement screen, the tutorial, or home. On API
 * 23 and up, a missing phone-state or location permission leads to an explanation dialog, unless
 * the dialog has already been confirmed and PermissionUtils reports that none of the permissions
 * should be requested. The dialog's button asks the system, and the result callback may ask once
 * more for background location on API 30 and up; the other paths end in screenTransition.
 * screenTransition waits SPLASH_TIME on a Timer and then opens the agreement screen for a result
 * or calls startSimApp, which onActivityResult also calls. startSimApp clears login data once
 * under set conditions, starts PassiveExposeApi if the user agreed, and uses a SQLite "version"
 * table to tell a fresh install from an update.
 */
package jp.co.valvilio.broadband.sim.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvador.expose.PassiveExposeApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.application.AppConfig;
import jp.co.valvilio.broadband.sim.util.CountUtil;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.PermissionUtils;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;
import jp.co.valvilio.broadband.sim.util.RbVersionManagement;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;

/**
 * スプラッシュアクティビティクラス.
 */
public class RbSplashActivity extends RbSimBaseActivity {
    /**
     * スプラッシュ時間.
     */
    private static final int SPLASH_TIME = 1500;
    /**
     * 新規インストール判断.
     */
    private static Cursor cursor;
    /**
     * 新規インストール判断.
     */
    private static SQLiteDatabase verDB;
    /**
     * ネットベロシティAPI許可リクエストコード.
     */
    private static final int REQUEST_NETVELOCITY = 0;
    /**
     * Handler.
     */
    private Handler mHandler;
    /**
     * Timer.
     */
    private Timer mTimer;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * アクティビティ生成.
     *
     * @param savedInstanceState インスタンスステート
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogCat.out("RbSplashActivity", "onCreate", Log.VERBOSE);
        setContentView(R.layout.activity_splash);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(RbSplashActivity.this);

        // The handle is opened on every create and kept in a static field. isFirstTime,
        // isVersionFirstTime and setVersionName all use it, and onDestroy closes it.
        verDB = new RbVersionManagement(getApplicationContext()).getWritableDatabase();

        // onCreate already runs on the UI thread, so the block runs at once: a 1000 ms fade from
        // transparent to opaque, with setFillAfter keeping the icon opaque once the fade ends.
        runOnUiThread(() -> {
            ImageView image = (ImageView) findViewById(R.id.splash_icon);
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(1000);
            alpha.setFillAfter(true);
            image.startAnimation(alpha);
        });

        // アプリで使用するパーミッションのチェック
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If everything is granted, the screen moves on straight away; otherwise the dialog is
            // shown unless the fallback branch below finds it has already been confirmed.
            if (!hasAllPermissions()) {
                if (!shouldNeverRequestPermission()) {
                    showPermissionRequestDescriptionDialog();
                } else {
                    // 説明ダイアログ表示済みであれば画面遷移、表示していなければ説明ダイアログを表示する
                    boolean cnFlg = AppConfig.INSTANCE.getFirstCnPermissionFlg(this);
                    boolean pnFlg = AppConfig.INSTANCE.getFirstPnPermissionFlg(this);
                    if (cnFlg && pnFlg) {
                        screenTransition();
                    } else {
                        showPermissionRequestDescriptionDialog();
                    }
                }
            } else {
                screenTransition();
            }
        } else {
            // Below API 23, permissions are granted at install time, so no dialog is needed.
            screenTransition();
        }
    }

    /**
     * アクティビティ破棄時処理.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing the handler stop a pending transition from running
        // after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // verDB is static, so it is only closed if this instance still sees it open.
        if (verDB != null && verDB.isOpen()) {
            verDB.close();

        }
    }

    /**
     * 新規インストールか否か.
     *
     * @return 新規インストール：true 新規インストールでない：False
     */
    private boolean isFirstTime() {

        // If the query throws, count stays 0, which counts as a first install, inserts the version
        // row, and returns true.
        cursor = null;
        long count = 0;

        try {
            cursor = verDB.rawQuery("select count(*) from version", null);
            // count(*) always returns exactly one row, so moveToLast lands on it.
            cursor.moveToLast();
            count = cursor.getLong(0);
        } catch (Exception e) {
            // 取得失敗時は0件として扱う
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The first run also inserts the current version row, so the next launch is no longer a
        // first install and isVersionFirstTime finds that row.
        if (count == 0) {
            setVersionName();
            return true;
        }
        return false;
    }

    /**
     * リリース後の初回起動か否かの判定します。
     *
     * @return リリース後の初回起動か否か
     */
    private boolean isVersionFirstTime() {

        cursor = null;
        long count = 0;

        try {
            // LIKE without wildcards matches the whole name, case-insensitively for ASCII in
            // SQLite. Unlike isFirstTime, this method catches no exceptions from the query.
            cursor = verDB.rawQuery("select count(*) from version "
                    + "where ver_name LIKE '7.0.21'", null);
            cursor.moveToLast();
            count = cursor.getLong(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Example: after an update from a build whose row holds another name, count is 0, so the
        // current name is inserted and true is returned; on the next launch the method returns
        // false. In startSimApp the result only picks the log text, but the insert still happens.
        if (count == 0) {
            setVersionName();
            return true;
        }
        return false;
    }

    /**
     * バージョン名（VersionName）を保存.
     */
    private void setVersionName() {
        ContentValues values = new ContentValues();
        // Each call adds one row. Both callers insert only when their count is 0, so neither adds
        // the same name twice.
        values.put("ver_name", "7.0.21");
        verDB.insert("version", null, values);
    }

    /**
     * パーミッション説明ダイアログ表示.
     */
    private void showPermissionRequestDescriptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getApplicationContext().getString(R.string.alert_permission_title));

        // The message text depends on the API level: R and above use msg4, older versions msg3.
        int messageResId = Build.VERSION_CODES.R <= Build.VERSION.SDK_INT
                ? R.string.alert_permission_msg4 : R.string.alert_permission_msg3;
        builder.setMessage(getString(messageResId));

        builder.setPositiveButton(getApplicationContext().getString(R.string.alert_permission_next_btn),
                (dialog, which) -> {
                    // Both flags are saved before the system request, so even if the user then
                    // denies, later runs of onCreate treat the explanation as already shown. The
                    // request uses code 3.
                    AppConfig.INSTANCE.setFirstCnPermissionFlg(this);
                    AppConfig.INSTANCE.setFirstPnPermissionFlg(this);
                    // パーミッション要求処理
                    ActivityCompat.requestPermissions(RbSplashActivity.this, getPermissionStrings(), 3);
                });

        // The dialog cannot be cancelled, so the button, and with it the permission request, is
        // the only way out.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 処理に必要なパーミッション一覧を配列で作成します。
     *
     * @return パーミッション
     */
    private String[] getPermissionStrings() {
        // Only permissions not yet granted are listed. Example on API 29 with phone state granted
        // and no location: three entries, namely coarse, fine and background location. On other
        // versions, missing location adds only coarse and fine.
        boolean callStringsFlg = hasCallPermission();
        boolean permissionStringsFlg = hasLocationPermission();

        List<String> permissionList = new ArrayList<>();
        if (!callStringsFlg) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!permissionStringsFlg) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        }
        String[] strings = new String[permissionList.size()];
        // toArray with an array of exactly the right size fills that array and returns it.
        return permissionList.toArray(strings);
    }

    /**
     * 電話情報取得パーミッション許可可否判断.
     *
     * @return パーミッション許可有無（許可あり：true、なし：false）
     */
    private boolean hasCallPermission() {
        return PermissionUtils.checkPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 位置情報取得パーミッション許可可否判断.
     *
     * @return パーミッション許可有無（許可あり：true、なし：false）
     */
    private boolean hasLocationPermission() {
        boolean locationCoarseFlg = PermissionUtils.checkPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean locationFineFlg = PermissionUtils.checkPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        // Background location counts toward "location granted" only on API 29. From API 30 it is
        // requested separately in onRequestPermissionsResult, so it is not required here.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            boolean locationBg = PermissionUtils.checkPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            return locationCoarseFlg && locationFineFlg && locationBg;
        } else {
            return locationCoarseFlg && locationFineFlg;
        }
    }

    /**
     * バックグラウンド位置情報取得パーミッション許可可否判断.
     *
     * @return パーミッション許可有無（許可あり：true、なし：false）
     */
    private boolean hasBackgroundLocationPermission() {
        return PermissionUtils.checkPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * アプリ動作に必要なパーミッションの許可有無をチェック.
     *
     * @return パーミッション許可有無（許可あり：true、なし：false）
     */
    private boolean hasAllPermissions() {
        // Because of hasLocationPermission, background location is part of this check only on API
        // 29.
        return hasCallPermission() && hasLocationPermission();
    }

    /**
     * アプリ動作に必要なパーミッションでシステムダイアログを継続表示出来るかチェック.
     *
     * @return システムダイアログ表示可否（許可あり：true、なし：false）
     */
    private boolean shouldNeverRequestPermission() {
        // True only when shouldRequestPermission is false for every checked permission. Above P,
        // which means API 29 and up, background location joins the check.
        boolean callFlg = !PermissionUtils.shouldRequestPermission(this, Manifest.permission.READ_PHONE_STATE);
        boolean coarseFlg = !PermissionUtils.shouldRequestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fineFlg = !PermissionUtils.shouldRequestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return callFlg && coarseFlg && fineFlg;
        } else {
            boolean locationFlg = !PermissionUtils.shouldRequestPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            return callFlg && coarseFlg && fineFlg && locationFlg;
        }
    }

    /**
     * パーミッションダイアログのコールバック.
     *
     * @param requestCode  リクエスト元判断
     * @param permissions  リクエストしたパーミッション
     * @param grantResults パーミッション結果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The system can deliver empty arrays when a request is interrupted; in that case this
        // callback schedules no transition.
        if (permissions.length == 0 && grantResults.length == 0) {
            return;
        }
        // requestCode is not checked, and both the main request and the background-location
        // follow-up use 3. The follow-up lists only ACCESS_BACKGROUND_LOCATION, so its result
        // reaches the last else and moves on.
        List<String> strings = Arrays.asList(permissions);
        boolean isCoarseFlg = strings.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean isFineFlg = strings.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        if (isCoarseFlg || isFineFlg) {
            // On API 30 and up, background location has to be requested on its own after
            // foreground location, so it is asked for only once coarse and fine are granted.
            if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
                // 位置情報が許可済みでバックグラウンド位置情報が未許可ならリクエストを行う
                if (hasLocationPermission() && !hasBackgroundLocationPermission()) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            3);
                } else {
                    screenTransition();
                }
            } else {
                screenTransition();
            }
        } else {
            screenTransition();
        }
    }

    /**
     * 許可画面→ネットベロシティ初回説明画面の遷移処理.
     */
    private void screenTransition() {
        // 一定時間後に画面遷移処理を実行
        mHandler = new Handler();
        // Timer(true) runs on a daemon thread, and run() executes there. The Handler created above
        // on the main thread posts the routing back to the UI thread.
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> {
                    // ネットベロシティAPI同意状態を判断
                    if (!SharedPreferencesUtils.isAlreadyCheckedNetVelocityAgreement(getApplicationContext())) {
                        // ネットベロシティAPI同意画面へ遷移
                        LogCat.out("RbSplashActivity", "NetVelocity同意画面へ遷移");

                        // Splash is not finished here; when the agreement screen returns,
                        // onActivityResult calls startSimApp.
                        startNetVelocitySettingActivity();
                    } else {
                        // 通常起動へ遷移
                        startSimApp();
                    }
                });
            }
        }, SPLASH_TIME);
    }

    /**
     * 起動処理分岐.
     */
    private void startSimApp() {
        /**
         * ログアウト処理.
         */
        deleteInvalidToken();

        /**
         * NetVelocity PASSIVE API起動.
         */
        startNVPassive();

        // A fresh install goes to the tutorial and everything else goes to home.
        // isVersionFirstTime runs only on the home path and changes only the log text.
        if (isFirstTime()) {
            LogCat.out("RbSplashActivity", "初期起動（チュートリアルへ遷移）");
            startTutorialActivity();
        } else {
            String logStr = (isVersionFirstTime()) ? "アップデート後初期起動" : "通常起動（ホームへ遷移）";
            LogCat.out("RbSplashActivity", logStr);
            startHomeActivity();
        }
    }

    /**
     * ログアウト処理.
     * RAE/TOKENどちらの場合もログアウトさせる為、RAEログイン判断も兼ねる
     */
    private void deleteInvalidToken() {
        // ログアウト処理済みの場合は以降の処理をさせない
        if (CountUtil.getLoginCount(getApplicationContext()) != 0) {
            // The logout runs only while getLoginCount is 0; after deleting, saveLoginCount
            // records it in the count.
            return;
        }

        // RAE判断
        if (!SharedPreferencesUtils.isRAELogin(getApplicationContext())) {
            // Without an RAE login nothing is deleted and the count stays as it is, so this check
            // repeats on later launches.
            return;
        }

        // ログアウト処理（DBのAuth情報を削除）
        deleteLoginInfo();

        // ログアウトが完了したらカウントパラメータ更新
        CountUtil.saveLoginCount(getApplicationContext());
    }

    /**
     * NetVelocityのPASSIVE API起動処理.
     * ・ユーザーが利用同意した場合のみ起動処理を実施します。
     */
    private void startNVPassive() {
        // Only users who agreed get the passive API started. If startPassive throws, the method
        // returns before the agreement flag is written.
        if (SharedPreferencesUtils.isNetVelocityGotAgreed(getApplicationContext())) {
            try {
                PassiveExposeApi.init().startPassive(
                        getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // PASSIVE起動後に同意済みフラグを保存する
            SharedPreferencesUtils.setNetVelocityAgreement(getApplicationContext(), true);
        }
    }

    /**
     * ログイン情報の削除.
     * 認証情報を削除します。
     */
    private void deleteLoginInfo() {
        RbAuthInfoManagement.getInstance().deleteAllInfo(getApplicationContext());
    }

    /**
     * ホームアクティビティ起動.
     */
    private void startHomeActivity() {
        // Marks the switch as internal, so the next onStart in an RbSimBaseActivity subclass does
        // not count another start-up; finish() afterwards keeps splash out of the back stack.
        setIntentFromActivity();
        Intent intent = new Intent(getApplicationContext(), RbHomeActivity.class);
        intent.putExtra("update_check", true);
        startActivity(intent);

        finish();
    }

    /**
     * チュートリアルアクティビティ起動.
     * チュートリアルアクティビティを起動します。
     */
    private void startTutorialActivity() {
        // Same as the home path: the switch is marked internal first and splash is finished after
        // the start.
        setIntentFromActivity();
        Intent intent = new Intent(getApplicationContext(), RbTutorialActivity.class);
        intent.putExtra("update_check", true);
        intent.putExtra("tut_home", false);
        startActivity(intent);

        finish();
    }

    /**
     * ネットベロシティ設定アクティビティ起動.
     */
    private void startNetVelocitySettingActivity() {
        setIntentFromActivity();
        Intent intent = new Intent(getApplicationContext(), RbNetVelocitySettingActivity.class);
        // Unlike the other two start methods, this one does not call finish, so splash stays alive
        // to receive the result.
        startActivityForResult(intent, REQUEST_NETVELOCITY);
    }

    /**
     * ネットベロシティ設定アクティビティ戻り処理.
     *
     * @param requestCode リクエストコード
     * @param resultCode  リザルトコード
     * @param data        インテント
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // startSimApp runs for every request and result code, including when the user leaves the
        // agreement screen with back.
        startSimApp();
    }

    /**
     * バックキー処理を上書き.
     */
    @Override
    public void onBackPressed() {
        // バックキー無効化
    }
}
