/*
 * Guesses INDOOR or OUTDOOR from ambient light, proximity and the hour of day. The constructor
 * registers this listener for the light and proximity sensors, and onSensorChanged keeps the
 * latest lux value and a near-object flag. updateProfile combines these with the sunrise and
 * sunset hours held by the EnvironmentDetector instance into one-hot confidences, a location and a
 * decided flag. getLocationByLightSensor returns the outcome as a location and lux string pair.
 * Readings arrive asynchronously, and stopListening releases both sensors.
 */
package com.welvador.passivesdk.detect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.welvador.passivesdk.service.SdkLogger;

import java.util.Calendar;

public class LightSensorDetector implements SensorEventListener {

    private Sensor lightSensor;
    private Sensor proximitySensor;
    private SensorManager sensorManager;
    /**
     * Stays -1 until the first light event arrives.
     */
    private float lightLevel = -1;
    private boolean nearObject;
    private ActivityConfidence[] confidences;
    private ActivityConfidence indoorConfidence;
    private ActivityConfidence uncertainConfidence;
    private ActivityConfidence outdoorConfidence;
    /**
     * True only when the last decision came from bright light or daytime hours;
     * getLocationByLightSensor reuses such a decision while an object is near.
     */
    private boolean decided = false;
    private final String tag = LightSensorDetector.class.getSimpleName();
    private String location;
    private Context context;

    public LightSensorDetector(Context context) {

        try {
            this.context = context;
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            nearObject = false;
            confidences = new ActivityConfidence[3];

            // registers the light and proximity sensors
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            indoorConfidence = new ActivityConfidence();
            uncertainConfidence = new ActivityConfidence();
            outdoorConfidence = new ActivityConfidence();

            // Slots 0, 1 and 2 alias the indoor, uncertain and outdoor holders that updateProfile
            // rewrites.
            confidences[0] = indoorConfidence;
            confidences[1] = uncertainConfidence;
            confidences[2] = outdoorConfidence;
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in LightSensorResult() : " + e.getMessage());
        }

    }

