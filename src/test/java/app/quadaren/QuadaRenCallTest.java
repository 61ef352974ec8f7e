package app.quadaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.device.TelephonyFacade;

import com.welvador.expose.Config;
import com.welvador.expose.rcs.QuadaRenExposeApi;
import com.welvador.link.quadaren.service.PassiveService;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.SdkSingletons;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.stub.ConsumerRoutes;
import com.welvador.stub.SdkServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** A call reported through QuadaRenExposeApi ends in its zip uploaded to the server. */
@RunWith(RobolectricTestRunner.class)
public class QuadaRenCallTest {

    @Before
    public void freshProcess() throws Exception {
        SdkSingletons.reset();
    }

    @Test
    public void callEventsEndInZipUploadedToServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer.trustCertificate();
        try (SdkServer server = new SdkServer()) {
            ConsumerRoutes routes = new ConsumerRoutes(server);
            ServerEndpoints.setBaseUrlUpload(server.url());
            registeredOnWifi(app);
            Config config = new Config();
            config.setBaseUrl(server.url());
            QuadaRenExposeApi api = QuadaRenExposeApi.getInstance(app);
            api.init(config, app);
            shadowOf(Looper.getMainLooper()).idle();
            api.createCall("Video", "MO", app);
            api.updateCallState("Connected", app);
            // the 1 s capture timer stores the call's samples under call analytics id 1
            await(() -> count(app, "passive_data", "quadaRenCallId=?", "1") > 1);
            // the samples leave the call's events for its end
            assertTrue(PassiveSdkPreferences.getInstance(app).getEvent().contains("Connected"));
            api.hangup("Normal", app);
            await(() -> !routes.zips.isEmpty() && count(app, "call_analytics_non_sync_data_table", null) == 0);

            assertEquals(1, routes.zips.size());
            assertEquals(1, routes.zips.get(0).size());
            assertTrue(routes.zips.get(0).get(0).startsWith("PassiveData_"));
            assertEquals(0, count(app, "passive_data", "quadaRenCallId=?", "1"));
        }
    }

    /**
     * Permissions, GPS and Wi-Fi on; the state after registration (the licence server refuses, so
     * the test sets the device id), a profile and the host app's start of the passive SDK.
     */
    public static void registeredOnWifi(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setNetworkId(1);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(-1, phone);

        PassiveSdkPreferences prefs = PassiveSdkPreferences.getInstance(app);
        prefs.setDeviceLicenceId2(app, "4711", "licence");
        prefs.setPassiveLastSyncTime(System.currentTimeMillis());
        prefs.setAppVersionCode(app, Integer.MAX_VALUE);
        prefs.setProfileCallExecutedSuccessfully(true);
        prefs.setServiceStartedManually2(true);
        DeviceInfoDao.getInstance(app).insertCombination(DeviceInfoDao.getInstance(app).getDeviceId2(),
                new TelephonyFacade(app).getCurrentCombinationForDeviceRegistration());
        PassiveService service = Robolectric.setupService(PassiveService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PassiveService.class), service.onBind(null));
    }

    static int count(Application app, String table, String where, String... args) {
        PassiveDataDbHelper db = PassiveDataDbHelper.getInstance(app);
        try (Cursor rows = where == null ? db.selectAll(table) : db.selectWhere(table, where, args)) {
            return rows.getCount();
        }
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
