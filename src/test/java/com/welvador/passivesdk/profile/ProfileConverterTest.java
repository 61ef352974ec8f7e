package com.welvador.passivesdk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.welvador.passivesdk.holders.profile.NvProfile;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.holders.profile.Profiling;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileConverterTest {

    private static final String SERVER_REPLY = "{\"profileInfo\":\"user-7\",\"profileConfigs\":[{"
            + "\"profileType\":\"passive\",\"platformTypes\":[\"wifiSsidEnabled\"],"
            + "\"event\":[\"ScreenOn\",\"CallEnd\"],\"capturingFrequency\":15,\"signalThresholdCount\":3,"
            + "\"signalThresholdValue\":-110,\"operator\":\"OperatorA\",\"passiveEnabled\":true,"
            + "\"mifiDeviceCapturing\":false,\"syncOnWifi\":true,\"daysForSync\":2,\"technology\":\"LTE\","
            + "\"quadaRenCallTime\":30,\"operatorOnly\":true}]}";

    /** The saved profile, read back the way PassiveManager and ProfilePreferences read it. */
    private Profiling convert(String reply) {
        NvProfile nvProfile = new Gson().fromJson(reply, NvProfile.class);
        String saved = ProfileConverter.getInstance(RuntimeEnvironment.getApplication())
                .convertListToJson(nvProfile.getProfileConfigs(), nvProfile.getProfileInfo());
        return new Gson().fromJson(saved, Profiling.class);
    }

    @Test
    public void savedProfileReadsBackUnderTheReadersNames() {
        Passive detail = convert(SERVER_REPLY).getProfileDetail();

        assertEquals("user-7", detail.getProfileId());
        assertTrue(detail.isProfileEnabled());
        assertEquals(15, detail.getPassiveInterval());
        assertEquals(3, detail.getSignalThresholdCount());
        assertEquals(-110, detail.getSignalThreshold());
        assertEquals(Integer.valueOf(2), detail.getSyncDays());
        assertEquals(Integer.valueOf(30), detail.getQuadaRenTime());
        assertTrue(detail.getOperatorOnly());
        assertEquals(Arrays.asList("ScreenOn", "CallEnd"), detail.getEvents());
        assertEquals("OperatorA", detail.getOperator());
        assertEquals("OperatorA", detail.getOperatorName());
        assertEquals("LTE", detail.getNetworkType());
    }

    @Test
    public void kpisNamedByTheProfileAreOffAndTheRestStayOn() {
        Passive kpis = convert(SERVER_REPLY).getPassive();

        assertFalse(kpis.isWifiSsidEnabled());
        assertTrue(kpis.isWifiBssidEnabled());
    }
}
