/*
 * Decides when the app rating dialog may appear, keeping all of its state in the private
 * SharedPreferences file "EvaluationSetting". The state is a status ("new", "wait" or "end"), a
 * launch count, the first launch time, the wait time and the last seen version code. countStartup
 * counts launches and resets everything when the app's version code changes. checkEvaluationDialog
 * reads the state to decide whether to show the dialog, and setWait and setEnd record the user's
 * answer. A single eagerly created instance is shared, and it holds no state of its own outside
 * the preferences.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * アプリ評価管理・パブリッククラス
 */
public class RbEvaluationManagement {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long times = 24L * 60L * 60L * 1000L;
    /**
     * Ten days in milliseconds: 864,000,000.
     */
    private static final long days = 10L * times;

    private static final String SHARED_FILE_NAME = "EvaluationSetting";

    private static final String SHARED_KEY_STATUS = "Status";
    private static final String SHARED_KEY_LAUNCH_COUNT = "LaunchCount";
    private static final String SHARED_KEY_FIRST_LAUNCH_TIME = "FirstLaunchTime";
    private static final String SHARED_KEY_WAIT_TIME = "WaitTime";
    private static final String SHARED_KEY_VERSION_CODE = "VersionCode";

    private static final String SHARED_VALUE_NEW = "new";
    private static final String SHARED_VALUE_END = "end";
    private static final String SHARED_VALUE_WAIT = "wait";

    private static final RbEvaluationManagement instance = new RbEvaluationManagement();

    private RbEvaluationManagement() {
        // none
    }

    public static RbEvaluationManagement getInstance() {
        return instance;
    }

    /**
     *設定情報を保存しダイアログを非表示とする
     */
    public void setWait(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // The wait timestamp is the start point of the one-day delay checked for the "wait"
        // status.
        editor.putLong(SHARED_KEY_WAIT_TIME, System.currentTimeMillis());
        editor.putString(SHARED_KEY_STATUS, SHARED_VALUE_WAIT);
        editor.apply();
    }

    /**
     * 設定情報を保存しダイアログを非表示とする
     */
    public void setEnd(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // "end" stays in place until countStartup detects a new version code and sets the status
        // back to "new".
        editor.putString(SHARED_KEY_STATUS, SHARED_VALUE_END);
        editor.apply();
    }

    /**
     * ダイアログ表示判定
     *
     * @return true:表示 / false:非表示
     */
    public boolean checkEvaluationDialog(Context context) {
        long launchCount = 0L;
        long firstLaunchTime = 0L;
        long waitTime = 0L;
        String status = null;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            launchCount = sharedPreferences.getLong(SHARED_KEY_LAUNCH_COUNT, 0L);
            // If the first launch time is missing, it defaults to now, so now + 10 days ≤ now is
            // false and the dialog stays hidden. The same applies to the wait time below, which
            // then waits a full day.
            firstLaunchTime = sharedPreferences.getLong(SHARED_KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
            waitTime = sharedPreferences.getLong(SHARED_KEY_WAIT_TIME, System.currentTimeMillis());
            status = sharedPreferences.getString(SHARED_KEY_STATUS, SHARED_VALUE_NEW);
        } catch (Exception e) {
            // none
        }

        // status stays null only when reading the preferences throws before it is set.
        if (status == null) {
            // 異常が発生した場合は以降の処理を行わない
            return false;
        }

        switch (status) {
            case SHARED_VALUE_NEW:
                // Both conditions must hold. For example, 5 launches with the first launch 10 days
                // ago gives true, while 4 launches, or 9 days, gives false.
                return launchCount >= 5L && firstLaunchTime + days <= System.currentTimeMillis();
            case SHARED_VALUE_WAIT:
                // If the user chose later at 9:00, this returns true from 9:00 the next day.
                return waitTime + times <= System.currentTimeMillis();
            case SHARED_VALUE_END:
                return false;
        }

        // Any unrecognised status string hides the dialog.
        return false;
    }

    /**
     * 起動回数カウント<br>
     * 初回起動日時が存在しない場合は保存する
     */
    public void countStartup(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        long launchCount = 0L;
        long firstLaunchTime = 0L;
        String status;
        try {
            launchCount = sharedPreferences.getLong(SHARED_KEY_LAUNCH_COUNT, 0L);
            firstLaunchTime = sharedPreferences.getLong(SHARED_KEY_FIRST_LAUNCH_TIME, 0L);
            status = sharedPreferences.getString(SHARED_KEY_STATUS, SHARED_VALUE_NEW);

            int currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            int lastVersionCode = sharedPreferences.getInt(SHARED_KEY_VERSION_CODE, 0);
            // With the same version code, the count is frozen once the status has left "new", so
            // nothing is written and the method returns early.
            if (lastVersionCode == currentVersionCode) {
                // アプリバージョンが更新されていない
                // 起動回数カウント処理を行う
                if (!status.equals(SHARED_VALUE_NEW)) {
                    LogCat.out("RbEvaluationManagement", "ステータスがnew以外のためカウントアップせず");
                    return;
                }
            } else {
                // アプリバージョンUPを検知
                // 評価アラートに関するデータを初期化
                LogCat.out("RbEvaluationManagement", "評価アラートに関するデータを初期化");
                // A changed version code, including the first run where 0 is stored, restarts the
                // cycle. The zeroed first launch time is set to now below.
                editor.putLong(SHARED_KEY_WAIT_TIME, 0L);
                editor.putString(SHARED_KEY_STATUS, SHARED_VALUE_NEW);
                launchCount = 0;
                firstLaunchTime = 0;
            }
            // If getPackageInfo throws, this is skipped, but the count below is still incremented
            // from the values already read, even when the status is not "new".
            editor.putInt(SHARED_KEY_VERSION_CODE, currentVersionCode);
        } catch (Exception e) {
            // none
        }
        // カウントアップ
        launchCount++;
        editor.putLong(SHARED_KEY_LAUNCH_COUNT, launchCount);
        LogCat.out("RbEvaluationManagement", "カウントアップ : " + String.valueOf(launchCount));
        // Zero means the time is missing or has just been reset, so an existing first launch time
        // is never overwritten.
        if (firstLaunchTime == 0L) {
            // 初回起動日時が未保存の場合のみ保存する
            LogCat.out("RbEvaluationManagement", "初回起動日時を設定");
            editor.putLong(SHARED_KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
        }
        // All edits are written in one asynchronous apply.
        editor.apply();
    }

    /**
     * SharedPreferences取得
     *
     * @return SharedPreferences
     */
    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
    }
}
