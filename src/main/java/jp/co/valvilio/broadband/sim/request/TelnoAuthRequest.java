/*
 * Posts a phone number, its token and a hsd value through Volley, and maps the JSON reply onto
 * AuthType with Gson. The caller supplies hsd ready-made, so no digest is computed in this class.
 * The constructor fixes the three form fields, and getParams returns them as the body.
 * parseNetworkResponse decodes the reply with the header's charset, and deliverResponse forwards
 * the result to the listener.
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

import jp.co.valvilio.broadband.sim.type.AuthType;

public class TelnoAuthRequest extends Request<AuthType> {

    private final TelnoAuthRequestResponseListener listener;
    private final Gson gson = new Gson();
    private HashMap<String, String> params = new HashMap<>();

    /**
     * This is the type Gson fills from the reply; its field names must match the JSON keys.
     */
    private final Class<AuthType> clazz = AuthType.class;

    public TelnoAuthRequest(String endpoint,
                           String telno,
                           String telnoToken,
                           String hsd,
                           TelnoAuthRequestResponseListener listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, endpoint, errorListener);
        this.listener = listener;
        // No tag is set here, so RequestQueue.cancelAll with a tag does not reach this request.
        // Each attempt waits up to 30 seconds.
        this.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // リクエストボディの作成
        this.params.put("telno", telno);  // TELNO = 携帯電話番号
        this.params.put("telno_token", telnoToken);
        // hsd is passed through unchanged; any agreement between it and telno and telno_token is
        // up to the caller.
        this.params.put("hsd",  hsd);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes these three entries into the POST body.
        return this.params;
    }

    @Override
    protected void deliverResponse(AuthType response) {
        // A missing listener turns a successful parse into an error delivered to the error
        // listener.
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
    protected Response<AuthType> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from Content-Type, or Volley's ISO-8859-1 default when the header
            // names none.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException
                | JsonSyntaxException
                | NullPointerException e) {
            // Undecodable text or malformed JSON becomes a ParseError for the error listener.
            return Response.error(new ParseError(e));
        }
    }

    /***
     * レスポンス受信後のインターフェイス
     */
    public interface TelnoAuthRequestResponseListener {
        void onResponse(AuthType response);
    }
}
