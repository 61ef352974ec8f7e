/*
 * Fetches the payment history list with a Volley POST and turns the JSON array in the reply into a
 * list of PaymentHistoryType objects. The constructor reads the stored login token once, signs it
 * through Hmac.getSha256 and fixes the form parameters, so each request carries the token that was
 * stored when it was built. Volley then reads the body from getParams and converts the reply in
 * parseNetworkResponse. deliverResponse hands the list to the listener, or reports an error when
 * there is no listener.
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
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.type.PaymentHistoryType;
import jp.co.valvilio.broadband.sim.util.Hmac;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistoryRequest extends Request<ArrayList<PaymentHistoryType>> {

    // サーバ接続処理完了後の処理
    private final PaymentHistoryRequestListener listener;

    // リクエストパラメータ
    private HashMap<String, String> params = new HashMap<>();

    /**
     *　コンストラクタ
     * @param endpoint
     * @param listener
     * @param errorListener
     */
    public PaymentHistoryRequest(String endpoint,
                                 PaymentHistoryRequestListener listener,
                                 Response.ErrorListener errorListener) {
        super(Method.POST, endpoint, errorListener);
        this.listener = listener;
        // The tag lets a caller cancel all pending payment history requests at once with
        // RequestQueue.cancelAll and the same string.
        this.setTag("PAYMENT_HISTORY_TAG");
        // Each attempt waits up to 30 seconds; the retry count and the backoff multiplier stay at
        // Volley's defaults.
        this.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        // リクエストボディの作成
        String loginToken;
        loginToken = RbAuthInfoManagement
                .getInstance()
                .loadLoginToken(RbApplication.get().getApplicationContext());
        // The text passed to the digest is "login_tkn=" plus the token plus a fixed suffix,
        // matching the login_tkn field sent beside it. Changing the prefix, the order or the
        // suffix changes hsd.
        String hsTmp = "login_tkn=" + loginToken + "HS_KEY_PLACEHOLDER";
        String hs = Hmac.getSha256(hsTmp);

        this.params.put("login_tkn", loginToken);
        this.params.put("hsd", hs);
    }

    /**
     * 送信パラメータ
     * @return
     * @throws AuthFailureError
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body. The map is filled only in the
        // constructor, so every call returns the same two entries.
        return this.params;
    }

    /**
     * response受信後の処理
     * @param response
     */
    @Override
    protected void deliverResponse(ArrayList<PaymentHistoryType> response) {
        // Runs after a successful parse. With no listener the list is dropped and the error
        // listener receives a VolleyError instead.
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
     * パーサ(String→PaymentHistoryType)処理
     * @param response
     * @return Response
     */
    @Override
    protected Response<ArrayList<PaymentHistoryType>> parseNetworkResponse(NetworkResponse response) {
        LogCat.out("PaymentHistoryRequest", response.toString());
        try {
            JSONArray arr;

            // 解析
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            ArrayList<PaymentHistoryType> results = new ArrayList<>();
            // An empty body gives an empty list and a success, not a parse error.
            if (!json.isEmpty()) {
                arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    PaymentHistoryType pt = new PaymentHistoryType();
                    // getString and getInt throw JSONException when a key is missing or cannot be
                    // converted, and the catch below turns that into one ParseError for the whole
                    // reply.
                    pt.payerCode = object.getString("payerCode");
                    pt.totalAmount = object.getInt("totalAmount");
                    pt.superPointAmount = object.getInt("superPointAmount");
                    String paidMonth = object.getString("paidMonth");
                    // paidMonth arrives as year digits followed by month digits, and a slash is
                    // inserted after the fourth character, e.g. "202403" becomes "2024/03".
                    pt.paidMonth = paidMonth.substring(0, 4) + "/" + paidMonth.substring(4);
                    results.add(pt);
                }
            }

            // Cache headers are parsed from the reply so that Volley can store it under its usual
            // caching rules.
            return Response.success(
                    results,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException
                | UnsupportedEncodingException
                | JsonSyntaxException
                | NullPointerException e) {
            // Any of the listed exceptions is wrapped in a ParseError, which Volley sends to the
            // error listener instead of calling deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    /***
     * レスポンス受信後のインターフェイス
     */
    public interface PaymentHistoryRequestListener {
        void onResponse(ArrayList<PaymentHistoryType> response);
    }
}
