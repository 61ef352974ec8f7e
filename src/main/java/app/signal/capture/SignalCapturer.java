/*
 * Turns one platform signal-strength report into values on an SdkSignalParameters object.
 * parseSignalData is the entry point: it picks the SINR scaling, records the slot in fenveRel,
 * stores the network type, splits the report's string form on spaces and hands off to the 2G, 3G
 * or LTE path. On the LTE path each measure comes first from the SignalStrengthHolder, then from a
 * fixed token of the split report, and falls back to the string form of the LTE cell info's signal
 * strength when missing or rejected; RSSI can also be derived from RSRP, RSRQ and a band. Measured
 * values go to the first-slot setters or their Sim2 counterparts according to fenveRel. lastRsrp
 * carries the last first-slot RSRP across calls, so a drop to or below a stored threshold can be
 * reported through the callback.
 */
package app.signal.capture;

import sim.constants.SimConstants;
import app.device.DeviceInfo;
import com.welvador.passivesdk.service.SdkLogger;
import app.network.params.NetworkHelper;
import app.network.params.SdkNetworkParameterHelper;
import app.preferences.PreferenceHelper;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.SignalStrength;

import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Captures and normalizes cellular signal parameters from platform
 * {@link SignalStrength} responses and related telephony sources.
 * <p>
 * The class supports 2G, 3G, and LTE signal parsing, applies vendor-specific fallbacks,
 * and populates {@link SdkSignalParameters} for downstream use.
 * </p>
 */
public class SignalCapturer {
    private String logTag = SignalCapturer.class.getSimpleName();
    /**
     * Created once by getInstance; the context passed on the first call is the one kept for the
     * life of the instance.
     */
    private static SignalCapturer instance;
    private Context context;
    /**
     * Last in-range first-slot RSRP, written only by setLteParameters; it is the previous reading
     * for the threshold crossing check and the fallback RSRP in calculateRssiLte. It starts null,
     * so no crossing can be reported on the first LTE capture.
     */
    private Integer lastRsrp = null;
    /**
     * Network type of the current parseSignalData call; calculateRssiLte uses it for the parameter
     * lookup and the threshold callback receives it.
     */
    private String networkType;
    /**
     * True while the current call is for SIM_1 and false for SIM_2; each capture method uses it to
     * choose between the first-slot setter and its Sim2 counterpart, and the threshold check and
     * lastRsrp act only when it is true.
     */
    private boolean fenveRel = true;
    /**
     * Set only while setLteParameters and the threshold callback run for a crossing.
     * parseSignalData is synchronized and Java monitors are reentrant, so a callback that calls
     * back in on the same thread sees it true and raises no nested threshold event.
     */
    private boolean inRsrpCapture = false;
    private SignalCapturer(Context context) {
        this.context = context;
    }

    /**
     * Returns a singleton instance of {@link SignalCapturer}.
     *
     * @param context SDK context
     * @return singleton instance
     */
    public static SignalCapturer getInstance(Context context) {
        // The first context wins: a later call with another context still returns the instance
        // built with the first one.
        if (instance == null) {
            instance = new SignalCapturer(context);
        }
        return instance;
    }

