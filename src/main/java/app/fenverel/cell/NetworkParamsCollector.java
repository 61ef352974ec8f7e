/*
 * Collects what the phone reports about its serving network for SIM slot 1 and writes it into a
 * FenveRelNetworkParameters holder: operator name, network type and subtype, MCC and MNC, the
 * allowed bands, and the identity fields of one serving cell. collectParams is the entry point; it
 * passes the SIM-level values to fillOperatorInfo, which stores them and then hands the cell info
 * list to setNetworkParams. That method picks one registered cell and routes it to the setter for
 * its radio type (LTE, WCDMA, GSM or NR). Each setter writes a field only when its value passes a
 * range or sentinel check, so rejected fields keep whatever the holder already held.
 */
package app.fenverel.cell;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.device.TelephonyFacade;
import app.network.params.NetworkHelper;
import app.preferences.PreferenceHelper;
import app.sim.telephony.NetworkCapture;
import app.sim.telephony.SimInfoHelper;
import sim.constants.SimConstants;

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

import com.welvador.nvcore.android10.fenverel.model.FenveRelNetworkParameters;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a FenveRelNetworkParameters for SIM slot 1, first from the cell info list and, if that
 * list is null, from the legacy cell location. Methods catch and log their own failures, so the
 * holder may come back only partly filled.
 */
public class NetworkParamsCollector implements SimConstants {
    /**
     * Shared singleton created on the first getInstance call and kept for the life of the process.
     */
    private static NetworkParamsCollector instance;
    private String logTag = NetworkParamsCollector.class.getSimpleName();
    private Context context;
    /**
     * Supplied by the caller and used for the phone type, operator and cell info calls; when it is
     * null, collectParams writes nothing.
     */
    TelephonyManager telephonyManager;

    /**
     * Public, so callers can also build separate instances that do not share the singleton.
     */
    public NetworkParamsCollector(Context context, TelephonyManager telephonyManager1) {
        this.context = context;
        this.telephonyManager = telephonyManager1;
    }

    /**
     * Only the first call's context and manager are stored; later calls return that same instance
     * and ignore their arguments.
     */
    public static NetworkParamsCollector getInstance(Context context, TelephonyManager telephonyManager) {
        if (instance == null) {
            instance = new NetworkParamsCollector(context, telephonyManager);
            return instance;
        } else
            return instance;
    }

    /**
     * Accepts 0 to 511 inclusive and rejects null, so -1 and 512 fail while 0 and 511 pass. It
     * serves both the LTE PCI and the WCDMA PSC.
     */
    private boolean isValidPciOrPsc(Integer pci) {
        return pci != null && 0 <= pci && pci <= 511;
    }

    /**
     * Rejects only null, 0, -1 and Integer.MAX_VALUE; any other value passes, negative ones
     * included, so -5 is accepted. It serves both the LTE TAC and the GSM/WCDMA LAC.
     */
    private boolean isValidTacOrLac(Integer tac) {
        return tac != null && tac != 0 && tac != Integer.MAX_VALUE && tac != -1;
    }

