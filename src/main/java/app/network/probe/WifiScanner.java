/*
 * Computes a signal difference between the connected access point and the combined strength of
 * neighbouring networks on nearby frequencies, using the results of the previous Wi-Fi scan. Each
 * call stores the connected SSID, BSSID and that difference in NetworkState, then requests a new
 * scan so the next call sees fresh results.
 */
package app.network.probe;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WifiScanner {
    private int scanCounter;
    int signalDifference;
    private int centerFrequency;
    static {
        new ArrayList<Integer> (Arrays.asList(0,2412,2417,2422,2427,2432,2437,2442,2447,2452,2457,2462,2467,2472,2484));
    }
    Date lastScan;
    int diffIndex = 0;
    double[] attenuationTable = {3, 2.6, 2.2, 1.8, 1.5, 1.25, 1, 0.85, 0.7, 0.55, 0.4, 0.35, 0.3, 0.25, 0.2, 0.15, 0.1};
    /**
     * Returns null when the Wi-Fi service, BSSID or SSID is missing. If the connected network is
     * absent from the scan list, its RSSI stays 0 and centerFrequency keeps the value from an
     * earlier call.
     */
    public SignalReading scan(Context mContext) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null)
                return null;
            WifiInfo myNetwork = wifiManager.getConnectionInfo();
            if (myNetwork.getBSSID() == null)
                return null;
            List<ScanResult> neighbourList = wifiManager.getScanResults();
            NetworkState.setSsid(myNetwork.getSSID());
            if (NetworkState.getSsid() == null)
                return null;
            NetworkState.setSsid(stripQuotes(NetworkState.getSsid()));
            NetworkState.setBssid(myNetwork.getBSSID());
            if (NetworkState.getSsid() == null) {
                return null;
            }
            NetworkState.setBssid(stripQuotes(NetworkState.getBssid()));

            double myNetworkRSSI = 0, currentRssi, aggregateRssi = 0;
            for (ScanResult neighbour : neighbourList) {
                if (NetworkState.getBssid().equalsIgnoreCase(neighbour.BSSID) &&
                        NetworkState.getSsid().equalsIgnoreCase(neighbour.SSID)) {
                    myNetworkRSSI = neighbour.level;
                    this.centerFrequency = neighbour.frequency;
                }
            }
            diffIndex = 0;
            for (ScanResult neighbour : neighbourList) {
                if (!NetworkState.getBssid().equalsIgnoreCase(neighbour.BSSID)) {
                    // Only neighbours within 10 MHz of the connected network's frequency count;
                    // for example, a center of 2437 keeps 2427 through 2447.
                    if (neighbour.frequency < (centerFrequency - 10) || neighbour.frequency > (centerFrequency + 10)) {
                        continue;
                    } else {
                        currentRssi = neighbour.level;
                        // A zero aggregate means no neighbour has been counted yet. Otherwise
                        // levels -70 then -72 give diff 2, so the aggregate becomes -70 + 2.2 =
                        // -67.8. A gap above 16 keeps only the stronger level.
                        if (aggregateRssi == 0) {
                            aggregateRssi += currentRssi;
                        } else {
                            diffIndex = Math.abs((int) (aggregateRssi - currentRssi));
                            if (diffIndex > 16) {
                                aggregateRssi = Math.max(aggregateRssi, currentRssi);
                            } else {
                                aggregateRssi = Math.max(aggregateRssi, currentRssi) + attenuationTable[diffIndex];
                            }
                        }
                    }
                }
            }
            myNetworkRSSI = Math.round(myNetworkRSSI*100D)/100D;
            aggregateRssi = Math.round(aggregateRssi*100D)/100D;
            // The cast truncates toward zero: -50 minus -67.8 is 17.8, giving 17. When the
            // connected network's RSSI is missing, the difference is forced to 0.
            signalDifference = (int) (myNetworkRSSI - aggregateRssi);
            if (myNetworkRSSI == 0)
                signalDifference = 0;
            NetworkState.setSnr((double)signalDifference);
            wifiManager.startScan();

            lastScan = new Date(System.currentTimeMillis());
            // scanCounter is post-incremented, so the first reading carries 0.
            return (new SignalReading(myNetworkRSSI, aggregateRssi, signalDifference, scanCounter++, lastScan));
        }

    /**
     * Removes one pair of surrounding double quotes. An empty string, or one holding a single
     * quote character, throws inside the try and comes back unchanged. A null argument throws
     * NullPointerException from length().
     */
    public String stripQuotes(String s) {
        int length = s.length();
        try {
            if (s.substring(0, 1).equals("\"") && s.substring(length - 1, length).equals("\""))
                s = s.substring(1, length - 1);
        } catch (Exception e) { }
        return s;
    }
}
