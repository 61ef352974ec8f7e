package com.welvador.rcp.holder.feedback;

/**
 * Signal KPIs of a feedback: the LTE/3G/2G values and the 5G (NR) values. Filled through its
 * one-letter setters; unset values stay null.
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

    public void a(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public void b(Integer nrRsrp) {
        this.nrRsrp = nrRsrp;
    }

    public void c(Integer nrRsrq) {
        this.nrRsrq = nrRsrq;
    }

    public void d(Integer nrRssi) {
        this.nrRssi = nrRssi;
    }

    public void e(Integer nrSinr) {
        this.nrSinr = nrSinr;
    }

    public void f(Integer rscp) {
        this.rscp = rscp;
    }

    public void g(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public void h(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public void i(Integer rssi) {
        this.rssi = rssi;
    }

    public void j(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public void k(Integer rxQuality) {
        this.rxQuality = rxQuality;
    }

    public void a(Double sinr) {
        this.sinr = sinr;
    }
}
