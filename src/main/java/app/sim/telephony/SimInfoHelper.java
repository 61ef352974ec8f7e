/*
 * Reads SIM slot subscription IDs, operator names, MCC/MNC values and the data network type from
 * Android's SubscriptionManager and TelephonyManager. Several lookups go through reflection and,
 * on older API levels, through SdkNetworkParameterHelper. Slot-level lookups build on
 * getSimOneSubId and getSimTwoSubId, which re-query the platform on every call, so isPhoneDualSim
 * or getSimSlotIndexBySubId compare fresh values each time. Failures are logged and turned into
 * defaults: -1 for IDs, null for names and slot indexes, an empty list for MCC/MNC. Operator-name
 * methods try SubscriptionInfo carrier names first and fall back to slot-indexed lookups.
 */
package app.sim.telephony;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.network.params.SdkNetworkParameterHelper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared through getInstance, yet the public constructor lets callers build separate instances
 * with their own context.
 */
public class SimInfoHelper {

    // CONSTANTS
    private static final String TAG = SimInfoHelper.class.getSimpleName();
    /**
     * Stored context used by the sub-ID methods; methods taking a Context argument use that
     * argument for system services but still read sub IDs through this field.
     */
    private Context context;
    private static SimInfoHelper instance;

    public SimInfoHelper(Context mContext) {
        context = mContext;
    }

