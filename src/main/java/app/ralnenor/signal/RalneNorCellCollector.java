/*
 * Collects the operator name, network type, MCC/MNC, eSIM flag, allowed bands and serving-cell
 * identifiers for the second SIM into a RalneNorNetworkParameters holder.
 * collectRalneNorNetworkParams is the entry point: it reads the operator and network values
 * through helper classes and passes them to setCellDataIntoParams. That method stores them,
 * fetches the cell info list (first the regular read, then reflection) and hands it to
 * setNetworkParams. setNetworkParams fills the holder from the first registered cell that matches
 * this SIM, using a per-technology setter, or reads the legacy cell location when no list exists.
 * All reads go through the shared context and telephonyManager fields.
 */
package app.ralnenor.signal;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.device.TelephonyFacade;
import app.preferences.PreferenceHelper;
import app.sim.telephony.EsimChecker;
import app.sim.telephony.NetworkCapture;
import app.sim.telephony.SimInfoHelper;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.welvador.nvcore.android10.ralnenor.model.RalneNorNetworkParameters;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import sim.constants.SimConstants;

/**
 * Collects the operator, network type and serving-cell values for the SIM in slot 2 into a
 * RalneNorNetworkParameters holder. The cell reads catch and log their own failures, so a
 * failed read leaves the affected fields unset.
 */
public class RalneNorCellCollector implements SimConstants {

    /**
     * Lazily created shared instance. Only the first getInstance call creates it, so the context
     * and TelephonyManager from that first call are the ones kept.
     */
    private static RalneNorCellCollector instance;
    /**
     * Log tag passed to every SdkLogger call in this class.
     */
    private String tag = RalneNorCellCollector.class.getSimpleName();
    private Context context;

    /**
     * Used for the phone-type check, the operator code, the allowed bands and the regular cell
     * info read. The two reflection paths instead fetch their own TelephonyManager from the
     * context.
     */
    TelephonyManager telephonyManager;


    /**
     * The constructor is public, so callers can build instances separate from the one held by
     * getInstance.
     */
    public RalneNorCellCollector(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }


    /**
     * Later calls return the stored instance and ignore their arguments, even when the arguments
     * differ.
     */
    public static RalneNorCellCollector getInstance(Context context, TelephonyManager telephonyManager) {
        if (instance == null) {
            instance = new RalneNorCellCollector(context, telephonyManager);
        }
        return instance;

    }


    /**
     * Only 0-503 and 0-511 are valid numbers for PCI and PSC. Other numbers are reserved and can indicate errors.
     */
    private boolean isValidPciOrPsc(Integer pciOrPsc) {
        // One range check serves both PCI and PSC, so 0 to 511 passes for either: a PCI of 505 is
        // accepted, while 512, -1 and null are rejected.
        return pciOrPsc != null && pciOrPsc >= 0 && pciOrPsc <= 511;
    }

