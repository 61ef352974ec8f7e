package app.signal.capture;

import com.welvador.passivesdk.service.SdkLogger;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;

import com.welvador.nvcore.bean.SignalStrengthHolder;

import java.util.List;

/**
 * Reads the LTE values of a SignalStrength through the per-technology API (Android Q and later).
 * Values the modem does not report stay null, so the collectors fall back to the tokens of
 * SignalStrength.toString().
 */
public class SignalStrengthHelper {
    private static final String TAG = SignalStrengthHelper.class.getSimpleName();
    private static SignalStrengthHelper instance;

    private SignalStrengthHelper() {
    }

    public static SignalStrengthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SignalStrengthHelper();
        }
        return instance;
    }

    /**
     * RSSI is kept as the raw ASU value (dBm = ASU x 2 - 113) and RSSNR in tenths of a dB, as the
     * SignalStrength text reports them.
     */
    public SignalStrengthHolder getSignalStrengthHolder(SignalStrength signalStrength) {
        SignalStrengthHolder holder = new SignalStrengthHolder();
        try {
            if (signalStrength != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                List<CellSignalStrengthLte> lteList = signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class);
                if (!lteList.isEmpty()) {
                    CellSignalStrengthLte lte = lteList.get(0);
                    holder.setRsrp(reported(lte.getRsrp()));
                    holder.setRsrq(reported(lte.getRsrq()));
                    Integer rssi = reported(lte.getRssi());
                    holder.setRssi(rssi == null ? null : (rssi + 113) / 2);
                    holder.setSnr(reported(lte.getRssnr()));
                    holder.setCqi(reported(lte.getCqi()));
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getSignalStrengthHolder() : " + e.getMessage());
        }
        return holder;
    }

    private Integer reported(int value) {
        return value == CellInfo.UNAVAILABLE ? null : value;
    }
}
