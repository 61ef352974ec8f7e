package com.welvador.passivesdk.serverconfiguration;

/**
 * The SDK server's base URL and the base URL for uploads.
 */
public class UrlConfig {

    private String baseUrl;
    private String baseUrlUpload;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrlUpload() {
        return baseUrlUpload;
    }

    public void setBaseUrlUpload(String baseUrlUpload) {
        this.baseUrlUpload = baseUrlUpload;
    }
}
