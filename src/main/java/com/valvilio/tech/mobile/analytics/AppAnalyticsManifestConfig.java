package com.valvilio.tech.mobile.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Analytics switches from the manifest's application meta-data; location and page view tracking
 * are on, debug logging is off unless the manifest says otherwise.
 */
final class AppAnalyticsManifestConfig implements AnalyticsInitProvider.AppAnalytics {
    private static final String PREFIX = "com.valvilio.tech.mobile.analytics.";

    private final Bundle metaData;

    AppAnalyticsManifestConfig(Context context) {
        metaData = AppRatBackendManifestConfig.metaData(context);
    }

    @Override
    public boolean enableDebugLog() {
        return metaData.getBoolean(PREFIX + "EnableDebugLogging", false);
    }

    @Override
    public boolean enableLocation() {
        return metaData.getBoolean(PREFIX + "EnableLocationTracking", true);
    }

    @Override
    public boolean enablePageViewTracking() {
        return metaData.getBoolean(PREFIX + "EnablePageViewTracking", true);
    }
}
