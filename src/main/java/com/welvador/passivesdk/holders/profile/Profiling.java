package com.welvador.passivesdk.holders.profile;

import com.google.gson.annotations.SerializedName;

/**
 * The saved profile JSON as ProfileConverter writes it: one object per profile type. The "passive"
 * object carries both the profile settings and the KPI switches, so the profile detail and the
 * passive KPIs are the same Passive.
 */
public class Profiling {

    @SerializedName("passive")
    private Passive passive;

    public Passive getPassive() {
        return passive;
    }

    public Passive getProfileDetail() {
        return passive;
    }
}
