/*
 * Fetches a list of recharge records with a GET request that carries the stored login token in the
 * query string. parseNetworkResponse walks a top-level JSON array with org.json and copies five
 * fields from each object into a new IIJRechargeHistoryType. It collects them in array order into
 * an ArrayList that is handed to the listener. An empty body yields an empty list, while any
 * malformed element fails the whole response with a ParseError.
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
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.type.IIJRechargeHistoryType;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IIJ_RechargeHistoryRequest extends Request<ArrayList<IIJRechargeHistoryType>> {

    /**
     * getUrl reads this map again on every call, so entries added after construction also land in
     * the query string.
     */
    public HashMap<String, String> params = new HashMap<>();
    public Class<IIJRechargeHistoryType> clazz = IIJRechargeHistoryType.class;
    public IIJ_RechargeHistoryRequestResponseListener listener;

    public interface IIJ_RechargeHistoryRequestResponseListener {
        void onResponse(ArrayList<IIJRechargeHistoryType> response);
    }

    public IIJ_RechargeHistoryRequest(String url,
                                      IIJ_RechargeHistoryRequestResponseListener listener,
                                      Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        // Pending history requests can be cancelled together by passing this tag to
        // RequestQueue.cancelAll.
        setTag("IIJ_GET_RECHARGE_HISTORY_TAG");

        setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1f)
        );

        RbAuthInfoManagement rbAuthInfoManagement = RbAuthInfoManagement.getInstance();
        String loginToken = rbAuthInfoManagement.loadLoginToken(
                RbApplication.get().getApplicationContext()
        );

        // The token is captured once; a null token is written into the query as the text null.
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
        // Example: with token t1 the suffix becomes ?login_tkn=t1 once the trailing '&' is
        // deleted; if more entries were added, HashMap iteration order would decide the order of
        // the pairs.
        builder.append('?');
        while (i.hasNext()) {
            Entry<String, String> entry = i.next();
            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());
            builder.append('&');
        }
        // With an empty map only '?' is in the builder, and deleting it returns the bare URL.
        builder.deleteCharAt(builder.length() - 1);

        return url + builder.toString();
    }

    @Override
    protected void deliverResponse(ArrayList<IIJRechargeHistoryType> response) {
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
    protected Response<ArrayList<IIJRechargeHistoryType>> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            ArrayList<IIJRechargeHistoryType> arrayList = new ArrayList<>();
            // Only a zero-length body skips parsing; whitespace or a JSON object instead of an
            // array makes JSONArray throw JSONException, and the whole response fails.
            if (!json.isEmpty()) {
                JSONArray array = new JSONArray(json);
                JSONObject object;
                for (int i = 0; i<array.length(); i++) {
                    object = array.getJSONObject(i);
                    IIJRechargeHistoryType value = new IIJRechargeHistoryType();
                    // All five keys must be present with convertible values, or JSONException
                    // aborts the loop and no partial list is delivered.
                    value.rechargeAmount = object.getLong("rechargeAmount");
                    value.planName = object.getString("planName");
                    value.planCode = object.getString("planCode");
                    value.rechargeDate = object.getString("rechargeDate");
                    value.expirationDate = object.getString("expirationDate");
                    arrayList.add(value);
                }
            }
            // Example: a body holding two complete objects delivers a list of size two in array
            // order; a body of [] delivers an empty list.
            return Response.success(arrayList, HttpHeaderParser.parseCacheHeaders(response));

        } catch (JSONException | UnsupportedEncodingException | JsonSyntaxException | NullPointerException e) {
            return Response.error(new ParseError(e));
        }
    }

}
