package com.welvador.passivesdk.csv;

import android.content.Context;
import android.text.TextUtils;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Static helpers that turn a PassiveData capture into one text row whose columns are separated by
 * the given separator.
 */
public class CsvExporter {
    private static final String logTag;

    /**
     * Returns null when the capture has no signal parameters, and the row then shows "null" in
     * that column.
     */
    private static String formatSecondaryLteCellId(PassiveData data) {
        return data.getSignalParameters() == null ? null : csvSafe(data.getSignalParameters().getSecondaryLteCellId());
    }

    /**
     * Builds one row for a WiFi capture. The column order is fixed: each column is one append
     * followed by sep, so adding, removing or reordering an append shifts every later column. A
     * disabled KPI writes "NA". A column that does not apply writes the text "null", because
     * StringBuilder.append with a null String appends those four letters. Any exception is logged,
     * and the text built up to that point is returned.
     */
    public static String toCsvInWiFi2(Context context, PassiveData passiveData, final char sep, String requester, Passive pasiveKpis) {
        StringBuilder s = new StringBuilder();
        try {
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for WIFI : " + passiveData.toString());
            // This is the secondary SIM's network type, and it only drives the secondary SIM
            // columns further down. The primary radio blocks branch on networkState instead.
            String networkType = passiveData.getNetworkParams().getSecondaryNetworkType();
            // Without WiFi parameters the state is "NONE". That matches none of the LTE, 3G or 2G
            // checks below, so every radio-specific block writes its null placeholders.
            String networkState = (passiveData.getWifiParams() == null) ? "NONE" : passiveData.getWifiParams().getNetworkState();

            s.append(pasiveKpis.isNetworkTypeEnabled() ? removeCommas(passiveData.getNetworkParams().getNetworkTypeName()) : "NA").append(sep);
            s.append(pasiveKpis.isCaptureTimestampEnabled() ? passiveData.getNetworkParams().getCaptureTimestamp() : "NA").append(sep);
            // readLatitude returns a Double while the other branch is a String, so the conditional
            // is typed Object and nothing is unboxed. A missing location is written as "null"
            // instead of throwing.
            s.append(pasiveKpis.isLocationEnabled() ? readLatitude(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isLocationEnabled() ? readLongitude(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isNetworkSubtypeEnabled() ? removeCommas(passiveData.getNetworkParams().getNetworkSubtype()) : "NA").append(sep);
            // Fixed marker column for this row type.
            s.append("WiFi").append(sep);
            // These four columns are always "null" in this row. They keep their positions so the
            // columns after them stay in place.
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
            s.append(pasiveKpis.isChipsetEnabled() ? readChipset(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isDeviceUptimeEnabled() ? readDeviceUptime(passiveData) : "NA").append(sep);
            s.append((String) null).append(sep);
            s.append(pasiveKpis.isBatteryLevelEnabled() ? removeCommas(nullIfEmpty(getBatteryLevel(passiveData))) : "NA").append(sep);
            s.append(pasiveKpis.isPercentEnabled() ? nullIfEmpty(formatPercent(passiveData)) : "NA").append(sep);
            s.append(pasiveKpis.isPrimaryBlockEnabled() ? removeCommas(nullIfEmpty(getPrimaryBlock(passiveData))) : "NA").append(sep);
            s.append(pasiveKpis.isBatteryVoltageEnabled() ? removeCommas(nullIfEmpty(getBatteryVoltage(passiveData))) : "NA").append(sep);
            s.append(pasiveKpis.isNetworkFieldEnabled() ? removeCommas(nullIfEmpty(getNetworkFieldCsv(passiveData))) : "NA").append(sep);
            s.append(pasiveKpis.isChargingStateEnabled() ? readChargingState(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isRequesterEnabled() ? removeCommas(requester) : "NA").append(sep);

            // The network state column is filled only when isValidDeviceState passes; otherwise it
            // holds "null".
            if (isValidDeviceState(passiveData)) {
                s.append(pasiveKpis.isNetworkTypeEnabled() ? removeCommas(networkState) : "NA").append(sep);
            } else {
                s.append((String) null).append(sep);
            }
            s.append(pasiveKpis.isMccEnabled() ? csvSafe(passiveData.getNetworkParams().getMcc()) : "NA").append(sep);
            s.append(pasiveKpis.isMncEnabled() ? csvSafe(passiveData.getNetworkParams().getMnc()) : "NA").append(sep);
            s.append(pasiveKpis.isOperatorNameEnabled() ? removeCommas(nullIfEmpty(passiveData.getNetworkParams().getOperatorName())) : "NA").append(sep);
            s.append((String) null).append(sep);
            // This check ignores case, while the LTE block below and the 3G and 2G checks compare
            // exactly. So "lte" selects the ECI here but still leaves the four LTE signal columns
            // as null.
            if (networkState != null && networkState.equalsIgnoreCase("LTE")) {
                s.append(pasiveKpis.isCellIdEnabled() ? csvSafe(passiveData.getNetworkParams().getEci()) : "NA").append(sep);
            } else {
                s.append(pasiveKpis.isCellIdEnabled() ? csvSafe(passiveData.getNetworkParams().getCellId()) : "NA").append(sep);
            }
            s.append(pasiveKpis.isCellCidEnabled() ? getCellCidText(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isSimStateEnabled() ? getSimStateText(passiveData) : "NA").append(sep);

            s.append(pasiveKpis.isPciEnabled() ? formatPci(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isCellCarrierTagEnabled() ? getCellCarrierTagText(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isTotalRamEnabled() ? passiveData.getDeviceParams().getTotalRam() : "NA").append(sep);
            // Both branches must write exactly four columns. The LTE values are written only when
            // the state is exactly "LTE" and isNetworkReadyForSim passes.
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
                // Written only for the exact "3G" state. The other branch writes the same two
                // columns as null so the count stays equal.
                s.append(pasiveKpis.isNetworkIdEnabled() ? getNetworkIdText(passiveData) : "NA").append(sep);

                s.append(pasiveKpis.isEcnoEnabled() ? formatEcno(passiveData) : "NA").append(sep);
            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);

            }

            // Managing GSM parameters
            if (networkState != null && networkState.equals("2G")) {
                // Written only for the exact "2G" state. The other branch keeps the two columns as
                // null.
                s.append(pasiveKpis.isRxLevelEnabled() ? formatRxLevel(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isRxQualityEnabled() ? formatRxQuality(passiveData) : "NA").append(sep);
            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
            }

            s.append(pasiveKpis.isAvailableRamEnabled() ? passiveData.getDeviceParams().getAvailableRam() : "NA").append(sep);
            s.append(pasiveKpis.isWifiSsidEnabled() ? formatWifiSsid(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isWifiScanListEnabled() ? removeCommas(passiveData.getWifiScanList()) : "NA").append(sep);
            // The app version is written whatever the KPI profile says. This column has no "NA"
            // branch.
            s.append(passiveData.getDeviceParams().getAppVersion()).append(sep);
            s.append(pasiveKpis.isCpuModelEnabled() ? removeCommas(passiveData.getDeviceParams().getCpuModel()) : "NA").append(sep);
            s.append(pasiveKpis.isCpuArchitectureEnabled() ? removeCommas(passiveData.getDeviceParams().getCpuArchitecture()) : "NA").append(sep);
            s.append((String) null).append(sep);
            s.append(pasiveKpis.isStorageInfoEnabled() ? nullIfEmpty(formatStorageInfo(passiveData)) : "NA").append(sep);
            s.append((String) null).append(sep);
            s.append(pasiveKpis.isSignalValueEnabled() ? getSignalValue(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isBatteryStatusEnabled() ? (removeCommas(passiveData.getBatteryParams().getBatteryStatus())) : "NA").append(sep);
            s.append(pasiveKpis.isCpuUsageEnabled() ? readCpuUsage(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isLocationEnabled() ? readLocationAccuracy(passiveData) : "NA").append(sep);
            s.append((String) null).append(sep);
            s.append(pasiveKpis.isCallDurationEnabled() ? removeCommas(passiveData.getCallDuration()) : "NA").append(sep);
            // The locale is also written regardless of the profile, and is "null" when absent.
            s.append(passiveData.getDeviceParams().getLocale() == null ? null : removeCommas(passiveData.getDeviceParams().getLocale())).append(sep);
            s.append((String) null).append(sep);
            s.append(pasiveKpis.isSimDetailEnabled() ? removeCommas(passiveData.getSimDetail()) : "NA").append(sep);
            s.append((String) null).append(sep);
            s.append((String) null).append(sep);
            // The boolean is boxed and written as "true" or "false".
            s.append(pasiveKpis.isRootStatusEnabled() ? passiveData.getDeviceParams().isRooted() : "NA").append(sep);
            s.append(pasiveKpis.isWifiLinkSpeedEnabled() ? readWifiLinkSpeed(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isLteSinrEnabled() ? getCellRsrqValue(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isLteCellIndexEnabled() ? getLteCellIndex(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isWifiBssidEnabled() ? readWifiBssid(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isKernelVersionEnabled() ? removeCommas(passiveData.getDeviceParams().getKernelVersion()) : "NA").append(sep);
            s.append(pasiveKpis.isBasebandEnabled() ? removeCommas(passiveData.getDeviceParams().getBaseband()) : "NA").append(sep);
            s.append(pasiveKpis.isBootloaderEnabled() ? removeCommas(passiveData.getDeviceParams().getBootloader()) : "NA").append(sep);
            s.append(pasiveKpis.isHardwareEnabled() ? removeCommas(passiveData.getDeviceParams().getHardware()) : "NA").append(sep);
            s.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(passiveData, context) : "NA").append(sep);
            // The device id goes through encryptDeviceId before comma removal, so the id returned
            // by getDeviceId is not written as is.
            s.append(pasiveKpis.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, passiveData.getDeviceId())) : "NA").append(sep);
            s.append(pasiveKpis.isBrandEnabled() ? removeCommas(passiveData.getDeviceParams().getBrand()) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? removeCommas(networkType) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? csvSafe(passiveData.getNetworkParams().getSecondaryMcc()) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? csvSafe(passiveData.getNetworkParams().getSecondaryMnc()) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? removeCommas(nullIfEmpty(passiveData.getNetworkParams().getSecondaryOperatorName())) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? csvSafe(passiveData.getNetworkParams().getSecondaryCellId()) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? getSecondaryCellCidText(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? getRalneNorStateText(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryPci(passiveData) : "NA").append(sep);
            s.append(pasiveKpis.isRalneNorEnabled() ? getSecondaryCellCarrierTagText(passiveData) : "NA").append(sep);
            // The secondary LTE columns need the secondary type to be exactly "LTE" and
            // isSimConnectionReady to pass. Otherwise four null columns keep the layout.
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

            // The secondary 3G columns follow the same rule as the primary ones: two values or two
            // nulls.
            if (networkType != null && networkType.equals("3G")) {
                s.append(pasiveKpis.isRalneNorEnabled() ? getCellSubIdText(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryEcno(passiveData) : "NA").append(sep);

            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);

            }

            // Managing GSM parameters
            if (networkType != null && networkType.equals("2G")) {
                s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryRxLevel(passiveData) : "NA").append(sep);
                s.append(pasiveKpis.isRalneNorEnabled() ? formatSecondaryRxQuality(passiveData) : "NA").append(sep);
            } else {
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
            }
            s.append(pasiveKpis.isNeighbourCellsEnabled() ? formatNeighbourCells(passiveData) : "NA").append(sep);
            if(networkState != null && networkState.equalsIgnoreCase("LTE")) {
                // For LTE, the cell identity column falls back to the cell id when no LTE cell
                // identity is set.
                if(passiveData.getNetworkParams().getLteCellIdentity() != null) {
                    s.append(pasiveKpis.isLteCellIdentityEnabled() ? passiveData.getNetworkParams().getLteCellIdentity() : "NA").append(sep);
                } else {
                    s.append(pasiveKpis.isLteCellIdentityEnabled() ? passiveData.getNetworkParams().getCellId() : "NA").append(sep);
                }

                // The area code column prefers the tracking area code and falls back to the
                // location area code when that is null.
                if(passiveData.getNetworkParams().getTrackingAreaCode()!=null) {
                    s.append(pasiveKpis.isAreaCodeEnabled() ? passiveData.getNetworkParams().getTrackingAreaCode() : "NA").append(sep);
                } else {
                    s.append(pasiveKpis.isAreaCodeEnabled() ? passiveData.getNetworkParams().getLocationAreaCode() : "NA").append(sep);
                }
            } else {
                // Outside LTE, both the cell identity column and the area code column are "null".
                s.append((String) null).append(sep);
                s.append((String) null).append(sep);
            }
            s.append(pasiveKpis.isExtractedValueEnabled() ? extractDouble(passiveData) : "NA").append(sep);
            // The unit is appended to the value, so a bandwidth of 20 is written as "20MHz".
            s.append(pasiveKpis.isBandwidthEnabled() ? passiveData.getNetworkParams().getBandwidth() + "MHz" : "NA").append(sep);
            s.append(pasiveKpis.isProfileStatusEnabled() ? passiveData.getProfileStatus() : "NA").append(sep);
            s.append(pasiveKpis.isProfileIdEnabled() ? passiveData.getProfileId() : "NA").append(sep);
            s.append(pasiveKpis.isBandNameEnabled() ? removeCommas(passiveData.getNetworkParams().getBandName()) : "NA").append(sep);
            s.append(pasiveKpis.isIndoorOutdoorEnabled() ? passiveData.getIndoorOutdoorResult() : "NA").append(sep);
            s.append(pasiveKpis.isIndoorOutdoorEnabled() ? passiveData.getIndoorOutdoorSource() : "NA").append(sep);
            s.append(pasiveKpis.isIndoorOutdoorEnabled() ? passiveData.getIndoorOutdoorAccuracy() : "NA").append(sep);
            // The user tag is the last data column and is appended without a trailing separator;
            // the separator comes with the platform column below. An empty tag writes "null" even
            // when the KPI is disabled, not "NA".
            if (!TextUtils.isEmpty(passiveData.getDeviceParams().getUserTag())){
                s.append(pasiveKpis.isUserTagEnabled() ? removeCommas(passiveData.getDeviceParams().getUserTag()) : "NA");
            }else{
                s.append((String) null);
            }
            // This runs only when every column above was appended without an exception, so an
            // earlier failure leaves the manager's passive data in place. The passiveData argument
            // is still read after this call.
            PassiveManager.getInstance(context).clearPassiveData();
            // The row always ends with the platform column "Android" and has no trailing
            // separator.
            s.append(sep).append("Android");

            boolean connected = "Connected".equalsIgnoreCase(passiveData.getNetworkParams().getConnectionState());
            SdkLogger.logInfo(logTag, "Passive captured data for WiFi : " + s.toString());

            SdkLogger.logDebug(logTag, "toCsvInWiFi: " + s.toString());
        } catch (Exception e) {
            // Only the message is logged, and the partly built row is still returned below.
            SdkLogger.logError(logTag, "Exception in toCsvInWiFi() : " + e.getMessage());
        }
        return s.toString();
    }

    /**
     * Like the other signal helpers, this returns null instead of throwing when the capture has no
     * signal parameters.
     */
    private static String formatLteRsrp(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getLteRsrp());
    }

    private static String formatWifiSsid(PassiveData passiveData) {
        // The null check sits inside the removeCommas argument, so removeCommas itself receives
        // null when WiFi parameters are missing.
        return removeCommas(passiveData.getWifiParams() == null ? null : passiveData.getWifiParams().getSsid());
    }

    private static String readCellInfoRsrq(PassiveData passiveData) {
        // Returns null when the capture has no LTE cell info; the value is passed through without
        // comma removal.
        return passiveData.getLteCellInfo() == null ? null : passiveData.getLteCellInfo().getRsrq();
    }

    /**
     * Returns a Boolean so that a missing battery block can be null. It is written as "true",
     * "false" or "null".
     */
    private static Boolean readChargingState(PassiveData passiveData) {
        return passiveData.getBatteryParams() == null ? null : Boolean.valueOf(passiveData.getBatteryParams().isCharging());
    }

    private static String formatSecondaryLteRsrp(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSecondaryLteRsrp());
    }

    private static String readChipset(PassiveData passiveData) {
        return passiveData.getDeviceParams().getChipset() == null ? null : passiveData.getDeviceParams().getChipset();
    }

    private static String formatLteSinr(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getLteSinr());
    }

    private static String readCellInfoDlBandwidth(PassiveData passiveData) {
        return passiveData.getLteCellInfo() == null ? null : passiveData.getLteCellInfo().getDlBandwidth();
    }

    private static String readCellInfoRssi(PassiveData passiveData) {
        return passiveData.getLteCellInfo() == null ? null : passiveData.getLteCellInfo().getRssi();
    }

    private static String readCellInfoDlEarfcn(PassiveData passiveData) {
        return passiveData.getLteCellInfo() == null ? null : passiveData.getLteCellInfo().getDlEARFCN();
    }

    private static String formatSecondaryLteSinr(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSecondaryLteSinr());
    }

    private static String readCellInfoDlFrequency(PassiveData passiveData) {
        return passiveData.getLteCellInfo() == null ? null : passiveData.getLteCellInfo().getDlFrequency();
    }

    private static String formatRxLevel(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getRxLevel());
    }

    private static String formatChannelNumber(PassiveData passiveData) {
        // Network helpers return null when network parameters are missing, in the same way as the
        // signal helpers.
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
        return passiveData.getLteCellInfo() == null ? null : passiveData.getLteCellInfo().getEcgi();
    }

    private static String readRsrq(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getLteRsrq());
    }

    private static String formatScramblingCode(PassiveData passiveData) {
        return passiveData.getNetworkParams() == null ? null : csvSafe(passiveData.getNetworkParams().getScramblingCode());
    }

    private static String readCellInfoSinr(PassiveData passiveData) {
        return passiveData.getLteCellInfo() == null ? null : passiveData.getLteCellInfo().getSinr();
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
     * A Double wrapper, so missing WiFi parameters give null instead of a default speed.
     */
    private static Double readWifiLinkSpeed(PassiveData passiveData) {
        return passiveData.getWifiParams() == null ? null : passiveData.getWifiParams().getLinkSpeed();
    }

    private static String formatStorageInfo(PassiveData passiveData) {
        return passiveData.getDeviceParams() == null ? null : removeCommas(passiveData.getDeviceParams().getStorageInfo());
    }

    private static String formatSignalStrength(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSignalStrength());
    }

    private static String formatNeighbourCells(PassiveData passiveData) {
        // The neighbour cell text goes through removeCommas instead of csvSafe, unlike the numeric
        // signal helpers.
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
     * A Double wrapper, so a capture without location parameters yields null, which is written as
     * "null".
     */
    private static Double readLatitude(PassiveData passiveData) {
        return passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getLatitude();
    }

    private static String formatSecondarySignalStrength(PassiveData passiveData) {
        return passiveData.getSignalParameters() == null ? null : csvSafe(passiveData.getSignalParameters().getSecondarySignalStrength());
    }
}
