/*
 * Posts the stored login token and its hsd value to a logout endpoint and binds the JSON reply
 * into a LogoutType. The constructor builds the parameters and sets the retry policy. Volley reads
 * getParams for the body, runs parseNetworkResponse on a worker thread and delivers the result on
 * the main thread.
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
import jp.co.valvilio.broadband.sim.type.LogoutType;
import jp.co.valvilio.broadband.sim.util.Hmac;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;

public class LogoutRequest extends Request<LogoutType> {
    public interface LogoutRequestResponseListener{
        void onResponse(LogoutType arg);
    }

    /**
     * Parses only this request's reply.
     */
    private final Gson gson = new Gson();
    /**
     * Filled once here, so any retry repeats the same token and hsd.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    private final Class<LogoutType> clazz = LogoutType.class;
    private final LogoutRequestResponseListener listener;

    /**
     * Make a POST request and return a parsed object from JSON.
     *
     * @param url URL of the request to make
     * @param listener Listener to receive the LogoutType response
     * @param errorListener Error listener, or null to ignore errors
     */
    public LogoutRequest(String url, LogoutRequestResponseListener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;

        // No tag is set, so cancelling by tag does not reach this request. The timeout is 30 000
        // ms with one retry, which the default multiplier of 1 raises to 60 000 ms.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RbAuthInfoManagement rbAuth = RbAuthInfoManagement.getInstance();
        // The token in use when the request is built is the one sent.
        String loginToken = rbAuth.loadLoginToken(RbApplication.get().getApplicationContext());
        // request signature: SHA-256 of the token parameter followed by the app salt
        String hsd = Hmac.getSha256("login_tkn="+loginToken+"HSD_SALT_PLACEHOLDER");
        params.put("login_tkn",loginToken);
        params.put("hsd",hsd);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(LogoutType response) {
        // A null success listener sends an error instead, on the main thread.
        if(listener != null)
            listener.onResponse(response);
        else
            deliverError(new VolleyError("ResponseListener is Null."));
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected Response<LogoutType> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            // The body is read as JSON. Syntax errors become a ParseError, and an empty body
            // yields a null LogoutType.
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        } catch (NullPointerException e) {
            return Response.error(new ParseError(e));
        }
    }
}
