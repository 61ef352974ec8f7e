package com.welvador.nvcore.bean;

/**
 * LTE values read from a SignalStrength. Callers use both the named getters and the one-letter
 * ones; each pair reads the same field. SignalStrengthHelper fills it; a value the modem does
 * not report stays null.
 */
public class SignalStrengthHolder {

    private Integer cqi;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private Integer snr;

    public Integer getCqi() {
        return cqi;
    }

    public Integer a() {
        return cqi;
    }

    public Integer getRsrp() {
        return rsrp;
    }

    public Integer b() {
        return rsrp;
    }

    public Integer getRsrq() {
        return rsrq;
    }

    public Integer c() {
        return rsrq;
    }

    public Integer getSnr() {
        return snr;
    }

    public Integer d() {
        return snr;
    }

    public Integer getRssi() {
        return rssi;
    }

    public Integer e() {
        return rssi;
    }

    public void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    public void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setSnr(Integer snr) {
        this.snr = snr;
    }
}
