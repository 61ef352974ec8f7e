/*
 * Wraps the list of EcnoRange entries that Gson maps from the key ecnoRanges, and writes that list
 * to an Android Parcel or rebuilds it from one.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Ecno implements Parcelable
{

    @SerializedName("ecnoRanges")
    @Expose
    private List<EcnoRange> ecnoRanges = null;
    public final static Parcelable.Creator<Ecno> CREATOR = new Creator<Ecno>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Ecno createFromParcel(Parcel in) {
            return new Ecno(in);
        }

        public Ecno[] newArray(int size) {
            return (new Ecno[size]);
        }

    }
            ;

    protected Ecno(Parcel in) {
        this.ecnoRanges = new ArrayList<>();
        // readList appends into the list created just above and uses the EcnoRange class loader to
        // find each element's CREATOR. It must mirror the single writeList in writeToParcel.
        in.readList(this.ecnoRanges, (com.welvador.passivesdk.holders.rangesutils.EcnoRange.class.getClassLoader()));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList(ecnoRanges);
    }
}
