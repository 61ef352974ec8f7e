/*
 * Listens for signal strength and display-info changes on one SIM subscription, turns each signal
 * event into a FenveRelParameters snapshot and pushes it to the registered callbacks. Control
 * starts in requestCellInfoUpdate, which may first request a fresh cell scan. It then posts a
 * message whose what is the subscription id to a main-looper handler, and handleMessage hands that
 * id to registerSignalStrengthListener. Each signal event then runs onSignalStrengthsChanged,
 * which picks a technology and calls a capture helper. The helper fills the signal half, stores it
 * as the latest, and lets captureNetworkDataForFenveRel add the network half, before
 * notifyCallbackToApp delivers the result. The listener and the helpers share the collector's
 * per-subscription TelephonyManager, the display-info network types and the last captured
 * parameters.
 */
package app.fenverel.cell;

import app.device.DeviceInfo;
import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.network.params.NetworkHelper;
import app.signal.capture.SignalStrengthHelper;
import app.sim.telephony.SignalValidator;
import app.sim.telephony.SimParameterCollector;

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

import com.welvador.nvcore.android10.fenverel.callback.FenveRelSignalCallback;
import com.welvador.nvcore.android10.fenverel.model.FenveRelNetworkParameters;
import com.welvador.nvcore.android10.fenverel.model.FenveRelParameters;
import com.welvador.nvcore.android10.fenverel.model.FenveRelSignalParameters;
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
 * Singleton that listens to signal strength for the primary SIM subscription. It turns each event
 * into FenveRelParameters, keeps the latest, and forwards it to the registered callbacks.
 */
public class FenveRelSignalCollector implements Handler.Callback  {
    private Context context;
    /**
     * Created on the first getInstance call; later calls return this object and ignore their
     * Context argument.
     */
    private static FenveRelSignalCollector instance = null;
    /**
     * A Vector, so additions and the enumeration in notifyCallbackToApp each lock the list;
     * unregisterCallback sets it to null and registerCallback recreates it.
     */
    private Vector<FenveRelSignalCallback> callbacks;
    /**
     * Bound to the main looper with this collector as callback, so registration requested from the
     * cell-info executor thread still runs in handleMessage on the main thread.
     */
    private Handler handler;
    private int siteNetworkType;
    private int overrideNetworkType;
    private String logTag = FenveRelSignalCollector.class.getSimpleName();
    /**
     * Recomputed on every signal event; before Q its text alone chooses the capture path.
     */
    private String networkType;
    /**
     * Created by the first registerSignalStrengthListener call and reused afterwards, so it keeps
     * the subscription id of that first call.
     */
    private SubIdPhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * registerSignalStrengthListener rebuilds this on N and later, while requestCellInfoUpdate and
     * captureNetworkDataForFenveRel create it only when it is null and otherwise reuse whatever
     * subscription it was made for.
     */
    TelephonyManager subTelephonyManager;


    /**
     * Replaced by every capture helper and read through getSignalParameters; null until the first
     * event that reaches a helper.
     */
    private FenveRelSignalParameters lastSignalParameters;
    /**
     * Set by notifyCallbackToApp on every delivery, even when no callback is registered.
     */
    private FenveRelParameters lastFenveRelParameters;

    /**
     * The base TelephonyManager is built once here; per-subscription managers are derived from it
     * later with createForSubscriptionId.
     */
    public FenveRelSignalCollector(Context appContext) {
        this.callbacks = new Vector();
        this.context = appContext;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        handler = new Handler(Looper.getMainLooper(),this);
    }
    public static FenveRelSignalCollector getInstance(Context context) {
        if (instance == null) {
            instance = new FenveRelSignalCollector(context);
        }
        return instance;
    }



