/*
 * Builds TestHistory records for a speed test from device, network, location and signal readings,
 * and uploads stored histories to a server. fillDeviceParams, applyNetworkInfo, applyLocation and
 * fillSignalStats each fill one group of fields on a TestHistory the caller passes in, while
 * toResultJson and computeQualityScore read from it. The static testType is shared by every
 * instance: it sets the sampling period in scheduleSignalTimer, and a null value stops
 * computeQualityScore from rating. recordTestEndTime writes a timestamp to the
 * "Passive_SpeedTest_Settings" preferences, which isRecentSpeedTest reads and applyLocation
 * consults when location is off. uploadTestHistory encrypts each stored history's CSV row and
 * passes the batch, with the ids, to SpeedTestApi.
 */
package app.speedtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.SignalParamListHolder;
import com.welvador.activetest.holder.SpeedTestResult;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.csv.PassiveSdkManager;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.network.WifiScanner;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import app.crypto.AesStringCipher;
import app.device.TelephonyFacade;
import app.network.params.NetworkHelper;
import app.network.params.SdkNetworkParameterHelper;
import app.speedtest2.NetworkInfoHelper;
import app.speedtest2.RatingCalculator;
import app.database.TestHistoryStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SpeedTestManager {
    private static final String LOG_TAG = "f";
    /**
     * Static, so setTestType changes it for every instance and caller. It starts as "Quick Test".
     * scheduleSignalTimer compares it case-insensitively with "Full Test", so any other value gets
     * the faster 500 ms period.
     */
    private static String testType = "Quick Test";
    private static SpeedTestManager instance;
    private final Context context;

    /**
     * Calling the constructor directly gives an instance apart from the singleton, but it still
     * shares the static testType and the same preferences file.
     */
    public SpeedTestManager(Context context) {
        this.context = context;
    }

    /**
     * The context given on the first call is kept for the life of the singleton; contexts passed
     * on later calls are ignored.
     */
    public static SpeedTestManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestManager(context);
        }
        return instance;
    }

    public String getTestType() {
        return testType;
    }

    /**
     * Stores the current wall-clock time in milliseconds. isRecentSpeedTest later reads it back to
     * decide whether a test ended within the last two minutes.
     */
    public void recordTestEndTime() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
        Long lastTestTime = new Date().getTime();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("key_2min_speedtest_endTime", lastTestTime);
        // commit writes synchronously, so an isRecentSpeedTest call straight after this sees the
        // new value.
        editor.commit();

    }

    /**
     * Walks every stored history, prepares each as an encrypted CSV row, and sends all rows in one
     * call. The upload only happens if at least one row was appended, because deviceId is set only
     * then.
     */
    public void uploadTestHistory() {
        TestHistoryStore ts = TestHistoryStore.getInstance(context);
        ArrayList<Integer> testHistoryIdList = new ArrayList<Integer>();
        StringBuilder testCSV = new StringBuilder();
        String deviceId = null;
        ArrayList<TestHistory> testHistories = ts.getTestHistoryList();
        for (TestHistory testHistory : testHistories) {
            // Once a speed test is running, no further histories are read. Rows gathered so far
            // are still sent below.
            if (SpeedTester.getInstance(context).isTestRunning()) break;
            // A NaN packet loss becomes 0 before the CSV row is built from the history.
            if (testHistory.getPcktLoss() != null && testHistory.getPcktLoss().isNaN()) testHistory.setPcktLoss(0D);
            if (testHistory.getValuesInCsv(context) != null) {
                // Commas in the address and user comment become '*' so they cannot add extra
                // fields to the comma-separated row. This only happens when the history produces a
                // CSV at all.
                testHistory.setAddress(testHistory.getAddress() != null ? testHistory.getAddress().replaceAll(",", "*").trim() : "");
                testHistory.setUserComment((testHistory.getUserComment() != null ? (testHistory.getUserComment().replaceAll(",", "*").trim()) : ""));
            }
            testHistory.setDlPoints(null);//set it null to avoid upload DL and UL points.
            testHistory.setUlPoints(null);
            // The id is recorded for every visited history, before its CSV is checked. The id list
            // can therefore hold more entries than there are rows.
            testHistoryIdList.add(testHistory.getId());
            // update the network type in this case
            if (testHistory.isNetworkChangeDuringSpeedTest()) {
                // When the network switched mid-test, the type names the starting network first: a
                // start on "LTE" gives "LTE/5G" and a start on "5G" gives "5G/LTE". Any other
                // starting type leaves the type as it was.
                if ("LTE".equals(testHistory.getNetworkTypeWhenSpeedTestStart())) {
                    testHistory.setType("LTE/5G");
                } else if ("5G".equals(testHistory.getNetworkTypeWhenSpeedTestStart())) {
                    testHistory.setType("5G/LTE");
                }
            }
            // The CSV is rebuilt here, after the edits above, so it carries the replaced commas,
            // the nulled DL/UL points and the combined type.
            String csv = testHistory.getValuesInCsv(context);
            SdkActiveLogging.i("SpeedTest", "TestHistory to upload on server in CSV : " + csv + " \n " + testHistory.isNetworkChangeDuringSpeedTest());
            if (csv != null){
                // Each row is encrypted on its own with the given transformation string. A null
                // result drops that row in the next check.
                csv = AesStringCipher.encrypt(csv, "AES/GCM/NoPadding");
            }
            if (csv != null) {
                SdkActiveLogging.d("SpeedTest", "CSV(encoded): " + csv);
                testCSV.append(csv);
                testCSV.append("\n");
                // Taken from the last appended row. It only serves as the gate that decides
                // whether anything is uploaded.
                deviceId = testHistory.getDeviceId();
            }
        }
        SdkActiveLogging.d("SpeedTest", "testCheck : " + testCSV);
        if (deviceId != null) {
            SdkActiveLogging.i("SpeedTest", "going for upload");
            String uploadUrl;

            // The returned instance is not used here.
            ServerEndpoints.getInstance(context);
            // For this package, getUploadBaseUrl wins, and the alternate server URL is used when
            // it is null or empty. Both paths append "/rest/sync/active".
            if (PassiveManager.getInstance(context).isPackageNameNv(context)) {
                String baseUrl2 = ServerConfigStore.getInstance(context).getUploadBaseUrl();
                if (TextUtils.isEmpty(baseUrl2)) {
                    uploadUrl = PassiveManager.getInstance(context).getAlternateServerUrl();
                } else
                    uploadUrl = baseUrl2;

                uploadUrl = uploadUrl + "/rest/sync/active";

            } else {
                uploadUrl = PassiveManager.getInstance(context).getAlternateServerUrl() + "/rest/sync/active";
            }
            // Each row in testCSV ends with "\n", and testHistoryIdList holds the ids of all
            // visited histories.
            SpeedTestApi.getInstance(context).uploadResult(uploadUrl, testCSV, testHistoryIdList);
        } else
            SdkActiveLogging.i("SpeedTest", "Not able to sync device id is not captured");
    }

    /**
     * Copies device details onto the history, setting only the fields the device reports as
     * non-null. Fields the device does not report keep whatever the history already held.
     */
    public void fillDeviceParams(TestHistory testHistory) {
        DeviceParams devParams = new TelephonyFacade(context).getDeviceParams();
        if (devParams.getMake() != null) {
            testHistory.setMake(devParams.getMake());
        }
        if (devParams.getModel() != null) {
            testHistory.setModel(devParams.getModel());
        }
        if (devParams.getDeviceOS() != null) {
            testHistory.setDeviceOS(devParams.getDeviceOS());
        }
        if (devParams.getDeviceChipSet() != null) {
            testHistory.setDeviceChipSet(devParams.getDeviceChipSet());
        }
        if (devParams.getDeviceSerialNo() != null) {
            testHistory.setDeviceSerialNo(devParams.getDeviceSerialNo());
        }
        if (devParams.getDeviceFingerPrint() != null) {
            testHistory.setDeviceFingerPrint(devParams.getDeviceFingerPrint());
        }
        if (devParams.getAndroidId() != null) {
            testHistory.setAndroidId(devParams.getAndroidId());
        }
        // The stored device id is preferred. Without it, PassiveSdkManager's id is passed through
        // AesStringCipher.encrypt.
        if (PassiveSdkPreferences.getInstance(context).getDeviceId(context) != null) {
            testHistory.setDeviceId(PassiveSdkPreferences.getInstance(context).getDeviceId(context));
        } else {
            // With no stored id, PassiveSdkManager's id is encrypted with the same transformation
            // used for the upload rows.
            testHistory.setDeviceId(AesStringCipher.encrypt(PassiveSdkManager.getInstance(context).getDeviceId(), "AES/GCM/NoPadding"));
        }
        String socModel = new TelephonyFacade(context).getDeviceParams().getDeviceSocModel();
        if (socModel != null) {
            // Commas in the SoC model become '_' so the value stays a single field in the CSV row.
            testHistory.setDeviceSocModel(socModel.replace(",", "_"));
        }
        // Unlike the fields above, the core architecture is copied even when null, so it
        // overwrites any earlier value.
        testHistory.setDeviceCoreArch(new TelephonyFacade(context).getDeviceParams().getDeviceCoreArch());
        // The returned instance is not used here.
        NetworkInfoHelper.getInstance(context);
        // Automatic date and time is read from the global settings (API 17+)
        boolean autoDateTime = true;
        try {
            // Settings.Global exists only from API 17 (JELLY_BEAN_MR1), so older devices record
            // false. The setting must equal exactly 1 to count as enabled.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) != 1) {
                autoDateTime = false;
            }
        } catch (Settings.SettingNotFoundException e) {
            // A device without the AUTO_TIME setting is recorded as not using automatic time.
            autoDateTime = false;
        }
        testHistory.setAutoDateTimeEnable(autoDateTime);
        NetworkInfoHelper.getInstance(context).setSimSlot(context, testHistory);
    }

    /**
     * Static, so the new type applies to every instance, to the next scheduleSignalTimer call and
     * to computeQualityScore.
     */
    public static void setTestType(String testType) {
        SpeedTestManager.testType = testType;

    }

    /**
     * Returns true only when a stored end time exists and fewer than two whole minutes have passed
     * since it. The -1 default marks "never recorded". toMinutes truncates, so 119 s gives 1
     * (true) and 120 s gives 2 (false). A negative difference, as after the clock is moved back,
     * also gives true.
     */
    public Boolean isRecentSpeedTest() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
        Long Time = sharedPreferences.getLong("key_2min_speedtest_endTime", -1);
        Long lastTestTime = Time == -1 ? null : Time;

        if (lastTestTime != null) {
            Long currentTestTime = new Date().getTime();
            Long diffTime = TimeUnit.MILLISECONDS.toMinutes(currentTestTime - lastTestTime);
            if (diffTime == null) return false;
            else if (diffTime < 2) {
                return true;
            } else return false;
        }
        return false;
    }

    /**
     * Copies summary fields from the history into a SpeedTestResult and serializes it with Gson.
     * If any getter or setter throws, including an Error, the throwable is logged and the partly
     * filled result is still serialized.
     */
    public String toResultJson(TestHistory testHistory) {
        SpeedTestResult res = new SpeedTestResult();
        try {
            res.setTestStartedOn(testHistory.getStartedOn());
            res.setNetworkType(testHistory.getType());
            res.setMcc(testHistory.getMcc());
            res.setMnc(testHistory.getMnc());
            res.setPci(testHistory.getPci());
            res.setCellId(testHistory.getCellId());
            res.setTac(testHistory.getTac());
            res.setCgi(testHistory.getCgi());
            res.setEnodeB(testHistory.geteNodeBId());
            res.setAvgRsrp(testHistory.getAvgRsrp());
            res.setAvgRsrq(testHistory.getAvgRsrq());
            res.setAvgRssi(testHistory.getAvgRssi());
            res.setAvgSinr(testHistory.getAvgSinr());
            res.setWifiAvgRssi(testHistory.getWifiAvgRssi());

            res.setLatitude(testHistory.getLatitude());
            res.setLongitude(testHistory.getLongitude());
            res.setAddress(testHistory.getAddress());
            res.setGpsStatus(testHistory.getGpsStatus());
            // Null and NaN rates are left unset on the result. A default Gson instance rejects NaN
            // doubles when serializing.
            if (testHistory.getMinDlRate() != null && !testHistory.getMinDlRate().isNaN())
                res.setMinDlRate(testHistory.getMinDlRate());
            if (testHistory.getMaxDlRate() != null && !testHistory.getMaxDlRate().isNaN())
                res.setMaxDlRate(testHistory.getMaxDlRate());
            if (testHistory.getAvgDlRate() != null && !testHistory.getAvgDlRate().isNaN())
                res.setAvgDlRate(testHistory.getAvgDlRate());
            if (testHistory.getMinUlRate() != null && !testHistory.getMinUlRate().isNaN())
                res.setMinUlRate(testHistory.getMinUlRate());
            if (testHistory.getMaxUlRate() != null && !testHistory.getMaxUlRate().isNaN())
                res.setMaxUlRate(testHistory.getMaxUlRate());
            if (testHistory.getAvgUlRate() != null && !testHistory.getAvgUlRate().isNaN())
                res.setAvgUlRate(testHistory.getAvgUlRate());
            res.setMinLatency(testHistory.getMinLatency());
            res.setMaxLatency(testHistory.getMaxLatency());
            res.setAvgLatency(testHistory.getAvgLatency());

            res.setMake(testHistory.getMake());
            res.setVersionName(testHistory.getVersionName());
            res.setModel(testHistory.getModel());
            res.setDate(testHistory.getDate());
            res.setActiveTestType(testHistory.getActiveTestType());
            res.setDeviceOS(testHistory.getDeviceOS());
            res.setSsid(testHistory.getSsid());
            res.setFrequency(testHistory.getFrequency());
            res.setOperatorName(testHistory.getClientOperatorName());
            res.setAvgSsRsrp(testHistory.getAvgSsRsrp());
            res.setAvgSsRsrq(testHistory.getAvgSsRsrq());
            res.setAvgSsSinr(testHistory.getAvgSsSinr());
            // The returned instance is not used here.
            PassiveManager.getInstance(context);
        } catch (Exception e) {
            SdkActiveLogging.d(LOG_TAG, "Exception in setParameterToResult : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d(LOG_TAG, "Error in setParameterToResult : " + e.getMessage());
        }
        Gson gson = new Gson();
        return gson.toJson(res);
    }

    /**
     * Fills cell identity, band, APN, WiFi scan list, SIM operators and voice-side values on the
     * history. For "WiFi" the parameters are fetched for the network type NetworkHelper reports
     * while on WiFi, and that type and its operator go into the WiFi-specific fields. Any other
     * type is passed through unchanged. Null parameters leave the existing history values
     * untouched.
     */
    public void applyNetworkInfo(TestHistory th, String type, boolean isDualSimPhone) {
        String networkType;
        SdkNetworkParamHolder params;
        if ("WiFi".equalsIgnoreCase(type)) {
            networkType = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
            params = SdkNetworkParameterHelper.getInstance(context).getNetworkParamUsingHiddenApi(networkType, isDualSimPhone);
            if (params.getOperatorName() != null)
                th.setOperatorNameWhenWifi(params.getOperatorName());
            if (networkType != null)
                th.setNetworkTypeWhenWifi(networkType);
        } else {
            networkType = type;
            params = SdkNetworkParameterHelper.getInstance(context).getNetworkParamUsingHiddenApi(networkType, isDualSimPhone);
        }
        SdkActiveLogging.d("SpeedTest", "setNetworkInfo(): " + params.getMnc() + " : " + params.getMcc());
        if (params.getCgi() != null) {
            // Both values are derived from the same CGI with different mode strings.
            // Integer.valueOf needs each result to be a decimal integer; otherwise a
            // NumberFormatException leaves this method at this point.
            String cellId = PassiveManager.manipulateCgiAndEnodeBid(params.getCgi(), "CGI");
            String eNodeBId = PassiveManager.manipulateCgiAndEnodeBid(params.getCgi(), "EnodeB");
            th.setEnodeB(Integer.valueOf(eNodeBId));
            th.setCgi(params.getCgi());
            th.setCellId(Integer.valueOf(cellId));
        }
        if (params.getPci() != null)
            th.setPci(params.getPci());
        if (params.getEarfcn() != null)
            th.setEarfcn(params.getEarfcn());
        if (params.getTac() != null)
            th.setTac(params.getTac());
        if (params.getMcc() != null) {
            th.setMcc(params.getMcc());
        }
        if (params.getMnc() != null) {
            th.setMnc(params.getMnc());
        }
        if (params.getPsc() != null) {
            th.setPsc(params.getPsc());
        }
        if (params.getHomeNetworkMcc() != null)
            th.setHomeNetworkMcc(params.getHomeNetworkMcc());
        if (params.getHomeNetworkMnc() != null)
            th.setHomeNetworkMnc(params.getHomeNetworkMnc());

        // Band is set only when isBandAllowed accepts this type, operator and CGI.
        if (NetworkHelper.getInstance(context).isBandAllowed(type, params.getOperatorName(), params.getCgi())) {
            th.setBand(NetworkHelper.getInstance(context).getBand(params.getCgi(), params.getOperatorName(), params.getBandParameter()));
        }
        // The APN comes from the active network's extra info. A failure is logged and leaves apn
        // null.
        String apn = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = manager.getActiveNetworkInfo();
            if (ni != null) {
                apn = ni.getExtraInfo();
            }
        } catch (Exception e) {
            SdkActiveLogging.e(LOG_TAG, "Exception in getExtraInfo() :" + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.e(LOG_TAG, "Error in getExtraInfo() :" + e.getMessage());
        }
        // The APN is stored only for non-WiFi types.
        if (apn != null && !"WiFi".equalsIgnoreCase(type)) {
            th.setApnName(apn);
        }
        // The WiFi scan list is set whatever the type, replacing any earlier list.
        th.setWifiScanList(WifiScanner.getInstance(context).getWifiScanList());
        NetworkInfoHelper.getInstance(context).setSimOperators(th);
        if (params.getVoiceLac() != null)
            th.setVoiceLac(params.getVoiceLac());
        if (params.getVoiceCellId() != null)
            th.setVoiceCellId(params.getVoiceCellId());
        if (params.getVoicePci() != null)
            th.setVoicePci(params.getVoicePci());
        if (params.getVoiceTac() != null)
            th.setVoiceTac(params.getVoiceTac());
        if (params.getVoiceMcc() != null)
            th.setVoiceMcc(params.getVoiceMcc());
        if (params.getVoiceMnc() != null)
            th.setVoiceMnc(params.getVoiceMnc());
        if (params.getVoicePsc() != null)
            th.setVoicePsc(params.getVoicePsc());
        if (params.getVoiceOperatorName() != null)
            th.setVoiceOperatorName(params.getVoiceOperatorName());
        if (params.getVoiceNetworkType() != null)
            th.setVoiceNetworkType(params.getVoiceNetworkType());
        // The voice network type decides which voice signal values are copied: "LTE" takes RSRP,
        // RSRQ, RSSI and SINR; "3G" takes RSCP and EcNo; "2G" takes RxLevel and RxQuality. Any
        // other or null type copies none but still logs the parameters.
        String voiceNetworkType = params.getVoiceNetworkType();
        // Adds the voice signal parameters of the voice network type to TestHistory
        SdkSignalParameters signalParamVoice = new TelephonyFacade(context).getSignalParameters();
        if (signalParamVoice != null) {
            if ("LTE".equalsIgnoreCase(voiceNetworkType)) {
                if (signalParamVoice.getRsrp() != null)
                    th.setVoiceRsrp(signalParamVoice.getRsrp());
                if (signalParamVoice.getRsrq() != null)
                    th.setVoiceRsrq(signalParamVoice.getRsrq());
                if (signalParamVoice.getRssi() != null)
                    th.setVoiceRssi(signalParamVoice.getRssi());
                if (signalParamVoice.getSinr() != null)
                    th.setVoiceSinr(signalParamVoice.getSinr());
            } else if ("3G".equalsIgnoreCase(voiceNetworkType)) {
                if (signalParamVoice.getRscp() != null)
                    th.setVoiceRscp(signalParamVoice.getRscp());
                if (signalParamVoice.getEcno() != null)
                    th.setVoiceEcNo(signalParamVoice.getEcno());
            } else if ("2G".equalsIgnoreCase(voiceNetworkType)) {
                if (signalParamVoice.getRxLevel() != null)
                    th.setVoiceRxLevel(signalParamVoice.getRxLevel());
                if (signalParamVoice.getRxQuality() != null)
                    th.setVoiceRxquality(signalParamVoice.getRxQuality());
            }
            SdkActiveLogging.d("SpeedTest", "signalParamVoice : " + signalParamVoice.toString());
        }
    }

    /**
     * Picks one of three outcomes. With location services on, the given fix is tagged "current".
     * With them off but a test ended under two minutes ago, it is tagged "old". Otherwise every
     * location field is cleared and gpsTime is set to 0. A null location in the first two cases
     * changes nothing, and a null address keeps the previous address.
     */
    public void applyLocation(TestHistory th, Location location, String address) {
        if (NetworkHelper.getInstance(context).isLocationEnabled()) {
            if (location != null) {
                th.setLocationSource("current");
                Double mLatitude = location.getLatitude();
                Double mLongitude = location.getLongitude();
                th.setLatitude(mLatitude);
                th.setGpsTime(location.getTime());
                th.setLongitude(mLongitude);
                th.setAltitude(location.getAltitude());
                th.setGpsAccuracy(location.getAccuracy());
                if (address != null) {
                    th.setAddress(address);
                }
            }
        } else if (SpeedTestManager.getInstance(context).isRecentSpeedTest() != null && SpeedTestManager.getInstance(context).isRecentSpeedTest()) {
            if (location != null) {
                th.setLocationSource("old");
                Double mLatitude = location.getLatitude();
                Double mLongitude = location.getLongitude();
                th.setLatitude(mLatitude);
                th.setGpsTime(location.getTime());
                th.setLongitude(mLongitude);
                th.setGpsAccuracy(location.getAccuracy());
                th.setAltitude(location.getAltitude());
                if (address != null) {
                    th.setAddress(address);
                }
            }
        } else {
            th.setLocationSource(null);
            th.setLatitude(null);
            th.setGpsTime(0L);
            th.setLongitude(null);
            th.setGpsAccuracy(null);
            th.setAddress(null);
            th.setAltitude(null);
        }
    }


    /**
     * Runs the task at a fixed rate with no initial delay: every 1000 ms for "Full Test",
     * otherwise every 500 ms. A 10 s test therefore takes about 11 samples against about 21.
     * java.util.Timer rejects a task that has already been scheduled or a timer that has been
     * cancelled, so each call needs a fresh task.
     */
    public void scheduleSignalTimer(Timer signalTimer, TimerTask tt) {
        if (testType.equalsIgnoreCase("Full Test")) {
            signalTimer.scheduleAtFixedRate(tt, 0, 1000L);
        } else {
            signalTimer.scheduleAtFixedRate(tt, 0, 500);
        }
    }

    /**
     * Turns the sampled signal lists into min, max and average fields, chosen by the history's
     * type compared case-insensitively. Each capture flag is stored only in its own type's branch.
     * A type matching no branch only gets the log line, and a null context does nothing.
     */
    public void fillSignalStats(TestHistory testHis, SignalParamListHolder signalParamListHolder, boolean isEcnoCapturedHistory, boolean isRxQualityCapturedHistory, boolean isWiFiSnrCapturedHistory, boolean isWiFiRssiCapturedHistory) {
        if (context != null) {
            if ("LTE".equalsIgnoreCase(testHis.getType())) {
                fillLteStats(testHis, signalParamListHolder);
                // An LTE history also gets NR statistics when SpeedTester reports a network change
                // during the test, covering a switch between LTE and 5G.
                if (SpeedTester.getInstance(context).isNetworkChanged()) {
                    fillNrStats(testHis, signalParamListHolder);
                }

            } else if ("3G".equalsIgnoreCase(testHis.getType())) {
                // An exception partway through keeps the fields already set and skips the rest of
                // this branch. The same holds for the 2G and WiFi branches.
                try {
                    testHis.setEcNoCaptured(isEcnoCapturedHistory);
                    testHis.setMinRscp(NetworkInfoHelper.getMinInteger(signalParamListHolder.getRscpList()));
                    testHis.setMaxRscp(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getRscpList()));
                    testHis.setAvgRscp(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getRscpList()));
                    testHis.setMinEcNo(NetworkInfoHelper.getMinInteger(signalParamListHolder.getEcnoList()));
                    testHis.setMaxEcNo(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getEcnoList()));
                    testHis.setAvgEcNo(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getEcnoList()));
                    testHis.setMinEcIo(NetworkInfoHelper.getMinInteger(signalParamListHolder.getEcioList()));
                    testHis.setMaxEcIo(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getEcioList()));
                    testHis.setAvgEcIo(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getEcioList()));
                } catch (Exception e) {
                    SdkActiveLogging.d(LOG_TAG, "Error in prepareTestHistoryFor3G : " + e.getMessage());
                }
            } else if ("2G".equalsIgnoreCase(testHis.getType())) {
                try {
                    testHis.setRxQualityCaptured(isRxQualityCapturedHistory);
                    testHis.setMinRxLevel(NetworkInfoHelper.getMinInteger(signalParamListHolder.getRxList()));
                    testHis.setMaxRxLevel(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getRxList()));
                    testHis.setAvgRxLevel(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getRxList()));
                    testHis.setMinRxquality(NetworkInfoHelper.getMinInteger(signalParamListHolder.getRxQlList()));
                    testHis.setMaxRxquality(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getRxQlList()));
                    testHis.setAvgRxquality(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getRxQlList()));
                } catch (Exception e) {
                    SdkActiveLogging.d(LOG_TAG, "Error in prepareTestHistoryFor2G : " + e.getMessage());
                }
            } else if ("WiFi".equalsIgnoreCase(testHis.getType())) {
                try {
                    // The WiFi branch also averages the cellular SINR, RSRP, RSRQ and RSSI lists.
                    // SINR and link speed use the Rtt helpers, while the other lists use the
                    // Integer helpers.
                    testHis.setAvgSinr(NetworkInfoHelper.getAverageRtt(signalParamListHolder.getSinrList()));
                    testHis.setAvgRsrp(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getRsrpList()));
                    testHis.setAvgRsrq(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getRsrqList()));
                    testHis.setAvgRssi(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getRssiList()));
                    testHis.setWiFiRssiCapturedHistory(isWiFiRssiCapturedHistory);
                    testHis.setWiFiSnrCapturedHistory(isWiFiSnrCapturedHistory);
                    testHis.setWifiMinRssi(NetworkInfoHelper.getMinInteger(signalParamListHolder.getRssiWifiList()));
                    testHis.setWifiMaxRssi(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getRssiWifiList()));
                    testHis.setWifiAvgRssi(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getRssiWifiList()));
                    testHis.setMinSnr(NetworkInfoHelper.getMinInteger(signalParamListHolder.getSnrList()));
                    testHis.setMaxSnr(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getSnrList()));
                    testHis.setAvgSnr(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getSnrList()));
                    testHis.setMinLinkspeed(NetworkInfoHelper.getMinRtt(signalParamListHolder.getLinkspeedList()));
                    testHis.setMaxLinkspeed(NetworkInfoHelper.getMaxRtt(signalParamListHolder.getLinkspeedList()));
                    testHis.setAvgLinkspeed(NetworkInfoHelper.getAverageRtt(signalParamListHolder.getLinkspeedList()));
                } catch (Exception e) {
                    SdkActiveLogging.d(LOG_TAG, "Error in prepareTestHistoryForWifi : " + e.getMessage());
                }
            } else if ("5G".equalsIgnoreCase(testHis.getType())) {
                // A 5G history fills both the LTE and the NR statistics.
                fillLteStats(testHis, signalParamListHolder);
                fillNrStats(testHis, signalParamListHolder);
            }
            SdkActiveLogging.d("SpeedTest", "TestHistory : " + testHis.toString() + " ");
        }
    }

    /**
     * SS-RSRP and SS-RSRQ go through the Integer helpers, and SS-SINR through the Rtt helpers. An
     * exception is logged and keeps the fields set before it.
     */
    private void fillNrStats(TestHistory test, SignalParamListHolder signalParamListHolder) {
        try {
            test.setMinSsRsrp(NetworkInfoHelper.getMinInteger(signalParamListHolder.getSsRsrpList()));
            test.setMaxSsRsrp(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getSsRsrpList()));
            test.setAvgSsRsrp(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getSsRsrpList()));
            test.setMinSsRsrq(NetworkInfoHelper.getMinInteger(signalParamListHolder.getSsRsrqList()));
            test.setMaxSsRsrq(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getSsRsrqList()));
            test.setAvgSsRsrq(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getSsRsrqList()));
            test.setMinSsSinr(NetworkInfoHelper.getMinRtt(signalParamListHolder.getSsSinrList()));
            test.setMaxSsSinr(NetworkInfoHelper.getMaxRtt(signalParamListHolder.getSsSinrList()));
            test.setAvgSsSinr(NetworkInfoHelper.getAverageRtt(signalParamListHolder.getSsSinrList()));
        } catch (Exception e) {
            SdkActiveLogging.d(LOG_TAG, "Error in prepareTestHistoryForNR : " + e.getMessage());
        }
    }

    /**
     * SINR goes through the Rtt helpers, and RSRP, RSRQ and RSSI through the Integer helpers. An
     * exception is logged and keeps the fields set before it.
     */
    private void fillLteStats(TestHistory test, SignalParamListHolder signalParamListHolder) {
        try {
            test.setMinSinr(NetworkInfoHelper.getMinRtt(signalParamListHolder.getSinrList()));
            test.setMaxSinr(NetworkInfoHelper.getMaxRtt(signalParamListHolder.getSinrList()));
            test.setAvgSinr(NetworkInfoHelper.getAverageRtt(signalParamListHolder.getSinrList()));
            test.setMinRsrp(NetworkInfoHelper.getMinInteger(signalParamListHolder.getRsrpList()));
            test.setMaxRsrp(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getRsrpList()));
            test.setAvgRsrp(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getRsrpList()));
            test.setMinRsrq(NetworkInfoHelper.getMinInteger(signalParamListHolder.getRsrqList()));
            test.setMaxRsrq(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getRsrqList()));
            test.setAvgRsrq(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getRsrqList()));
            test.setMinRssi(NetworkInfoHelper.getMinInteger(signalParamListHolder.getRssiList()));
            test.setMaxRssi(NetworkInfoHelper.getMaxInteger(signalParamListHolder.getRssiList()));
            test.setAvgRssi(NetworkInfoHelper.getAverageInteger(signalParamListHolder.getRssiList()));
        } catch (Exception e) {
            SdkActiveLogging.d(LOG_TAG, "Error in prepareTestHistoryForLTE : " + e.getMessage());
        }
    }

    /**
     * Starts from a score of 1 and asks RatingCalculator only when testType is non-null and at
     * least one of average DL, average UL or minimum latency exists. Missing inputs become 0.0 for
     * the rates and 100.0 for latency. For example, only DL 25.0 gives computeOverallRating(25.0,
     * 0.0, 100.0). Any exception falls back to 1.
     */
    public Integer computeQualityScore(TestHistory th) {
        Integer qScore = 1;
        String testType;
        try {
            // The local testType shadows the static field of the same name but holds the same
            // value, so only a null set through setTestType skips the rating.
            testType = SpeedTestManager.testType;
            if (testType != null) {
                Double dlRate = th.getAvgDlRate() != null ? th.getAvgDlRate() : 0.0;
                Double ulRate = th.getAvgUlRate() != null ? th.getAvgUlRate() : 0.0;
                Double latency = th.getMinLatency() != null ? th.getMinLatency() : 100.0;
                if (th.getAvgDlRate() != null || th.getAvgUlRate() != null || th.getMinLatency() != null) {
                    qScore = RatingCalculator.getInstance(context).computeOverallRating(dlRate, ulRate, latency);
                }
            }
        } catch (Exception e) {
            qScore = 1;
        }
        return qScore;
    }
}
