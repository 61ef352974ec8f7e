package com.welvador.passivesdk.csv;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.passivedata.PassiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A captured sample (its network parameters as they are stored, JSON) turned into its CSV row.
 */
@RunWith(RobolectricTestRunner.class)
public class CsvExporterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static PassiveData sample(String networkType) {
        return sample(networkType, "");
    }

    private static PassiveData sample(String networkType, String moreJson) {
        PassiveData sample = new PassiveData();
        sample.setRequester("Passive Start Capturing");
        sample.setNetworkParams(new Gson().fromJson("{\"networkType\":\"" + networkType + "\",\"networkSubtype\":\""
                + networkType + "\",\"mcc\":440,\"mnc\":11,\"cellId\":1234567,\"tac\":4660,"
                + "\"operatorName\":\"Home Operator\",\"sim1Present\":true" + moreJson + "}", SdkNetworkParamHolder.class));
        sample.setDeviceParams(new DeviceParams());
        return sample;
    }

    private static String[] cells(String row) {
        return row.split(",", -1);
    }

    @Test
    public void lteAndNrRowsCarryTheSampleInTheirColumns() {
        String[] lte = cells(CsvExporter.toCsvInLTE(app, sample("LTE"), ',', "Passive Start Capturing", new Passive()));
        assertEquals(53, lte.length);
        assertEquals("LTE", lte[0]);
        assertEquals("440", lte[2]);
        assertEquals("11", lte[3]);
        assertEquals("4660", lte[5]);
        assertEquals("Home Operator", lte[10]);
        assertEquals("1234567", lte[12]);
        assertEquals("Passive Start Capturing", lte[38]);

        String[] nr = cells(CsvExporter.toCsvInNr(app, sample("5G"), ',', "Passive Start Capturing", new Passive()));
        assertEquals(56, nr.length);
        assertEquals("44011", nr[0]);
        assertEquals("4660", nr[4]);
        assertEquals("Home Operator", nr[17]);
        assertEquals("Passive Start Capturing", nr[41]);
    }

    @Test
    public void a3gRowOnMobileDataCarriesItsTrafficCounters() {
        PassiveData sample = sample("3G", ",\"connectivityTypeSim1\":\"Mobile\",\"mobileTxRaw\":\"1200\",\"mobileRxRaw\":\"3400\"");
        String[] row = cells(CsvExporter.toCsvIn3G(app, sample, ',', "Passive Start Capturing", new Passive()).trim());
        assertEquals(49, row.length);
        assertEquals("Passive Start Capturing", row[35]);
        assertEquals("1200", row[37]);
        assertEquals("3400", row[38]);
    }

    @Test
    public void aKpiSwitchedOffInTheProfileWritesNaInItsSlot() {
        Passive profile = new Gson().fromJson("{\"mccEnabled\":false}", Passive.class);
        String[] lte = cells(CsvExporter.toCsvInLTE(app, sample("LTE"), ',', "Passive Start Capturing", profile));
        assertEquals(53, lte.length);
        assertEquals("NA", lte[2]);
        assertEquals("11", lte[3]);
    }

    @Test
    public void aSwitchFromLteToWifiStillWritesTheLteRow() {
        PassiveData sample = sample("WiFi", ",\"previousConnectionType\":\"Mobile\",\"sim2Params\":\"SIM2\"");
        sample.setNetworkType("LTE"); // the type the LTE writer was chosen for
        sample.setBatteryParams(new BatteryParams());
        String[] row = cells(CsvExporter.toCsvInLTE(app, sample, ',', "Network Switch", new Passive()).trim());
        assertEquals(106, row.length);
        assertEquals("Network Switch", row[38]);
    }
}
