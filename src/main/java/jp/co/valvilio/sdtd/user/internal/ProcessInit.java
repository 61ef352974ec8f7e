/*
 * Runs startup work for the process through a content provider that serves no data. When the
 * provider is created it registers itself for activity lifecycle callbacks, then initializes the
 * login manager, migrates the token cache if needed and sends an init event carrying the
 * environment flags. From then on it counts started activities, so credential strategies are
 * tracked each time that count rises from zero to one.
 */
package jp.co.valvilio.sdtd.user.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import jp.co.valvilio.sdtd.analytics.EventBroadcaster;
import jp.co.valvilio.sdtd.user.LoginManager;

/**
 * A dummy provider for receiving callbacks whenever the process is launched.
 */
public class ProcessInit extends ContentProvider
        implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; only those two
     * callbacks touch it.
     */
    private int liveActivities;


    /**
     * The login manager is initialized before the token cache migration runs, and the init event
     * carries the environment flags under the key "flags".
     */
    private void onApplicationCreated(Application application) {
        LoginManager.initialize(application);
        TokenCacheMigrator.migrateIfNeeded(application);

        Map<String, String> trackerData = new HashMap<>();
        trackerData.put("flags", Analytics.getEnvironmentFlags(application));
        EventBroadcaster.sendEvent(application, "_rem_user_init", trackerData);
    }


    /**
     * Runs on each change of the started count from 0 to 1: on first launch, and again whenever an
     * activity starts after all activities had stopped.
     */
    private void onFirstActivityStarted(Activity activity) {
        Analytics.trackCredentialStrategies(activity);
    }


    @Override
    public boolean onCreate() {
        Context context = getContext();

        // With no context, no callbacks are registered and no startup work runs.
        if (context != null) {
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(this);
            onApplicationCreated(application);
        }

        return false;
    }


    /**
     * Every data method is empty: query, getType and insert return null, and delete and update
     * return 0 rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projections, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }


    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    @Override
    public void onActivityPaused(Activity activity) {

    }


    @Override
    public void onActivityResumed(Activity activity) {

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }


    @Override
    public void onActivityStarted(Activity activity) {
        // Example: the first start makes the count 1 and triggers tracking; a second activity
        // starting before the first stops makes it 2 and does not.
        if (++liveActivities == 1) {
            onFirstActivityStarted(activity);
        }
    }


    @Override
    public void onActivityStopped(Activity activity) {
        // Pairs with the increment in onActivityStarted.
        liveActivities--;
    }
}
