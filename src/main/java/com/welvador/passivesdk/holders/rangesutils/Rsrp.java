/*
 * Wraps the RsrpRange list that Gson maps from the key rsrpRanges. It moves the list through an
 * Android Parcel with one writeList and one matching readList.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Rsrp implements Parcelable
{

    @SerializedName("rsrpRanges")
    @Expose
    private List<RsrpRange> rsrpRanges = null;
    public final static Parcelable.Creator<Rsrp> CREATOR = new Creator<Rsrp>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Rsrp createFromParcel(Parcel in) {
            return new Rsrp(in);
        }

        public Rsrp[] newArray(int size) {
            return (new Rsrp[size]);
        }

    }
            ;

    protected Rsrp(Parcel in) {
        this.rsrpRanges = new ArrayList<>();
        in.readList(this.rsrpRanges, (com.welvador.passivesdk.holders.rangesutils.RsrpRange.class.getClassLoader()));
    }

    /**
     * Leaves rsrpRanges null. The Parcel constructor, by contrast, always starts from a new empty
     * list before reading.
     */
    public Rsrp() {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeList writes the list's size and then writes each RsrpRange through that entry's own
        // writeToParcel.
        dest.writeList(rsrpRanges);
    }
}
