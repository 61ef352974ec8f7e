/*
 * Collects one snapshot of device, operator, cell-signal and location readings, which callers fill
 * through one setter per field in any order. Nothing is computed or checked, and a field that is
 * never set stays null. The class has no getters, so its values are read back through toString as
 * a single line of name=value pairs.
 */
package com.welvador.passivesdk.holders;

public class CustomerCareParamHolder{


    /**
     * Strings are stored exactly as passed, whether empty or null.
     */
    private String deviceId, operatorName, band,networkSubtype,locationReason,connectionType,networkType;
    /**
     * Integer rather than int, so a reading that is never set stays null instead of defaulting to
     * 0; calling a setter with null clears a value.
     */
    private Integer mcc,mnc, pci,cellId,tac,lac,psc,rxLevel,rxquality,rsrp,rsrq, rssi,rscp,ecIo,ecNo,pushNotificationId;
    /**
     * Double for the same reason: sinr, latitude and longitude stay null until they are set.
     */
    private Double sinr, latitude, longitude;

    public CustomerCareParamHolder() {
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setLocationReason(String locationReason) {
        this.locationReason = locationReason;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public void setPushNotificationId(Integer pushNotificationId) {
        this.pushNotificationId = pushNotificationId;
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

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so every null field prints as the word null.
        // String fields and pushNotificationId are wrapped in single quotes. For example,
        // pushNotificationId 7 prints as pushNotificationId='7', while mcc 7 prints unquoted as
        // MCC=7 under an upper-case label.
        return "CustomerCareParamHolder{" +
                "connectionType='" + connectionType + '\'' +
		        ", band='" + band + '\'' +
                ", MCC=" + mcc +
                ", mnc=" + mnc +
                ", networkType='" + networkType + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", networkSubtype='" + networkSubtype + '\'' +
                ", pci=" + pci +
                ", cellId=" + cellId +
                ", tac=" + tac +
                ", lac=" + lac +
                ", psc=" + psc +
                ", rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rscp=" + rscp +
                ", ecNo=" + ecNo +
                ", ecIo=" + ecIo +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", deviceId='" + deviceId + '\'' +
                ", pushNotificationId='" + pushNotificationId + '\'' +
                ", locationReason='" + locationReason + '\'' +
                '}';
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }
}
