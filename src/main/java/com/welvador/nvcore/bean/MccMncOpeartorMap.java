package com.welvador.nvcore.bean;

/**
 * One MCC/MNC to operator name entry of the server's operator mapping, with its roaming flag.
 * Stored as JSON with Gson inside OperatorMccMncMappingHolder.
 */
public class MccMncOpeartorMap {

    private Integer mcc;
    private Integer mnc;
    private String operatorName;
    private Boolean roamingStatus;

    public Integer getMcc() {
        return mcc;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public Integer getMnc() {
        return mnc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public Boolean getRoamingStatus() {
        return roamingStatus;
    }

    public void setRoamingStatus(Boolean roamingStatus) {
        this.roamingStatus = roamingStatus;
    }

    @Override
    public String toString() {
        return "MccMncOpeartorMap{mcc=" + mcc + ", mnc=" + mnc + ", operatorName='" + operatorName
                + "', roamingStatus=" + roamingStatus + '}';
    }
}
