/*
 * Wraps the RsrqRange list that Gson maps from the key rsrqRanges, and serializes it through an
 * Android Parcel.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Rsrq implements Parcelable
{

    @SerializedName("rsrqRanges")
    @Expose
    private List<RsrqRange> rsrqRanges = null;
    public final static Parcelable.Creator<Rsrq> CREATOR = new Creator<Rsrq>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Rsrq createFromParcel(Parcel in) {
            return new Rsrq(in);
        }

        public Rsrq[] newArray(int size) {
            return (new Rsrq[size]);
        }

    }
            ;

    protected Rsrq(Parcel in) {
        this.rsrqRanges = new ArrayList<>();
        // Appends into the list created just above. The RsrqRange class loader lets Android locate
        // each element's CREATOR when rebuilding it.
        in.readList(this.rsrqRanges, (com.welvador.passivesdk.holders.rangesutils.RsrqRange.class.getClassLoader()));
    }

    /**
     * Leaves rsrqRanges null, unlike the Parcel constructor, which always produces a non-null
     * list.
     */
    public Rsrq() {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList(rsrqRanges);
    }
}
