package com.welvador.nvcore.android10.ralnenor.model;

/**
 * Network and cell identity snapshot for the secondary SIM; the twin of FenveRelNetworkParameters.
 * Setters store their value unchecked; unset values are null.
 */
public class RalneNorNetworkParameters {

    private Integer band;
    private String bandName;
    private Integer cellId;
    private Integer cqi;
    private String dataNetworkType;
    private Integer earfcn;
    private Integer ecno;
    private boolean esimEnabled;
    private Integer firstAllowedBand;
    private Integer lac;
    private Integer mcc;
    private Integer mnc;
    private String networkSubtype;
    private String networkType;
    private Integer nrArfcn;
    private Long nrCellId;
    private Integer nrPci;
    private Integer nrTac;
    private String operatorName;
    private Integer overrideNetworkType;
    private Integer pci;
    private Integer psc;
    private Integer rawSignalLevel;
    private boolean registered;
    private Integer rscp;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private Integer secondAllowedBand;
    private Integer signalStrength;
    private String simState;
    private Double sinr;
    private Integer siteNetworkType;
    private Integer subId;
    private Integer tac;

    public Integer getBand() {
        return band;
    }

    public Integer getCellId() {
        return cellId;
    }

    public Integer getCqi() {
        return cqi;
    }

    public String getDataNetworkType() {
        return dataNetworkType;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    public Integer getEcno() {
        return ecno;
    }

    public Integer getLac() {
        return lac;
    }

    public Integer getMcc() {
        return mcc;
    }

    public Integer getMnc() {
        return mnc;
    }

    public String getNetworkSubtype() {
        return networkSubtype;
    }

    public String getNetworkType() {
        return networkType;
    }

    public Integer getNetworkTypeCode() {
        return siteNetworkType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public Integer getPci() {
        return pci;
    }

    public Integer getPsc() {
        return psc;
    }

    public Integer getRawSignalLevel() {
        return rawSignalLevel;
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

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public String getSimState() {
        return simState;
    }

    public Double getSinr() {
        return sinr;
    }

    public Integer getTac() {
        return tac;
    }

    public void setBand(Integer band) {
        this.band = band;
    }

    public void setBandName(String bandName) {
        this.bandName = bandName;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public void setEsimEnabled(boolean esimEnabled) {
        this.esimEnabled = esimEnabled;
    }

    public void setFirstAllowedBand(Integer firstAllowedBand) {
        this.firstAllowedBand = firstAllowedBand;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setNrArfcn(Integer nrArfcn) {
        this.nrArfcn = nrArfcn;
    }

    public void setNrCellId(Long nrCellId) {
        this.nrCellId = nrCellId;
    }

    public void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    public void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOverrideNetworkType(Integer overrideNetworkType) {
        this.overrideNetworkType = overrideNetworkType;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setSecondAllowedBand(Integer secondAllowedBand) {
        this.secondAllowedBand = secondAllowedBand;
    }

    public void setSiteNetworkType(Integer siteNetworkType) {
        this.siteNetworkType = siteNetworkType;
    }

    public void setSubId(Integer subId) {
        this.subId = subId;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }
}
