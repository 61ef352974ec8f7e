package com.welvador.feedback.holder;

/**
 * Per-second values of a running speed test: the current download and upload rate, latency,
 * jitter, packet loss and signal. They are cleared when the test completes.
 */
public class ActiveTestPerSecondCallBack {

    private Double dlValue;
    private Double ulValue;
    private Double latency;
    private Double jitter;
    private Double pcktLoss;
    private Integer rssi;
    private Integer rsrq;
    private Double sinr;
    private Integer rsrp;

    public void setDlValue(Double dlValue) {
        this.dlValue = dlValue;
    }

    public void setUlValue(Double ulValue) {
        this.ulValue = ulValue;
    }

    public void setLatency(Double latency) {
        this.latency = latency;
    }

    public void setJitter(Double jitter) {
        this.jitter = jitter;
    }

    public void setPcktLoss(Double pcktLoss) {
        this.pcktLoss = pcktLoss;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }
}
