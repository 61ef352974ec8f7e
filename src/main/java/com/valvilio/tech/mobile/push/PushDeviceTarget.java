package com.valvilio.tech.mobile.push;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * What the push device registration carries besides the token: the messaging extras and the RAT
 * "rp" cookie, sent to the PNP server as one JSON options string.
 */
class PushDeviceTarget {

    /** Receives the RP cookie once a fetch has finished; null when there is none. */
    interface RpCookieFetchListener {
        void onFetchComplete(String rpCookie);
    }

    private RpCookieFetchListener rpCookieFetchListener;

    void setRpCookieFetchListener(final RpCookieFetchListener listener) {
        this.rpCookieFetchListener = listener;
    }

    /**
     * The cookie comes from the analytics SDK (AnalyticsManager.getRpCookie), which is not in the
     * build yet: until it is joined here, no fetch runs and the listener is not called.
     */
    void fetchRpCookie() {
    }

    String getJsonStringFromOptions(final Map<String, String> extras, final String rpCookie) {
        final Map<String, String> options = extras == null ? new HashMap<>() : new HashMap<>(extras);
        if (rpCookie != null) {
            options.put("rp", rpCookie);
        }
        return new Gson().toJson(options);
    }
}
