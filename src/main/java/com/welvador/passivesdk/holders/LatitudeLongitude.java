package com.welvador.passivesdk.holders;

/**
 * A point in degrees, used to measure how far the device moved between captures.
 */
public class LatitudeLongitude {

    private double latitude;
    private double longitude;

    public LatitudeLongitude(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
