package com.welvador.passivesdk.holders.profile;

import java.util.List;

/**
 * One profile config of the server's device-profile reply. ProfileConverter turns each into the
 * object saved under its profile type; platformTypes names the KPIs the profile switches off.
 */
public class ProfileConfig {

    private String profileType;
    private List<String> platformTypes;
    private List<String> event;
    private Integer capturingFrequency;
    private Integer signalThresholdCount;
    private Integer signalThresholdValue;
    private String operator;
    private Boolean passiveEnabled;
    private Boolean mifiDeviceCapturing;
    private Boolean syncOnWifi;
    private Integer daysForSync;
    private String technology;
    private Integer quadaRenCallTime;
    private Boolean operatorOnly;

    public String getProfileType() {
        return profileType;
    }

    public List<String> getPlatformTypes() {
        return platformTypes;
    }

    public List<String> getEvent() {
        return event;
    }

    public Integer getCapturingFrequency() {
        return capturingFrequency;
    }

    public Integer getSignalThresholdCount() {
        return signalThresholdCount;
    }

    public Integer getSignalThresholdValue() {
        return signalThresholdValue;
    }

    public String getOperator() {
        return operator;
    }

    public Boolean getPassiveEnabled() {
        return passiveEnabled;
    }

    public Boolean getMifiDeviceCapturing() {
        return mifiDeviceCapturing;
    }

    public Boolean getSyncOnWifi() {
        return syncOnWifi;
    }

    public Integer getDaysForSync() {
        return daysForSync;
    }

    public String getTechnology() {
        return technology;
    }

    public Integer getQuadaRenCallTime() {
        return quadaRenCallTime;
    }

    public Boolean getOperatorOnly() {
        return operatorOnly;
    }
}
