/*
 * Fetches version data as plain text with a Volley StringRequest and chooses the charset itself,
 * preferring the header's charset and otherwise using UTF-8. It keeps its own reference to the
 * listener, so that after onFinish clears it, deliverResponse passes nothing on.
 */
package jp.co.valvilio.broadband.sim.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * バージョン管理データの取得。
 */

public class VersionStringRequest extends StringRequest {
    /**
     * This is a separate copy of the listener that StringRequest also receives; deliverResponse
     * reads only this copy.
     */
    private Response.Listener<String> mListener;

    public VersionStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.mListener = listener;
    }

    /**
     * リクエスト終了時にリスナを解放する
     */
    protected void onFinish() {
        // Once this is null, any later deliverResponse returns without calling anything and
        // without reporting an error.
        this.mListener = null;
    }

    /**
     * 結果配信
     */
    @Override
    protected void deliverResponse(String response)
    {
        if (this.mListener != null)
        {
            this.mListener.onResponse(response);
        }
    }


    /**
     * レスポンスの変換
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;

        try {
            // 文字コード判定
            String contentType;
            contentType = response.headers.get("Content-Type");
            if(contentType != null){
                // A Content-Type that names a charset is decoded with that charset. Otherwise
                // UTF-8 is used rather than parseCharset's ISO-8859-1 fallback.
                if(contentType.toLowerCase().contains("charset")){
                    parsed = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                }else{
                    parsed = new String(response.data, "UTF-8");
                }
            }else{
                parsed = new String(response.data, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default charset instead of
            // failing.
            parsed = new String(response.data);
        }
        // Every path ends here in a success, so this request never produces a ParseError.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

}
