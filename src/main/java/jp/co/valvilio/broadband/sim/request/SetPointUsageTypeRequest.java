/*
 * Builds a Volley JsonObjectRequest that POSTs the chosen point usage type as a JSON body.
 * getRequestInstance creates the request. getParameter reads the stored login token and fills the
 * body, adding a monthly amount only for partial use.
 */
package jp.co.valvilio.broadband.sim.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.type.PointUsageTypeEnum;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPointUsageTypeRequest {

    public static JsonObjectRequest getRequestInstance(
            String url,
            PointUsageTypeEnum pointUsageTypeEnum,
            int amount,
            Response.Listener<JSONObject> onResponse,
            Response.ErrorListener errorListener
    ) {

        // The JSON body is built here, when the request is created, so it carries the login token
        // stored at that moment rather than at send time.
        return new JsonObjectRequest(
                Request.Method.POST,
                url,
                getParameter(pointUsageTypeEnum, amount),
                onResponse,
                errorListener
        );
    }

    private static JSONObject getParameter(
            PointUsageTypeEnum pointUsageTypeEnum,
            int amount
    ) {
        String loginToken = RbAuthInfoManagement
                .getInstance()
                .loadLoginToken(RbApplication.get().getApplicationContext());
        String pointUsageType = pointUsageTypeEnum.getType();

        JSONObject json = new JSONObject();
        try {
            json.put("login_tkn", loginToken);
            json.put("point_usage_type", pointUsageType);
            LogCat.out("point_usage_type", pointUsageType);

            // For every other usage type, amount is ignored. For USE_PARTIAL it is sent as a
            // decimal string, e.g. 500 becomes "500".
            if (pointUsageTypeEnum == PointUsageTypeEnum.USE_PARTIAL) {
                String umount = String.valueOf(amount);
                json.put("monthly_usage_amount", umount);
                LogCat.out("monthly_usage_amount", umount);
            }


        } catch (JSONException e) {
            // The exception is only logged, and the object is still returned with whatever keys
            // were added before the failure.
            LogCat.out("SetPointUsageTypeRequest", "JSONException発生");
            e.printStackTrace();
        }

        return json;
    }

}
