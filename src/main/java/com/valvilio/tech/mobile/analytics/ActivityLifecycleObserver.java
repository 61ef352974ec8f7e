/*
 * Collects launch and version history for the app and turns activity lifecycle callbacks into
 * analytics events. The constructor reads the stored launch data from a private preferences file
 * and freezes the values from before this launch in a State object. It then writes back the
 * counters and dates for this launch. Once start registers the inner callbacks with the
 * Application, activity starts and stops drive an app-visibility flag. Leaving the hidden state
 * emits launch, install and update events, and returning to it emits an end-of-session event,
 * while State tracks the page currently on screen for callers that build event metadata.
 */
package com.valvilio.tech.mobile.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Date;

final class ActivityLifecycleObserver {
    /**
     * Name of the private SharedPreferences file that holds every key listed in Keys.
     */
    private static final String DOMAIN = "com.valvilio.esd.sdk.analytics.launchInformation";

    private final Logger log = new Logger();
    private final LifecycleObserver lifecycleObserver;
    private final State state;
    private final String launchActivityName;
    /**
     * Read on every activity start, so changing it takes effect from the next started activity.
     */
    private boolean trackPageViews = true;
    private boolean isAppVisible;
    /**
     * Set at most once per process in the constructor and cleared after the first launch events
     * are sent, so install events fire at most once per process.
     */
    private boolean isInitialLaunch;
    private boolean isAppUpdated;

    ActivityLifecycleObserver(Context context) {
        lifecycleObserver = new LifecycleObserver();
        SharedPreferences prefs = context.getSharedPreferences(DOMAIN, Context.MODE_PRIVATE);

        final Date date = new Date();
        String currentVersion = appVersion(context);

        String lastVersion;
        int versionLaunches;

        launchActivityName = launchActivityName(context);
        // A missing key yields the shared date object itself, which is what lets the
        // initial-launch check below compare by equality.
        Date initialLaunchDate = getDate(prefs, Keys.INITIAL_LAUNCH_DATE, date);
        Date lastUpdateDate = getDate(prefs, Keys.LAST_UPDATE_DATE, date);
        Date lastLaunchDate = getDate(prefs, Keys.LAST_LAUNCH_DATE, date);
        lastVersion = prefs.getString(Keys.LAST_VERSION, null);
        versionLaunches = prefs.getInt(Keys.LAST_VERSION_LAUNCHES, 0);

        SharedPreferences.Editor edit = prefs.edit();
        // On first run no version is stored yet, so the current version is recorded and taken as
        // the last one, which keeps isAppUpdated false below.
        if (lastVersion == null) {
            edit.putString(Keys.LAST_VERSION, currentVersion);
            lastVersion = currentVersion;
        }

        // Built before the editor writes this launch's values, so State reports the previous
        // launch date, the previous version and the launch count before the increment.
        state = new State(lastVersion, versionLaunches, initialLaunchDate, lastLaunchDate, lastUpdateDate);

        // True only when INITIAL_LAUNCH_DATE was absent and getDate returned the same date as its
        // default; for example, a fresh install stores no key, gets date back, and equals holds.
        isInitialLaunch = initialLaunchDate.equals(date);
        if (isInitialLaunch) {
            edit.putLong(Keys.INITIAL_LAUNCH_DATE, date.getTime());
        }

        // With stored version 1.0 and current 1.1 this is true, so the count restarts at 1; with
        // no stored value, lastVersion was just set to the current version and this is false.
        isAppUpdated = lastVersion != null && !lastVersion.equals(currentVersion);
        if (isAppUpdated) {
            edit.putString(Keys.LAST_VERSION, currentVersion)
                .putLong(Keys.LAST_UPDATE_DATE, date.getTime())
                .putInt(Keys.LAST_VERSION_LAUNCHES, 1);
        } else {
            // With 4 stored launches of the same version, 5 is written.
            edit.putInt(Keys.LAST_VERSION_LAUNCHES, versionLaunches + 1);
        }
        edit.putLong(Keys.LAST_LAUNCH_DATE, date.getTime());

        // apply commits asynchronously; the in-memory State and flags already hold the values
        // needed for this process.
        edit.apply();
        unregisterCallbacks(context);
    }

    public void enablePageViewTracking(boolean enable) {
        trackPageViews = enable;
    }

