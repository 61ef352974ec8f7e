/*
 * Reads details of the connected Wi-Fi network and of nearby access points. isWifiConnected
 * matches the connected BSSID and SSID against the latest scan results and stores what it finds in
 * the fields. It also computes a signal difference against neighbours on nearby frequencies and
 * requests a new scan. getWifiScanList and getDeviceIpAddress return their results directly
 * without touching that stored state.
 */
package com.welvador.passivesdk.network;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.WifiScanHolder;
import com.welvador.nvcore.bean.WifiScanList;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.endpoints.CommonConstants;
import com.welvador.passivesdk.service.SdkLogger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singleton holding the last values read for the connected Wi-Fi network. The getters return
 * whatever the latest successful isWifiConnected call stored.
 */
public final class WifiScanner implements CommonConstants {

    private static WifiScanner instance;
    private static String tag = "a";
    /**
     * Runs when the instance is constructed, after getInstance has stored the context. The manager
     * therefore comes from the first getInstance call's context, and later contexts do not replace
     * it.
     */
    private WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    private String ssid;
    private String bssid;
    private int rssi;
    private int frequency;
    private int channel;
    private String ipAddress;
    private Double signalDifference;
    private Integer linkSpeed = 0;
    private String securityType;
    private String wifiStandard;
    /**
     * Indexed by the whole-dB gap, 0 to 16, between the running neighbour strength and the next
     * neighbour's level; the closer the two levels, the larger the weight added.
     */
    private double attenuationWeights[] = {3.0, 2.6, 2.2, 1.8, 1.5, 1.25, 1.0, 0.85, 0.7, 0.55, 0.4, 0.35, 0.3, 0.25, 0.2, 0.15, 0.1};
    private int scanCount;
    private static Context appContext;

    private WifiScanner() {

    }

    public static WifiScanner getInstance(Context context) {
        // Each call replaces the shared context, which getWifiScanList and the PassiveManager
        // lookups use.
        appContext = context;

        if (instance == null) {
            instance = new WifiScanner();

        }
        return instance;
    }

