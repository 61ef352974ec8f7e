package com.welvador.passivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Parcel;

import com.welvador.expose.Config;
import com.welvador.expose.GenericLogger;
import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.expose.PassiveExposeApi;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.profile.ProfilePreferences;
import com.welvador.passivesdk.receiver.GlobalRemoteReceiver;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.stub.ProfileRoutes;
import com.welvador.stub.SdkServer;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The passive profile fetched from the SDK server for the registered device and applied; the
 * server configuration an NV host app pushes, fetched and applied; the logging configuration.
 */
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

            PassiveManager.getInstance(app).getProfileFromServer("SyncPassiveData");
            await(() -> PassiveSdkPreferences.getInstance(app).getNumberOfDaysForSync() == 3);
        }
        PassiveSdkPreferences prefs = PassiveSdkPreferences.getInstance(app);
        assertEquals("p-9", prefs.getProfileId());
        assertEquals(30 * 60000L, prefs.getPassiveCapturingInterval());
        assertEquals(3, prefs.getNumberOfDaysForSync());
        assertEquals("[\"ScreenOn\"]", prefs.getProfileEvents());
        assertTrue(prefs.isProfileOnOff());
        assertFalse(ProfilePreferences.getInstance(app).getPassiveProfile().isWifiSsidEnabled());

        DeviceInfoDao dao = DeviceInfoDao.getInstance(app);
        dao.updateDeviceInfo("device-1", "p-10", false); // every column in one update
        assertEquals("p-10", dao.getProfileId());
        assertFalse(dao.getConfigStatus2());
    }

    @Test
    public void theServerConfigurationPushedByAnNvHostIsFetchedAndApplied() throws Exception {
        // The SDK hosted by an NV app: its singletons hold the host's context.
        Context nv = new ContextWrapper(app) {
            @Override public String getPackageName() { return "com.welvador.nvengineer_dci"; }
            @Override public Context getApplicationContext() { return this; }
        };
        PassiveManager.getInstance(nv);
        SdkServerConfigurationHelper.getInstance(nv);
        try (SdkServer server = new SdkServer()) {
            ProfileRoutes routes = ProfileRoutes.install(server);
            routes.serverConfig = "{\"serverConfig\":{\"configDetails\":[{\"applicationName\":\"netvelocity\","
                    + "\"urlConfig\":{\"baseUrl\":\"" + server.url() + "/nv\",\"baseUrlUpload\":\"" + server.url() + "/nv-up\"}}]}}";
            NetvelocityExposeApi.init(nv).setConfigurationInPassive(null, null, true, "JP", false,
                    "{\"isServerConfiguration\":true,\"baseUrl\":\"" + server.url() + "\",\"serverConfigurationUrl\":\""
                    + server.url() + ProfileRoutes.SERVER_CONFIG + "\",\"operatorConfigurationUrl\":\"" + server.url() + ProfileRoutes.OPERATOR_CONFIG + "\"}");
            ShadowLooper.idleMainLooper();

            SdkServerConfigurationHelper.getInstance(nv).callServerConfigApi(true, "E_CARE");
            await(() -> (server.url() + "/nv").equals(PassiveManager.getInstance(nv).getServerUrl()));

            assertEquals(server.url() + "/nv", PassiveManager.getInstance(nv).getServerUrl());
            assertEquals(server.url() + "/nv-up", PassiveManager.getInstance(nv).getAlternateServerUrl());
        }
    }

    @Test
    public void aConfigsLogLevelReachesTheSdkLoggerAcrossTheParcel() throws Exception {
        Config config = new Config();
        config.setEnableLogging(true);
        config.setLogLevel(GenericLogger.LogLevel.DEBUG);
        PassiveExposeApi.init().setConfiguration(app, config);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Parcel parcel = Parcel.obtain();
        sent.get(sent.size() - 1).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        new GlobalRemoteReceiver().onReceive(app, Intent.CREATOR.createFromParcel(parcel));

        ShadowLog.clear();
        SdkLogger.logDebug("LevelTest", "debug");
        SdkLogger.logInfo("LevelTest", "info");
        SdkLogger.setConfig(new Config(), null);
        assertEquals(List.of("debug"), ShadowLog.getLogsForTag("LevelTest").stream().map(l -> l.msg).collect(Collectors.toList()));
    }
}
