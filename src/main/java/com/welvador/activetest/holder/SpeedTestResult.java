/*
 * Holds one speed-test record as a plain mutable bean of forty-four boxed fields covering network,
 * signal, throughput, latency, location, device and server values. A caller builds it with the
 * no-argument constructor and fills it through setters in any order. Nothing is computed, checked
 * or derived inside the class. Every field is a wrapper type, so a value that was never set reads
 * back as null, and toString prints every field whatever its state.
 */
package com.welvador.activetest.holder;

/**
 * No equals or hashCode is declared, so two records holding the same values still compare by
 * identity.
 */
public class SpeedTestResult {

    /**
     * mnc and mcc are Integer, so a leading zero in either value is not kept once stored.
     */
    private String operatorName;
    private String networkType;
    private Integer mnc;
    private Integer mcc;
    /**
     * The date is free text, separate from the Long in testStartedOn; nothing in this class ties
     * the two together or parses either.
     */
    private String date;
    /**
     * Latency is kept as minimum, maximum and average. No rule here checks that min <= avg <= max,
     * so that order holds only if whoever fills the record keeps it.
     */
    private Double minLatency;
    private Double maxLatency;
    private Double avgLatency;
    /**
     * Upload-rate triple, stored as given; this class fixes no unit for it.
     */
    private Double minUlRate;
    private Double maxUlRate;
    private Double avgUlRate;
    /**
     * The download minimum sits here, apart from maxDlRate and avgDlRate further down, but the
     * three still form one min/max/average group.
     */
    private Double minDlRate;
    /**
     * gpsStatus and address are text, while longitude and latitude are Doubles, so an unknown
     * coordinate stays null rather than 0.0.
     */
    private String gpsStatus;
    private String address;
    private Double longitude;
    private Double latitude;
    private Double maxDlRate;
    private Double avgDlRate;
    /**
     * Types are mixed here: avgSinr is a Double while avgRsrq and avgRsrp are Integers. A
     * fractional average must be rounded or cut by the caller before those two setters will take
     * it.
     */
    private Double avgSinr;
    private Integer avgRsrq;
    private Integer avgRsrp;
    private Integer cellId;
    /**
     * appVersionName is read and written through getVersionName and setVersionName, not through
     * accessors named after the field.
     */
    private String activeTestType;
    private String make;
    private String model;
    private String deviceOS;
    private String appVersionName;
    /**
     * A Long rather than a long, so a record whose start was never set shows testStartedOn=null in
     * toString instead of 0.
     */
    private Long testStartedOn;
    private Integer pci;
    private String ssid;
    private Integer frequency;
    /**
     * A second set of averages beside avgRsrp, avgRsrq and avgSinr, with the same Integer,
     * Integer, Double typing.
     */
    private Integer avgSsRsrp;
    private Integer avgSsRsrq;
    private Double avgSsSinr;
    private Integer tac;
    /**
     * Values for the server the test ran against, kept separate from the device's own latitude and
     * longitude.
     */
    private Double serverLatitude;
    private Double serverLongitude;
    private String nearestServerCity;
    private String nearestServerIP;
    private Integer avgRssi;
    private String hostUrl;
    /**
     * cgi and enodeB are Integers like cellId; each is held on its own and none is computed from
     * another here.
     */
    private Integer cgi;
    private Integer wifiAvgRssi;
    private Integer enodeB;

    /**
     * Leaves all forty-four fields null. It is the only constructor, so every value arrives
     * through a setter.
     */
    public SpeedTestResult() {

    }

    /**
     * Each getter hands back the stored wrapper as is. Assigning, say, getAvgRsrp() to an int
     * while the field is null throws NullPointerException on unboxing.
     */
    public String getActiveTestType(){
        return activeTestType;
    }

    public String getAddress() {
        return address;
    }

    public Double getAvgDlRate() {
        return avgDlRate;
    }

    public Double getAvgLatency() {
        return avgLatency;
    }

    public Integer getAvgRsrp() {
        return avgRsrp;
    }

    public Integer getAvgRsrq() {
        return avgRsrq;
    }

    public Integer getAvgRssi(){return avgRssi;}

    public Double getAvgSinr() {
        return avgSinr;
    }

    public Integer getAvgSsRsrp() {
        return avgSsRsrp;
    }

    public Integer getAvgSsRsrq() {
        return avgSsRsrq;
    }

    public Double getAvgSsSinr() {
        return avgSsSinr;
    }

    public Double getAvgUlRate() {
        return avgUlRate;
    }

    public Integer getCellId() {
        return cellId;
    }

