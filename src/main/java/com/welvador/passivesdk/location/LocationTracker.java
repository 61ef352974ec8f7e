package com.welvador.passivesdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Singleton that follows the device location through the fused provider. Each live fix is stored
 * in the database and cached in lastLocation.
 */
public class LocationTracker
{
    /**
     * Static and shared; written by the fused callbacks and by the LocationManager fallback.
     */
    private static Location lastLocation;

    private FusedLocationProviderClient fusedClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private Context context;
    private Handler handler;

    private final String tag = LocationTracker.class.getSimpleName();
    private static LocationTracker instance;

    /**
     * Only the context from the first getInstance call is kept; it is later used for
     * LocationManager lookups.
     */
    private LocationTracker(Context context)
    {
        this.context = context;
    }

    /**
     * Fused results arrive asynchronously, so the returned value is usually the cached or
     * LocationManager fix, or null when none is known.
     */
    public Location startLocationUpdates (final Context context)
    {
        try
        {
            fusedClient = LocationServices.getFusedLocationProviderClient(context);

            locationCallback = new LocationCallback()
            {
                @Override
                public void onLocationResult (LocationResult locationResult)
                {
                    super.onLocationResult(locationResult);

                    // Runs on the looper of the thread that called this method (see
                    // requestLocationUpdates).
                    handleNewLocation(LocationTracker.this, context, locationResult.getLastLocation());
                }
            };

            // The request must exist before requestLocationUpdates passes it to the client.
            createLocationRequest();

            // Sets the initial last location from last known location of Fused Location Provider
            requestLastLocation();

            requestLocationUpdates();

            // Updates are not delivered on this thread. Each call starts a new thread, and its
            // handler is only cleared in stopLocationUpdates.
            HandlerThread thread = new HandlerThread(tag);

            thread.start();

            handler = new Handler(thread.getLooper());
        }
        catch (Exception e)
        {
            SdkLogger.logError(tag, "Exception in initializeLocationUpdater() : " + e.getMessage());
        }

        // Used when no fused fix has been cached yet, including when the setup above threw.
        if (lastLocation == null)
        {
            lastLocation = getLocationFromLocationManager();
        }

        return lastLocation;
    }

    /**
     * Get last known location from the location manager, preferring the more recent of the GPS
     * and network fixes.
     *
     * @return {@link Location} object having data if location is known otherwise null
     */
    private Location getLocationFromLocationManager()
    {
        Location location = null;

        try
        {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location networkLocation = null;
            Location gpsLocation = null;

            // Either provider may return null if it has no fix or is disabled.
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (gpsLocation != null && networkLocation != null)
            {
                // The newer fix wins; on equal times the network fix is used.
                if (gpsLocation.getTime() > networkLocation.getTime())
                {
                    location = gpsLocation;
                }
                else
                {
                    location = networkLocation;
                }
            }
            else if (gpsLocation == null && networkLocation == null)
            {
                // Both providers empty: returns null.
                return location;
            }
            else if (gpsLocation == null)
            {
                location = networkLocation;
            }
            else
            {
                location = gpsLocation;
            }
        }
        catch (SecurityException e)
        {
            SdkLogger.logError(tag, "SecurityException in getLocationFromLocationManager() : " + e.getMessage());
        }
        catch (Exception e)
        {
            SdkLogger.logError(tag, "Exception in getLocationFromLocationManager() : " + e.getMessage());
        }

        return location;
    }

    /**
     * Changes the system location settings to request for live location changes
     */
    private void requestLocationUpdates()
    {
        try
        {
            SdkLogger.logDebug(tag, "Requesting for location updates");

            // Callbacks arrive on the calling thread's looper, so that thread must have one.
            fusedClient.requestLocationUpdates(locationRequest, locationCallback,
                    Looper.myLooper());
        }
        catch (SecurityException e)
        {
            SdkLogger.logError(tag, "Exception in requestLocationUpdates() : " + e.getMessage());
        }
    }

    /**
     * Return last known location of device.
     *
     * @return {@link #lastLocation} location object having lat & lng
     */
    public Location getLastKnownLocation()
    {
        // Falls back to LocationManager lazily; returns null if neither source has a fix.
        if (lastLocation == null)
        {
            lastLocation = getLocationFromLocationManager();

        }
        return lastLocation;
    }

