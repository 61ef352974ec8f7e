package app.speedtest.limits;

/**
 * Limits of the latency probes.
 */
public class ProbeLimits {

    /**
     * Upper bound, in milliseconds, of a latency sample that counts: a probe request gives up
     * reading after 5 seconds.
     */
    public static final Long maxLatency = 5000L;
}
