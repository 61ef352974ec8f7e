package com.valvilio.tech.mobile.analytics;

/**
 * Queues event payloads and delivers them to the endpoint on a schedule.
 */
interface EventDelivery {
    void setSchedulingStrategy(SchedulingStrategy schedulingStrategy);

    void send(String payload);

    void scheduleDelivery(SchedulingStrategy strategy);
}
