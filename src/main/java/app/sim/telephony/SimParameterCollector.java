/*
 * Gathers network and signal readings for two SIM subscriptions and passes them to registered
 * DataCollectionCallBack listeners. SIM one is served by FenveRelSignalCollector and SIM two by
 * RalneNorSignalManager, and this object registers itself with them as their callback. Each
 * callback stores a copy of the reading and, depending on the dual-SIM preference and speedTest,
 * calls notifyCallbacks. That method merges both readings into commonParams and hands the result
 * to every listener. Callers register listeners and SIM callbacks first, then request refreshes
 * through the fetch or speed-test methods; the network getters read cached readings or fall back
 * to a direct capture.
 */
package app.sim.telephony;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.network.params.SdkNetworkParameterHelper;
import app.preferences.PreferenceHelper;
import app.fenverel.cell.FenveRelSignalCollector;
import app.ralnenor.signal.RalneNorSignalManager;

import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.fenverel.callback.FenveRelSignalCallback;
import com.welvador.nvcore.android10.fenverel.model.FenveRelNetworkParameters;
import com.welvador.nvcore.android10.fenverel.model.FenveRelParameters;
import com.welvador.nvcore.android10.fenverel.model.FenveRelSignalParameters;
import com.welvador.nvcore.android10.ralnenor.callback.RalneNorSignalCallback;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorNetworkParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorSignalParameters;
import com.welvador.nvcore.bean.SdkSignalParameters;

import java.util.Enumeration;
import java.util.Vector;

public class SimParameterCollector implements FenveRelSignalCallback, RalneNorSignalCallback {

    /**
     * Shared instance; the Context given to the first getInstance call is the one kept for every
     * later caller.
     */
    private static SimParameterCollector instance;
    private String tag = SimParameterCollector.class.getSimpleName();
    private CommonParameters commonParams;
    private FenveRelParameters fenveRelParams;
    private RalneNorParameters ralneNorParams;
    private SdkSignalParameters sdkSignalParams;
    /**
     * A single flag covers both SIMs and is written by all three speed-test starters. While it is
     * true, notifyCallbacks also delivers SdkSignalParameters, and SIM one readings notify even on
     * dual-SIM phones.
     */
    boolean speedTest;


    /**
     * The Vector synchronizes each add, remove and element access, but iteration in
     * notifyCallbacks takes no lock of its own.
     */
    private Vector<DataCollectionCallBack> callbacks = new Vector<>();
    private CaptureEventCallback captureCallback;

    private Context context;

    private SimParameterCollector(Context context) {
        this.context = context;
    }

    public static SimParameterCollector getInstance(Context context) {
        if (instance == null) {
            instance = new SimParameterCollector(context);
        }

        return instance;
    }

