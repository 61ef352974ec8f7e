/*
 * Holds the measurements and the device, location and network details of one active test run, and
 * turns them into a single comma-separated row whose column layout depends on the radio
 * technology. Values are stored through plain setters with no checks. getValuesInCsv picks one of
 * five row builders from the type field, or from isNetworkChangeDuringSpeedTest for the 5G layout.
 * It passes that builder an Active object whose flags decide, for many columns, whether the stored
 * value or the text NA is written. Each builder runs text values through replaceCommaWithSpace,
 * may decrypt the stored device id through getDecryptedDeviceId, calls PassiveManager's
 * clearPassiveData once the row text is complete, and ends the row with ",Android".
 */
package com.welvador.activetest.holder;

import app.crypto.AesStringCipher;
import app.speedtest.limits.ProbeLimits;

import android.content.Context;
import android.text.TextUtils;

import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.service.SdkLogger;

import java.io.Serializable;

/**
 * Every field is a String, a boxed number or Boolean, or a primitive, so an instance can go
 * through Java serialization as a whole. The Context needed for export is passed into each export
 * call rather than kept in a field. Boxed fields start as null and primitive ones as false or 0.
 * String concatenation in the row builders prints an unset boxed value as the literal text null,
 * so a row can mix NA (flag off), null (flag on but field unset) and real values.
 */
public class TestHistory implements Serializable {
    /**
     * Not written by any CSV builder in this class; toString and the accessors are its only
     * readers here.
     */
    private Integer id;
    /**
     * Third column of every row: gated by isUserId in the four cellular rows, written as stored in
     * the WiFi row.
     */
    private Integer userid;
    /**
     * Printed as the raw Long digits in the fourth column of every row; the cellular rows gate it
     * with isTimeStamp, the WiFi row does not.
     */
    private Long startedOn;
    /**
     * Kept for toString and the accessors; no CSV builder here writes it.
     */
    private Long endedOn;
    /**
     * The cellular rows write mnc before mcc, each under its own flag, so one can be NA while the
     * other holds a value. The WiFi row writes mcc before mnc, ungated, right after
     * networkTypeWhenWifi.
     */
    private Integer mnc;
    private Integer mcc;
    /**
     * Written in the LTE head under isPci, in the trailing block of the 5G row under the same
     * flag, and ungated in the WiFi row; the 2G and 3G rows have no pci column.
     */
    private Integer pci;
    /**
     * The LTE and 5G rows write this field under the isCellid flag, and the WiFi row writes it
     * ungated. The 2G and 3G rows put cgi in their cell-id column under that same flag instead.
     */
    private Integer cellId;
    /**
     * Written by the LTE row in its head under isTac, by the 5G row in its trailing block under
     * the same flag, and ungated by the WiFi row.
     */
    private Integer tac;
    /**
     * Written by the 2G and 3G rows under isLac and ungated by the WiFi row; the LTE and 5G rows
     * have no lac column.
     */
    private Integer lac;
    /**
     * The 3G row gates this with isPsc and the WiFi row writes it ungated; the 2G, LTE and 5G rows
     * leave it out.
     */
    private Integer psc;


    /**
     * Chooses the row layout in getValuesInCsv by a case-insensitive match against 2G, 3G, LTE,
     * WiFi and 5G. It is also the first column of every row, written with no flag and with commas
     * turned into spaces, keeping its stored case: a type of 2g selects the 2G builder and is
     * written as 2g. A null type makes getValuesInCsv return null without building anything.
     */
    private String type;
    /**
     * Second column of every row, gated by isNetworkSubtype in all five layouts. This is also the
     * first flag each builder reads, so a null Active fails here with a NullPointerException.
     */
    private String networkSubtype;

    public Integer getAvgSnr() {
        return avgSnr;
    }

    public void setAvgSnr(Integer avgSnr) {
        this.avgSnr = avgSnr;
    }

    public Double getAvgNoise() {
        return avgNoise;
    }

    public void setAvgNoise(Double avgNoise) {
        this.avgNoise = avgNoise;
    }

    /**
     * The three noise values reach no CSV row; besides their accessors, toString is their only
     * reader here.
     */
    private Double avgNoise;

    public Integer getMinSnr() {
        return minSnr;
    }

    public void setMinSnr(Integer minSnr) {
        this.minSnr = minSnr;
    }

    public Integer getMaxSnr() {
        return maxSnr;
    }

    public void setMaxSnr(Integer maxSnr) {
        this.maxSnr = maxSnr;
    }

    public Double getMinNoise() {
        return minNoise;
    }

    public void setMinNoise(Double minNoise) {
        this.minNoise = minNoise;
    }

    public Double getMaxNoise() {
        return maxNoise;
    }

    public void setMaxNoise(Double maxNoise) {
        this.maxNoise = maxNoise;
    }

    /**
     * The WiFi row writes all three SNR values with no flag, right after channel; no cellular row
     * includes them.
     */
    private Integer minSnr, maxSnr, avgSnr;
    private Double minNoise, maxNoise;

    public Integer getMinRxLevel() {
        return minRxLevel;
    }

    public Integer getMaxRxLevel() {
        return maxRxLevel;
    }

    public Integer getAvgRxLevel() {
        return avgRxLevel;
    }

    public Integer getMinRxquality() {
        return minRxquality;
    }

    public Integer getMaxRxquality() {
        return maxRxquality;
    }

    public Integer getAvgRxquality() {
        return avgRxquality;
    }

    /**
     * The 2G row writes min, max and avg under one isRxLevel flag, so the three columns are either
     * all values or all NA. The WiFi row writes only avgRxLevel, ungated. The setters for this
     * trio sit further down, next to setLac.
     */
    private Integer minRxLevel, maxRxLevel, avgRxLevel;
    /**
     * Handled the same way as the RxLevel trio: all three under isRxquality in the 2G row, and
     * avgRxquality alone, ungated, in the WiFi row.
     */
    private Integer minRxquality, maxRxquality, avgRxquality;
    /**
     * Latitude and longitude share the isLocation flag in the cellular rows, so both are written
     * or both are NA. The WiFi row writes them ungated in columns five and six.
     */
    private Double latitude;
    private Double longitude;

    /**
     * Neither server coordinate is written by any CSV builder here; only toString and the
     * accessors use them.
     */
    private Double serverlatitude;
    private Double serverlongitude;
    /**
     * Passed through replaceCommaWithSpace in every row, so a value such as 12 Main St,
     * Springfield is written as 12 Main St  Springfield, with two spaces, and stays inside one
     * column.
     */
    private String address;
    /**
     * Printed through Float.toString, for example 3.5, or as null when unset; it is gated by
     * isLocationAccuracy in all five rows.
     */
    private Float gpsAccuracy;

    /**
     * Written in the LTE head and again in the trailing block of the 5G row, in both under isRsrp,
     * so the min, max and avg columns are NA together. The WiFi row writes only avgRsrp, ungated.
     */
    private Integer minRsrp, maxRsrp, avgRsrp;
    /**
     * Same pattern as the RSRP trio, under isRsrq: the full trio in the LTE and 5G rows and
     * avgRsrq alone in the WiFi row.
     */
    private Integer minRsrq, maxRsrq, avgRsrq;
    /**
     * The cellular RSSI trio is gated by the flag named isRsssi in the LTE and 5G rows. The WiFi
     * row writes avgRssi from this trio in its tail, separately from its own wifi RSSI trio in the
     * head.
     */
    private Integer minRssi, maxRssi, avgRssi;
    /**
     * SINR is kept as Double, so it prints with a decimal point, for example -3.5 or 12.0. The LTE
     * and 5G rows write the trio under isSinr; the WiFi row writes avgSinr ungated.
     */
    private Double minSinr, maxSinr, avgSinr;
    /**
     * The 3G head writes the RSCP trio under isRscp in columns 14 to 16; the WiFi row writes
     * avgRscp ungated.
     */
    private Integer minRscp, maxRscp, avgRscp;
    /**
     * The 3G head writes the EcNo trio under isEcno in columns 17 to 19; the WiFi row writes
     * avgEcNo ungated.
     */
    private Integer minEcNo, maxEcNo, avgEcNo;
    /**
     * No CSV builder writes the EcIo values; toString prints them.
     */
    private Integer minEcIo, maxEcIo, avgEcIo;
    /**
     * Written only by the WiFi row, ungated, in the three columns that follow userComment.
     */
    private Integer wifiMinRssi, wifiMaxRssi, wifiAvgRssi;
    /**
     * Rates are Double and print through Double.toString, which uses exponent form from ten
     * million up, so 12345678.0 is written as 1.2345678E7 and a reader must accept both forms. The
     * cellular rows gate each trio with isUlRate or isDlRate; the WiFi row writes them ungated.
     */
    private Double minUlRate, maxUlRate, avgUlRate;
    private Double minDlRate, maxDlRate, avgDlRate;
    /**
     * Neither point string is written by any CSV builder here; toString prints both in single
     * quotes.
     */
    private String dlPoints;
    private String ulPoints;
    /**
     * The latency trio is gated by isLatency in the cellular rows and written as stored in the
     * WiFi row.
     */
    private Double minLatency, maxLatency, avgLatency;
    /**
     * Packet counts are Double, so ten packets print as 10.0. The WiFi row writes all three with
     * no flag, right after the latency trio.
     */
    private Double pcktTransmitted, pcktReceived, pcktLoss;
    /**
     * Gated by isTime in all five rows, including the WiFi row, which writes most of its other
     * measurement columns without a flag.
     */
    private Double time;
    /**
     * Gated by isJitter in the cellular rows and written as stored in the WiFi row, where it is
     * followed by ssid.
     */
    private Double jitter;
    /**
     * Written by the four cellular rows under the flag named isOperatorNmae. The WiFi row has no
     * column for it and writes operatorNameWhenWifi instead.
     */
    private String clientOperatorName;
    /**
     * Client and destination ping addresses pass through replaceCommaWithSpace in every row; the
     * cellular rows gate each with its own flag and the WiFi row writes both ungated, right after
     * ssid.
     */
    private String clientPingIpAddress;
    private String destinationPingIpAddress;
    /**
     * ssid and bssid appear only in the WiFi row: ssid in the head after jitter, and bssid in the
     * tail after isDciEnabled.
     */
    private String ssid;
    private String bssid;
    /**
     * Link speed appears only in the WiFi row, where isLinkspeed gates all three values together.
     */
    private Double minLinkspeed, maxLinkspeed, avgLinkspeed;
    /**
     * securityType and channel are WiFi-row columns written without a flag, between the link-speed
     * trio and the SNR trio.
     */
    private String securityType;
    private Integer channel;
    /**
     * Each URL goes through replaceCommaWithSpace, since a URL may contain commas in its query
     * string. The cellular rows gate all three with the one isUrl flag; the WiFi row writes them
     * ungated.
     */
    private String url1, url2, url3;
    /**
     * Response codes are written as integers, or null when unset, under one isUrlResponseCode flag
     * in the cellular rows.
     */
    private Integer url1ResponseCode, url2ResponseCode, url3ResponseCode;
    /**
     * The three per-URL times are written under isUrlBrowseTime in the cellular rows and ungated
     * in the WiFi row; avgBrowseTime is not written by any CSV builder here.
     */
    private Double url1BrowseTime, url2BrowseTime, url3BrowseTime, avgBrowseTime;
    /**
     * Not read by any CSV builder here; toString and the accessors are its only readers in this
     * class.
     */
    private Integer isUploaded;
    /**
     * imsi reaches no CSV row. imei is written only by the WiFi row, ungated, right after the
     * three browse times.
     */
    private String imsi;
    private String imei;
    /**
     * make, model and deviceOS are gated by isMake, isModel and isDeviceOS in all five rows.
     */
    private String make;
    private String model;
    private String deviceOS;
    /**
     * pinName and youtubeDlAvg are printed by toString only, not by any CSV builder.
     */
    private String pinName;
    private Double youtubeDlAvg;
    /**
     * Gated by isStarRating in all five rows and printed as an integer or null.
     */
    private Integer starRating;
    /**
     * netvelocityId and nvModule are flag-gated in the cellular rows but written as stored, with
     * commas replaced, in the WiFi row.
     */
    private String netvelocityId;
    private String versionName;
    private String nvModule;
    private String baseband;
    private String buildNumber;
    /**
     * CPU and memory usage are kept as strings and pass through replaceCommaWithSpace, so a value
     * such as 1,024 MB is written as 1 024 MB.
     */
    private String cpuUsage;
    private String memoryUsage;
    /**
     * The MAC address column exists only in the WiFi row, gated by isMacAddress.
     */
    private String macAddress;
    /**
     * Boolean, so it prints true, false or null; only the four cellular rows have this column,
     * under isIsDualSimCardReady.
     */
    private Boolean isDualSimCardReady;
    /**
     * Written by the cellular rows under isMobileNumber; the WiFi row has no mobile-number column.
     */
    private String mobileNumber;
    /**
     * None of the five captured flags is written by a CSV builder here; toString prints them. Each
     * defaults to false because the fields are primitive.
     */
    private boolean isEcNoCaptured, isEcIoCaptured;
    private boolean isRxQualityCaptured;
    private boolean isWiFiSnrCapturedHistory, isWiFiRssiCapturedHistory;
    /**
     * Not written by any CSV builder; toString prints it.
     */
    private String internalIp;
    /**
     * The cellular rows gate the comment with isUserComment and the WiFi row writes it ungated,
     * with commas turned into spaces either way so free text stays in one column.
     */
    private String userComment;
    /**
     * Primitive, so it prints true or false and never null, under isChargerConnectedStatus in all
     * five rows.
     */
    private boolean chargerConnected;
    /**
     * Battery level, voltage and temperature are strings, each gated by its own flag in all five
     * rows.
     */
    private String batteryLevel;
    private String voltage;
    private String temperature;
    /**
     * sectorId, eNodeBId and gpsTime are printed by toString only. eNodeBId is a field separate
     * from enodeB, which is the one the LTE, 5G and WiFi rows write.
     */
    private Integer sectorId;
    private Integer eNodeBId;
    private long gpsTime;
    /**
     * Only the 5G row also replaces underscores with spaces, so a stored A_B is written as A B
     * there and as A_B in the other rows. The cellular rows gate it with isActiveTestType; the
     * WiFi row writes it without a flag.
     */
    private String activeTestType;
    /**
     * Appears only in the four cellular rows, gated by isNeighboursInfo, with commas turned into
     * spaces so the whole neighbour list stays in one column.
     */
    private String neighboursInfo;
    /**
     * City and IP of the nearest server are gated by isNearestServerCity and isNearestServerIP in
     * all five rows.
     */
    private String nearestServerCity;
    private String nearestServerIP;
    /**
     * Gated by isLocationSource in all five rows.
     */
    private String locationSource;
    /**
     * The cellular rows gate this String with the flag method isEnterprise; the WiFi row writes it
     * ungated, right after testNotificationId.
     */
    private String isEnterprise;
    /**
     * Gated by isTestNotificationId in the cellular rows and written as stored in the WiFi row.
     */
    private String testNotificationId;
    /**
     * Chip set, serial number, SoC model and core architecture are each gated by their own flag in
     * all five rows, in the order chip set, serial number, SoC model, core architecture.
     */
    private String deviceChipSet;
    private String deviceSerialNo;
    private String deviceCoreArch;
    private String deviceSocModel;
    /**
     * A String, not a Boolean. The flag method isManual gates it in the cellular rows, and the
     * WiFi row writes it ungated.
     */
    private String isManual;

    public String getIsManual() {
        return isManual;
    }

    public void setIsManual(String isManual) {
        this.isManual = isManual;
    }

    public String getNetworkTypeWhenWifi() {
        return networkTypeWhenWifi;
    }

    public void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public String getOperatorNameWhenWifi() {
        return operatorNameWhenWifi;
    }

    public void setOperatorNameWhenWifi(String operatorNameWhenWifi) {
        this.operatorNameWhenWifi = operatorNameWhenWifi;
    }

    /**
     * Both are WiFi-only fields. The WiFi row writes networkTypeWhenWifi, then mcc and mnc, then
     * operatorNameWhenWifi, and these four close its head.
     */
    private String networkTypeWhenWifi;
    private String operatorNameWhenWifi;

