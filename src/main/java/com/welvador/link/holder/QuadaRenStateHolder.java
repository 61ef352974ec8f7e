package com.welvador.link.holder;

/**
 * One call event: its state and when it happened. The events of a call are kept as a JSON list.
 */
public class QuadaRenStateHolder {

    private String state;
    private long timestamp;

    public void setState(String state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
