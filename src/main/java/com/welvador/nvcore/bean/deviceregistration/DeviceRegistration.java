/*
 * Holds the identity of a device and its host app as mutable strings plus one nested APKDetail,
 * filled one value at a time through setters. The setters store what they are given, nulls
 * included, with no checks. No getters are declared, and toString is the only method that reads
 * the fields.
 */
package com.welvador.nvcore.bean.deviceregistration;

public class DeviceRegistration {

    private String imei;
    private String imsi;
    private String deviceOS;
    private String make;
    private String model;
    private String deviceID;
    private String appVersion;
    private String clientName;
    private String fcmKey;
    private String nvVersion;
    private String operatorName;
    /**
     * Printed through its own toString, so what appears for it in the output depends on APKDetail.
     */
    private APKDetail apkDetail;
    private String sdkAppVersion;
    private String pseudoId;
    private String appName;

    public void setApkDetail(APKDetail apkDetail) {
        this.apkDetail = apkDetail;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setFcmKey(String fcmKey) {
        this.fcmKey = fcmKey;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setPseudoId(String pseudoId) {
        this.pseudoId = pseudoId;
    }

    public void setSdkAppVersion(String sdkAppVersion) {
        this.sdkAppVersion = sdkAppVersion;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order, except that appName is printed before pseudoId.
        // The first eleven values are wrapped in single quotes and the last four are not, so a
        // null shows as 'null' in the first group and as null in the second.
        return "DeviceRegistration{" +
                "imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", deviceOS='" + deviceOS + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", clientName='" + clientName + '\'' +
                ", fcmKey='" + fcmKey + '\'' +
                ", nvVersion='" + nvVersion + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", apkDetail=" + apkDetail +
                ", sdkAppVersion=" + sdkAppVersion +
                ", appName=" + appName +
                ", pseudoId=" + pseudoId +
                '}';
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
