/*
 * Fetches user information with a GET request that carries the stored login token as a query
 * parameter, and parses the JSON reply into an IIJGetUserInfoType for a callback. The token goes
 * into params in the constructor. Because Volley attaches no body to a GET, getUrl joins params
 * onto the base URL each time Volley asks for the address. Decoding or syntax failures become a
 * ParseError for the error listener.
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
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.type.IIJGetUserInfoType;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;

public class IIJ_GetUserInfoRequest extends Request<IIJGetUserInfoType> {

    private HashMap<String, String> params = new HashMap<>();
    private final Class<IIJGetUserInfoType> clazz = IIJGetUserInfoType.class;
    private final IIJ_GetUserInfoRequestResponseListener listener;

    public interface IIJ_GetUserInfoRequestResponseListener {
        void onResponse(IIJGetUserInfoType response);
    }

    public IIJ_GetUserInfoRequest(String url,
                                  IIJ_GetUserInfoRequestResponseListener listener,
                                  Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        // Callers cancel pending user-info requests by passing this tag to RequestQueue.cancelAll.
        setTag("IIJ_GET_USER_INFO_TAG");

        setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1f)
        );

        RbAuthInfoManagement rbAuthInfoManagement = RbAuthInfoManagement.getInstance();
        String loginToken = rbAuthInfoManagement.loadLoginToken(
                RbApplication.get().getApplicationContext()
        );

        // The token is read once here; a later change to the stored token does not affect this
        // request, and a null token is written into the query as null.
        params.put("login_tkn", loginToken);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getUrl() {

        // GET request: parameters are appended to the URL as a query string
        String url = super.getUrl();
        StringBuilder builder = new StringBuilder();
        Set<Entry<String, String>> set = params.entrySet();
        Iterator<Entry<String, String>> i = set.iterator();
        // Example: base URL U and token t1 give U?login_tkn=t1; keys and values are copied raw,
        // without URL encoding.
        builder.append('?');
        while (i.hasNext()) {
            Entry<String, String> entry = i.next();
            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());
            builder.append('&');
        }
        // This removes the trailing '&'; with no params it removes the lone '?', leaving the base
        // URL unchanged.
        builder.deleteCharAt(builder.length() - 1);

        return url + builder.toString();
    }

    @Override
    protected void deliverResponse(IIJGetUserInfoType response) {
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
    protected Response<IIJGetUserInfoType> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A null body throws NullPointerException, which is wrapped as a ParseError; an empty
            // body makes Gson return null, delivered as a null result.
            return Response.success(new Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException | JsonSyntaxException | NullPointerException e) {
            return Response.error(new ParseError(e));
        }
    }

}
