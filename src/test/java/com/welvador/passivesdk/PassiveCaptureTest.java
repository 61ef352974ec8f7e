package com.welvador.passivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.csv.CaptureController;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.PassiveSdkManager;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.holders.CallDetails;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.smartfren.holders.MifiParams;
import com.welvador.stub.SdkServer;

import app.device.TelephonyFacade;
import app.sim.telephony.ActiveDataSubscriptionTracker;
import app.sim.telephony.NetworkCapture;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.SignalStrengthBuilder;

/**
 * A passive sample captured the way the receivers ask for one (CaptureController) and stored,
 * with its entry in the call-detail log; a day later the stored rows are synced as CSV. The
 * alarm's sample and a call's samples come through the broadcasts and telephony events Android
 * sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PassiveCaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void monitoringStarted() throws Exception {
        SdkServer.trustCertificate();
        SdkSingletons.reset();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(0, TelephonyManager.SIM_STATE_READY);
        PassiveSdkPreferences.getInstance(app).setDeviceId2(app, "device-1");
        PassiveSdkManager.getInstance(app).onStartPassive(app, false);
    }

    static List<PassiveData> awaitRows(Context context, int count) throws InterruptedException {
        List<PassiveData> rows = PassiveDataDbHelper.getInstance(context).getPassiveDataList();
        for (int i = 0; i < 100 && rows.size() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            rows = PassiveDataDbHelper.getInstance(context).getPassiveDataList();
        }
        return rows;
    }

    @Test
    public void aCaptureStoresARowWithItsRequesterAndTime() throws Exception {
        int before = PassiveDataDbHelper.getInstance(app).getPassiveDataList().size();
        long now = System.currentTimeMillis();
        CaptureController.getInstance().captureAndPersistData(app, "Passive Start Capturing", now, "LTE", null);

        List<PassiveData> rows = awaitRows(app, before + 1);
        PassiveData row = rows.get(rows.size() - 1);
        assertEquals("Passive Start Capturing", row.getRequester());
        assertEquals(now, row.getCapturedOn());
        assertTrue(row.getTimestamp() >= now);
        List<CallDetails> log = CallDetailDBHelper.getInstance(app).getCallDetailList();
        assertEquals("Passive Start Capturing", log.get(log.size() - 1).getCallName());
        assertEquals("Event Call", log.get(log.size() - 1).getCallType());
    }

    @Test
    public void aDataSimSwitchSeenByTheNetworkCallbackStoresANetworkSwitchSample() throws Exception {
        // SIM 1 (subscription 1) in slot 0; data was on subscription 2 and is now on 1
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo()));
        ActiveDataSubscriptionTracker.getInstance(app).registerListener();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).getListener().onActiveDataSubscriptionIdChanged(2);
        shadowOf(telephony).getListener().onActiveDataSubscriptionIdChanged(1);
        int before = PassiveDataDbHelper.getInstance(app).getPassiveDataList().size();

        NetworkCapture.getInstance(app).registerNetworkCallback(false);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }

        List<PassiveData> rows = awaitRows(app, before + 1);
        assertEquals(before + 1, rows.size());
        assertEquals("Network Switch", rows.get(before).getRequester());
        assertEquals("Connected", rows.get(before).getNetworkParams().getDataState()); // the switch record's SIM 1 state
    }

    @Test
    public void aDaysSyncUploadsTheRowsAsCsvAndDeletesThem() throws Exception {
        int before = PassiveDataDbHelper.getInstance(app).getPassiveDataList().size();
        CaptureController.getInstance().captureAndPersistData(app, "Device Reboot", System.currentTimeMillis(), "LTE", null);
        int stored = awaitRows(app, before + 1).size();

        try (SdkServer server = new SdkServer()) {
            ServerEndpoints.setBaseUrlUpload(server.url());
            long lastSync = PassiveSdkPreferences.getInstance(app).getPassiveLastSyncTime();
            PassiveManager.getInstance(app).syncPassiveData(lastSync + 86400000L);
            for (int i = 0; i < 100 && !PassiveDataDbHelper.getInstance(app).getPassiveDataList().isEmpty(); i++) {
                Thread.sleep(100); // the upload runs on the pool
                ShadowLooper.idleMainLooper();
            }

            assertTrue(stored > 0);
            assertTrue(server.passiveRows.stream().anyMatch(row -> row.startsWith("LTE,LTE,") && row.contains("Device Reboot")));
        }
        assertTrue(PassiveDataDbHelper.getInstance(app).getPassiveDataList().isEmpty());
    }

    /** SIM "carrier" (mcc-mnc) is the data SIM, serving this cell, as the monitoring service starts. */
    private void onTheDataSim(SdkServer server, String carrier, String mcc, String mnc, int networkType,
                              CellInfo cell, CellSignalStrength signal) throws Exception {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        TelephonyManager sim = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, sim);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(SubscriptionInfoBuilder
                .newBuilder().setId(1).setSimSlotIndex(0).setCarrierName(carrier).setMcc(mcc).setMnc(mnc).buildSubscriptionInfo()));
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        for (TelephonyManager manager : Arrays.asList(telephony, sim)) {
            shadowOf(manager).setNetworkType(networkType);
            shadowOf(manager).setAllCellInfo(Arrays.asList(cell));
        }
        ShadowSystemProperties.override("gsm.operator.numeric", mcc + mnc);

        ServerEndpoints.setBaseUrl(server.url());
        ServerEndpoints.setBaseUrlUpload(server.url());
        // registered on this server for this SIM, as a registration leaves it
        DeviceInfoDao.getInstance(app).insertCombination(DeviceInfoDao.getInstance(app).getDeviceId2(),
                new TelephonyFacade(app).getCurrentCombinationForDeviceRegistration());
        PassiveSdkPreferences.getInstance(app).storeDeviceRegistrationUrlConfig(app, server.url());
        PassiveSdkPreferences.getInstance(app).setPassiveLastSyncTime(System.currentTimeMillis()); // the day's sync comes below
        Robolectric.buildService(GlobalService.class, shadowOf(app).getNextStartedService()).create();
        ShadowLooper.idleMainLooper();
        shadowOf(sim).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays.asList(signal)).build());
    }

    /** The stored sample, after the day's sync to the SDK server. */
    private PassiveData sampleSynced(SdkServer server) throws Exception {
        PassiveData sample = awaitRows(app, 1).get(0);
        PassiveManager.getInstance(app).syncPassiveData(PassiveSdkPreferences.getInstance(app).getPassiveLastSyncTime() + 86400000L);
        for (int i = 0; i < 100 && server.passiveRows.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return sample;
    }

    @Test
    public void anAlarmsLteSampleCarriesTheServingCellIntoItsCsvLine() throws Exception {
        // SIM "Beta" 440-20 on LTE, serving cell 0x1A2B3 (eNB 418, cell 179; PCI 101, TAC 7001) at RSRP -95
        CellSignalStrength signal = CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).build();
        try (SdkServer server = new SdkServer()) {
            onTheDataSim(server, "Beta", "440", "20", TelephonyManager.NETWORK_TYPE_LTE,
                    CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(CellIdentityLteBuilder.newBuilder()
                            .setMcc("440").setMnc("20").setShortOperatorName("Beta").setCi(0x1A2B3).setPci(101).setTac(7001)
                            .setEarfcn(1850).build()).setCellSignalStrength((CellSignalStrengthLte) signal).build(), signal);
            shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
            ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
            PassiveData sample = sampleSynced(server);
            SdkNetworkParamHolder cell = sample.getNetworkParams();

            assertEquals(Arrays.asList(179, 101, 7001, 440, 20, -95), Arrays.asList(cell.getCellId(), cell.getPci(), cell.getTac(),
                    cell.getMcc(), cell.getMnc(), sample.getSignalParameters().getRsrp()));
            assertTrue(server.passiveRows.get(0), server.passiveRows.get(0).matches("LTE,LTE,440,20,[^,]*,7001,READY,[^,]*,[^,]*,[^,]*,Beta,[^,]*,179,.*Screen On capturing.*"));
        }
        assertTrue(PassiveDataDbHelper.getInstance(app).getPassiveDataList().isEmpty());
    }

    @Test
    public void aNetworkSwitchsNrSampleReachesTheServerAsItsCsvLine() throws Exception {
        // SIM "Kestrel" 440-53 on LTE as monitoring starts, then on NR: cell NCI 0x3A5B7C9D (PCI 502, TAC 6144) at SS-RSRP -79
        CellSignalStrength signal = CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-79).build();
        try (SdkServer server = new SdkServer()) {
            onTheDataSim(server, "Kestrel", "440", "53", TelephonyManager.NETWORK_TYPE_LTE,
                    CellInfoNrBuilder.newBuilder().setRegistered(true).setCellIdentity(CellIdentityNrBuilder.newBuilder()
                            .setMcc("440").setMnc("53").setShortOperatorName("Kestrel").setNci(0x3A5B7C9DL).setPci(502).setTac(6144)
                            .setNrarfcn(632628).build()).setCellSignalStrength((CellSignalStrengthNr) signal).build(), signal);
            for (TelephonyManager manager : Arrays.asList(app.getSystemService(TelephonyManager.class), app.getSystemService(TelephonyManager.class).createForSubscriptionId(1))) {
                shadowOf(manager).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
            }
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
            sampleSynced(server);

            assertTrue(server.passiveRows.toString(), server.passiveRows.get(0).matches("44053,[^,]*,[^,]*,[^,]*,6144,([^,]*,){9}502,[^,]*,[^,]*,Kestrel,.*Network Switch.*"));
        }
        assertTrue(PassiveDataDbHelper.getInstance(app).getPassiveDataList().isEmpty());
    }

    @Test
    public void aCallsStartAndEndEachReachTheirSample() throws Exception {
        int before = PassiveDataDbHelper.getInstance(app).getPassiveDataList().size();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        ShadowLooper.idleMainLooper();
        awaitRows(app, before + 1);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

        List<PassiveData> rows = awaitRows(app, before + 2);
        assertEquals("MO Call Start", rows.get(before).getRequester());
        assertEquals("MO call End", rows.get(before + 1).getRequester());
        // the release CallMonitor resolved ([result, time]) goes with the end's sample
        assertTrue(rows.get(before + 1).getCallReleaseType(), rows.get(before + 1).getCallReleaseType().matches("\\[\"(FAIL|NORMAL)\",\"\\d+\"]"));

        // a call that loses service and ends after more than 3 s is released as dropped
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        awaitRows(app, before + 3);
        ServiceState lost = new ServiceState();
        lost.setState(ServiceState.STATE_OUT_OF_SERVICE);
        shadowOf(telephony).setServiceState(lost);
        Thread.sleep(3100); // the call's times are wall-clock times
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        rows = awaitRows(app, before + 4);
        assertEquals("MO call End", rows.get(before + 3).getRequester());
        assertTrue(rows.get(before + 3).getCallReleaseType(), rows.get(before + 3).getCallReleaseType().startsWith("[\"DROP\","));
    }

    @Test
    public void aMifiCaptureCarriesTheRoutersEngineerValues() throws Exception {
        // the MiFi router's engineer page, as the SDK keeps it
        app.getSharedPreferences("settings_passive_sdk", Context.MODE_PRIVATE).edit().putString("mifi",
                "<engineer><cellInfo>51009,1234567,101,5100901234567</cellInfo>"
                + "<signalInfo>-95dBm,-10dB,12dB,-70dB</signalInfo></engineer>").commit();
        int before = PassiveDataDbHelper.getInstance(app).getPassiveDataList().size();
        CaptureController.getInstance().captureAndPersistData(app, "Passive Start Capturing", System.currentTimeMillis(), "LTE_MIFI", null);

        List<PassiveData> rows = awaitRows(app, before + 1);
        MifiParams mifi = rows.get(rows.size() - 1).getMifiParams();
        assertEquals("1234567", mifi.getCellId());
        assertEquals("-95", mifi.getRsrp());
        assertEquals("-70", mifi.getRssi());
        assertEquals("Mifi", mifi.getDeviceType());
    }
}
