/*
 * Holds one passive capture record: network, signal, device, location, battery, Wi-Fi and other
 * parameter holders plus call, SIM, profile and indoor/outdoor fields, filled through setters
 * before the record is written. writeCsvOnFile takes a record through the daily RSRP budget reset,
 * KPI repeat tracking for LTE and 5G, charger event bookkeeping and the signal-threshold gate. It
 * then stores the record in the database and prunes old rows by size and age. toCsv chooses an
 * exporter by network type along with a matching or empty passive profile, and encodeData encrypts
 * text and verifies the result. State that spans records, such as the previous KPI snapshot, its
 * repeat count and the RSRP counters, lives in PassiveSdkPreferences rather than in this object.
 */
package com.welvador.passivesdk.passivedata;

import android.content.Context;

import com.welvador.link.holder.QuadaRenDataHolder;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.csv.CaptureController;
import com.welvador.passivesdk.csv.CsvExporter;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.holders.ApplicationParams;
import com.welvador.passivesdk.holders.DataVoiceParamHolder;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.TestInfo;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.profile.ProfilePreferences;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.smartfren.holders.MifiParams;
import app.analytics.data.QuadaRenHelper;
import app.crypto.AesStringCipher;

public final class PassiveData {
    private String callReleaseType;
    private String deviceId;
    /**
     * Boxed, but getRecordId returns int, so that getter needs a value set through setRecordId
     * first or unboxing throws.
     */
    private Integer recordId;
    private String profileStatus;
    private String profileId;
    private String indoorOutdoorResult;
    private String indoorOutdoorSource;
    private String indoorOutdoorAccuracy;
    private String sdkVersion;
    private long capturedOn;
    private String logTag = PassiveData.class.getSimpleName();
    /**
     * This is the KPI snapshot compared by isKpiStuck. It starts at 0 and changes only through
     * updateKpiValues or the network-change reset.
     */
    private int currentPci = 0;
    private int currentCellId = 0;
    private int currentRsrp = 0;
    private int currentRsrq = 0;
    private int currentRssi = 0;
    private double currentSinr = 0;
    private QuadaRenDataHolder quadaRenData;
    private int quadaRenCallId;
    private String webRtcFilepath;
    /**
     * Its PCI and cell id feed the KPI snapshot, its cell id drives the RSRP threshold gate, and
     * its operator name decides in toCsv whether the stored passive profile applies.
     */
    private SdkNetworkParamHolder networkParams;
    private DeviceParams deviceParams;
    private LocationParams locationParams;
    private ThroughputParams throughputParams;
    private BatteryParams batteryParams;
    /**
     * Supplies RSRP, RSRQ, RSSI and SINR for the KPI snapshot; isKpiStuck reads them from this
     * field.
     */
    private SdkSignalParameters signalParameters;
    private ApplicationParams applicationParams;
    private NeighbourInfoParams neighbourInfoParams;
    private WifiParams wifiParams;
    private MifiParams mifiParams;
    private String wifiScanList;
    private String networkType;
    private String requester;
    private long timestamp;
    private boolean dciEnabled;
    private boolean hsiFlag;

    private String callDuration;

    private String simtype;
    private String simTypeSim2;
    private String simDetail;
    private String voiceSimInfo;
    private String dataSimInfo;
    private DataVoiceParamHolder callStartInfo;
    private DataVoiceParamHolder callEndInfo;
    private String callType;
    private String establishmentStatus;
    private String address;
    private String callDirection;
    private String city;
    private String country;
    private String state;
    private String firstNeighbourCell;
    private String secondNeighbourCell;
    private String thirdNeighbourCell;
    private String message;
    private String testDuration;
    private String userId;
    private Long mobileDataUsage;
    private Long wifiDataUsage;
    private Long totalDataUsage;
    private Long totalRxBytes;
    private Long totalTxBytes;
    /**
     * Set by the capture on the record in memory; neither the database row nor the CSV keeps them.
     */
    private String serviceState;
    private String configurationId;
    private String mifiDeviceInfo;
    /**
     * No capture fills the test columns, so the empty holder writes "null" in them.
     */
    private TestInfo testInfo = new TestInfo();

