/*
 * Posts the stored login token with its hsd value and decodes the XML reply into an
 * L2GetUserInfoType. Repeated elements of varying count are normalised into lists. The constructor
 * builds the parameters once, and Volley then calls getParams, parseNetworkResponse on a worker
 * thread, and deliverResponse or deliverError. parseNetworkResponse takes the return element and
 * converts it to JSON with org.json, which gives a single object when an element occurs once and
 * an array when it repeats. A custom Gson deserializer for L2GetUserInfo_UserStatusType rewrites
 * those spots into lists before binding. It covers usedAmount, userServices and their credits,
 * shareService credits and optionCodes.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.type.L2GetUserInfoType;
import jp.co.valvilio.broadband.sim.type.L2GetUserInfo_CreditsType;
import jp.co.valvilio.broadband.sim.type.L2GetUserInfo_ShareCreditsType;
import jp.co.valvilio.broadband.sim.type.L2GetUserInfo_UserServicesType;
import jp.co.valvilio.broadband.sim.type.L2GetUserInfo_UserStatusType;
import jp.co.valvilio.broadband.sim.util.Hmac;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class L2_GetUserInfoRequest extends Request<L2GetUserInfoType> {
    public interface L2_GetUserInfoRequestResponseListener{
        void onResponse(L2GetUserInfoType arg);
    }

    /**
     * Set in the constructor and handed to Volley unchanged, so the first attempt and any retry
     * post the same pair.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    private final Class<L2GetUserInfoType> clazz = L2GetUserInfoType.class;
    private final L2_GetUserInfoRequestResponseListener listener;

    /**
     * Make a POST request and return a parsed object from the response.
     *
     * @param url URL of the request to make
     * @param listener Listener to receive the L2GetUserInfoType response
     * @param errorListener Error listener, or null to ignore errors
     */
    public L2_GetUserInfoRequest(String url, L2_GetUserInfoRequestResponseListener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;

        // Lets RequestQueue.cancelAll remove pending user-info requests by this tag.
        setTag("L2_GET_USER_INFO_TAG");
        // One retry after 30 000 ms. The retry timeout grows by the default multiplier of 1 to 60
        // 000 ms.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RbAuthInfoManagement rbAuth = RbAuthInfoManagement.getInstance();
        // Read once here, so later token changes do not affect this request.
        String loginToken = rbAuth.loadLoginToken(RbApplication.get().getApplicationContext());
        // request signature: SHA-256 of the token parameter followed by the app salt
        String hsd = Hmac.getSha256("login_tkn="+loginToken+"HSD_SALT_PLACEHOLDER");
        params.put("login_tkn",loginToken);
        params.put("hsd",hsd);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes these pairs as the POST body, in UTF-8 by default.
        return params;
    }

    @Override
    protected void deliverResponse(L2GetUserInfoType response) {
        // Main-thread delivery. A null success listener is reported through the error path instead
        // of being skipped silently.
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
    protected Response<L2GetUserInfoType> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from Content-Type, or ISO-8859-1 if none is declared.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));

            // Keeps what lies between the first <return> and </return>, with +8 skipping the
            // opening tag. For example, "<s><return><a/></return>" gives start 3 + 8 = 11 and end
            // 15, which leaves "<a/>".
            json =  json.substring(json.indexOf("<return>")+8, json.indexOf("</return>"));

            JSONObject returnList = null;
            try {
                returnList = XML.toJSONObject(json);
            } catch (JSONException e) {
                // returnList stays null here. The later toString call then throws a
                // NullPointerException, which is reported as a ParseError.
                e.printStackTrace();
            }
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Gson calls this for every L2GetUserInfo_UserStatusType value it meets while binding
            // the reply, whether that value came from a single element or a repeated one.
            gsonBuilder.registerTypeAdapter(L2GetUserInfo_UserStatusType.class, new JsonDeserializer<L2GetUserInfo_UserStatusType>()
            {
                @Override
                public L2GetUserInfo_UserStatusType deserialize(JsonElement json, Type typeOfT,
                                                                JsonDeserializationContext context)
                        throws JsonParseException
                {

                    // Same tree as json, so changes made to userStatus are seen by the parse of
                    // json further down.
                    JsonObject userStatus = json.getAsJsonObject();
                    GsonBuilder gsonBuilder2 = new GsonBuilder();
                    // Each user service binds its fields with a plain Gson, then replaces
                    // creditsArray. An array becomes a list, one object becomes a one-element
                    // list, and a missing credits key gives an empty list, because Gson returns
                    // null for a null element.
                    gsonBuilder2.registerTypeAdapter(L2GetUserInfo_UserServicesType.class, new JsonDeserializer<L2GetUserInfo_UserServicesType>()
                    {
                        @Override
                        public L2GetUserInfo_UserServicesType deserialize(JsonElement json, Type typeOfT,
                                                                          JsonDeserializationContext context)
                                throws JsonParseException
                        {
                            JsonObject userServices = json.getAsJsonObject();
                            Gson gson = new Gson();
                            L2GetUserInfo_UserServicesType info = gson.fromJson(json, L2GetUserInfo_UserServicesType.class);
                            if (userServices.get("credits")!=null && userServices.get("credits").isJsonArray()) {
                                info.creditsArray = gson.fromJson(userServices.get("credits"), new TypeToken<List<L2GetUserInfo_CreditsType>>(){}.getType());
                            } else {
                                L2GetUserInfo_CreditsType mL2GetUserInfoCredits = gson.fromJson(userServices.get("credits"), L2GetUserInfo_CreditsType.class);
                                ArrayList<L2GetUserInfo_CreditsType> mInfo = new ArrayList<>();
                                if (mL2GetUserInfoCredits != null) {
                                    mInfo.add(mL2GetUserInfoCredits);
                                }
                                info.creditsArray = mInfo;
                            }

                            return info;
                        }
                    });
                    // Built without this outer adapter, so parsing the status below does not
                    // re-enter this method. User services parsed through gson2 still get their
                    // credits normalised.
                    Gson gson2 = gsonBuilder2.create();
                    // A single usedAmount comes through as an object; the field is a list.
                    if (userStatus.get("usedAmount") != null && userStatus.get("usedAmount").isJsonObject()) {
                        // remove returns the lone object, which is put back wrapped in an array.
                        // This must happen before the parse below reads json.
                        JsonArray usedAmount = new JsonArray();
                        usedAmount.add(userStatus.remove("usedAmount"));
                        userStatus.add("usedAmount", usedAmount);
                    }
                    // Binds the status from the already adjusted tree. The list fields are
                    // overwritten next.
                    L2GetUserInfo_UserStatusType reportService = gson2.fromJson(json, L2GetUserInfo_UserStatusType.class);
                    // Several userServices elements arrive as an array and map straight to a list.
                    // A single one arrives as an object.
                    if (userStatus.get("userServices")!=null && userStatus.get("userServices").isJsonArray()) {
                        reportService.userServicesArray = gson2.fromJson(userStatus.get("userServices"), new TypeToken<List<L2GetUserInfo_UserServicesType>>(){}.getType());
                    } else {
                        // A missing key gives null here and leaves an empty list. One object gives
                        // a one-element list.
                        L2GetUserInfo_UserServicesType mL2GetUserInfoUserServices = gson2.fromJson(userStatus.get("userServices"), L2GetUserInfo_UserServicesType.class);
                        ArrayList<L2GetUserInfo_UserServicesType> mInfo = new ArrayList<>();
                        if (mL2GetUserInfoUserServices != null) {
                            mInfo.add(mL2GetUserInfoUserServices);
                        }
                        reportService.userServicesArray = mInfo;
                    }
                    // Writes into reportService.shareService, so the parse above must have filled
                    // that field. If it is null, the NullPointerException ends as a ParseError.
                    if(userStatus.getAsJsonObject("shareService") != null){
                        if (userStatus.getAsJsonObject("shareService").get("credits")!=null && userStatus.getAsJsonObject("shareService").get("credits").isJsonArray()) {
                            ArrayList<L2GetUserInfo_ShareCreditsType> info = gson2.fromJson(userStatus.getAsJsonObject("shareService").get("credits"), new TypeToken<List<L2GetUserInfo_ShareCreditsType>>(){}.getType());
                            // Two or more credits elements under shareService arrive as an array
                            // and are bound as a whole list.
                            reportService.shareService.creditsArray = info;
                        } else {
                            L2GetUserInfo_ShareCreditsType mL2GetUserInfoShareCredits = gson2.fromJson(userStatus.getAsJsonObject("shareService").get("credits"), L2GetUserInfo_ShareCreditsType.class);
                            ArrayList<L2GetUserInfo_ShareCreditsType> mInfo = new ArrayList<>();
                            if (mL2GetUserInfoShareCredits != null) {
                                mInfo.add(mL2GetUserInfoShareCredits);
                            }
                            reportService.shareService.creditsArray = mInfo;
                        }
                    }
                    // Repeated optionCodes come as an array. A single code comes as one primitive
                    // value.
                    if (userStatus.get("optionCodes") != null && userStatus.get("optionCodes").isJsonArray()) {
                        ArrayList<String> optionCodes = gson2.fromJson(userStatus.get("optionCodes"), new TypeToken<List<String>>(){}.getType());
                        reportService.optionCodeArray = optionCodes;
                    } else {
                        // Gson reads a numeric primitive as its string form. A missing key gives
                        // null, which leaves an empty list.
                        String mOptionCode = gson2.fromJson(userStatus.get("optionCodes"), String.class);
                        ArrayList<String> mInfo = new ArrayList<>();
                        if (mOptionCode != null) {
                            mInfo.add(mOptionCode);
                        }
                        reportService.optionCodeArray = mInfo;
                    }
                    return reportService;
                }
            });
            // Only this outer Gson carries the user-status adapter, which applies wherever
            // L2GetUserInfoType holds that type.
            Gson gson2 = gsonBuilder.create();

            // Binds the whole converted reply. Cache metadata comes from the response headers.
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
