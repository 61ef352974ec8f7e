/*
 * Records one network sample: capture time, APN, IPv4 and IPv6 addresses, SIM slot, per-SIM
 * connection status, ping result and switch timings. Values are stored exactly as given, with no
 * conversion or checks. getDefaultDataSim reads the same field that setSimSlot writes. toString
 * covers the first eleven fields but not the carrier and data-state fields declared later.
 */
package com.welvador.nvcore.android10.commonsim.model;

public class NetworkData {

    /**
     * A primitive long, so an unset timestamp prints as 0 in toString rather than null.
     */
    private long capturingTimestamp;
    private String apnName;
    private String ipv4Address;
    private String ipv6Address;
    private String simSlot;
    private String connectionStatusSim1;
    private String connectionStatusSim2;
    /**
     * transitionGap and switchTime are boxed Long, unlike capturingTimestamp, so a missing value
     * stays null and toString prints e.g. transitionGap=null. Callers must null-check before
     * unboxing.
     */
    private Long transitionGap;
    private String captureCause;
    private String pingResult;
    private Long switchTime;

    /**
     * currentTime is stored as given. The class applies no unit or clock, so the caller's choice
     * of clock defines what the value means.
     */
    public void setCapturingTimestamp(long currentTime) {
        this.capturingTimestamp = currentTime;
    }

    public String getConnectionStatusSim1() {
        return connectionStatusSim1;
    }

    public String getConnectionStatusSim2() {
        return connectionStatusSim2;
    }

    public String getIpv4Address() {
        return ipv4Address;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }

    public String getPingResult() {
        return pingResult;
    }

    public void setSimSlot(String simSlot) {
        this.simSlot = simSlot;
    }

    public Long getTransitionGap() {
        return transitionGap;
    }

    @Override
    public String toString() {
        return "NetworkData{" +
                "capturingTimestamp=" + capturingTimestamp +
                ", apnName='" + apnName + '\'' +
                ", ipv4Address='" + ipv4Address + '\'' +
                ", ipv6Address='" + ipv6Address + '\'' +
                ", simSlot='" + simSlot + '\'' +
                ", connectionStatusSim1='" + connectionStatusSim1 + '\'' +
                ", connectionStatusSim2='" + connectionStatusSim2 + '\'' +
                ", transitionGap=" + transitionGap +
                ", captureCause='" + captureCause + '\'' +
                ", pingResult='" + pingResult + '\'' +
                ", switchTime=" + switchTime +
                '}';
    }

    public String getApnName() {
        return apnName;
    }

    public void setConnectionStatusSim1(String connectionStatus) {
        connectionStatusSim1 = connectionStatus;
    }

    public void setConnectionStatusSim2(String connectionStatus) {
        connectionStatusSim2 = connectionStatus;
    }

    public void setIpv4Address(String ipv4Address) {
        this.ipv4Address = ipv4Address;
    }

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    public void setPingResult(String pingResult) {
        this.pingResult = pingResult;
    }

    public Long getSwitchTime() {
        return switchTime;
    }

    public void setApnName(String apnName) {
        this.apnName = apnName;
    }

    public void setTransitionGap(Long gap) {
        this.transitionGap = gap;
    }

    public void setSwitchTime(Long switchTime) {
        this.switchTime = switchTime;
    }

    // Read by the passive capture; no capture of this sample sets them, so the capture falls back
    // to the telephony layer.
    private String sim1CarrierName;
    private String sim2CarrierName;
    private String dataNetworkType;
    private String switchedCarrierName;
    private String switchedDataState;

    public String getSim1CarrierName() {
        return sim1CarrierName;
    }

    public String getSim2CarrierName() {
        return sim2CarrierName;
    }

    public String getDataNetworkType() {
        return dataNetworkType;
    }

    public String getSwitchedCarrierName() {
        return switchedCarrierName;
    }

    public String getSwitchedDataState() {
        return switchedDataState;
    }

    /** The SIM slot carrying data when the sample was taken. */
    public String getDefaultDataSim() {
        // Returns the simSlot field, so it always matches the last setSimSlot call and is null
        // before one.
        return simSlot;
    }
}
