/*
 * Turns one PassiveData capture into delimited text rows, using the separator character the caller
 * passes in. The public entry points pick a column layout by connection kind. For mobile kinds
 * they check the requester text, the Android level that PassiveManager reports, and the SIM and
 * network state, then append a SIM-1 row, a SIM-2 row or both to one StringBuilder. SIM-2 writers
 * begin their row with a newline, so two rows come out as two lines, and
 * setPassiveDataIntoCsvForSim2 routes a SIM-2 row to the 2G, 3G, LTE or 5G writer by network type.
 * Every writer except toCsvMifi calls clearPassiveData on PassiveManager after its data columns
 * and then ends the row with a fixed Android column. The class keeps no state apart from its log
 * tag.
 */
package com.welvador.passivesdk.csv;
import android.content.Context;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.welvador.nvcore.bean.NeighbourInfo;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.service.SdkLogger;
import android.os.Build;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import app.crypto.AesStringCipher;

/**
 * Builds one delimited CSV row per PassiveData record. Column meaning is purely positional, so
 * every field writes exactly one cell and one separator, whatever its flags or data.
 *
 * Builds the delimited rows uploaded for passive KPIs. Columns are positional: a KPI switched off
 * in Passive still takes its slot and writes "NA", so the column count and order never depend on
 * the profile.
 *
 * Static helpers that turn a PassiveData capture into one text row whose columns are separated by
 * the given separator.
 *
 * @description A class which is responsible convert data to csv .
 *
 * Builds CSV rows from passive data. Each method appends one row to a caller-supplied
 * StringBuilder in a fixed column order. Only the position of a value identifies its field, so
 * every path must append exactly one value and one delimiter per column. Adding, removing or
 * reordering a column shifts every column after it.
 *
 * Builds CSV rows from captured passive data, plus the small value helpers used while writing them.
 */
public class CsvExporter {

    /**
     * Tag for almost every SdkLogger call in the class. The exceptions are the "ProfileDetail"
     * debug lines in toCsvInLTE and toCsvInNr and the "SpeedTest" error in encryptDeviceId, so
     * filtering logs on this tag alone hides those three.
     */
    private static final String logTag = "b";

    /**
     * Reads the cell index from the WiFi params, not from the network params, and returns null
     * when the capture has no WiFi params. Because it is an Integer wrapper, an absent value
     * prints as null in a column. getCellIndexText later feeds it to the Integer overload of
     * csvSafe, which also maps Integer.MAX_VALUE and -9999 to null.
     */
    private static Integer getLteCellIndex(PassiveData passiveData) {
        return (passiveData.getWifiParams() == null)
                ? (Integer) null
                : passiveData.getWifiParams().getCellIndex();
    }

    /**
     * Takes the label from the signal parameters and passes it through csvSafe, so a missing value
     * stays null and prints as null. Without signal parameters it returns null before touching the
     * getter. writeNrSim2Csv reads it for the LTE-cell column of the 5G SIM-2 row.
     */
    private static String getLteCellLabel(PassiveData passiveData) {
        return (passiveData.getSignalParameters() == null)
                ? (String) null
                : csvSafe(passiveData.getSignalParameters().getCellLabel());
    }

    /**
     * The timestamp comes from the location params, so a capture without location data yields null
     * and the column reads null. The Long is appended as its decimal text and does not pass
     * through csvSafe, so no value is filtered out. Most layouts place this column under the same
     * flag as the signal value and signal score.
     */
    private static Long getCellTimestamp(PassiveData passiveData) {
        return (passiveData.getLocationParams() == null)
                ? (Long) null
                : passiveData.getLocationParams().getTimestamp();
    }

    /**
     * Reads the frequency from the WiFi params and applies csvSafe. It returns null when the
     * capture carries no WiFi params.
     */
    private static String getCellFrequencyText(PassiveData passiveData) {
        return (passiveData.getWifiParams() == null)
                ? (String) null
                : csvSafe(passiveData.getWifiParams().getFrequency());
    }

    /**
     * The login comes from the MiFi params and is returned as is, with no comma removal. toCsvMifi
     * writes it in its MiFi detail block.
     */
    private static String getLoginName(PassiveData passiveData) {
        return (passiveData.getMifiParams() == null)
                ? (String) null
                : passiveData.getMifiParams().getLogin();
    }

