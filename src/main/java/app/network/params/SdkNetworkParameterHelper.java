/*
 * Gathers operator identity and serving-cell fields (MCC, MNC, operator name, network type, cell
 * id, LAC or TAC, PSC or PCI, EARFCN) into SdkNetworkParamHolder, with one SIM in the primary
 * fields and a second SIM in the sim2 fields. setNetworkParametersFromAndroid chooses between the
 * single-SIM path through getNetworkParam and the per-subscription paths. From Android N,
 * getNetworkParamUsingHiddenApi copies FenveRel or RalneNor parameters and then applies a stored
 * MCC/MNC mapping. Many platform calls go through reflection, each backed by a second method or by
 * cell-info matching. One shared instance keeps the first context and an APN table. The neighbour
 * getters read the dual-SIM flag that isPhoneDualSim stores.
 */
package app.network.params;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.device.TelephonyFacade;
import sim.info.DualSimManager;
import sim.info.SimInfo;
import app.preferences.PreferenceHelper;
import app.sim.telephony.SimInfoHelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.nvcore.android10.fenverel.model.FenveRelNetworkParameters;
import com.welvador.nvcore.android10.fenverel.model.FenveRelSignalParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorNetworkParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorSignalParameters;
import com.welvador.nvcore.bean.MccMncOpeartorMap;
import com.welvador.nvcore.bean.OperatorMccMncMappingHolder;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bean.SimSlotHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Collects operator and cell parameters for single-SIM and dual-SIM phones into
 * SdkNetworkParamHolder. Most methods catch and log their own failures and return null, a default
 * or the holder as passed, so callers see missing fields rather than exceptions. The exceptions
 * are getDefaultDataSubId's last fallback and the final returns of getMncForNeighbor and
 * getPciForNeighbor.
 */
public class SdkNetworkParameterHelper {
    /** The Constant TAG. */
    private static final String TAG = "c";

    /** The instance. */
    private static SdkNetworkParameterHelper instance = null;

    /** The context. */
    private Context context;

    /** The telephony manager. */
    private TelephonyManager telephonyManager = null;

    /** The primary sim params. */
    private FenveRelNetworkParameters fenveRelParams;

    /** The secondary sim params. */
    private RalneNorNetworkParameters ralneNorParams;

    /**
     * Maps lower-cased APN strings to operator labels for the APN lookups in
     * getFilteredNetworkParams, setNetworkParamForDualSim and setNetworkParamForEmptyHolder. It is
     * filled once, in the constructor, and only when the network country code is "IN" or "ID". For
     * any other country it stays empty, so every lookup returns null.
     */
    HashMap<String, String> apnOperatorMap = new HashMap<>();

    /**
     * Gets the single instance.
     *
     * @param context
     *            the context
     * @return single instance
     */
    public static SdkNetworkParameterHelper getInstance(Context context) {
        // The first caller's context is kept for the life of the instance, and the context
        // arguments of later calls are ignored. Every later system-service, preference and helper
        // call in this class uses that first context.
        if (instance == null) {
            instance = new SdkNetworkParameterHelper(context);
        }
        return instance;
    }

