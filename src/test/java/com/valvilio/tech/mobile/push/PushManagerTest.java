package com.valvilio.tech.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.IidTokens;
import com.valvilio.tech.mobile.analytics.AnalyticsInitProvider;
import com.valvilio.tech.mobile.push.api.PnpServer;
import com.valvilio.tech.mobile.push.model.HistoryData;

import jp.co.valvilio.broadband.sim.ProcessStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The push SDK as the app starts it (its init provider), against the local PNP server. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private PnpServer server;
    private Bundle metaData;
    private PushManager push;

    @Before
    public void setUp() throws Exception {
        // each test is a new process: no Firebase app or instance id left from the last one
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        Application app = RuntimeEnvironment.getApplication();
        server = new PnpServer("broadband-sim", "local-pnp-secret");
        metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        metaData.putString("com.valvilio.tech.mobile.push.RaeDomain", server.getDomain());
        IidTokens.issue(app, "100000000001", "token-1");
        ProcessStart.clearAnalyticsTrackers();
        Robolectric.setupContentProvider(AnalyticsInitProvider.class); // initOrder 100: before push
        Robolectric.setupContentProvider(PushInitContentProvider.class);
        push = PushManager.instance();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void registeredDeviceReadsHistoryAndMarksRead() throws Exception {
        assertEquals("token-1", push.register(null, null, null).get());
        assertTrue(server.device("token-1").get("device_name").length() > 0);
        String first = server.send("token-1", "hello", "https://example.org/a");
        server.send("token-1", "again", "https://example.org/b");

        List<HistoryData> history = push.getPushedHistory(null, null, null).get();
        assertEquals(2, history.size());
        assertEquals("hello", history.get(0).getMessage());
        assertEquals("https://example.org/b", history.get(1).getUrl());
        assertEquals(Integer.valueOf(2), push.getUnreadCount(null, null, null).get());
        push.setRead(null, first, null, null).get();
        assertEquals(Integer.valueOf(1), push.getUnreadCount(null, null, null).get());
        assertTrue(push.getPushedHistory(null, 1, 1, null, null).get().get(0).isRead());
    }

    @Test
    public void rotatedTokenRegistersWithPreviousDeviceAndUnregisters() throws Exception {
        register("user-token");
        IidTokens.issue(RuntimeEnvironment.getApplication(), "100000000001", "token-2");
        register("user-token");
        assertFalse(server.device("token-2").get("previous_device_id").isEmpty());

        push.unregister("user-token", null, null).get();
        assertNull(server.device("token-2"));
    }

    /** Registers and waits for the listener: the registered token is stored on the main thread. */
    private void register(String accessToken) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        push.register(accessToken, id -> done.set(true), null);
        for (int i = 0; i < 1000 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test(expected = IllegalStateException.class)
    public void missingClientSecretStopsStart() {
        metaData.remove("com.valvilio.tech.mobile.push.PnpClientSecret");
        Robolectric.setupContentProvider(PushInitContentProvider.class);
    }
}
