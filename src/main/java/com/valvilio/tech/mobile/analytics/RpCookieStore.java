/*
 * CookieStore decorator that passes every operation to a wrapped store while mirroring the cookie
 * named "rp" (any case) into private SharedPreferences as Gson JSON together with its URI. The
 * constructor restores that saved cookie into the wrapped store, so it survives a process restart.
 */
package com.valvilio.tech.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

final class RpCookieStore implements CookieStore {

    static final String KEY_RP_COOKIE = "rp_cookie";
    static final String KEY_RP_COOKIE_URL = "rp_cookie_URL";
    private static final String KEY_COOKIE_STORE = "rakuten_analytics_cookie_store";

    private final Gson gson;

    private final CookieStore cookieStore;
    private final SharedPreferences preferences;

    RpCookieStore(CookieStore cookieStore, Context context) {
        this.cookieStore = cookieStore;
        this.gson = new Gson();

        this.preferences = context.getSharedPreferences(KEY_COOKIE_STORE, Context.MODE_PRIVATE);
        String rpCookieJson = preferences.getString(KEY_RP_COOKIE, null);
        String rpCookieURI = preferences.getString(KEY_RP_COOKIE_URL, null);

        // Both keys are written and removed together, so finding only one of them restores
        // nothing.
        if (rpCookieJson != null && rpCookieURI != null) {
            cookieStore.add(URI.create(rpCookieURI), gson.fromJson(rpCookieJson, HttpCookie.class));
        }
    }

    @Override
    public void add(final URI uri, final HttpCookie cookie) {
        if (cookie.getName().equalsIgnoreCase("rp")) {
            // apply writes asynchronously; only the latest rp cookie is kept, because each add
            // overwrites the same two keys.
            preferences.edit()
                    .putString(KEY_RP_COOKIE_URL, uri.toString())
                    .putString(KEY_RP_COOKIE, gson.toJson(cookie))
                    .apply();
        }

        cookieStore.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(final URI uri) {
        return cookieStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return cookieStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return cookieStore.getURIs();
    }

    @Override
    public boolean remove(final URI uri, final HttpCookie cookie) {
        if (cookie.getName().equalsIgnoreCase("rp")) {
            // Removing the rp cookie also deletes the saved copy, so it is not restored on the
            // next start.
            preferences.edit()
                    .remove(KEY_RP_COOKIE)
                    .remove(KEY_RP_COOKIE_URL)
                    .apply();
        }
        return cookieStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        // Clears the whole preferences file before emptying the wrapped store.
        preferences.edit().clear().apply();

        return cookieStore.removeAll();
    }
}
