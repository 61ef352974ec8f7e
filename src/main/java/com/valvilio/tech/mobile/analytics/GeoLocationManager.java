package com.valvilio.tech.mobile.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Follows the device location through the network provider while enabled and the app holds the
 * coarse location permission; the last fix goes into the event metadata.
 */
final class GeoLocationManager implements LocationListener {
    private static final long MIN_TIME_MS = 60_000L;
    private static final float MIN_DISTANCE_M = 100f;

    private final Context context;
    private final LocationManager manager;
    private final LocationInfo locationInfo = new LocationInfo();

    GeoLocationManager(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    LocationInfo getLocationInfo() {
        return locationInfo;
    }

    void unregisterLocationListener() {
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        locationInfo.location = location;
    }

    final class LocationInfo {
        private volatile Location location;

        Location getLocation() {
            return location;
        }

        void enableGeoLocation(boolean enable) {
            if (!enable) {
                unregisterLocationListener();
            } else if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M,
                        GeoLocationManager.this, Looper.getMainLooper());
            }
        }
    }
}
