package com.welvador.nvcore.android10.ralnenor.model;

/**
 * Radio measurement snapshot for the secondary SIM; the twin of FenveRelSignalParameters, with the
 * NR values under the ss names. Setters store their value unchecked; unset values are null.
 */
public class RalneNorSignalParameters {

    private String band;
    private Integer bandwidth;
    private Integer cellId;
    private Integer cqi;
    private Integer earfcn;
    private Integer eci;
    private Integer ecIo;
    private Integer ecNo;
    private Integer frequency;
    private String isgwEnabled;
    private Integer mcc;
    private Integer mnc;
    private String networkGeneration;
    private Integer pci;
    private Integer rscp;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private Integer rxLevel;
    private Integer rxquality;
    private Integer signalLevel;
    private Integer signalStrength;
    private Double sinr;
    private Integer ssRsrp;
    private Integer ssRsrq;
    private Integer ssSinr;
    private Integer tac;
    private Integer timingAdvance;

    public String getBand() {
        return band;
    }

    public Integer getBandwidth() {
        return bandwidth;
    }

    public Integer getCellId() {
        return cellId;
    }

    public Integer getCqi() {
        return cqi;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    public Integer getEci() {
        return eci;
    }

    public Integer getEcIo() {
        return ecIo;
    }

    public Integer getEcNo() {
        return ecNo;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public String getIsgwEnabled() {
        return isgwEnabled;
    }

    public Integer getMcc() {
        return mcc;
    }

    public Integer getMnc() {
        return mnc;
    }

    public String getNetworkGeneration() {
        return networkGeneration;
    }

    public Integer getPci() {
        return pci;
    }

    public Integer getRscp() {
        return rscp;
    }

    public Integer getRsrp() {
        return rsrp;
    }

    public Integer getRsrq() {
        return rsrq;
    }

    public Integer getRssi() {
        return rssi;
    }

    public Integer getRxLevel() {
        return rxLevel;
    }

    public Integer getRxquality() {
        return rxquality;
    }

    public Integer getSignalLevel() {
        return signalLevel;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public Double getSinr() {
        return sinr;
    }

    public Integer getSsRsrp() {
        return ssRsrp;
    }

    public Integer getSsRsrq() {
        return ssRsrq;
    }

    public Integer getSsSinr() {
        return ssSinr;
    }

    public Integer getTac() {
        return tac;
    }

    public Integer getTimingAdvance() {
        return timingAdvance;
    }

    public void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    public void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public void setIsgwEnabled(String isgwEnabled) {
        this.isgwEnabled = isgwEnabled;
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

    public void setRxquality(Integer rxquality) {
        this.rxquality = rxquality;
    }

    public void setSignalLevel(Integer signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public void setSsRsrp(Integer ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    public void setSsRsrq(Integer ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    public void setSsSinr(Integer ssSinr) {
        this.ssSinr = ssSinr;
    }

    public void setTimingAdvance(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }
}
