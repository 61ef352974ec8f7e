/*
 * Reads the device's active SIM subscriptions through SubscriptionManager and turns them into
 * per-SIM beans, a pair of slot subscription ids, and an MCC/MNC holder matched by operator name.
 * The constructor keeps the context and, on API 22 and later, the SubscriptionManager that the
 * public methods read; on older releases that manager stays null, and each method checks the API
 * level before using it. Before reading the subscription list the public methods check
 * READ_PHONE_STATE themselves, then pass the per-entry work to a private helper. Every Exception
 * and Error is caught and logged, and the method returns whatever result it had built so far.
 */
package sim.info;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.device.TelephonyFacade;
import app.sim.telephony.SimInfoHelper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvador.nvcore.bean.ActiveNetworkDualSim;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;

import java.util.ArrayList;
import java.util.List;

public class DualSimManager {

    private  Context context                            = null;
    /**
     * Null below API 22 or when SubscriptionManager.from failed; the public methods dereference it
     * only after their own API 22 check, so a failed lookup shows up as a caught
     * NullPointerException.
     */
    private  SubscriptionManager subscriptionManager    = null;
    private String tag									= DualSimManager.class.getSimpleName();

    public DualSimManager(Context context){
        this.context = context;
        try
        {
            // In a new instance the manager is always null here, so only the API level decides; a
            // failure is logged and leaves the manager null rather than failing construction.
            if(subscriptionManager==null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                subscriptionManager = SubscriptionManager.from(context);
            }
        }
        catch (Exception e)
        {
            SdkLogger.logDebug(tag,"Exception: BatteryReceiver() :"+ e.getMessage());
        }
        catch (Error e)
        {
            SdkLogger.logDebug(tag,"Error: BatteryReceiver() :"+ e.getMessage());
        }
    }

    /**
     * @description: Get Subscriber Active Dual Sim List
     * @return ActiveNetWorkDualSim<List>: response
     */

