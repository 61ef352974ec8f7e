/*
 * Lazily builds one process-wide record of a device id and two SIM-ready flags by calling per-slot
 * TelephonyManager methods reflectively, first under the "Gemini" names and then under the plain
 * names. getInstance2 fills the cached instance once, and the accessors only read it, so later
 * calls never refresh the values and ignore their context. Both reflective helpers turn every
 * failure into SimMethodException so the caller can switch to the fallback method name.
 */
package sim.info;

import com.welvador.passivesdk.service.SdkLogger;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimInfo {

    private static final String TAG = "a";
    private static SimInfo instance;
    private String deviceId;
    private boolean sim1Ready, sim2Ready;

    private SimInfo() {
    }

    public boolean hasDeviceId() {
        return deviceId != null;
    }

    public boolean isSim1Ready() {
        return sim1Ready;
    }

    public boolean isSim2Ready() {
        return sim2Ready;
    }

    public static SimInfo getInstance2(Context context) {
        if (instance == null) {
            SimInfo created = new SimInfo();
            // The instance is cached before any lookup, so if a step throws, the partly filled
            // object is what this call and every later call returns.
            instance = created;
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // the result is discarded; a failing call does not end the remaining lookups
                try {
                    manager.getDeviceId();
                } catch (Exception deviceIdException) {
                    SdkLogger.logError(TAG, "Exception in getInstance(): getDeviceId: " + deviceIdException.getMessage());
                }
                instance.deviceId = null;
                try {
                    // The slot-0 result is discarded, yet a failure there still sends control to
                    // the fallback names; only the slot-1 value is kept, so hasDeviceId reports
                    // whether slot 1 returned a non-null id.
                    getDeviceIdForSlot(context, "getDeviceIdGemini", 0);
                    instance.deviceId = getDeviceIdForSlot(context, "getDeviceIdGemini", 1);
                } catch (SimMethodException geminiException) {
                    try {
                        getDeviceIdForSlot(context, "getDeviceId", 0);
                        instance.deviceId = getDeviceIdForSlot(context, "getDeviceId", 1);
                    } catch (SimMethodException fallbackException) {
                        SdkLogger.logError(TAG, "Exception in getInstance(): getDeviceIdGemini: " + geminiException.getMessage());
                    }
                }
                // This single-SIM value is only a default; a reflective attempt that partly
                // succeeds overwrites sim1Ready and keeps it.
                instance.sim1Ready = manager.getSimState() == TelephonyManager.SIM_STATE_READY;
                // Stays false unless a reflective lookup for slot 1 succeeds.
                instance.sim2Ready = false;
                try {
                    instance.sim1Ready = isSimReadyForSlot(context, "getSimStateGemini", 0);
                    instance.sim2Ready = isSimReadyForSlot(context, "getSimStateGemini", 1);
                } catch (SimMethodException geminiException) {
                    try {
                        instance.sim1Ready = isSimReadyForSlot(context, "getSimState", 0);
                        instance.sim2Ready = isSimReadyForSlot(context, "getSimState", 1);
                    } catch (SimMethodException fallbackException) {
                        SdkLogger.logError(TAG, "Exception in getInstance(): getSimStateGemini: " + geminiException.getMessage());
                    }
                }
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception in getInstance(): " + ex.getMessage());
            }
        }
        return instance;
    }

    private static boolean isSimReadyForSlot(Context context, String methodName, int simSlot) throws SimMethodException {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> classs = Class.forName(manager.getClass().getName());
            Object ob = classs.getMethod(methodName, int.class).invoke(manager, simSlot);
            // The result is parsed from its text, so a non-numeric value throws and becomes
            // SimMethodException just like a missing method; a null result counts as not ready
            // rather than as a failure.
            return ob != null && Integer.parseInt(ob.toString()) == 5;
        } catch (Exception ex) {
            throw new SimMethodException(methodName);
        } catch (Error ex) {
            throw new SimMethodException(methodName);
        }
    }

    private static String getDeviceIdForSlot(Context context, String methodName, int simSlot) throws SimMethodException {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> classs = Class.forName(manager.getClass().getName());
            Object ob = classs.getMethod(methodName, int.class).invoke(manager, simSlot);
            // A null result is returned as null rather than treated as a failure, so it does not
            // trigger the fallback names.
            return ob != null ? ob.toString() : null;
        } catch (Exception ex) {
            throw new SimMethodException(methodName);
        } catch (Error ex) {
            throw new SimMethodException(methodName);
        }
    }

    /**
     * Its message is the name of the method that failed, without the underlying cause, and the log
     * lines above report that name.
     */
    private static class SimMethodException extends Exception {

        public SimMethodException(String message) {
            super(message);
        }

    }
}
