/*
 * Builds one passive data record per event from telephony state. The network and signal snapshots
 * are chosen by whether PassiveManager reports Android 7 or later. Signal values for the first and
 * second SIM are copied from a CommonParameters bundle into a single SdkSignalParameters, and
 * neighbour cell info is captured when none is passed in. collectPassiveData then joins these into
 * a PassiveData and adds the device id and requester-specific MCC/MNC values. Each method catches
 * and logs its own exceptions, so callers get a fallback instead: the passed-in value, a partly
 * filled object, or null from collectPassiveData.
 */
package com.welvador.passivesdk.csv;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import app.analytics.data.QuadaRenHelper;
import app.device.TelephonyFacade;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.android10.fenverel.model.FenveRelSignalParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorSignalParameters;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.endpoints.CommonConstants;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

/**
 * This class captures passive data.
 */
public class PassiveDataCollector {

    /**
     * Shared instance, created on the first getInstance call; it keeps the Context given that
     * first time, and later getInstance calls ignore their argument.
     */
    private static PassiveDataCollector instance;
    private String logTag = PassiveDataCollector.class.getSimpleName();

    private int counterD = 0;
    private int counterE = 0;
    private int counterF = 0;
    private int counterG = 0;
    private int counterH = 0;
    private double valueI = 0.0;

    private Context context;

    /**
     * Public, so instances can also be built outside getInstance; each keeps its own Context for
     * the PassiveManager, TelephonyFacade, preference and configuration lookups below.
     */
    public PassiveDataCollector(Context context) {
        this.context = context;
    }

    /**
     * Passive Data Collector Singleton instance
     */
    public static PassiveDataCollector getInstance(Context context) {
        if (instance == null) {
            instance = new PassiveDataCollector(context);
        }
        return instance;
    }

    public boolean isNeighbourUpdated(NeighbourInfoParams previousNeighbourParams, NeighbourInfoParams currentNeighbourParams, SdkNetworkParamHolder previousNetworkParamHolder) {
        boolean isNeighbourUpdated = false;
        try {
            // True only when the current neighbour list has at least as many entries as the
            // previous one and a previous holder exists whose d() is non-null. For example, 3
            // previous and 4 current neighbours with such a holder gives true, while 5 previous
            // and 4 current gives false. A null neighbour argument throws inside the try, is
            // logged, and leaves the result false.
            isNeighbourUpdated = previousNeighbourParams.getNeighbourInfoList().size() <= currentNeighbourParams.getNeighbourInfoList().size() && previousNetworkParamHolder != null && previousNetworkParamHolder.d() != null;

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in isNeighbourUpdated() : " + e.getMessage());
        }


        return isNeighbourUpdated;
    }

