/*
 * Holds one location fix as nullable boxed values: coordinates, altitude, provider, accuracy,
 * motion, satellite count, time and age. These are set and read through plain accessors. Nothing
 * is derived or validated, so a getter returns exactly what its setter stored, or null if that
 * setter was never called.
 */
package com.welvador.passivesdk.holders;

public class LocationParams {
    /**
     * Coordinates and altitude are Double, while accuracy, bearing and speed are Float; they are
     * boxed so that unset values stay null.
     */
    private Double latitude, longitude, altitude;
    private String provider;
    private Float accuracy,bearing,speed;
    private Integer satellitesCount;
    /**
     * time has no getTime; getTimestamp is the getter that returns it.
     */
    private Long time,locationAge;
    private Double signalScore;
    private Float signalValue;

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Long getLocationAge() {
        return locationAge;
    }

    public Double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // Prints ten fields by concatenation; a null prints as null, and only provider is quoted.
        // signalScore and signalValue are not printed. Altitude gets a capital A, so altitude 12.5
        // prints as Altitude=12.5.
        return "LocationParams{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", provider='" + provider + '\'' +
                ", accuracy=" + accuracy +
                ", bearing=" + bearing +
                ", speed=" + speed +
                ", time=" + time +
                ", satellitesCount=" + satellitesCount +
                ", Altitude=" + altitude +
                ", locationAge=" + locationAge +
                '}';
    }
    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public void setSatellitesCount(Integer satellitesCount) {
        this.satellitesCount = satellitesCount;
    }
    public void setLocationAge(Long locationAge) {
        this.locationAge = locationAge;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * The fix time that setTime stored.
     */
    public Long getTimestamp() {
        return time;
    }

    public String getProvider() {
        return provider;
    }

    public Double getSignalScore() {
        return signalScore;
    }

    public Float getSignalValue() {
        return signalValue;
    }
}