    public List<ActiveNetworkDualSim> getActiveNetworkDualSims() {

        // Returned as is, possibly empty, for old releases, a missing permission, a null list or a
        // failure partway; beans already added before a failure are kept.
        List<ActiveNetworkDualSim> activeNetworkDualSimList = new ArrayList<>();

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.logDebug(tag,"getActiveSubscriptionInfo, READ_PHONE_STATE permission is not granted");
                }
                else
                {
                    List<SubscriptionInfo>  subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

                    if(subscriptionInfoList!=null)
                    {
                        // The list position i, not the SIM slot, is passed on, and only position 0
                        // gets the roaming and subscriber-id lookups in toActiveNetworkDualSim; a
                        // null entry is skipped but i still advances, so if entry 0 is null no
                        // bean gets those lookups.
                        for(int i=0;i<subscriptionInfoList.size();i++)
                        {
                            SubscriptionInfo info = subscriptionInfoList.get(i);

                            if(info!=null)
                            {
                                activeNetworkDualSimList.add(toActiveNetworkDualSim(i, info));
                            }
                        }
                    }
                }
            }
            else
            {
                SdkLogger.logDebug(tag,"getActiveSubscriptionInfo: Android version is higher than Lollipop");
            }

        }
        catch (Exception e)
        {
            SdkLogger.logError(tag,"Exception: getActiveSubscriptionInfo() :"+ e.getMessage());
        }
        catch (Error e)
        {
            SdkLogger.logError(tag,"Error: getActiveSubscriptionInfo() :"+ e.getMessage());
        }

        return activeNetworkDualSimList;
    }

    /**
     * @description: Get Subscription Id 1 and 2
     * @return Integer<Integer[]>: Subscription Sim1 and Sim2 Id in an array
     */

    public Integer[] getDualSubIds(){
        // null means unknown: it is returned below API 22, without the permission, for a null list
        // or on any failure; on Android Q and later the helper's array is passed through untouched
        // and no permission check is made here.
        Integer[] mySubIds =null;
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                mySubIds = SimInfoHelper.getInstance(context).getSubIds();
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            {

                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                     SdkLogger.logDebug(tag,"getDualSubId, READ_PHONE_STATE permission is not granted");
                     return mySubIds;
                }

                List<SubscriptionInfo> subscriptionInfoList=subscriptionManager.getActiveSubscriptionInfoList();
                if(subscriptionInfoList!=null) {
                    // -1 marks a slot with no active subscription, e.g. a list holding only a
                    // slot-1 entry with id 3 yields {-1, 3}.
                    mySubIds = getSubIdFromSubscriptionInfo(subscriptionInfoList,-1,-1);
                }
                else
                {
                    SdkLogger.logDebug(tag,"getDualSubId: SubscriptionInfo is not available");
                }
            }
            else
            {
                SdkLogger.logDebug(tag,"getDualSubId: Android version is lower than Lollipop");
            }



        }
        catch (Exception e)
        {
            SdkLogger.logError(tag,"Exception: getDualSubId() : "+e.getMessage());
        }
        catch (Error e)
        {
            SdkLogger.logError(tag,"Error: getDualSubId() : "+e.getMessage());
        }
        return mySubIds;
    }

    /**
     * @description: Set information from Subscription Info
     * @param indexNumber<Integer>: List Index Number of subscription Info
     * @param simInfo<SubscriptionInfo>: Subscription Info
     * @return ActiveNetwork<DualSim>: Active Network Dual Sim
     */

    private ActiveNetworkDualSim toActiveNetworkDualSim(int indexNumber,SubscriptionInfo simInfo)
    {
        ActiveNetworkDualSim activeNetworkDualSim = new ActiveNetworkDualSim();
        try
        {
            if (simInfo.getDisplayName()!=null) {
                activeNetworkDualSim.setDisplayName(String.valueOf(simInfo.getDisplayName()));
            }

            // The ICCID may come back empty; for list position 0 it is replaced below by the
            // subscriber id when it is empty before Android Q.
            activeNetworkDualSim.setSimIdentifier(simInfo.getIccId());

            activeNetworkDualSim.setSimSlotIndex(simInfo.getSimSlotIndex());

            // "0" stays in place when the roaming state is unknown, meaning isNetworkRoaming
            // returned null.
            activeNetworkDualSim.setRoamingStatus("0");

            // Roaming is read from the device-wide TelephonyFacade rather than from this
            // subscription, so it is applied only to the first list entry and the others keep "0".
            if(indexNumber == 0)
            {

                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                TelephonyFacade telephonyFacade = new TelephonyFacade(context);
                Boolean isNetworkRoaming = telephonyFacade.isNetworkRoaming();

                if(isNetworkRoaming !=null)
                {
                    int roamStatus = isNetworkRoaming ? 1 : 0;
                    activeNetworkDualSim.setRoamingStatus(String.valueOf(roamStatus));
                }

                // TextUtils.isEmpty treats both a null and an empty ICCID as missing; the
                // TelephonyManager fetched above is used only for this fallback.
                if (TextUtils.isEmpty(activeNetworkDualSim.getSimIdentifier()) && DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                        activeNetworkDualSim.setSimIdentifier(manager.getSubscriberId());
                }
            }


        }
        catch (Exception ex)
        {
            SdkLogger.logError(tag,"Exception: getActiveNetworkDualSim() : "+ex.getMessage());
        }
        catch (Error e)
        {
            SdkLogger.logError(tag,"Error: getActiveNetworkDualSim() : "+e.getMessage());
        }

        // A failure partway still returns the bean with the fields that were set before it.
        return activeNetworkDualSim;
    }

    /**
     * @description: Get Sim operator information for Dual Sim
     * @param operatorName<String>: Sim Operator
     * @return SdkNetworkParamHolder<SdkNetworkParamHolder>: Response
     */

    public SdkNetworkParamHolder getDualSimInfo(String operatorName)
    {
        // Stays null below API 22, without the permission, when the subscription list is null, or
        // when the failure happens before the holder is created; otherwise a holder is returned
        // even if no entry matched, with MCC and MNC left unset.
        SdkNetworkParamHolder response = null;

        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                SdkLogger.logInfo(tag,"getDualSimInfo: Android version is lower than Lollipop");
                return null;
            }

            if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                SdkLogger.logDebug(tag,"getDualSimInfo, READ_PHONE_STATE permission is not granted");


            } else
            {
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

                response = new SdkNetworkParamHolder();

                if (operatorName != null && operatorName.equalsIgnoreCase("Idea"))
                    operatorName = "!dea";

                if(subscriptionInfoList!=null)
                {
                    response =  setMccMncFromSubscriptionInfo(operatorName,subscriptionInfoList,response);
                }
                else
                {
                    SdkLogger.logInfo(tag,"getDualSimInfo: SubscriptionInfo is not available");
                    return null;
                }
            }
        }

        catch (Exception e)
        {
            SdkLogger.logError(tag,"Exception: getDualSimInfo() : "+e.getMessage());
        }
        catch (Error err)
        {
            SdkLogger.logError(tag,"Error: getDualSimInfo() : "+err.getMessage());
        }

        return response;
    }

    /**
     * @description: Set mcc and mnc in SdkNetworkParamHolder from Subscription info
     * @param operatorName<String>: Operator Name
     * @param subscriptionInfoList<List>: List of Subscription info
     * @param response<SdkNetworkParamHolder>: Sdk Network Param Holder that holds mcc,mnc
     * @return SdkNetworkParamHolder<SdkNetworkParamHolder>: response
     */

    private SdkNetworkParamHolder setMccMncFromSubscriptionInfo(String operatorName,List<SubscriptionInfo> subscriptionInfoList,SdkNetworkParamHolder response)
    {
        try
        {

            // The loop stops at the first entry whose carrier name matches; if none match,
            // response comes back unchanged, and a blank operator name matches nothing and only
            // logs once per entry.
            for(int i = 0;i<subscriptionInfoList.size();i++)
            {
                SubscriptionInfo subscriptionInfoObj = subscriptionInfoList.get(i);

                // A null entry throws here at toString; the catch below ends the loop and the
                // holder is returned as filled so far.
                SdkLogger.logDebug(tag,"setMccMncFromSubscriptionInfo, Subscription Info : "+subscriptionInfoObj.toString()+" list size "+subscriptionInfoList.size());

                if(operatorName!=null && !operatorName.trim().isEmpty())
                {



                    // An entry without a carrier name is skipped.
                    CharSequence carrierNameSeq = subscriptionInfoObj.getCarrierName();
                    String carrierName = carrierNameSeq != null ? carrierNameSeq.toString() : null;
                    // From Android Q on, the carrier name comes from the helper's SIM 1 operator
                    // name instead of from the entry, so every iteration compares against the same
                    // name.
                    if (!DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                        carrierName = SimInfoHelper.getInstance(context).getOperatorNameSim1(context);
                    }
                    if (carrierName == null) {
                        continue;
                    }

                    SdkLogger.logDebug(tag,"setMccMncFromSubscriptionInfo, Operator Name : "+operatorName.trim().toLowerCase()+", and Carrier Name from SubscriptionInfo : "+carrierName.trim().toLowerCase());


                    // The match is a trimmed, case-insensitive substring test in either direction:
                    // operator "Foo Mobile" with carrier "foo" matches, and so does operator "foo"
                    // with carrier "Foo Mobile".
                    if (operatorName.trim().toLowerCase().contains(carrierName.trim().toLowerCase()) || carrierName.trim().toLowerCase().contains(operatorName.trim().toLowerCase())) {

                        if (DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                            int mccValue = subscriptionInfoObj.getMcc();
                            response.setMcc(mccValue);
                            int mncValue = subscriptionInfoObj.getMnc();
                            response.setMnc(mncValue);
                        } else {
                            // On Q and later the values always come from slot 0, whichever entry
                            // matched; the helper's list is read as index 0 = MCC and index 1 =
                            // MNC, and a shorter list throws into the catch below, keeping any MCC
                            // already set.
                            ArrayList<Integer> sim1InfoObjects = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getNetworkMccMncBySlot(context,0);
                            response.setMcc(sim1InfoObjects.get(0));
                            response.setMnc(sim1InfoObjects.get(1));
                        }
                        break;
                    }

                }
                else
                {
                    SdkLogger.logInfo(tag,"setMccMncFromSubscriptionInfo: Unable to recognize operator");
                }

            }
    }
    catch (Exception e)
    {
        SdkLogger.logError(tag,"Exception in setMccMncFromSubscriptionInfo : "+e.getMessage());
    }
    catch (Error e)
    {
        SdkLogger.logError(tag,"Error in setMccMncFromSubscriptionInfo() : "+e.getMessage());
    }


        return response;
    }

    /**
     * @description: Set the Subscription Id of Sim1 and Sim2 in Integer Array
     * @param subscriptionInfoList<List>: List of Subscription Info
     * @param mySubId1<Integer>: Sim1 Subscription Id
     * @param mySubId2<Integer>: Sim2 Subscription Id
     * @return Integer<Integer[]>: An array holding Sim1 and Sim2 Subscription Ids
     */

    private Integer[] getSubIdFromSubscriptionInfo(List<SubscriptionInfo> subscriptionInfoList,Integer mySubId1,Integer mySubId2)
    {
        try
        {
            // Entries whose slot index is neither 0 nor 1 are ignored, and a later entry for the
            // same slot overwrites an earlier one.
            for(int i=0; i<subscriptionInfoList.size() ;i++) {
                SubscriptionInfo subscriptionInfoObj = subscriptionInfoList.get(i);

                if(subscriptionInfoObj!=null) {
                    if (subscriptionInfoObj.getSimSlotIndex() == 0) {
                        mySubId1 = subscriptionInfoObj.getSubscriptionId();
                    }
                    else if (subscriptionInfoObj.getSimSlotIndex() == 1) {
                        mySubId2 = subscriptionInfoObj.getSubscriptionId();
                    }
                }
                else
                {
                    SdkLogger.logDebug(tag,"getSubIdFromSubscriptionInfo, SubscriptionInfo is not initialized");
                }
            }

            // The defaults passed in survive for any slot that has no entry.
            return new Integer[]{mySubId1,mySubId2};
        }
        catch (Exception e)
        {
            SdkLogger.logError(tag,"Exception in getSubIdFromSubscriptionInfo : "+e.getMessage());
        }
        catch (Error e)
        {
            SdkLogger.logError(tag,"Error: getSubIdFromSubscriptionInfo() : "+e.getMessage());
        }

        // Reached only when an exception or error interrupted the loop.
        return null;
    }

}