    /**
     * This method returns the networkParams object.This method initializes the previousInfoParmas
     */
    public SdkNetworkParamHolder initializePreviousNetworkParams(SdkNetworkParamHolder previousNetworkParams,
                                                                  long networkListeningTime, String networkStatus,
                                                                  String eventRequester, CommonParameters mCommonParameters, NetworkData networkData, String currentDefaultDataSim) {

        // Starts from the caller's holder, so if capture throws, the previous value is returned
        // unchanged rather than null.
        SdkNetworkParamHolder networkParams = previousNetworkParams;

        try {
            boolean isAndroidVersion7OrLater = PassiveManager.getInstance(context).isAndroid7OrLater();

            // On Android 7 or later the capture uses the CommonParameters bundle and the default
            // data SIM. Older versions take a path that needs only the NetworkData, so
            // mCommonParameters and currentDefaultDataSim are ignored there.
            if (isAndroidVersion7OrLater) {
                networkParams = PassiveDataCapture.captureCommonNetworkParams(context, networkListeningTime, networkStatus, eventRequester, mCommonParameters, networkData, currentDefaultDataSim);
            } else {
                networkParams = PassiveDataCapture.captureNetworkParams(context, networkListeningTime, networkStatus, eventRequester, networkData);
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in initializePreviousNetworkParams() : " + e.getMessage());
        }

        return networkParams;
    }

    /**
     * This method initialize signal params for android data
     */
    public SdkSignalParameters initializePreviousSignalParams(SdkSignalParameters previousSignalParameters, SdkSignalParameters currentSginalParameters) {

        // The incoming previousSignalParameters is returned only if the version check or the
        // facade call throws.
        try {
            boolean isAndroidVersion7OrLater = PassiveManager.getInstance(context).isAndroid7OrLater();
            if (isAndroidVersion7OrLater) {
                // The current parameters object itself is returned, not a copy, so the previous
                // and current references point at the same instance afterwards.
                previousSignalParameters = currentSginalParameters;
            } else {

                // Older versions read a fresh snapshot from TelephonyFacade and ignore
                // currentSginalParameters.
                previousSignalParameters = new TelephonyFacade(context).getSignalParameters();
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in initializePreviousSignalParams() : " + e.getMessage());
        }

        return previousSignalParameters;
    }

    /**
     * This method returns the signal parameters
     */
    public SdkSignalParameters getSdkSignalParametersFromCommonData(CommonParameters retrievedCurrentParams, String defaultDataSim) {
        // Created before the try so the caller always gets a non-null object; it stays empty when
        // retrievedCurrentParams is null or both copies fail.
        SdkSignalParameters sdkSignalParameters = new SdkSignalParameters();
        try {
            // The returned helper is not kept; only the getInstance call itself runs here.
            QuadaRenHelper.getInstance(context);

            // Primary SIM values are copied first and secondary values second. Both copies pass a
            // non-empty getIsgwEnabled value to the same a overload, and the secondary call runs
            // last.
            copyFenveRelSignalParams(retrievedCurrentParams, sdkSignalParameters);
            copyRalneNorSignalParams(retrievedCurrentParams, sdkSignalParameters);

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getSdkSignalParametersFromCommonData : " + e.getMessage());
        }
        return sdkSignalParameters;
    }

    /**
     * This method to copy primary signal params
     */
    private void copyFenveRelSignalParams(CommonParameters retrievedCurrentParams, SdkSignalParameters sdkSignalParams) {
        try {
            // Each level of the nested bundle is null-checked, so a missing primary block leaves
            // the target untouched instead of throwing.
            if (retrievedCurrentParams != null && retrievedCurrentParams.getFenveRelParameters() != null) {
                FenveRelSignalParameters fenveRelSignalParameters = retrievedCurrentParams.getFenveRelParameters().getFenveRelSignalParameters();
                if (fenveRelSignalParameters != null) {

                    // Values pass through unchanged. a is called with three different values here,
                    // so the field each one lands in depends on the argument types of its
                    // overloads.
                    sdkSignalParams.d(fenveRelSignalParameters.getNrRsrp());
                    sdkSignalParams.f(fenveRelSignalParameters.getNrRsrq());
                    sdkSignalParams.j(fenveRelSignalParameters.getNrSinr());
                    sdkSignalParams.m(fenveRelSignalParameters.getRsrp());
                    sdkSignalParams.n(fenveRelSignalParameters.getRsrq());
                    sdkSignalParams.o(fenveRelSignalParameters.getRssi());
                    sdkSignalParams.a(fenveRelSignalParameters.getSinr());
                    sdkSignalParams.l(fenveRelSignalParameters.getRscp());
                    sdkSignalParams.c(fenveRelSignalParameters.getEcNo());
                    sdkSignalParams.b(fenveRelSignalParameters.getEcIo());
                    sdkSignalParams.a(fenveRelSignalParameters.getCqi());
                    sdkSignalParams.p(fenveRelSignalParameters.getRxLevel());
                    sdkSignalParams.q(fenveRelSignalParameters.getRxquality());
                    // Only a non-empty flag is copied, so a null or "" value leaves whatever the
                    // target already holds.
                    if (!TextUtils.isEmpty(fenveRelSignalParameters.getIsgwEnabled())) {
                        sdkSignalParams.a(fenveRelSignalParameters.getIsgwEnabled());
                    }

                }
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getSdkSignalParametersFromCommonData for primary sim : " + e.getMessage());
        }

    }

    /**
     * This method for copy secondary signal params
     */
    private void copyRalneNorSignalParams(CommonParameters retrievedCurrentParams, SdkSignalParameters sdkSignalParams) {
        try {
            // Mirrors the primary copy for the second SIM and writes into the Sim2 setters; the NR
            // values come from the SS-prefixed getters.
            if (retrievedCurrentParams != null && retrievedCurrentParams.getRalneNorParameters() != null) {
                RalneNorSignalParameters ralneNorSignalParameters = retrievedCurrentParams.getRalneNorParameters().getRalneNorSignalParameters();
                if (ralneNorSignalParameters != null) {

                    sdkSignalParams.setNrRsrpSim2(ralneNorSignalParameters.getSsRsrp());
                    sdkSignalParams.setNrRsrqSim2(ralneNorSignalParameters.getSsRsrq());
                    sdkSignalParams.setNrSinrSim2(ralneNorSignalParameters.getSsSinr());
                    sdkSignalParams.setRsrpSim2(ralneNorSignalParameters.getRsrp());
                    sdkSignalParams.setRsrqSim2(ralneNorSignalParameters.getRsrq());
                    sdkSignalParams.setRssiSim2(ralneNorSignalParameters.getRssi());
                    sdkSignalParams.setSinrSim2(ralneNorSignalParameters.getSinr());
                    sdkSignalParams.setRscpSim2(ralneNorSignalParameters.getRscp());
                    sdkSignalParams.setEcnoSim2(ralneNorSignalParameters.getEcNo());
                    sdkSignalParams.setEcIoSim2(ralneNorSignalParameters.getEcIo());
                    sdkSignalParams.setCqiSim2(ralneNorSignalParameters.getCqi());
                    sdkSignalParams.setRxLevelSim2(ralneNorSignalParameters.getRxLevel());
                    sdkSignalParams.setRxQualitySim2(ralneNorSignalParameters.getRxquality());

                    // Uses the same a overload as the primary flag and runs after it.
                    if (!TextUtils.isEmpty(ralneNorSignalParameters.getIsgwEnabled())) {
                        sdkSignalParams.a(ralneNorSignalParameters.getIsgwEnabled());
                    }

                }
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getSdkSignalParametersFromCommonData for secondary sim : " + e.getMessage());

        }
    }

    /**
     * Initialises the call analytics helper when passive data is present.
     */
    public void refreshSignalState(PassiveData passiveData, String networkType) {
        // Does nothing for null data. Otherwise it only obtains the QuadaRenHelper instance;
        // networkType and the contents of passiveData are never read.
        if (passiveData != null) {
            try {
                QuadaRenHelper.getInstance(context);
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception in isSignalValueChanging() : " + e.getMessage());
            }
        }
    }

    /**
     * This method to capture neighbour cell information
     */
    public NeighbourInfoParams captureNeighbourInfo(NeighbourInfoParams neighbourInfoParams, SdkNetworkParamHolder networkParamHolderParams, String dataStatus) {

        try {
            // A non-null neighbourInfoParams is returned unchanged; a fresh capture happens only
            // when the caller has none.
            if (neighbourInfoParams == null) {

                if (networkParamHolderParams != null) {
                    // With a network holder, the PCI and the value from getMncForDataSubId are
                    // looked up for the data subscription and passed to the capture with
                    // dataStatus. A new TelephonyFacade is created for each call.
                    Integer pci = new TelephonyFacade(context).getPciForDataSubId(context, networkParamHolderParams);
                    Integer lac = new TelephonyFacade(context).getMncForDataSubId(context, networkParamHolderParams);
                    neighbourInfoParams = new TelephonyFacade(context).captureNeighbourInfo(context, dataStatus, pci, lac);

                } else {

                    // Without a holder, both identifiers are passed to the capture as null.
                    neighbourInfoParams = new TelephonyFacade(context).captureNeighbourInfo(context, dataStatus, null, null);
                }
            }
        } catch (Exception e) {
            // A failure here returns the value still held, which is null in this branch.
            SdkLogger.logError(logTag, "Exception in captureNeighbourInfo() : " + e.getMessage());
        }

        return neighbourInfoParams;
    }

    /**
     * This method responsible to collect all parameters
     */
    public PassiveData collectPassiveData(SdkSignalParameters previousSignalParams, SdkNetworkParamHolder previousNetworkParams,
                                           NeighbourInfoParams previousNeighbourParams, long currentTime, String networkStatus,
                                           String requester, Location location, NetworkData networkData) {
        try {
            // The base record comes from PassiveDataCapture, then the caller's network, neighbour
            // and signal snapshots are attached as passed, including nulls.
            PassiveData passiveData = PassiveDataCapture.capturePassiveData(context, currentTime, networkStatus, location, requester, networkData);
            passiveData.setNetworkParams(previousNetworkParams);
            passiveData.setNeighbourInfoParams(previousNeighbourParams);
            passiveData.setSignalParameters(previousSignalParams);
            setDeviceIdIntoData(passiveData);

            // SIM 2 capturing status is set only when a network holder is attached, so a null
            // holder does not throw here.
            if (passiveData.getNetworkParams() != null) {
                passiveData.getNetworkParams().setSim2Active(new TelephonyFacade(context).getSim2CapturingStatus());
            }
            // Matching is case-insensitive, so "network switch last parameter" also matches. A
            // null requester throws here, which makes the method return null.
            if (requester.equalsIgnoreCase("Network Switch Last Parameter")) {
                PassiveDataCapture.setParamsForNetworkSwitchLastParameter(context, passiveData);
            }

            // For No Coverage or Airplane Mode, PassiveDataCapture fills the current MCC/MNC first
            // and then the home MCC/MNC.
            if (requester.equalsIgnoreCase("No Coverage") ||
                    requester.equalsIgnoreCase("Airplane Mode")) {
                PassiveDataCapture.setMccMncForNoneRowCapturing(context, passiveData);

                PassiveDataCapture.setHomeMccMncForNoneRowCapturing(context, passiveData);
            }

            return passiveData;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in collectPassiveData() : " + e.getMessage());
            // Any failure discards the partly built record, so callers must null-check the result.
            return null;
        }
    }

    /**
     * This method initialise deviceId
     */
    private void setDeviceIdIntoData(PassiveData passiveData) {
        try {
            // A stored device id that passes isValidString is copied in; preferences are read a
            // second time for the set call.
            if (PassiveManager.getInstance(context).isValidString(
                    PassiveSdkPreferences.getInstance(context).getDeviceId(context))) {
                passiveData.setDeviceId(PassiveSdkPreferences.getInstance(context).getDeviceId(context));

            } else {
                // Otherwise the device id is set to null only when the server configuration
                // reports getDeviceIdFromAndroidId as "false" in any letter case; any other value
                // leaves the id as capturePassiveData set it.
                QuadaRenHelper.getInstance(context);
                if ("false".equalsIgnoreCase(SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId())) {
                    CharSequence nullValue = CommonConstants.NULL_VALUE;
                    passiveData.setDeviceId(null);
                }
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setDeviceIdIntoData() : " + e.getMessage());
        }
    }

}
