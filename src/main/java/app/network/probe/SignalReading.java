/*
 * Groups one scan's values, though the constructor body stores none of them.
 */
package app.network.probe;

import java.util.Date;

public class SignalReading {
    public SignalReading(Double myNetworkRSSI, Double currentRssi, int signalDifference, long scanCounter, Date date)
    {

    }
}
