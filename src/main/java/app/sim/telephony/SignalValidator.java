/*
 * Range checks for radio signal readings: each method returns true only when the boxed value is
 * non-null and inside its bounds, so a null reading always counts as invalid. The NR checks use
 * exclusive bounds taken from SimConstants, while the others use inclusive literal bounds.
 */
package app.sim.telephony;

import sim.constants.SimConstants;

import android.content.Context;

public class SignalValidator {

    private static SignalValidator instance;

    private SignalValidator(Context context) {
    }

    public static SignalValidator getInstance(Context context) {
        if (instance == null) {
            instance = new SignalValidator(context);
        }
        return instance;
    }

    /**
     * Both ends are exclusive, so a reading equal to NR_RSRP_MIN or NR_RSRP_MAX is rejected.
     */
    public boolean isNrRsrpValid(Integer rsrp) {
        return rsrp != null && (rsrp > SimConstants.NR_RSRP_MIN && rsrp < SimConstants.NR_RSRP_MAX);
    }

    public boolean isNrRsrqValid(Integer rsrq) {
        return rsrq != null && (rsrq > SimConstants.NR_RSRQ_MIN && rsrq < SimConstants.NR_RSRQ_MAX);
    }

    public boolean isNrRssiValid(Integer rssi) {
        return rssi != null && (rssi > SimConstants.NR_RSSI_MIN && rssi < SimConstants.NR_RSSI_MAX);
    }

    public boolean isNrSinrValid(Integer sinr) {
        return sinr != null && (sinr > SimConstants.NR_SINR_MIN && sinr < SimConstants.NR_SINR_MAX);
    }

    public boolean isRsrpValid(Integer rsrp) {
        return rsrp != null && rsrp >= -140 && rsrp <= -40;
    }

    public boolean isRsrqValid(Integer rsrq) {
        return rsrq != null && rsrq >= -20 && rsrq <= -3;
    }

    public boolean isRssiValid(Integer rssi) {
        return rssi != null && rssi >= -110 && rssi <= -10 && rssi != SimConstants.INVALID_RSSI.intValue();
    }

    public boolean isRxLevelValid(Integer rxLevel) {
        return rxLevel != null && rxLevel >= -120 && rxLevel <= -10;
    }

    public boolean isTimingAdvanceValid(Integer timingAdvance) {
        // Besides the -128..127 range, 0 and -1 are rejected, so for example -5 passes but 0 does
        // not.
        return timingAdvance != null && timingAdvance != Integer.MAX_VALUE && timingAdvance != 0 && timingAdvance != -1 && timingAdvance >= -128 && timingAdvance <= 127;
    }

    public boolean isSinrValid(Double sinr) {
        return sinr != null && sinr >= -20.0 && sinr <= 30.0;
    }

    public boolean isCqiValid(Integer cqi) {
        // The range is 0..15 inclusive but 0 is excluded, so only 1 through 15 pass.
        return cqi != null && cqi != Integer.MAX_VALUE && cqi != 0 && cqi != -1 && cqi >= 0 && cqi <= 15;
    }
}
