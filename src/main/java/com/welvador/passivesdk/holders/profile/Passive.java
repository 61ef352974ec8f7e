package com.welvador.passivesdk.holders.profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The passive profile, read with Gson from the "passive" object that ProfileConverter writes: the
 * capture settings under the names that ProfileConverter gives them, and one on/off flag per CSV
 * KPI. The profile names the KPIs it leaves out, each set to false, so a KPI the profile does not
 * name stays on; a Passive built with new() captures every KPI.
 */
public class Passive {

    @SerializedName("id")
    private String profileId;
    @SerializedName("passiveEnabled")
    private boolean profileEnabled;
    /**
     * The operator and network type the profile applies to; read as getOperator for the
     * preferences and as getOperatorName when PassiveData matches the profile to a record.
     */
    @SerializedName("operator")
    private String operator;
    @SerializedName("technology")
    private String networkType;
    @SerializedName("event")
    private List<String> events;
    /**
     * Capture interval in minutes. 0 (not in the profile) keeps the current interval; the same
     * holds for the two signal threshold values.
     */
    @SerializedName("capturingFrequency")
    private int passiveInterval;
    @SerializedName("signalThresholdCount")
    private int signalThresholdCount;
    @SerializedName("signalThresholdValue")
    private int signalThreshold;
    private String countryIsoCode;
    @SerializedName("daysForSync")
    private Integer syncDays;
    @SerializedName("quadaRenCallTime")
    private Integer quadaRenTime;
    @SerializedName("isRakutenOperatorOnly")
    private boolean operatorOnly;