    /**
     * Returns the first subscription ID the platform lists for the slot on Android Q or later; in
     * every other case, including an empty array or an exception, the passed-in default comes back
     * unchanged, and callers pass -1.
     */
    private Integer getSubscriptionIdForSlot(Integer subscriptionId, int slotId) {
        try {
            if (context != null && DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    int[] subscriptionIds = subscriptionManager.getSubscriptionIds(slotId);
                    if (subscriptionIds != null && subscriptionIds.length > 0) {
                        // Only the first ID is used when a slot reports more than one.
                        subscriptionId = subscriptionIds[0];
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getSubscriptionIdsFromSubscriptionManager() : " + e.getMessage());
        }
        return subscriptionId;
    }

    /**
     * This method is to get the instance of this class
     *
     * @param context App Context
     * @return instance of this class
     */
    public static SimInfoHelper getInstance(Context context) {
        // The first call's context is kept; later calls return the same object whatever context
        // they pass.
        if (instance == null) {
            instance = new SimInfoHelper(context);
        }
        return instance;
    }

    /**
     * Method is to get the Subscription ID
     *
     * @return SubscriptionID
     */
    public Integer[] getSubIds() {
        // Index 0 holds the SIM 1 ID and index 1 the SIM 2 ID, each -1 when the slot has none; the
        // array itself is null only if something escapes the per-slot handlers, including an
        // Error.
        try {
            return new Integer[]{getSimOneSubId(), getSimTwoSubId()};
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getSubIdFromSubscriptionInfo : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(TAG, "Error in getSubIdFromSubscriptionInfo() : " + e.getMessage());
        }
        return null;
    }

    /**
     * This method is to get the Subscription ID for SIM 1
     *
     * @return Subscription ID for SIM 1, otherwise -1
     */
    public Integer getSimOneSubId() {
        // -1 is the "no subscription" value checked by isPhoneDualSim and the slot-index lookups.
        Integer subId = -1;

        try {
            // From Android Q on, the slot's ID comes from SubscriptionManager; older releases use
            // whatever SdkNetworkParameterHelper returns in place of the -1 default, which is why
            // callers also guard against null.
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                subId = getSubscriptionIdForSlot(subId, 0);
            } else {
                subId = SdkNetworkParameterHelper.getInstance(context).getSubIdSim1();
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getSubIdSim1() : " + e.getMessage());
        }
        SdkLogger.logDebug(TAG, "getSubIdSim1, Sub ID SIM 1 : " + subId);
        return subId;
    }

    /**
     * This method is to get the Subscription ID for SIM 2
     *
     * @return Subscription ID SIM 2, otherwise -1
     */
    public Integer getSimTwoSubId() {
        // Same as getSimOneSubId but for slot index 1.
        Integer subId = -1;
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                subId = getSubscriptionIdForSlot(subId, 1);
            } else {
                subId = SdkNetworkParameterHelper.getInstance(context).getSubIdSim2();
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getSubIdSim2() : " + e.getMessage());
        }
        SdkLogger.logDebug(TAG, "getSubIdSim2, Sub ID SIM 2 : " + subId);
        return subId;
    }

    /**
     * This method is to check if the phone has two sims or not
     *
     * @return boolean having the value of has two sims or not
     */
    public boolean isPhoneDualSim() {
        boolean isDualSim = false;

        try {
            Integer subIdSim1 = getSimOneSubId();
            Integer subIdSim2 = getSimTwoSubId();

            // Dual SIM here means both slots currently hold a subscription; e.g. IDs 1 and -1 give
            // false even on hardware with two slots.
            if (subIdSim1 != null && subIdSim2 != null && subIdSim1 != -1 && subIdSim2 != -1) {
                isDualSim = true;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in isPhoneDualSim() : " + e.getMessage());
        }
        SdkLogger.logDebug(TAG, "isPhoneDualSim(), Is phone dual sim : " + isDualSim);
        return isDualSim;
    }

    /**
     * This method is to get the network operator by Sim Slot Index
     *
     * @return network operator
     */
    public String getNetworkOperatorBySlot(Context context, int subId) {
        // Returns null below Android Q or when the reflective call fails; the int passed in is
        // handed straight to getNetworkOperatorForPhone.
        String networkOperatorName = null;
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class c;
                c = Class.forName(TelephonyManager.class.getName());
                // getNetworkOperatorForPhone is looked up by name at run time, so a
                // NoSuchMethodException on a device without it lands in the catch and yields null.
                Method mthTelManClass = c.getMethod("getNetworkOperatorForPhone", int.class);
                mthTelManClass.setAccessible(true);
                networkOperatorName = (String) mthTelManClass.invoke(telephonyManager, subId);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getNetworkOperatorBySimSlotIndex() : " + e.getMessage());
        }
        return networkOperatorName;
    }

    /**
     * Method is to get the Operator Name for SIM 1
     *
     * @param context App Context
     * @return Operator Name
     */
    public String getOperatorNameSim1(Context context) {
        String opName = null;
        try {
            // Below Android 5.1 the SubscriptionManager step is skipped and only the slot-index
            // fallback runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Without READ_PHONE_STATE the method returns null at once, skipping the
                // slot-index fallback further down.
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.logDebug(TAG, "getOperatorNameSim1, READ_PHONE_STATE permission is not granted");
                    return null;
                }
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // The slot read runs only when at least one subscription is active.
                if (subscriptionManager != null && subscriptionManager.getActiveSubscriptionInfoList() != null && !subscriptionManager.getActiveSubscriptionInfoList().isEmpty()) {
                    opName = getOperatorNameFromSlot(0, opName, subscriptionManager);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getOperatorNameSim1() : " + e.getMessage());
        }

        // An empty or blank carrier name counts as missing, so the name is then read by slot index
        // 0.
        if (opName == null || "".equalsIgnoreCase(opName.trim())) {
            opName = getOperatorNameBySlot(context, 0);
        }
        SdkLogger.logDebug(TAG, "getOperatorNameSim1, Operator name for SIM 1 : " + opName);
        return opName;
    }

    /**
     * Method is to get the Default Data Sub Id
     *
     * @return Default Data Sub Id OR -1 if failure
     */
    public Integer getDefaultDataSubId() {
        Integer defaultDataSubId = -1;
        try {
            // On Android N and later the static platform default is used directly; earlier
            // releases rely on SdkNetworkParameterHelper.
            if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                defaultDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
            } else {
                defaultDataSubId = SdkNetworkParameterHelper.getInstance(context).getDefaultDataSubId();
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getDefaultDataSubId() : " + e.getMessage());
        }
        SdkLogger.logDebug(TAG, "getDefaultDataSubId, Default data sub ID : " + defaultDataSubId);
        return defaultDataSubId;
    }

    /**
     * Method is to get the Operator Name for SIM 2
     *
     * @param context App Context
     * @return Operator Name
     */
    public String getOperatorNameSim2(Context context) {
        String opName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.logDebug(TAG, "getOperatorNameSim2, READ_PHONE_STATE permission is not granted");
                    return null;
                }
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // Slot 1 is read only with at least two active subscriptions. Otherwise, if
                // slot 0 has no subscription, the name is read from slot 0.
                if (subscriptionManager != null && subscriptionManager.getActiveSubscriptionInfoList() != null && subscriptionManager.getActiveSubscriptionInfoList().size() > 1) {
                    opName = getOperatorNameFromSlot(1, opName, subscriptionManager);
                } else if (getSimOneSubId() == -1) {
                    opName = getOperatorNameSim2WhenSim1Invalid(context);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getOperatorNameSim2() : " + e.getMessage());
        }

        // Same blank-name fallback as SIM 1 but for slot index 1; it runs after either branch
        // above, so a blank slot-0 name can be replaced by the slot-1 lookup.
        if (opName == null || "".equalsIgnoreCase(opName.trim())) {
            opName = getOperatorNameBySlot(context, 1);
        }
        SdkLogger.logDebug(TAG, "getOperatorNameSim2, Operator name for SIM 2 : " + opName);
        return opName;
    }