    /**
     * Below N only the listener object is created and nothing is registered. On N and later the
     * manager is rebuilt for subId and listened on, and on R and later listened on again with
     * display info added. A null subId fails on unboxing, and that exception is logged.
     */
    public void registerSignalStrengthListener(Integer subId) {
        try {
            if (phoneStateListener == null) {
                phoneStateListener = new SubIdPhoneStateListener(subId);
            }
            if (DeviceNetworkHelper.getInstance(context).isAndroidNOrLater()) {
                subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                subTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                if (DeviceNetworkHelper.getInstance(context).isAndroidROrLater()) {
                    // listen() replaces the listener's event set, so signal strengths stay registered here
                    subTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in registerSignalStrengthListenerFenveRel() : " + e.getMessage());
        }
    }

    /**
     * The same callback registered twice is stored twice and receives each snapshot twice;
     * removeElement drops only its first occurrence.
     */
    public void registerCallback(FenveRelSignalCallback callback) {
        try {
            if (callbacks == null) {
                callbacks = new Vector();
            }
            callbacks.addElement(callback);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in registerCallback() : " + e.getMessage());
        }
    }

    /**
     * Removing one callback also nulls the whole vector, so every registered callback stops
     * receiving data. A later registerCallback starts a new list.
     */
    public void unregisterCallback(FenveRelSignalCallback callback) {
        try {
            if (callbacks != null) {
                callbacks.removeElement(callback);
            }
            // LISTEN_NONE cancels every event for this listener, but the listener object is kept,
            // so registerSignalStrengthListener can listen with it again.
            if (telephonyManager != null && phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            callbacks = null;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in unregisterCallback() : " + e.getMessage());
        }
    }

    /**
     * Non-static, so its events write the outer collector's fields and use its context and logTag.
     * The subscription id is kept both in subId and in the platform listener's own field.
     */
    public class SubIdPhoneStateListener extends PhoneStateListener {
        int subId = -1;

        public SubIdPhoneStateListener(int subId) {
            try {
                SdkLogger.logDebug(logTag, "MyPhoneStateListenerSimPrimary, Sub ID is : " + subId);
                // Assigned before the reflective write, so the id is held and logged correctly
                // even if that write fails.
                this.subId = subId;
                initSubIdField(subId);
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception in MyPhoneStateListenerFenveRel() :" + e.getMessage());
            }
        }
        /**
         * This method initialises the current value of Sub ID field as by default the same is initialised with negative integer value
         */
        private void initSubIdField(int subIdentifier) {
            try {
                // The field is looked up on the direct superclass, so this works only while the
                // listener extends PhoneStateListener directly; if the field is missing or
                // inaccessible, the exception is logged and the platform field keeps its default.
                Field classField = getClass().getSuperclass().getDeclaredField("mSubId");
                classField.setAccessible(true);
                classField.set(this, subIdentifier);
                this.subId = subIdentifier;

            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception in initPhoneState, message: "
                        + e.getMessage() + " cause:  " + e.getCause());
            }
        }

        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            super.onDisplayInfoChanged(telephonyDisplayInfo);
            // Stored on the outer collector and kept until the next change. Only
            // captureNetworkDataForFenveRel reads them, and only on R and later; before the
            // first event both are 0.
            overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
            siteNetworkType = telephonyDisplayInfo.getNetworkType();
            SdkLogger.logDebug(logTag, "onDisplayInfoChanged, OverrideNetworkType : " + overrideNetworkType + ", SiteNetworkType : " + siteNetworkType);

        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                SdkLogger.logDebug(logTag, "onSignalStrengthsChanged : subId : " + subId + ", SignalStrength : " + signalStrength.toString());
                // When NetworkHelper reports WiFi, the label is replaced with the cellular type
                // seen while on WiFi, so the pre-Q branches below can still match 2G, 3G or LTE.
                networkType = NetworkHelper.getInstance(context).getGlobalNetworkType();
                if ("WiFi".equalsIgnoreCase(networkType)) {
                    networkType = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                }

                // One snapshot per event. It is delivered even when no branch fills it, for
                // example with a null cell list or a pre-Q type other than 2G, 3G or LTE, and
                // lastSignalParameters then stays as it was.
                FenveRelParameters fenveRelParameters = new FenveRelParameters();
                // On Q and later, only the first recognised entry in the list is handled, because
                // of the break after each match, so the list order decides the technology, except
                // that an LTE entry is handled as NR when NR is also in the list. For NR
                // the whole list is passed on, so LTE values present beside NR are captured as
                // well.
                if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                    List<CellSignalStrength> listCellSignalStrengths = signalStrength.getCellSignalStrengths();
                    if (listCellSignalStrengths != null) {
                        SdkLogger.logDebug(logTag, "onSignalStrengthsChanged : size of cellSignalStrengths : " + listCellSignalStrengths.size() + ", NetworkType is : " + networkType);
                        for (CellSignalStrength cellSignalStrength : listCellSignalStrengths) {
                            if (cellSignalStrength != null) {
                                if (cellSignalStrength instanceof CellSignalStrengthNr) {
                                    captureDataForNR(signalStrength, listCellSignalStrengths, fenveRelParameters, subId);
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthLte) {
                                    boolean hasNr = false;
                                    // Scans the whole list, so an NR entry anywhere after this LTE
                                    // entry switches to NR capture; an NR entry before it would
                                    // already have been taken by the first branch.
                                    for (CellSignalStrength otherCellSignalStrength : listCellSignalStrengths) {
                                        if (otherCellSignalStrength instanceof CellSignalStrengthNr) {
                                            hasNr = true;
                                        }
                                    }
                                    if (hasNr) {
                                        captureDataForNR(signalStrength, listCellSignalStrengths, fenveRelParameters, subId);
                                    } else {
                                        // Only this first LTE entry is read; any later LTE entries
                                        // in the list are not looked at.
                                        captureDataForLTE(FenveRelSignalCollector.this, signalStrength, (CellSignalStrengthLte) cellSignalStrength, fenveRelParameters, subId);
                                    }
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthWcdma) {
                                    SdkLogger.logDebug(logTag, "onSignalStrengthsChanged value of CellSignalStrengthWcdma WCDMA : " + ((CellSignalStrengthWcdma) cellSignalStrength).toString());
                                    captureDataFor3G(FenveRelSignalCollector.this, signalStrength, (CellSignalStrengthWcdma) cellSignalStrength, fenveRelParameters, subId);
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthGsm) {
                                    SdkLogger.logDebug(logTag, "onSignalStrengthsChanged value of CellSignalStrengthGsm GSM : " + ((CellSignalStrengthGsm) cellSignalStrength).toString());
                                    // The GSM object is passed so that captureRxQuality can read
                                    // its bit error rate on Q and later.
                                    captureDataFor2G(FenveRelSignalCollector.this, signalStrength, (CellSignalStrengthGsm) cellSignalStrength, fenveRelParameters, subId);
                                    break;
                                }
                            }
                        }
                    }
                } else if ("2G".equalsIgnoreCase(networkType)) {
                    // Before Q there are no per-technology objects, so null is passed;
                    // captureRxQuality uses that object only on Q and later and reads the legacy
                    // bit error rate here.
                    captureDataFor2G(FenveRelSignalCollector.this, signalStrength, null, fenveRelParameters, subId);
                } else if ("3G".equalsIgnoreCase(networkType)) {
                    captureDataFor3G(FenveRelSignalCollector.this, signalStrength, null, fenveRelParameters, subId);
                } else if ("LTE".equalsIgnoreCase(networkType)) {
                    // Counts as gw-enabled when the SignalStrength text contains "gw" anywhere or
                    // the device matches one manufacturer and model pair checked by name; the flag
                    // goes to LteSignalCollector.
                    Boolean isGwEnabledRegistry = false;
                    if (signalStrength.toString().contains("gw")) {
                        isGwEnabledRegistry = true;
                    } else if (DeviceInfo.getInstance(context).getManufacturer() != null && Build.MODEL != null && DeviceInfo.getInstance(context).getManufacturer().equalsIgnoreCase("HUAWEI") && Build.MODEL.equalsIgnoreCase("MAR-LX2J")) {
                        isGwEnabledRegistry = true;
                    }
                    FenveRelSignalParameters fenveRelSignalParameters = new FenveRelSignalParameters();
                    SignalStrengthHolder signalStrengthHolder = SignalStrengthHelper.getInstance(context).getSignalStrengthHolder(signalStrength);
                    // The space-split text and the holder built from the same SignalStrength are
                    // handed to LteSignalCollector, which fills fenveRelSignalParameters in place
                    // before it is attached.
                    String[] mSignalStrength = signalStrength.toString().split(" ");
                    LteSignalCollector.getInstance(context, networkType).captureLteSignal(SimParameterCollector.getInstance(context).getCaptureCallback(), fenveRelSignalParameters, mSignalStrength, signalStrengthHolder, isGwEnabledRegistry);
                    fenveRelParameters.setFenveRelSignalParameters(fenveRelSignalParameters);
                    lastSignalParameters = fenveRelSignalParameters;
                    // As in the other capture paths, network data is added only after the signal
                    // half is stored.
                    captureNetworkDataForFenveRel(fenveRelParameters, subId);
                }
                // Reached whether or not a capture helper filled anything; only an exception
                // earlier in this method skips delivery, by jumping to the catch.
                notifyCallbackToApp(FenveRelSignalCollector.this, fenveRelParameters);
            } catch (Exception e) {
                SdkLogger.logError(logTag, "onSignalStrengthsChanged() Exception in onSignalStrengthsChangedToAppForBothSimcard : " + e.getMessage());
            }
        }
    }

    /**
     * The static helpers take the collector explicitly so the listener can pass
     * FenveRelSignalCollector.this, and being nested in the class they can still write its private
     * fields. The inner try lets a failed reading still leave a partial object that is attached
     * and followed by network capture.
     */
    static void captureDataFor2G(FenveRelSignalCollector c2GstrategyFenveRel, SignalStrength signalStrength, CellSignalStrengthGsm cellSignalStrength2G, FenveRelParameters fenveRelParameters, int subId) {
        try {
            FenveRelSignalParameters fenveRelSignalParameters = new FenveRelSignalParameters();
            try {
                // captureRxLevel, captureRxQuality and getGwEnabledFromSignalStrength each catch
                // both Exception and Error, so one failing reading does not stop the next.
                c2GstrategyFenveRel.captureRxLevel(fenveRelSignalParameters, signalStrength);
                c2GstrategyFenveRel.captureRxQuality(fenveRelSignalParameters, signalStrength, cellSignalStrength2G);
                String mSignalStrength[] = signalStrength.toString().split(" ");
                if (mSignalStrength != null) {
                    String gwEnabledInString = c2GstrategyFenveRel.getGwEnabledFromSignalStrength(mSignalStrength);
                    fenveRelSignalParameters.setIsgwEnabled(gwEnabledInString);
                }
            } catch (Exception e) {
                SdkLogger.logError(c2GstrategyFenveRel.logTag, "Exception in collectFenveRelSignalParamsForLte() : " + e.getMessage());
            }
            // Order matters: the signal half is attached and stored as the latest before
            // captureNetworkDataForFenveRel fills the network half of the same object.
            fenveRelParameters.setFenveRelSignalParameters(fenveRelSignalParameters);
            c2GstrategyFenveRel.lastSignalParameters = fenveRelSignalParameters;
            c2GstrategyFenveRel.captureNetworkDataForFenveRel(fenveRelParameters, subId);
        } catch (Exception e) {
            SdkLogger.logError(c2GstrategyFenveRel.logTag, "Exception in captureDataFor2G : " + e.getMessage());
        }
    }

    /**
     * No inner try is needed because capture3GSignal catches its own failures, so the object is
     * attached even when every reading fails.
     */
    static void captureDataFor3G(FenveRelSignalCollector c3GStrategyFenveRel, SignalStrength signalStrength, CellSignalStrengthWcdma cellSignalStrength3G, FenveRelParameters fenveRelParameters, int subId) {
        try {
            FenveRelSignalParameters fenveRelSignalParameters = new FenveRelSignalParameters();
            c3GStrategyFenveRel.capture3GSignal(fenveRelSignalParameters, signalStrength, cellSignalStrength3G);
            fenveRelParameters.setFenveRelSignalParameters(fenveRelSignalParameters);
            c3GStrategyFenveRel.lastSignalParameters = fenveRelSignalParameters;
            c3GStrategyFenveRel.captureNetworkDataForFenveRel(fenveRelParameters, subId);
        } catch (Exception e) {
            SdkLogger.logError(c3GStrategyFenveRel.logTag, "Exception in captureDataFor3G : " + e.getMessage());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // The id travels in what, set by sendEmptyMessage in requestCellInfoUpdate, so each
            // message re-registers the listener for that subscription.
            int subId = msg.what;
            registerSignalStrengthListener(subId);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in handleMessage() : " + e.getMessage());
        }
        // Returning false lets Handler fall through to its own handleMessage, which does nothing
        // for a plain Handler.
        return false;
    }

    public void requestCellInfoUpdate(final Integer subscriptionId) {
        try {
            // A new single-thread executor each call; it serves only the Q-and-later cell-info
            // callback and is shut down once the registration message has been sent.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            // With coarse or full location permission, registration is queued at once; a fresh
            // cell-info request comes first only without those permissions on Q and later.
            if (DeviceNetworkHelper.getInstance(context).hasCoarseLocationOnly() ||
                    DeviceNetworkHelper.getInstance(context).hasAllLocationPermissions()) {
                handler.sendEmptyMessage(subscriptionId);
                executor.shutdown();
            } else if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                if (subTelephonyManager == null) {
                    subTelephonyManager = telephonyManager.createForSubscriptionId(subscriptionId);
                }
                // The callback runs on the executor thread; the list is only logged, and posting
                // to the handler moves registration to the main thread.
                subTelephonyManager.requestCellInfoUpdate(executor, new TelephonyManager.CellInfoCallback() {
                    @Override
                    public void onCellInfo(List<CellInfo> list) {
                        if (list != null) {
                            SdkLogger.logDebug(logTag, "requestCellInfoUpdate, Primary SIM, Size of Cell Info list is : " + list.size() + "\n All Cell Info : " + list);
                        } else {
                            SdkLogger.logDebug(logTag, "requestCellInfoUpdate() Primary SIM");
                        }
                        try {
                            handler.sendEmptyMessage(subscriptionId);
                            executor.shutdown();
                        } catch (Exception e) {
                            SdkLogger.logError(logTag, "Exception in onCellInfo() : " + e.getMessage());
                        }
                    }
                });
            } else {
                // Below Q without location permission, registration is queued directly.
                handler.sendEmptyMessage(subscriptionId);
                executor.shutdown();
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in requestCellInfoUpdate() : " + e.getMessage());
        }
    }

    /**
     * Unlike the caller's loop, every entry is processed. NR readings pass through
     * SignalValidator, and LTE entries are written by collectFenveRelSignalParamsForLte into the
     * same object, so one snapshot carries both. With several LTE entries, each value a later
     * entry gets accepted overwrites the earlier one. Other entry types are ignored.
     */
    public void captureDataForNR(SignalStrength signalStrength, List<CellSignalStrength> listCellSignalStrengths, FenveRelParameters fenveRelParameters, int subId) {
        try {
            SdkLogger.logDebug(logTag, "captureDataForNR, Capturing SignalStrength For NR : " + signalStrength.toString());
            FenveRelSignalParameters fenveRelSignalParameters = new FenveRelSignalParameters();
            for (CellSignalStrength cellSignalStrength : listCellSignalStrengths) {
                if (cellSignalStrength != null) {
                    SdkLogger.logDebug(logTag, "captureDataForNR, Value of cellSignalStrength : " + cellSignalStrength.toString());
                }
                // A null entry fails instanceof and is skipped; the null check above guards only
                // the logging.
                if (cellSignalStrength instanceof CellSignalStrengthNr) {
                    SdkLogger.logDebug(logTag, "captureDataForNR, cellSignalStrength instanceof CellSignalStrengthNr");
                    CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) cellSignalStrength;
                    if (cellSignalStrengthNr != null) {
                        SdkLogger.logDebug(logTag, "captureDataForNR, Value of CellSignalStrengthNr : " + cellSignalStrengthNr.toString());
                        if (SignalValidator.getInstance(context).isNrRsrpValid(cellSignalStrengthNr.getSsRsrp())) {
                            fenveRelSignalParameters.setNrRsrp(cellSignalStrengthNr.getSsRsrp());
                        }
                        if (SignalValidator.getInstance(context).isNrRsrqValid(cellSignalStrengthNr.getSsRsrq())) {
                            fenveRelSignalParameters.setNrRsrq(cellSignalStrengthNr.getSsRsrq());
                        }
                        if (SignalValidator.getInstance(context).isNrSinrValid(cellSignalStrengthNr.getSsSinr())) {
                            cellSignalStrengthNr.getSsSinr();
                            fenveRelSignalParameters.setNrSinr(cellSignalStrengthNr.getSsSinr());
                        }
                    }
                } else if (cellSignalStrength instanceof CellSignalStrengthLte) {
                    SdkLogger.logDebug(logTag, "captureDataForNR, cellSignalStrength instanceof CellSignalStrengthLte");
                    collectFenveRelSignalParamsForLte(fenveRelSignalParameters, (CellSignalStrengthLte) cellSignalStrength, signalStrength);
                }
            }
            fenveRelParameters.setFenveRelSignalParameters(fenveRelSignalParameters);
            lastSignalParameters = fenveRelSignalParameters;
            // onSignalStrengthsChanged calls this only on Q and later, so on that path this check
            // passes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                captureNetworkDataForFenveRel(fenveRelParameters, subId);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in captureDataForNR : " + e.getMessage());
        }
    }

    /**
     * No catch here: collectFenveRelSignalParamsForLte and captureNetworkDataForFenveRel catch
     * their own failures, and anything else propagates to the catch in onSignalStrengthsChanged,
     * which skips delivery.
     */
    static void captureDataForLTE(FenveRelSignalCollector fenveRelSignalCollector, SignalStrength signalStrength, CellSignalStrengthLte cellSignalStrength, FenveRelParameters fenveRelParameters, int subId) {
        SdkLogger.logDebug(fenveRelSignalCollector.logTag, "captureDataForLTE, Capturing SignalStrength For LTE");
        FenveRelSignalParameters fenveRelSignalParameters = new FenveRelSignalParameters();
        fenveRelSignalCollector.collectFenveRelSignalParamsForLte(fenveRelSignalParameters, cellSignalStrength, signalStrength);
        fenveRelParameters.setFenveRelSignalParameters(fenveRelSignalParameters);
        fenveRelSignalCollector.lastSignalParameters = fenveRelSignalParameters;
        fenveRelSignalCollector.captureNetworkDataForFenveRel(fenveRelParameters, subId);
    }

    /**
     * Each call builds a fresh network-parameter object through NetworkParamsCollector and records
     * subId as the SIM1 id. On R and later it adds the two types last stored by
     * onDisplayInfoChanged, then attaches the result to the given snapshot.
     */
    public void captureNetworkDataForFenveRel(FenveRelParameters fenveRelParameters, int subId) {
        try {
            // Created only when missing and only on N and later; below N it stays null and
            // NetworkParamsCollector receives null.
            if (subTelephonyManager == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                }
            }

            FenveRelNetworkParameters fenveRelNetworkParameters = new FenveRelNetworkParameters();
            NetworkParamsCollector.getInstance(context, subTelephonyManager).collectParams(fenveRelNetworkParameters);
            fenveRelNetworkParameters.setSim1SubId(subId);

            if (DeviceNetworkHelper.getInstance(context).isAndroidROrLater()) {
                fenveRelNetworkParameters.setOverrideNetworkType(overrideNetworkType);
                fenveRelNetworkParameters.setSiteNetworkType(siteNetworkType);
            }

            fenveRelParameters.setFenveRelNetworkParameters(fenveRelNetworkParameters);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in captureNetworkDataForFenveRel : " + e.getMessage());
        }
    }

    /**
     * Below O only the gw token is set. On O and later each value is set only when SignalValidator
     * accepts it, so a rejected value leaves whatever the object already holds, which on the NR
     * path may be an earlier LTE entry's value.
     */
    private void collectFenveRelSignalParamsForLte(FenveRelSignalParameters fenveRelSignalParameters, CellSignalStrengthLte cellSignalStrength, SignalStrength signalStrength) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Integer rsrp = cellSignalStrength.getRsrp();
                if (SignalValidator.getInstance(context).isRsrpValid(rsrp)) {
                    fenveRelSignalParameters.setRsrp(rsrp);
                }
                Integer rsrq = cellSignalStrength.getRsrq();
                if (SignalValidator.getInstance(context).isRsrqValid(rsrq)) {
                    fenveRelSignalParameters.setRsrq(rsrq);
                }
                Integer cqi = cellSignalStrength.getCqi();
                if (SignalValidator.getInstance(context).isCqiValid(cqi)) {
                    fenveRelSignalParameters.setCqi(cqi);
                }
                Integer timingAdvance = cellSignalStrength.getTimingAdvance();
                if (SignalValidator.getInstance(context).isTimingAdvanceValid(timingAdvance)) {
                    fenveRelSignalParameters.setTimingAdvance(timingAdvance);
                }
                if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                    // getRssi is read only on Q and later.
                    Integer rssi = cellSignalStrength.getRssi();
                    if (SignalValidator.getInstance(context).isRssiValid(rssi)) {
                        fenveRelSignalParameters.setRssi(rssi);
                    }
                }
                Integer rssnr = cellSignalStrength.getRssnr();
                // Stays null if the conversion below throws, and SignalValidator then receives
                // null.
                Double sinr = null;
                if (rssnr != null) {
                    try {
                        Boolean isGwEnabled = false;
                        if (signalStrength != null && signalStrength.toString().contains("gw")) {
                            isGwEnabled = true;
                        } else if (DeviceInfo.getInstance(context).getManufacturer() != null && Build.MODEL != null && DeviceInfo.getInstance(context).getManufacturer().equalsIgnoreCase("HUAWEI") && Build.MODEL.equalsIgnoreCase("MAR-LX2J")) {
                            isGwEnabled = true;
                        }
                        // RSSNR is reported in tenths of a dB unless gw-enabled or on Android R and later
                        if (isGwEnabled || DeviceNetworkHelper.getInstance(context).isAndroidROrLater()) {
                            sinr = Double.valueOf(rssnr);
                        } else {
                            // Locale.US keeps '.' as the decimal separator so Double.valueOf can
                            // parse the text. Rounding to four places also drops floating-point
                            // tails: rssnr -37 gives -3.7000000000000003, which is formatted as
                            // "-3.7000" and parsed as -3.7, and rssnr 125 gives 12.5.
                            sinr = Double.valueOf(String.format(Locale.US, "%.4f", (rssnr * 0.1)));
                        }
                    } catch (Exception e) {
                        SdkLogger.logError(logTag, "Exception in collectFenveRelSignalParamsForLte while calculating sinr : " + e.getMessage());
                    }
                }
                if (SignalValidator.getInstance(context).isSinrValid(sinr)) {
                    // == compares numerically, so both signed zeros match and positive 0.0 is
                    // stored.
                    fenveRelSignalParameters.setSinr(sinr == -0.0 ? 0.0 : sinr);
                }
                // The level is stored without validation, on O and later only.
                fenveRelSignalParameters.setSignalLevel(cellSignalStrength.getLevel());

            }
            // Outside the version check, so the gw token is set on every version; a null
            // signalStrength throws here and the outer catch logs it after any values above were
            // set.
            String mSignalStrength[] = signalStrength.toString().split(" ");
            if (mSignalStrength != null) {
                try {
                    fenveRelSignalParameters.setIsgwEnabled(getGwEnabledFromSignalStrength(mSignalStrength));
                } catch (Exception e) {
                    SdkLogger.logError(logTag, "Exception in setIsgwEnabled : " + e.getMessage());
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in collectFenveRelSignalParamsForLte() : " + e.getMessage());
        }
    }

    /**
     * Readings come from the legacy SignalStrength getters, and each sits in its own try so one
     * failure does not skip the rest.
     */
    private void capture3GSignal(FenveRelSignalParameters fenveRelSignalParameters, SignalStrength signalStrength, CellSignalStrengthWcdma cellSignalStrength3G) {
        try {
            /* Getting  RSCP  value*/
            try {
                // Example: a value of 20 gives 20*2-113 = -73, which is kept; 99 gives 85, outside
                // -128..0, and is dropped.
                int rscp = signalStrength.getGsmSignalStrength() * 2 - 113;
                if (rscp >= -128 && rscp <= 0) {
                    fenveRelSignalParameters.setRscp(rscp);
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception  : capture3GSignal() : " + e.getMessage());
            }

            /* Getting Ec/No value */
            try {
                // The bit error rate is negated: 3 gives -3, which is kept; 99 gives -99, outside
                // -20..0, and is dropped.
                int ecNo = signalStrength.getGsmBitErrorRate() * -1;
                if (ecNo >= -20 && ecNo <= 0) {
                    fenveRelSignalParameters.setEcNo(ecNo);
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception :capture3GSignal() : " + e.getMessage());
            }

            /* Getting Ec/Io value */
            try {
                int ecIo = signalStrength.getEvdoEcio();
                if (ecIo >= -20 && ecIo <= 0) {
                    fenveRelSignalParameters.setEcIo(ecIo);
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception : capture3GSignal() : " + e.getMessage());
            }

            /* fetching CQI value */
            String mSignalStrength[] = signalStrength.toString().split(" ");
            try {
                if (mSignalStrength.length > 12) {
                    int cqi = Integer.parseInt(mSignalStrength[12]);
                    if (cqi >= 0 && cqi <= 15) {
                        fenveRelSignalParameters.setCqi(cqi);
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception : capture3GSignal() : " + e.getMessage());
            }

            String gwEnabledInString = getGwEnabledFromSignalStrength(mSignalStrength);
            fenveRelSignalParameters.setIsgwEnabled(gwEnabledInString);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in collectFenveRelSignalParamsForLte() : " + e.getMessage());
        }
    }

    /**
     * Same arithmetic as RSCP but a narrower range: 31 gives -51 and 0 gives -113, both kept; 99
     * gives 85 and is dropped.
     */
    private void captureRxLevel(FenveRelSignalParameters fenveRelSignalParameters, SignalStrength signalStrength) {
        try {
            int rxLevel = signalStrength.getGsmSignalStrength() * 2 - 113;
            if (rxLevel >= -120 && rxLevel <= -10) {
                fenveRelSignalParameters.setRxLevel(rxLevel);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "captureRxLevel() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "captureRxLevel() Error : " + e.getMessage());
        }
    }

    /**
     * This method used to read rx quality (bit error rate) of the operator network.
     */
    private void captureRxQuality(FenveRelSignalParameters fenveRelSignalParameters, SignalStrength signalStrength, CellSignalStrengthGsm cellSignalStrength2G) {
        try {
            int rxQuality;
            // On Q and later the GSM object must be non-null; a null one throws, the exception is
            // caught and quality stays unset.
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                rxQuality = cellSignalStrength2G.getBitErrorRate();
            } else {
                rxQuality = signalStrength.getGsmBitErrorRate();
            }
            // Only values 0 to 7 are stored.
            if (rxQuality >= 0 && rxQuality <= 7) {
                fenveRelSignalParameters.setRxquality(rxQuality);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "captureRxQuality() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "captureRxQuality() Error : " + e.getMessage());
        }
    }

    /**
     * @param signalStrengthStringinArray SplittedSignalStrength in string array
     * @return the last token below Android P, otherwise "gsm|lte" or "cdma" when present, else null
     */
    public String getGwEnabledFromSignalStrength(String[] signalStrengthStringinArray) {
        String gwEnabledValue = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Below P the last token is returned whatever it holds; an empty array makes the
                // index -1, and the caught exception leaves the result null.
                gwEnabledValue = signalStrengthStringinArray[signalStrengthStringinArray.length - 1];
            } else {
                // From P on, whole tokens are matched exactly, "gsm|lte" is checked before "cdma",
                // and null is returned when neither token is present.
                List<String> SignalStrengthList = Arrays.asList(signalStrengthStringinArray);
                if (SignalStrengthList != null) {
                    if (SignalStrengthList.contains("gsm|lte")) {
                        gwEnabledValue = "gsm|lte";
                    } else if (SignalStrengthList.contains("cdma")) {
                        gwEnabledValue = "cdma";
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getGwEnabledFromSignalStrength : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "getGwEnabledFromSignalStrength() Error: " + e.getMessage());
        }
        return gwEnabledValue;
    }
    /**
     * The snapshot is stored before delivery, so it is kept even with no callbacks. Every callback
     * receives the same object, and one that throws ends delivery to the rest, with the exception
     * logged.
     */
    static void notifyCallbackToApp(FenveRelSignalCollector c2GstrategyFenveRel, FenveRelParameters fenveRelParameters) {
        try {
            SdkLogger.logDebug(c2GstrategyFenveRel.logTag, "notifyCallbackToApp, Primary Sim Parameters are : " + fenveRelParameters.toString());
            c2GstrategyFenveRel.lastFenveRelParameters = fenveRelParameters;
            if (c2GstrategyFenveRel.callbacks != null) {
                Enumeration en = c2GstrategyFenveRel.callbacks.elements();
                SdkLogger.logDebug(c2GstrategyFenveRel.logTag, "notifyCallbackToApp, CallBack elements has more element : " + en.hasMoreElements());
                while (en.hasMoreElements()) {
                    ((FenveRelSignalCallback) en.nextElement()).callBackToAppForFenveRelParams(fenveRelParameters);
                }
            } else {
                SdkLogger.logDebug(c2GstrategyFenveRel.logTag, "notifyCallbackToApp, Callback instance is not initialized");
            }
        } catch (Exception e) {
            SdkLogger.logError(c2GstrategyFenveRel.logTag, "Exception in notifyCallbackToApp() : " + e.getMessage());
        }
    }

    /**
     * Returns the stored object itself, not a copy; it is null before the first capture.
     */
    public FenveRelSignalParameters getSignalParameters() {
        return lastSignalParameters;
    }
}
