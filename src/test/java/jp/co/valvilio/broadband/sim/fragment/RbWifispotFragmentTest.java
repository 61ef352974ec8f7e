package jp.co.valvilio.broadband.sim.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.activity.RbHomeActivity;
import jp.co.valvilio.broadband.sim.stub.AppServer;
import jp.co.valvilio.broadband.sim.stub.MapHost;
import jp.co.valvilio.broadband.sim.stub.WifiSpotRoutes;

@RunWith(RobolectricTestRunner.class)
public class RbWifispotFragmentTest {

    @Test
    public void listShowsDownloadedSpotsNearestFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (AppServer server = new AppServer()) {
            // The screen starts at Tokyo Station (35.681298, 139.766247) and lists spots within 0.01°.
            new WifiSpotRoutes(server, new File(context.getCacheDir(), "served.db"), "20240101000000")
                    .addSpot("Wi2", "Far", "Address 3", 35.6890, 139.7700)
                    .addSpot("Wi2", "Near", "Address 1", 35.6815, 139.7665)
                    .addSpot("mobilepoint", "Middle", "Address 2", 35.6850, 139.7680)
                    .addSpot("Wi2", "Out of range", "Address 4", 35.7100, 139.7665)
                    .useFor(context);
            RbHomeActivity home = Robolectric.buildActivity(RbHomeActivity.class).setup().get();
            RbWifispotFragment wifi = new RbWifispotFragment();
            home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, wifi).commitNow();
            MapHost.ready(wifi);

            ListView list = home.findViewById(R.id.listview);
            for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            List<String> names = new ArrayList<>();
            ListAdapter rows = list.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                names.add(((Map<?, ?>) rows.getItem(i)).get("Spotname").toString());
            }
            assertEquals(List.of("Near", "Middle", "Far"), names);
        }
    }
}
