package com.welvador.passivesdk.holders;

import com.welvador.activetest.holder.DataHolder;

/**
 * Download (rx) and upload (tx) rate since the last reset of the traffic counters, stored with the
 * passive record as JSON.
 */
public class ThroughputParams {

    private DataHolder rxRate;
    private DataHolder txRate;

    public DataHolder getRxRate() {
        return rxRate;
    }

    public void setRxRate(DataHolder rxRate) {
        this.rxRate = rxRate;
    }

    public DataHolder getTxRate() {
        return txRate;
    }

    public void setTxRate(DataHolder txRate) {
        this.txRate = txRate;
    }
}
