package com.valvilio.tech.mobile.analytics;

/**
 * Delay between deliveries of queued events.
 */
enum SchedulingStrategy {
    DEFAULT(10),
    NO_DELAY(0);

    private final int batchingDelay;

    SchedulingStrategy(int batchingDelay) {
        this.batchingDelay = batchingDelay;
    }

    /**
     * @return the delay in seconds.
     */
    int normalizedBatchingDelay() {
        return batchingDelay;
    }
}
