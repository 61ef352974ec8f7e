/*
 * Sends the stored refresh token in a signed Volley POST and maps the JSON reply onto a
 * RefreshType with Gson. The constructor loads the token once and fixes the refresh_tkn and hsd
 * form fields, and getParams supplies them as the body. parseNetworkResponse decodes the reply
 * with the charset from the Content-Type header before Gson parses it. deliverResponse then
 * forwards the result to the listener, or turns a missing listener into an error.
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

import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.type.RefreshType;
import jp.co.valvilio.broadband.sim.util.Hmac;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;

public class RefreshRequest extends Request<RefreshType>{
    // サーバ接続処理完了後の処理
    private final RefreshRequestResponseListener listener;

    // リクエストパラメータ
    private HashMap<String, String> params = new HashMap<>();

    private final Gson gson = new Gson();

    /**
     * This is the target type for Gson.fromJson, which fills the RefreshType fields whose names
     * match the JSON keys in the reply.
     */
    private final Class<RefreshType> clazz = RefreshType.class;

    /**
     * コンストラクタ
     * @param endpoint
     * @param listener
     * @param errorListener
     */
    public RefreshRequest(String endpoint,
                                  RefreshRequestResponseListener listener,
                                  Response.ErrorListener errorListener) {
        super(Method.POST, endpoint, errorListener);
        this.listener = listener;
        // The tag lets pending refresh requests be cancelled together with RequestQueue.cancelAll.
        this.setTag("REFRESH_TAG");
        this.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // リクエストボディの作成
        String refreshToken = RbAuthInfoManagement
                .getInstance()
				.loadRefreshToken(RbApplication.get().getApplicationContext());
        // The digest input is "refresh_tkn=" plus the token plus a fixed suffix, which is the same
        // text as the parameter it accompanies, so hsd changes whenever the token changes.
        String hsTmp = "refresh_tkn=" + refreshToken + "HS_KEY_PLACEHOLDER";
        String hs = Hmac.getSha256(hsTmp);

        this.params.put("refresh_tkn", refreshToken);
        this.params.put("hsd", hs);
    }

    /**
     * 送信パラメータ
     * @return
     * @throws AuthFailureError
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the POST body.
        return this.params;
    }

    /**
     * response受信後の処理
     * @param response
     */
    @Override
    protected void deliverResponse(RefreshType response) {
        // With no listener the result is replaced by a VolleyError sent to the error listener.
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

    /**
     * パーサ(String→RefreshType)処理
     * @param response
     * @return Response
     */
    @Override
    protected Response<RefreshType> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset uses the charset named in Content-Type and falls back to Volley's
            // default of ISO-8859-1 when none is named.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Malformed JSON raises JsonSyntaxException, which is caught below and reported as a
            // ParseError.
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException
                | JsonSyntaxException
                | NullPointerException e) {
            return Response.error(new ParseError(e));
        }
    }

    /***
     * レスポンス受信後のインターフェイス
     */
    public interface RefreshRequestResponseListener {
        void onResponse(RefreshType response);
    }
}
