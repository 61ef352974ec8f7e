package com.welvador.passivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.profile.ProfilePreferences;
import com.welvador.stub.ProfileRoutes;
import com.welvador.stub.SdkServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The passive profile fetched from the SDK server for the registered device and applied. */
@RunWith(RobolectricTestRunner.class)
public class PassiveProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registered() throws Exception {
        SdkServer.trustCertificate();
        SdkSingletons.reset();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
        PassiveSdkPreferences.getInstance(app).setDeviceId2(app, "device-1");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theDevicesProfileIsFetchedAndApplied() throws Exception {
        try (SdkServer server = new SdkServer()) {
            ServerEndpoints.setBaseUrl(server.url());
            ProfileRoutes routes = ProfileRoutes.install(server);
            routes.profiles.put("device-1", "{\"profileInfo\":\"p-9\",\"profileConfigs\":[{\"profileType\":\"passive\","
                    + "\"platformTypes\":[\"wifiSsidEnabled\"],\"event\":[\"ScreenOn\"],\"capturingFrequency\":30,"
                    + "\"passiveEnabled\":true,\"daysForSync\":3}]}");

            PassiveManager.getInstance(app).getProfileFromServer2("SyncPassiveData");
            await(() -> PassiveSdkPreferences.getInstance(app).getNumberOfDaysForSync() == 3);
        }
        PassiveSdkPreferences prefs = PassiveSdkPreferences.getInstance(app);
        assertEquals("p-9", prefs.getProfileId());
        assertEquals(30 * 60000L, prefs.getPassiveCapturingInterval());
        assertEquals(3, prefs.getNumberOfDaysForSync());
        assertEquals("[\"ScreenOn\"]", prefs.getProfileEvents());
        assertTrue(prefs.isProfileOnOff2());
        assertFalse(ProfilePreferences.getInstance(app).getPassiveProfile2().isWifiSsidEnabled());
    }
}
