/*
 * Dispatches SDK command broadcasts. onReceive requires a non-null action and the required
 * permissions, then handleAction maps the action string to the matching PassiveSdkManager,
 * PassiveManager, database, location or server-configuration call. Each command runs synchronously
 * inside the broadcast callback. Any exception from a handler is caught and logged, so one failing
 * command does not escape the receiver.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.PassiveSdkManager;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;

public class GlobalRemoteReceiver extends BroadcastReceiver {

    private String tag = GlobalRemoteReceiver.class.getSimpleName();

    /**
     * Action strings must match exactly; the switch is case-sensitive, and any unknown action
     * falls to the default branch and is ignored.
     */
    private void handleAction(Context context, Intent intent, String action) {
        try {
            switch (action) {

                // The plain start always turns rapid passive off; only the NV variant below can
                // turn it on.
                case "com.welvador.passivesdk.receiver.ACTION_START_PASSIVE":
                    PassiveSdkManager.getInstance(context).onStartPassive(context, false);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_START_PASSIVE_FOR_NV":
                    // A missing extra reads as false, which behaves the same as the plain start
                    // action.
                    boolean isRapidPassiveEnable = intent.getBooleanExtra("KEY_STATUS_RAPID_PASSIVE", false);
                    PassiveSdkManager.getInstance(context).onStartPassive(context, isRapidPassiveEnable);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_STOP_PASSIVE":
                    PassiveSdkManager.getInstance(context).onStopPassive(context);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_CHECK_SERVICE_STATUS":
                    PassiveManager.getInstance(context).checkGlobalServiceStatus();
                    break;

                case "com.welvador.passivesdk.receiver.serverConfig":
                    // The whole extras bundle is handed over, and it may be null when the sender
                    // attached no extras.
                    Bundle extras = intent.getExtras();
                    SdkServerConfigurationHelper.getInstance(context).setUrlFromGlobalReceiver(extras);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_CHANGE_IN_PASSIVE_SETTING":
                    PassiveSdkManager.getInstance(context).onSettingsChanged(intent, context);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_GET_DEVICEID":
                    PassiveSdkManager.getInstance(context).onDeviceIdIntent(intent, context);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_GET_REMOVE_DEVICEID":
                    // Clears stored rows whose device id is null, directly through the database
                    // helper rather than through PassiveSdkManager.
                    PassiveDataDbHelper.getInstance(context).deleteRowsWithNullDeviceId();
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_PROFILE_JSON":
                    PassiveSdkManager.getInstance(context).onProfileIntent(intent, context);
                    break;

                case "com.welvador.passivesdk.receiver.ACTION_SYNC_PASSIVE":
                    // Location updates are started first and then the manager handles the intent.
                    // Both calls share one try block, so a failure in the first skips the second.
                    LocationTracker.getInstance(context).startLocationUpdates(context);
                    PassiveSdkManager.getInstance(context).onCustomerCareIntent(intent, context);
                    break;


                case "com.welvador.passivesdk.receiver.ACTION_SET_CONFIG":
                    PassiveManager.getInstance(context).setConfiguration(intent);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_CUSTOMERCARE_HOTLINE":
                    PassiveSdkManager.getInstance(context).captureCustomerCareHotLine();
                    break;

                case "com.welvador.passivesdk.receiver.ACTION_SYNCDATA":
                    PassiveSdkManager.getInstance(context).uploadPassiveDataManually(context);
                    break;

                case "com.welvador.passivesdk.receiver.ACTION_INITIALIZE_DEVICE_ID":
                    PassiveSdkManager.getInstance(context).upgradeDeviceId();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: handleActions() :" + e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            PassiveManager.getInstance(context).setContextInLogging(context);

            String action = intent.getAction();
            // A null action cannot be switched on, so such intents are dropped here after only
            // setting the logging context.
            if (action != null) {
                SdkLogger.logInfo(tag, "Capturing data for event : " + intent.getAction());
                SdkLogger.logDebug(tag, "onReceive() action: " + intent.getAction());
                // Without permissions the action is logged but not performed.
                if (PassiveManager.getInstance(context).hasRequiredPermissions()) {
                    handleAction(context, intent, action);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: GlobalRemoteReceiver() :" + e.getMessage());
        }
    }


}
