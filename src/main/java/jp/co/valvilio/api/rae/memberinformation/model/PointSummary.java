package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import org.threeten.bp.ZonedDateTime;

/**
 * A member's point summary.
 */
public abstract class PointSummary implements Parcelable {

    public abstract String getAccountNumber();

    public abstract int getTotalPoints();

    public abstract int getRakutenSuperPoints();

    public abstract int getFixedPoints();

    public abstract int getPendingPoints();

    public abstract int getLimitedTimePoints();

    public abstract LimitedTimePointDetails getLimitedTimePointDetails();

    public abstract int getRakutenCash();

    public abstract int getUseablePoints();

    public abstract ZonedDateTime getResponseDateTime();

    public abstract static class Builder {
        public abstract Builder accountNumber(String accountNumber);

        public abstract Builder totalPoints(int totalPoints);

        public abstract Builder rakutenSuperPoints(int rakutenSuperPoints);

        public abstract Builder fixedPoints(int fixedPoints);

        public abstract Builder pendingPoints(int pendingPoints);

        public abstract Builder limitedTimePoints(int limitedTimePoints);

        public abstract Builder limitedTimePointDetails(LimitedTimePointDetails limitedTimePointDetails);

        public abstract Builder rakutenCash(int rakutenCash);

        public abstract Builder useablePoints(int useablePoints);

        public abstract Builder responseDateTime(ZonedDateTime responseDateTime);

        public abstract PointSummary build();
    }
}
