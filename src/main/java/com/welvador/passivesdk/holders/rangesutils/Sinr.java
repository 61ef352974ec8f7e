/*
 * Parcelable holder for the SINR range list that Gson maps from "sinrRanges". Besides the parcel
 * round trip through writeList and the protected constructor, it has a public no-argument
 * constructor that leaves the list null until it is filled.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Sinr implements Parcelable {

    @SerializedName("sinrRanges")
    @Expose
    private List<SinrRange> sinrRanges = null;
    public final static Parcelable.Creator<Sinr> CREATOR = new Parcelable.Creator<Sinr>() {

        @SuppressWarnings({
                "unchecked"
        })
        public Sinr createFromParcel(Parcel in) {
            return new Sinr(in);
        }

        public Sinr[] newArray(int size) {
            return (new Sinr[size]);
        }

    }
            ;

    protected Sinr(Parcel in) {
        this.sinrRanges = new ArrayList<>();
        // A fresh list is created first because readList adds into the list it is given instead of
        // allocating one.
        in.readList(this.sinrRanges, (SinrRange.class.getClassLoader()));
    }

    public Sinr() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(sinrRanges);
    }

    public int describeContents() {
        return 0;
    }

}
