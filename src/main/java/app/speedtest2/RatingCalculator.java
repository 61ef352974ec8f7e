package app.speedtest2;

import android.content.Context;

/**
 * Star rating (1 to 5) of a speed test: download and upload rate in Mbps and latency in ms each
 * get 1 to 5 stars; the rating is their rounded mean.
 */
public class RatingCalculator {
    private static RatingCalculator instance;

    private RatingCalculator() {
    }

    public static RatingCalculator getInstance(Context context) {
        if (instance == null) {
            instance = new RatingCalculator();
        }
        return instance;
    }

    public Integer computeOverallRating(Double dl, Double ul, Double latency) {
        int dlStars = dl >= 50 ? 5 : dl >= 20 ? 4 : dl >= 10 ? 3 : dl >= 2 ? 2 : 1;
        int ulStars = ul >= 20 ? 5 : ul >= 10 ? 4 : ul >= 5 ? 3 : ul >= 1 ? 2 : 1;
        int latencyStars = latency <= 20 ? 5 : latency <= 50 ? 4 : latency <= 100 ? 3 : latency <= 200 ? 2 : 1;
        return Math.round((dlStars + ulStars + latencyStars) / 3f);
    }
}