    /**
     * Rejects null, zero and the values marking an unavailable TAC or LAC (-1 and Integer.MAX_VALUE).
     */
    private boolean isValidTacOrLac(Integer tacOrLac) {

        boolean isValid = false;

        // Only the four listed values are rejected. For example, 0 fails, while 1 and -2 pass,
        // because negative numbers other than -1 are not excluded.
        if (tacOrLac != null && tacOrLac != 0 && tacOrLac != Integer.MAX_VALUE && tacOrLac != -1) {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Fallback used when no cell info list is available: reads the cell data from the
     * legacy cell location obtained through reflection.
     */
    private void collectNetworkParamsFromCellLocation(RalneNorNetworkParameters networkParamHolder)   {

        try {

            // Gets a fresh TelephonyManager from the context to be the reflection target. The
            // phone-type check below still uses the telephonyManager field.
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            Class<?> c = Class.forName(TelephonyManager.class.getName());

            // getMethod finds only public methods. If the method is missing, the reflection
            // throws, and the catch blocks below log the failure without setting any field.
            Method m = c.getMethod("getCellLocation");
            m.setAccessible(true);

            Object location = m.invoke(mTelephonyManager);

            // When the field is null or the phone is not GSM, nothing is written and only the "not
            // GSM" message is logged.
            if ((telephonyManager != null) && (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)) {

                // The TAC variable holds the location's LAC. Depending on the holder's network
                // type, it is later stored as TAC or as LAC.
                Integer TAC = null, PSC = null, cID = null, EARFCN = null;

                // If the location is not a GsmCellLocation, this cast throws ClassCastException.
                // The catch below handles it, so the holder stays unchanged.
                GsmCellLocation mGsmCellLoc = (GsmCellLocation) location;

                if (mGsmCellLoc != null) {
                    TAC = mGsmCellLoc.getLac();

                    // A valid PSC from the location is used directly. Otherwise a lookup through
                    // NetworkCapture, keyed by the LAC read above, supplies one, which may also be
                    // null.
                    if (isValidPciOrPsc(mGsmCellLoc.getPsc())) {
                        PSC = mGsmCellLoc.getPsc();
                    } else {
                        //get PSC from cell info, from hidden api
                        PSC = NetworkCapture.getInstance(context).getPscFromCellInfoHiddenApi(TAC,telephonyManager);
                    }


                    // A cell id of 0, -1 or Integer.MAX_VALUE leaves cID null.
                    if (isValidCellId(mGsmCellLoc.getCid())) {
                        cID = mGsmCellLoc.getCid();
                    }
                }

                //get EARFCN from cell info, from hidden api
                if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                    // The EARFCN lookup runs only on Android N or later. It uses the same LAC key,
                    // which is null when the location was null.
                    EARFCN = NetworkCapture.getInstance(context).getEarfcnFromCellInfoHiddenApi(TAC,telephonyManager);
                }

                // For a network type of "3G" (case-insensitive), a valid id is passed through
                // convertCgiToCellId before it is stored. setCellId is called even when cID is
                // null.
                if (isValidCellId(cID) && null != networkParamHolder.getNetworkType() && networkParamHolder.getNetworkType().equalsIgnoreCase("3G")) {
                    cID = NetworkCapture.getInstance(context).convertCgiToCellId(cID);
                }
                networkParamHolder.setCellId(cID);

                SdkLogger.logDebug(tag, "getNetworkParamsFromCellLocation Data PCI=" + PSC + ", CellId=" + cID + ", TAC=" + TAC + ", EARFCN=" + EARFCN);

                // For network type "LTE", TAC, PCI and EARFCN are each stored only if they pass
                // their checks. For any other type, including a null type, LAC and PSC are stored
                // unchecked and may be null.
                if (null != networkParamHolder.getNetworkType() && networkParamHolder.getNetworkType().equalsIgnoreCase("LTE")) {
                    if(isValidTacOrLac(TAC)) networkParamHolder.setTac(TAC);
                    if(isValidPciOrPsc(PSC)) networkParamHolder.setPci(PSC);

                    // Matches the 0 to 65535 EARFCN bound used in setNetworkParamsForLte.
                    if (null != EARFCN && (EARFCN >= 0 && EARFCN <= 65535)) {
                        networkParamHolder.setEarfcn(EARFCN);
                    }

                } else {
                    networkParamHolder.setLac(TAC);
                    networkParamHolder.setPsc(PSC);
                }

            } else {
                SdkLogger.logDebug(tag, "getNetworkParamsFromCellLocation(): Phone is not GSM");
            }

        } catch (Exception e) {
            // Error is caught as well as Exception, so a NoSuchMethodError or similar from the
            // reflective call is logged rather than thrown.
            SdkLogger.logError(tag, "Exception in getNetworkParamsFromCellLocation() : " + e.getMessage());
        } catch (Error er) {
            SdkLogger.logError(tag, "Error in getNetworkParamsFromCellLocation() : " + er.getMessage());
        }


    }


    /**
     * Fills the given parameters with the operator, network and cell details of the SIM in slot 2.
     */
    public void collectRalneNorNetworkParams(RalneNorNetworkParameters ralneNorNetworkParameters) {
        try {

            // The subscription id of the second SIM. It is also used below to look up the allowed
            // bands.
            Integer simSubId = SimInfoHelper.getInstance(context).getSimTwoSubId();
            // The method returns early only when both conditions hold. A device flagged dual-SIM
            // continues even without a slot-2 subscription, and a device not flagged dual-SIM
            // continues when the id is valid.
            if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim() &&
                    (simSubId == null || simSubId == -1)) {
                SdkLogger.logInfo(tag, "collectFenveRelNetworkParams, Device is not dual sim and SIM is not inserted in slot 2");
                return;
            }

            if (telephonyManager != null) {

                String carrierName = telephonyManager.getNetworkOperatorName();
                // The operator name passed on comes from SimInfoHelper for SIM 2.
                // setCellDataIntoParams stores it, and setNetworkParams later compares it with
                // each cell's operator name.
                carrierName = SimInfoHelper.getInstance(context).getOperatorNameSim2(context);
                // Type and subtype both describe the voice network, as reported by
                // DeviceNetworkHelper.
                String simNetworkType = DeviceNetworkHelper.getInstance(context).getVoiceNetworkType();
                String simNetworkSubType = DeviceNetworkHelper.getInstance(context).getVoiceNetworkSubType();
                String networkOperator = telephonyManager.getNetworkOperator();

                if(TextUtils.isEmpty(networkOperator)){

                }

                // MCC and MNC are read for slot index 1. The returned list is cast to ArrayList.
                ArrayList<Integer> networkMccMncList = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getNetworkMccMncBySlot(context, 1);
                Integer mcc = null, mnc = null;

                // A list needs at least two entries: the first is the MCC and the second the MNC.
                // With fewer, both stay null, so the holder's MCC and MNC are left as they were
                // and cell matching receives null.
                if (networkMccMncList.size() > 1) {
                    mcc = networkMccMncList.get(0);
                    mnc = networkMccMncList.get(1);
                }

                SdkLogger.logDebug(tag, "collectRalneNorNetworkParams, Operator Name from Telephony Manager is : " + carrierName + ", MCC : " + mcc + ", MNC : " + mnc
                        + ", NetworkType : " + simNetworkType);

                // Stores the values read above, then resolves the serving cell against this
                // MCC/MNC and operator name.
                setCellDataIntoParams(ralneNorNetworkParameters, carrierName, simNetworkType, simNetworkSubType, mcc, mnc);


                // Only the first two allowed bands are stored, and only when the list has at least
                // two entries. For [3, 7, 20], the first band is 3 and the second is 7. A list of
                // one band stores nothing.
                List<Integer> allowedBands = new TelephonyFacade(context).getAllowedBands(context, simSubId);
                if(null != allowedBands && allowedBands.size() > 1){
                    ralneNorNetworkParameters.setFirstAllowedBand(allowedBands.get(0));
                    ralneNorNetworkParameters.setSecondAllowedBand(allowedBands.get(1));
                }

            }

        } catch (NumberFormatException e) {
            SdkLogger.logError(tag, "Exception in collectRalneNorNetworkParams() : " + e.getMessage());
        }


    }

