package com.valvilio.tech.mobile.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facts about the SDK and the app that do not change while the process runs.
 */
final class SdkStaticInfo {
    final JSONObject sdkInfo = new JSONObject();
    final JSONObject appInfo = new JSONObject();
    final String packageName;

    private SdkStaticInfo(String packageName) {
        this.packageName = packageName;
    }

    static SdkStaticInfo create(Context context) {
        SdkStaticInfo info = new SdkStaticInfo(context.getPackageName());
        try {
            info.sdkInfo.put("analytics", "6.3.0");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.appInfo.put("version", packageInfo.versionName)
                    .put("build", packageInfo.versionCode)
                    .put("target_sdk", context.getApplicationInfo().targetSdkVersion);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            new Logger().warn(e, "Failed to read app info");
        }
        return info;
    }
}
