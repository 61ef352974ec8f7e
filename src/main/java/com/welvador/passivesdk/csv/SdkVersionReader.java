/*
 * Reads version information for an installed package through PackageManager: an integer SDK
 * version from the application's manifest meta-data, and the package's version name. A lazily
 * created shared instance holds the Context from its first getInstance call. Both lookups return
 * null instead of throwing when the package or Context is missing.
 */
package com.welvador.passivesdk.csv;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.welvador.passivesdk.service.SdkLogger;

public class SdkVersionReader {

    private static SdkVersionReader instance;
    private String logTag = SdkVersionReader.class.getSimpleName();
    private final Context context;
    public SdkVersionReader(Context context) {
        this.context = context;
    }

    public static SdkVersionReader getInstance(Context context) {
        if (instance == null) {
            instance = new SdkVersionReader(context);
        }
        return instance;
    }

    public Integer getSdkVersion(String packageName) {
        Integer value ;

        try {

            // The application info is fetched twice, once for this check and again for use. A
            // package that is not installed throws NameNotFoundException, which is logged and
            // yields null.
            if (context != null && context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA) != null) {
                ApplicationInfo appInfo = null;
                appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // Bundle.getInt returns 0 when the key is absent, so meta-data without this
                    // key gives 0, not null.
                    value = appInfo.metaData.getInt("com.welvador.passivesdk.version");
                    return value;
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(logTag, "Exception: getVersionName()" + ex.getMessage());
        }
        return null;
    }

    /** The version name of the package, or null when it is not installed. */
    public String getAppVersion(String packageName) {
        // Any exception, including a missing package or a null context, returns null.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
