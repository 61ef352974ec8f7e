/*
 * Groups eight range sets that Gson maps from the JSON keys rsrp through rxquality, and writes
 * them to an Android Parcel or rebuilds them from one. Each member is itself Parcelable. Writing a
 * Ranges object therefore writes every set and, in turn, every range entry inside each set.
 */
package com.welvador.passivesdk.holders.rangesutils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ranges implements Parcelable
{

    @SerializedName("rsrp")
    @Expose
    private Rsrp rsrp;
    @SerializedName("rsrq")
    @Expose
    private Rsrq rsrq;
    @SerializedName("sinr")
    @Expose
    private Sinr sinr;
    @SerializedName("rssi")
    @Expose
    private Rssi rssi;
    @SerializedName("rscp")
    @Expose
    private Rscp rscp;
    @SerializedName("ecno")
    @Expose
    private Ecno ecno;
    @SerializedName("rxlevel")
    @Expose
    private RxLevel rxlevel;
    @SerializedName("rxquality")
    @Expose
    private RxQuality rxquality;
    public final static Parcelable.Creator<Ranges> CREATOR = new Creator<Ranges>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Ranges createFromParcel(Parcel in) {
            return new Ranges(in);
        }

        public Ranges[] newArray(int size) {
            return (new Ranges[size]);
        }

    }
            ;

    protected Ranges(Parcel in) {
        // The eight reads must follow the write order: rsrp, rsrq, sinr, rssi, rscp, ecno,
        // rxlevel, rxquality. Each class loader lets readValue find that type's CREATOR. A member
        // written as null comes back null.
        this.rsrp = ((Rsrp) in.readValue((Rsrp.class.getClassLoader())));
        this.rsrq = ((Rsrq) in.readValue((Rsrq.class.getClassLoader())));
        this.sinr = ((Sinr) in.readValue((Sinr.class.getClassLoader())));
        this.rssi = ((Rssi) in.readValue((Rssi.class.getClassLoader())));
        this.rscp = ((Rscp) in.readValue((Rscp.class.getClassLoader())));
        this.ecno = ((Ecno) in.readValue((Ecno.class.getClassLoader())));
        this.rxlevel = ((RxLevel) in.readValue((RxLevel.class.getClassLoader())));
        this.rxquality = ((RxQuality) in.readValue((RxQuality.class.getClassLoader())));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue stores a Parcelable's class name before its contents, which is what lets the
        // constructor rebuild the right type.
        dest.writeValue(rsrp);
        dest.writeValue(rsrq);
        dest.writeValue(sinr);
        dest.writeValue(rssi);
        dest.writeValue(rscp);
        dest.writeValue(ecno);
        dest.writeValue(rxlevel);
        dest.writeValue(rxquality);
    }
}
