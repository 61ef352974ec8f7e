/*
 * Classifies the device's surroundings as "INDOOR", "OUTDOOR" or "SEMI_OUTDOOR" by combining
 * activity recognition, GPS satellite counts and accuracy, light level, charging state and the
 * time of day. Callers run registerAllSensors first to create the location, light, charging and
 * activity helpers, then call detectEnvironment, which gathers raw readings and hands them to
 * resolveEnvironment's ordered rule chain. A decision also sets the source and confidence fields
 * that the getters expose. High or Medium decisions are persisted through PassiveSdkPreferences,
 * so later low-confidence guesses can defer to them via getLastOutdoorResult. fetchSunTimes
 * narrows the daytime window that isInDayTime and the light rules depend on.
 */
package com.welvador.passivesdk.detect;

import android.content.Context;

import com.welvador.passivesdk.detect.sun.Coordinates;
import com.welvador.passivesdk.detect.sun.SolarZenith;
import com.welvador.passivesdk.detect.sun.SunCalculator;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.Calendar;
import java.util.TimeZone;

public class EnvironmentDetector {

    private static final String TAG = "g";
    /**
     * Shared object handed out by getInstance; fetchSunTimes also reads the light helper from it.
     */
    private static EnvironmentDetector instance;
    private String sunriseTime = null;
    private String sunsetTime = null;
    private LocationService locationService;
    /**
     * Holds the LightSensorDetector; detectEnvironment reads its lux value and fetchSunTimes
     * passes it the shifted sun times.
     */
    private LightSensorDetector activityRecognizer;
    /**
     * Holds the ChargingStateDetector, whose answer feeds the charging rule in resolveEnvironment.
     */
    private ChargingStateDetector motionMonitor;
    private Context context;
    /**
     * Label of the signal that decided the latest detection and its confidence ("High", "Medium"
     * or "Low"); both stay null until a detection sets them, and the final activity fallback in
     * resolveEnvironment leaves them unchanged.
     */
    private String source;
    private String confidence;
    /**
     * Activity recognition client, created lazily by initSensorController and read by
     * detectEnvironment and by the mixed and fallback branches of resolveEnvironment.
     */
    private ActivityRecognitionClient sensorController;
    /**
     * Hour-of-day bounds for isInDayTime, used until fetchSunTimes parses both sun times.
     */
    protected double sunriseHour = 8.0;
    protected double sunsetHour = 17.0;

    public EnvironmentDetector(Context context) {
        this.context = context;
    }

    /**
     * Creates the shared instance on the first call; later calls return that same object and
     * ignore the context they pass.
     */
    public static EnvironmentDetector getInstance(Context context) {
        if (instance == null) {
            instance = new EnvironmentDetector(context);
        }
        return instance;
    }

    public String getConfidence() {
        return confidence;
    }

    public String getSource() {
        return source;
    }


    /**
     * Creates the client only once, so calling this again keeps any existing client and its
     * registration.
     */
    public void initSensorController() {
        if (sensorController == null) {
            sensorController = new ActivityRecognitionClient(context);
        }
    }

