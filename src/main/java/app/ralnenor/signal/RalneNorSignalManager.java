/*
 * Collects signal and network measurements for one SIM subscription and delivers them to
 * registered callbacks. requestCellInfoUpdate optionally asks for fresh cell info on a
 * single-thread executor, then posts the subscription id to a main-looper Handler, whose
 * handleMessage attaches the inner listener to a TelephonyManager scoped to that id. Each
 * signal-strength event builds a new RalneNorParameters, fills its signal part through the NR,
 * LTE, WCDMA or GSM capture method, adds network data through captureNetworkData and passes the
 * result to every callback. Display-info events update the shared override and network types that
 * network captures copy in.
 */
package app.ralnenor.signal;

import app.device.DeviceInfo;
import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.sim.telephony.NetworkCapture;
import app.sim.telephony.SignalValidator;
import app.sim.telephony.SimParameterCollector;
import app.signal.capture.SignalStrengthHelper;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import com.welvador.nvcore.android10.ralnenor.callback.RalneNorSignalCallback;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorNetworkParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements Handler.Callback so that the main-looper Handler built in the constructor routes each
 * posted message back to handleMessage, where the message's what field carries the subscription
 * id.
 */
public class RalneNorSignalManager implements Handler.Callback {

    /**
     * Single shared instance created lazily by getInstance; the Context passed on the first call
     * is the one kept for every later call.
     */
    private static RalneNorSignalManager instance;
    /**
     * TelephonyManager scoped to one subscription. Whichever of registerSignalStrengthListener,
     * requestCellInfoUpdate or captureNetworkData runs first sets it, and the listener reads it to
     * work out the network type. Once it is set, only registerSignalStrengthListener replaces it.
     */
    TelephonyManager subTelephonyManager;
    private Context context;
    private TelephonyManager telephonyManager;
    private String TAG = RalneNorSignalManager.class.getSimpleName();
    /**
     * Created once and reused, so a later registration with another subId keeps listening with the
     * id given first.
     */
    private PhoneStateListenerSecondary phoneStateListener;
    /**
     * Last values from onDisplayInfoChanged, covering both this field and the next. They stay 0
     * until the first display-info event and are copied into network parameters only on Android R
     * or later.
     */
    private int overrideNetworkType = 0;
    private int siteNetworkType = 0;
    /**
     * Network type text from the latest signal event; below Android Q it is compared with 2G, 3G
     * and LTE to pick the capture method.
     */
    private String networkType;
    private RalneNorParameters simParameters;
    /**
     * Signal part of the most recent capture, returned by getSignalParameters; it is null until
     * the first event has been processed.
     */
    private RalneNorSignalParameters signalParameters;
    /**
     * A Vector, so single adds and removes are synchronized. unregisterCallback sets it to null
     * and registerCallback recreates it.
     */
    private Vector<RalneNorSignalCallback> callbacks = new Vector<>();
    /**
     * Bound to the main looper, so a registration triggered through requestCellInfoUpdate runs on
     * the main thread even when the cell-info callback arrives on the executor thread.
     */
    private Handler handler;


    /**
     * Looks up the system TelephonyManager once. The Handler is given this object as its callback
     * so that posted messages reach handleMessage.
     */
    public RalneNorSignalManager(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        handler = new Handler(Looper.getMainLooper(), (Handler.Callback) this);
    }

    /**
     * Returns the shared manager, building it with the given Context on the first call; later
     * Context arguments are ignored.
     */
    public static RalneNorSignalManager getInstance(Context context) {
        if (instance == null) {
            instance = new RalneNorSignalManager(context);
        }
        return instance;
    }

