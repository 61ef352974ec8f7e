package com.valvilio.tech.mobile.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Collector endpoint from the manifest's application meta-data
 * {@code com.valvilio.tech.mobile.analytics.RATEndpoint}.
 */
final class AppRatBackendManifestConfig implements AppRatBackend {
    private static final String RAT_ENDPOINT = "com.valvilio.tech.mobile.analytics.RATEndpoint";

    private final Bundle metaData;

    AppRatBackendManifestConfig(Context context) {
        metaData = metaData(context);
    }

    @Override
    public String ratEndpoint() {
        return metaData.getString(RAT_ENDPOINT);
    }

    static Bundle metaData(Context context) {
        try {
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return bundle != null ? bundle : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
