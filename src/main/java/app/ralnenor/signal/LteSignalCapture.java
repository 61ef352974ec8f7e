/*
 * Works out the LTE signal readings (RSRP, RSRQ, RSSI, SINR, CQI and timing advance) for the
 * subscription behind RalneNorSignalManager's subTelephonyManager and stores them in a
 * RalneNorSignalParameters. captureSignal first takes each value from the SignalStrengthHolder, or
 * else from a fixed index of the params array. It then runs each value through a resolve step that
 * keeps it when it is in range and otherwise parses the cell's CellSignalStrength text, and last
 * writes the in-range results through setLteParameters. The shared instance keeps previousRsrp and
 * a guard flag across calls, so a drop of RSRP across the preference threshold fires
 * onSignalRsrpThresholdChanged. The crossing test must run before previousRsrp is overwritten.
 */
package app.ralnenor.signal;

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
import com.welvador.nvcore.android10.ralnenor.model.RalneNorNetworkParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorSignalParameters;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;

import java.util.Locale;

/**
 * This class is used to capture PCC PS SIM LTE network Signal
 */
public class LteSignalCapture {


    /**
     * Created by the first getInstance call; the context and network type given then are kept for
     * every later caller.
     */
    private static LteSignalCapture instance;
    private String tag = LteSignalCapture.class.getSimpleName();
    private final Context context;
    /**
     * Replaced, and kept for later calls, by the Wi-Fi network type lookup when it equals "WiFi"
     * (any case) at the moment a threshold notification is sent.
     */
    private String networkType ="";
    /**
     * True only while a threshold notification is being built and sent; needsRsrpThresholdCapture
     * returns false while it is set, and the finally block in captureSignal clears it.
     */
    private boolean capturingRsrpThreshold = false;
    /**
     * Last in-range RSRP written by setLteParameters; null until the first such write, so no
     * threshold crossing can be seen on the first reading. calculateRssiLte also uses it when the
     * current RSRP is null.
     */
    private Integer previousRsrp = null;


    private LteSignalCapture(Context pContext, String networkType) {
        this.context = pContext;
        this.networkType = networkType;
    }

    /**
     * This method is used to get the instance of the class
     *
     * @param pContext The current context of the application
     * @return The instance of the class
     */
    public static LteSignalCapture getInstance(Context pContext, String networkType) {
        // The arguments only matter on the first call; later calls get the existing object
        // whatever context or network type they pass.
        if (instance == null) {
            instance = new LteSignalCapture(pContext, networkType);
        }
        return instance;
    }

    /**
     * A holder value wins; otherwise params[9] is parsed when the array has at least ten entries.
     * Example: holder RSRP null and params[9] "-95" gives -95. A non-numeric entry, or null params
     * with a null holder value, throws inside the try, is logged, and yields null.
     */
    private Integer parseRsrp(String[] params, SignalStrengthHolder signalStrengthHolder) {

        Integer rsrp = null;
        try {
            if (signalStrengthHolder.getRsrp() != null) {
                rsrp = signalStrengthHolder.getRsrp();
            } else {
                if(params.length > 9)
                    rsrp = Integer.parseInt(params[9]);
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception :captureRsrp() : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "Exception :captureRsrp() : " + err.getMessage());
        }

        return rsrp;
    }

    /**
     * Same pattern as parseRsrp, using the holder's RSRQ or else params[10] when the array has at
     * least eleven entries; a parse failure yields null.
     */
    private Integer parseRsrq(String[] params, SignalStrengthHolder signalStrengthHolder) {

        Integer rsrq = null;
        try {
            if (signalStrengthHolder.getRsrq() != null) {
                rsrq = signalStrengthHolder.getRsrq();
            } else {
                if(params.length > 10)
                    rsrq = Integer.parseInt(params[10]);
		    }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception  : captureRsrq() : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "Error  : captureRsrq() : " + err.getMessage());
        }

