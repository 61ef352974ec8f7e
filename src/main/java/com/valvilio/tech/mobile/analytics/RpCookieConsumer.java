package com.valvilio.tech.mobile.analytics;

import java.net.HttpCookie;

/**
 * Receives the endpoint's rp cookie (null if the endpoint set none).
 */
public interface RpCookieConsumer {
    void accept(HttpCookie cookie);
}
