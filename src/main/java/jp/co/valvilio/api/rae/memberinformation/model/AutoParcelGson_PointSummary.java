/*
 * Holds an immutable snapshot of an account's point and cash balances, filled from JSON through
 * the Gson key annotations, built in code through the nested Builder, or rebuilt from an Android
 * Parcel. The Builder records which values were set and only calls the main constructor once all
 * nine required ones are present. That constructor rejects a null account number or null details
 * object. writeToParcel and the Parcel constructor must list the ten values in the same order,
 * because the Parcel carries no names and each read simply takes the next value.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.ZonedDateTime;

final class AutoParcelGson_PointSummary
  extends PointSummary
{
  /**
   * Lets Android recreate instances from a Parcel, and allocate typed arrays of them, when the
   * object crosses component or process boundaries.
   */
  public static final Parcelable.Creator<AutoParcelGson_PointSummary> CREATOR = new Parcelable.Creator<AutoParcelGson_PointSummary>()
  {
    public AutoParcelGson_PointSummary createFromParcel(Parcel parcel)
    {
      return new AutoParcelGson_PointSummary(parcel);
    }
    
    public AutoParcelGson_PointSummary[] newArray(int size)
    {
      return new AutoParcelGson_PointSummary[size];
    }
  };
  /**
   * Passed to every readValue call so nested objects such as the details value and the date-time
   * can be resolved when the Parcel is read back.
   */
  private static final ClassLoader CL = AutoParcelGson_PointSummary.class.getClassLoader();
  @SerializedName("account_number")
  private final String accountNumber;
  @SerializedName("in_fixed_std_point")
  private final int fixedPoints;
  @SerializedName("term_point_details")
  private final LimitedTimePointDetails limitedTimePointDetails;
  @SerializedName("in_term_point")
  private final int limitedTimePoints;
  @SerializedName("in_unfixed_std_point")
  private final int pendingPoints;
  @SerializedName("rakuten_cash")
  private final int rakutenCash;
  @SerializedName("rakuten_super_point")
  private final int rakutenSuperPoints;
  @SerializedName("res_time")
  private final ZonedDateTime responseDateTime;
  @SerializedName("total_point")
  private final int totalPoints;
  @SerializedName("sec_able_point")
  private final int useablePoints;
  
  /**
   * Requires a non-null account number and details object, but accepts a null responseDateTime, so
   * the date-time is the only field that may be absent on a built instance.
   */
  private AutoParcelGson_PointSummary(String accountNumber, int totalPoints, int rakutenSuperPoints, int fixedPoints, int pendingPoints, int limitedTimePoints, LimitedTimePointDetails limitedTimePointDetails, int rakutenCash, int useablePoints, ZonedDateTime responseDateTime)
  {
    if (accountNumber == null) {
      throw new NullPointerException("Null accountNumber");
    }
    this.accountNumber = accountNumber;
    this.totalPoints = totalPoints;
    this.rakutenSuperPoints = rakutenSuperPoints;
    this.fixedPoints = fixedPoints;
    this.pendingPoints = pendingPoints;
    this.limitedTimePoints = limitedTimePoints;
    if (limitedTimePointDetails == null) {
      throw new NullPointerException("Null limitedTimePointDetails");
    }
    this.limitedTimePointDetails = limitedTimePointDetails;
    this.rakutenCash = rakutenCash;
    this.useablePoints = useablePoints;
    this.responseDateTime = responseDateTime;
  }
  
  // Reads the values in the order writeToParcel wrote them
  private AutoParcelGson_PointSummary(Parcel parcel)
  {
    // Each Integer is unboxed straight away, so a Parcel whose values are out of step with
    // writeToParcel fails here with a cast or null error rather than producing a wrong object.
    this((String)parcel.readValue(CL), ((Integer)parcel.readValue(CL)).intValue(), ((Integer)parcel.readValue(CL)).intValue(), ((Integer)parcel.readValue(CL)).intValue(), ((Integer)parcel.readValue(CL)).intValue(), ((Integer)parcel.readValue(CL)).intValue(), (LimitedTimePointDetails)parcel.readValue(CL), ((Integer)parcel.readValue(CL)).intValue(), ((Integer)parcel.readValue(CL)).intValue(), (ZonedDateTime)parcel.readValue(CL));
  }
  
  public int describeContents()
  {
    // Zero means the Parcel holds no file descriptors.
    return 0;
  }
  
  public boolean equals(Object object)
  {
    if (object == this) {
      return true;
    }
    // Compares through the abstract type's getters, so an equal-valued PointSummary of another
    // subclass also counts as equal.
    if ((object instanceof PointSummary))
    {
      PointSummary summary = (PointSummary)object;
      if ((this.accountNumber.equals(summary.getAccountNumber())) && (this.totalPoints == summary.getTotalPoints()) && (this.rakutenSuperPoints == summary.getRakutenSuperPoints()) && (this.fixedPoints == summary.getFixedPoints()) && (this.pendingPoints == summary.getPendingPoints()) && (this.limitedTimePoints == summary.getLimitedTimePoints()) && (this.limitedTimePointDetails.equals(summary.getLimitedTimePointDetails())) && (this.rakutenCash == summary.getRakutenCash()) && (this.useablePoints == summary.getUseablePoints()))
      {
        // responseDateTime is the one nullable field, so two summaries that both lack it are
        // equal, and one that lacks it never equals one that has it.
        if (this.responseDateTime == null) {
          return summary.getResponseDateTime() == null;
        }
        return this.responseDateTime.equals(summary.getResponseDateTime());
      }
    }
    return false;
  }
  
  public String getAccountNumber()
  {
    return this.accountNumber;
  }
  
  public int getFixedPoints()
  {
    return this.fixedPoints;
  }
  
  public LimitedTimePointDetails getLimitedTimePointDetails()
  {
    return this.limitedTimePointDetails;
  }
  
  public int getLimitedTimePoints()
  {
    return this.limitedTimePoints;
  }
  
  public int getPendingPoints()
  {
    return this.pendingPoints;
  }
  
  public int getRakutenCash()
  {
    return this.rakutenCash;
  }
  
  public int getRakutenSuperPoints()
  {
    return this.rakutenSuperPoints;
  }
  
  public ZonedDateTime getResponseDateTime()
  {
    return this.responseDateTime;
  }
  
  public int getTotalPoints()
  {
    return this.totalPoints;
  }
  
  public int getUseablePoints()
  {
    return this.useablePoints;
  }
  
  public int hashCode()
  {
    // The seed constant equals the multiplier 1000003. Each step multiplies the running hash by it
    // and XORs in the next field, and int overflow simply wraps, so the result depends on the
    // order of the fields.
    int hash = this.accountNumber.hashCode() ^ 0xF4243;
    hash = hash * 1000003 ^ this.totalPoints;
    hash = hash * 1000003 ^ this.rakutenSuperPoints;
    hash = hash * 1000003 ^ this.fixedPoints;
    hash = hash * 1000003 ^ this.pendingPoints;
    hash = hash * 1000003 ^ this.limitedTimePoints;
    hash = hash * 1000003 ^ this.limitedTimePointDetails.hashCode();
    hash = hash * 1000003 ^ this.rakutenCash;
    hash = hash * 1000003 ^ this.useablePoints;
    hash *= 1000003;
    // A missing date-time contributes 0, which keeps hashCode consistent with equals treating two
    // nulls as equal.
    return hash ^ (this.responseDateTime == null ? 0 : this.responseDateTime.hashCode());
  }
  
  public String toString()
  {
    return "PointSummary{accountNumber=" + this.accountNumber + ", totalPoints=" + this.totalPoints + ", rakutenSuperPoints=" + this.rakutenSuperPoints + ", fixedPoints=" + this.fixedPoints + ", pendingPoints=" + this.pendingPoints + ", limitedTimePoints=" + this.limitedTimePoints + ", limitedTimePointDetails=" + this.limitedTimePointDetails + ", rakutenCash=" + this.rakutenCash + ", useablePoints=" + this.useablePoints + ", responseDateTime=" + this.responseDateTime + "}";
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    // The order of these writes is the contract the Parcel constructor reads back, so adding or
    // moving a field means changing both together.
    parcel.writeValue(this.accountNumber);
    parcel.writeValue(Integer.valueOf(this.totalPoints));
    parcel.writeValue(Integer.valueOf(this.rakutenSuperPoints));
    parcel.writeValue(Integer.valueOf(this.fixedPoints));
    parcel.writeValue(Integer.valueOf(this.pendingPoints));
    parcel.writeValue(Integer.valueOf(this.limitedTimePoints));
    parcel.writeValue(this.limitedTimePointDetails);
    parcel.writeValue(Integer.valueOf(this.rakutenCash));
    parcel.writeValue(Integer.valueOf(this.useablePoints));
    parcel.writeValue(this.responseDateTime);
  }
  
  /**
   * Collects values one at a time and checks in build() that every required one was supplied
   * before the immutable instance is created.
   */
  static final class Builder
    extends PointSummary.Builder
  {
    private String accountNumber;
    private int fixedPoints;
    private LimitedTimePointDetails limitedTimePointDetails;
    private int limitedTimePoints;
    private int pendingPoints;
    /**
     * Bits 0 to 8 mark which of the nine required setters have been called, in the same index
     * order as the names listed in build().
     */
    private final BitSet set$ = new BitSet();
    private int rakutenCash;
    private int rakutenSuperPoints;
    private ZonedDateTime responseDateTime;
    private int totalPoints;
    private int useablePoints;
    
    Builder() {}
    
    /**
     * Copies every value from an existing summary, which sets all nine bits, so calling build()
     * straight away succeeds and yields an equal object.
     */
    Builder(PointSummary summary)
    {
      accountNumber(summary.getAccountNumber());
      totalPoints(summary.getTotalPoints());
      rakutenSuperPoints(summary.getRakutenSuperPoints());
      fixedPoints(summary.getFixedPoints());
      pendingPoints(summary.getPendingPoints());
      limitedTimePoints(summary.getLimitedTimePoints());
      limitedTimePointDetails(summary.getLimitedTimePointDetails());
      rakutenCash(summary.getRakutenCash());
      useablePoints(summary.getUseablePoints());
      responseDateTime(summary.getResponseDateTime());
    }
    
    public PointSummary.Builder accountNumber(String accountNumber)
    {
      this.accountNumber = accountNumber;
      this.set$.set(0);
      return this;
    }
    
    public PointSummary.Builder totalPoints(int totalPoints)
    {
      this.totalPoints = totalPoints;
      this.set$.set(1);
      return this;
    }
    
    public PointSummary.Builder rakutenSuperPoints(int rakutenSuperPoints)
    {
      this.rakutenSuperPoints = rakutenSuperPoints;
      this.set$.set(2);
      return this;
    }
    
    public PointSummary.Builder fixedPoints(int fixedPoints)
    {
      this.fixedPoints = fixedPoints;
      this.set$.set(3);
      return this;
    }
    
    public PointSummary.Builder pendingPoints(int pendingPoints)
    {
      this.pendingPoints = pendingPoints;
      this.set$.set(4);
      return this;
    }
    
    public PointSummary.Builder limitedTimePoints(int limitedTimePoints)
    {
      this.limitedTimePoints = limitedTimePoints;
      this.set$.set(5);
      return this;
    }
    
    public PointSummary.Builder limitedTimePointDetails(LimitedTimePointDetails limitedTimePointDetails)
    {
      // The bit is set even when the argument is null, so build() passes its check and the
      // constructor then throws its null error instead.
      this.limitedTimePointDetails = limitedTimePointDetails;
      this.set$.set(6);
      return this;
    }
    
    public PointSummary.Builder rakutenCash(int rakutenCash)
    {
      this.rakutenCash = rakutenCash;
      this.set$.set(7);
      return this;
    }
    
    public PointSummary.Builder useablePoints(int useablePoints)
    {
      this.useablePoints = useablePoints;
      this.set$.set(8);
      return this;
    }
    
    public PointSummary.Builder responseDateTime(ZonedDateTime responseDateTime)
    {
      // Sets no bit, which leaves the date-time optional; when it is never called, it stays null.
      this.responseDateTime = responseDateTime;
      return this;
    }
    
    public PointSummary build()
    {
      // Only runs the report when a required value is missing. For example, if only accountNumber
      // and totalPoints were set, the cardinality is 2 and the message lists the other seven names
      // in index order, each preceded by a space.
      if (this.set$.cardinality() < 9)
      {
        String[] propertyNames = { "accountNumber", "totalPoints", "rakutenSuperPoints", "fixedPoints", "pendingPoints", "limitedTimePoints", "limitedTimePointDetails", "rakutenCash", "useablePoints" };
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 9; i++) {
          if (!this.set$.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoParcelGson_PointSummary(this.accountNumber, this.totalPoints, this.rakutenSuperPoints, this.fixedPoints, this.pendingPoints, this.limitedTimePoints, this.limitedTimePointDetails, this.rakutenCash, this.useablePoints, this.responseDateTime);
    }
  }
}