    private boolean accessTechnologyEnabled = true;
    private boolean accuracyEnabled = true;
    private boolean addressEnabled = true;
    private boolean altitudeEnabled = true;
    private boolean androidIdEnabled = true;
    private boolean apiLevelEnabled = true;
    private boolean appNameEnabled = true;
    private boolean appVersionCodeEnabled = true;
    private boolean appVersionEnabled = true;
    private boolean appVersionNameEnabled = true;
    private boolean areaCodeEnabled = true;
    private boolean availableRamEnabled = true;
    private boolean bandEnabled = true;
    private boolean bandNameEnabled = true;
    private boolean bandwidthEnabled = true;
    private boolean barometerEnabled = true;
    private boolean basebandEnabled = true;
    private boolean basebandVersionEnabled = true;
    private boolean batteryEnabled = true;
    private boolean batteryHealthEnabled = true;
    private boolean batteryLevelEnabled = true;
    private boolean batteryStatusEnabled = true;
    private boolean batteryTechnologyEnabled = true;
    private boolean batteryVoltageEnabled = true;
    private boolean bestCellEnabled = true;
    private boolean binVersionEnabled = true;
    private boolean boolBEnabled = true;
    private boolean booleanFlagEnabled = true;
    private boolean bootloaderEnabled = true;
    private boolean brandEnabled = true;
    private boolean brandIdEnabled = true;
    private boolean buildFingerprintEnabled = true;
    private boolean buildNumberEnabled = true;
    private boolean buildVersionEnabled = true;
    private boolean callActiveEnabled = true;
    private boolean callDetailsEnabled = true;
    private boolean callDurationEnabled = true;
    private boolean callIdEnabled = true;
    private boolean callInfoEnabled = true;
    private boolean captureEnabled = true;
    private boolean captureTimeEnabled = true;
    private boolean captureTimestampEnabled = true;
    private boolean capturedTimestampEnabled = true;
    private boolean carrierDataEnabled = true;
    private boolean carrierEnabled = true;
    private boolean carrierIdEnabled = true;
    private boolean carrierNameEnabled = true;
    private boolean causeCodesEnabled = true;
    private boolean cell5GInfoEnabled = true;
    private boolean cellCarrierTagEnabled = true;
    private boolean cellCidEnabled = true;
    private boolean cellCountEnabled = true;
    private boolean cellDetailsEnabled = true;
    private boolean cellEnbEnabled = true;
    private boolean cellIdEnabled = true;
    private boolean cellIdentityEnabled = true;
    private boolean cellIndexEnabled = true;
    private boolean cellInfoEnabled = true;
    private boolean cellKpiEnabled = true;
    private boolean cellLatitudeEnabled = true;
    private boolean cellLockedEnabled = true;
    private boolean cellLongitudeEnabled = true;
    private boolean cellMetricsEnabled = true;
    private boolean cellQualityEnabled = true;
    private boolean cellSectorEnabled = true;
    private boolean cellSignalEnabled = true;
    private boolean cellSubIdEnabled = true;
    private boolean cellTimingEnabled = true;
    private boolean cellUlEnabled = true;
    private boolean channelNumberEnabled = true;
    private boolean chargingStateEnabled = true;
    private boolean chipsetEnabled = true;
    private boolean cidEnabled = true;
    private boolean collectionTimeEnabled = true;
    private boolean collectorEnabled = true;
    private boolean connectedDbmEnabled = true;
    private boolean connectedLevelEnabled = true;
    private boolean connectionTypeEnabled = true;
    private boolean countryEnabled = true;
    private boolean cpuArchitectureEnabled = true;
    private boolean cpuModelEnabled = true;
    private boolean cpuUsageEnabled = true;
    private boolean customDataEnabled = true;
    private boolean customTagEnabled = true;
    private boolean dataActivityEnabled = true;
    private boolean dataEnabled = true;
    private boolean dataStateEnabled = true;
    private boolean dataUsageEnabled = true;
    private boolean dateEnabled = true;
    private boolean deviceArchEnabled = true;
    private boolean deviceBrandEnabled = true;
    private boolean deviceCarrierEnabled = true;
    private boolean deviceCategoryEnabled = true;
    private boolean deviceCodeEnabled = true;
    private boolean deviceEnabled = true;
    private boolean deviceFlagEnabled = true;
    private boolean deviceFlagsEnabled = true;
    private boolean deviceGroupEnabled = true;
    private boolean deviceIdEnabled = true;
    private boolean deviceIdTextEnabled = true;
    private boolean deviceImeiEnabled = true;
    private boolean deviceInfoEnabled = true;
    private boolean deviceLanguageEnabled = true;
    private boolean deviceMakeEnabled = true;
    private boolean deviceMakerEnabled = true;
    private boolean deviceModelEnabled = true;
    private boolean deviceNameEnabled = true;
    private boolean deviceOsEnabled = true;
    private boolean deviceSdkEnabled = true;
    private boolean deviceSerialEnabled = true;
    private boolean deviceStateEnabled = true;
    private boolean deviceStatusEnabled = true;
    private boolean deviceTimestampEnabled = true;
    private boolean deviceTimezoneEnabled = true;
    private boolean deviceTypeEnabled = true;
    private boolean deviceUptimeEnabled = true;
    private boolean dlEnabled = true;
    private boolean dlFreqEnabled = true;
    private boolean doubleValueEnabled = true;
    private boolean earfcnEnabled = true;
    private boolean ecgiEnabled = true;
    private boolean ecnoEnabled = true;
    private boolean enbEnabled = true;
    private boolean envEnabled = true;
    private boolean environmentEnabled = true;
    private boolean establishmentStatusEnabled = true;
    private boolean extraInfoEnabled = true;
    private boolean extractedValueEnabled = true;
    private boolean filePathEnabled = true;
    private boolean formattedTimeEnabled = true;
    private boolean gpsStatusEnabled = true;
    private boolean gpsValidityEnabled = true;
    private boolean gsmParameterEnabled = true;
    private boolean hardwareEnabled = true;
    private boolean imei2Enabled = true;
    private boolean imeiEnabled = true;
    private boolean imeiSvEnabled = true;
    private boolean imsiEnabled = true;
    private boolean indoorEnabled = true;
    private boolean indoorOutdoorEnabled = true;
    private boolean kernelVersionEnabled = true;
    private boolean languageEnabled = true;
    private boolean latitudeEnabled = true;
    private boolean liveStatusEnabled = true;
    private boolean localEnabled = true;
    private boolean locationAccuracyEnabled = true;
    private boolean locationDetailsEnabled = true;
    private boolean locationEnabled = true;
    private boolean locationSourceEnabled = true;
    private boolean longitudeEnabled = true;
    private boolean lteBandEnabled = true;
    private boolean lteCarrierEnabled = true;
    private boolean lteCellEnabled = true;
    private boolean lteCellIdEnabled = true;
    private boolean lteCellIdentityEnabled = true;
    private boolean lteCellIndexEnabled = true;
    private boolean lteRsrpEnabled = true;
    private boolean lteRsrqEnabled = true;
    private boolean lteSignalEnabled = true;
    private boolean lteSinrEnabled = true;
    private boolean lteStatusEnabled = true;
    private boolean makeEnabled = true;
    private boolean manufacturerEnabled = true;
    private boolean mccEnabled = true;
    private boolean mdEnabled = true;
    private boolean measurementEnabled = true;
    private boolean memoryUsageEnabled = true;
    private boolean messageEnabled = true;
    private boolean metricValueEnabled = true;
    private boolean mhEnabled = true;
    private boolean mifiDetailEnabled = true;
    private boolean mifiEnabled = true;
    private boolean mncEnabled = true;
    private boolean mobileDataEnabled = true;
    private boolean mobileEnabled = true;
    private boolean mobileRxEnabled = true;
    private boolean mobileTxEnabled = true;
    private boolean modelEnabled = true;
    private boolean multiSimConfigEnabled = true;
    private boolean neighbourBEnabled = true;
    private boolean neighbourBandEnabled = true;
    private boolean neighbourCellsEnabled = true;
    private boolean neighbourDEnabled = true;
    private boolean neighbourDataEnabled = true;
    private boolean neighbourDetailsEnabled = true;
    private boolean neighbourEEnabled = true;
    private boolean neighbourEnabled = true;
    private boolean neighbourFEnabled = true;
    private boolean neighbourInfoEnabled = true;
    private boolean neighbourListEnabled = true;
    private boolean neighbourOEnabled = true;
    private boolean neighbourPEnabled = true;
    private boolean neighbourPciEnabled = true;
    private boolean neighbourRsrpEnabled = true;
    private boolean neighbourSEnabled = true;
    private boolean neighbourSummaryEnabled = true;
    private boolean neighbourXEnabled = true;
    private boolean neighbourYEnabled = true;
    private boolean networkCategoryEnabled = true;
    private boolean networkClassEnabled = true;
    private boolean networkCodeEnabled = true;
    private boolean networkDetailEnabled = true;
    private boolean networkDetailsEnabled = true;
    private boolean networkFieldEnabled = true;
    private boolean networkGroupNameEnabled = true;
    private boolean networkIdEnabled = true;
    private boolean networkInfoEnabled = true;
    private boolean networkLabelEnabled = true;
    private boolean networkNameEnabled = true;
    private boolean networkOperatorEnabled = true;
    private boolean networkParamEnabled = true;
    private boolean networkStateEnabled = true;
    private boolean networkStatusEnabled = true;
    private boolean networkSubtypeEnabled = true;
    private boolean networkTypeEnabled = true;
    private boolean networkVariantEnabled = true;
    private boolean nrArfcnEnabled = true;
    private boolean nrBandEnabled = true;
    private boolean nrFrequencyEnabled = true;
    private boolean nrLevelEnabled = true;
    private boolean nrPciEnabled = true;
    private boolean operationEnabled = true;
    private boolean operatorCodeEnabled = true;
    private boolean operatorEnabled = true;
    private boolean operatorNameEnabled = true;
    private boolean osNameEnabled = true;
    private boolean osVersionEnabled = true;
    private boolean otherServicesEnabled = true;
    private boolean passiveBValueEnabled = true;
    private boolean pciEnabled = true;
    private boolean percentEnabled = true;
    private boolean plmnEnabled = true;
    private boolean poiEnabled = true;
    private boolean primaryBlockEnabled = true;
    private boolean primaryCarrierEnabled = true;
    private boolean productEnabled = true;
    private boolean profileIdEnabled = true;
    private boolean profileLatencyEnabled = true;
    private boolean profileStatusEnabled = true;
    private boolean ralneNorEnabled = true;
    private boolean ramUsageEnabled = true;
    private boolean recordEnabled = true;
    private boolean referenceSignalEnabled = true;
    private boolean remarksEnabled = true;
    private boolean requesterEnabled = true;
    private boolean retryCountEnabled = true;
    private boolean roamingEnabled = true;
    private boolean roamingStateEnabled = true;
    private boolean rootStatusEnabled = true;
    private boolean rootedEnabled = true;
    private boolean rsrpCsvEnabled = true;
    private boolean rsrpEnabled = true;
    private boolean rsrqEnabled = true;
    private boolean rssiEnabled = true;
    private boolean runIdEnabled = true;
    private boolean rxLevelEnabled = true;
    private boolean rxQualityEnabled = true;
    private boolean sampleIdEnabled = true;
    private boolean schedEnabled = true;
    private boolean screenStateEnabled = true;
    private boolean sdkVersionEnabled = true;
    private boolean secondImeiEnabled = true;
    private boolean secondaryBlockEnabled = true;
    private boolean secondaryCarrierEnabled = true;
    private boolean secondaryLanguageEnabled = true;
    private boolean serialNumberEnabled = true;
    private boolean serviceProviderEnabled = true;
    private boolean serviceStateEnabled = true;
    private boolean servingCellEnabled = true;
    private boolean servingFrequencyEnabled = true;
    private boolean servingPciEnabled = true;
    private boolean sessionIdEnabled = true;
    private boolean signalEnabled = true;
    private boolean signalExtraEnabled = true;
    private boolean signalLevelEnabled = true;
    private boolean signalQualityEnabled = true;
    private boolean signalStrengthEnabled = true;
    private boolean signalValueEnabled = true;
    private boolean signalWordEnabled = true;
    private boolean simDetailEnabled = true;
    private boolean simEnabled = true;
    private boolean simMessageEnabled = true;
    private boolean simOperatorEnabled = true;
    private boolean simStateEnabled = true;
    private boolean simTypeEnabled = true;
    private boolean simTypeSim2Enabled = true;
    private boolean sinrEnabled = true;
    private boolean sourceEnabled = true;
    private boolean speedEnabled = true;
    private boolean stateEnabled = true;
    private boolean stateFlagEnabled = true;
    private boolean statusFlagEnabled = true;
    private boolean storageInfoEnabled = true;
    private boolean storeKeeperStateEnabled = true;
    private boolean subscriptionEnabled = true;
    private boolean subscriptionIdEnabled = true;
    private boolean tacEnabled = true;
    private boolean technologyEnabled = true;
    private boolean tertiaryBlockEnabled = true;
    private boolean testCodeEnabled = true;
    private boolean testDetailEnabled = true;
    private boolean testDurationEnabled = true;
    private boolean testGroupEnabled = true;
    private boolean testIdEnabled = true;
    private boolean testLabelEnabled = true;
    private boolean testModeEnabled = true;
    private boolean testNameEnabled = true;
    private boolean testStatusEnabled = true;
    private boolean testTypeEnabled = true;
    private boolean timeZoneEnabled = true;
    private boolean timeoutEnabled = true;
    private boolean timestampEnabled = true;
    private boolean tnCountEnabled = true;
    private boolean totalRamEnabled = true;
    private boolean totalRxBytesEnabled = true;
    private boolean totalTxBytesEnabled = true;
    private boolean ueStatusEnabled = true;
    private boolean ulFreqEnabled = true;
    private boolean uptimeEnabled = true;
    private boolean userIdEnabled = true;
    private boolean userTagEnabled = true;
    private boolean validityEnabled = true;
    private boolean versionCodeEnabled = true;
    private boolean wifiBssidEnabled = true;
    private boolean wifiEnabled = true;
    private boolean wifiLinkSpeedEnabled = true;
    private boolean wifiScanEnabled = true;
    private boolean wifiScanListEnabled = true;
    private boolean wifiSsidEnabled = true;
    private boolean wifiStrengthEnabled = true;
    private boolean xjEnabled = true;

