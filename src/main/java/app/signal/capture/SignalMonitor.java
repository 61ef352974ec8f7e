package app.signal.capture;

import app.core.callback.MultiSimSignalCallback;
import app.network.params.NetworkHelper;
import app.sim.telephony.SimParameterCollector;
import com.welvador.passivesdk.service.SdkLogger;
import sim.constants.SimConstants;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.welvador.nvcore.bean.SdkSignalParameters;

import java.util.Vector;

/**
 * Single-listener signal capture used below Android N: listens to the default (data) SIM, has
 * SignalCapturer parse each SignalStrength into SdkSignalParameters, keeps the latest and passes
 * it to the registered callbacks.
 */
public class SignalMonitor {
    private static final String TAG = SignalMonitor.class.getSimpleName();
    private static SignalMonitor instance;
    private final Context context;
    private final Vector<MultiSimSignalCallback> callbacks = new Vector<>();
    private TelephonyManager telephonyManager;
    private PhoneStateListener listener;
    private SdkSignalParameters signalParameters;

    private SignalMonitor(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static SignalMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new SignalMonitor(context);
        }
        return instance;
    }

    public void registerCallback(MultiSimSignalCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.addElement(callback);
        }
    }

    public void unregisterCallback() {
        callbacks.clear();
    }

    /**
     * Registers the listener once, on the main looper; later calls keep the running listener.
     */
    public void startListening() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener == null && telephonyManager != null) {
                        listener = new SignalListener();
                        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    }
                } catch (Exception e) {
                    SdkLogger.logError(TAG, "Exception in startListening() : " + e.getMessage());
                }
            }
        });
    }

    /**
     * Only the data SIM is listened to here, so other slots have no listener to stop.
     */
    public void stopSimListening(SimConstants.SimSlotType simSlotType) {
        if (simSlotType == SimConstants.SimSlotType.DATA_SIM) {
            stopListening();
        }
    }

    public void stopListening() {
        try {
            if (listener != null && telephonyManager != null) {
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in stopListening() : " + e.getMessage());
        }
        listener = null;
    }

    /**
     * The values of the last signal event, or null before the first one.
     */
    public SdkSignalParameters getSignalParameters() {
        return signalParameters;
    }

    private class SignalListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            try {
                SdkSignalParameters parameters = new SdkSignalParameters();
                String networkType = NetworkHelper.getInstance(context).getSimNetworkType()[0];
                SignalCapturer.getInstance(context).parseSignalData(SimParameterCollector.getInstance(context).getCaptureCallback(),
                        parameters, signalStrength, SimConstants.SimSlotType.SIM_1, networkType,
                        SignalStrengthHelper.getInstance(context).getSignalStrengthHolder(signalStrength));
                signalParameters = parameters;
                for (MultiSimSignalCallback callback : new Vector<>(callbacks)) {
                    callback.onSignalStrengthChanged(parameters);
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in onSignalStrengthsChanged() : " + e.getMessage());
            }
        }
    }
}
