package com.welvador.activetest.holder;

/**
 * Result of one latency probe: ping packet counts and loss, and the minimum, maximum and average
 * latency with the average jitter, in milliseconds. Unset values stay null.
 */
public class PingValueHolder {

    private Double pcktTransmitted;
    private Double pcktReceived;
    private Double pcktLoss;
    private Double time;
    private Double minLatency;
    private Double maxLatency;
    private Double avgLatency;
    private Double avgJitter;
    private String host;

    public Double getPcktTransmitted() {
        return pcktTransmitted;
    }

    public void setPcktTransmitted(Double pcktTransmitted) {
        this.pcktTransmitted = pcktTransmitted;
    }

    public Double getPcktReceived() {
        return pcktReceived;
    }

    public void setPcktReceived(Double pcktReceived) {
        this.pcktReceived = pcktReceived;
    }

    public Double getPcktLoss() {
        return pcktLoss;
    }

    public void setPcktLoss(Double pcktLoss) {
        this.pcktLoss = pcktLoss;
    }

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    public Double getMinLatency() {
        return minLatency;
    }

    public void setMinLatency(Double minLatency) {
        this.minLatency = minLatency;
    }

    public Double getMaxLatency() {
        return maxLatency;
    }

    public void setMaxLatency(Double maxLatency) {
        this.maxLatency = maxLatency;
    }

    public Double getAvgLatency() {
        return avgLatency;
    }

    public void setAvgLatency(Double avgLatency) {
        this.avgLatency = avgLatency;
    }

    public Double getAvgJitter() {
        return avgJitter;
    }

    public void setAvgJitter(Double avgJitter) {
        this.avgJitter = avgJitter;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
