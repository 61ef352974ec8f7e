package com.welvador.passivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.welvador.expose.PassiveExposeApi;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.GlobalService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Passive monitoring started and stopped the way the app does it, through PassiveExposeApi and
 * the SDK's broadcast to GlobalRemoteReceiver.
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
}
