package com.welvador.passivesdk.csv;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.welvador.passivesdk.bandwidth.CurrentBandWidth;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * @description A class which is responsible convert data to csv .
 */
public class CsvExporter {

    private static final String logTag;

    /**
     * Appends the second SIM's row in the layout that matches its network type.
     */
    private static StringBuilder setPassiveDataIntoCsvForSim2(Context context, PassiveData passiveData, char sep, String requester,
            Passive pasiveKpis, StringBuilder builder) {
        // Network types are compared without regard to case. Any type other than 2G, 3G, LTE or 5G
        // appends nothing. A null type throws inside the try, gets logged, and the builder comes
        // back unchanged.
        try {
            if (passiveData.getNetworkInfo().getNetworkType().equalsIgnoreCase("2G")) {
                builder = appendCsvRowSim2(context, passiveData, builder, sep, requester, pasiveKpis);
            } else if (passiveData.getNetworkInfo().getNetworkType().equalsIgnoreCase("3G")) {
                builder = appendCsvRow3GSim2(context, passiveData, builder, sep, requester, pasiveKpis);
            } else if (passiveData.getNetworkInfo().getNetworkType().equalsIgnoreCase("LTE")) {
                builder = appendCsvRowLteSim2(context, passiveData, builder, sep, requester, pasiveKpis);
            } else if (passiveData.getNetworkInfo().getNetworkType().equalsIgnoreCase("5G")) {
                builder = writeNrSim2Csv(context, passiveData, sep, requester, pasiveKpis, builder);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in setPassiveDataIntoCsvForSim2() : " + e.getMessage());
        }
        return builder;
    }

    /**
     * Returns true only on API level 22 or later, and only when the requester is none of "Network
     * Switch Last Parameter", "Airplane Mode", "No Coverage", "RSRP Threshold" or "Data
     * Disconnected". A null requester throws, so callers check it first.
     */
    private static boolean shouldWriteSim2Row(String requester, boolean isBuildVersion22) {
        if (!requester.equalsIgnoreCase("Network Switch Last Parameter")) {
            isRequesterRestricted(requester);
            if (!requester.equalsIgnoreCase("Airplane Mode") && !requester.equalsIgnoreCase("No Coverage")
                    && !requester.equalsIgnoreCase("RSRP Threshold") && !requester.equalsIgnoreCase("Data Disconnected")
                    && isBuildVersion22) {
                return true;
            }
        }
        return false;
    }

    public static String toCsvIn2G(Context context, PassiveData passiveData, final char sep, String requester,
            Passive pasiveKpis) {
        StringBuilder builder = new StringBuilder();
        try {
            String tag = CsvExporter.logTag;
            SdkLogger.logDebug(tag,
                    "Final Passive data to write into CSV for 2G : " + passiveData.toString());
            boolean isBuildVersion22;
            // API level 22 or later. This value is passed on to decide whether a second-SIM row
            // may be written.
            if (Build.VERSION.SDK_INT >= 22) {
                isBuildVersion22 = true;
            } else {
                isBuildVersion22 = false;
            }
            // With a null requester nothing is appended, and the method returns an empty string.
            if (requester != null) {
                String activeNetwork = null;
                if (passiveData.getNetworkInfo() != null && passiveData.getNetworkInfo().getActiveNetwork() != null) {
                    activeNetwork = passiveData.getNetworkInfo().getActiveNetwork();
                }
                // When a network switch lands on WiFi or on no network, at most one row is
                // written. It is the second-SIM layout if the category is Mobile with a known
                // type, and otherwise the SIM1 row if SIM1 has a network.
                if (requester.equalsIgnoreCase("Network Switch")
                        && ("WiFi".equalsIgnoreCase(activeNetwork) || "NONE".equalsIgnoreCase(activeNetwork))) {
                    if ("Mobile".equalsIgnoreCase(passiveData.getNetworkInfo().getNetworkCategory())
                            && passiveData.getNetworkInfo().getNetworkType() != null) {
                        builder = setPassiveDataIntoCsvForSim2(context, passiveData, sep, requester, pasiveKpis, builder);
                    } else if (isSim1NetworkAvailable(passiveData)) {
                        builder = convertPassiveDataIntoCsvForSim1(context, passiveData, sep, requester, pasiveKpis, builder);
                    }
                } else {
                    isRequesterRestricted(requester);
                    // On dual-SIM devices the SIM1 row is appended before the SIM2 row, so a
                    // single result string can hold two rows in that order.
                    if (PassiveManager.getInstance(context).isDualSimSupported()) {
                        if (passiveData.getNetworkInfo() != null && passiveData.getNetworkInfo().isSim1Ready()
                                && hasSim1Data(passiveData) && isSim1NetworkAvailable(passiveData)) {
                            if (isRequesterRestricted(requester)) {
                                if (isRequesterRestricted(requester)) {
                                    builder = convertPassiveDataIntoCsvForSim1(context, passiveData, sep, requester, pasiveKpis, builder);
                                }
                            } else {
                                builder = convertPassiveDataIntoCsvForSim1(context, passiveData, sep, requester, pasiveKpis, builder);
                            }
                        }
                        if (shouldWriteSim2Row(requester, isBuildVersion22)) {
                            builder = convertPassiveDataIntoCsvForSim2(context, passiveData, sep, requester, pasiveKpis, builder);
                        }
                    } else {
                        // The && terms bind before ||, so a null network type alone is enough to
                        // write the SIM1 row.
                        if (passiveData.getNetworkInfo() != null && passiveData.getNetworkInfo().isSim1Ready()
                                && hasSim1Data(passiveData) && isSim1NetworkAvailable(passiveData)
                                || passiveData.getNetworkInfo().getNetworkType() == null) {
                            if (isRequesterRestricted(requester)) {
                                if (isRequesterRestricted(requester)) {
                                    builder = convertPassiveDataIntoCsvForSim1(context, passiveData, sep, requester, pasiveKpis, builder);
                                }
                            } else {
                                builder = convertPassiveDataIntoCsvForSim1(context, passiveData, sep, requester, pasiveKpis, builder);
                            }
                        }
                        if (shouldWriteSim2RowForData(passiveData, requester, isBuildVersion22)) {
                            builder = convertPassiveDataIntoCsvForSim2(context, passiveData, sep, requester, pasiveKpis, builder);
                        }
                    }
                }
            }
            SdkLogger.logInfo(tag, "Passive captured data for 2G : " + builder.toString());
            SdkLogger.logDebug(tag, "toCsvIn2G: " + builder.toString());
        } catch (Exception e) {
            SdkLogger.logError(CsvExporter.logTag, "Exception in toCsvIn2G() : " + e.getMessage());
        }
        return builder.toString();
    }

    private static StringBuilder convertPassiveDataIntoCsvForSim2(Context context, PassiveData passiveData, char sep, String requester,
            Passive pasiveKpis, StringBuilder builder) {
        try {
            // The SIM2 row is written only when SIM2 is ready, has data, has a network and reports
            // a non-null network type. Otherwise the builder is returned as it came in.
            if (passiveData.getNetworkInfo() != null && passiveData.getNetworkInfo().isSim2Ready() && hasSim2Data(passiveData)
                    && isSim2NetworkAvailable(passiveData) && passiveData.getNetworkInfo().getNetworkType() != null) {
                builder = setPassiveDataIntoCsvForSim2(context, passiveData, sep, requester, pasiveKpis, builder);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in convertPassiveDataIntoCsvForSim2() : " + e.getMessage());
        }
        return builder;
    }

    public static StringBuilder appendCsvRowSim2(Context context, PassiveData passiveData, StringBuilder sb, char ch, String strTrigger, Passive csvTag) {
        try {
            String networkStatus = passiveData.getNetworkInfo().getNetworkStatus();
            // Every row starts with a newline rather than ending with one, so rows appended one
            // after another into the same builder stay on separate lines. This row has 85 fields
            // joined by 84 separators, ending with the literal "Android". Every column keeps its
            // place whether or not its flag is on, so readers can find fields by position.
            sb.append("\n");
            boolean networkTypeEnabled = csvTag.isNetworkTypeEnabled();
            String notAvailable = "NA";
            sb.append(networkTypeEnabled ? (removeCommas(passiveData.getNetworkInfo().getNetworkType())) : "NA");sb.append(ch);
            sb.append(csvTag.isCellIdEnabled() ? (passiveData.getNetworkInfo().getCellId()) : "NA");sb.append(ch);
            sb.append(csvTag.isSignalLevelEnabled() ? (csvSafe(passiveData.getNetworkInfo().getSignalLevel())) : "NA");sb.append(ch);
            sb.append(csvTag.isSignalQualityEnabled() ? (csvSafe(passiveData.getNetworkInfo().getSignalQuality())) : "NA");sb.append(ch);
            sb.append(csvTag.isSignalStrengthEnabled() ? (csvSafe(passiveData.getNetworkInfo().getSignalStrength())) : "NA");sb.append(ch);
            sb.append(csvTag.isServingCellEnabled() ? (formatServingCell(passiveData)) : "NA");sb.append(ch);
            sb.append(csvTag.isCellMetricsEnabled() ? (getCellMetric(passiveData)) : "NA");sb.append(ch);
            // One cell-metrics flag controls three columns: this one, the one above, and the cell
            // timestamp further down.
            sb.append(csvTag.isCellMetricsEnabled() ? (getCellSignalScore(passiveData)) : "NA");sb.append(ch);
            sb.append(csvTag.isNetworkCategoryEnabled() ? (removeCommas(passiveData.getNetworkInfo().getNetworkCategory())) : "NA");sb.append(ch);
            sb.append(csvTag.isOperatorNameEnabled() ? (removeCommas(passiveData.getNetworkInfo().getOperatorName())) : "NA");sb.append(ch);
            sb.append(csvTag.isNetworkStatusEnabled() ? (removeCommas(networkStatus)) : "NA");sb.append(ch);
            sb.append(csvTag.isNeighbourListEnabled() ? (formatNeighbourList(passiveData)) : "NA");sb.append(ch);
            sb.append(csvTag.isNeighbourDetailsEnabled() ? (formatNeighbourDetails(passiveData)) : "NA");sb.append(ch);
            CharSequence bandCsv = CurrentBandWidth.MULTI_SIM_BAND_CSV;
            // Appending a null String writes the four characters "null", so placeholder columns
            // hold the text "null", while a disabled flag writes "NA".
            sb.append((String) null);sb.append(ch);
            sb.append((String) null);sb.append(ch);
            sb.append((String) null);sb.append(ch);
            sb.append((String) null);sb.append(ch);
            sb.append(csvTag.isDeviceMakeEnabled() ? (removeCommas(passiveData.getDeviceInfo().getDeviceMake())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isDeviceModelEnabled() ? (removeCommas(passiveData.getDeviceInfo().getDeviceModel())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isOsVersionEnabled() ? (removeCommas(passiveData.getDeviceInfo().getOsVersion())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isAppVersionEnabled() ? (removeCommas(passiveData.getDeviceInfo().getAppVersion())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isImeiEnabled() ? (removeCommas(passiveData.getDeviceInfo().getImei())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isLatitudeEnabled() ? (removeCommas(passiveData.getDeviceInfo().getLatitude())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isLongitudeEnabled() ? (removeCommas(passiveData.getDeviceInfo().getLongitude())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isLocationAccuracyEnabled() ? (csvSafe(passiveData.getDeviceInfo().getLocationAccuracy())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isAltitudeEnabled() ? (csvSafe(passiveData.getDeviceInfo().getAltitude())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isLocationSourceEnabled() ? (removeCommas(passiveData.getDeviceInfo().getLocationSource())) : ("NA"));sb.append(ch);
            sb.append(csvTag.isSpeedEnabled() ? (removeCommas((String) null)) : ("NA"));sb.append(ch);
            sb.append(csvTag.isSessionIdEnabled() ? (removeCommas(nullIfEmpty(getSessionIdText(passiveData)))) : ("NA"));sb.append(ch);
            sb.append(csvTag.isBatteryLevelEnabled() ? (nullIfEmpty(formatPercent(passiveData))) : ("NA"));sb.append(ch);
            sb.append(csvTag.isPrimaryBlockEnabled() ? (nullIfEmpty(getPrimaryBlock(passiveData))) : ("NA"));sb.append(ch);
            sb.append(csvTag.isSecondaryBlockEnabled() ? (nullIfEmpty(getSecondaryBlock(passiveData))) : ("NA"));sb.append(ch);
            sb.append(csvTag.isRoamingStateEnabled() ? (getRoamingState(passiveData)) : ("NA"));sb.append(ch);
            // For a non-Mobile category the neighbour-info column is written as "null", and the
            // flag is not checked.
            if("Mobile".equalsIgnoreCase(passiveData.getNetworkInfo().getNetworkCategory())) {
                sb.append(csvTag.isNeighbourInfoEnabled() ? (removeCommas(getNeighbourInfoJson(passiveData))) : ("NA"));sb.append(ch);
            }else {
                sb.append((String) null);sb.append(ch);
            }
            sb.append(csvTag.isRequesterEnabled() ? (removeCommas(strTrigger)) : ("NA"));sb.append(ch);
            sb.append(csvTag.isDataStateEnabled() ? (passiveData.getDeviceInfo().getDataState()) : ("NA"));sb.append(ch);
            // MCC and MNC are written only for the Mobile category. Any other category gets two
            // "null" columns, which keeps the column count the same.
            if("Mobile".equalsIgnoreCase(passiveData.getNetworkInfo().getNetworkCategory())) {
                sb.append(csvTag.isMccEnabled() ? (removeCommas(passiveData.getNetworkInfo().getMcc())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isMncEnabled() ? (removeCommas(passiveData.getNetworkInfo().getMnc())) : ("NA"));sb.append(ch);
            } else {
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
            }
                sb.append(csvTag.isDataActivityEnabled() ? (passiveData.getDeviceInfo().getDataActivity()) : ("NA"));sb.append(ch);
                sb.append(csvTag.isCaptureTimeEnabled() ? (removeCommas(passiveData.getCaptureTime())) : ("NA"));sb.append(ch);
                // The record id is written with no enable flag, so this column is never "NA".
                sb.append(passiveData.getDeviceInfo().getRecordId());sb.append(ch);
                sb.append(csvTag.isSimOperatorEnabled() ? (removeCommas(passiveData.getDeviceInfo().getSimOperator())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isSimStateEnabled() ? (removeCommas(passiveData.getDeviceInfo().getSimState())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isSubscriptionIdEnabled() ? (removeCommas(passiveData.getDeviceInfo().getSubscriptionId())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isMeasurementEnabled() ? (nullIfEmpty(formatMeasurement(passiveData))) : ("NA"));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append(csvTag.isSignalValueEnabled() ? (getSignalValue(passiveData)): ("NA"));sb.append(ch);
                sb.append(csvTag.isAddressEnabled() ? (removeCommas(passiveData.getLocationInfo().getAddress())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isCellMetricsEnabled() ? (getCellTimestamp(passiveData)) : ("NA"));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append(csvTag.isDeviceTypeEnabled() ? (removeCommas(passiveData.getDeviceType())) : ("NA"));sb.append(ch);
                // When the charging state is null this writes "null", and no flag controls this
                // column.
                sb.append((passiveData.getDeviceInfo().getChargingState() == null) ? null : removeCommas(passiveData.getDeviceInfo().getChargingState()));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append(csvTag.isEnvironmentEnabled() ? removeCommas(passiveData.getEnvironment()) : ("NA"));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append(csvTag.isLocationDetailsEnabled() ? (removeCommas(passiveData.getCity())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isLocationDetailsEnabled() ? (removeCommas(passiveData.getState())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isLocationDetailsEnabled() ? (removeCommas(passiveData.getCountry())) : ("NA"));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
                // The boolean is appended through its string form, so the column holds "true" or
                // "false".
                sb.append(csvTag.isScreenStateEnabled() ? (passiveData.getDeviceInfo().isScreenOn()) : ("NA"));sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append((String) null);sb.append(ch);
                sb.append(getCellLockedFlag(passiveData));sb.append(ch);
                sb.append(csvTag.isUserIdEnabled() ? (removeCommas(passiveData.getDeviceInfo().getUserId())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isDeviceNameEnabled() ? (removeCommas(passiveData.getDeviceInfo().getDeviceName())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isOsNameEnabled() ? (removeCommas(passiveData.getDeviceInfo().getOsName())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isSdkVersionEnabled() ? (getPassiveSdkVersion(passiveData, context)) : ("NA"));sb.append(ch);
                sb.append(csvTag.isDeviceIdEnabled() ? removeCommas(encryptDeviceId(context, passiveData.getDeviceId())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isAndroidIdEnabled() ? (removeCommas(passiveData.getDeviceInfo().getAndroidId())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isNeighbourDataEnabled() ? (formatNeighbourData(passiveData)) : ("NA"));sb.append(ch);
                sb.append(csvTag.isMetricValueEnabled() ? (extractDouble(passiveData)) : ("NA"));sb.append(ch);
                sb.append(csvTag.isTotalRxBytesEnabled() ? (passiveData.getTotalRxBytes()) : ("NA"));sb.append(ch);
                sb.append(csvTag.isTotalTxBytesEnabled() ? (passiveData.getTotalTxBytes()) : ("NA"));sb.append(ch);
                sb.append(csvTag.isBandEnabled() ? removeCommas(passiveData.getNetworkInfo().getBand()) : ("NA"));sb.append(ch);
                // The data-usage flag controls mobile, WiFi and total usage together.
                sb.append(csvTag.isDataUsageEnabled() ? passiveData.getMobileDataUsage() : ("NA"));sb.append(ch);
                sb.append(csvTag.isDataUsageEnabled() ? passiveData.getWifiDataUsage() : ("NA"));sb.append(ch);
                sb.append(csvTag.isDataUsageEnabled() ? passiveData.getTotalDataUsage() : ("NA"));sb.append(ch);
                // The averaged level and quality reuse the same flags as the instant signal level
                // and quality near the start of the row.
                sb.append(csvTag.isSignalLevelEnabled() ? (csvSafe(passiveData.getNetworkInfo().getAverageSignalLevel())) : ("NA"));sb.append(ch);
                sb.append(csvTag.isSignalQualityEnabled() ? (csvSafe(passiveData.getNetworkInfo().getAverageSignalQuality())) : ("NA"));sb.append(ch);
                // A null or empty second IMEI writes "null" whatever the flag says. "NA" appears
                // only when an IMEI is present and its column is disabled.
                if (!TextUtils.isEmpty(passiveData.getDeviceInfo().getSecondImei())) {
                    sb.append(csvTag.isSecondImeiEnabled() ? removeCommas(passiveData.getDeviceInfo().getSecondImei()) : notAvailable);
                } else {
                    sb.append((String) null);
                }
                // Every value that reads passiveData has already been appended at this point. Only
                // the last separator and the closing "Android" field come after this call.
                PassiveManager.getInstance(context).clearPassiveData();
                sb.append(ch);
                sb.append("Android");
        } catch (Exception e) {
            SdkLogger.logError(CsvExporter.logTag, "toCsvIn2GSim2() Exception: " + e.getMessage());
        }
        return sb;
    }
}
