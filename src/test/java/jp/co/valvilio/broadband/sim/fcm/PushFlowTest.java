package jp.co.valvilio.broadband.sim.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.IidTokens;
import com.google.firebase.messaging.RemoteMessage;
import com.valvilio.tech.mobile.analytics.AnalyticsInitProvider;
import com.valvilio.tech.mobile.push.PushInitContentProvider;
import com.valvilio.tech.mobile.push.api.PnpServer;

import jp.co.valvilio.broadband.sim.ProcessStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.activity.RbPushActivity;
import jp.co.valvilio.broadband.sim.activity.RbPushWebView;
import jp.co.valvilio.broadband.sim.util.RbPushDialog;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;

/** Token refresh registers the device; a push shows a notification whose tap opens its own url. */
@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {
    private PnpServer server;
    private Application app;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        app = RuntimeEnvironment.getApplication();
        server = new PnpServer("broadband-sim", "local-pnp-secret");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.valvilio.tech.mobile.push.RaeDomain", server.getDomain());
        IidTokens.issue(app, "100000000001", "token-1");
        ProcessStart.clearAnalyticsTrackers();
        Robolectric.setupContentProvider(AnalyticsInitProvider.class);
        Robolectric.setupContentProvider(PushInitContentProvider.class);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void tokenRefreshRegistersTheDevice() throws Exception {
        service.onNewToken("token-1");
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(FirebaseRegistrationIntentService.class, started).create().get()
                .onHandleIntent(started);
        for (int i = 0; i < 1000 && !SharedPreferencesUtils.getNowPushStatus(app); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("broadband-sim", server.device("token-1").get("client_id"));
    }

    @Test
    public void eachNotificationOpensItsOwnUrl() {
        SharedPreferencesUtils.saveNowPushStatus(app, true);
        service.onMessageReceived(new RemoteMessage.Builder("pnp").addData("message", "one")
                .addData("url", "https://example.org/1").build());
        service.onMessageReceived(new RemoteMessage.Builder("pnp").addData("message", "two")
                .addData("url", "https://example.org/2").build());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        for (int i = 0; i < 2; i++) {
            Intent tap = shadowOf(shown.get(i).contentIntent).getSavedIntent();
            RbPushActivity push = Robolectric.buildActivity(RbPushActivity.class, tap).create().get();
            Intent web = shadowOf(push).getNextStartedActivity();
            assertEquals(RbPushWebView.class.getName(), web.getComponent().getClassName());
            RbPushWebView page = Robolectric.buildActivity(RbPushWebView.class, web).create().get();
            WebView view = page.findViewById(R.id.webViewLogin);
            assertEquals("https://example.org/" + (i + 1), shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void aPushInTheForegroundOpensTheDialog() {
        SharedPreferencesUtils.saveNowPushStatus(app, true);
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setProcesses(
                List.of(new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                        1, null) {{ importance = IMPORTANCE_FOREGROUND; }}));
        service.onMessageReceived(new RemoteMessage.Builder("pnp").addData("message", "now")
                .addData("url", "https://example.org/now").build());
        Intent shown = shadowOf(app).getNextStartedActivity();
        RbPushActivity push = Robolectric.buildActivity(RbPushActivity.class, shown).setup().get();
        assertEquals("now", ((RbPushDialog) push.getSupportFragmentManager().findFragmentByTag("push"))
                .getArguments().getString("message"));
    }
}
