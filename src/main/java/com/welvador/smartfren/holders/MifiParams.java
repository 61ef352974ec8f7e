package com.welvador.smartfren.holders;

/**
 * Values read from a MiFi router's engineering page: its signal, serving cell and band, as the
 * router gives them, in text. Stored with the passive record as JSON and written to the CSV.
 */
public class MifiParams {

    private String login;
    private String timeout;
    private String rsrp;
    private String rsrq;
    private String sinr;
    private String rssi;
    private String plmn;
    private String cellId;
    private String pci;
    private String ecgi;
    private String ulFrequency;
    private String ulBandWidth;
    private String ulEARFCN;
    private String dlFrequency;
    private String dlBandwidth;
    private String dlEARFCN;
    private String band_mifi;
    private String operationMode;
    private String deviceType;
    private String cgiMifi;
    private String eNodeBMifi;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getRsrp() {
        return rsrp;
    }

    public void setRsrp(String rsrp) {
        this.rsrp = rsrp;
    }

    public String getRsrq() {
        return rsrq;
    }

    public void setRsrq(String rsrq) {
        this.rsrq = rsrq;
    }

    public String getSinr() {
        return sinr;
    }

    public void setSinr(String sinr) {
        this.sinr = sinr;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getPlmn() {
        return plmn;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getPci() {
        return pci;
    }

    public void setPci(String pci) {
        this.pci = pci;
    }

    public String getEcgi() {
        return ecgi;
    }

    public void setEcgi(String ecgi) {
        this.ecgi = ecgi;
    }

    public String getUlFrequency() {
        return ulFrequency;
    }

    public void setUlFrequency(String ulFrequency) {
        this.ulFrequency = ulFrequency;
    }

    public String getUlBandWidth() {
        return ulBandWidth;
    }

    public void setUlBandWidth(String ulBandWidth) {
        this.ulBandWidth = ulBandWidth;
    }

    public String getUlEARFCN() {
        return ulEARFCN;
    }

    public void setUlEARFCN(String ulEARFCN) {
        this.ulEARFCN = ulEARFCN;
    }

    public String getDlFrequency() {
        return dlFrequency;
    }

    public void setDlFrequency(String dlFrequency) {
        this.dlFrequency = dlFrequency;
    }

    public String getDlBandwidth() {
        return dlBandwidth;
    }

    public void setDlBandwidth(String dlBandwidth) {
        this.dlBandwidth = dlBandwidth;
    }

    public String getDlEARFCN() {
        return dlEARFCN;
    }

    public void setDlEARFCN(String dlEARFCN) {
        this.dlEARFCN = dlEARFCN;
    }

    public void setBand_mifi(String band_mifi) {
        this.band_mifi = band_mifi;
    }

    public String getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(String operationMode) {
        this.operationMode = operationMode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setCgiMifi(String cgiMifi) {
        this.cgiMifi = cgiMifi;
    }

    public void seteNodeBMifi(String eNodeBMifi) {
        this.eNodeBMifi = eNodeBMifi;
    }
}