    /**
     * Builds commonParams lazily if no register call has created it yet, and folds in the latest
     * cached readings and the default data SIM label. It then pushes the same object to each
     * listener in insertion order.
     */
    private void notifyCallbacks() {
        if (commonParams == null) {
            commonParams = new CommonParameters();
        }

        SdkLogger.logDebug(tag, "notifyCallbackToApp commomParameters " + commonParams.toString());
        try {
            // Only non-null cached readings overwrite what commonParams holds, so a side that has
            // not reported keeps its earlier value.
            if (fenveRelParams != null)
                commonParams.setFenveRelParameters(fenveRelParams);


            if (ralneNorParams != null)
                commonParams.setRalneNorParameters(ralneNorParams);

            // The label is recomputed on each notification, so listeners see the current default
            // data SIM, or null when it matches neither SIM.
            commonParams.setDataEnabledSim(getDefaultDataSimString());

            // Null after unregisterCallback removes the last listener until registerCallback builds a new Vector.
            if (callbacks != null) {
                Enumeration enumerator = callbacks.elements();
                SdkLogger.logDebug(tag, "notifyCallbackToApp, CallBack elements has more element : " + enumerator.hasMoreElements() + "\n" +
                        "Notify to parent application : " + commonParams.toString());

                // A throw from one listener ends the loop through the outer catch, so listeners
                // later in the Vector miss this notification.
                while (enumerator.hasMoreElements()) {
                    DataCollectionCallBack dataCollectionCallBack = (DataCollectionCallBack) enumerator.nextElement();
                    dataCollectionCallBack.onCommonParameters(commonParams);
                    if (speedTest) {
                        // buildSdkSignalParams runs once per listener and returns the same reused
                        // object each time.
                        dataCollectionCallBack.onSignalParametersReceived(buildSdkSignalParams(commonParams));
                    }

                }
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in notifyCallbackToApp() : " + ex.getMessage());
        }
    }

    public CaptureEventCallback getCaptureCallback() {
        return captureCallback;
    }

    @Override
    public void callBackToAppForFenveRelParams(FenveRelParameters fenveRelParameters) {
        try {
            if (fenveRelParameters != null) {
                // Keeps the object returned by copy rather than the caller's argument; a null
                // argument is ignored and triggers no notification.
                this.fenveRelParams = fenveRelParameters.copy(fenveRelParameters);
                // on a dual SIM phone the primary SIM only notifies during a speed test
                if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim()) {
                    notifyCallbacks();
                } else if (speedTest) {
                    notifyCallbacks();
                }


            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in  callBackToAppForFenveRelParams() : " + ex.getMessage());
        }
    }

    @Override
    public void callBackToAppForRalneNorParams(RalneNorParameters ralneNorParameters) {
        try {
            if (ralneNorParameters != null) {

                // Any non-null reading reaches notifyCallbacks, whatever the dual-SIM flag or
                // speedTest holds.
                this.ralneNorParams = ralneNorParameters.copy(ralneNorParameters);
                if (PreferenceHelper.getInstance(context).getIsPhoneDualSim()) {
                    notifyCallbacks();
                } else {
                    if (speedTest) {
                        notifyCallbacks();
                    } else {
                        notifyCallbacks();
                    }
                }

            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in callBackToAppForRalneNorParams() : " + ex.getMessage());
        }
    }

    /**
     * Returns nothing. New values reach this class only later, through
     * callBackToAppForFenveRelParams. The request is skipped when the sub id is null or -1, or
     * when isAndroidNOrLater is false.
     */
    public void fetchFenveRelParams() {
        try {
            Integer subId = getPrimarySubId();
            if (subId != null && subId != -1 && DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                FenveRelSignalCollector.getInstance(context).requestCellInfoUpdate(subId);
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getParamsForFenveRel() : " + ex.getMessage());
        }
    }

    /**
     * Same as fetchFenveRelParams, but for the SIM two sub id and RalneNorSignalManager; results
     * arrive through callBackToAppForRalneNorParams.
     */
    public void fetchRalneNorParams() {
        try {
            Integer subId = getSecondarySubId();
            if (subId != null && subId != -1 && DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                RalneNorSignalManager.getInstance(context).requestCellInfoUpdate(subId);
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getParamsForRalneNor() : " + ex.getMessage());
        }
    }

    /**
     * The cached reading is used only when its network parameters carry a non-null MCC; otherwise
     * a fresh capture is made that leaves the cache untouched. The method returns null if that
     * capture fails or throws.
     */
    public FenveRelNetworkParameters getPrimaryNetworkParams() {
        try {
            if (fenveRelParams != null && fenveRelParams.getFenveRelNetworkParameters() != null
                    && fenveRelParams.getFenveRelNetworkParameters().getMcc() != null)
                return fenveRelParams.getFenveRelNetworkParameters();
            else
                return getPrimaryNetworkParamsWithoutSignal();
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getFenveRelNetworkParameter() : " + ex.getMessage());
        }
        return null;
    }

    /**
     * Fills a throwaway object, so the cached fenveRelParams is not updated. Always null below
     * JELLY_BEAN_MR2.
     */
    public FenveRelNetworkParameters getPrimaryNetworkParamsWithoutSignal() {
        try {
            // The sub id from getPrimarySubId is passed as is, without the null and -1 checks the
            // fetch methods apply.
            FenveRelParameters primaryParams = new FenveRelParameters();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                FenveRelSignalCollector.getInstance(context).captureNetworkDataForFenveRel(primaryParams, getPrimarySubId());
                if (primaryParams.getFenveRelNetworkParameters() != null)
                    return primaryParams.getFenveRelNetworkParameters();
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getFenveRelNetworkParamsWithOutSignal() : " + ex.getMessage());
        }
        return null;
    }


    /**
     * Mirrors getPrimaryNetworkParams for SIM two: cached ralneNorParams with a non-null MCC
     * first, otherwise a direct capture.
     */
    public RalneNorNetworkParameters getSecondaryNetworkParams() {
        try {
            if (ralneNorParams != null && ralneNorParams.getRalneNorNetworkParameters() != null
                    && ralneNorParams.getRalneNorNetworkParameters().getMcc() != null)
                return ralneNorParams.getRalneNorNetworkParameters();
            else
                return getSecondaryNetworkParamsWithoutSignal();
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getRalneNorNetworkParameter() : " + ex.getMessage());
        }
        return null;
    }

    /**
     * Fills a new RalneNorParameters, so the cached ralneNorParams is not changed. Returns null
     * below JELLY_BEAN_MR2, when the capture leaves network parameters unset, or on exception.
     */
    public RalneNorNetworkParameters getSecondaryNetworkParamsWithoutSignal() {
        try {
            RalneNorParameters ralneNorParameters = new RalneNorParameters();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                RalneNorSignalManager.getInstance(context).captureNetworkData(ralneNorParameters, getSecondarySubId());
                if (ralneNorParameters.getRalneNorNetworkParameters() != null)
                    return ralneNorParameters.getRalneNorNetworkParameters();
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getRalneNorNetworkParamsWithOutSignal() : " + ex.getMessage());
        }
        return null;
    }

    public Integer getPrimarySubId() {
        // -1 is returned only when the lookup throws; whatever SimInfoHelper returns, null
        // included, passes straight through. That is why callers test for both null and -1.
        Integer primarySubId = -1;
        try {
            primarySubId = SimInfoHelper.getInstance(context).getSimOneSubId();
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getSubIdFenveRel() : " + ex.getMessage());
        }
        return primarySubId;
    }

    public Integer getSecondarySubId() {
        // Same fallback rule as getPrimarySubId: -1 when the lookup throws, otherwise the helper's
        // value unchanged.
        Integer secondarySubId = -1;
        try {
            secondarySubId = SimInfoHelper.getInstance(context).getSimTwoSubId();
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getSubIdRalneNor() : " + ex.getMessage());
        }

        return secondarySubId;
    }


    public void registerActiveDataSubscription() {
        try {
            ActiveDataSubscriptionTracker.getInstance(context).registerListener();
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in registerActiveDataSubscription() : " + ex.getMessage());
        }
    }

    /**
     * Replaces all three cached objects with empty ones before attaching to the SIM one source, so
     * earlier readings are dropped. registerSecondaryCallback resets nothing, so calling this one
     * after it also clears SIM two's cache.
     */
    public void registerPrimaryCallback() {
        try {
            fenveRelParams = new FenveRelParameters();
            ralneNorParams = new RalneNorParameters();
            commonParams = new CommonParameters();
            FenveRelSignalCollector.getInstance(context).registerCallback(this);
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in registerCallbackForPrimary() : " + ex.getMessage());
        }
    }

    public void registerSecondaryCallback() {
        try {
            RalneNorSignalManager.getInstance(context).registerCallback(this);
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in registerCallbackForSecondary() : " + ex.getMessage());
        }
    }

    /**
     * Attaches to at most one source: the one whose sub id equals the default data sub id, with
     * SIM one checked first. For example, default 5, SIM one 5 and SIM two 7 registers with
     * FenveRelSignalCollector. A default of -1, or a default matching neither SIM, registers
     * nothing.
     */
    public void registerDefaultDataSimCallback()
    {
        try {
            Integer defaultSimSubId = SdkNetworkParameterHelper.getInstance(context).getDefaultDataSubId();
            Integer superSimOneSubId = getPrimarySubId();
            Integer superSimTwoSubId = getSecondarySubId();

            if (defaultSimSubId != null && superSimOneSubId != null
                    && defaultSimSubId != -1 && superSimOneSubId != -1 && defaultSimSubId.equals(superSimOneSubId)) {
                FenveRelSignalCollector.getInstance(context).registerCallback(this);
            } else if (defaultSimSubId != null && superSimTwoSubId != null
                    && defaultSimSubId != -1 && superSimTwoSubId != -1 && defaultSimSubId.equals(superSimTwoSubId)) {
                RalneNorSignalManager.getInstance(context).registerCallback(this);
            }
        } catch (Exception ex)
        {
            SdkLogger.logError(tag, "Exception in registerDefaultDataSimCallback() : " + ex.getMessage());
        }
    }

    /**
     * Sets the shared flag before requesting the same refresh as fetchFenveRelParams. Passing
     * false clears the flag but still requests a refresh, and the flag changes even when the
     * refresh is skipped.
     */
    public void startPrimarySpeedTest(boolean start) {
        try {
            speedTest = start;
            Integer subId = getPrimarySubId();
            if (subId != null && subId != -1 && DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                FenveRelSignalCollector.getInstance(context).requestCellInfoUpdate(subId);
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getParamsForFenveRel() : " + ex.getMessage());
        }
    }

    /**
     * Counterpart of startPrimarySpeedTest for the SIM two sub id; it writes the same shared
     * speedTest flag.
     */
    public void startSecondarySpeedTest(boolean start) {
        try {
            speedTest = start;
            Integer subId = getSecondarySubId();
            if (subId != null && subId != -1 && DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                RalneNorSignalManager.getInstance(context).requestCellInfoUpdate(subId);
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getParamsForRalneNor() : " + ex.getMessage());
        }
    }

    /**
     * For example, default data sub 2, SIM one 1 and SIM two 2 gives "Secondary_Sim". If both sub
     * ids equal the default, "Primary_Sim" wins because it is tested first. The method returns
     * null for no match, for -1 or null ids, or on exception.
     */
    public String getDefaultDataSimString() {
        try {
            Integer defaultDataSimSubId = SdkNetworkParameterHelper.getInstance(context).getDefaultDataSubId();
            Integer superSimOneSubId = getPrimarySubId();
            Integer superSimTwoSubId = getSecondarySubId();

            if ((defaultDataSimSubId != null ) &&  (superSimOneSubId != null  ) &&
                    (defaultDataSimSubId != -1  ) &&  (superSimOneSubId != -1  ) &&
                    ( defaultDataSimSubId.equals(superSimOneSubId))){
                return "Primary_Sim";
            }

            else if ((defaultDataSimSubId != null) &&  (superSimTwoSubId != null  ) &&
                    (defaultDataSimSubId != -1 ) &&  (superSimTwoSubId != -1  ) &&
                    (defaultDataSimSubId.equals(superSimTwoSubId)))
            {
                return "Secondary_Sim";
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getDefaultDataSimString() : " + ex.getMessage());
        }
        return null;
    }

    /**
     * The Vector accepts duplicates and null, so a listener added twice is notified twice per
     * update.
     */
    public void registerCallback(DataCollectionCallBack commonSimParameterCallBack) {
        try {
            if (callbacks == null) {
                callbacks = new Vector<>();
            }
            callbacks.addElement(commonSimParameterCallBack);
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in registerCallback() : " + ex.getMessage());
        }
    }


    public void setCaptureCallback(CaptureEventCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    /**
     * Drops the listener passed; once no listener is left, detaches this from both SIM sources.
     * Re-register both the listener and the SIM callbacks to resume.
     */
    public void unregisterCallback(DataCollectionCallBack commonSimParameterCallBack) {
        try {
            if (callbacks != null) {
                // removeElement drops only the first equal occurrence; a listener that was never
                // added removes nothing.
                callbacks.removeElement(commonSimParameterCallBack);
            }
            // Runs even when the listener passed was never added, as long as no listeners remain.
            if (callbacks == null || callbacks.isEmpty()) {
                FenveRelSignalCollector.getInstance(context).unregisterCallback(this);
                RalneNorSignalManager.getInstance(context).unregisterCallback(this);
                callbacks = null;
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in unregisterCallback() : " + ex.getMessage());
        }
    }


    /**
     * The flag is set here before delegating, so an empty or unrecognised simDefault still changes
     * speedTest while requesting no refresh. Matching ignores case and expects the labels produced
     * by getDefaultDataSimString.
     */
    public void startSpeedTestForDefaultSim(String simDefault, boolean start) {
        speedTest = start;
        if (!TextUtils.isEmpty(simDefault)) {
            if (simDefault.equalsIgnoreCase("Primary_Sim")) {
                startPrimarySpeedTest(start);
            } else if (simDefault.equalsIgnoreCase("Secondary_Sim")) {
                startSecondarySpeedTest(start);
            }
        }
    }
    /**
     * Returns the live object that notifyCallbacks mutates. It is null until
     * registerPrimaryCallback runs or the first notification creates it.
     */
    public CommonParameters getCommonParams(){
        return commonParams;
    }

    /**
     * Reuses one SdkSignalParameters held in a field across calls and fills it from the side that
     * matches the default data SIM. When there is no label or no signal parameters, the object is
     * returned without any new values written into it.
     */
    private SdkSignalParameters buildSdkSignalParams(CommonParameters commonParams) {
        if (sdkSignalParams == null) {
            sdkSignalParams = new SdkSignalParameters();
        }
        String simDefault = SimParameterCollector.getInstance(context).getDefaultDataSimString();
        if (!TextUtils.isEmpty(simDefault)) {
            if (simDefault.equalsIgnoreCase("Primary_Sim")) {
                if (commonParams != null && commonParams.getFenveRelParameters() != null
                        && commonParams.getFenveRelParameters().getFenveRelSignalParameters() != null
                ) {
                    SdkNetworkParameterHelper.getInstance(context).getSdkSignalParamsForPrimary(commonParams.getFenveRelParameters().getFenveRelSignalParameters(), sdkSignalParams);
                }
            } else if (simDefault.equalsIgnoreCase("Secondary_Sim")) {
                if (commonParams != null && commonParams.getRalneNorParameters() != null
                        && commonParams.getRalneNorParameters().getRalneNorSignalParameters() != null
                ) {
                    SdkNetworkParameterHelper.getInstance(context).getSdkSignalParamsForSecondary(commonParams.getRalneNorParameters().getRalneNorSignalParameters(), sdkSignalParams);
                }
            }
        }
        return sdkSignalParams;
    }

    /**
     * Builds a new object on each call from the two arguments alone, independent of cached state.
     * Two separate try blocks keep a throw while copying SIM one's values from skipping SIM two's,
     * and Error is caught as well as Exception.
     */
    public SdkSignalParameters getSdkSignalParams(FenveRelSignalParameters primarySignalParameters, RalneNorSignalParameters secondarySignalParameters)
    {
        SdkSignalParameters sdkSignalParameters = new SdkSignalParameters();

        try
        {
            if (primarySignalParameters != null) {
                sdkSignalParameters.setRsrp(primarySignalParameters.getRsrp());
                sdkSignalParameters.setRsrq(primarySignalParameters.getRsrq());
                sdkSignalParameters.setRssi(primarySignalParameters.getRssi());
                sdkSignalParameters.setSinr(primarySignalParameters.getSinr());
                sdkSignalParameters.setRscp(primarySignalParameters.getRscp());
                sdkSignalParameters.setEcno(primarySignalParameters.getEcNo());
                sdkSignalParameters.setEcIo(primarySignalParameters.getEcIo());
                sdkSignalParameters.setRxLevel(primarySignalParameters.getRxLevel());
                sdkSignalParameters.setRxQuality(primarySignalParameters.getRxquality());
                sdkSignalParameters.setCqi(primarySignalParameters.getCqi());
                sdkSignalParameters.setTimingAdvance(primarySignalParameters.getTimingAdvance());
                // IsgwEnabled is copied only when non-empty, so an empty value leaves the field as
                // it was.
                if (!TextUtils.isEmpty(primarySignalParameters.getIsgwEnabled()))
                    sdkSignalParameters.setIsgwEnabled(primarySignalParameters.getIsgwEnabled());
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getSdkSignalParameters() : " + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(tag, "Error in getSdkSignalParameters() : " + er.getMessage());
        }

        try
        {
            if (secondarySignalParameters != null) {

                sdkSignalParameters.setSecondaryRsrp(secondarySignalParameters.getRsrp());
                sdkSignalParameters.setSecondaryRsrq(secondarySignalParameters.getRsrq());
                sdkSignalParameters.setSecondaryRssi(secondarySignalParameters.getRssi());
                sdkSignalParameters.setSecondarySinr(secondarySignalParameters.getSinr());
                sdkSignalParameters.setSecondaryRscp(secondarySignalParameters.getRscp());
                sdkSignalParameters.setSecondaryEcno(secondarySignalParameters.getEcNo());
                sdkSignalParameters.setSecondaryEcIo(secondarySignalParameters.getEcIo());
                sdkSignalParameters.setSecondaryRxLevel(secondarySignalParameters.getRxLevel());
                sdkSignalParameters.setSecondaryRxQuality(secondarySignalParameters.getRxquality());
                sdkSignalParameters.setSecondaryCqi(secondarySignalParameters.getCqi());
                sdkSignalParameters.setSecondaryTimingAdvance(secondarySignalParameters.getTimingAdvance());
                // This runs after the SIM one block, so a non-empty SIM two value replaces the one
                // copied from SIM one.
                if (!TextUtils.isEmpty(secondarySignalParameters.getIsgwEnabled()))
                    sdkSignalParameters.setIsgwEnabled(secondarySignalParameters.getIsgwEnabled());
            }
            SdkLogger.logDebug(tag, "getSdkSignalParameters(), Signal parameters are : " + sdkSignalParameters.toString());
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getSdkSignalParameters() : " + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(tag, "Error in getSdkSignalParameters() : " + er.getMessage());
        }
        return sdkSignalParameters;
    }

}
