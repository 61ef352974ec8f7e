/*
 * Requests the phone number list for the token held in AppConfig with a signed Volley POST, and
 * maps the JSON reply onto TelnoListType with Gson. The constructor reads the token once and
 * builds rae_token and hsd, and getParams supplies them as the body. parseNetworkResponse decodes
 * the reply with the header's charset before Gson parses it. deliverResponse passes the result to
 * the listener, or reports an error when there is none.
 */
package jp.co.valvilio.broadband.sim.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import jp.co.valvilio.broadband.sim.application.AppConfig;
import jp.co.valvilio.broadband.sim.type.TelnoListType;
import jp.co.valvilio.broadband.sim.util.Hmac;

public class TelnoListRequest extends Request<TelnoListType> {

    private final TelnoListRequestResponseListener listener;
    private final Gson gson = new Gson();
    private HashMap<String, String> params = new HashMap<>();

    private final Class<TelnoListType> clazz = TelnoListType.class;

    public TelnoListRequest(String endpoint,
                           TelnoListRequestResponseListener listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, endpoint, errorListener);
        this.listener = listener;
        // The tag lets pending list requests be cancelled together through RequestQueue.cancelAll.
        this.setTag("TELNO_LIST_TAG");
        this.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // リクエストボディの作成
        String raeToken = AppConfig.INSTANCE.getToken();
        // The digest input is "rae_token=" plus the token plus a fixed suffix, the same text as
        // the form field it accompanies. The token is read only here, so a request keeps the token
        // current at construction.
        String hsd= Hmac.getSha256("rae_token=" + raeToken  + "HS_KEY_PLACEHOLDER");

        this.params.put("rae_token", raeToken);
        this.params.put("hsd",  hsd);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body.
        return this.params;
    }

    @Override
    protected void deliverResponse(TelnoListType response) {
        // Without a listener the result is dropped and the error listener receives a VolleyError.
        if (this.listener != null) {
            this.listener.onResponse(response);
        } else {
            this.deliverError(new VolleyError("ResponseListener is Null."));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected Response<TelnoListType> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset falls back to ISO-8859-1 when Content-Type names no charset.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException
                | JsonSyntaxException
                | NullPointerException e) {
            // JSON that Gson cannot map, or text that cannot be decoded, is reported as a
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }

    /***
     * レスポンス受信後のインターフェイス
     */
    public interface TelnoListRequestResponseListener {
        void onResponse(TelnoListType response);
    }
}