    public String getProfileStatus() {
        return profileStatus;
    }

    public String getRequester() {
        return requester;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public SdkSignalParameters getSignalParameters() {
        return signalParameters;
    }

    public String getSimDetail() {
        return simDetail;
    }

    public String getSimTypeSim2() {
        return simTypeSim2;
    }

    public String getSimtype() {
        return simtype;
    }

    public ThroughputParams getThroughputParams() {
        return throughputParams;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVoiceSimInfo() {
        return voiceSimInfo;
    }

    public WifiParams getWifiParams() {
        return wifiParams;
    }

    public String getWifiScanList() {
        return wifiScanList;
    }

    public void setNetworkParams(SdkNetworkParamHolder networkParams) {
        this.networkParams = networkParams;
    }

    public BatteryParams getBatteryParams() {
        return batteryParams;
    }

    public void setCallType(String s) {
        this.callType = s;
    }

    public void setDataSimInfo(String s) {
        this.dataSimInfo = s;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public DataVoiceParamHolder getCallEndInfo() {
        return callEndInfo;
    }

    public String getCallReleaseType() {
        return callReleaseType;
    }

    public DataVoiceParamHolder getCallStartInfo() {
        return callStartInfo;
    }

    public String getCallType() {
        return callType;
    }

    public void setNetworkType(String s) {
        this.networkType = s;
    }

    public String getDataSimInfo() {
        return dataSimInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceParams getDeviceParams() {
        return deviceParams;
    }

    public String getEstablishmentStatus() {
        return establishmentStatus;
    }

    public boolean isHsiFlag() {
        return hsiFlag;
    }

    public void setSimTypeSim2(String s) {
        this.simTypeSim2 = s;
    }

    public void setSimtype(String s) {
        this.simtype = s;
    }

    public void setVoiceSimInfo(String s) {
        this.voiceSimInfo = s;
    }

    public String getIndoorOutdoorSource() {
        return indoorOutdoorSource;
    }

    public void setWifiScanList(String wifiScanList) {
        this.wifiScanList = wifiScanList;
    }

    /**
     * Builds a log string of the holders, the call, SIM and profile fields and the current KPI
     * snapshot, quoting text values; it is not the CSV format produced by toCsv.
     */
    @Override
    public String toString() {
        return "PassiveData{" +
                "sep=," +
                ", networkParams=" + networkParams +
                ", deviceParams=" + deviceParams +
                ", locationParams=" + locationParams +
                ", throughputParams=" + throughputParams +
                ", batteryParams=" + batteryParams +
                ", signalParameters=" + signalParameters +
                ", applicationParams=" + applicationParams +
                ", neighbourInfoParams=" + neighbourInfoParams +
                ", wifiParams=" + wifiParams +
                ", mifiParams=" + mifiParams +
                ", wifiScanList='" + wifiScanList + '\'' +
                ", networkType='" + networkType + '\'' +
                ", requester='" + requester + '\'' +
                ", timestamp=" + timestamp +
                ", isDCIEnabled=" + dciEnabled +
                ", hsiFlag=" + hsiFlag +
                ", callDuration='" + callDuration + '\'' +
                ", simtype='" + simtype + '\'' +
                ", simTypeSim2='" + simTypeSim2 + '\'' +
                ", simDetail='" + simDetail + '\'' +
                ", voiceSimInnfo='" + voiceSimInfo + '\'' +
                ", dataSimInfo='" + dataSimInfo + '\'' +
                ", callStartInfo=" + callStartInfo +
                ", callEndInfo=" + callEndInfo +
                ", callType='" + callType + '\'' +
                ", establishmentStatus='" + establishmentStatus + '\'' +
                ", callReleaseType='" + callReleaseType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", id=" + recordId +
                ", profileStatus='" + profileStatus + '\'' +
                ", profileId='" + profileId + '\'' +
                ", indoorOutdoorResult='" + indoorOutdoorResult + '\'' +
                ", indoorOutdoorSource='" + indoorOutdoorSource + '\'' +
                ", indoorOutdoorAccuracy='" + indoorOutdoorAccuracy + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", capturedOn=" + capturedOn +
                ", quadaRenData=" + quadaRenData +
                ", quadaRenCallId=" + quadaRenCallId +
                ", webRtcFilepath='" + webRtcFilepath + '\'' +
                ", tag='" + logTag + '\'' +
                ", currentPci=" + currentPci +
                ", currentCellID=" + currentCellId +
                ", currentRsrp=" + currentRsrp +
                ", currentRsrq=" + currentRsrq +
                ", currentRssi=" + currentRssi +
                ", currentSinr=" + currentSinr +
                '}';
    }

    public LocationParams getLocationParams() {
        return locationParams;
    }

    public MifiParams getMifiParams() {
        return mifiParams;
    }

    public NeighbourInfoParams getNeighbourInfoParams() {
        return neighbourInfoParams;
    }

    public SdkNetworkParamHolder getNetworkParams() {
        return networkParams;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setDeviceParams(DeviceParams deviceParams) {
        this.deviceParams = deviceParams;
    }

    public void setSignalParameters(SdkSignalParameters signalParameters) {
        this.signalParameters = signalParameters;
    }

    /**
     * Compares this record's KPIs with the snapshot saved by the previous capture and counts how
     * many captures in a row matched. The new snapshot and count are written back at the end, so
     * each call both reads and advances that shared state. The result is true only once the stored
     * repeat count has reached 3 and at least one current value differs from the default the check
     * uses. Any exception yields false.
     */
    public boolean isKpiStuck(Context appContext, String networkType) {
        boolean isStuck = false;
        boolean kpiStuck = false;
        try {
            SdkSignalParameters signalParameter = signalParameters;
            int previousPci = PassiveSdkPreferences.getInstance(appContext).getPreviousPciP();
            int previousCellId = PassiveSdkPreferences.getInstance(appContext).getPreviousCellIdP();
            int previousRsrp = PassiveSdkPreferences.getInstance(appContext).getPreviousRsrpP();
            int previousRsrq = PassiveSdkPreferences.getInstance(appContext).getPreviousRsrqP();
            int previousRssi = PassiveSdkPreferences.getInstance(appContext).getPreviousRssiP();
            double previousSinr = PassiveSdkPreferences.getInstance(appContext).getPreviousSinrP();
            // Number of consecutive earlier captures whose KPIs matched; it decides when a repeat
            // is reported.
            int countSameParameter = PassiveSdkPreferences.getInstance(appContext).getCountSameParameter();
            // Loads this record's PCI, cell id and signal values into the current fields that the
            // comparison and the later save use.
            updateKpiValues(signalParameter);
            if (currentPci == previousPci
                    && currentCellId == previousCellId
                    && currentRsrp == previousRsrp
                    && currentRsrq == previousRsrq
                    && currentRssi == previousRssi
                    && currentSinr == previousSinr) {
                kpiStuck = true;
            }
            // All previous values at 0 means nothing was saved yet; this also counts as a match,
            // so the repeat count starts climbing from the first capture.
            if (previousPci == 0 && previousCellId == 0 && previousRsrp == 0 && previousRsrq == 0 && previousRssi == 0 && previousSinr == 0) {
                //this case will be for the first time when no capturing occurd
                kpiStuck = true;
            }
            try {
                // The stored type is set in MonitoringStarter.connectToGlobalService; a null one
                // skips the reset below.
                String lastNetworkType = PassiveSdkPreferences.getInstance(appContext).getLastNetworkType();
                if (lastNetworkType != null) {
                    // A network type different from the one last stored clears the current
                    // snapshot to 0 and cancels the match, so the zeros are what gets saved and
                    // the count is reset. A null networkType also counts as different. Example:
                    // last type LTE, now 5G, every current value becomes 0 and countSameParameter
                    // is saved as 0.
                    if (!lastNetworkType.equalsIgnoreCase(networkType)) {
                        currentPci = 0;
                        currentCellId = 0;
                        currentRsrp = 0;
                        currentRsrq = 0;
                        currentRssi = 0;
                        currentSinr = 0;
                        kpiStuck = false;
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception in isKpiStuck() : " + e.getMessage());
                // Returning here skips the save below, so the stored snapshot and count stay as
                // they were.
                return kpiStuck;
            }
            if (kpiStuck) {
                // The check uses the count before it is incremented. Example: a stored count of 2
                // gives false and saves 3; on the next match the count 3 gives true and saves 4.
                if (countSameParameter >= 3) {
                    kpiStuck = true;
                } else {
                    kpiStuck = false;
                }
                countSameParameter = countSameParameter + 1;
                // Report a stuck KPI only when at least one value differs from its default
                if (currentPci != 0 || currentCellId != 0 || currentRsrp != -9999 || currentRsrq != -9999 || currentRssi != -9999 || currentSinr != -9999) {
                    isStuck = kpiStuck;
                }

            } else {
                // Any difference breaks the run, so the count restarts at 0.
                countSameParameter = 0;
            }
            // SINR is saved in its string form, so 12.5 becomes "12.5"; the count saved is the
            // incremented or reset value.
            PassiveSdkPreferences.getInstance(appContext).setLastParameter(currentPci, currentCellId, currentRsrp, currentRsrq, currentRssi, "" + currentSinr, countSameParameter);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in isKpiStuck() : " + e.getMessage());
        }
        return isStuck;
    }

    /**
     * Only non-null values overwrite the snapshot, so a missing PCI, cell id or signal value keeps
     * whatever the field held, which is 0 on a new object. A null holder leaves all of its values
     * untouched.
     */
    private void updateKpiValues(SdkSignalParameters signalParameter) {
        if (networkParams != null) {
            if (networkParams.getPci() != null) {
                currentPci = networkParams.getPci();
            }
            if (networkParams.getCellId() != null) {
                currentCellId = networkParams.getCellId();
            }
        }
        if (signalParameter != null) {
            if (signalParameter.getRsrp() != null) {
                currentRsrp = signalParameter.getRsrp();
            }
            if (signalParameter.getRsrq() != null) {
                currentRsrq = signalParameter.getRsrq();
            }
            if (signalParameter.getRssi() != null) {
                currentRssi = signalParameter.getRssi();
            }

            if (signalParameter.getSinr() != null) {
                currentSinr = signalParameter.getSinr();
            }

        }
    }

    public QuadaRenDataHolder getQuadaRenData() {
        return quadaRenData;
    }

    public void setDeviceId(String s) {
        this.deviceId = s;
    }

    public void setEstablishmentStatus(String s) {
        this.establishmentStatus = s;
    }

    public void setIndoorOutdoorAccuracy(String s) {
        this.indoorOutdoorAccuracy = s;
    }

    public void setIndoorOutdoorResult(String s) {
        this.indoorOutdoorResult = s;
    }

    public void setIndoorOutdoorSource(String s) {
        this.indoorOutdoorSource = s;
    }

    public long getCapturedOn() {
        return capturedOn;
    }

    public void setProfileId(String s) {
        this.profileId = s;
    }

    public void setProfileStatus(String s) {
        this.profileStatus = s;
    }

    public void setRequester(String s) {
        this.requester = s;
    }

    public void setSdkVersion(String s) {
        this.sdkVersion = s;
    }

    public void setSimDetail(String s) {
        this.simDetail = s;
    }

    /**
     * Decides whether a "RSRP Threshold" row may be written. It returns true only when the passive
     * profile lists a SignalThreshold event and the stored capturing count is below the allowed
     * count. Each allowed capture stores the current cell id and increments the capturing count,
     * so the budget is used up one row at a time until resetRsrpCount clears it. Example: a limit
     * of 5 with a count of 4 allows the row and saves 5; the next call finds 5 < 5 false and
     * returns false. Synchronized so concurrent calls on the same object do not both pass one
     * count check.
     */
    private synchronized boolean capturingForRSRPThreshold(SdkNetworkParamHolder networkParams, Context appContext) {
        try {
            SdkLogger.logInfo(logTag, "Capturing for RSRP Threshold");
            boolean isCapturingPossible = false;
            String cellId = null;
            boolean isRsrpEventPresent2 = PassiveManager.getInstance(appContext).checkEventsFromProfile(appContext, "SignalThreshold");
            // Without a SignalThreshold event in the profile the method returns false and leaves
            // the counters alone.
            if (isRsrpEventPresent2) {
                SdkLogger.logDebug(logTag, "RSRP: " + PassiveSdkPreferences.getInstance(appContext).getRsrpCapturingCount());
                Long rsrpCount = (long) PassiveSdkPreferences.getInstance(appContext).getRsrpCount();
                SdkLogger.logInfo(logTag, "RSRP count : " + rsrpCount);
                long rsrpCapturingCount = PassiveSdkPreferences.getInstance(appContext).getRsrpCapturingCount();
                if (rsrpCapturingCount < rsrpCount) {
                    isCapturingPossible = true;
                    if (networkParams != null) {
                        // String.valueOf on a null cell id yields the text "null", so cellId is
                        // non-null whenever networkParams is.
                        cellId = String.valueOf(networkParams.getCellId());
                    }
                    String previousCellId = PassiveSdkPreferences.getInstance(appContext).getRsrpCapturingCellId();
                    // Both branches store the cell id when there is one and add one to the count;
                    // a changed cell id does not bypass the limit.
                    if (previousCellId != null && cellId != null && !cellId.equals(previousCellId)) {
                        //means capturing is possible. Update the RSRP cell id and increase count by 1
                        PassiveSdkPreferences.getInstance(appContext).setRsrpPreviousCellId(cellId);
                        PassiveSdkPreferences.getInstance(appContext).incrementRsrpCapturingCount();
                    } else {
                        //means capturing is possible.
                        if (cellId != null) {
                            PassiveSdkPreferences.getInstance(appContext).setRsrpPreviousCellId(cellId);
                        }
                        PassiveSdkPreferences.getInstance(appContext).incrementRsrpCapturingCount();
                    }
                }
            }
            return isCapturingPossible;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in capturingForRSRPThresholdEvent() : " + e.getMessage());
        }
        return false;
    }

    /**
     * Clears the RSRP capturing count at most once per 24 hours (86400000 ms) and records when it
     * did. A stored reset time of 0 means no reset has happened yet, so the first call always
     * resets. Example: last reset at 1000 and now 86401000 gives a difference of 86400000, which
     * is enough to reset.
     */
    private void resetRsrpCount(Context appContext) {
        try {
            Long previousResetTime = PassiveSdkPreferences.getInstance(appContext).getPreviousRsrpResetTime();
            Long currentCaptureTime = System.currentTimeMillis();
            if (previousResetTime == 0 || (currentCaptureTime - previousResetTime) >= 86400000L) {
                PassiveSdkPreferences.getInstance(appContext).resetRsrpCapturingCount();
                PassiveSdkPreferences.getInstance(appContext).setPreviousRsrpResetTime(currentCaptureTime);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in resetRsrpCount() : " + e.getMessage());
        }
    }

    public void setCapturedOn(long capturedOn) {
        this.capturedOn = capturedOn;
    }

    public void setQuadaRenData(QuadaRenDataHolder quadaRenData) {
        this.quadaRenData = quadaRenData;
    }

    public void setQuadaRenCallId(int quadaRenCallId) {
        this.quadaRenCallId = quadaRenCallId;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getIndoorOutdoorAccuracy() {
        return indoorOutdoorAccuracy;
    }

    public String getIndoorOutdoorResult() {
        return indoorOutdoorResult;
    }

    public int getQuadaRenCallId() {
        return quadaRenCallId;
    }

    public String getWebRtcFilepath() {
        return webRtcFilepath;
    }

    public void setWebRtcFilepath(String webRtcFilepath) {
        this.webRtcFilepath = webRtcFilepath;
    }

    public boolean isDciEnabled() {
        return dciEnabled;
    }

    public void setLocationParams(LocationParams locationParams) {
        this.locationParams = locationParams;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setThroughputParams(ThroughputParams throughputParams) {
        this.throughputParams = throughputParams;
    }

    public void setCallStartInfo(DataVoiceParamHolder callStartInfo) {
        this.callStartInfo = callStartInfo;
    }

    public void setBatteryParams(BatteryParams batteryParams) {
        this.batteryParams = batteryParams;
    }

    public void setCallReleaseType(String callReleaseType) {
        this.callReleaseType = callReleaseType;
    }

    public ApplicationParams getApplicationParams() {
        return applicationParams;
    }

    public String getAddress() {
        return address;
    }

    public String getCallDirection() {
        return callDirection;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getFirstNeighbourCell() {
        return firstNeighbourCell;
    }

    public String getSecondNeighbourCell() {
        return secondNeighbourCell;
    }

    public String getThirdNeighbourCell() {
        return thirdNeighbourCell;
    }

    public String getMessage() {
        return message;
    }

    public String getTestDuration() {
        return testDuration;
    }

    public String getUserId() {
        return userId;
    }

    public Long getMobileDataUsage() {
        return mobileDataUsage;
    }

    public Long getWifiDataUsage() {
        return wifiDataUsage;
    }

    public Long getTotalDataUsage() {
        return totalDataUsage;
    }

    public Long getTotalRxBytes() {
        return totalRxBytes;
    }

    public Long getTotalTxBytes() {
        return totalTxBytes;
    }

    public TestInfo getTestInfo() {
        return testInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServiceState(String serviceState) {
        this.serviceState = serviceState;
    }

    public void setConfigurationId(String configurationId) {
        this.configurationId = configurationId;
    }

    public void setMifiDeviceInfo(String mifiDeviceInfo) {
        this.mifiDeviceInfo = mifiDeviceInfo;
    }

    /**
     * Processes and stores this record for one capture request. The steps run in a fixed order:
     * the RSRP budget is reset if a day has passed, the KPI snapshot is refreshed for LTE or 5G,
     * and charger requests are recorded. Only then is a "RSRP Threshold" request checked against
     * the budget, so KPI and charger state are updated even for a row the gate then drops. The
     * record then gets its network type and requester, is inserted into the database, and old data
     * is pruned; any exception is logged and ends the method.
     */
    public void writeCsvOnFile(Context appContext, String requestor, String networkType) {
        try {
            SdkLogger.logInfo(logTag, "Writing CSV data into file");
            String csvData;
            resetRsrpCount(appContext);
            // The type is matched case-insensitively here, so "lte" refreshes the KPI snapshot
            // even though toCsv matches exact names.
            if(networkType != null && (networkType.equalsIgnoreCase("LTE") || "5G".equalsIgnoreCase(networkType))) {
                isKpiStuck(appContext, networkType);
            }
            // Runs for every requester; only the two charger requests change state in it.
            handlingAfterRowCapturing(appContext, requestor);
            boolean isCapturingPossible = true;
            // A null requestor throws at this call and ends the method through the catch below.
            if (requestor.equals("RSRP Threshold")) {
                isCapturingPossible = capturingForRSRPThreshold(networkParams, appContext);
                if (!isCapturingPossible) {
                    // Charger status is reset on this skip path as well as after a stored row, so
                    // both normal endings leave it at its default.
                    PassiveManager.getInstance(appContext).setDefaultChargerStatus();
                    return;
                }
            }
            // Set before toCsv and the insert, so the object handed to both carries this request's
            // type and requester.
            this.networkType = networkType;
            this.requester = requestor;
            // The text is only logged; the insert below takes the object itself, not this text.
            csvData = toCsv(appContext, requestor, networkType);
            SdkLogger.logDebug(logTag, "writeCsvOnFile: " + csvData);
            PassiveDataDbHelper.getInstance(appContext).insertPassiveData(this);
            SdkLogger.logInfo(logTag, "Passive data capturing completed");
            long dbSize = PassiveDataDbHelper.getInstance(appContext).getDbSize();
            // When the size exceeds 1048576 the ten oldest rows are deleted, once per write, so a
            // larger excess is removed over several captures.
            if (dbSize > 1048576L) {
                PassiveDataDbHelper.getInstance(appContext).deleteOldestRows(10);
            }
            // Rows older than a week, measured from the current time, are deleted on every write.
            PassiveDataDbHelper.getInstance(appContext).deleteOneWeekOldData(System.currentTimeMillis());
            PassiveManager.getInstance(appContext).setDefaultChargerStatus();
            dbSize = PassiveDataDbHelper.getInstance(appContext).getDbSize();
            SdkLogger.logDebug(logTag, "Passive data DB Size : " + dbSize);
            // Location updates are stopped only after a stored row; the skip path and exceptions
            // end the method before this.
            LocationTracker.getInstance(appContext).stopLocationUpdates();
        } catch (Exception e) {
            SdkLogger.logError(logTag, "writeCsvOnFile() Exception: " + e.getMessage());
        }
    }

    public void setApplicationParams(ApplicationParams applicationParams) {
        this.applicationParams = applicationParams;
    }

    public void setNeighbourInfoParams(NeighbourInfoParams neighbourInfoParams) {
        this.neighbourInfoParams = neighbourInfoParams;
    }

    public void setWifiParams(WifiParams wifiParams) {
        this.wifiParams = wifiParams;
    }

    public void setMifiParams(MifiParams mifiParams) {
        this.mifiParams = mifiParams;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public void setCallEndInfo(DataVoiceParamHolder callEndInfo) {
        this.callEndInfo = callEndInfo;
    }

    public void setDciEnabled(boolean kpiFromDCI) {
        this.dciEnabled = kpiFromDCI;

    }

    /**
     * Unboxes isHsi, so a null argument throws.
     */
    public void setHsiFlag(Boolean isHsi) {
        hsiFlag = isHsi;
    }

    public void setRecordId(Integer id) {
        this.recordId = id;
    }

    /**
     * This encrypts the CSV with AES/GCM/NoPadding and checks the result with isDecodable,
     * encrypting again when the check fails. It returns null for null or empty input, and also
     * after five failed checks in a row, after resetting the charger status. Example: checks 1 to
     * 5 all fail, count reaches 5, and the method returns null. An exception returns encodeMsg as
     * it stood when thrown.
     */
    public String encodeData(Context appContext, String csvData) {
        String encodeMsg = null;
        try {
            if (csvData != null && !csvData.isEmpty()) {
                encodeMsg = AesStringCipher.encrypt(csvData, "AES/GCM/NoPadding");
            }
            int count = 0;
            if (encodeMsg != null) {
                while (true) {
                    // A first check that passes exits with count 0 and returns the first
                    // ciphertext unchanged.
                    boolean isDecodable = PassiveManager.getInstance(appContext).isDecodable(encodeMsg);
                    if (isDecodable) {
                        break;
                    } else {
                        encodeMsg = AesStringCipher.encrypt(csvData, "AES/GCM/NoPadding");
                    }
                    count += 1;
                    if (count >= 5) {
                        PassiveManager.getInstance(appContext).setDefaultChargerStatus();
                        return null;
                    }
                }
            } else {
                SdkLogger.logInfo(logTag, "encodeData: No CSV data available");
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in encodeData() : " + e.getMessage());
        }
        return encodeMsg;
    }

    /*
     * Convert the data into CSV format
     */
    public String toCsv(Context appcontext, String requester, String networkType) {
        String csv = null;
        Passive passiveProfile = null;
        try {
            passiveProfile = ProfilePreferences.getInstance(appcontext).getPassiveProfile();
            if (passiveProfile != null) {
                if (passiveProfile.getOperatorName() != null && passiveProfile.getNetworkType() != null && networkType != null) {
                    if (networkParams == null || (networkParams != null && networkParams.getOperatorName() == null || !networkParams.getOperatorName().toLowerCase().contains(passiveProfile.getOperatorName().toLowerCase())) || !networkType.toLowerCase().contains(passiveProfile.getNetworkType().toLowerCase())) {
                        passiveProfile = new Passive();
                    }
                } else {
                    passiveProfile = new Passive();
                }
            } else {
                passiveProfile = new Passive();
            }
            SdkLogger.logDebug(logTag, "Is Screen State ON : " + PassiveManager.getInstance(appcontext).isScreenOn());
            QuadaRenHelper.getInstance(appcontext);
            // Names must match exactly, including case; "lte" or "Wifi" leaves csv null.
            if ("LTE".equals(networkType)) {
                csv = CsvExporter.toCsvInLTE(appcontext, this, ',', requester, passiveProfile);
            } else if ("3G".equals(networkType)) {
                csv = CsvExporter.toCsvIn3G(appcontext, this, ',', requester, passiveProfile);
            } else if ("2G".equals(networkType)) {
                csv = CsvExporter.toCsvIn2G(appcontext, this, ',', requester, passiveProfile);
            } else if ("WiFi".equals(networkType)) {
                csv = CsvExporter.toCsvInWiFi(appcontext, this, ',', requester, passiveProfile);
            } else if ("NONE".equals(networkType)) {
                csv = CsvExporter.toCsvInNone(appcontext, this, ',', requester, passiveProfile);
            } else if ("LTE_MIFI".equals(networkType)) {
                csv = CsvExporter.toCsvMifi(appcontext, this, ',', requester, passiveProfile);
            } else if ("5G".equals(networkType)) {
                csv = CsvExporter.toCsvInNr(appcontext, this, ',', requester, passiveProfile);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception toCsv() : " + e.getMessage());
        }
        return csv;
    }

    /**
     * Only "Charger Connected" and "Charger Disconnected", in any case, change state. Both store
     * the requester as the last connect or disconnect one and reset the charger status, while only
     * a connect also stores the current time. Any other requester does nothing.
     */
    private void handlingAfterRowCapturing(Context context, String requestor) {
        try {
            CaptureController.getInstance();
            boolean isCrashEventCaptured = requestor.equalsIgnoreCase("Charger Connected") || requestor.equalsIgnoreCase("Charger Disconnected");
            if (isCrashEventCaptured) {
                if (requestor.equalsIgnoreCase("Charger Connected")) {
                    PassiveSdkPreferences.getInstance(context).setLastConnectDisconnectCapturedTime(System.currentTimeMillis());
                }
                PassiveSdkPreferences.getInstance(context).setLastConnectDisconnectCapturedRequester(requestor);
                PassiveManager.getInstance(context).setDefaultChargerStatus();
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in handlingAfterRowCapturing() : " + e.getMessage());
        }
    }
}