    public String getProfileId() {
        return profileId;
    }

    public boolean isProfileEnabled() {
        return profileEnabled;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorName() {
        return operator;
    }

    public String getNetworkType() {
        return networkType;
    }

    public List<String> getEvents() {
        return events;
    }

    public int getPassiveInterval() {
        return passiveInterval;
    }

    public int getSignalThresholdCount() {
        return signalThresholdCount;
    }

    public int getSignalThreshold() {
        return signalThreshold;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public Integer getSyncDays() {
        return syncDays;
    }

    public Integer getQuadaRenTime() {
        return quadaRenTime;
    }

    public boolean getOperatorOnly() {
        return operatorOnly;
    }

    public boolean isAccessTechnologyEnabled() {
        return accessTechnologyEnabled;
    }

    public boolean isAccuracyEnabled() {
        return accuracyEnabled;
    }

    public boolean isAddressEnabled() {
        return addressEnabled;
    }

    public boolean isAltitudeEnabled() {
        return altitudeEnabled;
    }

    public boolean isAndroidIdEnabled() {
        return androidIdEnabled;
    }

    public boolean isApiLevelEnabled() {
        return apiLevelEnabled;
    }

    public boolean isAppNameEnabled() {
        return appNameEnabled;
    }

    public boolean isAppVersionCodeEnabled() {
        return appVersionCodeEnabled;
    }

    public boolean isAppVersionEnabled() {
        return appVersionEnabled;
    }

    public boolean isAppVersionNameEnabled() {
        return appVersionNameEnabled;
    }

    public boolean isAreaCodeEnabled() {
        return areaCodeEnabled;
    }

    public boolean isAvailableRamEnabled() {
        return availableRamEnabled;
    }

    public boolean isBandEnabled() {
        return bandEnabled;
    }

    public boolean isBandNameEnabled() {
        return bandNameEnabled;
    }

    public boolean isBandwidthEnabled() {
        return bandwidthEnabled;
    }

    public boolean isBarometerEnabled() {
        return barometerEnabled;
    }

    public boolean isBasebandEnabled() {
        return basebandEnabled;
    }

    public boolean isBasebandVersionEnabled() {
        return basebandVersionEnabled;
    }

    public boolean isBatteryEnabled() {
        return batteryEnabled;
    }

    public boolean isBatteryHealthEnabled() {
        return batteryHealthEnabled;
    }

    public boolean isBatteryLevelEnabled() {
        return batteryLevelEnabled;
    }

    public boolean isBatteryStatusEnabled() {
        return batteryStatusEnabled;
    }

    public boolean isBatteryTechnologyEnabled() {
        return batteryTechnologyEnabled;
    }

    public boolean isBatteryVoltageEnabled() {
        return batteryVoltageEnabled;
    }

    public boolean isBestCellEnabled() {
        return bestCellEnabled;
    }

    public boolean isBinVersionEnabled() {
        return binVersionEnabled;
    }

    public boolean isBoolBEnabled() {
        return boolBEnabled;
    }

    public boolean isBooleanFlagEnabled() {
        return booleanFlagEnabled;
    }

    public boolean isBootloaderEnabled() {
        return bootloaderEnabled;
    }

    public boolean isBrandEnabled() {
        return brandEnabled;
    }

    public boolean isBrandIdEnabled() {
        return brandIdEnabled;
    }

    public boolean isBuildFingerprintEnabled() {
        return buildFingerprintEnabled;
    }

    public boolean isBuildNumberEnabled() {
        return buildNumberEnabled;
    }

    public boolean isBuildVersionEnabled() {
        return buildVersionEnabled;
    }

    public boolean isCallActiveEnabled() {
        return callActiveEnabled;
    }

    public boolean isCallDetailsEnabled() {
        return callDetailsEnabled;
    }

    public boolean isCallDurationEnabled() {
        return callDurationEnabled;
    }

    public boolean isCallIdEnabled() {
        return callIdEnabled;
    }

    public boolean isCallInfoEnabled() {
        return callInfoEnabled;
    }

    public boolean isCaptureEnabled() {
        return captureEnabled;
    }

    public boolean isCaptureTimeEnabled() {
        return captureTimeEnabled;
    }

    public boolean isCaptureTimestampEnabled() {
        return captureTimestampEnabled;
    }

    public boolean isCapturedTimestampEnabled() {
        return capturedTimestampEnabled;
    }

    public boolean isCarrierDataEnabled() {
        return carrierDataEnabled;
    }

    public boolean isCarrierEnabled() {
        return carrierEnabled;
    }

    public boolean isCarrierIdEnabled() {
        return carrierIdEnabled;
    }

    public boolean isCarrierNameEnabled() {
        return carrierNameEnabled;
    }

    public boolean isCauseCodesEnabled() {
        return causeCodesEnabled;
    }

    public boolean isCell5GInfoEnabled() {
        return cell5GInfoEnabled;
    }

    public boolean isCellCarrierTagEnabled() {
        return cellCarrierTagEnabled;
    }

    public boolean isCellCidEnabled() {
        return cellCidEnabled;
    }

    public boolean isCellCountEnabled() {
        return cellCountEnabled;
    }

    public boolean isCellDetailsEnabled() {
        return cellDetailsEnabled;
    }

    public boolean isCellEnbEnabled() {
        return cellEnbEnabled;
    }

    public boolean isCellIdEnabled() {
        return cellIdEnabled;
    }

    public boolean isCellIdentityEnabled() {
        return cellIdentityEnabled;
    }

    public boolean isCellIndexEnabled() {
        return cellIndexEnabled;
    }

    public boolean isCellInfoEnabled() {
        return cellInfoEnabled;
    }

    public boolean isCellKpiEnabled() {
        return cellKpiEnabled;
    }

    public boolean isCellLatitudeEnabled() {
        return cellLatitudeEnabled;
    }

    public boolean isCellLockedEnabled() {
        return cellLockedEnabled;
    }

    public boolean isCellLongitudeEnabled() {
        return cellLongitudeEnabled;
    }

    public boolean isCellMetricsEnabled() {
        return cellMetricsEnabled;
    }

    public boolean isCellQualityEnabled() {
        return cellQualityEnabled;
    }

    public boolean isCellSectorEnabled() {
        return cellSectorEnabled;
    }

    public boolean isCellSignalEnabled() {
        return cellSignalEnabled;
    }

    public boolean isCellSubIdEnabled() {
        return cellSubIdEnabled;
    }

    public boolean isCellTimingEnabled() {
        return cellTimingEnabled;
    }

    public boolean isCellUlEnabled() {
        return cellUlEnabled;
    }

    public boolean isChannelNumberEnabled() {
        return channelNumberEnabled;
    }

    public boolean isChargingStateEnabled() {
        return chargingStateEnabled;
    }

    public boolean isChipsetEnabled() {
        return chipsetEnabled;
    }

    public boolean isCidEnabled() {
        return cidEnabled;
    }

    public boolean isCollectionTimeEnabled() {
        return collectionTimeEnabled;
    }

    public boolean isCollectorEnabled() {
        return collectorEnabled;
    }

    public boolean isConnectedDbmEnabled() {
        return connectedDbmEnabled;
    }

    public boolean isConnectedLevelEnabled() {
        return connectedLevelEnabled;
    }

    public boolean isConnectionTypeEnabled() {
        return connectionTypeEnabled;
    }

    public boolean isCountryEnabled() {
        return countryEnabled;
    }

    public boolean isCpuArchitectureEnabled() {
        return cpuArchitectureEnabled;
    }

    public boolean isCpuModelEnabled() {
        return cpuModelEnabled;
    }

    public boolean isCpuUsageEnabled() {
        return cpuUsageEnabled;
    }

    public boolean isCustomDataEnabled() {
        return customDataEnabled;
    }

    public boolean isCustomTagEnabled() {
        return customTagEnabled;
    }

    public boolean isDataActivityEnabled() {
        return dataActivityEnabled;
    }

    public boolean isDataEnabled() {
        return dataEnabled;
    }

    public boolean isDataStateEnabled() {
        return dataStateEnabled;
    }

    public boolean isDataUsageEnabled() {
        return dataUsageEnabled;
    }

    public boolean isDateEnabled() {
        return dateEnabled;
    }

    public boolean isDeviceArchEnabled() {
        return deviceArchEnabled;
    }

    public boolean isDeviceBrandEnabled() {
        return deviceBrandEnabled;
    }

    public boolean isDeviceCarrierEnabled() {
        return deviceCarrierEnabled;
    }

    public boolean isDeviceCategoryEnabled() {
        return deviceCategoryEnabled;
    }

    public boolean isDeviceCodeEnabled() {
        return deviceCodeEnabled;
    }

    public boolean isDeviceEnabled() {
        return deviceEnabled;
    }

    public boolean isDeviceFlagEnabled() {
        return deviceFlagEnabled;
    }

    public boolean isDeviceFlagsEnabled() {
        return deviceFlagsEnabled;
    }

    public boolean isDeviceGroupEnabled() {
        return deviceGroupEnabled;
    }

    public boolean isDeviceIdEnabled() {
        return deviceIdEnabled;
    }

    public boolean isDeviceIdTextEnabled() {
        return deviceIdTextEnabled;
    }

    public boolean isDeviceImeiEnabled() {
        return deviceImeiEnabled;
    }

    public boolean isDeviceInfoEnabled() {
        return deviceInfoEnabled;
    }

    public boolean isDeviceLanguageEnabled() {
        return deviceLanguageEnabled;
    }

    public boolean isDeviceMakeEnabled() {
        return deviceMakeEnabled;
    }

    public boolean isDeviceMakerEnabled() {
        return deviceMakerEnabled;
    }

    public boolean isDeviceModelEnabled() {
        return deviceModelEnabled;
    }

    public boolean isDeviceNameEnabled() {
        return deviceNameEnabled;
    }

    public boolean isDeviceOsEnabled() {
        return deviceOsEnabled;
    }

    public boolean isDeviceSdkEnabled() {
        return deviceSdkEnabled;
    }

    public boolean isDeviceSerialEnabled() {
        return deviceSerialEnabled;
    }

    public boolean isDeviceStateEnabled() {
        return deviceStateEnabled;
    }

    public boolean isDeviceStatusEnabled() {
        return deviceStatusEnabled;
    }

    public boolean isDeviceTimestampEnabled() {
        return deviceTimestampEnabled;
    }

    public boolean isDeviceTimezoneEnabled() {
        return deviceTimezoneEnabled;
    }

    public boolean isDeviceTypeEnabled() {
        return deviceTypeEnabled;
    }

    public boolean isDeviceUptimeEnabled() {
        return deviceUptimeEnabled;
    }

    public boolean isDlEnabled() {
        return dlEnabled;
    }

    public boolean isDlFreqEnabled() {
        return dlFreqEnabled;
    }

    public boolean isDoubleValueEnabled() {
        return doubleValueEnabled;
    }

    public boolean isEarfcnEnabled() {
        return earfcnEnabled;
    }

    public boolean isEcgiEnabled() {
        return ecgiEnabled;
    }

    public boolean isEcnoEnabled() {
        return ecnoEnabled;
    }

    public boolean isEnbEnabled() {
        return enbEnabled;
    }

    public boolean isEnvEnabled() {
        return envEnabled;
    }

    public boolean isEnvironmentEnabled() {
        return environmentEnabled;
    }

    public boolean isEstablishmentStatusEnabled() {
        return establishmentStatusEnabled;
    }

    public boolean isExtraInfoEnabled() {
        return extraInfoEnabled;
    }

    public boolean isExtractedValueEnabled() {
        return extractedValueEnabled;
    }

    public boolean isFilePathEnabled() {
        return filePathEnabled;
    }

    public boolean isFormattedTimeEnabled() {
        return formattedTimeEnabled;
    }

    public boolean isGpsStatusEnabled() {
        return gpsStatusEnabled;
    }

    public boolean isGpsValidityEnabled() {
        return gpsValidityEnabled;
    }

    public boolean isGsmParameterEnabled() {
        return gsmParameterEnabled;
    }

    public boolean isHardwareEnabled() {
        return hardwareEnabled;
    }

    public boolean isImei2Enabled() {
        return imei2Enabled;
    }

    public boolean isImeiEnabled() {
        return imeiEnabled;
    }

    public boolean isImeiSvEnabled() {
        return imeiSvEnabled;
    }

    public boolean isImsiEnabled() {
        return imsiEnabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public boolean isIndoorOutdoorEnabled() {
        return indoorOutdoorEnabled;
    }

    public boolean isKernelVersionEnabled() {
        return kernelVersionEnabled;
    }

    public boolean isLanguageEnabled() {
        return languageEnabled;
    }

    public boolean isLatitudeEnabled() {
        return latitudeEnabled;
    }

    public boolean isLiveStatusEnabled() {
        return liveStatusEnabled;
    }

    public boolean isLocalEnabled() {
        return localEnabled;
    }

    public boolean isLocationAccuracyEnabled() {
        return locationAccuracyEnabled;
    }

    public boolean isLocationDetailsEnabled() {
        return locationDetailsEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isLocationSourceEnabled() {
        return locationSourceEnabled;
    }

    public boolean isLongitudeEnabled() {
        return longitudeEnabled;
    }

    public boolean isLteBandEnabled() {
        return lteBandEnabled;
    }

    public boolean isLteCarrierEnabled() {
        return lteCarrierEnabled;
    }

    public boolean isLteCellEnabled() {
        return lteCellEnabled;
    }

    public boolean isLteCellIdEnabled() {
        return lteCellIdEnabled;
    }

    public boolean isLteCellIdentityEnabled() {
        return lteCellIdentityEnabled;
    }

    public boolean isLteCellIndexEnabled() {
        return lteCellIndexEnabled;
    }

    public boolean isLteRsrpEnabled() {
        return lteRsrpEnabled;
    }

    public boolean isLteRsrqEnabled() {
        return lteRsrqEnabled;
    }

    public boolean isLteSignalEnabled() {
        return lteSignalEnabled;
    }

    public boolean isLteSinrEnabled() {
        return lteSinrEnabled;
    }

    public boolean isLteStatusEnabled() {
        return lteStatusEnabled;
    }

    public boolean isMakeEnabled() {
        return makeEnabled;
    }

    public boolean isManufacturerEnabled() {
        return manufacturerEnabled;
    }

    public boolean isMccEnabled() {
        return mccEnabled;
    }

    public boolean isMdEnabled() {
        return mdEnabled;
    }

    public boolean isMeasurementEnabled() {
        return measurementEnabled;
    }

    public boolean isMemoryUsageEnabled() {
        return memoryUsageEnabled;
    }

    public boolean isMessageEnabled() {
        return messageEnabled;
    }

    public boolean isMetricValueEnabled() {
        return metricValueEnabled;
    }

    public boolean isMhEnabled() {
        return mhEnabled;
    }

    public boolean isMifiDetailEnabled() {
        return mifiDetailEnabled;
    }

    public boolean isMifiEnabled() {
        return mifiEnabled;
    }

    public boolean isMncEnabled() {
        return mncEnabled;
    }

    public boolean isMobileDataEnabled() {
        return mobileDataEnabled;
    }

    public boolean isMobileEnabled() {
        return mobileEnabled;
    }

    public boolean isMobileRxEnabled() {
        return mobileRxEnabled;
    }

    public boolean isMobileTxEnabled() {
        return mobileTxEnabled;
    }

    public boolean isModelEnabled() {
        return modelEnabled;
    }

    public boolean isMultiSimConfigEnabled() {
        return multiSimConfigEnabled;
    }

    public boolean isNeighbourBEnabled() {
        return neighbourBEnabled;
    }

    public boolean isNeighbourBandEnabled() {
        return neighbourBandEnabled;
    }

    public boolean isNeighbourCellsEnabled() {
        return neighbourCellsEnabled;
    }

    public boolean isNeighbourDEnabled() {
        return neighbourDEnabled;
    }

    public boolean isNeighbourDataEnabled() {
        return neighbourDataEnabled;
    }

    public boolean isNeighbourDetailsEnabled() {
        return neighbourDetailsEnabled;
    }

    public boolean isNeighbourEEnabled() {
        return neighbourEEnabled;
    }

    public boolean isNeighbourEnabled() {
        return neighbourEnabled;
    }

    public boolean isNeighbourFEnabled() {
        return neighbourFEnabled;
    }

    public boolean isNeighbourInfoEnabled() {
        return neighbourInfoEnabled;
    }

    public boolean isNeighbourListEnabled() {
        return neighbourListEnabled;
    }

    public boolean isNeighbourOEnabled() {
        return neighbourOEnabled;
    }

    public boolean isNeighbourPEnabled() {
        return neighbourPEnabled;
    }

    public boolean isNeighbourPciEnabled() {
        return neighbourPciEnabled;
    }

    public boolean isNeighbourRsrpEnabled() {
        return neighbourRsrpEnabled;
    }

    public boolean isNeighbourSEnabled() {
        return neighbourSEnabled;
    }

    public boolean isNeighbourSummaryEnabled() {
        return neighbourSummaryEnabled;
    }

    public boolean isNeighbourXEnabled() {
        return neighbourXEnabled;
    }

    public boolean isNeighbourYEnabled() {
        return neighbourYEnabled;
    }

    public boolean isNetworkCategoryEnabled() {
        return networkCategoryEnabled;
    }

    public boolean isNetworkClassEnabled() {
        return networkClassEnabled;
    }

    public boolean isNetworkCodeEnabled() {
        return networkCodeEnabled;
    }

    public boolean isNetworkDetailEnabled() {
        return networkDetailEnabled;
    }

    public boolean isNetworkDetailsEnabled() {
        return networkDetailsEnabled;
    }

    public boolean isNetworkFieldEnabled() {
        return networkFieldEnabled;
    }

    public boolean isNetworkGroupNameEnabled() {
        return networkGroupNameEnabled;
    }

    public boolean isNetworkIdEnabled() {
        return networkIdEnabled;
    }

    public boolean isNetworkInfoEnabled() {
        return networkInfoEnabled;
    }

    public boolean isNetworkLabelEnabled() {
        return networkLabelEnabled;
    }

    public boolean isNetworkNameEnabled() {
        return networkNameEnabled;
    }

    public boolean isNetworkOperatorEnabled() {
        return networkOperatorEnabled;
    }

    public boolean isNetworkParamEnabled() {
        return networkParamEnabled;
    }

    public boolean isNetworkStateEnabled() {
        return networkStateEnabled;
    }

    public boolean isNetworkStatusEnabled() {
        return networkStatusEnabled;
    }

    public boolean isNetworkSubtypeEnabled() {
        return networkSubtypeEnabled;
    }

    public boolean isNetworkTypeEnabled() {
        return networkTypeEnabled;
    }

    public boolean isNetworkVariantEnabled() {
        return networkVariantEnabled;
    }

    public boolean isNrArfcnEnabled() {
        return nrArfcnEnabled;
    }

    public boolean isNrBandEnabled() {
        return nrBandEnabled;
    }

    public boolean isNrFrequencyEnabled() {
        return nrFrequencyEnabled;
    }

    public boolean isNrLevelEnabled() {
        return nrLevelEnabled;
    }

    public boolean isNrPciEnabled() {
        return nrPciEnabled;
    }

    public boolean isOperationEnabled() {
        return operationEnabled;
    }

    public boolean isOperatorCodeEnabled() {
        return operatorCodeEnabled;
    }

    public boolean isOperatorEnabled() {
        return operatorEnabled;
    }

    public boolean isOperatorNameEnabled() {
        return operatorNameEnabled;
    }

    public boolean isOsNameEnabled() {
        return osNameEnabled;
    }

    public boolean isOsVersionEnabled() {
        return osVersionEnabled;
    }

    public boolean isOtherServicesEnabled() {
        return otherServicesEnabled;
    }

    public boolean isPassiveBValueEnabled() {
        return passiveBValueEnabled;
    }

    public boolean isPciEnabled() {
        return pciEnabled;
    }

    public boolean isPercentEnabled() {
        return percentEnabled;
    }

    public boolean isPlmnEnabled() {
        return plmnEnabled;
    }

    public boolean isPoiEnabled() {
        return poiEnabled;
    }

    public boolean isPrimaryBlockEnabled() {
        return primaryBlockEnabled;
    }

    public boolean isPrimaryCarrierEnabled() {
        return primaryCarrierEnabled;
    }

    public boolean isProductEnabled() {
        return productEnabled;
    }

    public boolean isProfileIdEnabled() {
        return profileIdEnabled;
    }

    public boolean isProfileLatencyEnabled() {
        return profileLatencyEnabled;
    }

    public boolean isProfileStatusEnabled() {
        return profileStatusEnabled;
    }

    public boolean isRalneNorEnabled() {
        return ralneNorEnabled;
    }

    public boolean isRamUsageEnabled() {
        return ramUsageEnabled;
    }

    public boolean isRecordEnabled() {
        return recordEnabled;
    }

    public boolean isReferenceSignalEnabled() {
        return referenceSignalEnabled;
    }

    public boolean isRemarksEnabled() {
        return remarksEnabled;
    }

    public boolean isRequesterEnabled() {
        return requesterEnabled;
    }

    public boolean isRetryCountEnabled() {
        return retryCountEnabled;
    }

    public boolean isRoamingEnabled() {
        return roamingEnabled;
    }

    public boolean isRoamingStateEnabled() {
        return roamingStateEnabled;
    }

    public boolean isRootStatusEnabled() {
        return rootStatusEnabled;
    }

    public boolean isRootedEnabled() {
        return rootedEnabled;
    }

    public boolean isRsrpCsvEnabled() {
        return rsrpCsvEnabled;
    }

    public boolean isRsrpEnabled() {
        return rsrpEnabled;
    }

    public boolean isRsrqEnabled() {
        return rsrqEnabled;
    }

    public boolean isRssiEnabled() {
        return rssiEnabled;
    }

    public boolean isRunIdEnabled() {
        return runIdEnabled;
    }

    public boolean isRxLevelEnabled() {
        return rxLevelEnabled;
    }

    public boolean isRxQualityEnabled() {
        return rxQualityEnabled;
    }

    public boolean isSampleIdEnabled() {
        return sampleIdEnabled;
    }

    public boolean isSchedEnabled() {
        return schedEnabled;
    }

    public boolean isScreenStateEnabled() {
        return screenStateEnabled;
    }

    public boolean isSdkVersionEnabled() {
        return sdkVersionEnabled;
    }

    public boolean isSecondImeiEnabled() {
        return secondImeiEnabled;
    }

    public boolean isSecondaryBlockEnabled() {
        return secondaryBlockEnabled;
    }

    public boolean isSecondaryCarrierEnabled() {
        return secondaryCarrierEnabled;
    }

    public boolean isSecondaryLanguageEnabled() {
        return secondaryLanguageEnabled;
    }

    public boolean isSerialNumberEnabled() {
        return serialNumberEnabled;
    }

    public boolean isServiceProviderEnabled() {
        return serviceProviderEnabled;
    }

    public boolean isServiceStateEnabled() {
        return serviceStateEnabled;
    }

    public boolean isServingCellEnabled() {
        return servingCellEnabled;
    }

    public boolean isServingFrequencyEnabled() {
        return servingFrequencyEnabled;
    }

    public boolean isServingPciEnabled() {
        return servingPciEnabled;
    }

    public boolean isSessionIdEnabled() {
        return sessionIdEnabled;
    }

    public boolean isSignalEnabled() {
        return signalEnabled;
    }

    public boolean isSignalExtraEnabled() {
        return signalExtraEnabled;
    }

    public boolean isSignalLevelEnabled() {
        return signalLevelEnabled;
    }

    public boolean isSignalQualityEnabled() {
        return signalQualityEnabled;
    }

    public boolean isSignalStrengthEnabled() {
        return signalStrengthEnabled;
    }

    public boolean isSignalValueEnabled() {
        return signalValueEnabled;
    }

    public boolean isSignalWordEnabled() {
        return signalWordEnabled;
    }

    public boolean isSimDetailEnabled() {
        return simDetailEnabled;
    }

    public boolean isSimEnabled() {
        return simEnabled;
    }

    public boolean isSimMessageEnabled() {
        return simMessageEnabled;
    }

    public boolean isSimOperatorEnabled() {
        return simOperatorEnabled;
    }

    public boolean isSimStateEnabled() {
        return simStateEnabled;
    }

    public boolean isSimTypeEnabled() {
        return simTypeEnabled;
    }

    public boolean isSimTypeSim2Enabled() {
        return simTypeSim2Enabled;
    }

    public boolean isSinrEnabled() {
        return sinrEnabled;
    }

    public boolean isSourceEnabled() {
        return sourceEnabled;
    }

    public boolean isSpeedEnabled() {
        return speedEnabled;
    }

    public boolean isStateEnabled() {
        return stateEnabled;
    }

    public boolean isStateFlagEnabled() {
        return stateFlagEnabled;
    }

    public boolean isStatusFlagEnabled() {
        return statusFlagEnabled;
    }

    public boolean isStorageInfoEnabled() {
        return storageInfoEnabled;
    }

    public boolean isStoreKeeperStateEnabled() {
        return storeKeeperStateEnabled;
    }

    public boolean isSubscriptionEnabled() {
        return subscriptionEnabled;
    }

    public boolean isSubscriptionIdEnabled() {
        return subscriptionIdEnabled;
    }

    public boolean isTacEnabled() {
        return tacEnabled;
    }

    public boolean isTechnologyEnabled() {
        return technologyEnabled;
    }

    public boolean isTertiaryBlockEnabled() {
        return tertiaryBlockEnabled;
    }

    public boolean isTestCodeEnabled() {
        return testCodeEnabled;
    }

    public boolean isTestDetailEnabled() {
        return testDetailEnabled;
    }

    public boolean isTestDurationEnabled() {
        return testDurationEnabled;
    }

    public boolean isTestGroupEnabled() {
        return testGroupEnabled;
    }

    public boolean isTestIdEnabled() {
        return testIdEnabled;
    }

    public boolean isTestLabelEnabled() {
        return testLabelEnabled;
    }

    public boolean isTestModeEnabled() {
        return testModeEnabled;
    }

    public boolean isTestNameEnabled() {
        return testNameEnabled;
    }

    public boolean isTestStatusEnabled() {
        return testStatusEnabled;
    }

    public boolean isTestTypeEnabled() {
        return testTypeEnabled;
    }

    public boolean isTimeZoneEnabled() {
        return timeZoneEnabled;
    }

    public boolean isTimeoutEnabled() {
        return timeoutEnabled;
    }

    public boolean isTimestampEnabled() {
        return timestampEnabled;
    }

    public boolean isTnCountEnabled() {
        return tnCountEnabled;
    }

    public boolean isTotalRamEnabled() {
        return totalRamEnabled;
    }

    public boolean isTotalRxBytesEnabled() {
        return totalRxBytesEnabled;
    }

    public boolean isTotalTxBytesEnabled() {
        return totalTxBytesEnabled;
    }

    public boolean isUeStatusEnabled() {
        return ueStatusEnabled;
    }

    public boolean isUlFreqEnabled() {
        return ulFreqEnabled;
    }

    public boolean isUptimeEnabled() {
        return uptimeEnabled;
    }

    public boolean isUserIdEnabled() {
        return userIdEnabled;
    }

    public boolean isUserTagEnabled() {
        return userTagEnabled;
    }

    public boolean isValidityEnabled() {
        return validityEnabled;
    }

    public boolean isVersionCodeEnabled() {
        return versionCodeEnabled;
    }

    public boolean isWifiBssidEnabled() {
        return wifiBssidEnabled;
    }

    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    public boolean isWifiLinkSpeedEnabled() {
        return wifiLinkSpeedEnabled;
    }

    public boolean isWifiScanEnabled() {
        return wifiScanEnabled;
    }

    public boolean isWifiScanListEnabled() {
        return wifiScanListEnabled;
    }

    public boolean isWifiSsidEnabled() {
        return wifiSsidEnabled;
    }

    public boolean isWifiStrengthEnabled() {
        return wifiStrengthEnabled;
    }

    public boolean isXjEnabled() {
        return xjEnabled;
    }
}
