package com.welvador.nvcore.bean;

/**
 * One access point of a Wi-Fi scan.
 */
public class WifiScanHolder {

    private String ssid;
    private String bssid;
    private String capabilities;
    private int level;
    private int frequency;
    private long timestamp;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
