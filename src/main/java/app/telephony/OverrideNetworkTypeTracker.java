package app.telephony;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

/**
 * Keeps the display info last reported for one subscription, so callers can read it without
 * waiting for a callback.
 */
public class OverrideNetworkTypeTracker {

    // Class TAG
    private final String TAG = OverrideNetworkTypeTracker.class.getSimpleName();

    // Instance of this class
    private static OverrideNetworkTypeTracker instance;

    // App Context
    private Context context;

    // Telephony manager
    private TelephonyManager telephonyManager;

    // Display Info State Listener
    private DisplayInfoListener listener;

    // Stores latest OverrideNetworkType value
    private int overrideNetworkType;

    // Stores latest NetworkType value
    private int networkType;

    /**
     * Constructor
     *
     * @param context App Context
     */
    public OverrideNetworkTypeTracker(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        listener = new DisplayInfoListener();
    }

    /**
     * This method is a getter for the instance of this class
     *
     * @param context App Context
     * @return Instance of this class
     */
    public static OverrideNetworkTypeTracker getInstance(Context context) {
        // Lazy and unsynchronized. The context from the first call is kept, and later contexts are
        // ignored.
        if (instance == null) {
            instance = new OverrideNetworkTypeTracker(context);
        }
        return instance;
    }

    /**
     * This method is to listen to TelephonyDisplayInfo Changes
     *
     * @param subId Subscription Id
     * @return Int Value of OverrideNetworkType
     */
    public int listenToSubscription(Integer subId) {
        try {
            if (DeviceNetworkHelper.getInstance(context).isAndroidROrLater()) {
                // The field is replaced by a manager bound to subId, so each later call builds
                // from the manager of the previous subscription.
                telephonyManager = telephonyManager.createForSubscriptionId(subId);
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getOverrideNetworkType() : " + e.getMessage());
        }
        // Returns whatever the listener stored last, not a value from this registration. Until the
        // first callback arrives this is the int default 0.
        return overrideNetworkType;
    }

    // Override Network Type Listener
    private class DisplayInfoListener extends PhoneStateListener {
        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            try {
                super.onDisplayInfoChanged(telephonyDisplayInfo);
                // Both fields are set from the same display info, so they always describe one
                // report.
                overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
                networkType = telephonyDisplayInfo.getNetworkType();
                SdkLogger.logDebug(TAG, "DisplayInfoStateListener, onDisplayInfoChanged, OverrideNetworkType : " + overrideNetworkType + ", NetworkType : " + networkType);
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in DisplayInfoStateListener onDisplayInfoChanged() : " + e.getMessage());
            }
        }
    }
}
