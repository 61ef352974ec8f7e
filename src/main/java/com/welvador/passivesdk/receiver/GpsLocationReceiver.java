/*
 * Records a "GPS ON" or "GPS OFF" capture after location providers change, collapsing bursts of
 * broadcasts into one check. The first PROVIDERS_CHANGED broadcast sets capturing and posts a
 * runnable 20 s later, and broadcasts arriving meanwhile are ignored. The runnable reads the
 * current location-enabled state instead of the intent and compares it with the stored requester,
 * so a state equal to the last stored one produces no capture. The new state is stored before the
 * profile check, so it is remembered even when the profile disables GPS capturing. Each exit path
 * of the runnable clears capturing.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import app.device.TelephonyFacade;
import com.welvador.passivesdk.csv.CaptureController;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * BroadcastReceiver capturing data when GPS is switched on or off.
 */
public final class GpsLocationReceiver extends BroadcastReceiver {

    private static final String tag = GpsLocationReceiver.class.getSimpleName();
    /**
     * Guards against scheduling a second delayed check on this receiver instance while one is
     * pending.
     */
    private boolean capturing = false;

    @Override
    public void onReceive(final Context context, Intent intent) {

        try {

            SdkLogger.logInfo(tag, "Capturing data for GPS status changed : " + intent.getAction());
            SdkLogger.logDebug(tag, "onReceive: Action is : " + intent.getAction());
            PassiveManager.getInstance(context).setContextInLogging(context);

            if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {

                // Same one-shot skip as the other receivers: the flag is cleared and this
                // broadcast is not handled.
                if (PassiveSdkPreferences.getInstance(context).isReceiverRegistered()) {

                    PassiveSdkPreferences.getInstance(context).setReceiverRegistered(false);
                } else {
                    if (!capturing) {
                        Handler handler = new Handler();

                        // Set before posting so every broadcast during the 20000 ms delay is
                        // dropped.
                        capturing = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String networkType = new TelephonyFacade(context).getNetworkType();
                                String requester;
                                String previousRequester = PassiveSdkPreferences.getInstance(context).getGpsOnOffRequester();

                                if (!TextUtils.isEmpty(previousRequester))
                                    SdkLogger.logInfo(tag, "Previous requester for capturing was : " + previousRequester);

                                // Example: previous requester "GPS OFF" and location now enabled
                                // gives requester "GPS ON", which is stored and, if the profile
                                // allows, captured. A previous "GPS ON" returns without capturing.
                                if (new TelephonyFacade(context).isLocationEnabled()) {
                                    requester = "GPS ON";

                                    if(previousRequester !=null && previousRequester.equalsIgnoreCase("GPS ON")) {
                                        capturing = false;
                                        return;
                                    }

                                    PassiveSdkPreferences.getInstance(context).setGpsOnOffRequester("GPS ON");

                                } else {
                                    requester = "GPS OFF";

                                    if(previousRequester !=null && previousRequester.equalsIgnoreCase("GPS OFF")) {
                                        capturing = false;
                                        return;
                                    }

                                    PassiveSdkPreferences.getInstance(context).setGpsOnOffRequester("GPS OFF");
                                }

                                // The profile decides only whether a record is written; the
                                // requester above is already stored either way.
                                if (PassiveManager.getInstance(context).checkEventsFromProfile(context, "GPSCapturing")) {


                                    CaptureController.getInstance().captureAndPersistData(context, requester, System.currentTimeMillis(), networkType, null);
                                }
                                capturing = false;
                            }
                        }, 20000);
                    }
                }
            }


        } catch (Exception e) {

            // Clears the flag when onReceive throws after setting it, so a later broadcast can
            // schedule again.
            capturing = false;
            SdkLogger.logError(tag, "Exception in GpsLocationReceiver onReceive() :" + e.getMessage());

        }
    }
}
