/*
 * Creates a Volley GET JsonObjectRequest for point lookup. It sends the caller's token in the
 * Authorization header, which an anonymous subclass adds each time Volley asks for headers.
 */
package jp.co.valvilio.broadband.sim.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SimpleGetPointRequest {

    public static JsonObjectRequest getRequestInstance(
            String url,
            Response.Listener<JSONObject> onResponse,
            Response.ErrorListener errorListener,
            final String token
    ) {
        // A null JSON body means nothing is sent with this GET.
        return new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                onResponse,
                errorListener
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The base headers are copied into a new map and the three fixed entries are put
                // afterwards, so they replace any base header with the same name.
                Map<String, String> base = super.getHeaders();
                Map<String, String> params = new HashMap<>();
                params.putAll(base);
                params.put("Accept", "application/json");
                params.put("Client-ID", "CLIENT_ID_PLACEHOLDER");
                // The token is captured by the anonymous class and prefixed with "OAuth2 ", e.g.
                // token "abc" gives "OAuth2 abc".
                params.put("Authorization", "OAuth2 " + token);
                return params;
            }
        };
    }
}