    private String trimQuotes(String string) {

        try {

            int stringLength = string.length();
            // Strips one pair of surrounding double quotes, so Net wrapped in quote marks becomes
            // Net, and an unquoted string comes back unchanged. An empty string, a null or a lone
            // quote mark throws inside the try and is returned as given after logging.
            if (string.substring(0, 1).equals("\"") && string.substring(stringLength - 1, stringLength).equals("\"")) {
                string = string.substring(1, stringLength - 1);
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: trimString() :" + e.getMessage());
        }
        return string;

    }

    public int getFrequency() {
        return this.frequency;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public Integer getLinkSpeed() {
        return this.linkSpeed;
    }

    public int getRssi() {
        return this.rssi;
    }

    public String getSsid() {
        return this.ssid;
    }

    public Double getSignalDifference() {
        return this.signalDifference;
    }

    /**
     * This function is used to scan the available networks around the device
     *
     * @return The String
     */
    public String getWifiScanList() {

        String wifiScanJsonString = null;

        try {
            Gson gson = new Gson();
            WifiScanList wifiScanList = new WifiScanList();
            WifiScanHolder wifiScanHolder;
            // A manager from the latest stored context, unlike the field that isWifiConnected
            // uses.
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

            if (wifiManager == null)
                return null;

            // startScan only requests a scan, and getScanResults returns the results the system
            // already holds, which may come from an earlier scan.
            wifiManager.startScan();
            List<ScanResult> wifiResults = wifiManager.getScanResults();

            if (wifiResults != null) {
                // At most the first ten results, in the order the system returns them; an empty
                // list still produces JSON for an empty holder list.
                for (int count = 0; count < wifiResults.size() && count < 10; count++) {
                    wifiScanHolder = new WifiScanHolder();
                    wifiScanHolder.setSsid(wifiResults.get(count).SSID);
                    wifiScanHolder.setBssid(wifiResults.get(count).BSSID);
                    wifiScanHolder.setCapabilities(wifiResults.get(count).capabilities);
                    wifiScanHolder.setLevel(wifiResults.get(count).level);
                    wifiScanHolder.setFrequency(wifiResults.get(count).frequency);
                    wifiScanHolder.setTimestamp(wifiResults.get(count).timestamp);
                    wifiScanList.getWifiScanHolderList().add(wifiScanHolder);
                }
                wifiScanJsonString = gson.toJson(wifiScanList);
                if (wifiScanJsonString != null) {
                    // Every comma becomes an underscore, including those inside SSID or
                    // capabilities values, so the returned text contains no commas.
                    wifiScanJsonString = wifiScanJsonString.replace(",", "_");
                }

            } else {
                SdkLogger.logInfo(tag, "getWifiScanList: No WIFI network available");
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: getWifiScanList() :" + e.getMessage());
        }
        return wifiScanJsonString;
    }

    public static String classifyIpAddress(String ipAddress) {
        try {
            // Each octet allows 0 to 255 with up to three digits, so leading zeros such as 001 are
            // accepted.
            String ipV4Pattern = "(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\" + "." + "){3}" + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])";
            // Only the full eight-group form matches; compressed forms containing :: fall through
            // to "ipv6comp".
            String ipV6Pattern = "([0-9a-f]{1,4}" + ":" + "){" + 7 + "}" + "([0-9a-f]){1,4}";
            // Dot-separated labels of 1 to 63 letters, digits or hyphens that neither start nor
            // end with a hyphen, followed by a final label of 2 to 6 letters.
            String urlPattern = "^((?!-)[A-Za-z0-9-]" + "{1,63}(?<!-)" + "\\.)" + "+[A-Za-z]" + "{2,6}$";

            Pattern ipV4 = Pattern.compile(ipV4Pattern, Pattern.CASE_INSENSITIVE);
            Pattern ipV6 = Pattern.compile(ipV6Pattern, Pattern.CASE_INSENSITIVE);
            Pattern url = Pattern.compile(urlPattern);

            Matcher ipV4Match = ipV4.matcher(ipAddress);
            Matcher ipV6Match = ipV6.matcher(ipAddress);
            Matcher urlMatch = url.matcher(ipAddress);

            if (ipV4Match.matches()) {
                return "ipv4";
            } else if (ipV6Match.matches()) {
                return "ipv6";
            } else if (urlMatch.matches()) {
                return "domain";
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in whichIpAddress : " + e.getMessage());
        }
        // Returned for anything matching none of the three patterns, and for null input, whose
        // matcher call throws and is logged.
        return "ipv6comp";
    }

    /**
     * @param networkType network type used to pick the interface for the IP address
     * @return true if the parameters of the connected wifi network were read into the fields, false otherwise
     */
    public boolean isWifiConnected(String networkType) {

        WifiInfo currentNetwork;
        try {
            double peakStrength = 0.0;
            double subPeakStrength = 0.0;

            // A null manager, or a null BSSID as reported when not associated, means no
            // connection.
            if (wifiManager == null) {
                return false;
            }

            currentNetwork = wifiManager.getConnectionInfo();

            if (currentNetwork.getBSSID() == null) {
                return false;
            }

            List<ScanResult> networkCount = wifiManager.getScanResults();
            // Above Marshmallow with GPS off, the SSID comes from PassiveManager instead of the
            // connection info.
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M) && !PassiveManager.getInstance(appContext).isGpsEnabled(appContext)) {
                ssid = PassiveManager.getInstance(appContext).getSsidWhenGpsDisabled(wifiManager);
            } else {
                ssid = currentNetwork.getSSID();
            }
            if (ssid == null) {
                return false;
            }
            ssid = trimQuotes(ssid);
            bssid = currentNetwork.getBSSID();
            if (bssid == null) {
                return false;
            }
            bssid = trimQuotes(bssid);
            linkSpeed = currentNetwork.getLinkSpeed();

            for (ScanResult i : networkCount) {

                // Both BSSID and SSID must match, ignoring case, and if several results match the
                // last one wins. If none matches, frequency, channel, RSSI, security, standard and
                // IP keep their earlier values while peakStrength stays 0.0.
                if (bssid.equalsIgnoreCase(i.BSSID) && ssid.equalsIgnoreCase(i.SSID)) {
                    peakStrength = (double) i.level;
                    frequency = i.frequency;
                    securityType = toSecurityType(i.capabilities);

                    // converts frequency to channel
                    int channelNo = -1;
                    try {
                        if (frequency == 2484) {
                            // Channel 14 sits 12 MHz above channel 13, off the 5 MHz grid.
                            channelNo = 14;
                        } else if (frequency >= 2412 && frequency <= 2484) {
                            // For example, 2437 MHz gives (2437 - 2412) / 5 + 1 = 6, and 5180 MHz
                            // gives (5180 - 5170) / 5 + 34 = 36. Frequencies outside both ranges,
                            // such as 6 GHz ones, stay -1.
                            channelNo = (frequency - 2412) / 5 + 1;
                        } else if (frequency >= 5170 && frequency <= 5825) {
                            channelNo = (frequency - 5170) / 5 + 34;
                        }
                    } catch (Exception e) {
                        SdkLogger.logError(tag, "Exception: getChannelFromFrequency() :" + e.getMessage());
                        channelNo = -1;
                    }
                    channel = channelNo;
                    linkSpeed = currentNetwork.getLinkSpeed();
                    rssi = currentNetwork.getRssi();
                    // getWifiStandard exists from API 30; on older releases wifiStandard keeps its
                    // earlier value, null at first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        wifiStandard = toWifiStandard(currentNetwork.getWifiStandard());
                    }

                    // From API 23 the IPv4 address comes from getDeviceIpAddress, whose interface
                    // depends on networkType. Older releases convert WifiInfo's int, whose lowest
                    // byte is the first octet, by writing it little-endian.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        ipAddress = getDeviceIpAddress(networkType, true, false);
                    } else {
                        int ip = wifiManager.getConnectionInfo().getIpAddress();
                        ipAddress = InetAddress.getByAddress(ByteBuffer.allocate(Integer.SIZE / 8).order(ByteOrder.LITTLE_ENDIAN).
                                putInt(ip).array()).getHostAddress();
                    }

                }
            }

            for (ScanResult i : networkCount) {
                // Neighbours are other BSSIDs within 10 MHz of the connected frequency, for
                // example 2427 to 2447 MHz around 2437.
                if (!bssid.equalsIgnoreCase(i.BSSID) && i.frequency >= (frequency - 10) && i.frequency <= (frequency + 10)) {
                    // 0.0 marks that no neighbour has been counted yet; the first neighbour sets
                    // the running strength to its level.
                    if (subPeakStrength == 0.0) {
                        subPeakStrength += (double) i.level;
                    } else if (subPeakStrength != 0.0) {
                        // The gap is truncated to whole dB and indexes attenuationWeights. With a
                        // running -60 and a neighbour at -62 the gap is 2, giving max(-60, -62) +
                        // 2.2 = -57.8. A gap over 16 just keeps the stronger level.
                        int level = Math.abs((int) (subPeakStrength - i.level));
                        if (level > 16) {
                            subPeakStrength = Math.max(subPeakStrength, i.level);
                        } else {
                            subPeakStrength = Math.max(subPeakStrength, i.level) + (attenuationWeights[level]);

                        }
                    }
                }
            }
            peakStrength = (double) (Math.round(peakStrength * 100)) / 100;
            subPeakStrength = (double) (Math.round(subPeakStrength * 100)) / 100;
            // Both values are rounded to two decimals and the difference is truncated toward zero.
            // A peak of -45 against neighbours at -57.8 gives 12.8, stored as 12.0. With no
            // neighbours the sub-peak stays 0.0, so the difference equals the peak itself, -45.0.
            signalDifference = (double) (int) (peakStrength - subPeakStrength);
            // A peak of 0.0 means no scan result matched the connected network, so the difference
            // is forced to 0.0.
            if (peakStrength == 0.0) {
                signalDifference = 0.0;
            }

            // Requests a new scan so that later getScanResults calls can return fresher results.
            wifiManager.startScan();

            scanCount++;
            return true;
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: scanWifiData() :" + e.getMessage());
        }
        // Any exception ends here, possibly after some fields were already updated.
        return false;
    }

    public int getChannel() {
        return this.channel;
    }

    public String getBssid() {
        return this.bssid;
    }

    public String getSecurityType() {
        return this.securityType;
    }

    public String getWifiStandard() {
        return this.wifiStandard;
    }

    /**
     * The strongest scheme named in a scan result's capabilities, e.g. "[WPA2-PSK-CCMP][ESS]" gives
     * "WPA2".
     */
    private String toSecurityType(String capabilities) {
        if (capabilities == null) {
            return null;
        }
        // Order matters because the names overlap. WPA3 and SAE are checked before WPA2 and RSN,
        // and those before WPA, so "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" gives WPA2. SAE reports as
        // WPA3, RSN reports as WPA2, and none of the six gives "Open".
        for (String scheme : new String[]{"WPA3", "SAE", "WPA2", "RSN", "WPA", "WEP"}) {
            if (capabilities.contains(scheme)) {
                return "SAE".equals(scheme) ? "WPA3" : "RSN".equals(scheme) ? "WPA2" : scheme;
            }
        }
        return "Open";
    }

    private String toWifiStandard(int standard) {
        // Codes are the ScanResult WIFI_STANDARD values; any other, such as 0 for unknown or 7 for
        // 802.11ad, gives null.
        switch (standard) {
            case 4:
                return "802.11n";
            case 5:
                return "802.11ac";
            case 6:
                return "802.11ax";
            case 8:
                return "802.11be";
            case 1:
                return "Legacy";
            default:
                return null;
        }
    }

    /**
     * @param networkType "gateway" or "WiFi" selects the wlan interface, anything else the mobile one
     * @param useIPv4     if true, the IPv4 address is returned
     * @param localip     if true, the compressed IPv6 address is returned
     * @return ip address
     */
    public String getDeviceIpAddress(String networkType, boolean useIPv4, boolean localip) {
        ArrayList<String> addrs = new ArrayList<>();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                // Besides the keyword, the interface name must contain 0, as in wlan0. The first
                // interface that passes decides the result, except in the IPv6 case noted below.
                String name = "gateway".equalsIgnoreCase(networkType) || "WiFi".equalsIgnoreCase(networkType) ? "wlan" : "rmnet";
                String name1 = "gateway".equalsIgnoreCase(networkType) || "WiFi".equalsIgnoreCase(networkType) ? "wlan" : "ccmni";
                if (enumIpAddr.hasMoreElements() && (intf.getName().contains(name) || intf.getName().contains(name1)) && intf.getName().contains("0")) {
                    String ipAddrv4 = "";
                    String iv6address = "";
                    String iv6Normalization = "";
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        String ip = inetAddress.getHostAddress();
                        // A % marks an IPv6 scope suffix, which is cut off before the address is
                        // classified and stored.
                        int indexOfPrecent = ip.lastIndexOf('%');
                        if (indexOfPrecent > 0) {
                            if (classifyIpAddress(ip.substring(0, indexOfPrecent)).equalsIgnoreCase("ipv6")) {
                                iv6address = ip.substring(0, indexOfPrecent);
                            }
                            // A compressed IPv6 address with :: within its first six characters is
                            // kept for the localip case.
                            if (classifyIpAddress(ip.substring(0, indexOfPrecent)).equalsIgnoreCase("ipv6comp") && ip.substring(0, indexOfPrecent).substring(0, 6).contains("::")) {
                                iv6Normalization = ip.substring(0, indexOfPrecent);
                            }
                            addrs.add(ip.substring(0, indexOfPrecent));
                        } else {
                            // If an interface has several IPv4 addresses, the last one is
                            // returned.
                            if (classifyIpAddress(ip).equalsIgnoreCase("ipv4"))
                                ipAddrv4 = ip;
                            addrs.add(ip);
                        }
                    }
                    if (useIPv4) {
                        return ipAddrv4;
                    } else if (!localip) {
                        if ("".equals(iv6address)) {
                            for (int i = 0; i < addrs.size(); i++) {
                                // Without a full-form IPv6 address, this returns the first
                                // collected address whose first colon comes after four characters
                                // and is not part of ::. addrs also holds addresses from earlier
                                // matching interfaces, and if none qualifies the loop moves on to
                                // the next interface.
                                if (addrs.get(i).substring(0, 6).indexOf(':') == 4 && addrs.get(i).substring(0, 6).indexOf("::") != 4) {
                                    return addrs.get(i);
                                }
                            }
                        } else {
                            return iv6address;
                        }
                    } else {
                        // May be the empty string when the interface has no such compressed IPv6
                        // address.
                        return iv6Normalization;
                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.logError(tag, "Exception in getIpAddressInMarshMellow() :" + ex.getMessage());
        }
        // Also returned after a logged exception or when no interface matched.
        return "";
    }
}