    /**
     * Instantiates a new helper.
     *
     * @param context
     *            the context
     */
    private SdkNetworkParameterHelper(Context context) {
        // If context is null, the first getSystemService call throws and the catch logs it. Every
        // field then stays null, so later methods fail into their own catch blocks and return
        // their defaults.
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            this.context = context;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // insertApnList reads this.context, so it has to run after the assignment above.
            insertApnList();

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: SdkNetworkParameterHelper() :" + ex.getMessage());
        }
    }

    /**
     * Check dual sim higher api.
     *
     * @return true, if successful
     */
    private boolean checkDualSimHigherApi() {
        // Counts the active SIMs reported by DualSimManager, and more than one means dual SIM. A
        // single active SIM, ungranted permissions or any exception, including a failed cast when
        // the returned list is not an ArrayList, leave status false. The answer then comes from
        // SimInfoHelper.isPhoneDualSim.
        boolean status = false;
        try {
            if (context != null && DeviceNetworkHelper.getInstance(context).arePermissionsGranted()) {
                DualSimManager dualSimManager = new DualSimManager(context);
                ArrayList<?> simInfoList = (ArrayList<?>) dualSimManager.getActiveNetworkDualSims();

                if (simInfoList.size() > 1) {
                    status = true;
                }
            } else {
                SdkLogger.logDebug(TAG, "getDualSimStatusForHigherApi(): Permissions are not granted");
            }

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getDualSimStatusForHigherApi() :" + ex.getMessage());
            status = false;
        }
        if (!status) {
            status = SimInfoHelper.getInstance(context).isPhoneDualSim();
        }
        return status;
    }

    /**
     * Gets the mcc for data sub id.
     *
     * @param defaultDataSubId
     *            the default data sub id
     * @return the mcc for data sub id
     */
    private Integer getMccForDataSubId(Integer defaultDataSubId) {
        // Reads the operator numeric string for the given subscription through a reflective
        // getNetworkOperatorForSubscription(int) call and parses its first three characters as the
        // MCC; "40445" gives 404. Any Exception or Error switches to getDefaultDataMccForNougat
        // with the same id. This includes NoSuchMethodException, a null id that cannot be passed
        // as an int, or a non-numeric string. A null or one-character string gives null.
        Integer mcc = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            // Get the getNetworkOperatorForSubscription method
            Method getNetworkOperatorForSubscriptionMethod = telephonyClass.getMethod("getNetworkOperatorForSubscription", int.class);
            getNetworkOperatorForSubscriptionMethod.setAccessible(true);
            // Call the method on the supplied TelephonyManager object
            String operatorContent = (String) getNetworkOperatorForSubscriptionMethod.invoke(telephonyManager, defaultDataSubId);

            if (operatorContent != null && operatorContent.length() >= 2) {
                String strMcc = operatorContent.substring(0, 3);
                mcc = Integer.valueOf(strMcc);
            }
            SdkLogger.logDebug(TAG, "getMccForDataSubId: DefaultDataSubId = " + defaultDataSubId + ", MCC = " + mcc);

        } catch (Exception | Error ex) {
            mcc = getDefaultDataMccForNougat(defaultDataSubId);
        }
        return mcc;
    }

    /**
     * Gets the mnc for data sub id.
     *
     * @param defaultDataSubId
     *            the default data sub id
     * @return the mnc for data sub id
     */
    private Integer getMncForDataSubId(Integer defaultDataSubId) {
        // Uses the same reflective source as getMccForDataSubId, but parses everything after the
        // third character as the MNC. "40445" gives 45 and "310260" gives 260. An MNC with a
        // leading zero, as in "23401", becomes 1 because Integer.valueOf drops the zero. Null or
        // strings of up to two characters give null, while an empty remainder or any other failure
        // switches to getDefaultDataMncForNougat.
        Integer mnc = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            // Get the getNetworkOperatorForSubscription method
            Method getNetworkOperatorForSubscriptionMethod = telephonyClass.getMethod("getNetworkOperatorForSubscription", int.class);
            getNetworkOperatorForSubscriptionMethod.setAccessible(true);
            // Call the method on the supplied TelephonyManager object
            String operatorContent = (String) getNetworkOperatorForSubscriptionMethod.invoke(telephonyManager, defaultDataSubId);
            if (operatorContent != null && operatorContent.length() > 2) {
                String strMnc = operatorContent.substring(3, operatorContent.length());
                mnc = Integer.valueOf(strMnc);
            }
            SdkLogger.logDebug(TAG, "getMncForDataSubId: DefaultDataSubId = " + defaultDataSubId + ", MNC = " + mnc);

        } catch (Exception | Error ex) {
            mnc = getDefaultDataMncForNougat(defaultDataSubId);
        }
        return mnc;
    }

    /**
     * Gets the psc from cell info.
     *
     * @param tacFromCellLocatoin
     *            the tac from cell locatoin
     * @return the psc from cell info
     */
    private Integer getPscFromCellInfo(Integer tacFromCellLocatoin) {
        // Fetches every cell through a reflective getAllCellInfo call. getPscFromCellInfoIterator
        // then picks the code of the registered cell whose area code equals tacFromCellLocatoin.
        // The result is null when nothing matches, when the argument is null, or when the call
        // fails.
        Integer pscFromCellInfo = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());

            // Get the getAllCellInfo method
            Method getAllCellInfoMethod = telephonyClass.getMethod("getAllCellInfo");

            getAllCellInfoMethod.setAccessible(true);

            // Call the method on the supplied TelephonyManager object

            List<CellInfo> cellInforList = (List<CellInfo>) getAllCellInfoMethod.invoke(telephonyManager);

            // pscFromCellInfo is still null here, and the iterator returns it unchanged when no
            // cell matches.
            pscFromCellInfo = getPscFromCellInfoIterator(tacFromCellLocatoin, pscFromCellInfo, cellInforList);

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getPscFromCellInfoHiddenAPI()" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error: getPscFromCellInfoHiddenAPI()" + er.getMessage());
        }
        return pscFromCellInfo;
    }

    /**
     * Insert apn_list.
     */
    private void insertApnList() {
        // Uses the country of the registered network, not of the SIM, so a roaming phone loads the
        // table of the visited country. equalsIgnoreCase with a null code is false, so a null
        // TelephonyManager or country leaves the table empty.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryCode = null;
            if (telephonyManager != null) {
                simCountryCode = telephonyManager.getNetworkCountryIso();
            }
            if ("IN".equalsIgnoreCase(simCountryCode)) {
                // This is India APN list
                insertIndiaApns();
            } else if ("ID".equalsIgnoreCase(simCountryCode)) {
                // This is Indonesia APN list
                insertIndonesiaApns();
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in insertApnList : " + ex.getMessage());
        }
    }

    /**
     * Insert india apns.
     */
    private void insertIndiaApns() {
        // The field initializer already creates the map, so this guard only acts if the map was
        // set to null. Keys are lower case because callers lower-case the APN before lookup, and a
        // repeated key would replace the earlier label.
        if (apnOperatorMap == null) {
            apnOperatorMap = new HashMap<String, String>();
        }
        apnOperatorMap.put("jionet", "Jio 4G");
        apnOperatorMap.put("internet", "Idea");
        apnOperatorMap.put("imis", "Idea");
        apnOperatorMap.put("aircelgprs.pr", "Aircel");
        apnOperatorMap.put("airtelgprs.com", "Aircel");
        apnOperatorMap.put("rcomnet", "Reliance");
        apnOperatorMap.put("smartnet", "Reliance");
        apnOperatorMap.put("rcomwap", "Reliance");
        apnOperatorMap.put("tata.docomo.internet", "TATA DOCOMO");
        apnOperatorMap.put("docomointernet", "TATA DOCOMO");
        apnOperatorMap.put("tata.docomo.internethvc", "TATA DOCOMO");
        apnOperatorMap.put("tata3g", "TATA DOCOMO");
        apnOperatorMap.put("uninor", "Uninor");
        apnOperatorMap.put("vinternet.com", "Videocon");
        apnOperatorMap.put("www", "Videocon");
        apnOperatorMap.put("portalnmms", "Videocon");
        apnOperatorMap.put("mtnl.net", "MTNL");
        apnOperatorMap.put("bsnlnet", "BSNL");
        apnOperatorMap.put("bsnlwap", "BSNL");
        apnOperatorMap.put("vinternet.in", "Virgin Mobile");
        apnOperatorMap.put("m.vbytes.in", "Virgin Mobile");
    }

    /**
     * Insert indonesia apns.
     */
    private void insertIndonesiaApns() {
        // Shares the "internet" key with insertIndiaApns but gives it a different label. The two
        // never clash, because insertApnList loads at most one of the two tables per instance.
        if (apnOperatorMap == null) {
            apnOperatorMap = new HashMap<String, String>();
        }
        apnOperatorMap.put("smartfren4g", "Smartfren");
        apnOperatorMap.put("telkomsel", "Telkomsel");
        apnOperatorMap.put("3gprs", "3");
        apnOperatorMap.put("axis", "Axis");
        apnOperatorMap.put("internet", "Xl axiata");
        apnOperatorMap.put("indosatgprs", "Indosat oreedo");
    }

    /**
     * Checks if is valid tac or lac.
     *
     * @param tacOrLac
     *            the tac or lac
     * @return true, if is valid tac or lac
     */
    private boolean isValidTacOrLac(Integer tacOrLac) {
        // Rejects null, 0, -1 and Integer.MAX_VALUE; CellIdentity getters return Integer.MAX_VALUE
        // for an unavailable field. Any other number passes, so 65534 or a negative value such as
        // -5 is accepted.
        boolean isValid = false;
        if (tacOrLac != null && tacOrLac != 0 && tacOrLac != Integer.MAX_VALUE && tacOrLac != -1) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Gets the operator name from apn.
     *
     * @param KEY
     *            the APN key
     * @return the operator name from apn
     */
    public String getOperatorNameFromApn(String KEY) {

        // Uses an exact key match, so the caller must lower-case the APN first: "Internet" misses,
        // and "internet" finds its entry. A null key or an unknown APN returns null.
        String operatorName = null;
        try {
            if (apnOperatorMap != null && apnOperatorMap.containsKey(KEY)) {
                operatorName = apnOperatorMap.get(KEY);
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getOperatorNameFromAPN() :" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error: getOperatorNameFromAPN() :" + er.getMessage());
        }
        return operatorName;
    }

    /**
     * Gets the extra info.
     *
     * @return the extra info
     */
    public String getActiveApnExtraInfo() {

        // Returns the extra info of the active network from the deprecated NetworkInfo API. For a
        // mobile connection, callers use it as the APN name to look up in apnOperatorMap. The
        // result is null when nothing is connected or the call fails.
        String extraInfo = null;
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                extraInfo = activeNetworkInfo.getExtraInfo();
            }

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getExtraInfo() :" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error: getExtraInfo() :" + er.getMessage());
        }
        return extraInfo;
    }

    /**
     * Gets the operator name for sub id.
     *
     * @param subId
     *            the sub id
     * @return the operator name for sub id
     */
    public String getOperatorNameForSubId(Integer subId) {
        // Before Android Q, the name comes from a reflective getNetworkOperatorName(int) call on
        // TelephonyManager; from Q on, it comes from SimInfoHelper. On the reflective path a null
        // subId cannot be passed as an int, so the call throws and the method returns null.
        String nwOperName = null;
        try {
            if (DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
                // Get the getNetworkOperatorName method
                Method getOperatorNameMethod = telephonyClass.getMethod("getNetworkOperatorName", int.class);
                getOperatorNameMethod.setAccessible(true);
                // Call the method on the supplied TelephonyManager object
                nwOperName = (String) getOperatorNameMethod.invoke(telephonyManager, subId);
            } else {
                nwOperName = SimInfoHelper.getInstance(context).getOperatorNameBySubId(context, subId);
            }
            SdkLogger.logDebug(TAG, "getOperatorNameForSubId, Operator Name = " + nwOperName + " for SubId : " + subId);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getOperatorNameForSubId() :" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error: getOperatorNameForSubId() :" + er.getMessage());
        }

        return nwOperName;
    }

    /**
     * Checks if the phone is dual sim.
     *
     * @return true, if the phone is dual sim
     */
    public boolean isPhoneDualSim() {
        // From API 22 this counts active subscriptions; below it asks whether SIM2 is ready. The
        // result is always stored in preferences, and getMncForNeighbor and
        // getSimDetailOperatorName read it there. On any failure or missing permission the stored
        // result is false.
        boolean status = false;
        try {

            int api = Build.VERSION.SDK_INT;

            if (context != null && DeviceNetworkHelper.getInstance(context).arePermissionsGranted()) {
                if (api >= 22) {
                    status = checkDualSimHigherApi();
                } else {
                    // Below API 22 there is no subscription list to count. The phone counts as
                    // dual SIM exactly when SIM2 reports ready through SimInfo.getInstance2, so an
                    // absent or locked second SIM gives false.
                    boolean readySim2 = SimInfo.getInstance2(context).isSim2Ready();
                    if (readySim2) {
                        status = true;
                    } else {
                        status = false;
                    }
                }
            } else {
                SdkLogger.logDebug(TAG, "isPhoneDualSim(): Permissions are not granted");
            }

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: isPhoneDualSim() :" + ex.getMessage());
            status = false;
        } catch (Error ex) {
            SdkLogger.logError(TAG, "Error: isPhoneDualSim() :" + ex.getMessage());
            status = false;
        }
        PreferenceHelper.getInstance(context).setIsPhoneDualSim(status);

        return status;
    }

    /**
     * Is data set on SIM 1.
     *
     * @return true, if successful
     */
    public boolean isDataOnSim1() {
        // Starts from true, so SIM1 is assumed whenever neither SIM id equals the default data id.
        // The same holds when getDefaultDataSubId returns null and intValue throws into the catch.
        // For example, SIM ids 1 and 2 with default data id 2 give false, while ids 1 and 2 with
        // default 5 give true.
        boolean isDataOnSim1 = true;
        try {
            Integer subId1 = getSubIdSim1();
            Integer subId2 = getSubIdSim2();
            Integer defaultDataSubId = getDefaultDataSubId();

            if (subId1 != null && subId1 != -1 && subId1.intValue() == defaultDataSubId.intValue()) {
                isDataOnSim1 = true;
            } else if (subId2 != null && subId2 != -1 && subId2.intValue() == defaultDataSubId.intValue()) {
                isDataOnSim1 = false;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in isDataSetOnSim1 : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(TAG, "Error in isDataSetOnSim1 : " + e.getMessage());
        }
        return isDataOnSim1;
    }

    /**
     * Gets the filtered network params.
     *
     * @param isDualSimPhone
     *            the is dual sim phone
     * @return the filtered network params
     */

    public SdkNetworkParamHolder getFilteredNetworkParams(boolean isDualSimPhone) {
        // Only dual-SIM phones with a connected network get a holder. Every other case, and any
        // exception, returns null, and setNetworkParamHolder treats null as the signal to build
        // the fields itself. From API 22 the holder comes from DualSimManager.getDualSimInfo, with
        // the APN operator label as its argument.
        try {
            SdkNetworkParamHolder nwHolder = new SdkNetworkParamHolder();
            int sDKVersionCode = Build.VERSION.SDK_INT;
            if (isDualSimPhone && NetworkHelper.getInstance(context).isNetworkConnected()) {
                String strApn = getActiveApnExtraInfo();
                String sOperName = null;
                if (strApn != null) {
                    // Lower-cased to match the lower-case keys of apnOperatorMap.
                    sOperName = getOperatorNameFromApn(strApn.toLowerCase());
                }
                // Below API 22 the fresh, empty holder is returned, carrying at most the APN
                // label. Because its MCC and MNC are null, setNetworkParamForNotEmptyHolder copies
                // only the name and type from it and sets the LTE flag.
                if (sDKVersionCode >= 22) {
                    DualSimManager dualSimManager = new DualSimManager(context);
                    nwHolder = dualSimManager.getDualSimInfo(sOperName);
                }
                // The APN label replaces whatever operator name getDualSimInfo set.
                if (sOperName != null) {
                    nwHolder.setOperatorName(sOperName);
                }
                return nwHolder;
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getFilteredNetworkType() :" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error: getFilteredNetworkType() :" + er.getMessage());
        }
        return null;
    }

    /**
     * Sets the network params for 2 g.
     *
     * @param networktype
     *            the networktype
     * @param networkParamHolder
     *            the network param holder
     */
    private void setNetworkParamsFor2G(String networktype, SdkNetworkParamHolder networkParamHolder) {
        // Prefers the CellInfo that NetworkHelper returns for the network type. GSM and WCDMA give
        // LAC and CID, and CDMA gives network id and base station id in the same two fields.
        // Without such a CellInfo, the legacy getCellLocation for the phone type is used. Only
        // values passing isValidTacOrLac and isValidCellId are written, so invalid readings keep
        // what the holder already had.
        try {
            Integer cellId = null;
            Integer tacOrLac = null;
            CellInfo cellInfo = NetworkHelper.getInstance(context).getCellInfo(networktype);

            if (cellInfo instanceof CellInfoGsm) {
                CellInfoGsm cellInfoDataHolder = (CellInfoGsm) cellInfo;
                cellId = cellInfoDataHolder.getCellIdentity().getCid();
                tacOrLac = cellInfoDataHolder.getCellIdentity().getLac();
            } else if (cellInfo instanceof CellInfoWcdma) {
                CellInfoWcdma cellInfoDataHolder = (CellInfoWcdma) cellInfo;
                tacOrLac = cellInfoDataHolder.getCellIdentity().getLac();
                cellId = cellInfoDataHolder.getCellIdentity().getCid();
            } else if (cellInfo instanceof CellInfoCdma) {
                CellInfoCdma cellInfoDataHolder = (CellInfoCdma) cellInfo;
                tacOrLac = cellInfoDataHolder.getCellIdentity().getNetworkId();
                cellId = cellInfoDataHolder.getCellIdentity().getBasestationId();
            } else {
                if (telephonyManager != null) {
                    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        // The cast relies on getPhoneType, since a GSM phone's legacy location is
                        // a GsmCellLocation. A null location leaves both values null, and nothing
                        // is written.
                        GsmCellLocation cellLocationGsm = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (cellLocationGsm != null) {
                            tacOrLac = (Integer) cellLocationGsm.getLac();
                            cellId = (Integer) cellLocationGsm.getCid();
                        }
                    } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        CdmaCellLocation cellLocationCdma = (CdmaCellLocation) telephonyManager.getCellLocation();
                        if (cellLocationCdma != null) {
                            tacOrLac = (Integer) cellLocationCdma.getNetworkId();
                            cellId = (Integer) cellLocationCdma.getBaseStationId();
                        }
                    }
                }
            }
            if (isValidTacOrLac(tacOrLac)) {
                networkParamHolder.setLac(tacOrLac);
            }
            if (isValidCellId(cellId)) {
                networkParamHolder.setCellId(cellId);
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in setNetworkParamsFor2G : " + ex.getMessage());
        }
    }

    /**
     * Checks if is valid cell id.
     *
     * @param cellId
     *            the cell id
     * @return true, if is valid cell id
     */
    private boolean isValidCellId(Integer cellId) {
        // Uses the same rejection set as isValidTacOrLac: null, 0, -1 and Integer.MAX_VALUE. A
        // large LTE cell id such as 26017793 passes unchanged.
        boolean isValid = false;
        if (cellId != null && cellId != 0 && cellId != -1 && cellId != Integer.MAX_VALUE) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Checks if is valid pci or psc.
     *
     * @param pciOrPsc
     *            the pci or psc
     * @return true, if is valid pci or psc
     */
    private boolean isValidPciOrPsc(Integer pciOrPsc) {
        boolean isValid = false;
        // Accepts 0 to 511 inclusive, which covers LTE PCIs (0 to 503) and UMTS PSCs (0 to 511). 0
        // passes here, whereas getPscFromCellInfoIterator skips it. -1 and Integer.MAX_VALUE fall
        // outside the range.
        if (pciOrPsc != null && pciOrPsc >= 0 && pciOrPsc <= 511) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Sets the network params for lte.
     *
     * @param networktype
     *            the networktype
     * @param networkParamHolder
     *            the network param holder
     */
    private void setNetworkParamsForLte(String networktype, SdkNetworkParamHolder networkParamHolder) {
        // An LTE CellInfo fills PCI, cell id, TAC and, from Android N, EARFCN, each only when
        // valid, and sets the LTE flag. Otherwise the legacy cell location of a GSM or CDMA phone
        // supplies a cell id and an area code. The area code is stored in the TAC field and the
        // LTE flag is set to false. If that location is null, the LTE flag is not touched.
        try {
            Integer cellId = null;
            Integer psc = null;
            Integer tacOrLac = null;
            Integer earfcnFromCellInfo = null;
            CellInfo cellInfo = NetworkHelper.getInstance(context).getCellInfo(networktype);
            if (cellInfo instanceof CellInfoLte) {
                CellInfoLte cellInfoDataHolder = (CellInfoLte) cellInfo;
                psc = cellInfoDataHolder.getCellIdentity().getPci();
                cellId = cellInfoDataHolder.getCellIdentity().getCi();
                tacOrLac = cellInfoDataHolder.getCellIdentity().getTac();
                // CellIdentityLte.getEarfcn exists only from API 24, so older releases leave
                // EARFCN null and isValidEarfcn skips it.
                if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                    earfcnFromCellInfo = cellInfoDataHolder.getCellIdentity().getEarfcn();
                }
                SdkLogger.logDebug(TAG, "setNetworkParamsForLte : CellId : " + cellId + ", PCI : " + psc + ", TAC : " + tacOrLac + ", EARFCN : "
                        + earfcnFromCellInfo);
                if (isValidPciOrPsc(psc)) {

                    networkParamHolder.setPci(psc);
                }
                if (isValidCellId(cellId)) {
                    networkParamHolder.setCellId(cellId);
                }
                if (isValidTacOrLac(tacOrLac)) {
                    networkParamHolder.setTac(tacOrLac);
                }
                if (isValidEarfcn(earfcnFromCellInfo)) {
                    networkParamHolder.setEarfcn(earfcnFromCellInfo);
                }
                networkParamHolder.setLte(true);
            } else if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation cellLocationGsm = (GsmCellLocation) telephonyManager.getCellLocation();
                if (cellLocationGsm != null) {
                    cellId = (Integer) cellLocationGsm.getCid();
                    tacOrLac = (Integer) cellLocationGsm.getLac();
                    if (isValidCellId(cellId)) {
                        networkParamHolder.setCellId(cellId);
                    }
                    if (isValidTacOrLac(tacOrLac)) {
                        networkParamHolder.setTac(tacOrLac);
                    }
                    networkParamHolder.setLte(false);
                }

            } else if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation cellLocationCdma = (CdmaCellLocation) telephonyManager.getCellLocation();
                if (cellLocationCdma != null) {
                    cellId = (Integer) cellLocationCdma.getBaseStationId();
                    tacOrLac = (Integer) cellLocationCdma.getNetworkId();
                    if (isValidCellId(cellId)) {
                        networkParamHolder.setCellId(cellId);
                    }
                    if (isValidTacOrLac(tacOrLac)) {
                        networkParamHolder.setTac(tacOrLac);
                    }
                    networkParamHolder.setLte(false);
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in setNetworkParamsForLte : " + ex.getMessage());
        }
    }

    /**
     * From Android Q the SIM2 id comes from SimInfoHelper. Before Q it is the second entry of
     * DualSimManager.getDualSubIds, or -1 when the array is null or has fewer than two entries. A
     * failure before that default is set leaves null, so callers check for both null and -1.
     */
    public Integer getSubIdSim2() {
        Integer subIdSim2 = null;
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                subIdSim2 = SimInfoHelper.getInstance(context).getSimTwoSubId();
            } else {
                DualSimManager dualSimManager = new DualSimManager(context);
                Integer[] subIdArray = dualSimManager.getDualSubIds();
                subIdSim2 = Integer.valueOf(-1);
                if (subIdArray != null && subIdArray.length > 1) {
                    subIdSim2 = subIdArray[1];
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in getSubIdSim2 : " + ex.getMessage());
        } catch (Error e) {
            SdkLogger.logError(TAG, "Exception in getSubIdSim2 : " + e.getMessage());
        }
        return subIdSim2;
    }

    /**
     * Sets the network params for 3 g.
     *
     * @param networktype
     *            the networktype
     * @param networkParamHolder
     *            the network param holder
     */
    private void setNetworkParamsFor3G(String networktype, SdkNetworkParamHolder networkParamHolder) {
        // PSC comes from NetworkHelper.getPsc, while LAC and cell id follow the same
        // CellInfo-then-legacy-location order as setNetworkParamsFor2G. A valid cell id is cut to
        // its lowest 16 bits by convertCgiToCellId3g before it is stored; 65537 (0x10001) is
        // stored as 1.
        try {
            Integer psc = NetworkHelper.getInstance(context).getPsc(networktype);
            Integer lacOrNetowrkId = null;
            Integer cellIdOrBasestationId = null;
            CellInfo cellInfo = NetworkHelper.getInstance(context).getCellInfo(networktype);
            if (cellInfo instanceof CellInfoGsm) {
                CellInfoGsm cellInfoDataHolder = (CellInfoGsm) cellInfo;
                cellIdOrBasestationId = cellInfoDataHolder.getCellIdentity().getCid();
                lacOrNetowrkId = cellInfoDataHolder.getCellIdentity().getLac();
            } else if (cellInfo instanceof CellInfoWcdma) {
                CellInfoWcdma cellInfoDataHolder = (CellInfoWcdma) cellInfo;
                lacOrNetowrkId = cellInfoDataHolder.getCellIdentity().getLac();
                cellIdOrBasestationId = cellInfoDataHolder.getCellIdentity().getCid();
            } else if (cellInfo instanceof CellInfoCdma) {
                CellInfoCdma cellInfoDataHolder = (CellInfoCdma) cellInfo;
                lacOrNetowrkId = cellInfoDataHolder.getCellIdentity().getNetworkId();
                cellIdOrBasestationId = cellInfoDataHolder.getCellIdentity().getBasestationId();
            } else {
                if (telephonyManager != null) {
                    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        GsmCellLocation cellLocationGsm = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (cellLocationGsm != null) {
                            lacOrNetowrkId = (Integer) cellLocationGsm.getLac();
                            cellIdOrBasestationId = (Integer) cellLocationGsm.getCid();
                        }
                    } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        CdmaCellLocation cellLocationCdma = (CdmaCellLocation) telephonyManager.getCellLocation();
                        if (cellLocationCdma != null) {
                            lacOrNetowrkId = (Integer) cellLocationCdma.getNetworkId();
                            cellIdOrBasestationId = (Integer) cellLocationCdma.getBaseStationId();
                        }
                    }
                }
            }
            if (isValidCellId(cellIdOrBasestationId)) {
                networkParamHolder.setCellId(convertCgiToCellId3g(cellIdOrBasestationId));
            }
            if (isValidTacOrLac(lacOrNetowrkId)) {
                networkParamHolder.setLac(lacOrNetowrkId);
            }
            // Drops only null, -1 and Integer.MAX_VALUE. So 0 and values above 511 are stored
            // here, where isValidPciOrPsc would reject them.
            if (psc != null && psc != Integer.MAX_VALUE && psc != -1) {
                networkParamHolder.setPsc(psc);
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in setNetworkParamsFor3G : " + ex.getMessage());
        }
    }

    /**
     * Returns the SIM operator names as JSON. From API 22 both names come from getSimDataJson
     * using DualSimManager's sub ids, and a null or empty id array gives null. Below 22, only a
     * phone stored as single-SIM gets JSON with the SIM1 name; a stored dual-SIM flag gives null.
     * The flag is the one isPhoneDualSim last wrote.
     */
    public String getSimDetailOperatorName() {
        String simDetailOperName = null;
        try {
            boolean status = PreferenceHelper.getInstance(context).getIsPhoneDualSim();
            String networkType = NetworkHelper.getInstance(context).getGlobalNetworkType();
            SimSlotHolder simSlotHolder = new SimSlotHolder();
            Gson gson = new Gson();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    DualSimManager dualSimManager = new DualSimManager(context);
                    Integer[] subIdInt = dualSimManager.getDualSubIds();
                    if (subIdInt != null && subIdInt.length > 0) {
                        simDetailOperName = getSimDataJson(simSlotHolder, gson, subIdInt);
                    } else {
                        simDetailOperName = null;
                    }

                } catch (Exception ex) {
                    SdkLogger.logError(TAG, "getSimDetailOperatorName() Exception :" + ex.getMessage());
                }
            } else {
                if (status == false) {
                    // Below API 22, getNetworkParamUsingHiddenApi takes its pre-N branch. This
                    // runs setNetworkParametersFromAndroid with isDualSimPhone false, which fills
                    // the fresh holder through getNetworkParam.
                    SdkNetworkParamHolder dataHolder = getInstance(context).getNetworkParamUsingHiddenApi(networkType, status);
                    String simOperatorName = dataHolder.getOperatorName();
                    if (simOperatorName != null) {
                        simSlotHolder.setSim1OperatorName(simOperatorName);
                    }
                    simDetailOperName = gson.toJson(simSlotHolder, SimSlotHolder.class);
                } else {
                    SdkLogger.logDebug(TAG, "SIMInSlot: device is not compatible blow 22");
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in getSimDetailOperatorName : " + ex.getMessage());
        }
        return simDetailOperName;
    }

    /**
     * Returns the sub id itself, not a slot index: the SIM1 or SIM2 id that equals the default
     * data id, or -1 when neither does. A null default data id throws on intValue, and the catch
     * leaves -1. For example, ids 3 and 4 with default data id 4 return 4.
     */
    public Integer getSimIdForDataSubId() {
        Integer simIdForDataSubId = -1;
        try {
            Integer subId1 = getSubIdSim1();
            Integer subId2 = getSubIdSim2();
            Integer defaultDataSubId = getDefaultDataSubId();

            if (subId1 != null && subId1 != -1 && subId1.intValue() == defaultDataSubId.intValue()) {
                simIdForDataSubId = subId1;
            } else if (subId2 != null && subId2 != -1 && subId2.intValue() == defaultDataSubId.intValue()) {
                simIdForDataSubId = subId2;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getSimIdForDataSubId : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(TAG, "Error in getSimIdForDataSubId : " + e.getMessage());
        }
        return simIdForDataSubId;
    }
    /**
     * Mirrors getSubIdSim2 for the first slot. The id comes from SimInfoHelper from Android Q;
     * otherwise it is index 0 of getDualSubIds, or -1 when that array is null or empty.
     */
    public Integer getSubIdSim1() {
        Integer subIdSim1 = null;
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                subIdSim1 = SimInfoHelper.getInstance(context).getSimOneSubId();
            } else {
                DualSimManager dualSimManager = new DualSimManager(context);
                Integer[] subIdArray = dualSimManager.getDualSubIds();
                subIdSim1 = Integer.valueOf(-1);
                if (subIdArray != null && subIdArray.length > 0) {
                    subIdSim1 = subIdArray[0];
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in getSubIdSim1 : " + ex.getMessage());
        } catch (Error e) {
            SdkLogger.logError(TAG, "Error: getDualSubId() : " + e.getMessage());
        }
        return subIdSim1;
    }

    /**
     * Checks if is valid earfcn.
     *
     * @param earfcn
     *            the earfcn
     * @return true, if is valid earfcn
     */
    private boolean isValidEarfcn(Integer earfcn) {
        boolean isValid = false;
        // Accepts 0 to 65535, the range of an unsigned 16-bit value; null, negative numbers and
        // Integer.MAX_VALUE fail.
        if (earfcn != null && earfcn >= 0 && earfcn <= 65535) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Gets the network param.
     *
     * @param networktype
     *            the networktype
     * @param isDualSimPhone
     *            the is dual sim phone
     * @param networkParamHolder
     *            the sdk network param holder
     * @return the network param
     */

    public SdkNetworkParamHolder getNetworkParam(String networktype, boolean isDualSimPhone, SdkNetworkParamHolder networkParamHolder) {
        // Reads the registered operator, then runs two writers on the same holder in order.
        // setNetworkParamForDualSim writes only when the APN label and the telephony operator name
        // match. setNetworkParamHolder then copies from getFilteredNetworkParams or, when that is
        // null, uses the values read here, so it can overwrite the first writer. Without a
        // TelephonyManager the holder is returned untouched.
        try {
            if (telephonyManager != null) {
                String networkOperator = telephonyManager.getNetworkOperator();
                String networkOperatorName = telephonyManager.getNetworkOperatorName();
                String mncStr = null;
                Integer mccInt = null;
                Integer mncInt = null;

                try {

                    if (DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {

                        // Before Q the operator string is the MCC followed by the MNC: "310260"
                        // gives MCC 310 and MNC 260, and "40445" gives 404 and 45. A malformed
                        // string throws into the inner catch, which leaves MCC and MNC null while
                        // the rest of the method still runs.
                        if (!(networkOperator == null || networkOperator.isEmpty())) {
                            mccInt = Integer.parseInt(networkOperator.substring(0, 3));
                            mncStr = networkOperator.substring(3);
                            mncInt = Integer.parseInt(mncStr);
                        }
                    } else {
                        // From Q, the telephony operator name is replaced by SimInfoHelper's SIM1
                        // name. MCC and MNC come from the slot 0 list as [MCC, MNC], and a list
                        // shorter than two throws into the inner catch.
                        networkOperatorName = SimInfoHelper.getInstance(context).getOperatorNameSim1(context);
                        ArrayList<Integer> listCarrier = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getNetworkMccMncBySlot(context, 0);
                        mccInt = listCarrier.get(0);
                        mncInt = listCarrier.get(1);
                    }
                } catch (Exception ex) {
                    SdkLogger.logError(TAG, "Exception: getNetworkParam() :" + ex.getMessage());
                }

                setNetworkParamForDualSim(networktype, isDualSimPhone, networkParamHolder, mccInt, mncInt);

                // getFilteredNetworkParams is evaluated here, after setNetworkParamForDualSim has
                // already written to the holder.
                setNetworkParamHolder(networktype, isDualSimPhone, networkParamHolder, mccInt, mncInt, networkOperatorName,
                        getFilteredNetworkParams(isDualSimPhone));

                SdkLogger.logDebug(TAG, "SdkNetworkParamHolder:" + networkParamHolder);
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "getNetworkParam() Exception :" + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.logError(TAG, "Error: getNetworkParam() :" + ex.getMessage());
        }
        return networkParamHolder;
    }

    /**
     * Gets the network category for feedback.
     *
     * @param isDualSimPhone
     *            the is dual sim phone
     * @return the network category for feedback
     */
    public String getNetworkCategoryForFeedback(Boolean isDualSimPhone) {

        // A disconnected dual-SIM phone asks getNetworkTypeFromHiddenApiForWifi, then cell info
        // when that says "NONE". A connected dual-SIM phone tries getNetworkTypeForDualSim, cell
        // info and the Wi-Fi call, each only after the previous one gave "NONE". Any other phone
        // uses getNetworkTypeForFeedback, with dual-SIM and cell-info fallbacks. A null
        // isDualSimPhone throws on unboxing, so the result is null.
        String nwCategory = null;
        try {
            if (isDualSimPhone && !NetworkHelper.getInstance(context).isNetworkConnected()) {
                nwCategory = NetworkHelper.getInstance(context).getNetworkTypeFromHiddenApiForWifi();
                if ("NONE".equalsIgnoreCase(nwCategory)) {
                    nwCategory = NetworkHelper.getInstance(context).getNetworkTypeByCellInfo();
                }
            } else if (NetworkHelper.getInstance(context).isNetworkConnected() && isDualSimPhone
                    && NetworkHelper.getInstance(context).getNetworkTypeForDualSim()[0] != null) {
                nwCategory = NetworkHelper.getInstance(context).getNetworkTypeForDualSim()[0];
                if ("NONE".equalsIgnoreCase(nwCategory)) {
                    nwCategory = NetworkHelper.getInstance(context).getNetworkTypeByCellInfo();
                }
                if ("NONE".equalsIgnoreCase(nwCategory)) {
                    nwCategory = NetworkHelper.getInstance(context).getNetworkTypeFromHiddenApiForWifi();
                }
            } else if (NetworkHelper.getInstance(context).getNetworkTypeForFeedback()[0] != null) {
                nwCategory = NetworkHelper.getInstance(context).getNetworkTypeForFeedback()[0];
                if ("NONE".equalsIgnoreCase(nwCategory)) {
                    nwCategory = NetworkHelper.getInstance(context).getNetworkTypeForDualSim()[0];
                    if ("NONE".equalsIgnoreCase(nwCategory)) {
                        nwCategory = NetworkHelper.getInstance(context).getNetworkTypeByCellInfo();
                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getNetworkCategoryForFeedback() :" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error: getNetworkCategoryForFeedback() :" + er.getMessage());
        }
        return nwCategory;
    }

    /**
     * Gets the cell params ofData sub id.
     *
     * @param networkParamHolder
     *            the network param holder
     * @param networktype
     *            the networktype
     * @return the cell params ofData sub id
     */
    private SdkNetworkParamHolder getCellParamsOfDataSubId(SdkNetworkParamHolder networkParamHolder, String networktype) {

        // The subscription used here is SIM1's id from getSubIdSim1, not the default data id.
        // Operator name, MCC and MNC are read for it, getCellDataOfDataSubId fills the cell data,
        // and then the non-null values read here are written over it. A null SIM1 id leaves the
        // holder unchanged, while an id of -1 still goes through.
        try {
            Integer dualSubId = getSubIdSim1();
            String nwOperName = null;
            Integer mccInt = null;
            Integer mncInt = null;
            if (dualSubId != null) {
                try {
                    // Before Q each value has its own reflective lookup with fallbacks; from Q
                    // they come from SimInfoHelper for slot 0. A failure here leaves the remaining
                    // values null, and the cell-data step still runs.
                    if (DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                        nwOperName = getOperatorNameForSubId(dualSubId);
                        mccInt = getMccForDataSubId(dualSubId);
                        mncInt = getMncForDataSubId(dualSubId);

                    } else {
                        nwOperName = SimInfoHelper.getInstance(context).getOperatorNameSim1(context);
                        ArrayList<Integer> listCarrier = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getNetworkMccMncBySlot(context, 0);
                        mccInt = listCarrier.get(0);
                        mncInt = listCarrier.get(1);
                    }

                } catch (Exception ex) {
                    SdkLogger.logError(TAG, "Exception : getCellParamsofDataSubID()" + ex.getMessage());
                }
                networkParamHolder = getCellDataOfDataSubId(dualSubId, networkParamHolder, networktype);
                if (mccInt != null) {
                    networkParamHolder.setMcc(mccInt);
                }
                if (mncInt != null) {
                    networkParamHolder.setMnc(mncInt);
                }
                if (networktype != null) {
                    networkParamHolder.setNetworkType(networktype);
                }
                if (nwOperName != null) {
                    networkParamHolder.setOperatorName(nwOperName);
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getCellParamsofDataSubID() : " + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error: getCellParamsofDataSubID() :" + er.getMessage());
        }
        return networkParamHolder;
    }

    /**
     * Sets the network param for dual sim.
     *
     * @param networktype
     *            the networktype
     * @param isDualSimPhone
     *            the is dual sim phone
     * @param networkParamHolder
     *            the sdk network param holder
     * @param mccInt
     *            the mcc int
     * @param mncInt
     *            the mnc int
     */

    private void setNetworkParamForDualSim(String networktype, boolean isDualSimPhone, SdkNetworkParamHolder networkParamHolder, Integer mccInt,
            Integer mncInt) {
        // Writes only for a connected dual-SIM phone, and only when the APN label and the
        // telephony operator name contain one another, ignoring case. For example, "abc" and "ABC
        // Mobile" match because "abc mobile" contains "abc". On a match the holder gets cell data
        // by type, MCC, MNC, type and the APN label as operator name.
        try {
            if (!isDualSimPhone || !NetworkHelper.getInstance(context).isNetworkConnected()) {
                SdkLogger.logDebug(TAG, "setNetworkParamForDualSim(): Network not available");
                return;
            }

            String extrainfo = getActiveApnExtraInfo();
            String operatorName_intable = null;
            if (extrainfo != null) {
                operatorName_intable = getOperatorNameFromApn(extrainfo.toLowerCase());
            }
            // Uses the field directly, so a null TelephonyManager throws here and the catch leaves
            // the holder untouched.
            String networkOperatorName = telephonyManager.getNetworkOperatorName();
            SdkLogger.logDebug(TAG, "setNetworkParamForDualSim: extraInfo:" + extrainfo + " and operator name from apn :" + operatorName_intable
                    + ", Operator Name By Telephony : " + networkOperatorName);

            // A name equal to this literal ignoring case is rewritten in the literal's exact case,
            // which leaves the case-insensitive comparison below unchanged.
            if (networkOperatorName != null && "!dea".equalsIgnoreCase(networkOperatorName)) {
                networkOperatorName = "!dea";
            }

            // A telephony name equal to "cellone" ignoring case is replaced with a label that
            // occurs in the insertIndiaApns table, so the containment test below can match it.
            if (networkOperatorName != null && "cellone".equalsIgnoreCase(networkOperatorName)) {
                networkOperatorName = "BSNL";
            }

            // An empty telephony name never matches. A null APN label means no active APN or no
            // table entry, so nothing is written in either case.
            if ((operatorName_intable != null) && (!TextUtils.isEmpty(networkOperatorName)) && (networkOperatorName != null)
                    && (networkOperatorName.toLowerCase() != null) && (operatorName_intable.toLowerCase() != null)
                    && (networkOperatorName.toLowerCase().contains(operatorName_intable.toLowerCase()) || operatorName_intable.toLowerCase()
                    .contains(networkOperatorName.toLowerCase()))) {
                setNetworkParamByType(networktype, networkParamHolder);
                // MCC and MNC are written even when null, replacing any earlier values.
                networkParamHolder.setMcc(mccInt);
                networkParamHolder.setMnc(mncInt);
                networkParamHolder.setNetworkType(networktype);
                networkParamHolder.setOperatorName(operatorName_intable);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setNetworkParamForDualSim : " + e.getMessage());
        }
    }

    /**
     * Makes the same reflective getAllCellInfo call as getPscFromCellInfo. Here the iterator
     * returns the EARFCN of the registered LTE cell whose TAC equals tacFromCellLocatoin. The
     * result is null when none matches or the call fails.
     */
    private Integer getEarfcnFromCellInfoHiddenApi(Integer tacFromCellLocatoin) {
        Integer earfcnFromCellInfo = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());

            // Get the getAllCellInfo method
            Method getAllCellInfoMethod = telephonyClass.getMethod("getAllCellInfo");

            getAllCellInfoMethod.setAccessible(true);

            // Call the method on the supplied TelephonyManager object

            List<CellInfo> cellInforList = (List<CellInfo>) getAllCellInfoMethod.invoke(telephonyManager);

            earfcnFromCellInfo = getEarfcnFromCellInfoIterator(tacFromCellLocatoin, earfcnFromCellInfo, cellInforList);

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getEarfcnFromCellInfoHiddenAPI()" + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(TAG, "Error: getEarfcnFromCellInfoHiddenAPI()" + err.getMessage());
        }
        return earfcnFromCellInfo;
    }

    /**
     * Gets the default data mcc for nougat.
     *
     * @param defaultDataSubId
     *            the default data sub id
     * @return the default data mcc for nougat
     */
    public Integer getDefaultDataMccForNougat(Integer defaultDataSubId) {
        // Serves as the fallback for getMccForDataSubId. It reflects getNetworkOperator(int)
        // instead of getNetworkOperatorForSubscription(int) and parses the first three characters
        // the same way. It has no further fallback, so a failure returns null.
        Integer mcc = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            // Get the getNetworkOperator method
            Method getNetworkOperatorMethod = telephonyClass.getMethod("getNetworkOperator", int.class);
            getNetworkOperatorMethod.setAccessible(true);
            // Call the method on the supplied TelephonyManager object
            String operatorContent = (String) getNetworkOperatorMethod.invoke(telephonyManager, defaultDataSubId);
            if (operatorContent != null && operatorContent.length() >= 2) {
                String strMcc = operatorContent.substring(0, 3);
                mcc = Integer.valueOf(strMcc);
            }
            SdkLogger.logDebug(TAG, "getDefaultDataMccForNogut: DefaultDataSubId = " + defaultDataSubId + ", MCC = " + mcc);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getDefaultDataMccForNogut() :" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error: getDefaultDataMccForNogut() :" + er.getMessage());
        }
        return mcc;
    }

    /**
     * Gets the cell params of voice sub id.
     *
     * @param networkParamHolder
     *            the network param holder
     * @param networktype
     *            the networktype
     * @return the cell params of voice sub id
     */
    private SdkNetworkParamHolder getCellParamsOfVoiceSubId(SdkNetworkParamHolder networkParamHolder, String networktype) {
        // Fills the sim2 fields from SIM2's subscription. Operator name, MCC and MNC are read
        // first, because getVoiceCellDataByCellInfo needs MCC and MNC to pick SIM2's registered
        // cell. There is no inner catch around those reads, so a failure there skips every sim2
        // write. A null SIM2 id leaves the holder unchanged, while -1 still goes through.
        try {
            Integer subIdSim2 = getSubIdSim2();
            if (subIdSim2 != null) {
                String operatorName = null;
                Integer mcc = null;
                Integer mnc = null;
                if (DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                    operatorName = getOperatorNameForSubId(subIdSim2);
                    mcc = getMccForDataSubId(subIdSim2);
                    mnc = getMncForDataSubId(subIdSim2);
                } else {
                    operatorName = SimInfoHelper.getInstance(context).getOperatorNameSim2(context);
                    // Slot 1 is read for SIM2, and the list is taken as [MCC, MNC].
                    ArrayList<Integer> listCarrier = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getNetworkMccMncBySlot(context, 1);
                    mcc = listCarrier.get(0);
                    mnc = listCarrier.get(1);
                }
                // The cell match writes the sim2 cell and area fields. The identity writes that
                // follow run even when no cell matched, so the sim2 network type and voice subtype
                // are always set here.
                networkParamHolder = getVoiceCellDataByCellInfo(networktype, networkParamHolder, mcc, mnc);
                if (mcc != null) {
                    networkParamHolder.setSim2Mcc(mcc);
                }
                if (mnc != null) {
                    networkParamHolder.setSim2Mnc(mnc);
                }
                if (operatorName != null) {
                    networkParamHolder.setSim2OperatorName(operatorName);
                }
                networkParamHolder.setSim2NetworkType(networktype);
                networkParamHolder.setSecondaryNetworkSubtype(DeviceNetworkHelper.getInstance(context).getVoiceNetworkSubType());
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "getCellParamsofVoiceSubID() Exception :" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "getCellParamsofVoiceSubID() Error :" + er.getMessage());
        }
        return networkParamHolder;
    }

    /**
     * Sets the network param holder.
     *
     * @param networktype
     *            the networktype
     * @param isDualSimPhone
     *            the isDualSimPhone
     * @param networkParamHolder
     *            the network param holder
     * @param mccInt
     *            the mccInt
     * @param mncInt
     *            the mncInt
     * @param networkOperatorName
     *            the networkOperatorName
     * @param nwHolder
     *            the nwHolder
     */

    private void setNetworkParamHolder(String networktype, boolean isDualSimPhone, SdkNetworkParamHolder networkParamHolder, Integer mccInt,
            Integer mncInt, String networkOperatorName, SdkNetworkParamHolder nwHolder) {
        // A non-null filtered holder is copied from. Null means the holder is built from the MCC,
        // MNC and name that getNetworkParam read.
        try {
            if (nwHolder != null) {
                setNetworkParamForNotEmptyHolder(networktype, networkParamHolder, nwHolder);
            } else {
                setNetworkParamForEmptyHolder(networktype, isDualSimPhone, networkParamHolder, mccInt, mncInt, networkOperatorName);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setNetworkParamHolder : " + e.getMessage());
        }
    }

    /**
     * Gets the default data mnc for nougat.
     *
     * @param defaultDataSubId
     *            the default data sub id
     * @return the default data mnc for nougat
     */
    private Integer getDefaultDataMncForNougat(Integer defaultDataSubId) {
        // Serves as the fallback for getMncForDataSubId. It reflects getNetworkOperator(int) and
        // takes everything after the third character, so "310260" gives 260. Any failure,
        // including an empty remainder, returns null.
        Integer mnc = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());

            // Get the getNetworkOperator method
            Method getNetworkOperatorMethod = telephonyClass.getMethod("getNetworkOperator", int.class);

            getNetworkOperatorMethod.setAccessible(true);

            // Call the method on the supplied TelephonyManager object
            String operatorContent = (String) getNetworkOperatorMethod.invoke(telephonyManager, defaultDataSubId);
            if (operatorContent != null && operatorContent.length() > 2) {
                String strMnc = operatorContent.substring(3, operatorContent.length());
                mnc = Integer.valueOf(strMnc);

            }
            SdkLogger.logDebug(TAG, "getDefaultDataMncForNougat: DefaultDataSubId =" + defaultDataSubId + " mnc = " + mnc);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getDefaultDataMncForNougat() :" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error: getDefaultDataMncForNougat() :" + er.getMessage());
        }
        return mnc;
    }

    /**
     * Sets the network param for empty holder.
     *
     * @param networktype
     *            the networktype
     * @param isDualSimPhone
     *            the isDualSimPhone
     * @param networkParamHolder
     *            the network param holder
     * @param mccInt
     *            the mccInt
     * @param mncInt
     *            the mncInt
     * @param networkOperatorName
     *            the networkOperatorName
     */

    private void setNetworkParamForEmptyHolder(String networktype, boolean isDualSimPhone, SdkNetworkParamHolder networkParamHolder, Integer mccInt,
            Integer mncInt, String networkOperatorName) {
        // The APN label replaces the operator name only when the telephony name is an empty
        // string; a null name stays null. A connected dual-SIM phone gets only name, type and the
        // LTE flag set true, with no cell data or MCC/MNC. Every other case fills cell data by
        // type and writes name, MCC, MNC and type, writing nulls where values are null.
        try {
            String apn = getActiveApnExtraInfo();
            if (networkOperatorName != null && networkOperatorName.isEmpty() && apn != null) {
                networkOperatorName = getOperatorNameFromApn(apn.toLowerCase());
            }
            if (NetworkHelper.getInstance(context).isNetworkConnected()) {
                if (isDualSimPhone) {
                    networkParamHolder.setOperatorName(networkOperatorName);
                    networkParamHolder.setNetworkType(networktype);
                    networkParamHolder.setLte(true);
                } else {
                    setNetworkParamByType(networktype, networkParamHolder);
                    networkParamHolder.setOperatorName(networkOperatorName);
                    networkParamHolder.setMcc(mccInt);
                    networkParamHolder.setMnc(mncInt);
                    networkParamHolder.setNetworkType(networktype);
                }
            } else {
                setNetworkParamByType(networktype, networkParamHolder);
                networkParamHolder.setOperatorName(networkOperatorName);
                networkParamHolder.setMcc(mccInt);
                networkParamHolder.setMnc(mncInt);
                networkParamHolder.setNetworkType(networktype);
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in setNetworkParamForEmptyHolder : " + ex.getMessage());
        }
    }

    /**
     * Walks the list in order and stops at the first registered LTE or WCDMA cell whose area code
     * equals tacFromCellLocatoin and whose PCI or PSC is not -1, 0 or Integer.MAX_VALUE. For
     * example, with area code 1200 and registered cells [LTE tac 1300, LTE tac 1200 pci 77], the
     * result is 77. A null list throws, is logged, and the incoming value is returned.
     */
    private Integer getPscFromCellInfoIterator(Integer tacFromCellLocatoin, Integer pscFromCellInfo, List<CellInfo> cellInforList) {
        try {
            CellInfo cellInfo = null;
            for (int index = 0; index < cellInforList.size(); index++) {

                cellInfo = cellInforList.get(index);
                // Only registered cells count; the unregistered neighbour cells in the same list
                // are skipped.
                if (cellInfo.isRegistered()) {
                    if (cellInfo instanceof CellInfoLte) {

                        CellInfoLte cellInfoDataHolder = (CellInfoLte) cellInfo;
                        int PCI = cellInfoDataHolder.getCellIdentity().getPci();
                        int cellId = cellInfoDataHolder.getCellIdentity().getCi();
                        int tac = cellInfoDataHolder.getCellIdentity().getTac();

                        SdkLogger.logDebug(TAG, "getPscFromCellInfoHiddenAPI: CellInfoLte, CellId = " + cellId + ", LAC = " + tac + ", PSC = " + PCI);
                        // tac is an int and tacFromCellLocatoin an Integer, so the null check has
                        // to come first to avoid an unboxing failure.
                        if (tacFromCellLocatoin != null && tac == tacFromCellLocatoin && PCI != -1 && PCI != 0 && PCI != Integer.MAX_VALUE) {
                            pscFromCellInfo = PCI;
                            break;
                        }

                    } else if (cellInfo instanceof CellInfoWcdma) {

                        CellInfoWcdma cellInfoDataHolder = ((CellInfoWcdma) cellInfo);
                        int cellidwcdma = cellInfoDataHolder.getCellIdentity().getCid();
                        int lacwcdma = cellInfoDataHolder.getCellIdentity().getLac();
                        int PSCwcdma = cellInfoDataHolder.getCellIdentity().getPsc();
                        SdkLogger.logDebug(TAG, "getPscFromCellInfoHiddenAPI: WCDMA, CellId = " + cellidwcdma + ", LAC = " + lacwcdma + ", PSC = "
                                + PSCwcdma);
                        if (tacFromCellLocatoin != null && lacwcdma == tacFromCellLocatoin && PSCwcdma != -1 && PSCwcdma != 0
                                && PSCwcdma != Integer.MAX_VALUE) {
                            pscFromCellInfo = PSCwcdma;
                            break;
                        }

                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getPscFromCellInfoIterator : " + e.getMessage());
        }
        return pscFromCellInfo;
    }

    /**
     * With the stored dual-SIM flag set, returns the primary MNC when the default data id equals
     * SIM1's id, and the sim2 MNC when it equals SIM2's id. If neither matches, it falls through
     * to the primary MNC. Without the flag, it returns the sim2 MNC only when the primary one is
     * null. The final return sits outside the try, so a null holder makes this method throw.
     */
    public Integer getMncForNeighbor(SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            boolean status = PreferenceHelper.getInstance(context).getIsPhoneDualSim();
            if (status == true) {
                Integer sim1Id = getSubIdSim1();
                Integer sim2Id = getSubIdSim2();
                Integer mDefaultDataSubId = getDefaultDataSubId();
                if (mDefaultDataSubId != null && sim1Id != null && mDefaultDataSubId.intValue() == sim1Id.intValue()) {
                    return sdkNetworkParamHolder.getMnc();
                } else if (mDefaultDataSubId != null && sim2Id != null && mDefaultDataSubId.intValue() == sim2Id.intValue()) {
                    return sdkNetworkParamHolder.getSim2Mnc();
                }
            } else {
                if (sdkNetworkParamHolder.getMnc() == null) {
                    return sdkNetworkParamHolder.getSim2Mnc();
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getMncForNeighbor : " + e.getMessage());
        }
        return sdkNetworkParamHolder.getMnc();
    }

    /**
     * Sets the Voice network param for 3 g.
     *
     * @param networkParamHolder
     *            the network param holder
     * @param cellInfo
     *            the cellInfo
     */

    private void setVoiceNetworkParamFor3G(SdkNetworkParamHolder networkParamHolder, CellInfo cellInfo) {
        // Writes the sim2 cell id, LAC and PSC of a WCDMA cell, each only when valid. The cell id
        // is stored as read, without the 16-bit cut that setNetworkParamsFor3G applies.
        try {
            if (cellInfo instanceof CellInfoWcdma) {
                CellInfoWcdma cellInfoDataHolder = (CellInfoWcdma) cellInfo;
                Integer cellid = cellInfoDataHolder.getCellIdentity().getCid();
                Integer lac = cellInfoDataHolder.getCellIdentity().getLac();
                Integer psc = cellInfoDataHolder.getCellIdentity().getPsc();
                SdkLogger.logDebug(TAG, "WCDMA: CellId = " + cellid + ", LAC = " + lac + ", PSC = " + psc);

                if (isValidCellId(cellid)) {
                    networkParamHolder.setSim2CellId(cellid);
                }
                if (isValidTacOrLac(lac)) {
                    networkParamHolder.setSim2Lac(lac);
                }
                if (isValidPciOrPsc(psc)) {
                    networkParamHolder.setSim2Psc(psc);
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in setVoiceNetworkParamFor3G : " + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error in setVoiceNetworkParamFor3G : " + er.getMessage());
        }
    }

    /**
     * When both MCC and MNC are present, copies name, MCC and MNC from the filtered holder and
     * sets the LTE flag true. Otherwise only name and type are set. The LTE flag is then set true
     * only below API 22; from 22 on it keeps its earlier value.
     */
    private void setNetworkParamForNotEmptyHolder(String networktype, SdkNetworkParamHolder networkParamHolder, SdkNetworkParamHolder nwHolder) {
        try {
            if (nwHolder.getMcc() != null && nwHolder.getMnc() != null) {
                networkParamHolder.setOperatorName(nwHolder.getOperatorName());
                networkParamHolder.setMcc(nwHolder.getMcc());
                networkParamHolder.setMnc(nwHolder.getMnc());
                networkParamHolder.setNetworkType(networktype);
                networkParamHolder.setLte(true);

            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    networkParamHolder.setOperatorName(nwHolder.getOperatorName());
                    networkParamHolder.setNetworkType(networktype);
                    networkParamHolder.setLte(true);
                } else {
                    networkParamHolder.setOperatorName(nwHolder.getOperatorName());
                    networkParamHolder.setNetworkType(networktype);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setNetworkParamForNotEmptyHolder : " + e.getMessage());
        }
    }

    /**
     * Sets the Voice network param for 2 g.
     *
     * @param networkParamHolder
     *            the network param holder
     * @param cellInfo
     *            the cellInfo
     */
    private void setVoiceNetworkParamFor2G(SdkNetworkParamHolder networkParamHolder, CellInfo cellInfo) {
        // Writes only the sim2 cell id and LAC of a GSM cell, each when valid; other CellInfo
        // types are ignored.
        try {
            if (cellInfo instanceof CellInfoGsm) {
                CellInfoGsm cellInfoDataHolder = (CellInfoGsm) cellInfo;
                Integer cellId = cellInfoDataHolder.getCellIdentity().getCid();
                Integer tacOrLac = cellInfoDataHolder.getCellIdentity().getLac();
                SdkLogger.logDebug(TAG, " GSM: CellId = " + cellId + ", LAC = " + tacOrLac);
                if (isValidCellId(cellId)) {
                    networkParamHolder.setSim2CellId(cellId);
                }
                if (isValidTacOrLac(tacOrLac)) {
                    networkParamHolder.setSim2Lac(tacOrLac);
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in setVoiceNetworkParamFor2G : " + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error in setVoiceNetworkParamFor2G : " + er.getMessage());
        }
    }



    /**
     * Gets the default voice sub id for nougat.
     *
     * @return the default voice sub id for nougat
     */
    public Integer getDefaultVoiceSubIdForNougat() {
        // Makes static reflective calls on SubscriptionManager: getDefaultVoiceSubId first, then
        // getDefaultVoiceSubscriptionId if the first throws an Exception. The result is null when
        // both fail.
        Integer defaultVoiceSubId = null;
        try {
            Class<?> c = Class.forName("android.telephony.SubscriptionManager");
            Method m = c.getMethod("getDefaultVoiceSubId");
            defaultVoiceSubId = (Integer) m.invoke(null);
        } catch (Exception ex) {
            // Fall back to getDefaultVoiceSubscriptionId
            try {
                Class<?> c = Class.forName("android.telephony.SubscriptionManager");
                Method m = c.getMethod("getDefaultVoiceSubscriptionId");
                defaultVoiceSubId = (Integer) m.invoke(null);
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in getDefaultVoiceSubIdForNogut() : " + e.getMessage());
            } catch (Error er) {
                SdkLogger.logError(TAG, "Error in getDefaultVoiceSubIdForNogut() : " + er.getMessage());
            }
        }
        return defaultVoiceSubId;
    }

    /**
     * Sets the network parameters from android.
     *
     * @param networkType
     *            the network type
     * @param isDualSimPhone
     *            the is dual sim phone
     * @param networkParamHolder
     *            the network param holder
     * @return the sdk network param holder
     */
    public SdkNetworkParamHolder setNetworkParametersFromAndroid(String networkType, boolean isDualSimPhone, SdkNetworkParamHolder networkParamHolder) {
        // A single-SIM phone fills the holder in place through getNetworkParam and marks dual SIM
        // inactive. From API 22 the primary fields come from SIM1 and the SIM2 fields from the
        // voice subscription. Below API 22 a dual-SIM phone takes the single-SIM path without
        // changing the dual-SIM flag.
        try {
            if (isDualSimPhone == false) {
                getNetworkParam(networkType, isDualSimPhone, networkParamHolder);
                DeviceNetworkHelper.getInstance(context).setDualSimActive(false);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // The primary fields come from SIM1's subscription through
                // getCellParamsOfDataSubId.
                networkParamHolder = getCellParamsOfDataSubId(networkParamHolder, networkType);
                Integer DualSubIdSim1 = getSubIdSim1();
                Integer DualSubIdSim2 = getSubIdSim2();
                String networkTypeFromApi = DeviceNetworkHelper.getInstance(context).getVoiceNetworkType();
                // Dual SIM counts as active only when both ids are present, differ and are not -1,
                // and when both network types are non-null. For example, ids 1 and 2 with a voice
                // type "LTE" activate it, while ids 1 and -1 do not.
                if (DualSubIdSim1 != null && DualSubIdSim2 != null && networkType != null && networkTypeFromApi != null
                        && (DualSubIdSim1.intValue() != DualSubIdSim2.intValue()) && (DualSubIdSim1 != -1) && (DualSubIdSim2 != -1)) {
                    DeviceNetworkHelper.getInstance(context).setDualSimActive(true);
                    SdkLogger.logDebug(TAG, "SignalNetworkParamsControllerForVoice getNetworkParamUsingHiddenApi =" + networkTypeFromApi);
                    // A voice type of "NONE" keeps dual SIM marked active but writes no sim2
                    // fields.
                    if (!networkTypeFromApi.equalsIgnoreCase("NONE")) {
                        networkParamHolder = getCellParamsOfVoiceSubId(networkParamHolder, networkTypeFromApi);
                    }
                } else {
                    DeviceNetworkHelper.getInstance(context).setDualSimActive(false);
                }
                // The helpers above return the holder they receive, so null here means the caller
                // passed null. getNetworkParam then also returns its null argument, and the guard
                // skips the setter.
                if (networkParamHolder == null) {
                    networkParamHolder = getNetworkParam(networkType, isDualSimPhone, networkParamHolder);
                    if (networkParamHolder != null) {
                        networkParamHolder.setNetworkType(networkType);
                    }
                }
            } else {
                getNetworkParam(networkType, isDualSimPhone, networkParamHolder);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: setNetworkParametersFromAndroid() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.logError(TAG, "setNetworkParametersFromAndroid() Error :" + err.getMessage());
        }
        return networkParamHolder;
    }

    /**
     * Same selection as getMncForNeighbor, applied to the PCI fields. The holder must not be null
     * for the same reason.
     */
    public Integer getPciForNeighbor(SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            boolean status = PreferenceHelper.getInstance(context).getIsPhoneDualSim();
            if (status == true) {
                Integer sim1Id = getSubIdSim1();
                Integer sim2Id = getSubIdSim2();
                Integer mDefaultDataSubId = getDefaultDataSubId();
                if (mDefaultDataSubId != null && sim1Id != null && mDefaultDataSubId.intValue() == sim1Id.intValue()) {
                    return sdkNetworkParamHolder.getPci();
                } else if (mDefaultDataSubId != null && sim2Id != null && mDefaultDataSubId.intValue() == sim2Id.intValue()) {
                    return sdkNetworkParamHolder.getSim2Pci();
                }
            } else {
                if (sdkNetworkParamHolder.getPci() == null) {
                    return sdkNetworkParamHolder.getSim2Pci();
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getPciForNeighbor : " + e.getMessage());
        }
        return sdkNetworkParamHolder.getPci();
    }

    /**
     * Sets the network params by network type.
     *
     * @param networktype
     *            the networktype
     * @param networkParamHolder
     *            the network param holder
     */
    private void setNetworkParamByType(String networktype, SdkNetworkParamHolder networkParamHolder) {
        // Only "LTE", "3G" and "2G", in any case, fill cell data. Other labels such as "5G" or
        // "WiFi", or null, leave the holder unchanged.
        try {
            if ("LTE".equalsIgnoreCase(networktype)) {
                setNetworkParamsForLte(networktype, networkParamHolder);
            } else if ("3G".equalsIgnoreCase(networktype)) {
                setNetworkParamsFor3G(networktype, networkParamHolder);
            } else if ("2G".equalsIgnoreCase(networktype)) {
                setNetworkParamsFor2G(networktype, networkParamHolder);
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getNetworkParamByNetworkType()");
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error: getNetworkParamByNetworkType() :" + er.getMessage());
        }
    }

    /**
     * Returns "WiFi" from getNetworkTypeByTelephonyManager exactly as NetworkHelper spells it.
     * Otherwise: "5G" when isEndcAvailable is true for the default data id, then the hidden-API
     * name for a disconnected dual-SIM phone, then getNetworkTypeForDualSim for a connected one.
     * The last resort is the telephony type, replaced by the dual-SIM type when it says "NONE".
     * The result is null when nothing applies or a call fails.
     */
    public String getNetworkCategory(Boolean isDualSimPhone) {
        String nwCategory = null;
        try {
            String[] networkTypeArray = NetworkHelper.getInstance(context).getNetworkTypeByTelephonyManager();
            if ("WiFi".equalsIgnoreCase(networkTypeArray[0])) {
                return networkTypeArray[0];
            }
            if (NetworkHelper.getInstance(context).isEndcAvailable(getDefaultDataSubId())) {
                nwCategory = "5G";
            } else if (isDualSimPhone && !NetworkHelper.getInstance(context).isNetworkConnected()) {
                nwCategory = NetworkHelper.getInstance(context).getNetworkTypeStringNameFromHiddenApi();
            } else if (NetworkHelper.getInstance(context).isNetworkConnected() && isDualSimPhone
                    && NetworkHelper.getInstance(context).getNetworkTypeForDualSim()[0] != null) {
                nwCategory = NetworkHelper.getInstance(context).getNetworkTypeForDualSim()[0];
            } else if (NetworkHelper.getInstance(context).getNetworkTypeByTelephonyManager()[0] != null) {
                nwCategory = NetworkHelper.getInstance(context).getNetworkTypeByTelephonyManager()[0];
                if ("NONE".equalsIgnoreCase(nwCategory)) {
                    nwCategory = NetworkHelper.getInstance(context).getNetworkTypeForDualSim()[0];
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: getNetworkCategory() :" + ex.getMessage());
        }
        return nwCategory;
    }

    /**
     * Walks all cells from a reflective getAllCellInfo call. It takes the first registered cell
     * whose technology fits networktype ("2G" GSM, "3G" WCDMA, "LTE" LTE) and whose MCC and MNC
     * equal SIM2's. For example, SIM2 at 404/45 skips a registered LTE cell at 404/10 and uses one
     * at 404/45. Other network types, including "5G", write nothing.
     */
    private SdkNetworkParamHolder getVoiceCellDataByCellInfo(String networktype, SdkNetworkParamHolder networkParamHolder, Integer mccInt,
            Integer mncInt) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cellInfoList = null;
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            Method getAllCellInfoMethod = telephonyClass.getMethod("getAllCellInfo");
            getAllCellInfoMethod.setAccessible(true);
            cellInfoList = (List<CellInfo>) getAllCellInfoMethod.invoke(telephonyManager);
            if (cellInfoList != null) {
                for (int iterator = 0; iterator < cellInfoList.size(); iterator++) {
                    CellInfo cellInfo = (CellInfo) cellInfoList.get(iterator);
                    // Null entries and unregistered cells are skipped before the type test. If
                    // both SIMs share MCC and MNC, the first registered cell of the right type is
                    // taken.
                    if (cellInfo != null && cellInfo.isRegistered()) {
                        if (networktype.equalsIgnoreCase("2G")) {
                            if (cellInfo instanceof CellInfoGsm) {
                                CellInfoGsm cellInfoDataHolder = (CellInfoGsm) cellInfo;
                                Integer mcc2G = cellInfoDataHolder.getCellIdentity().getMcc();
                                Integer mnc2G = cellInfoDataHolder.getCellIdentity().getMnc();
                                if (isValidToCapture(mccInt, mncInt, mcc2G, mnc2G)) {
                                    setVoiceNetworkParamFor2G(networkParamHolder, cellInfo);
                                    break;
                                }
                            }

                        } else if (networktype.equalsIgnoreCase("3G")) {
                            if (cellInfo instanceof android.telephony.CellInfoWcdma) {
                                CellInfoWcdma cellInfoDataHolder = (CellInfoWcdma) cellInfo;
                                Integer mccUmts = cellInfoDataHolder.getCellIdentity().getMcc();
                                Integer mncUmts = cellInfoDataHolder.getCellIdentity().getMnc();
                                if (isValidToCapture(mccInt, mncInt, mccUmts, mncUmts)) {
                                    setVoiceNetworkParamFor3G(networkParamHolder, cellInfo);
                                    break;
                                }
                            }
                        } else if (networktype.equalsIgnoreCase("LTE")) {
                            if (cellInfo instanceof android.telephony.CellInfoLte) {
                                CellInfoLte cellInfoDataHolder = (CellInfoLte) cellInfo;
                                Integer mcclte = cellInfoDataHolder.getCellIdentity().getMcc();
                                Integer mnclte = cellInfoDataHolder.getCellIdentity().getMnc();
                                if (isValidToCapture(mccInt, mncInt, mcclte, mnclte)) {
                                    setVoiceNetworkParamForLte(networkParamHolder, (CellInfoLte) cellInfo);
                                    break;
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "getVoiceCellDatabyCellInfoObj() Exception :" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "getVoiceCellDatabyCellInfoObj() Error :" + er.getMessage());
        }
        return networkParamHolder;
    }

    /**
     * Always returns a new, non-null holder. Below Android N it is filled by
     * setNetworkParametersFromAndroid. From N, TelephonyFacade names the default data SIM:
     * "Primary_Sim" copies the FenveRel parameters and "Secondary_Sim" copies the RalneNor ones,
     * while any other or empty answer leaves the holder empty.
     */
    public SdkNetworkParamHolder getNetworkParamUsingHiddenApi(String networktype, boolean isDualSimPhone) {
        SdkNetworkParamHolder netwHolder = new SdkNetworkParamHolder();

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                setNetworkParametersFromAndroid(networktype, isDualSimPhone, netwHolder);
            } else {
                Context context1 = this.context;
                TelephonyFacade telephonyFacade = new TelephonyFacade(context1);
                String DefaultDataSim = telephonyFacade.getDefaultDataSimString();
                if (!TextUtils.isEmpty(DefaultDataSim)) {
                    // Both labels are compared ignoring case, and TelephonyFacade is then asked
                    // for the parameters of that SIM.
                    if (DefaultDataSim.equalsIgnoreCase("Primary_Sim")) {
                        context1 = this.context;
                        telephonyFacade = new TelephonyFacade(context1);
                        // The fetched parameters are also kept in the field, replacing the ones
                        // from an earlier call.
                        fenveRelParams = telephonyFacade.getFenveRelNetworkParameters();

                        setFenveRelNetworkParameters(fenveRelParams, netwHolder);
                    } else if (DefaultDataSim.equalsIgnoreCase("Secondary_Sim")) {
                        context1 = this.context;
                        telephonyFacade = new TelephonyFacade(context1);
                        ralneNorParams = telephonyFacade.getRalneNorNetworkParameters();

                        setRalneNorNetworkParameters(ralneNorParams, netwHolder);
                    }
                }
            }
            // Runs after either branch, even when the holder stayed empty. In that case only a
            // non-empty MCC/MNC report from NetworkHelper can lead to a mapping lookup.
            checkMccMncOperator(netwHolder, isDualSimPhone);
        } catch (Exception e) {
            SdkLogger.logDebug(TAG, "getNetworkParamUsingHiddenApi() Exception :" + e.getMessage());
        } catch (Error er) {
            SdkLogger.logDebug(TAG, "getNetworkParamUsingHiddenApi() Error :" + er.getMessage());
        }
        return netwHolder;
    }

    /**
     * Sets the Voice network param for lte.
     *
     * @param networkParamHolder
     *            the network param holder
     * @param cellInfo
     *            the cellInfo
     */
    private void setVoiceNetworkParamForLte(SdkNetworkParamHolder networkParamHolder, CellInfoLte cellInfo) {
        // Writes the sim2 cell id, TAC, PCI and, from Android N, EARFCN, each only when it passes
        // its range check. Invalid readings keep the earlier sim2 values.
        try {
            Integer PCI = cellInfo.getCellIdentity().getPci();
            Integer cellId = cellInfo.getCellIdentity().getCi();
            Integer tac = cellInfo.getCellIdentity().getTac();
            Integer earfcn = null;
            if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                earfcn = cellInfo.getCellIdentity().getEarfcn();
            }
            SdkLogger.logDebug(TAG, "setVoiceNetworkParamForLte: LTE PCI =" + PCI + " CellId = " + cellId + " TAC = " + tac + ", EARFCN = " + earfcn);
            if (isValidCellId(cellId)) {
                networkParamHolder.setSim2CellId(cellId);
            }
            if (isValidTacOrLac(tac)) {
                networkParamHolder.setSim2Tac(tac);
            }
            if (isValidPciOrPsc(PCI)) {
                networkParamHolder.setSim2Pci(PCI);
            }
            if (isValidEarfcn(earfcn)) {
                networkParamHolder.setSim2Earfcn(earfcn);
            }

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in setVoiceNetworkParamForLte : " + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error in setVoiceNetworkParamForLte : " + er.getMessage());
        }
    }

    /**
     * Every field is copied unfiltered, so nulls in the source overwrite earlier values in the
     * holder. The operator name is written twice, both times from getOperatorName.
     */
    private void setFenveRelNetworkParameters(FenveRelNetworkParameters fenveRelNetworkParams,
            SdkNetworkParamHolder networkParamsHolder) {
        if (fenveRelNetworkParams != null) {
            try {
                networkParamsHolder.setMcc(fenveRelNetworkParams.getMcc());
                networkParamsHolder.setMnc(fenveRelNetworkParams.getMnc());
                networkParamsHolder.setOperatorName(fenveRelNetworkParams.getOperatorName());
                networkParamsHolder.setNetworkType(fenveRelNetworkParams.getNetworkType());
                networkParamsHolder.setNetworkSubtype(fenveRelNetworkParams.getNetworkSubtype());
                networkParamsHolder.setCellId(fenveRelNetworkParams.getCellId());
                networkParamsHolder.setPci(fenveRelNetworkParams.getPci());
                networkParamsHolder.setTac(fenveRelNetworkParams.getTac());
                networkParamsHolder.setLac(fenveRelNetworkParams.getLac());
                networkParamsHolder.setPsc(fenveRelNetworkParams.getPsc());
                networkParamsHolder.setEarfcn(fenveRelNetworkParams.getEarfcn());
                networkParamsHolder.setNrCellId(fenveRelNetworkParams.getNrCellId());
                networkParamsHolder.setNrTac(fenveRelNetworkParams.getNrTac());
                networkParamsHolder.setNrPci(fenveRelNetworkParams.getNrPci());
                networkParamsHolder.setBand(Objects.toString(fenveRelNetworkParams.getBand(), null));
                networkParamsHolder.setOperatorName(fenveRelNetworkParams.getOperatorName());
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception in setFenveRelNetworkParameters() : " + ex.getMessage());
            }
        }
    }

    /**
     * Makes the same unfiltered copy as setFenveRelNetworkParameters, but without the NR cell id,
     * NR TAC and NR PCI, which keep their earlier values. Objects.toString keeps a null band as
     * null instead of the text "null".
     */
    private void setRalneNorNetworkParameters(RalneNorNetworkParameters ralneNorNetworkParams,
            SdkNetworkParamHolder networkParamsHolder) {
        if (ralneNorNetworkParams != null) {
            try {
                networkParamsHolder.setMcc(ralneNorNetworkParams.getMcc());
                networkParamsHolder.setMnc(ralneNorNetworkParams.getMnc());
                networkParamsHolder.setOperatorName(ralneNorNetworkParams.getOperatorName());
                networkParamsHolder.setNetworkType(ralneNorNetworkParams.getNetworkType());
                networkParamsHolder.setNetworkSubtype(ralneNorNetworkParams.getNetworkSubtype());
                networkParamsHolder.setCellId(ralneNorNetworkParams.getCellId());
                networkParamsHolder.setPci(ralneNorNetworkParams.getPci());
                networkParamsHolder.setTac(ralneNorNetworkParams.getTac());
                networkParamsHolder.setLac(ralneNorNetworkParams.getLac());
                networkParamsHolder.setPsc(ralneNorNetworkParams.getPsc());
                networkParamsHolder.setEarfcn(ralneNorNetworkParams.getEarfcn());
                networkParamsHolder.setBand(Objects.toString(ralneNorNetworkParams.getBand(), null));
                networkParamsHolder.setOperatorName(ralneNorNetworkParams.getOperatorName());
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception in setRalneNorNetworkParameters() : " + ex.getMessage());
            }
        }
    }

    /**
     * Acts only when the sim2 cell id or CGI is set and the sim2 network type is "LTE" or "5G". It
     * passes false where captureCgiEnodeBForSim1 passes true. A null sim2 cell id is passed on
     * when only the CGI is present.
     */
    public void captureCgiEnodeBForSim2(SdkNetworkParamHolder networkParamHolder) {
        try {
            if (networkParamHolder != null) {
                if (networkParamHolder.getSim2CellId() != null || networkParamHolder.getSim2Cgi() != null) {
                    if ("LTE".equalsIgnoreCase(networkParamHolder.getSim2NetworkType()) || "5G".equalsIgnoreCase(networkParamHolder.getSim2NetworkType())) {
                        DeviceNetworkHelper.getInstance(context).getCellIdAndEnodebId(networkParamHolder.getSim2CellId(), networkParamHolder, false);
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in captureCgiEnodeBForSim2, capturing CGI EnodeB ID : " + e.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error in captureCgiEnodeBForSim2, capturing CGI EnodeB ID : " + er.getMessage());
        }
    }

    /**
     * Gets the cell data of data sub id.
     *
     * @param defaultDataSubId
     *            the default data sub id
     * @param networkParamHolder
     *            the network param holder
     * @param networktype
     *            the networktype
     * @return the cell data of data sub id
     */
    private SdkNetworkParamHolder getCellDataOfDataSubId(Integer defaultDataSubId, SdkNetworkParamHolder networkParamHolder, String networktype) {
        // Reads the cell location of the given subscription through a reflective
        // getCellLocationBySubId(int) call and, on a GSM phone, fills cell id, area code, PSC or
        // PCI and EARFCN from it. Any Exception or Error, including NoSuchMethodException or a
        // null location, switches to getCellDataOfAllSubId. A non-GSM phone type only logs and
        // leaves the holder unchanged.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            // Get the getCellLocationBySubId method
            Method getCellLocationBySubIdMethod = telephonyClass.getMethod("getCellLocationBySubId", int.class);
            getCellLocationBySubIdMethod.setAccessible(true);
            // Call the method on the supplied TelephonyManager object
            Object cellLocationByDataId = getCellLocationBySubIdMethod.invoke(telephonyManager, defaultDataSubId);
            Integer psc = null;
            Integer lac = null;
            Integer cellId = null;
            Integer earfcnFromCellLocatoin = null;
            if (this.telephonyManager != null && this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation cellLocationGsm = (GsmCellLocation) cellLocationByDataId;
                lac = cellLocationGsm.getLac();
                // A PSC outside 0 to 511 on the location is replaced by the PCI or PSC of the
                // registered cell whose area code equals this LAC.
                if (isValidPciOrPsc(cellLocationGsm.getPsc())) {
                    psc = cellLocationGsm.getPsc();
                } else {
                    psc = getPscFromCellInfo(lac);
                }

                boolean isEarfcnSupported = DeviceNetworkHelper.getInstance(context).isAndroidNOrLater();
                if (isEarfcnSupported) {
                    earfcnFromCellLocatoin = getEarfcnFromCellInfoHiddenApi(lac);
                }
                if (isValidCellId(cellLocationGsm.getCid())) {
                    cellId = cellLocationGsm.getCid();
                }
                // 3G cell ids keep only their lowest 16 bits, as in setNetworkParamsFor3G.
                if (isValidCellId(cellId) && networktype != null && networktype.equalsIgnoreCase("3G")) {
                    cellId = convertCgiToCellId3g(cellId);
                }
                // Written even when null, so an invalid cell id clears an earlier value.
                networkParamHolder.setCellId(cellId);
                if (networktype != null && networktype.equalsIgnoreCase("LTE")) {
                    if (isValidTacOrLac(lac)) {
                        networkParamHolder.setTac(lac);
                    }
                    if (isValidPciOrPsc(psc)) {
                        networkParamHolder.setPci(psc);
                    }
                    if (isValidEarfcn(earfcnFromCellLocatoin)) {
                        networkParamHolder.setEarfcn(earfcnFromCellLocatoin);
                    }
                    networkParamHolder.setLte(true);
                } else {
                    // Outside LTE the LAC and PSC are written unfiltered, into the TAC and PSC
                    // fields; getCellDataOfAllSubId stores the LAC with setLac instead.
                    networkParamHolder.setTac(lac);
                    networkParamHolder.setPsc(psc);
                    networkParamHolder.setLte(false);
                }
            } else {
                SdkLogger.logDebug(TAG, "getCellDataOfDataSubId(): Phone is not GSM");
            }

        } catch (Exception | Error dataSubIdException) {
            // Anything the first attempt wrote before throwing stays in the holder, since the
            // fallback writes into the same object.
            networkParamHolder = getCellDataOfAllSubId(networkParamHolder, networktype);
        }

        return networkParamHolder;
    }

    /**
     * Gets the cell params of data sub id when sim1 is voice.
     *
     * @param networkParamHolder
     *            the network param holder
     * @param networktype
     *            the networktype
     * @return the cell params of data sub id when sim1 is voice
     */

    private SdkNetworkParamHolder getCellParamsOfDataSubIdWhenSim1IsVoice(SdkNetworkParamHolder networkParamHolder, String networktype) {
        // Reads SIM1's MCC and MNC, then getCellParamsFromCellInfo finds the registered cell
        // carrying them and writes it into the primary fields. A null SIM1 id leaves the holder
        // unchanged.
        try {
            Integer dualSubId = getSubIdSim1();
            if (dualSubId != null) {
                Integer mccInt = null;
                Integer mncInt = null;

                if (DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                    mccInt = getMccForDataSubId(dualSubId);
                    mncInt = getMncForDataSubId(dualSubId);
                } else {
                    ArrayList<Integer> listCarrier = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getNetworkMccMncBySlot(context, 0);
                    mccInt = listCarrier.get(0);
                    mncInt = listCarrier.get(1);
                }
                networkParamHolder = getCellParamsFromCellInfo(networktype, networkParamHolder, mccInt, mncInt);
            }

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "getCellParamsOfDataSubIdWhenSim1IsVoice() Exception :" + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "getCellParamsOfDataSubIdWhenSim1IsVoice() Error :" + er.getMessage());
        }
        return networkParamHolder;
    }

    /**
     * Writes the WCDMA cell id, LAC and PSC into the primary fields, each only when valid, and
     * keeps the cell id whole.
     */
    private void setDataNetworkParamFor3GWhenSim1IsVoice(SdkNetworkParamHolder networkParamHolder, CellInfo cellInfo) {
        try {
            if (cellInfo instanceof CellInfoWcdma) {
                CellInfoWcdma cellInfoDataHolder = (CellInfoWcdma) cellInfo;
                Integer cellid = cellInfoDataHolder.getCellIdentity().getCid();
                Integer lac = cellInfoDataHolder.getCellIdentity().getLac();
                Integer psc = cellInfoDataHolder.getCellIdentity().getPsc();
                SdkLogger.logDebug(TAG, "WCDMA: CellId = " + cellid + ", LAC = " + lac + ", PSC " + psc);
                if (isValidCellId(cellid)) {
                    networkParamHolder.setCellId(cellid);
                }
                if (isValidTacOrLac(lac)) {
                    networkParamHolder.setLac(lac);
                }

                if (isValidPciOrPsc(psc)) {
                    networkParamHolder.setPsc(psc);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setDataNetworkParamFor3GWhenSim1IsVoice : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.logError(TAG, "Error in setDataNetworkParamFor3GWhenSim1IsVoice : " + err.getMessage());
        }
    }

    /**
     * Gets the cell data ofAll subId.
     *
     * @param networkParamHolder
     *            the network param holder
     * @param networktype
     *            the networktype
     * @return the cell dataof all sub id
     */
    private SdkNetworkParamHolder getCellDataOfAllSubId(SdkNetworkParamHolder networkParamHolder, String networktype) {
        // Serves as the fallback when the per-subscription location call fails. If SIM1 is the
        // default data subscription, the phone-wide getCellLocation is read through reflection and
        // handled like getCellDataOfDataSubId. Otherwise SIM1's MCC and MNC pick a registered cell
        // through getCellParamsOfDataSubIdWhenSim1IsVoice. A null default data id takes the second
        // path.
        Integer psc = null, lac = null, cellId = null;
        Integer earfcnFromCellLocatoin = null;

        try {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());

            Integer subIdSim1 = getSubIdSim1();
            Integer defaultDataSubId = getDefaultDataSubId();

            if (subIdSim1 != null && defaultDataSubId != null && subIdSim1.intValue() == defaultDataSubId.intValue()) {

                Method getCellLocationMethod = telephonyClass.getMethod("getCellLocation");
                getCellLocationMethod.setAccessible(true);

                // Call the method on the supplied TelephonyManager object
                Object cellLocatoinObj = getCellLocationMethod.invoke(telephonyManager);

                if (this.telephonyManager != null && this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    GsmCellLocation cellLocationGsm = (GsmCellLocation) cellLocatoinObj;

                    // A null location leaves LAC, PSC and cell id null. The writes below still
                    // run: they clear the cell id and, outside LTE, also the LAC and PSC.
                    if (cellLocationGsm != null) {
                        lac = cellLocationGsm.getLac();
                        if (isValidPciOrPsc(cellLocationGsm.getPsc())) {
                            psc = cellLocationGsm.getPsc();
                        } else {
                            psc = getPscFromCellInfo(lac);
                        }

                        if (isValidCellId(cellLocationGsm.getCid())) {
                            cellId = cellLocationGsm.getCid();
                        }
                    }

                    boolean isEarfcnSupported = DeviceNetworkHelper.getInstance(context).isAndroidNOrLater();
                    if (isEarfcnSupported) {
                        // A null LAC here makes the EARFCN lookup return null.
                        earfcnFromCellLocatoin = getEarfcnFromCellInfoHiddenApi(lac);

                    }
                    if (isValidCellId(cellId) && networktype != null && networktype.equalsIgnoreCase("3G")) {
                        cellId = convertCgiToCellId3g(cellId);
                    }
                    networkParamHolder.setCellId(cellId);
                    SdkLogger.logDebug(TAG, "getCellDataofAllSubId : CellId : " + cellId + ", PCI : " + psc + ", TAC : " + lac + ", EARFCN : "
                            + earfcnFromCellLocatoin);
                    if (networktype != null && networktype.equalsIgnoreCase("LTE")) {
                        if (isValidTacOrLac(lac)) {
                            networkParamHolder.setTac(lac);
                        }
                        SdkLogger.logDebug(TAG, "getCellDataofAllSubId isValidPciOrPsc before pci : " + psc);
                        if (isValidPciOrPsc(psc)) {
                            networkParamHolder.setPci(psc);
                        }
                        if (isValidEarfcn(earfcnFromCellLocatoin)) {
                            networkParamHolder.setEarfcn(earfcnFromCellLocatoin);
                        }
                        networkParamHolder.setLte(true);
                    } else {
                        networkParamHolder.setLac(lac);
                        networkParamHolder.setPsc(psc);
                        networkParamHolder.setLte(false);
                    }
                } else {
                    SdkLogger.logDebug(TAG, "getCellDataofAllSubId(): Phone is not GSM");
                }
            } else {
                // That method fills this same holder in place, so its return value is not needed.
                getCellParamsOfDataSubIdWhenSim1IsVoice(networkParamHolder, networktype);
            }

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception : getCellDataofAllSubId()");
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error : getCellDataofAllSubId()");
        }
        return networkParamHolder;
    }

    /**
     * Gets the earfcn from cell info iterator.
     *
     * @param tacFromCellLocatoin
     *            the tac from cell locatoin
     * @param earfcnFromCellInfo
     *            the earfcn from cell info
     * @param cellInforList
     *            the cell infor list
     * @return the earfcn from cell info iterator
     */
    private Integer getEarfcnFromCellInfoIterator(Integer tacFromCellLocatoin, Integer earfcnFromCellInfo, List<CellInfo> cellInforList) {
        // Stops at the first registered LTE cell whose TAC equals tacFromCellLocatoin and whose
        // EARFCN is not -1 or Integer.MAX_VALUE. For example, with TAC 1200 and a registered LTE
        // cell at TAC 1200 with EARFCN 1850, the result is 1850. A null list returns the incoming
        // value without iterating.
        if (cellInforList != null) {
            try {
                CellInfo cellInfo = null;
                for (int index = 0; index < cellInforList.size(); index++) {
                    cellInfo = cellInforList.get(index);
                    if (cellInfo.isRegistered()) {
                        if (cellInfo instanceof CellInfoLte) {

                            CellInfoLte cellInfoDataHolder = (CellInfoLte) cellInfo;
                            int PCI = cellInfoDataHolder.getCellIdentity().getPci();
                            int cellId = cellInfoDataHolder.getCellIdentity().getCi();
                            int tac = cellInfoDataHolder.getCellIdentity().getTac();
                            Integer earfcn = null;
                            boolean isEarfcnSupported = DeviceNetworkHelper.getInstance(context).isAndroidNOrLater();
                            if (isEarfcnSupported) {
                                earfcn = cellInfoDataHolder.getCellIdentity().getEarfcn();
                            }
                            SdkLogger.logDebug(TAG, "getEarfcnFromCellInfoIterator: CellInfoLte, CellId = " + cellId + ", LAC = " + tac + ", PCI = "
                                    + PCI + ", EARFCN = " + earfcn);
                            // Below Android N earfcn is null and the -1 test fails on unboxing, so
                            // the catch returns the incoming value. getEarfcnFromCellInfoHiddenApi
                            // is only called from N on.
                            if (tacFromCellLocatoin != null && tac == tacFromCellLocatoin && earfcn != -1 && earfcn != Integer.MAX_VALUE) {
                                earfcnFromCellInfo = earfcn;
                                break;
                            }

                        }
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in getEarfcnFromCellInfoIterator : " + e.getMessage());
            }
        }
        return earfcnFromCellInfo;
    }

    /**
     * Convert cgito cell id3g.
     *
     * @param cgiId
     *            the cgi id
     * @return the integer
     */
    private Integer convertCgiToCellId3g(Integer cgiId) {
        // Keeps the lowest 16 bits of the value through its hex form. For example, 0x0A1B2C3D
        // gives "0a1b2c3d", then the last four digits "2c3d", then 11325. A negative value still
        // yields eight hex digits in two's complement. Values from 0 to 4095 have fewer than four
        // hex digits, so they are kept whole.
        Integer cellid = null;
        try {
            if (cgiId != null) {
                // The 3G cell id is the lowest 16 bits of the CGI
                String hex = Integer.toHexString(cgiId);
                String str = hex.substring(Math.max(0, hex.length() - 4), hex.length());
                cellid = Integer.parseInt(str, 16);
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: convertCGItoCellidin3g() :" + ex.getMessage());
        }
        return cellid;
    }

    /**
     * Starts from true, and isSimSlotEnableInOreo maps the slot's SIM state.
     * TelephonyManager.getSimState(int) exists only from API 26. On older releases the resulting
     * Error is not caught in the helper, so it reaches the catch here and the result stays true.
     */
    public boolean isSimSlotEnable(int simno) {
        boolean status = true;
        try {
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            status = isSimSlotEnableInOreo(simno, status, telMgr);
        } catch (Exception exception) {
            SdkLogger.logError(TAG, "Exception in isSimSlotEnable : " + exception.getMessage());
        } catch (Error error) {
            SdkLogger.logError(TAG, "Error in isSimSlotEnable : " + error.getMessage());
        }
        return status;

    }

    private boolean isSimSlotEnableInOreo(int simno, boolean status, TelephonyManager telMgr) {
        try {
            // Only READY gives true. UNKNOWN, ABSENT, PIN_REQUIRED, PUK_REQUIRED, NETWORK_LOCKED
            // and NOT_READY give false. Any other state keeps the incoming status, which
            // isSimSlotEnable passes as true.
            int simState = telMgr.getSimState(simno);
            switch (simState) {
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    status = false;
                    SdkLogger.logDebug(TAG, "isSimSlotEnable, Sim " + simno + " State Unknown");
                    break;
                case TelephonyManager.SIM_STATE_ABSENT:
                    status = false;
                    SdkLogger.logDebug(TAG, "isSimSlotEnable, Sim " + simno + " State Absent");
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    status = false;
                    SdkLogger.logDebug(TAG, "isSimSlotEnable, Sim " + simno + " State Pin Required");
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    status = false;
                    SdkLogger.logDebug(TAG, "isSimSlotEnable, Sim " + simno + " State PUK Required");
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    status = false;
                    SdkLogger.logDebug(TAG, "isSimSlotEnable, Sim " + simno + " State Network Locked");
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    status = true;
                    SdkLogger.logDebug(TAG, "isSimSlotEnable, Sim " + simno + " State Ready");
                    break;
                case TelephonyManager.SIM_STATE_NOT_READY:
                    status = false;
                    SdkLogger.logDebug(TAG, "isSimSlotEnable, Sim " + simno + " State Not Ready");
                    break;
            }

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in isSimSlotEnableInOreoAndAbove : " + ex.getMessage());
        }
        return status;
    }

    /**
     * This method trying to fetch the Default SIM subId whether it is Data enable or disable
     *
     * @return SubId Default data sim subId will be return else null value
     */
    public Integer getDefaultDataSubId() {
        // Tries getDefaultDataSubId, then getDefaultDataSubscriptionId, both as static reflective
        // calls on SubscriptionManager, and finally asks SimInfoHelper. Callers such as
        // isDataOnSim1 call intValue on the result, so a null here sends them into their catch
        // blocks.
        Integer defaultDataSubId;
        try {
            Class<?> c = Class.forName("android.telephony.SubscriptionManager");
            Method m = c.getMethod("getDefaultDataSubId");
            defaultDataSubId = (Integer) m.invoke(null);
        } catch (Exception ex) {
            try {
                // Fall back to getDefaultDataSubscriptionId
                Class<?> c = Class.forName("android.telephony.SubscriptionManager");
                Method m = c.getMethod("getDefaultDataSubscriptionId");
                defaultDataSubId = (Integer) m.invoke(null);
            } catch (Exception e) {
                defaultDataSubId = SimInfoHelper.getInstance(context).getDefaultDataSubId();
            }
        }
        SdkLogger.logDebug(TAG, "getDefaultDataSubId, Default Data SubId is : " + defaultDataSubId);
        return defaultDataSubId;
    }

    /**
     * Reads SIM1's and SIM2's operator names, through reflective lookup before Q and from
     * SimInfoHelper from Q, and sets only non-empty names on the slot holder before Gson
     * serialises it. Every comma in the JSON, including any inside an operator name, becomes an
     * underscore, so {"a":"x","b":"y"} becomes {"a":"x"_"b":"y"}. An id array shorter than two
     * throws at subIdInt[1], and the method returns null.
     */
    private String getSimDataJson(SimSlotHolder simSlotHolder, Gson gson, Integer[] subIdInt) {
        String json = null;
        try {
            int sim1Id = subIdInt[0];
            int sim2Id = subIdInt[1];
            SdkLogger.logDebug(TAG, "SIMInSlot: sim1Id && sim2Id: " + sim1Id + " : " + sim2Id);
            String sim1OpName = null;
            String sim2OpName = null;
            if (DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                sim1OpName = getInstance(context).getOperatorNameForSubId(Integer.valueOf(sim1Id));
                sim2OpName = getInstance(context).getOperatorNameForSubId(Integer.valueOf(sim2Id));
            } else {
                sim1OpName = SimInfoHelper.getInstance(context).getOperatorNameSim1(context);
                sim2OpName = SimInfoHelper.getInstance(context).getOperatorNameSim2(context);
            }
            if (!TextUtils.isEmpty(sim1OpName)) {
                simSlotHolder.setSim1OperatorName(sim1OpName);
            }

            if (!TextUtils.isEmpty(sim2OpName)) {
                simSlotHolder.setSim2OperatorName(sim2OpName);
            }

            json = gson.toJson(simSlotHolder, SimSlotHolder.class);
            SdkLogger.logDebug(TAG, "SIMInSlot: simData Json " + json);

            if (json != null) {
                json = json.replace(",", "_");
            }

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in getSimDataJson : " + ex.getMessage());
        } catch (Error error) {
            SdkLogger.logError(TAG, "Error in getSimDataJson() : " + error.getMessage());
        }
        return json;

    }

    /**
     * Chooses the MCC and MNC to look up. When NetworkHelper reports them as not empty, they come
     * from the roaming getters before Q, or from the list for the default data SIM's slot from Q.
     * When it reports empty or null, the holder's own pair is used. Matches from the preference
     * mapping then write MCC, MNC and operator name into the default data SIM's fields.
     */
    private void checkMccMncOperator(SdkNetworkParamHolder networkParamHolder, boolean isDualSimPhone) {
        try {
            Integer mcc = null;
            Integer mnc = null;
            Boolean isMncMccEmpty = NetworkHelper.getInstance(context).isMccMncEmpty();
            if (isMncMccEmpty != null && !isMncMccEmpty) {
                if (DeviceNetworkHelper.getInstance(context).isPreAndroidQ()) {
                    mcc = NetworkHelper.getInstance(context).getMccForRoaming();
                    mnc = NetworkHelper.getInstance(context).getMncForRoaming();
                } else {
                    // This value is the slot index of the default data subscription and is passed
                    // as the slot for the MCC/MNC list.
                    Integer subId = SimInfoHelper.getInstance(context).getSimSlotIndexOfDataSubId();
                    ArrayList<Integer> listCarrier = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getNetworkMccMncBySlot(context, subId.intValue());
                    // A list shorter than two leaves MCC and MNC null, so no mapping lookup
                    // follows.
                    if (listCarrier.size() > 1) {
                        mcc = listCarrier.get(0);
                        mnc = listCarrier.get(1);
                    }
                }
            } else {
                if (networkParamHolder.getMcc() != null && networkParamHolder.getMnc() != null) {
                    mcc = networkParamHolder.getMcc();
                    mnc = networkParamHolder.getMnc();
                }
            }

            String mcc_mnc_list = PreferenceHelper.getInstance(context).getMccMncOperatorMappingFromPreferences();
            // Without a stored mapping, or without a full MCC/MNC pair, the holder is left as it
            // was.
            if (mcc != null && mnc != null && mcc_mnc_list != null) {
                Gson gson = new Gson();
                OperatorMccMncMappingHolder latestHolder2 = gson.fromJson(mcc_mnc_list, OperatorMccMncMappingHolder.class);
                List<MccMncOpeartorMap> mccMncList = latestHolder2.getMccMncOperatorMapList();
                // Every matching entry is applied, so among duplicate entries the last one in the
                // list wins. On a dual-SIM phone whose default data id matches neither SIM,
                // nothing is written.
                for (MccMncOpeartorMap mccMncOpeartorMap : mccMncList) {
                    if (mcc.intValue() == mccMncOpeartorMap.getMcc().intValue() && mnc.intValue() == mccMncOpeartorMap.getMnc().intValue()) {
                        Integer subIdSim1 = getSubIdSim1();
                        Integer subIdSim2 = getSubIdSim2();
                        Integer mDefaultDataSubId = getDefaultDataSubId();
                        if (isDualSimPhone) {
                            if (mDefaultDataSubId != null && subIdSim1 != null && mDefaultDataSubId.intValue() == subIdSim1.intValue()) {
                                networkParamHolder.setMcc(mccMncOpeartorMap.getMcc());
                                networkParamHolder.setMnc(mccMncOpeartorMap.getMnc());
                                networkParamHolder.setOperatorName(mccMncOpeartorMap.getOperatorName());
                            } else if (mDefaultDataSubId != null && subIdSim2 != null && mDefaultDataSubId.intValue() == subIdSim2.intValue()) {
                                networkParamHolder.setSim2Mcc(mccMncOpeartorMap.getMcc());
                                networkParamHolder.setSim2Mnc(mccMncOpeartorMap.getMnc());
                                networkParamHolder.setSim2OperatorName(mccMncOpeartorMap.getOperatorName());
                            }
                        } else {
                            networkParamHolder.setMcc(mccMncOpeartorMap.getMcc());
                            networkParamHolder.setMnc(mccMncOpeartorMap.getMnc());
                            networkParamHolder.setOperatorName(mccMncOpeartorMap.getOperatorName());
                        }
                    }
                }
            }
        } catch (Exception exception) {
            SdkLogger.logError(TAG, "Exception: checkMccMncOperator() : " + exception.getMessage());
        } catch (Error error) {
            SdkLogger.logError(TAG, "Error: checkMccMncOperator() : " + error.getMessage());
        }
    }

    public void captureCgiEnodeBForSim1(SdkNetworkParamHolder networkParamHolder) {
        // Acts only for LTE or 5G with a primary cell ID, CGI or NR cell id (NCI). The cell ID
        // passed on may be null when only the CGI or NCI is present.
        try {
            if (networkParamHolder != null) {
                if (networkParamHolder.getCellId() != null || networkParamHolder.getCgi() != null || networkParamHolder.getNci() != null) {
                    if ("LTE".equalsIgnoreCase(networkParamHolder.getNetworkType()) || "5G".equalsIgnoreCase(networkParamHolder.getNetworkType())) {
                        DeviceNetworkHelper.getInstance(context).getCellIdAndEnodebId(networkParamHolder.getCellId(), networkParamHolder, true);
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in captureCgiEnodeBForSim1, capturing CGI EnodeB ID : " + e.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error in captureCgiEnodeBForSim1, capturing CGI EnodeB ID : " + er.getMessage());
        }
    }

    /**
     * Returns true only when all four values are present and both pairs are equal, for example
     * 404/45 against 404/45. A cell whose MCC or MNC is unavailable reports Integer.MAX_VALUE
     * through the int CellIdentity getters, so it never matches.
     */
    public boolean isValidToCapture(Integer mccInt, Integer mncInt, Integer mcc, Integer mnc) {
        boolean result = false;
        if ((mccInt != null) && (mcc != null) && (mncInt != null) && (mnc != null)) {
            try {
                if ((mccInt.intValue() == mcc.intValue()) && (mncInt.intValue() == mnc.intValue())) {
                    result = true;
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in isValidToCapture : " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Gets the cell params of data sub id when sim1 is voice.
     *
     * @param networkParamHolder
     *            the network param holder
     * @param networktype
     *            the networktype
     * @return the cell params fromCell Info Object when sim1 is voice
     */

    private SdkNetworkParamHolder getCellParamsFromCellInfo(String networktype, SdkNetworkParamHolder networkParamHolder, Integer mccInt, Integer mncInt) {

        // Picks the first registered cell of the given technology whose MCC and MNC equal SIM1's
        // and writes it into the primary fields, as getVoiceCellDataByCellInfo does for the sim2
        // fields. A null networktype throws on equalsIgnoreCase and is logged, and a null cell
        // list writes nothing.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cellInfoList = null;
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            Method getAllCellInfoMethod = telephonyClass.getMethod("getAllCellInfo");
            getAllCellInfoMethod.setAccessible(true);
            cellInfoList = (List<CellInfo>) getAllCellInfoMethod.invoke(telephonyManager);
            if (cellInfoList != null) {
                for (int iterator = 0; iterator < cellInfoList.size(); iterator++) {
                    CellInfo cellInfo = (CellInfo) cellInfoList.get(iterator);
                    if (cellInfo != null && cellInfo.isRegistered()) {
                        if (networktype.equalsIgnoreCase("2G")) {
                            if (cellInfo instanceof CellInfoGsm) {
                                CellInfoGsm cellInfoDataHolder = (CellInfoGsm) cellInfo;
                                Integer mcc2G = cellInfoDataHolder.getCellIdentity().getMcc();
                                Integer mnc2G = cellInfoDataHolder.getCellIdentity().getMnc();
                                if (isValidToCapture(mccInt, mncInt, mcc2G, mnc2G)) {
                                    setDataNetworkParamFor2GWhenSim1IsVoice(networkParamHolder, cellInfo);
                                    break;
                                }
                            }

                        } else if (networktype.equalsIgnoreCase("3G")) {
                            if (cellInfo instanceof android.telephony.CellInfoWcdma) {
                                CellInfoWcdma cellInfoDataHolder = (CellInfoWcdma) cellInfo;
                                Integer mccUmts = cellInfoDataHolder.getCellIdentity().getMcc();
                                Integer mncUmts = cellInfoDataHolder.getCellIdentity().getMnc();
                                if (isValidToCapture(mccInt, mncInt, mccUmts, mncUmts)) {
                                    setDataNetworkParamFor3GWhenSim1IsVoice(networkParamHolder, cellInfo);
                                    break;
                                }
                            }
                        } else if (networktype.equalsIgnoreCase("LTE")) {
                            if (cellInfo instanceof android.telephony.CellInfoLte) {
                                CellInfoLte cellInfoDataHolder = (CellInfoLte) cellInfo;
                                Integer mcclte = cellInfoDataHolder.getCellIdentity().getMcc();
                                Integer mnclte = cellInfoDataHolder.getCellIdentity().getMnc();
                                if (isValidToCapture(mccInt, mncInt, mcclte, mnclte)) {
                                    setDataNetworkParamForLteWhenSim1IsVoice(networkParamHolder, (CellInfoLte) cellInfo);
                                    break;
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "getCellParamsOfDataSubIdWhenSim1IsVoiceByCellInfOObj() Exception :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.logError(TAG, "getCellParamsOfDataSubIdWhenSim1IsVoiceByCellInfOObj() Error :" + err.getMessage());
        }
        return networkParamHolder;
    }

    /**
     * Sets the network param for 2G when sim1 is voice sub id.
     *
     * @param networkParamHolder
     *            the network param holder
     * @param cellInfo
     *            the cellInfo
     */

    private void setDataNetworkParamFor2GWhenSim1IsVoice(SdkNetworkParamHolder networkParamHolder, CellInfo cellInfo) {
        // Writes the GSM cell id and LAC into the primary fields, each only when valid.
        try {
            if (cellInfo instanceof CellInfoGsm) {
                CellInfoGsm cellInfoDataHolder = (CellInfoGsm) cellInfo;
                Integer cellId = cellInfoDataHolder.getCellIdentity().getCid();
                Integer tacOrLac = cellInfoDataHolder.getCellIdentity().getLac();
                SdkLogger.logDebug(TAG, " GSM: CellId = " + cellId + ", LAC = " + tacOrLac);
                if (isValidCellId(cellId)) {
                    networkParamHolder.setCellId(cellId);
                }
                if (isValidTacOrLac(tacOrLac)) {
                    networkParamHolder.setLac(tacOrLac);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setDataNetworkParamFor2GWhenSim1IsVoice : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.logError(TAG, "Error in setDataNetworkParamFor2GWhenSim1IsVoice : " + err.getMessage());
        }
    }

    /**
     * Sets the network param for lte when sim1 is voice sub id.
     *
     * @param networkParamHolder
     *            the network param holder
     * @param cellInfo
     *            the cellInfo
     */
    private void setDataNetworkParamForLteWhenSim1IsVoice(SdkNetworkParamHolder networkParamHolder, CellInfoLte cellInfo) {
        // Writes cell id, TAC, PCI and, from Android N, EARFCN into the primary fields, each only
        // when valid. Unlike setNetworkParamsForLte, it does not set the LTE flag.
        try {
            Integer PCI = cellInfo.getCellIdentity().getPci();
            Integer cellId = cellInfo.getCellIdentity().getCi();
            Integer tac = cellInfo.getCellIdentity().getTac();
            Integer earfcn = null;
            if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                earfcn = cellInfo.getCellIdentity().getEarfcn();
            }
            SdkLogger.logDebug(TAG, "setDataNetworkParamForLteWhenSim1IsVoice: LTE PCI =" + PCI + ", CellId = " + cellId + ", TAC = " + tac
                    + ", EARFCN = " + earfcn);
            if (isValidCellId(cellId)) {
                networkParamHolder.setCellId(cellId);
            }
            if (isValidTacOrLac(tac)) {
                networkParamHolder.setTac(tac);
            }
            if (isValidPciOrPsc(PCI)) {
                networkParamHolder.setPci(PCI);
            }
            if (isValidEarfcn(earfcn)) {
                networkParamHolder.setEarfcn(earfcn);
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in setDataNetworkParamForLteWhenSim1IsVoice : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.logError(TAG, "Error in setDataNetworkParamForLteWhenSim1IsVoice : " + err.getMessage());
        }
    }

    /**
     * Copies each signal value without filtering, so nulls overwrite earlier values. setSignal is
     * called twice, and the signal level from the second call replaces the signal strength from
     * the first. NR RSRP and RSRQ go into the SS fields, and a null sdkSignalParameters throws and
     * is logged.
     */
    public void getSdkSignalParamsForPrimary(FenveRelSignalParameters primarySignalParams, SdkSignalParameters sdkSignalParameters) {
        try {
            if (primarySignalParams != null) {
                sdkSignalParameters.setRsrp(primarySignalParams.getRsrp());
                sdkSignalParameters.setRsrq(primarySignalParams.getRsrq());
                sdkSignalParameters.setSinr(primarySignalParams.getSinr());
                sdkSignalParameters.setRssi(primarySignalParams.getRssi());
                sdkSignalParameters.setRscp(primarySignalParams.getRscp());
                sdkSignalParameters.setEcno(primarySignalParams.getEcNo());
                sdkSignalParameters.setSignal(primarySignalParams.getSignalStrength());
                sdkSignalParameters.setRxLevel(primarySignalParams.getRxLevel());
                sdkSignalParameters.setCqi(primarySignalParams.getCqi());
                sdkSignalParameters.setTimingAdvance(primarySignalParams.getTimingAdvance());
                sdkSignalParameters.setSignal(primarySignalParams.getSignalLevel());
                sdkSignalParameters.setSsRsrp(primarySignalParams.getNrRsrp());
                sdkSignalParameters.setSsRsrq(primarySignalParams.getNrRsrq());

                String networkTypeThroughGen = primarySignalParams.getNetworkGeneration();
                if (!TextUtils.isEmpty(networkTypeThroughGen)) {

                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getSdkSignalParametersFromCommonData for primary sim : " + e.getMessage());
        }
    }

    /**
     * Copies the secondary sim signal parameters into the Sdk signal parameters.
     */
    public void getSdkSignalParamsForSecondary(RalneNorSignalParameters secondarySignalParams, SdkSignalParameters sdkSignalParameters) {

        // Makes the same unfiltered copy as getSdkSignalParamsForPrimary, with the same second
        // setSignal call replacing the first. Here the SS fields come from getSsRsrp and getSsRsrq
        // of the secondary parameters.
        try {
            if (secondarySignalParams != null) {
                sdkSignalParameters.setRsrp(secondarySignalParams.getRsrp());
                sdkSignalParameters.setRsrq(secondarySignalParams.getRsrq());
                sdkSignalParameters.setSinr(secondarySignalParams.getSinr());
                sdkSignalParameters.setRssi(secondarySignalParams.getRssi());
                sdkSignalParameters.setRscp(secondarySignalParams.getRscp());
                sdkSignalParameters.setEcno(secondarySignalParams.getEcNo());
                sdkSignalParameters.setSignal(secondarySignalParams.getSignalStrength());
                sdkSignalParameters.setRxLevel(secondarySignalParams.getRxLevel());
                sdkSignalParameters.setCqi(secondarySignalParams.getCqi());
                sdkSignalParameters.setTimingAdvance(secondarySignalParams.getTimingAdvance());
                sdkSignalParameters.setSignal(secondarySignalParams.getSignalLevel());
                sdkSignalParameters.setSsRsrp(secondarySignalParams.getSsRsrp());
                sdkSignalParameters.setSsRsrq(secondarySignalParams.getSsRsrq());

                String networkTypeThroughGen = secondarySignalParams.getNetworkGeneration();
                if (!TextUtils.isEmpty(networkTypeThroughGen)) {

                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getSdkSignalParametersFromCommonData for secondary sim : " + e.getMessage());
        }
    }

    /**
     * Turns any non-Wi-Fi type into "NONE" when neither SIM has an id, that is, when each id is
     * null or -1; otherwise the input is returned as given. For example, "LTE" with ids -1 and
     * null becomes "NONE", while "LTE" with ids 3 and -1 stays "LTE". A null input is not "WiFi",
     * so it is handled the same way.
     */
    public String getNetworkTypeWhenSimNotAvailable(String networkType) {
        try {
            if (!"WiFi".equalsIgnoreCase(networkType)) {
                Integer subIdSim1 = getSubIdSim1();
                Integer subIdSim2 = getSubIdSim2();
                if (subIdSim1 == null || subIdSim1 == -1) {
                    if (subIdSim2 == null || subIdSim2 == -1) {
                        networkType = "NONE";
                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in getNetworkTypeWhenSimNotAvailable : " + ex.getMessage());
        } catch (Error er) {
            SdkLogger.logError(TAG, "Error in getNetworkTypeWhenSimNotAvailable : " + er.getMessage());
        }
        return networkType;
    }
}
