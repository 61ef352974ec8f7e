package com.welvador.passivesdk.csv;

import android.content.Context;
import android.text.TextUtils;
import com.welvador.passivesdk.endpoints.CommonConstants;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.service.SdkLogger;

public class CsvExporter {

    private static final String logTag;


    /**
     * Appends one SIM-1 row to the caller's builder and returns that same builder. Each column
     * holds one of three things: its value, "NA" when its flag in pasiveKpis is off, or the text
     * "null" for fixed placeholders and null values. Columns are separated by sep and stay in the
     * same order as toCsvIn3GSim22, which writes the matching SIM-2 row. Adding, removing or
     * moving a column here needs the same change there. No newline is written before or after the
     * row.
     */
    private static StringBuilder toCsvIn3GSim12(Context context, PassiveData passiveData, char sep, String requester, Passive pasiveKpis, StringBuilder stringBuilder) {
        try {

            stringBuilder.append((pasiveKpis.isSimOperatorEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getCarrierName()) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isCallIdEnabled() ? (Object) passiveData.getTelephonyInfo().getOperatorCode() : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isLteCellEnabled() ? CsvExporter.csvSafe(passiveData.getTelephonyInfo().getCellIdRaw()) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isLteBandEnabled() ? CsvExporter.csvSafe(passiveData.getTelephonyInfo().getPlmnRaw()) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isNetworkTypeEnabled() ? CsvExporter.csvSafe(passiveData.getTelephonyInfo().getBandRaw()) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isCellCountEnabled() ? CsvExporter.getSignalTagText(passiveData) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isSignalEnabled() ? CsvExporter.getCellCarrierTagText(passiveData) : "NA"));
            stringBuilder.append(sep);

            // This column and the next are both gated by isRsrpEnabled(), as is the cell timestamp
            // column further down, so turning that one flag off sets all three to "NA". The
            // (Object) cast gives the conditional the type Object, so append(Object) prints the
            // value through String.valueOf.
            stringBuilder.append((pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.getSignalStrengthValue(passiveData) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.getCellSignalScore(passiveData) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isCellIdEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getNetworkType()) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isTacEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getTacRaw()) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isPlmnEnabled() ? CsvExporter.removeCommas(CsvExporter.nullIfEmpty(passiveData.getTelephonyInfo().getMccMnc())) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isNetworkIdEnabled() ? CsvExporter.getNetworkIdText(passiveData) : "NA"));
            stringBuilder.append(sep);

            stringBuilder.append((pasiveKpis.isFormattedTimeEnabled() ? CsvExporter.formatSim1NeighbourInfo(passiveData) : "NA"));
            stringBuilder.append(sep);

            CharSequence constantTag = CommonConstants.logTag;
            // StringBuilder.append((String) null) writes the four characters "null", so these four
            // fixed columns always hold the text "null", not an empty field. They ignore every KPI
            // flag and only hold later columns at their positions. Removing one shifts every
            // column after it.
            stringBuilder.append((String) null);
            stringBuilder.append(sep);

            stringBuilder.append((String) null);
            stringBuilder.append(sep);

            stringBuilder.append((String) null);
            stringBuilder.append(sep);

            stringBuilder.append((String) null);
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isEcgiEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getEcgi()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isEnbEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getEnb()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isPciEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getPci()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getCellIdentity()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isRsrqEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getRsrq()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isRssiEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getRsrp()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isSinrEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getSinr()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isBandEnabled() ? CsvExporter.removeCommas(CsvExporter.getBandNumberText(passiveData)) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isEarfcnEnabled() ? CsvExporter.removeCommas(CsvExporter.getCarrierNameText(passiveData)) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isDlFreqEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getDlFrequency()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isUlFreqEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getUlFrequency()) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isNeighbourEnabled() ? CsvExporter.removeCommas(CsvExporter.nullIfEmpty(CsvExporter.getSessionIdText(passiveData))) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isNeighbourDEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.formatPercent(passiveData)) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isNeighbourFEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getPrimaryBlock(passiveData)) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isNeighbourEEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getLocationProviderText(passiveData)) : "NA");
            stringBuilder.append(sep);

            stringBuilder.append(pasiveKpis.isBarometerEnabled() ? (Object) CsvExporter.getBarometerFlag(passiveData) : "NA");
            stringBuilder.append(sep);

            // The literal comes first, so a null network type compares false instead of throwing.
            // A row that is not "Mobile" still writes a "null" column here, so the column count is
            // the same whatever the network type.
            if (("Mobile").equalsIgnoreCase(passiveData.getTelephonyInfo().getNetworkType())) {
                stringBuilder.append(pasiveKpis.isMobileEnabled() ? CsvExporter.removeCommas(CsvExporter.getNeighbourInfoJson(passiveData)) : "NA");
                stringBuilder.append(sep);
            } else {
                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);
            }

            (stringBuilder).append(pasiveKpis.isRequesterEnabled() ? CsvExporter.removeCommas(requester) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCarrierEnabled() ? (Object) passiveData.getConnectionInfo().getCarrier() : "NA");
            (stringBuilder).append(sep);

            // Both branches write two columns, TX then RX. The else branch must write exactly two
            // placeholders to keep the row width fixed.
            if (("Mobile").equalsIgnoreCase(passiveData.getTelephonyInfo().getNetworkType())) {

                (stringBuilder).append(pasiveKpis.isMobileTxEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getMobileTxRaw()) : "NA");
                (stringBuilder).append(sep);

                (stringBuilder).append(pasiveKpis.isMobileRxEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getMobileRxRaw()) : "NA");
                (stringBuilder).append(sep);

            } else {
                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);

                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);
            }

            (stringBuilder).append(pasiveKpis.isSubscriptionEnabled() ? (Object) passiveData.getConnectionInfo().getSubscription() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isWifiScanEnabled() ? CsvExporter.removeCommas(passiveData.getWifiScanList()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(passiveData.getConnectionInfo().getLocalIdentity());
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteStatusEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getLteStatus()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isUeStatusEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getUeStatus()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBandwidthEnabled() ? passiveData.getConnectionInfo().getBandwidth() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isDeviceEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getDeviceModeText(passiveData)) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isEnvEnabled() ? (Object) CsvExporter.getSignalValue(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBatteryEnabled() ? CsvExporter.removeCommas(passiveData.getBatteryInfo().getBatteryLevel()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.getCellTimestamp(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isProfileEnabled() ? CsvExporter.removeCommas(passiveData.getCallDuration()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(passiveData.getConnectionInfo().getCellTag() == null ? null : CsvExporter.removeCommas(passiveData.getConnectionInfo().getCellTag()));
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

            (stringBuilder).append(pasiveKpis.isRoamingEnabled() ? (Object) Boolean.valueOf(passiveData.getConnectionInfo().isRoaming()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isSchedEnabled() ? (Object) CsvExporter.getCellLockedFlag(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isWifiEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getWifiState()) : "NA");
            (stringBuilder).append(sep);


            (stringBuilder).append(pasiveKpis.isDataEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getDataNetwork()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isTimestampEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getTimestampRaw()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isTimeoutEnabled() ? CsvExporter.getPassiveSdkVersion(passiveData, context) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLocationEnabled() ? CsvExporter.removeCommas(CsvExporter.encryptDeviceId(context, passiveData.getDeviceId())) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLocalEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getGlobalId()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNetworkInfoEnabled() ? CsvExporter.formatNetworkInfo(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNetworkParamEnabled() ? (Object) CsvExporter.extractDouble(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCaptureEnabled() ? passiveData.getProfileStatus() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isProfileIdEnabled() ? passiveData.getProfileId() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCarrierDataEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getSimCarrierTag()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorResult() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorSource() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorAccuracy() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteCellEnabled() ? CsvExporter.csvSafe(passiveData.getTelephonyInfo().getEcgiRaw()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteBandEnabled() ? CsvExporter.csvSafe(passiveData.getTelephonyInfo().getPciRaw()) : "NA");
            (stringBuilder).append(sep);

            // TextUtils.isEmpty treats null and "" alike. When the SSID is missing, the column is
            // "null" even if isWifiSsidEnabled() is false. "NA" appears only for a non-empty SSID
            // with the flag off. Neither branch appends sep; it is added after clearPassiveData.
            if (!TextUtils.isEmpty(passiveData.getConnectionInfo().getSsid())) {
                (stringBuilder).append(pasiveKpis.isWifiSsidEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getSsid()) : "NA");

            } else {
                (stringBuilder).append((String) null);
            }

            // Clearing happens only after the last data column (SSID) has been read from
            // passiveData. If any earlier getter throws, control jumps to the catch and this call
            // is skipped, so the data is not cleared when a row fails. The trailing separator and
            // the constant "Android" come after it and close the row. "Android" is the only column
            // not followed by sep.
            PassiveManager.getInstance(context).clearPassiveData();
            (stringBuilder).append(sep);
            (stringBuilder).append("Android");

        } catch (Exception e) {
            // On any exception the row is left as far as it got. Columns already appended stay in
            // the builder, and no closing separator or "Android" is added. The caller gets the
            // same builder back with no failure signal other than this log line.
            SdkLogger.logError(CsvExporter.logTag, "Exception in toCsvIn3GSim1() : " + e.getMessage());
        }
        // This is the same instance that was passed in. It may hold a partial row if an exception
        // was caught.
        return stringBuilder;

    }

    /**
     * Writes the SIM-2 row with the same column layout as toCsvIn3GSim12. It starts with "\n", so
     * when called after the SIM-1 row on the same builder, the result is two lines. Exceptions end
     * the row early in the same way.
     */
    public static StringBuilder toCsvIn3GSim22(Context context, PassiveData passiveData, StringBuilder stringBuilder, char sep, String requester, Passive pasiveKpis) {
        try {

            // This is read before anything is appended. If getTelephonyInfo() returns null, the
            // exception is caught here and the builder comes back unchanged, without even the
            // leading newline.
            String carrierCode = (passiveData.getTelephonyInfo().getCarrierCodeRaw());

            (stringBuilder).append("\n");

            (stringBuilder).append((pasiveKpis.isSimOperatorEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getOperatorNameRaw()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isCallIdEnabled() ? (Object) passiveData.getTelephonyInfo().getOperatorCode() : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isLteCellEnabled() ? CsvExporter.csvSafe(passiveData.getTelephonyInfo().getEarfcnRaw()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isLteBandEnabled() ? CsvExporter.csvSafe(passiveData.getTelephonyInfo().getFreqRaw()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isNetworkTypeEnabled() ? CsvExporter.csvSafe(passiveData.getTelephonyInfo().getBandwidthRaw()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isCellCountEnabled() ? CsvExporter.getCarrierTypeText(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isSignalEnabled() ? CsvExporter.getCellSnrText(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.getSignalStrengthValue(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.getCellSignalScore(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isCellIdEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getNetworkTypeName()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isTacEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getRsrpRaw()) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isPlmnEnabled() ? CsvExporter.removeCommas(carrierCode) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isNetworkIdEnabled() ? CsvExporter.getCellSubIdText(passiveData) : "NA"));
            (stringBuilder).append(sep);

            (stringBuilder).append((pasiveKpis.isFormattedTimeEnabled() ? CsvExporter.formatSim2NeighbourInfo(passiveData) : "NA"));
            (stringBuilder).append(sep);

            CharSequence constantTag = CommonConstants.logTag;
            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);


            (stringBuilder).append(pasiveKpis.isEcgiEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getEcgi()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isEnbEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getEnb()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isPciEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getPci()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCellIdentityEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getCellIdentity()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrqEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getRsrq()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRssiEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getRsrp()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isSinrEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getSinr()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBandEnabled() ? CsvExporter.csvSafe(passiveData.getConnectionInfo().getBandNumber()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isEarfcnEnabled() ? CsvExporter.csvSafe(passiveData.getConnectionInfo().getEarfcn()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isDlFreqEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getDlFrequency()) : "NA");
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

            // The SIM-1 row tests getNetworkType(), but this row tests getNetworkTypeName(). Both
            // checks in this method use the same getter, so the neighbour column and the TX/RX
            // columns switch together.
            if (("Mobile").equalsIgnoreCase(passiveData.getTelephonyInfo().getNetworkTypeName())) {
                stringBuilder.append(pasiveKpis.isMobileEnabled() ? CsvExporter.removeCommas(CsvExporter.getNeighbourInfoJson(passiveData)) : "NA");
                stringBuilder.append(sep);
            } else {
                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);
            }

            (stringBuilder).append(pasiveKpis.isRequesterEnabled() ? CsvExporter.removeCommas(requester) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCarrierEnabled() ? (Object) passiveData.getConnectionInfo().getCarrier() : "NA");
            (stringBuilder).append(sep);

            // Same width rule as the first check: two columns in either branch.
            if (("Mobile").equalsIgnoreCase(passiveData.getTelephonyInfo().getNetworkTypeName())) {
                // MobileTx
                (stringBuilder).append(pasiveKpis.isMobileTxEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getMobileTxRaw()) : "NA");
                (stringBuilder).append(sep);

                // MobileRx
                (stringBuilder).append(pasiveKpis.isMobileRxEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getMobileRxRaw()) : "NA");
                (stringBuilder).append(sep);
            } else {
                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);
                (stringBuilder).append((String) null);
                (stringBuilder).append(sep);
            }

            (stringBuilder).append(pasiveKpis.isSubscriptionEnabled() ? (Object) passiveData.getConnectionInfo().getSubscription() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isWifiScanEnabled() ? CsvExporter.removeCommas(passiveData.getWifiScanList()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(passiveData.getConnectionInfo().getLocalIdentity());
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteStatusEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getLteStatus()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isUeStatusEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getUeStatus()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBandwidthEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getUlBandwidth()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isDeviceEnabled() ? CsvExporter.nullIfEmpty(CsvExporter.getDeviceModeText(passiveData)) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isEnvEnabled() ? (Object) CsvExporter.getSignalValue(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isBatteryEnabled() ? CsvExporter.removeCommas(passiveData.getBatteryInfo().getBatteryLevel()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpEnabled() ? (Object) CsvExporter.getCellTimestamp(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isProfileEnabled() ? CsvExporter.removeCommas(passiveData.getCallDuration()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(passiveData.getConnectionInfo().getCellTag() == null ? null : CsvExporter.removeCommas(passiveData.getConnectionInfo().getCellTag()));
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

            (stringBuilder).append(pasiveKpis.isRoamingEnabled() ? (Object) Boolean.valueOf(passiveData.getConnectionInfo().isRoaming()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append((String) null);
            (stringBuilder).append(sep);

            (stringBuilder).append(CsvExporter.getCellLockedFlag(passiveData));
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isWifiEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getWifiState()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isDataEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getDataNetwork()) : "NA");
            (stringBuilder).append(sep);


            (stringBuilder).append(pasiveKpis.isTimestampEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getTimestampRaw()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isTimeoutEnabled() ? CsvExporter.getPassiveSdkVersion(passiveData, context) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLocationEnabled() ? CsvExporter.removeCommas(CsvExporter.encryptDeviceId(context, passiveData.getDeviceId())) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLocalEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getGlobalId()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNetworkInfoEnabled() ? CsvExporter.formatNetworkInfo(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isNetworkParamEnabled() ? (Object) CsvExporter.extractDouble(passiveData) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCaptureEnabled() ? passiveData.getProfileStatus() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isProfileIdEnabled() ? passiveData.getProfileId() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isCarrierDataEnabled() ? CsvExporter.removeCommas(passiveData.getTelephonyInfo().getSimCarrierTag()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorResult() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorSource() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isRsrpCsvEnabled() ? passiveData.getIndoorOutdoorAccuracy() : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteCellEnabled() ? CsvExporter.csvSafe(passiveData.getTelephonyInfo().getEnbRaw()) : "NA");
            (stringBuilder).append(sep);

            (stringBuilder).append(pasiveKpis.isLteBandEnabled() ? CsvExporter.csvSafe(passiveData.getTelephonyInfo().getSinrRaw()) : "NA");
            (stringBuilder).append(sep);

            if (!TextUtils.isEmpty(passiveData.getConnectionInfo().getSsid())) {
                (stringBuilder).append(pasiveKpis.isWifiSsidEnabled() ? CsvExporter.removeCommas(passiveData.getConnectionInfo().getSsid()) : "NA");
            } else {
                (stringBuilder).append((String) null);
            }

            // Skipped when an earlier column throws, so the data stays in place after a failed
            // row. The closing separator and "Android" follow.
            PassiveManager.getInstance(context).clearPassiveData();
            (stringBuilder).append(sep);

            (stringBuilder).append("Android");

        } catch (Exception e) {
            // Columns appended before the failure stay in the builder; the row has no closing
            // separator or "Android".
            SdkLogger.logError(CsvExporter.logTag, "toCsvIn3GSim2() Exception: " + e.getMessage());
        }

        return stringBuilder;

    }

    /**
     * Returns null instead of throwing when there is no battery info, so this column by itself
     * does not end the row.
     */
    private static String getPrimaryBlock(PassiveData passiveData) {
        return passiveData.getBatteryInfo() == null ? null : removeCommas(passiveData.getBatteryInfo().getBatteryStatus());
    }
}
