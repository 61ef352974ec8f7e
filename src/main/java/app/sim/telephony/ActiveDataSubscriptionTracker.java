package app.sim.telephony;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.preferences.PreferenceHelper;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Records when the active data subscription changes. On API 29 it also keeps the current and
 * first-seen subscription IDs in preferences.
 */
public class ActiveDataSubscriptionTracker {

    // Class TAG
    private String TAG = ActiveDataSubscriptionTracker.class.getSimpleName();

    // App Context
    private Context context;

    // Telephony Manager object
    private TelephonyManager telephonyManager;

    // Instance of this class
    private static ActiveDataSubscriptionTracker instance;

    // Listener of Active Data Subscription
    private ActiveDataSubscriptionListener listener;

    /**
     * Constructor
     */
    public ActiveDataSubscriptionTracker(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * This method is a getter of the instance of this class
     *
     * @param context App Context
     * @return Instance of this class
     */
    public static ActiveDataSubscriptionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActiveDataSubscriptionTracker(context);
        }
        return instance;
    }

    /**
     * This method is to register the listener for Active Data Subscription
     */
    public void registerListener() {
        try {
            // One listener object is reused across calls, so repeated registration never creates a
            // second listener instance.
            if (listener == null) {
                listener = new ActiveDataSubscriptionListener();
            }
            // Register telephony manager listener for data subscription
            if (DeviceNetworkHelper.getInstance(context).isAndroidQOrLater()) {
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in registerActiveDataSubscription() : " + e.getMessage());
        }
    }

    // Listener of Active Data Subscription
    public class ActiveDataSubscriptionListener extends PhoneStateListener {
        @Override
        public void onActiveDataSubscriptionIdChanged(int subId) {
            // The super call sits outside the try, so an exception from it is not logged here.
            super.onActiveDataSubscriptionIdChanged(subId);
            try {
                SdkLogger.logDebug(TAG, "onActiveDataSubscriptionIdChanged, Active Data Subscription ID is : " + subId);
                // Subscription IDs are persisted from API 29 on, where the listener is registered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PreferenceHelper.getInstance(context).setActiveDataSubscriptionId(subId);
                    Integer previousSubscriptionDataId = PreferenceHelper.getInstance(context).getPreviousActiveDataSubscriptionId();
                    // The previous ID is written only while it still reads -1. It therefore holds
                    // the first ID seen after a reset to -1. A null from preferences leaves it
                    // unchanged.
                    if (previousSubscriptionDataId != null && previousSubscriptionDataId == -1) {
                        // Store the current ID as the previous one while the previous is still -1
                        PreferenceHelper.getInstance(context).setPreviousActiveDataSubscriptionId(subId);
                    }
                }
                // The change time is written on every API level, after any ID writes.
                PreferenceHelper.getInstance(context).setActiveDataSubscriptionChangeTime(System.currentTimeMillis());
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in onActiveDataSubscriptionIdChanged() : " + e.getMessage());
            }
        }
    }
}
