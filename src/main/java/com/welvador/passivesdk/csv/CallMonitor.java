/*
 * Tracks phone call state on one or two SIM subscriptions, labels each change as an outgoing (MO)
 * or incoming (MT) call start or end, and triggers a passive data capture for it.
 * registerTelephoneListener chooses single- or dual-SIM mode and attaches PhoneStateListener
 * subclasses. Their callbacks update shared fields (callState, callEvent, the start and end flags,
 * timestamps, serviceStateName) through onRingingStateReceived, onOffHookStateReceived and
 * onIdleStateReceived. Those methods call captureIfEligible, which, when monitoring is on,
 * schedules an alarm and runs captureDataForCall. For an MO end, captureDataForCall stores a FAIL,
 * DROP or NORMAL result from resolveCallResult before handing the event to CaptureController. All
 * of this state lives on the one instance from getInstance and is shared by both listeners.
 */
package com.welvador.passivesdk.csv;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.device.TelephonyFacade;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CallMonitor {
    private static final String CALL_STATE_IDLE = "CALL_STATE_IDLE";

    private static final String CALL_STATE_RINGING = "CALL_STATE_RINGING";

    private static final String CALL_STATE_OFFHOOK = "CALL_STATE_OFFHOOK";

    private static final String MO_CALL_START = "MO Call Start";

    private static final String MO_CALL_END = "MO call End";

    private static final String MT_CALL_START = "MT Call Start";

    private static final String MT_CALL_END = "MT Call End";

    private static final String STATE_IN_SERVICE = "STATE_IN_SERVICE";

    private static final String STATE_OUT_OF_SERVICE = "STATE_OUT_OF_SERVICE";

    private static final String STATE_EMERGENCY_ONLY = "STATE_EMERGENCY_ONLY";

    private static final String STATE_POWER_OFF = "STATE_POWER_OFF";

    private static final String WIFI = "WiFi";

    /**
     * Name of the inherited PhoneStateListener field that the listener constructors set by
     * reflection.
     */
    private static final String MSUB_ID = "mSubId";

    private static final String FAIL = "FAIL";

    private static final String DROP = "DROP";

    private static final String NORMAL = "NORMAL";

    /**
     * Upper bound of the off-hook-to-idle gap that resolveCallResult treats as a failed call.
     */
    private static final long TIME_THREE_SECONDS = 3000L;

    /**
     * Alarm interval passed to scheduleAlarm each time captureIfEligible captures.
     */
    private static final long FIFTEEN_MINUTES = 900000L;

    /**
     * Request code passed with the alarm.
     */
    private static final int LAUNCH_PASSIVE_SCHEDULED_ALARM_REQUEST_CODE = 78239492;

    private final String tag = CallMonitor.class.getSimpleName();

    /**
     * Context from the first getInstance call; the context passed in later calls is ignored.
     */
    private Context context;

    private static CallMonitor instance;


    /**
     * Non-null once listen() has been requested, so a later registration call does not listen
     * again. Both managers come from the same TELEPHONY_SERVICE.
     */
    private TelephonyManager sim1Manager;

    private Sim1CallListener sim1Listener;


    private TelephonyManager sim2Manager;

    private Sim2CallListener sim2Listener;

    private boolean dualSim;

    /**
     * -1 means no subscription id was supplied for that SIM.
     */
    private Integer subId1 = -1;

    private Integer subId2 = -1;

    /**
     * Subscription id of the listener that last handled a call-state change.
     */
    private int callSubId = -1;


    /**
     * Last call state seen by the handlers. onOffHookStateReceived reads it to tell MO from MT,
     * and onIdleStateReceived reads it to pick which end to record.
     */
    private String callState = CALL_STATE_IDLE;

    /**
     * Event label passed to the capture; it stays null until the first off-hook or the first idle
     * after ringing.
     */
    private String callEvent;

    /**
     * The started and ended flags stop a repeated off-hook or idle callback from capturing the
     * same start or end twice.
     */
    private boolean mtCallStarted = false;

    private boolean mtCallEnded = false;

    private boolean moCallStarted = false;

    private boolean moCallEnded = false;

    /**
     * Holds FAIL, DROP or NORMAL while an MO end is stored, and is reset to null afterwards.
     */
    private String callResult = null;

    /**
     * Set by ringing and off-hook, and reset to IDLE after an MO end is stored. The DROP rule
     * requires it to be OFFHOOK.
     */
    private String previousCallState = CALL_STATE_IDLE;

    /**
     * Both timestamps are System.currentTimeMillis() values. They are reset to 0 only after an MO
     * end is stored.
     */
    private long idleTimestamp = 0;

    private long offHookTimestamp = 0;

    /**
     * Last service state reported by either SIM's listener. It is null until the first report.
     */
    private String serviceStateName;

    /**
     * While one SIM's listener is handling a call, the other listener ignores call-state events.
     * The flag is cleared when that SIM goes idle.
     */
    private boolean sim1Active = false;

    private boolean sim2Active = false;

    private CallMonitor(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance. Later calls return it whatever context they pass.
     */
    public static CallMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new CallMonitor(context);
        }

        return instance;
    }

    /**
     * In dual-SIM mode the listener is bound to subId and is not created when subId is -1. In
     * single-SIM mode it is created unbound. Call-state and service-state listening are requested
     * together (listen() replaces a listener's events), only the first time.
     */
    private void registerSim1Listener(boolean isDualSim, Integer subId) {
        try {
            if (sim1Listener == null) {
                if (isDualSim) {
                    if (subId != -1) {
                        sim1Listener = new Sim1CallListener(subId);
                    }
                } else {
                    sim1Listener = new Sim1CallListener();
                }
            }

            // listen() runs only inside this block. Once the manager is set, calling again does
            // nothing, even if sim1Listener was created in the meantime.
            if (sim1Manager == null) {
                sim1Manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                sim1Manager.listen(sim1Listener, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SERVICE_STATE);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: registerSim1TelephoneListener() :" + e.getMessage());
        }

    }

    /**
     * Does nothing on WiFi. Otherwise it asks TelephonyFacade (a new facade per query) whether the
     * phone is dual SIM and registers accordingly.
     */
    public void registerTelephoneListener() {
        try {
            Context ctx = this.context;
            String webMedium = new TelephonyFacade(ctx).getNetworkType();
            if (WIFI.equalsIgnoreCase(webMedium)) {
                SdkLogger.logDebug(tag, "registerTelephoneListener, MO/MT call capturing skip due to network is WIFI");
                return;
            }

            dualSim = new TelephonyFacade(ctx).isPhoneDualSim();
            if (dualSim) {
                registerDualSimListeners(new TelephonyFacade(ctx).getDualSubId());
            } else {
                // Single-SIM mode registers an unbound listener with the placeholder id -1.
                getInstance(context).registerSim1Listener(false, -1);
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: registerTelephoneListener() :" + e.getMessage());
        }

    }

    /**
     * Expects at least two entries: the SIM 1 subscription id at index 0 and the SIM 2 id at index
     * 1. A null or -1 id skips that SIM.
     */
    public void registerDualSimListeners(Integer[] subIdInt) {
        try {
            if (subIdInt != null && subIdInt.length > 0) {
                subId1 = subIdInt[0];
                // Index 1 is read whenever the array is non-empty. A one-element array makes this
                // throw, the catch logs it, and neither SIM is registered.
                subId2 = subIdInt[1];
                if (subId1 != null && subId1 != -1) {
                    getInstance(context).registerSim1Listener(true, subId1);
                }

                if (subId2 != null && subId2 != -1) {
                    getInstance(context).registerSim2Listener(subId2);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in registerTelephoneListenerForDualSim() :" + e.getMessage());
        }
    }

    /**
     * Same pattern as registerSim1Listener, but only for dual-SIM mode: the listener is always
     * bound, and none is created for -1.
     */
    private void registerSim2Listener(Integer subId) {
        try {
            if (sim2Listener == null) {
                if (subId != -1) {
                    sim2Listener = new Sim2CallListener(subId);
                }
            }

            if (sim2Manager == null) {
                sim2Manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                sim2Manager.listen(sim2Listener, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SERVICE_STATE);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: registerSim2TelephoneListener() :" + e.getMessage());
        }
    }

    /**
     * Call and service-state listener for the first SIM. The bound constructor writes the
     * subscription id into the inherited mSubId field. If reflection fails, the error is logged
     * and the local subId stays -1.
     */
    class Sim1CallListener extends PhoneStateListener {
        private Field subIdField;

        private int subId = -1;

        Sim1CallListener(Integer subId) {
            try {
                subIdField = this.getClass().getSuperclass().getDeclaredField(MSUB_ID);
                subIdField.setAccessible(true);
                subIdField.set(this, subId);
                this.subId = subId;
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception: Sim1TelephonyListener() : " + e.getMessage());
            }

        }

        /**
         * Used in single-SIM mode; subId stays -1.
         */
        Sim1CallListener() {
            // Empty Constructor
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            try {

                // Ignores this SIM while SIM 2 has a call in progress, so the two SIMs do not mix
                // the shared call state.
                if(sim2Active)
                    return;

                sim1Active = true;

                setCallSubId(subId);

                SdkLogger.logDebug(tag, "onCallStateChanged: Call subId SIM 1 : " + callSubId);

                switch (state) {

                    case TelephonyManager.CALL_STATE_IDLE:

                        SdkLogger.logInfo(tag, "onCallStateChanged SIM 1, CALL_STATE_IDLE : " + callEvent + ", " + callState);

                        onIdleStateReceived(subId);
                        // Cleared only after the idle handling, so SIM 2 events are accepted again
                        // once SIM 1's call has ended.
                        sim1Active = false;
                        break;

                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        SdkLogger.logInfo(tag, "onCallStateChanged SIM 1, CALL_STATE_OFFHOOK : " + callEvent + ", " + callState);
                        onOffHookStateReceived(subId);
                        break;

                    case TelephonyManager.CALL_STATE_RINGING:
                        SdkLogger.logInfo(tag, "onCallStateChanged SIM 1, CALL_STATE_RINGING : " + callEvent + ", " + callState);
                        onRingingStateReceived(subId);
                        break;

                    default:
                        break;

                }

            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in onCallStateChanged() SIM 1 : " + e.getMessage());
            }
        }

        /**
         * Both listeners write the same serviceStateName, so the latest report from either SIM
         * wins.
         */
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            SdkLogger.logDebug(tag, "onServiceStateChanged invoked for Sim1TelephonyListener : " + serviceState);
            onServiceStateChangedReceived(serviceState);
        }
    }

    /**
     * Mirror of Sim1CallListener for the second SIM. It has only the bound constructor.
     */
    class Sim2CallListener extends PhoneStateListener {

        private Field subIdField;

        private int subId = -1;

        Sim2CallListener(Integer subId) {
            try {
                subIdField = this.getClass().getSuperclass().getDeclaredField(MSUB_ID);
                subIdField.setAccessible(true);
                subIdField.set(this, subId);
                this.subId = subId;

            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception: Sim2TelephonyListener() :" + e.getMessage());
            }
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            try {
                // Ignores this SIM while SIM 1 has a call in progress.
                if(sim1Active)
                    return;

                sim2Active = true;
                setCallSubId(subId);

                SdkLogger.logDebug(tag, "onCallStateChanged: Call subId SIM 2 : " + callSubId);

                switch (state) {

                    case TelephonyManager.CALL_STATE_IDLE:

                        SdkLogger.logInfo(tag, "onCallStateChanged SIM 2, CALL_STATE_IDLE : " + callEvent + ", " + callState);

                        onIdleStateReceived(subId);
                        // Lets SIM 1 events through again after this SIM's call has ended.
                        sim2Active = false;
                        break;


                    case TelephonyManager.CALL_STATE_OFFHOOK:

                        SdkLogger.logInfo(tag, "onCallStateChanged SIM 2, CALL_STATE_OFFHOOK : " + callEvent + ", " + callState);

                        onOffHookStateReceived(subId);
                        break;


                    case TelephonyManager.CALL_STATE_RINGING:

                        SdkLogger.logInfo(tag, "onCallStateChanged SIM 2, CALL_STATE_RINGING : " + callEvent + ", " + callState);

                        onRingingStateReceived(subId);
                        break;


                    default:
                        break;

                }


            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in onCallStateChanged() SIM 2 : " + e.getMessage());
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            SdkLogger.logDebug(tag, "onServiceStateChanged invoked for Sim2TelephonyListener : " + serviceState);
            onServiceStateChangedReceived(serviceState);
        }
    }

    /**
     * After this, an off-hook counts as an MT start. An idle straight after ringing sets
     * MT_CALL_END without capturing.
     */
    private void onRingingStateReceived(int subId) {
        SdkLogger.logDebug(tag, "onRingingStateReceived called for sub id : " + subId);
        previousCallState = CALL_STATE_RINGING;
        callState = CALL_STATE_RINGING;
    }

    /**
     * Idle (or null) to off-hook starts an MO call, and ringing to off-hook starts an MT call;
     * off-hook to off-hook changes nothing. For example, from IDLE with moCallStarted false,
     * callEvent becomes "MO Call Start", the flags flip, and on API 23+ a capture runs.
     */
    private void onOffHookStateReceived(int subId) {
        try {
            SdkLogger.logDebug(tag, "onOffHookStateReceived called for sub id : " + subId);

            previousCallState = CALL_STATE_OFFHOOK;
            // Recorded on every off-hook. resolveCallResult compares it with idleTimestamp.
            offHookTimestamp = System.currentTimeMillis();

            if (CALL_STATE_IDLE.equalsIgnoreCase(callState) || callState == null) {
                SdkLogger.logDebug(tag, "onOffHookStateReceived, CALL_STATE is IDLE or NULL : " + moCallStarted);
                if (!moCallStarted) {

                    callEvent = MO_CALL_START;
                    moCallStarted = true;
                    moCallEnded = false;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        captureIfEligible(subId);
                    }
                }

            } else if (CALL_STATE_RINGING.equalsIgnoreCase(callState)) {
                if (!mtCallStarted) {

                    callEvent = MT_CALL_START;
                    mtCallStarted = true;
                    mtCallEnded = false;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        captureIfEligible(subId);
                    }

                }

            }

            // Set only after the branches above, because they read the prior state.
            callState = CALL_STATE_OFFHOOK;

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in onOffHookStateReceived() SIM 1 : " + e.getMessage());
        }
    }

    /**
     * Ends the tracked call. For example, after an MO start, idle changes callEvent to "MO call
     * End", resets the MO flags and, on API 23+, captures. captureDataForCall sees the MO end and
     * stores a call result. An idle whose callEvent is already an end captures nothing.
     */
    private void onIdleStateReceived(int subId) {
        try {
            SdkLogger.logDebug(tag, "onIdleStateReceived called for sub id : " + subId);
            // Stamped before any capture, so the FAIL window in resolveCallResult uses this call's
            // end time.
            idleTimestamp = System.currentTimeMillis();
            if (CALL_STATE_RINGING.equalsIgnoreCase(callState)) {

                callEvent = MT_CALL_END;
            } else if (CALL_STATE_OFFHOOK.equalsIgnoreCase(callState)) {

                if (MT_CALL_START.equalsIgnoreCase(callEvent)) {
                    if (!mtCallEnded) {

                        callEvent = MT_CALL_END;
                        mtCallStarted = false;
                        mtCallEnded = true;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            captureIfEligible(subId);

                        }
                    }
                } else if (MO_CALL_START.equalsIgnoreCase(callEvent)) {
                    if (!moCallEnded) {

                        callEvent = MO_CALL_END;
                        moCallStarted = false;
                        moCallEnded = true;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            captureIfEligible(subId);
                        }
                    }
                }

            }

            // Changed only after the capture, so resolveCallResult still sees OFFHOOK for the
            // ending call. The idle state is then saved to preferences.
            callState = CALL_STATE_IDLE;
            PassiveSdkPreferences.getInstance(context).setPreviousCallState(callState);

        } catch (Exception e) {
            SdkLogger.logError(tag,"Exception in onIdleStateReceived() SIM 1 : " + e.getMessage());
        }
    }

    /**
     * An unknown state is recorded as "Unknown". The name stored here feeds the DROP rule in
     * resolveCallResult.
     */
    private void onServiceStateChangedReceived(ServiceState serviceState) {
        try {
            int serviceStateInt = serviceState.getState();
            switch (serviceStateInt) {
                case ServiceState.STATE_IN_SERVICE:
                    serviceStateName = STATE_IN_SERVICE;
                    SdkLogger.logDebug(tag, "onServiceStateInService, Phone Service State is : " + serviceStateName);
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    serviceStateName = STATE_OUT_OF_SERVICE;
                    SdkLogger.logDebug(tag, "onServiceStateOutOfService, Phone Service State is : " + serviceStateName);
                    break;
                case ServiceState.STATE_EMERGENCY_ONLY:
                    serviceStateName = STATE_EMERGENCY_ONLY;
                    SdkLogger.logDebug(tag, "onServiceStateEmergencyOnly, Phone Service State is : " + serviceStateName);
                    break;
                case ServiceState.STATE_POWER_OFF:
                    serviceStateName = STATE_POWER_OFF;
                    SdkLogger.logDebug(tag, "onServiceStatePowerOff, Phone Service State is : " + serviceStateName);
                    break;
                default:
                    serviceStateName = "Unknown";
                    break;
            }
            SdkLogger.logDebug(tag, "onServiceStateChangedCalled, Phone Service State is : " + serviceStateName);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in onServiceStateChangedCalled() :" + e.getMessage());
        }
    }


    /**
     * Returns FAIL when airplane mode is off, the call is off-hook, and it went idle within (0,
     * 3000] ms of going off-hook. For example, off-hook at 10,000 and idle at 12,500 gives 2,500
     * ms, so FAIL; idle at 14,000 gives 4,000 ms and falls through. A zero or negative difference
     * never counts. Returns DROP when airplane mode is off, the call ends after off-hook (the state
     * is still off-hook while the end is captured), and a reported service state is not in
     * service. Otherwise returns NORMAL. On an exception, the previous
     * callResult is returned unchanged.
     */
    private String resolveCallResult(String serviceState) {
        try {
            SdkLogger.logDebug(tag, "getCallResultStatus, Service State is : " + serviceState + ", Call State is : " + callState + ", Previous Call State is : " + previousCallState);

            // Airplane mode is queried from PassiveManager for each rule. Both timestamps are set
            // by this call's off-hook and idle, and reset after each stored MO end.
            if (!PassiveManager.getInstance(context).isAirplaneModeOn() && CALL_STATE_OFFHOOK.equalsIgnoreCase(callState) &&
                    (idleTimestamp - offHookTimestamp) > 0 && (idleTimestamp - offHookTimestamp) <= TIME_THREE_SECONDS) {
                callResult = FAIL;
                SdkLogger.logDebug(tag, "getCallResultStatus, Call Release Type due to Not Airplane Mode On and CALL_STATE_OFFHOOK and time less than 3 second : " + callResult);
            } else if (!PassiveManager.getInstance(context).isAirplaneModeOn() && CALL_STATE_OFFHOOK.equalsIgnoreCase(callState) && CALL_STATE_OFFHOOK.equalsIgnoreCase(previousCallState)
                    && serviceState != null && !STATE_IN_SERVICE.equalsIgnoreCase(serviceState)) {
                // DROP requires a non-null serviceStateName, so before any service-state report a
                // call can only be FAIL or NORMAL.
                callResult = DROP;
                SdkLogger.logDebug(tag, "getCallResultStatus, Call Release Type due to Not Airplane Mode On and CALL_STATE_IDLE and Previous call state CALL_STATE_OFFHOOK and STATE_IN_SERVICE : " + callResult);
            } else {
                callResult = NORMAL;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getCallResultStatus() : " + e.getMessage());
        }
        SdkLogger.logDebug(tag, "getCallResultStatus, Call State Result is : " + callResult);
        return callResult;
    }

    /**
     * Runs the capture for the current callEvent. WiFi is checked again here because the network
     * may have changed since registration.
     */
    private void captureDataForCall(final Context context, Integer subId) {
        try {

            String webMedium = new TelephonyFacade(context).getNetworkType();

            if (WIFI.equalsIgnoreCase(webMedium)) {
                SdkLogger.logDebug(tag, "registerTelephoneListener, MO/MT call capturing skip due to network is WIFI");
                return;
            }

            long callTime = System.currentTimeMillis();

            // Only an MO end records a release type; MT events go straight to the capture.
            if (CallMonitor.MO_CALL_END.equalsIgnoreCase(callEvent)) {
                callResult = resolveCallResult(serviceStateName);
                ArrayList<String> callReleaseList = new ArrayList<>();
                callReleaseList.add(callResult);
                // The stored list holds the result at index 0 and the capture time in
                // milliseconds, as a string, at index 1.
                callReleaseList.add(callTime + "");
                PassiveSdkPreferences.getInstance(context).setCallReleaseType(callReleaseList);
                // Resets the per-call values so the next call's FAIL and DROP checks start from a
                // clean state.
                offHookTimestamp = 0;
                idleTimestamp = 0;
                previousCallState = CALL_STATE_IDLE;
                callResult = null;
            }
            // A local re-query that shadows the dualSim field.
            boolean dualSim = new TelephonyFacade(context).isPhoneDualSim();
            SdkLogger.logInfo(tag, "Capturing Data For Oreo And Above, isPhoneDualSim : " + dualSim);
            if (dualSim) {
                SdkLogger.logDebug(tag, "captureDataForOreoAndAbove: Call subId : " + subId);
                Integer defaultDataSubId = new TelephonyFacade(context).getDefaultDataSubIdFromSimInfo();
                SdkLogger.logDebug(tag, "captureDataForOreoAndAbove: defaultDataSubId subId : " + defaultDataSubId);
                // In dual-SIM mode this comparison only chooses the log message. Both branches
                // below call captureAndPersistData with the same arguments.
                if (defaultDataSubId != null && defaultDataSubId != -1 && subId != null && subId != -1 && defaultDataSubId.intValue() == subId.intValue()) {
                    SdkLogger.logDebug(tag, "captureDataForOreoAndAbove: Data and Voice are on the same sim");
                    SdkLogger.logInfo(tag, "Going to capture Passive data for call event : " + callEvent);
                } else {
                    SdkLogger.logDebug(tag, "captureDataForOreoAndAbove: Data and Voice are not on the same sim");
                }
                CaptureController.getInstance().captureAndPersistData(context, callEvent, callTime, webMedium, null);
            } else {
                SdkLogger.logDebug(tag, "captureDataForOreoAndAbove: Phone is not dual sim");
                SdkLogger.logInfo(tag, "Going to capture Passive data for call event : " + callEvent);
                CaptureController.getInstance().captureAndPersistData(context, callEvent, callTime, webMedium, null);
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: captureDataForOreoAndAbove() : " + e.getMessage());
        }
    }

    public void setCallSubId(int callSubId) {
        this.callSubId = callSubId;
    }

    /**
     * Gate before every capture; it is reached only on API 23+.
     */
    private void captureIfEligible(final Integer subId){
        try {
            // Only acquires and releases the version reader's lock
            synchronized (SdkVersionReader.getInstance(context)) {
            }

            SdkLogger.logInfo(tag, "Is Eligible To Start Service : " + true);

            // When monitoring is off, nothing is captured. The MO result recording and timestamp
            // reset in captureDataForCall are skipped as well.
            if (PassiveManager.getInstance(context).isPassiveMonitoringOn()) {
                // Schedules the alarm before each capture.
                PassiveManager.getInstance(context).scheduleAlarm(context, FIFTEEN_MINUTES, LAUNCH_PASSIVE_SCHEDULED_ALARM_REQUEST_CODE);

                // Makes sure the ContextHolder singleton exists before capturing.
                ContextHolder.getInstance(context);
                captureDataForCall(context, subId);
            } else {
                SdkLogger.logDebug(tag, "onReceive: Not isEligible To Capture Data Higher Version Available");
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: captureScreenOnDataForPhoneState() : " + e.getMessage());
        }
    }
}
