package com.valvilio.tech.mobile.analytics;

import android.content.Context;

/**
 * Receives every processed event with the current metadata and reports the ones it handles.
 */
public interface Tracker {

    /**
     * @return true if this tracker handled the event.
     */
    boolean process(Event event, MetaData metaData);

    /**
     * Builds a tracker at process start; factories are listed in the class path resource
     * analytics.properties (key "factories").
     */
    interface TrackerFactory {
        Tracker build(Context context);
    }
}
