package app.network.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

/**
 * The co-channel estimate: how far the connected access point stands above the others on its
 * channel.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiScannerTest {

    private WifiManager connectTo(String bssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("home");
        shadowOf(wifiInfo).setBSSID(bssid);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        return wifiManager;
    }

    @Test
    public void differenceToTheOtherNetworksOnTheChannel() {
        WifiManager wifiManager = connectTo("aa:aa:aa:aa:aa:aa");
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home", "aa:aa:aa:aa:aa:aa", "[WPA2-PSK-CCMP]", -50, 2437),
                ShadowScanResult.newInstance("cafe", "bb:bb:bb:bb:bb:bb", "[ESS]", -60, 2442),
                ShadowScanResult.newInstance("far", "cc:cc:cc:cc:cc:cc", "[ESS]", -40, 5180)));

        new WifiScanner().scan(RuntimeEnvironment.getApplication());

        assertEquals(Double.valueOf(10), NetworkState.getSnr());
        assertEquals("home", NetworkState.getSsid());
    }

    @Test
    public void notConnectedGivesNoReading() {
        connectTo(null);

        assertNull(new WifiScanner().scan(RuntimeEnvironment.getApplication()));
    }
}
