package com.welvador.rcp.holder.feedback;

/**
 * Network part of a feedback: the serving cell, the neighbour cells as JSON, the Wi-Fi link and
 * the throughput. Filled through its one-letter setters, which are overloaded by value type;
 * values whose meaning the mapper does not show keep their setter's letter as name.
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

    public void a(Integer linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public void b(Integer b) {
        this.b = b;
    }

    public void c(Integer cellId) {
        this.cellId = cellId;
    }

    public void d(Integer d) {
        this.d = d;
    }

    public void e(Integer e) {
        this.e = e;
    }

    public void f(Integer mcc) {
        this.mcc = mcc;
    }

    public void g(Integer mnc) {
        this.mnc = mnc;
    }

    public void h(Integer lac) {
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

    public void m(Integer pci) {
        this.pci = pci;
    }

    public void n(Integer wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    public void o(Integer wifiSnr) {
        this.wifiSnr = wifiSnr;
    }

    public void p(Integer tac) {
        this.tac = tac;
    }

    public void a(Double downloadRate) {
        this.downloadRate = downloadRate;
    }

    public void b(Double uploadRate) {
        this.uploadRate = uploadRate;
    }

    public void d(Double sinr) {
        this.sinr = sinr;
    }

    public void a(String bssid) {
        this.bssid = bssid;
    }

    public void c(String neighbourInfo) {
        this.neighbourInfo = neighbourInfo;
    }

    public void e(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public void f(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public void j(String wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public void k(String ssid) {
        this.ssid = ssid;
    }
}
