package com.welvador.rcp.holder.feedback;

/**
 * Signal KPIs of a feedback: the LTE/3G/2G values and the 5G (NR) values. Filled through its
 * setters; unset values stay null.
 */
public class KpiDetail {

    private Integer ecNo;
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrRssi;
    private Integer nrSinr;
    private Integer rscp;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private Integer rxLevel;
    private Integer rxQuality;
    private Double sinr;

    public void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public void setNrRsrp(Integer nrRsrp) {
        this.nrRsrp = nrRsrp;
    }

    public void setNrRsrq(Integer nrRsrq) {
        this.nrRsrq = nrRsrq;
    }

    public void setNrRssi(Integer nrRssi) {
        this.nrRssi = nrRssi;
    }

    public void setNrSinr(Integer nrSinr) {
        this.nrSinr = nrSinr;
    }

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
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

    public void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public void setRxQuality(Integer rxQuality) {
        this.rxQuality = rxQuality;
    }

    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }
}
