/*
 * Holds shared helpers for speed test records. Static functions compute the minimum, maximum, mean
 * and standard deviation of round-trip or integer samples, and their sorting step removes nulls
 * from the caller's list in place. Instance methods query the device: which SIM slot and operators
 * a test used (written into a TestHistory), whether location is switched on, local IPv4 or IPv6
 * addresses, a reverse-geocoded address, the app version name and the scan entry of the connected
 * access point. Objects come from the lazily created shared instance or from the public
 * constructor.
 */
package app.speedtest2;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.device.TelephonyFacade;
import app.network.params.NetworkHelper;
import app.network.params.SdkNetworkParameterHelper;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.SdkActiveLogging;
import sim.info.DualSimManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.conn.util.InetAddressUtils;

public class NetworkInfoHelper {

    private static NetworkInfoHelper instance;
    private Context context;
    private String tag = NetworkInfoHelper.class.getSimpleName();

    /**
     * The constructor is public, so instances beside the shared one from getInstance can exist,
     * each holding its own context.
     */
    public NetworkInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; the first caller's context is kept and contexts passed later are ignored.
     */
    public static NetworkInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkInfoHelper(context);
        }
        return instance;
    }

    /**
     * Returns the smallest non-null value, or null for a null list or one holding only nulls.
     * Sorting happens in place, so the caller's list loses its nulls and is reordered, and it must
     * be modifiable.
     */
    public static Double getMinRtt(List<Double> rttparam) {
        rttparam = sortDoubles(rttparam);

        return rttparam == null || rttparam.isEmpty() ? null : rttparam.get(0);
    }

    /**
     * Nulls are removed before dividing, so they do not count toward the size, and the result is
     * truncated by integer division. Example: [3, 4, null] becomes [3, 4], sum 7, average 3.
     * Returns null for a null or empty list.
     */
    public static Integer getAverageInteger(List<Integer> rttparam) {
        Integer averageINT = null;
        if (rttparam != null && rttparam.size() > 0) {
            rttparam = sortIntegers(rttparam);
            averageINT = 0;
            for (Integer rtt : rttparam) {
                if (rtt != null) {
                    averageINT += rtt;
                }
            }
            SdkActiveLogging.d("AverageValue", "Normal : " + averageINT / rttparam.size());

            averageINT = averageINT / rttparam.size();
        }

        return averageINT;
    }

    /**
     * Largest non-null value after the in-place sort, or null when no values remain.
     */
    public static Integer getMaxInteger(List<Integer> rttparam) {
        rttparam = sortIntegers(rttparam);

        return rttparam == null || rttparam.isEmpty() ? null : rttparam.get(rttparam.size() - 1);
    }

    /**
     * Smallest non-null value, with the same in-place effect on the caller's list as
     * getMaxInteger.
     */
    public static Integer getMinInteger(List<Integer> rttparam) {
        rttparam = sortIntegers(rttparam);

        return rttparam == null || rttparam.isEmpty() ? null : rttparam.get(0);
    }

    /**
     * Removes every null and sorts ascending, mutating and returning the same list; a null or
     * empty list is returned unchanged.
     */
    private static List<Double> sortDoubles(List<Double> rttparam) {
        if (rttparam != null && !rttparam.isEmpty()) {
            rttparam.removeAll(Collections.singleton(null));
            Collections.sort(rttparam);
        }
        return rttparam;
    }

    /**
     * Integer counterpart of sortDoubles; it is public and has the same in-place effect.
     */
    public static List<Integer> sortIntegers(List<Integer> rttparam) {
        if (rttparam != null && !rttparam.isEmpty()) {
            rttparam.removeAll(Collections.singleton(null));
            Collections.sort(rttparam);
        }
        return rttparam;
    }

    /**
     * Writes "SimSlot 1" or "SimSlot 2" into testHistory for the slot whose operator matches the
     * test; when nothing matches, the slot keeps its previous value. On API 22 and above, each
     * position in the subscription array is resolved to an operator name, and -1 means that
     * position holds no subscription.
     */
    public void setSimSlot(Context context, TestHistory testHistory) {

        boolean isDualSim = new TelephonyFacade(context).isPhoneDualSim();
        String subscriberName = testHistory.getClientOperatorName() != null ?
                testHistory.getClientOperatorName() : null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                Integer[] subIds = new DualSimManager(context).getDualSubIds();
                if (subIds != null && subIds.length > 0) {
                    int active0 = subIds[0];
                    int active1 = subIds[1];
                    SdkActiveLogging.d("SIMInSlot:", "sim1Id && sim2Id: "
                            + active0 + " : " + active1);
                    String operatorName1 = null, operatorName2 = null;
                    if (active0 != -1)
                        operatorName1 = SdkNetworkParameterHelper.getInstance(context)
                                .getOperatorNameForSubId(active0);
                    if (active1 != -1)
                        operatorName2 = SdkNetworkParameterHelper.getInstance(context)
                                .getOperatorNameForSubId(active1);

                    SdkActiveLogging.d("SIMInSlot", "operatorName1 : " + operatorName1
                            + " operatorName2 : " + operatorName2);

                    // On Wi-Fi, the operator recorded while on Wi-Fi is matched and slot 1 wins
                    // when both slots match. On mobile, both slots are checked against the client
                    // operator name, so slot 2 wins when both match.
                    if (testHistory.getType().equalsIgnoreCase("WiFi")) {
                        if (operatorName1 != null && !operatorName1.isEmpty()
                                && operatorName1.equalsIgnoreCase(testHistory.getOperatorNameWhenWifi())) {
                            testHistory.setSimSlot("SimSlot 1");
                            SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_1");
                        } else if (operatorName2 != null && !operatorName2.isEmpty() &&
                                operatorName2.equalsIgnoreCase(testHistory.getOperatorNameWhenWifi())) {
                            testHistory.setSimSlot("SimSlot 2");
                            SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_2");
                        }
                    } else {
                        if (subscriberName != null) {

                            if (operatorName1 != null && !operatorName1.isEmpty() &&
                                    operatorName1.equalsIgnoreCase(subscriberName)) {
                                testHistory.setSimSlot("SimSlot 1");
                                SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_1");
                            }
                            if (operatorName2 != null && !operatorName2.isEmpty() &&
                                    operatorName2.equalsIgnoreCase(subscriberName)) {
                                testHistory.setSimSlot("SimSlot 2");
                                SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_2");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a null test type, is logged and leaves the slot unset.
                SdkActiveLogging.e(tag, "getSIMInSlotOperatorName() Exception :" + e.getMessage());

            }
        } else {
            // Below API 22, only single-SIM devices get a slot, always slot 1, and only when an
            // operator name is known; dual-SIM devices are left unset.
            if (!isDualSim) {
                if (subscriberName != null) {
                    testHistory.setSimSlot("SimSlot 1");
                }
            } else {
                SdkActiveLogging.d("SIMInSlot", "device is not compatible blow 22");

            }
        }
    }

    /**
     * Reads the secure LOCATION_MODE setting; any mode other than off counts as enabled, and a
     * missing setting gives false.
     */
    public boolean isLocationEnabled(Context context) {
        boolean locationEnabled = false;
        try {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            if (locationMode != Settings.Secure.LOCATION_MODE_OFF) {
                locationEnabled = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            SdkActiveLogging.e(tag, "isLocationEnabled() Exception :" + e.getMessage());
        }
        return locationEnabled;
    }

    /**
     * Largest non-null value; like getMinRtt, it removes nulls from the caller's list and sorts
     * it.
     */
    public static Double getMaxRtt(List<Double> rttparam) {

        rttparam = sortDoubles(rttparam);

        return rttparam == null || rttparam.isEmpty() ? null : rttparam.get(rttparam.size() - 1);
    }

    /**
     * Considers only interfaces whose description, up to the first ']', contains "wlan" together
     * with a 0 or a 4. It returns the first non-loopback address of the requested family,
     * upper-cased. Returns "" when nothing matches or enumeration throws.
     */
    public String getWlanIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    String sInterface = intf.toString();
                    String str = sInterface.split("]")[0];
                    // Only the wlan0 / wlan4 style interfaces are considered
                    if (!addr.isLoopbackAddress() && str != null && str.contains("wlan") && (str.contains("0") ||
                            str.contains("4"))) {
                        String sAddr = addr.getHostAddress();
                        sAddr = sAddr.toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr == null || sAddr.isEmpty() ? null : sAddr;
                        } else {
                            // Strip the zone index after '%'
                            int index = sAddr.indexOf('%');
                            if (index < 0) {
                                isIPv4 = InetAddressUtils.isIPv6Address(sAddr);
                            } else {
                                isIPv4 = InetAddressUtils.isIPv6Address(sAddr.substring(0, index));
                                sAddr = sAddr.substring(0, index);
                            }
                            int colonCountIPv6 = StringUtils.countMatches(sAddr, ":");
                            // At this point isIPv4 holds the IPv6 check. Requiring more than five
                            // colons accepts only addresses with at least six separators, so
                            // "FE80::1" (two colons) is skipped, while "2001:DB8:0:0:0:0:0:1"
                            // (seven) is returned.
                            if (isIPv4 && colonCountIPv6 > 5) {
                                return sAddr == null || sAddr.isEmpty() ? null : sAddr;
                            }
                        }
                    }
                }

            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Nulls are removed before the division, so they do not count in the divisor. Example: [2.0,
     * null, 4.0] becomes [2.0, 4.0], giving 6.0 / 2 = 3.0. Returns null for a null or empty list.
     */
    public static Double getAverageRtt(List<Double> rttparam) {
        Double averageRtt = null;
        if (rttparam != null && rttparam.size() > 0) {
            averageRtt = 0.0;
            rttparam = sortDoubles(rttparam);
            for (Double rtt : rttparam) {
                if (!Double.isNaN(rtt))
                    averageRtt += rtt;
            }
            averageRtt = averageRtt / rttparam.size();
        }
        return averageRtt;
    }

    /**
     * Maps a frequency in MHz to a channel using 5 MHz spacing. For example, 2437 gives 25 / 5 + 1
     * = 6, and 5180 gives 10 / 5 + 34 = 36. 2484 is the exception and gives channel 14. Anything
     * outside both ranges gives -1.
     */
    public static int getWifiChannel(int freq) {
        if (freq == 2484) {
            return 14;
        } else if (freq >= 2412 && freq <= 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    /**
     * Sample standard deviation around the supplied average, over non-null entries and using n -
     * 1. Example: {1.0, 3.0} with average 2.0 gives sqrt((1 + 1) / 1), about 1.414. Fewer than two
     * non-null values give 0.0, and the array itself must not be null.
     */
    public static Double getStdDeviation(Double[] rttparam, Double average) {
        Double stdDev = 0.0;
        if (rttparam.length > 0) {
            int numOfRtts = 0;
            Double varianceSum = 0.0;

            for (int i = 0; i < rttparam.length; i++) {
                if (rttparam[i] != null) {
                    varianceSum += Math.pow(rttparam[i] - average, 2);
                    numOfRtts++;
                }
            }
            if (numOfRtts > 1)
                stdDev = Math.sqrt(varianceSum / (numOfRtts - 1));
        }
        return stdDev;
    }

    /**
     * Returns the manifest version name of this package, or "" when the package lookup fails.
     */
    public String getAppVersionName(Context context) {
        String appVersion = "";
        try {

            appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            try {
                appVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ex) {
            }
        }
        return appVersion;
    }

    /**
     * Returns the first geocoder result's first address line. When that line is empty, it returns
     * the sub-locality, locality, admin area and country joined by commas, skipping empty parts;
     * for example, sub-locality "A", locality "B", no admin area and country "C" give "A,B,C".
     * Returns "" when the location is null, no geocoder is present, there are no results or the
     * lookup throws.
     */
    public String getAddressFromLocation(Context context, Location location, int maxResult) {
        String message = "";
        if (location != null) {
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(context);
                SdkActiveLogging.d("SpeedTest", "getAddressFromLocation: Is Device support Geocoder : " +
                        Geocoder.isPresent());
                if (Geocoder.isPresent()) {
                    addresses = geocoder.getFromLocation(latitude, longitude, maxResult);
                    // Only the first address is used
                    for (Address address : addresses) {
                        String reducedAddressline = address.getAddressLine(0);
                        String reducedLocality = address.getLocality();
                        String reducedAdminArea = address.getAdminArea();
                        String reducedCountryName = address.getCountryName();
                        String reducedSubLocality = address.getSubLocality();
                        if (!TextUtils.isEmpty(reducedAddressline)) {
                            message = reducedAddressline;
                        } else {

                            if (!TextUtils.isEmpty(reducedSubLocality)) {
                                message +=
                                        reducedSubLocality
                                                + ",";
                            }
                            if (!TextUtils.isEmpty(reducedLocality)) {
                                message +=
                                        reducedLocality
                                                + ",";
                            }
                            if (!TextUtils.isEmpty(reducedAdminArea)) {
                                message +=
                                        reducedAdminArea
                                                + ",";
                            }
                            if (!TextUtils.isEmpty(reducedCountryName)) {
                                message +=
                                        reducedCountryName;
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        return message;
    }

    /**
     * On a single-SIM device, voice and data both come from testHistory, using the Wi-Fi operator
     * name when the test type is WiFi. On dual-SIM devices at API 22 and above, they are looked up
     * from the default data and voice subscriptions. Any value not reached, below API 22 or after
     * an exception, is written as null.
     */
    public void setSimOperators(TestHistory testHistory) {
        String dataOperator = null;
        String voiceOperator = null;
        try {
            if (!new TelephonyFacade(context).isPhoneDualSim()) {
                if (testHistory.getType() != null && "WiFi".equalsIgnoreCase(testHistory.getType())) {
                    voiceOperator = testHistory.getOperatorNameWhenWifi();
                } else {
                    voiceOperator = testHistory.getClientOperatorName();
                }
                // On a single SIM device voice and data use the same operator
                dataOperator = voiceOperator;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    dataOperator = new TelephonyFacade(context).getSimOperatorName(
                            new TelephonyFacade(context).getDefaultDataSubIdFromSimInfo());
                    voiceOperator = new TelephonyFacade(context).getSimOperatorName(
                            new TelephonyFacade(context).getDefaultVoiceSubId());
                }
            }
        } catch (Exception e) {

        }
        testHistory.setVoiceSim(voiceOperator);
        testHistory.setDataSim(dataOperator);


    }

    /**
     * Walks interfaces in enumeration order and returns the first non-loopback IPv4 address or,
     * for IPv6, the first address that getValidIpv6Address accepts. Returns null when none
     * qualifies; both Exceptions and Errors are logged and also give null.
     */
    public String getIpAddress(boolean considerIpv4) {
        String ipv4Address = null;
        String ipv6Address = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (considerIpv4) {
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address
                        ) {
                            ipv4Address = inetAddress.getHostAddress();
                            SdkActiveLogging.d(tag, "getIpv4OnPieAndAbove: IPv4 : " + ipv4Address);
                            return ipv4Address;
                        }
                    } else {
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet6Address) {
                            ipv6Address = getValidIpv6Address(inetAddress.getHostAddress());
                            if (ipv6Address != null) {
                                SdkActiveLogging.d(tag, "getIpV6OnPieAndAbove: IPv6 : " + ipv6Address);
                                return ipv6Address;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getIPv4AndIPv6Address : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.e(tag, "Error in getIPv4AndIPv6Address : " + e.getMessage());
        }
        return null;
    }

    /**
     * Strips a zone suffix after '%' and returns the address only if it parses as IPv6 and has
     * more than five colons. For example, "fe80::1%wlan0" becomes "fe80::1", which has two colons
     * and yields null. Null input throws inside the try and yields null.
     */
    public String getValidIpv6Address(String sAddr) {
        try {
            int index = sAddr.indexOf('%');
            boolean isIPv6;
            if (index < 0) {
                isIPv6 = InetAddressUtils.isIPv6Address(sAddr);
            } else {
                isIPv6 = InetAddressUtils.isIPv6Address(sAddr.substring(0, index));
                sAddr = sAddr.substring(0, index);
            }
            int colonCountIPv6 = StringUtils.countMatches(sAddr, ":");
            if (isIPv6 && colonCountIPv6 > 5)
                return sAddr == null || sAddr.isEmpty() ? null : sAddr;
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception: getIpV6Address() : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.e(tag, "Error: getIpV6Address() : " + e.getMessage());
        }
        return null;
    }


    /**
     * Starts a Wi-Fi scan but reads the results the manager already holds, since the scan runs
     * asynchronously. Returns the entry whose BSSID matches the current one, ignoring case and
     * quotes. Returns null when the Wi-Fi service or the current BSSID is missing, or when no
     * entry matches.
     */
    public ScanResult getConnectedScanResult() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null)
            return null;
        wifi.startScan();
        List<ScanResult> scanList = wifi.getScanResults();
        String curBSSID = NetworkHelper.getInstance(context).getCurrentBssid(wifi);
        if (curBSSID == null)
            return null;
        String bssIdDb = curBSSID.replace("\"", "");
        ScanResult connectedScanResult = null;
        for (ScanResult scanResult : scanList) {
            if (bssIdDb.equalsIgnoreCase(scanResult.BSSID)) {
                connectedScanResult = scanResult;
                break;
            }
        }
        return connectedScanResult;
    }

}
