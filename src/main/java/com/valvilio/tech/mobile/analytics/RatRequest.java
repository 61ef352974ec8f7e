/*
 * Volley request whose body is the text "cpkg_none=" followed by the data string, sent as UTF-8
 * plain text; the response body is ignored and any successful response counts as delivered. The
 * Builder defaults to POST and passes its fields straight to the constructor.
 */
package com.valvilio.tech.mobile.analytics;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

final class RatRequest extends Request<Void> {

    private static final String ONLINE_PACKAGE = "cpkg_none";

    private final Response.Listener<Void> successListener;
    private final String data;

    RatRequest(int method, String data, String url,
               Response.Listener<Void> listener, final Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        successListener = listener;
        this.data = data;
    }

    @Override
    public byte[] getBody() {
        try {
            // For data "[{}]" the body is "cpkg_none=[{}]". The catch is not reached in practice,
            // since every Java platform must support UTF-8.
            return (ONLINE_PACKAGE + "=" + data).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        // Only cache headers are parsed; the listener receives null because the result type is
        // Void.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Void response) {
        // The listener is null when the Builder's onResponse was never set, and the response is
        // then dropped.
        if (successListener != null) {
            successListener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return "text/plain; charset=UTF-8";
    }

    static class Builder {
        /**
         * final parameter for read-only
         */
        private final String serverUrl;
        /**
         * RpCookieFetcher switches this to GET through method().
         */
        private int method = Request.Method.POST;
        private Response.Listener<Void> onResponse;
        private Response.ErrorListener onError;
        private String data;

        Builder(final String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public Builder data(final String data) {
            this.data = data;
            return this;
        }

        Builder onResponse(final Response.Listener<Void> responseListener) {
            onResponse = responseListener;
            return this;
        }

        Builder onError(final Response.ErrorListener errorListener) {
            onError = errorListener;
            return this;
        }

        Builder method(final int method) {
            this.method = method;
            return this;
        }

        RatRequest build() {
            return new RatRequest(method, data, serverUrl, onResponse, onError);
        }
    }
}
