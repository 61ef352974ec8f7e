package com.valvilio.tech.mobile.analytics;

/**
 * The app's choice of collector endpoint.
 */
interface AppRatBackend {
    String ratEndpoint();
}
