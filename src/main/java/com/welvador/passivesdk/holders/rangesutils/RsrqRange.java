/*
 * Holds one range entry of three strings (color, min, max). Gson fills them from the JSON keys of
 * the same names, and the entry is round-tripped through an Android Parcel.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RsrqRange implements Parcelable
{

    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("min")
    @Expose
    private String min;
    @SerializedName("max")
    @Expose
    private String max;
    public final static Parcelable.Creator<RsrqRange> CREATOR = new Creator<RsrqRange>() {


        @SuppressWarnings({
                "unchecked"
        })
        public RsrqRange createFromParcel(Parcel in) {
            // Called by Android, including from readList in Rsrq, to rebuild one entry from the
            // parcel.
            return new RsrqRange(in);
        }

        public RsrqRange[] newArray(int size) {
            return (new RsrqRange[size]);
        }

    }
            ;

    protected RsrqRange(Parcel in) {
        // The read order must match the write order in writeToParcel. For example, if color, min,
        // max were written and min were read first, the stored color would land in min.
        this.color = ((String) in.readValue((String.class.getClassLoader())));
        this.min = ((String) in.readValue((String.class.getClassLoader())));
        this.max = ((String) in.readValue((String.class.getClassLoader())));
    }

    public RsrqRange() {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(color);
        dest.writeValue(min);
        dest.writeValue(max);
    }
}
