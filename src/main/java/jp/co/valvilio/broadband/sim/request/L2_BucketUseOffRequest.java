/*
 * Sends a form-encoded POST that carries the stored login token and a value derived from it, and
 * turns the XML reply into an L2BucketUseType for a listener. The constructor reads the token once
 * and builds both parameters, and it also sets the tag and the retry policy. Volley then calls
 * getParams to build the body and parseNetworkResponse on a worker thread. It passes the result to
 * deliverResponse or deliverError. Parsing takes the fragment between the return tags, converts it
 * to JSON with org.json and binds it with a default Gson.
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
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.type.L2BucketUseType;
import jp.co.valvilio.broadband.sim.util.GsonXmlBuilder;
import jp.co.valvilio.broadband.sim.util.Hmac;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;
import jp.co.valvilio.broadband.sim.util.XmlParserCreator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class L2_BucketUseOffRequest extends Request<L2BucketUseType> {
    public interface L2_BucketUseOffRequestResponseListener{
        void onResponse(L2BucketUseType arg);
    }

    /**
     * Filled once in the constructor and returned unchanged by getParams, so the first send and
     * any retry post the same token and hsd.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    private final Class<L2BucketUseType> clazz = L2BucketUseType.class;
    private final L2_BucketUseOffRequestResponseListener listener;

    /**
     * Make a POST request and return a parsed object from the response.
     *
     * @param url URL of the request to make
     * @param listener Listener to receive the L2BucketUseType response
     * @param errorListener Error listener, or null to ignore errors
     */
    public L2_BucketUseOffRequest(String url, L2_BucketUseOffRequestResponseListener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;

        // With this tag, a RequestQueue can cancel all pending requests of this kind in one
        // cancelAll call.
        setTag("L2_BUCKET_USE_OFF_TAG");
        // The timeout is 30 000 ms with one retry. Volley's default backoff multiplier is 1, so
        // the retry gets 30 000 + 30 000 = 60 000 ms.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RbAuthInfoManagement rbAuth = RbAuthInfoManagement.getInstance();
        // The token is read when the request is built. A token saved after that point is not seen
        // by this instance.
        String loginToken = rbAuth.loadLoginToken(RbApplication.get().getApplicationContext());
        // request signature: SHA-256 of the token parameter followed by the app salt
        String hsd = Hmac.getSha256("login_tkn="+loginToken+"HSD_SALT_PLACEHOLDER");
        params.put("login_tkn",loginToken);
        params.put("hsd",hsd);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the POST body, using UTF-8 by default.
        return params;
    }

    @Override
    protected void deliverResponse(L2BucketUseType response) {
        // Runs on the main thread. With no success listener, the parsed result is discarded and an
        // error is raised instead, so the error listener still learns the call ended.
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
    protected Response<L2BucketUseType> parseNetworkResponse(NetworkResponse response) {
        try {
            XmlParserCreator parserCreator = new XmlParserCreator() {
                @Override
                public XmlPullParser createParser() {
                    try {
                        return XmlPullParserFactory.newInstance().newPullParser();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            GsonXmlBuilder gsonXmlBuilder = new GsonXmlBuilder();
            gsonXmlBuilder.setXmlParserCreator(parserCreator);
            gsonXmlBuilder.setSameNameLists(true);
            gsonXmlBuilder.setPrimitiveArrays(true);
            gsonXmlBuilder.setTreatNamespaces(true);

            gsonXmlBuilder.create();
            // If Content-Type names no charset, parseCharset falls back to ISO-8859-1.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));

            // Keeps the text between the first <return> and </return>, and the +8 skips the eight
            // characters of the opening tag. For example, "<a><return><x>1</x></return>" gives
            // start 3 + 8 = 11 and end 19, which leaves "<x>1</x>".
            json =  json.substring(json.indexOf("<return>")+8, json.indexOf("</return>"));

            JSONObject returnList = null;
            try {
                // org.json turns each element into a key and converts text that looks numeric or
                // boolean into numbers or booleans.
                returnList = XML.toJSONObject(json);
            } catch (JSONException e) {
                // If conversion fails, returnList stays null. The toString call below then throws
                // a NullPointerException, which the last catch turns into a ParseError.
                e.printStackTrace();
            }
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson2 = gsonBuilder.create();

            // Gson maps the JSON keys onto L2BucketUseType fields by name. parseCacheHeaders
            // builds Volley's cache entry from the response headers.
            return Response.success(
                    gson2.fromJson(returnList.toString(), clazz),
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