    /**
     * Treats msg.what as the subscription id and registers the listener for it. Exceptions are
     * logged and not rethrown. Returning false lets the Handler also run its own handleMessage,
     * which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            registerSignalStrengthListener(msg.what);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in handleMessage() : " + e.getMessage());
        }

        return false;
    }

    /**
     * Initialize the Phone state listener object
     *
     * @param subId Value of Sub ID
     */
    public void registerSignalStrengthListener(Integer subId) {
        // On Android N or later a subscription-scoped manager is created on every call and the
        // listener is attached for signal strengths. On R or later the set is widened to include
        // display-info changes. Below N nothing is registered, so no signal events arrive.
        try {
            // The listener keeps the subId it was built with, so a second call with a different
            // subId rebinds subTelephonyManager but not the listener.
            if (phoneStateListener == null) {
                phoneStateListener = new PhoneStateListenerSecondary(subId);
            }

            if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                // Registering for signal strengths alone first keeps those events flowing below
                // Android R, where display-info listening is not added.
                subTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                if (DeviceNetworkHelper.getInstance(context).isAndroidROrLater()) {
                    // listen() replaces the listener's event set, so signal strengths stay registered here
                    subTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
                }
            }

        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in registerSignalStrengthListenerSimSecondary() : " + ex.getMessage());
        }
    }

    /**
     * Initialize the callback object
     *
     * @param callback Callback to register
     */
    public void registerCallback(RalneNorSignalCallback callback) {
        try {
            // Recreates the vector when unregisterCallback has nulled it, so registering again
            // after an unregister works. The same callback added twice is stored twice and is
            // notified twice for each event.
            if (callbacks == null) {
                callbacks = new Vector<>();
            }

            callbacks.addElement(callback);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in registerSignalStrengthListenerSimSecondary() : " + ex.getMessage());
        }
    }

    /**
     * Un-Register the Phone state listener object
     *
     * @param callback Callback to remove
     */
    public void unregisterCallback(RalneNorSignalCallback callback) {
        try {
            // Removes the one callback, then stops the listener and drops the whole vector, so
            // every other registered callback also stops getting updates.
            if (callbacks != null) {
                callbacks.removeElement(callback);
            }

            // The listener is stopped through the base TelephonyManager with LISTEN_NONE. The
            // listener object itself is kept and is reused by the next
            // registerSignalStrengthListener call.
            if (telephonyManager != null && phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }

            callbacks = null;
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in unregisterCallback() : " + ex.getMessage());
        }
    }

    /**
     * Entry point that leads to listener registration. Each path ends by posting subId to the
     * main-looper handler, either straight away or once the system answers a cell-info request;
     * the id travels as msg.what to handleMessage. The executor only runs the cell-info callback
     * and is shut down after the message is posted.
     */
    public void requestCellInfoUpdate(final Integer subId) {
        try {
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            // Without full location permission the fresh cell-info request is skipped and
            // registration is posted at once.
            if (DeviceNetworkHelper.getInstance(context).hasCoarseLocationOnly() || !DeviceNetworkHelper.getInstance(context).hasAllLocationPermissions()) {
                handler.sendEmptyMessage(subId);
                executor.shutdown();
            } else if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                // Reuses the existing subscription manager, even if it was created for another
                // subId.
                if (subTelephonyManager == null) {
                    subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                }
                // The callback runs on the executor thread. Both the success and the error paths
                // post the message, so registration does not depend on the request succeeding, and
                // the returned cell list is only logged.
                subTelephonyManager.requestCellInfoUpdate(executor, new TelephonyManager.CellInfoCallback() {
                    @Override
                    public void onCellInfo(List<CellInfo> cellInfo) {
                        if (cellInfo != null) {
                            SdkLogger.logDebug(TAG, "requestCellInfoUpdate, Secondary SIM, Size of Cell Info list is : " + cellInfo.size() + "\n All Cell Info : " + cellInfo);
                        } else {
                            SdkLogger.logDebug(TAG, "requestCellInfoUpdate() Secondary SIM");
                        }
                        try {
                            handler.sendEmptyMessage(subId);
                            executor.shutdown();
                        } catch (Exception e) {
                            SdkLogger.logError(TAG, "Exception in onCellInfo() : " + e.getMessage());
                        }

                    }

                    @Override
                    public void onError(int errorCode, Throwable detail) {
                        SdkLogger.logDebug(TAG, "requestCellInfoUpdate() Secondary SIM, error code : " + errorCode);
                        try {
                            handler.sendEmptyMessage(subId);
                            executor.shutdown();
                        } catch (Exception e) {
                            SdkLogger.logError(TAG, "Exception in onError() : " + e.getMessage());
                        }
                    }
                });
            } else {
                // Below Android Q no cell-info request is made here, so registration is posted
                // directly.
                handler.sendEmptyMessage(subId);
                executor.shutdown();
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in requestCellInfoUpdate() : " + e.getMessage());
        }
    }


    /**
     * Preparing the callback to give output to app
     *
     * @param parameters Value of RalneNorParameters
     */
    private void notifyCallbackToApp(RalneNorParameters parameters) {
        // Keeps the parameters in simParameters, then calls each callback in registration order
        // with the same object, so a callback that changes it affects the ones after it. If
        // unregisterCallback has nulled the vector, the event is only logged. An exception from
        // one callback ends the loop, and the later callbacks miss that event.
        try {
            SdkLogger.logDebug(TAG, "notifyCallbackToApp, Secondary Sim Parameters are : " + parameters.toString());
            simParameters = parameters;
            if (callbacks != null) {
                Enumeration<RalneNorSignalCallback> enumeration = callbacks.elements();
                SdkLogger.logDebug(TAG, "notifyCallbackToApp, CallBack elements has more element : " + enumeration.hasMoreElements());

                while (enumeration.hasMoreElements()) {
                    enumeration.nextElement().callBackToAppForRalneNorParams(parameters);
                }
            } else {
                SdkLogger.logDebug(TAG, "Callback instance is not initialized");
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in notifyCallback() : " + ex.getMessage());
        }
    }

    /**
     * Preparing and capturing data for radio type NR
     *
     * @param signalStrength         Value of SignalStrength
     * @param cellSignalStrengthNr   Value of CellSignalStrength
     * @param ralneNorParameters Object for RalneNorParameters
     * @param subId                  Value of Sub ID
     */
    public void captureDataForNr(SignalStrength signalStrength, CellSignalStrengthNr
            cellSignalStrengthNr, RalneNorParameters ralneNorParameters, int subId) {
        // Each NR value is copied only when its validator accepts it, so rejected values keep
        // whatever default RalneNorSignalParameters has. The level from getLevel is checked with
        // the NR RSSI validator and stored as the signal level. Any exception skips the remaining
        // steps, including attaching the set.
        try {
            SdkLogger.logDebug(TAG, "captureDataForNR, Capturing SignalStrength For NR : " + signalStrength.toString());
            RalneNorSignalParameters ralneNorSignalParameters = new RalneNorSignalParameters();
            SdkLogger.logDebug(TAG, "captureDataForNR, Value of cellSignalStrength : " + cellSignalStrengthNr.toString());
            if (SignalValidator.getInstance(context).isNrRsrpValid(cellSignalStrengthNr.getSsRsrp())) {
                ralneNorSignalParameters.setSsRsrp(cellSignalStrengthNr.getSsRsrp());
            }

            if (SignalValidator.getInstance(context).isNrRsrqValid(cellSignalStrengthNr.getSsRsrq())) {
                ralneNorSignalParameters.setSsRsrq(cellSignalStrengthNr.getSsRsrq());
            }

            if (SignalValidator.getInstance(context).isNrSinrValid(cellSignalStrengthNr.getSsSinr())) {
                Double sinr = (double) cellSignalStrengthNr.getSsSinr();
                ralneNorSignalParameters.setSsSinr(cellSignalStrengthNr.getSsSinr());
            }

            if (SignalValidator.getInstance(context).isNrRssiValid(cellSignalStrengthNr.getLevel())) {
                ralneNorSignalParameters.setSignalLevel(cellSignalStrengthNr.getLevel());
            }

            ralneNorParameters.setSignalParameters(ralneNorSignalParameters);
            signalParameters = ralneNorSignalParameters;
            captureNetworkData(ralneNorParameters, subId);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in captureDataForNR : " + ex.getMessage());
        }
    }

    /**
     * Preparing and capturing data for radio type LTE
     *
     * @param signalStrength         Value of SignalStrength
     * @param cellSignalStrengthLte  Value of CellSignalStrengthLte
     * @param ralneNorParameters Object for RalneNorParameters
     * @param subId                  Value of Sub ID
     */
    public void captureDataForLte(SignalStrength signalStrength, CellSignalStrengthLte cellSignalStrengthLte, RalneNorParameters ralneNorParameters, int subId) {
        // A new set is built even if reading fails. The attach, the store as latest and the
        // network capture at the end sit outside the try, so whatever was filled before an
        // exception is still reported.
        SdkLogger.logDebug(TAG, "onSignalStrengthsChanged value of cellSignalStrength LTE : " + cellSignalStrengthLte.toString());
        RalneNorSignalParameters ralneNorSignalParameters = new RalneNorSignalParameters();
        try {
            // Below Android O only the gw flag further down is captured; rsrp, rsrq, CQI, timing
            // advance, RSSI, SINR and level are all read only on O or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Integer rsrp = cellSignalStrengthLte.getRsrp();
                if (SignalValidator.getInstance(context).isRsrpValid(rsrp)) {
                    ralneNorSignalParameters.setRsrp(rsrp);
                }

                Integer rsrq = cellSignalStrengthLte.getRsrq();
                if (SignalValidator.getInstance(context).isRsrqValid(rsrq)) {
                    ralneNorSignalParameters.setRsrq(rsrq);
                }

                Integer cqi = cellSignalStrengthLte.getCqi();
                if (SignalValidator.getInstance(context).isCqiValid(cqi)) {
                    ralneNorSignalParameters.setCqi(cqi);
                }

                Integer timingAdvance = cellSignalStrengthLte.getTimingAdvance();
                if (SignalValidator.getInstance(context).isTimingAdvanceValid(timingAdvance)) {
                    ralneNorSignalParameters.setTimingAdvance(timingAdvance);
                }

                // getRssi is called only on Android Q or later.
                if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                    Integer rssi = cellSignalStrengthLte.getRssi();
                    if (SignalValidator.getInstance(context).isRssiValid(rssi)) {
                        ralneNorSignalParameters.setRssi(rssi);
                    }
                }

                Integer rssnr = cellSignalStrengthLte.getRssnr();
                // SINR starts as null. If reading or converting fails it stays null and is then
                // passed to isSinrValid as null.
                Double rssnrValue = null;
                if (rssnr != null) {
                    try {
                        boolean isBand32 = false;
                        // isBand32 is set when the SignalStrength text contains gw anywhere, or
                        // for one named manufacturer and model pair. The gw test is
                        // case-sensitive, while the name tests ignore case.
                        if (signalStrength.toString().contains("gw")) {
                            isBand32 = true;
                        } else {
                            if (DeviceInfo.getInstance(context).getManufacturer() != null && (android.os.Build.MODEL != null && DeviceInfo.getInstance(context).getManufacturer().equalsIgnoreCase("HUAWEI"))) {
                                if (android.os.Build.MODEL.equalsIgnoreCase("MAR-LX2J")) {
                                    isBand32 = true;
                                }
                            }
                        }

                        // Value is in tenths of a dB unless reported in dB already
                        if (isBand32 || DeviceNetworkHelper.getInstance(context).isAndroidROrLater()) {
                            rssnrValue = (double) rssnr;
                        } else {
                            // Example: a raw rssnr of 125 becomes 12.5 after the 0.1 scale and the
                            // four-place format, and -37 becomes -3.7. The US locale keeps a dot
                            // as the decimal separator, so Double.valueOf can parse the text.
                            rssnrValue = Double.valueOf(String.format(Locale.US, "%.4f", ((double) rssnr * 0.1)));
                        }
                    } catch (Exception ex) {
                        SdkLogger.logError(TAG, "Exception in collectRalneNorSignalParamsForLte while calculating sinr : " + ex.getMessage());
                    }
                }

                if (SignalValidator.getInstance(context).isSinrValid(rssnrValue)) {
                    // == on doubles treats 0.0 and -0.0 as equal, so any zero reaching here is
                    // written as positive 0.0 and a negative zero is never stored.
                    if (rssnrValue == -0.0) {
                        rssnrValue = 0.0;
                    }
                    ralneNorSignalParameters.setSinr(rssnrValue);
                }

                // The level is stored without validation, unlike the other LTE values.
                ralneNorSignalParameters.setSignalLevel(cellSignalStrengthLte.getLevel());
            }
            // The gw flag comes from the space-separated SignalStrength text; getGwEnabled decides
            // which token counts.
            String[] signalParts = signalStrength.toString().split(" ");
            if (signalParts != null) {
                try {
                    ralneNorSignalParameters.setIsgwEnabled(getGwEnabled(signalParts));
                } catch (Exception e) {
                    SdkLogger.logError(TAG, "Exception in setIsgwEnabled : " + e.getMessage());
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in collectRalneNorSignalParamsForLte() : " + ex.getMessage());
        }
        ralneNorParameters.setSignalParameters(ralneNorSignalParameters);
        signalParameters = ralneNorSignalParameters;
        captureNetworkData(ralneNorParameters, subId);
    }

    /**
     * Preparing and capturing data for radio type WCDMA
     *
     * @param signalStrength          Value of SignalStrength
     * @param cellSignalStrengthWcdma Value of CellSignalStrengthWcdma
     * @param ralneNorParameters  Object for RalneNorParameters
     * @param subId                   Value of Sub ID
     */
    public void captureDataFor3G(SignalStrength signalStrength, CellSignalStrengthWcdma cellSignalStrengthWcdma, RalneNorParameters ralneNorParameters, int subId) {
        // Used for WCDMA on Android Q or later, and for networkType 3G below Q, where the cell
        // strength argument is null. collectWcdmaParams reads only the SignalStrength, so that
        // null is never touched.
        try {
            SdkLogger.logDebug(TAG, "captureDataFor3G value of SignalStrength WCDMA : " + signalStrength.toString());
            RalneNorSignalParameters ralneNorSignalParameters = new RalneNorSignalParameters();
            collectWcdmaParams(ralneNorSignalParameters, signalStrength, cellSignalStrengthWcdma);
            ralneNorParameters.setSignalParameters(ralneNorSignalParameters);
            signalParameters = ralneNorSignalParameters;
            captureNetworkData(ralneNorParameters, subId);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in captureDataFor3G : " + ex.getMessage());
        }
    }

    /**
     * Preparing and capturing data for radio type GSM
     *
     * @param signalStrength         Value of SignalStrength
     * @param cellSignalStrengthGsm  Value of CellSignalStrengthGsm
     * @param ralneNorParameters Object for RalneNorParameters
     * @param subId                  Value of Sub ID
     */
    public void captureDataFor2G(SignalStrength signalStrength, CellSignalStrengthGsm cellSignalStrengthGsm, RalneNorParameters ralneNorParameters, int subId) {
        // Also called with a null GSM cell strength below Android Q; captureRxQuality reads it
        // only on Q or later. Because of the inner try, a failure in level, quality or gw still
        // lets the set be attached and network data captured.
        try {
            SdkLogger.logDebug(TAG, "captureDataFor2G value of SignalStrength GSM : " + signalStrength.toString());
            RalneNorSignalParameters ralneNorSignalParameters = new RalneNorSignalParameters();
            try {
                captureRxLevel(ralneNorSignalParameters, signalStrength);
                captureRxQuality(ralneNorSignalParameters, signalStrength, cellSignalStrengthGsm);
                String[] signalParts = signalStrength.toString().split(" ");
                if (signalParts != null) {
                    ralneNorSignalParameters.setIsgwEnabled(getGwEnabled(signalParts));
                }
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception in collectRalneNorSignalParamsForLte() : " + ex.getMessage());
            }
            ralneNorParameters.setSignalParameters(ralneNorSignalParameters);
            signalParameters = ralneNorSignalParameters;
            captureNetworkData(ralneNorParameters, subId);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in captureDataFor2G : " + ex.getMessage());
        }
    }

    /**
     * Preparing and capturing common data like subId, network type etc for all radio(NR, LTE, WCDMA, GSM)
     *
     * @param ralneNorParameters Value of RalneNorParameters
     * @param subId                  Value of Sub ID
     */
    public void captureNetworkData(RalneNorParameters ralneNorParameters, int subId) {
        // Fills a fresh network set through RalneNorCellCollector, then sets subId and, on Android
        // R or later, the display-info types. Below N no subscription manager is created here, so
        // the collector gets null unless another method set one. The set is attached last, so
        // after an exception the parameters have no network part.
        try {

            if (subTelephonyManager == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
            }
            RalneNorNetworkParameters ralneNorNetworkParameters = new RalneNorNetworkParameters();

            RalneNorCellCollector ralneNorCellCollector = RalneNorCellCollector.getInstance(context, subTelephonyManager);
            ralneNorCellCollector.collectRalneNorNetworkParams(ralneNorNetworkParameters);

            ralneNorNetworkParameters.setSubId(subId);
            if (DeviceNetworkHelper.getInstance(context).isAndroidROrLater()) {
                // Values come from the last onDisplayInfoChanged event; if none has arrived yet,
                // both are 0.
                ralneNorNetworkParameters.setOverrideNetworkType(overrideNetworkType);
                ralneNorNetworkParameters.setSiteNetworkType(siteNetworkType);
            }
            ralneNorParameters.setNetworkParameters(ralneNorNetworkParameters);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in captureNetworkDataForRalneNor : " + e.getMessage());
        }
    }

    /**
     * Capture WCDMA data
     *
     * @param ralneNorSignalParameters Object of RalneNorSignalParameters
     * @param signalStrength               Value of SignalStrength
     * @param cellSignalStrength3G         Value of CellSignalStrengthWcdma
     */
    private void collectWcdmaParams(RalneNorSignalParameters ralneNorSignalParameters, SignalStrength signalStrength, CellSignalStrengthWcdma cellSignalStrength3G) {
        // Each value is read in its own try, so one failing getter does not stop the others. All
        // values come from the legacy SignalStrength getters and its text form; the WCDMA cell
        // strength argument is not read.
        try {
            try {
                // Example: an ASU of 20 gives 2*20-113 = -73, which is within -128..0 and is
                // stored as RSCP; an ASU of 99 gives 85 and is dropped.
                int signalDbm = (2 * signalStrength.getGsmSignalStrength()) - 113;
                if (signalDbm >= -128 && signalDbm <= 0) {
                    ralneNorSignalParameters.setRscp(signalDbm);
                }
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception  : capture3GSignal() : " + ex.getMessage());
            }

            try {
                // The GSM bit error rate is negated and stored as EcNo when the result lies in
                // -20..0. A rate of 3 becomes -3 and is kept, while 99 becomes -99 and is dropped.
                int ber = -1 * signalStrength.getGsmBitErrorRate();
                if (ber >= -20 && ber <= 0) {
                    ralneNorSignalParameters.setEcNo(ber);
                }
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception :capture3GSignal() : " + ex.getMessage());
            }

            try {
                // The EV-DO Ec/Io value is kept only when it lies within -20..0.
                int ecioValue = signalStrength.getEvdoEcio();
                if (ecioValue >= -20 && ecioValue <= 0) {
                    ralneNorSignalParameters.setEcIo(ecioValue);
                }
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception : capture3GSignal() : " + ex.getMessage());
            }

            String[] signalParts = signalStrength.toString().split(" ");
            try {
                // Token 12 needs at least 13 tokens in the text and is stored as CQI when it lies
                // within 0..15. A non-numeric token throws, the exception is logged, and CQI stays
                // unset.
                if (signalParts.length > 12) {
                    int pscValue = Integer.parseInt(signalParts[12]);
                    if (pscValue >= 0 && pscValue <= 15) {
                        ralneNorSignalParameters.setCqi(pscValue);
                    }
                }
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception : capture3GSignal() : " + ex.getMessage());
            }

            // Set after the individual reads; getGwEnabled catches its own failures and returns
            // null in that case.
            ralneNorSignalParameters.setIsgwEnabled(getGwEnabled(signalParts));
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in collectRalneNorSignalParamsForLte() : " + ex.getMessage());
        }
    }

    /**
     * Capture RX Level
     *
     * @param ralneNorSignalParameters Object of RalneNorSignalParameters
     * @param signalStrength               Value of SignalStrength
     */
    private void captureRxLevel(RalneNorSignalParameters ralneNorSignalParameters, SignalStrength signalStrength) {
        // Example: ASU 31 gives 2*31-113 = -51 and ASU 0 gives -113, so both are stored as
        // RxLevel, while ASU 99 gives 85 and is dropped. Error is caught as well as Exception, so
        // a linkage error such as a missing method is logged instead of ending the capture.
        try {
            int signalDbm = (2 * signalStrength.getGsmSignalStrength()) - 113;
            if (signalDbm >= -120 && signalDbm <= -10) {
                ralneNorSignalParameters.setRxLevel(signalDbm);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "captureRxLevel() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(TAG, "captureRxLevel() Error : " + e.getMessage());
        }
    }

    /**
     * Capture RX Quality
     *
     * @param ralneNorSignalParameters Object of RalneNorSignalParameters
     * @param signalStrength               Value of SignalStrength
     * @param cellSignalStrengthGsm        Value of CellSignalStrengthGsm
     */
    private void captureRxQuality(RalneNorSignalParameters ralneNorSignalParameters, SignalStrength signalStrength, CellSignalStrengthGsm cellSignalStrengthGsm) {
        try {
            int rxQuality;
            // On Android Q or later the bit error rate comes from the GSM cell strength, otherwise
            // from the legacy SignalStrength getter, which is why callers below Q can pass a null
            // cell strength. Only values within 0..7 are stored as RxQuality.
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                rxQuality = cellSignalStrengthGsm.getBitErrorRate();
            } else {
                rxQuality = signalStrength.getGsmBitErrorRate();
            }

            if (rxQuality >= 0 && rxQuality <= 7) {
                ralneNorSignalParameters.setRxquality(rxQuality);
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "captureRxQuality() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(TAG, "captureRxQuality() Error : " + e.getMessage());
        }
    }

    /**
     * Check for the value of GW and return output accordingly
     *
     * @param signalParts Signal strength output split with space as delimiter
     * @return Value of GW
     */
    public String getGwEnabled(String[] signalParts) {
        // Starts as null, which is the result whenever no rule below matches or an exception is
        // caught.
        String isGw = null;
        try {
            // Below Android P the last token of the split text is returned unchanged, whatever it
            // is, and an empty array throws and gives null. On P or later only an exact gsm|lte or
            // cdma token is recognised, with gsm|lte checked first, and any other text gives null.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                isGw = signalParts[signalParts.length - 1];
            } else {
                List<String> signalPartList = Arrays.asList(signalParts);
                if (signalPartList != null) {
                    if (signalPartList.contains("gsm|lte")) {
                        isGw = "gsm|lte";
                    } else if (signalPartList.contains("cdma")) {
                        isGw = "cdma";
                    }
                }
            }
            return isGw;
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getGwEnabledFromSignalStrength : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(TAG, "getGwEnabledFromSignalStrength() Error: " + error.getMessage());
        }
        return isGw;
    }

    /**
     * Returns the signal set from the latest capture, or null before any capture. The set may have
     * few values filled if validation rejected most readings.
     */
    public RalneNorSignalParameters getSignalParameters() {
        return signalParameters;
    }

    /**
     * Listener bound to one subscription, writing the outer manager's fields directly. Signal
     * events build and send a full parameter set, while display-info events only refresh the
     * shared network-type fields.
     */
    public class PhoneStateListenerSecondary extends PhoneStateListener {

        /**
         * Kept next to the framework field so the capture methods receive the same id.
         */
        int subId = -1;

        /**
         * PhoneStateListener's no-argument constructor runs implicitly first and ties the listener
         * to the looper of the creating thread; when reached through handleMessage, that thread is
         * the main thread.
         */
        public PhoneStateListenerSecondary(int subId) {
            try {
                SdkLogger.logDebug(TAG, "MyPhoneStateListenerSimSecondary, Sub ID is : " + subId);
                this.subId = subId;
                setSubId(subId);
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception in MyPhoneStateListenerSimSecondary() :" + ex.getMessage());
            }
        }

        private void setSubId(int subId) {
            try {
                // Writes the subscription id into the mSubId field declared on PhoneStateListener
                // through reflection. If the field is absent or cannot be set, the error is logged
                // and only the local subId is kept.
                Class<?> phoneStateListener = getClass().getSuperclass();
                Field mSubIdRef;
                mSubIdRef = phoneStateListener.getDeclaredField("mSubId");
                mSubIdRef.setAccessible(true);
                mSubIdRef.set(this, subId);
                this.subId = subId;
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception in initPhoneState, message: " + ex.getMessage() + " cause:  " + ex.getCause());
            }
        }

        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            super.onDisplayInfoChanged(telephonyDisplayInfo);
            // Stored on the outer manager and read by the next captureNetworkData call. This event
            // only arrives on Android R or later, because display-info listening is added only
            // there.
            overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
            siteNetworkType = telephonyDisplayInfo.getNetworkType();
            SdkLogger.logDebug(TAG, "onDisplayInfoChanged, OverrideNetworkType : " + overrideNetworkType + ", SiteNetworkType : " + siteNetworkType);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {

                SdkLogger.logDebug(TAG, "onSignalStrengthsChanged : subId : " + subId + ", SignalStrength : " + signalStrength.toString());
                // The first element of the returned array is the network type. It is passed
                // through DeviceNetworkHelper and read back, so later code uses whatever form the
                // helper stores.
                networkType = NetworkCapture.getInstance(context).getNetworkTypeByTelephonyManager(subTelephonyManager)[0];
                DeviceNetworkHelper.getInstance(context).setVoiceNetworkType(networkType);
                networkType = DeviceNetworkHelper.getInstance(context).getVoiceNetworkType();
                // A new parameter object is built for each event, so a callback never receives an
                // object that a later event changes.
                RalneNorParameters ralneNorParameters = new RalneNorParameters();
                if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                    // On Android Q or later, getCellSignalStrengths can list several radios at
                    // once.
                    List<CellSignalStrength> cellSignalStrengths = signalStrength.getCellSignalStrengths();
                    if (cellSignalStrengths != null) {
                        SdkLogger.logDebug(TAG, "onSignalStrengthsChanged : size of cellSignalStrengths : " + cellSignalStrengths.size());

                        // The break stops after the first recognised entry, so the list order
                        // decides which radio is reported, except that an LTE entry is handled as
                        // NR when NR is also in the list. If no entry matches, nothing is
                        // captured, but the empty parameters are still sent to the callbacks
                        // below.
                        for (CellSignalStrength cellSignalStrength : cellSignalStrengths) {
                            if (cellSignalStrength != null) {
                                if (cellSignalStrength instanceof CellSignalStrengthNr) {
                                    captureDataForNr(signalStrength, (CellSignalStrengthNr) cellSignalStrength, ralneNorParameters, subId);
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthLte) {
                                    CellSignalStrengthNr cellSignalStrengthNr = null;
                                    // Scans the whole list, so when several NR entries exist the
                                    // last one is used.
                                    for (CellSignalStrength otherCellSignalStrength : cellSignalStrengths) {
                                        if (otherCellSignalStrength instanceof CellSignalStrengthNr) {
                                            cellSignalStrengthNr = (CellSignalStrengthNr) otherCellSignalStrength;
                                        }
                                    }
                                    if (cellSignalStrengthNr != null) {
                                        captureDataForNr(signalStrength, cellSignalStrengthNr, ralneNorParameters, subId);
                                    } else {
                                        captureDataForLte(signalStrength, (CellSignalStrengthLte) cellSignalStrength, ralneNorParameters, subId);
                                    }
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthWcdma) {
                                    SdkLogger.logDebug(TAG, "onSignalStrengthsChanged value of CellSignalStrengthWcdma WCDMA : " + ((CellSignalStrengthWcdma) cellSignalStrength).toString());
                                    captureDataFor3G(signalStrength, (CellSignalStrengthWcdma) cellSignalStrength, ralneNorParameters, subId);
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthGsm) {
                                    SdkLogger.logDebug(TAG, "onSignalStrengthsChanged value of CellSignalStrengthGsm GSM : " + ((CellSignalStrengthGsm) cellSignalStrength).toString());
                                    captureDataFor2G(signalStrength, (CellSignalStrengthGsm) cellSignalStrength, ralneNorParameters, subId);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Below Android Q the radio is chosen from the networkType text. Any other
                    // value leaves the parameters empty, but they are still sent to the callbacks.
                    if ("2G".equalsIgnoreCase(networkType)) {
                        // null is passed because this path has no per-radio cell strength object.
                        captureDataFor2G(signalStrength, null, ralneNorParameters, subId);
                    } else if ("3G".equalsIgnoreCase(networkType)) {
                        captureDataFor3G(signalStrength, null, ralneNorParameters, subId);
                    } else if ("LTE".equalsIgnoreCase(networkType)) {
                        boolean isBand32 = false;
                        if (signalStrength.toString().contains("gw")) {
                            isBand32 = true;
                        } else {
                            if (DeviceInfo.getInstance(context).getManufacturer() != null && (android.os.Build.MODEL != null && DeviceInfo.getInstance(context).getManufacturer().equalsIgnoreCase("HUAWEI"))) {
                                if (android.os.Build.MODEL.equalsIgnoreCase("MAR-LX2J")) {
                                    isBand32 = true;
                                }
                            }
                        }
                        // This local shadows the field of the same name, so the field is written
                        // through RalneNorSignalManager.this below.
                        RalneNorSignalParameters signalParameters = new RalneNorSignalParameters();
                        SignalStrengthHolder signalStrengthHolder = SignalStrengthHelper.getInstance(context).getSignalStrengthHolder(signalStrength);
                        String[] signalParts = signalStrength.toString().split(" ");
                        // Below Android Q, LTE values are filled by LteSignalCapture from the
                        // split text and the holder built by SignalStrengthHelper, with isBand32
                        // passed through.
                        LteSignalCapture.getInstance(context, networkType).captureSignal(SimParameterCollector.getInstance(context).getCaptureCallback(), signalParameters, signalParts, signalStrengthHolder, isBand32);
                        ralneNorParameters.setSignalParameters(signalParameters);
                        RalneNorSignalManager.this.signalParameters = signalParameters;
                        captureNetworkData(ralneNorParameters, subId);
                    }
                }
                // Reached for every event, including those where no branch captured anything; a
                // failure inside a capture method is logged there and does not stop this call.
                notifyCallbackToApp(ralneNorParameters);
            } catch (Exception ex) {
                SdkLogger.logError(TAG, " Exception in onSignalStrengthsChanged : " + ex.getMessage());
            }
        }
    }

}
