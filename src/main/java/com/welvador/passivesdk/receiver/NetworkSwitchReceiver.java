/*
 * Captures a record when connectivity changes, after a 20 s settle delay, labelled with
 * captureReason. That label is "Network Switch" unless the helper methods set "Airplane Mode",
 * "Aeroplane Mode OFF" or "No Coverage". onReceive may first reset network callback data, then
 * honours the registered flag and uses pending so only one delayed runnable exists at a time. The
 * runnable gets the current type (forced to "NONE" in airplane mode) and compares it with the last
 * stored type. checkPassiveCollectionType decides whether to skip and may set the reason, then the
 * profile is checked and checkForAirplaneModeCapturing may change the reason. Last comes the
 * capture, which stores the new type. captureReason is shared between these steps and reset after
 * each run.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.device.TelephonyFacade;
import com.welvador.passivesdk.csv.CaptureController;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * BroadcastReceiver for capturing data on device reconnected to network or
 * wifi.
 */
public class NetworkSwitchReceiver extends BroadcastReceiver {

    /**
     * Written by the delayed runnable and passed to the helpers, so it holds the type of the most
     * recent run.
     */
    private String networkType;
    private String tag = NetworkSwitchReceiver.class.getSimpleName();
    /**
     * Assigned in onReceive before posting; the runnable treats a null value as a device without
     * telephony and takes the WiFi path.
     */
    private TelephonyManager telephonyManager = null;
    private boolean pending = false;
    /**
     * Set by the two helper methods during a run and reset to "Network Switch" when the run ends
     * or is skipped by the profile check.
     */
    private String captureReason = "Network Switch";
    private int captureDelayMs = 20*1000;

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // Elapsed time while receiving connectivity change.
            long startTime = 0;
            long endTime = 0;

            SdkLogger.logInfo(tag, "Capturing data for network connectivity change : " + (endTime - startTime));
            PassiveManager.getInstance(context).setContextInLogging(context);

            // The callback reset happens before the registered check, so it runs even for
            // broadcasts that are otherwise ignored, and only when the active network has extra
            // info.
            boolean status = new TelephonyFacade(context.getApplicationContext()).isNetworkConnectionChangeStatus();

