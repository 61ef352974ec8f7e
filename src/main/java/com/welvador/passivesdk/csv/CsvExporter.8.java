package com.welvador.passivesdk.csv;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import app.crypto.AesStringCipher;

// Builds CSV rows from captured passive data, plus the small value helpers used while writing them.
public class CsvExporter {

    private static final String logTag;

    /**
     * Appends one SIM2 row with the NR columns. The row starts with "\n", and each value is
     * followed by sep except the final "Android". A disabled KPI writes "NA"; an enabled KPI with
     * a missing value writes "null". The column order is fixed, so inserting, removing or
     * reordering a column changes every column after it.
     */
    private static StringBuilder writeNrSim2Csv(Context context, PassiveData passiveData,
                                                char sep, String reason, Passive passiveKpis, StringBuilder builder) {
        try {
            builder.append("\n");
            builder.append(
                    passiveKpis.isDateEnabled() ? removeCommas(passiveData.getNetworkInfo().getDate()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isOperatorEnabled() ? passiveData.getNetworkInfo().getOperator() : "NA"
            );
            builder.append(sep);
            // The SIM-message flag also controls the secondary SIM message column near the end of
            // the row.
            builder.append(
                    passiveKpis.isSimMessageEnabled() ? csvSafe(passiveData.getNetworkInfo().getSimMessage()) : "NA"
            );
            builder.append(sep);
            // The access-technology flag also controls the secondary access technology column.
            builder.append(
                    passiveKpis.isAccessTechnologyEnabled() ? csvSafe(passiveData.getNetworkInfo().getAccessTechnology()) : "NA"
            );
            builder.append(sep);
            // The cell-signal flag also controls the score column and the timestamp column further
            // down. Turning it off writes "NA" in all three.
            builder.append(
                    passiveKpis.isCellSignalEnabled() ? getCellSignalLevel(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCellSignalEnabled() ? getCellSignalScore(passiveData) : "NA"
            );
            builder.append(sep);
            // The DL flag also controls the timing column in the NR section.
            builder.append(
                    passiveKpis.isDlEnabled() ? getCellDlText(passiveData) : "NA"
            );
            builder.append(sep);
            // The ECGI flag also controls the NR cell identity column.
            builder.append(
                    passiveKpis.isEcgiEnabled() ? getCellEcgiText(passiveData) : "NA"
            );
            builder.append(sep);
            // The bandwidth flag also controls the NR bandwidth column.
            builder.append(
                    passiveKpis.isBandwidthEnabled() ? getCellBandwidthText(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isLteBandEnabled() ? getLteBandText(passiveData) : "NA"
            );
            builder.append(sep);
            // The TAC flag also controls the NR TAC column.
            builder.append(
                    passiveKpis.isTacEnabled() ? getCellTacText(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCollectorEnabled() ? getCollectorText(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCollectionTimeEnabled() ? getCollectionTimeText(passiveData) : "NA"
            );
            builder.append(sep);
            // The best-cell flag also controls the neighbour carrier column.
            builder.append(
                    passiveKpis.isBestCellEnabled() ? formatBestCellId(passiveData) : "NA"
            );
            builder.append(sep);
            // The LTE-cell flag also controls the neighbour PCI column.
            builder.append(
                    passiveKpis.isLteCellEnabled() ? getLteCellLabel(passiveData) : "NA"
            );
            builder.append(sep);
            // The RSRQ flag also controls the neighbour RSRQ column.
            builder.append(
                    passiveKpis.isRsrqEnabled() ? getCellRsrqValue(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isNetworkTypeEnabled() ? removeCommas(passiveData.getNetworkInfo().getNetworkType()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCountryEnabled() ? removeCommas(passiveData.getNetworkInfo().getCountry()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isStateEnabled() ? removeCommas(nullIfEmpty(passiveData.getNetworkInfo().getState())) : "NA"
            );
            builder.append(sep);
            // Appending a null String writes the literal text "null", so each of these placeholder
            // columns always holds "null". Removing one shifts every later column.
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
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
            builder.append(
                    passiveKpis.isSessionIdEnabled() ? removeCommas(nullIfEmpty(getSessionIdText(passiveData))) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTertiaryBlockEnabled() ? nullIfEmpty(getTertiaryBlock(passiveData)) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isPrimaryBlockEnabled() ? removeCommas(nullIfEmpty(getPrimaryBlock(passiveData))) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isSecondaryBlockEnabled() ? removeCommas(nullIfEmpty(getSecondaryBlock(passiveData))) : "NA"
            );
            builder.append(sep);
            // The network-field flag also controls the raw neighbour JSON column at the end.
            builder.append(
                    passiveKpis.isNetworkFieldEnabled() ? removeCommas(nullIfEmpty(getNetworkFieldCsv(passiveData))) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isStateFlagEnabled() ? getStateFlag(passiveData) : "NA"
            );
            builder.append(sep);
            // Both branches write exactly one column, so non-mobile rows keep the same column
            // count. The same holds for the two-column branch below.
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkInfo().getNetworkType())) {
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
            if ("Mobile".equalsIgnoreCase(passiveData.getNetworkInfo().getNetworkType())) {
                builder.append(
                        passiveKpis.isCellLatitudeEnabled() ? removeCommas(passiveData.getNetworkInfo().getCellLatitude()) : "NA"
                );
                builder.append(sep);
                builder.append(
                        passiveKpis.isCellLongitudeEnabled() ? removeCommas(passiveData.getNetworkInfo().getCellLongitude()) : "NA"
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
            builder.append(
                    passiveKpis.isMessageEnabled() ? removeCommas(passiveData.getMessage()) : "NA"
            );
            builder.append(sep);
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
            builder.append(
                    passiveKpis.isCellIndexEnabled() ? nullIfEmpty(getCellIndexText(passiveData)) : "NA"
            );
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            // A null signal value goes through append(Object) and is written as "null".
            builder.append(
                    passiveKpis.isSignalValueEnabled() ? getSignalValue(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isWifiStrengthEnabled() ? removeCommas(passiveData.getWifiInfo().getStrength()) : "NA"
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
            builder.append((String) null);
            builder.append(sep);
            builder.append(
                    passiveKpis.isCaptureTimeEnabled() ? removeCommas(passiveData.getCaptureTime()) : "NA"
            );
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            // One flag controls all three neighbour-cell columns.
            builder.append(passiveKpis.isNeighbourCellsEnabled() ? removeCommas(passiveData.getFirstNeighbourCell()) : "NA");
            builder.append(sep);
            builder.append(passiveKpis.isNeighbourCellsEnabled() ? removeCommas(passiveData.getSecondNeighbourCell()) : "NA");
            builder.append(sep);
            builder.append(passiveKpis.isNeighbourCellsEnabled() ? removeCommas(passiveData.getThirdNeighbourCell()) : "NA");
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append((String) null);
            builder.append(sep);
            builder.append(passiveKpis.isIndoorEnabled() ? passiveData.getTestInfo().isIndoor() : "NA");
            builder.append(sep);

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
                    passiveKpis.isNeighbourSummaryEnabled() ? formatNeighbourSummary(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isExtractedValueEnabled() ? extractDouble(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isAppVersionNameEnabled() ? passiveData.getAppVersionName() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isAppVersionCodeEnabled() ? passiveData.getAppVersionCode() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isCarrierEnabled() ? removeCommas(passiveData.getNetworkInfo().getCarrier()) : "NA"
            );
            builder.append(sep);
            // One device-info flag controls the OS version, app name and device model columns.
            builder.append(
                    passiveKpis.isDeviceInfoEnabled() ? passiveData.getOsVersion() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isDeviceInfoEnabled() ? passiveData.getAppName() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isDeviceInfoEnabled() ? passiveData.getDeviceModel() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isSimMessageEnabled() ? csvSafe(passiveData.getNetworkInfo().getRalneNorMessage()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isAccessTechnologyEnabled() ? csvSafe(passiveData.getNetworkInfo().getSecondaryAccessTechnology()) : "NA"
            );
            builder.append(sep);
            // An empty operation writes "null" even when the KPI is disabled, so the flag is
            // consulted only for a non-empty operation.
            if (!TextUtils.isEmpty(passiveData.getTestInfo().getOperation())) {
                builder.append(
                        passiveKpis.isOperationEnabled() ? removeCommas(passiveData.getTestInfo().getOperation()) : "NA"
                );
            } else {
                builder.append((String) null);
            }
            builder.append(sep);
            builder.append(
                    passiveKpis.isDlEnabled() ? getCellTimingText(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isEcgiEnabled() ? csvSafe(passiveData.getNetworkInfo().getNrCellIdentity()) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isBandwidthEnabled() ? getNrBandwidthText(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isPercentEnabled() ? formatPercent(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isTacEnabled() ? passiveData.getNetworkInfo().getNrTac() : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isNrFrequencyEnabled() ? passiveData.getNetworkInfo().getNrFrequency() : "NA"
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
            builder.append(
                    passiveKpis.isNeighbourRsrpEnabled() ? formatNeighbourRsrp(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isRsrqEnabled() ? formatNeighbourRsrq(passiveData) : "NA"
            );
            builder.append(sep);
            builder.append(
                    passiveKpis.isNetworkFieldEnabled() ? getRawNeighbourJson(passiveData) : "NA"
            );
            // This runs only after every field has been read from passiveData. An exception
            // anywhere earlier in the row skips it.
            PassiveManager.getInstance(context).clearPassiveData();
            builder.append(sep);
            // "Android" is the only column with no separator after it, so it must stay last in the
            // row.
            builder.append("Android");
            return builder;
        } catch (Exception e) {
            SdkLogger.logError(
                    logTag,
                    "Exception in toCsvInNRSim2() : " + e.getMessage()
            );
            return builder;
        }
    }


    public static String toCsvIn3G2(Context context, PassiveData passiveData,
                                    char sep, String reason, Passive passiveKpis) {
        StringBuilder builder = new StringBuilder();
        try {
            SdkLogger.logDebug(logTag, "Final Passive data to write into CSV for 3G : " + passiveData.toString());
            // LOLLIPOP_MR1 is API 22, so this is true on API 22 and above.
            boolean isBuildVersion22 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

            // With a null reason nothing is built and the method returns an empty string.
            if (reason != null) {
                // The switched type is checked, not the current one, to tell whether the switch
                // went to WiFi or to no network.
                String networkType = (passiveData.getNetworkInfo() != null && passiveData.getNetworkInfo().getSwitchedNetworkType() != null)
                        ? passiveData.getNetworkInfo().getSwitchedNetworkType()
                        : null;

                if (reason.equalsIgnoreCase("Network Switch")
                        && ("WiFi".equalsIgnoreCase(networkType) || "NONE".equalsIgnoreCase(networkType))) {

                    // After a switch away from mobile, this writes the SIM1 row only if the
                    // current type is not mobile or there is no date. Otherwise the network-type
                    // row is written instead.
                    if (!"Mobile".equalsIgnoreCase(passiveData.getNetworkInfo().getNetworkType())
                            || passiveData.getNetworkInfo().getDate() == null) {

                        if (isValidDeviceState(passiveData)) {
                            builder = toCsvIn3GSim12(context, passiveData,sep, reason, passiveKpis, builder);
                        }

                    }else {
                        builder = appendNetworkTypeCsv(context, passiveData, sep, reason, passiveKpis, builder);
                    }


                } else {
                    boolean isCallEvent = isCallEventRequester(reason);

                    // On Android 7 or later, the SIM1 and SIM2 checks are independent. Both rows
                    // can be appended to the same builder, and each begins with "\n".
                    if (PassiveManager.getInstance(context).isAndroid7OrLater()) {
                        if (passiveData.getNetworkInfo() != null && passiveData.getNetworkInfo().isConnected()
                                && isNetworkReadyForSim(passiveData)){

                            if ( isValidDeviceState(passiveData)) {
                                if (isCallEvent) {
                                    if (isCallEventRequester(reason)) {
                                        builder = toCsvIn3GSim12(context, passiveData, sep, reason, passiveKpis, builder);
                                    }
                                } else {
                                    builder = toCsvIn3GSim12(context, passiveData,sep, reason, passiveKpis, builder);
                                }
                            }

                        }
                        // SIM2 is gated on isRequestAllowed here, but on isPreconditionMet in the
                        // older-version branch below.
                        if (isRequestAllowed(reason, isBuildVersion22)) {
                            builder = appendSim2Csv(context, passiveData, sep, reason, passiveKpis, builder);
                        }

                    } else {
                        // && binds tighter than ||, so a null date alone is enough to write the
                        // SIM1 row, whatever the connection state.
                        if (passiveData.getNetworkInfo() != null && passiveData.getNetworkInfo().isConnected()
                                && isNetworkReadyForSim(passiveData) &&
                                isValidDeviceState(passiveData)
                                || passiveData.getNetworkInfo().getDate() == null) {
                            if (isCallEvent) {
                                if (isCallEventRequester(reason)) {
                                    builder = toCsvIn3GSim12(context, passiveData, sep, reason, passiveKpis, builder);
                                }
                            } else {
                                builder = toCsvIn3GSim12(context, passiveData, sep, reason, passiveKpis, builder);
                            }
                        }
                        if (isPreconditionMet(passiveData, reason, isBuildVersion22)) {
                            builder = appendSim2Csv(context, passiveData, sep, reason, passiveKpis, builder);
                        }
                    }
                }
            }

            // This logs the whole built text, which may hold zero, one or two rows.
            SdkLogger.logInfo(logTag, "Passive captured data for 3G : " + builder.toString());

            SdkLogger.logDebug(logTag, "toCsvIn3G: " + builder.toString());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in toCsvIn3G() : " + e.getMessage());
        }
        return builder.toString();
    }


    private static Float getSignalValue(PassiveData passiveData) {
        return passiveData.getSignalInfo() == null ? null : passiveData.getSignalInfo().getValue();
    }

    /**
     * Null passes through, and the builder then writes it as "null".
     */
    private static String csvSafe(String value) {
        return value == null ? null : removeCommas(value);
    }

    // MiFi columns carry no value; "NA" marks a disabled KPI.
    private static StringBuilder appendMifiData2(StringBuilder builder,
                                                 Passive passive, char sep) {
        try {
            // The two branches of the ternary are null and a String, so append(String) writes
            // "null" when MiFi is enabled and "NA" when it is disabled.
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
        return builder;
    }


    /**
     * Null, Long.MAX_VALUE and -9999 all mean no value and map to null, for example -9999 gives
     * null and 42 gives "42". The comparison unboxes v, so it is numeric, not by reference.
     */
    private static String longToStringOrNull(Long v) {
        if (v == null || v == Long.MAX_VALUE || v == -9999)
            return null;
        return String.valueOf(v);
    }

    /**
     * Same rule as for Long: null, Integer.MAX_VALUE and -9999 map to null.
     */
    private static String integerToStringOrNull(Integer v) {
        if (v == null || v == Integer.MAX_VALUE || v == -9999)
            return null;
        return String.valueOf(v);
    }

    /**
     * NaN needs isNaN() because NaN == NaN is false. The value -9999.0 is matched exactly, so
     * -9999.5 is still written.
     */
    private static String doubleToStringOrNull(Double v) {
        if (v == null || v == -9999.0 || v.isNaN())
            return null;
        return String.valueOf(v);
    }

    private static String getPassiveSdkVersion(PassiveData passiveData, Context context) {
        try {
            // String.valueOf(0.0) is "0.0". That exact text is treated as unset and replaced by
            // the version from server configuration.
            if (String.valueOf(0.0).equalsIgnoreCase(passiveData.getSdkVersion())) {
                return SdkServerConfigurationHelper.getInstance(context).getSdkVersion3(context);
            } else {
                return passiveData.getSdkVersion();
            }
        } catch (Exception exception) {
            SdkLogger.logError(logTag, "exception in getPassiveSdkVersion");
            // On any failure the column gets "0.0", the same text that marks an unset version.
            return String.valueOf(0.0);
        }
    }

    /**
     * This returns the decrypted id when isDecodable2 accepts it and the result is non-empty. In
     * every other case, including a thrown exception, it returns the id it was given.
     */
    private static String encryptDeviceId(Context context, String id) {
        try {
            if (PassiveManager.getInstance(context).isDecodable2(id)) {
                String decrypted = AesStringCipher.decrypt(id,"AES/GCM/NoPadding");
                if (!TextUtils.isEmpty(decrypted)) {
                    return decrypted;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("SpeedTest", "Exception in encryptDeviceId : " + e.getMessage());
        }
        return id;
    }

    private static String getNetworkFieldCsv(PassiveData passiveData) {
        // Without network info the column is written as "null".
        if (passiveData.getNetworkInfo() == null) return null;
        return removeCommas(passiveData.getNetworkInfo().getNetworkField());
    }

    /**
     * Only commas are replaced, so "a,b" becomes "a b". A value containing a different sep
     * character is written unchanged, and null stays null.
     */
    private static String removeCommas(String input) {
        return input != null ? input.replace(",", " ") : null;
    }

    /**
     * Without network info this returns null, which the row writes as "null".
     */
    private static String getCollectionTimeText(PassiveData passiveData) {
        return passiveData.getNetworkInfo() == null ? null : csvSafe(passiveData.getNetworkInfo().getCollectionTime());
    }

}
