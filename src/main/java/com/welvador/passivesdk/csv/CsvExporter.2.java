package com.welvador.passivesdk.csv;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.endpoints.CommonConstants;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Builds the delimited rows uploaded for passive KPIs. Columns are positional: a KPI switched off
 * in Passive still takes its slot and writes "NA", so the column count and order never depend on
 * the profile.
 */
public class CsvExporter {
    private static final String logTag;

    /**
     * Returns an empty string when requestBy is null or no branch picks a row. If an exception
     * escapes a row builder, whatever was appended before it is still returned.
     */
    public static String toCsvInLTE(Context context, PassiveData p, final char sep, String requestBy,
            Passive pasiveKpis) {
        StringBuilder builder = new StringBuilder();
        try {
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for LTE : " + p.toString());
            // True on API level 22 and above. It is passed into both SIM2 decisions, so the second
            // row can depend on the OS level.
            boolean isBuildVersion22 = Build.VERSION.SDK_INT >= 22;
            SdkLogger.logDebug("ProfileDetail", "pasiveKpis : " + pasiveKpis);
            // With no requester no row is built, and the logs below record an empty result.
            if (requestBy != null) {
                String networkType = null;
                if (p.getNetworkParams() != null && p.getNetworkParams().getNetworkType() != null) {
                    networkType = p.getNetworkParams().getNetworkType();
                }
                // After a switch to WiFi or no network, the data of the previous mobile network is written
                if (requestBy.equalsIgnoreCase("Network Switch")
                        && ("WiFi".equalsIgnoreCase(networkType) || "NONE".equalsIgnoreCase(networkType))) {
                    // p.getNetworkParams() cannot be null here: networkType only matched "WiFi" or
                    // "NONE" because it was read from non-null network params.
                    if ("Mobile".equalsIgnoreCase(p.getNetworkParams().getPreviousConnectionType())
                            && p.getNetworkParams().getSim2Params() != null) {
                        builder = appendSwitchedNetworkCsv(context, p, sep, requestBy, pasiveKpis, builder);
                    } else if (hasSim1NetworkData(p)) {
                        builder = appendLteSim1Csv(context, p, sep, requestBy, pasiveKpis, builder);
                    }
                } else {
                    // The result of this call is not used. The later calls decide the requester
                    // branch.
                    isKnownRequester(requestBy);
                    // The SIM1 and SIM2 decisions are separate, so one call can append zero, one
                    // or two rows into the same builder.
                    if (PassiveManager.getInstance(context).isDualSimEnabled()) {
                        if (p.getNetworkParams() != null && p.getNetworkParams().isSim1Present()
                                && isSim1Registered(p) && hasSim1NetworkData(p)) {
                            if (isKnownRequester(requestBy)) {
                                if (isKnownRequester(requestBy)) {
                                    builder = appendLteSim1Csv(context, p, sep, requestBy, pasiveKpis, builder);
                                }
                            } else {
                                builder = appendLteSim1Csv(context, p, sep, requestBy, pasiveKpis, builder);
                            }
                        }
                        // This runs whether or not a SIM1 row was written above.
                        if (isSim2Required(requestBy, isBuildVersion22)) {
                            builder = appendLteSim2Csv(context, p, sep, requestBy, pasiveKpis, builder);
                        }
                    } else {
                        // && binds tighter than ||, so this reads as (SIM1 present, registered and
                        // with network data) || (no SIM2 params). A single-SIM device with no SIM2
                        // params gets the SIM1 row even when the SIM1 checks fail.
                        if (p.getNetworkParams() != null && p.getNetworkParams().isSim1Present()
                                && isSim1Registered(p) && hasSim1NetworkData(p)
                                || p.getNetworkParams().getSim2Params() == null) {
                            if (isKnownRequester(requestBy)) {
                                if (isKnownRequester(requestBy)) {
                                    builder = appendLteSim1Csv(context, p, sep, requestBy, pasiveKpis, builder);
                                }
                            } else {
                                builder = appendLteSim1Csv(context, p, sep, requestBy, pasiveKpis, builder);
                            }
                        }
                        // Unlike the dual-SIM branch, this check also receives p, so the SIM2 row
                        // can depend on the captured data.
                        if (isSim2DataRequired(p, requestBy, isBuildVersion22)) {
                            builder = appendLteSim2Csv(context, p, sep, requestBy, pasiveKpis, builder);
                        }
                    }
                }
            }
            SdkLogger.logInfo(logTag, "Passive captured data for LTE : " + builder.toString());
            SdkLogger.logDebug(logTag, "toCsvInLTE: " + builder.toString());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in toCsvInLTE() : " + e.getMessage());
        }
        return builder.toString();
    }

