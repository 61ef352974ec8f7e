/*
 * Runs SDK setup from a content provider, which Android creates at process start before the
 * Application's onCreate. It first initializes AnalyticsManager and only then applies the
 * location, page-view and debug-log settings from the app manifest. That order matters because
 * those settings use objects AnalyticsManager creates during its own onCreate.
 */
package com.valvilio.tech.mobile.analytics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Initializes the {@link AnalyticsManager} with the provider's context and applies the
 * configuration read from the app manifest.
 */
public final class AnalyticsInitProvider extends ContentProvider {
    private final Logger log = new Logger();

    @Override public boolean onCreate() {
        final Context context = getContext();
        if (context == null) {
            log.warn("Could not initialize: no app context found!");
        } else {
            // Must come before the enable calls below, which dereference the location manager and
            // lifecycle observer created here.
            AnalyticsManager.instance().onCreate(context);
            log.debug("Initialized");

            AnalyticsInitProvider.AppAnalytics analytics = new AppAnalyticsManifestConfig(context);
            Ckp.initialize(context);
            AnalyticsManager.instance().enableLocation(analytics.enableLocation());
            AnalyticsManager.instance().enablePageViewTracking(analytics.enablePageViewTracking());
            Logger.setDebug(analytics.enableDebugLog());
        }
        // Returns false even on success; the provider exists for its startup hook, and its query,
        // insert, update and delete methods do nothing.
        return false;
    }

    @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override public String getType(Uri uri) {
        return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                  String sortOrder) {
        return null;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }


    /**
     * Feature switches read from configuration at startup; each maps to one setter call in
     * onCreate.
     */
    interface AppAnalytics {
        boolean enableDebugLog();
        boolean enableLocation();
        boolean enablePageViewTracking();
    }
}