        return rsrq;
    }

    /**
     * Holder RSSI first, else params[8]. The value is returned raw; resolveRssi later maps it with
     * raw*2-113. Only Exception is caught here.
     */
    private Integer parseRawRssi(String[] params, SignalStrengthHolder signalStrengthHolder) {
        Integer rawRssi = null;

        try {
            if (signalStrengthHolder.getRssi() != null) {
                rawRssi = signalStrengthHolder.getRssi();
            } else {
                if(params.length > 8)
                    rawRssi = Integer.parseInt(params[8]);
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception : captureLTESignal() : " + ex.getMessage());
        }

        return rawRssi;
    }

    /**
     * Holder SNR first, else params[11]. The result is still unscaled; formatSinr decides whether
     * to divide it by 10.
     */
    private Integer parseSinr(String[] params, SignalStrengthHolder signalStrengthHolder) {
        Integer snr = null;

        try {
            if (signalStrengthHolder.getSnr() != null) {
                snr = signalStrengthHolder.getSnr();
            } else {
                if(params.length > 11)
                    snr = Integer.parseInt(params[11]);
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception : captureLTESignal() : " + ex.getMessage());
        }

        return snr;
    }

    /**
     * Wraps getTimingAdvanceLte, which already catches its own failures, so captureSignal gets
     * null rather than an exception when no value can be read.
     */
    private Integer getTimingAdvance(CellInfo cellInfo) {
        Integer timingAdvance = null;
        try {
            timingAdvance = getTimingAdvanceLte(cellInfo);

        } catch (Exception ex) {
            SdkLogger.logError(tag, "setTimingAdvanceByCellSignalStrengthLTE() Exception: " + ex.getMessage());
        }
        return timingAdvance;
    }

    /**
     * This method is used for getting value of Timing Advance using cell info
     *
     * @param cellInfo cell information
     * @return Timing Advance Value
     */
    public Integer getTimingAdvanceLte(CellInfo cellInfo) {
        // Splits the CellSignalStrength text on single spaces, takes token 6 and parses what
        // follows its "=" sign. The position depends on the platform's toString layout. Example: a
        // token such as key=5 yields 5. Returns null for a non-LTE or null cell, a missing token,
        // a non-numeric value or Integer.MAX_VALUE.
        try {
            if (cellInfo instanceof CellInfoLte) {
                String[] toStringArray = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                String TaArray[] = toStringArray[6].split("=");
                Integer taValue = Integer.parseInt(TaArray[1]);
                if (taValue != null && taValue != Integer.MAX_VALUE) {
                    return taValue;
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "getTAByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "getTAByCellSignalStrengthLte() Error: " + err.getMessage());
        }
        return null;
    }


    /**
     * This method is used to capture PS SIM's signal parameter in LTE Network
     *
     * @param captureEventCallback Callback to communicate with main application
     * @param signalParameters Signal parameter object of secondary sim, read from signal level changed callback
     * @param params Array of Signal Parameters
     * @param signalStrengthHolder Signal strength helper class object
     * @param isSinrDividedBy10 true --> 1x, non 1x
     */
    public synchronized void captureSignal(CaptureEventCallback captureEventCallback, RalneNorSignalParameters signalParameters, String[] params,
                                           SignalStrengthHolder signalStrengthHolder, Boolean isSinrDividedBy10) {

        try {
            Integer rsrp;
            Integer rsrq;
            Integer snr;
            Integer rawRssi;
            Integer cqi;
            Double sinr;
            Integer rssi;
            Integer timingAdvance;
            CellInfo cellInfo = null;

            // Each parse step tries the holder before the params array and returns null instead of
            // throwing, so all five can run in sequence without one failure stopping the rest.
            rsrp = parseRsrp(params, signalStrengthHolder);
            rsrq = parseRsrq(params, signalStrengthHolder);
            snr = parseSinr(params, signalStrengthHolder);
            rawRssi = parseRawRssi(params, signalStrengthHolder);
            cqi = parseCqi(params, signalStrengthHolder);

            // SINR is scaled before the cell-info fallback so resolveSinr can test it against the
            // -20..30 range. An unscaled reading such as 125 would be out of range and replaced by
            // the cell value.
            sinr = formatSinr(snr, "%.4f", isSinrDividedBy10);
            // The gateway flag is only read from a non-null params array; a failure there is
            // logged and does not stop the signal capture.
            if (params != null) {
                try {
                    signalParameters.setIsgwEnabled(RalneNorSignalManager.getInstance(context).getGwEnabled(params));
                } catch (Exception ex) {
                    SdkLogger.logError(tag,"Exception in setIsgwEnabled : "+ex.getMessage());
                }
            }

            SdkLogger.logDebug(tag, "captureLTESignal() raw params rsrp: " + rsrp +
                    " rsrq: " + rsrq +
                    " snr: " + snr +
                    " rawRssi: " + rawRssi);

            try {
                // If this lookup throws, cellInfo stays null. Every get*Lte method then returns
                // null because the instanceof check fails, and each resolve step falls through to
                // null.
                cellInfo = NetworkCapture.getInstance(context).getCellInfo(RalneNorSignalManager.getInstance(context).subTelephonyManager);
            }catch (Exception ex){
                SdkLogger.logError(tag,"Exception in captureLTESignal() : "+ex.getMessage());
            }

            // The resolve steps keep the parsed value when it is in range and otherwise try the
            // cell info; a value that passes neither check becomes null.
            rsrp = resolveRsrp(rsrp, cellInfo);

            rsrq = resolveRsrq(rsrq, cellInfo);


            // Runs after RSRP and RSRQ are resolved because the first RSSI method derives RSSI
            // from them.
            rssi = resolveRssi(rawRssi, cellInfo, rsrp, rsrq);

            sinr = resolveSinr(sinr, cellInfo);

            cqi = resolveCqi(cqi, cellInfo);

            // Timing advance has no holder or params source; it comes only from the cell info.
            timingAdvance = getTimingAdvance(cellInfo);

            SdkLogger.logDebug(tag, "captureLTESignal() final params rsrp: " + rsrp +
                    " rsrq: " + rsrq + " sinr: " + sinr + " rssi: " + rssi +
                    " TA: " + timingAdvance + "  cqi: " + cqi);

            // This check must run before setLteParameters, because setLteParameters overwrites
            // previousRsrp with the current value and the crossing test would then compare the
            // reading with itself.
            if (needsRsrpThresholdCapture(rsrp, capturingRsrpThreshold)) {
                SdkLogger.logDebug(tag,"Inside rsrp threshold: " + rsrp);
                // Set before the notification so that no second threshold capture can start until
                // the finally block clears it.
                capturingRsrpThreshold = true;
                try {
                    // The parameters are stored before the copy so the callback receives the
                    // readings from this same call.
                    setLteParameters(signalParameters, rsrp, rsrq, rssi, sinr, cqi, timingAdvance);
                    if (captureEventCallback != null) {
                        // The callback is skipped when data is on SIM 1, although the parameters
                        // are still stored above.
                        if (!SdkNetworkParameterHelper.getInstance(context).isDataOnSim1()) {
                            SdkSignalParameters sdkSignalParameters = new SdkSignalParameters();
                            // The callback gets a new SdkSignalParameters filled from
                            // signalParameters instead of the RalneNorSignalParameters object
                            // itself.
                            copyParameters(signalParameters, sdkSignalParameters);

                            if("WiFi".equalsIgnoreCase(networkType)){
                                networkType = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                            }
                            captureEventCallback.onSignalRsrpThresholdChanged(networkType, sdkSignalParameters);
                        }
                    } else {
                        SdkLogger.logDebug(tag,"captureLTESignal, captureEventCallback is not initialized");
                    }

                } finally {
                    // Cleared in finally so that an exception from the callback cannot leave later
                    // threshold captures blocked.
                    capturingRsrpThreshold = false;
                }
            } else {
                // With no threshold crossing, the readings are only stored and no callback is
                // made.
                setLteParameters(signalParameters, rsrp, rsrq, rssi, sinr, cqi, timingAdvance);
            }

        } catch (Exception ex) {
            // Every failure is logged and swallowed, so the caller never sees an exception, and
            // signalParameters may hold only the values written before the failure.
            SdkLogger.logError(tag, "captureLTESignal() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "captureLTESignal() Error: " + err.getMessage());
        }
    }


    /**
     * This method is used for getting value of RSSI through signal strength of the cell
     *
     * @param cellInfo cell information
     * @return RSSI value
     */
    public Integer getRssiLte(CellInfo cellInfo) {

        // Reads token 1 of the CellSignalStrength text and maps it with raw*2-113. Example: raw 20
        // gives 40-113 = -73. The result is dropped when it equals Integer.MAX_VALUE,
        // SimConstants.EMPTY_RSSI or SimConstants.INVALID_RSSI; a non-LTE cell or a parse failure
        // gives null.
        try {

            if (cellInfo instanceof CellInfoLte) {

                String[] toStringArray = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                String rssiArray[] = toStringArray[1].split("=");
                Integer rssiValue = (Integer.parseInt(rssiArray[1]) * 2) - 113;
                if (rssiValue != null && (rssiValue != Integer.MAX_VALUE) && (rssiValue.intValue() != SimConstants.EMPTY_RSSI.intValue()) && (rssiValue.intValue() != SimConstants.INVALID_RSSI.intValue())) {
                    return rssiValue;
                }

            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "getRssiByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "getRssiByCellSignalStrengthLte() Error: " + err.getMessage());
        }
        return null;
    }


    /**
     * Parses token 4 of the CellSignalStrength text as a double and rounds it to four decimals
     * through Locale.US formatting, so the decimal point is always '.'. Example: 12.34567 becomes
     * 12.3457. It returns null when the result falls outside -20..30.
     */
    public Double getSinrLte(CellInfo cellInfo) {

        try {

            if (cellInfo instanceof CellInfoLte) {

                String[] toStringArray = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                String rsrpArray[] = toStringArray[4].split("=");
                Double sinrValue = Double.parseDouble(rsrpArray[1]);
                sinrValue = Double.valueOf(String.format(Locale.US, "%.4f", sinrValue * 1.0));
                if (sinrValue != null && sinrValue >= -20 && sinrValue <= 30) {
                    return sinrValue;
                }

            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "getSinrByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "getSinrByCellSignalStrengthLte() Error: " + err.getMessage());
        }
        return null;
    }


    /**
     * Keeps the parsed RSRP when it lies in -140..-40; otherwise asks getRsrpLte. The result is
     * checked against the same range again, so null comes back when neither source gives a valid
     * value. Example: -150 is rejected and replaced by the cell value.
     */
    private Integer resolveRsrp(Integer rsrp, CellInfo cellInfo) {

        try {
            if (rsrp != null && (rsrp >= -140 && rsrp <= -40)) {

            } else {
                rsrp = getRsrpLte(cellInfo);
            }

            if (rsrp != null && (rsrp >= -140 && rsrp <= -40)) {
                return rsrp;
            } else {
                rsrp = null;
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "setRsrpByVariosTechnique() Exception: " + ex);
            rsrp = null;
        } catch (Error err) {
            SdkLogger.logError(tag, "setRsrpByVariosTechnique() Error: " + err.getMessage());
            rsrp = null;
        }

        return rsrp;
    }

    /**
     * Same approach as resolveRsrp but with the RSRQ range -20..-3; an in-range parsed value is
     * returned without touching the cell info.
     */
    private Integer resolveRsrq(Integer rsrq, CellInfo cellInfo) {

        try {

            if (rsrq != null && (rsrq >= -20 && rsrq <= -3)) {
                return rsrq;
            } else {
                rsrq = getRsrqLte(cellInfo);

                if (rsrq != null && (rsrq >= -20 && rsrq <= -3)) {
                    return rsrq;
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "setRsrqByVariosTechnique() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "setRsrqByVariosTechnique() Error: " + err.getMessage());
        }
        return null;
    }


    /**
     * This method is used for getting value of RSRP through signal strength of the cell
     *
     * @param cellInfo cell information
     * @return RSRP value
     */
    public Integer getRsrpLte(CellInfo cellInfo) {

        // Reads token 2 and makes up to three attempts: the value as is, then negated if positive,
        // then negated and divided by 10 with integer truncation. Example: 95 becomes -95; 950
        // becomes -950, which is out of range, and then -95. Zero, or a negative value outside
        // -140..-40, gives null.
        try {

            if (cellInfo instanceof CellInfoLte) {
                String[] toStringArray = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                String rsrpArray[] = toStringArray[2].split("=");
                Integer rsrpValue = Integer.parseInt(rsrpArray[1]);
                if (rsrpValue >= -140 && rsrpValue <= -40) {
                    return rsrpValue;
                }else if(rsrpValue > 0){
                    rsrpValue = -rsrpValue;
                    if (rsrpValue >= -140 && rsrpValue <= -40) {
                        return rsrpValue;
                    }

                    // rsrpValue is already negated here, so this is the negated raw value divided by 10
                    rsrpValue = rsrpValue / 10;
                    if (rsrpValue >= -140 && rsrpValue <= -40) {
                        return rsrpValue;
                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "getRsrpByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "getRsrpByCellSignalStrengthLte() Error: " + err.getMessage());
        }
        return null;
    }


    /**
     * This method is used for getting value of RSRQ through signal strength of the cell
     *
     * @param cellInfo cell information
     * @return RSRQ value
     */
    public Integer getRsrqLte(CellInfo cellInfo) {

        // Reads token 3 of the CellSignalStrength text and keeps it only in -20..-3; anything
        // else, including a parse failure, gives null.
        try {
            if (cellInfo instanceof CellInfoLte) {
                String[] toStringArray = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                String rsrqArray[] = toStringArray[3].split("=");
                Integer rsrqValue = Integer.parseInt(rsrqArray[1]);
                if (rsrqValue != null && rsrqValue >= -20 && rsrqValue <= -3) {
                    return rsrqValue;
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "getRsrqByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "getRsrqByCellSignalStrengthLte() Error: " + err.getMessage());
        }
        return null;
    }


    /**
     * This method is used to copy SECONDARY LTE signal information to sdk signal parameter object
     *
     * @return SDK Signal parameter bean object with updated values
     */
    private SdkSignalParameters copyParameters(RalneNorSignalParameters signalParameters, SdkSignalParameters sdkSignalParameters) {

        // Copies each field one by one into the target. The band is only set when it is non-empty,
        // so an empty source band leaves the target's band untouched. The same target object is
        // returned, and captureSignal uses its own reference instead of the return value.
        try {
            sdkSignalParameters.setEarfcn(signalParameters.getEarfcn());
            sdkSignalParameters.setCellId(signalParameters.getCellId());
            sdkSignalParameters.setMcc(signalParameters.getMcc());
            sdkSignalParameters.setRsrp(signalParameters.getRsrp());
            sdkSignalParameters.setRsrq(signalParameters.getRsrq());
            sdkSignalParameters.setRssi(signalParameters.getRssi());
            sdkSignalParameters.setSinr(signalParameters.getSinr());
            sdkSignalParameters.setEci(signalParameters.getEci());
            sdkSignalParameters.setMnc(signalParameters.getMnc());
            sdkSignalParameters.setTac(signalParameters.getTac());
            sdkSignalParameters.setPci(signalParameters.getPci());
            sdkSignalParameters.setBandwidth(signalParameters.getBandwidth());
            sdkSignalParameters.setFrequency(signalParameters.getFrequency());
            sdkSignalParameters.setCqi(signalParameters.getCqi());
            sdkSignalParameters.setTimingAdvance(signalParameters.getTimingAdvance());
            if(!TextUtils.isEmpty(signalParameters.getBand())){
                sdkSignalParameters.setBand(signalParameters.getBand());
            }
            SdkLogger.logDebug(tag,"getSdkSignalParameters(), Signal parameters are : " + signalParameters.toString());

        } catch (Exception ex) {
            SdkLogger.logError(tag, "getSdkSignalParameters() Exception : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "getSdkSignalParameters() Error: " + err.getMessage());
        }
        return sdkSignalParameters;
    }


    private Integer parseCqi(String[] params, SignalStrengthHolder signalStrengthHolder) {

        Integer cqi = null;
        try {

            if (signalStrengthHolder.getCqi() != null) {
                cqi = signalStrengthHolder.getCqi();
            } else {
                if(params.length > 12)
                    cqi = Integer.parseInt(params[12]);
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception : captureLTESignal() : " + ex.getMessage());
        }

        return cqi;
    }

    /**
     * Null SNR gives null. When isSinrDividedBy10 is false, the value is multiplied by 0.1 and
     * passed through the given format under Locale.US so Double.valueOf can parse it; when true it
     * is used as is. Example: 125 with false gives "12.5000" and then 12.5; with true it gives
     * 125.0. A null flag throws on unboxing, which is caught and gives null.
     */
    private Double formatSinr(Integer snr, String doubleValueFormate, Boolean isSinrDividedBy10) {
        if (snr != null) {
            try {
                SdkLogger.logDebug(tag, "captureSnrDivideBy10, Is to divide by 10 : " + isSinrDividedBy10);

                return !isSinrDividedBy10 ? Double.valueOf(String.format(Locale.US, doubleValueFormate, 0.1 * snr)) : Double.valueOf(snr);
            } catch (Exception ex) {
                SdkLogger.logError(tag, "Exception: in sinr :" + ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Detects only a downward crossing: the previous RSRP above the threshold and the current one
     * at or below it, with no capture already in progress. Example with a threshold of -110:
     * previous -105 and current -112 gives true; previous -112 and current -115 gives false. Any
     * exception, such as from the preference read, gives false.
     */
    private boolean needsRsrpThresholdCapture(Integer rsrp, boolean isCapturedForRsrp) {

        try {
            int badRsrp = PreferenceHelper.getInstance(context).getSignalThresholdValue();
            boolean isToCaptureRsrpThreshold = !isCapturedForRsrp && rsrp != null && previousRsrp != null
                    && rsrp <= badRsrp && previousRsrp > badRsrp;

            SdkLogger.logDebug(tag, "needToCaptureRsrpThreshold, RSRP : " + rsrp + ", Previous RSRP : " + previousRsrp
                    + ", Bad RSRP : " + badRsrp + ", isCapturedForRsrp : " + isCapturedForRsrp +
                    ", Is To Capture RSRP Threshold : " + isToCaptureRsrpThreshold);

            return isToCaptureRsrpThreshold;
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in needToCaptureRsrpThreshold : " + ex.getMessage());
            return false;
        }
    }

    /**
     * This method is used to set the signal parameter value fetched from android api's
     *
     * @param signalParameters Signal Parameter Object
     * @param rsrp             RSRP Value
     * @param rsrq             RSRQ Value
     * @param rssi             RSSI Value
     * @param sinr             SINR Value
     * @param cqi              CQI Value
     * @param timingAdvance    Timing Advance Value
     */
    private void setLteParameters(RalneNorSignalParameters signalParameters, Integer rsrp, Integer rsrq, Integer rssi, Double sinr, Integer cqi, Integer timingAdvance) {

        // Each value is written only when non-null and in range; otherwise the field already in
        // signalParameters is left as it was. previousRsrp moves only together with an accepted
        // RSRP, so a rejected reading does not reset the threshold baseline.
        try {

            if (rsrp != null) {
                if (rsrp >= -140 && rsrp <= -40) {
                    previousRsrp = rsrp;
                    signalParameters.setRsrp(rsrp);
                }
            }

            if (rsrq != null) {
                if (rsrq >= -20 && rsrq <= -3) {
                    signalParameters.setRsrq(rsrq);
                }
            }

            if (rssi != null) {
                if (rssi >= -110 && rssi <= -10 && rssi.intValue() != SimConstants.INVALID_RSSI.intValue()) {
                    signalParameters.setRssi(rssi);
                }
            }

            if (sinr != null) {
                if (sinr >= -20 && sinr <= 30) {
                    // Double comparison treats 0.0 and -0.0 as equal, and the int 0 is widened to
                    // 0.0, so a zero reading of either sign is stored as positive 0.0.
                    signalParameters.setSinr(sinr == -0.0 ? 0 : sinr);
                }
            }

            if (cqi != null) {
                // Because 0 and -1 are excluded, the only CQI values stored are 1 to 15.
                if (cqi != Integer.MAX_VALUE && cqi != 0 && cqi != -1 && (cqi >= 0 && cqi <= 15)) {
                    signalParameters.setCqi(cqi);
                }
            }

            if (timingAdvance != null) {
                // Zero and -1 are excluded, so the accepted timing advance values are -128 to -2
                // and 1 to 127.
                if (timingAdvance != Integer.MAX_VALUE && timingAdvance != 0 && timingAdvance != -1 && (timingAdvance >= -128 && timingAdvance <= 127)) {
                    signalParameters.setTimingAdvance(timingAdvance);
                }
            }

            SdkLogger.logDebug(tag,"setLteParameters(), Signal parameters are : " + signalParameters.toString());
        } catch (Exception ex) {
            SdkLogger.logError(tag, "setLteParameters() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "setLteParameters() Error: " + err.getMessage());
        }
    }


    /**
     * Tries three sources in a fixed order: the RSSI calculated from RSRP and RSRQ, then the raw
     * value mapped with raw*2-113 (raw 15 gives -83), then the cell info. The first that lies in
     * -110..-10 and is not SimConstants.INVALID_RSSI is returned; if none qualifies the result is
     * null.
     */
    private Integer resolveRssi(Integer rawRssi, CellInfo cellInfo, Integer rsrp, Integer rsrq) {

        try {
            Integer rssi = null;

            rssi = calculateRssiLte(rsrp, rsrq);

            if (rssi != null && (rssi >= -110 && rssi <= -10) && rssi.intValue() != SimConstants.INVALID_RSSI.intValue()) {
                return rssi;
            }

            if (rawRssi != null) {
                rssi = (rawRssi * 2) - 113;
            } else {
                rssi = null;
            }

            if (rssi != null && (rssi >= -110 && rssi <= -10) && rssi.intValue() != SimConstants.INVALID_RSSI.intValue()) {
                return rssi;
            }

            rssi = getRssiLte(cellInfo);

            if (rssi != null && (rssi >= -110 && rssi <= -10) && rssi.intValue() != SimConstants.INVALID_RSSI.intValue()) {
                return rssi;
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "setRssiByVariosTechnique() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "setRssiByVariosTechnique() Error: " + err.getMessage());
        }
        return null;
    }

    /**
     * Keeps an in-range SINR; otherwise the cell value is used, under the same -20..30 check. The
     * inner try lets a failed lookup still reach the final check and return null.
     */
    private Double resolveSinr(Double sinr, CellInfo cellInfo) {

        try {

            if (sinr != null && (sinr >= -20 && sinr <= 30)) {
                return sinr;
            } else {
                try {
                    sinr = getSinrLte(cellInfo);
                } catch (Exception ex) {
                    SdkLogger.logError(tag, "Exception : setSinrByVariosTechnique() : " + ex.getMessage());
                }

                if (sinr != null && (sinr >= -20 && sinr <= 30)) {
                    return sinr;
                }
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "setSinrByVariosTechnique() Exception: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Unlike the other resolve steps, this only rejects null and Integer.MAX_VALUE; the 1..15
     * range is enforced later by setLteParameters.
     */
    private Integer resolveCqi(Integer cqi, CellInfo cellInfo) {

        try {

            if (cqi != null && cqi != Integer.MAX_VALUE) {
                return cqi;
            } else {
                cqi = getCqiLte(cellInfo);

                if (cqi != null && cqi != Integer.MAX_VALUE) {
                    return cqi;
                }
            }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "setRsrqByVariosTechnique() Exception: " + ex.getMessage());
        }
        return null;
    }


    /**
     * This method is used for getting value of CQI through signal strength of the cell
     *
     * @param cellInfo cell information
     * @return CQI value
     */
    public Integer getCqiLte(CellInfo cellInfo) {

        // Reads token 5 of the CellSignalStrength text; any parsed value except Integer.MAX_VALUE
        // is returned without a range check.
        try {

            if (cellInfo instanceof CellInfoLte) {
                String[] toStringArray = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                String cqiArray[] = toStringArray[5].split("=");
                String cqiValue = cqiArray[1];
                if (cqiValue != null) {
                    Integer cqi = Integer.parseInt(cqiValue);
                    if (cqi != null && cqi != Integer.MAX_VALUE) {
                        return cqi;
                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "getCQIByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "getCQIByCellSignalStrengthLte() Error: " + err.getMessage());
        }
        return null;
    }


    /**
     * Collects fresh network parameters for the subscription and needs a cell ID and an allowed
     * band. The band key from getBand selects the term subtracted: "5" uses 10*log10(50), "3" uses
     * 10*log10(25) and "40" uses 10*log10(100). The result is truncated to an int and negated.
     */
    public Integer calculateRssiLte(Integer rsrp,Integer rsrq){

        try{

            RalneNorNetworkParameters ralneNorNetworkParameters = new RalneNorNetworkParameters();
            RalneNorCellCollector.getInstance(context,RalneNorSignalManager.getInstance(context).subTelephonyManager).collectRalneNorNetworkParams(ralneNorNetworkParameters);

            Integer cellId = ralneNorNetworkParameters.getCellId();
            // Without a cell ID, no formula can be chosen, so the calculation is skipped and
            // resolveRssi falls back to the raw and cell-info paths.
            if(cellId==null)
                return null;
                if (NetworkHelper.getInstance(context).isBandAllowed(ralneNorNetworkParameters.getNetworkType(), ralneNorNetworkParameters.getOperatorName(), cellId)) {
                    String formula = NetworkHelper.getInstance(context).getBand(cellId,ralneNorNetworkParameters.getOperatorName(),null);
                    Integer rssiValue=null;

                    // A missing RSRP is taken from previousRsrp; if RSRP or RSRQ is still null, no
                    // value is computed and the method returns null.
                    if(rsrp==null){
                        rsrp=previousRsrp;
                    }
                    if(rsrp!=null && rsrq!=null) {
                        if (formula.equalsIgnoreCase("5")) {
                            // Example: rsrq -10 and rsrp -100 give -10 - 16.99 + 100 = 73.01,
                            // truncated to 73 and negated below to -73. Any other band key leaves
                            // rssiValue null.
                            rssiValue = (int) (rsrq - (10 * Math.log10(50)) - rsrp);
                        } else if (formula.equalsIgnoreCase("3")) {
                            rssiValue = (int) (rsrq - (10 * Math.log10(25)) - rsrp);
                        } else if (formula.equalsIgnoreCase("40")) {
                            rssiValue = (int) (rsrq - (10 * Math.log10(100)) - rsrp);
                        }
                        if(rssiValue!=null){
                            rssiValue=(-1)*rssiValue;
                        }
                        SdkLogger.logDebug(tag," Rssi Calculate " +rssiValue);
                        return rssiValue;
                    }
                }

        } catch (Exception ex) {
            SdkLogger.logError(tag, "calculateRssiValueLTE() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.logError(tag, "calculateRssiValueLTE() Error: " + err.getMessage());
        }
        return null;
    }
}
