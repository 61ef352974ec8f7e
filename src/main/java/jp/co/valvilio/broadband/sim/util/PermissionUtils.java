package jp.co.valvilio.broadband.sim.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /**
     * 許可取得状況の確認
     * @param context Context Context
     * @param permission String String
     * @return true  許可済み
     *         false 未許可
     */
    public static boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        // Any result other than PERMISSION_GRANTED, including denied, returns false.
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * shouldShowRequestPermissionRational と同じ処理をします。
     * 但し、API 23(=M) 未満では、常に false を返します。
     *
     * @param activity Activity
     * @param permission 許可の有無を判定したい permission
     * @return true  shouldShowRequestPermissionRational に true を返させる状態が指定された permission に対して発生している。
     *         false それ以外
     */
    public static boolean shouldRequestPermission(@NonNull Activity activity, @NonNull String permission) {
        // Before API 23, ActivityCompat returns false here, which gives the contract stated above.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
