package com.welvador.activetest.holder;

/**
 * The active-test KPI switches that gate TestHistory's CSV columns. Every KPI is on: TestHistory
 * builds its rows with a new Active, and a KPI that is off writes "NA" in its column.
 */
public class Active {

    private boolean activeTestType = true;
    private boolean address = true;
    private boolean altitude = true;
    private boolean androidId = true;
    private boolean apnName = true;
    private boolean arfcn = true;
    private boolean arfcnLock = true;
    private boolean autoDateAndTime = true;
    private boolean band = true;
    private boolean bandLock = true;
    private boolean baseband = true;
    private boolean batteryLevel = true;
    private boolean buildNumber = true;
    private boolean cellid = true;
    private boolean cgi = true;
    private boolean chargerConnectedStatus = true;
    private boolean chargerType = true;
    private boolean clientPingIpAddress = true;
    private boolean cpuUsage = true;
    private boolean dataSim = true;
    private boolean date = true;
    private boolean dciEnabled = true;
    private boolean destinationPingIpAddress = true;
    private boolean deviceChipSet = true;
    private boolean deviceCoreArch = true;
    private boolean deviceIPV4Status = true;
    private boolean deviceIPV6Status = true;
    private boolean deviceId = true;
    private boolean deviceOS = true;
    private boolean deviceSerialNo = true;
    private boolean deviceSocModel = true;
    private boolean dlRate = true;
    private boolean earfcn = true;
    private boolean earfcnLock = true;
    private boolean ecno = true;
    private boolean enodeB = true;
    private boolean enterprise = true;
    private boolean failureCause = true;
    private boolean fingerPrint = true;
    private boolean gpsStatus = true;
    private boolean homenetworkMccMnc = true;
    private boolean indoorOutdoorType = true;
    private boolean isDualSimCardReady = true;
    private boolean jitter = true;
    private boolean lac = true;
    private boolean latency = true;
    private boolean linkspeed = true;
    private boolean location = true;
    private boolean locationAccuracy = true;
    private boolean locationSource = true;
    private boolean macAddress = true;
    private boolean make = true;
    private boolean manual = true;
    private boolean mcc = true;
    private boolean memoryUsage = true;
    private boolean mifiDeviceCapturing = true;
    private boolean mnc = true;
    private boolean mobileNumber = true;
    private boolean model = true;
    private boolean nearestServerCity = true;
    private boolean nearestServerFetchTime = true;
    private boolean nearestServerFrom = true;
    private boolean nearestServerIP = true;
    private boolean neighboursInfo = true;
    private boolean netvelocityId = true;
    private boolean networkSubtype = true;
    private boolean nvModule = true;
    private boolean operatorNmae = true;
    private boolean pci = true;
    private boolean pciLock = true;
    private boolean pcktLoss = true;
    private boolean pcktReceived = true;
    private boolean pcktTransmitted = true;
    private boolean profileId = true;
    private boolean psc = true;
    private boolean pscLock = true;
    private boolean ratLock = true;
    private boolean romingStatus = true;
    private boolean rscp = true;
    private boolean rsrp = true;
    private boolean rsrq = true;
    private boolean rsssi = true;
    private boolean rxLevel = true;
    private boolean rxquality = true;
    private boolean simSlot = true;
    private boolean sinr = true;
    private boolean starRating = true;
    private boolean tac = true;
    private boolean temperature = true;
    private boolean testNotificationId = true;
    private boolean testRunningStatus = true;
    private boolean time = true;
    private boolean timeStamp = true;
    private boolean uarfcn = true;
    private boolean uarfcnLock = true;
    private boolean ulRate = true;
    private boolean url = true;
    private boolean urlBrowseTime = true;
    private boolean urlResponseCode = true;
    private boolean userComment = true;
    private boolean userId = true;
    private boolean versionName = true;
    private boolean voiceSim = true;
    private boolean voltage = true;
    private boolean wifiScanList = true;
    private boolean woRecipeMappingId = true;
    private boolean gwEnabled = true;

    public boolean isActiveTestType() {
        return activeTestType;
    }

    public boolean isAddress() {
        return address;
    }

    public boolean isAltitude() {
        return altitude;
    }

    public boolean isAndroidId() {
        return androidId;
    }

    public boolean isApnName() {
        return apnName;
    }

    public boolean isArfcn() {
        return arfcn;
    }

    public boolean isArfcnLock() {
        return arfcnLock;
    }

    public boolean isAutoDateAndTime() {
        return autoDateAndTime;
    }

    public boolean isBand() {
        return band;
    }

    public boolean isBandLock() {
        return bandLock;
    }

    public boolean isBaseband() {
        return baseband;
    }

    public boolean isBatteryLevel() {
        return batteryLevel;
    }

    public boolean isBuildNumber() {
        return buildNumber;
    }

    public boolean isCellid() {
        return cellid;
    }

    public boolean isCgi() {
        return cgi;
    }

    public boolean isChargerConnectedStatus() {
        return chargerConnectedStatus;
    }

    public boolean isChargerType() {
        return chargerType;
    }

    public boolean isClientPingIpAddress() {
        return clientPingIpAddress;
    }

    public boolean isCpuUsage() {
        return cpuUsage;
    }

    public boolean isDataSim() {
        return dataSim;
    }

    public boolean isDate() {
        return date;
    }

    public boolean isDciEnabled() {
        return dciEnabled;
    }

    public boolean isDestinationPingIpAddress() {
        return destinationPingIpAddress;
    }

    public boolean isDeviceChipSet() {
        return deviceChipSet;
    }

