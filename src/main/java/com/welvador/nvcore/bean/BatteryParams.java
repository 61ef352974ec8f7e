package com.welvador.nvcore.bean;

/**
 * Battery state of one passive sample, exported to CSV and stored as JSON (Gson). The one-letter
 * getters are read only by RcpFeedbackMapper, which does not name their values, so they have
 * fields of their own. Unset values are null.
 */
public class BatteryParams {

    private Integer a;
    private String b;
    private String batteryStatus;
    private String batteryTechnology;
    private String c;
    private boolean chargerConnected;
    private String chargerState;
    private String chargerType;
    private boolean charging;
    private Long chargingTime;
    private Integer e;
    private String health;
    private Integer level;
    private String sessionId;
    private String temperature;
    private String voltage;

    public Integer a() {
        return a;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }

    public Integer e() {
        return e;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public String getBatteryTechnology() {
        return batteryTechnology;
    }

    public String getChargerState() {
        return chargerState;
    }

    public String getHealth() {
        return health;
    }

    public Integer getLevel() {
        return level;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isCharging() {
        return charging;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setChargerState(String chargerState) {
        this.chargerState = chargerState;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public void setChargingTime(Long chargingTime) {
        this.chargingTime = chargingTime;
    }

    public Integer getBatteryLevel() {
        return level;
    }

    public String getChargerType() {
        return chargerType;
    }

    public String getTemperature() {
        return temperature;
    }

    public boolean isChargerConnected() {
        return chargerConnected;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setBatteryTechnology(String batteryTechnology) {
        this.batteryTechnology = batteryTechnology;
    }

    public void setChargerConnected(boolean chargerConnected) {
        this.chargerConnected = chargerConnected;
    }

    public void setChargerType(String chargerType) {
        this.chargerType = chargerType;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }
}
