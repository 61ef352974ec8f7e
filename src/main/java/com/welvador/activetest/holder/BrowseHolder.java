package com.welvador.activetest.holder;

/**
 * Result of one browse probe: the URL, its HTTP status code and the time to the first byte in
 * seconds, which stays null unless the status was 200.
 */
public class BrowseHolder {

    private String url;
    private Integer statusCode;
    private Double responseTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Double getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Double responseTime) {
        this.responseTime = responseTime;
    }
}
