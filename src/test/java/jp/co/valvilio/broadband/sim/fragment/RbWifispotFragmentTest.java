package jp.co.valvilio.broadband.sim.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.activity.RbHomeActivity;
import jp.co.valvilio.broadband.sim.activity.RbRakutenConfigActivity;
import jp.co.valvilio.broadband.sim.stub.AppServer;
import jp.co.valvilio.broadband.sim.stub.MapHost;
import jp.co.valvilio.broadband.sim.stub.WifiSpotRoutes;

@RunWith(RobolectricTestRunner.class)
public class RbWifispotFragmentTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private MapHost map;

    @Test
    public void listsSpotsNearestFirstAndLogsIntoASpotWithTheSavedAccount() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) context.getSystemService(WifiManager.class);
        shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance("Wi2", "00:11:22:33:44:55", "", -50, 2412)));
        try (AppServer server = new AppServer()) {
            // The screen starts at Tokyo Station (35.681298, 139.766247) and lists spots within 0.01°.
            new WifiSpotRoutes(server, new File(context.getCacheDir(), "served.db"), "20240101000000")
                    .addSpot("Wi2", "Far", "Address 3", 35.6890, 139.7700)
                    .addSpot("Wi2", "Near", "Address 1", 35.6815, 139.7665)
                    .addSpot("mobilepoint", "Middle", "Address 2", 35.6850, 139.7680)
                    .addSpot("Wi2", "Out of range", "Address 4", 35.7100, 139.7665)
                    .useFor(context);
            RbHomeActivity home = openWifiScreen();
            ListAdapter rows = ((ListView) home.findViewById(R.id.listview)).getAdapter();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < rows.getCount(); i++) {
                names.add(((Map<?, ?>) rows.getItem(i)).get("Spotname").toString());
            }
            assertEquals(List.of("Near", "Middle", "Far"), names);
            Set<Double> pins = new HashSet<>();
            for (MarkerOptions pin : map.markers) {
                pins.add(pin.getPosition().latitude);
            }
            assertEquals(Set.of(35.6890, 35.6815, 35.6850), pins);
            ((EditText) home.findViewById(R.id.searchlist)).setText("Middle");
            assertEquals(1, ((ListView) home.findViewById(R.id.listview)).getAdapter().getCount());

            home.findViewById(R.id.action_bar_rakutenconfig).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(RbRakutenConfigActivity.class.getName(), next.getComponent().getClassName());
            RbRakutenConfigActivity config = Robolectric.buildActivity(RbRakutenConfigActivity.class, next).setup().get();
            ((EditText) config.findViewById(R.id.connectaccount)).setText("spot-user");
            ((EditText) config.findViewById(R.id.connectpass)).setText("spot-pass");
            config.findViewById(R.id.rakutenconfig_save).performClick();
            config.findViewById(R.id.autorakutencheck).performClick();
            assertNotEquals("spot-pass", PreferenceManager.getDefaultSharedPreferences(context).getString("SavePass", ""));
            config = Robolectric.buildActivity(RbRakutenConfigActivity.class, next).setup().get();
            assertEquals("spot-pass", ((EditText) config.findViewById(R.id.connectpass)).getText().toString());

            home = openWifiScreen(); // auto-connect waits 8 s for the spot
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("\"Wi2\"", wifi.getConfiguredNetworks().get(0).SSID);
            assertEquals(Boolean.TRUE, shadowOf(wifi).getLastEnabledNetwork().second);
            WebView portal = home.findViewById(R.id.webViewlogin);
            assertEquals("http://www.google.com", shadowOf(portal).getLastLoadedUrl());
            shadowOf(portal).getWebViewClient().onPageFinished(portal, "http://www.google.com");
            assertEquals("javascript:document.getElementById('LoginButton').click();",
                    shadowOf(portal).getLastEvaluatedJavascript());
        }
    }

    private RbHomeActivity openWifiScreen() throws InterruptedException {
        RbHomeActivity home = Robolectric.buildActivity(RbHomeActivity.class).setup().get();
        home.findViewById(R.id.drawer_wifi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        map = MapHost.ready((RbWifispotFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        ListView list = home.findViewById(R.id.listview);
        for (int i = 0; i < 200 && (list.getAdapter() == null || map.markers.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return home;
    }
}
