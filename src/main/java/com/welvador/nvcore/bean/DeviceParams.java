package com.welvador.nvcore.bean;

/**
 * Device and app facts of one passive sample, exported to CSV and stored as JSON (Gson). The
 * one-letter getters are read only by RcpFeedbackMapper, which does not name their values, so
 * they have fields of their own. A value read under two names is one field (getDeviceOS and
 * getOsVersion, getManufacturer and getMake, getHardware and getChipset and getDeviceChipSet, and
 * the like). Unset values are null.
 */
public class DeviceParams {

    private String A;
    private String a;
    private String androidId;
    private String apiLevel;
    private String appName;
    private String appVersion;
    private String availableRam;
    private String barometerReading;
    private String baseband;
    private String batteryStatus;
    private String binVersion;
    private String bootloader;
    private String brand;
    private String buildFingerprint;
    private String buildNumber;
    private String buildVersion;
    private String C;
    private String c;
    private boolean callActive;
    private boolean campaignLoggedIn;
    private Long capturedTime;
    private String capturedTimeFormatted;
    private String captureType;
    private String carrierName;
    private String cpuModel;
    private String cpuUsage;
    private String customData;
    private String customTag;
    private String d;
    private String dataSim;
    private String defaultDataSim;
    private String deviceBrandId;
    private String deviceCategory;
    private String deviceChipSet;
    private String deviceCode;
    private String deviceFingerPrint;
    private String deviceFlag;
    private String deviceFlags;
    private String deviceIdText;
    private String deviceLanguage2;
    private String deviceName;
    private String deviceCoreArch;
    private String deviceSerialNo;
    private String deviceSocModel;
    private String deviceStatus;
    private Long deviceTimestamp;
    private String deviceType;
    private String dualSimInfo;
    private String dualSimStatus;
    private String g;
    private boolean gpsEnabled;
    private boolean gpsValid;
    private String imei1;
    private String imei2;
    private String imeiSv;
    private String imsi;
    private String j;
    private String k;
    private String kernelVersion;
    private String l;
    private String language;
    private String locale;
    private boolean locationPermissionGranted;
    private String m;
    private String macAddress;
    private String make;
    private String memoryUsage;
    private String model;
    private String msisdn;
    private String n;
    private String networkOperator;
    private String networkSubtype;
    private String osVersion;
    private String otherServices;
    private String p;
    private String product;
    private String r;
    private String ramUsage;
    private Integer recordId;
    private String recordType;
    private String registrationInfo;
    private String roaming;
    private String rooted;
    private String screenState;
    private String sdkVersion;
    private String serialNumber;
    private String simState;
    private String storageInfo;
    private String storeKeeperState;
    private String subscriptionId;
    private String timeZone;
    private String totalRam;
    private String u;
    private String uptime;
    private String userTag;
    private String v;
    private Integer versionCode;
    private String voiceSim;
    private String z;

    public String A() {
        return A;
    }

    public String a() {
        return a;
    }

    public String C() {
        return C;
    }

    public String c() {
        return c;
    }

    public String d() {
        return d;
    }

