package com.welvador.passivesdk.config.urls;

/**
 * Country-specific server URLs, chosen for NV packages by network MCC or stored country code.
 * Settings like ConfigConstants' base URLs: a test points them at its local server.
 */
public class ServerUrlConstants {

    public static String BASE_URL_JAPAN = "https://jp.mobile-network.example";
    public static String UPLOAD_URL_JAPAN = "https://upload.jp.mobile-network.example";
    public static String BASE_URL_INDONESIA = "https://id.mobile-network.example";
    public static String UPLOAD_URL_INDONESIA = "https://upload.id.mobile-network.example";
}
