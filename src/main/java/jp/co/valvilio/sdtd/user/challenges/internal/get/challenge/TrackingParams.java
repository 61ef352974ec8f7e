/*
 * Describes the running app and device for serialization under short JSON keys: package name,
 * version name, OS name, OS release and model. The with factory fills a Builder from a Context and
 * the platform Build constants. The caller still calls build(), where Lombok null-checks every
 * field.
 */
package jp.co.valvilio.sdtd.user.challenges.internal.get.challenge;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.squareup.moshi.Json;

import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Required;
import lombok.Builder;
import lombok.NonNull;
import lombok.SneakyThrows;
import lombok.Value;
import lombok.experimental.Accessors;

@Value
@Accessors(fluent = true)
@Builder(builderClassName = "Builder")
public class TrackingParams {
    @Json(name = "app") @Required @NonNull private final String applicationName;
    @Json(name = "app_ver") @Required @NonNull private final String applicationVersion;
    @Json(name = "os") @Required @NonNull private final String operatingSystem;
    @Json(name = "os_ver") @Required @NonNull private final String operatingSystemVersion;
    @Json(name = "model") @Required @NonNull private final String deviceModel;

    /**
     * SneakyThrows rethrows NameNotFoundException unchecked if the package lookup fails, though
     * the lookup is for this app's own package.
     */
    @NonNull
    @SneakyThrows(PackageManager.NameNotFoundException.class)
    public static Builder with(Context context) {
        // The cast throws ClassCastException if the application context is not an Application.
        Application application = (Application)context.getApplicationContext();
        String packageName = application.getPackageName();
        PackageManager manager = application.getPackageManager();

        // A null versionName makes build() throw. Since contains is case-sensitive, the
        // manufacturer is prefixed unless the model already holds it: "Google" and "Pixel 7" give
        // "Google Pixel 7", while "Google Pixel" stays as it is.
        return builder()
            .applicationName(packageName)
            .applicationVersion(manager.getPackageInfo(packageName, 0).versionName)
            .operatingSystem("android")
            .operatingSystemVersion(Build.VERSION.RELEASE)
            .deviceModel(Build.MODEL.contains(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL);
    }
}