    /** Stops all types of updater of device location (i.e Location Manager, Fused Location Provider) */
    public void stopLocationUpdates()
    {
        try
        {
            SdkLogger.logDebug(tag, "Removing location updates");

            if (fusedClient != null)
            {
                // Removal matches the callback instance registered earlier, so locationCallback is
                // cleared only after this call.
                fusedClient.removeLocationUpdates(locationCallback);
            }

            if (handler != null)
            {
                // A null token removes every pending callback and message.
                handler.removeCallbacksAndMessages(null);
            }

            // lastLocation is kept; startLocationUpdates must run again to resume live updates.
            fusedClient = null;
            locationCallback = null;
        }
        catch (Exception e)
        {
            SdkLogger.logError(tag, "stopAllListeners() Exception: " + e.getMessage());
        }
    }

    /**
     * Get the best and most recent location of the device, which may be null in rare cases when
     * no location is available.
     */
    private void requestLastLocation()
    {
        try
        {
            fusedClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>()
            {
                @Override
                public void onComplete (Task<Location> task)
                {
                    // The result is null when the provider has no cached location, even on
                    // success.
                    if (task.isSuccessful() && task.getResult() != null)
                    {
                        handleLastLocationTask(LocationTracker.this, task);
                    }
                    else
                    {
                        SdkLogger.logWarn(tag, "getLastLocation() Failed to get location.");
                    }
                }
            });
        }
        catch (SecurityException e)
        {
            SdkLogger.logError(tag, "SecurityException in getLastLocation() : " + e.getMessage());
        }
        catch (Exception e)
        {
            SdkLogger.logError(tag, "Exception in getLastLocation() : " + e.getMessage());
        }
    }

    /**
     * Return the instance of current class i.e {@link LocationTracker}
     *
     * @param context application's context
     * @return singleton instance of current class
     */
    public static LocationTracker getInstance (Context context)
    {
        // A context passed on later calls is ignored.
        if (instance == null)
        {
            instance = new LocationTracker(context);
        }

        return instance;
    }

    /** Builds the location request again and requests updates with it. */
    public void refreshLocationRequest()
    {
        createLocationRequest();
        requestLocationUpdates();
    }

    /** Creates the location request used for live location updates. */
    private void createLocationRequest()
    {
        try
        {
            // Updates are requested about every 2000 ms but may arrive as often as every 1000 ms,
            // at balanced power accuracy.
            locationRequest = new LocationRequest();

            // Sets the desired interval for active location updates. This interval is inexact.
            locationRequest.setInterval(2000L);

            // Sets the fastest rate for active location updates. This interval is exact, and your
            // application will never receive updates faster than this value.
            locationRequest.setFastestInterval(1000L);

            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
        catch (Exception e)
        {
            SdkLogger.logError(tag, "Exception in createLocationRequest() : " + e.getMessage());
        }

    }

    //******************************************* CALLBACKS RELATED METHODS *************************************************//

    /**
     * Callback method called when location is received from fused location provider in response to
     * {@link #requestLastLocation()} call
     *
     * @param task {@link Task} object
     */
    static void handleLastLocationTask(LocationTracker inst, Task task)
    {
        try
        {
            // Whichever of this and handleNewLocation runs last decides lastLocation, so a late
            // cached fix can replace a newer live one.
            lastLocation = (Location) task.getResult();
        }
        catch (Exception e)
        {
            SdkLogger.logError(inst.tag, "Exception in getResult : " + e.getMessage());
        }
    }

    /**
     * Callback method called in response of live location change call
     *
     * @param context application's context
     * @param location {@link Location}
     */
    static void handleNewLocation(LocationTracker inst, Context context, Location location)
    {
        try
        {
            // If the location is null or the insert throws, the catch logs it and lastLocation
            // keeps its old value, because it is updated only after the insert.
            SdkLogger.logInfo(inst.tag, "NewLocation: Location is : " + location);
            SdkLogger.logDebug("LocationUpdateCheckWithService", "Location is : " + location.getLatitude() + "," + location.getLongitude());

            // Insert in db
            CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(), "Location", location.getLatitude(), location.getLongitude());

            // Update the static lat,lng
            lastLocation = location;
        }
        catch (Exception e)
        {
            SdkLogger.logError(inst.tag, "Exception in onNewLocation() : " + e.getMessage());
        }
    }

}
