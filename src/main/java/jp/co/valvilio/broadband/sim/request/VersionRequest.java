/*
 * Fetches version data with a Volley GET, decodes it into VersionType with Gson, and can rewrite
 * the shared endpoint table from it. parseNetworkResponse chooses the text charset itself, using
 * the header's charset when one is named and UTF-8 otherwise, and then parses the text with Gson.
 * deliverResponse passes the result to the listener. convertVersionTypeToApiUrl copies every
 * endpoint from the reply's first URL entry into the static fields of RbApiConstants.API_URL, so
 * only requests built after that call use the new addresses.
 */
package jp.co.valvilio.broadband.sim.request;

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

import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.type.VersionType;

/**
 * バージョン管理データの取得。
 */

public class VersionRequest extends Request<VersionType> {
    private final Gson gson = new Gson();
    // サーバ接続処理完了後の処理
    private final VersionRequestResponseListener listener;
    // レスポンスを解析するためのクラス
    private final Class<VersionType> clazz = VersionType.class;
    // リクエストパラメータ
    private HashMap<String, String> params = new HashMap<>();

    /**
     * コンストラクタ
     */
    public VersionRequest(String endpoint,
                          VersionRequestResponseListener listener,
                          Response.ErrorListener errorListener){
        // This GET sets no tag and has no constructor parameters beyond the endpoint; each attempt
        // waits up to 30 seconds.
        super(Method.GET, endpoint, errorListener);
        this.listener = listener;
        this.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
    }

    /**
     * 送信パラメータ
     */
    @Override
    protected Map<String, String> getParams() {
        // The map stays empty, and Volley writes a body only for methods such as POST, so nothing
        // is sent with this GET.
        return this.params;
    }

    /**
     * response受信後の処理
     */
    @Override
    protected void deliverResponse(VersionType response) {
        // Without a listener the parsed data is dropped and the error listener gets a VolleyError
        // instead.
        if (this.listener != null) {
            this.listener.onResponse(response);
        } else {
            this.deliverError(new VolleyError("ResponseListener is Null."));
        }
    }

