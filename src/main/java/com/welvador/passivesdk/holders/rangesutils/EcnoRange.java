/*
 * Holds one range entry, a color with min and max bounds, kept as strings exactly as Gson reads
 * them from the JSON keys of the same names. It copies the entry to and from an Android Parcel.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EcnoRange implements Parcelable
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
    public final static Parcelable.Creator<EcnoRange> CREATOR = new Creator<EcnoRange>() {


        @SuppressWarnings({
                "unchecked"
        })
        public EcnoRange createFromParcel(Parcel in) {
            return new EcnoRange(in);
        }

        public EcnoRange[] newArray(int size) {
            return (new EcnoRange[size]);
        }

    }
            ;

    protected EcnoRange(Parcel in) {
        // Reads in the order writeToParcel writes: color, min, max. Swapping two reads would, for
        // example, put the stored min into color.
        this.color = ((String) in.readValue((String.class.getClassLoader())));
        this.min = ((String) in.readValue((String.class.getClassLoader())));
        this.max = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue tags each string with its type, so a null field comes back as null.
        dest.writeValue(color);
        dest.writeValue(min);
        dest.writeValue(max);
    }
}