    /**
     * The IPv4 and IPv6 columns belong to the cellular rows only, gated by isDeviceIPV4Status and
     * isDeviceIPV6Status.
     */
    private String ipV4;
    private String ipV6;
    /**
     * The LTE and 5G rows write ueLocationIndoorOutdoor and ueCellType with no flag, straight
     * after isManual; the other rows leave them out.
     */
    private String ueLocationIndoorOutdoor;
    private String ueCellType;
    /**
     * The cellular rows gate nearestServerFrom and its fetch time with isNearestServerFrom and
     * isNearestServerFetchTime; the WiFi row writes both as stored.
     */
    private String nearestServerFrom;
    /**
     * Boxed Long, so an unset fetch time prints as null rather than 0.
     */
    private Long nearestServerFetchTime;
    /**
     * Gated by isWifiScanList in all five rows, with commas turned into spaces so the whole list
     * fits one column.
     */
    private String wifiScanList;
    /**
     * Primitive, so it defaults to false and never prints null. Two getters, isAutoDateTimeEnable
     * and getAutoDateTimeEnable, return the same value.
     */
    private boolean isAutoDateTimeEnable;
    /**
     * Boolean that prints true, false or null; the cellular rows gate it with isDciEnabled and the
     * WiFi row writes it as stored.
     */
    private Boolean isDciEnabled;
    /**
     * Each row writes at most one channel number: arfcn in the 2G row under isArfcn, uarfcn in the
     * 3G row under isUarfcn, and earfcn in the LTE row under isEarfcn. The 5G and WiFi rows write
     * none of the three.
     */
    private Long uarfcn;
    private Integer earfcn;
    /**
     * simSlot and chargerType are gated in the cellular rows and written ungated in the WiFi row.
     */
    private String simSlot;
    private String chargerType;
    /**
     * Gated by isFingerPrint in all five rows.
     */
    private String deviceFingerPrint;
    /**
     * May be stored encrypted: the rows pass it through getDecryptedDeviceId before writing, so
     * the CSV holds the plain id when decryption succeeds, while toString prints the stored form.
     * The cellular rows decrypt and write it only under isDeviceId; the WiFi row does both on
     * every call.
     */
    private String deviceId;
    /**
     * Gated by isAndroidId in the cellular rows and written ungated by the WiFi row.
     */
    private String androidId;
    /**
     * Set through the boolean overload of setDeviceId, while the String overload sets deviceId. No
     * CSV builder writes it.
     */
    private boolean isDeviceId;
    private Integer arfcn;
    /**
     * All voice-side fields, from voiceMcc through voiceEcNo, are written only by the WiFi row,
     * with no flag, after androidId.
     */
    private Integer voiceMcc;
    private Integer voiceMnc;
    private String voiceNetworkType;
    private String voiceOperatorName;
    private Integer voicePci;
    private Integer voiceCellId;
    private Integer voiceTac, voiceLac, voicePsc, voiceRxLevel, voiceRxquality, voiceRsrp, voiceRsrq, voiceRssi;
    private Double voiceSinr;
    private Integer voiceRscp, voiceEcNo;
    /**
     * Capitalised field name; getAltitude and setAltitude read and write it, and all five rows
     * gate it with isAltitude.
     */
    private Double Altitude;
    /**
     * A String, gated by the flag method isgwEnabled in the cellular rows and written ungated in
     * the WiFi row.
     */
    private String isgwEnabled;
    /**
     * Passes through replaceCommaWithSpace in every row, so free text with commas stays in one
     * column.
     */
    private String failureCause;
    /**
     * cgi fills the cell-id column of the 2G and 3G rows. It follows failureCause in the LTE row
     * under isCgi, opens the trailing block of the 5G row under the same flag, and is ungated in
     * the WiFi row.
     */
    private Integer cgi;
    /**
     * enodeB is written next to cgi in the LTE row, in the trailing block of the 5G row, and in
     * the WiFi row; the 2G and 3G rows have no column for it.
     */
    private Integer enodeB;
    /**
     * Kept as text and written under isDate in the cellular rows and ungated in the WiFi row.
     */
    private String date;
    /**
     * profileId and woRecipeMappingId are gated by their own flags in all five rows.
     */
    private String profileId;
    private String woRecipeMappingId;
    /**
     * The isBandLock flag gates bandLock in the LTE and 5G rows and band2G3GLock in the 2G and 3G
     * rows. Each row then adds its own locks: arfcnLock in 2G, pscLock and uarfcnLock in 3G,
     * pciLock and earfcnLock in LTE and 5G, then ratLock in all four. The WiFi row has no lock
     * columns.
     */
    private String bandLock, band2G3GLock, pciLock, earfcnLock, ratLock, pscLock, uarfcnLock, arfcnLock;
    /**
     * These twelve strings are written only by the LTE row, each under the same
     * isMifiDeviceCapturing flag, between testRunningStatus and romingStatus.
     */
    private String ULFREQ, ULBW, ULEARFCN, DLFREQ, DLBW, DLEARFCN, operationMode, PLMN, ECGI, DeviceType, LoginMiFi, TimeoutMiFi;
    /**
     * Gated by isGpsStatus in all five rows.
     */
    private String gpsStatus;
    /**
     * The isBand flag gates band in the LTE and 5G rows and also nrBand at the end of the 5G row.
     * wifiBand is a WiFi-row column written without a flag.
     */
    private String band;
    private String wifiBand;
    /**
     * Boolean that prints true, false or null. The cellular rows write it under isRomingStatus,
     * just before their two literal null columns; the WiFi row has no roaming column.
     */
    private Boolean romingStatus;
    /**
     * Printed by toString only; no CSV builder writes it.
     */
    private Integer frequency;
    /**
     * The three indoor-outdoor values, type, source and IndoorOutdoorAccuracy, share the
     * isIndoorOutdoorType flag in every row, so they are written or left as NA together.
     */
    private String IndoorOutdoorType, IndoorOutdoorSource;
    /**
     * Gated by isTestRunningStatus in all five rows.
     */
    private String testRunningStatus;
    /**
     * voiceSim and dataSim are gated by their own flags in all five rows, right after the literal
     * null columns.
     */
    private String voiceSim;
    private String dataSim;
    private String IndoorOutdoorAccuracy;
    /**
     * Written with no flag, after the indoor-outdoor columns, in the LTE and 5G rows only.
     */
    private String caModeValue;
    /**
     * Gated by isApnName in all five rows.
     */
    private String apnName;
    /**
     * Both home network values share isHomenetworkMccMnc. Every row writes the MCC before the MNC,
     * the reverse of the declaration order here.
     */
    private Integer homeNetworkMnc;
    private Integer homeNetworkMcc;
    /**
     * Written only by the WiFi row, as its last data column before the closing Android.
     */
    private String wifiSerialNumber;
    //5G SS min/max/avg values
    private Integer minSsRsrp, maxSsRsrp, avgSsRsrp;
    /**
     * The 5G row writes all nine SS values in its head with no flag, after gpsAccuracy, in the
     * order RSRP, RSRQ, SINR, each as min, max and avg.
     */
    private Integer minSsRsrq, maxSsRsrq, avgSsRsrq;
    private Double minSsSinr, maxSsSinr, avgSsSinr;
    //5G NR parameters
    private String nrBand;
    /**
     * The 5G row writes nrPci, nrCellId, nrTac, nrEarfcn, nrUlEarfcn, nrDlEarfcn, nrCgi and
     * nrEnodeB in that order, with no flags, where the LTE row has pci, cellId and tac. nrBeamId
     * is not written by any CSV builder.
     */
    private Integer nrPci, nrTac, nrEnodeB, nrEarfcn, nrBeamId, nrDlEarfcn, nrUlEarfcn;
    /**
     * Long rather than Integer, so NR cell ids above 2147483647 can be held; they print as plain
     * digits.
     */
    private Long nrCellId, nrCgi;

    /**
     * When true, getValuesInCsv builds the 5G row for any non-null type that is not 2G, 3G, LTE or
     * WiFi.
     */
    private boolean isNetworkChangeDuringSpeedTest;
    /**
     * Printed by toString only; no CSV builder writes it.
     */
    private String networkTypeWhenSpeedTestStart;
    public Long getNearestServerFetchTime() {
        return nearestServerFetchTime;
    }

    public String getNeighboursInfo() {
        return neighboursInfo;
    }

    public void setNeighboursInfo(String neighboursInfo) {
        this.neighboursInfo = neighboursInfo;
    }

    public String getNearestServerCity() {
        return nearestServerCity;
    }

    public String getNearestServerIP() {
        return nearestServerIP;
    }

    public void setNearestServerIP(String nearestServerIP) {
        this.nearestServerIP = nearestServerIP;
    }

