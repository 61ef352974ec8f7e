/*
 * Same shape as the RX quality range: a colour plus string min and max bounds. It is filled by
 * Gson or restored from a parcel, and its public no-argument constructor leaves all three fields
 * null.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SinrRange implements Parcelable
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
    public final static Parcelable.Creator<SinrRange> CREATOR = new Creator<SinrRange>() {


        @SuppressWarnings({
                "unchecked"
        })
        public SinrRange createFromParcel(Parcel in) {
            return new SinrRange(in);
        }

        public SinrRange[] newArray(int size) {
            return (new SinrRange[size]);
        }

    }
            ;

    protected SinrRange(Parcel in) {
        // Field order here must mirror writeToParcel (color, min, max). A null written with
        // writeValue reads back as null, so missing bounds survive the round trip.
        this.color = ((String) in.readValue((String.class.getClassLoader())));
        this.min = ((String) in.readValue((String.class.getClassLoader())));
        this.max = ((String) in.readValue((String.class.getClassLoader())));
    }

    public SinrRange() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(color);
        dest.writeValue(min);
        dest.writeValue(max);
    }

    public int describeContents() {
        return 0;
    }

}