    /**
     * Collects the five LTE measures from the holder or the split report, fills gaps from the LTE
     * cell info, resolves each against its range and writes them through setLteParameters. str is
     * null when the platform gave no SignalStrength; holder values still work, but the token
     * fallbacks fail inside their own catches and give null.
     */
    private void captureLTESignal(CaptureEventCallback captureEvent, final SdkSignalParameters signalParams, String str[], SignalStrengthHolder signalStrengthHolder, Boolean isSinrDividedBy10) {
        try {
            Integer rsrp = captureRsrp(str, signalStrengthHolder);
            Integer rsrq = captureRsrq(str, signalStrengthHolder);
            Integer sinr = captureSnr(str, signalStrengthHolder);
            Integer rssi = captureRawRssi(str, signalStrengthHolder);
            Integer cqi = captureCqi(str, signalStrengthHolder);
            // With isSinrDividedBy10 false a raw 125 becomes 12.5; with it true the value stays
            // 125.0, which resolveSinr then rejects as out of range.
            Double sinrDouble=convertSinr(sinr,"%.4f",isSinrDividedBy10);
            // The gw string is read only from a non-null array, and a failure there is logged
            // without stopping the capture.
            if (str != null)
                try {
                    String gwEnabledSignal = getGwEnabled(str);
                    signalParams.a(gwEnabledSignal);
                } catch (Exception e) {
                    SdkLogger.logError(logTag, "Exception in setIsgwEnabled : " + e.getMessage());
                }

            SdkLogger.logDebug(logTag, "captureLTESignal() raw params rsrp: " + rsrp + ", rsrq: " + rsrq + ", snr: " + sinr + ", rawRssi: " + rssi);

            CellInfo cellInfo = null;
            // cellInfo stays null when the lookup fails; every cell-info getter below checks
            // instanceof CellInfoLte first, so a null just makes each fallback return null.
            try {
                cellInfo = NetworkHelper.getInstance(context).getCellInfo("LTE");
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception in captureLTESignal() : " + e.getMessage());
            }

            // RSRP and RSRQ are resolved before RSSI because resolveRssi derives its first
            // candidate from these resolved values, not from the raw ones.
            Integer finalRsrp = resolveRsrp(rsrp, cellInfo);
            Integer finalRsrq = resolveRsrq(rsrq, cellInfo);
            Integer finalRssi = resolveRssi(rssi, cellInfo, finalRsrp, finalRsrq);
            Double finalSinr = resolveSinr(sinrDouble, cellInfo);
            Integer finalCqi = resolveCqi(cqi, cellInfo);
            Integer finalTA = getTimingAdvance(cellInfo);

            SdkLogger.logDebug(logTag, "captureLTESignal() final params rsrp: " + finalRsrp + " rsrq: " + finalRsrq + " sinr: " + finalSinr + " rssi: " + finalRssi + " TA: " + finalTA + "  cqi: " + finalCqi);

            // The crossing check must run before setLteParameters, because that method overwrites
            // lastRsrp. If it ran afterwards, the previous reading would already equal the current
            // one and no crossing could ever be seen.
            if (needToCaptureRsrpThreshold(finalRsrp, inRsrpCapture)) {
                SdkLogger.logDebug(logTag, "Inside rsrp threshold: " + finalRsrp);

                // The flag is raised before the write and the callback and cleared in finally, so
                // it is reset even when the callback throws; that exception then reaches the outer
                // catch and is logged.
                inRsrpCapture = true;
                try {
                    setLteParameters(signalParams, finalRsrp, finalRsrq, finalRssi, finalSinr, finalCqi, finalTA);

                    if (captureEvent != null) {
                        // The callback receives the same signalParams object that setLteParameters
                        // has just filled, so the new first-slot values are already on it.
                        captureEvent.onSignalRsrpThresholdChanged(networkType, signalParams);
                    }
                } finally {
                    inRsrpCapture = false;
                }
            } else {
                setLteParameters(signalParams, finalRsrp, finalRsrq, finalRssi, finalSinr, finalCqi, finalTA);
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "captureLTESignal() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "captureLTESignal() Error: " + e.getMessage());
        }
    }

    private Integer resolveRssi(Integer rssi, CellInfo cellInfo, Integer rsrp, Integer rsrq) {
        try {
            Integer finalRssi = calculateRssiLte(rsrp, rsrq);
            // Three sources are tried in order: the value derived from RSRP and RSRQ, the raw
            // value, and then the cell info. Each must lie in -110..-10 and differ from
            // SimConstants.INVALID_RSSI.
            if (finalRssi != null && finalRssi >= -110 && finalRssi <= -10 && finalRssi.intValue() != SimConstants.INVALID_RSSI.intValue()) {
                return finalRssi;
            }
            // The raw value uses the same value × 2 - 113 mapping as getRssiLte, so a raw 20 gives
            // -73. A null raw value leaves the rejected derived value in place, and it fails the
            // same check again.
            if (rssi != null)
                finalRssi = rssi * 2 - 113;
            if (finalRssi != null && finalRssi >= -110 && finalRssi <= -10 && finalRssi.intValue() != SimConstants.INVALID_RSSI.intValue()) {
                return finalRssi;
            }
            // Reached only when the first two candidates were rejected; getRssiLte returns null
            // for a null or non-LTE cell info.
            finalRssi = getRssiLte(cellInfo);
            if (finalRssi != null && finalRssi >= -110 && finalRssi <= -10 && finalRssi.intValue() != SimConstants.INVALID_RSSI.intValue()) {
                return finalRssi;
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "setRssiByVariosTechnique() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "setRssiByVariosTechnique() Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Accepts the converted SINR inside -20.0..30.0 inclusive, otherwise the cell-info SINR under
     * the same bounds, otherwise null.
     */
    private Double resolveSinr(Double sinr, CellInfo cellInfo) {
        try {
            if (sinr != null && sinr >= -20.0 && sinr <= 30.0) {
                return sinr;
            }
            try {
                sinr = getSinrLte(cellInfo);
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception : setSinrByVariosTechnique() : " + e.getMessage());
            }
            if (sinr != null && sinr >= -20.0 && sinr <= 30.0) {
                return sinr;
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setSinrByVariosTechnique() Exception: " + e.getMessage());
        }
        return null;
    }

    private Integer resolveCqi(Integer cqi, CellInfo cellInfo) {
        try {
            // Integer.MAX_VALUE is treated as no value. There is no range check here; that is left
            // to setLteParameters.
            if (cqi != null && cqi != Integer.MAX_VALUE) {
                return cqi;
            }
            cqi = getCqiLte(cellInfo);
            if (cqi != null && cqi != Integer.MAX_VALUE) {
                return cqi;
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setRsrqByVariosTechnique() Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads CQI from the sixth space-separated token (index 5) of the LTE cell signal strength's
     * string form, taking the text after '='. A missing token, a missing '=' or non-numeric text
     * throws and is logged, giving null.
     */
    public Integer getCqiLte(CellInfo cellInfo) {
        try {
            if (cellInfo instanceof CellInfoLte) {
                String cqiStr = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ")[5].split("=")[1];
                if (cqiStr != null) {
                    Integer cqi = Integer.parseInt(cqiStr);
                    if (cqi != null && cqi != Integer.MAX_VALUE)
                        return cqi;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getCQIByCellSignalStrengthLte() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "getCQIByCellSignalStrengthLte() Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Wraps getTimingAdvanceLte so that any exception leaves the timing advance null instead of
     * interrupting captureLTESignal.
     */
    private Integer getTimingAdvance(CellInfo cellInfo) {
        Integer finalTA = null;
        try {
            finalTA = getTimingAdvanceLte(cellInfo);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setTimingAdvanceByCellSignalStrengthLTE() Exception: " + e.getMessage());
        }
        return finalTA;
    }

    /**
     * Parses the seventh token (index 6) after '=' in the same way as getCqiLte; Integer.MAX_VALUE
     * or a null or non-LTE cell info gives null, and range checks are left to setLteParameters.
     */
    public Integer getTimingAdvanceLte(CellInfo cellInfo) {
        Integer timingAdvance = null;
        try {
            if (cellInfo instanceof CellInfoLte)
                timingAdvance = Integer.parseInt(((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ")[6].split("=")[1]);
            if (timingAdvance != null && timingAdvance != Integer.MAX_VALUE)
                return timingAdvance;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getTAByCellSignalStrengthLte() Exception: " + e.getMessage());

        } catch (Error e) {
            SdkLogger.logError(logTag, "getTAByCellSignalStrengthLte() Error: " + e.getMessage());
        }

        return null;
    }


    /**
     * Synchronized because fenveRel, networkType, lastRsrp and inRsrpCapture are instance state
     * shared by every call, and a concurrent call could switch the slot in the middle of a
     * capture. Network types other than 2G, 3G and LTE write nothing.
     */
    public synchronized void parseSignalData(CaptureEventCallback captureEvent, final SdkSignalParameters signalParams, SignalStrength signalStrength, SimConstants.SimSlotType simSlotType, String networkType, SignalStrengthHolder signalStrengthHolder) {
        try {
            // Defaults to false, so a report without "gw" on any other device has its SINR
            // multiplied by 0.1 in convertSinr; for example, 87 becomes 8.7.
            Boolean isSinrDividedBy10 = false;
            String[] signalArray = null;
            // SINR is taken unscaled when the report contains "gw" or on the listed device model
            if (signalStrength == null || !signalStrength.toString().contains("gw")) {
                // The manufacturer and model are both compared ignoring case; a null manufacturer
                // or model keeps the default.
                if (DeviceInfo.getInstance(context).getManufacturer() != null) {
                    String model = Build.MODEL;
                    if (model != null && DeviceInfo.getInstance(context).getManufacturer().equalsIgnoreCase("HUAWEI")) {
                        if (model.equalsIgnoreCase("MAR-LX2J")) {
                            isSinrDividedBy10 = true;
                        }
                    }
                }
            } else {
                isSinrDividedBy10 = true;
            }

            // Slot types other than these two keep fenveRel from the previous call. A null slot
            // type throws, and the whole call is skipped by the catch.
            switch (simSlotType) {
                case SIM_1:
                    fenveRel = true;
                    break;
                case SIM_2:
                    fenveRel = false;
                    break;
            }

            // Stored before dispatch because calculateRssiLte and the threshold callback read the
            // field and not a parameter.
            this.networkType = networkType;
            // A null report leaves signalArray null. The 2G path then skips the gw lookup, and the
            // 3G and LTE token lookups fail inside their own catches and give null.
            if (signalStrength != null)
                signalArray = signalStrength.toString().split(" ");


            // equalsIgnoreCase is called on the literals, so a null networkType simply matches
            // nothing instead of throwing.
            if ("2G".equalsIgnoreCase(this.networkType)) {
                capture2GSignal(signalParams, signalStrength, signalArray);

            } else if ("3G".equalsIgnoreCase(this.networkType)) {
                capture3GSignal(signalParams, signalStrength, signalArray);

            } else if ("LTE".equalsIgnoreCase(this.networkType)) {
                captureLTESignal(captureEvent, signalParams, signalArray, signalStrengthHolder, isSinrDividedBy10);
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in parseSignalData : " + e.getMessage());
        }
    }

    /**
     * Reads the second token (index 1) after '='; a missing token or a parse failure is logged and
     * gives null.
     */
    public Integer getRssiLte(CellInfo cellInfo) {
        try {
            if (cellInfo instanceof CellInfoLte) {
                // Token 1 is mapped as value × 2 - 113, so 30 gives -53. Results equal to
                // SimConstants.EMPTY_RSSI or SimConstants.INVALID_RSSI are rejected.
                Integer rssi = Integer.parseInt(((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ")[1].split("=")[1]) * 2 - 113;
                if (rssi != Integer.MAX_VALUE && rssi.intValue() != SimConstants.EMPTY_RSSI.intValue() && rssi.intValue() != SimConstants.INVALID_RSSI.intValue())
                    return rssi;
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getRssiByCellSignalStrengthLte() Exception: " + e.getMessage());

        } catch (Error e) {
            SdkLogger.logError(logTag, "getRssiByCellSignalStrengthLte() Error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Reads the fifth token (index 4) as a double and rounds it to four decimals through a
     * Locale.US format, so the text parsed back by Double.valueOf uses a dot; for example,
     * 12.34567 becomes 12.3457. Only -20.0..30.0 is accepted.
     */
    public Double getSinrLte(CellInfo cellInfo) {
        try {
            if (cellInfo instanceof CellInfoLte) {
                Double sinr = Double.parseDouble(((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ")[4].split("=")[1]);

                String sinrStr = String.format(Locale.US, "%.4f", sinr * 1.0);
                sinr = Double.valueOf(sinrStr);
                if (sinr != null && sinr >= -20.0 && sinr <= 30.0) {
                    return sinr;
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
     * Fills the 3G fields from the GSM signal strength, GSM bit error rate and EVDO Ec/Io getters,
     * then CQI and the gw string from the split report. Each getter has its own try, so one that
     * throws does not stop the others.
     */
    private void capture3GSignal(final SdkSignalParameters signalParams, SignalStrength signalStrength, String[] signalArray) {
        try {
            try {
                // Example: a GSM reading of 20 gives 20 × 2 - 113 = -73, which lies inside -128..0
                // and is kept; 99 gives 85 and is dropped.
                int signalStrength2G = ((signalStrength.getGsmSignalStrength()) * 2) - 113;
                if (signalStrength2G >= -128 && signalStrength2G <= 0) {
                    if (fenveRel)
                        signalParams.l(signalStrength2G);
                    else
                        signalParams.setRscpSim2(signalStrength2G);
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception  : capture3GSignal() : " + e.getMessage());
            }

            try {
                // The rate is negated before the -20..0 check, so a rate of 3 is stored as -3, and
                // any negative rate turns positive and is dropped.
                int ber2G = signalStrength.getGsmBitErrorRate() * -1;
                if (ber2G >= -20 && ber2G <= 0) {
                    if (fenveRel)
                        signalParams.c(ber2G);
                    else
                        signalParams.setEcnoSim2(ber2G);
                }

            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception :capture3GSignal() : " + e.getMessage());

            }

            try {
                int ecio3G = signalStrength.getEvdoEcio();
                if (ecio3G >= -20 && ecio3G <= 0) {
                    if (fenveRel)
                        signalParams.b(ecio3G);
                    else
                        signalParams.setEcIoSim2(ecio3G);
                }

            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception : capture3GSignal() : " + e.getMessage());
            }
            // On this path CQI comes only from token 12 of the split report, with no holder or
            // cell-info fallback.
            capture3GCqi(signalParams, signalArray);

            // The result goes to signalParams.a even when it is null, which happens when the array
            // is null or, from Android P on, contains neither marker.
            String gwEnabled = getGwEnabled(signalArray);
            signalParams.a(gwEnabled);


        } catch (Exception e) {
            SdkLogger.logError(logTag, "capture3GSignal() Exception: " + e);
        }

    }

    /**
     * Returns the given RSRQ if valid, otherwise the one read from the cell info, or null.
     */
    private Integer resolveRsrq(Integer finalRsrq, CellInfo cellInfo) {
        try {
            // The bounds are inclusive: -20 and -3 pass, while -21 and -2 fall through to the
            // cell-info value.
            if (finalRsrq != null && finalRsrq >= -20 && finalRsrq <= -3) {
                return finalRsrq;
            }
            finalRsrq = getRsrqLte(cellInfo);
            if (finalRsrq != null && finalRsrq >= -20 && finalRsrq <= -3) {
                return finalRsrq;
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setRsrqByVariosTechnique() Exception: " + e.getMessage());

        } catch (Error e) {
            SdkLogger.logError(logTag, "setRsrqByVariosTechnique() Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Parses the fourth token (index 3) after '=' and clears any value outside -20..-3. A non-LTE
     * cell, an unparsable token or an out-of-range reading therefore all return null.
     */
    public Integer getRsrqLte(CellInfo cellInfo) {
        Integer rsrq = null;
        try {
            if (cellInfo instanceof CellInfoLte)
                rsrq = Integer.parseInt(((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ")[3].split("=")[1]);

            if (rsrq == null || rsrq < -20 || rsrq > -3)
                rsrq = null;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getRsrqByCellSignalStrengthLte() Exception: " + e.getMessage());

        } catch (Error e) {
            SdkLogger.logError(logTag, "getRsrqByCellSignalStrengthLte() Error: " + e.getMessage());
        }
        return rsrq;
    }


    /**
     * Prefers the holder's b() value, returned without a range check, then token 9 of the split
     * report; resolveRsrp does the range check. A null holder, a null array with no holder value,
     * or a non-numeric token is logged and gives null.
     */
    private Integer captureRsrp(String[] signalArray, SignalStrengthHolder signalStrengthHolder) {
        Integer rsrp = null;
        try {
            if (signalStrengthHolder.b() != null) {
                return signalStrengthHolder.b();
            } else if (signalArray.length > 9) {
                rsrp = Integer.parseInt(signalArray[9]);
            }
            return rsrp;

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception :captureRsrp() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "Exception :captureRsrp() : " + e.getMessage());
        }
        return null;

    }

    /**
     * Returns the given RSRP if valid, otherwise the one read from the cell info, or null.
     */
    private Integer resolveRsrp(Integer finalRsrp, CellInfo cellInfo) {
        try {
            // Example: a holder value of -150 is rejected, so the cell-info RSRP is tried; if that
            // is unusable too, the result is null and setLteParameters writes no RSRP.
            if (finalRsrp != null && finalRsrp >= -140 && finalRsrp <= -40) {
                return finalRsrp;
            }
            finalRsrp = getRsrpLte(cellInfo);
            if (finalRsrp != null && finalRsrp >= -140 && finalRsrp <= -40) {
                return finalRsrp;
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setRsrpByVariosTechnique() Exception: " + e);

        } catch (Error e) {
            SdkLogger.logError(logTag, "setRsrpByVariosTechnique() Error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Parses the third token (index 2) after '='. In-range readings return at once, and a
     * non-positive out-of-range reading such as -150 or 0 returns null.
     */
    public Integer getRsrpLte(CellInfo cellInfo) {
        try {
            if (cellInfo instanceof CellInfoLte) {
                Integer rsrp = Integer.parseInt(((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ")[2].split("=")[1]);

                if (rsrp >= -140 && rsrp <= -40) {
                    return rsrp;
                }
                // Positive readings are tried negated, then negated and divided by 10
                if (rsrp > 0) {
                    Integer negatedRsrp = -rsrp;
                    if (negatedRsrp >= -140 && negatedRsrp <= -40) {
                        return negatedRsrp;
                    }
                    // Integer division truncates toward zero. A reading of 955 negates to -955,
                    // which is out of range, and then gives -955 / 10 = -95, which is kept; a
                    // reading of 100 returns -100 from the negation alone.
                    Integer scaledRsrp = -rsrp / 10;
                    if (scaledRsrp >= -140 && scaledRsrp <= -40) {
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
     * With a null report both getters throw inside their own catches and the gw lookup is skipped,
     * so nothing is written.
     */
    private void capture2GSignal(final SdkSignalParameters signalParams, SignalStrength signalStrength, String[] signalArray) {
        try {
            capture2GSignalStrength(signalParams, signalStrength);
            captureRxQuality(signalParams, signalStrength);

            if (signalArray != null) {
                String gwEnabled = getGwEnabled(signalArray);
                signalParams.a(gwEnabled);
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "capture2GSignal() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "capture2GSignal() Error: " + e.getMessage());
        }

    }

    /**
     * Below Android P the last token of the report is taken as it is. From P on, only an exact
     * "gsm|lte" or "cdma" token counts, checked in that order, and otherwise the result is null. A
     * null array throws inside the try and also gives null.
     */
    private String getGwEnabled(String[] signalArray) {
        String gwEnabled = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                gwEnabled = signalArray[signalArray.length - 1];
            } else {
                List<String> strings = Arrays.asList(signalArray);
                if (strings != null) {
                    if (strings.contains("gsm|lte"))
                        gwEnabled = "gsm|lte";
                    else if (strings.contains("cdma"))
                        gwEnabled = "cdma";
                }
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getGwEnabledFromSignalStrength : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "getGwEnabledFromSignalStrength() Error: " + e.getMessage());
        }

        return gwEnabled;
    }

    private void capture2GSignalStrength(final SdkSignalParameters signalParams, SignalStrength signalStrength) {

        try {
            // The reading is mapped with value × 2 - 113 and kept only within -120..-10; for
            // example, 31 gives -51 and is kept, while 99 gives 85 and is dropped.
            int signalStrength2G = signalStrength.getGsmSignalStrength() * 2 - 113;
            if (signalStrength2G >= -120 && signalStrength2G <= -10) {
                if (fenveRel)
                    signalParams.p(signalStrength2G);
                else
                    signalParams.setRxLevelSim2(signalStrength2G);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "capture2GSignal() Exeception:" + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "capture2GSignal() Error: " + e.getMessage());
        }
    }

    /**
     * Captures the GSM bit error rate as rx quality
     *
     * @param signalParams
     * @param signalStrength
     */
    private void captureRxQuality(final SdkSignalParameters signalParams, SignalStrength signalStrength) {
        try {

            int ber2G = signalStrength.getGsmBitErrorRate();
            // Only rates 0..7 are stored, unchanged, whereas the 3G path negates the value from
            // this same getter.
            if (ber2G >= 0 && ber2G <= 7) {
                if (fenveRel)
                    signalParams.q(ber2G);
                else
                    signalParams.setRxQualitySim2(ber2G);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "captureRxQuality() Exeception:" + e.getMessage());

        } catch (Error e) {
            SdkLogger.logError(logTag, "captureRxQuality() Error: " + e.getMessage());
        }
    }


    private Integer captureRsrq(String[] signalArray, SignalStrengthHolder signalStrengthHolder) {
        try {
            Integer rsrq = null;
            // Same order as captureRsrp, with token 10 as the fallback.
            if (signalStrengthHolder.c() != null) {
                return signalStrengthHolder.c();
            } else if (signalArray.length > 10) {
                rsrq = Integer.parseInt(signalArray[10]);
            }
            return rsrq;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception  : captureRsrq() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "Error  : captureRsrq() : " + e.getMessage());
        }
        return null;
    }


    /**
     * Uses the same holder-then-token order as captureRsrp, with holder e() and token 8; the
     * result is the raw value that resolveRssi maps with value × 2 - 113.
     */
    private Integer captureRawRssi(String[] signalArray, SignalStrengthHolder signalStrengthHolder) {
        try {
            Integer rssi = null;
            if (signalStrengthHolder.e() != null) {
                rssi = signalStrengthHolder.e();
            } else if (signalArray.length > 8) {
                rssi = Integer.parseInt(signalArray[8]);
            }
            return rssi;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Holder a() first, then token 12; there is no range check here, since resolveCqi and
     * setLteParameters handle that.
     */
    private Integer captureCqi(String[] signalArray, SignalStrengthHolder signalStrengthHolder) {
        try {
            Integer cqi = null;
            if (signalStrengthHolder.a() != null) {
                cqi = signalStrengthHolder.a();
            } else if (signalArray.length > 12) {
                cqi = Integer.parseInt(signalArray[12]);
            }
            return cqi;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Holder d() first, then token 11; the integer is unscaled here, and convertSinr applies any
     * scaling.
     */
    private Integer captureSnr(String[] signalArray, SignalStrengthHolder signalStrengthHolder) {
        try {
            Integer sinr = null;
            if (signalStrengthHolder.d() != null) {
                sinr = signalStrengthHolder.d();
            } else if (signalArray.length > 11) {
                sinr = Integer.parseInt(signalArray[11]);
            }
            return sinr;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads token 12 only when the array has at least 13 tokens and keeps 0..15 inclusive, so a
     * CQI of 0 is stored on the 3G path, whereas setLteParameters drops it for LTE.
     */
    private void capture3GCqi(final SdkSignalParameters signalParams, String[] signalArray) {
        try {
            if (signalArray.length > 12) {
                int cqi = Integer.parseInt(signalArray[12]);
                if (cqi >= 0 && cqi <= 15) {
                    if (fenveRel)
                        signalParams.a(cqi);
                    else
                        signalParams.setCqiSim2(cqi);

                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception : capture3GSignal() : " + e.getMessage());
        }
    }

    /**
     * s is the format pattern, "%.4f" from the only caller. With scaling, the value is rounded
     * through a Locale.US string so that Double.valueOf parses the decimal point under any default
     * locale; a null input returns null.
     */
    private Double convertSinr(Integer sinrInteger, String s, Boolean isSinrDividedBy10) {
        Double sinrFinal=null;
        if (sinrInteger != null ) {
            try {
                if (!isSinrDividedBy10)
                    sinrFinal = Double.valueOf(String.format(Locale.US, s, sinrInteger * 0.1));
                else
                    sinrFinal = Double.valueOf(sinrInteger);
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception: in sinr :" + e.getMessage());
                sinrFinal = null;
            }
        }
        return sinrFinal;
    }

    /**
     * Callers pass the field as the inRsrpCapture parameter. Example with a stored threshold of
     * -110: lastRsrp -105 and rsrp -112 give true; a next reading of -115 gives false because
     * lastRsrp is now -112, so one event fires for each downward crossing. If reading the
     * threshold fails, the result is false.
     */
    private boolean needToCaptureRsrpThreshold(Integer rsrp, boolean inRsrpCapture) {
        boolean isCapturedRsrp = false;
        try {
            int thresholdValue = PreferenceHelper.getInstance(context).getSignalThresholdValue();
            if (fenveRel && !inRsrpCapture && rsrp != null && lastRsrp != null && rsrp <= thresholdValue && lastRsrp > thresholdValue)
                isCapturedRsrp = true;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in needToCaptureRsrpThreshold : " + e.getMessage());
        }
        return isCapturedRsrp;
    }

    /**
     * Range-checks each resolved value again and writes the accepted ones to the first-slot or
     * Sim2 setters; null or rejected values are skipped, and their setters are not called.
     */
    private void setLteParameters(final SdkSignalParameters signalParams, Integer rsrp, Integer rsrq, Integer rssi, Double snr, Integer cqi, Integer timingAdvance) {
        try {

            if (rsrp != null && rsrp >= -140 && rsrp <= -40) {
                // lastRsrp is updated only for the primary slot and only with an in-range value, so
                // an out-of-range reading never becomes the baseline for the crossing check or for
                // the fallback in calculateRssiLte.
                if (fenveRel) {
                    lastRsrp = rsrp;
                    signalParams.m(rsrp);
                } else
                    signalParams.setRsrpSim2(rsrp);
            }

            if (rsrq != null && rsrq >= -20 && rsrq <= -3) {
                if (fenveRel)
                    signalParams.n(rsrq);
                else
                    signalParams.setRsrqSim2(rsrq);
            }

            if (rssi != null && rssi >= -110 && rssi <= -10 && rssi.intValue() != SimConstants.INVALID_RSSI.intValue()) {
                if (fenveRel)
                    signalParams.o(rssi);
                else
                    signalParams.setRssiSim2(rssi);
            }

            if (snr != null && snr >= -20.0 && snr <= 30.0) {
                // The comparison unboxes, so both 0.0 and -0.0 match. This turns a -0.0 from
                // rounding, such as -0.00001 formatted as "-0.0000", into 0.0.
                if (snr == -0.0)
                    snr = 0.0;
                if (fenveRel)
                    signalParams.a(snr);
                else
                    signalParams.setSinrSim2(snr);
            }

            // Taken together, the checks accept only 1..15, so a CQI of 0 is dropped on this path.
            if (cqi != null && cqi != Integer.MAX_VALUE && cqi != 0 && cqi != -1 && cqi >= 0 && cqi <= 15) {
                if (fenveRel)
                    signalParams.a(cqi);
                else
                    signalParams.setCqiSim2(cqi);
            }
            // Accepts -128..127 except 0 and -1; for example, 5 is written and 0 is not.
            if (timingAdvance != null && timingAdvance != Integer.MAX_VALUE && timingAdvance != 0 && timingAdvance != -1 && timingAdvance >= -128 && timingAdvance <= 127) {
                if (fenveRel)
                    signalParams.r(timingAdvance);
                else
                    signalParams.setTimingAdvanceSim2(timingAdvance);
            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "setLteParameters() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "setLteParameters() Error: " + e.getMessage());
        }
    }


    /**
     * Derives RSSI from RSRP, RSRQ and a band looked up for the current networkType. It returns
     * null unless d() is non-null, isBandAllowed accepts, both measures are present and the band
     * is "3", "5" or "40".
     */
    public Integer calculateRssiLte(Integer rsrp, Integer rsrq) {
        Integer rssi = null;
        try {
            boolean isDualSim = PreferenceHelper.getInstance(context).getIsPhoneDualSim();
            final SdkNetworkParamHolder networkParamHolder = SdkNetworkParameterHelper.getInstance(this.context).getNetworkParamUsingHiddenApi(this.networkType, isDualSim);

            Integer bandWidth =  networkParamHolder.d();
            if (bandWidth != null) {
                if (NetworkHelper.getInstance(context).isBandAllowed(networkParamHolder.z(), networkParamHolder.v(), bandWidth)) {
                    String band = NetworkHelper.getInstance(context).getBand(bandWidth.intValue(), networkParamHolder.v(), networkParamHolder.e());
                    // On the primary slot a missing RSRP falls back to the last stored in-range
                    // reading, which may come from an earlier call.
                    if (rsrp == null && fenveRel)
                        rsrp = lastRsrp;

                    if (rsrp != null && rsrq != null) {
                        // Each branch computes -(rsrq - 10·log10(N) - rsrp) with N set to 50, 25
                        // or 100. For band "3", rsrp -100 and rsrq -10 give -10 - 13.98 + 100 =
                        // 76.02, which the cast truncates to 76 and the negation turns into -76.
                        if (band.equalsIgnoreCase("5"))
                            rssi = (int) (rsrq - Math.log10(50) * 10 - rsrp);
                        else if (band.equalsIgnoreCase("3"))
                            rssi = (int) (rsrq - Math.log10(25) * 10 - rsrp);
                        else if (band.equalsIgnoreCase("40"))
                            rssi = (int) (rsrq - Math.log10(100) * 10 - rsrp);
                        if (rssi != null)
                            rssi = (-1) * rssi;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "calculateRssiValueLTE() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "calculateRssiValueLTE() Error: " + e.getMessage());
        }
        return rssi;
    }

}