    public String g() {
        return g;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getApiLevel() {
        return apiLevel;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAvailableRam() {
        return availableRam;
    }

    public String getBarometerReading() {
        return barometerReading;
    }

    public String getBaseband() {
        return baseband;
    }

    public String getBasebandVersion() {
        return baseband;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public String getBinVersion() {
        return binVersion;
    }

    public String getBootloader() {
        return bootloader;
    }

    public String getBrand() {
        return brand;
    }

    public String getBuildFingerprint() {
        return buildFingerprint;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getCapturedTimestamp() {
        return capturedTimeFormatted;
    }

    public Long getCaptureTime() {
        return capturedTime;
    }

    public String getCaptureType() {
        return captureType;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getChipset() {
        return deviceChipSet;
    }

    public String getCpuArchitecture() {
        return deviceCoreArch;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public String getCpuUsage() {
        return cpuUsage;
    }

    public String getCustomData() {
        return customData;
    }

    public String getCustomTag() {
        return customTag;
    }

    public String getDeviceBrandId() {
        return deviceBrandId;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public String getDeviceChipSet() {
        return deviceChipSet;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceFingerPrint() {
        return deviceFingerPrint;
    }

    public String getDeviceFlag() {
        return deviceFlag;
    }

    public String getDeviceFlags() {
        return deviceFlags;
    }

    public String getDeviceIdText() {
        return deviceIdText;
    }

    public String getDeviceLanguage2() {
        return deviceLanguage2;
    }

    public String getDeviceModel() {
        return model;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOS() {
        return osVersion;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public Long getDeviceTimestamp() {
        return deviceTimestamp;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDualSimInfo() {
        return dualSimInfo;
    }

    public String getDualSimStatus() {
        return dualSimStatus;
    }

    public String getHardware() {
        return deviceChipSet;
    }

    public String getImei() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getImeiSv() {
        return imeiSv;
    }

    public String getImsi() {
        return imsi;
    }

    public String getKernelVersion() {
        return kernelVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocale() {
        return locale;
    }

    public String getMake() {
        return make;
    }

    public String getManufacturer() {
        return make;
    }

    public String getMemoryUsage() {
        return memoryUsage;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public String getNetworkSubtype() {
        return networkSubtype;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOtherServices() {
        return otherServices;
    }

    public String getProduct() {
        return product;
    }

    public String getRamUsage() {
        return ramUsage;
    }

    public Integer getRecordId() {
        return recordId;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getRegistrationInfo() {
        return registrationInfo;
    }

    public String getRoamingState() {
        return roaming;
    }

    public String getScreenState() {
        return screenState;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSimState() {
        return simState;
    }

    public String getStorageInfo() {
        return storageInfo;
    }

    public String getStoreKeeperState() {
        return storeKeeperState;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTotalRam() {
        return totalRam;
    }

    public String getUptime() {
        return uptime;
    }

    public String getUserTag() {
        return userTag;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public boolean isCallActive() {
        return callActive;
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public boolean isGpsValid() {
        return gpsValid;
    }

    /**
     * The capture sets "On" or "Off" through setRooted, and the CSV prints this text as it is.
     */
    public String isRooted() {
        return rooted;
    }

    public String j() {
        return j;
    }

    public String k() {
        return k;
    }

    public String l() {
        return l;
    }

    public String m() {
        return m;
    }

    public String n() {
        return n;
    }

    public String p() {
        return p;
    }

    public String r() {
        return r;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBarometerReading(String barometerReading) {
        this.barometerReading = barometerReading;
    }

    public void setCampaignLoggedIn(boolean campaignLoggedIn) {
        this.campaignLoggedIn = campaignLoggedIn;
    }

    public void setCapturedTime(Long capturedTime) {
        this.capturedTime = capturedTime;
    }

    public void setCapturedTimeFormatted(String capturedTimeFormatted) {
        this.capturedTimeFormatted = capturedTimeFormatted;
    }

    public void setDataSim(String dataSim) {
        this.dataSim = dataSim;
    }

    public void setDefaultDataSim(String defaultDataSim) {
        this.defaultDataSim = defaultDataSim;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLocationPermissionGranted(boolean locationPermissionGranted) {
        this.locationPermissionGranted = locationPermissionGranted;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setRoaming(String roaming) {
        this.roaming = roaming;
    }

    public void setRooted(String rooted) {
        this.rooted = rooted;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setVoiceSim(String voiceSim) {
        this.voiceSim = voiceSim;
    }

    public String u() {
        return u;
    }

    public String v() {
        return v;
    }

    public String z() {
        return z;
    }

    public String getDeviceCoreArch() {
        return deviceCoreArch;
    }

    public String getDeviceSocModel() {
        return deviceSocModel;
    }

    public void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setDeviceChipSet(String deviceChipSet) {
        this.deviceChipSet = deviceChipSet;
    }

    public void setDeviceCoreArch(String deviceCoreArch) {
        this.deviceCoreArch = deviceCoreArch;
    }

    public void setDeviceSocModel(String deviceSocModel) {
        this.deviceSocModel = deviceSocModel;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