    /**
     * Null when there are no serving-cell params. The column then shows the text "null".
     */
    private static String getLteCellId(PassiveData passiveObject) {
        if (passiveObject.getServingCellParams() == null) {
            return null;
        }
        return csvSafe(passiveObject.getServingCellParams().getCellId());
    }

    /**
     * Appends one SIM1 row to builder and returns it. Every column is followed by sep except the
     * final "Android". Disabled KPIs write "NA". With sep ',', network type on and subtype off,
     * the row starts "LTE,NA,".
     */
    private static StringBuilder appendLteSim1Csv(
            Context context,
            PassiveData p, char sep, String requestBy, Passive pasiveKpis,
            StringBuilder builder) {
        try {
            // Free-text values go through removeCommas so they cannot add extra columns. The
            // columns that skip it, such as network subtype, are appended as they are.
            builder.append(pasiveKpis.isNetworkTypeEnabled() ? removeCommas(p.getNetworkParams().getNetworkType()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isNetworkSubtypeEnabled() ? p.getNetworkParams().getNetworkSubtype() : "NA");
            builder.append(sep);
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
            // The location flag gates three columns: this one, the next, and the cell timestamp
            // further down.
            builder.append(pasiveKpis.isLocationEnabled() ? readUC(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isLocationEnabled() ? getCellSignalScore(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isConnectionTypeEnabled() ? removeCommas(p.getNetworkParams().getConnectionType()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isOperatorNameEnabled() ? removeCommas(p.getNetworkParams().getOperatorName()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBandEnabled() ? removeCommas(nullIfEmpty(p.getNetworkParams().getBand())) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isLteCellIdEnabled() ? getLteCellId(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isNeighbourOEnabled() ? formatNeighbourO(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isNeighbourPEnabled() ? formatNeighbourP(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isNeighbourSEnabled() ? formatNeighbourS(p) : "NA");
            builder.append(sep);

            CharSequence defaultText = CommonConstants.DEFAULT_TEXT;
            // These are four fixed placeholder columns. A null String is appended as the four
            // letters "null", so they are never blank.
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
            builder.append(pasiveKpis.isMhEnabled() ? removeCommas(readMH(p)) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isCarrierNameEnabled() ? removeCommas(getCarrierNameText(p)) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isKernelVersionEnabled() ? removeCommas(p.getDeviceParams().getKernelVersion()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBasebandVersionEnabled() ? removeCommas(p.getDeviceParams().getBasebandVersion()) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isBatteryStatusEnabled() ? removeCommas(nullIfEmpty(getSessionIdText(p))) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isBatteryLevelEnabled() ? nullIfEmpty(formatPercent(p)) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isPrimaryBlockEnabled() ? removeCommas(nullIfEmpty(getPrimaryBlock(p))) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isPassiveBValueEnabled() ? removeCommas(nullIfEmpty(getPassiveBValue(p))) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isNetworkFieldEnabled() ? removeCommas(nullIfEmpty(getNetworkFieldCsv(p))) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBoolBEnabled() ? readBoolB(p) : "NA");
            builder.append(sep);

            // Off a "Mobile" connection this column is "null" whatever the flag says. On mobile
            // with the flag off it is "NA". Data activity and data state below follow the same
            // rule.
            builder.append("Mobile".equalsIgnoreCase(p.getNetworkParams().getConnectionType()) ? (pasiveKpis.isNeighbourInfoEnabled() ? removeCommas(getNeighbourInfoJson(p)) : "NA") : null);
            builder.append(sep);

            builder.append(pasiveKpis.isRequesterEnabled() ? removeCommas(requestBy) : "NA");
            builder.append(sep);

            // The boolean is written as "true" or "false".
            builder.append(pasiveKpis.isGpsValidityEnabled() ? p.getDeviceParams().isGpsValid() : "NA");
            builder.append(sep);
            builder.append("Mobile".equalsIgnoreCase(p.getNetworkParams().getConnectionType()) ? (
                    pasiveKpis.isDataActivityEnabled() ? removeCommas(p.getNetworkParams().getDataActivity()) : "NA") : null);
            builder.append(sep);
            builder.append("Mobile".equalsIgnoreCase(p.getNetworkParams().getConnectionType()) ? (pasiveKpis.isDataStateEnabled() ? removeCommas(p.getNetworkParams().getDataState()) : "NA") : null);
            builder.append(sep);
            builder.append(pasiveKpis.isCapturedTimestampEnabled() ? p.getDeviceParams().getCapturedTimestamp() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isWifiScanListEnabled() ? removeCommas(p.getWifiScanList()) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            // IMEI has no KPI flag and no removeCommas. It is always written.
            builder.append(p.getDeviceParams().getImei());
            builder.append(sep);
            builder.append(pasiveKpis.isCpuUsageEnabled() ? removeCommas(p.getDeviceParams().getCpuUsage()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isRamUsageEnabled() ? removeCommas(p.getDeviceParams().getRamUsage()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isSimTypeEnabled() ? removeCommas(p.getSimtype()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isMdEnabled() ? nullIfEmpty(formatMD(p)) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(pasiveKpis.isSignalValueEnabled() ? getSignalValue(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBatteryTechnologyEnabled() ? removeCommas(p.getBatteryParams().getBatteryTechnology()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isDeviceStatusEnabled() ? p.getDeviceParams().getDeviceStatus() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isLocationEnabled() ? getCellTimestamp(p) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(pasiveKpis.isCallDurationEnabled() ? removeCommas(p.getCallDuration()) : "NA");
            builder.append(sep);
            // Locale has no KPI flag. A null locale is written as "null".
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
            builder.append(pasiveKpis.isXjEnabled() ? formatXJ(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isGpsStatusEnabled() ? p.getDeviceParams().isGpsEnabled() : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);

            builder.append(pasiveKpis.isCellLockedEnabled() ? getCellLockedFlag(p) :
                    "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isImei2Enabled() ? removeCommas(p.getDeviceParams().getImei2()) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isImeiSvEnabled() ? removeCommas(p.getDeviceParams().getImeiSv()) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isBinVersionEnabled() ? removeCommas(p.getDeviceParams().getBinVersion()) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(p, context) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, p.getDeviceId())) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isBuildFingerprintEnabled() ? removeCommas(p.getDeviceParams().getBuildFingerprint()) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isNeighbourDEnabled() ? formatNeighbourD(p) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isServingPciEnabled() ? p.getNetworkParams().getServingPci() : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isServingFrequencyEnabled() ? p.getNetworkParams().getServingFrequency() : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isAccuracyEnabled() ? extractDouble(p) : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isProfileStatusEnabled() ? p.getProfileStatus() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isProfileIdEnabled() ? p.getProfileId() : "NA");
            builder.append(sep);

            builder.append(pasiveKpis.isCauseCodesEnabled() ? removeCommas(p.getNetworkParams().getCauseCodes()) : "NA");
            builder.append(sep);
            // The mifi columns are added by appendMifiData2 between cause codes and
            // indoor/outdoor. The builder it returns replaces the local one.
            builder = appendMifiData2(builder, pasiveKpis, sep);
            builder.append(pasiveKpis.isIndoorOutdoorEnabled() ? p.getIndoorOutdoorResult() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isIndoorOutdoorEnabled() ? p.getIndoorOutdoorSource() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isIndoorOutdoorEnabled() ? p.getIndoorOutdoorAccuracy() : "NA");
            builder.append(sep);

            // The secondary MCC/MNC reuse the primary MCC/MNC flags. Switching those off blanks
            // both pairs to "NA".
            builder.append(pasiveKpis.isMccEnabled() ? csvSafe(p.getNetworkParams().getSecondaryMcc()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isMncEnabled() ? csvSafe(p.getNetworkParams().getSecondaryMnc()) : "NA");
            builder.append(sep);

            // An empty custom tag writes "null" even when the flag is off. "NA" appears only for a
            // non-empty tag with the flag off.
            if (!TextUtils.isEmpty(p.getDeviceParams().getCustomTag())) {
                builder.append(pasiveKpis.isCustomTagEnabled() ? removeCommas(p.getDeviceParams().getCustomTag()) : "NA");
            } else {
                builder.append((String) null);
            }

            // This runs only after every data column has been appended. An exception in any column
            // above skips it and leaves the partial row in builder.
            PassiveManager.getInstance(context).clearPassiveData();
            builder.append(sep);
            // A fixed platform marker ends the row. No separator follows it.
            builder.append("Android");
        } catch (Exception e) {
            // Columns appended before the failure stay in builder and are returned, so the row may
            // have fewer columns than a complete one.
            SdkLogger.logError(logTag, "Exception in toCsvInLTESim1() : " + e.getMessage());
        }
        return builder;
    }

    /**
     * Null when no mifi params were captured.
     */
    private static String getRsrp2(PassiveData passiveObject) {
        if (passiveObject.getMifiParams() == null) {
            return null;
        }
        return passiveObject.getMifiParams().getRsrp();
    }

    /**
     * Builds the row for the no-network case. Its column set and order differ from the LTE row: no
     * cell, neighbour or call columns, and MCC/MNC come near the end. Disabled KPIs still write
     * "NA" to keep positions fixed. On an exception the partial text is returned and
     * clearPassiveData is skipped.
     */
    public static String toCsvInNone2(Context context, PassiveData p, char sep, String requestBy, Passive pasiveKpis) {
        StringBuilder builder = new StringBuilder();
        try {
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for NONE : " + p.toString());
            builder.append(pasiveKpis.isNetworkTypeEnabled() ? removeCommas(p.getNetworkParams().getNetworkType()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isNetworkSubtypeEnabled() ? p.getNetworkParams().getNetworkSubtype() : "NA");
            builder.append(sep);

            // Both branches append exactly two columns, so latitude and longitude keep their
            // slots. Without a valid GPS fix both are written as "null" and the location flag is
            // ignored.
            if (p.getDeviceParams().isGpsValid()) {
                // Missing location params give "null" even when location is enabled. Signal value,
                // location time and accuracy below behave the same.
                builder.append(pasiveKpis.isLocationEnabled() ? (p.getLocationParams() == null ? null : p.getLocationParams().getLatitude()) : "NA");
                builder.append(sep);
                builder.append(pasiveKpis.isLocationEnabled() ? (p.getLocationParams() == null ? null : p.getLocationParams().getLongitude()) : "NA");
                builder.append(sep);
            } else {
                CharSequence defaultText = CommonConstants.DEFAULT_TEXT;
                builder.append((String) null);
                builder.append(sep);
                builder.append((String) null);
                builder.append(sep);
            }
            CharSequence defaultText = CommonConstants.DEFAULT_TEXT;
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
            builder.append(pasiveKpis.isMhEnabled() ? readMH(p) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isCarrierNameEnabled() ? getCarrierNameText(p) : "NA");
            builder.append(sep);
            // Battery status here is null-checked and passed through nullIfEmpty, so an absent or
            // empty status is written as "null".
            builder.append(pasiveKpis.isBatteryStatusEnabled() ? removeCommas(nullIfEmpty(p.getBatteryParams() == null ? null : p.getBatteryParams().getBatteryStatus())) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBatteryLevelEnabled() ? nullIfEmpty(formatPercent(p)) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isPrimaryBlockEnabled() ? nullIfEmpty(getPrimaryBlock(p)) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isPassiveBValueEnabled() ? nullIfEmpty(getPassiveBValue(p)) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBoolBEnabled() ? readBoolB(p) : "NA");
            builder.append(sep);
            // Here the requester is written without removeCommas. In the LTE row it is passed
            // through removeCommas.
            builder.append(pasiveKpis.isRequesterEnabled() ? requestBy : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isGpsValidityEnabled() ? p.getDeviceParams().isGpsValid() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isCapturedTimestampEnabled() ? p.getDeviceParams().getCapturedTimestamp() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isWifiScanListEnabled() ? removeCommas(p.getWifiScanList()) : "NA");
            builder.append(sep);
            // IMEI has no KPI flag here either and is always written.
            builder.append(p.getDeviceParams().getImei());
            builder.append(sep);
            builder.append(pasiveKpis.isCpuUsageEnabled() ? removeCommas(p.getDeviceParams().getCpuUsage()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isRamUsageEnabled() ? removeCommas(p.getDeviceParams().getRamUsage()) : "NA");
            builder.append(sep);

            builder.append((String) null);
            builder.append(sep);

            builder.append(pasiveKpis.isMdEnabled() ? nullIfEmpty(formatMD(p)) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(pasiveKpis.isSignalValueEnabled() ? (p.getLocationParams() == null ? null : p.getLocationParams().getSignalValue()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBatteryTechnologyEnabled() ? removeCommas(p.getBatteryParams().getBatteryTechnology()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isLocationEnabled() ? (p.getLocationParams() == null ? null : p.getLocationParams().getLocationTime()) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(pasiveKpis.isCallDurationEnabled() ? removeCommas(p.getCallDuration()) : "NA");
            builder.append(sep);
            builder.append(p.getDeviceParams().getLocale() == null ? null : removeCommas(p.getDeviceParams().getLocale()));
            builder.append(sep);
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
            builder.append(pasiveKpis.isMccEnabled() ? csvSafe(p.getNetworkParams().getMcc()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isMncEnabled() ? csvSafe(p.getNetworkParams().getMnc()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, p.getDeviceId())) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isBuildFingerprintEnabled() ? removeCommas(p.getDeviceParams().getBuildFingerprint()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isAccuracyEnabled() ? (p.getLocationParams() == null ? null : p.getLocationParams().getAccuracy()) : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isProfileStatusEnabled() ? p.getProfileStatus() : "NA");
            builder.append(sep);
            builder.append(pasiveKpis.isProfileIdEnabled() ? p.getProfileId() : "NA");
            builder.append(sep);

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

            // Same custom-tag rule as the LTE row: an empty tag writes "null" regardless of the
            // flag.
            if (!TextUtils.isEmpty(p.getDeviceParams().getCustomTag())) {
                builder.append(pasiveKpis.isCustomTagEnabled() ? removeCommas(p.getDeviceParams().getCustomTag()) : "NA");
            } else {
                builder.append((String) null);
            }

            // Like the LTE row, this runs only after every data column succeeded, just before the
            // closing "Android".
            PassiveManager.getInstance(context).clearPassiveData();
            builder.append(sep);
            builder.append("Android");
            SdkLogger.logInfo(logTag, "Passive captured data for None : " + builder.toString());
            SdkLogger.logDebug(logTag, "toCsvInNone: " + builder.toString());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in toCsvInNone() : " + e.getMessage());
        }
        return builder.toString();
    }
}
