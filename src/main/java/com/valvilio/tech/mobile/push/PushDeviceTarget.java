package com.valvilio.tech.mobile.push;

import com.google.gson.Gson;
import com.valvilio.tech.mobile.analytics.AnalyticsManager;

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

    /** Asks the analytics SDK for the RAT "rp" cookie; a failed fetch reports nothing. */
    void fetchRpCookie() {
        AnalyticsManager.instance().getRpCookie(
                cookie -> rpCookieFetchListener.onFetchComplete(cookie == null ? null : cookie.getValue()), null);
    }

    String getJsonStringFromOptions(final Map<String, String> extras, final String rpCookie) {
        final Map<String, String> options = extras == null ? new HashMap<>() : new HashMap<>(extras);
        if (rpCookie != null) {
            options.put("rp", rpCookie);
        }
        return new Gson().toJson(options);
    }
}
