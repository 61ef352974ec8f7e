package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import app.core.callback.MultiSimSignalCallback;
import app.preferences.PreferenceHelper;
import app.signal.capture.SignalMonitor;
import app.sim.telephony.ActiveDataSubscriptionTracker;
import app.sim.telephony.SimInfoHelper;

import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.fenverel.model.FenveRelNetworkParameters;
import com.welvador.nvcore.bean.NeighbourInfo;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.SdkSingletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The telephony layer through TelephonyFacade on Robolectric's telephony shadows: SIM 1 "Alpha"
 * (440-10) and SIM 2 "Beta" (440-20), one LTE and one NR cell.
 */
@RunWith(RobolectricTestRunner.class)
public class TelephonyFacadeTest {
    private Application app;
    private TelephonyManager telephonyManager;
    private TelephonyFacade facade;

    private static final CellInfo LTE_BETA = CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("440").setMnc("20").setShortOperatorName("Beta")
                    .setCi(0x1A2B3).setPci(101).setTac(7001).setEarfcn(1850).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).build()).build();
    private static final CellInfo NR_ALPHA = CellInfoNrBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("440").setMnc("10").setShortOperatorName("Alpha")
                    .setNci(12345L).setPci(300).setTac(8002).setNrarfcn(620000).build())
            .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-90).build()).build();

    @Before
    public void setUp() throws Exception {
        // the layer's singletons keep the first context; each test starts from new ones
        SdkSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        TestDevice.grantPermissions(app);
        telephonyManager = app.getSystemService(TelephonyManager.class);
        facade = new TelephonyFacade(app);
    }

    private TelephonyManager subscription(int subId, int slot, String carrier, String mnc, List<SubscriptionInfo> active) {
        active.add(SubscriptionInfoBuilder.newBuilder().setId(subId).setSimSlotIndex(slot).setCarrierName(carrier)
                .setMcc("440").setMnc(mnc).buildSubscriptionInfo());
        TelephonyManager perSubscription = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(telephonyManager).setTelephonyManagerForSubscriptionId(subId, perSubscription);
        return perSubscription;
    }

    /** SIM "Beta" alone, serving cell LTE_BETA. */
    private void singleSim(int networkType) {
        List<SubscriptionInfo> active = new ArrayList<>();
        shadowOf(subscription(1, 0, "Beta", "20", active)).setNetworkType(networkType);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(active);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(telephonyManager).setNetworkType(networkType);
        shadowOf(telephonyManager).setAllCellInfo(Arrays.asList(LTE_BETA));
        ShadowSystemProperties.override("gsm.operator.numeric", "44020");
    }

    /** SIM 1 on NR, SIM 2 on LTE carrying data. */
    private void dualSim() {
        List<SubscriptionInfo> active = new ArrayList<>();
        shadowOf(subscription(1, 0, "Alpha", "10", active)).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        shadowOf(subscription(2, 1, "Beta", "20", active)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(active);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(2);
        shadowOf(telephonyManager).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephonyManager).setAllCellInfo(Arrays.asList(NR_ALPHA, LTE_BETA));
        ShadowSystemProperties.override("gsm.operator.numeric", "44010,44020");
    }

    @Test
    public void networkTypeFollowsTheServingRadio() {
        singleSim(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("LTE", facade.getNetworkType());

        shadowOf(telephonyManager).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("5G", facade.getNetworkType());
    }

    @Test
    public void networkTypeIsNoneWithoutPermissions() {
        singleSim(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];

        assertEquals("NONE", facade.getNetworkType());
    }

    @Test
    public void bothSimsAreReadWithTheDataSimInTheParameters() {
        dualSim();

        assertTrue(facade.isPhoneDualSim());
        assertEquals("Secondary_Sim", facade.getDefaultDataSimString());
        assertFalse(facade.isDataSetOnSim1(app));
        assertEquals("Alpha", facade.getCarrierName(true));
        assertEquals("Beta", facade.getCarrierName(false));
        assertEquals(Arrays.asList(440, 20), facade.getHomeMccMnc(app, facade.getSim2SubscriptionId()));

        FenveRelNetworkParameters sim1 = facade.getFenveRelNetworkParameters();
        assertEquals(Integer.valueOf(10), sim1.getMnc());
        assertEquals(Integer.valueOf(300), sim1.getNrPci());
        assertEquals(Integer.valueOf(8002), sim1.getNrTac());
        assertEquals("5G", sim1.getNetworkSubtype());

        facade.setNetworkTypeInPreferenceSim2(app);
        SdkNetworkParamHolder data = facade.getNetworkParams(facade.getNetworkType());
        assertEquals("Beta", data.getOperatorName());
        assertEquals(Integer.valueOf(20), data.getMnc());
        assertEquals(Integer.valueOf(101), data.getPci());
        assertEquals(Integer.valueOf(0x1A2B3), data.getCellId());
        assertEquals(Integer.valueOf(7001), data.getTac());
        assertEquals("LTE", facade.getNetworkTypeSim2(app));
    }

    @Test
    public void wifiFactsComeFromTheConnection() {
        singleSim(TelephonyManager.NETWORK_TYPE_LTE);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setNetworkId(3);
        shadowOf(wifiInfo).setFrequency(5180);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);

        assertTrue(facade.isConnectedToWifi());
        assertEquals("5", facade.getWifiBand());
        assertEquals("WiFi", facade.getNetworkType());
    }

    @Test
    public void locationPermissionNeedsFineAndCoarse() {
        singleSim(TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(facade.isLocationPermissionGranted());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        assertFalse(facade.isLocationPermissionGranted());
    }

    @Test
    public void operatorNameOfAnUnknownSubscriptionIsNull() {
        singleSim(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("Beta", SimInfoHelper.getInstance(app).getOperatorNameBySubId(app, 1));
        assertNull(SimInfoHelper.getInstance(app).getOperatorNameBySubId(app, 9));
    }

    @Test
    public void activeDataSubscriptionChangesAreStored() {
        singleSim(TelephonyManager.NETWORK_TYPE_LTE);
        ActiveDataSubscriptionTracker.getInstance(app).registerListener();

        shadowOf(telephonyManager).getListener().onActiveDataSubscriptionIdChanged(2);

        assertEquals(Integer.valueOf(2), PreferenceHelper.getInstance(app).getActiveDataSubscriptionId());
    }

    @Test
    public void roamingComparesTheSimAndNetworkOperators() {
        singleSim(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephonyManager).setSimOperator("44010");
        shadowOf(telephonyManager).setNetworkOperator("44010");
        assertFalse(facade.isNetworkRoaming());

        shadowOf(telephonyManager).setNetworkOperator("31026");
        assertTrue(facade.isNetworkRoaming());

        shadowOf(telephonyManager).setNetworkOperator("");
        assertNull(facade.isNetworkRoaming());
    }

    @Test
    public void signalChangesOfTheDataSimReachTheListener() {
        singleSim(TelephonyManager.NETWORK_TYPE_LTE);
        final List<SdkSignalParameters> received = new ArrayList<>();
        facade.registerCallBackForAndroid10(app, new DataCollectionCallBack() {
            @Override
            public void onCommonParameters(CommonParameters commonParameters) {
            }

            @Override
            public void onSignalParametersReceived(SdkSignalParameters sdkSignalParameters) {
                received.add(sdkSignalParameters);
            }
        });
        facade.registerDefaultDataSimCallback();
        facade.listenForDataSim(facade.getDefaultDataSimString(), true);
        ShadowLooper.idleMainLooper();

        TelephonyManager sim1 = telephonyManager.createForSubscriptionId(1);
        shadowOf(sim1).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays.<CellSignalStrength>asList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-97).setRsrq(-11).build())).build());
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals(Integer.valueOf(-97), received.get(0).getRsrp());
        assertEquals(Integer.valueOf(-97), facade.getSignalParameters().getRsrp());
    }

    @Test
    public void singleListenerCaptureKeepsTheLatestSignal() {
        singleSim(TelephonyManager.NETWORK_TYPE_LTE);
        final List<SdkSignalParameters> received = new ArrayList<>();
        SignalMonitor.getInstance(app).registerCallback(new MultiSimSignalCallback() {
            @Override
            public void onSignalStrengthChanged(SdkSignalParameters sdkSignalParameters) {
                received.add(sdkSignalParameters);
            }

            @Override
            public void onCommonParameters(CommonParameters commonParameters) {
            }

            @Override
            public void onSignalParametersReceived(SdkSignalParameters sdkSignalParameters) {
            }
        });
        facade.listenSignalStrengthData();
        ShadowLooper.idleMainLooper();

        shadowOf(telephonyManager).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays.<CellSignalStrength>asList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-99).setRsrq(-12).build())).build());
        facade.stopListener();

        assertEquals(1, received.size());
        assertEquals(Integer.valueOf(-99), SignalMonitor.getInstance(app).getSignalParameters().getRsrp());
        assertEquals(Integer.valueOf(-12), SignalMonitor.getInstance(app).getSignalParameters().getRsrq());
    }

    @Test
    public void neighbourCellsLeaveOutTheServingCell() {
        CellInfo neighbour = CellInfoLteBuilder.newBuilder().setRegistered(false)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("440").setMnc("20").setPci(202).setEarfcn(1850).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-105).build()).build();
        singleSim(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephonyManager).setAllCellInfo(Arrays.asList(LTE_BETA, neighbour));
        SdkNetworkParamHolder serving = facade.getNetworkParams("LTE");

        NeighbourInfo expected = new NeighbourInfo();
        expected.setPci(202);
        expected.setRsrp(-105);
        expected.setEarfcn(1850);

        assertEquals(Arrays.asList(expected), facade.captureNeighbourInfo(app, "LTE",
                facade.getPciForDataSubId(app, serving), facade.getMncForDataSubId(app, serving)).getNeighbourInfoList());
    }
}
