package com.welvador.passivesdk.csv;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.service.SdkLogger;

public class CsvExporter {

    private static final String logTag;

    /**
     * Builds the NR rows for one capture, SIM 1 first and then SIM 2, in header order. A null
     * requestedFrom yields an empty string. If anything throws, the catch returns only the rows
     * written so far. A null iPassiveData fails here in toString(), so it returns "".
     */
    public static String toCsvInNr(Context iContext, PassiveData iPassiveData, final char iSep, String requestedFrom,
                            Passive pasiveKpis) {
        /* Returns the NR rows in header order.
         * Appends "NA" for the data whose KPI is disabled */
        StringBuilder csvString = new StringBuilder();
        try {
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for NR : " + iPassiveData.toString());

            // API 22 (LOLLIPOP_MR1) or later. Only the SIM 2 checks use this.
            boolean isAndroid22 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1);
            SdkLogger.logDebug("ProfileDetail", "pasiveKpis : " + pasiveKpis);
            if (requestedFrom != null ) {
                String netName = null;
                if(iPassiveData.getNetworkParams() != null && iPassiveData.getNetworkParams().getNetworkType() != null) {
                    netName = iPassiveData.getNetworkParams().getNetworkType();
                }
                // After a switch to WiFi or to no network, the row comes from the mobile data info
                // when it exists; otherwise it falls back to the SIM 1/2 row. netName is non-null
                // here, so getNetworkParams() was non-null when netName was read.
                if (requestedFrom.equalsIgnoreCase("Network Switch")
                        && ("WiFi".equalsIgnoreCase(netName)
                        || "NONE".equalsIgnoreCase(netName))) {
                    if ("Mobile".equalsIgnoreCase(iPassiveData.getNetworkParams().getConnectionType())
                        && iPassiveData.getNetworkParams().getMobileDataInfo() != null) {
                        // Each helper returns the builder to keep appending to, so the result must
                        // be reassigned rather than dropped.
                        csvString = appendNetworkTypeCsv(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                    } else if (isValidDeviceState(iPassiveData)) {
                        csvString = toCsvInNRSim12(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                    }
                } else {
                    isCallEventRequester(requestedFrom);

                    // Android 7 and later write the SIM 1 row only for an NR-capable,
                    // network-ready device in a valid state. SIM 2 is gated separately by
                    // isSim2Allowed.
                    if (PassiveManager.getInstance(iContext).isAndroid7OrLater()) {
                        if((iPassiveData.getNetworkParams() != null && iPassiveData.getNetworkParams().isNrCapable() && isNetworkReadyForSim(iPassiveData)) && isValidDeviceState(iPassiveData)) {
                            if (isCallEventRequester(requestedFrom)) {
                                if (isCallEventRequester(requestedFrom)) {
                                    csvString = toCsvInNRSim12(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                                }
                            } else {
                                csvString = toCsvInNRSim12(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                            }
                        }

                        if(isSim2Allowed(requestedFrom, isAndroid22)) {
                            csvString = appendSim2Csv(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                        }
                    } else {
                        // Before Android 7, the SIM 1 row is also written when there is no mobile
                        // data info, even if the NR checks fail. SIM 2 is gated by
                        // isPreconditionMet instead.
                        if((iPassiveData.getNetworkParams() != null && iPassiveData.getNetworkParams().isNrCapable() && isNetworkReadyForSim(iPassiveData)
                                && isValidDeviceState(iPassiveData))
                                || iPassiveData.getNetworkParams().getMobileDataInfo() == null) {
                            if (isCallEventRequester(requestedFrom)) {
                                if (isCallEventRequester(requestedFrom)) {
                                    csvString = toCsvInNRSim12(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                                }
                            } else {
                                csvString = toCsvInNRSim12(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                            }
                        }

                        if(isPreconditionMet(iPassiveData, requestedFrom, isAndroid22)) {
                            csvString = appendSim2Csv(iContext, iPassiveData, iSep, requestedFrom, pasiveKpis, csvString);
                        }
                    }

                }
            }
            SdkLogger.logInfo(logTag, "Passive captured data for NR : " + csvString.toString());
            SdkLogger.logDebug(logTag, "toCsvInNR: " + csvString.toString());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in toCsvInNR() : " + e.getMessage());
        }

        return csvString.toString();
    }
    /**
     * Builds one MiFi row. The column order must match the CSV header: the first column is always
     * "LTE", and each later column is followed by sepa. A disabled KPI writes "NA". A null value,
     * including every (String) null placeholder and each "? null :" branch, is appended by
     * StringBuilder as the text "null". As with NR, an exception returns the columns built so far,
     * and a null data returns "".
     */
    public static String toCsvMifi(Context context, PassiveData data, final char sepa, String header, Passive kpiTo) {
        StringBuilder rawPassiveDetail = new StringBuilder();
        try {
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for MIFI : " + data.toString());
            rawPassiveDetail.append("LTE").append(sepa);
            rawPassiveDetail.append(kpiTo.isNetworkSubtypeEnabled()? data.getDeviceParams().getNetworkSubtype() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isLatitudeEnabled()? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isLongitudeEnabled()? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isPciEnabled() ? getPciText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isCellIdEnabled() ? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isTacEnabled()? null : "NA").append(sepa);
            // These three columns (value, score and, further down, cell timestamp) share the
            // cell-signal flag, so they are all on or all "NA".
            rawPassiveDetail.append(kpiTo.isCellSignalEnabled() ? readUC(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isCellSignalEnabled() ? getCellSignalScore(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isEarfcnEnabled() ? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isBandEnabled()? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isBandwidthEnabled() ? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isRsrpEnabled() ? getRsrp2(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isRsrqEnabled() ? readRsrq(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isRssiEnabled() ? readRssi(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isSinrEnabled() ? readSinr(data):"NA").append(sepa);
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
            rawPassiveDetail.append(kpiTo.isServiceProviderEnabled() ? removeCommas((String) null) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isSessionIdEnabled() ? removeCommas(nullIfEmpty(getSessionIdText(data))) : "NA").append(sepa);
            // A battery level of 85 becomes "85 %". When there are no battery params the column
            // reads "null".
            rawPassiveDetail.append(kpiTo.isBatteryLevelEnabled()? nullIfEmpty(formatPercent(data)) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isPrimaryBlockEnabled()? removeCommas(nullIfEmpty(getPrimaryBlock(data))) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isPassiveBValueEnabled()? removeCommas(nullIfEmpty(getPassiveBValue(data))) : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isBoolBEnabled()? (Object) readBoolB(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isNeighbourInfoEnabled() ? removeCommas(getNeighbourInfoJson(data)) : "NA").append(sepa);
            // The condition is inverted: the requester name is written when the KPI is enabled.
            rawPassiveDetail.append(!kpiTo.isRequesterEnabled() ? "NA" : header).append(sepa);
            rawPassiveDetail.append(kpiTo.isCaptureTimeEnabled() ? (Object) data.getDeviceParams().getCaptureTime() : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isDeviceTimestampEnabled() ? (Object) data.getDeviceParams().getDeviceTimestamp() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isExtraInfoEnabled() ? null : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            // Capture type is written whatever the KPI profile says. Record type, dual-SIM info
            // and the MiFi cell id are also written unconditionally.
            rawPassiveDetail.append(data.getDeviceParams().getCaptureType()).append(sepa);
            rawPassiveDetail.append(kpiTo.isSimStateEnabled() ? removeCommas(data.getDeviceParams().getSimState()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isRoamingStateEnabled() ? removeCommas(data.getDeviceParams().getRoamingState()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isSimTypeEnabled() ? removeCommas(data.getSimtype()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMdEnabled() ? nullIfEmpty(formatMD(data)) : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isSignalValueEnabled() ? (Object) getSignalValue(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isBatteryHealthEnabled() ? removeCommas(data.getBatteryParams().getHealth()) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isVersionCodeEnabled() ? (Object) data.getDeviceParams().getVersionCode() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isCellSignalEnabled() ? (Object) getCellTimestamp(data) : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isCallDurationEnabled() ? removeCommas(data.getCallDuration()) : "NA").append(sepa);
            rawPassiveDetail.append(data.getDeviceParams().getDualSimInfo() == null?null: removeCommas(data.getDeviceParams().getDualSimInfo())).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isSimDetailEnabled() ? removeCommas(data.getSimDetail()) : "NA").append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isCallActiveEnabled() ? (Object) Boolean.valueOf(data.getDeviceParams().isCallActive()) : "NA").append(sepa);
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
            // Written as "null" when there are no MiFi params.
            rawPassiveDetail.append(data.getMifiParams() == null ? null : data.getMifiParams().getCellId()).append(sepa);
            rawPassiveDetail.append((String) null).append(sepa);
            rawPassiveDetail.append(kpiTo.isAccuracyEnabled() ? (Object) extractDouble(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isProfileStatusEnabled() ? data.getProfileStatus() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isProfileIdEnabled() ? data.getProfileId() : "NA").append(sepa);
            rawPassiveDetail.append(data.getDeviceParams().getRecordType()).append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? getUlEarfcnText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? getUlBandwidthText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? getUlFrequencyText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? readDlFrequency(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? readDlBandwidth(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? readDlEarfcn(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? getOperationModeText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? getPlmnText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? readEcgi(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled() ? data.getMifiParams().getDeviceType() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled()? getLoginName(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isMifiDetailEnabled()? getTimeoutText(data) : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isIndoorOutdoorEnabled() ? data.getIndoorOutdoorResult() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isIndoorOutdoorEnabled() ? data.getIndoorOutdoorSource() : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isIndoorOutdoorEnabled() ? data.getIndoorOutdoorAccuracy() : "NA").append(sepa);
            // Latitude and longitude repeat at the end of the row. The last of them is the only
            // column appended without a trailing separator.
            rawPassiveDetail.append(kpiTo.isLatitudeEnabled()? null : "NA").append(sepa);
            rawPassiveDetail.append(kpiTo.isLongitudeEnabled()? null : "NA");
            // The custom-data column is always present, so the column count stays the same. Empty
            // custom data writes "null". Present data with the KPI disabled writes "NA".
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
            SdkLogger.logError(logTag, "toCsvInLTESim2()" + " Exception: " + e.getMessage());
        }

        return rawPassiveDetail.toString();
    }

    /**
     * Returns the level with " %" appended, or null when there are no battery params.
     */
    private static String formatPercent(PassiveData data) {
        return data.getBatteryParams() == null ? null : data.getBatteryParams().getLevel() + " %";
    }

    /**
     * Maps both null and "" to null, so an empty value is written as "null" rather than as an
     * empty field.
     */
    private static String nullIfEmpty(String value) {
        return (value == null || value.isEmpty()) ? null : value;
    }

    /**
     * Location accuracy, or null when there are no location params. It is appended as an Object,
     * so null is written as "null".
     */
    private static Double extractDouble(PassiveData passiveData) {
        return passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getAccuracy();
    }
}
