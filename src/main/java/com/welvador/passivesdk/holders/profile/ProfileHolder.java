/*
 * Collects a device and app profile through setters alone. The class has no getters, so toString
 * is how its content is read back. Values are stored unchanged and stay null until set.
 */
package com.welvador.passivesdk.holders.profile;

public class ProfileHolder {

    private Integer mcc, mnc,cellId;
    private String make,model,deviceId,os,module,appVersion,networkType;
    private Double latitude, longitude;

    public ProfileHolder() {
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Stores the given name in the module field; there is no field named appType.
     */
    public void setAppType(String moduleName) {
        this.module = moduleName;
    }
    /**
     * Stores into the os field, which toString prints as os=.
     */
    public void setOsVersion(String os) {
        this.os = os;
    }

    @Override
    public String toString() {
        // Every value is single-quoted, numbers included, so an unset mcc prints as MCC='null' and
        // mcc 5 prints as MCC='5'. module, appVersion and networkType are not printed.
        return "NvProfileHolder{" +
                "MCC='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", cellId='" + cellId + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", os='" + os + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
