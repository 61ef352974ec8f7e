/*
 * Obtains the "rp" cookie that the RAT endpoint sets. Constructing the fetcher installs a
 * CookieManager as the process-wide default CookieHandler, so cookies received by
 * HttpURLConnection-based requests land in its store. getRpCookie looks there first and, if
 * nothing is found, sends a GET to the endpoint and reads the store again once the response
 * arrives. Results and failures reach the caller through the given consumer and error listener,
 * each of which may be null.
 */
package com.valvilio.tech.mobile.analytics;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.concurrent.TimeUnit;

public final class RpCookieFetcher {

    private static final Logger LOG = new Logger();

    private static RpCookieFetcher instance;
    private final RequestQueue queue;

    /**
     * Each attempt starts with a 10 second timeout and up to 4 retries; Volley grows the timeout
     * by the 2.0 multiplier after each try, giving 10 s, then 30 s, then 90 s.
     */
    private final RetryPolicy rpCookieRetryPolicy = new DefaultRetryPolicy(
            (int) TimeUnit.SECONDS.toMillis(10L), 4, 2.0F);

    private String ratEndpoint;

    public interface RpCookieFetchingErrorListener {
        void onFetchError(VolleyError error);
    }

    public RpCookieFetcher(RequestQueue queue, CookieManager manager, String ratUrl) {
        this.ratEndpoint = ratUrl;
        this.queue = queue;
        queue.start();
        // Replaces the JVM-wide default handler, which affects every HttpURLConnection in the
        // process, not only this class's requests.
        CookieHandler.setDefault(manager);
    }

    private RpCookieFetcher(final Context context, String ratUrl) {
        this(Volley.newRequestQueue(context), new RpCookieManager(context), ratUrl);
    }

    public static RpCookieFetcher getInstance(final Context context, String ratUrl) {
        synchronized (RpCookieFetcher.class) {
            // Only the first call's context and URL are used; later calls return that instance and
            // ignore their arguments.
            if (instance == null) {
                instance = new RpCookieFetcher(context, ratUrl);
            }

            return instance;
        }
    }

    public void getRpCookie(final RpCookieConsumer consumer,
                            final RpCookieFetchingErrorListener errorListener) {
        HttpCookie rpCookie = getRpCookieFromStore();
        if (rpCookie == null) {
            loadRpCookieFromRat(consumer, errorListener);
        } else if (consumer != null) {
            consumer.accept(rpCookie);
        }
    }

    private void loadRpCookieFromRat(final RpCookieConsumer consumer, final RpCookieFetchingErrorListener errorListener) {
        RatRequest request = new RatRequest.Builder(ratEndpoint)
                .method(Request.Method.GET)
                .onResponse(vo -> RpCookieFetcher.handleRpCookieLoaded(this, consumer, vo))
                .onError(volleyError -> RpCookieFetcher.handleRpCookieError(errorListener, volleyError))
                .build();
        request.setRetryPolicy(rpCookieRetryPolicy);

        queue.add(request);
    }

    private static void handleRpCookieLoaded(RpCookieFetcher receiver, RpCookieConsumer consumer, Void vo) {
        // The store is read again because the response body is ignored and the cookie arrives
        // through the default CookieHandler; the consumer gets null if no rp cookie was stored.
        final HttpCookie rpCookie = receiver.getRpCookieFromStore();
        if (consumer != null) {
            consumer.accept(rpCookie);
        }
    }

    private static void handleRpCookieError(RpCookieFetchingErrorListener errorListener, VolleyError volleyError) {
        LOG.debug("Rp cookie loading failed", volleyError.getCause());
        if (errorListener != null) {
            errorListener.onFetchError(volleyError);
        }
    }

    private HttpCookie getRpCookieFromStore() {
        CookieHandler defaultHandler = CookieHandler.getDefault();
        // Yields null once some other, non-CookieManager handler has become the default; otherwise
        // the first cookie named "rp", in any case, is returned.
        if (defaultHandler instanceof CookieManager) {
            CookieManager storeHandler = (CookieManager) defaultHandler;
            for (HttpCookie cookie : storeHandler.getCookieStore().get(URI.create(ratEndpoint))) {
                if (cookie.getName().equalsIgnoreCase("rp")) {
                    return cookie;
                }
            }
        }

        return null;
    }
}
