package app.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.SdkSingletons;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.passivedata.PassiveData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** An NV host's stored samples served as the dashboard's list and hourly sums. */
@RunWith(RobolectricTestRunner.class)
public class NvDashboardTest {

    private static PassiveData sample(String operator, long capturedOn, int rsrp, double sinr) {
        SdkNetworkParamHolder network = new SdkNetworkParamHolder();
        network.setConnectivityTypeSim1("Mobile");
        network.setOperatorName(operator);
        network.setNetworkType("LTE");
        network.setCapturedOn(capturedOn);
        SdkSignalParameters signal = new SdkSignalParameters();
        signal.setRsrp(rsrp);
        signal.setSinr(sinr);
        PassiveData data = new PassiveData();
        data.setRequester("Passive Start Capturing");
        data.setCapturedOn(capturedOn);
        data.setNetworkParams(network);
        data.setSignalParameters(signal);
        return data;
    }

    @Test
    public void anNvHostsLteSamplesOfItsOperatorsAreListedAndSummedPerHour() throws Exception {
        SdkSingletons.reset();
        Application app = RuntimeEnvironment.getApplication();
        Context nv = new ContextWrapper(app) {
            @Override public String getPackageName() { return "com.welvador.nvengineer_dci"; }
            @Override public Context getApplicationContext() { return this; }
        };
        Calendar tenOClock = Calendar.getInstance();
        tenOClock.set(Calendar.HOUR_OF_DAY, 10);
        tenOClock.set(Calendar.MINUTE, 5);
        long t = tenOClock.getTimeInMillis();
        PassiveDataDbHelper db = PassiveDataDbHelper.getInstance(nv);
        db.insertPassiveData(sample("Rakuten", t, -90, 10.5));
        db.insertPassiveData(sample("Rakuten", t + 60000, -100, 4.5));
        db.insertPassiveData(sample("Beta", t + 120000, -80, 20)); // not a dashboard operator

        NetvelocityExposeApi api = NetvelocityExposeApi.init(nv);
        JSONArray rows = new JSONArray(api.getPassiveDataForNvDashBoard(t, false, "LTE"));
        assertEquals(2, rows.length());
        assertEquals(-100, rows.getJSONObject(0).getInt("rsrp")); // newest first
        JSONObject hours = new JSONObject(api.getAvgPassiveDataForChart(t, "Hours", "LTE"));
        assertEquals(1, hours.length());
        assertEquals(-190, hours.getJSONObject("10").getInt("rsrp"));
        assertEquals(15.0, hours.getJSONObject("10").getDouble("sinr"), 0.001);
        assertEquals(2, hours.getJSONObject("10").getInt("count"));

        PassiveData noSignal = sample("Rakuten", t + 180000, 0, 0);
        noSignal.setSignalParameters(null); // a sample whose signal was not read is still stored
        db.insertPassiveData(noSignal);
        assertEquals(3, new JSONArray(api.getPassiveDataForNvDashBoard(t, false, "LTE")).length());
    }
}