    /**
     * Used only when no cell info list could be obtained. It reads the legacy GSM cell location
     * and fills cell id, TAC/LAC, PCI/PSC and EARFCN, choosing fields by the network type already
     * stored in the holder.
     */
    private void fillParamsFromCellLocation(FenveRelNetworkParameters networkParamHolder) {
        Integer cellId = null;
        Integer pci = null;
        Integer tacOrLac = null;
        Integer earfcnValue = null;

        try {

            // The location is read from a TelephonyManager fetched fresh from the system service,
            // while the phone-type check below uses the field passed in at construction.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Accessing GsmCellLocation
            Class<?> classes = Class.forName(TelephonyManager.class.getName());
            // getCellLocation is looked up by name; if the lookup or the invoke fails, the catch
            // below logs it and the holder is left unchanged.
            Method method = classes.getMethod("getCellLocation");
            method.setAccessible(true);
            Object userList = method.invoke(telephonyManager);

            // Only GSM phones are handled, because the result is cast to GsmCellLocation; any
            // other phone type only logs.
            if (this.telephonyManager != null && this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) userList;
                if (gsmCellLocation != null) {
                    // The LAC is kept without validation at this point; it is checked only on the
                    // LTE branch further down.
                    final int _tac = gsmCellLocation.getLac();
                    tacOrLac = _tac;
                    final int _psc = gsmCellLocation.getPsc();
                    // A PSC outside 0..511 is replaced by a hidden-API lookup keyed by the LAC,
                    // and that result is not range-checked until the branch below.
                    if (isValidPciOrPsc(_psc)) {
                        pci = _psc;
                    } else {
                        pci = NetworkCapture.getInstance(context).getPscFromCellInfoHiddenApi(tacOrLac, this.telephonyManager);
                    }
                    final int _cellId = gsmCellLocation.getCid();
                    // An invalid cell id leaves cellId null, and the null is still written by
                    // setCellId further down.
                    if (isValidCellId(_cellId)) {
                        cellId = _cellId;
                    }
                }

                // The EARFCN is looked up by LAC only from Android N on, otherwise it stays null.
                if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                    // tacOrLac is still null here when there was no GsmCellLocation, and the
                    // lookup is made with that null.
                    earfcnValue = NetworkCapture.getInstance(context).getEarfcnFromCellInfoHiddenApi(tacOrLac, this.telephonyManager);
                }

                // The network type is read from the holder, so this depends on fillOperatorInfo
                // having stored it before the cell lookup. Only a valid id on a "3G" network goes
                // through convertCgiToCellId.
                if (isValidCellId(cellId)) {
                    if (networkParamHolder.getNetworkType() != null && networkParamHolder.getNetworkType().equalsIgnoreCase("3G")) {
                        cellId = NetworkCapture.getInstance(context).convertCgiToCellId(cellId);
                    }
                }
                networkParamHolder.setCellId(cellId);
                SdkLogger.logDebug(logTag, "getNetworkParamsFromCellLocation Data PCI=" + pci + ", CellId=" + cellId
                        + ", TAC=" + tacOrLac + ", EARFCN=" + earfcnValue);
                // On LTE each value is written only if it passes its check. On any other type LAC
                // and PSC are written unchecked and may be null or 0; for example a "3G" network
                // with LAC 0 gets setLac(0).
                if (networkParamHolder.getNetworkType() != null && networkParamHolder.getNetworkType().equalsIgnoreCase("LTE")) {
                    if (isValidTacOrLac(tacOrLac)) {
                        networkParamHolder.setTac(tacOrLac);
                    }
                    if (isValidPciOrPsc(pci)) {
                        networkParamHolder.setPci(pci);
                    }
                    boolean isValidEarfcn = false;
                    if (earfcnValue != null) {
                        // The EARFCN is accepted from 0 to 65535 inclusive; 65536 or a null lookup
                        // leaves the holder's EARFCN unset.
                        if (0 <= earfcnValue && earfcnValue <= 65535) {
                            isValidEarfcn = true;
                        }
                    }
                    if (isValidEarfcn) {
                        networkParamHolder.setEarfcn(earfcnValue);
                    }
                } else {
                    networkParamHolder.setLac(tacOrLac);
                    networkParamHolder.setPsc(pci);
                }

            } else {
                SdkLogger.logDebug(logTag, "getNetworkParamsFromCellLocation(): Phone is not GSM");
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getNetworkParamsFromCellLocation() : " + e.getMessage());
        } catch (Error error) {
            // Catching Error as well keeps failures such as a missing class or method inside this
            // method, so they do not reach the caller.
            SdkLogger.logError(logTag, "Error in getNetworkParamsFromCellLocation() : " + error.getMessage());
        }
    }

    /**
     * Fills the given holder in place and returns nothing. Nothing is written when the manager is
     * null, or when the phone is single-SIM and slot 1 has no subscription (id null or -1). On a
     * dual-SIM phone it goes on even without a slot-1 subscription.
     */
    public void collectParams(FenveRelNetworkParameters fenveRelNetworkParameters) {
        try {
            Integer subId1 = SimInfoHelper.getInstance(context).getSimOneSubId();
            if (telephonyManager != null) {
                if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim() && (subId1 == null || subId1 == -1)) {
                    SdkLogger.logInfo(logTag, "collectFenveRelNetworkParams, Device is not dual sim and SIM is not inserted in slot 1");
                } else {
                    String networkOperatorNameFromTelephonyManager = telephonyManager.getNetworkOperatorName();
                    // The operator name that is logged and stored is the slot-1 name from
                    // SimInfoHelper.
                    networkOperatorNameFromTelephonyManager = SimInfoHelper.getInstance(context).getOperatorNameSim1(context);
                    String simNetworkType = NetworkHelper.getInstance(context).getGlobalNetworkType();
                    // Element 1 of the returned array is taken as the network subtype.
                    String sim1NetworkType[] = NetworkCapture.getInstance(context).getNetworkTypeByTelephonyManager(telephonyManager);
                    String sim1NetworkSubType = sim1NetworkType[1];
                    boolean isSimNetworkAvailable = !TextUtils.isEmpty(telephonyManager.getNetworkOperator());

                    // Slot index 0 is SIM 1, and the list holds MCC then MNC. With fewer than two
                    // entries both stay null, and fillOperatorInfo then leaves MCC and MNC unset.
                    ArrayList<Integer> mncMccSim1 = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getNetworkMccMncBySlot(context, 0);
                    Integer mccSim1 = null, mncSim1 = null;

                    if (mncMccSim1.size() > 1) {
                        mccSim1 = mncMccSim1.get(0);
                        mncSim1 = mncMccSim1.get(1);
                    }
                    SdkLogger.logDebug(logTag, "collectFenveRelNetworkParams, Operator Name from Telephony Manager is : "
                            + networkOperatorNameFromTelephonyManager + ", MCC : " + mccSim1
                            + ", MNC : " + mncSim1 + ", NetworkType : " + simNetworkType);
                    // The operator name and network type must be stored before any cell is parsed,
                    // because both the dual-SIM name match and the legacy path read them back from
                    // the holder.
                    fillOperatorInfo(fenveRelNetworkParameters, networkOperatorNameFromTelephonyManager, simNetworkType, sim1NetworkSubType, mccSim1, mncSim1);

                    // Only the first two bands are kept, and only when at least two are returned.
                    // For example [3, 7, 20] stores 3 and 7, while a single-band list stores
                    // nothing.
                    List<Integer> bands = new TelephonyFacade(context).getAllowedBands(context, subId1);
                    if (bands != null && bands.size() > 1) {
                        fenveRelNetworkParameters.setFirstAllowedBand(bands.get(0));
                        fenveRelNetworkParameters.setSecondAllowedBand(bands.get(1));
                    }
                }
            }
        } catch (NumberFormatException ex) {
            // Only NumberFormatException is caught here; any other exception thrown in this method
            // goes to the caller.
            SdkLogger.logError(logTag, "collectFenveRelNetworkParams() Exception :" + ex.getMessage());
        }
    }

    /**
     * Null arguments leave the matching holder fields as they were. After those fields, it gets
     * the cell list, first from NetworkCapture and then by reflection if that gives null, and
     * parses it.
     */
    private void fillOperatorInfo(FenveRelNetworkParameters fenveRelNetworkParameters, String fenveRelOperatorName, String fenveRelNetworkType, String fenveRelNetworkSubType, Integer mobileNetworkMcc, Integer mobileNetworkMnc) {
        try {
            if (fenveRelOperatorName != null) {
                fenveRelNetworkParameters.setOperatorName(fenveRelOperatorName);
            }
            if (fenveRelNetworkType != null) {
                fenveRelNetworkParameters.setNetworkType(fenveRelNetworkType);
            }
            if (fenveRelNetworkSubType != null) {
                fenveRelNetworkParameters.setNetworkSubtype(fenveRelNetworkSubType);
            }
            if (mobileNetworkMcc != null) {
                fenveRelNetworkParameters.setMcc(mobileNetworkMcc);
            }
            if (mobileNetworkMnc != null) {
                fenveRelNetworkParameters.setMnc(mobileNetworkMnc);
            }
            // Reset on every call before parsing; this method itself never sets it to true.
            fenveRelNetworkParameters.setCellInfoCaptured(false);
            List<CellInfo> cellInfoList = NetworkCapture.getInstance(context).getAllCellInfo(telephonyManager);
            if (cellInfoList == null) {
                cellInfoList = getCellInfoFromHiddenApi();
            }
            // The SIM's MCC and MNC are passed along so that, on dual-SIM phones, a cell can be
            // matched to this SIM.
            setNetworkParams(fenveRelNetworkParameters, cellInfoList,
                    mobileNetworkMcc, mobileNetworkMnc);

            if (fenveRelNetworkType == null || "NONE".equalsIgnoreCase(fenveRelNetworkType)) {
                // No network type reported, fall back to the one derived from KPI logs
                NetworkCapture.getInstance(context).getNetworkTypeFromKpiForFenveRel(fenveRelNetworkParameters);
            }

        } catch (Exception ex) {
            SdkLogger.logError(logTag, "Exception in setCellDataIntoFenveRelParams() : " + ex.getMessage());
        }
    }

    /**
     * Calls getAllCellInfo by reflection on a freshly fetched TelephonyManager and returns null if
     * the call fails. A null result then sends setNetworkParams to the legacy cell-location path.
     */
    private List<CellInfo> getCellInfoFromHiddenApi() {
        List<CellInfo> cellInfoFromHiddenApi = null;
        try {
            android.telephony.TelephonyManager telephonyManager = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = Class.forName(TelephonyManager.class.getName()).getMethod("getAllCellInfo");
            method.setAccessible(true);
            // The element type is not checked by this cast; each entry's runtime type is tested
            // only in setNetworkParams.
            cellInfoFromHiddenApi = (List<CellInfo>) method.invoke(telephonyManager);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getCellInfoFromHiddenApi() : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "Error in getCellInfoFromHiddenApi() : " + error.getMessage());
        }
        SdkLogger.logDebug(logTag, "getCellInfoFromHiddenApi, Cell Info from hidden API : " + cellInfoFromHiddenApi);
        return cellInfoFromHiddenApi;
    }

    /**
     * Takes the first registered cell accepted for this SIM and stops. Any registered cell marks
     * the holder as registered-cell-found, even one that is later rejected. MCC, MNC and name are
     * reset per cell, so a cell with an empty MCC string is judged with a null MCC, not the value
     * left by the previous cell.
     */
    private void setNetworkParams(FenveRelNetworkParameters fenveRelNetworkParameters,
                                   List<CellInfo> cellInfoList,
                                   Integer mobileNetworkMcc, Integer mobileNetworkMnc) {
        try {
            // Only a null list falls back to the cell location. An empty list runs no loop
            // iterations, so the holder keeps only the SIM-level values.
            if (cellInfoList != null) {
                SdkLogger.logDebug(logTag, "setNetworkParams, Size of Cell Info list is : "
                        + cellInfoList.size() + "\n All Cell Info : " + cellInfoList);
                com.welvador.passivesdk.service.SdkLogger.logDebug(logTag,
                        "Primary Sim, Size of Cell Info list is : "
                                + cellInfoList.size() + "\n All Cell Info : " + cellInfoList);
                // Starts as "" rather than null, so a cell without a short operator name is
                // compared as an empty string.
                String fenveRelOperatorName = "";
                Integer fenveRelMcc = null;
                Integer fenveRelMnc = null;
                for (int index = 0; index < cellInfoList.size(); index++) {
                    CellInfo fenveRelCellInfo = cellInfoList.get(index);
                    fenveRelOperatorName = "";
                    fenveRelMcc = null;
                    fenveRelMnc = null;
                    // Null entries and cells not registered are skipped without touching the
                    // holder.
                    if (fenveRelCellInfo != null && fenveRelCellInfo.isRegistered()) {
                        SdkLogger.logDebug(logTag, "setNetworkParams, Cell Info is Registered : " + fenveRelCellInfo);
                        fenveRelNetworkParameters.setRegisteredCellFound(true);
                        if (fenveRelCellInfo instanceof CellInfoLte) {
                            CellInfoLte primaryCellInfoLte = (CellInfoLte) fenveRelCellInfo;
                            if (primaryCellInfoLte.getCellIdentity() != null) {
                                // From Android P on, MCC and MNC are parsed from strings; a
                                // non-numeric string throws NumberFormatException, which ends the
                                // whole loop at the catch below. Before P the int getters are used
                                // and their values are passed on unchecked.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (!TextUtils.isEmpty(primaryCellInfoLte.getCellIdentity().getMccString())) {
                                        fenveRelMcc = Integer.parseInt(primaryCellInfoLte.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(primaryCellInfoLte.getCellIdentity().getMncString())) {
                                        fenveRelMnc = Integer.parseInt(primaryCellInfoLte.getCellIdentity().getMncString());
                                    }
                                    if (primaryCellInfoLte.getCellIdentity().getOperatorAlphaShort() != null) {
                                        fenveRelOperatorName = primaryCellInfoLte.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    fenveRelMcc = primaryCellInfoLte.getCellIdentity().getMcc();
                                    fenveRelMnc = primaryCellInfoLte.getCellIdentity().getMnc();
                                }

                                // A single-SIM phone accepts any registered LTE cell. A dual-SIM
                                // phone accepts it only if NetworkCapture matches its MCC/MNC to
                                // the SIM's, or its operator name to the name already in the
                                // holder. A rejected cell lets the loop move on.
                                if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim()
                                        || NetworkCapture.getInstance(context).isValidToCapture(mobileNetworkMcc, mobileNetworkMnc, fenveRelMcc, fenveRelMnc)
                                        || NetworkCapture.getInstance(context).isValidOperatorName(fenveRelNetworkParameters.getOperatorName(), fenveRelOperatorName)) {
                                    setNetworkParamsForLte(fenveRelNetworkParameters, primaryCellInfoLte);
                                    // Stops at the first accepted cell, so later registered cells,
                                    // such as one belonging to the other SIM, are never examined.
                                    break;
                                }
                            }
                        } else if (fenveRelCellInfo instanceof CellInfoWcdma) {
                            // Same identity extraction and acceptance test as the LTE branch,
                            // applied to a WCDMA cell.
                            CellInfoWcdma primaryCellInfoWcdma = (CellInfoWcdma) fenveRelCellInfo;
                            if (primaryCellInfoWcdma.getCellIdentity() != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (!TextUtils.isEmpty(primaryCellInfoWcdma.getCellIdentity().getMccString())) {
                                        fenveRelMcc = Integer.parseInt(primaryCellInfoWcdma.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(primaryCellInfoWcdma.getCellIdentity().getMncString())) {
                                        fenveRelMnc = Integer.parseInt(primaryCellInfoWcdma.getCellIdentity().getMncString());
                                    }
                                    if (primaryCellInfoWcdma.getCellIdentity().getOperatorAlphaShort() != null) {
                                        fenveRelOperatorName = primaryCellInfoWcdma.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    fenveRelMcc = primaryCellInfoWcdma.getCellIdentity().getMcc();
                                    fenveRelMnc = primaryCellInfoWcdma.getCellIdentity().getMnc();
                                }

                                if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim()
                                        || NetworkCapture.getInstance(context).isValidToCapture(mobileNetworkMcc, mobileNetworkMnc, fenveRelMcc, fenveRelMnc)
                                        || NetworkCapture.getInstance(context).isValidOperatorName(fenveRelNetworkParameters.getOperatorName(), fenveRelOperatorName)) {
                                    setNetworkParamsFor3g(fenveRelNetworkParameters, primaryCellInfoWcdma);
                                    break;
                                }
                            }
                        } else if (fenveRelCellInfo instanceof CellInfoGsm) {
                            // Same identity extraction and acceptance test as the LTE branch,
                            // applied to a GSM cell.
                            CellInfoGsm primaryCellInfoGsm = (CellInfoGsm) fenveRelCellInfo;
                            if (primaryCellInfoGsm.getCellIdentity() != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (!TextUtils.isEmpty(primaryCellInfoGsm.getCellIdentity().getMccString())) {
                                        fenveRelMcc = Integer.parseInt(primaryCellInfoGsm.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(primaryCellInfoGsm.getCellIdentity().getMncString())) {
                                        fenveRelMnc = Integer.parseInt(primaryCellInfoGsm.getCellIdentity().getMncString());
                                    }
                                    if (primaryCellInfoGsm.getCellIdentity().getOperatorAlphaShort() != null) {
                                        fenveRelOperatorName = primaryCellInfoGsm.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    fenveRelMcc = primaryCellInfoGsm.getCellIdentity().getMcc();
                                    fenveRelMnc = primaryCellInfoGsm.getCellIdentity().getMnc();
                                }

                                if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim()
                                        || NetworkCapture.getInstance(context).isValidToCapture(mobileNetworkMcc, mobileNetworkMnc, fenveRelMcc, fenveRelMnc)
                                        || NetworkCapture.getInstance(context).isValidOperatorName(fenveRelNetworkParameters.getOperatorName(), fenveRelOperatorName)) {
                                    setNetworkParamsFor2g(fenveRelNetworkParameters, primaryCellInfoGsm);
                                    break;
                                }
                            }
                        } else if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater() && fenveRelCellInfo instanceof CellInfoNr) {
                            CellInfoNr primaryCellInfoNr = (CellInfoNr) fenveRelCellInfo;
                            // getCellIdentity is typed as the base identity, so it is tested
                            // before the cast to CellIdentityNr.
                            if (primaryCellInfoNr.getCellIdentity() instanceof CellIdentityNr) {
                                CellIdentityNr identityNr = (CellIdentityNr) primaryCellInfoNr.getCellIdentity();
                                if (identityNr != null) {
                                    if (!TextUtils.isEmpty(identityNr.getMccString())) {
                                        fenveRelMcc = Integer.parseInt(identityNr.getMccString());
                                    }

                                    if (!TextUtils.isEmpty(identityNr.getMncString())) {
                                        fenveRelMnc = Integer.parseInt(identityNr.getMncString());
                                    }
                                    if (identityNr.getOperatorAlphaShort() != null) {
                                        fenveRelOperatorName = identityNr.getOperatorAlphaShort().toString();
                                    }

                                    if (!PreferenceHelper.getInstance(context).getIsPhoneDualSim()
                                            || NetworkCapture.getInstance(context).isValidToCapture(mobileNetworkMcc, mobileNetworkMnc, fenveRelMcc, fenveRelMnc)
                                            || NetworkCapture.getInstance(context).isValidOperatorName(fenveRelNetworkParameters.getOperatorName(), fenveRelOperatorName)) {
                                        setNetworkParamsForNr(fenveRelNetworkParameters, identityNr);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
            } else {
                SdkLogger.logDebug(logTag, "setNetworkParams, Cell Info is not initialized");
                // This is the only call site of the legacy path, and it is reached only when the
                // cell info list is null.
                fillParamsFromCellLocation(fenveRelNetworkParameters);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setNetworkParams() Exception : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "setNetworkParams() Error : " + error.getMessage());
        }
    }

    /**
     * Writes only the NR-specific setters, not the shared cell id, TAC or PCI fields. NRARFCN must
     * lie in 0..6600000 and PCI in 0..1007, while TAC and NCI are checked by NetworkCapture.
     */
    private void setNetworkParamsForNr(FenveRelNetworkParameters fenveRelNetworkParameters, CellIdentityNr identityNr) {
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                long nci = identityNr.getNci();
                int tac = identityNr.getTac();
                int pci = identityNr.getPci();
                // Despite its name, this holds the NR ARFCN and is stored through setNrArfcn.
                int earfcn = identityNr.getNrarfcn();
                Integer band = null;

                // Only the first reported band is kept, and only from Android R on.
                if (DeviceNetworkHelper.getInstance(context).isAndroidROrLater() && identityNr.getBands() != null && identityNr.getBands().length > 0) {
                    band = identityNr.getBands()[0];
                }

                SdkLogger.logDebug(logTag, "setNetworkParamsForNr, NCI : " + nci + ", TAC : " + tac + ", PCI : " + pci + ", NRARFCN : " + earfcn + ", Band : " + band);

                if (0 <= earfcn && earfcn <= 6600000) {
                    fenveRelNetworkParameters.setNrArfcn(earfcn);
                }
                if (0 <= pci && pci <= 1007) {
                    fenveRelNetworkParameters.setNrPci(pci);
                }
                if (NetworkCapture.getInstance(context).isValidTAC(tac)) {
                    fenveRelNetworkParameters.setNrTac(tac);
                }
                if (NetworkCapture.getInstance(context).isValidCellId(nci)) {
                    fenveRelNetworkParameters.setNrCellId(nci);
                }
                if (band != null) {
                    // The band is stored both as a number and as its decimal text, so band 78 also
                    // gives the band name "78".
                    fenveRelNetworkParameters.setBand(band);
                    fenveRelNetworkParameters.setBandName(String.valueOf(band));
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setNetworkParamsForNr() Exception : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "setNetworkParamsForNr() Error : " + error.getMessage());
        }
    }

    /**
     * Cell id, PCI and TAC go through this class's own validators; for example a TAC of 0 or -1 is
     * not written. The band is taken from Android R on and the EARFCN from Android N on. No band
     * name is set here, unlike the NR path.
     */
    private void setNetworkParamsForLte(FenveRelNetworkParameters fenveRelNetworkParameters, CellInfoLte cellInfoLte) {
        try {
            int cellId = cellInfoLte.getCellIdentity().getCi();
            int pci = cellInfoLte.getCellIdentity().getPci();
            int tac = cellInfoLte.getCellIdentity().getTac();
            SdkLogger.logDebug(logTag, "setNetworkParamsFor3G WCDMA: CellId = " + cellId + ", TAC = " + pci + ", TAC " + tac);

            if (isValidCellId(cellId)) {
                fenveRelNetworkParameters.setCellId(cellId);
            }
            if (isValidPciOrPsc(pci)) {
                fenveRelNetworkParameters.setPci(pci);
            }
            if (isValidTacOrLac(tac)) {
                fenveRelNetworkParameters.setTac(tac);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Only the first band reported for the cell is stored.
                int[] lteBands = cellInfoLte.getCellIdentity().getBands();
                if (lteBands != null && lteBands.length > 0) {
                    fenveRelNetworkParameters.setBand(Integer.valueOf(lteBands[0]));
                }
            }
            // From Android N on, the EARFCN is written only from 0 to 65535.
            if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                int earfcn = cellInfoLte.getCellIdentity().getEarfcn();
                if (0 <= earfcn && earfcn <= 65535) {
                    fenveRelNetworkParameters.setEarfcn(Integer.valueOf(earfcn));
                }
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "setNetworkParamsForLTE() Exception : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "setNetworkParamsForLTE() Error : " + error.getMessage());
        }
    }

    /**
     * Cell id, LAC and PSC are each written only if valid. Unlike the legacy path, the cell id is
     * stored as read, with no CGI conversion.
     */
    private void setNetworkParamsFor3g(FenveRelNetworkParameters fenveRelNetworkParameters, CellInfoWcdma cellInfoWcdma) {
        try {
            int cellId = cellInfoWcdma.getCellIdentity().getCid();
            int lac = cellInfoWcdma.getCellIdentity().getLac();
            int psc = cellInfoWcdma.getCellIdentity().getPsc();
            SdkLogger.logDebug(logTag, "setNetworkParamsFor3G WCDMA: CellId = " + cellId + ", LAC = " + lac + ", PSC " + psc);
            if (isValidCellId(cellId)) {
                fenveRelNetworkParameters.setCellId(cellId);
            }
            if (isValidTacOrLac(lac)) {
                fenveRelNetworkParameters.setLac(lac);
            }
            if (isValidPciOrPsc(psc)) {
                fenveRelNetworkParameters.setPsc(psc);
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "setNetworkParamsFor3G() Exception : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "setNetworkParamsFor3G() Error : " + error.getMessage());
        }
    }

    /**
     * GSM cells give only a cell id and a LAC; PCI/PSC, EARFCN and band are left unset.
     */
    private void setNetworkParamsFor2g(FenveRelNetworkParameters fenveRelNetworkParameters, CellInfoGsm cellInfoGsm) {
        try {
            Integer cellId = cellInfoGsm.getCellIdentity().getCid();
            Integer lac = cellInfoGsm.getCellIdentity().getLac();

            SdkLogger.logDebug(logTag, "setNetworkParamsFor2G GSM : CellId = " + cellId + ", LAC = " + lac);

            if (isValidCellId(cellId)) {
                fenveRelNetworkParameters.setCellId(cellId);
            }
            if (isValidTacOrLac(lac)) {
                fenveRelNetworkParameters.setLac(lac);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setNetworkParamsFor2G() Exception : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "setNetworkParamsFor2G() Error : " + error.getMessage());
        }
    }

    /**
     * Rejects only null, 0, -1 and Integer.MAX_VALUE, so 12345 passes. The same check is used for
     * the cell ids in the LTE, WCDMA, GSM and legacy paths.
     */
    private boolean isValidCellId(Integer cellId) {
        return cellId != null && cellId != 0 && cellId != -1 && cellId != Integer.MAX_VALUE;
    }
}