    /**
     * Compares the whole current hour against fractional bounds, inclusive at both ends; e.g. with
     * sunriseHour 8.5 the 8 o'clock hour counts as night, while with sunsetHour 17.0 every minute
     * of 17:xx counts as day. Any exception is logged and treated as night.
     */
    public boolean isInDayTime() {
        try {
            Calendar now = Calendar.getInstance();
            double hour = now.get(Calendar.HOUR_OF_DAY);
            if (hour >= sunriseHour && hour <= sunsetHour) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Each helper is null-checked, so this may run before registerAllSensors or more than once;
     * the references are kept afterwards.
     */
    public void stopSensors() {
        if (activityRecognizer != null) activityRecognizer.stopListening();
        if (locationService != null) locationService.stopLocationUpdates();
        if (motionMonitor != null) motionMonitor.unregisterReceiver();
        if (sensorController != null) sensorController.unregisterActivityRecognition();
    }

    /**
     * Must run before detectEnvironment, which otherwise throws on the missing helpers and falls
     * back to its default "INDOOR" result. The LocationService constructor starts GPS updates at
     * once; the requester string is only logged.
     */
    public void registerAllSensors(String requester) {
        SdkLogger.logDebug(TAG, "registerAllSensorAndServices: requester : " + requester);
        SdkLogger.logInfo(TAG, "initLocationService()");
        locationService = new LocationService(context);
        initSensorController();
        activityRecognizer = new LightSensorDetector(context);
        motionMonitor = new ChargingStateDetector(context);
    }

    /**
     * Checks activity recognition first, then reads location and satellite data, derives a
     * satellite verdict and lets resolveEnvironment decide. A null from resolveEnvironment, or any
     * exception such as a missing helper or an unparsable number, ends in the "INDOOR" default
     * with source "Default" and confidence "Low".
     */
    public String detectEnvironment() {
        try {
            SdkLogger.logDebug(TAG, "getResultByAlgorithm5()");
            /** Activity Recognition check **/
            int mActivityType = sensorController.getActivityType();
            // Activity types 0 and 1 return a high-confidence outdoor result before any location
            // or light reading is taken; this result is not persisted.
            if (mActivityType == 0 || mActivityType == 1) {
                source = "Activity_Recognition";
                confidence = "High";
                SdkLogger.logDebug(TAG, "Result:1");
                return "OUTDOOR";
            }

            String satelliteResult = null;
            String providerName = null;
            String accuracyString = null;
            // -1 marks unknown accuracy, which every GPS rule in resolveEnvironment excludes
            // through its "> -1" check; it stays -1 when getLocationState gives no accuracy.
            float locationAccuracy = -1.0f;
            int iSatelliteUsed = -1;
            int iSatelliteView = -1;
            // Element 0 is the provider name and element 1 the accuracy in metres as text, or null
            // when there is no usable fix.
            String[] locationProviderStateAndAccuracy = locationService.getLocationState();
            providerName = locationProviderStateAndAccuracy[0];
            accuracyString = locationProviderStateAndAccuracy[1];
            iSatelliteUsed = locationService.getSatellitesUsed();
            iSatelliteView = locationService.getSatellitesInView();
            // A satellite verdict is made only when at least one satellite is used; -1 means the
            // count was never read or location is off.
            if (iSatelliteUsed != -1 && iSatelliteUsed != 0) {
                SdkLogger.logDebug(TAG, "getResultBySatellite()");

                /** Share of satellites in view that are used in the fix: high, mid, low **/
                int high = (iSatelliteView * 60) / 100;
                int low = (iSatelliteView * 35) / 100;
                int mid = (iSatelliteView * 40) / 100;

                if (iSatelliteUsed > high) {
                    SdkLogger.logDebug(TAG, "high");
                    satelliteResult = "OUTDOOR";
                } else if (iSatelliteUsed < low) {
                    SdkLogger.logDebug(TAG, "low");
                    satelliteResult = "INDOOR";
                } else if (iSatelliteUsed >= mid) {
                    SdkLogger.logDebug(TAG, "mid");
                    satelliteResult = "SEMI_OUTDOOR";
                }
            }

            // Parses the same element accuracyString holds; a non-numeric value throws and leads
            // to the default result.
            if (accuracyString != null)
                locationAccuracy = Float.parseFloat(locationProviderStateAndAccuracy[1]);

            // The second element of the light helper's reading is parsed as the lux value; a null
            // or non-numeric element throws and leads to the default result.
            float lightIntensity = Float.parseFloat(activityRecognizer.getLocationByLightSensor()[1]);
            String mResult = resolveEnvironment(lightIntensity, providerName, satelliteResult, locationAccuracy);

            if (mResult != null) {
                return mResult;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, " getResultByAlgorithm5() Exception: " + e.getMessage());
        }
        source = "Default";
        confidence = "Low";
        SdkLogger.logDebug(TAG, "Result:2");
        return "INDOOR"; //Default

    }

    /**
     * Applies ordered rules where the first match wins, so moving a branch changes outcomes:
     * bright daylight, a precise GPS fix, charging, a satellite OUTDOOR verdict, weaker GPS and
     * satellite evidence, a network provider, then stored history and activity recognition. Rules
     * with High or Medium confidence persist their verdict. The "Mixed" and fallback rules call
     * getLastOutdoorResult instead, which may swap their tentative answer for a stored High
     * verdict of the opposite kind. Returns null only on an exception or when the final fallback
     * gets no activity answer.
     */
    public String resolveEnvironment(float lightIntensityInLux, String locationProvider, String gpsSatelliteResult, float gpsAccuracy) {
        SdkLogger.logDebug(TAG, "getResultFromPossibleCases()");
        try {
            String isCharging = null;
            /** Charging Indoor **/
            try {
                String mLocationByChargingState = motionMonitor.getLocationByChargingState();
                if (mLocationByChargingState.equalsIgnoreCase("INDOOR")) {
                    isCharging = "INDOOR";
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in getChargingCase() : " + e.getMessage());
            }
            SdkLogger.logDebug(TAG, "isCharging:" + isCharging);

            /** Light Sensor Indoor **/
            SdkLogger.logDebug(TAG, "isInDayTime():" + isInDayTime());

            // Needs both daytime and more than 2000 lux; at night the same brightness falls
            // through to the GPS rules.
            if (isInDayTime() && lightIntensityInLux > 2000) {
                source = "Light";
                confidence = "High";
                PassiveSdkPreferences.getInstance(context).putIndoorOutdoorResult("OUTDOOR", "High");
                SdkLogger.logDebug(TAG, "Result:1");
                return "OUTDOOR";
            } else if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("gps")
                    && gpsAccuracy > -1 && gpsAccuracy < 7) {
                // A GPS fix with known accuracy below 7 m counts as outdoor before charging or
                // satellites are considered.
                source = "Gps";
                confidence = "High";
                PassiveSdkPreferences.getInstance(context).putIndoorOutdoorResult("OUTDOOR", "High");
                SdkLogger.logDebug(TAG, "Result:2");
                return "OUTDOOR";
            } else if (isCharging != null && isCharging.equalsIgnoreCase("INDOOR")) {
                source = "Charging";
                confidence = "High";
                SdkLogger.logDebug(TAG, "Result:3");
                PassiveSdkPreferences.getInstance(context).putIndoorOutdoorResult("INDOOR", "High");
                return "INDOOR";
            } else if (gpsSatelliteResult != null
                    && gpsSatelliteResult.equalsIgnoreCase("OUTDOOR")) {
                source = "Satellite";
                confidence = "High";
                PassiveSdkPreferences.getInstance(context).putIndoorOutdoorResult("OUTDOOR", "High");
                SdkLogger.logDebug(TAG, "Result:4");
                return "OUTDOOR";
            } else if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("gps")
                    && gpsAccuracy > -1 && gpsAccuracy > 30 && gpsSatelliteResult != null &&
                    gpsSatelliteResult.equalsIgnoreCase("INDOOR")) {
                // Reached with a satellite INDOOR verdict and GPS accuracy above 30 m; it precedes
                // the Medium satellite rule and so wins with High confidence.
                source = "Gps";
                confidence = "High";
                PassiveSdkPreferences.getInstance(context).putIndoorOutdoorResult("INDOOR", "High");
                SdkLogger.logDebug(TAG, "Result:5");
                return "INDOOR";
            } else if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("gps") && gpsAccuracy > -1 && gpsAccuracy < 16 && gpsAccuracy >= 7) {
                String mLocationByActivity = sensorController.getLocationByActivity();
                SdkLogger.logDebug(TAG, "locationAccuracy=" + gpsAccuracy + "and satelliteResult=" + gpsSatelliteResult);
                // E.g. accuracy 10 with SEMI_OUTDOOR proposes OUTDOOR; if preferences hold
                // "INDOOR" with "High", that stored INDOOR is returned with confidence High,
                // otherwise OUTDOOR with Low.
                if (gpsAccuracy <= 13 && gpsSatelliteResult != null && gpsSatelliteResult.equalsIgnoreCase("SEMI_OUTDOOR")) {
                    String[] lastIndoorOutdoorResult = getLastOutdoorResult("OUTDOOR", "Low");
                    String lastResult = lastIndoorOutdoorResult[0];
                    String accuracyString = lastIndoorOutdoorResult[1];
                    if (accuracyString != null && lastResult != null) {
                        source = "Mixed";
                        confidence = accuracyString;
                        SdkLogger.logDebug(TAG, "Result:6.1");
                        return lastResult;
                    } else {
                        source = "Mixed";
                        confidence = "Low";
                        SdkLogger.logDebug(TAG, "Result:6.11 testing case");
                        return "OUTDOOR";
                    }
                } else if (isInDayTime() && lightIntensityInLux > 200) {
                    // This past result, accuracy -->check for the past result
                    String[] lastIndoorOutdoorResult = getLastOutdoorResult("OUTDOOR", "Low");
                    String lastResult = lastIndoorOutdoorResult[0];
                    String accuracyString = lastIndoorOutdoorResult[1];
                    if (accuracyString != null && lastResult != null) {
                        source = "Mixed";
                        confidence = accuracyString;
                        SdkLogger.logDebug(TAG, "Result:6.2");
                        return lastResult;
                    } else {
                        source = "Mixed";
                        confidence = "Low";
                        SdkLogger.logDebug(TAG, "Result:6.22 testing case");
                        return "OUTDOOR";
                    }
                } else if (mLocationByActivity != null &&
                        mLocationByActivity.equalsIgnoreCase("OUTDOOR")) {
                    // This past result, accuracy -->check for the past result
                    String[] lastIndoorOutdoorResult = getLastOutdoorResult("OUTDOOR", "Low");
                    String lastResult = lastIndoorOutdoorResult[0];
                    String accuracyString = lastIndoorOutdoorResult[1];
                    if (accuracyString != null && lastResult != null) {
                        source = "Mixed";
                        confidence = accuracyString;
                        SdkLogger.logDebug(TAG, "Result:6.3 testing case");
                        return lastResult;
                    } else {
                        source = "Mixed";
                        confidence = "Low";
                        SdkLogger.logDebug(TAG, "Result:6.33 testing case");
                        return "OUTDOOR";
                    }
                } else {
                    // This past result, accuracy -->check for the past result
                    String[] lastIndoorOutdoorResult = getLastOutdoorResult("INDOOR", "Low");
                    String lastResult = lastIndoorOutdoorResult[0];
                    String accuracyString = lastIndoorOutdoorResult[1];
                    if (accuracyString != null && lastResult != null) {
                        source = "Mixed";
                        confidence = accuracyString;
                        SdkLogger.logDebug(TAG, "Result:6.4 testing case");
                        return lastResult;
                    } else {
                        source = "Mixed";
                        confidence = "Low";
                        SdkLogger.logDebug(TAG, "Result:6.44 testing case");
                        return "INDOOR";
                    }
                }
            } else if (gpsSatelliteResult != null && gpsSatelliteResult.equalsIgnoreCase("INDOOR")) {
                // Any satellite INDOOR verdict that reaches this point gets only Medium
                // confidence.
                source = "Satellite";
                confidence = "Medium";
                PassiveSdkPreferences.getInstance(context).putIndoorOutdoorResult("INDOOR", "Medium");
                SdkLogger.logDebug(TAG, "Result:7");
                return "INDOOR";
            } else if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("gps") && gpsAccuracy > -1 && gpsAccuracy >= 30) {
                source = "Gps";
                confidence = "Medium";
                PassiveSdkPreferences.getInstance(context).putIndoorOutdoorResult("INDOOR", "Medium");
                SdkLogger.logDebug(TAG, "Result:8");
                return "INDOOR";
            } else if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("gps") && gpsAccuracy > -1 && gpsAccuracy > 16) {
                //bad gps
                // This past result, accuracy -->check for the past result
                String[] lastIndoorOutdoorResult = getLastOutdoorResult("INDOOR", "Low");
                // Accuracy here is above 16 m and below 30 m; e.g. 20 m proposes INDOOR, replaced
                // only by a stored High OUTDOOR verdict.
                String lastResult = lastIndoorOutdoorResult[0];
                String accuracyString = lastIndoorOutdoorResult[1];
                if (accuracyString != null && lastResult != null) {
                    source = "Gps";
                    confidence = accuracyString;
                    SdkLogger.logDebug(TAG, "Result:9.1 testing case");
                    return lastResult;
                } else {
                    source = "Gps";
                    confidence = "Low";
                    SdkLogger.logDebug(TAG, "Result:9.11");
                    return "INDOOR";
                }

            } else if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("network")) {
                source = "Network";
                confidence = "High";
                PassiveSdkPreferences.getInstance(context).putIndoorOutdoorResult("INDOOR", "High");
                SdkLogger.logDebug(TAG, "Result:10");
                return "INDOOR";
            } else {
                // This past result, accuracy -->check for the past result
                String mLocationByActivity = sensorController.getLocationByActivity();
                String[] lastIndoorOutdoorResult = getLastOutdoorResult("INDOOR", "Low");
                String lastResult = lastIndoorOutdoorResult[0];
                String accuracyString = lastIndoorOutdoorResult[1];
                if (accuracyString != null && lastResult != null) {
                    source = "Activity_Recognition";
                    confidence = accuracyString;
                    SdkLogger.logDebug(TAG, "Result:11 testing case");
                    return lastResult;
                } else {
                    SdkLogger.logDebug(TAG, "Result:11.1");
                    return mLocationByActivity;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("ResultHelper", " getResultFromPossibleCases() Exception: " + e.getMessage());
        }
        // Null makes detectEnvironment use its default result.
        return null;
    }

    /**
     * Computes official sunrise and sunset for the position in the default time zone, adds 2 to
     * sunrise and subtracts 1 from sunset, then stores them as the isInDayTime bounds and passes
     * them to the shared instance's light helper; e.g. 6.25 and 19.5 become 8.25 and 18.5. If
     * either time is not a plain number, parsing throws, the error is logged and both bounds keep
     * their previous values.
     */
    public void fetchSunTimes(double latitude, double longitude) {
        try {
            Calendar cal = Calendar.getInstance();
            String timezoneID = TimeZone.getDefault().getID();
            Coordinates coord = new Coordinates(latitude, longitude);
            SunCalculator sunCalc = new SunCalculator(coord, timezoneID);

            sunriseTime = sunCalc.getSunriseTime(SolarZenith.OFFICIAL, cal).trim();
            sunsetTime = sunCalc.getSunsetTime(SolarZenith.OFFICIAL, cal).trim();

            // Move sunrise 2 hours later
            shiftSunTime(true, true, 2);

            // Move sunset 1 hour earlier
            shiftSunTime(false, false, 1);

            SdkLogger.logDebug(TAG, "sunrise : " + sunriseTime + "\t\t sunset : " + sunsetTime);

            if (sunriseTime != null && sunsetTime != null) {
                // The light helper is taken from the shared instance, not necessarily this object,
                // and is skipped if registerAllSensors has not created it yet.
                EnvironmentDetector detector = EnvironmentDetector.getInstance(context);
                double sunrise = Double.parseDouble(sunriseTime);
                double sunset = Double.parseDouble(sunsetTime);
                LightSensorDetector lightSensorDetector = detector.activityRecognizer;
                if (lightSensorDetector != null) {
                    lightSensorDetector.setSunriseAndSunsetTime(sunrise, sunset);
                }
                sunriseHour = Double.parseDouble(sunriseTime.trim());
                sunsetHour = Double.parseDouble(sunsetTime.trim());
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in fetchSunriseAndSunsetDataFromApi() :" + e.getMessage());
        }
    }

    /**
     * Rewrites one stored time string: isForSunrise picks the field and isIncreasing the sign. A
     * non-numeric time is logged and left unchanged; String.valueOf writes a decimal form, e.g.
     * "6" shifted by 2 becomes "8.0".
     */
    private void shiftSunTime(boolean isForSunrise, boolean isIncreasing, double value) {
        try {
            if (isForSunrise) {
                double mSunrise = Double.parseDouble(sunriseTime);
                sunriseTime = String.valueOf(isIncreasing ? mSunrise + value : mSunrise - value);
                SdkLogger.logDebug(TAG, "modifySunValues: Sunrise Modified :" + sunriseTime);
            } else {
                double mSunset = Double.parseDouble(sunsetTime);
                sunsetTime = String.valueOf(isIncreasing ? mSunset + value : mSunset - value);
                SdkLogger.logDebug(TAG, "modifySunValues: Sunset Modified :" + sunsetTime);
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in modifySunValues() : " + e.getMessage());
        }
    }

    /**
     * Returns the stored verdict and accuracy only when the stored verdict is the opposite of
     * result, the stored accuracy is "High" and accuracyFromResult is "Low"; e.g. result "OUTDOOR"
     * with stored "INDOOR" and "High" gives {"INDOOR", "High"}. In all other cases, including
     * missing preferences or an exception, both elements are null and callers keep their tentative
     * answer.
     */
    private String[] getLastOutdoorResult(String result, String accuracyFromResult) {
        SdkLogger.logDebug(TAG, "getLastIndoorOutdoorResult()");
        String[] resultAndAccuracy = new String[2];
        try {
            String lastIndoorOutdoorResult = PassiveSdkPreferences.getInstance(context).getIndoorOutdoorResult();
            String accuracy = PassiveSdkPreferences.getInstance(context).getIndoorOutdoorAccuracy();

            if (lastIndoorOutdoorResult != null
                    && lastIndoorOutdoorResult.equalsIgnoreCase("OUTDOOR")
                    && result.equalsIgnoreCase("INDOOR")) {

                if (accuracy != null && accuracy.equalsIgnoreCase("High") && accuracyFromResult
                        .equalsIgnoreCase("Low")) {
                    resultAndAccuracy[0] = lastIndoorOutdoorResult;
                    resultAndAccuracy[1] = accuracy;
                    SdkLogger.logDebug(TAG, "getLastIndoorOutdoorResult(): result 1");
                    return resultAndAccuracy;
                }


            } else if (lastIndoorOutdoorResult != null
                    && lastIndoorOutdoorResult.equalsIgnoreCase("INDOOR")
                    && result.equalsIgnoreCase("OUTDOOR")) {

                if (accuracy != null && accuracy.equalsIgnoreCase("High") && accuracyFromResult
                        .equalsIgnoreCase("Low")) {
                    resultAndAccuracy[0] = lastIndoorOutdoorResult;
                    resultAndAccuracy[1] = accuracy;
                    SdkLogger.logDebug(TAG, "getLastIndoorOutdoorResult(): result 2");
                    return resultAndAccuracy;
                }
            }

        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getLastIndoorOutdoorresult() : " + e.getMessage());
        }
        resultAndAccuracy[0] = null;
        resultAndAccuracy[1] = null;
        return resultAndAccuracy;
    }
}
