/*
 * Stores one reading of a wireless connection as nullable fields. Callers fill them with setters
 * and read them with getters, and values pass through unchanged, so a getter returns null until
 * its setter has run. macAddress and channel have no getter and reach callers only through
 * toString.
 */
package com.welvador.passivesdk.holders;

public class WifiParams {

    private String ssid, bssid, macAddress,networkTypeWhenWifi,ipAddress;
    /**
     * Integer so that unset values stay null rather than 0.
     */
    private Integer channel, wifirssi, frequency,linkSpeed;
    private Integer cellIndex;
    private Integer cellRsrq;
    private String securityType;
    private String wifiStandard;
    private Double snr;

    public String getBssid() {
        return bssid;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Stores into the wifirssi field, which getWifiRssi returns. toString prints it under the
     * label rssi, so -60 shows as rssi=-60.
     */
    public void setWifiRssi(Integer rssi) {
        this.wifirssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public Integer getCellIndex() {
        return cellIndex;
    }

    public Integer getCellRsrq() {
        return cellRsrq;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public String getSsid() {
        return ssid;
    }

    public Integer getWifiRssi() {
        return wifirssi;
    }

    @Override
    public String toString() {
        // Concatenates ten fields, printing null as null. ssid, bssid, macAddress and
        // networkTypeWhenWifi are single-quoted, but ipAddress is not. cellIndex, cellRsrq,
        // securityType and wifiStandard are not printed.
        return "WifiParams{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", channel=" + channel +
                ", rssi=" + wifirssi +
                ", frequency=" + frequency +
                ", macAddress='" + macAddress + '\'' +
                ", networkTypeWhenWifi='" + networkTypeWhenWifi + '\'' +
		        ", linkSpeed=" + linkSpeed +
                ", ipAddress=" + ipAddress +
                ", snr=" + snr +
                '}';
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Integer getLinkSpeed() {
        return linkSpeed;
    }

    public String getNetworkTypeWhenWifi() {
        return networkTypeWhenWifi;
    }

    public Double getSnr() {
        return snr;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLinkSpeed(Integer linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public void setSnr(Double snr) {
        this.snr = snr;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public void setWifiStandard(String wifiStandard) {
        this.wifiStandard = wifiStandard;
    }
}
