package com.welvador.feedback.holder;

/**
 * Outcome of a feedback upload, handed to the app's callback as JSON.
 */
public class CallbackResponseMessage {

    private String status;
    private String reason;
    private String exception;
    private String feedbackId;
    private String deviceId;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
