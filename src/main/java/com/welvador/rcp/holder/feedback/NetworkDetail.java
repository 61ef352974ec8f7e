package com.welvador.rcp.holder.feedback;

/**
 * Network part of a feedback: the serving cell, the neighbour cells as JSON, the Wi-Fi link and
 * the throughput. Filled through its setters; values whose meaning the mapper does not show keep
 * a one-letter setter and their setter's letter as name.
 */
public class NetworkDetail {

    private Integer linkSpeed;
    private Integer b;
    private Integer cellId;
    private Integer d;
    private Integer e;
    private Integer mcc;
    private Integer mnc;
    private Integer lac;
    private Integer i;
    private Integer j;
    private Integer k;
    private Integer l;
    private Integer pci;
    private Integer wifiRssi;
    private Integer wifiSnr;
    private Integer tac;
    private Double downloadRate;
    private Double uploadRate;
    private Double sinr;
    private String bssid;
    private String neighbourInfo;
    private String networkSubtype;
    private String networkTypeWhenWifi;
    private String wifiConnected;
    private String ssid;

    public void setLinkSpeed(Integer linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public void b(Integer b) {
        this.b = b;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void d(Integer d) {
        this.d = d;
    }

    public void e(Integer e) {
        this.e = e;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public void i(Integer i) {
        this.i = i;
    }

    public void j(Integer j) {
        this.j = j;
    }

    public void k(Integer k) {
        this.k = k;
    }

    public void l(Integer l) {
        this.l = l;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setWifiRssi(Integer wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    public void setWifiSnr(Integer wifiSnr) {
        this.wifiSnr = wifiSnr;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public void setDownloadRate(Double downloadRate) {
        this.downloadRate = downloadRate;
    }

    public void setUploadRate(Double uploadRate) {
        this.uploadRate = uploadRate;
    }

    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setNeighbourInfo(String neighbourInfo) {
        this.neighbourInfo = neighbourInfo;
    }

    public void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public void setWifiConnected(String wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
