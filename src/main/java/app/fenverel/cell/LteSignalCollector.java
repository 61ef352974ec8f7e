/*
 * Gathers LTE signal readings (RSRP, RSRQ, RSSI, SINR, CQI and timing advance) and writes the ones
 * within range into a FenveRelSignalParameters object. captureLteSignal drives each reading: the
 * capture methods take the holder value or a positional token from the string array, the resolve
 * methods fall back to values parsed from the current CellInfoLte, and setLteParameters
 * range-checks and stores them. The singleton keeps the last stored RSRP in previousRsrp, which
 * both the threshold check and the RSSI estimate read. A callback fires only when RSRP drops from
 * above the preference threshold to at or below it.
 */
package app.fenverel.cell;

import com.welvador.passivesdk.service.SdkLogger;
import app.network.params.NetworkHelper;
import app.network.params.SdkNetworkParameterHelper;
import app.preferences.PreferenceHelper;
import app.sim.telephony.NetworkCapture;
import sim.constants.SimConstants;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.text.TextUtils;

import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.android10.fenverel.model.FenveRelNetworkParameters;
import com.welvador.nvcore.android10.fenverel.model.FenveRelSignalParameters;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;

import java.util.Locale;

public class LteSignalCollector {
    /**
     * Simple class name, used as the tag for every log line.
     */
    private String logTag = LteSignalCollector.class.getSimpleName();
    private final Context context;
    /**
     * Shared instance; getInstance creates it once, so the context and network type from the first
     * call are kept for the life of the process.
     */
    private static LteSignalCollector instance;
    /**
     * Passed to the threshold callback; captureLteSignal can overwrite it, so a replaced "WiFi"
     * value sticks for later calls.
     */
    private String networkType;
    /**
     * Set only while a threshold capture is running, and reset in a finally block so a failing
     * callback cannot leave it stuck at true.
     */
    private boolean captureInProgress = false;
    /**
     * Last RSRP that passed the -140..-40 range check in setLteParameters; null until the first
     * valid reading, which keeps the first reading from triggering a capture.
     */
    private Integer previousRsrp = null;

    private LteSignalCollector(Context pContext, String pNetworkType) {
        this.context = pContext;
        this.networkType = pNetworkType;
    }


    /**
     * Arguments after the first call are ignored, so a different context or network type passed
     * later has no effect.
     */
    public static LteSignalCollector getInstance(Context pContext, String pNetworkType) {
        if (instance == null) {
            instance = new LteSignalCollector(pContext, pNetworkType);
        }
        return instance;
    }