    void start(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleObserver);
    }

    private void unregisterCallbacks(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleObserver);
    }

    private String appVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            log.warn(e, "Failed to load current app version");
        }
        return null;
    }

    private String launchActivityName(Context context) {
        String packageName = context.getPackageName();
        if (packageName != null) {
            final PackageManager manager = context.getPackageManager();
            final Intent intent = manager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                return Util.readIntentTargetClassName(intent);
            }
        }
        return "";
    }

    String getLaunchActivityName() {
        return launchActivityName;
    }

    ActivityLifecycleObserver.State state() {
        return state;
    }

    boolean isAppVisible() {
        return isAppVisible;
    }

    /**
     * A stored -1 cannot be told apart from a missing key, so both fall back to defValue.
     */
    private Date getDate(SharedPreferences prefs, String key, Date defValue) {
        long time = prefs.getLong(key, -1);
        if (time == -1) {
            return defValue;
        }
        return new Date(time);
    }

    /**
     * Launch history as read before this launch's writes, plus the activity last started or
     * resumed, or null after that activity stops.
     */
    static class State {
        final String lastVersion;
        final int lastVersionLaunches;
        final Date initialLaunchDate;
        final Date lastLaunchDate;
        final Date lastUpdateDate;

        private Activity currentPage;

        State(String lastVersion, int lastVersionLaunches, Date initialLaunchDate, Date lastLaunchDate, Date lastUpdateDate) {
            this.lastVersion = lastVersion;
            this.lastVersionLaunches = lastVersionLaunches;
            this.initialLaunchDate = initialLaunchDate;
            this.lastLaunchDate = lastLaunchDate;
            this.lastUpdateDate = lastUpdateDate;
            this.currentPage = null;
        }

        private void nextPage(Activity currentPage) {
            this.currentPage = currentPage;
        }

        Activity currentPage() {
            return currentPage;
        }
    }

    /**
     * Counts lifecycle callbacks to infer visibility and when to unregister; the counters are
     * never reset.
     */
    private class LifecycleObserver implements Application.ActivityLifecycleCallbacks {
        private int created;
        private int destroyed;
        private int started;
        private int stopped;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            created++;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            destroyed++;
            // Once every created activity has been destroyed, the observer removes itself from the
            // Application.
            final boolean allDestroyed = created <= destroyed;
            if (allDestroyed) {
                unregisterCallbacks(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume can follow another activity's start, so the resumed activity becomes the
            // current page again.
            state.nextPage(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
            state.nextPage(activity);

            // Runs only on the transition from hidden to visible, so moving between activities
            // inside the app sends no launch event.
            if (!isAppVisible) {
                if (isInitialLaunch) {
                    new Event("_rem_init_launch", null)
                        .track();
                    new Event("_rem_install", null)
                        .track();
                    isInitialLaunch = false;
                }

                // An update sends its own install event as well, so each new version counts as an
                // install.
                if (isAppUpdated) {
                    new Event("_rem_update", null)
                        .track();
                    new Event("_rem_install", null)
                        .track();
                    isAppUpdated = false;
                }

                new Event("_rem_launch", null)
                    .track();

                isAppVisible = true;
            }

            // One visit event for every started activity while page tracking is on.
            if (trackPageViews) {
                new Event("_rem_visit", null)
                    .track();
            }

            // Called after the page is set, so metadata built for the push event sees this
            // activity.
            AnalyticsManager.instance().processPushNotification();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            stopped++;
            // For example, 3 starts and 2 stops leave one activity visible; equal counts mean the
            // app is hidden and the session ends.
            isAppVisible = started > stopped;
            if (!isAppVisible) {
                new Event("_rem_end_session", null).track();
            }

            // When switching activities the next one is started and resumed before the old one
            // stops, so the page is cleared only if the stopped activity is still the current one.
            if (state.currentPage == activity) {
                state.nextPage(null);
            }
        }
    }

    private interface Keys {
        String LAST_VERSION_LAUNCHES = "lastVersionLaunches";
        String LAST_VERSION = "lastVersion";
        String INITIAL_LAUNCH_DATE = "initialLaunchDate";
        String LAST_UPDATE_DATE = "lastUpdateDate";
        String LAST_LAUNCH_DATE = "lastLaunchDate";
    }
}
