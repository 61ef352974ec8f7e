/*
 * Reads one air-pressure sample from the device sensor and turns it into an altitude string.
 * isBarometerAvailable registers this object as the listener. onSensorChanged converts the first
 * pressure reading and then unregisters. getAltitude returns the stored value, which stays null
 * until a reading has arrived.
 */
package com.welvador.passivesdk.csv;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.welvador.passivesdk.service.SdkLogger;

import java.text.DecimalFormat;

public class BarometerSensor implements SensorEventListener {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static BarometerSensor barometerSensor;
    private String tag = BarometerSensor.class.getSimpleName();
    private boolean isListenerRegistered = false;
    /**
     * Kept from isBarometerAvailable so that onSensorChanged can unregister the same listener
     * later.
     */
    private SensorManager sensorManager;
    private String altitude;


    public static BarometerSensor getInstance() {
        if (barometerSensor == null) {
            barometerSensor = new BarometerSensor();
        }
        return barometerSensor;
    }

    /*
     * @Parameters : Context
     * @Description : This method is responsible for checking the availability of baroMeterSensor.
     * */
    public boolean isBarometerAvailable(Context context) {

        try {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor barometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            // registerListener returns false when the pressure sensor cannot be enabled. That flag
            // is what the caller gets. If getSystemService or registration throws, the flag from
            // the previous call is returned instead.
            isListenerRegistered = sensorManager.registerListener(BarometerSensor.this, barometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in isBaroMeterSensorAvailable() : " + e.getMessage());
        }
        return isListenerRegistered;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        SdkLogger.logDebug(tag, "onAccuracyChanged() Sensor : " + sensor);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        try {

            if (Sensor.TYPE_PRESSURE == sensorEvent.sensor.getType()) {
                float pressure_value = sensorEvent.values[0];
                // Converts the pressure against the standard sea-level pressure of 1013.25 hPa. A
                // reading of 1013.25 gives about 0 m, and lower readings give higher altitudes.
                float altitudeNormalized = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure_value);
                DecimalFormat dec = new DecimalFormat();
                dec.setMaximumFractionDigits(2);
                dec.format(altitudeNormalized);
                // Rounds to two decimals using the default locale. For example, 123.456 becomes
                // "123.46", and some locales use a comma as the separator.
                String st = String.format("%.02f", altitudeNormalized);
                altitude = st;
            }

            // Unregisters after the first event of any type, so only one sample is taken. A fresh
            // altitude needs another isBarometerAvailable call.
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in onSensorChanged() : " + e.getMessage());
        }
    }

    /*
     * @Parameters : null
     * @Description : This method is responsible for returning the altitude value.
     * */
    public String getAltitude() {
        return altitude;
    }
}
