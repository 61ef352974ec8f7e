/*
 * Wraps the RxLevelRange list that Gson maps from the key rxlevelRanges, although the field itself
 * is named rxLevelRanges. It moves the list through an Android Parcel.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RxLevel implements Parcelable
{

    @SerializedName("rxlevelRanges")
    @Expose
    private List<RxLevelRange> rxLevelRanges = null;
    public final static Parcelable.Creator<RxLevel> CREATOR = new Creator<RxLevel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public RxLevel createFromParcel(Parcel in) {
            return new RxLevel(in);
        }

        public RxLevel[] newArray(int size) {
            return (new RxLevel[size]);
        }

    }
            ;

    protected RxLevel(Parcel in) {
        this.rxLevelRanges = new ArrayList<>();
        // Appends into the empty list made above, using RxLevelRange's class loader. This single
        // readList mirrors the single writeList in writeToParcel.
        in.readList(this.rxLevelRanges, (com.welvador.passivesdk.holders.rangesutils.RxLevelRange.class.getClassLoader()));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the list's size, then writes each entry through that entry's own writeToParcel.
        dest.writeList(rxLevelRanges);
    }
}
