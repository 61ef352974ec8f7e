/*
 * Parcelable holder for a Gson-mapped list of RX quality ranges. Gson fills rxQualityRanges from
 * the JSON key "rxqualityRanges". Parceling writes that list with writeList, and the protected
 * constructor rebuilds it through CREATOR.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RxQuality implements Parcelable
{

    @SerializedName("rxqualityRanges")
    @Expose
    private List<RxQualityRange> rxQualityRanges = null;
    public final static Parcelable.Creator<RxQuality> CREATOR = new Creator<RxQuality>() {


        @SuppressWarnings({
                "unchecked"
        })
        public RxQuality createFromParcel(Parcel in) {
            return new RxQuality(in);
        }

        public RxQuality[] newArray(int size) {
            return (new RxQuality[size]);
        }

    }
            ;

    protected RxQuality(Parcel in) {
        this.rxQualityRanges = new ArrayList<>();
        // Reads the entries in the order writeToParcel wrote them. It uses RxQualityRange's class
        // loader so that each element comes back as that Parcelable type.
        in.readList(this.rxQualityRanges, (RxQualityRange.class.getClassLoader()));
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(rxQualityRanges);
    }

    public int describeContents() {
        return 0;
    }

}