    /**
     * エラーの配信
     */
    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    /**
     * パーサ(String→VersionType)処理
     */
    @Override
    protected Response<VersionType> parseNetworkResponse(NetworkResponse response) {
        try {
            // 文字コード判定
            String charset = response.headers.get("Content-Type");
            String json;
            if(charset != null){
                // For example, "application/json; charset=Shift_JIS" is decoded as Shift_JIS
                // through parseCharset. "application/json" with no charset is decoded as UTF-8
                // rather than the ISO-8859-1 that parseCharset would return.
                if(charset.toLowerCase().contains("charset")){
                    json = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                }else{
                    json = new String(response.data, "UTF-8");
                }
            }else{
                // A reply with no Content-Type header is also read as UTF-8.
                json = new String(response.data, "UTF-8");
            }
            // Gson maps the text onto VersionType; malformed JSON throws JsonSyntaxException,
            // which the catch below handles.
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException
                | JsonSyntaxException
                | NullPointerException e) {
            // An unknown charset name or malformed JSON is reported as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    /***
     * レスポンス受信後のインターフェイス
     */
    public interface VersionRequestResponseListener {
        void onResponse(VersionType response);
    }

    /***
     * 受信したバージョンに従って
     * RbApiConstants.API_URLの中身を書き換える
     * @param responseVersionType リクエスト時に得られたURL
     */
    public static void convertVersionTypeToApiUrl(VersionType responseVersionType){
        //VersionTypeに書かれたURLをRbApiConstants.API_URLのURLとして設定しなおす
        RbApiConstants.API_URL.AUTH_URL = responseVersionType.URL.get(0).AUTH_URL;
        // Every assignment reads element 0 of URL, so URL must hold at least one entry; with an
        // empty list the first get(0) throws before any field changes. Fields are overwritten one
        // at a time with whatever the entry holds, null included. A request built earlier keeps
        // the URL string it was given.
        RbApiConstants.API_URL.REFRESH_URL = responseVersionType.URL.get(0).REFRESH_URL;
        RbApiConstants.API_URL.LOGOUT_URL = responseVersionType.URL.get(0).LOGOUT_URL;
        RbApiConstants.API_URL.INDEX_URL = responseVersionType.URL.get(0).INDEX_URL;
        RbApiConstants.API_URL.TELNO_LIST_URL = responseVersionType.URL.get(0).TELNO_LIST_URL;
        RbApiConstants.API_URL.TELNO_AUTH_URL = responseVersionType.URL.get(0).TELNO_AUTH_URL;
        RbApiConstants.API_URL.L2_SIM_INFO_URL = responseVersionType.URL.get(0).L2_SIM_INFO_URL;
        RbApiConstants.API_URL.L2_GET_USER_INFO_URL = responseVersionType.URL.get(0).L2_GET_USER_INFO_URL;
        RbApiConstants.API_URL.L2_PLAN_708_URL = responseVersionType.URL.get(0).L2_PLAN_708_URL;
        RbApiConstants.API_URL.L2_BUCKET_USE_ON_URL = responseVersionType.URL.get(0).L2_BUCKET_USE_ON_URL;
        RbApiConstants.API_URL.L2_BUCKET_USE_OFF_URL = responseVersionType.URL.get(0).L2_BUCKET_USE_OFF_URL;
        RbApiConstants.API_URL.BUG_NOTIFICATION_URL = responseVersionType.URL.get(0).BUG_NOTIFICATION_URL;
        RbApiConstants.API_URL.ANDROID_ID_PASSWORD_URL = responseVersionType.URL.get(0).ANDROID_ID_PASSWORD_URL;
        RbApiConstants.API_URL.PAYMENT_HISTORY_URL = responseVersionType.URL.get(0).PAYMENT_HISTORY_URL;
        RbApiConstants.API_URL.MS_TOP_URL = responseVersionType.URL.get(0).MS_TOP_URL;
        RbApiConstants.API_URL.FAQ_URL = responseVersionType.URL.get(0).FAQ_URL;
        RbApiConstants.API_URL.ASK_URL = responseVersionType.URL.get(0).ASK_URL;
        RbApiConstants.API_URL.CHARGE_BUCKET_URL = responseVersionType.URL.get(0).CHARGE_BUCKET_URL;
        RbApiConstants.API_URL.POINT_USAGE = responseVersionType.URL.get(0).POINT_USAGE;

        // The same copying continues for these fields; an API_URL field that has no assignment in
        // this method keeps its previous value.
        RbApiConstants.API_URL.IIJ_GET_USER_INFO_URL = responseVersionType.URL.get(0).IIJ_GET_USER_INFO_URL;
        RbApiConstants.API_URL.IIJ_BUCKET_USE_ON_URL = responseVersionType.URL.get(0).IIJ_BUCKET_USE_ON_URL;
        RbApiConstants.API_URL.IIJ_BUCKET_USE_OFF_URL = responseVersionType.URL.get(0).IIJ_BUCKET_USE_OFF_URL;
        RbApiConstants.API_URL.IIJ_GET_BUCKET_USE_STATUS_URL = responseVersionType.URL.get(0).IIJ_GET_BUCKET_USE_STATUS_URL;
        RbApiConstants.API_URL.IIJ_GET_RECHARGE_HISTORY_URL = responseVersionType.URL.get(0).IIJ_GET_RECHARGE_HISTORY_URL;

        RbApiConstants.API_URL.ID_TOKEN_URL = responseVersionType.URL.get(0).ID_TOKEN_URL;
        RbApiConstants.API_URL.APP_LIST = responseVersionType.URL.get(0).APP_LIST;
        RbApiConstants.API_URL.USER_POLICY = responseVersionType.URL.get(0).USER_POLICY;
        RbApiConstants.API_URL.TOP_INFORMATION = responseVersionType.URL.get(0).TOP_INFORMATION;

        RbApiConstants.API_URL.USER_POLICY_MOBILE_URL = responseVersionType.URL.get(0).USER_POLICY_MOBILE_URL;
        RbApiConstants.API_URL.PRIVACY_POLICY_MOBILE_URL = responseVersionType.URL.get(0).PRIVACY_POLICY_MOBILE_URL;

        RbApiConstants.API_URL.SIMPLEGET_POINT_URL = responseVersionType.URL.get(0).SIMPLEGET_POINT_URL;

        RbApiConstants.API_URL.TOP_BANNER_URL = responseVersionType.URL.get(0).TOP_BANNER_URL;
        RbApiConstants.API_URL.TOP_HEAD_BANNER_URL = responseVersionType.URL.get(0).TOP_HEAD_BANNER_URL;

    }
}
