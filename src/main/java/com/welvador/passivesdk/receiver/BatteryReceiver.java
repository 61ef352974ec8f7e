/*
 * Decides whether a power connected or disconnected broadcast should produce a "Charger Connected"
 * or "Charger Disconnected" capture. onReceive either consumes a one-shot skip flag from
 * preferences or hands the intent to handleActions. handleActions checks the passive on/off
 * setting, then uses the last captured requester and whether the connect/disconnect interval has
 * elapsed to drop repeated or out-of-window events. It stores getKeyStatus() in chargerStatusKey
 * before calling handleChargerEvent, which reads that field, so that order must be kept. The
 * capture itself is posted to run 10 s after the event.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.device.TelephonyFacade;
import com.welvador.passivesdk.csv.CaptureController;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Captures data when the charger is connected or disconnected.
 */
public class BatteryReceiver extends BroadcastReceiver {

    private final String tag = BatteryReceiver.class.getSimpleName();
    /**
     * handleChargerEvent reads this only after handleActions has set it from getKeyStatus(), so
     * the initial true never decides anything.
     */
    private boolean chargerStatusKey = true;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // When the registered flag is set, this broadcast is dropped and the flag is cleared, so
        // only one broadcast is skipped per time the flag is set. Any exception is logged and not
        // rethrown.
        try {
            SdkLogger.logInfo(tag, "Capturing data for event : " + intent.getAction());
            PassiveManager.getInstance(context).setContextInLogging(context);
            if (PassiveSdkPreferences.getInstance(context).isReceiverRegistered()) {

                PassiveSdkPreferences.getInstance(context).setReceiverRegistered(false);
            } else {

                handleActions(context, intent);
            }
        } catch (Exception e) {

            SdkLogger.logError(tag, "Exception: BatteryReceiver() :" + e.getMessage());
        }
    }


    /**
     * Method to handle actions from broadcast .
     *
     * @param context Context.
     * @param intent  Intent.
     */
    private void handleActions(Context context, Intent intent) {

        try {

            SdkLogger.logDebug(tag, "handleActions: Action: " + intent.getAction());

            // A missing "passive_on_off" entry defaults to true, so capture proceeds unless the
            // setting was explicitly turned off.
            boolean profileStatus = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings", PassiveManager.getInstance(context).getPreferenceModeMultiProcess()).getBoolean("passive_on_off", true);

            if (!profileStatus)
                return;


            String lastRequester = PassiveSdkPreferences.getInstance(context).getLastConnectDisconnectCapturedRequester();
            SdkLogger.logInfo(tag, "Last Requester: " + lastRequester);
            SdkLogger.logDebug(tag, "handleActions: lastRequester: " + lastRequester);

            // Inside the interval, an event passes only when the last requester is "Charger
            // Connected" and the action is not POWER_CONNECTED, in effect a disconnect after a
            // captured connect. A null or any other requester returns.
            if (!PassiveManager.getInstance(context).isConnectDisconnectIntervalCompleted()) {

                if (lastRequester == null) {

                    SdkLogger.logDebug(tag, "handleActions: lastRequester is not available");
                    return;
                } else if (!lastRequester.equalsIgnoreCase("Charger Connected")) {


                    SdkLogger.logDebug(tag, "handleActions: Last Requester CHARGER_DISCONNECTED");
                    return;
                } else if (intent.getAction().equalsIgnoreCase("android.intent.action.ACTION_POWER_CONNECTED")) {

                    return;
                }
            } else {

                // Once the interval has elapsed, a null requester lets either action through.
                // After "Charger Connected", a POWER_CONNECTED is dropped; after any other
                // requester, a POWER_DISCONNECTED is dropped. For example, last "Charger
                // Connected" with interval elapsed and POWER_DISCONNECTED arriving passes.
                if (lastRequester != null) {

                    if (lastRequester.equalsIgnoreCase("Charger Connected")) {

                        if (intent.getAction().equalsIgnoreCase("android.intent.action.ACTION_POWER_CONNECTED")) {

                            return;
                        }
                    } else if (intent.getAction().equalsIgnoreCase("android.intent.action.ACTION_POWER_DISCONNECTED")) {

                        return;
                    }
                }
            }

            // Must be assigned before handleChargerEvent runs, because that method reads only this
            // field to decide whether to do anything.
            chargerStatusKey = PassiveManager.getInstance(context).getKeyStatus();
            SdkLogger.logDebug(tag, "handleActions: Key For Charger Status : " + chargerStatusKey);

            // Intents with other actions get past the filters above but are never captured.
            if (intent.getAction().equalsIgnoreCase("android.intent.action.ACTION_POWER_CONNECTED") || intent.getAction().equalsIgnoreCase("android.intent.action.ACTION_POWER_DISCONNECTED")) {

                handleChargerEvent(intent, context);

            }
        } catch (Exception e) {

            SdkLogger.logError(tag, "Exception: handleActions() :" + e.getMessage());
        }

    }

    /**
     * Method to capture and store data if charger status is connected or disconnected.
     *
     * @param intent  Intent.
     * @param context Context.
     */
    private void handleChargerEvent(Intent intent, final Context context) {

        try {

            // With the key false, nothing is done: the plugged status is not updated and no
            // default is set.
            if (chargerStatusKey) {

                final String status = new TelephonyFacade(context).getPluggedStatus(intent);
                // The plugged status is recorded before the profile checks, so it is updated even
                // when no capture follows.
                PassiveManager.getInstance(context).setChargerConnectedStatus(status, false);

                SdkLogger.logDebug(tag, "getActionForConnectedDisConnected: status :" + status);
                if (PassiveSdkPreferences.getInstance(context).isProfileOnOff()) {

                    // The network type is read at the event, while the capture timestamp comes
                    // from System.currentTimeMillis() inside the runnable, about 10 s later.
                    final String networkType = new TelephonyFacade(context).getNetworkType();

                    // When the profile does not enable this event, neither a capture nor
                    // setDefaultChargerStatus happens.
                    if (PassiveManager.getInstance(context).checkEventsFromProfile(context, "ChargerConnectedDisconnected")) {

                        if (intent.getAction().equalsIgnoreCase("android.intent.action.ACTION_POWER_CONNECTED")) {

                            SdkLogger.logInfo(tag, "getActionForConnectedDisConnected: ACTION_POWER_CONNECTED");
                            // new Handler() binds to the Looper of the thread running onReceive,
                            // and the capture runs on that thread after 10000 ms.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    CaptureController.getInstance().captureAndPersistData(context, "Charger Connected", System.currentTimeMillis(), networkType, null);

                                }
                            }, 10000);

                        } else if (intent.getAction().equalsIgnoreCase("android.intent.action.ACTION_POWER_DISCONNECTED")) {

                            SdkLogger.logInfo(tag, "getActionForConnectedDisConnected: ACTION_POWER_DISCONNECTED");
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    CaptureController.getInstance().captureAndPersistData(context, "Charger Disconnected", System.currentTimeMillis(), networkType, null);

                                }
                            }, 10000);

                        } else {

                            PassiveManager.getInstance(context).setDefaultChargerStatus();
                        }
                    }

                } else {

                    // When the profile flag is off, the charger status is reset to its default
                    // instead of capturing.
                    PassiveManager.getInstance(context).setDefaultChargerStatus();
                }

            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getActionForConnectedDisConnected : " + e.getMessage());

        }

    }

}
