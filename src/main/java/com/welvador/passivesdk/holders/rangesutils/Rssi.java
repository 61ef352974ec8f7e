/*
 * Wraps the RssiRange list that Gson maps from the key rssiRanges, and writes that list to an
 * Android Parcel or rebuilds it from one.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Rssi implements Parcelable
{

    @SerializedName("rssiRanges")
    @Expose
    private List<RssiRange> rssiRanges = null;
    public final static Parcelable.Creator<Rssi> CREATOR = new Creator<Rssi>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Rssi createFromParcel(Parcel in) {
            return new Rssi(in);
        }

        public Rssi[] newArray(int size) {
            return (new Rssi[size]);
        }

    }
            ;

    protected Rssi(Parcel in) {
        // readList adds to an existing list, so one is created first. If three entries were
        // written, the field ends up holding those three RssiRange objects in the same order.
        this.rssiRanges = new ArrayList<>();
        in.readList(this.rssiRanges, (com.welvador.passivesdk.holders.rangesutils.RssiRange.class.getClassLoader()));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList(rssiRanges);
    }
}
