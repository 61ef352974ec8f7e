/*
 * Holds the signal measurements of one capture, with legacy cell values and separate nr-prefixed
 * values side by side. All are boxed, so null marks a reading that was not taken. Setters and
 * getters pass values through unchanged; no ranges or units are checked or converted. toString
 * prints every field except signalStrength and networkGeneration.
 */
package com.welvador.nvcore.android10.fenverel.model;

public class FenveRelSignalParameters {

    private Integer rxLevel;
    private Integer rxquality;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    /**
     * sinr is a Double while nrSinr is an Integer, so only sinr keeps fractions. A reading of 12.5
     * must be rounded by the caller before it is passed to setNrSinr.
     */
    private Double sinr;
    private Integer rscp;
    private Integer ecNo;
    private Integer ecIo;
    private Integer cqi;
    private String ri;
    private Long txPower;
    private Integer bcchChannel;
    private Integer timingAdvance;
    private String isgwEnabled;
    private Integer signalLevel;
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrSinr;
    private Integer nrRssi;
    private Integer signalStrength;
    private String networkGeneration;

    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    /**
     * ecIo and ecNo are separate fields with near-identical names. Each has its own getter and
     * setter, and neither is derived from the other.
     */
    public Integer getEcIo() {
        return ecIo;
    }

    public Integer getEcNo() {
        return ecNo;
    }

    public String getIsgwEnabled() {
        return isgwEnabled;
    }

    public Integer getNrRsrp() {
        return nrRsrp;
    }

    public Integer getNrRsrq() {
        return nrRsrq;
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

    public Integer getRsrp() {
        return rsrp;
    }

    /**
     * Stored without any range check, so callers must filter out invalid or placeholder readings
     * before setting them.
     */
    public void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public void setRxquality(Integer rxquality) {
        this.rxquality = rxquality;
    }

    public void setSignalLevel(Integer signalLevel) {
        this.signalLevel = signalLevel;
    }

    public Integer getRxquality() {
        return rxquality;
    }

    public Double getSinr() {
        return sinr;
    }

    public Integer getTimingAdvance() {
        return timingAdvance;
    }

    /**
     * Numbers print bare, ri and isgwEnabled print in quotes, and nulls print as null. With only
     * rsrp set to -95, the output begins rxLevel=null, rxquality=null, rsrp=-95.
     */
    @Override
    public String toString() {
        return "FenveRelSignalParameters{" +
                "rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rscp=" + rscp +
                ", ecNo=" + ecNo +
                ", ecIo=" + ecIo +
                ", cqi=" + cqi +
                ", ri='" + ri + '\'' +
                ", txPower=" + txPower +
                ", bcchChannel=" + bcchChannel +
                ", timingAdvance=" + timingAdvance +
                ", isgwEnabled='" + isgwEnabled + '\'' +
                ", signalLevel=" + signalLevel +
                ", nrRsrp=" + nrRsrp +
                ", nrRsrq=" + nrRsrq +
                ", nrSinr=" + nrSinr +
                ", nrRssi=" + nrRssi +
                '}';
    }

    public Integer getCqi() {
        return cqi;
    }

    public void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    /**
     * Writes only nrRsrp and leaves rsrp unchanged, so NR and legacy readings never overwrite each
     * other. The same holds for setNrRsrq and setNrSinr.
     */
    public void setNrRsrp(Integer rsrp) {
        nrRsrp = rsrp;
    }

    public void setNrRsrq(Integer rsrq) {
        nrRsrq = rsrq;
    }

    public void setNrSinr(Integer sinr) {
        nrSinr = sinr;
    }

    public Integer getNrRssi() {
        return nrRssi;
    }

    public Integer getNrSinr() {
        return nrSinr;
    }

    public Integer getRscp() {
        return rscp;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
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

    public void setTimingAdvance(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    public void setIsgwEnabled(String isgwEnabled) {
        this.isgwEnabled = isgwEnabled;
    }

    public Integer getSignalLevel() {
        return signalLevel;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public String getNetworkGeneration() {
        return networkGeneration;
    }
}
