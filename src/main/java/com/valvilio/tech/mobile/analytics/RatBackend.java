/*
 * Batches stored event payloads and posts them to a RAT endpoint through Volley. send hands each
 * payload to the executor, which appends it to the persistent queue; a Timer then periodically
 * runs sendEventsToRat, which takes up to 16 payloads, posts them as one request and drops that
 * many from the queue only on success. The volatile isRequestExecuting flag, cleared by either
 * Volley callback, stops the timer from starting a second request while one is in flight.
 */
package com.valvilio.tech.mobile.analytics;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

final class RatBackend implements EventDelivery {

    private static final int MAX_DATA_ARRAY_SIZE = 16;
    final private ClosableQueue<String> eventPayloadQueue;
    private final ExecutorService executor;
    private final Timer timer;
    private final RequestQueue queue;
    private final Logger log;

    private final String ratEndpoint;

    private SchedulingStrategy schedulingStrategy;
    private TimerTask consumerTask;
    private volatile boolean isRequestExecuting;


    RatBackend(String inUrl, ClosableQueue<String> queue, ExecutorService executor, RequestQueue requestQueue) {
        log = new Logger();
        schedulingStrategy = SchedulingStrategy.DEFAULT;
        ratEndpoint = inUrl;
        this.executor = executor;
        eventPayloadQueue = queue;
        this.queue = requestQueue;
        timer = new Timer();
        scheduleRecurringDelivery(schedulingStrategy);
    }

    @Override
    public void setSchedulingStrategy(SchedulingStrategy schedulingStrategy) {
        this.schedulingStrategy = schedulingStrategy;
        scheduleRecurringDelivery(this.schedulingStrategy);
    }

    @Override
    public void send(final String payload) {
        if (payload == null) {
            return;
        }
        // Enqueueing runs on the executor so the database insert happens off the caller's thread.
        executor.submit(() -> eventPayloadQueue.enqueue(payload));
    }

    @Override
    public void scheduleDelivery(SchedulingStrategy strategy) {
        log.debug("scheduling delivery in %d seconds", strategy.normalizedBatchingDelay());
        // One-shot run on top of the recurring task; purge then discards cancelled tasks, such as
        // replaced recurring ones, from the timer's queue.
        timer.schedule(timerTask(() -> sendEventsToRat()), strategy.normalizedBatchingDelay() * 1000L);
        timer.purge();
    }

    private void scheduleRecurringDelivery(SchedulingStrategy strategy) {
        // Cancelling the previous task first leaves only one recurring delivery running after a
        // strategy change.
        if (consumerTask != null) {
            consumerTask.cancel();
        }

        consumerTask = timerTask(() -> sendEventsToRat());
        // The period is the strategy's delay in seconds converted to milliseconds, floored at 100
        // ms: a delay of 0 gives 100 ms, a delay of 60 gives 60000 ms.
        int delay = Math.max(100, strategy.normalizedBatchingDelay() * 1000);
        timer.scheduleAtFixedRate(consumerTask, delay, delay);
    }

    void sendEventsToRat() {
        if (isRequestExecuting) {
            log.debug("Skipping request delivery because there already is a request in flight");
            return;
        }
        if (!(eventPayloadQueue.size() > 0)) {
            log.debug("Skipping request delivery there are no events to deliver to RAT");
            isRequestExecuting = false;
            return;
        }
        isRequestExecuting = true;

        Collection<String> take = eventPayloadQueue.take(MAX_DATA_ARRAY_SIZE);
        final int requestEventsCount = take.size();

        log.debug("RAT PAYLOAD ->\n%s", take.toString());

        // The body is the collection's toString, which for a list such as the one SqlEventDatabase
        // returns gives "[p1, p2]", a JSON array when each payload is a JSON object.
        RatRequest request = new RatRequest.Builder(ratEndpoint)
                .data(take.toString())
                .onResponse(vo -> handleDeliverySuccess(requestEventsCount, vo))
                .onError(volleyError -> handleDeliveryError(requestEventsCount, volleyError))
                .build();

        log.debug("Starting request to send %d events to RAT", requestEventsCount);
        queue.add(request);
    }

    private void handleDeliverySuccess(int requestEventsCount, Void vo) {
        log.debug("Successfully delivered %d events to RAT", requestEventsCount);
        // Dropping by count works because take and drop both act on the head of the queue and no
        // new batch starts until the flag below is cleared.
        if (eventPayloadQueue.drop(requestEventsCount)) {
            log.debug("Deleted %d events from event db, %d events remaining ", requestEventsCount, eventPayloadQueue.size());
        } else {
            log.warn("Failed to delete %d events from event db", requestEventsCount);
        }
        isRequestExecuting = false;
    }

    private void handleDeliveryError(int requestEventsCount, VolleyError vo) {
        log.debug(vo, "Failed to deliver %d events to RAT", requestEventsCount);
        // Nothing is dropped on error, so the same batch is sent again on a later tick.
        isRequestExecuting = false;
    }

    private static TimerTask timerTask(Runnable wrapped) {
        return new TimerTask() {
            @Override
            public void run() {
                wrapped.run();
            }
        };
    }
}
