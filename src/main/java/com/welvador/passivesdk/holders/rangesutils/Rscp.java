/*
 * Wraps the RscpRange list that Gson maps from the key rscpRanges, and carries it through an
 * Android Parcel as a single list.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Rscp implements Parcelable
{

    @SerializedName("rscpRanges")
    @Expose
    private List<RscpRange> rscpRanges = null;
    public final static Parcelable.Creator<Rscp> CREATOR = new Creator<Rscp>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Rscp createFromParcel(Parcel in) {
            return new Rscp(in);
        }

        public Rscp[] newArray(int size) {
            return (new Rscp[size]);
        }

    }
            ;

    protected Rscp(Parcel in) {
        // A fresh list is needed because readList adds to the list it is given. Afterwards the
        // field is non-null even if the list that was written was empty.
        this.rscpRanges = new ArrayList<>();
        in.readList(this.rscpRanges, (RscpRange.class.getClassLoader()));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList(rscpRanges);
    }
}
