package com.welvador.activetest.holder;

/**
 * The nearest speed test server as the server list reply gives it: its address as "host:port",
 * its host URL, its city and its coordinates.
 */
public class NearestServerHolder {

    private String ip;
    private String hostUrl;
    private String location;
    private Double latitude;
    private Double longitude;

    public String getIp() {
        return ip;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getLocation() {
        return location;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
