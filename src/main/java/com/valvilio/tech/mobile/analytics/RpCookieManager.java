/*
 * CookieManager that wraps the current default handler's store, or a fresh in-memory store, in an
 * RpCookieStore and accepts only cookies from the server that set them.
 */
package com.valvilio.tech.mobile.analytics;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

final class RpCookieManager extends CookieManager {

    RpCookieManager(final Context context) {
        this(CookieHandler.getDefault(), context);
    }

    RpCookieManager(final CookieHandler handler, final Context context) {
        super(new RpCookieStore(handler instanceof CookieManager
                ? ((CookieManager) handler).getCookieStore()
                : new CookieManager().getCookieStore(), context), CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
}
