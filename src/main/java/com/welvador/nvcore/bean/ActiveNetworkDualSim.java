package com.welvador.nvcore.bean;

/**
 * One active subscription of a dual-SIM phone, as read from its SubscriptionInfo.
 */
public class ActiveNetworkDualSim {

    private String displayName;
    private String simIdentifier;
    private int simSlotIndex;
    private String roamingStatus;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSimIdentifier() {
        return simIdentifier;
    }

    public void setSimIdentifier(String simIdentifier) {
        this.simIdentifier = simIdentifier;
    }

    public void setSimSlotIndex(int simSlotIndex) {
        this.simSlotIndex = simSlotIndex;
    }

    public void setRoamingStatus(String roamingStatus) {
        this.roamingStatus = roamingStatus;
    }
}