    /**
     * The holder value wins over the array; token 9 is read only when the holder has none. A
     * non-numeric token or a null array (NumberFormatException or NullPointerException) is logged
     * and gives null.
     */
    private Integer captureRsrp(String[] strings, SignalStrengthHolder signalHolder) {
        Integer rsrp = null;
        try {
            if (signalHolder.getRsrp() != null) {
                rsrp = signalHolder.getRsrp();
            } else {
                if (strings.length > 9) {
                    rsrp = Integer.parseInt(strings[9]);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception :captureRsrp() : " + e.getMessage());

        } catch (Error e) {
            SdkLogger.logError(logTag, "Exception :captureRsrp() : " + e.getMessage());

        }
        return rsrp;
    }

    /**
     * Same pattern as captureRsrp, using the holder's RSRQ or else token 10 of the array; any
     * failure gives null.
     */
    private Integer captureRsrq(String[] strings, SignalStrengthHolder signalStrengthHolder) {
        Integer rsrq = null;
        try {
            if (signalStrengthHolder.getRsrq() != null) {
                rsrq = signalStrengthHolder.getRsrq();
            } else {
                if (strings.length > 10) {
                    rsrq = Integer.parseInt(strings[10]);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception  : captureRsrq() : " + e.getMessage());

        } catch (Error e) {
            SdkLogger.logError(logTag, "Error  : captureRsrq() : " + e.getMessage());

        }
        return rsrq;
    }

    /**
     * Takes the holder's RSSI or else token 8 as is; the ASU-to-dBm conversion happens later in
     * resolveRssi.
     */
    private Integer captureRssi(String[] strings, SignalStrengthHolder signalStrengthHolder) {
        Integer rsrq = null;
        try {
            if (signalStrengthHolder.getRssi() != null) {
                rsrq = signalStrengthHolder.getRssi();
            } else {
                if (strings.length > 8) {
                    rsrq = Integer.parseInt(strings[8]);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }
        return rsrq;
    }

    /**
     * Takes the holder's SNR or else token 11; the value is still unscaled, and computeSnr turns
     * it into SINR.
     */
    private Integer captureSnr(String[] strings, SignalStrengthHolder signalStrengthHolder) {
        Integer snr = null;
        try {
            if (signalStrengthHolder.getSnr() != null) {
                snr = signalStrengthHolder.getSnr();
            } else {
                if (strings.length > 11) {
                    snr = Integer.parseInt(strings[11]);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }
        return snr;
    }

    /**
     * Wraps getTimingAdvanceLte so that any exception becomes a logged null instead of reaching
     * captureLteSignal.
     */
    private Integer getTimingAdvance(CellInfo cellInfo) {
        Integer timingAdvance = null;

        try {
            timingAdvance = getTimingAdvanceLte(cellInfo);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setTimingAdvanceByCellSignalStrengthLTE() Exception: " + e.getMessage());
        }

        return timingAdvance;
    }



    // Values are parsed by position from the "key=value" tokens of CellSignalStrengthLte.toString()
    public Integer getTimingAdvanceLte(CellInfo cellInfo) {
        // Token 6 of the string is used. For a token such as "x=12" the value after "=" gives 12;
        // Integer.MAX_VALUE means the value is unavailable and gives null.
        Integer rsrp =null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellInfoLte lteCell = (CellInfoLte) cellInfo;
                rsrp = Integer.parseInt(lteCell.getCellSignalStrength().toString().split(" ")[6].split("=")[1]);
                if(rsrp!=null && rsrp != Integer.MAX_VALUE){
                    return rsrp;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getTAByCellSignalStrengthLte() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "getTAByCellSignalStrengthLte() Error: " + e.getMessage());
        }
        return null;
    }


    /**
     * Synchronized because it reads and updates previousRsrp, captureInProgress and networkType.
     * The order matters: raw values first, then cell-info fallbacks, then the threshold check,
     * which must run before setLteParameters moves previousRsrp.
     */
    public synchronized void captureLteSignal(CaptureEventCallback captureEventCallback, FenveRelSignalParameters simSignalParameters, String[] strings,
                                              SignalStrengthHolder signalStrengthHolder, Boolean isSinrDividedBy10) {
        try {
            Integer rsrp = captureRsrp(strings, signalStrengthHolder);
            Integer rsrq = captureRsrq(strings, signalStrengthHolder);
            Integer snr = captureSnr(strings, signalStrengthHolder);
            Integer rawRssi = captureRssi(strings, signalStrengthHolder);
            Integer cqi = captureCqi(strings, signalStrengthHolder);
            // The "%.4f" format rounds the scaled SNR to four decimals before it is turned back
            // into a Double.
            Double sinr = computeSnr(snr, "%.4f", isSinrDividedBy10);

            if (strings != null) {
                try {
                    // Only attempted when an array is present; a failure here is logged on its own
                    // and does not stop the signal capture.
                    String gwParameter = FenveRelSignalCollector.getInstance(context).getGwEnabledFromSignalStrength(strings);
                    simSignalParameters.setIsgwEnabled(gwParameter);
                } catch (Exception e) {
                    SdkLogger.logError(logTag, "Exception in setIsgwEnabled : " + e.getMessage());
                }
            }

            SdkLogger.logDebug(logTag, "captureLTESignal() raw params rsrp: " + rsrp + " rsrq: " + rsrq + " snr: " + snr + " rawRssi: " + rawRssi);

            CellInfo cellInfo = null;
            try {
                // A failure leaves cellInfo null, and every fallback then returns null because
                // null is not an instance of CellInfoLte.
                cellInfo = NetworkCapture.getInstance(context).getCellInfo(FenveRelSignalCollector.getInstance(context).subTelephonyManager);
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception in captureLTESignal() : " + e.getMessage());
            }


            // Fall back to the cell info whenever the raw values are missing or out of range
            rsrp = resolveRsrp(rsrp, cellInfo);
            rsrq = resolveRsrq(rsrq, cellInfo);
            rawRssi = resolveRssi(rawRssi, cellInfo, rsrp, rsrq);
            sinr = resolveSinr(sinr, cellInfo);
            cqi = resolveCqi(cqi, cellInfo);

            Integer timingAdvance = getTimingAdvance(cellInfo);

            SdkLogger.logDebug(logTag, "captureLTESignal() final params rsrp: " + rsrp + " rsrq: " + rsrq + " sinr: " + sinr + " rssi: " + rawRssi + " TA: " + timingAdvance + "  cqi: " + cqi);
            // The check runs before setLteParameters updates previousRsrp, so it compares this
            // reading with the last accepted one. Both branches store the parameters, so
            // previousRsrp advances whether or not a capture fires.
            if (needToCaptureRsrpThreshold(rsrp, captureInProgress)) {
                SdkLogger.logDebug(logTag, "Inside rsrp threshold: " + rsrp);
                captureInProgress = true;
                try {
                    setLteParameters(simSignalParameters, rsrp, rsrq, rawRssi, sinr, cqi, timingAdvance);
                    if (captureEventCallback != null) {
                        // The callback is only invoked when data is on SIM 1; otherwise the
                        // parameters are stored but nobody is notified.
                        if (SdkNetworkParameterHelper.getInstance(context).isDataOnSim1()) {
                            SdkSignalParameters sdkSignalParameters = new SdkSignalParameters();
                            getSdkSignalParameters(simSignalParameters, sdkSignalParameters);
                            // The field itself is replaced, so this and later callbacks report the
                            // network type found while connected to Wi-Fi.
                            if ("WiFi".equalsIgnoreCase(networkType))
                                networkType = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                            captureEventCallback.onSignalRsrpThresholdChanged(networkType, sdkSignalParameters);
                        }
                    } else {
                        SdkLogger.logDebug(logTag, "captureLTESignal, captureEventCallback is not initialized");
                    }
                } finally {
                    captureInProgress = false;
                }
            } else {
                setLteParameters(simSignalParameters, rsrp, rsrq, rawRssi, sinr, cqi, timingAdvance);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "captureLTESignal() Exception: " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "captureLTESignal() Error: " + error.getMessage());
        }
    }




    /**
     * Token 1 holds an ASU value that is converted to dBm. For example, 20 becomes 20*2-113 = -73.
     * Results equal to EMPTY_RSSI or INVALID_RSSI are dropped as null.
     */
    public Integer getRssi(CellInfo cellInfo) {
        Integer rsrq = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellInfoLte lteCell = (CellInfoLte) cellInfo;
                // The reported value is converted from ASU to dBm
                rsrq = Integer.parseInt(lteCell.getCellSignalStrength().toString().split(" ")[1].split("=")[1])*2 - 113;
                if(rsrq!=null && rsrq!= Integer.MAX_VALUE && rsrq != SimConstants.EMPTY_RSSI.intValue() && rsrq != SimConstants.INVALID_RSSI.intValue()){
                    return rsrq;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getRssiByCellSignalStrengthLte() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "getRssiByCellSignalStrengthLte() Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Token 4 is parsed as a double and rounded to four decimals; values outside -20..30 give
     * null.
     */
    public Double getSinr(CellInfo cellInfo) {
        Double snr = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellInfoLte lteCell = (CellInfoLte) cellInfo;
                snr = Double.parseDouble(lteCell.getCellSignalStrength().toString().split(" ")[4].split("=")[1]);
                // Locale.US keeps the decimal separator a dot, so Double.valueOf can parse the
                // formatted text on devices set to any locale.
                snr = Double.valueOf(String.format(Locale.US,"%.4f",snr * 1.0));

                if(snr!=null && snr >= -20D && snr <= 30D){
                    return snr;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getSinrByCellSignalStrengthLte() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "getSinrByCellSignalStrengthLte() Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * For example, a raw -150 is rejected and the cell-info RSRP is tried; if that is out of range
     * too, the result is null.
     */
    private Integer resolveRsrp(Integer rawRsrp, CellInfo cellInfo) {
        try {
            // RSRP is accepted only within -140..-40 dBm, the same range setLteParameters
            // enforces.
            if (rawRsrp != null && (rawRsrp >= -140 && rawRsrp <= -40)) {
                return rawRsrp;
            }
            rawRsrp = getRsrp(cellInfo);
            if (rawRsrp != null && (rawRsrp >= -140 && rawRsrp <= -40)) {
                return rawRsrp;
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "setRsrpByVariosTechnique() Exception: " + e);

        } catch (Error e) {
            SdkLogger.logError(logTag, "setRsrpByVariosTechnique() Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Raw RSRQ first, then the cell-info value; each must lie in -20..-3 or the result is null.
     */
    private Integer resolveRsrq(Integer rawRsrq, CellInfo cellInfo) {
        try {
            // RSRQ is accepted only within -20..-3 dB, matching setLteParameters.
            if (rawRsrq != null && (rawRsrq >= -20 && rawRsrq <= -3)) {
                return rawRsrq;
            }
            rawRsrq = getRsrq(cellInfo);
            if (rawRsrq != null && (rawRsrq >= -20 && rawRsrq <= -3)) {
                return rawRsrq;
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "setRsrqByVariosTechnique() Exception: " + e.getMessage());

        } catch (Error e) {
            SdkLogger.logError(logTag, "setRsrqByVariosTechnique() Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Token 2 is read. Negative values outside -140..-40 and zero give null with no rescaling.
     */
    public Integer getRsrp(CellInfo cellInfo) {
        Integer rsrp = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellInfoLte lteCell = (CellInfoLte) cellInfo;
                rsrp = Integer.parseInt(lteCell.getCellSignalStrength().toString().split(" ")[2].split("=")[1]);

                if(rsrp >= -140 && rsrp <= -40){
                    return rsrp;
                }
                // Positive readings are tried negated, then negated and scaled down by 10
                else if (rsrp > 0) {
                    Integer negatedRsrp = -rsrp;
                    if(negatedRsrp >= -140 && negatedRsrp <= -40){
                        return negatedRsrp;
                    }

                    // Integer division truncates toward zero. For example, 950 fails as -950 and
                    // then gives -95; 955 also gives -95.
                    Integer scaledRsrp = -rsrp / 10;
                    if(scaledRsrp >= -140 && scaledRsrp <= -40){
                        return scaledRsrp;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getRsrpByCellSignalStrengthLte() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "getRsrpByCellSignalStrengthLte() Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Token 3 is read; only values in -20..-3 are returned, anything else gives null.
     */
    public Integer getRsrq(CellInfo cellInfo) {
        Integer rsrq = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellInfoLte lteCell = (CellInfoLte) cellInfo;
                rsrq = Integer.parseInt(lteCell.getCellSignalStrength().toString().split(" ")[3].split("=")[1]);

                if(rsrq!=null && rsrq >= -20 && rsrq <= -3){
                    return rsrq;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getRsrqByCellSignalStrengthLte() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "getRsrqByCellSignalStrengthLte() Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Takes the holder's CQI or else token 12; no range check here, because setLteParameters
     * limits the stored value to 1..15.
     */
    private Integer captureCqi(String[] strings, SignalStrengthHolder signalStrengthHolder) {
        Integer snr = null;
        try {
            if (signalStrengthHolder.getCqi() != null) {
                snr = signalStrengthHolder.getCqi();
            } else {
                if (strings.length > 12) {
                    snr = Integer.parseInt(strings[12]);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }
        return snr;
    }

    /**
     * A null flag makes the unboxing throw; the exception is caught and the result is null.
     */
    private Double computeSnr(Integer snr, String doubleValueFormate, Boolean isSinrDividedBy10) {
        if (snr != null) {
            try {
                SdkLogger.logDebug(logTag, "captureSnrDivideBy10, Is to divide by 10 : " + isSinrDividedBy10);
                // When the flag is false the reading is taken to be in tenths, so 125 becomes
                // 12.5. When it is true the integer is used as is.
                return !isSinrDividedBy10 ? Double.valueOf(String.format(Locale.US,doubleValueFormate, snr * 0.1)) : (double) snr;

            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception: in sinr :" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * The threshold comes from preferences and is read again on every call. With a threshold of
     * -110, previous -105 and current -112 the result is true. The next reading of -115 against
     * -112 is false, so a sustained bad signal fires only once.
     */
    private boolean needToCaptureRsrpThreshold(Integer rsrp, boolean isCapturedForRsrp) {

        try {
            int badRsrp = PreferenceHelper.getInstance(context).getSignalThresholdValue();
            // Only a drop from above the threshold to at or below it triggers a capture
            boolean isToCaptureRsrpThreshold = !isCapturedForRsrp && rsrp != null && previousRsrp != null &&

                    rsrp <= badRsrp && previousRsrp > badRsrp;
            SdkLogger.logDebug(logTag, "needToCaptureRsrpThreshold, RSRP : " + rsrp + ", Previous RSRP : " + previousRsrp + ", Bad RSRP : " +
                    badRsrp + ", " + "isCapturedForRsrp : " + isCapturedForRsrp + ", " + "Is To Capture RSRP Threshold : " + isToCaptureRsrpThreshold);
            return isToCaptureRsrpThreshold;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in needToCaptureRsrpThreshold : " + e.getMessage());
        }
        return false;
    }

    /**
     * Each value is written only when it passes its check. A rejected value leaves whatever the
     * parameters object already held, so an earlier reading can remain.
     */
    private void setLteParameters(FenveRelSignalParameters simSignalParameters, Integer rsrp, Integer rsrq, Integer rssi, Double sinr, Integer cqi, Integer timingAdvance) {
        try {
            if (rsrp != null && (rsrp >= -140 && rsrp <= -40)) {
                previousRsrp = rsrp;
                simSignalParameters.setRsrp(rsrp);
            }

            if (rsrq != null && (rsrq >= -20 && rsrq <= -3)) {
                simSignalParameters.setRsrq(rsrq);
            }
            if (rssi != null ) {
                if(rssi >= -110 &&  rssi <= -10 && rssi !=  SimConstants.INVALID_RSSI.intValue())
                simSignalParameters.setRssi(rssi);
            }
            if (sinr != null && (sinr >= -20D && sinr <= 30D)) {

                // Java compares -0.0 == 0.0 as equal, so both zeros are stored as positive 0.0.
                simSignalParameters.setSinr(sinr == -0D ? 0D : sinr);
            }

            // Accepts only 1..15; 0 and -1 are excluded together with anything out of range.
            if (cqi != null && cqi != Integer.MAX_VALUE && cqi != 0 && cqi != -1 && cqi >= 0 && cqi <= 15) {
                simSignalParameters.setCqi(cqi);
            }

            // Accepts -128..127 except 0 and -1.
            if (timingAdvance != null && timingAdvance != Integer.MAX_VALUE && timingAdvance != 0 && timingAdvance != -1 && timingAdvance >= -128 && timingAdvance <= 127) {
                simSignalParameters.setTimingAdvance(timingAdvance);
            }

            SdkLogger.logDebug(logTag, "setLteParameters(), Signal parameters are : " + simSignalParameters.toString());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setLteParameters() Exception: " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "setLteParameters() Error: " + error.getMessage());
        }
    }





    private Integer resolveRssi(Integer rawRssi, CellInfo cellInfo, Integer calculatedRsrp, Integer calculatedRsrq) {
        try {
            // The order is fixed: the RSRP/RSRQ estimate first, then the raw ASU value, then the
            // cell info. Each candidate must lie in -110..-10 and must not equal
            // SimConstants.INVALID_RSSI.
            Integer rssiValue = calculateRssiLte(calculatedRsrp, calculatedRsrq);
            if(rssiValue!=null) {
                if(rssiValue >= -110 &&  rssiValue <= -10 && rssiValue !=  SimConstants.INVALID_RSSI.intValue())
                    return rssiValue;
            }
            if (rawRssi != null) {
                // The raw token is in ASU. For example, 25 becomes 25*2-113 = -63. If rawRssi is
                // null, the failed estimate is checked again and the code moves on to the cell
                // info.
                rssiValue = rawRssi * 2 - 113;
            }
            if(rssiValue!=null) {
                if(rssiValue >= -110 &&  rssiValue <= -10 && rssiValue !=  SimConstants.INVALID_RSSI.intValue())
                    return rssiValue;
            }
            rssiValue = getRssi(cellInfo);
            if(rssiValue!=null) {
                if(rssiValue >= -110 &&  rssiValue <= -10 && rssiValue !=  SimConstants.INVALID_RSSI.intValue())
                    return rssiValue;
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "setRssiByVariosTechnique() Exception: " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "setRssiByVariosTechnique() Error: " + error.getMessage());
        }
        return  null;
    }



    /**
     * The inner try keeps a cell-info failure from skipping the final range check; snr then keeps
     * its rejected value and fails that check again.
     */
    private Double resolveSinr(Double snr, CellInfo cellInfo) {
        try {
            // SINR is accepted only within -20..30, matching setLteParameters.
            if (snr != null && (snr >= -20D && snr <= 30D)) {
                return snr;
            }
            try {
                snr = getSinr(cellInfo);
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception : setSinrByVariosTechnique() : " + e.getMessage());
            }
            if (snr != null && (snr >= -20D && snr <= 30D)) {
                return snr;
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "setSinrByVariosTechnique() Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Only null and Integer.MAX_VALUE are rejected here; the 1..15 limit is applied later in
     * setLteParameters.
     */
    private Integer resolveCqi(Integer rawCqi, CellInfo cellInfo) {
        try {
            if (rawCqi != null && rawCqi != Integer.MAX_VALUE) {
                return rawCqi;
            }
            rawCqi = getCqi(cellInfo);
            if (rawCqi != null && rawCqi != Integer.MAX_VALUE) {
                return rawCqi;
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "setRsrqByVariosTechnique() Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Token 5 is read; Integer.MAX_VALUE means the value is unavailable and gives null.
     */
    public Integer getCqi(CellInfo cellInfo) {
        Integer cqi = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellInfoLte lteCell = (CellInfoLte) cellInfo;
                String cqiString = lteCell.getCellSignalStrength().toString().split(" ")[5].split("=")[1];

                if (cqiString != null) {
                    cqi = Integer.parseInt(cqiString);
                    if(cqi!=null && cqi != Integer.MAX_VALUE)
                        return  cqi;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getCQIByCellSignalStrengthLte() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "getCQIByCellSignalStrengthLte() Error: " + e.getMessage());
        }
        return null;
    }

    // Estimates RSSI from RSRP and RSRQ using the resource block count of the band
    public Integer calculateRssiLte(Integer rsrp, Integer rsrq) {
        // Collects fresh network parameters on every call. Without a cell id, or for a band that
        // is not allowed, the result is null.
        try {
            FenveRelNetworkParameters networkParameters = new FenveRelNetworkParameters();
            NetworkParamsCollector.getInstance(context, FenveRelSignalCollector.getInstance(context).subTelephonyManager).collectParams(networkParameters);
            Integer cellId = networkParameters.getCellId();
            if (cellId == null) {
                return null;
            }
            if (NetworkHelper.getInstance(context).isBandAllowed(networkParameters.getNetworkType(), networkParameters.getOperatorName(), cellId)) {

                String band = NetworkHelper.getInstance(context).getBand(cellId, networkParameters.getOperatorName(), networkParameters.getCgi());

                if (rsrp == null) {
                    // A missing RSRP falls back to the last stored one, so the estimate can use a
                    // value from an earlier capture.
                    rsrp = previousRsrp;

                }
                if (rsrp != null && rsrq != null) {
                    Integer rssi = null;

                    // Bands other than 5, 3 and 40 leave rssi null. A null band makes
                    // equalsIgnoreCase throw, which is caught and gives null.
                    if (band.equalsIgnoreCase("5")) {
                        rssi = (int) (rsrq - (Math.log10(50) * 10) - rsrp);
                    } else if (band.equalsIgnoreCase("3")) {
                        // For example, RSRP -100 and RSRQ -10 give -10 - 13.98 + 100 = 76.02. The
                        // int cast truncates this to 76, and the sign flip gives -76.
                        rssi = (int) (rsrq - (Math.log10(25) * 10) - rsrp);
                    } else if (band.equalsIgnoreCase("40")) {
                        rssi = (int) (rsrq - (Math.log10(100) * 10) - rsrp);
                    }

                    if (rssi != null) {
                        rssi = -1 * rssi;
                    }
                    return rssi;

                }
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "calculateRssiValueLTE() Exception: " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "calculateRssiValueLTE() Error: " + error.getMessage());
        }
        return  null;
    }



    /**
     * Fills the passed object in place and also returns it; captureLteSignal ignores the return
     * value and uses the filled object.
     */
    private SdkSignalParameters getSdkSignalParameters(FenveRelSignalParameters simSignalParameters, SdkSignalParameters signalParameters) {
        try {

            signalParameters.setNrRsrp(simSignalParameters.getNrRsrp());
            signalParameters.setNrRsrq(simSignalParameters.getNrRsrq());
            signalParameters.setNrSinr(simSignalParameters.getNrSinr());
            signalParameters.setRsrp(simSignalParameters.getRsrp());
            signalParameters.setRsrq(simSignalParameters.getRsrq());
            signalParameters.setRssi(simSignalParameters.getRssi());
            signalParameters.setSinr(simSignalParameters.getSinr());
            signalParameters.setRscp(simSignalParameters.getRscp());
            signalParameters.setEcno(simSignalParameters.getEcNo());
            signalParameters.setEcIo(simSignalParameters.getEcIo());
            signalParameters.setRxLevel(simSignalParameters.getRxLevel());
            signalParameters.setRxQuality(simSignalParameters.getRxquality());
            signalParameters.setCqi(simSignalParameters.getCqi());
            signalParameters.setTimingAdvance(simSignalParameters.getTimingAdvance());
            // An empty gw value is not copied, so the SDK object keeps its own default for that
            // field.
            if (!TextUtils.isEmpty(simSignalParameters.getIsgwEnabled())) {
                signalParameters.setIsgwEnabled(simSignalParameters.getIsgwEnabled());
            }
            SdkLogger.logDebug(logTag, "getSdkSignalParameters(), Signal parameters are : " + simSignalParameters.toString());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getSdkSignalParameters() Exception : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(logTag, "getSdkSignalParameters() Error: " + error.getMessage());
        }
        return signalParameters;
    }

}
