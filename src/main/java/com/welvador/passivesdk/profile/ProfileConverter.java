/*
 * Turns a list of profile configurations into one JSON string keyed by profile type, and
 * broadcasts profile responses through the stored context. The converter is a lazily created
 * singleton, so the context passed on the first getInstance call is the one every later broadcast
 * uses. convertListToJson builds one map per item, wraps it in a JSONObject, and nests it under
 * the item's profile type in an outer map that becomes the returned JSON.
 */
package com.welvador.passivesdk.profile;

import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.holders.profile.ProfileConfig;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProfileConverter {
    private String tag = ProfileConverter.class.getSimpleName();
    private static ProfileConverter instance = null;
    private Context context;


    private ProfileConverter(Context mContext) {
        this.context = mContext;

    }

    /**
     * Gets the instance.
     *
     */
    public static ProfileConverter getInstance(Context mContext) {
        // Once the instance exists, later calls ignore their context argument.
        if (instance == null) {
            instance = new ProfileConverter(mContext);
        }
        return instance;
    }

    /**
     * Returns null if anything throws, including for a null configs list; an empty list yields
     * "{}". Example: one item of type "passive" with platform types ["x"] gives
     * {"passive":{"x":false,"event":…,"id":idUsedForLogin,…}}.
     */
    public String convertListToJson(List<ProfileConfig> configs, String idUsedForLogin) {
        String finalJson = null;
        try {
            HashMap<String, Object> finalReqParams = new HashMap<>();
            for (ProfileConfig item : configs) {

                // Items without a profile type are skipped because the type becomes the outer JSON
                // key.
                if (item == null) continue;
                if ((item.getProfileType()) == null) continue;

                HashMap<String, Object> itemReqParams = new HashMap<>();

                if (item.getPlatformTypes() != null) {
                    for (String platformTypeValue : item.getPlatformTypes()) {
                        itemReqParams.put(platformTypeValue, false);
                    }
                }

                // The type check ignores case, but the outer key below keeps the item's own
                // casing, so "Passive" and "passive" become separate entries.
                if ("passive".equalsIgnoreCase(item.getProfileType())) {
                    itemReqParams.put("event", item.getEvent());
                    itemReqParams.put("capturingFrequency", item.getCapturingFrequency());
                    itemReqParams.put("signalThresholdCount", item.getSignalThresholdCount());
                    itemReqParams.put("signalThresholdValue", item.getSignalThresholdValue());
                    itemReqParams.put("operator", item.getOperator());
                    itemReqParams.put("passiveEnabled", item.getPassiveEnabled());
                    itemReqParams.put("mifiDeviceCapturing", item.getMifiDeviceCapturing());
                    itemReqParams.put("syncOnWiFi", item.getSyncOnWifi());
                    itemReqParams.put("daysForSync", item.getDaysForSync());

                }
                // Operator is also added for non-passive types when it is present. For passive
                // items it was already set above, possibly to null.
                if (item.getOperator() != null) {
                    itemReqParams.put("operator", item.getOperator());
                }

                if (item.getTechnology() != null) {
                    itemReqParams.put("technology", item.getTechnology());
                }


                itemReqParams.put("id", idUsedForLogin);
                itemReqParams.put("quadaRenCallTime", item.getQuadaRenCallTime());
                itemReqParams.put("isRakutenOperatorOnly", item.getOperatorOnly());


                SdkLogger.logDebug(tag, "convertListItemToHashMap: ItemJson--->" + new JSONObject(itemReqParams).toString());

                // Two items with the same profile type overwrite each other, and the last one in
                // the list wins.
                finalReqParams.put((item.getProfileType()), new JSONObject(itemReqParams));
            }

            finalJson = new JSONObject(finalReqParams).toString();
            SdkLogger.logDebug(tag, "convertListItemToHashMap: FinalJson--->" + finalJson);
        } catch (Exception e) {
            SdkLogger.logError(tag, "convertListItemToHashMap(): Exception" + e.getMessage());
        }
        return finalJson;
    }

    public void sendProfileBroadcast(String customAction, Long profileCallTime, String profileResponse) {
        try {

            Intent intent = new Intent(customAction);
            intent.setAction(customAction);
            intent.putExtra("profileCallTime", profileCallTime);
            intent.putExtra("profileResponse", profileResponse);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in sendProfileBroadcastToNV : " + e.getMessage());
        }
    }


}
