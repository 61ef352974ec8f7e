/*
 * Measures device-wide upload and download byte counts from TrafficStats against a baseline of
 * byte totals and start time set by reset. The constructor sets the first baseline, and
 * calculateRates takes both readings and then starts a new baseline. getTxRate and getRxRate
 * return the last readings, or null before the first calculateRates.
 */
package com.welvador.passivesdk.csv;

import android.net.TrafficStats;

import com.welvador.activetest.holder.DataHolder;
import com.welvador.passivesdk.service.SdkLogger;

public class TrafficRateMonitor {

    private static TrafficRateMonitor instance = null;
    private long startTimeMillis;
    private long txBaseline;
    private long rxBaseline;

    private static final String TAG = "o";

    private TrafficRateMonitor() {
        reset();
    }

    public static TrafficRateMonitor getInstance() {
        if (instance == null) {
            instance = new TrafficRateMonitor();
        }
        return instance;
    }

    public DataHolder getDlRateHolder() {
        DataHolder holder = new DataHolder();
        try {
            // Elapsed time and byte difference are both measured from the last reset.
            long timeMillis = System.currentTimeMillis() - startTimeMillis;
            final long rxDiff = TrafficStats.getTotalRxBytes() - rxBaseline;
            holder.setRate(calculateRateInMbps(timeMillis, rxDiff));
            holder.setDuration(timeMillis);
            holder.setBytes(rxDiff);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getDlRateHolder() :" + e.getMessage());
        }
        return holder;
    }

    public DataHolder getUlRateHolder() {
        DataHolder holder = new DataHolder();
        try {
            long timeMillis = System.currentTimeMillis() - startTimeMillis;
            final long txDiff = TrafficStats.getTotalTxBytes() - txBaseline;
            holder.setRate(calculateRateInMbps(timeMillis, txDiff));
            holder.setDuration(timeMillis);
            holder.setBytes(txDiff);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getStartOfDayInMillis() :" + e.getMessage());
        }
        return holder;
    }

    public void reset() {
        try {
            txBaseline = TrafficStats.getTotalTxBytes();
            rxBaseline = TrafficStats.getTotalRxBytes();
            startTimeMillis = System.currentTimeMillis();
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception: getStartOfDayInMillis() :" + e.getMessage());
        }
    }

    public double calculateRateInMbps(final long timeDiffInMilliSec, final long bytesDiff) {
        double rate = 0;
        // When elapsed time is zero or negative, the rate stays 0.
        if (timeDiffInMilliSec > 0) {
            try {
                // Integer division drops any fraction of a byte per millisecond. Example:
                // 5,000,000 bytes over 2,000 ms gives 2,500 then 2,500,000 bytes per second, about
                // 19.07 after scaling; 999 bytes over 1,000 ms gives 0.
                final long rateInBytesPerSec = (bytesDiff / timeDiffInMilliSec) * 1000L;
                // bytes per second to megabits per second
                final double bitsInInt = 0.0078125 * 0.0009765625;
                rate = (rateInBytesPerSec * bitsInInt);

            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception: calculateRateInMbps()" + e.getMessage());
            }
        }
        return rate;
    }

    /**
     * Both are null until calculateRates first runs.
     */
    private DataHolder txRate;
    private DataHolder rxRate;

    /**
     * Takes the upload and download rates since the previous calculation; the next interval
     * starts now.
     */
    public void calculateRates() {
        // Upload is read before download, and reset runs only after both, so the next interval
        // starts after these reads.
        txRate = getUlRateHolder();
        rxRate = getDlRateHolder();
        reset();
    }

    public DataHolder getTxRate() {
        return txRate;
    }

    public DataHolder getRxRate() {
        return rxRate;
    }
}