    public Integer getCgi() {
        return cgi;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public Integer getEnodeB() {
        return enodeB;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public String getGpsStatus() {
        return gpsStatus;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMake() {
        return make;
    }

    public Double getMaxDlRate() {
        return maxDlRate;
    }

    public Double getMaxLatency() {
        return maxLatency;
    }

    public Double getMaxUlRate() {
        return maxUlRate;
    }

    public Integer getMcc() {
        return mcc;
    }

    public Double getMinDlRate() {
        return minDlRate;
    }

    public Double getMinLatency() {
        return minLatency;
    }

    public Double getMinUlRate() {
        return minUlRate;
    }

    public Integer getMnc() {
        return mnc;
    }

    public String getModel() {
        return model;
    }

    public String getNearestServerCity() {
        return nearestServerCity;
    }

    public String getNearestServerIP() {
        return nearestServerIP;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public Integer getPci() {
        return pci;
    }

    public Double getServerLatitude() {
        return serverLatitude;
    }

    public Double getServerLongitude() {
        return serverLongitude;
    }

    public String getSsid() {
        return ssid;
    }

    public Integer getTac() {
        return tac;
    }

    public Long getTestStartedOn() {
        return testStartedOn;
    }

    /**
     * Reads appVersionName. Bean-style property naming sees this as versionName, while toString
     * labels it appVersionName.
     */
    public String getVersionName() {
        return appVersionName;
    }

    public Integer getWifiAvgRssi() {
        return wifiAvgRssi;
    }

    /**
     * Setters store the argument without checks, so null clears a field and any number, negative
     * or not, is kept.
     */
    public void setActiveTestType(String activeTestType){
        this.activeTestType = activeTestType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvgDlRate(Double avgDlRate) {
        this.avgDlRate = avgDlRate;
    }

    public void setAvgLatency(Double avgLatency) {
        this.avgLatency = avgLatency;
    }

    public void setAvgRsrp(Integer avgRsrp) {
        this.avgRsrp = avgRsrp;
    }

    public void setAvgRsrq(Integer avgRsrq) {
        this.avgRsrq = avgRsrq;
    }

    public void setAvgRssi(Integer avgRssi){this.avgRssi = avgRssi;}

    public void setAvgSinr(Double avgSinr) {
        this.avgSinr = avgSinr;
    }

    public void setAvgSsRsrp(Integer avgSsRsrp) {
        this.avgSsRsrp = avgSsRsrp;
    }

    public void setAvgSsRsrq(Integer avgSsRsrq) {
        this.avgSsRsrq = avgSsRsrq;
    }

    public void setAvgSsSinr(Double avgSsSinr) {
        this.avgSsSinr = avgSsSinr;
    }

    public void setAvgUlRate(Double avgUlRate) {
        this.avgUlRate = avgUlRate;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setCgi(Integer cgi){
        this.cgi = cgi;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setEnodeB(Integer enodeB) {
        this.enodeB = enodeB;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMaxDlRate(Double maxDlRate) {
        this.maxDlRate = maxDlRate;
    }

    public void setMaxLatency(Double maxLatency) {
        this.maxLatency = maxLatency;
    }

    public void setMaxUlRate(Double maxUlRate) {
        this.maxUlRate = maxUlRate;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMinDlRate(Double minDlRate) {
        this.minDlRate = minDlRate;
    }

    public void setMinLatency(Double minLatency) {
        this.minLatency = minLatency;
    }

    public void setMinUlRate(Double minUlRate) {
        this.minUlRate = minUlRate;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNearestServerCity(String nearestServerCity) {
        this.nearestServerCity = nearestServerCity;
    }

    public void setNearestServerIP(String nearestServerIP) {
        this.nearestServerIP = nearestServerIP;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setServerLatitude(Double serverLatitude) {
        this.serverLatitude = serverLatitude;
    }

    public void setServerLongitude(Double serverLongitude) {
        this.serverLongitude = serverLongitude;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public void setTestStartedOn(Long testStartedOn) {
        this.testStartedOn = testStartedOn;
    }

    /**
     * Writes the appVersionName field under the versionName accessor name.
     */
    public void setVersionName(String versionName) {
        this.appVersionName = versionName;
    }

    public void setWifiAvgRssi(Integer wifiAvgRssi){this.wifiAvgRssi = wifiAvgRssi;}

    @Override
    public String toString() {
        // Concatenates all fields in a fixed order that differs from declaration order; String
        // fields are wrapped in single quotes and numbers are not. A fresh record prints
        // networkType='null' next to mnc=null, so an unset text field and the literal text null
        // look the same.
        return "SpeedTestResult{" +
                "testStartedOn=" + testStartedOn +
                ", networkType='" + networkType + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", mnc=" + mnc +
                ", mcc=" + mcc +
                ", pci=" + pci +
                ", cellId=" + cellId +
                ", tac=" + tac +
                ", cgi=" + cgi +
                ", enodeB=" + enodeB +
                ", avgRsrp=" + avgRsrp +
                ", avgRsrq=" + avgRsrq +
                ", avgRssi=" + avgRssi +
                ", avgSinr=" + avgSinr +
                ", wifiAvgRssi=" + wifiAvgRssi +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                ", gpsStatus='" + gpsStatus + '\'' +
                ", minUlRate=" + minUlRate +
                ", maxUlRate=" + maxUlRate +
                ", avgUlRate=" + avgUlRate +
                ", minDlRate=" + minDlRate +
                ", maxDlRate=" + maxDlRate +
                ", avgDlRate=" + avgDlRate +
                ", minLatency=" + minLatency +
                ", maxLatency=" + maxLatency +
                ", avgLatency=" + avgLatency +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", deviceOS='" + deviceOS + '\'' +
                ", appVersionName='" + appVersionName + '\'' +
                ", date='" + date + '\'' +
                ", activeTestType='" + activeTestType + '\'' +
                ", ssid='" + ssid + '\'' +
                ", frequency=" + frequency +
                ", avgSsRsrp=" + avgSsRsrp +
                ", avgSsRsrq=" + avgSsRsrq +
                ", avgSsSinr=" + avgSsSinr +
                ", serverLatitude=" + serverLatitude +
                ", serverLongitude=" + serverLongitude +
                ", nearestServerCity='" + nearestServerCity + '\'' +
                ", nearestServerIP='" + nearestServerIP + '\'' +
                ", hostUrl='" + hostUrl + '\'' +
                '}';
    }
}
