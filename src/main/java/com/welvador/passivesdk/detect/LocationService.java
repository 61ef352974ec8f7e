/*
 * Tracks the device's last known location and GPS satellite counts so the indoor/outdoor detector
 * can poll them. Although it extends Service, it is built directly with a Context; its constructor
 * requests GPS updates and registers as a GPS status listener, and every listener callback only
 * logs. State is refreshed on demand: getLocationState calls setLocationUsingProvider, which picks
 * a fresh GPS or network last-known fix and, when a GPS fix exists, recounts satellites through
 * updateSatelliteCount. After stopLocationUpdates clears the manager, getLocationState returns
 * only cached values.
 */
package com.welvador.passivesdk.detect;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.welvador.passivesdk.service.SdkLogger;

import java.util.Iterator;

public class LocationService extends Service implements LocationListener, GpsStatus.Listener {

    private LocationManager locationManager = null;

    /**
     * Minimum time between GPS updates in milliseconds; the request uses a minimum distance of 0.
     */
    private long minUpdateIntervalMs = 1000;
    /**
     * Fixes older than 780 seconds count as absent; e.g. a 10-minute-old fix (600 s) is used, a
     * 14-minute-old one (840 s) is not.
     */
    private long staleLocationSeconds = 13 * 60;
    private Context context;
    private String TAG = LocationService.class.getSimpleName();
    /**
     * -1 until updateSatelliteCount first reads a satellite list; getLocationState resets
     * satelliteUsed to -1 when location is off.
     */
    private int satelliteUsed = -1;
    private int satelliteView = -1;

    /**
     * Provider name and fix chosen by setLocationUsingProvider and reported by getLocationState.
     */
    private String provider = null;
    private Location mLastLocation;

    /**
     * Starts GPS updates during construction; if the request throws, the exception is logged while
     * locationManager stays assigned.
     */
    public LocationService(Context contextObject) {
        context = contextObject;
        startLocationUpdates();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLogger.logInfo(TAG, "onCreate...");
    }

    /*************************
     * This Method will be called to start Location Services
     *************************/
    private void startLocationUpdates() {
        try {
            SdkLogger.logDebug(TAG, "manageOnCreate()");
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // This object receives the updates, but onLocationChanged only logs, so fixes are read
            // later through getLastKnownLocation.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minUpdateIntervalMs, 0, this);
            Criteria criteria = new Criteria();
            criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setSpeedRequired(true);

            locationManager.addGpsStatusListener(this);
            locationManager.getGpsStatus(null);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in manageOnCreate() : " + e.getMessage());
        }

    }

