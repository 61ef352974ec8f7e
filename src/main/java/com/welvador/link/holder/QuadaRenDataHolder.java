package com.welvador.link.holder;

/**
 * Call analytics values of one passive record: the call as the preferences hold it when the record
 * is taken, and the call's analytics JSON and release type once the call ends. Stored with the
 * record as JSON.
 */
public class QuadaRenDataHolder {

    private String callStatus;
    private String callType;
    private Long callStartTime;
    private Long callEndTime;
    private String callDuration;
    private String quadaRenJson;
    private String callReleaseType;

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setCallStartTime(Long callStartTime) {
        this.callStartTime = callStartTime;
    }

    public void setCallEndTime(Long callEndTime) {
        this.callEndTime = callEndTime;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public void setQuadaRenJson(String quadaRenJson) {
        this.quadaRenJson = quadaRenJson;
    }

    public void setCallReleaseType(String callReleaseType) {
        this.callReleaseType = callReleaseType;
    }
}