    /**
     * Reads the slot 0 carrier name, but only when SIM 1 has no subscription ID; with a valid SIM
     * 1 ID it returns null at once.
     */
    public String getOperatorNameSim2WhenSim1Invalid(Context context) {
        String opName = null;

        try {
            Integer subIdSim1 = getSimOneSubId();
            // Both null and -1 count as SIM 1 being absent here.
            if (subIdSim1 != null && subIdSim1 != -1) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.logDebug(TAG, "getOperatorNameSim2WhenSim1Invalid, READ_PHONE_STATE permission is not granted");
                    return null;
                }
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null && subscriptionManager.getActiveSubscriptionInfoList() != null && !subscriptionManager.getActiveSubscriptionInfoList().isEmpty()) {
                    opName = getOperatorNameFromSlot(0, opName, subscriptionManager);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getOperatorNameSim2() : " + e.getMessage());
        }

        SdkLogger.logDebug(TAG, "getOperatorNameSim2WhenSim1Invalid, Operator name for SIM 2 when SIM 1 is invalid : " + opName);
        // Unlike the other name getters, the result is trimmed before it is returned.
        return opName != null ? opName.trim() : opName;
    }

    /**
     * This method is to get the Operator Name by Subscription ID
     *
     * @return Operator Name OR null if no Subscription Info for specified subscription ID
     */
    public String getOperatorNameBySubId(Context context, Integer subscriptionId) {
        // Tries the carrier name of the active SubscriptionInfo for this ID first; on a null,
        // empty or blank name, or an exception, it maps the ID to slot 0 or 1 and reads that
        // slot's SIM operator name by reflection on Android Q or later.
        String operatorName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(subscriptionId);
                    if (subscriptionInfo != null && subscriptionInfo.getCarrierName() != null) {
                        operatorName = subscriptionInfo.getCarrierName().toString();
                        if (TextUtils.isEmpty(operatorName)) {
                            operatorName = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getOperatorNameSim1() : " + e.getMessage());
            operatorName = null;
        }

        if (operatorName == null || "".equalsIgnoreCase(operatorName.trim())) {
            // The variable holds a slot index, not a sub ID. If the ID matches neither slot it is
            // null, and invoking the int-parameter method with null throws
            // IllegalArgumentException, which the catch turns into a null name.
            Integer subId = getSimSlotIndexBySubId(subscriptionId);
            // Fall back to the name read by SIM slot index
            operatorName = null;
            try {
                if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    Class c;
                    c = Class.forName(TelephonyManager.class.getName());
                    Method mthTelManClass = c.getMethod("getSimOperatorNameForPhone", int.class);
                    mthTelManClass.setAccessible(true);
                    // Reads the SIM operator name, not the network operator value used by
                    // getNetworkOperatorBySlot.
                    operatorName = (String) mthTelManClass.invoke(telephonyManager, subId);
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception: in getOperatorNameBySimSlotIndex() : " + e.getMessage());
            }
            SdkLogger.logDebug(TAG, "getOperatorNameBySimSlotIndex, Operator name by sim slot index : " + subId + " :: " + operatorName);
        }
        SdkLogger.logDebug(TAG, "getOperatorNameBySubId, Operator name for Sub ID : " + subscriptionId + ", " + operatorName);
        return operatorName;
    }

    /**
     * This method is to get the network mcc mnc by sim slot index
     *
     * @return mccmnc
     */
    public List<Integer> getNetworkMccMncBySlot(Context context, int subId) {
        // Returns either an empty list or exactly [MCC, MNC]: both parts are parsed before
        // anything is added, so a parse failure leaves the list empty.
        String mccMnc = null;
        List<Integer> mccmncListInt = new ArrayList<>();
        try {
            // This method is gated on Android N, while the other reflective lookups need
            // Android Q.
            if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class c;
                c = Class.forName(TelephonyManager.class.getName());
                Method mthTelManClass = c.getMethod("getNetworkOperatorForPhone", int.class);
                mthTelManClass.setAccessible(true);
                mccMnc = (String) mthTelManClass.invoke(telephonyManager, subId);
                if (mccMnc != null && !mccMnc.isEmpty()) {
                    // The first three digits are the MCC and the rest the MNC, e.g. "310260" gives
                    // 310 and 260; parsing drops leading zeros, so "23401" gives 234 and 1. A
                    // string shorter than four characters throws and is caught, leaving the list
                    // empty.
                    Integer mcc = Integer.parseInt(mccMnc.substring(0, 3));
                    Integer mnc = Integer.parseInt(mccMnc.substring(3));
                    mccmncListInt.add(mcc);
                    mccmncListInt.add(mnc);
                }

            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getNetworkMccMncSimSlotIndex() : " + e.getMessage());
        }
        SdkLogger.logDebug(TAG, "getNetworkMccMncSimSlotIndex, MCC MNC from getNetworkOperatorForPhone for Slot index : " + subId + " is : " + mccmncListInt);
        return mccmncListInt;
    }

    /**
     * This method is to get the Operator Name by Sim Slot Index
     *
     * @return Operator Name
     */
    public String getOperatorNameBySlot(Context context, int slotIndex) {
        // Reflective read on Android Q or later; a null or empty result then falls back to
        // SdkNetworkParameterHelper using the sub ID of slot 0 or 1, and other slot indexes get no
        // fallback.
        String operatorName = null;
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class c;
                c = Class.forName(TelephonyManager.class.getName());
                Method mthTelManClass = c.getMethod("getSimOperatorNameForPhone", int.class);
                mthTelManClass.setAccessible(true);
                operatorName = (String) mthTelManClass.invoke(telephonyManager, slotIndex);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getOperatorNameBySimSlotIndex() : " + e.getMessage());
        }
        if (TextUtils.isEmpty(operatorName)) {
            if (slotIndex == 0) {
                operatorName = SdkNetworkParameterHelper.getInstance(context).getOperatorNameForSubId(getSimOneSubId());
            } else if (slotIndex == 1) {
                operatorName = SdkNetworkParameterHelper.getInstance(context).getOperatorNameForSubId(getSimTwoSubId());
            }
        }
        SdkLogger.logDebug(TAG, "getOperatorNameBySimSlotIndex, Operator name by sim slot index : " + slotIndex + " :: " + operatorName);
        return operatorName;
    }


    /**
     * Method is to get the Operator Name from Slot
     *
     * @param slotIndex           Slot Index
     * @param operatorName        Operator Name
     * @param subscriptionManager Subscription Manager Object
     * @return Operator Name
     */
    private String getOperatorNameFromSlot(int slotIndex, String operatorName, SubscriptionManager subscriptionManager) {
        // The incoming operatorName value is never read; the result is the slot's non-empty
        // carrier name, or null when the slot has no active subscription, the name is empty or the
        // lookup throws.
        try {
            SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
            if (subscriptionInfo != null) {
                if (subscriptionInfo.getCarrierName() != null) {
                    operatorName = subscriptionInfo.getCarrierName().toString();
                    if (!TextUtils.isEmpty(operatorName)) {
                        return operatorName;
                    }
                }
            } else {
                SdkLogger.logDebug(TAG, "getOperatorNameSim1, SIM is not available in first slot");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getOperatorNameBySlotIndex() : " + e.getMessage());
        }
        return null;
    }

    /**
     * This method is to get the Sim Slot index by Default Data Subscription ID
     *
     * @return Sim Slot Number
     */
    public Integer getSimSlotIndexOfDataSubId() {
        try {
            // Each slot's ID is re-queried and compared with the default data ID; slot 0 wins if
            // both match, and null means the default data ID is -1 or null or belongs to neither
            // slot. Example: slot IDs 3 and 5 with default 5 gives 1.
            Integer simSlot0SubId = getSimOneSubId();
            Integer simSlot1SubId = getSimTwoSubId();
            Integer defaultDataSubId = getDefaultDataSubId();

            if (defaultDataSubId != null && defaultDataSubId != -1) {
                if (simSlot0SubId != null && simSlot0SubId != -1 && simSlot0SubId.equals(defaultDataSubId))
                    return 0;
                else if (simSlot1SubId != null && simSlot1SubId != -1 && simSlot1SubId.equals(defaultDataSubId))
                    return 1;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getSimSlotIndexOfDataSubId() : " + e.getMessage());
        }
        return null;
    }

    /**
     * This method is to add Home MCC MNC in mccMncList
     *
     * @param mccMncList Network MCC MNC List
     */
    private void addHomeMccMnc(List<Integer> mccMncList, SubscriptionInfo subscriptionInfo) {
        // Appends the MCC then the MNC, each only if non-empty, so the list may end with zero, one
        // or two entries; when only one is present its position alone does not tell which code it
        // is. A parse failure on the MCC stops before the MNC is read.
        try {
            if (subscriptionInfo != null && DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                String homeMcc = subscriptionInfo.getMccString();
                if (!TextUtils.isEmpty(homeMcc)) {
                    mccMncList.add(Integer.parseInt(homeMcc));
                }
                String homeMnc = subscriptionInfo.getMncString();
                if (!TextUtils.isEmpty(homeMnc)) {
                    mccMncList.add(Integer.parseInt(homeMnc));
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getHomeMccMncFromSubInfo() : " + e.getMessage());
        }
    }

    /**
     * This method is to get the Home MCC & MNC aka Carrier MCC & MNC
     *
     * @param context        App Context
     * @param subscriptionId Subscription Id
     * @return Home MCC MNC List
     */
    public List<Integer> getHomeMccMnc(Context context, Integer subscriptionId) {
        // Empty list below Android Q, when no active subscription matches the ID, or on failure; a
        // null subscriptionId fails on unboxing and is caught the same way.
        List<Integer> mccMncList = new ArrayList<>();
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    addHomeMccMnc(mccMncList, subscriptionManager.getActiveSubscriptionInfo(subscriptionId));
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getOperatorNameSim1() : " + e.getMessage());
        }
        return mccMncList;
    }

    /**
     * This method is to get the Sim Slot Index by Subscription Id
     *
     * @param subId Subscription Id
     * @return Sim Slot Index
     */
    public Integer getSimSlotIndexBySubId(Integer subId) {
        // Maps a sub ID to slot 0 or 1 by comparing it with the freshly read slot IDs; -1, null or
        // an ID in neither slot gives null.
        try {
            Integer simSlot0SubId = getSimOneSubId();
            Integer simSlot1SubId = getSimTwoSubId();

            if (subId != null && subId != -1) {
                if (simSlot0SubId != null && simSlot0SubId != -1 && simSlot0SubId.equals(subId))
                    return 0;
                else if (simSlot1SubId != null && simSlot1SubId != -1 && simSlot1SubId.equals(subId))
                    return 1;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getSimSlotIndexBySubId() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Method is to get the Data Network Type
     *
     * @param context App Context
     * @return Data Network Type
     */

    public Integer getDataNetworkType(Context context) {
        // Calls getDataNetworkType by reflection on the default TelephonyManager, not a
        // per-subscription one; below Android Q or on failure it returns null.
        Integer networkType = null;
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class c;
                c = Class.forName(TelephonyManager.class.getName());
                Method mthTelManClass = c.getMethod("getDataNetworkType");
                mthTelManClass.setAccessible(true);
                // Method.invoke returns the int result boxed, so the Integer cast holds.
                networkType = (Integer) mthTelManClass.invoke(telephonyManager);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: in getDataNetworkType() : " + e.getMessage());
        }
        SdkLogger.logDebug(TAG, "getDataNetworkType, getDataNetworkType : " + networkType);
        return networkType;
    }

}
