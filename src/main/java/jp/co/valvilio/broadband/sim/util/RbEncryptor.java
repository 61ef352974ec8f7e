/*
 * Encrypts bytes to a lowercase hex string and decrypts such a string back to text with AES, and
 * also makes AES keys. encrypt and decrypt both get their key from makeKey, which builds it from
 * the bytes of a fixed string, so text encrypted here decrypts only through this same class.
 * generateKey makes a random 128-bit key and getKey turns a byte array into a 16-byte key; neither
 * is used by encrypt or decrypt. bin2hex and hex2bin convert between cipher bytes and the hex text
 * that callers store.
 */
package jp.co.valvilio.broadband.sim.util;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class RbEncryptor {
    private static final int KEY_LENGTH_BITS = 128;
    private static final int KEY_LENGTH_BYTES = 16;

    public RbEncryptor() {
    }

    public Key generateKey() {
        // Any failure, such as an unknown algorithm name, is rethrown as an unchecked
        // RuntimeException, so callers see no checked exception.
        try {
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128, secureRandom);
            Key key = keyGenerator.generateKey();
            return key;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Key getKey(byte[] keyBytes) {
        // The key is always 16 bytes. A 5-byte input fills bytes 0 to 4 and leaves bytes 5 to 15
        // as zero, and a 20-byte input is cut to its first 16 bytes.
        byte[] raw = new byte[16];
        for(int i = 0; i < raw.length; ++i) {
            raw[i] = (byte)(i < keyBytes.length ? keyBytes[i] : 0);
        }

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        return skeySpec;
    }

    public String encrypt(byte[] data) throws GeneralSecurityException {
        Key key = this.makeKey(128);
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 1 is Cipher.ENCRYPT_MODE. The result bytes are returned as hex, two characters per
        // byte.
        cipher.init(1, key);
        return bin2hex(cipher.doFinal(data));
    }

    public String decrypt(String data) throws GeneralSecurityException {
        Key key = this.makeKey(128);
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 2 is Cipher.DECRYPT_MODE. The input must be hex made by encrypt, and the plain
        // bytes become a String in the platform default charset.
        cipher.init(2, key);
        return new String(cipher.doFinal(hex2bin(data)));
    }

    private Key makeKey(int bits) {
        byte[] salt = new byte[bits / 8];

        //秘密鍵：16桁
        String pw = "YOUR_AES_KEY_16B";
        // getBytes uses the platform default charset, and the resulting byte array is the whole
        // AES key. Its length decides the key size, so 16 bytes give AES-128.
        byte[] data = pw.getBytes();
        byte[] salt2 = data;
        Key key = new SecretKeySpec(salt2, "AES");

        return key;
    }

    private String bin2hex(byte[] data) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The high nibble is written first, then the low one. For byte -93 (0xA3), the int
            // 0xFFFFFFA3 shifted right by 4 and masked gives 10, which is 'a', and the low nibble
            // 3 gives '3', so the output is "a3".
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buffer.append(halfbyte <= 9 ? ((char) ('0' + halfbyte)) : ((char) ('a' + (halfbyte - 10))));
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        String result = buffer.toString();
        return result;
    }

    public byte[] hex2bin(String hex) {
        // An odd trailing character is ignored. Each pair is parsed as base 16 and cast to a byte,
        // so "ff" gives 255 and then -1. A non-hex pair throws NumberFormatException.
        int len = hex.length() / 2;
        byte[] array = new byte[len];
        for (int i = 0; i < len; ++i) {
            array[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * (i + 1)), 16);
        }
        return array;
    }
}
