package com.valvilio.tech.mobile.analytics;

import java.util.Collection;

/**
 * FIFO whose items are read without removing them and closed (dropped) once handled.
 */
interface ClosableQueue<T> {
    void enqueue(T item);

    Collection<T> take(int atMost);

    Collection<T> takeAll();

    int size();

    boolean drop(int count);
}