            if (status) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null && cm.getActiveNetworkInfo() != null
                        && cm.getActiveNetworkInfo().getExtraInfo() != null) {
                    new TelephonyFacade(context.getApplicationContext()).resetNetworkCallBackData(cm.getActiveNetworkInfo(), null, cm);
                }
            }
            // Unlike the other receivers here, the flag is not cleared, so every broadcast is
            // ignored for as long as it stays set.
            if (PassiveSdkPreferences.getInstance(context).isReceiverRegistered()) {
                return;
            }

            if (!pending) {

                // Registration is checked at once on the first broadcast, not after the delay.
                PassiveManager.getInstance(context).checkDeviceRegistration(context);

                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                Handler handler = new Handler();
                pending = true;
                handler.postDelayed(new Runnable() {

                    public void run() {

                        networkType = new TelephonyFacade(context).getNetworkType();

                        // Airplane mode overrides the reported type so the helpers can recognise
                        // it through the value "NONE".
                        if (PassiveManager.getInstance(context).isAirplaneModeOn()) {
                            networkType = "NONE";
                        }

                        String previousNetworkType = PassiveSdkPreferences.getInstance(context).getLastNetworkType();

                        SdkLogger.logInfo(tag, " Current Network Type : " + networkType + ", Previous Network Type : " + previousNetworkType);

                        // True means the type is unchanged and nothing is captured. The helper can
                        // also set captureReason to "Airplane Mode" or "No Coverage" and return
                        // false.
                        if (checkPassiveCollectionType(context, networkType, previousNetworkType)) {

                            pending = false;
                            SdkLogger.logInfo(tag, "Capturing skipped due to same network");
                            SdkLogger.logDebug(tag, "onReceive: Capturing skipped due to same network");

                            return;
                        }

                        // If the profile disables "NetworkSwitch", capture still goes ahead when
                        // the reason is "Airplane Mode" or "No Coverage". On a skip the new type
                        // is still stored, so the next comparison starts from it.
                        if (!PassiveManager.getInstance(context).checkEventsFromProfile(context, "NetworkSwitch") && !"Airplane Mode".equalsIgnoreCase(captureReason) && !"No Coverage".equalsIgnoreCase(captureReason)) {

                            captureReason = "Network Switch";
                            pending = false;
                            SdkLogger.logInfo(tag, "Capturing skipped for network switch");
                            SdkLogger.logDebug(tag, "onReceive: Network switch capturing skipped for NETWORK_SWITCH");

                            PassiveSdkPreferences.getInstance(context).setLastNetworkType(networkType);

                            return;
                        }

                        // The boolean result is ignored; only the possible change to captureReason
                        // matters here.
                        checkForAirplaneModeCapturing(context, networkType, previousNetworkType);

                        // With a telephony manager, non-WiFi types are captured and stored at
                        // once. Otherwise capture and store happen only when isWifiConnected() is
                        // true; if not, the old stored type stays.
                        if (telephonyManager != null && !networkType.equalsIgnoreCase("WiFi")) {
                            SdkLogger.logDebug(tag,"onReceive: Network switched Going To Write Data for not WIFI : "+captureReason);

                            CaptureController.getInstance().captureAndPersistData(context, captureReason, System.currentTimeMillis(), networkType, null);

                            PassiveSdkPreferences.getInstance(context).setLastNetworkType(networkType);

                            pending = false;
                        } else {
                            if (PassiveManager.getInstance(context).isWifiConnected()) {
                                SdkLogger.logDebug(tag,"onReceive: Network switched Going To Write Data : "+captureReason);
                                // For "No Coverage" the record carries the previous network type,
                                // because the current one is "NONE".
                                if ("No Coverage".equalsIgnoreCase(captureReason)) {

                                    CaptureController.getInstance().captureAndPersistData(context, captureReason, System.currentTimeMillis(), previousNetworkType, null);

                                } else {

                                    CaptureController.getInstance().captureAndPersistData(context, captureReason, System.currentTimeMillis(), networkType, null);
                                }

                                PassiveSdkPreferences.getInstance(context).setLastNetworkType(networkType);
                            }

                            // Cleared whether or not WiFi was connected. If no capture happened,
                            // the stored type is left unchanged, so the next run compares against
                            // it again.
                            pending = false;
                        }
                        captureReason = "Network Switch";
                    }
                }, captureDelayMs);
            }

        } catch (Exception e) {
            // Lets the next broadcast schedule again if onReceive throws after pending was set.
            pending = false;
            SdkLogger.logError(tag, "Exception: SdkNetworkSwitcher() :" + e.getMessage());
        }
    }

        /**
         * To check whether last network is NoCoverage or Airplane Mode or is same as new
         * network
         *
         * @param context         Context
         * @param networkType     Current Network Type field
         * @param previousNetwork Previous Network Type Field
         * @return true if capturing is to be skipped because the network is unchanged, else false
         */
        private boolean checkPassiveCollectionType(Context context, String networkType, String previousNetwork) {

            // A null previous type returns false, so capture proceeds with the reason unchanged.
            // An unchanged type returns true except in one case: both types are "NONE", the
            // previous requester was "No Coverage", airplane mode is on and the profile enables
            // "Airplane Mode". Then the reason becomes "Airplane Mode" and the method returns
            // false. Example: previous "4G", current "NONE", airplane off, profile enabling "No
            // Coverage" gives captureReason "No Coverage" and false. An exception also returns
            // false, so capture is not skipped.
            try {
                SdkLogger.logDebug(tag, "checkPassiveCollectionType: Current NetworkType : " + networkType + "\nPrevious NetworkType : " + previousNetwork);
                if (previousNetwork != null) {
                    if (previousNetwork.equalsIgnoreCase(networkType)) {
                        String previousRequester =
                                PassiveSdkPreferences.getInstance(context.getApplicationContext()).getPreviousRequester();

                        SdkLogger.logDebug(tag, "checkPassiveCollectionType: Previous requester is : " + previousRequester);
                        if ("NONE".equalsIgnoreCase(networkType) && "No Coverage".equalsIgnoreCase(previousRequester)) {
                            if (PassiveManager.getInstance(context).isAirplaneModeOn() && PassiveManager.getInstance(context).checkEventsFromProfile(context, "Airplane Mode")) {
                                captureReason = "Airplane Mode";
                            } else {


                                return true;
                            }
                        } else {

                            return true;
                        }

                    } else if ("NONE".equalsIgnoreCase(networkType)) {
                        if (PassiveManager.getInstance(context).isAirplaneModeOn()) {

                            // "Airplane Mode" is chosen only when the last airplane requester was
                            // "Aeroplane Mode OFF" or none, so a second airplane-on in a row keeps
                            // the default reason.
                            if (PassiveManager.getInstance(context).checkEventsFromProfile(context, "Airplane Mode") && ("Aeroplane Mode OFF".equalsIgnoreCase(PassiveSdkPreferences.getInstance(context).getPreviousRequesterForAirplaneMode()) || PassiveSdkPreferences.getInstance(context).getPreviousRequesterForAirplaneMode() == null)) {

                                captureReason = "Airplane Mode";
                            }

                        } else {

                            SdkLogger.logDebug(tag,"checkPassiveCollectionType: NO_COVERAGE ");
                            if (PassiveManager.getInstance(context).checkEventsFromProfile(context, "No Coverage"))
                                captureReason = "No Coverage";
                        }
                    }
                } else {

                    SdkLogger.logDebug(tag,"checkPassiveCollectionType: Previous network type is not initialized" );
                }


            } catch (Exception e) {

                SdkLogger.logError(tag, "Exception: SdkNetworkSwitcher() :" + e.getMessage());
            }

            return false;
        }

        /**
         * To handle airplane mode ON or OFF capturing
         *
         * @param context         Context
         * @param networkType     Current Network Type field
         * @param previousNetwork Previous Network Type Field
         * @return true if handled airplane mode else false
         */
        private boolean checkForAirplaneModeCapturing(Context context, String networkType, String previousNetwork) {

            // Returns true exactly when it sets captureReason; an empty or null previous type
            // returns false without changes.
            try {
                if (!TextUtils.isEmpty(previousNetwork)) {
                    // Leaving "NONE" for a real network counts as airplane mode off only when the
                    // last requester was not "No Coverage", airplane mode is now off and the last
                    // airplane requester was "Airplane Mode". For example, previous "NONE",
                    // current "WiFi", airplane off and a stored "Airplane Mode" give "Aeroplane
                    // Mode OFF".
                    if ("NONE".equalsIgnoreCase(previousNetwork) && !"NONE".equalsIgnoreCase(networkType)) {

                        String prevRequester = PassiveSdkPreferences.getInstance(context.getApplicationContext()).getPreviousRequester();

                        if (!"No Coverage".equalsIgnoreCase(prevRequester) && !PassiveManager.getInstance(context).isAirplaneModeOn() && "Airplane Mode".equalsIgnoreCase(PassiveSdkPreferences.getInstance(context).getPreviousRequesterForAirplaneMode())) {

                            captureReason = "Aeroplane Mode OFF";
                        } else {

                            return false;
                        }
                    } else if ("Aeroplane Mode OFF".equalsIgnoreCase(PassiveSdkPreferences.getInstance(context).getPreviousRequesterForAirplaneMode()) || PassiveSdkPreferences.getInstance(context).getPreviousRequesterForAirplaneMode() == null) {

                        if (PassiveManager.getInstance(context).isAirplaneModeOn()) {

                            captureReason = "Airplane Mode";
                        } else {

                            return false;
                        }
                    } else {

                        return false;
                    }

                    return true;
                }
            } catch (Exception e) {

                SdkLogger.logError(tag,"Exception in checkForAirplaneModeCapturing() : "+e.getMessage());
            }

            return false;
        }

    }
