package com.welvador.passivesdk.csv;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.endpoints.CommonConstants;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Builds one delimited CSV row per PassiveData record. Column meaning is purely positional, so
 * every field writes exactly one cell and one separator, whatever its flags or data.
 */
public class CsvExporter {

    private static final String logTag = "b";

    /**
     * Each of these small readers returns null when its parameter group is absent, so callers
     * never touch a missing group. The value is otherwise passed through or run through csvSafe,
     * removeCommas or nullIfEmpty.
     */
    private static Integer getLteCellIndex(PassiveData passiveData) {
        return (passiveData.getWifiParams() == null)
                ? (Integer) null
                : passiveData.getWifiParams().getCellIndex();
    }

    private static String getLteCellLabel(PassiveData passiveData) {
        return (passiveData.getSignalParameters() == null)
                ? (String) null
                : csvSafe(passiveData.getSignalParameters().getCellLabel());
    }

    private static Long getCellTimestamp(PassiveData passiveData) {
        return (passiveData.getLocationParams() == null)
                ? (Long) null
                : passiveData.getLocationParams().getTimestamp();
    }

    private static String getCellFrequencyText(PassiveData passiveData) {
        return (passiveData.getWifiParams() == null)
                ? (String) null
                : removeCommas(passiveData.getWifiParams().getCellFrequency());
    }

    private static String getLoginName(PassiveData passiveData) {
        return (passiveData.getMifiParams() == null)
                ? (String) null
                : passiveData.getMifiParams().getLogin();
    }

