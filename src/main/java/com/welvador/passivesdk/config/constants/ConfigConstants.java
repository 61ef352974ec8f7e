package com.welvador.passivesdk.config.constants;

/**
 * The client's default server settings, read once by DefaultClientConfig. The base URLs are
 * settings: the host application (or a test, with its local server) sets them before the SDK
 * first reads its client configuration. No FTP server is configured.
 */
public class ConfigConstants {

    public static String baseUrl = "https://sdk.mobile-network.example";
    public static String baseUrlUpload = "https://upload.mobile-network.example";

    public static String ftpHost;
    public static String ftpUserName;
    public static String ftpPassword;
    public static String ftpFilePath;
    public static String ftpDownloadFileName;
}
