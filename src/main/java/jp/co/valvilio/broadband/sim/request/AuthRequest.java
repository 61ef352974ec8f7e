/*
 * Sends a form-encoded POST carrying usr, pwd and hsd values and turns the JSON reply into an
 * AuthType for a callback. The constructor fixes the body and the retry policy. Volley then reads
 * the body through getParams, runs parseNetworkResponse off the main thread and hands the result
 * to deliverResponse. A body that cannot be decoded or parsed becomes a ParseError for the error
 * listener.
 */
package jp.co.valvilio.broadband.sim.request;

import android.util.Log;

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

public class AuthRequest extends Request<AuthType> {

    /**
     * A single Gson instance is kept per request and reused by parseNetworkResponse.
     */
    private final Gson gson = new Gson();
    private HashMap<String, String> params = new HashMap<>();
    private final Class<AuthType> clazz = AuthType.class;
    private final AuthRequestResponseListener listener;

    public interface AuthRequestResponseListener {
        void onResponse(AuthType response);
    }

    public AuthRequest(String url, String usr, String pwd, String hsd,
                       AuthRequestResponseListener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        // The first attempt times out after 30000 ms and one retry is allowed; Volley adds timeout
        // times multiplier, so with 1f the retry waits 60000 ms.
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));

        params.put("usr", usr);
        params.put("pwd", pwd);
        params.put("hsd", hsd);

        Log.d("usr", usr);
        Log.d("hsd", hsd);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }


    @Override
    protected void deliverResponse(AuthType response) {
        // Without a listener the parsed result has nowhere to go, so it is turned into a
        // VolleyError for the error listener instead.
        if (listener != null) {
            listener.onResponse(response);
        } else {
            deliverError(new VolleyError("ResponseListener is Null."));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected Response<AuthType> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A null body makes the String constructor throw NullPointerException, caught below;
            // an empty body makes Gson return null, which reaches the listener as a null AuthType.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException | JsonSyntaxException | NullPointerException e) {
            return Response.error(new ParseError(e));
        }
    }
}
