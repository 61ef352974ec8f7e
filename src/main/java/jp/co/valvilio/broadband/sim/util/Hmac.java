package jp.co.valvilio.broadband.sim.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * リクエスト署名(hsd)の作成クラス.
 */
public class Hmac {

    private Hmac() {
    }

    /**
     * 文字列(パラメータ+ソルト)のSHA-256を16進小文字で返す.
     *
     * @param text 署名対象
     * @return SHA-256(16進)
     */
    public static String getSha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
