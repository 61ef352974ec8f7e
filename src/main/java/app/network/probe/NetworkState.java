/*
 * Holds the current Wi-Fi SSID, BSSID and signal-difference value in static fields shared across
 * the process. WifiScanner writes them on each scan, and each starts as null.
 */
package app.network.probe;

public class NetworkState {
    public static void setSnr(Double SNR) {
        snr= SNR;
    }
    private static String ssid= null;
    private static String bssid= null;
    private static Double snr = null;
    public static String getSsid() {
        return ssid;
    }
    public static Double getSnr() {
        return snr;
    }
    public static String getBssid() {
        return bssid;
    }
    public static void setSsid(String myNetworkSSID) {
        ssid= myNetworkSSID;
    }
    public static void setBssid(String myNetworkBSSID) {
        bssid= myNetworkBSSID;
    }
}
