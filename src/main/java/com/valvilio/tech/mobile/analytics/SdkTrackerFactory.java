/*
 * Builds an SdkTracker for the endpoint that AppRatBackendManifestConfig reports, falling back to
 * production when that is empty.
 */
package com.valvilio.tech.mobile.analytics;

import android.content.Context;

final class SdkTrackerFactory implements Tracker.TrackerFactory {

    @Override
    public Tracker build(Context context) {
        return SdkTracker.initialize(context, SdkTracker.getEndpointUrl(new AppRatBackendManifestConfig(context).ratEndpoint()));
    }
}
