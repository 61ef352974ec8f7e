package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesStringCipherTest {

    private static final String GCM = "AES/GCM/NoPadding";

    @Test
    public void gcmTextRoundTripsAndEachEncryptionDiffers() {
        String row = "device-42,LTE,-97,2024-01-01 10:00:00";
        String first = AesStringCipher.encrypt(row, GCM);
        String second = AesStringCipher.encrypt(row, GCM);

        assertFalse(first.isEmpty());
        assertFalse(first.contains("device-42"));
        assertNotEquals(first, second);
        assertEquals(row, AesStringCipher.decrypt(first, GCM));
        assertEquals(row, AesStringCipher.decrypt(second, GCM));
    }

    @Test
    public void tamperedOrEmptyInputGivesEmptyText() {
        String sealed = AesStringCipher.encrypt("{\"result\":\"success\"}", GCM);
        String tampered = (sealed.charAt(0) == 'A' ? "B" : "A") + sealed.substring(1);

        assertEquals("", AesStringCipher.decrypt(tampered, GCM));
        assertEquals("", AesStringCipher.encrypt("", GCM));
    }
}