    /**
     * Null arguments leave the matching holder fields as they were. The network type must be
     * stored before setNetworkParams runs, because the cell-location fallback reads it back from
     * the holder.
     */
    private void setCellDataIntoParams(RalneNorNetworkParameters ralneNorNetworkParameters, String carrierName, String simNetworkType, String simNetworkSubType,
                                       Integer mcc, Integer mnc) {

        try {
            if (null != carrierName) {
                ralneNorNetworkParameters.setOperatorName(carrierName);
            }
            if (null != simNetworkType) {
                ralneNorNetworkParameters.setNetworkType(simNetworkType);
            }
            if (null != simNetworkSubType) {
                ralneNorNetworkParameters.setNetworkSubtype(simNetworkSubType);
            }

            if (null != mcc)
                ralneNorNetworkParameters.setMcc(mcc);

            if (null != mnc) {
                ralneNorNetworkParameters.setMnc(mnc);
            }

            // The eSIM flag is written on every call that gets this far, unlike the null-guarded
            // fields above.
            ralneNorNetworkParameters.setEsimEnabled(EsimChecker.getInstance(context).isEsimEnabled());

            // The regular cell info read uses the telephonyManager field.
            List<CellInfo> cellInfoList = NetworkCapture.getInstance(context).getAllCellInfo(telephonyManager);

            // If the regular read returns null, it is retried through reflection. If that is also
            // null, setNetworkParams falls back to the legacy cell location. An empty list is not
            // null and skips both fallbacks.
            if (null == cellInfoList) {
                cellInfoList = getCellInfoFromHiddenApi();
            }

            // The SIM's MCC and MNC are passed on so each cell can be checked against this SIM on
            // dual-SIM devices.
            setNetworkParams(ralneNorNetworkParameters, cellInfoList, mcc, mnc);


            //fall back to the network type from KPI when the SIM reports none
            if (simNetworkType == null || "NONE".equalsIgnoreCase(simNetworkType)) {
                // The check uses the network-type argument, not the holder's field. So a null or
                // "NONE" type leads to the KPI lookup even after cell parsing has run.
                NetworkCapture.getInstance(context).getNetworkTypeFromKpiForRalneNor(ralneNorNetworkParameters);
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setCellDataIntoRalneNorParams() : " + e.getMessage());
        }
    }


    /**
     * Calls getAllCellInfo by reflection on a TelephonyManager fetched from the context. It
     * returns null when the call throws an Exception or Error, or when the call itself returns
     * null.
     */
    private List<CellInfo> getCellInfoFromHiddenApi() {
        List<CellInfo> mCellInfoList = null;
        try {

            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            Class<?> c = Class.forName(TelephonyManager.class.getName());

            Method m = c.getMethod("getAllCellInfo");
            m.setAccessible(true);

            // Unchecked cast of the reflective result to a list of CellInfo.
            mCellInfoList = (List<CellInfo>) m.invoke(mTelephonyManager);

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getCellInfoFromHiddenApi() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(tag, "Error in getCellInfoFromHiddenApi() : " + e.getMessage());
        }

        // The result is logged whether the call succeeded or not.
        SdkLogger.logDebug(tag, "getCellInfoFromHiddenApi, Cell Info from hidden API : " + mCellInfoList);

        return mCellInfoList;
    }


    /**
     * network params set if Cell info valid for MCC and MNC of sim for respective mobility;
     * falls back to the cell location when no cell info list is given
     */
    private void setNetworkParams(RalneNorNetworkParameters ralneNorNetworkParameters, List<CellInfo> mSlotWiseCellInfoList, Integer mcc, Integer mnc) {

        try {
            if (null != mSlotWiseCellInfoList) {

                // The list size and contents are logged twice, under two different messages.
                SdkLogger.logDebug(tag, "setNetworkParams, Size of Cell Info list is : " + mSlotWiseCellInfoList.size() + "\n All Cell Info : " + mSlotWiseCellInfoList);

                com.welvador.passivesdk.service.SdkLogger.logDebug(tag, "Secondary Sim, Size of Cell Info list is : " + mSlotWiseCellInfoList.size() + "\n All Cell Info : " + mSlotWiseCellInfoList);

                // These three values are reset for each cell. On P and later, a cell with an
                // empty MCC, MNC or operator name is therefore compared with null or an empty
                // name. Below P, the operator name is never read, so it stays empty.
                Integer mCellMCC = null;
                Integer mCellMNC = null;
                String mCellOpName = "";

                // Cells are checked in list order. The first registered cell that passes the match
                // check fills the holder and ends the method, so later cells are ignored.
                for (int i = 0; i < mSlotWiseCellInfoList.size(); i++) {

                    CellInfo cellInfoObj = mSlotWiseCellInfoList.get(i);
                    mCellMCC = null;
                    mCellMNC = null;
                    mCellOpName = "";

                    // Null and unregistered cells are skipped. Every registered cell sets the
                    // registered flag, even one that then fails the match check.
                    if ((cellInfoObj != null) && (cellInfoObj.isRegistered())) {
                        SdkLogger.logDebug(tag, "setNetworkParams, Cell Info is Registered : " + cellInfoObj);
                        ralneNorNetworkParameters.setRegistered(true);

                        if (cellInfoObj instanceof CellInfoLte) {

                            CellInfoLte cellInfoLte = ((CellInfoLte) cellInfoObj);

                            if (cellInfoLte.getCellIdentity() != null) {

                                // From P on, MCC and MNC come from the string getters and are
                                // parsed, so an MNC of "01" becomes 1. A non-numeric string throws
                                // NumberFormatException, and the outer catch then ends the scan.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                                    if (!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMccString())) {
                                        mCellMCC = Integer.parseInt(cellInfoLte.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMncString())) {
                                        mCellMNC = Integer.parseInt(cellInfoLte.getCellIdentity().getMncString());
                                    }
                                    if (cellInfoLte.getCellIdentity().getOperatorAlphaShort() != null) {
                                        mCellOpName = cellInfoLte.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    // Below P, the integer getters are used and no operator name
                                    // is read.
                                    mCellMCC = cellInfoLte.getCellIdentity().getMcc();
                                    mCellMNC = cellInfoLte.getCellIdentity().getMnc();
                                }

                                // A cell matches when the device is not flagged dual-SIM, or its
                                // MCC/MNC pass NetworkCapture.isValidToCapture against the SIM's,
                                // or its operator name passes isValidOperatorName against the name
                                // stored earlier by setCellDataIntoParams.
                                if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim() || NetworkCapture.getInstance(context).isValidToCapture(mcc, mnc, mCellMCC, mCellMNC) ||
                                        NetworkCapture.getInstance(context).isValidOperatorName(ralneNorNetworkParameters.getOperatorName(), mCellOpName)) {

                                    setNetworkParamsForLte(ralneNorNetworkParameters, cellInfoLte);
                                    // Returning here keeps the first matching cell. Without it, a
                                    // later matching cell would overwrite these fields.
                                    return;
                                }
                            }
                        } else if (cellInfoObj instanceof CellInfoWcdma) {
                            // WCDMA cells use the same extraction and match rule as LTE, then
                            // store cell id, LAC and PSC.
                            CellInfoWcdma cellInfoWcdma = ((CellInfoWcdma) cellInfoObj);
                            if (cellInfoWcdma.getCellIdentity() != null) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                                    if (!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMccString())) {
                                        mCellMCC = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMncString())) {
                                        mCellMNC = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMncString());
                                    }
                                    if (cellInfoWcdma.getCellIdentity().getOperatorAlphaShort() != null) {
                                        mCellOpName = cellInfoWcdma.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    mCellMCC = cellInfoWcdma.getCellIdentity().getMcc();
                                    mCellMNC = cellInfoWcdma.getCellIdentity().getMnc();
                                }

                                if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim() || NetworkCapture.getInstance(context).isValidToCapture(mcc, mnc, mCellMCC, mCellMNC) ||
                                        NetworkCapture.getInstance(context).isValidOperatorName(ralneNorNetworkParameters.getOperatorName(), mCellOpName)) {

                                    setNetworkParamsFor3G(ralneNorNetworkParameters, cellInfoWcdma);
                                    return;
                                }
                            }
                        } else if (cellInfoObj instanceof CellInfoGsm) {
                            // GSM cells use the same extraction and match rule, then store cell id
                            // and LAC.
                            CellInfoGsm cellInfoGsm = ((CellInfoGsm) cellInfoObj);

                            if (cellInfoGsm.getCellIdentity() != null) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                                    if (!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMccString())) {
                                        mCellMCC = Integer.parseInt(cellInfoGsm.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMncString())) {
                                        mCellMNC = Integer.parseInt(cellInfoGsm.getCellIdentity().getMncString());
                                    }
                                    if (cellInfoGsm.getCellIdentity().getOperatorAlphaShort() != null) {
                                        mCellOpName = cellInfoGsm.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    mCellMCC = cellInfoGsm.getCellIdentity().getMcc();
                                    mCellMNC = cellInfoGsm.getCellIdentity().getMnc();
                                }

                                if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim() || NetworkCapture.getInstance(context).isValidToCapture(mcc, mnc, mCellMCC, mCellMNC) ||
                                        NetworkCapture.getInstance(context).isValidOperatorName(ralneNorNetworkParameters.getOperatorName(), mCellOpName)) {

                                    setNetworkParamsFor2G(ralneNorNetworkParameters, cellInfoGsm);
                                    return;
                                }
                            }
                        } else if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater() && cellInfoObj instanceof CellInfoNr) {
                            CellInfoNr cellInfoNr = ((CellInfoNr) cellInfoObj);
                            // The instanceof test also rejects a null identity.
                            if (cellInfoNr.getCellIdentity() instanceof CellIdentityNr) {

                                CellIdentityNr identityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();

                                if (identityNr != null) {

                                    if (!TextUtils.isEmpty(identityNr.getMccString())) {
                                        mCellMCC = Integer.parseInt(identityNr.getMccString());
                                    }
                                    if (!TextUtils.isEmpty(identityNr.getMncString())) {
                                        mCellMNC = Integer.parseInt(identityNr.getMncString());
                                    }
                                    if (identityNr.getOperatorAlphaShort() != null) {
                                        mCellOpName = identityNr.getOperatorAlphaShort().toString();
                                    }

                                    if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim() || NetworkCapture.getInstance(context).isValidToCapture(mcc, mnc, mCellMCC, mCellMNC) ||
                                            NetworkCapture.getInstance(context).isValidOperatorName(ralneNorNetworkParameters.getOperatorName(), mCellOpName)) {

                                        // NR fields go to the separate NR setters of the holder,
                                        // so LTE-style cell id, TAC and PCI are not written for an
                                        // NR cell.
                                        setNetworkParamsForNr(ralneNorNetworkParameters, identityNr);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

            }else {

                SdkLogger.logDebug(tag, "setNetworkParams, Cell Info is not initialized");
                // Runs only for a null list. An empty list runs the loop zero times and writes no
                // cell fields.
                collectNetworkParamsFromCellLocation(ralneNorNetworkParameters);
            } }



         catch (Exception e) {
            // Any Exception or Error, including one from parsing a cell's MCC or MNC, ends the
            // scan. Fields already written stay as they are.
            SdkLogger.logError(tag, "setNetworkParams() Exception :" + e.getMessage());
        } catch (Error er) {
            SdkLogger.logError(tag, "setNetworkParams() Error :" + er.getMessage());
        }
    }

    /**
     * Every read sits behind the Q check, so on older versions nothing is written.
     */
    private void setNetworkParamsForNr(RalneNorNetworkParameters parameters, CellIdentityNr identityNr) {
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                // The NR cell identity is a long. It is validated with
                // NetworkCapture.isValidCellId, not with the local Integer check.
                long cellId = identityNr.getNci();
                int tac = identityNr.getTac();
                int pci = identityNr.getPci();
                int nrarfcn = Integer.valueOf(identityNr.getNrarfcn());
                Integer band = null;
                // Bands are read only on R or later, and only the first entry of the array is
                // used.
                if (DeviceNetworkHelper.getInstance(context).isAndroidROrLater()) {
                    if (identityNr.getBands() != null && identityNr.getBands().length > 0) {
                        band = Integer.valueOf(identityNr.getBands()[0]);
                    }
                }

                // NR-ARFCN range 0-6600000
                if (nrarfcn >= 0 && nrarfcn <= 6600000) {
                    parameters.setNrArfcn(Integer.valueOf(nrarfcn));
                }
                // NR PCI range 0-1007
                if (pci >= 0 && pci <= 1007) {
                    parameters.setNrPci(Integer.valueOf(pci));
                }
                // TAC validity for NR is decided by NetworkCapture.isValidTAC, not by
                // isValidTacOrLac.
                if (NetworkCapture.getInstance(context).isValidTAC(tac)) {
                    parameters.setNrTac(Integer.valueOf(tac));
                }
                if (NetworkCapture.getInstance(context).isValidCellId(cellId)) {
                    parameters.setNrCellId(cellId);
                }
                // The band is stored both as a number and as its decimal string, so band 78 gives
                // the name "78".
                if (null != band) {
                    parameters.setBand(band);
                    parameters.setBandName(String.valueOf(band));
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "setNetworkParamsForNr() Exception : " + e.getMessage());
        }
        catch (Error er) {
            SdkLogger.logError(tag, "setNetworkParamsForNr() Error : " + er.getMessage());
        }
    }

    /**
     * Reads CI, PCI and TAC from the LTE identity and stores each one only if its validator
     * accepts it. For example, a CI of Integer.MAX_VALUE is dropped, while PCI 300 and TAC 4101
     * are stored.
     */
    private void setNetworkParamsForLte(RalneNorNetworkParameters ralneNorNetworkParameters, CellInfoLte cellInfoLte) {

        try {

            int cellID = -1;
            int PCI = -1;
            int TAC = -1;
            int AVAIL_BAND_WIDTH = -1;
            int EARFCN = -1 ;

            cellID = cellInfoLte.getCellIdentity().getCi();
            PCI = cellInfoLte.getCellIdentity().getPci();
            TAC = cellInfoLte.getCellIdentity().getTac();

            SdkLogger.logDebug(tag, "setNetworkParamsFor3G WCDMA: CellId = " + cellID + ", TAC = " + PCI + ", TAC " + TAC);

            if (isValidCellId(cellID)) {
                ralneNorNetworkParameters.setCellId(cellID);
            }
            if (isValidPciOrPsc(PCI)) {
                ralneNorNetworkParameters.setPci(PCI);
            }
            if (isValidTacOrLac(TAC)) {
                ralneNorNetworkParameters.setTac(TAC);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                AVAIL_BAND_WIDTH = cellInfoLte.getCellIdentity().getBandwidth();
                // The band comes from the first entry of getBands, read only on R or later inside
                // the P branch.
                if (DeviceNetworkHelper.getInstance(context).isAndroidROrLater()
                        && cellInfoLte.getCellIdentity().getBands() != null
                        && cellInfoLte.getCellIdentity().getBands().length > 0) {
                    ralneNorNetworkParameters.setBand(cellInfoLte.getCellIdentity().getBands()[0]);
                }
            }

            // getEarfcn is available from Android N. As in the cell-location path, the EARFCN
            // here is stored only from 0 to 65535.
            if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                EARFCN = cellInfoLte.getCellIdentity().getEarfcn();
                if (EARFCN >= 0 && EARFCN <= 65535) {
                    ralneNorNetworkParameters.setEarfcn(EARFCN);
                }
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "setNetworkParamsForLTE() Exception : " + e.getMessage());
        } catch (Error er) {
            SdkLogger.logError(tag, "setNetworkParamsForLTE() Error : " + er.getMessage());
        }

    }

    /**
     * Reads cell id, LAC and PSC from the WCDMA identity and stores each one only if valid. For
     * example, a LAC of 0 or -1 is dropped, and a PSC of 600 fails the 0 to 511 check.
     */
    private void setNetworkParamsFor3G(RalneNorNetworkParameters ralneNorNetworkParameters, CellInfoWcdma cellInfoWcdma) {

        try {

            int cellID = -1;
            int LAC = -1;
            int PSC = -1;

            cellID = cellInfoWcdma.getCellIdentity().getCid();
            LAC = cellInfoWcdma.getCellIdentity().getLac();
            PSC = cellInfoWcdma.getCellIdentity().getPsc();

            SdkLogger.logDebug(tag, "setNetworkParamsFor3G WCDMA: CellId = " + cellID + ", LAC = " + LAC + ", PSC " + PSC);

            if (isValidCellId(cellID)) {
                ralneNorNetworkParameters.setCellId(cellID);
            }
            if (isValidTacOrLac(LAC)) {
                ralneNorNetworkParameters.setLac(LAC);
            }
            if (isValidPciOrPsc(PSC)) {
                ralneNorNetworkParameters.setPsc(PSC);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "setNetworkParamsFor3G() Exception : " + e.getMessage());
        } catch (Error er) {
            SdkLogger.logError(tag, "setNetworkParamsFor3G() Error : " + er.getMessage());
        }

    }


    /**
     * GSM gives only cell id and LAC here. The values are boxed as Integer so they can go straight
     * to the Integer validators.
     */
    private void setNetworkParamsFor2G(RalneNorNetworkParameters ralneNorNetworkParameters, CellInfoGsm cellInfoGsm) {

        try {

            Integer cellID = -1;
            Integer lac = -1;

            cellID = cellInfoGsm.getCellIdentity().getCid();
            lac = cellInfoGsm.getCellIdentity().getLac();

            SdkLogger.logDebug(tag, "setNetworkParamsFor2G GSM : CellId = " + cellID + ", LAC = " + lac);

            if (isValidCellId(cellID)) {
                ralneNorNetworkParameters.setCellId(cellID);
            }
            if (isValidTacOrLac(lac)) {
                ralneNorNetworkParameters.setLac(lac);
            }


        } catch (Exception e) {
            SdkLogger.logError(tag, "setNetworkParamsFor2G() Exception : " + e.getMessage());
        } catch (Error er) {
            SdkLogger.logError(tag, "setNetworkParamsFor2G() Error : " + er.getMessage());
        }
    }


    /**
     * Rejects null, 0, -1 and Integer.MAX_VALUE. Any other value passes, so 12345 and -5 are both
     * accepted.
     */
    private boolean isValidCellId(Integer cellId) {

        boolean isValidCellId = false;

        if (cellId != null && cellId != 0 && cellId != -1 && cellId != Integer.MAX_VALUE) {
            isValidCellId = true;
        }
        return isValidCellId;
    }

}
