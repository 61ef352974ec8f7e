/*
 * Holds one range entry of color, min and max strings as Gson reads them from the matching JSON
 * keys, and writes them to or restores them from an Android Parcel.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RxLevelRange implements Parcelable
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
    public final static Parcelable.Creator<RxLevelRange> CREATOR = new Creator<RxLevelRange>() {


        @SuppressWarnings({
                "unchecked"
        })
        public RxLevelRange createFromParcel(Parcel in) {
            // Rebuilds one entry. RxLevel's readList reaches this method through the class loader
            // it passes.
            return new RxLevelRange(in);
        }

        public RxLevelRange[] newArray(int size) {
            return (new RxLevelRange[size]);
        }

    }
            ;

    protected RxLevelRange(Parcel in) {
        // Reads color, min, max in write order; changing only one side would shift values between
        // fields.
        this.color = ((String) in.readValue((String.class.getClassLoader())));
        this.min = ((String) in.readValue((String.class.getClassLoader())));
        this.max = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written.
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
