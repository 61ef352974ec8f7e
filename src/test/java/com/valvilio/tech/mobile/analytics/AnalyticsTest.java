package com.valvilio.tech.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.valvilio.tech.mobile.analytics.collector.RatCollector;

import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import jp.co.valvilio.broadband.sim.ProcessStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private RatCollector collector;
    private final List<String> names = new CopyOnWriteArrayList<>();
    private final Map<String, Activity> pages = new ConcurrentHashMap<>();

    /**
     * Process start: the manifest's collector endpoint pointed at a local collector, then the
     * manifest's provider; a recording tracker is added and the advertising ID lookup awaited.
     */
    @Before
    public void startProcess() throws Exception {
        collector = new RatCollector();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("com.valvilio.tech.mobile.analytics.RATEndpoint", collector.url());
        ProcessStart.clearAnalyticsTrackers();
        Robolectric.setupContentProvider(AnalyticsInitProvider.class);
        AnalyticsManager.instance().add((event, metaData) -> {
            names.add(event.name);
            if (metaData.currentActivity != null) {
                pages.put(event.name, metaData.currentActivity);
            }
            return false;
        });
        new Event("probe", null).track();
        await(() -> names.contains("probe"));
        names.clear();
    }

    @After
    public void stop() {
        collector.close();
        CookieHandler.setDefault(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartSendsTheInstallEventToTheCollectorAndEmptiesTheQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        SqlEventDatabase queue = new SqlEventDatabase(app, "database_analytics_sdk");
        await(() -> !collector.batches().isEmpty() && queue.size() == 0);

        assertEquals(1, collector.batches().size());
        JsonObject install = collector.batches().get(0).get(0);
        assertEquals("_rem_internal_install", install.get("etype").getAsString());
        assertEquals(app.getPackageName(), install.get("app_name").getAsString());
        assertEquals(0, queue.size());
    }

    @Test
    public void lifecycleEventsReachTheTrackersAndAStoppedPageIsCleared() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        screen.restart().resume();
        screen.pause().stop();
        new Event("after_stop", null).track();
        await(() -> names.contains("after_stop"));

        assertEquals(Arrays.asList("_rem_init_launch", "_rem_install", "_rem_launch", "_rem_visit", "_rem_end_session",
                "_rem_launch", "_rem_visit", "_rem_end_session", "after_stop"), names);
        assertSame(screen.get(), pages.get("_rem_visit"));
        assertNull(pages.get("after_stop"));
    }

    @Test
    public void aFailedSendKeepsTheRowsAndBatchesHoldAtMost16() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SqlEventDatabase rows = new SqlEventDatabase(app, "batches");
        for (int i = 0; i < 17; i++) {
            rows.enqueue("{\"n\":" + i + "}");
        }
        RequestQueue requests = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requests.start();
        try (RatCollector down = new RatCollector()) {
            RatBackend backend = new RatBackend(down.url(), rows, Executors.newSingleThreadExecutor(), requests);
            down.setAvailable(false);
            backend.sendEventsToRat();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(17, rows.size());

            down.setAvailable(true);
            await(() -> {
                backend.sendEventsToRat();
                return rows.size() == 0;
            });
            List<Integer> sizes = new ArrayList<>();
            for (List<JsonObject> batch : down.batches()) {
                sizes.add(batch.size());
            }
            assertEquals(Arrays.asList(16, 1), sizes);
            assertEquals(0, down.batches().get(0).get(0).get("n").getAsInt());
        }
    }

    @Test
    public void theRpCookieIsFetchedAndKeptInPreferences() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RpCookieFetcher fetcher = new RpCookieFetcher(Volley.newRequestQueue(app), new RpCookieManager(app), collector.url());
        AtomicReference<HttpCookie> fetched = new AtomicReference<>();
        fetcher.getRpCookie(fetched::set, error -> fail(error.toString()));
        await(() -> fetched.get() != null);
        assertEquals(collector.rpCookie(), fetched.get().getValue());

        CookieHandler.setDefault(null);
        List<HttpCookie> restored = new RpCookieManager(app).getCookieStore().get(URI.create(collector.url()));
        assertEquals(collector.rpCookie(), restored.get(0).getValue());
        assertNotNull(app.getSharedPreferences("rakuten_analytics_cookie_store", Context.MODE_PRIVATE)
                .getString(RpCookieStore.KEY_RP_COOKIE, null));
    }
}
