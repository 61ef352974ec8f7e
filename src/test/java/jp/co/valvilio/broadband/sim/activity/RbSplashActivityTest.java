package jp.co.valvilio.broadband.sim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welvador.passivesdk.service.GlobalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.valvilio.broadband.sim.ProcessStart;
import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.stub.AppServer;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class RbSplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        ProcessStart.run();
        RbApiConstants.API_URL.USER_POLICY_MOBILE_URL = null; // a new process holds no fetched URLs
        server = new AppServer().useFor(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Lets the screen's timers and handlers run until it starts the next screen. */
    private static Intent nextScreen(Activity activity, long millis) throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + millis; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Lets the passive SDK's delayed start run and returns the service it started, if any. */
    private Intent startedService() throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && GlobalService.class.getName().equals(service.getComponent().getClassName())) {
                return service;
            }
        }
        return null;
    }

    @Test
    public void firstStartGoesToTheTutorialAndALaterStartHome() throws Exception {
        SharedPreferencesUtils.setNetVelocityAgreement(app, true);
        RbSplashActivity splash = Robolectric.buildActivity(RbSplashActivity.class).setup().get();
        Intent first = nextScreen(splash, 5000);
        assertEquals(RbTutorialActivity.class.getName(), first.getComponent().getClassName());
        assertFalse(first.getBooleanExtra("tut_home", true));
        assertNotNull("agreed passive measurement is started", startedService());

        splash = Robolectric.buildActivity(RbSplashActivity.class).setup().get();
        Intent later = nextScreen(splash, 5000);
        assertEquals(RbHomeActivity.class.getName(), later.getComponent().getClassName());
        assertTrue(later.getBooleanExtra("update_check", false));
    }

    @Test
    public void refusingConsentLeavesPassiveOff() throws Exception {
        RbSplashActivity splash = Robolectric.buildActivity(RbSplashActivity.class).setup().get();
        Intent consent = nextScreen(splash, 5000);
        assertEquals(RbNetVelocitySettingActivity.class.getName(), consent.getComponent().getClassName());

        RbNetVelocitySettingActivity setting = Robolectric.buildActivity(RbNetVelocitySettingActivity.class, consent).setup().get();
        nextScreen(setting, 1000);
        assertTrue("the Version JSON was fetched", server.received.contains("/version"));
        setting.findViewById(R.id.nv_settings_button_disagree).performClick();
        assertTrue(setting.isFinishing());
        assertTrue(SharedPreferencesUtils.isAlreadyCheckedNetVelocityAgreement(app));
        assertFalse(SharedPreferencesUtils.isNetVelocityGotAgreed(app));

        shadowOf(splash).receiveResult(consent, Activity.RESULT_OK, null);
        assertEquals(RbTutorialActivity.class.getName(), nextScreen(splash, 2000).getComponent().getClassName());
        assertNull(startedService());
    }
}
