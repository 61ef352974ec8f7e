package com.valvilio.tech.mobile.analytics;

import java.util.Map;

/**
 * A named event with optional data, stamped with the time it was created.
 */
public final class Event {
    public final String name;
    public final Map<String, Object> data;
    public final long time;

    public Event(String name, Map<String, Object> data) {
        this.name = name;
        this.data = data;
        this.time = System.currentTimeMillis();
    }

    /**
     * Hands the event to every tracker.
     */
    public void track() {
        AnalyticsManager.instance().process(this);
    }
}