    public void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public ActivityConfidence[] updateProfile() {
        try {
            // While an object covers the proximity sensor nothing is updated, so the previous
            // confidences, location and decided flag stand; before any update all three
            // confidences are 0.0.
            if (!nearObject) {
                // Above 2000 lux counts as OUTDOOR at any hour.
                if (lightLevel > 2000) {
                    uncertainConfidence.setConfidence(0.0);
                    outdoorConfidence.setConfidence(1.0);
                    indoorConfidence.setConfidence(0.0);
                    decided = true;
                    location = "OUTDOOR";
                } else {

                    // HOUR_OF_DAY is a whole hour from 0 to 23, so with sunrise 6.5 and sunset
                    // 18.5 the hours 7 to 18 count as daytime, bounds included.
                    double time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                    // Below 2000 lux in daytime means INDOOR with decided set, for example 300 lux
                    // at 14:00 with sunrise 6 and sunset 18.
                    if (time >= EnvironmentDetector.getInstance(context).sunriseHour && time <= EnvironmentDetector.getInstance(context).sunsetHour) {

                        indoorConfidence.setConfidence(1.0);
                        outdoorConfidence.setConfidence(0.0);
                        uncertainConfidence.setConfidence(0.0);
                        decided = true;
                        location = "INDOOR";
                    } else {

                        // At night nothing is marked decided. From 6 to 15 lux, and above 15 up to
                        // 2000, the result is INDOOR. Under 6 lux, including -1 before any
                        // reading, the result is OUTDOOR.
                        if (lightLevel <= 15 && lightLevel >= 6) {
                            indoorConfidence.setConfidence(1.0);
                            uncertainConfidence.setConfidence(0.0);
                            outdoorConfidence.setConfidence(0.0);
                            decided = false;
                            location = "INDOOR";

                        } else if (lightLevel < 6) {
                            uncertainConfidence.setConfidence(0.0);
                            outdoorConfidence.setConfidence(1.0);
                            indoorConfidence.setConfidence(0.0);
                            decided = false;
                            location = "OUTDOOR";

                        } else {
                            indoorConfidence.setConfidence(1.0);
                            outdoorConfidence.setConfidence(0.0);
                            uncertainConfidence.setConfidence(0.0);
                            decided = false;
                            location = "INDOOR";

                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getProfile() : " + e.getMessage());
        }
        return confidences;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        SdkLogger.logDebug(tag, "onAccuracyChanged() : " + sensor + " , Accuracy : " + accuracy);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        try {
            // The default branch takes every non-proximity event as a light reading, which holds
            // because only the light and proximity sensors are registered with this listener.
            switch (event.sensor.getType()) {
                default:
                    lightLevel = event.values[0];
                    break;
                case Sensor.TYPE_PROXIMITY:
                    // A reading equal to the sensor's maximum range counts as far, and any other
                    // value as near.
                    nearObject = event.values[0] != event.sensor.getMaximumRange();
                    break;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in onSensorChanged() : " + e.getMessage());
        }
    }

    public String[] getLocationByLightSensor() {
        String networkType[] = {null, String.valueOf(-1)};

        try {
            // Without the light sensor feature the result is an empty array rather than the
            // two-element pair, so callers must check its length.
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT)) {
                return new String[0];
            }
            confidences = updateProfile();
            SdkLogger.logDebug(tag, "light intensity : " + lightLevel);

            // While near, updateProfile changed nothing, so this pairs the location of the last
            // decided reading with the current lux value.
            if (nearObject && decided) {
                networkType[0] = location;
                networkType[1] = String.valueOf(lightLevel);
                return networkType;
            }
            Sensor defaultLightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

            //ONLY INCLUDE SENSOR PROFILE IF LIGHT SENSOR EXISTS

            /*HANDLE OUT PROFILE PROBABILITIES AND LOCATION DECISION */

            double profile[];
            profile = new double[3];
            // With no default light sensor the totals stay 0.0 and no branch below matches.
            if (defaultLightSensor != null) {
                profile[0] = profile[0] + confidences[0].getConfidence();
                profile[1] = profile[1] + confidences[1].getConfidence();
                profile[2] = profile[2] + confidences[2].getConfidence();
            }

            // updateProfile never raises the uncertain slot. In practice (1, 0, 0) gives INDOOR
            // through the first branch and (0, 0, 1) gives OUTDOOR through the third. All zeros,
            // as when an object is near before any decision, falls through.
            if (profile[0] > profile[2] && profile[0] > profile[1]) {
                networkType[0] = "INDOOR";
                networkType[1] = String.valueOf(lightLevel);
                return networkType;

            } else if ((profile[1] > profile[0]) && (profile[1] >= profile[2])) {
                networkType[0] = "OUTDOOR";
                networkType[1] = String.valueOf(lightLevel);
                return networkType;

            } else if (profile[2] > profile[0] && profile[2] >= profile[1]) {
                networkType[0] = "OUTDOOR";
                networkType[1] = String.valueOf(lightLevel);
                return networkType;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getLocationByLightSensor() : " + e.getMessage());
        }
        // Resets to the null and "-1" pair for the fall-through and exception cases.
        networkType[0] = null;
        networkType[1] = String.valueOf(-1);
        return networkType;
    }


    /**
     * Writes straight into the EnvironmentDetector instance's fields, so every later updateProfile
     * call compares the hour against these values.
     */
    public void setSunriseAndSunsetTime(double startTime, double endTime) {
        try {
            EnvironmentDetector.getInstance(context).sunriseHour = startTime;
            EnvironmentDetector.getInstance(context).sunsetHour = endTime;

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in setSunriseAndSunsetTime() : " + e.getMessage());
        }
    }

}
