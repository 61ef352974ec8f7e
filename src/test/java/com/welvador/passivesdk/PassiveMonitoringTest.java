package com.welvador.passivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.welvador.expose.PassiveExposeApi;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.registration.DeviceRegistrationManager;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.stub.SdkServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Passive monitoring started and stopped the way the app does it, through PassiveExposeApi and
 * the SDK's broadcast to GlobalRemoteReceiver; the device registration (a licence check) against
 * the local SDK server, which always refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class PassiveMonitoringTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSchedulesTheAlarmAndStartsTheServiceAndStopUndoesIt() throws Exception {
        SdkSingletons.reset();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
        PassiveSdkPreferences.getInstance(app).setDeviceId2(app, "device-1");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        PassiveExposeApi.init().startPassive(app);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals("com.welvador.passivesdk.receiver.AlarmBroadcast",
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GlobalService.class.getName(), started.getComponent().getClassName());

        PassiveExposeApi.init().stopPassive(app);
        ShadowLooper.idleMainLooper();

        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(GlobalService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void startWithoutPermissionsReturnsAtOnceAndStartsNothing() throws Exception {
        SdkSingletons.reset();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[0]; // none granted
        long start = System.currentTimeMillis();
        PassiveExposeApi.init().startPassive(app); // no device id stored yet, none asked for
        assertTrue(System.currentTimeMillis() - start < 2000);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void registrationIsRefusedByTheServerAndStoresNoDeviceId() throws Exception {
        SdkSingletons.reset();
        SdkServer.trustCertificate();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
        try (SdkServer server = new SdkServer()) {
            ServerEndpoints.setBaseUrl(server.url());
            DeviceRegistrationManager.getInstance(app).registerDevice2("E_CARE");
            for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();

            assertEquals("/consumer/rest/NVConsumer/deviceRegistration", server.received.get(0).path);
        }
        assertTrue(PassiveSdkPreferences.getInstance(app).getDeviceId(app) == null
                || PassiveSdkPreferences.getInstance(app).getDeviceId(app).isEmpty());
        assertNull(DeviceInfoDao.getInstance(app).getDeviceId2());
    }
}