    /**
     * Returns the SIM state through csvSafe. It returns null when network params are absent, and
     * the column then prints null.
     */
    private static String getSimStateText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getSimState());
    }

    /**
     * The signal score is a Double from the location params. Most row layouts pair it with
     * getSignalValue under one shared flag. With no location params it returns null, and appending
     * a null Double prints null.
     */
    private static Double getCellSignalScore(PassiveData passiveData) {
        return (passiveData.getLocationParams() == null)
                ? (Double) null
                : passiveData.getLocationParams().getSignalScore();
    }

    /**
     * Returns the SIM operator through csvSafe, or null without network params. appendCsvRecord
     * writes it under the SIM-operator flag.
     */
    private static String getSimOperatorText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getSimOperator());
    }

    /**
     * Only the carrier name is null-checked here, not getDeviceParams(). A capture without device
     * params therefore throws a NullPointerException. The calling row writer catches it, and its
     * row stops at that column.
     */
    private static String getCarrierNameText(PassiveData passiveData) {
        return (passiveData.getDeviceParams().getCarrierName() == null)
                ? (String) null
                : passiveData.getDeviceParams().getCarrierName();
    }

    private static String getTimeoutText(PassiveData passiveData) {
        return (passiveData.getMifiParams() == null)
                ? (String) null
                : passiveData.getMifiParams().getTimeout();
    }

    /**
     * Serialises the whole NeighbourInfoParams object with Gson, not just its list. It returns
     * null when the params or their list are missing. An empty list still serialises, so an
     * enabled neighbour column then holds JSON text rather than null.
     */
    private static String getNeighbourInfoJson(PassiveData passiveData){
        if (passiveData.getNeighbourInfoParams() != null) {
            NeighbourInfoParams neighbourInfoParams = passiveData.getNeighbourInfoParams();
            if (neighbourInfoParams != null && neighbourInfoParams.getNeighbourInfoList() != null) {
                // The character class [,] turns every comma into an underscore, so the JSON cannot
                // split the row. For example, {"a":1,"b":2} becomes {"a":1_"b":2}. A new Gson is
                // built on each call, and every enabled neighbour column in a row repeats the
                // serialisation.
                return new Gson().toJson(neighbourInfoParams).replaceAll("[,]","_");
            }
        }
        // This is reached when either the params or their list is null. Appended to a row, the
        // null prints as the text null.
        return null;
    }

    /**
     * Returns the uplink EARFCN from the MiFi params as is, or null when they are absent.
     * toCsvMifi writes it under the MiFi detail flag.
     */
    private static String getUlEarfcnText(PassiveData passiveData) {
        return (passiveData.getMifiParams() == null)
                ? (String) null
                : passiveData.getMifiParams().getUlEARFCN();
    }

    private static String getLteStatusText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getLteStatus());
    }

    /**
     * Reads the uplink frequency from the MiFi params without comma removal. It returns null when
     * the capture has no MiFi params.
     */
    private static String getUlFrequencyText(PassiveData passiveData) {
        return (passiveData.getMifiParams() == null)
                ? (String) null
                : passiveData.getMifiParams().getUlFrequency();
    }

    private static String getLteBandText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getLteBand());
    }

    private static String getUlBandwidthText(PassiveData passiveData) {
        return (passiveData.getMifiParams() == null)
                ? (String) null
                : passiveData.getMifiParams().getUlBandWidth();
    }

    /**
     * nullIfEmpty turns an empty network type into null, so "" and a missing value both print
     * null. toCsvInNRSim1 writes it as its last data column.
     */
    private static String getNetworkTypeText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : nullIfEmpty(passiveData.getNetworkParams().getNetworkType());
    }

    /**
     * Reads RSRQ from the WiFi params as an Integer, so a missing value prints null. The WiFi row
     * writes it under the LTE SINR flag, and the 5G SIM-2 row writes it under the RSRQ flag.
     */
    private static Integer getCellRsrqValue(PassiveData passiveData) {
        return (passiveData.getWifiParams() == null)
                ? (Integer) null
                : passiveData.getWifiParams().getCellRsrq();
    }

    private static String getDataStateText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : nullIfEmpty(passiveData.getNetworkParams().getDataState());
    }

    /**
     * Decides whether the SIM-1 network state is usable. The requester checked is the one stored
     * in passiveData, not the requester argument of the calling writer. For "Device Reboot" or
     * "GPS OFF", compared without regard to case, it accepts at once. Otherwise the operator name
     * must be non-empty and neither "-" nor "Emergency calls only", and the cell id and area code
     * must be present. Example: operator "-" with a known cell id gives false.
     */
    private static boolean isValidDeviceState(PassiveData passiveData) {
        if (!"Device Reboot".equalsIgnoreCase(passiveData.getRequester()) && !"GPS OFF".equalsIgnoreCase(passiveData.getRequester())) {
            // TextUtils.isEmpty counts both null and "" as empty. A null getNetworkParams() throws
            // here, and the calling dispatcher or writer catches the exception.
            return !TextUtils.isEmpty(passiveData.getNetworkParams().getOperatorName())
                    && !passiveData.getNetworkParams().getOperatorName().equalsIgnoreCase("-")
                    && !passiveData.getNetworkParams().getOperatorName().equalsIgnoreCase("Emergency calls only")
                    && passiveData.getNetworkParams().getCellId() != null
                    && passiveData.getNetworkParams().getAreaCode() != null;
        } else {
            // These two requesters skip every network check, so their rows are written even with
            // no operator, cell id or area code.
            return true;
        }
    }

    private static String getLteSignalText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getLteSignal());
    }

    /**
     * Applies the same rule as isValidDeviceState to the second SIM's operator name, cell id and
     * area code. convertPassiveDataIntoCsvForSim2 uses it to gate the SIM-2 row. As with the first
     * SIM, "Device Reboot" and "GPS OFF", read from passiveData's stored requester, bypass every
     * check.
     */
    private static boolean isValidCellState(PassiveData passiveData) {
        if (!"Device Reboot".equalsIgnoreCase(passiveData.getRequester()) && !"GPS OFF".equalsIgnoreCase(passiveData.getRequester())) {
            return !TextUtils.isEmpty(passiveData.getNetworkParams().getOperatorNameSim2())
                    && !passiveData.getNetworkParams().getOperatorNameSim2().equalsIgnoreCase("-")
                    && !passiveData.getNetworkParams().getOperatorNameSim2().equalsIgnoreCase("Emergency calls only")
                    && passiveData.getNetworkParams().getCellIdSim2() != null
                    && passiveData.getNetworkParams().getAreaCodeSim2() != null;
        } else {
            // For the two special requesters, the SIM-2 row is not blocked by missing SIM-2
            // network values.
            return true;
        }
    }

    private static String getCellEcgiText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellEcgi());
    }

    /**
     * Tests whether the first SIM's network is ready. The requester again comes from passiveData,
     * and the two special requesters always pass.
     */
    private static boolean isNetworkReadyForSim(PassiveData passiveData) {
        if (!"Device Reboot".equalsIgnoreCase(passiveData.getRequester()) && !"GPS OFF".equalsIgnoreCase(passiveData.getRequester())) {
            // && binds tighter than ||, so the result is: the SIM type is neither NOT_DEFINE nor
            // VOICE_SIM, or the operator name is non-empty and not "-" and the cell id and area
            // code are present. A null SIM type fails both equality checks and returns true
            // without reading the network params. VOICE_SIM with operator "-" returns false.
            return !"NOT_DEFINE".equalsIgnoreCase(passiveData.getSimtype())
                    && !"VOICE_SIM".equalsIgnoreCase(passiveData.getSimtype())
                    || !TextUtils.isEmpty(passiveData.getNetworkParams().getOperatorName())
                    && !passiveData.getNetworkParams().getOperatorName().equalsIgnoreCase("-")
                    && passiveData.getNetworkParams().getCellId() != null
                    && passiveData.getNetworkParams().getAreaCode() != null;
        } else {
            // Device reboots and GPS-off events count as ready whatever the SIM type and network
            // state.
            return true;
        }
    }

    private static String getCellEnbText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellEnb());
    }

    /**
     * Applies the same ready test as isNetworkReadyForSim to the second SIM's type and network
     * values. It gates the SIM-2 row in convertPassiveDataIntoCsvForSim2 and the secondary LTE
     * block of the WiFi row.
     */
    private static boolean isSimConnectionReady(PassiveData passiveData) {
        if (!"Device Reboot".equalsIgnoreCase(passiveData.getRequester()) && !"GPS OFF".equalsIgnoreCase(passiveData.getRequester())) {
            // The precedence is the same as in isNetworkReadyForSim. A SIM-2 type other than
            // NOT_DEFINE or VOICE_SIM, null included, passes on its own. Either of those two types
            // needs an operator name, cell id and area code for the second SIM.
            return !"NOT_DEFINE".equalsIgnoreCase(passiveData.getSimTypeSim2())
                    && !"VOICE_SIM".equalsIgnoreCase(passiveData.getSimTypeSim2())
                    || !TextUtils.isEmpty(passiveData.getNetworkParams().getOperatorNameSim2())
                    && !passiveData.getNetworkParams().getOperatorNameSim2().equalsIgnoreCase("-")
                    && passiveData.getNetworkParams().getCellIdSim2() != null
                    && passiveData.getNetworkParams().getAreaCodeSim2() != null;
        } else {
            return true;
        }
    }

    private static String getCellTacText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellTac());
    }

    private static String getCellUlText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellUl());
    }

    private static String getCellDlText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellDl());
    }

    private static String getLteCarrierText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getLteCarrier());
    }

    private static String getCellPrimaryText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellPrimary());
    }

    private static String getOperationModeText(PassiveData passiveData) {
        return (passiveData.getMifiParams() == null)
                ? (String) null
                : passiveData.getMifiParams().getOperationMode();
    }

    private static String getCellCidText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellCid());
    }

    private static String getPciText(PassiveData passiveData) {
        return (passiveData.getMifiParams() == null)
                ? (String) null
                : passiveData.getMifiParams().getPci();
    }

    private static String getCellTimingText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellTiming());
    }

    private static String getPlmnText(PassiveData passiveData) {
        return (passiveData.getMifiParams() == null)
                ? (String) null
                : passiveData.getMifiParams().getPlmn();
    }

    /**
     * The session id is read from the battery params, not the network params. It is returned as
     * is, and callers wrap it in nullIfEmpty and removeCommas, so "" prints null and commas become
     * spaces.
     */
    private static String getSessionIdText(PassiveData passiveData) {
        return (passiveData.getBatteryParams() == null)
                ? (String) null
                : passiveData.getBatteryParams().getSessionId();
    }

    private static String getCellCarrierTagText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellCarrierTag());
    }

    private static String getCellSnrText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellSnr());
    }

    /**
     * Gate for the SIM-2 row in the dispatcher branch where PassiveManager.isAndroid7OrLater() is
     * false. It differs from shouldWriteSim2Row only by also requiring an active second SIM and by
     * catching exceptions. Example: "No Coverage" gives false even with SIM 2 active. A null
     * requester or null network params throws inside the try and yields false.
     */
    private static boolean isPreconditionMet(PassiveData passiveData, String requester, boolean isBuildVersion22) {
        try {
            // "Network Switch Last Parameter", in any case, never gets a SIM-2 row through this
            // gate.
            if (!requester.equalsIgnoreCase("Network Switch Last Parameter")) {
                isCallEventRequester(requester);
                // All four requester comparisons ignore case. After them, the second SIM must be
                // active and the API level must be at least 22, the caller's LOLLIPOP_MR1 check.
                return !requester.equalsIgnoreCase("Airplane Mode")
                        && !requester.equalsIgnoreCase("No Coverage")
                        && !requester.equalsIgnoreCase("RSRP Threshold")
                        && !requester.equalsIgnoreCase("Data Disconnected")
                        && passiveData.getNetworkParams().isSim2Active()
                        && isBuildVersion22;
            }
            return false;
        } catch (Exception exception) {
            // The exception is only logged and turned into false, so the dispatcher writes no
            // SIM-2 row and carries on.
            SdkLogger.logError(logTag, "Exception in checkPreConditionsForSim2() : " + exception.getMessage());
            return false;
        }
    }

    /**
     * Returns the cell-locked Boolean as is. A null result appended to a row prints null, and so
     * does a capture without network params.
     */
    private static Boolean getCellLockedFlag(PassiveData passiveData2) {
        if (passiveData2.getNetworkParams() == null) {
            return null;
        } else {
            return passiveData2.getNetworkParams().getCellLocked();
        }
    }

    /**
     * Matches the four call start and end requesters without regard to case, so "mo call end" and
     * "MO CALL END" both match.
     */
    private static boolean isCallEventRequester(String requester) {
        return "MO Call Start".equalsIgnoreCase(requester)
                || "MO call End".equalsIgnoreCase(requester)
                || "MT Call Start".equalsIgnoreCase(requester)
                || "MT Call End".equalsIgnoreCase(requester);
    }

    /**
     * Reads the network id from the signal parameters through csvSafe. It returns null when the
     * capture has no signal parameters. The 3G SIM-1 row writes it under the network-id flag.
     */
    private static String getNetworkIdText(PassiveData response) {
        return (response.getSignalParameters() == null)
                ? (String) null
                : csvSafe(response.getSignalParameters().getNetworkId());
    }

    /**
     * Appends the LTE SIM-2 row. setPassiveDataIntoCsvForSim2 calls it when the network type is
     * LTE, including the post-switch case. The row mixes getters for the second SIM (operator
     * code, network code, cell id, area code, signal strength, network state, operator name) with
     * values shared by both SIMs. It returns the builder it was given, with the row added, or cut
     * short after an exception.
     */
    public static StringBuilder appendCsvRecord(Context context,final PassiveData response, StringBuilder sb, char insert_separator,final String strMessageFrom,final Passive pasiveKpis) {

        try {
            // This is read before anything is appended. A null getNetworkParams() therefore throws
            // here, and sb comes back unchanged, without even the leading newline.
            String script_number = response.getNetworkParams().getOperatorNameSim2();
            // The newline ends any SIM-1 row already in sb. When this is the first row, the
            // returned text begins with a newline.
            sb.append("\n");
            // Commas in the second SIM's operator code become spaces. An unset flag writes NA in
            // this slot only.
            sb.append(pasiveKpis.isOperatorCodeEnabled() ? removeCommas(response.getNetworkParams().getOperatorCodeSim2()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNetworkCodeEnabled() ? response.getNetworkParams().getNetworkCodeSim2() : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isCellIdEnabled() ? csvSafe(response.getNetworkParams().getCellIdSim2()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isAreaCodeEnabled() ? csvSafe(response.getNetworkParams().getAreaCodeSim2()) : "NA");
            sb.append(insert_separator);
            // The timing value goes through csvSafe in getCellTimingText. Without network params
            // it prints null.
            sb.append(pasiveKpis.isCellTimingEnabled() ? CsvExporter.getCellTimingText(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isSignalStrengthEnabled() ? csvSafe(response.getNetworkParams().getSignalStrengthSim2()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isSimOperatorEnabled() ? CsvExporter.getSimOperatorText(response) : "NA");
            sb.append(insert_separator);
            // The location flag gates two adjacent columns here, the Float signal value and the
            // Double signal score, and later also the cell timestamp. Switching it off writes NA
            // in all three slots.
            sb.append(pasiveKpis.isLocationEnabled() ? CsvExporter.getSignalValue(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isLocationEnabled() ? CsvExporter.getCellSignalScore(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isConnectionTypeEnabled() ? CsvExporter.removeCommas(response.getNetworkParams().getConnectionType()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNetworkStateEnabled() ? removeCommas(response.getNetworkParams().getNetworkStateSim2()) : "NA");
            sb.append(insert_separator);
            // The operator name read at the top is the second SIM's. nullIfEmpty makes an empty
            // name print null, and removeCommas leaves null untouched.
            sb.append(pasiveKpis.isOperatorNameEnabled() ? CsvExporter.removeCommas(nullIfEmpty(script_number)) : "NA");
            sb.append(insert_separator);
            // Four neighbour columns, each behind its own flag, all carry the same full neighbour
            // JSON. The JSON is rebuilt for each enabled column.
            sb.append(pasiveKpis.isNeighbourSummaryEnabled() ? getNeighbourInfoJson(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNeighbourXEnabled() ? getNeighbourInfoJson(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNeighbourYEnabled() ? getNeighbourInfoJson(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNeighbourBEnabled() ? getNeighbourInfoJson(response) : "NA");
            sb.append(insert_separator);
            // Four fixed placeholder columns always print null, whatever the profile, so every
            // later column keeps its position.
            sb.append((String) null);
            sb.append(insert_separator);
            sb.append((String) null);
            sb.append(insert_separator);
            sb.append((String) null);
            sb.append(insert_separator);
            sb.append((String) null);
            sb.append(insert_separator);
            sb.append(pasiveKpis.isManufacturerEnabled() ? removeCommas(response.getDeviceParams().getManufacturer()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isModelEnabled() ? removeCommas(response.getDeviceParams().getModel()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isOsVersionEnabled() ? CsvExporter.removeCommas(response.getDeviceParams().getOsVersion()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isBuildNumberEnabled() ? CsvExporter.removeCommas(response.getDeviceParams().getBuildNumber()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isAppVersionEnabled() ? CsvExporter.removeCommas(response.getDeviceParams().getAppVersion()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isBrandEnabled() ? removeCommas(response.getDeviceParams().getBrand()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isChipsetEnabled() ? removeCommas(response.getDeviceParams().getChipset()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isCpuUsageEnabled() ? csvSafe(response.getDeviceParams().getCpuUsage()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isCarrierNameEnabled() ? csvSafe(response.getDeviceParams().getCarrierName()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isMemoryUsageEnabled() ? removeCommas(response.getDeviceParams().getMemoryUsage()) : "NA");
            sb.append(insert_separator);
            // With the flag on, removeCommas(null) returns null and the column prints null. With
            // it off, the column prints NA. No capture value is ever read for this slot.
            sb.append(pasiveKpis.isCellSubIdEnabled() ? removeCommas((String) null) : "NA");
            sb.append(insert_separator);
            // The session id comes from the battery params. Empty text becomes null and commas
            // become spaces.
            sb.append(pasiveKpis.isSessionIdEnabled() ? removeCommas(CsvExporter.nullIfEmpty(CsvExporter.getSessionIdText(response))) : "NA");
            sb.append(insert_separator);
            // formatPercent appends " %" to the battery level, so 57 gives "57 %". Missing battery
            // params give null, which prints null.
            sb.append(pasiveKpis.isPercentEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.formatPercent(response)) : "NA");
            sb.append(insert_separator);
            // getPrimaryBlock returns the battery status with commas already replaced.
            // getBatteryVoltage in the next column returns the voltage unchanged.
            sb.append(pasiveKpis.isPrimaryBlockEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getPrimaryBlock(response)) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isSecondaryBlockEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getBatteryVoltage(response)) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNetworkDetailsEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getNetworkFieldCsv(response)) : "NA");
            sb.append(insert_separator);
            // The charging state is a Boolean, so the column shows true or false, or null when
            // there are no battery params.
            sb.append(pasiveKpis.isStatusFlagEnabled() ? CsvExporter.readChargingState(response) : "NA");
            sb.append(insert_separator);

            // Only a connection type of "Mobile", in any case, fills the neighbour column. Any
            // other type, null included, writes a null cell, so the column count stays the same.
            if ("Mobile".equalsIgnoreCase(response.getNetworkParams().getConnectionType())) {
                sb.append(pasiveKpis.isNeighbourInfoEnabled() ? removeCommas(getNeighbourInfoJson(response)):"NA");
                sb.append(insert_separator);
            } else {
                sb.append((String) null);
                sb.append(insert_separator);
            }
            sb.append(pasiveKpis.isRequesterEnabled() ? CsvExporter.removeCommas(strMessageFrom) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isStorageInfoEnabled() ? response.getDeviceParams().getStorageInfo() : "NA");
            sb.append(insert_separator);
            // The same mobile test gates the connected dBm and level pair. Non-mobile rows get two
            // null cells in their place.
            if ("Mobile".equalsIgnoreCase(response.getNetworkParams().getConnectionType())) {
                sb.append(pasiveKpis.isConnectedDbmEnabled() ? CsvExporter.removeCommas(response.getNetworkParams().getConnectedDbm()) : "NA");
                sb.append(insert_separator);
                sb.append(pasiveKpis.isConnectedLevelEnabled() ? CsvExporter.removeCommas(response.getNetworkParams().getConnectedLevel()) : "NA");
                sb.append(insert_separator);
            } else {
                sb.append((String) null);
                sb.append(insert_separator);
                sb.append((String) null);
                sb.append(insert_separator);
            }

            //Battery Status
            sb.append(pasiveKpis.isBatteryStatusEnabled() ? (response.getDeviceParams().getBatteryStatus()) : "NA");
            sb.append(insert_separator);

            //wifiScanList
            sb.append(pasiveKpis.isWifiScanListEnabled() ? CsvExporter.removeCommas(response.getWifiScanList()) : "NA");
            sb.append(insert_separator);

            // This fixed placeholder prints null, so the device-type column that follows keeps its
            // position.
            sb.append((String) null);
            sb.append(insert_separator);

            //Device Type
            sb.append(response.getDeviceParams().getDeviceType());
            sb.append(insert_separator);

            //Store Keeper State
            sb.append(pasiveKpis.isStoreKeeperStateEnabled() ? CsvExporter.removeCommas(response.getDeviceParams().getStoreKeeperState()) : "NA");
            sb.append(insert_separator);

            //Other Services
            sb.append(pasiveKpis.isOtherServicesEnabled() ? CsvExporter.removeCommas(response.getDeviceParams().getOtherServices()) : "NA");
            sb.append(insert_separator);

            //Sim2 Type
            sb.append(pasiveKpis.isSimTypeSim2Enabled() ? CsvExporter.removeCommas(response.getSimTypeSim2()) : "NA");
            sb.append(insert_separator);

            //Multi Sim Config
            sb.append(pasiveKpis.isMultiSimConfigEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.formatMD(response)) : "NA");
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            //Cell Signal
            sb.append(pasiveKpis.isCellSignalEnabled() ? getSignalValue(response) : "NA");
            sb.append(insert_separator);

            // getBatteryParams() is not null-checked here. With the flag on and no battery params,
            // the row throws and stops at this column.
            sb.append(pasiveKpis.isBatteryHealthEnabled() ? CsvExporter.removeCommas(response.getBatteryParams().getHealth()) : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isUptimeEnabled() ? response.getDeviceParams().getUptime() : "NA");
            sb.append(insert_separator);

            // This is the third column under the location flag: the Long timestamp from the
            // location params.
            sb.append(pasiveKpis.isLocationEnabled() ? CsvExporter.getCellTimestamp(response) : "NA");
            sb.append(insert_separator);

            // Two fixed null placeholders sit before the call-duration column.
            sb.append((String) null);
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            //Call Duration
            sb.append(pasiveKpis.isCallDurationEnabled() ? CsvExporter.removeCommas(response.getCallDuration()) : "NA");
            sb.append(insert_separator);

            //Registration info
            sb.append((response.getDeviceParams().getRegistrationInfo() == null) ? null : CsvExporter.removeCommas(response.getDeviceParams().getRegistrationInfo()));
            // The registration-info column above has no profile flag. A null value prints null,
            // and other text has its commas replaced.
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            // The SIM detail has its commas replaced. The three placeholders that follow always
            // print null.
            sb.append(pasiveKpis.isSimDetailEnabled() ? CsvExporter.removeCommas(response.getSimDetail()) : "NA");
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            //call type
            sb.append(pasiveKpis.isCallDetailsEnabled() ? CsvExporter.removeCommas(response.getCallType()) : "NA");
            // Call type, release type and establishment status share one call-details flag, so
            // they switch together.
            sb.append(insert_separator);

            sb.append(pasiveKpis.isCallDetailsEnabled() ? CsvExporter.removeCommas(response.getCallReleaseType()) : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isCallDetailsEnabled() ? CsvExporter.removeCommas(response.getEstablishmentStatus()) : "NA");
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            // formatCellDetails reads the LTE cell identity through csvSafe, not a separate
            // details field.
            sb.append(pasiveKpis.isCellDetailsEnabled() ? CsvExporter.formatCellDetails(response) : "NA");
            sb.append(insert_separator);

            // isRooted() gives a boolean, which is boxed, so the column prints true or false.
            sb.append(pasiveKpis.isRootStatusEnabled() ? response.getDeviceParams().isRooted() : "NA");
            sb.append(insert_separator);
            sb.append((String) null);
            sb.append(insert_separator);
            sb.append((String) null);
            sb.append(insert_separator);
            // This column has no profile flag, so it always carries the cell-locked Boolean, or
            // null.
            sb.append(CsvExporter.getCellLockedFlag(response));
            sb.append(insert_separator);

            sb.append(pasiveKpis.isTimeZoneEnabled() ? CsvExporter.removeCommas(response.getDeviceParams().getTimeZone()) : "NA");

            sb.append(insert_separator);
            sb.append(pasiveKpis.isLanguageEnabled() ? CsvExporter.removeCommas(response.getDeviceParams().getLanguage()) : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isScreenStateEnabled() ? removeCommas(response.getDeviceParams().getScreenState()) : "NA");
            sb.append(insert_separator);
            // getPassiveSdkVersion replaces a stored "0.0" with the version name from
            // SdkServerConfigurationHelper and returns other text, null included, unchanged.
            sb.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(response, context) : "NA");
            sb.append(insert_separator);
            // encryptDeviceId returns the decrypted id when PassiveManager accepts it as
            // decodable, and otherwise the stored id. Commas are then replaced.
            sb.append(pasiveKpis.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context,response.getDeviceId()) ) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isAppNameEnabled() ? removeCommas(response.getDeviceParams().getAppName()) : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isNeighbourDEnabled() ? getNeighbourInfoJson(response) : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isCell5GInfoEnabled() ? response.getNetworkParams().getCell5GInfo() : "NA"); // Cell5GInfo
            sb.append(insert_separator);

            sb.append(pasiveKpis.isServiceStateEnabled() ? response.getNetworkParams().getServiceState() : "NA");
            sb.append(insert_separator);

            // extractDouble returns the location accuracy as a Float, or null without location
            // params.
            sb.append(pasiveKpis.isProfileLatencyEnabled() ? extractDouble(response) : "NA"); // profileLatency

            sb.append(insert_separator);
            sb.append(pasiveKpis.isProfileStatusEnabled() ? response.getProfileStatus() : "NA"); // profileStatus

            sb.append(insert_separator);
            sb.append(pasiveKpis.isProfileIdEnabled() ? response.getProfileId() : "NA"); // profileId
            sb.append(insert_separator);

            sb.append(pasiveKpis.isSecondaryCarrierEnabled() ? removeCommas(response.getNetworkParams().getSecondaryCarrierDetails()) : "NA");//CellSecondaryCarrierDetails
            sb.append(insert_separator);
            // appendMifiData appends twelve columns, each followed by the separator, and returns
            // this same builder. The indoor/outdoor column comes directly after them.
            sb = appendMifiData(sb,pasiveKpis,insert_separator);
            // The three indoor/outdoor columns (result, source, accuracy) share one flag.
            sb.append(pasiveKpis.isIndoorOutdoorEnabled()?response.getIndoorOutdoorResult():"NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isIndoorOutdoorEnabled()?response.getIndoorOutdoorSource():"NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isIndoorOutdoorEnabled()?response.getIndoorOutdoorAccuracy():"NA");
            sb.append(insert_separator);
            // PSC and SSC reuse the cell-id and area-code flags, so turning those flags off also
            // hides these two columns.
            sb.append(pasiveKpis.isCellIdEnabled() ? csvSafe(response.getNetworkParams().getPsc()) : "NA"); //PSC
            sb.append(insert_separator);
            sb.append(pasiveKpis.isAreaCodeEnabled() ? csvSafe(response.getNetworkParams().getSsc()) : "NA"); //SSC
            sb.append(insert_separator);
            // Custom data that is empty or null writes null whatever the flag. Non-empty data
            // writes its comma-free text, or NA when the flag is off. No separator follows it
            // until after clearPassiveData.
            if(!TextUtils.isEmpty(response.getDeviceParams().getCustomData()))
                sb.append(pasiveKpis.isCustomDataEnabled()?removeCommas(response.getDeviceParams().getCustomData()):"NA");
            else
                sb.append((String) null);
            // This runs only after every data column is in sb. An earlier exception skips it along
            // with the Android column.
            PassiveManager.getInstance(context).clearPassiveData();
            // Platform
            sb.append(insert_separator);
            // Fixed last column. No newline follows, so the next SIM-2 writer's leading newline is
            // what separates the rows.
            sb.append("Android");
        } catch (Exception e) {
            // Columns already appended stay in sb, so a failure returns a shortened row without
            // the Android column.
            SdkLogger.logError(logTag, "toCsvInLTESim2() Exception: " + e.getMessage());
        }
        // The caller gets back the same builder object it passed in.
        return sb;
    }

    /**
     * Reads the sub id from the signal parameters through csvSafe. The 3G SIM-2 row writes it
     * under the network-id flag, and the WiFi row writes it in its secondary 3G block.
     */
    private static String getCellSubIdText(PassiveData response) {
        return (response.getSignalParameters() == null)
                ? null
                : csvSafe(response.getSignalParameters().getCellSubId());
    }

    /**
     * LTE entry point. It returns an empty string for a null requestBy and otherwise appends up to
     * two rows into one builder. An exception outside the row writers, for example from
     * isValidDeviceState on null network params, returns whatever text was built so far.
     */
    public static String toCsvInLTE(Context context, PassiveData p, final char sep, String requestBy,
            Passive pasiveKpis) {
        StringBuilder builder = new StringBuilder();
        try {
            // p.toString() is evaluated before logDebug runs, so a null p throws here and the
            // method returns "".
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for LTE : " + p.toString());
            // LOLLIPOP_MR1 is API level 22. Both SIM-2 gates need this flag to be true.
            boolean isBuildVersion22 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
            SdkLogger.logDebug("ProfileDetail", "pasiveKpis : " + pasiveKpis);
            if (requestBy != null) {
                String networkType = null;
                // networkType stays null when either the network params or their type is missing,
                // and null matches neither "WiFi" nor "NONE" below.
                if (p.getNetworkParams() != null && p.getNetworkParams().getNetworkType() != null) {
                    networkType = p.getNetworkParams().getNetworkType();
                }
                // After a switch to WiFi or no network, the data of the previous mobile network is written
                if (requestBy.equalsIgnoreCase("Network Switch")
                        && ("WiFi".equalsIgnoreCase(networkType) || "NONE".equalsIgnoreCase(networkType))) {
                    // A mobile connection before the switch, with SIM-2 params present, gets its
                    // row through the SIM-2 dispatcher. That row begins with a newline, so the
                    // result starts with one.
                    if ("Mobile".equalsIgnoreCase(p.getNetworkParams().getPreviousConnectionType())
                            && p.getNetworkParams().getSim2Params() != null) {
                        builder = setPassiveDataIntoCsvForSim2(context, p, sep, requestBy, pasiveKpis, builder);
                    } else if (isValidDeviceState(p)) {
                        builder = appendLteSim1Csv(context, p, sep, requestBy, pasiveKpis, builder);
                    }
                } else {
                    isCallEventRequester(requestBy);
                    // isAndroid7OrLater selects which pair of gates applies. Both branches can
                    // write a SIM-1 row and then a SIM-2 row into the same builder.
                    if (PassiveManager.getInstance(context).isAndroid7OrLater()) {
                        // A SIM-1 row needs network params, a present first SIM,
                        // isNetworkReadyForSim and isValidDeviceState, checked in that order with
                        // short-circuit &&.
                        if (p.getNetworkParams() != null && p.getNetworkParams().isSim1Present()
                                && isNetworkReadyForSim(p) && isValidDeviceState(p)) {
                            if (isCallEventRequester(requestBy)) {
                                if (isCallEventRequester(requestBy)) {
                                    builder = appendLteSim1Csv(context, p, sep, requestBy, pasiveKpis, builder);
                                }
                            } else {
                                builder = appendLteSim1Csv(context, p, sep, requestBy, pasiveKpis, builder);
                            }
                        }
                        // shouldWriteSim2Row checks only the requester and the API level.
                        // convertPassiveDataIntoCsvForSim2 then applies its own SIM-2 checks
                        // before it writes anything.
                        if (shouldWriteSim2Row(requestBy, isBuildVersion22)) {
                            builder = convertPassiveDataIntoCsvForSim2(context, p, sep, requestBy, pasiveKpis, builder);
                        }
                    } else {
                        // && binds tighter than ||, so missing SIM-2 params alone write the SIM-1
                        // row. When the network params are null, the first part is false, and
                        // getSim2Params() then throws into the catch, which returns the empty
                        // builder.
                        if (p.getNetworkParams() != null && p.getNetworkParams().isSim1Present()
                                && isNetworkReadyForSim(p) && isValidDeviceState(p)
                                || p.getNetworkParams().getSim2Params() == null) {
                            if (isCallEventRequester(requestBy)) {
                                if (isCallEventRequester(requestBy)) {
                                    builder = appendLteSim1Csv(context, p, sep, requestBy, pasiveKpis, builder);
                                }
                            } else {
                                builder = appendLteSim1Csv(context, p, sep, requestBy, pasiveKpis, builder);
                            }
                        }
                        // isPreconditionMet also requires an active second SIM and turns its own
                        // exceptions into false.
                        if (isPreconditionMet(p, requestBy, isBuildVersion22)) {
                            builder = convertPassiveDataIntoCsvForSim2(context, p, sep, requestBy, pasiveKpis, builder);
                        }
                    }
                }
            }
            // Both log lines show the finished text, which may be empty when no gate passed.
            SdkLogger.logInfo(logTag, "Passive captured data for LTE : " + builder.toString());
            SdkLogger.logDebug(logTag, "toCsvInLTE: " + builder.toString());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in toCsvInLTE() : " + e.getMessage());
        }
        // With no row written, for example when the requester is null or every gate fails, the
        // result is "".
        return builder.toString();
    }

    /**
     * Null when there are no network params. The column then shows the text "null".
     */
    private static String getLteCellId(PassiveData passiveObject) {
        if (passiveObject.getNetworkParams() == null) {
            return null;
        }
        // The cell id goes through whichever csvSafe overload matches getCellId()'s declared type.
        return csvSafe(passiveObject.getNetworkParams().getCellId());
    }

    /**
     * Appends the SIM-1 LTE row with no leading newline, so it is meant to be first in the
     * builder. A SIM-2 row appended later brings its own newline. It returns the builder it was
     * given.
     */
    private static StringBuilder appendLteSim1Csv(
            Context context,
            PassiveData p, char sep, String requestBy, Passive pasiveKpis,
            StringBuilder builder) {
        try {
            builder.append(pasiveKpis.isNetworkTypeEnabled() ? removeCommas(p.getNetworkParams().getNetworkType()) : "NA");
            builder.append(sep);
            // The subtype is written as returned, with no comma removal or null mapping.
            builder.append(pasiveKpis.isNetworkSubtypeEnabled() ? p.getNetworkParams().getNetworkSubtype() : "NA");
            builder.append(sep);
            // The MCC and MNC flags also gate the secondary MCC and MNC columns near the end of
            // this row.
            builder.append(pasiveKpis.isMccEnabled() ? csvSafe(p.getNetworkParams().getMcc()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isMncEnabled() ? csvSafe(p.getNetworkParams().getMnc()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isCidEnabled() ? getCellCidText(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isAreaCodeEnabled() ? csvSafe(p.getNetworkParams().getAreaCode()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isSimStateEnabled() ? getSimStateText(p) : "NA");
            builder.append(sep);
            // The location flag gates the signal value and signal score here, and later the cell
            // timestamp.
            builder.append(pasiveKpis.isLocationEnabled() ? getSignalValue(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isLocationEnabled() ? getCellSignalScore(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isConnectionTypeEnabled() ? removeCommas(p.getNetworkParams().getConnectionType()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isOperatorNameEnabled() ? removeCommas(p.getNetworkParams().getOperatorName()) : "NA");
            builder.append(sep);
            // An empty band becomes null and prints null, and commas in a non-empty band become
            // spaces.
            builder.append(pasiveKpis.isBandEnabled() ? removeCommas(nullIfEmpty(p.getNetworkParams().getBand())) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isLteCellIdEnabled() ? getLteCellId(p) : "NA");
            builder.append(sep);
            // Three neighbour columns, each with its own flag, all repeat the full neighbour JSON.
            builder.append(pasiveKpis.isNeighbourOEnabled() ? getNeighbourInfoJson(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isNeighbourPEnabled() ? getNeighbourInfoJson(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isNeighbourSEnabled() ? getNeighbourInfoJson(p) : "NA");
            builder.append(sep);

            // Four fixed null placeholders keep the device columns at their positions.
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);

            builder.append(pasiveKpis.isDeviceNameEnabled() ? removeCommas(p.getDeviceParams().getDeviceName()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isDeviceModelEnabled() ? removeCommas(p.getDeviceParams().getDeviceModel()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isOsVersionEnabled() ? removeCommas(p.getDeviceParams().getOsVersion()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBuildVersionEnabled() ? removeCommas(p.getDeviceParams().getBuildVersion()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isManufacturerEnabled() ? removeCommas(p.getDeviceParams().getManufacturer()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBrandEnabled() ? removeCommas(p.getDeviceParams().getBrand()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isProductEnabled() ? removeCommas(p.getDeviceParams().getProduct()) : "NA");
            builder.append(sep);
            // readMH returns the device's CPU architecture, or null without device params.
            builder.append(pasiveKpis.isMhEnabled() ? removeCommas(readMH(p)) : "NA");
            builder.append(sep);
            // getCarrierNameText reads the device params without a null check, so missing device
            // params end the row here when the flag is on.
            builder.append(pasiveKpis.isCarrierNameEnabled() ? removeCommas(getCarrierNameText(p)) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isKernelVersionEnabled() ? removeCommas(p.getDeviceParams().getKernelVersion()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBasebandVersionEnabled() ? removeCommas(p.getDeviceParams().getBasebandVersion()) : "NA");
            builder.append(sep);

            // The battery-status flag here gates the session id read from the battery params.
            // Empty text prints null.
            builder.append(pasiveKpis.isBatteryStatusEnabled() ? removeCommas(nullIfEmpty(getSessionIdText(p))) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isBatteryLevelEnabled() ? nullIfEmpty(formatPercent(p)) : "NA");
            builder.append(sep);

            // getPrimaryBlock already replaces commas in the battery status, so the outer
            // removeCommas has no further effect on it.
            builder.append(pasiveKpis.isPrimaryBlockEnabled() ? removeCommas(nullIfEmpty(getPrimaryBlock(p))) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isPassiveBValueEnabled() ? removeCommas(nullIfEmpty(getBatteryVoltage(p))) : "NA");
            builder.append(sep);

            // The network field is read from the network params with commas replaced. Empty or
            // missing values print null.
            builder.append(pasiveKpis.isNetworkFieldEnabled() ? removeCommas(nullIfEmpty(getNetworkFieldCsv(p))) : "NA");
            builder.append(sep);
            // The charging state shows true, false or null.
            builder.append(pasiveKpis.isBoolBEnabled() ? readChargingState(p) : "NA");
            builder.append(sep);

            // In this nested conditional, a non-mobile connection writes null, and a mobile one
            // writes the neighbour JSON or NA. The inner result is a String, so a null value still
            // prints null.
            builder.append("Mobile".equalsIgnoreCase(p.getNetworkParams().getConnectionType()) ? (pasiveKpis.isNeighbourInfoEnabled() ? removeCommas(getNeighbourInfoJson(p)) : "NA") : null);
            builder.append(sep);

            builder.append(pasiveKpis.isRequesterEnabled() ? removeCommas(requestBy) : "NA");
            builder.append(sep);

            // isGpsValid() is a primitive boolean, boxed when the conditional mixes it with "NA".
            builder.append(pasiveKpis.isGpsValidityEnabled() ? p.getDeviceParams().isGpsValid() : "NA");
            builder.append(sep);
            // Data activity and data state are written only for a mobile connection. Other
            // connection types get null in both slots.
            builder.append("Mobile".equalsIgnoreCase(p.getNetworkParams().getConnectionType()) ? (
                    pasiveKpis.isDataActivityEnabled() ? removeCommas(p.getNetworkParams().getDataActivity()) : "NA") : null);
            builder.append(sep);
            builder.append("Mobile".equalsIgnoreCase(p.getNetworkParams().getConnectionType()) ? (pasiveKpis.isDataStateEnabled() ? removeCommas(p.getNetworkParams().getDataState()) : "NA") : null);
            builder.append(sep);
            builder.append(pasiveKpis.isCapturedTimestampEnabled() ? p.getDeviceParams().getCapturedTimestamp() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isWifiScanListEnabled() ? removeCommas(p.getWifiScanList()) : "NA");
            builder.append(sep);
            // Fixed null placeholder. The IMEI column that follows has no flag and is always
            // written as returned.
            builder.append((String) null);
            builder.append(sep);
            builder.append(p.getDeviceParams().getImei());
            builder.append(sep);
            builder.append(pasiveKpis.isCpuUsageEnabled() ? removeCommas(p.getDeviceParams().getCpuUsage()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isRamUsageEnabled() ? removeCommas(p.getDeviceParams().getRamUsage()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isSimTypeEnabled() ? removeCommas(p.getSimtype()) : "NA");
            builder.append(sep);
            // formatMD reads the dual-SIM info with commas replaced. An empty value prints null.
            builder.append(pasiveKpis.isMdEnabled() ? nullIfEmpty(formatMD(p)) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            // getSignalValue reads the Float signal value from the location params, the same value
            // as the earlier location column.
            builder.append(pasiveKpis.isSignalValueEnabled() ? getSignalValue(p) : "NA");
            builder.append(sep);
            // getBatteryParams() is not null-checked, so missing battery params end the row here
            // when the flag is on.
            builder.append(pasiveKpis.isBatteryTechnologyEnabled() ? removeCommas(p.getBatteryParams().getBatteryTechnology()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isDeviceStatusEnabled() ? p.getDeviceParams().getDeviceStatus() : "NA");
            builder.append(sep);
            // The third location-flag column: the Long timestamp from the location params.
            builder.append(pasiveKpis.isLocationEnabled() ? getCellTimestamp(p) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(pasiveKpis.isCallDurationEnabled() ? removeCommas(p.getCallDuration()) : "NA");
            builder.append(sep);
            // The locale column has no flag. A null locale prints null, and other text has its
            // commas replaced.
            builder.append(p.getDeviceParams().getLocale() == null ? null : removeCommas(p.getDeviceParams().getLocale()));
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(pasiveKpis.isEstablishmentStatusEnabled() ? removeCommas(p.getEstablishmentStatus()) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            // Call type, release type and direction share the call-details flag.
            builder.append(pasiveKpis.isCallDetailsEnabled() ? removeCommas(p.getCallType()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isCallDetailsEnabled() ? removeCommas(p.getCallReleaseType()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isCallDetailsEnabled() ? removeCommas(p.getCallDirection()) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            // formatCellDetails writes the LTE cell identity through csvSafe.
            builder.append(pasiveKpis.isXjEnabled() ? formatCellDetails(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isGpsStatusEnabled() ? p.getDeviceParams().isGpsEnabled() : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);

            // Here the cell-locked value has its own flag, so an unset flag prints NA instead of
            // the Boolean.
            builder.append(pasiveKpis.isCellLockedEnabled() ? getCellLockedFlag(p) :
                    "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isImei2Enabled() ? removeCommas(p.getDeviceParams().getImei2()) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isImeiSvEnabled() ? removeCommas(p.getDeviceParams().getImeiSv()) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isBinVersionEnabled() ? removeCommas(p.getDeviceParams().getBinVersion()) : "NA");
            builder.append(sep);

            // The SDK version and device id use the same helpers as every other layout, so their
            // values match across rows.
            builder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(p, context) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, p.getDeviceId())) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isBuildFingerprintEnabled() ? removeCommas(p.getDeviceParams().getBuildFingerprint()) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isNeighbourDEnabled() ? getNeighbourInfoJson(p) : "NA");
            builder.append(sep);

            // The serving PCI and serving frequency are written as returned, with no csvSafe.
            builder.append(pasiveKpis.isServingPciEnabled() ? p.getNetworkParams().getServingPci() : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isServingFrequencyEnabled() ? p.getNetworkParams().getServingFrequency() : "NA");
            builder.append(sep);

            // The accuracy flag writes extractDouble, which is the location accuracy as a Float.
            builder.append(pasiveKpis.isAccuracyEnabled() ? extractDouble(p) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isProfileStatusEnabled() ? p.getProfileStatus() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isProfileIdEnabled() ? p.getProfileId() : "NA");
            builder.append(sep);

            // Commas in the cause codes become spaces. The MiFi block follows directly after this
            // column.
            builder.append(pasiveKpis.isCauseCodesEnabled() ? removeCommas(p.getNetworkParams().getCauseCodes()) : "NA");
            builder.append(sep);
            // The mifi columns are added by appendMifiData between cause codes and
            // indoor/outdoor. The builder it returns replaces the local one.
            builder = appendMifiData(builder, pasiveKpis, sep);
            // The indoor/outdoor result, source and accuracy are written as returned and share one
            // flag.
            builder.append(pasiveKpis.isIndoorOutdoorEnabled() ? p.getIndoorOutdoorResult() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isIndoorOutdoorEnabled() ? p.getIndoorOutdoorSource() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isIndoorOutdoorEnabled() ? p.getIndoorOutdoorAccuracy() : "NA");
            builder.append(sep);

            // The secondary MCC and MNC reuse the primary MCC and MNC flags.
            builder.append(pasiveKpis.isMccEnabled() ? csvSafe(p.getNetworkParams().getSecondaryMcc()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isMncEnabled() ? csvSafe(p.getNetworkParams().getSecondaryMnc()) : "NA");
            builder.append(sep);

            // Custom tag that is empty or null writes null regardless of the flag. The separator
            // is added only after clearPassiveData.
            if (!TextUtils.isEmpty(p.getDeviceParams().getCustomTag())) {
                builder.append(pasiveKpis.isCustomTagEnabled() ? removeCommas(p.getDeviceParams().getCustomTag()) : "NA");
            } else {
                builder.append((String) null);
            }

            // This runs only when every earlier column succeeded. A throw from here on skips the
            // Android column.
            PassiveManager.getInstance(context).clearPassiveData();
            builder.append(sep);
            builder.append("Android");
        } catch (Exception e) {
            // Columns appended before a failure stay in the builder. The row is returned shortened
            // and without the Android column.
            SdkLogger.logError(logTag, "Exception in toCsvInLTESim1() : " + e.getMessage());
        }
        return builder;
    }

    /**
     * Returns RSRP from the MiFi params as is, or null when they are absent. toCsvMifi reads it
     * for its RSRP column.
     */
    private static String getRsrp(PassiveData passiveObject) {
        if (passiveObject.getMifiParams() == null) {
            return null;
        }
        return passiveObject.getMifiParams().getRsrp();
    }

    /**
     * Builds the row for a capture with no network connection. It writes one row at once, with no
     * requester, SIM or Android-version checks and no leading newline, and returns it as a String.
     * An exception returns whatever was appended before it.
     */
    public static String toCsvInNone(Context context, PassiveData p, char sep, String requestBy, Passive pasiveKpis) {
        StringBuilder builder = new StringBuilder();
        try {
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for NONE : " + p.toString());
            builder.append(pasiveKpis.isNetworkTypeEnabled() ? removeCommas(p.getNetworkParams().getNetworkType()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isNetworkSubtypeEnabled() ? p.getNetworkParams().getNetworkSubtype() : "NA");
            builder.append(sep);

            // GPS validity gates the coordinates. An invalid fix writes two null cells even when
            // location is enabled. A valid fix with location enabled but no location params also
            // prints null.
            if (p.getDeviceParams().isGpsValid()) {
                builder.append(pasiveKpis.isLocationEnabled() ? (p.getLocationParams() == null ? null : p.getLocationParams().getLatitude()) : "NA");
                builder.append(sep);
                builder.append(pasiveKpis.isLocationEnabled() ? (p.getLocationParams() == null ? null : p.getLocationParams().getLongitude()) : "NA");
                builder.append(sep);
            } else {
                builder.append((String) null);
                builder.append(sep);
                builder.append((String) null);
                builder.append(sep);
            }
            // Fixed null placeholder before the device columns.
            builder.append((String) null);
            builder.append(sep);
            builder.append(pasiveKpis.isDeviceNameEnabled() ? p.getDeviceParams().getDeviceName() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isDeviceModelEnabled() ? p.getDeviceParams().getDeviceModel() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isOsVersionEnabled() ? p.getDeviceParams().getOsVersion() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBuildVersionEnabled() ? p.getDeviceParams().getBuildVersion() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isManufacturerEnabled() ? p.getDeviceParams().getManufacturer() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBrandEnabled() ? p.getDeviceParams().getBrand() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isProductEnabled() ? p.getDeviceParams().getProduct() : "NA");
            builder.append(sep);
            // readMH returns the CPU architecture from the device params.
            builder.append(pasiveKpis.isMhEnabled() ? readMH(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isCarrierNameEnabled() ? getCarrierNameText(p) : "NA");
            builder.append(sep);
            // A missing battery-params object gives null before nullIfEmpty. An empty status also
            // prints null.
            builder.append(pasiveKpis.isBatteryStatusEnabled() ? removeCommas(nullIfEmpty(p.getBatteryParams() == null ? null : p.getBatteryParams().getBatteryStatus())) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBatteryLevelEnabled() ? nullIfEmpty(formatPercent(p)) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isPrimaryBlockEnabled() ? nullIfEmpty(getPrimaryBlock(p)) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isPassiveBValueEnabled() ? nullIfEmpty(getBatteryVoltage(p)) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBoolBEnabled() ? readChargingState(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isRequesterEnabled() ? requestBy : "NA");
            builder.append(sep);
            // The GPS validity column prints true or false from the device params.
            builder.append(pasiveKpis.isGpsValidityEnabled() ? p.getDeviceParams().isGpsValid() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isCapturedTimestampEnabled() ? p.getDeviceParams().getCapturedTimestamp() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isWifiScanListEnabled() ? removeCommas(p.getWifiScanList()) : "NA");
            builder.append(sep);
            // The IMEI has no flag in this layout.
            builder.append(p.getDeviceParams().getImei());
            builder.append(sep);
            builder.append(pasiveKpis.isCpuUsageEnabled() ? removeCommas(p.getDeviceParams().getCpuUsage()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isRamUsageEnabled() ? removeCommas(p.getDeviceParams().getRamUsage()) : "NA");
            builder.append(sep);

            // Fixed null placeholder between the RAM column and the dual-SIM info.
            builder.append((String) null);
            builder.append(sep);

            builder.append(pasiveKpis.isMdEnabled() ? nullIfEmpty(formatMD(p)) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            // The signal value is read inline, with the same null guard as getSignalValue.
            builder.append(pasiveKpis.isSignalValueEnabled() ? (p.getLocationParams() == null ? null : p.getLocationParams().getSignalValue()) : "NA");
            builder.append(sep);
            // getBatteryParams() is not null-checked, so the row stops here when the flag is on
            // and battery params are missing.
            builder.append(pasiveKpis.isBatteryTechnologyEnabled() ? removeCommas(p.getBatteryParams().getBatteryTechnology()) : "NA");
            builder.append(sep);
            // The location flag also gates this timestamp column, read inline from the location
            // params.
            builder.append(pasiveKpis.isLocationEnabled() ? (p.getLocationParams() == null ? null : p.getLocationParams().getTimestamp()) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(pasiveKpis.isCallDurationEnabled() ? removeCommas(p.getCallDuration()) : "NA");
            builder.append(sep);
            // A null locale prints null, and other text has its commas replaced.
            builder.append(p.getDeviceParams().getLocale() == null ? null : removeCommas(p.getDeviceParams().getLocale()));
            builder.append(sep);
            // Three fixed null placeholders come before the GPS-status column.
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(pasiveKpis.isGpsStatusEnabled() ? p.getDeviceParams().isGpsEnabled() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isImei2Enabled() ? removeCommas(p.getDeviceParams().getImei2()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isImeiSvEnabled() ? removeCommas(p.getDeviceParams().getImeiSv()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBinVersionEnabled() ? removeCommas(p.getDeviceParams().getBinVersion()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(p, context) : "NA");
            builder.append(sep);
            // The MCC and MNC flags also gate the secondary MCC and MNC columns near the end.
            builder.append(pasiveKpis.isMccEnabled() ? csvSafe(p.getNetworkParams().getMcc()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isMncEnabled() ? csvSafe(p.getNetworkParams().getMnc()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, p.getDeviceId())) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBuildFingerprintEnabled() ? removeCommas(p.getDeviceParams().getBuildFingerprint()) : "NA");
            builder.append(sep);
            // The accuracy is read inline from the location params and prints null without them.
            builder.append(pasiveKpis.isAccuracyEnabled() ? (p.getLocationParams() == null ? null : p.getLocationParams().getAccuracy()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isProfileStatusEnabled() ? p.getProfileStatus() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isProfileIdEnabled() ? p.getProfileId() : "NA");
            builder.append(sep);

            // Unlike the LTE rows, no twelve-column MiFi block sits between the cause codes and
            // the indoor/outdoor columns here.
            builder.append(pasiveKpis.isCauseCodesEnabled() ? removeCommas(p.getNetworkParams().getCauseCodes()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isIndoorOutdoorEnabled() ? p.getIndoorOutdoorResult() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isIndoorOutdoorEnabled() ? p.getIndoorOutdoorSource() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isIndoorOutdoorEnabled() ? p.getIndoorOutdoorAccuracy() : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isMccEnabled() ? csvSafe(p.getNetworkParams().getSecondaryMcc()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isMncEnabled() ? csvSafe(p.getNetworkParams().getSecondaryMnc()) : "NA");
            builder.append(sep);

            // Custom tag that is empty or null writes null regardless of the flag. The closing
            // separator is appended after clearPassiveData.
            if (!TextUtils.isEmpty(p.getDeviceParams().getCustomTag())) {
                builder.append(pasiveKpis.isCustomTagEnabled() ? removeCommas(p.getDeviceParams().getCustomTag()) : "NA");
            } else {
                builder.append((String) null);
            }

            // Reached only when all data columns were appended without an exception.
            PassiveManager.getInstance(context).clearPassiveData();
            builder.append(sep);
            builder.append("Android");
            SdkLogger.logInfo(logTag, "Passive captured data for None : " + builder.toString());
            SdkLogger.logDebug(logTag, "toCsvInNone: " + builder.toString());
        } catch (Exception e) {
            // A failure returns the columns appended so far, without the Android column.
            SdkLogger.logError(logTag, "Exception in toCsvInNone() : " + e.getMessage());
        }
        return builder.toString();
    }

    /**
     * Reads the secondary LTE cell id from the signal parameters through csvSafe. The WiFi row
     * writes it in its secondary LTE block.
     */
    private static String formatSecondaryLteCellId(PassiveData data) {
        return data.getSignalParameters() == null ? null : csvSafe(data.getSignalParameters().getSecondaryLteCellId());
    }

    /**
     * Builds the single WiFi row. It has no SIM-1/SIM-2 split and no leading newline. Two network
     * types from the capture each drive a block of cellular columns: networkState, reported
     * through the WiFi params, and networkType, the secondary type from the network params. Each
     * block writes nulls when its type does not match.
     */
    public static String toCsvInWiFi(Context context, PassiveData passiveData, final char sep, String requester, Passive pasiveKpis) {
        StringBuilder s = new StringBuilder();
        try {
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for WIFI : " + passiveData.toString());
            // The secondary network type drives the LTE, 3G and 2G blocks in the second half of
            // the row, all of which sit under isRalneNorEnabled.
            String networkType = passiveData.getNetworkParams().getSecondaryNetworkType();
            // Without WiFi params the state is "NONE", which matches none of the LTE, 3G or 2G
            // checks, so those blocks write nulls.
            String networkState = (passiveData.getWifiParams() == null) ? "NONE" : passiveData.getWifiParams().getNetworkTypeWhenWifi();

            // Each append is chained with the separator, so every column, including the last null
            // or NA, is followed by sep.
            s.append(pasiveKpis.isNetworkTypeEnabled() ? removeCommas(passiveData.getNetworkParams().getNetworkTypeName()) : "NA").append(sep);
            s.append(pasiveKpis.isCaptureTimestampEnabled() ? passiveData.getNetworkParams().getCaptureTimestamp() : "NA").append(sep);
            // Latitude and longitude are Doubles from the location params and print null when the
            // location params are missing.
            s.append(pasiveKpis.isLocationEnabled() ? readLatitude(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isLocationEnabled() ? readLongitude(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isNetworkSubtypeEnabled() ? removeCommas(passiveData.getNetworkParams().getNetworkSubtype()) : "NA").append(sep);
            // Fixed column that always holds the text WiFi.
            s.append("WiFi").append(sep);
            // Four fixed null placeholders come before the device columns.
            s.append((String) null).append(sep);
            s.append((String) null).append(sep);
            s.append((String) null).append(sep);
            s.append((String) null).append(sep);
            s.append(pasiveKpis.isManufacturerEnabled() ? removeCommas(passiveData.getDeviceParams().getManufacturer()) : "NA").append(sep);
            s.append(pasiveKpis.isModelEnabled() ? removeCommas(passiveData.getDeviceParams().getModel()) : "NA").append(sep);
            s.append(pasiveKpis.isOsVersionEnabled() ? removeCommas(passiveData.getDeviceParams().getOsVersion()) : "NA").append(sep);
            s.append(pasiveKpis.isApiLevelEnabled() ? removeCommas(passiveData.getDeviceParams().getApiLevel()) : "NA").append(sep);
            s.append(pasiveKpis.isImeiEnabled() ? removeCommas(passiveData.getDeviceParams().getImei()) : "NA").append(sep);
            s.append(pasiveKpis.isImsiEnabled() ? removeCommas(passiveData.getDeviceParams().getImsi()) : "NA").append(sep);
            s.append(pasiveKpis.isSerialNumberEnabled() ? removeCommas(passiveData.getDeviceParams().getSerialNumber()) : "NA").append(sep);
            // readChipset returns the chipset as is. A null getDeviceParams() throws here when the
            // flag is on.
            s.append(pasiveKpis.isChipsetEnabled() ? readChipset(passiveData) : "NA").append(sep);
            // readDeviceUptime guards the device params and replaces commas in the uptime text.
            s.append(pasiveKpis.isDeviceUptimeEnabled() ? readDeviceUptime(passiveData) : "NA").append(sep);
            s.append((String) null).append(sep);
            // getBatteryLevel applies csvSafe to the level, then nullIfEmpty and removeCommas, so
            // an empty level prints null.
            s.append(pasiveKpis.isBatteryLevelEnabled() ? removeCommas(nullIfEmpty(getBatteryLevel(passiveData))) : "NA").append(sep);
            s.append(pasiveKpis.isPercentEnabled() ? nullIfEmpty(formatPercent(passiveData)) : "NA").append(sep);
            s.append(pasiveKpis.isPrimaryBlockEnabled() ? removeCommas(nullIfEmpty(getPrimaryBlock(passiveData))) : "NA").append(sep);
            s.append(pasiveKpis.isBatteryVoltageEnabled() ? removeCommas(nullIfEmpty(getBatteryVoltage(passiveData))) : "NA").append(sep);
            s.append(pasiveKpis.isNetworkFieldEnabled() ? removeCommas(nullIfEmpty(getNetworkFieldCsv(passiveData))) : "NA").append(sep);
            s.append(pasiveKpis.isChargingStateEnabled() ? readChargingState(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isRequesterEnabled() ? removeCommas(requester) : "NA").append(sep);

            // isValidDeviceState uses the requester stored in passiveData. A state it rejects
            // writes null whatever the flag.
            if (isValidDeviceState(passiveData)) {
                // The network-type flag is reused here for the WiFi-reported network type.
                s.append(pasiveKpis.isNetworkTypeEnabled() ? removeCommas(networkState) : "NA").append(sep);
            } else {
                s.append((String) null).append(sep);
            }
            s.append(pasiveKpis.isMccEnabled() ? csvSafe(passiveData.getNetworkParams().getMcc()) : "NA").append(sep);
            s.append(pasiveKpis.isMncEnabled() ? csvSafe(passiveData.getNetworkParams().getMnc()) : "NA").append(sep);
            // An empty operator name prints null, and commas become spaces.
            s.append(pasiveKpis.isOperatorNameEnabled() ? removeCommas(nullIfEmpty(passiveData.getNetworkParams().getOperatorName())) : "NA").append(sep);
            s.append((String) null).append(sep);
            // An LTE state, in any case, writes the ECI in the cell-id column. Other states write
            // the plain cell id.
            if (networkState != null && networkState.equalsIgnoreCase("LTE")) {
                s.append(pasiveKpis.isCellIdEnabled() ? csvSafe(passiveData.getNetworkParams().getEci()) : "NA").append(sep);
            } else {
                s.append(pasiveKpis.isCellIdEnabled() ? csvSafe(passiveData.getNetworkParams().getCellId()) : "NA").append(sep);
            }
            // The cell CID comes through getCellCidText, which applies csvSafe and returns null
            // without network params.
            s.append(pasiveKpis.isCellCidEnabled() ? getCellCidText(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isSimStateEnabled() ? getSimStateText(passiveData) : "NA").append(sep);

            // formatPci reads the network params' PCI through csvSafe.
            s.append(pasiveKpis.isPciEnabled() ? formatPci(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isCellCarrierTagEnabled() ? getCellCarrierTagText(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isTotalRamEnabled() ? passiveData.getDeviceParams().getTotalRam() : "NA").append(sep);
            // equals is case-sensitive, so this block needs exactly "LTE" and a ready network from
            // isNetworkReadyForSim. Otherwise four null cells hold the positions.
            if (networkState != null && networkState.equals("LTE") && isNetworkReadyForSim(passiveData)) {
                s.append(pasiveKpis.isLteCellIdEnabled() ? getLteCellId(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isLteRsrpEnabled() ? formatLteRsrp(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isLteSinrEnabled() ? formatLteSinr(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isLteRsrqEnabled() ? readRsrq(passiveData) : "NA").append(sep);
            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
            }

            // Managing UMTS parameters
            if (networkState != null && networkState.equals("3G")) {
                // The 3G block writes the network id and Ec/No only for an exact "3G" state. Other
                // states write two null cells.
                s.append(pasiveKpis.isNetworkIdEnabled() ? getNetworkIdText(passiveData) : "NA").append(sep);

                s.append(pasiveKpis.isEcnoEnabled() ? formatEcno(passiveData) : "NA").append(sep);
            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);

            }

            // Managing GSM parameters
            if (networkState != null && networkState.equals("2G")) {
                // The 2G block writes RX level and RX quality only for an exact "2G" state.
                s.append(pasiveKpis.isRxLevelEnabled() ? formatRxLevel(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isRxQualityEnabled() ? formatRxQuality(passiveData) : "NA").append(sep);
            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
            }

            // The available RAM is written as returned, with no csvSafe.
            s.append(pasiveKpis.isAvailableRamEnabled() ? passiveData.getDeviceParams().getAvailableRam() : "NA").append(sep);
            // formatWifiSsid replaces commas in the SSID and returns null without WiFi params.
            s.append(pasiveKpis.isWifiSsidEnabled() ? formatWifiSsid(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isWifiScanListEnabled() ? removeCommas(passiveData.getWifiScanList()) : "NA").append(sep);
            // The app version column has no flag and is always written as returned.
            s.append(passiveData.getDeviceParams().getAppVersion()).append(sep);
            s.append(pasiveKpis.isCpuModelEnabled() ? removeCommas(passiveData.getDeviceParams().getCpuModel()) : "NA").append(sep);
            s.append(pasiveKpis.isCpuArchitectureEnabled() ? removeCommas(passiveData.getDeviceParams().getCpuArchitecture()) : "NA").append(sep);
            s.append((String) null).append(sep);
            // The storage info has its commas replaced. An empty value prints null.
            s.append(pasiveKpis.isStorageInfoEnabled() ? nullIfEmpty(formatStorageInfo(passiveData)) : "NA").append(sep);
            s.append((String) null).append(sep);
            s.append(pasiveKpis.isSignalValueEnabled() ? getSignalValue(passiveData) : "NA").append(sep);
            // getBatteryParams() is not null-checked, so missing battery params end the row here
            // when the flag is on.
            s.append(pasiveKpis.isBatteryStatusEnabled() ? (removeCommas(passiveData.getBatteryParams().getBatteryStatus())) : "NA").append(sep);
            s.append(pasiveKpis.isCpuUsageEnabled() ? readCpuUsage(passiveData) : "NA").append(sep);
            // The location flag here writes the Float location accuracy.
            s.append(pasiveKpis.isLocationEnabled() ? extractDouble(passiveData) : "NA").append(sep);
            s.append((String) null).append(sep);
            s.append(pasiveKpis.isCallDurationEnabled() ? removeCommas(passiveData.getCallDuration()) : "NA").append(sep);
            // A null locale prints null, and other text has its commas replaced.
            s.append(passiveData.getDeviceParams().getLocale() == null ? null : removeCommas(passiveData.getDeviceParams().getLocale())).append(sep);
            s.append((String) null).append(sep);
            s.append(pasiveKpis.isSimDetailEnabled() ? removeCommas(passiveData.getSimDetail()) : "NA").append(sep);
            s.append((String) null).append(sep);
            s.append((String) null).append(sep);
            // The rooted flag prints true or false.
            s.append(pasiveKpis.isRootStatusEnabled() ? passiveData.getDeviceParams().isRooted() : "NA").append(sep);
            // The link speed is an Integer from the WiFi params, or null without them.
            s.append(pasiveKpis.isWifiLinkSpeedEnabled() ? readWifiLinkSpeed(passiveData) : "NA").append(sep);
            // The LTE-SINR flag here gates getCellRsrqValue, the Integer RSRQ from the WiFi
            // params.
            s.append(pasiveKpis.isLteSinrEnabled() ? getCellRsrqValue(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isLteCellIndexEnabled() ? getLteCellIndex(passiveData) : "NA").append(sep);
            // The BSSID comes from the WiFi params as is, or null.
            s.append(pasiveKpis.isWifiBssidEnabled() ? readWifiBssid(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isKernelVersionEnabled() ? removeCommas(passiveData.getDeviceParams().getKernelVersion()) : "NA").append(sep);
            s.append(pasiveKpis.isBasebandEnabled() ? removeCommas(passiveData.getDeviceParams().getBaseband()) : "NA").append(sep);
            s.append(pasiveKpis.isBootloaderEnabled() ? removeCommas(passiveData.getDeviceParams().getBootloader()) : "NA").append(sep);
            s.append(pasiveKpis.isHardwareEnabled() ? removeCommas(passiveData.getDeviceParams().getHardware()) : "NA").append(sep);
            s.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(passiveData, context) : "NA").append(sep);
            s.append(pasiveKpis.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, passiveData.getDeviceId())) : "NA").append(sep);
            s.append(pasiveKpis.isBrandEnabled() ? removeCommas(passiveData.getDeviceParams().getBrand()) : "NA").append(sep);
            // This column and the eight after it describe the secondary network, and all sit under
            // isRalneNorEnabled, as do the LTE, 3G and 2G blocks below.
            s.append(pasiveKpis.isRalneNorEnabled() ? removeCommas(networkType) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? csvSafe(passiveData.getNetworkParams().getSecondaryMcc()) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? csvSafe(passiveData.getNetworkParams().getSecondaryMnc()) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? removeCommas(nullIfEmpty(passiveData.getNetworkParams().getSecondaryOperatorName())) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? csvSafe(passiveData.getNetworkParams().getSecondaryCellId()) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? getSecondaryCellCidText(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? getRalneNorStateText(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryPci(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? getSecondaryCellCarrierTagText(passiveData) : "NA").append(sep);
            // The secondary LTE block needs exactly "LTE" as the secondary type and
            // isSimConnectionReady, which checks the second SIM's type and network values.
            if (networkType != null && networkType.equals("LTE") && isSimConnectionReady(passiveData)) {
                s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryLteCellId(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryLteRsrp(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryLteSinr(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryLteRsrq(passiveData) : "NA").append(sep);
            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
            }

            // The secondary 3G block writes the sub id and the secondary Ec/No only for an exact
            // "3G".
            if (networkType != null && networkType.equals("3G")) {
                s.append(pasiveKpis.isRalneNorEnabled() ? getCellSubIdText(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryEcno(passiveData) : "NA").append(sep);

            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);

            }

            // Managing GSM parameters
            if (networkType != null && networkType.equals("2G")) {
                // The secondary 2G block writes the secondary RX level and RX quality only for an
                // exact "2G".
                s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryRxLevel(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryRxQuality(passiveData) : "NA").append(sep);
            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
            }
            // formatNeighbourCells replaces commas in the neighbour-cell text from the signal
            // parameters.
            s.append(pasiveKpis.isNeighbourCellsEnabled() ? formatNeighbourCells(passiveData) : "NA").append(sep);
            // For an LTE state, in any case, two columns are filled, each preferring one value and
            // falling back to another. Any other state writes two null cells.
            if(networkState != null && networkState.equalsIgnoreCase("LTE")) {
                // Without an LTE cell identity, the plain cell id fills the column. Neither value
                // passes through csvSafe.
                if(passiveData.getNetworkParams().getLteCellIdentity() != null) {
                    s.append(pasiveKpis.isLteCellIdentityEnabled() ? passiveData.getNetworkParams().getLteCellIdentity() : "NA").append(sep);
                } else {
                    s.append(pasiveKpis.isLteCellIdentityEnabled() ? passiveData.getNetworkParams().getCellId() : "NA").append(sep);
                }

                // Without a tracking area code, the location area code fills the column instead.
                if(passiveData.getNetworkParams().getTrackingAreaCode()!=null) {
                    s.append(pasiveKpis.isAreaCodeEnabled() ? passiveData.getNetworkParams().getTrackingAreaCode() : "NA").append(sep);
                } else {
                    s.append(pasiveKpis.isAreaCodeEnabled() ? passiveData.getNetworkParams().getLocationAreaCode() : "NA").append(sep);
                }
            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
            }
            // The extracted-value flag writes the location accuracy again, the same Float as the
            // earlier location column.
            s.append(pasiveKpis.isExtractedValueEnabled() ? extractDouble(passiveData) : "NA").append(sep);
            // Concatenation adds "MHz", so 20 gives "20MHz", and a null bandwidth gives "nullMHz".
            s.append(pasiveKpis.isBandwidthEnabled() ? passiveData.getNetworkParams().getBandwidth() + "MHz" : "NA").append(sep);
            s.append(pasiveKpis.isProfileStatusEnabled() ? passiveData.getProfileStatus() : "NA").append(sep);
            s.append(pasiveKpis.isProfileIdEnabled() ? passiveData.getProfileId() : "NA").append(sep);
            // Commas in the band name become spaces.
            s.append(pasiveKpis.isBandNameEnabled() ? removeCommas(passiveData.getNetworkParams().getBandName()) : "NA").append(sep);
            s.append(pasiveKpis.isIndoorOutdoorEnabled() ? passiveData.getIndoorOutdoorResult() : "NA").append(sep);
            s.append(pasiveKpis.isIndoorOutdoorEnabled() ? passiveData.getIndoorOutdoorSource() : "NA").append(sep);
            s.append(pasiveKpis.isIndoorOutdoorEnabled() ? passiveData.getIndoorOutdoorAccuracy() : "NA").append(sep);
            // User tag that is empty or null writes null regardless of the flag. The closing
            // separator comes after clearPassiveData.
            if (!TextUtils.isEmpty(passiveData.getDeviceParams().getUserTag())){
                s.append(pasiveKpis.isUserTagEnabled() ? removeCommas(passiveData.getDeviceParams().getUserTag()) : "NA");
            }else{
                s.append((String) null);
            }
            // Reached only when every earlier column succeeded.
            PassiveManager.getInstance(context).clearPassiveData();
            // The separator before Android closes the user-tag column. No newline is added after
            // it.
            s.append(sep).append("Android");

            boolean connected = "Connected".equalsIgnoreCase(passiveData.getNetworkParams().getConnectionState());
            SdkLogger.logInfo(logTag, "Passive captured data for WiFi : " + s.toString());

            SdkLogger.logDebug(logTag, "toCsvInWiFi: " + s.toString());
        } catch (Exception e) {
            // The row built so far is returned without the Android column.
            SdkLogger.logError(logTag, "Exception in toCsvInWiFi() : " + e.getMessage());
        }
        return s.toString();
    }

    private static String formatLteRsrp(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getLteRsrp());
    }

    /**
     * Returns the SSID with commas replaced, or null without WiFi params. Both 3G rows call it
     * twice, once to test for emptiness and once for the value.
     */
    private static String formatWifiSsid(PassiveData passiveData) {
        return removeCommas(passiveData.getWifiParams() == null ? null : passiveData.getWifiParams().getSsid());
    }

    private static String readCellInfoRsrq(PassiveData passiveData) {
        // Returns null when the capture has no MiFi params; the value is passed through without
        // comma removal.
        return passiveData.getMifiParams() == null ? null : passiveData.getMifiParams().getRsrq();
    }

    /**
     * Boolean.valueOf returns TRUE or FALSE, and missing battery params give null, so the column
     * shows true, false or null.
     */
    private static Boolean readChargingState(PassiveData passiveData) {
        return passiveData.getBatteryParams() == null ? null : Boolean.valueOf(passiveData.getBatteryParams().isCharging());
    }

    private static String formatSecondaryLteRsrp(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSecondaryLteRsrp());
    }

    /**
     * Returns the chipset unchanged. It does not guard getDeviceParams(), so a null there throws
     * into the calling writer.
     */
    private static String readChipset(PassiveData passiveData) {
        return passiveData.getDeviceParams().getChipset() == null ? null : passiveData.getDeviceParams().getChipset();
    }

    private static String formatLteSinr(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getLteSinr());
    }

    private static String readCellInfoDlBandwidth(PassiveData passiveData) {
        return passiveData.getMifiParams() == null ? null : passiveData.getMifiParams().getDlBandwidth();
    }

    private static String readCellInfoRssi(PassiveData passiveData) {
        return passiveData.getMifiParams() == null ? null : passiveData.getMifiParams().getRssi();
    }

    private static String readCellInfoDlEarfcn(PassiveData passiveData) {
        return passiveData.getMifiParams() == null ? null : passiveData.getMifiParams().getDlEARFCN();
    }

    private static String formatSecondaryLteSinr(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSecondaryLteSinr());
    }

    private static String readCellInfoDlFrequency(PassiveData passiveData) {
        return passiveData.getMifiParams() == null ? null : passiveData.getMifiParams().getDlFrequency();
    }

    /**
     * Reads the RX level from the signal parameters through csvSafe. The WiFi row's 2G block
     * writes it.
     */
    private static String formatRxLevel(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getRxLevel());
    }

    private static String formatChannelNumber(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getChannelNumber());
    }

    private static String formatSecondaryRxLevel(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSecondaryRxLevel());
    }

    private static String formatSecondaryChannelNumber(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getSecondaryChannelNumber());
    }

    private static String formatSecondaryRxQuality(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSecondaryRxQuality());
    }

    private static String formatEcno(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getEcno());
    }

    private static String formatRxQuality(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getRxQuality());
    }

    private static String formatSecondaryEcno(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSecondaryEcno());
    }

    private static String formatCarrierName(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : removeCommas(passiveData.getNetworkParams().getCarrierName());
    }

    private static String readCellInfoEcgi(PassiveData passiveData) {
        return passiveData.getMifiParams() == null ? null : passiveData.getMifiParams().getEcgi();
    }

    /**
     * Reads the LTE RSRQ from the signal parameters through csvSafe. It feeds the WiFi row's LTE
     * block, the RSRQ column of toCsvMifi and the cell-quality columns of the 2G and NR SIM-1
     * rows.
     */
    private static String readRsrq(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getLteRsrq());
    }

    private static String formatScramblingCode(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getScramblingCode());
    }

    private static String readCellInfoSinr(PassiveData passiveData) {
        return passiveData.getMifiParams() == null ? null : passiveData.getMifiParams().getSinr();
    }

    private static String formatSecondaryScramblingCode(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getSecondaryScramblingCode());
    }

    private static String formatSecondaryLteRsrq(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSecondaryLteRsrq());
    }

    private static String readWifiBssid(PassiveData passiveData) {
        return passiveData.getWifiParams() == null ? null : passiveData.getWifiParams().getBssid();
    }

    /**
     * An Integer wrapper, so missing WiFi parameters give null instead of a default speed.
     */
    private static Integer readWifiLinkSpeed(PassiveData passiveData) {
        return passiveData.getWifiParams() == null ? null : passiveData.getWifiParams().getLinkSpeed();
    }

    private static String formatStorageInfo(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : removeCommas(passiveData.getDeviceParams().getStorageInfo());
    }

    private static String formatSignalStrength(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSignalStrength());
    }

    /**
     * The neighbour-cell text gets commas replaced with spaces. It is not the Gson neighbour JSON,
     * which uses underscores instead.
     */
    private static String formatNeighbourCells(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : removeCommas(passiveData.getSignalParameters().getNeighbourCells());
    }

    private static String formatAsuLevel(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getAsuLevel());
    }

    private static String formatPci(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getPci());
    }

    private static String formatTimingAdvance(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getTimingAdvance());
    }

    private static String formatSecondaryPci(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getSecondaryPci());
    }

    private static String formatCqi(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getCqi());
    }

    /**
     * Latitude is a Double wrapper, so a capture without location params gives null, which prints
     * null.
     */
    private static Double readLatitude(PassiveData passiveData) {
        return passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getLatitude();
    }

    private static String formatSecondarySignalStrength(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSecondarySignalStrength());
    }

    /**
     * Returns the dual-SIM info with commas replaced, or null without device params. Callers add
     * nullIfEmpty, so empty text prints null.
     */
    private static String formatMD(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : removeCommas(passiveData.getDeviceParams().getDualSimInfo());
    }

    /**
     * Returns the device params' CPU architecture unchanged, or null when they are absent.
     */
    private static String readMH(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : passiveData.getDeviceParams().getCpuArchitecture();
    }

    private static String readCpuUsage(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : removeCommas(passiveData.getDeviceParams().getCpuUsage());
    }

    private static String readDeviceUptime(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : removeCommas(passiveData.getDeviceParams().getUptime());
    }

    private static String getHardwareText(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : passiveData.getDeviceParams().getHardware();
    }

    private static String getDeviceModeText(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : removeCommas(passiveData.getDeviceParams().getDeviceType());
    }

    private static String getCollectorText(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : removeCommas(passiveData.getDeviceParams().getCaptureType());
    }

    private static String getRoamingState(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : removeCommas(passiveData.getDeviceParams().getRoamingState());
    }

    private static String getBarometerFlag(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : passiveData.getDeviceParams().getBarometerReading();
    }

    private static String getBatteryLevel(PassiveData passiveData) {
        return passiveData.getBatteryParams() == null ? null : csvSafe(passiveData.getBatteryParams().getLevel());
    }

    /**
     * The voltage is returned as is. Callers wrap it in nullIfEmpty and sometimes removeCommas.
     */
    private static String getBatteryVoltage(PassiveData passiveData) {
        return passiveData.getBatteryParams() == null ? null : passiveData.getBatteryParams().getVoltage();
    }

    private static Double readLongitude(PassiveData passiveData) {
        return passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getLongitude();
    }

    private static String getLocationProviderText(PassiveData passiveData) {
        return passiveData.getLocationParams() == null ? null : removeCommas(passiveData.getLocationParams().getProvider());
    }

    /**
     * Returns the LTE cell identity through csvSafe, not a separate details field.
     */
    private static String formatCellDetails(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getLteCellIdentity());
    }

    private static String formatNetworkInfo(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getServiceState());
    }

    private static String formatServingCell(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getServingCellInfo());
    }

    private static String getBandNumberText(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : passiveData.getNetworkParams().getBand();
    }

    private static String getCellBandwidthText(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getBandwidth());
    }

    private static String getNrBandwidthText(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getNrBandwidth());
    }

    private static String getCellSignalLevel(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getSignalLevel());
    }

    /**
     * Returns the area code, not a cell id, through csvSafe. The NR and 2G SIM-1 rows write it
     * under the cell-identity flag.
     */
    private static String getLacCellId(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getAreaCode());
    }

    private static String getMobileDataText(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : removeCommas(passiveData.getNetworkParams().getMobileDataInfo());
    }

    private static String getNetworkDetailText(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getNetworkTypeName());
    }

    private static String getNetworkVariantText(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getNetworkSubtype());
    }

    private static String getNrCellLevel(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getNetworkSignalLevel());
    }

    private static String getNrCellPci(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getNrPci());
    }

    private static String getRalneNorStateText(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getRalneNorState());
    }

    private static String getSecondaryCellCidText(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getSecondaryCellId());
    }

    private static String getSecondaryCellCarrierTagText(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getSecondaryCarrierDetails());
    }

    private static String getTestDetailText(PassiveData passiveData) {
        return passiveData.getTestInfo() == null ? null : passiveData.getTestInfo().getTestDetail();
    }

    /**
     * getLteCellIndex returns an Integer, so this uses the Integer overload of csvSafe. An index
     * of 3 gives "3", while null, Integer.MAX_VALUE and -9999 give null.
     */
    private static String getCellIndexText(PassiveData passiveData) {
        return csvSafe(getLteCellIndex(passiveData));
    }

    /**
     * The first cell of the neighbour list, or null when there is none. The single-value
     * neighbour columns read this cell.
     */
    private static NeighbourInfo firstNeighbour(PassiveData passiveData) {
        NeighbourInfoParams neighbours = passiveData.getNeighbourInfoParams();
        // An empty list counts as no neighbour, so get(0) is reached only when at least one entry
        // exists.
        if (neighbours == null || neighbours.getNeighbourInfoList() == null || neighbours.getNeighbourInfoList().isEmpty()) {
            return null;
        }
        return neighbours.getNeighbourInfoList().get(0);
    }

    /**
     * firstNeighbour runs twice per call, once for the null test and once for the value,
     * re-reading the params each time.
     */
    private static String formatBestCellId(PassiveData passiveData) {
        return firstNeighbour(passiveData) == null ? null : csvSafe(firstNeighbour(passiveData).getCellId());
    }

    private static String formatNeighbourPci(PassiveData passiveData) {
        return firstNeighbour(passiveData) == null ? null : csvSafe(firstNeighbour(passiveData).getPci());
    }

    private static String formatNeighbourRsrp(PassiveData passiveData) {
        return firstNeighbour(passiveData) == null ? null : csvSafe(firstNeighbour(passiveData).getRsrp());
    }

    /**
     * Returns the first neighbour's EARFCN through csvSafe. The NR rows write it under the
     * NR-ARFCN and best-cell flags.
     */
    private static String formatNeighbourCarrier(PassiveData passiveData) {
        return firstNeighbour(passiveData) == null ? null : csvSafe(firstNeighbour(passiveData).getEarfcn());
    }

    private static String getNrNeighbourLevel(PassiveData passiveData) {
        return firstNeighbour(passiveData) == null ? null : csvSafe(firstNeighbour(passiveData).getRxLevel());
    }

    /**
     * Appends the second SIM's row in the layout that matches its network type.
     */
    private static StringBuilder setPassiveDataIntoCsvForSim2(Context context, PassiveData passiveData, char sep, String requester,
            Passive pasiveKpis, StringBuilder builder) {
        // Network types are compared without regard to case. Any type other than 2G, 3G, LTE or 5G
        // appends nothing. A null type throws inside the try, gets logged, and the builder comes
        // back unchanged. After a network switch to WiFi or no network, the row takes the layout
        // of the mobile type the sample was written for.
        try {
            String networkType = passiveData.getNetworkParams().getNetworkType();
            if ("Network Switch".equalsIgnoreCase(requester) && ("WiFi".equalsIgnoreCase(networkType) || "NONE".equalsIgnoreCase(networkType))) {
                // This is the network type stored on passiveData itself, not the one in the
                // network params.
                networkType = passiveData.getNetworkType();
            }
            // Each of the four writers starts its row with a newline. A SIM-2 row after a SIM-1
            // row therefore lands on its own line, and with no SIM-1 row the text starts with the
            // newline.
            if (networkType.equalsIgnoreCase("2G")) {
                builder = appendCsvRowSim2(context, passiveData, builder, sep, requester, pasiveKpis);
            } else if (networkType.equalsIgnoreCase("3G")) {
                builder = toCsvIn3GSim2(context, passiveData, builder, sep, requester, pasiveKpis);
            } else if (networkType.equalsIgnoreCase("LTE")) {
                builder = appendCsvRecord(context, passiveData, builder, sep, requester, pasiveKpis);
            } else if (networkType.equalsIgnoreCase("5G")) {
                builder = writeNrSim2Csv(context, passiveData, sep, requester, pasiveKpis, builder);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPassiveDataIntoCsvForSim2() : " + e.getMessage());
        }
        return builder;
    }

    /**
     * Gate for the SIM-2 row in the Android 7 and later branch. It rejects "Network Switch Last
     * Parameter" and the same four requesters as isPreconditionMet, and otherwise needs API 22 or
     * later. It does not check whether the second SIM is active, since
     * convertPassiveDataIntoCsvForSim2 does that afterwards. A null requester throws into the
     * calling dispatcher's catch.
     */
    private static boolean shouldWriteSim2Row(String requester, boolean isBuildVersion22) {
        if (!requester.equalsIgnoreCase("Network Switch Last Parameter")) {
            isCallEventRequester(requester);
            if (!requester.equalsIgnoreCase("Airplane Mode") && !requester.equalsIgnoreCase("No Coverage")
                    && !requester.equalsIgnoreCase("RSRP Threshold") && !requester.equalsIgnoreCase("Data Disconnected")
                    && isBuildVersion22) {
                return true;
            }
        }
        // Reached for "Network Switch Last Parameter", for the four excluded requesters, and below
        // API 22.
        return false;
    }

    /**
     * 2G entry point. It follows the same flow as toCsvInLTE with the 2G SIM-1 writer. It returns
     * "" for a null requester or when no gate passes, and whatever was built when an exception
     * escapes a gate.
     */
    public static String toCsvIn2G(Context context, PassiveData passiveData, final char sep, String requester,
            Passive pasiveKpis) {
        StringBuilder builder = new StringBuilder();
        try {
            String tag = CsvExporter.logTag;
            SdkLogger.logDebug(tag,
                    "Final Passive data to write into CSV for 2G : " + passiveData.toString());
            // True from API 22 (LOLLIPOP_MR1) on. Both SIM-2 gates need it.
            boolean isBuildVersion22;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                isBuildVersion22 = true;
            } else {
                isBuildVersion22 = false;
            }
            if (requester != null) {
                String activeNetwork = null;
                if (passiveData.getNetworkParams() != null && passiveData.getNetworkParams().getNetworkType() != null) {
                    activeNetwork = passiveData.getNetworkParams().getNetworkType();
                }
                if (requester.equalsIgnoreCase("Network Switch")
                        && ("WiFi".equalsIgnoreCase(activeNetwork) || "NONE".equalsIgnoreCase(activeNetwork))) {
                    // After a switch from a mobile connection, the row is written through the
                    // SIM-2 dispatcher with the layout of passiveData.getNetworkType().
                    if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getPreviousConnectionType())
                            && passiveData.getNetworkParams().getNetworkType() != null) {
                        builder = setPassiveDataIntoCsvForSim2(context, passiveData, sep, requester, pasiveKpis, builder);
                    } else if (isNetworkReadyForSim(passiveData)) {
                        builder = toCsvIn2GSim1(context, passiveData, sep, requester, pasiveKpis, builder);
                    }
                } else {
                    isCallEventRequester(requester);
                    if (PassiveManager.getInstance(context).isAndroid7OrLater()) {
                        // The SIM-1 2G row needs a present first SIM, isValidDeviceState and
                        // isNetworkReadyForSim, in that order.
                        if (passiveData.getNetworkParams() != null && passiveData.getNetworkParams().isSim1Present()
                                && isValidDeviceState(passiveData) && isNetworkReadyForSim(passiveData)) {
                            if (isCallEventRequester(requester)) {
                                if (isCallEventRequester(requester)) {
                                    builder = toCsvIn2GSim1(context, passiveData, sep, requester, pasiveKpis, builder);
                                }
                            } else {
                                builder = toCsvIn2GSim1(context, passiveData, sep, requester, pasiveKpis, builder);
                            }
                        }
                        // convertPassiveDataIntoCsvForSim2 applies the SIM-2 checks after this
                        // requester-and-API gate.
                        if (shouldWriteSim2Row(requester, isBuildVersion22)) {
                            builder = convertPassiveDataIntoCsvForSim2(context, passiveData, sep, requester, pasiveKpis, builder);
                        }
                    } else {
                        // && binds tighter than ||, so a null network type alone writes the SIM-1
                        // row. Null network params make the first part false, and the getter after
                        // || then throws into the outer catch.
                        if (passiveData.getNetworkParams() != null && passiveData.getNetworkParams().isSim1Present()
                                && isValidDeviceState(passiveData) && isNetworkReadyForSim(passiveData)
                                || passiveData.getNetworkParams().getNetworkType() == null) {
                            if (isCallEventRequester(requester)) {
                                if (isCallEventRequester(requester)) {
                                    builder = toCsvIn2GSim1(context, passiveData, sep, requester, pasiveKpis, builder);
                                }
                            } else {
                                builder = toCsvIn2GSim1(context, passiveData, sep, requester, pasiveKpis, builder);
                            }
                        }
                        // On this branch the SIM-2 row also requires an active second SIM, through
                        // isPreconditionMet.
                        if (isPreconditionMet(passiveData, requester, isBuildVersion22)) {
                            builder = convertPassiveDataIntoCsvForSim2(context, passiveData, sep, requester, pasiveKpis, builder);
                        }
                    }
                }
            }
            // tag holds logTag, so these lines use the same tag as the rest of the class.
            SdkLogger.logInfo(tag, "Passive captured data for 2G : " + builder.toString());
            SdkLogger.logDebug(tag, "toCsvIn2G: " + builder.toString());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in toCsvIn2G() : " + e.getMessage());
        }
        return builder.toString();
    }

    /**
     * Final gate before any SIM-2 row. It needs network params, an active second SIM,
     * isValidCellState, isSimConnectionReady and a non-null network type. It then hands off to
     * setPassiveDataIntoCsvForSim2, which picks the layout, and returns the builder, unchanged
     * when a check fails.
     */
    private static StringBuilder convertPassiveDataIntoCsvForSim2(Context context, PassiveData passiveData, char sep, String requester,
            Passive pasiveKpis, StringBuilder builder) {
        try {
            // The checks short-circuit, so null network params stop the chain before any SIM-2
            // getter is read.
            if (passiveData.getNetworkParams() != null && passiveData.getNetworkParams().isSim2Active() && isValidCellState(passiveData)
                    && isSimConnectionReady(passiveData) && passiveData.getNetworkParams().getNetworkType() != null) {
                builder = setPassiveDataIntoCsvForSim2(context, passiveData, sep, requester, pasiveKpis, builder);
            }
        } catch (Exception e) {
            // Exceptions from the layout writers are caught inside those writers, so this catch
            // mainly sees failures in the gate checks.
            SdkLogger.logError(logTag, "Exception in convertPassiveDataIntoCsvForSim2() : " + e.getMessage());
        }
        return builder;
    }

    /**
     * Appends the 2G SIM-2 row and returns the builder it was given. setPassiveDataIntoCsvForSim2
     * calls it for a 2G network type. Like the other SIM-2 writers, it starts with a newline and
     * ends with the Android column.
     */
    public static StringBuilder appendCsvRowSim2(Context context, PassiveData passiveData, StringBuilder sb, char ch, String strTrigger, Passive csvTag) {
        try {
            // This is read before the newline, so null network params leave the builder unchanged.
            String networkStatus = passiveData.getNetworkParams().getNetworkStatus();
            sb.append("\n");
            boolean networkTypeEnabled = csvTag.isNetworkTypeEnabled();
            // notAvailable holds "NA" for the second-IMEI column at the end of the row.
            String notAvailable = "NA";
            sb.append(networkTypeEnabled ? (removeCommas(passiveData.getNetworkParams().getNetworkType())) : "NA");sb.append(ch);
            sb.append(csvTag.isCellIdEnabled() ? (passiveData.getNetworkParams().getCellId()) : "NA");sb.append(ch);
            sb.append(csvTag.isSignalLevelEnabled() ? (csvSafe(passiveData.getNetworkParams().getSignalLevel())) : "NA");sb.append(ch);
            sb.append(csvTag.isSignalQualityEnabled() ? (csvSafe(passiveData.getNetworkParams().getSignalQuality())) : "NA");sb.append(ch);
            sb.append(csvTag.isSignalStrengthEnabled() ? (csvSafe(passiveData.getNetworkParams().getSignalStrength())) : "NA");sb.append(ch);
            sb.append(csvTag.isServingCellEnabled() ? (formatServingCell(passiveData)) : "NA");sb.append(ch);
            // The cell-metrics flag gates the signal value and signal score here, and later the
            // cell timestamp.
            sb.append(csvTag.isCellMetricsEnabled() ? (getSignalValue(passiveData)) : "NA");sb.append(ch);
            sb.append(csvTag.isCellMetricsEnabled() ? (getCellSignalScore(passiveData)) : "NA");sb.append(ch);
            sb.append(csvTag.isNetworkCategoryEnabled() ? (removeCommas(passiveData.getNetworkParams().getConnectionType())) : "NA");sb.append(ch);
            sb.append(csvTag.isOperatorNameEnabled() ? (removeCommas(passiveData.getNetworkParams().getOperatorName())) : "NA");sb.append(ch);
            sb.append(csvTag.isNetworkStatusEnabled() ? (removeCommas(networkStatus)) : "NA");sb.append(ch);
            sb.append(csvTag.isNeighbourListEnabled() ? (getNeighbourInfoJson(passiveData)) : "NA");sb.append(ch);
            sb.append(csvTag.isNeighbourDetailsEnabled() ? (getNeighbourInfoJson(passiveData)) : "NA");sb.append(ch);
            // Four fixed null placeholders come before the device columns.
            sb.append((String) null);sb.append(ch);
            sb.append((String) null);sb.append(ch);
            sb.append((String) null);sb.append(ch);
            sb.append((String) null);sb.append(ch);
            sb.append(csvTag.isDeviceMakeEnabled() ? (removeCommas(passiveData.getDeviceParams().getMake())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isDeviceModelEnabled() ? (removeCommas(passiveData.getDeviceParams().getDeviceModel())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isOsVersionEnabled() ? (removeCommas(passiveData.getDeviceParams().getOsVersion())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isAppVersionEnabled() ? (removeCommas(passiveData.getDeviceParams().getAppVersion())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isImeiEnabled() ? (removeCommas(passiveData.getDeviceParams().getImei())) : ("NA"));sb.append(ch);
            // Latitude and longitude each have their own flag here, unlike the shared location
            // flag in other layouts.
            sb.append(csvTag.isLatitudeEnabled() ? (readLatitude(passiveData)) : ("NA"));sb.append(ch);
            sb.append(csvTag.isLongitudeEnabled() ? (readLongitude(passiveData)) : ("NA"));sb.append(ch);
            sb.append(csvTag.isLocationAccuracyEnabled() ? (extractDouble(passiveData)) : ("NA"));sb.append(ch);
            // csvSafe receives null when the location params are missing, and the column prints
            // null.
            sb.append(csvTag.isAltitudeEnabled() ? (csvSafe(passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getAltitude())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isLocationSourceEnabled() ? (getLocationProviderText(passiveData)) : ("NA"));sb.append(ch);
            // With the speed flag on, removeCommas(null) prints null. With it off, the column
            // prints NA.
            sb.append(csvTag.isSpeedEnabled() ? (removeCommas((String) null)) : ("NA"));sb.append(ch);
            sb.append(csvTag.isSessionIdEnabled() ? (removeCommas(nullIfEmpty(getSessionIdText(passiveData)))) : ("NA"));sb.append(ch);
            sb.append(csvTag.isBatteryLevelEnabled() ? (nullIfEmpty(formatPercent(passiveData))) : ("NA"));sb.append(ch);
            sb.append(csvTag.isPrimaryBlockEnabled() ? (nullIfEmpty(getPrimaryBlock(passiveData))) : ("NA"));sb.append(ch);
            sb.append(csvTag.isSecondaryBlockEnabled() ? (nullIfEmpty(getBatteryVoltage(passiveData))) : ("NA"));sb.append(ch);
            sb.append(csvTag.isRoamingStateEnabled() ? (getRoamingState(passiveData)) : ("NA"));sb.append(ch);
            // A mobile connection type, in any case, fills the neighbour column. Others write a
            // null cell.
            if("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectionType())) {
                sb.append(csvTag.isNeighbourInfoEnabled() ? (removeCommas(getNeighbourInfoJson(passiveData))) : ("NA"));sb.append(ch);
            }else {
                sb.append((String) null);sb.append(ch);
            }
            sb.append(csvTag.isRequesterEnabled() ? (removeCommas(strTrigger)) : ("NA"));sb.append(ch);
            sb.append(csvTag.isDataStateEnabled() ? (passiveData.getNetworkParams().getDataState()) : ("NA"));sb.append(ch);
            // MCC and MNC are written only for a mobile connection. Other rows get two null cells.
            if("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectionType())) {
                sb.append(csvTag.isMccEnabled() ? (csvSafe(passiveData.getNetworkParams().getMcc())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isMncEnabled() ? (csvSafe(passiveData.getNetworkParams().getMnc())) : ("NA"));sb.append(ch);
            } else {
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
            }
                sb.append(csvTag.isDataActivityEnabled() ? (passiveData.getNetworkParams().getDataActivity()) : ("NA"));sb.append(ch);
                sb.append(csvTag.isCaptureTimeEnabled() ? (csvSafe(passiveData.getDeviceParams().getCaptureTime())) : ("NA"));sb.append(ch);
                // The record id column has no flag and is always written as returned.
                sb.append(passiveData.getDeviceParams().getRecordId());sb.append(ch);
                sb.append(csvTag.isSimOperatorEnabled() ? (removeCommas(passiveData.getNetworkParams().getSimOperator())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isSimStateEnabled() ? (removeCommas(passiveData.getDeviceParams().getSimState())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isSubscriptionIdEnabled() ? (removeCommas(passiveData.getDeviceParams().getSubscriptionId())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isMeasurementEnabled() ? (nullIfEmpty(formatSignalStrength(passiveData))) : ("NA"));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append(csvTag.isSignalValueEnabled() ? (getSignalValue(passiveData)): ("NA"));sb.append(ch);
                sb.append(csvTag.isAddressEnabled() ? (removeCommas(passiveData.getAddress())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isCellMetricsEnabled() ? (getCellTimestamp(passiveData)) : ("NA"));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append(csvTag.isDeviceTypeEnabled() ? (removeCommas(passiveData.getDeviceParams().getDeviceType())) : ("NA"));sb.append(ch);
                // getBatteryParams() is not null-checked here, so missing battery params end the
                // row at this column.
                sb.append((passiveData.getBatteryParams().getChargerState() == null) ? null : removeCommas(passiveData.getBatteryParams().getChargerState()));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append(csvTag.isEnvironmentEnabled() ? removeCommas(passiveData.getIndoorOutdoorResult()) : ("NA"));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
                // City, state and country share the location-details flag and have their commas
                // replaced.
                sb.append(csvTag.isLocationDetailsEnabled() ? (removeCommas(passiveData.getCity())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isLocationDetailsEnabled() ? (removeCommas(passiveData.getState())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isLocationDetailsEnabled() ? (removeCommas(passiveData.getCountry())) : ("NA"));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append(csvTag.isScreenStateEnabled() ? (passiveData.getDeviceParams().getScreenState()) : ("NA"));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
                // This column has no flag, so it always carries the cell-locked Boolean, or null.
                sb.append(getCellLockedFlag(passiveData));sb.append(ch);
                sb.append(csvTag.isUserIdEnabled() ? (removeCommas(passiveData.getUserId())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isDeviceNameEnabled() ? (removeCommas(passiveData.getDeviceParams().getDeviceName())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isOsNameEnabled() ? (removeCommas(passiveData.getDeviceParams().getDeviceOS())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isSdkVersionEnabled() ? (getPassiveSdkVersion(passiveData, context)) : ("NA"));sb.append(ch);
                sb.append(csvTag.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, passiveData.getDeviceId())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isAndroidIdEnabled() ? (removeCommas(passiveData.getDeviceParams().getAndroidId())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isNeighbourDataEnabled() ? (getNeighbourInfoJson(passiveData)) : ("NA"));sb.append(ch);
                sb.append(csvTag.isMetricValueEnabled() ? (extractDouble(passiveData)) : ("NA"));sb.append(ch);
                // The received and transmitted byte totals are written as returned under their own
                // flags.
                sb.append(csvTag.isTotalRxBytesEnabled() ? (passiveData.getTotalRxBytes()) : ("NA"));sb.append(ch);
                sb.append(csvTag.isTotalTxBytesEnabled() ? (passiveData.getTotalTxBytes()) : ("NA"));sb.append(ch);
                sb.append(csvTag.isBandEnabled() ? removeCommas(passiveData.getNetworkParams().getBand()) : ("NA"));sb.append(ch);
                // Mobile, WiFi and total data usage share one flag.
                sb.append(csvTag.isDataUsageEnabled() ? passiveData.getMobileDataUsage() : ("NA"));sb.append(ch);
                sb.append(csvTag.isDataUsageEnabled() ? passiveData.getWifiDataUsage() : ("NA"));sb.append(ch);
                sb.append(csvTag.isDataUsageEnabled() ? passiveData.getTotalDataUsage() : ("NA"));sb.append(ch);
                sb.append(csvTag.isSignalLevelEnabled() ? (csvSafe(passiveData.getNetworkParams().getAverageSignalLevel())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isSignalQualityEnabled() ? (csvSafe(passiveData.getNetworkParams().getAverageSignalQuality())) : ("NA"));sb.append(ch);
                // An empty second IMEI writes null regardless of the flag. The closing separator
                // follows clearPassiveData.
                if (!TextUtils.isEmpty(passiveData.getDeviceParams().getImei2())) {
                    sb.append(csvTag.isSecondImeiEnabled() ? removeCommas(passiveData.getDeviceParams().getImei2()) : notAvailable);
                } else {
                    sb.append((String) null);
                }
                // Runs only after all data columns succeed.
                PassiveManager.getInstance(context).clearPassiveData();
                sb.append(ch);
                sb.append("Android");
        } catch (Exception e) {
            // The partial row stays in sb and is returned without the Android column.
            SdkLogger.logError(logTag, "toCsvIn2GSim2() Exception: " + e.getMessage());
        }
        return sb;
    }

    /**
     * Appends one SIM-1 row to the caller's builder and returns that same builder. Each column
     * holds one of three things: its value, "NA" when its flag in pasiveKpis is off, or the text
     * "null" for fixed placeholders and null values. Columns are separated by sep and stay in the
     * same order as toCsvIn3GSim2, which writes the matching SIM-2 row. Adding, removing or
     * moving a column here needs the same change there. No newline is written before or after the
     * row.
     */
    private static StringBuilder toCsvIn3GSim1(Context context, PassiveData passiveData, char sep, String requester, Passive pasiveKpis, StringBuilder stringBuilder) {
        // Any exception, such as from null network params, stops the row at the column that threw.
        // The columns before it stay in the builder.
        try {

            // The carrier name has its commas replaced under the SIM-operator flag.
            stringBuilder.append((pasiveKpis.isSimOperatorEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getCarrierName()) : "NA"));
            stringBuilder.append(sep);

            // The (Object) cast makes the conditional's type Object, so the raw SIM operator is
            // appended with its own text form.
            stringBuilder.append((pasiveKpis.isCallIdEnabled() ? (Object) passiveData.getNetworkParams().getSimOperator() : "NA"));
            stringBuilder.append(sep);

            // The cell id goes through csvSafe, so a null or excluded value prints null.
            stringBuilder.append((pasiveKpis.isLteCellEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getCellId()) : "NA"));
            stringBuilder.append(sep);

            // The combined MCC/MNC goes through csvSafe here. The PLMN column below adds
            // nullIfEmpty, so an empty value prints null there.
            stringBuilder.append((pasiveKpis.isLteBandEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getMccMnc()) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isNetworkTypeEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getBand()) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isCellCountEnabled() ? CsvExporter.getLteSignalText(passiveData) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isSignalEnabled() ? CsvExporter.getCellCarrierTagText(passiveData) : "NA"));
            stringBuilder.append(sep);

            // The RSRP flag gates the signal strength and signal score here, and later the cell
            // timestamp.
            stringBuilder.append((pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.formatSignalStrength(passiveData) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.getCellSignalScore(passiveData) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isCellIdEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getNetworkType()) : "NA"));
            stringBuilder.append(sep);

            // The area code goes through csvSafe under the TAC flag.
            stringBuilder.append((pasiveKpis.isTacEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getAreaCode()) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isPlmnEnabled() ? CsvExporter.removeCommas(CsvExporter.nullIfEmpty(passiveData.getNetworkParams().getMccMnc())) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isNetworkIdEnabled() ? CsvExporter.getNetworkIdText(passiveData) : "NA"));
            stringBuilder.append(sep);

            // The full neighbour JSON, with commas turned into underscores.
            stringBuilder.append((pasiveKpis.isFormattedTimeEnabled() ? CsvExporter.getNeighbourInfoJson(passiveData) : "NA"));
            stringBuilder.append(sep);

            // Four fixed null placeholders, matching the same slots in the 3G SIM-2 row.
            stringBuilder.append((String) null);
            stringBuilder.append(sep);

            stringBuilder.append((String) null);
            stringBuilder.append(sep);

            stringBuilder.append((String) null);
            stringBuilder.append(sep);

            stringBuilder.append((String) null);
            stringBuilder.append(sep);

            // ECGI and eNB have their commas replaced, and PCI goes through csvSafe, so the three
            // columns stay within their slots.
            stringBuilder.append(pasiveKpis.isEcgiEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getCellEcgi()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isEnbEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getCellEnb()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isPciEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getPci()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getLteCellIdentity()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isRsrqEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getRsrq()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isRssiEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getRsrp()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isSinrEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getSinr()) : "NA");
            stringBuilder.append(sep);

            // The band number has its commas replaced, and null prints null.
            stringBuilder.append(pasiveKpis.isBandEnabled() ? CsvExporter.removeCommas(CsvExporter.getBandNumberText(passiveData)) : "NA");
            stringBuilder.append(sep);

            // getCarrierNameText reads the device params without a null check, so missing device
            // params end the row here when the flag is on.
            stringBuilder.append(pasiveKpis.isEarfcnEnabled() ? CsvExporter.removeCommas(CsvExporter.getCarrierNameText(passiveData)) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isDlFreqEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getServingFrequency()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isUlFreqEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getUlFrequency()) : "NA");
            stringBuilder.append(sep);

            // The session id from the battery params. Empty text prints null.
            stringBuilder.append(pasiveKpis.isNeighbourEnabled() ? CsvExporter.removeCommas(CsvExporter.nullIfEmpty(CsvExporter.getSessionIdText(passiveData))) : "NA");
            stringBuilder.append(sep);

            // formatPercent appends " %", so 80 gives "80 %". Without battery params the column
            // prints null.
            stringBuilder.append(pasiveKpis.isNeighbourDEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.formatPercent(passiveData)) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isNeighbourFEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getPrimaryBlock(passiveData)) : "NA");
            stringBuilder.append(sep);

            // getLocationProviderText replaces commas in the provider name. An empty name prints
            // null.
            stringBuilder.append(pasiveKpis.isNeighbourEEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getLocationProviderText(passiveData)) : "NA");
            stringBuilder.append(sep);

            // The barometer reading is written unchanged under its flag.
            stringBuilder.append(pasiveKpis.isBarometerEnabled() ? (Object) CsvExporter.getBarometerFlag(passiveData) : "NA");
            stringBuilder.append(sep);

            // The literal comes first, so a null connectivity type compares false instead of throwing.
            // A row that is not "Mobile" still writes a "null" column here, so the column count is
            // the same whatever the connectivity type.
            if (("Mobile").equalsIgnoreCase(passiveData.getNetworkParams().getConnectivityTypeSim1())) {
                stringBuilder.append(pasiveKpis.isMobileEnabled() ? CsvExporter.removeCommas(CsvExporter.getNeighbourInfoJson(passiveData)) : "NA");
                stringBuilder.append(sep);
            } else {
                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);
            }

            (stringBuilder).append(pasiveKpis.isRequesterEnabled() ? CsvExporter.removeCommas(requester) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCarrierEnabled() ? (Object) passiveData.getNetworkParams().getCarrierName() : "NA");
            (stringBuilder).append(sep);

            // This uses the same first-SIM connectivity test as the neighbour column, so the
            // neighbour column and the TX/RX pair switch together. A non-mobile row gets two null
            // cells here.
            if (("Mobile").equalsIgnoreCase(passiveData.getNetworkParams().getConnectivityTypeSim1())) {

                (stringBuilder).append(pasiveKpis.isMobileTxEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getMobileTxRaw()) : "NA");
                (stringBuilder).append(sep);

                (stringBuilder).append(pasiveKpis.isMobileRxEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getMobileRxRaw()) : "NA");
                (stringBuilder).append(sep);

            } else {
                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);

                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);
            }

            (stringBuilder).append(pasiveKpis.isSubscriptionEnabled() ? (Object) passiveData.getNetworkParams().getSubscription() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isWifiScanEnabled() ? CsvExporter.removeCommas(passiveData.getWifiScanList()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(passiveData.getNetworkParams().getLocalIdentity());
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteStatusEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getLteStatus()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isUeStatusEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getUeStatus()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBandwidthEnabled() ? passiveData.getNetworkParams().getBandwidth() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isDeviceEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getDeviceModeText(passiveData)) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isEnvEnabled() ? (Object) CsvExporter.getSignalValue(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBatteryEnabled() ? CsvExporter.csvSafe(passiveData.getBatteryParams().getLevel()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.getCellTimestamp(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isProfileEnabled() ? CsvExporter.removeCommas(passiveData.getCallDuration()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(passiveData.getNetworkParams().getCellCarrierTag() == null ? null : CsvExporter.removeCommas(passiveData.getNetworkParams().getCellCarrierTag()));
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRecordEnabled() ? CsvExporter.removeCommas(passiveData.getSimDetail()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isSimEnabled() ? CsvExporter.removeCommas(passiveData.getCallType()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isSimEnabled() ? CsvExporter.removeCommas(passiveData.getCallReleaseType()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isSimEnabled() ? CsvExporter.removeCommas(passiveData.getEstablishmentStatus()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRoamingEnabled() ? (Object) Boolean.valueOf(passiveData.getNetworkParams().isRoaming()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isSchedEnabled() ? (Object) CsvExporter.getCellLockedFlag(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isWifiEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getWifiState()) : "NA");
            (stringBuilder).append(sep);


            (stringBuilder).append(pasiveKpis.isDataEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getDataNetworkType()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isTimestampEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getCaptureTimestamp()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isTimeoutEnabled() ? CsvExporter.getPassiveSdkVersion(passiveData, context) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLocationEnabled() ? CsvExporter.removeCommas(CsvExporter.encryptDeviceId(context, passiveData.getDeviceId())) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLocalEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getCgi()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNetworkInfoEnabled() ? CsvExporter.formatNetworkInfo(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNetworkParamEnabled() ? (Object) CsvExporter.extractDouble(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCaptureEnabled() ? passiveData.getProfileStatus() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isProfileIdEnabled() ? passiveData.getProfileId() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCarrierDataEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getSimCarrierTag()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorResult() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorSource() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorAccuracy() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteCellEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getCellEcgi()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteBandEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getPci()) : "NA");
            (stringBuilder).append(sep);

            // TextUtils.isEmpty counts null as empty, so a missing or empty SSID writes null
            // regardless of the flag. A non-empty one is written again after comma removal, or as
            // NA.
            if (!TextUtils.isEmpty(CsvExporter.formatWifiSsid(passiveData))) {
                (stringBuilder).append(pasiveKpis.isWifiSsidEnabled() ? CsvExporter.formatWifiSsid(passiveData) : "NA");

            } else {
                (stringBuilder).append((String) null);
            }

            // Reached only when every column succeeded. The separator and Android column follow
            // it.
            PassiveManager.getInstance(context).clearPassiveData();
            (stringBuilder).append(sep);
            (stringBuilder).append("Android");

        } catch (Exception e) {
            // The builder keeps the columns written before the failure and is returned without the
            // Android column.
            SdkLogger.logError(logTag, "Exception in toCsvIn3GSim1() : " + e.getMessage());
        }
        // The same builder object the caller passed in is returned.
        return stringBuilder;

    }

    /**
     * Writes the SIM-2 row with the same column layout as toCsvIn3GSim1. It starts with "\n", so
     * when called after the SIM-1 row on the same builder, the result is two lines. Exceptions end
     * the row early in the same way.
     */
    public static StringBuilder toCsvIn3GSim2(Context context, PassiveData passiveData, StringBuilder stringBuilder, char sep, String requester, Passive pasiveKpis) {
        // An exception anywhere in the row stops it at that column and leaves the partial row in
        // the builder.
        try {

            // This is read before anything is appended. If getNetworkParams() returns null, the
            // exception is caught here and the builder comes back unchanged, without even the
            // leading newline.
            String carrierCode = (passiveData.getNetworkParams().getMccMnc());

            (stringBuilder).append("\n");

            (stringBuilder).append((pasiveKpis.isSimOperatorEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getOperatorNameSim2()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isCallIdEnabled() ? (Object) passiveData.getNetworkParams().getSimOperator() : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isLteCellEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getEarfcn()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isLteBandEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getServingFrequency()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isNetworkTypeEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getBandwidth()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isCellCountEnabled() ? CsvExporter.getLteCarrierText(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isSignalEnabled() ? CsvExporter.getCellSnrText(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.formatSignalStrength(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.getCellSignalScore(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isCellIdEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getNetworkTypeName()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isTacEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getRsrp()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isPlmnEnabled() ? CsvExporter.removeCommas(carrierCode) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isNetworkIdEnabled() ? CsvExporter.getCellSubIdText(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isFormattedTimeEnabled() ? CsvExporter.getNeighbourInfoJson(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);


            (stringBuilder).append(pasiveKpis.isEcgiEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getCellEcgi()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isEnbEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getCellEnb()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isPciEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getPci()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCellIdentityEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getLteCellIdentity()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrqEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getRsrq()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRssiEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getRsrp()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isSinrEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getSinr()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBandEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getBand()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isEarfcnEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getEarfcn()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isDlFreqEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getServingFrequency()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isUlFreqEnabled() ? CsvExporter.removeCommas((String) null) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNeighbourEnabled() ? CsvExporter.removeCommas(CsvExporter.nullIfEmpty(CsvExporter.getSessionIdText(passiveData))) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNeighbourDEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.formatPercent(passiveData)) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNeighbourFEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getPrimaryBlock(passiveData)) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNeighbourEEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getLocationProviderText(passiveData)) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBarometerEnabled() ? (Object) CsvExporter.getBarometerFlag(passiveData) : "NA");
            (stringBuilder).append(sep);

            // The SIM-1 row tests getConnectivityTypeSim1(), but this row tests getNetworkTypeName(). Both
            // checks in this method use the same getter, so the neighbour column and the TX/RX
            // columns switch together.
            if (("Mobile").equalsIgnoreCase(passiveData.getNetworkParams().getNetworkTypeName())) {
                // The neighbour JSON already has its commas turned into underscores, so
                // removeCommas leaves it unchanged.
                stringBuilder.append(pasiveKpis.isMobileEnabled() ? CsvExporter.removeCommas(CsvExporter.getNeighbourInfoJson(passiveData)) : "NA");
                stringBuilder.append(sep);
            } else {
                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);
            }

            (stringBuilder).append(pasiveKpis.isRequesterEnabled() ? CsvExporter.removeCommas(requester) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCarrierEnabled() ? (Object) passiveData.getNetworkParams().getCarrierName() : "NA");
            (stringBuilder).append(sep);

            // A non-mobile network type name writes two null cells in place of the TX/RX pair.
            if (("Mobile").equalsIgnoreCase(passiveData.getNetworkParams().getNetworkTypeName())) {
                // MobileTx
                (stringBuilder).append(pasiveKpis.isMobileTxEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getMobileTxRaw()) : "NA");
                (stringBuilder).append(sep);

                // MobileRx
                (stringBuilder).append(pasiveKpis.isMobileRxEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getMobileRxRaw()) : "NA");
                (stringBuilder).append(sep);
            } else {
                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);
                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);
            }

            (stringBuilder).append(pasiveKpis.isSubscriptionEnabled() ? (Object) passiveData.getNetworkParams().getSubscription() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isWifiScanEnabled() ? CsvExporter.removeCommas(passiveData.getWifiScanList()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(passiveData.getNetworkParams().getLocalIdentity());
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteStatusEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getLteStatus()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isUeStatusEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getUeStatus()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBandwidthEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getBandwidth()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isDeviceEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getDeviceModeText(passiveData)) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isEnvEnabled() ? (Object) CsvExporter.getSignalValue(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBatteryEnabled() ? CsvExporter.csvSafe(passiveData.getBatteryParams().getLevel()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.getCellTimestamp(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isProfileEnabled() ? CsvExporter.removeCommas(passiveData.getCallDuration()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(passiveData.getNetworkParams().getCellCarrierTag() == null ? null : CsvExporter.removeCommas(passiveData.getNetworkParams().getCellCarrierTag()));
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRecordEnabled() ? CsvExporter.removeCommas(passiveData.getSimDetail()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);

            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isSimEnabled() ? CsvExporter.removeCommas(passiveData.getCallType()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isSimEnabled() ? CsvExporter.removeCommas(passiveData.getCallReleaseType()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isSimEnabled() ? CsvExporter.removeCommas(passiveData.getEstablishmentStatus()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRoamingEnabled() ? (Object) Boolean.valueOf(passiveData.getNetworkParams().isRoaming()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(CsvExporter.getCellLockedFlag(passiveData));
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isWifiEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getWifiState()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isDataEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getDataNetworkType()) : "NA");
            (stringBuilder).append(sep);


            (stringBuilder).append(pasiveKpis.isTimestampEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getCaptureTimestamp()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isTimeoutEnabled() ? CsvExporter.getPassiveSdkVersion(passiveData, context) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLocationEnabled() ? CsvExporter.removeCommas(CsvExporter.encryptDeviceId(context, passiveData.getDeviceId())) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLocalEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getCgi()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNetworkInfoEnabled() ? CsvExporter.formatNetworkInfo(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNetworkParamEnabled() ? (Object) CsvExporter.extractDouble(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCaptureEnabled() ? passiveData.getProfileStatus() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isProfileIdEnabled() ? passiveData.getProfileId() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCarrierDataEnabled() ? CsvExporter.removeCommas(passiveData.getNetworkParams().getSimCarrierTag()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorResult() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorSource() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorAccuracy() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteCellEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getCellEnb()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteBandEnabled() ? CsvExporter.csvSafe(passiveData.getNetworkParams().getSinr()) : "NA");
            (stringBuilder).append(sep);

            // A missing or empty SSID writes null regardless of the flag. Otherwise the comma-free
            // SSID or NA is written, with no separator until after clearPassiveData.
            if (!TextUtils.isEmpty(CsvExporter.formatWifiSsid(passiveData))) {
                (stringBuilder).append(pasiveKpis.isWifiSsidEnabled() ? CsvExporter.formatWifiSsid(passiveData) : "NA");
            } else {
                (stringBuilder).append((String) null);
            }

            // Runs only after all SIM-2 data columns succeed.
            PassiveManager.getInstance(context).clearPassiveData();
            (stringBuilder).append(sep);

            (stringBuilder).append("Android");

        } catch (Exception e) {
            // The partial SIM-2 row stays in the builder without the Android column. A SIM-1 row
            // written earlier is untouched.
            SdkLogger.logError(logTag, "toCsvIn3GSim2() Exception: " + e.getMessage());
        }

        // This returns the same builder that setPassiveDataIntoCsvForSim2 passed in.
        return stringBuilder;

    }

    /**
     * Returns the battery status with commas replaced, or null without battery params. The same
     * value is also returned by getBatteryStatusText.
     */
    private static String getPrimaryBlock(PassiveData passiveData) {
        return passiveData.getBatteryParams() == null ? null : removeCommas(passiveData.getBatteryParams().getBatteryStatus());
    }

    /**
     * Appends the NR columns of the given passive data to the CSV text.
     * Columns whose KPI is switched off are written as "NA".
     */
    private static StringBuilder toCsvInNRSim1(Context context, PassiveData passiveData, char delimiter, String requester, Passive passive, StringBuilder csvText) {
        // The whole row is built inside one try block. If any column throws, for example when
        // getNetworkParams() or getDeviceParams() returns null, the columns already appended stay in
        // csvText. The remaining columns, clearPassiveData() and the "Android" column are then
        // skipped, and the partial builder is returned after logging.
        try {
            // p is only a shorter alias for the profile passed in.
            Passive p = passive;

            // The SIM operator has its commas replaced under the operator-code flag.
            csvText.append(p.isOperatorCodeEnabled() ? removeCommas(passiveData.getNetworkParams().getSimOperator()) : "NA");
            csvText.append(delimiter);

            // The cell info is written as returned.
            csvText.append(p.isCellInfoEnabled() ? passiveData.getNetworkParams().getCellInfo() : "NA");
            csvText.append(delimiter);

            // The signal-word and signal-extra flags also gate the registration state and cause
            // columns later in the row.
            csvText.append(p.isSignalWordEnabled() ? csvSafe(passiveData.getNetworkParams().getSignalWord()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSignalExtraEnabled() ? csvSafe(passiveData.getNetworkParams().getSignalExtra()) : "NA");
            csvText.append(delimiter);

            // The cell-identity flag gates three columns: the area code here, the signal score
            // next, and the cell CID later in the row.
            csvText.append(p.isCellIdentityEnabled() ? getLacCellId(passiveData) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isCellIdentityEnabled() ? getCellSignalScore(passiveData) : "NA");
            csvText.append(delimiter);

            // The cell-UL flag also gates the scrambling-code column later in the row.
            csvText.append(p.isCellUlEnabled() ? getCellUlText(passiveData) : "NA");
            csvText.append(delimiter);
            // The LTE-signal flag also gates the handover-type column later in the row.
            csvText.append(p.isLteSignalEnabled() ? getLteSignalText(passiveData) : "NA");
            csvText.append(delimiter);
            // The LTE-carrier flag also gates the cell-timing column later in the row.
            csvText.append(p.isLteCarrierEnabled() ? getLteCarrierText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isLteStatusEnabled() ? getLteStatusText(passiveData) : "NA");
            csvText.append(delimiter);
            // The cell-eNB flag also gates the network-status column later in the row.
            csvText.append(p.isCellEnbEnabled() ? getCellEnbText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellKpiEnabled() ? formatCqi(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellSectorEnabled() ? getCellCidText(passiveData) : "NA");
            csvText.append(delimiter);

            // The NR-ARFCN flag also gates the first neighbour's EARFCN later in the row.
            csvText.append(p.isNrArfcnEnabled() ? formatChannelNumber(passiveData) : "NA");
            csvText.append(delimiter);
            // The NR-PCI flag also gates the first neighbour's PCI later in the row.
            csvText.append(p.isNrPciEnabled() ? getNrCellPci(passiveData) : "NA");
            csvText.append(delimiter);
            // The NR-level flag also gates the first neighbour's RX level later in the row.
            csvText.append(p.isNrLevelEnabled() ? getNrCellLevel(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkClassEnabled() ? removeCommas(passiveData.getNetworkParams().getConnectionType()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkNameEnabled() ? removeCommas(passiveData.getNetworkParams().getOperatorName()) : "NA");
            csvText.append(delimiter);
            // An empty channel number prints null, and commas become spaces.
            csvText.append(p.isChannelNumberEnabled() ? removeCommas(nullIfEmpty(passiveData.getNetworkParams().getChannelNumber())) : "NA");
            csvText.append(delimiter);

            // Four fixed null placeholders come before the device block.
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);

            // Device Information
            csvText.append(p.isDeviceModelEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceModel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceSerialEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceSerialNo()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceBrandEnabled() ? removeCommas(passiveData.getDeviceParams().getBrand()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceStateEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceStatus()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceFlagEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceFlag()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceCarrierEnabled() ? removeCommas(passiveData.getDeviceParams().getCarrierName()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceMakerEnabled() ? removeCommas(passiveData.getDeviceParams().getManufacturer()) : "NA");
            csvText.append(delimiter);
            // getHardwareText returns null without device params, so this column alone survives
            // null device params. The device columns above it would already have thrown.
            csvText.append(p.isHardwareEnabled() ? removeCommas(getHardwareText(passiveData)) : "NA");
            csvText.append(delimiter);
            // getCarrierNameText reads the device params without a null check.
            csvText.append(p.isCarrierNameEnabled() ? removeCommas(getCarrierNameText(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceOsEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceOS()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceLanguageEnabled() ? removeCommas(passiveData.getDeviceParams().getLanguage()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSessionIdEnabled() ? removeCommas(nullIfEmpty(getSessionIdText(passiveData))) : "NA");
            csvText.append(delimiter);
            // The TN-count flag writes the battery percentage text from formatPercent.
            csvText.append(p.isTnCountEnabled() ? nullIfEmpty(formatPercent(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isPrimaryBlockEnabled() ? removeCommas(nullIfEmpty(getPrimaryBlock(passiveData))) : "NA");
            csvText.append(delimiter);
            // getBatteryStatusText already replaces commas. The outer call only handles the null.
            csvText.append(p.isBatteryStatusEnabled() ? removeCommas(nullIfEmpty(getBatteryStatusText(passiveData))) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkFieldEnabled() ? removeCommas(nullIfEmpty(getNetworkFieldCsv(passiveData))) : "NA");
            csvText.append(delimiter);
            // The charging state prints true, false or null.
            csvText.append(p.isBooleanFlagEnabled() ? readChargingState(passiveData) : "NA");
            csvText.append(delimiter);

            // Neighbour Info
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectionType())) {
                csvText.append(p.isNeighbourInfoEnabled() ? removeCommas(getNeighbourInfoJson(passiveData)) : "NA");
                csvText.append(delimiter);
            } else {
                csvText.append((String) null);
                csvText.append(delimiter);
            }

            csvText.append(p.isRequesterEnabled() ? removeCommas(requester) : "NA");
            csvText.append(delimiter);
            // The second device language is written as returned.
            csvText.append(p.isSecondaryLanguageEnabled() ? passiveData.getDeviceParams().getDeviceLanguage2() : "NA");
            csvText.append(delimiter);

            // Operator Codes
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectionType())) {
                csvText.append(p.isPrimaryCarrierEnabled() ? removeCommas(passiveData.getNetworkParams().getSim1CarrierName()) : "NA");
                csvText.append(delimiter);
                csvText.append(p.isSecondaryCarrierEnabled() ? removeCommas(passiveData.getNetworkParams().getSim2CarrierName()) : "NA");
                csvText.append(delimiter);
            } else {
                csvText.append((String) null);
                csvText.append(delimiter);
                csvText.append((String) null);
                csvText.append(delimiter);
            }

            csvText.append(p.isDeviceTimezoneEnabled() ? passiveData.getDeviceParams().getTimeZone() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isWifiScanListEnabled() ? removeCommas(passiveData.getWifiScanList()) : "NA");
            csvText.append(delimiter);
            // Fixed null placeholder before the IMEI, which this layout gates with a flag.
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isDeviceImeiEnabled() ? passiveData.getDeviceParams().getImei() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkLabelEnabled() ? removeCommas(passiveData.getDeviceParams().getNetworkOperator()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceCodeEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceCode()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSimTypeEnabled() ? removeCommas(passiveData.getSimtype()) : "NA");
            csvText.append(delimiter);
            // The mobile data info has its commas replaced. An empty value prints null.
            csvText.append(p.isMobileDataEnabled() ? nullIfEmpty(getMobileDataText(passiveData)) : "NA");
            csvText.append(delimiter);

            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append(p.isSignalValueEnabled() ? getSignalValue(passiveData) : "NA");
            csvText.append(delimiter);
            // getBatteryParams() is not null-checked, so missing battery params end the row here
            // when the flag is on.
            csvText.append(p.isBatteryLevelEnabled() ? csvSafe(passiveData.getBatteryParams().getLevel()) : "NA");
            csvText.append(delimiter);
            // The uptime is written as returned.
            csvText.append(p.isDeviceUptimeEnabled() ? passiveData.getDeviceParams().getUptime() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellIdentityEnabled() ? getCellCidText(passiveData) : "NA");
            csvText.append(delimiter);
            // Two fixed null placeholders come before the call duration.
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isCallDurationEnabled() ? removeCommas(passiveData.getCallDuration()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isBrandIdEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceBrandId()) : "NA");
            csvText.append(delimiter);
            // Fixed null placeholder between the brand id and the SIM detail.
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isSimDetailEnabled() ? removeCommas(passiveData.getSimDetail()) : "NA");
            csvText.append(delimiter);
            // Three fixed null placeholders come before the call-information block.
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);

            // Call Information
            csvText.append(p.isCallInfoEnabled() ? removeCommas(passiveData.getCallType()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCallInfoEnabled() ? removeCommas(passiveData.getCallReleaseType()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCallInfoEnabled() ? removeCommas(passiveData.getEstablishmentStatus()) : "NA");
            csvText.append(delimiter);
            // Two fixed null placeholders come before the rooted column.
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            // isRooted() is boxed, so the column shows true or false.
            csvText.append(p.isRootedEnabled() ? passiveData.getDeviceParams().isRooted() : "NA");
            csvText.append(delimiter);
            // Two fixed null placeholders come before the cell-locked column.
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isCellLockedEnabled() ? getCellLockedFlag(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceArchEnabled() ? removeCommas(passiveData.getDeviceParams().getCpuArchitecture()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceGroupEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceCategory()) : "NA");
            csvText.append(delimiter);

            // SDK Information
            csvText.append(p.isDeviceSdkEnabled() ? removeCommas(passiveData.getDeviceParams().getApiLevel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSdkVersionEnabled() ? getPassiveSdkVersion(passiveData, context) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, passiveData.getDeviceId())) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceIdTextEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceIdText()) : "NA");
            csvText.append(delimiter);

            // Additional Network Metrics
            csvText.append(p.isNetworkVariantEnabled() ? getNetworkVariantText(passiveData) : "NA");
            csvText.append(delimiter);
            // The double-value flag writes extractDouble, which is the location accuracy as a
            // Float.
            csvText.append(p.isDoubleValueEnabled() ? extractDouble(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSignalStrengthEnabled() ? formatSignalStrength(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isRsrpEnabled() ? formatLteRsrp(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCarrierIdEnabled() ? removeCommas(passiveData.getNetworkParams().getCarrierId()) : "NA");
            csvText.append(delimiter);

            // Cell Quality Metrics
            csvText.append(p.isCellQualityEnabled() ? readRsrq(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellQualityEnabled() ? formatLteSinr(passiveData) : "NA");
            csvText.append(delimiter);
            // RSSI is read inline from the signal parameters and prints null without them.
            csvText.append(p.isCellQualityEnabled() ? (passiveData.getSignalParameters() == null ? null : passiveData.getSignalParameters().getRssi()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSignalWordEnabled() ? csvSafe(passiveData.getNetworkParams().getRegistrationState()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSignalExtraEnabled() ? csvSafe(passiveData.getNetworkParams().getRegistrationCause()) : "NA");
            csvText.append(delimiter);

            // Device Flags
            if (!TextUtils.isEmpty(passiveData.getDeviceParams().getDeviceFlags())) {
                csvText.append(p.isDeviceFlagsEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceFlags()) : "NA");
            } else {
                csvText.append((String) null);
            }
            csvText.append(delimiter);

            // Scrambling code, handover type and cell timing reuse the flags of the cell-UL,
            // LTE-signal and LTE-carrier columns.
            csvText.append(p.isCellUlEnabled() ? formatScramblingCode(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isLteSignalEnabled() ? csvSafe(passiveData.getNetworkParams().getHandoverType()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isLteCarrierEnabled() ? getCellTimingText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkDetailEnabled() ? getNetworkDetailText(passiveData) : "NA");
            csvText.append(delimiter);

            // The network status is written as returned under the cell-eNB flag.
            csvText.append(p.isCellEnbEnabled() ? passiveData.getNetworkParams().getNetworkStatus() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkGroupNameEnabled() ? passiveData.getNetworkParams().getNetworkGroupName() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNrArfcnEnabled() ? formatNeighbourCarrier(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNrPciEnabled() ? formatNeighbourPci(passiveData) : "NA");
            csvText.append(delimiter);
            // The NR-band flag writes the full neighbour JSON.
            csvText.append(p.isNrBandEnabled() ? getNeighbourInfoJson(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNrLevelEnabled() ? getNrNeighbourLevel(passiveData) : "NA");
            csvText.append(delimiter);

            // This is the last data column. No separator follows it until after clearPassiveData,
            // so the row ends with one separator and Android.
            csvText.append(p.isNetworkFieldEnabled() ? getNetworkTypeText(passiveData) : "NA");
            PassiveManager.getInstance(context).clearPassiveData();

            // Operating system column
            csvText.append(delimiter);
            csvText.append("Android");

        } catch (Exception e) {
            // The partial row stays in csvText and is returned without the Android column.
            SdkLogger.logError(logTag, "Exception in toCsvInNRSim1() : " + e.getMessage());
        }
        return csvText;
    }

    /**
     * Equivalent to getPrimaryBlock: it returns the battery status with commas replaced, or null
     * without battery params.
     */
    private static String getBatteryStatusText(PassiveData passiveData) {
        return passiveData.getBatteryParams() != null ? removeCommas(passiveData.getBatteryParams().getBatteryStatus()) : null;
    }

    /**
     * Appends the 2G columns of the given passive data to the CSV text.
     * Columns whose KPI is switched off are written as "NA".
     */
    private static StringBuilder toCsvIn2GSim1(Context context, PassiveData passiveData, char delimiter, String requester, Passive passive, StringBuilder csvText) {
        // The structure follows toCsvInNRSim1. A throw leaves the columns written so far, skips
        // clearPassiveData and the Android column, and returns the builder.
        try {
            Passive p = passive;

            csvText.append(p.isOperatorCodeEnabled() ? removeCommas(passiveData.getNetworkParams().getSimOperator()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isCellInfoEnabled() ? passiveData.getNetworkParams().getCellInfo() : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSignalWordEnabled() ? csvSafe(passiveData.getNetworkParams().getSignalWord()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSignalExtraEnabled() ? csvSafe(passiveData.getNetworkParams().getSignalExtra()) : "NA");
            csvText.append(delimiter);

            // The LTE-signal flag here writes the network status through csvSafe.
            csvText.append(p.isLteSignalEnabled() ? csvSafe(passiveData.getNetworkParams().getNetworkStatus()) : "NA");
            csvText.append(delimiter);

            // formatTimingAdvance reads the timing advance from the signal parameters through
            // csvSafe.
            csvText.append(p.isGsmParameterEnabled() ? formatTimingAdvance(passiveData) : "NA");
            csvText.append(delimiter);

            // The cell-identity flag gates the area code, the signal score next, and the cell CID
            // later in the row.
            csvText.append(p.isCellIdentityEnabled() ? getLacCellId(passiveData) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isCellIdentityEnabled() ? getCellSignalScore(passiveData) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isNetworkClassEnabled() ? removeCommas(passiveData.getNetworkParams().getConnectionType()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isNetworkNameEnabled() ? removeCommas(passiveData.getNetworkParams().getOperatorName()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isChannelNumberEnabled() ? removeCommas(nullIfEmpty(passiveData.getNetworkParams().getChannelNumber())) : "NA");
            csvText.append(delimiter);

            // The neighbour PCI is the first neighbour's, or null when there is none.
            csvText.append(p.isNeighbourPciEnabled() ? formatNeighbourPci(passiveData) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isNeighbourBandEnabled() ? getNeighbourInfoJson(passiveData) : "NA");
            csvText.append(delimiter);

            // Four fixed null placeholders come before the device block.
            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append((String) null);
            csvText.append(delimiter);

            // Device Information
            csvText.append(p.isDeviceModelEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceModel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceSerialEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceSerialNo()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceBrandEnabled() ? removeCommas(passiveData.getDeviceParams().getBrand()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceStateEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceStatus()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceFlagEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceFlag()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceCarrierEnabled() ? removeCommas(passiveData.getDeviceParams().getCarrierName()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceMakerEnabled() ? removeCommas(passiveData.getDeviceParams().getManufacturer()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isHardwareEnabled() ?
                    removeCommas(getHardwareText(passiveData))
                    : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCarrierNameEnabled() ? removeCommas(getCarrierNameText(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceOsEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceOS()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceLanguageEnabled() ? removeCommas(passiveData.getDeviceParams().getLanguage()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSessionIdEnabled() ? removeCommas(nullIfEmpty(getSessionIdText(passiveData))) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isTnCountEnabled() ? nullIfEmpty(formatPercent(passiveData)) : "NA");
            csvText.append(delimiter);
            // getPrimaryBlock already replaces commas, so no outer removeCommas is applied here.
            csvText.append(p.isPrimaryBlockEnabled() ? nullIfEmpty(getPrimaryBlock(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isBatteryStatusEnabled() ? nullIfEmpty(getBatteryStatusText(passiveData)) : "NA");
            csvText.append(delimiter);
            // This layout has no network-field column, so the charging state comes directly after
            // the battery status.
            csvText.append(p.isBooleanFlagEnabled() ? readChargingState(passiveData) : "NA");
            csvText.append(delimiter);

            // Neighbour Info
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectionType())) {
                // Only a mobile connection type fills the neighbour column. Other types write a
                // null cell.
                csvText.append(p.isNeighbourInfoEnabled() ? removeCommas(getNeighbourInfoJson(passiveData)) : "NA");
                csvText.append(delimiter);
            } else {
                csvText.append((String) null);
                csvText.append(delimiter);
            }

            csvText.append(p.isRequesterEnabled() ? removeCommas(requester) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSecondaryLanguageEnabled() ? passiveData.getDeviceParams().getDeviceLanguage2() : "NA");
            csvText.append(delimiter);

            // Operator Codes
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectionType())) {
                // The two SIM carrier names are written only for a mobile connection.
                csvText.append(p.isPrimaryCarrierEnabled() ? removeCommas(passiveData.getNetworkParams().getSim1CarrierName()) : "NA");
                csvText.append(delimiter);
                csvText.append(p.isSecondaryCarrierEnabled() ? removeCommas(passiveData.getNetworkParams().getSim2CarrierName()) : "NA");
                csvText.append(delimiter);
            } else {
                csvText.append((String) null);
                csvText.append(delimiter);
                csvText.append((String) null);
                csvText.append(delimiter);
            }

            csvText.append(p.isDeviceTimezoneEnabled() ? passiveData.getDeviceParams().getTimeZone() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isWifiScanListEnabled() ? removeCommas(passiveData.getWifiScanList()) : "NA");
            csvText.append(delimiter);
            // The IMEI column has no flag in this layout and is written as returned. The NR SIM-1
            // row gates it with a flag.
            csvText.append(passiveData.getDeviceParams().getImei());
            csvText.append(delimiter);
            csvText.append(p.isNetworkLabelEnabled() ? removeCommas(passiveData.getDeviceParams().getNetworkOperator()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceCodeEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceCode()) : "NA");
            csvText.append(delimiter);
            // The SIM type is written as returned, without comma removal.
            csvText.append(p.isSimTypeEnabled() ? passiveData.getSimtype() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isMobileDataEnabled() ? nullIfEmpty(getMobileDataText(passiveData)) : "NA");
            csvText.append(delimiter);

            // Fixed null placeholder before the signal value.
            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append(p.isSignalValueEnabled() ? getSignalValue(passiveData) : "NA");
            csvText.append(delimiter);
            // getBatteryParams() is not null-checked, so missing battery params end the row here
            // when the flag is on.
            csvText.append(p.isBatteryLevelEnabled() ? csvSafe(passiveData.getBatteryParams().getLevel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellIdentityEnabled() ? getCellCidText(passiveData) : "NA");
            csvText.append(delimiter);

            // Fixed null placeholder before the call duration.
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isCallDurationEnabled() ? removeCommas(passiveData.getCallDuration()) : "NA");
            csvText.append(delimiter);

            // The brand id has no flag here. A null value prints null, and other text has its
            // commas replaced.
            csvText.append(passiveData.getDeviceParams().getDeviceBrandId() != null ? removeCommas(passiveData.getDeviceParams().getDeviceBrandId()) : null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isSimDetailEnabled() ? removeCommas(passiveData.getSimDetail()) : "NA");
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);

            // Call Information
            csvText.append(p.isCallInfoEnabled() ? removeCommas(passiveData.getCallType()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCallInfoEnabled() ? removeCommas(passiveData.getCallReleaseType()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCallInfoEnabled() ? removeCommas(passiveData.getEstablishmentStatus()) : "NA");
            csvText.append(delimiter);

            // Three fixed null placeholders come before the rooted column.
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append((String) null);
            csvText.append(delimiter);

            // isRooted() is boxed and prints true or false.
            csvText.append(p.isRootedEnabled() ? passiveData.getDeviceParams().isRooted() : "NA");
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isCellLockedEnabled() ? getCellLockedFlag(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceArchEnabled() ? removeCommas(passiveData.getDeviceParams().getCpuArchitecture()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceGroupEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceCategory()) : "NA");
            csvText.append(delimiter);

            // SDK Information
            csvText.append(p.isDeviceSdkEnabled() ? removeCommas(passiveData.getDeviceParams().getApiLevel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSdkVersionEnabled() ? getPassiveSdkVersion(passiveData, context) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, passiveData.getDeviceId())) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceIdTextEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceIdText()) : "NA");
            csvText.append(delimiter);

            // Additional Network Metrics
            csvText.append(p.isNetworkVariantEnabled() ? getNetworkVariantText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDoubleValueEnabled() ? extractDouble(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSignalStrengthEnabled() ? formatSignalStrength(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isRsrpEnabled() ? formatLteRsrp(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCarrierIdEnabled() ? removeCommas(passiveData.getNetworkParams().getCarrierId()) : "NA");
            csvText.append(delimiter);

            // Cell Quality Metrics
            csvText.append(p.isCellQualityEnabled() ? readRsrq(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellQualityEnabled() ? formatLteSinr(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellQualityEnabled() ? (passiveData.getSignalParameters() == null ? null : passiveData.getSignalParameters().getRssi()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSignalWordEnabled() ? csvSafe(passiveData.getNetworkParams().getRegistrationState()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSignalExtraEnabled() ? csvSafe(passiveData.getNetworkParams().getRegistrationCause()) : "NA");
            csvText.append(delimiter);
            // Device flags form the last data column in this layout. Empty or null values print
            // null, and the separator comes after clearPassiveData.
            if (!TextUtils.isEmpty(passiveData.getDeviceParams().getDeviceFlags())) {
                csvText.append(p.isDeviceFlagsEnabled() ? removeCommas(passiveData.getDeviceParams().getDeviceFlags()) : "NA");
            } else {
                csvText.append((String) null);
            }
            // Reached only when every earlier column succeeded.
            PassiveManager.getInstance(context).clearPassiveData();

            // Operating system column
            csvText.append(delimiter);
            csvText.append("Android");

        } catch (Exception e) {
            // The builder keeps what was written before the failure.
            SdkLogger.logError(logTag, "Exception in toCsvIn2GSim1() : " + e.getMessage());
        }
        return csvText;
    }

    /**
     * NR entry point. It returns "" for a null requestedFrom and otherwise may write a SIM-1 NR
     * row and a SIM-2 row into one builder. An exception in the gates returns the text built so
     * far.
     */
    public static String toCsvInNr(Context iContext, PassiveData iPassiveData, final char iSep, String requestedFrom,
                            Passive pasiveKpis) {
        /* Returns the NR rows in header order.
         * Appends "NA" for the data whose KPI is disabled */
        StringBuilder csvString = new StringBuilder();
        try {
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for NR : " + iPassiveData.toString());

            // True from API 22 (LOLLIPOP_MR1) on. Both SIM-2 gates need it.
            boolean isAndroid22 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1);
            SdkLogger.logDebug("ProfileDetail", "pasiveKpis : " + pasiveKpis);
            if (requestedFrom != null ) {
                String netName = null;
                if(iPassiveData.getNetworkParams() != null && iPassiveData.getNetworkParams().getNetworkType() != null) {
                    netName = iPassiveData.getNetworkParams().getNetworkType();
                }
                if (requestedFrom.equalsIgnoreCase("Network Switch")
                        && ("WiFi".equalsIgnoreCase(netName)
                        || "NONE".equalsIgnoreCase(netName))) {
                    // Here the switch path checks the current connection type and the mobile data
                    // info, not the previous connection type that the LTE and 3G entry points use.
                    if ("Mobile".equalsIgnoreCase(iPassiveData.getNetworkParams().getConnectionType())
                        && iPassiveData.getNetworkParams().getMobileDataInfo() != null) {
                        // A SIM-2 row written here starts with a newline, so the returned text
                        // begins with one.
                        csvString = setPassiveDataIntoCsvForSim2(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                    } else if (isValidDeviceState(iPassiveData)) {
                        // Otherwise the SIM-1 NR row needs isValidDeviceState, which reads the
                        // requester stored in passiveData.
                        csvString = toCsvInNRSim1(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                    }
                } else {
                    isCallEventRequester(requestedFrom);

                    // Android 7 and later write the SIM 1 row only for an NR-capable,
                    // network-ready device in a valid state. SIM 2 is gated separately by
                    // shouldWriteSim2Row.
                    if (PassiveManager.getInstance(iContext).isAndroid7OrLater()) {
                        // The SIM-1 NR row also needs the network params to report NR capability,
                        // checked before network readiness and device state.
                        if((iPassiveData.getNetworkParams() != null && iPassiveData.getNetworkParams().isNrCapable() && isNetworkReadyForSim(iPassiveData)) && isValidDeviceState(iPassiveData)) {
                            if (isCallEventRequester(requestedFrom)) {
                                if (isCallEventRequester(requestedFrom)) {
                                    csvString = toCsvInNRSim1(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                                }
                            } else {
                                csvString = toCsvInNRSim1(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                            }
                        }

                        // convertPassiveDataIntoCsvForSim2 applies the SIM-2 checks after this
                        // requester-and-API gate.
                        if(shouldWriteSim2Row(requestedFrom, isAndroid22)) {
                            csvString = convertPassiveDataIntoCsvForSim2(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                        }
                    } else {
                        // && binds tighter than ||, so missing mobile data info alone writes the
                        // SIM-1 row. Null network params make the first part false, and
                        // getMobileDataInfo() then throws into the outer catch.
                        if((iPassiveData.getNetworkParams() != null && iPassiveData.getNetworkParams().isNrCapable() && isNetworkReadyForSim(iPassiveData)
                                && isValidDeviceState(iPassiveData))
                                || iPassiveData.getNetworkParams().getMobileDataInfo() == null) {
                            if (isCallEventRequester(requestedFrom)) {
                                if (isCallEventRequester(requestedFrom)) {
                                    csvString = toCsvInNRSim1(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                                }
                            } else {
                                csvString = toCsvInNRSim1(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                            }
                        }

                        // isPreconditionMet also requires an active second SIM on this branch.
                        if(isPreconditionMet(iPassiveData, requestedFrom, isAndroid22)) {
                            csvString = convertPassiveDataIntoCsvForSim2(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                        }
                    }

                }
            }
            SdkLogger.logInfo(logTag, "Passive captured data for NR : " + csvString.toString());
            SdkLogger.logDebug(logTag, "toCsvInNR: " + csvString.toString());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in toCsvInNR() : " + e.getMessage());
        }

        // The result can be empty, one row, or two rows separated by a newline.
        return csvString.toString();
    }
    /**
     * Builds the MiFi row. It writes one row with no requester or SIM checks and no leading
     * newline. The first column is the fixed text LTE. Several columns write only null or NA: with
     * their flag on they append null, which prints null. The row ends with the custom-data column,
     * with no Android column and no clearPassiveData call.
     */
    public static String toCsvMifi(Context context, PassiveData data, final char sepa, String header, Passive kpiTo) {
        StringBuilder rawPassiveDetail = new StringBuilder();
        try {
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for MIFI : " + data.toString());
            rawPassiveDetail.append("LTE").append(sepa);
            rawPassiveDetail.append(kpiTo.isNetworkSubtypeEnabled()? data.getDeviceParams().getNetworkSubtype() : "NA").append(sepa);
            // With the latitude flag on, this writes null. Only an unset flag writes NA.
            rawPassiveDetail.append(kpiTo.isLatitudeEnabled()? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isLongitudeEnabled()? null : "NA").append(sepa);
            // getPciText reads the PCI from the MiFi params, or null when they are absent.
            rawPassiveDetail.append(kpiTo.isPciEnabled() ? getPciText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isCellIdEnabled() ? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isTacEnabled()? null : "NA").append(sepa);
            // The cell-signal flag gates the signal value and signal score here, and later the
            // cell timestamp.
            rawPassiveDetail.append(kpiTo.isCellSignalEnabled() ? getSignalValue(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isCellSignalEnabled() ? getCellSignalScore(data) : "NA").append(sepa);
            // EARFCN, band and bandwidth carry no value in this layout: null when their flag is
            // on, NA when off.
            rawPassiveDetail.append(kpiTo.isEarfcnEnabled() ? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isBandEnabled()? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isBandwidthEnabled() ? null : "NA").append(sepa);
            // RSRP, RSSI and SINR come from the MiFi params, while RSRQ comes from the signal
            // parameters through readRsrq.
            rawPassiveDetail.append(kpiTo.isRsrpEnabled() ? getRsrp(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isRsrqEnabled() ? readRsrq(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isRssiEnabled() ? readCellInfoRssi(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isSinrEnabled() ? readCellInfoSinr(data):"NA").append(sepa);
            // Four fixed null placeholders come before the device block.
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isMakeEnabled() ? removeCommas(data.getDeviceParams().getMake()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isModelEnabled() ? removeCommas(data.getDeviceParams().getModel()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isOsVersionEnabled() ? removeCommas(data.getDeviceParams().getOsVersion()) :"NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isAppVersionEnabled() ? removeCommas(data.getDeviceParams().getAppVersion()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isBuildNumberEnabled() ? removeCommas(data.getDeviceParams().getBuildNumber()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isChipsetEnabled() ? removeCommas(data.getDeviceParams().getChipset()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isBasebandEnabled() ? removeCommas(data.getDeviceParams().getBaseband()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMhEnabled() ? removeCommas(readMH(data)) :"NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isCarrierNameEnabled() ? removeCommas(getCarrierNameText(data)) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isNetworkOperatorEnabled() ? removeCommas(data.getDeviceParams().getNetworkOperator()) : "NA").append(sepa);
            // With the flag on, removeCommas(null) prints null. No capture value is read for this
            // column.
            rawPassiveDetail.append(kpiTo.isServiceProviderEnabled() ? removeCommas((String) null) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isSessionIdEnabled() ? removeCommas(nullIfEmpty(getSessionIdText(data))) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isBatteryLevelEnabled()? nullIfEmpty(formatPercent(data)) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isPrimaryBlockEnabled()? removeCommas(nullIfEmpty(getPrimaryBlock(data))) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isPassiveBValueEnabled()? removeCommas(nullIfEmpty(getBatteryVoltage(data))) : "NA").append(sepa);
            // Fixed null placeholder between the voltage and the charging state.
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isBoolBEnabled()? (Object) readChargingState(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isNeighbourInfoEnabled() ? removeCommas(getNeighbourInfoJson(data)) : "NA").append(sepa);
            // With the flag on, the requester text is written as passed, without comma removal.
            rawPassiveDetail.append(!kpiTo.isRequesterEnabled() ? "NA" : header).append(sepa);
            // The capture time and device timestamp are cast to Object so that their own text form
            // is appended.
            rawPassiveDetail.append(kpiTo.isCaptureTimeEnabled() ? (Object) data.getDeviceParams().getCaptureTime() : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isDeviceTimestampEnabled() ? (Object) data.getDeviceParams().getDeviceTimestamp() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isExtraInfoEnabled() ? null : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            // The capture type column has no flag and is written as returned.
            rawPassiveDetail.append(data.getDeviceParams().getCaptureType()).append(sepa);
            rawPassiveDetail.append(kpiTo.isSimStateEnabled() ? removeCommas(data.getDeviceParams().getSimState()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isRoamingStateEnabled() ? removeCommas(data.getDeviceParams().getRoamingState()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isSimTypeEnabled() ? removeCommas(data.getSimtype()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMdEnabled() ? nullIfEmpty(formatMD(data)) : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            // The signal value from the location params. Its getter returns null when they are
            // absent.
            rawPassiveDetail.append(kpiTo.isSignalValueEnabled() ? (Object) getSignalValue(data) : "NA").append(sepa);
            // getBatteryParams() is not null-checked, so missing battery params end the row here
            // when the flag is on.
            rawPassiveDetail.append(kpiTo.isBatteryHealthEnabled() ? removeCommas(data.getBatteryParams().getHealth()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isVersionCodeEnabled() ? (Object) data.getDeviceParams().getVersionCode() : "NA").append(sepa);
            // The cell-signal flag also gates this Long timestamp from the location params.
            rawPassiveDetail.append(kpiTo.isCellSignalEnabled() ? (Object) getCellTimestamp(data) : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isCallDurationEnabled() ? removeCommas(data.getCallDuration()) : "NA").append(sepa);
            // The dual-SIM info column has no flag. A null value prints null, and other text has
            // its commas replaced.
            rawPassiveDetail.append(data.getDeviceParams().getDualSimInfo() == null?null: removeCommas(data.getDeviceParams().getDualSimInfo())).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isSimDetailEnabled() ? removeCommas(data.getSimDetail()) : "NA").append(sepa);
            // Nine fixed null placeholders come before the call-active column.
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            // Boolean.valueOf boxes isCallActive(), so the column shows true or false.
            rawPassiveDetail.append(kpiTo.isCallActiveEnabled() ? (Object) Boolean.valueOf(data.getDeviceParams().isCallActive()) : "NA").append(sepa);
            // Three fixed null placeholders come before the time zone.
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isTimeZoneEnabled() ? removeCommas(data.getDeviceParams().getTimeZone()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isLanguageEnabled() ? removeCommas(data.getDeviceParams().getLanguage()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isDeviceCategoryEnabled() ? removeCommas(data.getDeviceParams().getDeviceCategory()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isSdkVersionEnabled() ? getPassiveSdkVersion(data, context) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, data.getDeviceId())) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isApiLevelEnabled() ? removeCommas(data.getDeviceParams().getApiLevel()) : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            // The MiFi cell id column has no flag. It prints null without MiFi params.
            rawPassiveDetail.append(data.getMifiParams() == null ? null : data.getMifiParams().getCellId()).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            // The accuracy column writes the Float location accuracy, or null without location
            // params.
            rawPassiveDetail.append(kpiTo.isAccuracyEnabled() ? (Object) extractDouble(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isProfileStatusEnabled() ? data.getProfileStatus() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isProfileIdEnabled() ? data.getProfileId() : "NA").append(sepa);
            // The record type column has no flag and is written as returned.
            rawPassiveDetail.append(data.getDeviceParams().getRecordType()).append(sepa);
            // The twelve MiFi detail columns from here share one flag and read the MiFi params,
            // each printing null when they are missing.
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? getUlEarfcnText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? getUlBandwidthText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? getUlFrequencyText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? readCellInfoDlFrequency(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? readCellInfoDlBandwidth(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? readCellInfoDlEarfcn(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? getOperationModeText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? getPlmnText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? readCellInfoEcgi(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? (data.getMifiParams() == null ? null : data.getMifiParams().getDeviceType()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled()? getLoginName(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled()? getTimeoutText(data) : "NA").append(sepa);
            // The indoor/outdoor result, source and accuracy share one flag.
            rawPassiveDetail.append(kpiTo.isIndoorOutdoorEnabled() ? data.getIndoorOutdoorResult() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isIndoorOutdoorEnabled() ? data.getIndoorOutdoorSource() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isIndoorOutdoorEnabled() ? data.getIndoorOutdoorAccuracy() : "NA").append(sepa);
            // The latitude and longitude flags appear a second time here, again writing null or
            // NA. The longitude column is not followed by a separator on this line.
            rawPassiveDetail.append(kpiTo.isLatitudeEnabled()? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isLongitudeEnabled()? null : "NA");
            // Both branches add the separator first. Custom data that is empty or null writes null
            // regardless of the flag.
            if (!TextUtils.isEmpty(data.getDeviceParams().getCustomData())) {
                rawPassiveDetail.append(sepa);
                rawPassiveDetail.append(kpiTo.isCustomDataEnabled()? removeCommas(data.getDeviceParams().getCustomData()) : "NA");
            }else {
                rawPassiveDetail.append(sepa);
                rawPassiveDetail.append((String) null);
            }
            SdkLogger.logInfo(logTag, "Passive captured data for Mifi : " + rawPassiveDetail.toString());
            SdkLogger.logDebug(logTag, "toCSVMifi: " + rawPassiveDetail.toString());
        } catch (Exception e) {
            // The row built so far is returned. This layout has no Android column to lose.
            SdkLogger.logError(logTag, "toCsvInLTESim2()" + " Exception: " + e.getMessage());
        }

        return rawPassiveDetail.toString();
    }

    /**
     * Concatenation turns the level into text with " %" appended, so 57 gives "57 %". Only missing
     * battery params give null. The result is never empty, so a nullIfEmpty around it changes
     * nothing.
     */
    private static String formatPercent(PassiveData data) {
        return data.getBatteryParams() == null ? null : data.getBatteryParams().getLevel() + " %";
    }

    /**
     * Only null and the empty string map to null. Whitespace such as " " is returned unchanged.
     */
    private static String nullIfEmpty(String value) {
        return (value == null || value.isEmpty()) ? null : value;
    }

    /**
     * Returns the location accuracy as a Float, or null when the capture has no location params.
     */
    private static Float extractDouble(PassiveData passiveData) {
        return passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getAccuracy();
    }

    /**
     * Appends the 5G SIM-2 row. setPassiveDataIntoCsvForSim2 calls it for a "5G" network type. It
     * returns the builder it was given, from inside the try on success and from the catch after a
     * partial row.
     */
    private static StringBuilder writeNrSim2Csv(Context context, PassiveData passiveData,
                                                char sep, String reason, Passive passiveKpis, StringBuilder builder) {
        try {
            // This is the first action in the try, so even a row that fails at its first column
            // leaves the newline behind.
            builder.append("\n");
            builder.append(
                    passiveKpis.isDateEnabled() ? removeCommas(passiveData.getNetworkParams().getCaptureTimestamp()) : "NA"
            );
            builder.append(sep);
            // The operator name is written as returned, with no comma removal.
            builder.append(
                    passiveKpis.isOperatorEnabled() ? passiveData.getNetworkParams().getOperatorName() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isSimMessageEnabled() ? csvSafe(passiveData.getNetworkParams().getSimMessage()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isAccessTechnologyEnabled() ? csvSafe(passiveData.getNetworkParams().getAccessTechnology()) : "NA"
            );
            builder.append(sep);
            // The cell-signal flag gates the signal level and score here, and later the cell
            // timestamp.
            builder.append(
                    passiveKpis.isCellSignalEnabled() ? getCellSignalLevel(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCellSignalEnabled() ? getCellSignalScore(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isDlEnabled() ? getCellDlText(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isEcgiEnabled() ? getCellEcgiText(passiveData) : "NA"
            );
            builder.append(sep);
            // The bandwidth flag also gates the NR bandwidth column near the end of the row.
            builder.append(
                    passiveKpis.isBandwidthEnabled() ? getCellBandwidthText(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isLteBandEnabled() ? getLteBandText(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTacEnabled() ? getCellTacText(passiveData) : "NA"
            );
            builder.append(sep);
            // getCollectorText returns the device params' capture type with commas replaced.
            builder.append(
                    passiveKpis.isCollectorEnabled() ? getCollectorText(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCollectionTimeEnabled() ? getCollectionTimeText(passiveData) : "NA"
            );
            builder.append(sep);
            // The best-cell flag writes the first neighbour's cell id here and its EARFCN near the
            // end. Both print null without neighbours.
            builder.append(
                    passiveKpis.isBestCellEnabled() ? formatBestCellId(passiveData) : "NA"
            );
            builder.append(sep);
            // The LTE-cell flag writes the signal parameters' cell label here and the first
            // neighbour's PCI near the end.
            builder.append(
                    passiveKpis.isLteCellEnabled() ? getLteCellLabel(passiveData) : "NA"
            );
            builder.append(sep);
            // The RSRQ flag writes the Integer RSRQ from the WiFi params here and the full
            // neighbour JSON near the end.
            builder.append(
                    passiveKpis.isRsrqEnabled() ? getCellRsrqValue(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isNetworkTypeEnabled() ? removeCommas(passiveData.getNetworkParams().getNetworkType()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCountryEnabled() ? removeCommas(passiveData.getNetworkParams().getCountry()) : "NA"
            );
            builder.append(sep);
            // An empty state prints null, and commas become spaces.
            builder.append(
                    passiveKpis.isStateEnabled() ? removeCommas(nullIfEmpty(passiveData.getNetworkParams().getState())) : "NA"
            );
            builder.append(sep);
            // Four fixed null placeholders come before the test-info block.
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            // These test-info columns read getTestInfo() without a null check. With no test info,
            // the first enabled column throws and the row stops there. Disabled columns only write
            // NA and never call the getter.
            builder.append(
                    passiveKpis.isRunIdEnabled() ? removeCommas(passiveData.getTestInfo().getRunId()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isSampleIdEnabled() ? removeCommas(passiveData.getTestInfo().getSampleId()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTestIdEnabled() ? removeCommas(passiveData.getTestInfo().getTestId()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTestCodeEnabled() ? removeCommas(passiveData.getTestInfo().getTestCode()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isRetryCountEnabled() ? removeCommas(passiveData.getTestInfo().getRetryCount()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTestNameEnabled() ? removeCommas(passiveData.getTestInfo().getTestName()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTestTypeEnabled() ? removeCommas(passiveData.getTestInfo().getTestType()) : "NA"
            );
            builder.append(sep);
            // getTestDetailText is the one test-info read here that guards against a null
            // getTestInfo().
            builder.append(
                    passiveKpis.isTestDetailEnabled() ? removeCommas(getTestDetailText(passiveData)) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCarrierNameEnabled() ? removeCommas(getCarrierNameText(passiveData)) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTestGroupEnabled() ? removeCommas(passiveData.getTestInfo().getTestGroup()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTestStatusEnabled() ? removeCommas(passiveData.getTestInfo().getTestStatus()) : "NA"
            );
            builder.append(sep);
            // The session id from the battery params. Empty text prints null.
            builder.append(
                    passiveKpis.isSessionIdEnabled() ? removeCommas(nullIfEmpty(getSessionIdText(passiveData))) : "NA"
            );
            builder.append(sep);
            // The tertiary-block flag writes the battery percentage text, for example "57 %".
            builder.append(
                    passiveKpis.isTertiaryBlockEnabled() ? nullIfEmpty(formatPercent(passiveData)) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isPrimaryBlockEnabled() ? removeCommas(nullIfEmpty(getPrimaryBlock(passiveData))) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isSecondaryBlockEnabled() ? removeCommas(nullIfEmpty(getBatteryVoltage(passiveData))) : "NA"
            );
            builder.append(sep);
            // The network field has its commas replaced. Empty or missing values print null.
            builder.append(
                    passiveKpis.isNetworkFieldEnabled() ? removeCommas(nullIfEmpty(getNetworkFieldCsv(passiveData))) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isStateFlagEnabled() ? readChargingState(passiveData) : "NA"
            );
            builder.append(sep);
            // The mobile tests in this row use the second SIM's connectivity type. A non-mobile
            // value writes a null cell.
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectivityTypeSim2())) {
                builder.append(
                        passiveKpis.isNeighbourInfoEnabled() ? removeCommas(getNeighbourInfoJson(passiveData)) : "NA"
                );
                builder.append(sep);
            } else {
                builder.append((String) null);
                builder.append(sep);
            }
            builder.append(
                    passiveKpis.isRequesterEnabled() ? removeCommas(reason) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isPoiEnabled() ? passiveData.getTestInfo().getPoi() : "NA"
            );
            builder.append(sep);
            // Cell latitude and longitude are written only for a mobile second-SIM connection.
            // Others get two null cells.
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectivityTypeSim2())) {
                builder.append(
                        passiveKpis.isCellLatitudeEnabled() ? removeCommas(passiveData.getNetworkParams().getCellLatitude()) : "NA"
                );
                builder.append(sep);
                builder.append(
                        passiveKpis.isCellLongitudeEnabled() ? removeCommas(passiveData.getNetworkParams().getCellLongitude()) : "NA"
                );
                builder.append(sep);
            } else {
                builder.append((String) null);
                builder.append(sep);
                builder.append((String) null);
                builder.append(sep);
            }

            builder.append(
                    passiveKpis.isValidityEnabled() ? passiveData.getTestInfo().getValidity() : "NA"
            );
            builder.append(sep);
            // Commas in the message become spaces.
            builder.append(
                    passiveKpis.isMessageEnabled() ? removeCommas(passiveData.getMessage()) : "NA"
            );
            builder.append(sep);
            // Fixed null placeholder before the remarks column.
            builder.append((String) null);
            builder.append(sep);
            builder.append(
                    passiveKpis.isRemarksEnabled() ? passiveData.getTestInfo().getRemarks() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isSourceEnabled() ? removeCommas(passiveData.getTestInfo().getSource()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isLiveStatusEnabled() ? removeCommas(passiveData.getTestInfo().getLiveStatus()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isAddressEnabled() ? removeCommas(passiveData.getAddress()) : "NA"
            );
            builder.append(sep);
            // getCellIndexText maps null, Integer.MAX_VALUE and -9999 to null. nullIfEmpty passes
            // that null through, so the column prints null.
            builder.append(
                    passiveKpis.isCellIndexEnabled() ? nullIfEmpty(getCellIndexText(passiveData)) : "NA"
            );
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(
                    passiveKpis.isSignalValueEnabled() ? getSignalValue(passiveData) : "NA"
            );
            builder.append(sep);
            // Without WiFi params, csvSafe receives null and the column prints null.
            builder.append(
                    passiveKpis.isWifiStrengthEnabled() ? csvSafe(passiveData.getWifiParams() == null ? null : passiveData.getWifiParams().getWifiRssi()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isDataStateEnabled() ? passiveData.getTestInfo().getDataState() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCellSignalEnabled() ? getCellTimestamp(passiveData) : "NA"
            );
            builder.append(sep);
            // Two fixed null placeholders come before the test duration.
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(
                    passiveKpis.isTestDurationEnabled() ? removeCommas(passiveData.getTestDuration()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isFilePathEnabled() ? removeCommas(passiveData.getTestInfo().getFilePath()) : "NA"
            );
            builder.append(sep);
            // Fixed null placeholder before the capture time.
            builder.append((String) null);
            builder.append(sep);
            builder.append(
                    passiveKpis.isCaptureTimeEnabled() ? csvSafe(passiveData.getDeviceParams().getCaptureTime()) : "NA"
            );
            builder.append(sep);
            // Three fixed null placeholders come before the neighbour-cell columns.
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            // The three neighbour-cell columns share one flag and read passiveData's own neighbour
            // getters, not the neighbour JSON.
            builder.append(passiveKpis.isNeighbourCellsEnabled() ? removeCommas(passiveData.getFirstNeighbourCell()) : "NA");
            builder.append(sep);
            builder.append(passiveKpis.isNeighbourCellsEnabled() ? removeCommas(passiveData.getSecondNeighbourCell()) : "NA");
            builder.append(sep);
            builder.append(passiveKpis.isNeighbourCellsEnabled() ? removeCommas(passiveData.getThirdNeighbourCell()) : "NA");
            builder.append(sep);
            // Two fixed null placeholders come before the indoor column.
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            // The indoor value comes from the test info, so a null getTestInfo() throws here when
            // the flag is on.
            builder.append(passiveKpis.isIndoorEnabled() ? passiveData.getTestInfo().isIndoor() : "NA");
            builder.append(sep);

            // Two fixed null placeholders come before the cell-locked column.
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(
                    passiveKpis.isCellLockedEnabled()
                            ? getCellLockedFlag(passiveData)
                            : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTestModeEnabled() ? removeCommas(passiveData.getTestInfo().getTestMode()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isReferenceSignalEnabled() ? removeCommas(passiveData.getTestInfo().getReferenceSignal()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTechnologyEnabled() ? removeCommas(passiveData.getTestInfo().getTechnology()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(passiveData, context) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, passiveData.getDeviceId())) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTestLabelEnabled() ? removeCommas(passiveData.getTestInfo().getTestLabel()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isNeighbourSummaryEnabled() ? getNeighbourInfoJson(passiveData) : "NA"
            );
            builder.append(sep);
            // The extracted-value flag writes the location accuracy as a Float.
            builder.append(
                    passiveKpis.isExtractedValueEnabled() ? extractDouble(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isAppVersionNameEnabled() ? passiveData.getDeviceParams().getAppVersion() : "NA"
            );
            builder.append(sep);
            // The app version code is written as returned.
            builder.append(
                    passiveKpis.isAppVersionCodeEnabled() ? passiveData.getDeviceParams().getVersionCode() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCarrierEnabled() ? removeCommas(passiveData.getNetworkParams().getCarrierName()) : "NA"
            );
            builder.append(sep);
            // OS version, app name and device model share the device-info flag and are written as
            // returned.
            builder.append(
                    passiveKpis.isDeviceInfoEnabled() ? passiveData.getDeviceParams().getOsVersion() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isDeviceInfoEnabled() ? passiveData.getDeviceParams().getAppName() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isDeviceInfoEnabled() ? passiveData.getDeviceParams().getDeviceModel() : "NA"
            );
            builder.append(sep);
            // The SIM-message and access-technology flags each gate a second column here, holding
            // the secondary values.
            builder.append(
                    passiveKpis.isSimMessageEnabled() ? csvSafe(passiveData.getNetworkParams().getRalneNorMessage()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isAccessTechnologyEnabled() ? csvSafe(passiveData.getNetworkParams().getSecondaryAccessTechnology()) : "NA"
            );
            builder.append(sep);
            // An operation that is empty or null writes null regardless of the flag. The separator
            // follows either branch.
            if (!TextUtils.isEmpty(passiveData.getTestInfo().getOperation())) {
                builder.append(
                        passiveKpis.isOperationEnabled() ? removeCommas(passiveData.getTestInfo().getOperation()) : "NA"
                );
            } else {
                builder.append((String) null);
            }
            builder.append(sep);
            // The DL flag writes the cell timing here, after the DL text near the start of the
            // row.
            builder.append(
                    passiveKpis.isDlEnabled() ? getCellTimingText(passiveData) : "NA"
            );
            builder.append(sep);
            // The ECGI flag writes the NR cell id here through csvSafe.
            builder.append(
                    passiveKpis.isEcgiEnabled() ? csvSafe(passiveData.getNetworkParams().getNrCellId()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isBandwidthEnabled() ? getNrBandwidthText(passiveData) : "NA"
            );
            builder.append(sep);
            // The battery percentage is written here without nullIfEmpty, which makes no
            // difference, since formatPercent never returns empty text.
            builder.append(
                    passiveKpis.isPercentEnabled() ? formatPercent(passiveData) : "NA"
            );
            builder.append(sep);
            // The NR TAC and NR frequency are written as returned.
            builder.append(
                    passiveKpis.isTacEnabled() ? passiveData.getNetworkParams().getNrTac() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isNrFrequencyEnabled() ? passiveData.getNetworkParams().getNrFrequency() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isBestCellEnabled() ? formatNeighbourCarrier(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isLteCellEnabled() ? formatNeighbourPci(passiveData) : "NA"
            );
            builder.append(sep);
            // The neighbour RSRP is the first neighbour's, or null when there is none.
            builder.append(
                    passiveKpis.isNeighbourRsrpEnabled() ? formatNeighbourRsrp(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isRsrqEnabled() ? getNeighbourInfoJson(passiveData) : "NA"
            );
            builder.append(sep);
            // This is the last data column. No separator follows it until after clearPassiveData.
            builder.append(
                    passiveKpis.isNetworkFieldEnabled() ? getNeighbourInfoJson(passiveData) : "NA"
            );
            // Reached only when every earlier column succeeded. A throw skips it along with the
            // Android column.
            PassiveManager.getInstance(context).clearPassiveData();
            builder.append(sep);
            builder.append("Android");
            return builder;
        } catch (Exception e) {
            // The message names the NR SIM-2 row. The builder keeps the columns appended before
            // the failure.
            SdkLogger.logError(
                    logTag,
                    "Exception in toCsvInNRSim2() : " + e.getMessage()
            );
            return builder;
        }
    }


    /**
     * 3G entry point. It returns "" for a null reason and otherwise may append a SIM-1 3G row and
     * a SIM-2 row into one builder. Each writer catches its own failures, so the outer catch
     * covers the gate checks and the initial toString.
     */
    public static String toCsvIn3G(Context context, PassiveData passiveData,
                                    char sep, String reason, Passive passiveKpis) {
        StringBuilder builder = new StringBuilder();
        try {
            // passiveData.toString() runs before the log call, so a null capture throws here and
            // the method returns "".
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for 3G : " + passiveData.toString());
            // True from API 22 (LOLLIPOP_MR1) on. Both SIM-2 gates need it.
            boolean isBuildVersion22 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

            if (reason != null) {
                // The network type tells whether the switch went to WiFi or to no network.
                String networkType = (passiveData.getNetworkParams() != null && passiveData.getNetworkParams().getNetworkType() != null)
                        ? passiveData.getNetworkParams().getNetworkType()
                        : null;

                if (reason.equalsIgnoreCase("Network Switch")
                        && ("WiFi".equalsIgnoreCase(networkType) || "NONE".equalsIgnoreCase(networkType))) {

                    // After a switch away from mobile, this writes the SIM1 row only if the
                    // previous connection type is not mobile or there are no SIM 2 params. Otherwise the network-type
                    // row is written instead.
                    if (!"Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getPreviousConnectionType())
                            || passiveData.getNetworkParams().getSim2Params() == null) {

                        // The SIM-1 row on this path also requires isValidDeviceState, which reads
                        // the requester stored in passiveData.
                        if (isValidDeviceState(passiveData)) {
                            builder = toCsvIn3GSim1(context, passiveData,sep, reason, passiveKpis, builder);
                        }

                    }else {
                        // This row begins with a newline, so the returned text starts with one.
                        builder = setPassiveDataIntoCsvForSim2(context, passiveData, sep, reason, passiveKpis, builder);
                    }


                } else {
                    // The call-event result is computed once and reused in both branches below.
                    boolean isCallEvent = isCallEventRequester(reason);

                    if (PassiveManager.getInstance(context).isAndroid7OrLater()) {
                        // A missing network-params object, an absent first SIM or a network that
                        // is not ready skips the SIM-1 row. The SIM-2 gate below still runs.
                        if (passiveData.getNetworkParams() != null && passiveData.getNetworkParams().isSim1Present()
                                && isNetworkReadyForSim(passiveData)){

                            if ( isValidDeviceState(passiveData)) {
                                if (isCallEvent) {
                                    if (isCallEventRequester(reason)) {
                                        builder = toCsvIn3GSim1(context, passiveData, sep, reason, passiveKpis, builder);
                                    }
                                } else {
                                    builder = toCsvIn3GSim1(context, passiveData,sep, reason, passiveKpis, builder);
                                }
                            }

                        }
                        // SIM2 is gated on shouldWriteSim2Row here, but on isPreconditionMet in the
                        // older-version branch below.
                        if (shouldWriteSim2Row(reason, isBuildVersion22)) {
                            // convertPassiveDataIntoCsvForSim2 applies the SIM-2 checks of its own
                            // before any row is written.
                            builder = convertPassiveDataIntoCsvForSim2(context, passiveData, sep, reason, passiveKpis, builder);
                        }

                    } else {
                        // && binds tighter than ||, so missing SIM 2 params alone are enough to write the
                        // SIM1 row, whatever the connection state.
                        if (passiveData.getNetworkParams() != null && passiveData.getNetworkParams().isSim1Present()
                                && isNetworkReadyForSim(passiveData) &&
                                isValidDeviceState(passiveData)
                                || passiveData.getNetworkParams().getSim2Params() == null) {
                            if (isCallEvent) {
                                if (isCallEventRequester(reason)) {
                                    builder = toCsvIn3GSim1(context, passiveData, sep, reason, passiveKpis, builder);
                                }
                            } else {
                                builder = toCsvIn3GSim1(context, passiveData, sep, reason, passiveKpis, builder);
                            }
                        }
                        // On this branch the SIM-2 row also needs an active second SIM, through
                        // isPreconditionMet.
                        if (isPreconditionMet(passiveData, reason, isBuildVersion22)) {
                            builder = convertPassiveDataIntoCsvForSim2(context, passiveData, sep, reason, passiveKpis, builder);
                        }
                    }
                }
            }

            SdkLogger.logInfo(logTag, "Passive captured data for 3G : " + builder.toString());

            SdkLogger.logDebug(logTag, "toCsvIn3G: " + builder.toString());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in toCsvIn3G() : " + e.getMessage());
        }
        // The result can be empty, one row, or two rows separated by a newline.
        return builder.toString();
    }


    /**
     * Returns the Float signal value from the location params, or null when they are absent. Most
     * layouts write it at least once under a location or signal flag.
     */
    private static Float getSignalValue(PassiveData passiveData) {
        return passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getSignalValue();
    }

    /**
     * Null stays null. Any other text has every comma replaced by a space, so "a,b" becomes "a b".
     */
    private static String csvSafe(String value) {
        return value == null ? null : removeCommas(value);
    }

    // MiFi columns carry no value; "NA" marks a disabled KPI.
    private static StringBuilder appendMifiData(StringBuilder builder,
                                                 Passive passive, char sep) {
        // Appends exactly twelve columns, each followed by the separator, so the caller writes its
        // next column directly. With the MiFi flag on, each conditional yields a null String and
        // prints null. With it off, each prints NA.
        try {
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
            builder.append(passive.isMifiEnabled() ? null : "NA");
            builder.append(sep);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in appendMifiData() : " + e.getMessage());
        }
        // This returns the builder it received, so the callers' reassignment keeps the same
        // object.
        return builder;
    }


    /**
     * One operand is a primitive, so each == compares values after unboxing. Null, Long.MAX_VALUE
     * and -9999 map to null, and any other value becomes its decimal text, for example 123 gives
     * "123".
     */
    private static String csvSafe(Long v) {
        if (v == null || v == Long.MAX_VALUE || v == -9999)
            return null;
        return String.valueOf(v);
    }

    /**
     * Null, Integer.MAX_VALUE and -9999 map to null. Other values become decimal text, for example
     * 42 gives "42".
     */
    private static String csvSafe(Integer v) {
        if (v == null || v == Integer.MAX_VALUE || v == -9999)
            return null;
        return String.valueOf(v);
    }

    /**
     * Null, -9999.0 and NaN map to null. Other values, infinities included, go through
     * String.valueOf, so 1.5 gives "1.5".
     */
    private static String csvSafe(Double v) {
        if (v == null || v == -9999.0 || v.isNaN())
            return null;
        return String.valueOf(v);
    }

    /**
     * A stored version of "0.0", compared without regard to case, is replaced by the version name
     * from SdkServerConfigurationHelper. Any other text, null included, is returned as stored. If
     * the lookup throws, the result is "0.0".
     */
    private static String getPassiveSdkVersion(PassiveData passiveData, Context context) {
        try {
            // String.valueOf(0.0) is "0.0". Putting it first means a null stored version compares
            // false instead of throwing.
            if (String.valueOf(0.0).equalsIgnoreCase(passiveData.getSdkVersion())) {
                return SdkServerConfigurationHelper.getInstance(context).getSdkVersionName(context);
            } else {
                return passiveData.getSdkVersion();
            }
        } catch (Exception exception) {
            SdkLogger.logError(logTag, "exception in getPassiveSdkVersion");
            return String.valueOf(0.0);
        }
    }

    /**
     * This returns the decrypted id when isDecodable accepts it and the result is non-empty. In
     * every other case, including a thrown exception, it returns the id it was given.
     */
    private static String encryptDeviceId(Context context, String id) {
        try {
            // PassiveManager decides whether the id can be decrypted. A false answer returns the
            // id unchanged.
            if (PassiveManager.getInstance(context).isDecodable(id)) {
                // The transformation string asks AesStringCipher for AES in GCM mode without
                // padding.
                String decrypted = AesStringCipher.decrypt(id,"AES/GCM/NoPadding");
                // An empty or null decryption result falls through, and the original id is
                // returned.
                if (!TextUtils.isEmpty(decrypted)) {
                    return decrypted;
                }
            }
        } catch (Exception e) {
            // The failure is logged under "SpeedTest", not logTag, and the original id is returned
            // below.
            SdkLogger.logError("SpeedTest", "Exception in encryptDeviceId : " + e.getMessage());
        }
        return id;
    }

    /**
     * Returns the network field with commas replaced, or null when the capture has no network
     * params.
     */
    private static String getNetworkFieldCsv(PassiveData passiveData) {
        if (passiveData.getNetworkParams() == null) return null;
        return removeCommas(passiveData.getNetworkParams().getNetworkField());
    }

    /**
     * Only commas are replaced. No other character is changed, including a different separator the
     * caller may pass, so a value containing that separator is written as is.
     */
    private static String removeCommas(String input) {
        return input != null ? input.replace(",", " ") : null;
    }

    /**
     * Returns the collection time through csvSafe, or null without network params. writeNrSim2Csv
     * writes it under the collection-time flag.
     */
    private static String getCollectionTimeText(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getCollectionTime());
    }

}