    @Override
    public void onGpsStatusChanged(int event) {
        SdkLogger.logDebug(TAG, "onGpsStatusChanged() Event : " + event);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Takes the provider of the last known GPS location, or of the network location
     * when the GPS one is missing or stale.
     **/
    public void setLocationUsingProvider(LocationManager locationManager) {
        SdkLogger.logDebug(TAG, "setLocationUsingProvider()");
        if (locationManager != null) {
            try {
                Location loc = null;
                Location locationNetwork = null;
                // Both lookups use the field; the parameter is only checked for null.
                loc = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationNetwork = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // If both are missing, provider and mLastLocation keep their previous values.
                if (loc != null) {
                    // Satellites are recounted whenever a GPS last-known fix exists, even a stale
                    // one.
                    updateSatelliteCount(loc);
                    if ((System.currentTimeMillis() - loc.getTime()) / 1000 < staleLocationSeconds) {
                        provider = loc.getProvider();
                        mLastLocation = loc;
                    } else if (locationNetwork != null) {
                        if ((System.currentTimeMillis() - locationNetwork.getTime()) / 1000 < staleLocationSeconds) {
                            // The provider name and mLastLocation both come from the network fix.
                            provider = locationNetwork.getProvider();
                            mLastLocation = locationNetwork;
                        } else {
                            provider = null;
                            mLastLocation = null;
                        }

                    } else {
                        provider = null;
                        mLastLocation = null;
                    }

                } else if (locationNetwork != null) {
                    if ((System.currentTimeMillis() - locationNetwork.getTime()) / 1000 < staleLocationSeconds) {
                        provider = locationNetwork.getProvider();
                        mLastLocation = locationNetwork;
                    } else {
                        provider = null;
                        mLastLocation = null;
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in setLocationUsingProvider " + e.getMessage());
            }
        }

    }

    /**
     * This Method will return us current satellite used(in use) in Location
     **/
    public int getSatellitesUsed() {
        SdkLogger.logDebug(TAG, "getSatelliteUsed(): " + satelliteUsed);
        return satelliteUsed;
    }

    /**
     * This Method will return us current satellite in view
     **/
    public int getSatellitesInView() {
        SdkLogger.logDebug(TAG, "getSatelliteView(): " + satelliteView);
        return satelliteView;
    }

    /**
     * Clears the manager, so getLocationState stops refreshing and reports cached provider,
     * accuracy and counts; a second call does nothing.
     */
    public void stopLocationUpdates() {

        SdkLogger.logDebug(TAG, "unRegisterLocationService()");
        if (locationManager != null) {
            SdkLogger.logDebug(TAG, "unRegisterLocationService() IN");
            locationManager.removeUpdates(this);
            locationManager.removeGpsStatusListener(this);
            locationManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkLogger.logDebug(TAG, "onDestroy()");
    }

    /**
     * Updates the location state.
     *
     * @returns location provider, accuracy and satellites used
     **/
    public String[] getLocationState() {
        // Element 0 holds the provider, element 1 the accuracy as text or null, element 2 the
        // satellites used as text.
        String[] locationProviderAndAccuracy = new String[3];

        try {
            if (locationManager != null) {
                setLocationUsingProvider(locationManager);
                int locationMode;
                try {
                    // A missing setting is treated as location off.
                    locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    SdkLogger.logError(TAG, "Exception in isLocationEnabled() :" + e.getMessage());
                    locationMode = Settings.Secure.LOCATION_MODE_OFF;
                }
                final boolean gpsEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
                // With location off the accuracy is null, so detectEnvironment keeps its -1
                // accuracy and skips the satellite check; the provider still reflects the lookup
                // just made and satelliteView is left as it was.
                if (!gpsEnabled) {
                    mLastLocation = null;
                    satelliteUsed = -1;
                    locationProviderAndAccuracy[0] = provider;
                    locationProviderAndAccuracy[1] = null;
                    locationProviderAndAccuracy[2] = String.valueOf(-1);
                    return locationProviderAndAccuracy;
                }
                if (mLastLocation != null) {
                    locationProviderAndAccuracy[0] = provider;
                    locationProviderAndAccuracy[1] = String.valueOf(mLastLocation.getAccuracy());
                    locationProviderAndAccuracy[2] = String.valueOf(satelliteUsed);
                    return locationProviderAndAccuracy;
                } else {
                    locationProviderAndAccuracy[2] = String.valueOf(satelliteUsed);
                    locationProviderAndAccuracy[0] = provider;
                    return locationProviderAndAccuracy;
                }

            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "getLocationByGps Exception : " + e.getMessage());
        }
        // Reached when the manager is null or a step threw; reports whatever the last lookup
        // cached.
        locationProviderAndAccuracy[2] = String.valueOf(satelliteUsed);
        locationProviderAndAccuracy[0] = provider;
        if (mLastLocation != null)
            locationProviderAndAccuracy[1] = String.valueOf(mLastLocation.getAccuracy());
        return locationProviderAndAccuracy;
    }

    /**
     * This Method will get us last used(in use) satellite in Location Change
     **/
    public void updateSatelliteCount(Location location) {
        // Counts every satellite in the platform's GPS status as in view and those marked
        // usedInFix as in use; e.g. 12 listed with 5 used gives satelliteUsed 5 and satelliteView
        // 12. The Location argument is only logged.
        try {
            SdkLogger.logDebug(TAG, "getSatelliteCount()" + location);
            int iTempCountInUse = 0;
            int iTempCountInView = 0;

            LocationManager systemService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            systemService.addGpsStatusListener(this);

            GpsStatus gpsStatus = systemService.getGpsStatus(null);

            gpsStatus = systemService.getGpsStatus(gpsStatus);
            Iterable<GpsSatellite> list = gpsStatus.getSatellites();

            if (list != null) {
                Iterator<GpsSatellite> iterator = list.iterator();
                while (iterator.hasNext()) {
                    GpsSatellite satellite = iterator.next();
                    iTempCountInView++;
                    if (satellite.usedInFix()) {
                        iTempCountInUse++;
                    }
                }
                // A null satellite list leaves the previous counts in place.
                satelliteUsed = iTempCountInUse;
                satelliteView = iTempCountInView;
            }
            SdkLogger.logDebug(TAG, "iTempCountInUse:" + iTempCountInUse + " out of iTempCountInView:" + iTempCountInView);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getSatelliteCount() : " + e.getMessage());
        }

    }

    /**
     * The location, status and provider callbacks only log and change no state.
     */
    @Override
    public void onLocationChanged(Location location) {
        SdkLogger.logDebug(TAG, "onLocationChanged() Location : " + location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        SdkLogger.logDebug(TAG, "onStatusChanged() provider : " + provider + ", Status : Extras : " + extras);

    }

    @Override
    public void onProviderEnabled(String provider) {
        SdkLogger.logDebug(TAG, "onProviderEnabled() provider : " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        SdkLogger.logDebug(TAG, "onProviderDisabled() provider : " + provider);

    }
}
