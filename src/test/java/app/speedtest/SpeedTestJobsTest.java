package app.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;
import com.welvador.expose.SpeedTestConfig;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.expose.NetvelocityExposeApiImpl;
import com.welvador.passivesdk.expose.PassiveExposeApiImpl;
import com.welvador.passivesdk.SdkSingletons;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.stub.SdkServer;
import com.welvador.stub.SpeedTestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.Arrays;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.crypto.AesStringCipher;
import app.database.TestHistoryStore;
import app.device.TelephonyFacade;
import app.device.TestDevice;
import app.feedback.service.DataCollectionService;

/**
 * The active speed test through the exposed API against the local speed-test server (a device
 * registered before): progress, result, stored and uploaded history.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SdkServer sdk;
    private SpeedTestServer speed;
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final List<String> responses = new CopyOnWriteArrayList<>();
    private final List<String> statuses = new CopyOnWriteArrayList<>();

    private final DataCollectionCallBack callBack = new DataCollectionCallBack() {
        @Override public void onResponse(String response) { responses.add(response); }
        @Override public void onResult(String result) { results.add(result); }
        @Override public void onResultPerSecond(String result) { }
        @Override public void onSpeedTestStatus(String message, int percentage) { statuses.add(message + ":" + percentage); }
        @Override public void responseInCaseOfRetryMechanism(List<String> responseList) { }
    };

    @Before
    public void start() throws Exception {
        SdkSingletons.reset();
        TestDevice.grantPermissions(app);
        // one SIM of the operator whose LTE results are also kept as the last result, on LTE
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        TelephonyManager sim = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, sim);
        shadowOf(sim).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("exampleoperator")
                        .setMcc("440").setMnc("20").buildSubscriptionInfo()));
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setAllCellInfo(Arrays.asList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("440").setMnc("20")
                        .setShortOperatorName("exampleoperator").setCi(0x1A2B3).setPci(101).setTac(7001).setEarfcn(1850).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).build()).build()));
        ShadowSystemProperties.override("gsm.operator.numeric", "44020");
        SdkServer.trustCertificate();
        sdk = new SdkServer();
        speed = new SpeedTestServer();
        speed.install(sdk);
        ServerEndpoints.setBaseUrl(sdk.url());
        ServerEndpoints.setBaseUrlUpload(sdk.url());
        // The state a successful registration leaves: device id, no pending configuration, the
        // registered combination and app version.
        DeviceInfoDao dao = DeviceInfoDao.getInstance(app);
        dao.updateDeviceInfo("device-42", null, null);
        dao.updateDeviceInfo(null, null, false);
        dao.insertCombination(dao.getDeviceId2(), new TelephonyFacade(app).getCurrentCombinationForDeviceRegistration());
        PassiveSdkPreferences.getInstance(app).setDeviceLicenceId2(app, "device-42", "licence-42");
        PassiveSdkPreferences.getInstance(app).setAppVersionCode(app,
                Math.max(1, new TelephonyFacade(app).getAppVersionCode(app)));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataCollectionService.class),
                Robolectric.buildService(DataCollectionService.class).create().get().onBind(null));
    }

    @After
    public void stop() throws Exception {
        new PassiveExposeApiImpl().stopSpeedTest(app);
        speed.close();
        sdk.close();
        // later tests start from a fresh SDK, as after a process start
        SdkSingletons.reset();
    }

    private boolean countTraffic = true;

    /** Runs the main looper on the real clock, handing the server's byte counts to TrafficStats. */
    private boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        long last = System.nanoTime();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(2);
            if (countTraffic) {
                ShadowTrafficStats.setTotalRxBytes((int) speed.sentBytes());
                ShadowTrafficStats.setTotalTxBytes((int) speed.receivedBytes());
            }
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
        }
        return done.getAsBoolean();
    }

    private static Config config(SpeedTestConfig.TestType type) {
        Config config = new Config();
        config.setTestType(type);
        return config;
    }

    private int storedRows() {
        return (int) DatabaseUtils.queryNumEntries(TestHistoryStore.getInstance(app).getReadableDatabase(), "table_history");
    }

    @Test
    public void quickTestMeasuresStoresAndUploads() throws Exception {
        new PassiveExposeApiImpl().startSpeedTest(app, config(SpeedTestConfig.TestType.QUICK_TEST), callBack);

        assertTrue("no upload; responses " + responses,
                runUntil(() -> !speed.syncedRows.isEmpty() && storedRows() == 0, 60));
        assertEquals(Arrays.asList("Start test:0", "Check Connection:25", "Download is running:25",
                "Upload is running:25", "Test Complected:25"), statuses);
        // four connections of 1 MiB/s each: 32 Mbit/s down and up; latency about the line's 20 ms
        // delay or more (the looper clock follows the real one in steps of a few ms)
        JSONObject result = new JSONObject(results.get(0));
        // at most what the paced server can move (a loaded host measures less, never more)
        assertTrue(result.toString(), result.getDouble("avgDlRate") > 0.5 && result.getDouble("avgDlRate") < 42);
        assertTrue(result.toString(), result.getDouble("avgUlRate") > 0.5 && result.getDouble("avgUlRate") < 42);
        assertTrue(result.toString(), result.getDouble("minLatency") >= 15 && result.getDouble("avgLatency") < 1000);
        assertTrue(responses.isEmpty());
        // the stored row went up once, as the CSV row of this test, and left the table
        assertEquals(1, speed.syncedRows.size());
        String row = speed.syncedRows.get(0);
        assertTrue(row, row.contains("," + result.getDouble("avgDlRate") + ",") && row.contains(",device-42,")
                && row.contains(",Quick Test,"));
        // an LTE result of this operator is the last result
        SpeedTestData last = new PassiveExposeApiImpl().getLastSpeedTestResult(app);
        assertEquals(result.getDouble("avgDlRate"), last.getAvgDlRate(), 0.001);
        assertEquals(result.getDouble("avgUlRate"), last.getAvgUlRate(), 0.001);
    }

    @Test
    public void userStopEndsTheTestWithoutResult() throws Exception {
        new PassiveExposeApiImpl().startSpeedTest(app, config(SpeedTestConfig.TestType.QUICK_TEST), callBack);
        assertTrue(runUntil(() -> statuses.contains("Download is running:25"), 30));

        new PassiveExposeApiImpl().stopSpeedTest(app);
        assertTrue(runUntil(() -> !responses.isEmpty(), 10));
        assertEquals("Test is stopped by user", new JSONObject(responses.get(0)).getString("reason"));
        runUntil(() -> false, 3);
        assertTrue(results.isEmpty());
        assertEquals(0, storedRows());
        assertTrue(speed.syncedRows.isEmpty());
    }

    @Test
    public void airplaneModeStopsARunningTest() throws Exception {
        new PassiveExposeApiImpl().startSpeedTest(app, config(SpeedTestConfig.TestType.QUICK_TEST), callBack);
        assertTrue(runUntil(() -> statuses.contains("Download is running:25"), 30));

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(runUntil(() -> !responses.isEmpty(), 10));
        assertEquals("Test is stopped due to network change", new JSONObject(responses.get(0)).getString("reason"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void noThroughputFailsTheTest() throws Exception {
        countTraffic = false;
        new PassiveExposeApiImpl().startSpeedTest(app, config(SpeedTestConfig.TestType.QUICK_TEST), callBack);

        assertTrue(runUntil(() -> !responses.isEmpty(), 40));
        assertEquals("Test is stopped due to network problem", new JSONObject(responses.get(0)).getString("reason"));
        assertTrue(results.isEmpty());
        assertFalse(statuses.contains("Upload is running:25"));
        assertEquals(0, storedRows());
    }

    @Test
    public void unreachableServerFailsTheConnectionCheck() throws Exception {
        // the nearest server and the configured fallback both refuse connections
        String closed = speed.address();
        speed.close();
        app.getSharedPreferences("Passive_SpeedTest_Settings", 0).edit()
                .putString("HTTP", closed.replace(':', ',')).commit();
        new PassiveExposeApiImpl().startSpeedTest(app, config(SpeedTestConfig.TestType.QUICK_TEST), callBack);

        assertTrue(runUntil(() -> !responses.isEmpty(), 30));
        assertEquals("Connection not established. Please try again later.",
                new JSONObject(responses.get(0)).getString("reason"));
        assertTrue(results.isEmpty());
        assertEquals(0, storedRows());
    }

    @Test
    public void denyOnTheNotificationAcknowledgesAndRunsNoTest() throws Exception {
        new NetvelocityExposeApiImpl(app).notificationSpeedTest(app, "notif-7", "NV", config(SpeedTestConfig.TestType.QUICK_TEST),
                "device-42", System.currentTimeMillis());
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        Notification prompt = notifications.getNotification(3);
        assertEquals("Deny", prompt.actions[0].title.toString());
        assertEquals("Accept", prompt.actions[1].title.toString());

        prompt.actions[0].actionIntent.send();
        assertTrue(runUntil(() -> !speed.acknowledgements.isEmpty(), 10));
        assertEquals(Arrays.asList("Deny:notif-7"), speed.acknowledgements);
        assertEquals(0, notifications.size());
        // past the start delay of a test: none was started
        runUntil(() -> false, 6);
        assertFalse(SpeedTester.getInstance(app).isTestRunning());
        assertTrue(sdk.received.stream().noneMatch(r -> r.path.startsWith("/rest/servers/nearestservers")));
        assertEquals(0, speed.sentBytes());
    }

    @Test
    public void acceptOnTheNotificationRunsTheTestUnderAProgressNotification() throws Exception {
        new NetvelocityExposeApiImpl(app).notificationSpeedTest(app, "notif-8", "NV", config(SpeedTestConfig.TestType.QUICK_TEST),
                "device-42", System.currentTimeMillis());
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        notifications.getNotification(3).actions[1].actionIntent.send();

        assertTrue(runUntil(() -> notifications.getNotification(1021) != null
                && shadowOf(notifications.getNotification(1021)).getProgress() >= 50, 30));
        assertEquals(Arrays.asList("Accept:notif-8"), speed.acknowledgements);
        assertEquals("Speed test is running", shadowOf(notifications.getNotification(1021)).getContentTitle().toString());

        new PassiveExposeApiImpl().stopSpeedTest(app);
        assertTrue(runUntil(() -> notifications.getNotification(1021) == null, 10));
    }

    @Test
    public void uploadDeletesOnlyTheRowsItSent() throws Exception {
        TestHistoryStore store = TestHistoryStore.getInstance(app);
        TestHistory sent = new TestHistory();
        sent.setAvgDlRate(10.0);
        int sentId = (int) store.saveTestHistory(sent);
        // a test that ends while the batch is on its way
        store.saveTestHistory(new TestHistory());

        SpeedTestApi.getInstance(app).uploadResult(sdk.url() + "/rest/sync/active",
                new StringBuilder(AesStringCipher.encrypt("row", SdkServer.CIPHER)), Arrays.asList(sentId));
        assertTrue(runUntil(() -> storedRows() == 1, 10));
        assertEquals(Arrays.asList("row"), speed.syncedRows);
        assertNull(store.getTestHistoryList().get(0).getAvgDlRate());
    }
}
