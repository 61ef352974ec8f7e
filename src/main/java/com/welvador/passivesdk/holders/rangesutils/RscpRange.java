/*
 * Holds one range entry of color, min and max strings as Gson reads them from the matching JSON
 * keys, and writes and reads them through an Android Parcel.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RscpRange implements Parcelable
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
    public final static Parcelable.Creator<RscpRange> CREATOR = new Creator<RscpRange>() {


        @SuppressWarnings({
                "unchecked"
        })
        public RscpRange createFromParcel(Parcel in) {
            return new RscpRange(in);
        }

        public RscpRange[] newArray(int size) {
            return (new RscpRange[size]);
        }

    }
            ;

    protected RscpRange(Parcel in) {
        // The three reads follow the write order color, min, max. Any change here must also be
        // made in writeToParcel, or values shift between fields.
        this.color = ((String) in.readValue((String.class.getClassLoader())));
        this.min = ((String) in.readValue((String.class.getClassLoader())));
        this.max = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because nothing written here is a file descriptor.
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