    private static String getSimStateText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getSimState());
    }

    private static Double getCellSignalScore(PassiveData passiveData) {
        return (passiveData.getLocationParams() == null)
                ? (Double) null
                : passiveData.getLocationParams().getSignalScore();
    }

    private static String getSimOperatorText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getSimOperator());
    }

    /**
     * This guards only the carrier name, not the device params group, so getDeviceParams() must be
     * non-null here. The result equals getCarrierName() in both branches.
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

    private static String getNeighbourInfoJson(PassiveData passiveData){
        if (passiveData.getNeighbourInfoParams() != null) {
            NeighbourInfoParams neighbourInfoParams = passiveData.getNeighbourInfoParams();
            if (neighbourInfoParams != null && neighbourInfoParams.getNeighbourInfoList() != null) {
                // Gson output contains commas between members, and these would split the JSON
                // across extra CSV cells. For example, {"a":1,"b":2} is written as {"a":1_"b":2}.
                return new Gson().toJson(neighbourInfoParams).replaceAll("[,]","_");
            }
        }
        return null;
    }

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

    private static String getNetworkTypeText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : nullIfEmpty(passiveData.getNetworkParams().getNetworkType());
    }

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
     * Uses the SIM 1 fields. The "Device Reboot" and "GPS OFF" requesters always pass. Any other
     * requester, including null, needs a real operator name (not empty, "-" or "Emergency calls
     * only") plus a cell id and an area code.
     */
    private static boolean isValidDeviceState(PassiveData passiveData) {
        if (!"Device Reboot".equalsIgnoreCase(passiveData.getRequester()) && !"GPS OFF".equalsIgnoreCase(passiveData.getRequester())) {
            // For requesters other than the two exempt ones, getNetworkParams() must be non-null.
            return !TextUtils.isEmpty(passiveData.getNetworkParams().getOperatorName())
                    && !passiveData.getNetworkParams().getOperatorName().equalsIgnoreCase("-")
                    && !passiveData.getNetworkParams().getOperatorName().equalsIgnoreCase("Emergency calls only")
                    && passiveData.getNetworkParams().getCellId() != null
                    && passiveData.getNetworkParams().getAreaCode() != null;
        } else {
            return true;
        }
    }

    private static String getLteSignalText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getLteSignal());
    }

    /**
     * This is the same rule as isValidDeviceState, applied to the SIM 2 operator name, cell id and
     * area code.
     */
    private static boolean isValidCellState(PassiveData passiveData) {
        if (!"Device Reboot".equalsIgnoreCase(passiveData.getRequester()) && !"GPS OFF".equalsIgnoreCase(passiveData.getRequester())) {
            return !TextUtils.isEmpty(passiveData.getNetworkParams().getOperatorNameSim2())
                    && !passiveData.getNetworkParams().getOperatorNameSim2().equalsIgnoreCase("-")
                    && !passiveData.getNetworkParams().getOperatorNameSim2().equalsIgnoreCase("Emergency calls only")
                    && passiveData.getNetworkParams().getCellIdSim2() != null
                    && passiveData.getNetworkParams().getAreaCodeSim2() != null;
        } else {
            return true;
        }
    }

    private static String getCellEcgiText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellEcgi());
    }

    private static boolean isNetworkReadyForSim(PassiveData passiveData) {
        if (!"Device Reboot".equalsIgnoreCase(passiveData.getRequester()) && !"GPS OFF".equalsIgnoreCase(passiveData.getRequester())) {
            // && binds tighter than ||, so this reads as (sim type is neither NOT_DEFINE nor
            // VOICE_SIM) || (operator info complete). A null sim type matches neither string, so
            // it passes on the first clause. Unlike the validity checks, "Emergency calls only" is
            // not rejected here.
            return !"NOT_DEFINE".equalsIgnoreCase(passiveData.getSimtype())
                    && !"VOICE_SIM".equalsIgnoreCase(passiveData.getSimtype())
                    || !TextUtils.isEmpty(passiveData.getNetworkParams().getOperatorName())
                    && !passiveData.getNetworkParams().getOperatorName().equalsIgnoreCase("-")
                    && passiveData.getNetworkParams().getCellId() != null
                    && passiveData.getNetworkParams().getAreaCode() != null;
        } else {
            return true;
        }
    }

    private static String getCellEnbText(PassiveData passiveData) {
        return (passiveData.getNetworkParams() == null)
                ? (String) null
                : csvSafe(passiveData.getNetworkParams().getCellEnb());
    }

    private static boolean isSimConnectionReady(PassiveData passiveData) {
        if (!"Device Reboot".equalsIgnoreCase(passiveData.getRequester()) && !"GPS OFF".equalsIgnoreCase(passiveData.getRequester())) {
            // SIM 2 counterpart of isNetworkReadyForSim, with the same precedence: a data-capable
            // or null SIM 2 type passes without any operator checks.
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
     * Returns true only for a requester that is none of the excluded event types, with SIM 2
     * active and isBuildVersion22 set. Any exception, such as a null requester or null network
     * params, is logged and yields false.
     */
    private static boolean isPreconditionMet(PassiveData passiveData, String requester, boolean isBuildVersion22) {
        try {
            // "Network Switch Last Parameter" never qualifies; it falls through to the false
            // below.
            if (!requester.equalsIgnoreCase("Network Switch Last Parameter")) {
                isCallEventRequester(requester);
                return !requester.equalsIgnoreCase("Airplane Mode")
                        && !requester.equalsIgnoreCase("No Coverage")
                        && !requester.equalsIgnoreCase("RSRP Threshold")
                        && !requester.equalsIgnoreCase("Data Disconnected")
                        && passiveData.getNetworkParams().isSim2Active()
                        && isBuildVersion22;
            }
            return false;
        } catch (Exception exception) {
            SdkLogger.logError(logTag, "Exception in checkPreConditionsForSim2() : " + exception.getMessage());
            return false;
        }
    }

    private static Boolean getCellLockedFlag(PassiveData passiveData2) {
        if (passiveData2.getNetworkParams() == null) {
            return null;
        } else {
            return passiveData2.getNetworkParams().getCellLocked();
        }
    }

    /**
     * Matching ignores case, so "MO call End" also accepts "MO Call End".
     */
    private static boolean isCallEventRequester(String requester) {
        return "MO Call Start".equalsIgnoreCase(requester)
                || "MO call End".equalsIgnoreCase(requester)
                || "MT Call Start".equalsIgnoreCase(requester)
                || "MT Call End".equalsIgnoreCase(requester);
    }

    private static String getNetworkIdText(PassiveData response) {
        return (response.getSignalParameters() == null)
                ? (String) null
                : csvSafe(response.getSignalParameters().getNetworkId());
    }

    /**
     * Appends a single row to sb and returns the builder for chaining. A disabled KPI writes "NA"
     * in its cell. An unconditional null writes the literal text "null", because that is what
     * StringBuilder.append does with a null String or Object. If any step throws, the row stops at
     * that point, the error is logged, and sb is returned holding the partial row.
     */
    public static StringBuilder appendCsvRecord(Context context,final PassiveData response, StringBuilder sb, char insert_separator,final String strMessageFrom,final Passive pasiveKpis) {

        try {
            // SIM 2 operator name. It is read once here and written to the operator name column
            // further down.
            String script_number = response.getNetworkParams().getOperatorNameSim2();
            // The newline comes before the row, so rows are separated by line breaks and no
            // newline trails the last one.
            sb.append("\n");
            sb.append(pasiveKpis.isOperatorCodeEnabled() ? removeCommas(response.getNetworkParams().getOperatorCodeSim2()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNetworkCodeEnabled() ? response.getNetworkParams().getNetworkCodeSim2() : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isCellIdEnabled() ? csvSafe(response.getNetworkParams().getCellIdSim2()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isAreaCodeEnabled() ? csvSafe(response.getNetworkParams().getAreaCodeSim2()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isCellTimingEnabled() ? CsvExporter.getCellTimingText(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isSignalStrengthEnabled() ? csvSafe(response.getNetworkParams().getSignalStrengthSim2()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isSimOperatorEnabled() ? CsvExporter.getSimOperatorText(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isLocationEnabled() ? CsvExporter.readUC(response) : "NA");
            sb.append(insert_separator);
            // When the location group is missing, the null Double is appended as "null", not "NA".
            sb.append(pasiveKpis.isLocationEnabled() ? CsvExporter.getCellSignalScore(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isConnectionTypeEnabled() ? CsvExporter.removeCommas(response.getNetworkParams().getConnectionType()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNetworkStateEnabled() ? removeCommas(response.getNetworkParams().getNetworkStateSim2()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isOperatorNameEnabled() ? CsvExporter.removeCommas(nullIfEmpty(script_number)) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNeighbourSummaryEnabled() ? formatNeighbourSummary(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNeighbourXEnabled() ? formatNeighbourX(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNeighbourYEnabled() ? formatNeighbourY(response) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNeighbourBEnabled() ? formatNeighbourB(response) : "NA");
            sb.append(insert_separator);
            CharSequence defaultValue = CommonConstants.DEFAULT_VALUE;
            // These four cells are always the text "null". Removing any of them shifts every later
            // column.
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
            sb.append(pasiveKpis.isCellSubIdEnabled() ? removeCommas((String) null) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isSessionIdEnabled() ? removeCommas(CsvExporter.nullIfEmpty(CsvExporter.getSessionIdText(response))) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isPercentEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.formatPercent(response)) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isPrimaryBlockEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getPrimaryBlock(response)) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isSecondaryBlockEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getSecondaryBlock(response)) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isNetworkDetailsEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.formatNetworkDetails(response)) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isStatusFlagEnabled() ? CsvExporter.readStatusFlag(response) : "NA");
            sb.append(insert_separator);

            // The value is compared ignoring case. Both branches must write exactly one cell. Off
            // mobile, the cell is "null" even when the neighbour info flag is off.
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
            // Both branches write exactly two cells, so dBm and level stay in the same columns
            // whatever the connection type.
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

            sb.append(pasiveKpis.isBatteryHealthEnabled() ? CsvExporter.removeCommas(response.getBatteryParams().getHealth()) : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isUptimeEnabled() ? response.getDeviceParams().getUptime() : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isLocationEnabled() ? CsvExporter.getCellTimestamp(response) : "NA");
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            //Call Duration
            sb.append(pasiveKpis.isCallDurationEnabled() ? CsvExporter.removeCommas(response.getCallDuration()) : "NA");
            sb.append(insert_separator);

            //Registration info
            sb.append((response.getDeviceParams().getRegistrationInfo() == null) ? null : CsvExporter.removeCommas(response.getDeviceParams().getRegistrationInfo()));
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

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
            sb.append(insert_separator);

            sb.append(pasiveKpis.isCallDetailsEnabled() ? CsvExporter.removeCommas(response.getCallReleaseType()) : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isCallDetailsEnabled() ? CsvExporter.removeCommas(response.getEstablishmentStatus()) : "NA");
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            sb.append((String) null);
            sb.append(insert_separator);

            sb.append(pasiveKpis.isCellDetailsEnabled() ? CsvExporter.formatCellDetails(response) : "NA");
            sb.append(insert_separator);

            // The boolean is boxed and written as "true" or "false".
            sb.append(pasiveKpis.isRootStatusEnabled() ? response.getDeviceParams().isRooted() : "NA");
            sb.append(insert_separator);
            sb.append((String) null);
            sb.append(insert_separator);
            sb.append((String) null);
            sb.append(insert_separator);
            // There is no KPI flag for this cell. A missing network group gives "null".
            sb.append(CsvExporter.getCellLockedFlag(response));
            sb.append(insert_separator);

            sb.append(pasiveKpis.isTimeZoneEnabled() ? CsvExporter.removeCommas(response.getDeviceParams().getTimeZone()) : "NA");

            sb.append(insert_separator);
            sb.append(pasiveKpis.isLanguageEnabled() ? CsvExporter.removeCommas(response.getDeviceParams().getLanguage()) : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isScreenStateEnabled() ? removeCommas(response.getDeviceParams().getScreenState()) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(response, context) : "NA");
            sb.append(insert_separator);
            // The device id passes through encryptDeviceId before comma removal, so this column
            // never holds the raw getDeviceId() value as returned.
            sb.append(pasiveKpis.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context,response.getDeviceId()) ) : "NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isAppNameEnabled() ? removeCommas(response.getDeviceParams().getAppName()) : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isNeighbourDEnabled() ? formatNeighbourD(response) : "NA");
            sb.append(insert_separator);

            sb.append(pasiveKpis.isCell5GInfoEnabled() ? response.getNetworkParams().getCell5GInfo() : "NA"); // Cell5GInfo
            sb.append(insert_separator);

            sb.append(pasiveKpis.isServiceStateEnabled() ? response.getNetworkParams().getServiceState() : "NA");
            sb.append(insert_separator);

            // The ternary mixes a number with "NA", so the cell takes whatever text the returned
            // value prints as.
            sb.append(pasiveKpis.isProfileLatencyEnabled() ? extractDouble(response) : "NA"); // profileLatency

            sb.append(insert_separator);
            sb.append(pasiveKpis.isProfileStatusEnabled() ? response.getProfileStatus() : "NA"); // profileStatus

            sb.append(insert_separator);
            sb.append(pasiveKpis.isProfileIdEnabled() ? response.getProfileId() : "NA"); // profileId
            sb.append(insert_separator);

            sb.append(pasiveKpis.isSecondaryCarrierEnabled() ? removeCommas(response.getNetworkParams().getSecondaryCarrierDetails()) : "NA");//CellSecondaryCarrierDetails
            sb.append(insert_separator);
            // The helper's return value replaces sb. Every append after this point goes to that
            // builder, and this method returns it.
            sb = appendMifiData2(sb,pasiveKpis,insert_separator);
            sb.append(pasiveKpis.isIndoorOutdoorEnabled()?response.getIndoorOutdoorResult():"NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isIndoorOutdoorEnabled()?response.getIndoorOutdoorSource():"NA");
            sb.append(insert_separator);
            sb.append(pasiveKpis.isIndoorOutdoorEnabled()?response.getIndoorOutdoorAccuracy():"NA");
            sb.append(insert_separator);
            // PSC shares the cell id flag, so turning off cell id also writes "NA" here.
            sb.append(pasiveKpis.isCellIdEnabled() ? csvSafe(response.getNetworkParams().getPsc()) : "NA"); //PSC
            sb.append(insert_separator);
            // SSC shares the area code flag, so turning off area code also writes "NA" here.
            sb.append(pasiveKpis.isAreaCodeEnabled() ? csvSafe(response.getNetworkParams().getSsc()) : "NA"); //SSC
            sb.append(insert_separator);
            // Empty custom data writes "null" whatever the flag is. "NA" appears only when data
            // exists and the flag is off. No separator follows this cell until the platform
            // column.
            if(!TextUtils.isEmpty(response.getDeviceParams().getCustomData()))
                sb.append(pasiveKpis.isCustomDataEnabled()?removeCommas(response.getDeviceParams().getCustomData()):"NA");
            else
                sb.append((String) null);
            // The passive data is cleared only once every earlier step succeeds. If an exception
            // occurs earlier, the clear is skipped and the data is kept.
            PassiveManager.getInstance(context).clearPassiveData();
            // Platform
            sb.append(insert_separator);
            // This is the final column; no separator follows it.
            sb.append("Android");
        } catch (Exception e) {
            SdkLogger.logError(logTag, "toCsvInLTESim2() Exception: " + e.getMessage());
        }
        return sb;
    }

    private static String getCellSubIdText(PassiveData response) {
        return (response.getSignalParameters() == null)
                ? null
                : csvSafe(response.getSignalParameters().getCellSubId());
    }

}