    public boolean isDeviceCoreArch() {
        return deviceCoreArch;
    }

    public boolean isDeviceIPV4Status() {
        return deviceIPV4Status;
    }

    public boolean isDeviceIPV6Status() {
        return deviceIPV6Status;
    }

    public boolean isDeviceId() {
        return deviceId;
    }

    public boolean isDeviceOS() {
        return deviceOS;
    }

    public boolean isDeviceSerialNo() {
        return deviceSerialNo;
    }

    public boolean isDeviceSocModel() {
        return deviceSocModel;
    }

    public boolean isDlRate() {
        return dlRate;
    }

    public boolean isEarfcn() {
        return earfcn;
    }

    public boolean isEarfcnLock() {
        return earfcnLock;
    }

    public boolean isEcno() {
        return ecno;
    }

    public boolean isEnodeB() {
        return enodeB;
    }

    public boolean isEnterprise() {
        return enterprise;
    }

    public boolean isFailureCause() {
        return failureCause;
    }

    public boolean isFingerPrint() {
        return fingerPrint;
    }

    public boolean isGpsStatus() {
        return gpsStatus;
    }

    public boolean isHomenetworkMccMnc() {
        return homenetworkMccMnc;
    }

    public boolean isIndoorOutdoorType() {
        return indoorOutdoorType;
    }

    public boolean isIsDualSimCardReady() {
        return isDualSimCardReady;
    }

    public boolean isJitter() {
        return jitter;
    }

    public boolean isLac() {
        return lac;
    }

    public boolean isLatency() {
        return latency;
    }

    public boolean isLinkspeed() {
        return linkspeed;
    }

    public boolean isLocation() {
        return location;
    }

    public boolean isLocationAccuracy() {
        return locationAccuracy;
    }

    public boolean isLocationSource() {
        return locationSource;
    }

    public boolean isMacAddress() {
        return macAddress;
    }

    public boolean isMake() {
        return make;
    }

    public boolean isManual() {
        return manual;
    }

    public boolean isMcc() {
        return mcc;
    }

    public boolean isMemoryUsage() {
        return memoryUsage;
    }

    public boolean isMifiDeviceCapturing() {
        return mifiDeviceCapturing;
    }

    public boolean isMnc() {
        return mnc;
    }

    public boolean isMobileNumber() {
        return mobileNumber;
    }

    public boolean isModel() {
        return model;
    }

    public boolean isNearestServerCity() {
        return nearestServerCity;
    }

    public boolean isNearestServerFetchTime() {
        return nearestServerFetchTime;
    }

    public boolean isNearestServerFrom() {
        return nearestServerFrom;
    }

    public boolean isNearestServerIP() {
        return nearestServerIP;
    }

    public boolean isNeighboursInfo() {
        return neighboursInfo;
    }

    public boolean isNetvelocityId() {
        return netvelocityId;
    }

    public boolean isNetworkSubtype() {
        return networkSubtype;
    }

    public boolean isNvModule() {
        return nvModule;
    }

    public boolean isOperatorNmae() {
        return operatorNmae;
    }

    public boolean isPci() {
        return pci;
    }

    public boolean isPciLock() {
        return pciLock;
    }

    public boolean isPcktLoss() {
        return pcktLoss;
    }

    public boolean isPcktReceived() {
        return pcktReceived;
    }

    public boolean isPcktTransmitted() {
        return pcktTransmitted;
    }

    public boolean isProfileId() {
        return profileId;
    }

    public boolean isPsc() {
        return psc;
    }

    public boolean isPscLock() {
        return pscLock;
    }

    public boolean isRatLock() {
        return ratLock;
    }

    public boolean isRomingStatus() {
        return romingStatus;
    }

    public boolean isRscp() {
        return rscp;
    }

    public boolean isRsrp() {
        return rsrp;
    }

    public boolean isRsrq() {
        return rsrq;
    }

    public boolean isRsssi() {
        return rsssi;
    }

    public boolean isRxLevel() {
        return rxLevel;
    }

    public boolean isRxquality() {
        return rxquality;
    }

    public boolean isSimSlot() {
        return simSlot;
    }

    public boolean isSinr() {
        return sinr;
    }

    public boolean isStarRating() {
        return starRating;
    }

    public boolean isTac() {
        return tac;
    }

    public boolean isTemperature() {
        return temperature;
    }

    public boolean isTestNotificationId() {
        return testNotificationId;
    }

    public boolean isTestRunningStatus() {
        return testRunningStatus;
    }

    public boolean isTime() {
        return time;
    }

    public boolean isTimeStamp() {
        return timeStamp;
    }

    public boolean isUarfcn() {
        return uarfcn;
    }

    public boolean isUarfcnLock() {
        return uarfcnLock;
    }

    public boolean isUlRate() {
        return ulRate;
    }

    public boolean isUrl() {
        return url;
    }

    public boolean isUrlBrowseTime() {
        return urlBrowseTime;
    }

    public boolean isUrlResponseCode() {
        return urlResponseCode;
    }

    public boolean isUserComment() {
        return userComment;
    }

    public boolean isUserId() {
        return userId;
    }

    public boolean isVersionName() {
        return versionName;
    }

    public boolean isVoiceSim() {
        return voiceSim;
    }

    public boolean isVoltage() {
        return voltage;
    }

    public boolean isWifiScanList() {
        return wifiScanList;
    }

    public boolean isWoRecipeMappingId() {
        return woRecipeMappingId;
    }

    public boolean isgwEnabled() {
        return gwEnabled;
    }
}
