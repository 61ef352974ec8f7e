/*
 * Sends a signed form POST whose only data field is the stored login token, and parses the JSON
 * reply into an IIJBucketUseType for a callback. The constructor signs the text login_tkn=<token>
 * and puts both the token and its signature hsd into the body, which Volley reads through
 * getParams. Decoding or JSON failures turn into a ParseError for the error listener, and a reply
 * with no listener attached becomes a VolleyError.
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
import jp.co.valvilio.broadband.sim.type.IIJBucketUseType;
import jp.co.valvilio.broadband.sim.util.Hmac;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;

public class IIJ_BucketUseOffRequest extends Request<IIJBucketUseType> {

    private HashMap<String, String> params = new HashMap<>();
    private final Class<IIJBucketUseType> clazz = IIJBucketUseType.class;
    private final IIJ_BucketUseOffRequestResponseListener listener;

    public interface IIJ_BucketUseOffRequestResponseListener {
        void onResponse(IIJBucketUseType response);
    }

    public IIJ_BucketUseOffRequest(String url,
                                   IIJ_BucketUseOffRequestResponseListener listener,
                                   Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        // Pending requests of this kind can be cancelled together through RequestQueue.cancelAll
        // with this exact tag.
        setTag("IIJ_BUCKET_USE_OFF_TAG");
        // Allows one retry after a 30000 ms timeout; with multiplier 1 Volley doubles the timeout,
        // so the retry gets 60000 ms.
        setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1f)
        );

        RbAuthInfoManagement rbAuthInfoManagement = RbAuthInfoManagement.getInstance();
        String loginToken = rbAuthInfoManagement.loadLoginToken(
                RbApplication.get().getApplicationContext()
        );

        StringBuilder builder = new StringBuilder();
        // Example: token t1 gives login_tkn=t1 before the salt is added; a null token is appended
        // as the four letters null.
        builder.append("login_tkn").append("=").append(loginToken);

        // The signature is the SHA-256 of the parameter string followed by a shared salt
        String text = builder.toString() + "HMAC_SALT_PLACEHOLDER";
        String hsd = Hmac.getSha256(text);

        params.put("login_tkn", loginToken);
        params.put("hsd", hsd);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(IIJBucketUseType response) {
        // A missing listener reroutes the parsed result as an error to the error listener.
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
    protected Response<IIJBucketUseType> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A null body throws NullPointerException in the String constructor and is caught
            // below; an empty body makes Gson return null, which is delivered as a null result.
            return Response.success(new Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException | JsonSyntaxException | NullPointerException e) {
            return Response.error(new ParseError(e));
        }
    }
}
