package com.welvador.passivesdk.detect.sun;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Sunrise and sunset for a place and day, as local decimal hours (e.g. "6.25" for 06:15), after
 * the Almanac for Computers algorithm. Null when the sun does not rise or set that day.
 */
public class SunCalculator {

    private final Coordinates location;
    private final TimeZone timeZone;

    public SunCalculator(Coordinates location, String timeZoneId) {
        this.location = location;
        this.timeZone = TimeZone.getTimeZone(timeZoneId);
    }

    public String getSunriseTime(SolarZenith zenith, Calendar date) {
        return compute(zenith, date, true);
    }

    public String getSunsetTime(SolarZenith zenith, Calendar date) {
        return compute(zenith, date, false);
    }

    private String compute(SolarZenith zenith, Calendar date, boolean sunrise) {
        double latitude = location.getLatitude().doubleValue();
        double longitudeHour = location.getLongitude().doubleValue() / 15;
        double t = date.get(Calendar.DAY_OF_YEAR) + ((sunrise ? 6 : 18) - longitudeHour) / 24;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLongitude = normalize(meanAnomaly + 1.916 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly) + 282.634, 360);
        double rightAscension = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLongitude)))), 360);
        rightAscension += Math.floor(trueLongitude / 90) * 90 - Math.floor(rightAscension / 90) * 90;
        rightAscension /= 15;
        double sinDeclination = 0.39782 * sin(trueLongitude);
        double cosDeclination = Math.cos(Math.asin(sinDeclination));
        double cosHourAngle = (Math.cos(Math.toRadians(zenith.getDegrees().doubleValue())) - sinDeclination * sin(latitude))
                / (cosDeclination * Math.cos(Math.toRadians(latitude)));
        if (cosHourAngle > 1 || cosHourAngle < -1) {
            return null;
        }
        double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
        hourAngle = (sunrise ? 360 - hourAngle : hourAngle) / 15;
        double localMeanTime = hourAngle + rightAscension - 0.06571 * t - 6.622;
        double utcHour = localMeanTime - longitudeHour;
        double offsetHours = timeZone.getOffset(date.getTimeInMillis()) / 3600000.0;
        return String.format(Locale.US, "%.2f", normalize(utcHour + offsetHours, 24));
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double normalize(double value, double range) {
        double result = value % range;
        return result < 0 ? result + range : result;
    }
}