    public void setNearestServerCity(String nearestServerCity) {
        this.nearestServerCity = nearestServerCity;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNetworkSubtype() {
        return networkSubtype;
    }

    public void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public Double getMinUlRate() {
        return minUlRate;
    }

    public void setMinUlRate(Double minUlRate) {
        this.minUlRate = minUlRate;
    }

    public Double getMaxUlRate() {
        return maxUlRate;
    }

    public void setMaxUlRate(Double maxUlRate) {
        this.maxUlRate = maxUlRate;
    }

    public Double getAvgUlRate() {
        return avgUlRate;
    }

    public void setAvgUlRate(Double avgUlRate) {
        this.avgUlRate = avgUlRate;
    }

    public Double getMinDlRate() {
        return minDlRate;
    }

    public void setMinDlRate(Double minDlRate) {
        this.minDlRate = minDlRate;
    }

    public Double getMaxDlRate() {
        return maxDlRate;
    }

    public void setMaxDlRate(Double maxDlRate) {
        this.maxDlRate = maxDlRate;
    }

    public Double getAvgDlRate() {
        return avgDlRate;
    }

    public void setAvgDlRate(Double avgDlRate) {
        this.avgDlRate = avgDlRate;
    }

    public String getDlPoints() {
        return dlPoints;
    }

    public void setDlPoints(String dlPoints) {
        this.dlPoints = dlPoints;
    }

    public String getUlPoints() {
        return ulPoints;
    }

    public void setUlPoints(String ulPoints) {
        this.ulPoints = ulPoints;
    }

    public Double getMinLatency() {
        return minLatency;
    }

    public void setMinLatency(Double minLatency) {
        this.minLatency = minLatency;
    }

    public Double getMaxLatency() {
        return maxLatency;
    }

    public void setMaxLatency(Double maxLatency) {
        this.maxLatency = maxLatency;
    }

    public Double getAvgLatency() {
        return avgLatency;
    }

    public void setAvgLatency(Double avgLatency) {
        this.avgLatency = avgLatency;
    }

    public Double getPcktTransmitted() {
        return pcktTransmitted;
    }

    public void setPcktTransmitted(Double pcktTransmitted) {
        this.pcktTransmitted = pcktTransmitted;
    }

    public Double getPcktReceived() {
        return pcktReceived;
    }

    public void setPcktReceived(Double pcktReceived) {
        this.pcktReceived = pcktReceived;
    }

    public Double getPcktLoss() {
        return pcktLoss;
    }

    public void setPcktLoss(Double pcktLoss) {
        this.pcktLoss = pcktLoss;
    }

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    public Double getJitter() {
        return jitter;
    }

    public void setJitter(Double jitter) {
        this.jitter = jitter;
    }

    public String getClientOperatorName() {
        return clientOperatorName;
    }

    public void setClientOperatorName(String clientOperatorName) {
        this.clientOperatorName = clientOperatorName;
    }

    public String getClientPingIpAddress() {
        return clientPingIpAddress;
    }

    public void setClientPingIpAddress(String clientPingIpAddress) {
        this.clientPingIpAddress = clientPingIpAddress;
    }

    public String getDestinationPingIpAddress() {
        return destinationPingIpAddress;
    }

    public void setDestinationPingIpAddress(String destinationPingIpAddress) {
        this.destinationPingIpAddress = destinationPingIpAddress;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public Double getMinLinkspeed() {
        return minLinkspeed;
    }

    public void setMinLinkspeed(Double minLinkspeed) {
        this.minLinkspeed = minLinkspeed;
    }

    public Double getMaxLinkspeed() {
        return maxLinkspeed;
    }

    public void setMaxLinkspeed(Double maxLinkspeed) {
        this.maxLinkspeed = maxLinkspeed;
    }

    public Double getAvgLinkspeed() {
        return avgLinkspeed;
    }

    public void setAvgLinkspeed(Double avgLinkspeed) {
        this.avgLinkspeed = avgLinkspeed;
    }

    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public Integer getUrl1ResponseCode() {
        return url1ResponseCode;
    }

    public void setUrl1ResponseCode(Integer url1ResponseCode) {
        this.url1ResponseCode = url1ResponseCode;
    }

    public Integer getUrl2ResponseCode() {
        return url2ResponseCode;
    }

    public void setUrl2ResponseCode(Integer url2ResponseCode) {
        this.url2ResponseCode = url2ResponseCode;
    }

    public Integer getUrl3ResponseCode() {
        return url3ResponseCode;
    }

    public void setUrl3ResponseCode(Integer url3ResponseCode) {
        this.url3ResponseCode = url3ResponseCode;
    }

    public Double getUrl1BrowseTime() {
        return url1BrowseTime;
    }

    public void setUrl1BrowseTime(Double url1BrowseTime) {
        this.url1BrowseTime = url1BrowseTime;
    }

    public Double getUrl2BrowseTime() {
        return url2BrowseTime;
    }

    public void setUrl2BrowseTime(Double url2BrowseTime) {
        this.url2BrowseTime = url2BrowseTime;
    }

    public Double getUrl3BrowseTime() {
        return url3BrowseTime;
    }

    public void setUrl3BrowseTime(Double url3BrowseTime) {
        this.url3BrowseTime = url3BrowseTime;
    }

    public Double getAvgBrowseTime() {
        return avgBrowseTime;
    }

    public void setAvgBrowseTime(Double avgBrowseTime) {
        this.avgBrowseTime = avgBrowseTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Long getStartedOn() {
        return startedOn;
    }

    public void setStartedOn(Long startedOn) {
        this.startedOn = startedOn;
    }

    public Long getEndedOn() {
        return endedOn;
    }

    public void setEndedOn(Long endedOn) {
        this.endedOn = endedOn;
    }

    public Integer getMnc() {
        return mnc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public Integer getMcc() {
        return mcc;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public Integer getPci() {
        return pci;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public Integer getCellId() {
        return cellId;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public Integer getTac() {
        return tac;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public Integer getLac() {
        return lac;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public void setMinRxLevel(Integer minRxLevel) {
        this.minRxLevel = minRxLevel;
    }

    public void setMaxRxLevel(Integer maxRxLevel) {
        this.maxRxLevel = maxRxLevel;
    }

    public void setAvgRxLevel(Integer avgRxLevel) {
        this.avgRxLevel = avgRxLevel;
    }

    public void setMinRxquality(Integer minRxquality) {
        this.minRxquality = minRxquality;
    }

    public void setMaxRxquality(Integer maxRxquality) {
        this.maxRxquality = maxRxquality;
    }

    public void setAvgRxquality(Integer avgRxquality) {
        this.avgRxquality = avgRxquality;
    }

    public Integer getPsc() {
        return psc;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getServerlatitude() {
        return serverlatitude;
    }

    public void setServerlatitude(Double serverlatitude) {
        this.serverlatitude = serverlatitude;
    }

    public Double getServerlongitude() {
        return serverlongitude;
    }

    public void setServerlongitude(Double serverlongitude) {
        this.serverlongitude = serverlongitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Float getGpsAccuracy() {
        return gpsAccuracy;
    }

    public void setGpsAccuracy(Float gpsAccuracy) {
        this.gpsAccuracy = gpsAccuracy;
    }

    public Integer getMinRsrp() {
        return minRsrp;
    }

    public void setMinRsrp(Integer minRsrp) {
        this.minRsrp = minRsrp;
    }

    public Integer getMaxRsrp() {
        return maxRsrp;
    }

    public void setMaxRsrp(Integer maxRsrp) {
        this.maxRsrp = maxRsrp;
    }

    public Integer getAvgRsrp() {
        return avgRsrp;
    }

    public void setAvgRsrp(Integer avgRsrp) {
        this.avgRsrp = avgRsrp;
    }

    public Integer getMinRsrq() {
        return minRsrq;
    }

    public void setMinRsrq(Integer minRsrq) {
        this.minRsrq = minRsrq;
    }

    public Integer getMaxRsrq() {
        return maxRsrq;
    }

    public void setMaxRsrq(Integer maxRsrq) {
        this.maxRsrq = maxRsrq;
    }

    public Integer getAvgRsrq() {
        return avgRsrq;
    }

    public void setAvgRsrq(Integer avgRsrq) {
        this.avgRsrq = avgRsrq;
    }

    public Integer getMinRssi() {
        return minRssi;
    }

    public void setMinRssi(Integer minRssi) {
        this.minRssi = minRssi;
    }

    public Integer getMaxRssi() {
        return maxRssi;
    }

    public void setMaxRssi(Integer maxRssi) {
        this.maxRssi = maxRssi;
    }

    public Integer getAvgRssi() {
        return avgRssi;
    }

    public void setAvgRssi(Integer avgRssi) {
        this.avgRssi = avgRssi;
    }

    public Double getMinSinr() {
        return minSinr;
    }

    public void setMinSinr(Double minSinr) {
        this.minSinr = minSinr;
    }

    public Double getMaxSinr() {
        return maxSinr;
    }

    public void setMaxSinr(Double maxSinr) {
        this.maxSinr = maxSinr;
    }

    public Double getAvgSinr() {
        return avgSinr;
    }

    public void setAvgSinr(Double avgSinr) {
        this.avgSinr = avgSinr;
    }

    public Integer getMinRscp() {
        return minRscp;
    }

    public void setMinRscp(Integer minRscp) {
        this.minRscp = minRscp;
    }

    public Integer getMaxRscp() {
        return maxRscp;
    }

    public void setMaxRscp(Integer maxRscp) {
        this.maxRscp = maxRscp;
    }

    public Integer getAvgRscp() {
        return avgRscp;
    }

    public void setAvgRscp(Integer avgRscp) {
        this.avgRscp = avgRscp;
    }

    public Integer getMinEcNo() {
        return minEcNo;
    }

    public void setMinEcNo(Integer minEcNo) {
        this.minEcNo = minEcNo;
    }

    public Integer getMaxEcNo() {
        return maxEcNo;
    }

    public void setMaxEcNo(Integer maxEcNo) {
        this.maxEcNo = maxEcNo;
    }

    public Integer getAvgEcNo() {
        return avgEcNo;
    }

    public void setAvgEcNo(Integer avgEcNo) {
        this.avgEcNo = avgEcNo;
    }

    public Integer getMinEcIo() {
        return minEcIo;
    }

    public void setMinEcIo(Integer minEcIo) {
        this.minEcIo = minEcIo;
    }

    public Integer getMaxEcIo() {
        return maxEcIo;
    }

    public void setMaxEcIo(Integer maxEcIo) {
        this.maxEcIo = maxEcIo;
    }

    public Integer getAvgEcIo() {
        return avgEcIo;
    }

    public void setAvgEcIo(Integer avgEcIo) {
        this.avgEcIo = avgEcIo;
    }

    public Integer getWifiMinRssi() {
        return wifiMinRssi;
    }

    public void setWifiMinRssi(Integer wifiMinRssi) {
        this.wifiMinRssi = wifiMinRssi;
    }

    public Integer getWifiMaxRssi() {
        return wifiMaxRssi;
    }

    public void setWifiMaxRssi(Integer wifiMaxRssi) {
        this.wifiMaxRssi = wifiMaxRssi;
    }

    public Integer getWifiAvgRssi() {
        return wifiAvgRssi;
    }

    public void setWifiAvgRssi(Integer wifiAvgRssi) {
        this.wifiAvgRssi = wifiAvgRssi;
    }

    public Integer getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(Integer isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getPinName() {
        return pinName;
    }

    public void setPinName(String pinName) {
        this.pinName = pinName;
    }

    public Double getYoutubeDlAvg() {
        return youtubeDlAvg;
    }

    public void setYoutubeDlAvg(Double youtubeDlAvg) {
        this.youtubeDlAvg = youtubeDlAvg;
    }

    public Integer getStarRating() {
        return starRating;
    }

    public void setStarRating(Integer starRating) {
        this.starRating = starRating;
    }

    public String getNetvelocityId() {
        return netvelocityId;
    }

    public void setNetvelocityId(String netvelocityId) {
        this.netvelocityId = netvelocityId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getNvModule() {
        return nvModule;
    }

    public void setNvModule(String nvModule) {
        this.nvModule = nvModule;
    }

    public String getBaseband() {
        return baseband;
    }

    public void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public String getMemoryUsage() {
        return memoryUsage;
    }

    public void setMemoryUsage(String memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Boolean getIsDualSimCardReady() {
        return isDualSimCardReady;
    }

    public void setIsDualSimCardReady(Boolean isDualSimCardReady) {
        this.isDualSimCardReady = isDualSimCardReady;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * The boolean accessors here drop the is prefix from the setter name, so the bean property is
     * ecNoCaptured while the field keeps isEcNoCaptured; the other captured flags follow the same
     * pattern.
     */
    public boolean isEcNoCaptured() {
        return isEcNoCaptured;
    }

    public void setEcNoCaptured(boolean ecNoCaptured) {
        isEcNoCaptured = ecNoCaptured;
    }

    public boolean isEcIoCaptured() {
        return isEcIoCaptured;
    }

    public void setEcIoCaptured(boolean ecIoCaptured) {
        isEcIoCaptured = ecIoCaptured;
    }

    public boolean isRxQualityCaptured() {
        return isRxQualityCaptured;
    }

    public void setRxQualityCaptured(boolean rxQualityCaptured) {
        isRxQualityCaptured = rxQualityCaptured;
    }

    public boolean isWiFiSnrCapturedHistory() {
        return isWiFiSnrCapturedHistory;
    }

    public void setWiFiSnrCapturedHistory(boolean wiFiSnrCapturedHistory) {
        isWiFiSnrCapturedHistory = wiFiSnrCapturedHistory;
    }

    public boolean isWiFiRssiCapturedHistory() {
        return isWiFiRssiCapturedHistory;
    }

    public void setWiFiRssiCapturedHistory(boolean wiFiRssiCapturedHistory) {
        isWiFiRssiCapturedHistory = wiFiRssiCapturedHistory;
    }

    public String getInternalIp() {
        return internalIp;
    }

    public void setInternalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    /**
     * Returns false when never set, since the field is primitive.
     */
    public boolean isChargerConnected() {
        return chargerConnected;
    }

    public void setChargerConnected(boolean chargerConnected) {
        this.chargerConnected = chargerConnected;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public Integer getSectorId() {
        return sectorId;
    }

    public void setSectorId(Integer sectorId) {
        this.sectorId = sectorId;
    }

    /**
     * Reads eNodeBId, a different field from the enodeB returned by getEnodeB; only enodeB reaches
     * the CSV rows.
     */
    public Integer geteNodeBId() {
        return eNodeBId;
    }

    public void seteNodeBId(Integer eNodeBId) {
        this.eNodeBId = eNodeBId;
    }

    /**
     * Returns 0 when never set, unlike the boxed getters, which return null.
     */
    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getActiveTestType() {
        return activeTestType;
    }

    public void setActiveTestType(String activeTestType) {
        this.activeTestType = activeTestType;
    }

    public String getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public String getIsEnterprise() {
        return isEnterprise;
    }

    public void setIsEnterprise(String isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public String getTestNotificationId() {
        return testNotificationId;
    }

    public void setTestNotificationId(String testNotificationId) {
        this.testNotificationId = testNotificationId;
    }

    public String getDeviceChipSet() {
        return deviceChipSet;
    }

    public void setDeviceChipSet(String deviceChipSet) {
        this.deviceChipSet = deviceChipSet;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getDeviceCoreArch() {
        return deviceCoreArch;
    }

    public void setDeviceCoreArch(String deviceCoreArch) {
        this.deviceCoreArch = deviceCoreArch;
    }

    public String getDeviceSocModel() {
        return deviceSocModel;
    }

    public void setDeviceSocModel(String deviceSocModel) {
        this.deviceSocModel = deviceSocModel;
    }

    public String getIpV4() {
        return ipV4;
    }

    public void setIpV4(String ipV4) {
        this.ipV4 = ipV4;
    }

    public String getIpV6() {
        return ipV6;
    }

    public void setIpV6(String ipV6) {
        this.ipV6 = ipV6;
    }

    public String getUeLocationIndoorOutdoor() {
        return ueLocationIndoorOutdoor;
    }

    public void setUeLocationIndoorOutdoor(String ueLocationIndoorOutdoor) {
        this.ueLocationIndoorOutdoor = ueLocationIndoorOutdoor;
    }

    public String getUeCellType() {
        return ueCellType;
    }

    public void setUeCellType(String ueCellType) {
        this.ueCellType = ueCellType;
    }

    public String getNearestServerFrom() {
        return nearestServerFrom;
    }

    public void setNearestServerFrom(String nearestServerFrom) {
        this.nearestServerFrom = nearestServerFrom;
    }

    public void setNearestServerFetchTime(Long nearestServerFetchTime) {
        this.nearestServerFetchTime = nearestServerFetchTime;
    }

    public String getWifiScanList() {
        return wifiScanList;
    }

    public void setWifiScanList(String wifiScanList) {
        this.wifiScanList = wifiScanList;
    }

    /**
     * This method and getAutoDateTimeEnable below are two names for the same read, so code written
     * for either boolean naming style gets the field.
     */
    public boolean isAutoDateTimeEnable() {
        return isAutoDateTimeEnable;
    }

    public boolean getAutoDateTimeEnable() {
        return isAutoDateTimeEnable;
    }

    public void setAutoDateTimeEnable(boolean autoDateTimeEnable) {
        isAutoDateTimeEnable = autoDateTimeEnable;
    }

    /**
     * May return null, which the rows print as the text null when isDciEnabled is on.
     */
    public Boolean getDciEnabled() {
        return isDciEnabled;
    }

    public void setDciEnabled(Boolean dciEnabled) {
        isDciEnabled = dciEnabled;
    }

    /**
     * uarfcn is a Long while earfcn and arfcn are Integer, so code copying between them must
     * convert.
     */
    public Long getUarfcn() {
        return uarfcn;
    }

    public void setUarfcn(Long uarfcn) {
        this.uarfcn = uarfcn;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    public void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public String getSimSlot() {
        return simSlot;
    }

    public void setSimSlot(String simSlot) {
        this.simSlot = simSlot;
    }

    public String getChargerType() {
        return chargerType;
    }

    public void setChargerType(String chargerType) {
        this.chargerType = chargerType;
    }

    public String getDeviceFingerPrint() {
        return deviceFingerPrint;
    }

    public void setDeviceFingerPrint(String deviceFingerPrint) {
        this.deviceFingerPrint = deviceFingerPrint;
    }

    /**
     * Returns the stored form, encrypted or not; only the CSV builders pass it through decryption.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public boolean isDeviceId() {
        return isDeviceId;
    }

    /**
     * This overload takes a boolean and sets isDeviceId, not deviceId; a call with a String
     * argument picks the other setDeviceId.
     */
    public void setDeviceId(boolean deviceId) {
        isDeviceId = deviceId;
    }

    public Integer getArfcn() {
        return arfcn;
    }

    public void setArfcn(Integer arfcn) {
        this.arfcn = arfcn;
    }

    public Integer getVoiceMcc() {
        return voiceMcc;
    }

    public void setVoiceMcc(Integer voiceMcc) {
        this.voiceMcc = voiceMcc;
    }

    public Integer getVoiceMnc() {
        return voiceMnc;
    }

    public void setVoiceMnc(Integer voiceMnc) {
        this.voiceMnc = voiceMnc;
    }

    public String getVoiceNetworkType() {
        return voiceNetworkType;
    }

    public void setVoiceNetworkType(String voiceNetworkType) {
        this.voiceNetworkType = voiceNetworkType;
    }

    public String getVoiceOperatorName() {
        return voiceOperatorName;
    }

    public void setVoiceOperatorName(String voiceOperatorName) {
        this.voiceOperatorName = voiceOperatorName;
    }

    public Integer getVoicePci() {
        return voicePci;
    }

    public void setVoicePci(Integer voicePci) {
        this.voicePci = voicePci;
    }

    public Integer getVoiceCellId() {
        return voiceCellId;
    }

    public void setVoiceCellId(Integer voiceCellId) {
        this.voiceCellId = voiceCellId;
    }

    public Integer getVoiceTac() {
        return voiceTac;
    }

    public void setVoiceTac(Integer voiceTac) {
        this.voiceTac = voiceTac;
    }

    public Integer getVoiceLac() {
        return voiceLac;
    }

    public void setVoiceLac(Integer voiceLac) {
        this.voiceLac = voiceLac;
    }

    public Integer getVoicePsc() {
        return voicePsc;
    }

    public void setVoicePsc(Integer voicePsc) {
        this.voicePsc = voicePsc;
    }

    public Integer getVoiceRxLevel() {
        return voiceRxLevel;
    }

    public void setVoiceRxLevel(Integer voiceRxLevel) {
        this.voiceRxLevel = voiceRxLevel;
    }

    public Integer getVoiceRxquality() {
        return voiceRxquality;
    }

    public void setVoiceRxquality(Integer voiceRxquality) {
        this.voiceRxquality = voiceRxquality;
    }

    public Integer getVoiceRsrp() {
        return voiceRsrp;
    }

    public void setVoiceRsrp(Integer voiceRsrp) {
        this.voiceRsrp = voiceRsrp;
    }

    public Integer getVoiceRsrq() {
        return voiceRsrq;
    }

    public void setVoiceRsrq(Integer voiceRsrq) {
        this.voiceRsrq = voiceRsrq;
    }

    public Integer getVoiceRssi() {
        return voiceRssi;
    }

    public void setVoiceRssi(Integer voiceRssi) {
        this.voiceRssi = voiceRssi;
    }

    public Double getVoiceSinr() {
        return voiceSinr;
    }

    public void setVoiceSinr(Double voiceSinr) {
        this.voiceSinr = voiceSinr;
    }

    public Integer getVoiceRscp() {
        return voiceRscp;
    }

    public void setVoiceRscp(Integer voiceRscp) {
        this.voiceRscp = voiceRscp;
    }

    public Integer getVoiceEcNo() {
        return voiceEcNo;
    }

    public void setVoiceEcNo(Integer voiceEcNo) {
        this.voiceEcNo = voiceEcNo;
    }

    public Double getAltitude() {
        return Altitude;
    }

    public void setAltitude(Double altitude) {
        Altitude = altitude;
    }

    public String getIsgwEnabled() {
        return isgwEnabled;
    }

    public void setIsgwEnabled(String isgwEnabled) {
        this.isgwEnabled = isgwEnabled;
    }

    public String getFailureCause() {
        return failureCause;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
    }

    public Integer getCgi() {
        return cgi;
    }

    public void setCgi(Integer cgi) {
        this.cgi = cgi;
    }

    /**
     * Returns the enodeB value that the LTE, 5G and WiFi rows write, not the eNodeBId field behind
     * geteNodeBId.
     */
    public Integer getEnodeB() {
        return enodeB;
    }

    public void setEnodeB(Integer enodeB) {
        this.enodeB = enodeB;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getWoRecipeMappingId() {
        return woRecipeMappingId;
    }

    public void setWoRecipeMappingId(String woRecipeMappingId) {
        this.woRecipeMappingId = woRecipeMappingId;
    }

    public String getBandLock() {
        return bandLock;
    }

    public void setBandLock(String bandLock) {
        this.bandLock = bandLock;
    }

    public String getBand2G3GLock() {
        return band2G3GLock;
    }

    public void setBand2G3GLock(String band2G3GLock) {
        this.band2G3GLock = band2G3GLock;
    }

    public String getPciLock() {
        return pciLock;
    }

    public void setPciLock(String pciLock) {
        this.pciLock = pciLock;
    }

    public String getEarfcnLock() {
        return earfcnLock;
    }

    public void setEarfcnLock(String earfcnLock) {
        this.earfcnLock = earfcnLock;
    }

    public String getRatLock() {
        return ratLock;
    }

    public void setRatLock(String ratLock) {
        this.ratLock = ratLock;
    }

    public String getPscLock() {
        return pscLock;
    }

    public void setPscLock(String pscLock) {
        this.pscLock = pscLock;
    }

    public String getUarfcnLock() {
        return uarfcnLock;
    }

    public void setUarfcnLock(String uarfcnLock) {
        this.uarfcnLock = uarfcnLock;
    }

    public String getArfcnLock() {
        return arfcnLock;
    }

    public void setArfcnLock(String arfcnLock) {
        this.arfcnLock = arfcnLock;
    }

    public String getULFREQ() {
        return ULFREQ;
    }

    public void setULFREQ(String ULFREQ) {
        this.ULFREQ = ULFREQ;
    }

    public String getULBW() {
        return ULBW;
    }

    public void setULBW(String ULBW) {
        this.ULBW = ULBW;
    }

    public String getULEARFCN() {
        return ULEARFCN;
    }

    public void setULEARFCN(String ULEARFCN) {
        this.ULEARFCN = ULEARFCN;
    }

    public String getDLFREQ() {
        return DLFREQ;
    }

    public void setDLFREQ(String DLFREQ) {
        this.DLFREQ = DLFREQ;
    }

    public String getDLBW() {
        return DLBW;
    }

    public void setDLBW(String DLBW) {
        this.DLBW = DLBW;
    }

    public String getDLEARFCN() {
        return DLEARFCN;
    }

    public void setDLEARFCN(String DLEARFCN) {
        this.DLEARFCN = DLEARFCN;
    }

    public String getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(String operationMode) {
        this.operationMode = operationMode;
    }

    public String getPLMN() {
        return PLMN;
    }

    public void setPLMN(String PLMN) {
        this.PLMN = PLMN;
    }

    public String getECGI() {
        return ECGI;
    }

    public void setECGI(String ECGI) {
        this.ECGI = ECGI;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getLoginMiFi() {
        return LoginMiFi;
    }

    public void setLoginMiFi(String loginMiFi) {
        LoginMiFi = loginMiFi;
    }

    public String getTimeoutMiFi() {
        return TimeoutMiFi;
    }

    public void setTimeoutMiFi(String timeoutMiFi) {
        TimeoutMiFi = timeoutMiFi;
    }

    public String getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public String getWifiBand() {
        return wifiBand;
    }

    public void setWifiBand(String wifiBand) {
        this.wifiBand = wifiBand;
    }

    public Boolean getRomingStatus() {
        return romingStatus;
    }

    public void setRomingStatus(Boolean romingStatus) {
        this.romingStatus = romingStatus;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public String getIndoorOutdoorType() {
        return IndoorOutdoorType;
    }

    public void setIndoorOutdoorType(String indoorOutdoorType) {
        IndoorOutdoorType = indoorOutdoorType;
    }

    public String getIndoorOutdoorSource() {
        return IndoorOutdoorSource;
    }

    public void setIndoorOutdoorSource(String indoorOutdoorSource) {
        IndoorOutdoorSource = indoorOutdoorSource;
    }

    public String getTestRunningStatus() {
        return testRunningStatus;
    }

    public void setTestRunningStatus(String testRunningStatus) {
        this.testRunningStatus = testRunningStatus;
    }

    public String getVoiceSim() {
        return voiceSim;
    }

    public void setVoiceSim(String voiceSim) {
        this.voiceSim = voiceSim;
    }

    public String getDataSim() {
        return dataSim;
    }

    public void setDataSim(String dataSim) {
        this.dataSim = dataSim;
    }

    public String getIndoorOutdoorAccuracy() {
        return IndoorOutdoorAccuracy;
    }

    public void setIndoorOutdoorAccuracy(String indoorOutdoorAccuracy) {
        IndoorOutdoorAccuracy = indoorOutdoorAccuracy;
    }

    public String getCaModeValue() {
        return caModeValue;
    }

    public void setCaModeValue(String caModeValue) {
        this.caModeValue = caModeValue;
    }

    public String getApnName() {
        return apnName;
    }

    public void setApnName(String apnName) {
        this.apnName = apnName;
    }

    public Integer getHomeNetworkMnc() {
        return homeNetworkMnc;
    }

    public void setHomeNetworkMnc(Integer homeNetworkMnc) {
        this.homeNetworkMnc = homeNetworkMnc;
    }

    public Integer getHomeNetworkMcc() {
        return homeNetworkMcc;
    }

    public void setHomeNetworkMcc(Integer homeNetworkMcc) {
        this.homeNetworkMcc = homeNetworkMcc;
    }

    public String getWifiSerialNumber() {
        return wifiSerialNumber;
    }

    public void setWifiSerialNumber(String wifiSerialNumber) {
        this.wifiSerialNumber = wifiSerialNumber;
    }

    public Integer getMinSsRsrp() {
        return minSsRsrp;
    }

    public void setMinSsRsrp(Integer minSsRsrp) {
        this.minSsRsrp = minSsRsrp;
    }

    public Integer getMaxSsRsrp() {
        return maxSsRsrp;
    }

    public void setMaxSsRsrp(Integer maxSsRsrp) {
        this.maxSsRsrp = maxSsRsrp;
    }

    public Integer getAvgSsRsrp() {
        return avgSsRsrp;
    }

    public void setAvgSsRsrp(Integer avgSsRsrp) {
        this.avgSsRsrp = avgSsRsrp;
    }

    public Integer getMinSsRsrq() {
        return minSsRsrq;
    }

    public void setMinSsRsrq(Integer minSsRsrq) {
        this.minSsRsrq = minSsRsrq;
    }

    public Integer getMaxSsRsrq() {
        return maxSsRsrq;
    }

    public void setMaxSsRsrq(Integer maxSsRsrq) {
        this.maxSsRsrq = maxSsRsrq;
    }

    public Integer getAvgSsRsrq() {
        return avgSsRsrq;
    }

    public void setAvgSsRsrq(Integer avgSsRsrq) {
        this.avgSsRsrq = avgSsRsrq;
    }

    public Double getMinSsSinr() {
        return minSsSinr;
    }

    public void setMinSsSinr(Double minSsSinr) {
        this.minSsSinr = minSsSinr;
    }

    public Double getMaxSsSinr() {
        return maxSsSinr;
    }

    public void setMaxSsSinr(Double maxSsSinr) {
        this.maxSsSinr = maxSsSinr;
    }

    public Double getAvgSsSinr() {
        return avgSsSinr;
    }

    public void setAvgSsSinr(Double avgSsSinr) {
        this.avgSsSinr = avgSsSinr;
    }

    public String getNrBand() {
        return nrBand;
    }

    public void setNrBand(String nrBand) {
        this.nrBand = nrBand;
    }

    public Integer getNrPci() {
        return nrPci;
    }

    public void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    public Long getNrCellId() {
        return nrCellId;
    }

    public void setNrCellId(Long nrCellId) {
        this.nrCellId = nrCellId;
    }

    public Integer getNrTac() {
        return nrTac;
    }

    public void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    public Integer getNrEnodeB() {
        return nrEnodeB;
    }

    public void setNrEnodeB(Integer nrEnodeB) {
        this.nrEnodeB = nrEnodeB;
    }

    public Long getNrCgi() {
        return nrCgi;
    }

    public void setNrCgi(Long nrCgi) {
        this.nrCgi = nrCgi;
    }

    public Integer getNrEarfcn() {
        return nrEarfcn;
    }

    public void setNrEarfcn(Integer nrEarfcn) {
        this.nrEarfcn = nrEarfcn;
    }

    public Integer getNrBeamId() {
        return nrBeamId;
    }

    public void setNrBeamId(Integer nrBeamId) {
        this.nrBeamId = nrBeamId;
    }

    public Integer getNrDlEarfcn() {
        return nrDlEarfcn;
    }

    public void setNrDlEarfcn(Integer nrDlEarfcn) {
        this.nrDlEarfcn = nrDlEarfcn;
    }

    public Integer getNrUlEarfcn() {
        return nrUlEarfcn;
    }

    public void setNrUlEarfcn(Integer nrUlEarfcn) {
        this.nrUlEarfcn = nrUlEarfcn;
    }

    /**
     * Drives the 5G fallback in getValuesInCsv; it does not change the type field or the column
     * written first.
     */
    public boolean isNetworkChangeDuringSpeedTest() {
        return isNetworkChangeDuringSpeedTest;
    }

    public void setNetworkChangeDuringSpeedTest(boolean networkChangeDuringSpeedTest) {
        isNetworkChangeDuringSpeedTest = networkChangeDuringSpeedTest;
    }

    public String getNetworkTypeWhenSpeedTestStart() {
        return networkTypeWhenSpeedTestStart;
    }

    public void setNetworkTypeWhenSpeedTestStart(String networkTypeWhenSpeedTestStart) {
        this.networkTypeWhenSpeedTestStart = networkTypeWhenSpeedTestStart;
    }

    /**
     * Builds the 2G row: a 44-column head with cgi in the cell-id column and the RxLevel and
     * RxQuality trios, then device, server and settings columns with arfcn, the 2G lock columns
     * and the home network pair. The method is public, so a caller can run it directly with any
     * Active and skip the type dispatch.
     */
    public String get2gValuesInCsv(Context context, Active activeKpis) {
        // Each gated column follows one rule: flag off gives the text NA, flag on gives the stored
        // value, and an unset field gives the text null. So isRxLevel true with minRxLevel unset
        // writes null, while isRxLevel false writes NA. The head ends with a comma, so the next
        // piece starts column 45.
        String head = replaceCommaWithSpace(type) + "," +
                (activeKpis.isNetworkSubtype() ? replaceCommaWithSpace(networkSubtype) : "NA") + "," +
                (activeKpis.isUserId() ? userid : "NA") + "," +
                (activeKpis.isTimeStamp() ? startedOn : "NA") + "," +
                (activeKpis.isMnc() ? mnc : "NA") + "," +
                (activeKpis.isMcc() ? mcc : "NA") + "," +
                (activeKpis.isCellid() ? cgi : "NA") + "," +
                (activeKpis.isLac() ? lac : "NA") + "," +
                (activeKpis.isRxLevel() ? minRxLevel : "NA") + "," +
                (activeKpis.isRxLevel() ? maxRxLevel : "NA") + "," +
                (activeKpis.isRxLevel() ? avgRxLevel : "NA") + "," +
                (activeKpis.isRxquality() ? minRxquality : "NA") + "," +
                (activeKpis.isRxquality() ? maxRxquality : "NA") + "," +
                (activeKpis.isRxquality() ? avgRxquality : "NA") + "," +
                (activeKpis.isLocation() ? latitude : "NA") + "," +
                (activeKpis.isLocation() ? longitude : "NA") + "," +
                (activeKpis.isAddress() ? replaceCommaWithSpace(address) : "NA") + "," +
                (activeKpis.isLocationAccuracy() ? gpsAccuracy : "NA") + "," +
                (activeKpis.isUlRate() ? minUlRate : "NA") + "," +
                (activeKpis.isUlRate() ? maxUlRate : "NA") + "," +
                (activeKpis.isUlRate() ? avgUlRate : "NA") + "," +
                (activeKpis.isDlRate() ? minDlRate : "NA") + "," +
                (activeKpis.isDlRate() ? maxDlRate : "NA") + "," +
                (activeKpis.isDlRate() ? avgDlRate : "NA") + "," +
                (activeKpis.isLatency() ? minLatency : "NA") + "," +
                (activeKpis.isLatency() ? maxLatency : "NA") + "," +
                (activeKpis.isLatency() ? avgLatency : "NA") + "," +
                (activeKpis.isPcktTransmitted() ? pcktTransmitted : "NA") + "," +
                (activeKpis.isPcktReceived() ? pcktReceived : "NA") + "," +

                (activeKpis.isPcktLoss() ? pcktLoss : "NA") + "," +
                (activeKpis.isTime() ? time : "NA") + "," +
                (activeKpis.isJitter() ? jitter : "NA") + "," +

                (activeKpis.isOperatorNmae() ? replaceCommaWithSpace(clientOperatorName) : "NA") + "," +
                (activeKpis.isClientPingIpAddress() ? replaceCommaWithSpace(clientPingIpAddress) : "NA") + "," +
                (activeKpis.isDestinationPingIpAddress() ? replaceCommaWithSpace(destinationPingIpAddress) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url1) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url2) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url3) : "NA") + "," +

                (activeKpis.isUrlResponseCode() ? url1ResponseCode : "NA") + "," +
                (activeKpis.isUrlResponseCode() ? url2ResponseCode : "NA") + "," +
                (activeKpis.isUrlResponseCode() ? url3ResponseCode : "NA") + "," +

                (activeKpis.isUrlBrowseTime() ? url1BrowseTime : "NA") + "," +
                (activeKpis.isUrlBrowseTime() ? url2BrowseTime : "NA") + "," +
                (activeKpis.isUrlBrowseTime() ? url3BrowseTime : "NA") + ",";
        Long limit = ProbeLimits.maxLatency;
        // Two literal nulls fill columns 45 and 46 whatever the flags, followed by device,
        // battery, server and network details. The device id is decrypted only when isDeviceId is
        // on. Two more literal nulls follow romingStatus, keeping the column count fixed for a
        // given layout.
        String values = head +
                null + "," +
                null + "," +
                (activeKpis.isMake() ? replaceCommaWithSpace(make) : "NA") + "," +
                (activeKpis.isModel() ? replaceCommaWithSpace(model) : "NA") + "," +
                (activeKpis.isDeviceOS() ? replaceCommaWithSpace(deviceOS) : "NA") + "," +
                (activeKpis.isStarRating() ? starRating : "NA") + "," +
                (activeKpis.isNetvelocityId() ? replaceCommaWithSpace(netvelocityId) : "NA") + "," +
                (activeKpis.isVersionName() ? replaceCommaWithSpace(versionName) : "NA") + "," +
                (activeKpis.isNvModule() ? replaceCommaWithSpace(nvModule) : "NA") + "," +
                (activeKpis.isBaseband() ? replaceCommaWithSpace(baseband) : "NA") + "," +
                (activeKpis.isBuildNumber() ? replaceCommaWithSpace(buildNumber) : "NA") + "," +
                (activeKpis.isCpuUsage() ? replaceCommaWithSpace(cpuUsage) : "NA") + "," +
                (activeKpis.isMemoryUsage() ? replaceCommaWithSpace(memoryUsage) : "NA") + "," +
                (activeKpis.isIsDualSimCardReady() ? isDualSimCardReady : "NA") + "," +
                (activeKpis.isMobileNumber() ? replaceCommaWithSpace(mobileNumber) : "NA") + "," +
                (activeKpis.isUserComment() ? replaceCommaWithSpace(userComment) : "NA") + "," +
                (activeKpis.isChargerConnectedStatus() ? chargerConnected : "NA") + "," +
                (activeKpis.isBatteryLevel() ? replaceCommaWithSpace(batteryLevel) : "NA") + "," +
                (activeKpis.isVoltage() ? replaceCommaWithSpace(voltage) : "NA") + "," +
                (activeKpis.isTemperature() ? replaceCommaWithSpace(temperature) : "NA") + "," +
                (activeKpis.isActiveTestType() ? replaceCommaWithSpace(activeTestType) : "NA") + "," +
                (activeKpis.isNeighboursInfo() ? replaceCommaWithSpace(neighboursInfo) : "NA") + "," +
                (activeKpis.isNearestServerCity() ? replaceCommaWithSpace(nearestServerCity) : "NA") + "," +
                (activeKpis.isNearestServerIP() ? replaceCommaWithSpace(nearestServerIP) : "NA") + "," +
                (activeKpis.isGpsStatus() ? replaceCommaWithSpace(gpsStatus) : "NA") + "," +
                (activeKpis.isDeviceIPV4Status() ? replaceCommaWithSpace(ipV4) : "NA") + "," +
                (activeKpis.isDeviceIPV6Status() ? replaceCommaWithSpace(ipV6) : "NA") + "," +
                (activeKpis.isLocationSource() ? replaceCommaWithSpace(locationSource) : "NA") + "," +
                (activeKpis.isTestNotificationId() ? replaceCommaWithSpace(testNotificationId) : "NA") + "," +
                (activeKpis.isEnterprise() ? replaceCommaWithSpace(isEnterprise) : "NA") + "," +
                (activeKpis.isDeviceChipSet() ? replaceCommaWithSpace(deviceChipSet) : "NA") + "," +
                (activeKpis.isDeviceSerialNo() ? replaceCommaWithSpace(deviceSerialNo) : "NA") + "," +

                //Device Detail Kpis
                (activeKpis.isDeviceSocModel() ? replaceCommaWithSpace(deviceSocModel) : "NA") + "," +
                (activeKpis.isDeviceCoreArch() ? deviceCoreArch : "NA") + "," +
                (activeKpis.isManual() ? replaceCommaWithSpace(isManual) : "NA") + "," +
                //Device detail ends

                (activeKpis.isNearestServerFrom() ? nearestServerFrom : "NA") +
                "," + (activeKpis.isNearestServerFetchTime() ? nearestServerFetchTime : "NA") +
                "," + (activeKpis.isDciEnabled() ? isDciEnabled : "NA") +
                "," + (activeKpis.isWifiScanList() ? replaceCommaWithSpace(wifiScanList) : "NA") +
                "," + (activeKpis.isArfcn() ? arfcn : "NA") +
                "," + (activeKpis.isAutoDateAndTime() ? isAutoDateTimeEnable : "NA") +
                "," + (activeKpis.isSimSlot() ? replaceCommaWithSpace(simSlot) : "NA") +
                "," + (activeKpis.isChargerType() ? replaceCommaWithSpace(chargerType) : "NA") +
                "," + (activeKpis.isFingerPrint() ? replaceCommaWithSpace(deviceFingerPrint) : "NA") +
                "," + (activeKpis.isDeviceId() ? replaceCommaWithSpace(getDecryptedDeviceId(context,deviceId)) : "NA") +
                "," + (activeKpis.isAndroidId() ? replaceCommaWithSpace(androidId) : "NA") +
                "," + (activeKpis.isAltitude() ? Altitude : "NA") +
                "," + (activeKpis.isgwEnabled() ? replaceCommaWithSpace(isgwEnabled) : "NA") +
                "," + (activeKpis.isFailureCause() ? replaceCommaWithSpace(failureCause) : "NA") +
                "," + (activeKpis.isDate() ? replaceCommaWithSpace(date) : "NA") +
                "," + (activeKpis.isBandLock() ? replaceCommaWithSpace(band2G3GLock) : "NA") +
                "," + (activeKpis.isArfcnLock() ? replaceCommaWithSpace(arfcnLock) : "NA") +
                "," + (activeKpis.isRatLock() ? replaceCommaWithSpace(ratLock) : "NA") +
                "," + (activeKpis.isProfileId() ? replaceCommaWithSpace(profileId) : "NA") +
                "," + (activeKpis.isWoRecipeMappingId() ? replaceCommaWithSpace(woRecipeMappingId) : "NA") +
                "," + (activeKpis.isTestRunningStatus() ? replaceCommaWithSpace(testRunningStatus) : "NA") +
                "," + (activeKpis.isRomingStatus() ? romingStatus : "NA") +
                "," + null +
                "," + null +
                "," + (activeKpis.isVoiceSim() ? replaceCommaWithSpace(voiceSim) : "NA") +
                "," + (activeKpis.isDataSim() ? replaceCommaWithSpace(dataSim) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorType) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorSource) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorAccuracy) : "NA") +
                "," + (activeKpis.isApnName() ? replaceCommaWithSpace(apnName) : "NA") +
                "," + (activeKpis.isHomenetworkMccMnc()?homeNetworkMcc:"NA") +
                "," + (activeKpis.isHomenetworkMccMnc()?homeNetworkMnc:"NA") ;
        // The clear runs after the whole row string is built, including any isDecodable check on
        // the device id, and before the row is returned. Every call of this builder triggers it,
        // even when the caller only wants the text.
        PassiveManager.getInstance(context).clearPassiveData();
        // Adds one final column holding Android, so every row from this builder ends with
        // ,Android.
        return values + ",Android";
    }

    /**
     * Builds the 3G row: a 45-column head carrying cgi, lac and psc as cell identity and the RSCP
     * and EcNo trios as signal values. It is followed by the same device and server block as the
     * 2G row.
     */
    public String get3gValuesInCsv(Context context, Active activeKpis) {
        // Column 9 is psc, and columns 14 to 19 hold min, max and avg RSCP followed by min, max
        // and avg EcNo. Because the head ends with a comma, the first literal null lands in column
        // 46.
        String head = replaceCommaWithSpace(type) + "," +
                (activeKpis.isNetworkSubtype() ? replaceCommaWithSpace(networkSubtype) : "NA") + "," +
                (activeKpis.isUserId() ? userid : "NA") + "," +
                (activeKpis.isTimeStamp() ? startedOn : "NA") + "," +
                (activeKpis.isMnc() ? mnc : "NA") + "," +
                (activeKpis.isMcc() ? mcc : "NA") + "," +
                (activeKpis.isCellid() ? cgi : "NA") + "," +
                (activeKpis.isLac() ? lac : "NA") + "," +
                (activeKpis.isPsc() ? psc : "NA") + "," +
                (activeKpis.isLocation() ? latitude : "NA") + "," +
                (activeKpis.isLocation() ? longitude : "NA") + "," +
                (activeKpis.isAddress() ? replaceCommaWithSpace(address) : "NA") + "," +
                (activeKpis.isLocationAccuracy() ? gpsAccuracy : "NA") + "," +
                (activeKpis.isRscp() ? minRscp : "NA") + "," +
                (activeKpis.isRscp() ? maxRscp : "NA") + "," +
                (activeKpis.isRscp() ? avgRscp : "NA") + "," +
                (activeKpis.isEcno() ? minEcNo : "NA") + "," +
                (activeKpis.isEcno() ? maxEcNo : "NA") + "," +
                (activeKpis.isEcno() ? avgEcNo : "NA") + "," +
                (activeKpis.isUlRate() ? minUlRate : "NA") + "," +
                (activeKpis.isUlRate() ? maxUlRate : "NA") + "," +
                (activeKpis.isUlRate() ? avgUlRate : "NA") + "," +
                (activeKpis.isDlRate() ? minDlRate : "NA") + "," +
                (activeKpis.isDlRate() ? maxDlRate : "NA") + "," +
                (activeKpis.isDlRate() ? avgDlRate : "NA") + "," +
                (activeKpis.isLatency() ? minLatency : "NA") + "," +
                (activeKpis.isLatency() ? maxLatency : "NA") + "," +
                (activeKpis.isLatency() ? avgLatency : "NA") + "," +
                (activeKpis.isPcktTransmitted() ? pcktTransmitted : "NA") + "," +
                (activeKpis.isPcktTransmitted() ? pcktReceived : "NA") + "," +
                (activeKpis.isPcktTransmitted() ? pcktLoss : "NA") + "," +
                (activeKpis.isTime() ? time : "NA") + "," +
                (activeKpis.isJitter() ? jitter : "NA") + "," +
                (activeKpis.isOperatorNmae() ? replaceCommaWithSpace(clientOperatorName) : "NA") + "," +
                (activeKpis.isClientPingIpAddress() ? replaceCommaWithSpace(clientPingIpAddress) : "NA") + "," +
                (activeKpis.isDestinationPingIpAddress() ? replaceCommaWithSpace(destinationPingIpAddress) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url1) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url2) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url3) : "NA") + "," +
                (activeKpis.isUrlResponseCode() ? url1ResponseCode : "NA") + "," +
                (activeKpis.isUrlResponseCode() ? url2ResponseCode : "NA") + "," +
                (activeKpis.isUrlResponseCode() ? url3ResponseCode : "NA") + "," +
                (activeKpis.isUrlBrowseTime() ? url1BrowseTime : "NA") + "," +
                (activeKpis.isUrlBrowseTime() ? url2BrowseTime : "NA") + "," +
                (activeKpis.isUrlBrowseTime() ? url3BrowseTime : "NA") + ",";
        Long limit = ProbeLimits.maxLatency;
        // This tail differs from the 2G tail in two places: uarfcn stands where arfcn stands, and
        // two lock columns, pscLock and uarfcnLock, stand where 2G has arfcnLock alone. Every
        // other column matches in order and flag.
        String values = head +
                null + "," +
                null + "," +
                (activeKpis.isMake() ? replaceCommaWithSpace(make) : "NA") + "," +
                (activeKpis.isModel() ? replaceCommaWithSpace(model) : "NA") + "," +
                (activeKpis.isDeviceOS() ? replaceCommaWithSpace(deviceOS) : "NA") + "," +
                (activeKpis.isStarRating() ? starRating : "NA") + "," +
                (activeKpis.isNetvelocityId() ? replaceCommaWithSpace(netvelocityId) : "NA") + "," +
                (activeKpis.isVersionName() ? replaceCommaWithSpace(versionName) : "NA") + "," +
                (activeKpis.isNvModule() ? replaceCommaWithSpace(nvModule) : "NA") + "," +
                (activeKpis.isBaseband() ? replaceCommaWithSpace(baseband) : "NA") + "," +
                (activeKpis.isBuildNumber() ? replaceCommaWithSpace(buildNumber) : "NA") + "," +
                (activeKpis.isCpuUsage() ? replaceCommaWithSpace(cpuUsage) : "NA") + "," +
                (activeKpis.isMemoryUsage() ? replaceCommaWithSpace(memoryUsage) : "NA") + "," +
                (activeKpis.isIsDualSimCardReady() ? isDualSimCardReady : "NA") + "," +
                (activeKpis.isMobileNumber() ? replaceCommaWithSpace(mobileNumber) : "NA") + "," +
                (activeKpis.isUserComment() ? replaceCommaWithSpace(userComment) : "NA") + "," +
                (activeKpis.isChargerConnectedStatus() ? chargerConnected : "NA") + "," +
                (activeKpis.isBatteryLevel() ? replaceCommaWithSpace(batteryLevel) : "NA") + "," +
                (activeKpis.isVoltage() ? replaceCommaWithSpace(voltage) : "NA") + "," +
                (activeKpis.isTemperature() ? replaceCommaWithSpace(temperature) : "NA") + "," +
                (activeKpis.isActiveTestType() ? replaceCommaWithSpace(activeTestType) : "NA") + "," +
                (activeKpis.isNeighboursInfo() ? replaceCommaWithSpace(neighboursInfo) : "NA") + "," +
                (activeKpis.isNearestServerCity() ? replaceCommaWithSpace(nearestServerCity) : "NA") + "," +
                (activeKpis.isNearestServerIP() ? replaceCommaWithSpace(nearestServerIP) : "NA") + "," +
                (activeKpis.isGpsStatus() ? replaceCommaWithSpace(gpsStatus) : "NA") + "," +
                (activeKpis.isDeviceIPV4Status() ? replaceCommaWithSpace(ipV4) : "NA") + "," +
                (activeKpis.isDeviceIPV6Status() ? replaceCommaWithSpace(ipV6) : "NA") + "," +
                (activeKpis.isLocationSource() ? replaceCommaWithSpace(locationSource) : "NA") + "," +
                (activeKpis.isTestNotificationId() ? replaceCommaWithSpace(testNotificationId) : "NA") + "," +
                (activeKpis.isEnterprise() ? replaceCommaWithSpace(isEnterprise) : "NA") + "," +
                (activeKpis.isDeviceChipSet() ? replaceCommaWithSpace(deviceChipSet) : "NA") + "," +
                (activeKpis.isDeviceSerialNo() ? replaceCommaWithSpace(deviceSerialNo) : "NA") + "," +

                //Device Detail Kpis
                (activeKpis.isDeviceSocModel() ? replaceCommaWithSpace(deviceSocModel) : "NA") + "," +
                (activeKpis.isDeviceCoreArch() ? deviceCoreArch : "NA") + "," +
                (activeKpis.isManual() ? replaceCommaWithSpace(isManual) : "NA") + "," +
                //Device detail ends

                (activeKpis.isNearestServerFrom() ? nearestServerFrom : "NA") + "," +
                (activeKpis.isNearestServerFetchTime() ? nearestServerFetchTime : "NA") + "," +
                (activeKpis.isDciEnabled() ? isDciEnabled : "NA") +
                "," + (activeKpis.isWifiScanList() ? replaceCommaWithSpace(wifiScanList) : "NA") +
                "," + (activeKpis.isUarfcn() ? uarfcn : "NA") +
                "," + (activeKpis.isAutoDateAndTime() ? isAutoDateTimeEnable : "NA") +
                "," + (activeKpis.isSimSlot() ? replaceCommaWithSpace(simSlot) : "NA") +
                "," + (activeKpis.isChargerType() ? replaceCommaWithSpace(chargerType) : "NA") +
                "," + (activeKpis.isFingerPrint() ? replaceCommaWithSpace(deviceFingerPrint) : "NA") +
                "," + (activeKpis.isDeviceId() ? replaceCommaWithSpace(getDecryptedDeviceId(context,deviceId)) : "NA") +
                "," + (activeKpis.isAndroidId() ? replaceCommaWithSpace(androidId) : "NA") +
                "," + (activeKpis.isAltitude() ? Altitude : "NA") +
                "," + (activeKpis.isgwEnabled() ? replaceCommaWithSpace(isgwEnabled) : "NA") +
                "," + (activeKpis.isFailureCause() ? replaceCommaWithSpace(failureCause) : "NA") +
                "," + (activeKpis.isDate() ? replaceCommaWithSpace(date) : "NA") +
                "," + (activeKpis.isBandLock() ? replaceCommaWithSpace(band2G3GLock) : "NA") +
                "," + (activeKpis.isPscLock() ? replaceCommaWithSpace(pscLock) : "NA") +
                "," + (activeKpis.isUarfcnLock() ? replaceCommaWithSpace(uarfcnLock) : "NA") +
                "," + (activeKpis.isRatLock() ? replaceCommaWithSpace(ratLock) : "NA") +
                "," + (activeKpis.isProfileId() ? replaceCommaWithSpace(profileId) : "NA") +
                "," + (activeKpis.isWoRecipeMappingId() ? replaceCommaWithSpace(woRecipeMappingId) : "NA") +
                "," + (activeKpis.isTestRunningStatus() ? replaceCommaWithSpace(testRunningStatus) : "NA") +
                "," + (activeKpis.isRomingStatus() ? romingStatus : "NA") +
                "," + null +
                "," + null +
                "," + (activeKpis.isVoiceSim() ? replaceCommaWithSpace(voiceSim) : "NA") +
                "," + (activeKpis.isDataSim() ? replaceCommaWithSpace(dataSim) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorType) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorSource) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorAccuracy) : "NA") +
                "," + (activeKpis.isApnName() ? replaceCommaWithSpace(apnName) : "NA") +
                "," + (activeKpis.isHomenetworkMccMnc()?homeNetworkMcc:"NA") +
                "," + (activeKpis.isHomenetworkMccMnc()?homeNetworkMnc:"NA") ;
        // As in every builder, the clear happens once per call, after the row text is complete.
        PassiveManager.getInstance(context).clearPassiveData();
        // Same closing column as the other rows.
        return values + ",Android";
    }

    /**
     * Builds the LTE row: a 51-column head with pci, cellId and tac and the RSRP, RSRQ, RSSI and
     * SINR trios. Its tail adds band, the two ungated ue columns, earfcn, cgi and enodeB, the LTE
     * lock set, the twelve MiFi columns and an ungated caModeValue.
     */
    public String getLteValuesInCsv(Context context, Active activeKpis) {
        // Columns 7 to 9 are pci, cellId and tac, and columns 14 to 25 are the four signal trios
        // in the order RSRP, RSRQ, RSSI, SINR. The literal nulls that open the tail start at
        // column 52.
        String head = replaceCommaWithSpace(type) + "," +
                (activeKpis.isNetworkSubtype() ? replaceCommaWithSpace(networkSubtype) : "NA") + "," +
                (activeKpis.isUserId() ? userid : "NA") + "," +
                (activeKpis.isTimeStamp() ? startedOn : "NA") + "," +
                (activeKpis.isMnc() ? mnc : "NA") + "," +
                (activeKpis.isMcc() ? mcc : "NA") + "," +
                (activeKpis.isPci() ? pci : "NA") + "," +
                (activeKpis.isCellid() ? cellId : "NA") + "," +
                (activeKpis.isTac() ? tac : "NA") + "," +
                (activeKpis.isLocation() ? latitude : "NA") + "," +
                (activeKpis.isLocation() ? longitude : "NA") + "," +
                (activeKpis.isAddress() ? replaceCommaWithSpace(address) : "NA") + "," +
                (activeKpis.isLocationAccuracy() ? gpsAccuracy : "NA") + "," +
                (activeKpis.isRsrp() ? minRsrp : "NA") + "," +
                (activeKpis.isRsrp() ? maxRsrp : "NA") + "," +
                (activeKpis.isRsrp() ? avgRsrp : "NA") + "," +
                (activeKpis.isRsrq() ? minRsrq : "NA") + "," +
                (activeKpis.isRsrq() ? maxRsrq : "NA") + "," +
                (activeKpis.isRsrq() ? avgRsrq : "NA") + "," +
                (activeKpis.isRsssi() ? minRssi : "NA") + "," +
                (activeKpis.isRsssi() ? maxRssi : "NA") + "," +
                (activeKpis.isRsssi() ? avgRssi : "NA") + "," +
                (activeKpis.isSinr() ? minSinr : "NA") + "," +
                (activeKpis.isSinr() ? maxSinr : "NA") + "," +
                (activeKpis.isSinr() ? avgSinr : "NA") + "," +
                (activeKpis.isUlRate() ? minUlRate : "NA") + "," +
                (activeKpis.isUlRate() ? maxUlRate : "NA") + "," +
                (activeKpis.isUlRate() ? avgUlRate : "NA") + "," +
                (activeKpis.isDlRate() ? minDlRate : "NA") + "," +
                (activeKpis.isDlRate() ? maxDlRate : "NA") + "," +
                (activeKpis.isDlRate() ? avgDlRate : "NA") + "," +
                (activeKpis.isLatency() ? minLatency : "NA") + "," +
                (activeKpis.isLatency() ? maxLatency : "NA") + "," +
                (activeKpis.isLatency() ? avgLatency : "NA") + "," +
                (activeKpis.isPcktTransmitted() ? pcktTransmitted : "NA") + "," +
                (activeKpis.isPcktReceived() ? pcktReceived : "NA") + "," +
                (activeKpis.isPcktLoss() ? pcktLoss : "NA") + "," +
                (activeKpis.isTime() ? time : "NA") + "," +
                (activeKpis.isJitter() ? jitter : "NA") + "," +

                (activeKpis.isOperatorNmae() ? replaceCommaWithSpace(clientOperatorName) : "NA") + "," +
                (activeKpis.isClientPingIpAddress() ? replaceCommaWithSpace(clientPingIpAddress) : "NA") + "," +
                (activeKpis.isDestinationPingIpAddress() ? replaceCommaWithSpace(destinationPingIpAddress) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url1) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url2) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url3) : "NA") + "," +

                (activeKpis.isUrlResponseCode() ? url1ResponseCode : "NA") + "," +
                (activeKpis.isUrlResponseCode() ? url2ResponseCode : "NA") + "," +
                (activeKpis.isUrlResponseCode() ? url3ResponseCode : "NA") + "," +

                (activeKpis.isUrlBrowseTime() ? url1BrowseTime : "NA") + "," +
                (activeKpis.isUrlBrowseTime() ? url2BrowseTime : "NA") + "," +
                (activeKpis.isUrlBrowseTime() ? url3BrowseTime : "NA") + ",";
        Long limit = ProbeLimits.maxLatency;
        // ueLocationIndoorOutdoor, ueCellType and caModeValue have no flag, so they always hold
        // the stored text, with commas replaced, or null. Every MiFi column depends on the single
        // isMifiDeviceCapturing flag, so all twelve are values or all twelve are NA.
        String values = head +
                null + "," +
                null + "," +
                (activeKpis.isMake() ? replaceCommaWithSpace(make) : "NA") + "," +
                (activeKpis.isModel() ? replaceCommaWithSpace(model) : "NA") + "," +
                (activeKpis.isDeviceOS() ? replaceCommaWithSpace(deviceOS) : "NA") + "," +
                (activeKpis.isStarRating() ? starRating : "NA") + "," +
                (activeKpis.isNetvelocityId() ? replaceCommaWithSpace(netvelocityId) : "NA") + "," +
                (activeKpis.isVersionName() ? replaceCommaWithSpace(versionName) : "NA") + "," +
                (activeKpis.isNvModule() ? replaceCommaWithSpace(nvModule) : "NA") + "," +
                (activeKpis.isBaseband() ? replaceCommaWithSpace(baseband) : "NA") + "," +
                (activeKpis.isBuildNumber() ? replaceCommaWithSpace(buildNumber) : "NA") + "," +
                (activeKpis.isCpuUsage() ? replaceCommaWithSpace(cpuUsage) : "NA") + "," +
                (activeKpis.isMemoryUsage() ? replaceCommaWithSpace(memoryUsage) : "NA") + "," +
                (activeKpis.isIsDualSimCardReady() ? isDualSimCardReady : "NA") + "," +
                (activeKpis.isMobileNumber() ? replaceCommaWithSpace(mobileNumber) : "NA") + "," +
                (activeKpis.isUserComment() ? replaceCommaWithSpace(userComment) : "NA") + "," +
                (activeKpis.isChargerConnectedStatus() ? chargerConnected : "NA") + "," +
                (activeKpis.isBatteryLevel() ? replaceCommaWithSpace(batteryLevel) : "NA") + "," +
                (activeKpis.isVoltage() ? replaceCommaWithSpace(voltage) : "NA") + "," +
                (activeKpis.isTemperature() ? replaceCommaWithSpace(temperature) : "NA") + "," +
                (activeKpis.isBand() ? replaceCommaWithSpace(band) : "NA") + "," +
                (activeKpis.isActiveTestType() ? replaceCommaWithSpace(activeTestType) : "NA") + "," +
                (activeKpis.isNeighboursInfo() ? replaceCommaWithSpace(neighboursInfo) : "NA") + "," +
                (activeKpis.isNearestServerCity() ? replaceCommaWithSpace(nearestServerCity) : "NA") + "," +
                (activeKpis.isNearestServerIP() ? replaceCommaWithSpace(nearestServerIP) : "NA") + "," +
                (activeKpis.isGpsStatus() ? replaceCommaWithSpace(gpsStatus) : "NA") + "," +
                (activeKpis.isDeviceIPV4Status() ? replaceCommaWithSpace(ipV4) : "NA") + "," +
                (activeKpis.isDeviceIPV6Status() ? replaceCommaWithSpace(ipV6) : "NA") + "," +
                (activeKpis.isLocationSource() ? replaceCommaWithSpace(locationSource) : "NA") + "," +
                (activeKpis.isTestNotificationId() ? replaceCommaWithSpace(testNotificationId) : "NA") + "," +
                (activeKpis.isEnterprise() ? replaceCommaWithSpace(isEnterprise) : "NA") + "," +
                (activeKpis.isDeviceChipSet() ? replaceCommaWithSpace(deviceChipSet) : "NA") + "," +
                (activeKpis.isDeviceSerialNo() ? replaceCommaWithSpace(deviceSerialNo) : "NA") + "," +

                //Device Detail Kpis
                (activeKpis.isDeviceSocModel() ? replaceCommaWithSpace(deviceSocModel) : "NA") + "," +
                (activeKpis.isDeviceCoreArch() ? deviceCoreArch : "NA") + "," +
                (activeKpis.isManual() ? replaceCommaWithSpace(isManual) : "NA") + "," +
                //Device detail ends

                replaceCommaWithSpace(ueLocationIndoorOutdoor) + "," +
                replaceCommaWithSpace(ueCellType) + "," +
                (activeKpis.isNearestServerFrom() ? nearestServerFrom : "NA") + "," +
                (activeKpis.isNearestServerFetchTime() ? nearestServerFetchTime : "NA") + "," +
                (activeKpis.isDciEnabled() ? isDciEnabled : "NA") +
                "," + (activeKpis.isWifiScanList() ? replaceCommaWithSpace(wifiScanList) : "NA") +
                "," + (activeKpis.isEarfcn() ? earfcn : "NA") +
                "," + (activeKpis.isAutoDateAndTime() ? isAutoDateTimeEnable : "NA") +
                "," + (activeKpis.isSimSlot() ? replaceCommaWithSpace(simSlot) : "NA") +
                "," + (activeKpis.isChargerType() ? replaceCommaWithSpace(chargerType) : "NA") +
                "," + (activeKpis.isFingerPrint() ? replaceCommaWithSpace(deviceFingerPrint) : "NA") +
                "," + (activeKpis.isDeviceId() ? replaceCommaWithSpace(getDecryptedDeviceId(context,deviceId)) : "NA") +
                "," + (activeKpis.isAndroidId() ? replaceCommaWithSpace(androidId) : "NA") +
                "," + (activeKpis.isAltitude() ? Altitude : "NA") +
                "," + (activeKpis.isgwEnabled() ? replaceCommaWithSpace(isgwEnabled) : "NA") +
                "," + (activeKpis.isFailureCause() ? replaceCommaWithSpace(failureCause) : "NA") +
                "," + (activeKpis.isCgi() ? cgi : "NA") +
                "," + (activeKpis.isEnodeB() ? enodeB : "NA") +
                "," + (activeKpis.isDate() ? replaceCommaWithSpace(date) : "NA") +
                "," + (activeKpis.isBandLock() ? replaceCommaWithSpace(bandLock) : "NA") +
                "," + (activeKpis.isPciLock() ? replaceCommaWithSpace(pciLock) : "NA") +
                "," + (activeKpis.isEarfcnLock() ? replaceCommaWithSpace(earfcnLock) : "NA") +
                "," + (activeKpis.isRatLock() ? replaceCommaWithSpace(ratLock) : "NA") +
                "," + (activeKpis.isProfileId() ? replaceCommaWithSpace(profileId) : "NA") +
                "," + (activeKpis.isWoRecipeMappingId() ? replaceCommaWithSpace(woRecipeMappingId) : "NA") +
                "," + (activeKpis.isTestRunningStatus() ? replaceCommaWithSpace(testRunningStatus) : "NA") +

                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(ULFREQ) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(ULBW) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(ULEARFCN) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(DLFREQ) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(DLBW) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(DLEARFCN) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(operationMode) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(PLMN) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(ECGI) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(DeviceType) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(LoginMiFi) : "NA") +
                "," + (activeKpis.isMifiDeviceCapturing() ? replaceCommaWithSpace(TimeoutMiFi) : "NA") +
                "," + (activeKpis.isRomingStatus() ? romingStatus : "NA") +
                "," + null +
                "," + null +
                "," + (activeKpis.isVoiceSim() ? replaceCommaWithSpace(voiceSim) : "NA") +
                "," + (activeKpis.isDataSim() ? replaceCommaWithSpace(dataSim) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorType) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorSource) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorAccuracy) : "NA") +
                "," + replaceCommaWithSpace(caModeValue) +
                "," + (activeKpis.isApnName() ? replaceCommaWithSpace(apnName) : "NA") +
                "," + (activeKpis.isHomenetworkMccMnc()?homeNetworkMcc:"NA") +
                "," + (activeKpis.isHomenetworkMccMnc()?homeNetworkMnc:"NA") ;
        // Runs once per call after the row text is complete, as in the other builders.
        PassiveManager.getInstance(context).clearPassiveData();
        // Same closing column as the other rows.
        return values + ",Android";
    }

    /**
     * Builds the 5G row, which also serves when isNetworkChangeDuringSpeedTest routes an unmatched
     * type here. Its 53-column head writes the NR identity and SS signal values with no flag, then
     * comes the LTE-style tail without any channel number. A trailing block repeats the LTE
     * identity and signal values under their LTE flags and ends with nrBand.
     */
    public String get5gValuesInCsv(Context context, Active activeKpis) {
        // Columns 7 to 14 hold the eight NR identity values and columns 19 to 27 the nine SS
        // values, all without flags, so unset ones print as null rather than NA. The literal nulls
        // that open the tail start at column 54.
        String head = replaceCommaWithSpace(type) + "," +
                (activeKpis.isNetworkSubtype() ? replaceCommaWithSpace(networkSubtype) : "NA") + "," +
                (activeKpis.isUserId() ? userid : "NA") + "," +
                (activeKpis.isTimeStamp() ? startedOn : "NA") + "," +
                (activeKpis.isMnc() ? mnc : "NA") + "," +
                (activeKpis.isMcc() ? mcc : "NA") + "," +
                (nrPci) + "," +
                (nrCellId) + "," +
                (nrTac) + "," +
                (nrEarfcn) + "," +
                (nrUlEarfcn) + "," +
                (nrDlEarfcn) + "," +
                (nrCgi) + "," +
                (nrEnodeB) + "," +
                (activeKpis.isLocation() ? latitude : "NA") + "," +
                (activeKpis.isLocation() ? longitude : "NA") + "," +
                (activeKpis.isAddress() ? replaceCommaWithSpace(address) : "NA") + "," +
                (activeKpis.isLocationAccuracy() ? gpsAccuracy : "NA") + "," +
                (minSsRsrp) + "," +
                (maxSsRsrp) + "," +
                (avgSsRsrp) + "," +
                (minSsRsrq) + "," +
                (maxSsRsrq) + "," +
                (avgSsRsrq) + "," +
                (minSsSinr) + "," +
                (maxSsSinr) + "," +
                (avgSsSinr) + "," +
                (activeKpis.isUlRate() ? minUlRate : "NA") + "," +
                (activeKpis.isUlRate() ? maxUlRate : "NA") + "," +
                (activeKpis.isUlRate() ? avgUlRate : "NA") + "," +
                (activeKpis.isDlRate() ? minDlRate : "NA") + "," +
                (activeKpis.isDlRate() ? maxDlRate : "NA") + "," +
                (activeKpis.isDlRate() ? avgDlRate : "NA") + "," +
                (activeKpis.isLatency() ? minLatency : "NA") + "," +
                (activeKpis.isLatency() ? maxLatency : "NA") + "," +
                (activeKpis.isLatency() ? avgLatency : "NA") + "," +
                (activeKpis.isPcktTransmitted() ? pcktTransmitted : "NA") + "," +
                (activeKpis.isPcktReceived() ? pcktReceived : "NA") + "," +
                (activeKpis.isPcktLoss() ? pcktLoss : "NA") + "," +
                (activeKpis.isTime() ? time : "NA") + "," +
                (activeKpis.isJitter() ? jitter : "NA") + "," +
                (activeKpis.isOperatorNmae() ? replaceCommaWithSpace(clientOperatorName) : "NA") + "," +
                (activeKpis.isClientPingIpAddress() ? replaceCommaWithSpace(clientPingIpAddress) : "NA") + "," +
                (activeKpis.isDestinationPingIpAddress() ? replaceCommaWithSpace(destinationPingIpAddress) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url1) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url2) : "NA") + "," +
                (activeKpis.isUrl() ? replaceCommaWithSpace(url3) : "NA") + "," +
                (activeKpis.isUrlResponseCode() ? url1ResponseCode : "NA") + "," +
                (activeKpis.isUrlResponseCode() ? url2ResponseCode : "NA") + "," +
                (activeKpis.isUrlResponseCode() ? url3ResponseCode : "NA") + "," +
                (activeKpis.isUrlBrowseTime() ? url1BrowseTime : "NA") + "," +
                (activeKpis.isUrlBrowseTime() ? url2BrowseTime : "NA") + "," +
                (activeKpis.isUrlBrowseTime() ? url3BrowseTime : "NA") + ",";
        Long limit = ProbeLimits.maxLatency;
        // The underscore replacement on activeTestType runs before the comma replacement, and only
        // in this builder. After homeNetworkMnc the row adds cgi, pci, tac, cellId and enodeB,
        // then the RSRP, RSRQ, RSSI and SINR trios, so the LTE values sit at the end of the 5G row
        // rather than in its head. isBand gates both band, earlier, and nrBand, last.
        String values = head +
                null + "," +
                null + "," +
                (activeKpis.isMake() ? replaceCommaWithSpace(make) : "NA") + "," +
                (activeKpis.isModel() ? replaceCommaWithSpace(model) : "NA") + "," +
                (activeKpis.isDeviceOS() ? replaceCommaWithSpace(deviceOS) : "NA") + "," +
                (activeKpis.isStarRating() ? starRating : "NA") + "," +
                (activeKpis.isNetvelocityId() ? replaceCommaWithSpace(netvelocityId) : "NA") + "," +
                (activeKpis.isVersionName() ? replaceCommaWithSpace(versionName) : "NA") + "," +
                (activeKpis.isNvModule() ? replaceCommaWithSpace(nvModule) : "NA") + "," +
                (activeKpis.isBaseband() ? replaceCommaWithSpace(baseband) : "NA") + "," +
                (activeKpis.isBuildNumber() ? replaceCommaWithSpace(buildNumber) : "NA") + "," +
                (activeKpis.isCpuUsage() ? replaceCommaWithSpace(cpuUsage) : "NA") + "," +
                (activeKpis.isMemoryUsage() ? replaceCommaWithSpace(memoryUsage) : "NA") + "," +
                (activeKpis.isIsDualSimCardReady() ? isDualSimCardReady : "NA") + "," +
                (activeKpis.isMobileNumber() ? replaceCommaWithSpace(mobileNumber) : "NA") + "," +
                (activeKpis.isUserComment() ? replaceCommaWithSpace(userComment) : "NA") + "," +
                (activeKpis.isChargerConnectedStatus() ? chargerConnected : "NA") + "," +
                (activeKpis.isBatteryLevel() ? replaceCommaWithSpace(batteryLevel) : "NA") + "," +
                (activeKpis.isVoltage() ? replaceCommaWithSpace(voltage) : "NA") + "," +
                (activeKpis.isTemperature() ? replaceCommaWithSpace(temperature) : "NA") + "," +
                (activeKpis.isBand() ? replaceCommaWithSpace(band) : "NA") + "," +
                (activeKpis.isActiveTestType() ? replaceCommaWithSpace(replaceUnderscoreWithSpace(activeTestType)) : "NA") + "," +
                (activeKpis.isNeighboursInfo() ? replaceCommaWithSpace(neighboursInfo) : "NA") + "," +
                (activeKpis.isNearestServerCity() ? replaceCommaWithSpace(nearestServerCity) : "NA") + "," +
                (activeKpis.isNearestServerIP() ? replaceCommaWithSpace(nearestServerIP) : "NA") + "," +
                (activeKpis.isGpsStatus() ? replaceCommaWithSpace(gpsStatus) : "NA") + "," +
                (activeKpis.isDeviceIPV4Status() ? replaceCommaWithSpace(ipV4) : "NA") + "," +
                (activeKpis.isDeviceIPV6Status() ? replaceCommaWithSpace(ipV6) : "NA") + "," +
                (activeKpis.isLocationSource() ? replaceCommaWithSpace(locationSource) : "NA") + "," +
                (activeKpis.isTestNotificationId() ? replaceCommaWithSpace(testNotificationId) : "NA") + "," +
                (activeKpis.isEnterprise() ? replaceCommaWithSpace(isEnterprise) : "NA") + "," +
                (activeKpis.isDeviceChipSet() ? replaceCommaWithSpace(deviceChipSet) : "NA") + "," +
                (activeKpis.isDeviceSerialNo() ? replaceCommaWithSpace(deviceSerialNo) : "NA") + "," +

                //Device Detail Kpis
                (activeKpis.isDeviceSocModel() ? replaceCommaWithSpace(deviceSocModel) : "NA") + "," +
                (activeKpis.isDeviceCoreArch() ? deviceCoreArch : "NA") + "," +
                (activeKpis.isManual() ? replaceCommaWithSpace(isManual) : "NA") + "," +
                //Device detail ends

                replaceCommaWithSpace(ueLocationIndoorOutdoor) +
                "," + replaceCommaWithSpace(ueCellType) +
                "," + (activeKpis.isNearestServerFrom() ? nearestServerFrom : "NA") +
                "," + (activeKpis.isNearestServerFetchTime() ? nearestServerFetchTime : "NA") +
                "," + (activeKpis.isDciEnabled() ? isDciEnabled : "NA") +
                "," + (activeKpis.isWifiScanList() ? replaceCommaWithSpace(wifiScanList) : "NA") +

                "," + (activeKpis.isAutoDateAndTime() ? isAutoDateTimeEnable : "NA") +
                "," + (activeKpis.isSimSlot() ? replaceCommaWithSpace(simSlot) : "NA") +
                "," + (activeKpis.isChargerType() ? replaceCommaWithSpace(chargerType) : "NA") +
                "," + (activeKpis.isFingerPrint() ? replaceCommaWithSpace(deviceFingerPrint) : "NA") +
                "," + (activeKpis.isDeviceId() ? replaceCommaWithSpace(getDecryptedDeviceId(context,deviceId)) : "NA") +
                "," + (activeKpis.isAndroidId() ? replaceCommaWithSpace(androidId) : "NA") +
                "," + (activeKpis.isAltitude() ? Altitude : "NA") +
                "," + (activeKpis.isgwEnabled() ? replaceCommaWithSpace(isgwEnabled) : "NA") +
                "," + (activeKpis.isFailureCause() ? replaceCommaWithSpace(failureCause) : "NA") +
                "," + (activeKpis.isDate() ? replaceCommaWithSpace(date) : "NA") +
                "," + (activeKpis.isBandLock() ? replaceCommaWithSpace(bandLock) : "NA") +
                "," + (activeKpis.isPciLock() ? replaceCommaWithSpace(pciLock) : "NA") +
                "," + (activeKpis.isEarfcnLock() ? replaceCommaWithSpace(earfcnLock) : "NA") +
                "," + (activeKpis.isRatLock() ? replaceCommaWithSpace(ratLock) : "NA") +
                "," + (activeKpis.isProfileId() ? replaceCommaWithSpace(profileId) : "NA") +
                "," + (activeKpis.isWoRecipeMappingId() ? replaceCommaWithSpace(woRecipeMappingId) : "NA") +
                "," + (activeKpis.isTestRunningStatus() ? replaceCommaWithSpace(testRunningStatus) : "NA") +
                "," + (activeKpis.isRomingStatus() ? romingStatus : "NA") +
                "," + null +
                "," + null +
                "," + (activeKpis.isVoiceSim() ? replaceCommaWithSpace(voiceSim) : "NA") +
                "," + (activeKpis.isDataSim() ? replaceCommaWithSpace(dataSim) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorType) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorSource) : "NA") +
                "," + (activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorAccuracy) : "NA") +
                "," + replaceCommaWithSpace(caModeValue) +
                "," + (activeKpis.isApnName() ? replaceCommaWithSpace(apnName) : "NA") +
                "," + (activeKpis.isHomenetworkMccMnc()?homeNetworkMcc:"NA") +
                "," + (activeKpis.isHomenetworkMccMnc()?homeNetworkMnc:"NA") +
                "," + (activeKpis.isCgi()?cgi:"NA") +
                "," + (activeKpis.isPci()?pci:"NA") +
                "," + (activeKpis.isTac()?tac:"NA") +
                "," + (activeKpis.isCellid()?cellId:"NA") +
                "," + (activeKpis.isEnodeB()?enodeB:"NA") +

                "," + (activeKpis.isRsrp()?minRsrp:"NA") +
                "," + (activeKpis.isRsrp()?maxRsrp:"NA") +
                "," + (activeKpis.isRsrp()?avgRsrp:"NA") +
                "," + (activeKpis.isRsrq()?minRsrq:"NA") +
                "," + (activeKpis.isRsrq()?maxRsrq:"NA") +
                "," + (activeKpis.isRsrq()?avgRsrq:"NA") +
                "," + (activeKpis.isRsssi()?minRssi:"NA") +
                "," + (activeKpis.isRsssi()?maxRssi:"NA") +
                "," + (activeKpis.isRsssi()?avgRssi:"NA") +
                "," + (activeKpis.isSinr()? minSinr :"NA") +
                "," + (activeKpis.isSinr()? maxSinr :"NA") +
                "," + (activeKpis.isSinr()? avgSinr :"NA") +

                "," + (activeKpis.isBand()?nrBand:"NA") ;
        // Runs once per call after the row text is complete, as in the other builders.
        PassiveManager.getInstance(context).clearPassiveData();
        // Same closing column as the other rows.
        return values + ",Android";
    }

    /**
     * Builds the WiFi row. It writes many columns straight from the fields with no flag check,
     * among them userid, location, rates, latency, packets, jitter, SNR and the voice-side block.
     * It is the only row with ssid, bssid, link speed, Wi-Fi RSSI, imei, MAC address, the voice
     * fields and wifiSerialNumber.
     */
    public String getWiFiValuesInCsv(Context context, Active activeKpis){
        // The head runs to 71 columns: measurement columns first, then device details, then
        // networkTypeWhenWifi, mcc, mnc and operatorNameWhenWifi, with mcc before mnc, unlike the
        // cellular rows. The trailing comma puts the single literal null that starts the tail in
        // column 72.
        String head = replaceCommaWithSpace(type) + "," +
                (activeKpis.isNetworkSubtype() ? replaceCommaWithSpace(networkSubtype) : "NA") + "," +
                userid + "," +
                startedOn + "," +
                latitude + "," +
                longitude + "," +
                (activeKpis.isAddress() ? replaceCommaWithSpace(address) : "NA") + "," +
                (activeKpis.isLocationAccuracy() ? gpsAccuracy : "NA") + "," +
                minUlRate + "," +
                maxUlRate + "," +
                avgUlRate + "," +
                minDlRate + "," +
                maxDlRate + "," +
                avgDlRate + "," +
                minLatency + "," +
                maxLatency + "," +
                avgLatency + "," +
                pcktTransmitted + "," +
                pcktReceived + "," +
                pcktLoss + "," +
                (activeKpis.isTime() ? time : "NA") + "," +
                jitter + "," +
                replaceCommaWithSpace(ssid) + "," +
                replaceCommaWithSpace(clientPingIpAddress) + "," +
                replaceCommaWithSpace(destinationPingIpAddress) + "," +
                (activeKpis.isLinkspeed() ? minLinkspeed : "NA") + "," +
                (activeKpis.isLinkspeed() ? maxLinkspeed : "NA") + "," +
                (activeKpis.isLinkspeed() ? avgLinkspeed : "NA") + "," +
                securityType + "," +
                channel + "," +
                minSnr + "," +
                maxSnr + "," +
                avgSnr + "," +
                replaceCommaWithSpace(url1) + "," +
                replaceCommaWithSpace(url2) + "," +
                replaceCommaWithSpace(url3) + "," +
                url1ResponseCode + "," +
                url2ResponseCode + "," +
                url3ResponseCode + "," +
                url1BrowseTime + "," +
                url2BrowseTime + "," +
                url3BrowseTime + "," +
                replaceCommaWithSpace(imei) + "," +
                (activeKpis.isMake() ? replaceCommaWithSpace(make) : "NA") + "," +
                (activeKpis.isModel() ? replaceCommaWithSpace(model) : "NA") + "," +
                (activeKpis.isDeviceOS() ? replaceCommaWithSpace(deviceOS) : "NA") + "," +
                (activeKpis.isStarRating() ? starRating : "NA") + "," +
                replaceCommaWithSpace(netvelocityId) + "," +
                (activeKpis.isVersionName() ? replaceCommaWithSpace(versionName) : "NA") + "," +
                replaceCommaWithSpace(nvModule) + "," +
                (activeKpis.isBaseband() ? replaceCommaWithSpace(baseband) : "NA") + "," +
                (activeKpis.isBuildNumber() ? replaceCommaWithSpace(buildNumber) : "NA") + "," +
                (activeKpis.isCpuUsage() ? replaceCommaWithSpace(cpuUsage) : "NA") + "," +
                (activeKpis.isMemoryUsage() ? replaceCommaWithSpace(memoryUsage) : "NA") + "," +
                (activeKpis.isMacAddress() ? replaceCommaWithSpace(macAddress) : "NA") + "," +
                replaceCommaWithSpace(userComment) + "," +
                wifiMinRssi + "," +
                wifiMaxRssi + "," +
                wifiAvgRssi + "," +
                (activeKpis.isChargerConnectedStatus() ? chargerConnected : "NA") + "," +
                (activeKpis.isBatteryLevel() ? replaceCommaWithSpace(batteryLevel) : "NA") + "," +
                (activeKpis.isVoltage() ? replaceCommaWithSpace(voltage) : "NA") + "," +
                (activeKpis.isTemperature() ? replaceCommaWithSpace(temperature) : "NA") + "," +
                replaceCommaWithSpace(wifiBand) + "," +
                replaceCommaWithSpace(activeTestType) + "," +
                (activeKpis.isNearestServerCity() ? replaceCommaWithSpace(nearestServerCity) : "NA") + "," +
                (activeKpis.isNearestServerIP() ? replaceCommaWithSpace(nearestServerIP) : "NA") + "," +

                replaceCommaWithSpace(networkTypeWhenWifi) +
                "," + mcc +
                "," + mnc +
                "," + replaceCommaWithSpace(operatorNameWhenWifi) + ",";
        Long limit = ProbeLimits.maxLatency;
        // The tail opens with one literal null, not two, then the cellular average radio values
        // from cellId through avgRxquality. It calls getDecryptedDeviceId on every call, since the
        // device id has no flag here. It has no roaming, neighbour, IP, lock or channel-number
        // columns, and it ends with wifiSerialNumber.
        String values = head + null +
                "," + cellId +
                "," + pci +
                "," + tac +
                "," + lac +
                "," + psc +
                "," + avgRsrp +
                "," + avgRsrq +
                "," + avgRssi +
                "," + avgSinr +
                "," + avgRscp +
                "," + avgEcNo +
                "," + avgRxLevel +
                "," + avgRxquality +
                "," + (activeKpis.isGpsStatus() ? replaceCommaWithSpace(gpsStatus) : "NA") +
                "," + (activeKpis.isLocationSource() ? replaceCommaWithSpace(locationSource) : "NA") +
                "," + replaceCommaWithSpace(testNotificationId) +
                "," + replaceCommaWithSpace(isEnterprise) +
                "," + (activeKpis.isDeviceChipSet() ? replaceCommaWithSpace(deviceChipSet) : "NA") +
                "," + (activeKpis.isDeviceSerialNo() ? replaceCommaWithSpace(deviceSerialNo) : "NA") +

                ","+ (activeKpis.isDeviceSocModel()?replaceCommaWithSpace(deviceSocModel) :"NA") +
                "," + (activeKpis.isDeviceCoreArch() ? deviceCoreArch : "NA") +

                "," + replaceCommaWithSpace(isManual) +
                "," + nearestServerFrom +
                "," + nearestServerFetchTime +
                "," + isDciEnabled +
                "," + replaceCommaWithSpace(bssid) +
                "," + (activeKpis.isWifiScanList() ? replaceCommaWithSpace(wifiScanList) : "NA") +
                "," + (activeKpis.isAutoDateAndTime() ? isAutoDateTimeEnable : "NA") +
                "," + replaceCommaWithSpace(simSlot) +
                "," + replaceCommaWithSpace(chargerType) +
                "," + (activeKpis.isFingerPrint() ? replaceCommaWithSpace(deviceFingerPrint) : "NA") +
                "," + replaceCommaWithSpace(getDecryptedDeviceId(context,deviceId)) +
                "," + replaceCommaWithSpace(androidId) +
                "," + replaceCommaWithSpace(voiceNetworkType) +
                "," + voiceMcc +
                "," + voiceMnc +
                "," + replaceCommaWithSpace(voiceOperatorName) +
                "," + voiceCellId +
                "," + voicePci +
                "," + voiceTac +
                "," + voiceLac +
                "," + voicePsc +
                "," + voiceRsrp +
                "," + voiceRsrq +
                "," + voiceRssi +
                "," + voiceSinr +
                "," + voiceRscp +
                "," + voiceEcNo +
                "," + voiceRxLevel +
                "," + voiceRxquality +
                "," + (activeKpis.isAltitude() ? Altitude : "NA") +
                "," + replaceCommaWithSpace(isgwEnabled) +
                "," + replaceCommaWithSpace(failureCause) +
                "," + cgi +
                "," + enodeB +
                "," + replaceCommaWithSpace(date) +
                "," + (activeKpis.isProfileId() ? replaceCommaWithSpace(profileId) : "NA") +
                "," + (activeKpis.isWoRecipeMappingId() ? replaceCommaWithSpace(woRecipeMappingId) : "NA") +
                "," + (activeKpis.isTestRunningStatus() ? replaceCommaWithSpace(testRunningStatus) : "NA") +
                "," + null +
                "," + null +
                "," + ( activeKpis.isVoiceSim() ? replaceCommaWithSpace(voiceSim) : "NA") +
                "," + ( activeKpis.isDataSim() ? replaceCommaWithSpace(dataSim) : "NA") +
                "," + ( activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorType) : "NA") +
                "," + ( activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorSource) : "NA") +
                "," + ( activeKpis.isIndoorOutdoorType() ? replaceCommaWithSpace(IndoorOutdoorAccuracy) : "NA") +
                "," + ( activeKpis.isApnName() ? replaceCommaWithSpace(apnName) : "NA") +
                "," + (activeKpis.isHomenetworkMccMnc()?homeNetworkMcc:"NA") +
                "," + (activeKpis.isHomenetworkMccMnc()?homeNetworkMnc:"NA") +
                "," + wifiSerialNumber;
        // Runs once per call after the row text is complete, as in the other builders.
        PassiveManager.getInstance(context).clearPassiveData();
        // Same closing column as the other rows.
        return values + ",Android";
    }

    /**
     * Public entry point: returns null for a null type, otherwise builds the row with a freshly
     * constructed Active. The column flags are therefore whatever Active's no-argument constructor
     * sets, and a caller cannot pass its own flags through this method; for that it must call one
     * of the public per-technology builders.
     */
    public String getValuesInCsv(Context context) {
        if (type != null) {
            // A new Active is created per call, so flags set on any other Active instance have no
            // effect on this row.
            return getValuesInCsv(context, new Active());
        }
        return null;
    }

    /**
     * Checks the type in a fixed order, and the first match wins. With type LTE and
     * isNetworkChangeDuringSpeedTest true, the LTE row is built, because the LTE test comes before
     * the 5G test. Matching ignores case, so 2g, Lte or WIFI select the same builders as 2G, LTE
     * and WiFi.
     */
    private String getValuesInCsv(Context context, Active activeKpis) {
        // This check keeps isNetworkChangeDuringSpeedTest from choosing the 5G row when type is
        // null.
        if (this.type != null) {
            if (this.type.equalsIgnoreCase("2G")) {
                return get2gValuesInCsv(context, activeKpis);
            } else if (this.type.equalsIgnoreCase("3G")) {
                return get3gValuesInCsv(context, activeKpis);
            } else if (this.type.equalsIgnoreCase("LTE")) {
                return getLteValuesInCsv(context, activeKpis);
            } else if (this.type.equalsIgnoreCase("WiFi")) {
                return getWiFiValuesInCsv(context, activeKpis);
            } else if (this.type.equalsIgnoreCase("5G") || isNetworkChangeDuringSpeedTest) {
                return get5gValuesInCsv(context, activeKpis);
            }
        }
        // Reached for a null type or an unmatched type with the flag false. No builder runs, so
        // clearPassiveData is not called either.
        return null;
    }


    /**
     * Returns null whatever the context or stored values; it builds no row and calls nothing.
     */
    public String getNoneValuesInCsv(Context context) {
        return null;
    }

    @Override
    public String toString() {
        // Lists fields as name=value pairs, quoting strings in single quotes. It prints deviceId
        // in its stored form without decryption, reads no flags and strips no commas. Unlike the
        // CSV builders, it makes no PassiveManager call, so it is the one export-like method here
        // without a side effect.
        return "TestHistory{" +
                "id=" + id +
                ", userid=" + userid +
                ", startedOn=" + startedOn +
                ", endedOn=" + endedOn +
                ", mnc=" + mnc +
                ", mcc=" + mcc +
                ", pci=" + pci +
                ", cellId=" + cellId +
                ", tac=" + tac +
                ", lac=" + lac +
                ", minRxLevel=" + minRxLevel +
                ", maxRxLevel=" + maxRxLevel +
                ", avgRxLevel=" + avgRxLevel +
                ", minRxquality=" + minRxquality +
                ", maxRxquality=" + maxRxquality +
                ", avgRxquality=" + avgRxquality +
                ", psc=" + psc +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", serverlatitude=" + serverlatitude +
                ", serverlongitude=" + serverlongitude +
                ", address='" + address + '\'' +
                ", gpsAccuracy=" + gpsAccuracy +
                ", minRsrp=" + minRsrp +
                ", maxRsrp=" + maxRsrp +
                ", avgRsrp=" + avgRsrp +
                ", minRsrq=" + minRsrq +
                ", maxRsrq=" + maxRsrq +
                ", avgRsrq=" + avgRsrq +
                ", minRssi=" + minRssi +
                ", maxRssi=" + maxRssi +
                ", avgRssi=" + avgRssi +
                ", minSinr=" + minSinr +
                ", maxSinr=" + maxSinr +
                ", avgSinr=" + avgSinr +
                ", minRscp=" + minRscp +
                ", maxRscp=" + maxRscp +
                ", avgRscp=" + avgRscp +
                ", minEcNo=" + minEcNo +
                ", maxEcNo=" + maxEcNo +
                ", avgEcNo=" + avgEcNo +
                ", minEcIo=" + minEcIo +
                ", maxEcIo=" + maxEcIo +
                ", avgEcIo=" + avgEcIo +
                ", wifiMinRssi=" + wifiMinRssi +
                ", wifiMaxRssi=" + wifiMaxRssi +
                ", wifiAvgRssi=" + wifiAvgRssi +
                ", type='" + type + '\'' +
                ", networkSubtype='" + networkSubtype + '\'' +
                ", minUlRate=" + minUlRate +
                ", maxUlRate=" + maxUlRate +
                ", avgUlRate=" + avgUlRate +
                ", minDlRate=" + minDlRate +
                ", maxDlRate=" + maxDlRate +
                ", avgDlRate=" + avgDlRate +
                ", dlPoints='" + dlPoints + '\'' +
                ", ulPoints='" + ulPoints + '\'' +
                ", minLatency=" + minLatency +
                ", maxLatency=" + maxLatency +
                ", avgLatency=" + avgLatency +
                ", pcktTransmitted=" + pcktTransmitted +
                ", pcktReceived=" + pcktReceived +
                ", pcktLoss=" + pcktLoss +
                ", time=" + time +
                ", jitter=" + jitter +
                ", clientOperatorName='" + clientOperatorName + '\'' +
                ", clientPingIpAddress='" + clientPingIpAddress + '\'' +
                ", destinationPingIpAddress='" + destinationPingIpAddress + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", minLinkspeed=" + minLinkspeed +
                ", maxLinkspeed=" + maxLinkspeed +
                ", avgLinkspeed=" + avgLinkspeed +
                ", securityType='" + securityType + '\'' +
                ", channel=" + channel +
                ", minSnr=" + minSnr +
                ", maxSnr=" + maxSnr +
                ", avgSnr=" + avgSnr +
                ", minNoise=" + minNoise +
                ", maxNoise=" + maxNoise +
                ", avgNoise=" + avgNoise +
                ", frequency=" + frequency +
                ", url1='" + url1 + '\'' +
                ", url2='" + url2 + '\'' +
                ", url3='" + url3 + '\'' +
                ", url1ResponseCode=" + url1ResponseCode +
                ", url2ResponseCode=" + url2ResponseCode +
                ", url3ResponseCode=" + url3ResponseCode +
                ", url1BrowseTime=" + url1BrowseTime +
                ", url2BrowseTime=" + url2BrowseTime +
                ", url3BrowseTime=" + url3BrowseTime +
                ", avgBrowseTime=" + avgBrowseTime +
                ", isUploaded=" + isUploaded +
                ", imsi='" + imsi + '\'' +
                ", imei='" + imei + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", deviceOS='" + deviceOS + '\'' +
                ", pinName='" + pinName + '\'' +
                ", youtubeDlAvg=" + youtubeDlAvg +
                ", starRating=" + starRating +
                ", netvelocityId='" + netvelocityId + '\'' +
                ", versionName='" + versionName + '\'' +
                ", nvModule='" + nvModule + '\'' +
                ", baseband='" + baseband + '\'' +
                ", buildNumber='" + buildNumber + '\'' +
                ", cpuUsage='" + cpuUsage + '\'' +
                ", memoryUsage='" + memoryUsage + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", isDualSimCardReady=" + isDualSimCardReady +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", isEcNoCaptured=" + isEcNoCaptured +
                ", isEcIoCaptured=" + isEcIoCaptured +
                ", isRxQualityCaptured=" + isRxQualityCaptured +
                ", isWiFiSnrCapturedHistory=" + isWiFiSnrCapturedHistory +
                ", isWiFiRssiCapturedHistory=" + isWiFiRssiCapturedHistory +
                ", internalIp='" + internalIp + '\'' +
                ", userComment='" + userComment + '\'' +
                ", chargerConnected=" + chargerConnected +
                ", batteryLevel='" + batteryLevel + '\'' +
                ", voltage='" + voltage + '\'' +
                ", temperature='" + temperature + '\'' +
                ", sectorId=" + sectorId +
                ", eNodeBId=" + eNodeBId +
                ", gpsTime=" + gpsTime +
                ", activeTestType='" + activeTestType + '\'' +
                ", neighboursInfo='" + neighboursInfo + '\'' +
                ", nearestServerCity='" + nearestServerCity + '\'' +
                ", nearestServerIP='" + nearestServerIP + '\'' +
                ", locationSource='" + locationSource + '\'' +
                ", isEnterprise='" + isEnterprise + '\'' +
                ", testNotificationId='" + testNotificationId + '\'' +
                ", deviceChipSet='" + deviceChipSet + '\'' +
                ", deviceSerialNo='" + deviceSerialNo + '\'' +
                ", deviceCoreArch='" + deviceCoreArch + '\'' +
                ", deviceSocModel='" + deviceSocModel + '\'' +
                ", isManual='" + isManual + '\'' +
                ", networkTypeWhenWifi='" + networkTypeWhenWifi + '\'' +
                ", operatorNameWhenWifi='" + operatorNameWhenWifi + '\'' +
                ", ipV4='" + ipV4 + '\'' +
                ", ipV6='" + ipV6 + '\'' +
                ", ueLocationIndoorOutdoor='" + ueLocationIndoorOutdoor + '\'' +
                ", ueCellType='" + ueCellType + '\'' +
                ", nearestServerFrom='" + nearestServerFrom + '\'' +
                ", nearestServerFetchTime=" + nearestServerFetchTime +
                ", wifiScanList='" + wifiScanList + '\'' +
                ", isAutoDateTimeEnable=" + isAutoDateTimeEnable +
                ", isDciEnabled=" + isDciEnabled +
                ", earfcn=" + earfcn +
                ", uarfcn=" + uarfcn +
                ", arfcn=" + arfcn +
                ", simSlot='" + simSlot + '\'' +
                ", chargerType='" + chargerType + '\'' +
                ", deviceFingerPrint='" + deviceFingerPrint + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", androidId='" + androidId + '\'' +
                ", isDeviceId=" + isDeviceId +
                ", voiceMcc=" + voiceMcc +
                ", voiceMnc=" + voiceMnc +
                ", voiceNetworkType='" + voiceNetworkType + '\'' +
                ", voiceOperatorName='" + voiceOperatorName + '\'' +
                ", voicePci=" + voicePci +
                ", voiceCellId=" + voiceCellId +
                ", voiceTac=" + voiceTac +
                ", voiceLac=" + voiceLac +
                ", voicePsc=" + voicePsc +
                ", voiceRxLevel=" + voiceRxLevel +
                ", voiceRxquality=" + voiceRxquality +
                ", voiceRsrp=" + voiceRsrp +
                ", voiceRsrq=" + voiceRsrq +
                ", voiceRssi=" + voiceRssi +
                ", voiceSinr=" + voiceSinr +
                ", voiceRscp=" + voiceRscp +
                ", voiceEcNo=" + voiceEcNo +
                ", Altitude=" + Altitude +
                ", isgwEnabled='" + isgwEnabled + '\'' +
                ", failureCause='" + failureCause + '\'' +
                ", cgi=" + cgi +
                ", enodeB=" + enodeB +
                ", date='" + date + '\'' +
                ", profileId='" + profileId + '\'' +
                ", woRecipeMappingId='" + woRecipeMappingId + '\'' +
                ", bandLock='" + bandLock + '\'' +
                ", band2G3GLock='" + band2G3GLock + '\'' +
                ", pciLock='" + pciLock + '\'' +
                ", earfcnLock='" + earfcnLock + '\'' +
                ", ratLock='" + ratLock + '\'' +
                ", pscLock='" + pscLock + '\'' +
                ", uarfcnLock='" + uarfcnLock + '\'' +
                ", arfcnLock='" + arfcnLock + '\'' +
                ", ULFREQ='" + ULFREQ + '\'' +
                ", ULBW='" + ULBW + '\'' +
                ", ULEARFCN='" + ULEARFCN + '\'' +
                ", DLFREQ='" + DLFREQ + '\'' +
                ", DLBW='" + DLBW + '\'' +
                ", DLEARFCN='" + DLEARFCN + '\'' +
                ", operationMode='" + operationMode + '\'' +
                ", PLMN='" + PLMN + '\'' +
                ", ECGI='" + ECGI + '\'' +
                ", DeviceType='" + DeviceType + '\'' +
                ", LoginMiFi='" + LoginMiFi + '\'' +
                ", TimeoutMiFi='" + TimeoutMiFi + '\'' +
                ", gpsStatus='" + gpsStatus + '\'' +
                ", band='" + band + '\'' +
                ", wifiBand='" + wifiBand + '\'' +
                ", romingStatus=" + romingStatus +
                ", IndoorOutdoorType='" + IndoorOutdoorType + '\'' +
                ", IndoorOutdoorSource='" + IndoorOutdoorSource + '\'' +
                ", testRunningStatus='" + testRunningStatus + '\'' +
                ", voiceSim='" + voiceSim + '\'' +
                ", dataSim='" + dataSim + '\'' +
                ", IndoorOutdoorAccuracy='" + IndoorOutdoorAccuracy + '\'' +
                ", caModeValue='" + caModeValue + '\'' +
                ", apnName='" + apnName + '\'' +
                ", homeNetworkMnc=" + homeNetworkMnc +
                ", homeNetworkMcc=" + homeNetworkMcc +
                ", wifiSerialNumber='" + wifiSerialNumber + '\'' +
                ", minSsRsrp=" + minSsRsrp +
                ", maxSsRsrp=" + maxSsRsrp +
                ", avgSsRsrp=" + avgSsRsrp +
                ", minSsRsrq=" + minSsRsrq +
                ", maxSsRsrq=" + maxSsRsrq +
                ", avgSsRsrq=" + avgSsRsrq +
                ", minSsSinr=" + minSsSinr +
                ", maxSsSinr=" + maxSsSinr +
                ", avgSsSinr=" + avgSsSinr +
                ", nrBand='" + nrBand + '\'' +
                ", nrPci=" + nrPci +
                ", nrCellId=" + nrCellId +
                ", nrTac=" + nrTac +
                ", nrEnodeB=" + nrEnodeB +
                ", nrCgi=" + nrCgi +
                ", nrEarfcn=" + nrEarfcn +
                ", nrBeamId=" + nrBeamId +
                ", nrDlEarfcn=" + nrDlEarfcn +
                ", nrUlEarfcn=" + nrUlEarfcn +
                ", isNetworkChangeDuringSpeedTest=" + isNetworkChangeDuringSpeedTest +
                ", networkTypeWhenSpeedTestStart='" + networkTypeWhenSpeedTestStart + '\'' +
                '}';
    }


    /**
     * Returns the plain device id when PassiveManager reports the value as decodable and
     * decryption gives a non-empty string. In every other case, including an exception, it returns
     * the argument as it came in, so a row is still built when decryption fails.
     */
    private String getDecryptedDeviceId(Context context, String deviceId){
        try {
            // Only values that isDecodable accepts are decrypted; any other value, including a
            // plain id, goes into the row unchanged.
            if (PassiveManager.getInstance(context).isDecodable(deviceId)) {
                // Decryption uses the AES/GCM/NoPadding transformation name; any exception raised
                // during the call is caught below and the stored value is returned instead.
                String decryptedDeviceId = AesStringCipher.decrypt(deviceId, "AES/GCM/NoPadding");
                // TextUtils.isEmpty treats both null and an empty string as empty, so either
                // result falls through to returning the stored value.
                if(!TextUtils.isEmpty(decryptedDeviceId)) {
                    return decryptedDeviceId;
                }
            }
        }catch (Exception e){
            // Only the exception message is logged, under the SpeedTest tag; control then drops to
            // the final return.
            SdkLogger.logError("SpeedTest","Exception in encryptDeviceId : "+e.getMessage());
        }
        return deviceId;
    }
    /**
     * Keeps each text value inside one column by turning every comma into a space: Springfield, IL
     * becomes Springfield  IL with two spaces. A null argument comes back as null, which the
     * string concatenation in the builders prints as the text null.
     */
    private String replaceCommaWithSpace(String value) {
        return value != null ? value.replace(",", " ") : null;
    }

    /**
     * Used only on activeTestType in the 5G row; for example A_B_C becomes A B C, and null stays
     * null.
     */
    private String replaceUnderscoreWithSpace(String value) {
        return value != null ? value.replace("_", " ") : null;
    }
}
