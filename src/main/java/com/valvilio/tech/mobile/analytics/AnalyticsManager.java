/*
 * Process-wide singleton that gathers analytics events and hands each one, along with a freshly
 * built MetaData, to every registered Tracker. Setup happens once in onCreate, which wires the
 * lifecycle observer, cache, location manager and legacy receivers and starts a new session.
 * onCreate then starts loading the advertising ID on a single background thread and adds one
 * tracker from each discovered factory. Events that arrive while the ID is loading are queued
 * under the pendingEvents lock and replayed by the loader thread once it finishes. Each event's
 * metadata merges session data, launch history from the lifecycle observer, login data from the
 * local cache, and an origin of push, external or internal.
 */
package com.valvilio.tech.mobile.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();
    /**
     * Discovered once when the class loads; onCreate builds one tracker from each factory.
     */
    private static Collection<Tracker.TrackerFactory> factories = Util.discoverTrackerFactories(AnalyticsManager.class.getClassLoader());

    private final Logger log;
    private Context context;
    private final ExecutorService executor;
    private final List<Tracker> trackers;

    /**
     * Null until onCreate runs; enablePageViewTracking and buildMetaData depend on it being set.
     */
    ActivityLifecycleObserver activityLifecycleObserver;
    private LocalCache cache;
    private GeoLocationManager locationManager;
    /**
     * Empty until onCreate assigns a random UUID for the process's session.
     */
    private String sessionId;
    String advertisingId;
    private boolean trackLastKnownLocation;
    private Date sessionStartDate;
    /**
     * Guarded by its own monitor together with loadingAdvertisingId, so an event is either queued
     * before the drain or processed directly, never lost between the two.
     */
    private final Collection<Event> pendingEvents;
    private final AtomicBoolean loadingAdvertisingId;

    private AnalyticsManager() {
        log = new Logger();
        executor = Executors.newSingleThreadExecutor();
        trackers = new ArrayList<>();
        sessionId = "";
        trackLastKnownLocation = true;
        pendingEvents = new ArrayList<>(10);
        loadingAdvertisingId = new AtomicBoolean(false);
    }

    public static AnalyticsManager instance() {
        return instance;
    }

    /**
     * Must run before any event is processed or any setter is called, since it creates the cache,
     * observer and location manager that later calls use.
     */
    void onCreate(Context context) {
        this.context = context.getApplicationContext();
        cache = LocalCache.getInstance(context);
        new LegacySdkEventReceiver(cache).start(this.context);
        activityLifecycleObserver = new ActivityLifecycleObserver(this.context);
        activityLifecycleObserver.start(this.context);
        new LegacyEventReceiver().start(this.context);
        locationManager = new GeoLocationManager(this.context);

        sessionId = UUID.randomUUID().toString();
        sessionStartDate = new Date();
        loadAdvertisingId();

        // A factory whose tracker class was already added makes add throw here, and the remaining
        // factories are then skipped.
        for (Tracker.TrackerFactory factory : factories) {
            add(factory.build(this.context));
        }
    }

    ActivityLifecycleObserver getActivityLifecycleObserver() {
        return activityLifecycleObserver;
    }

    /**
     * Adds an additional {@link Tracker} that will receive every processed event.
     *
     * @param tracker Additional event data tracking logic.
     * @throws IllegalArgumentException If a tracker of the same class was already added.
     */
    public void add(Tracker tracker) throws IllegalArgumentException {
        // Compares exact runtime classes, so a subclass of a registered tracker's class can still
        // be added.
        for(Tracker item : trackers) {
            if(tracker.getClass().equals(item.getClass())) {
                throw new IllegalArgumentException("Tracker is already added.");
            }
        }
        trackers.add(tracker);
    }

    public void getRpCookie(final RpCookieConsumer consumer, final RpCookieFetcher.RpCookieFetchingErrorListener listener) {
        AppRatBackend ratBackend = new AppRatBackendManifestConfig(context);
        // isEmpty covers both null and "", and either one falls back to the production URL.
        String endpoint = TextUtils.isEmpty(ratBackend.ratEndpoint())? RatEnvironment.PROD.url : ratBackend.ratEndpoint();
        RpCookieFetcher.getInstance(context, endpoint).getRpCookie(consumer, listener);
    }

    void process(final Event event) {
        // The flag check and enqueue share the lock with the drain in loadAdvertisingId, so no
        // event can be added after the queue has been cleared.
        synchronized (pendingEvents) {
            if (loadingAdvertisingId.get()) {
                pendingEvents.add(event);
                return;
            }
        }

        MetaData md = buildMetaData();
        log.debug("\u2699\uFE0F Processing event %s", event.name);
        boolean processed = false;
        // Every tracker sees every event; the event counts as handled if at least one tracker
        // returns true.
        for (Tracker tracker : trackers) {
            if (tracker.process(event, md)) {
                processed = true;
            }
        }

        if (!processed) {
            log.debug("No tracker processed event: %s", event.name);
        }
    }

    private MetaData buildMetaData() {
        MetaData md = new MetaData();
        md.deviceId = Ckp.deviceIdentifer();
        md.sessionStart = sessionStartDate;
        md.sessionId = sessionId;
        md.currentVersion = getAppVersion();
        md.advertisingId = advertisingId;
        // Location is looked up only while tracking is enabled; otherwise the field stays null.
        md.lastKnownLocation = trackLastKnownLocation ? locationManager.getLocationInfo().getLocation() : null;

        ActivityLifecycleObserver.State state = activityLifecycleObserver.state();
        md.lastVersion = state.lastVersion;
        md.lastVersionLaunches = state.lastVersionLaunches;
        md.initialLaunch = state.initialLaunchDate;
        md.lastLaunch = state.lastLaunchDate;
        md.lastUpdate = state.lastUpdateDate;
        md.currentActivity = state.currentPage();
        md.loggedIn = cache.isLoggedIn();
        md.userId = cache.getUserId();
        md.loginMethod = MetaData.LoginMethod.fromString(cache.getLoginMethod());
        md.logoutMethod = MetaData.LogoutMethod.fromString(cache.getLogoutMethod());

        // A cached push payload takes precedence, so every event built before the payload is
        // cleared reports origin push.
        if (cache.getPushNotification() != null) {
            md.origin = "push";
        } else {
            // For example, with launch activity a.Main, an ACTION_MAIN intent targeting a.Shortcut
            // is external, while one targeting a.Main or with no target class is internal.
            boolean isExternalOrigin =
                md.currentActivity != null
                    && md.currentActivity.getIntent() != null
                    && eventComesFromExternalSource(
                        md.currentActivity.getIntent(),
                        activityLifecycleObserver.getLaunchActivityName());
            md.origin = isExternalOrigin ? "external" : "internal";
        }

        return md;
    }

    private boolean eventComesFromExternalSource(Intent intent, String launchActivityName) {
        final String targetName = Util.readIntentTargetClassName(intent);
        return !TextUtils.isEmpty(targetName) && !launchActivityName.equals(targetName)
            && Intent.ACTION_MAIN.equals(intent.getAction());
    }

    /**
     * Reads the cached payload, sends it as a push event whose data is the payload parsed from
     * JSON, then removes it so it is reported only once.
     */
    void processPushNotification() {
        String payload = cache.getPushNotification();
        if (payload != null) {
            final Map<String, Object> data = new Gson().fromJson(payload, new TypeToken<Map<String, Object>>() {}.getType());
            process(new Event("_rem_push_notify", data));
            cache.edit().clearPushNotification().apply();
        }
    }

    /**
     * Set if location data to be tracked in the session events.
     *
     * @param enabled if <code>true</code> location data will be tracked.
     */
    public void enableLocation(boolean enabled) {
        // Relies on onCreate having created locationManager.
        trackLastKnownLocation = enabled;
        if (enabled) {
            locationManager.getLocationInfo().enableGeoLocation(true);
        } else {
            locationManager.unregisterLocationListener();
        }
    }

    /**
     * Set if page view events should be automatically tracked.
     *
     * @param enabled if <code>true</code> page view tracking will be enabled.
     */
    public void enablePageViewTracking(boolean enabled) {
        activityLifecycleObserver.enablePageViewTracking(enabled);
    }

    /**
     * Load the Android Advertising ID. Events processed meanwhile are queued and
     * processed once loading has finished.
     */
    private void loadAdvertisingId() {
        // Set before the task is submitted so that events processed from here on are queued rather
        // than sent without the ID.
        loadingAdvertisingId.set(true);
        executor.submit(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (info != null) {
                    advertisingId = info.getId();
                }
            } catch (GooglePlayServicesNotAvailableException
                | GooglePlayServicesRepairableException
                | IOException
                | IllegalStateException
                | NullPointerException e) {
                log.debug(e, "Retrieving Google advertising ID failed");
            } finally {
                synchronized (pendingEvents) {
                    // Cleared before the queued events are replayed so that process sends them
                    // directly instead of adding them back to the list being iterated; the monitor
                    // is reentrant, so the nested process calls do not block.
                    loadingAdvertisingId.set(false);
                    log.debug("Processing %d Pending Events \uD83C\uDF89!", pendingEvents.size());
                    try {
                        for (Event event : pendingEvents) {
                            process(event);
                        }
                    } catch (Exception e) {
                        // A failure stops the replay, and the clear below then drops the remaining
                        // queued events.
                        log.warn(e, "\uD83D\uDCA5 %d pending events were dropped from processing. This should not happen, please report it to the analytics SDK team https://support.example/requests/new", pendingEvents.size());
                    }
                    pendingEvents.clear();
                }
            }
        });
    }

    /**
     * Unlike appVersion in ActivityLifecycleObserver, this returns an empty string rather than
     * null when the lookup fails.
     */
    private String getAppVersion() {
        try {
            return context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0)
                .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            log.warn(e, "Failed to lookup app version");
        }
        return "";
    }
}
