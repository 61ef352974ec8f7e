package com.welvador.rcp.holder.feedback;

/**
 * One user feedback with its network KPIs, stored as JSON in the feedback table and uploaded as
 * JSON. id is the table row and feedbackId the feedback_data_id of that row; the signal, network
 * and device parts are their own objects.
 */
public class RcpFeedback {

    private String id;
    private String feedbackId;
    private String deviceId;
    private String e;
    private Integer cellId;
    private Double latitude;
    private Double longitude;
    private KpiDetail kpiDetail;
    private NetworkDetail networkDetail;
    private DeviceDetail deviceDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackDataId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void c(String deviceId) {
        this.deviceId = deviceId;
    }

    public void e(String e) {
        this.e = e;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setKpiDetail(KpiDetail kpiDetail) {
        this.kpiDetail = kpiDetail;
    }

    public NetworkDetail getNetworkDetail() {
        return networkDetail;
    }

    public void setNetworkDetail(NetworkDetail networkDetail) {
        this.networkDetail = networkDetail;
    }

    public DeviceDetail getDeviceDetail() {
        return deviceDetail;
    }

    public void setDeviceDetail(DeviceDetail deviceDetail) {
        this.deviceDetail = deviceDetail;
    }
}
