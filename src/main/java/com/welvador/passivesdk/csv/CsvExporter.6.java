package com.welvador.passivesdk.csv;

import android.content.Context;
import android.text.TextUtils;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.endpoints.CommonConstants;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Builds CSV rows from passive data. Each method appends one row to a caller-supplied
 * StringBuilder in a fixed column order. Only the position of a value identifies its field, so
 * every path must append exactly one value and one delimiter per column. Adding, removing or
 * reordering a column shifts every column after it.
 */
public class CsvExporter {
    private static final String logTag;

    /**
     * Appends the NR columns of the given passive data to the CSV text.
     * Columns whose KPI is switched off are written as "NA".
     */
    private static StringBuilder toCsvInNRSim12(Context context, PassiveData passiveData, char delimiter, String requester, Passive passive, StringBuilder csvText) {
        // The whole row is built inside one try block. If any column throws, for example when
        // getNetworkInfo() or getDeviceInfo() returns null, the columns already appended stay in
        // csvText. The remaining columns, clearPassiveData() and the "Android" column are then
        // skipped, and the partial builder is returned after logging.
        try {
            Passive p = passive;

            // A KPI that is switched off yields "NA". The placeholder columns below yield "null".
            // Readers of the row can tell the two cases apart by that text.
            csvText.append(p.isOperatorCodeEnabled() ? removeCommas(passiveData.getNetworkInfo().getOperatorCode()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isCellInfoEnabled() ? passiveData.getNetworkInfo().getCellInfo() : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSignalWordEnabled() ? csvSafe(passiveData.getNetworkInfo().getSignalWord()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSignalExtraEnabled() ? csvSafe(passiveData.getNetworkInfo().getSignalExtra()) : "NA");
            csvText.append(delimiter);

            // The LAC/cell id column, the signal score column below and the CID column further
            // down all share the cell identity toggle. Switching it off writes "NA" to all three.
            csvText.append(p.isCellIdentityEnabled() ? getLacCellId(passiveData) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isCellIdentityEnabled() ? getCellSignalScore(passiveData) : "NA");
            csvText.append(delimiter);

            // These toggles are reused later in the row. isCellUlEnabled also gates the cell code
            // column, isLteSignalEnabled gates handover type, isLteCarrierEnabled gates cell
            // timing, and isCellEnbEnabled gates network status.
            csvText.append(p.isCellUlEnabled() ? getCellUlText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isLteSignalEnabled() ? getLteSignalText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isLteCarrierEnabled() ? getLteCarrierText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isLteStatusEnabled() ? getLteStatusText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellEnbEnabled() ? getCellEnbText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellKpiEnabled() ? getCellKpiValue(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellSectorEnabled() ? getCellSector(passiveData) : "NA");
            csvText.append(delimiter);

            // The NR ARFCN, PCI and level toggles also gate the matching NR neighbour columns near
            // the end of the row.
            csvText.append(p.isNrArfcnEnabled() ? getNrCellArfcn(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNrPciEnabled() ? getNrCellPci(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNrLevelEnabled() ? getNrCellLevel(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkClassEnabled() ? removeCommas(passiveData.getNetworkInfo().getNetworkClass()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkNameEnabled() ? removeCommas(passiveData.getNetworkInfo().getNetworkName()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isChannelNumberEnabled() ? removeCommas(normalizeValue(passiveData.getNetworkInfo().getChannelNumber())) : "NA");
            csvText.append(delimiter);

            CharSequence nearCellInfo = CommonConstants.logTag;
            // append((String) null) writes the four characters "null", not an empty field. These
            // four placeholder columns therefore always read "null", whatever the KPI settings
            // are.
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);

            // Device Information
            csvText.append(p.isDeviceModelEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceModel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceSerialEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceSerial()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceBrandEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceBrand()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceStateEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceState()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceFlagEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceFlag()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceCarrierEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceCarrier()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceMakerEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceMaker()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isHardwareEnabled() ? removeCommas(getHardwareText(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCarrierNameEnabled() ? removeCommas(getCarrierNameText(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceOsEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceOs()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceLanguageEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceLanguage()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSessionIdEnabled() ? removeCommas(normalizeValue(getSessionIdText(passiveData))) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isTnCountEnabled() ? normalizeValue(getTnCount(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isPrimaryBlockEnabled() ? removeCommas(normalizeValue(getPrimaryBlock(passiveData))) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isBatteryStatusEnabled() ? removeCommas(normalizeValue(getBatteryStatusText(passiveData))) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkFieldEnabled() ? removeCommas(normalizeValue(getNetworkFieldCsv(passiveData))) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isBooleanFlagEnabled() ? getBooleanFlag(passiveData) : "NA");
            csvText.append(delimiter);

            // Neighbour Info
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkInfo().getNetworkClass())) {
                csvText.append(p.isNeighbourInfoEnabled() ? removeCommas(getNeighbourInfoJson(passiveData)) : "NA");
                csvText.append(delimiter);
            } else {
                // This keeps the column count equal to the Mobile branch, so later columns do not
                // shift. The field reads "null" rather than "NA".
                csvText.append((String) null);
                csvText.append(delimiter);
            }

            csvText.append(p.isRequesterEnabled() ? removeCommas(requester) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSecondaryLanguageEnabled() ? passiveData.getDeviceInfo().getDeviceLanguage2() : "NA");
            csvText.append(delimiter);

            // Operator Codes
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkInfo().getNetworkClass())) {
                csvText.append(p.isPrimaryCarrierEnabled() ? removeCommas(passiveData.getNetworkInfo().getPrimaryCarrier()) : "NA");
                csvText.append(delimiter);
                csvText.append(p.isSecondaryCarrierEnabled() ? removeCommas(passiveData.getNetworkInfo().getSecondaryCarrier()) : "NA");
                csvText.append(delimiter);
            } else {
                csvText.append((String) null);
                csvText.append(delimiter);
                csvText.append((String) null);
                csvText.append(delimiter);
            }

            csvText.append(p.isDeviceTimezoneEnabled() ? passiveData.getDeviceInfo().getDeviceTimezone() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isWifiScanListEnabled() ? removeCommas(passiveData.getWifiScanList()) : "NA");
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isDeviceImeiEnabled() ? passiveData.getDeviceInfo().getDeviceImei() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkLabelEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceNetworkLabel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceCodeEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceCode()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSimTypeEnabled() ? removeCommas(passiveData.getSimtype()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isMobileDataEnabled() ? normalizeValue(getMobileDataText(passiveData)) : "NA");
            csvText.append(delimiter);

            // This is a placeholder column that always reads "null".
            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append(p.isSignalValueEnabled() ? getSignalValue(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isBatteryLevelEnabled() ? removeCommas(passiveData.getBatteryInfo().getBatteryLevel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceUptimeEnabled() ? passiveData.getDeviceInfo().getDeviceUptime() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellIdentityEnabled() ? getCellCidText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isCallDurationEnabled() ? removeCommas(passiveData.getCallDuration()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isBrandIdEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceBrandId()) : "NA");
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
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            // The ternary mixes a boolean and a String, so append(Object) writes "true", "false"
            // or "NA".
            csvText.append(p.isRootedEnabled() ? passiveData.getDeviceInfo().isDeviceRooted() : "NA");
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isCellLockedEnabled() ? getCellLockedFlag(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceArchEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceArch()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceGroupEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceGroup()) : "NA");
            csvText.append(delimiter);

            // SDK Information
            csvText.append(p.isDeviceSdkEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceSdk()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSdkVersionEnabled() ? getPassiveSdkVersion(passiveData, context) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, passiveData.getDeviceId())) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceIdTextEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceIdText()) : "NA");
            csvText.append(delimiter);

            // Additional Network Metrics
            csvText.append(p.isNetworkVariantEnabled() ? getNetworkVariantText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDoubleValueEnabled() ? extractDouble(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSignalStrengthEnabled() ? passiveData.getSignalStrength() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isRsrpEnabled() ? passiveData.getRsrpValue() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCarrierIdEnabled() ? removeCommas(passiveData.getNetworkInfo().getCarrierId()) : "NA");
            csvText.append(delimiter);

            // Cell Quality Metrics
            csvText.append(p.isCellQualityEnabled() ? passiveData.getCellRsrq() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellQualityEnabled() ? passiveData.getCellSinr() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellQualityEnabled() ? passiveData.getCellRssi() : "NA");
            csvText.append(delimiter);
            // The registration state and cause columns reuse the signal word and signal extra
            // toggles from the start of the row.
            csvText.append(p.isSignalWordEnabled() ? csvSafe(passiveData.getNetworkInfo().getRegistrationState()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSignalExtraEnabled() ? csvSafe(passiveData.getNetworkInfo().getRegistrationCause()) : "NA");
            csvText.append(delimiter);

            // Device Flags
            if (!TextUtils.isEmpty(passiveData.getDeviceInfo().getDeviceFlags())) {
                csvText.append(p.isDeviceFlagsEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceFlags()) : "NA");
            } else {
                csvText.append((String) null);
            }
            // The delimiter sits after the if/else, so both branches produce one column.
            csvText.append(delimiter);

            csvText.append(p.isCellUlEnabled() ? getCellCodeText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isLteSignalEnabled() ? csvSafe(passiveData.getNetworkInfo().getHandoverType()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isLteCarrierEnabled() ? getCellTimingText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkDetailEnabled() ? getNetworkDetailText(passiveData) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isCellEnbEnabled() ? passiveData.getNetworkInfo().getNetworkStatus() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNetworkGroupNameEnabled() ? passiveData.getNetworkInfo().getNetworkGroupName() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNrArfcnEnabled() ? getNrNeighbourArfcn(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNrPciEnabled() ? getNrNeighbourPci(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNrBandEnabled() ? getNrNeighbourBand(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isNrLevelEnabled() ? getNrNeighbourLevel(passiveData) : "NA");
            csvText.append(delimiter);

            // This is the last data column. No delimiter follows it here; the delimiter appended
            // before "Android" separates the two.
            csvText.append(p.isNetworkFieldEnabled() ? getNetworkTypeText(passiveData) : "NA");
            // This call runs only when every column above was appended without an exception; on
            // the failure path it is skipped. All reads from passiveData for this row happen above
            // this line.
            PassiveManager.getInstance(context).clearPassiveData();

            // Operating system column
            csvText.append(delimiter);
            csvText.append("Android");

        } catch (Exception e) {
            // Only getMessage() is logged. It can be null, which gives a message ending in ":
            // null".
            SdkLogger.logError(logTag, "Exception in toCsvInNRSim1() : " + e.getMessage());
        }
        // The same builder that was passed in is returned, with this row appended in place.
        return csvText;
    }

    /**
     * Returns null when battery info is absent, instead of throwing.
     */
    private static String getBatteryStatusText(PassiveData passiveData) {
        return passiveData.getBatteryInfo() != null ? removeCommas(passiveData.getBatteryInfo().getBatteryStatus()) : null;
    }

    /**
     * Appends the 2G columns of the given passive data to the CSV text.
     * Columns whose KPI is switched off are written as "NA".
     */
    private static StringBuilder toCsvIn2GSim12(Context context, PassiveData passiveData, char delimiter, String requester, Passive passive, StringBuilder csvText) {
        // The 2G layout uses a different order and a different set of columns from the NR layout.
        // Network status and the GSM parameter follow signal extra, and the neighbour PCI and band
        // follow the channel number. A given field therefore does not sit at the same position in
        // both kinds of row.
        try {
            Passive p = passive;

            csvText.append(p.isOperatorCodeEnabled() ? removeCommas(passiveData.getNetworkInfo().getOperatorCode()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isCellInfoEnabled() ? passiveData.getNetworkInfo().getCellInfo() : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSignalWordEnabled() ? csvSafe(passiveData.getNetworkInfo().getSignalWord()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSignalExtraEnabled() ? csvSafe(passiveData.getNetworkInfo().getSignalExtra()) : "NA");
            csvText.append(delimiter);

            // Here network status is gated by the LTE signal toggle. In the NR layout it is gated
            // by the eNB toggle and appears much later in the row.
            csvText.append(p.isLteSignalEnabled() ? csvSafe(passiveData.getNetworkInfo().getNetworkStatus()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isGsmParameterEnabled() ? getGsmParameterText(passiveData) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isCellIdentityEnabled() ? getLacCellId(passiveData) : "NA");
            csvText.append(delimiter);

            // The LAC/cell id, signal score and CID columns share the cell identity toggle, as in
            // the NR layout.
            csvText.append(p.isCellIdentityEnabled() ? getCellSignalScore(passiveData) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isNetworkClassEnabled() ? removeCommas(passiveData.getNetworkInfo().getNetworkClass()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isNetworkNameEnabled() ? removeCommas(passiveData.getNetworkInfo().getNetworkName()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isChannelNumberEnabled() ? removeCommas(normalizeValue(passiveData.getNetworkInfo().getChannelNumber())) : "NA");
            csvText.append(delimiter);

            // These two neighbour columns exist only in the 2G layout.
            csvText.append(p.isNeighbourPciEnabled() ? getNeighbourPciText(passiveData) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isNeighbourBandEnabled() ? getNeighbourBandText(passiveData) : "NA");
            csvText.append(delimiter);

            CharSequence nearCellInfo = CommonConstants.logTag;
            // These are four placeholder columns that always read "null", as in the NR layout.
            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append((String) null);
            csvText.append(delimiter);

            // Device Information
            csvText.append(p.isDeviceModelEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceModel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceSerialEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceSerial()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceBrandEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceBrand()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceStateEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceState()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceFlagEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceFlag()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceCarrierEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceCarrier()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceMakerEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceMaker()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isHardwareEnabled() ?
                    removeCommas(getHardwareText(passiveData))
                    : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCarrierNameEnabled() ? removeCommas(getCarrierNameText(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceOsEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceOs()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceLanguageEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceLanguage()) : "NA");
            csvText.append(delimiter);

            csvText.append(p.isSessionIdEnabled() ? removeCommas(normalizeValue(getSessionIdText(passiveData))) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isTnCountEnabled() ? normalizeValue(getTnCount(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isPrimaryBlockEnabled() ? normalizeValue(getPrimaryBlock(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isBatteryStatusEnabled() ? normalizeValue(getBatteryStatusText(passiveData)) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isBooleanFlagEnabled() ? getBooleanFlag(passiveData) : "NA");
            csvText.append(delimiter);

            // Neighbour Info
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkInfo().getNetworkClass())) {
                csvText.append(p.isNeighbourInfoEnabled() ? removeCommas(getNeighbourInfoJson(passiveData)) : "NA");
                csvText.append(delimiter);
            } else {
                csvText.append((String) null);
                csvText.append(delimiter);
            }

            csvText.append(p.isRequesterEnabled() ? removeCommas(requester) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSecondaryLanguageEnabled() ? passiveData.getDeviceInfo().getDeviceLanguage2() : "NA");
            csvText.append(delimiter);

            // Operator Codes
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkInfo().getNetworkClass())) {
                csvText.append(p.isPrimaryCarrierEnabled() ? removeCommas(passiveData.getNetworkInfo().getPrimaryCarrier()) : "NA");
                csvText.append(delimiter);
                csvText.append(p.isSecondaryCarrierEnabled() ? removeCommas(passiveData.getNetworkInfo().getSecondaryCarrier()) : "NA");
                csvText.append(delimiter);
            } else {
                csvText.append((String) null);
                csvText.append(delimiter);
                csvText.append((String) null);
                csvText.append(delimiter);
            }

            csvText.append(p.isDeviceTimezoneEnabled() ? passiveData.getDeviceInfo().getDeviceTimezone() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isWifiScanListEnabled() ? removeCommas(passiveData.getWifiScanList()) : "NA");
            csvText.append(delimiter);
            // No KPI toggle applies to this column. The value is appended as returned.
            csvText.append(passiveData.getDeviceInfo().getDeviceImei());
            csvText.append(delimiter);
            csvText.append(p.isNetworkLabelEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceNetworkLabel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceCodeEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceCode()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSimTypeEnabled() ? passiveData.getDeviceInfo().getDeviceTimezone2() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isMobileDataEnabled() ? normalizeValue(getMobileDataText(passiveData)) : "NA");
            csvText.append(delimiter);

            // This is a placeholder column that always reads "null".
            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append(p.isSignalValueEnabled() ? getSignalValue(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isBatteryLevelEnabled() ? removeCommas(passiveData.getBatteryInfo().getBatteryLevel()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellIdentityEnabled() ? getCellCidText(passiveData) : "NA");
            csvText.append(delimiter);

            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isCallDurationEnabled() ? removeCommas(passiveData.getCallDuration()) : "NA");
            csvText.append(delimiter);

            // No KPI toggle applies to this column. A null brand id becomes the text "null";
            // otherwise the value goes through removeCommas.
            csvText.append(passiveData.getDeviceInfo().getDeviceBrandId() != null ? removeCommas(passiveData.getDeviceInfo().getDeviceBrandId()) : null);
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

            // These three placeholder columns always read "null".
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);

            csvText.append((String) null);
            csvText.append(delimiter);

            // append(Object) writes "true", "false" or "NA", as in the NR layout.
            csvText.append(p.isRootedEnabled() ? passiveData.getDeviceInfo().isDeviceRooted() : "NA");
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append((String) null);
            csvText.append(delimiter);
            csvText.append(p.isCellLockedEnabled() ? getCellLockedFlag(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceArchEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceArch()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceGroupEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceGroup()) : "NA");
            csvText.append(delimiter);

            // SDK Information
            csvText.append(p.isDeviceSdkEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceSdk()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSdkVersionEnabled() ? getPassiveSdkVersion(passiveData, context) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, passiveData.getDeviceId())) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDeviceIdTextEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceIdText()) : "NA");
            csvText.append(delimiter);

            // Additional Network Metrics
            csvText.append(p.isNetworkVariantEnabled() ? getNetworkVariantText(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isDoubleValueEnabled() ? extractDouble(passiveData) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSignalStrengthEnabled() ? passiveData.getSignalStrength() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isRsrpEnabled() ? passiveData.getRsrpValue() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCarrierIdEnabled() ? removeCommas(passiveData.getNetworkInfo().getCarrierId()) : "NA");
            csvText.append(delimiter);

            // Cell Quality Metrics
            csvText.append(p.isCellQualityEnabled() ? passiveData.getCellRsrq() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellQualityEnabled() ? passiveData.getCellSinr() : "NA");
            csvText.append(delimiter);
            csvText.append(p.isCellQualityEnabled() ? passiveData.getCellRssi() : "NA");
            csvText.append(delimiter);
            // The registration columns reuse the signal word and signal extra toggles.
            csvText.append(p.isSignalWordEnabled() ? csvSafe(passiveData.getNetworkInfo().getRegistrationState()) : "NA");
            csvText.append(delimiter);
            csvText.append(p.isSignalExtraEnabled() ? csvSafe(passiveData.getNetworkInfo().getRegistrationCause()) : "NA");
            csvText.append(delimiter);
            // Empty or null flags give "null" whatever the toggle says. In this layout no
            // delimiter follows this column directly; the one appended before "Android" closes it.
            if (!TextUtils.isEmpty(passiveData.getDeviceInfo().getDeviceFlags())) {
                csvText.append(p.isDeviceFlagsEnabled() ? removeCommas(passiveData.getDeviceInfo().getDeviceFlags()) : "NA");
            } else {
                csvText.append((String) null);
            }
            // This call runs only if every column above was appended without an exception. All
            // reads from passiveData for this row happen above this line.
            PassiveManager.getInstance(context).clearPassiveData();

            // Operating system column
            csvText.append(delimiter);
            csvText.append("Android");

        } catch (Exception e) {
            // Only getMessage() is logged, and it may be null. The partial row built so far is
            // still returned.
            SdkLogger.logError(logTag, "Exception in toCsvIn2GSim1() : " + e.getMessage());
        }
        return csvText;
    }

}
