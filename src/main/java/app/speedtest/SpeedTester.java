/*
 * Runs an active network speed test on a shared singleton. The test does a nearest-server lookup,
 * a ping, a timed download phase, a timed upload phase and, for a Full Test, three parallel browse
 * requests. It then builds a TestHistory, sends it as JSON through the registered callback, and
 * saves and uploads it. Each phase is a CoroutineTask whose onPostExecute starts the next phase,
 * while a KPI Timer task samples PassiveThroughput rates and checks connectivity and operator
 * changes on each tick. Signal callbacks post readings to messageHandler, which buffers them per
 * technology and averages them into a SignalParamListHolder, and WifiMonitor adds WiFi details.
 * The timer, tasks and handler share testRunning, the phase flags, the sample lists and the static
 * point maps, so stop paths clear testRunning before tearing down.
 */
package app.speedtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.BrowseHolder;
import com.welvador.activetest.holder.BrowseHolderHolder;
import com.welvador.activetest.holder.DataHolder;
import com.welvador.activetest.holder.PassiveThroughput;
import com.welvador.activetest.holder.PingValueHolder;
import com.welvador.activetest.holder.SignalParamListHolder;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.activetest.holder.TransferRateHolder;
import com.welvador.callback.CommonServiceBinder;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.expose.Config;
import com.welvador.feedback.holder.ActiveTestPerSecondCallBack;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.bean.NeighbourInfo;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.PassiveSdkManager;
import com.welvador.passivesdk.detect.EnvironmentDetector;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.receiver.GlobalRemoteReceiver;
import com.welvador.passivesdk.registration.DeviceRegistrationManager;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;

import app.callback.RegisterCallbackInterface;
import app.core.callback.MultiSimSignalCallback;
import app.device.DeviceInfo;
import app.device.TelephonyFacade;
import app.network.params.NetworkHelper;
import app.network.params.SdkNetworkParameterHelper;
import app.signal.capture.SignalMonitor;
import sim.constants.SimConstants;
import app.coroutine.CoroutineTask;
import com.welvador.passivesdk.db.ServerConfigStore;
import app.notification.ProgressNotification;
import app.crypto.AesStringCipher;
import app.database.TestHistoryStore;
import app.network.probe.DataRateComparator;
import app.network.probe.NetworkState;
import app.network.probe.PingTester;
import app.network.probe.UrlSpeedTester;
import app.network.probe.WifiScanner;
import app.speedtest.server.NearestServerFetcher;
import app.speedtest2.ExternalConfigStore;
import app.speedtest2.NetworkInfoHelper;
import app.preferences.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class SpeedTester implements MultiSimSignalCallback, DataCollectionCallBack {

    private static final String logTag = SpeedTester.class.getSimpleName();
    /**
     * Created lazily by getInstance from the first context supplied; startTest later overwrites
     * the context field. Every task, receiver and handler in this class therefore works on this
     * one instance and its fields.
     */
    private static SpeedTester instance;
    /**
     * Set by setNetworkType from NetworkHelper's global type. It is read by
     * captureSignalParameters, calculateSignalParameter and the WiFi checks. checkNetworkChange
     * may replace it with "5G" when the connection moves from LTE to 5G during a test.
     */
    private String networkType;
    Context context;
    private TestHistory testHistory;
    private String networkSubtype;
    /**
     * Static, so LocationAddressTask and setSpeedTestData read the value captured by
     * setCurrentLocation at test start. It stays null when no last known location exists, which
     * also skips geocoding and recordTestEndTime.
     */
    private static Location lastLocation;
    /**
     * Written only when geocoding returns a non-empty address, so a failed lookup leaves the
     * address from an earlier run in place.
     */
    private static String currentAddress;
    /**
     * Null until the first throughput tick of a phase, and reset to null when the point cap is
     * reached. Otherwise it is refreshed each time a positive average is recorded.
     */
    private Long lastSampleTime = null;
    /**
     * Broadcast receiver that fills WiFi details into testHistory. It exists only if WiFi was
     * connected when it was created. calculateNetworkParameter registers it for
     * WIFI_STATE_CHANGED_ACTION, and stopTestManually unregisters it.
     */
    private WifiMonitor wifiMonitor;
    private WifiManager wifiManager;
    private String networkName;
    /**
     * Latest sampled rates, clamped to 100 before they are appended to rateSamples. The clamp does
     * not touch the DataHolder copies used for the averages.
     */
    private double lastUlRate;
    private double lastDlRate;
    private List<Double> rateSamples = new ArrayList<Double>();
    private String protocol;
    private ConnectionCheckTask connectionCheckTask = null;
    private ExecutorService executor;
    RegisterCallbackInterface callback;
    /**
     * Main run flag shared by the KPI timer task, the busy waits, the ping thread and the browse
     * chain. Stop paths clear it first so those loops and callbacks exit and no later phase is
     * started.
     */
    private boolean testRunning = false;
    /**
     * These phase flags tell captureNetworkThrougthPut which rate holder to read. They also tell
     * the signal averaging which values to keep: SINR only while downloading, RSRP only while
     * uploading.
     */
    private boolean isUploading = false;
    private boolean isDownloading = false;
    /**
     * Counts KPI ticks that found no connection. checkNetwork stops the test when the count
     * reaches 10, or at once in airplane mode.
     */
    private int networkCheckCounter;
    private TelephonyManager telephonyManager = null;
    private String lastNetworkSubtype = null;
    /**
     * Baseline type and operator captured at test start. checkNetworkChange compares each tick's
     * values against them and stops the test on a mismatch, except for an LTE/5G type switch.
     */
    private String previousNetworkType;
    private String previousOperator;
    private TimerTask kpiTimerTask;
    /**
     * The timer is created here or in initializeValues, but the task is scheduled on it by
     * SpeedTestManager.scheduleSignalTimer. stopKpiTimer cancels and nulls it because a cancelled
     * java.util.Timer cannot accept new tasks.
     */
    private Timer kpiTimer = null;
    /**
     * Per-technology signal sample buffers, recreated by initializeValues for each test. The
     * set*SignalParams methods append raw readings, and the calculate* methods average and clear
     * them.
     */
    private ArrayList<Double> sinrSamples = null;
    private ArrayList<Double> wifiSignalSamples = null;
    private ArrayList<Double> linkSpeedSamples = null;
    private ArrayList<Integer> lteRsrpSamples = null,lteRsrqSamples = null,lteRssiSamples = null;
    private ArrayList<Integer> rxSamples = null,rxQlSamples = null;
    private ArrayList<Integer> wifiRssiSamples = null;
    private ArrayList<Integer> ecnoSamples = null,ecioSamples = null,cqiSamples = null,rscpSamples = null;
    private ArrayList<Integer> snrSamples = null;
    /**
     * Collects one averaged value per signal update for the whole test. setSpeedTestData hands it
     * to fillSignalStats together with the has* flags.
     */
    private SignalParamListHolder signalParams = null;
    /**
     * Ticks seen in the current phase; the steady flag they drive lets the first three ticks pass
     * without storing a sample. Trace: ticks 1 and 2 leave steady false (counts 0 and 1). Tick 3
     * sets it true after seeing count 2, and tick 4 stores the first sample.
     */
    private int ulSampleCount = 0;
    private int dlSampleCount = 0;
    private BrowseTask browseTask;
    private DownloadTask downloadTask;
    private UploadTask uploadTask;
    private String currentNetworkType;
    private String currentOperator;
    private PingTask pingTask;
    /**
     * Next free slot in dlPoints/ulPoints. updateDownloadMap and updateUploadMap stop adding once
     * it reaches maxPoints.
     */
    private int dlPointIndex = 0;
    private int ulPointIndex = 0;
    /**
     * LinkedHashMaps keyed by point index keep insertion order, so values().toString() in
     * setValuesInDownloadUpload yields the per-tick averages in sequence, for example "[12.5,
     * 14.0, 15.2]". They are static and are cleared only by DownloadTask.onPreExecute.
     */
    private static HashMap<Integer, Double> ulPoints = new LinkedHashMap<>();
    private static HashMap<Integer, Double> dlPoints = new LinkedHashMap<>();
    /**
     * Steady-state samples for the running phase. Both the timer thread and the task's
     * onPostExecute lock on the list itself before touching it, since getTopAverage sorts it in
     * place.
     */
    private List<DataHolder> dlSamples = new ArrayList<>();
    private List<DataHolder> ulSamples = new ArrayList<>();
    /**
     * Cap on stored points per phase. It is 16 by default, raised to 20 on the first 5G tick, and
     * restored to 16 by resetParametersOnStopTest.
     */
    private int maxPoints = 16;
    private boolean ulSteady = false;
    private boolean dlSteady = false;
    private List<Double> rateHistory = new ArrayList<>();
    /**
     * Set by stopTestManually. A startPassiveSpeedTest that runs afterwards sees it, clears it and
     * stops the KPI timer instead of starting the test. startTest clears it again.
     */
    private boolean manuallyStopped;
    private String testNotificationId;
    private String networkId;
    /**
     * Static top-average of the steady samples, recalculated each tick and passed to the
     * per-second callback. It is zeroed on reset and when the point cap is reached.
     */
    private static double ulAverage = 0;
    private static double dlAverage = 0;
    /**
     * True only when the type switched between LTE and 5G mid-test. setSpeedTestData then writes
     * the type saved at test start into the result.
     */
    private boolean networkChanged;
    private boolean dualSimReady;
    /**
     * Phase lengths in milliseconds: 10 s by default and 21 s for a Full Test.
     * waitTillThroughputTest uses 23 s for any 5G test instead.
     */
    private long throughputTestDuration = 10 * 1000;
    private long fullTestDuration = 21 * 1000;
    /**
     * Milliseconds, read from ExternalConfigStore. It bounds each browse wait and, divided by
     * 1000, the accepted browse response time in seconds.
     */
    private long browseTimeout;
    /**
     * Delay in milliseconds before the upload start runnable runs, used when the average download
     * rate is at least 50.
     */
    private long downloadStartDelay=1000;

    /**
     * Receives the running DL/UL averages and ping values during a test. onSuccessfulCompletion
     * resets its fields to null.
     */
    private ActiveTestPerSecondCallBack perSecondCallBack = new ActiveTestPerSecondCallBack();
    private ActiveTestPerSecondCallBack secondaryPerSecondCallBack = new ActiveTestPerSecondCallBack();
    /**
     * Set to true once a reading of that kind is seen. They are passed to fillSignalStats so it
     * knows which statistics have data.
     */
    private boolean hasRxQl;
    private boolean hasEcno;
    private Config config;
    private boolean hasWifiRssi;
    private boolean hasWifiSnr;
    /**
     * Last usable signal level from the parameter holder, with Integer.MAX_VALUE skipped. It is
     * passed to captureNeighbourInfo.
     */
    private Integer networkSignalLevel = null;
    /**
     * WiFi details refreshed by WifiMonitor only while no test is running, then copied into
     * testHistory.
     */
    private ScanResult scanResult = null;
    private String securityType = null;
    private String wifiBand = null;
    private Integer channel = null;
    private Integer frequency = null;
    private Integer mnc = null;

    // 5G
    private ArrayList<Integer> nrRsrpSamples = null;
    /**
     * NR buffers filled by set5GSignalParams alongside the LTE buffers, and drained by
     * calculateNrSignalParameters.
     */
    private ArrayList<Integer> nrRsrqSamples = null;
    private ArrayList<Double> nrSinrSamples = null;

    /**
     * Creates the WiFi receiver only when WiFi is connected now. calculateNetworkParameter repeats
     * the same check later, so a device that joins WiFi afterwards still gets one.
     */
    private SpeedTester(Context context) {
        this.context = context;
        if (PassiveManager.getInstance(context).isWifiConnected()) {
            if (wifiMonitor == null) {
                wifiMonitor = new WifiMonitor();
            }
        }
    }

    /**
     * Full teardown used by the stop paths. cancelTasks clears testRunning and cancels the tasks,
     * and stopKpiTimer ends sampling. Then the transfer flags, signal listeners and progress
     * notification are reset.
     */
    private void stopAllThreads() {
        cancelTasks();
        stopKpiTimer();
        // The remaining steps share this one try block, so an exception from TransferManager skips
        // the listener and notification cleanup that follows.
        try {
            TransferManager.getInstance(context).setUploading(false);
            TransferManager.getInstance(context).setDownloading(false);
            TransferManager.getInstance(context).reset();
            stopPhoneStateListener();
            // Unregisters the same kind of listener that startPassiveSpeedTest registered: the
            // legacy callback before Android N, the Android 10 style callback otherwise.
            if (isPreNougat()) {
                new TelephonyFacade(context).unRegisterCallBack();
            } else {
                new TelephonyFacade(context).unregisterCallBackForAndroid10(context, this);
            }

            ProgressNotification.getInstance(context).clearNotification();
        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in stopAllThreads"+e.getMessage());
        }
    }

    private void stopPhoneStateListener() {
        try {
            SignalMonitor.getInstance(context).stopSimListening(SimConstants.SimSlotType.DATA_SIM);
            SignalMonitor.getInstance(context).stopListening();
        }
        catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in stopPhoneStateListener : " + e.getMessage());
        }
    }

    /**
     * Path for a lost or changed network. testRunning is cleared before stopAllThreads so a KPI
     * tick already in progress stops sampling, and then the failure is reported. stopService also
     * runs unregisterOnStop.
     */
    private void stopTestAndResetThreadPool() {
        try {
            testRunning = false;
            stopAllThreads();
            stopService("Failure", "Test is stopped due to network change", null);
            TransferManager.getInstance(context).setDownloading(false);
            TransferManager.getInstance(context).setUploading(false);
            TransferManager.getInstance(context).reset();

        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest","Exception in stopTestAndResetThreadPool : "+e.getMessage());
        }
    }

    /**
     * Extends stopAllThreads by also stopping the telephony listener and location updates.
     * stopService calls it, so every reported stop or failure ends with this cleanup.
     */
    private void unregisterOnStop() {
        try {
            testRunning = false;
            stopAllThreads();
            new TelephonyFacade(context).stopListener();
            LocationTracker.getInstance(context).stopLocationUpdates();
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest","Exception in unregisterOnStop");
        }
    }

    /**
     * Appends dlAverage at the next index while below maxPoints. The per-second callback fires
     * only while the incremented index is still below the cap, so with maxPoints 16 the point at
     * index 15 is stored but not reported. When called with the cap already reached, it adds
     * nothing.
     */
    private void updateDownloadMap() {
        try {
            if (dlPointIndex < maxPoints) {
                dlPoints.put(dlPointIndex, dlAverage);
                ++dlPointIndex;
                if (testRunning && dlPointIndex < maxPoints) {
                    SdkActiveLogging.i("SpeedTest","Dl Avg Point " + dlAverage);
                    perSecondCallBack.setDlValue((dlAverage));
                    SdkActiveLogging.d(logTag, "updateDownloadMap : isRcpConnectBuild : " + ServerConfigStore.getInstance(context).isSandboxBuild());
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest","Exception in updateDownloadMap : "+e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest","Error in updateDownloadMap : "+e.getMessage());
        }
    }

    /**
     * Same rules as updateDownloadMap, applied to the upload series and ulAverage.
     */
    private void updateUploadMap() {
        try {
            if (ulPointIndex < maxPoints) {
                ulPoints.put(ulPointIndex, ulAverage);
                ++ulPointIndex;
                if (testRunning && ulPointIndex < maxPoints) {
                    SdkActiveLogging.i("SpeedTest","Ul Avg Point " + ulAverage);
                    perSecondCallBack.setUlValue((ulAverage));
                    SdkActiveLogging.d(logTag, "updateUploadMap : isRcpConnectBuild : " + ServerConfigStore.getInstance(context).isSandboxBuild());
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest","Exception in updateUploadMap : "+e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest","Error in updateUploadMap : "+e.getMessage());
        }
    }

    /**
     * Reached only from ConnectionCheckTask, with the current protocol and progress 7. For HTTP,
     * which startPassiveSpeedTest sets, it asks NearestServerFetcher to check reachability; for
     * FTP it clears the TransferManager server address.
     */
    private void onProtocolCheckpoint(String protocol, int progress) {
        switch (protocol) {
            case "FTP":
                if (progress == 7) {
                    TransferManager.setServerAddress("");
                }
                break;
            case "HTTP":
                if (progress == 7) {
                    NearestServerFetcher.getInstance(context).checkHttpServerReachable(protocol);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the DownloadTask/UploadTask background thread and blocks it for the phase length
     * while the KPI timer samples. Resetting PassiveThroughput first makes the phase start from
     * fresh counters. It returns early once testRunning turns false.
     */
    private void waitTillThroughputTest() {
        try {
            initializeRxTxReadingParams();

            long startTime =  System.currentTimeMillis();
            long timetoRun = throughputTestDuration;
            // The 5G check is repeated after the Full Test check so 5G wins. A Full Test on LTE
            // runs 21000 ms, a Quick Test on LTE 10000 ms, and any 5G test 23000 ms.
            if ("5G".equalsIgnoreCase(testHistory.getType()))
                timetoRun = 23 * 1000;

            if (SpeedTestManager.getInstance(context).getTestType().equalsIgnoreCase("Full Test"))
                timetoRun = fullTestDuration;
            if ("5G".equalsIgnoreCase(testHistory.getType()))
                timetoRun = 23 * 1000;

            // busy wait while the throughput is sampled by the KPI timer
            while (testRunning && (System.currentTimeMillis() - startTime) < timetoRun) {
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in waitTillThroughputTest : "+e.getMessage());
        }
    }

    /**
     * Prepares the sampling task but does not schedule it; the caller passes kpiTimer and
     * kpiTimerTask to SpeedTestManager.scheduleSignalTimer. Signal listening is started once here
     * and requested again on every tick.
     */
    public void startKpiTimer() {
        try{
            if (kpiTimer == null)
                kpiTimer = new Timer();

            if (isPreNougat()) {
                new TelephonyFacade(context).listenSignalStrengthData();
            } else {
                // Stored so each tick listens on the same default data SIM that was chosen when
                // the timer was set up.
                networkId = new TelephonyFacade(context).getDefaultDataSimString();
                new TelephonyFacade(context).listenForDataSim(networkId, true);
            }
            kpiTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Ticks after a stop do nothing. This matters because cancelTasks clears the
                    // flag before the timer itself is cancelled.
                    if(testRunning) {
                        if (isPreNougat()) {
                            new TelephonyFacade(context).listenSignalStrengthData();
                        } else {
                            new TelephonyFacade(context).listenForDataSim(networkId, true);
                        }
                        // checkNetwork may stop the test, in which case captureNetworkThrougthPut
                        // sees testRunning false and skips sampling.
                        checkNetwork();
                        captureNetworkThrougthPut();
                    }
                }
            };
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in startKpiTimer : "+e.getMessage());
        }
    }

    /**
     * Entry point of a test run, and the order of steps matters. State is reset and network
     * baselines are captured before testRunning is set. Then the KPI timer is scheduled, and
     * ConnectionCheckTask starts the chain of server lookup, ping, download, upload and browse
     * tasks.
     */
    public void startPassiveSpeedTest() {
        try {
            setDeviceId();
            // Progress 0 is reported before anything can fail, so the host sees a start even when
            // no network is found.
            sendStatusToApplication("Start test", 0);
            if(config != null){
                SpeedTestManager.setTestType(config.getTestType());
            }
            SdkActiveLogging.i("SpeedTest","going For startPassiveSpeedTest test type "+SpeedTestManager.getInstance(context).getTestType());
            protocol = "HTTP";
            String networkType = NetworkHelper.getInstance(context).getGlobalNetworkType();
            // Clears the previous run's change flag and operator baseline. It also saves the start
            // type, which setSpeedTestData uses later if the type changed during the test.
            networkChanged = false;
            PreferenceHelper.getInstance(context).setSpeedTestNetworkType(networkType);
            previousOperator = null;
            // Without a network type the run ends as a failure before any listener, timer or task
            // is started.
            if(networkType == null){
                stopService("Failure", "No network available, Please try again later.", null);
                return;
            }
            LocationTracker.getInstance(context).startLocationUpdates(context);
            dualSimReady = new TelephonyFacade(context).isPhoneDualSim();
            int downloadThreadCount = ExternalConfigStore.getInstance(context).getDownloadThreadCount();
            int uploadThreadCount = ExternalConfigStore.getInstance(context).getUploadThreadCount();
            // Must come before calculateNetworkParameter and calculateSignalParameter, since it
            // creates testHistory, the timer and the sample lists they write to.
            initializeValues();
            if (telephonyManager == null) {
                telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Network type baseline for checkNetworkChange; calculateNetworkParameter sets the
            // operator baseline next.
            setPreviousNetworkType();
            calculateNetworkParameter(context);
            calculateSignalParameter();
            setCurrentLocation();
            SdkActiveLogging.d("SpeedTest", "PassiveTest PassiveSpeedTest started");
            // Clears counters, buffers, averages and testRunning left from a previous run, before
            // this run decides whether to start.
            resetParametersOnStopTest();

            if (manuallyStopped) {
                SdkActiveLogging.i("SpeedTest","Test is manually stopped ");
                manuallyStopped = false;
                stopKpiTimer();
            } else {
                // Set before the timer is scheduled so the first tick already checks the network.
                testRunning = true;

                // Interrupts any browse threads still held by the previous run's executor.
                if (executor != null)
                    executor.shutdownNow();

                testHistory = new TestHistory();
                testHistory.setStartedOn(new Date().getTime());
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                // The pattern gives day, full month name and year, then 12-hour time with
                // milliseconds and an AM/PM marker.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMMM/yyyy_hh:mm:ss.SSS_a");
                testHistory.setDate(dateFormat.format(date));
                testHistory.setType(networkType);
                testHistory.setNetworkSubtype(networkSubtype);
                testHistory.setActiveTestType(SpeedTestManager.getInstance(context).getTestType());
                // Registers this instance for signal callbacks. They post message 13 to
                // messageHandler, which fills the sample lists.
                if (isPreNougat()) {
                    SignalMonitor.getInstance(context).registerCallback(this);
                } else {
                    new TelephonyFacade(context).registerCallBackForAndroid10(context, this);
                    new TelephonyFacade(context).registerDefaultDataSimCallback();
                }
                // startKpiTimer must run first because it creates the task that
                // scheduleSignalTimer receives.
                startKpiTimer();
                SpeedTestManager.getInstance(context).scheduleSignalTimer(kpiTimer, kpiTimerTask);
                // Start of the task chain; each task's onPostExecute starts the next phase.
                connectionCheckTask = new ConnectionCheckTask();
                connectionCheckTask.executeSerially(new String[0]);
                // On WiFi the second SIM's signal is also listened to, so cellular readings still
                // arrive while the data path is WiFi.
                if(networkType.equalsIgnoreCase("WiFi")) {
                    new TelephonyFacade(context).listenSim2SignalStrength();
                }
                EnvironmentDetector.getInstance(context).initSensorController();
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in startPassiveSpeedTest : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest", "Error in startPassiveSpeedTest : " + e.getMessage());
        }
    }

    /**
     * Cancel and purge drop all scheduled ticks. Nulling the field lets startKpiTimer or
     * initializeValues create a fresh Timer, since a cancelled one throws IllegalStateException
     * when scheduled.
     */
    public void stopKpiTimer() {
        try {
            if (kpiTimer != null) {
                kpiTimer.cancel();
                kpiTimer.purge();
                kpiTimer = null;
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in stopKpiTimer : "+e.getMessage());
        }
    }

    /**
     * Sets manuallyStopped first so a start still pending will abort, and reports the user stop
     * only if a test was running. It then tears everything down and unregisters WifiMonitor;
     * unregisterReceiver throws for a receiver that is not registered, which the inner catch
     * absorbs.
     */
    public void stopTestManually() {
        try {
            manuallyStopped = true;
            SdkActiveLogging.i("SpeedTest","isTest running : "+testRunning);
            if(testRunning){
                stopService("Failure", "Test is stopped by user", null);
            }
            SdkActiveLogging.i("SpeedTest","stopTestManually : ");
            stopAllThreads();
            TransferManager.getInstance(context).setDownloading(false);
            TransferManager.getInstance(context).setUploading(false);
            TransferManager.getInstance(context).reset();
            unregisterOnStop();
            try {
                if (wifiMonitor != null) {
                    context.unregisterReceiver(wifiMonitor);
                }
            } catch (Exception e) {
                SdkActiveLogging.e(logTag, "Execption in wifiMonitor unregisterReceivers" + e.getMessage());
            }

        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in stopTestManually : "+e.getMessage());
        }
    }

    /**
     * Resets all per-run throughput state, including the static averages, and clears testRunning.
     * It does not touch the signal lists, which initializeValues recreates.
     */
    private void resetParametersOnStopTest() {
        testRunning = false;
        try {
            TransferManager.getInstance(context).setDownloading(false);
            TransferManager.getInstance(context).setUploading(false);
            TransferManager.getInstance(context).reset();

        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exeception in resetParametersOnStopTest: " + e.getMessage());
        }

        try {
            ulSamples.clear();
            dlSamples.clear();
            rateHistory.clear();
            rateSamples.clear();

            isUploading = false;
            isDownloading = false;

            ulSteady = false;
            dlSteady = false;

            networkCheckCounter = 0;

            ulSampleCount = 0;
            dlSampleCount = 0;

            ulPointIndex = 0;
            dlPointIndex = 0;
            maxPoints = 16;

            lastDlRate = 0;
            lastUlRate = 0;
            dlAverage = 0;
            ulAverage = 0;
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in resetParametersOnStopTest : "+e.getMessage());
        }
    }

    /**
     * Takes the tracker's last known location at test start and, when one exists, geocodes it in
     * the background via LocationAddressTask.
     */
    private void setCurrentLocation() {
        try {
            lastLocation = LocationTracker.getInstance(context).getLastKnownLocation();
            if (lastLocation != null) {
                SdkActiveLogging.i("SpeedTest",lastLocation.toString());
                SdkActiveLogging.d("SpeedTest", "MyCurrentLocation is :" + lastLocation);
                this.lastLocation = lastLocation;
                new LocationAddressTask().executeOnPool(new Void[0]);
            } else {
                SdkActiveLogging.d("location", "Location Not Available!");
            }
        }catch(Exception e){
            SdkActiveLogging.e(logTag,"Exception in setCurrentLocation : "+e.getMessage());
        }
    }

    /**
     * Runs only when no device id is stored. It sends an explicit broadcast asking
     * GlobalRemoteReceiver to create one and does not wait for the result. Without the required
     * permissions it only logs.
     */
    private void setDeviceId() {
        try {
            if (TextUtils.isEmpty(PassiveSdkManager.getInstance(context).getDeviceId())) {
                SdkActiveLogging.i(logTag, "Going to get device id from remote process");
                if (PassiveManager.getInstance(context).hasRequiredPermissions()) {
                    Intent intent = new Intent(context, GlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.receiver.ACTION_INITIALIZE_DEVICE_ID");
                    context.sendBroadcast(intent);
                } else {
                    SdkActiveLogging.i(logTag, "getDeviceID: Permissions are not granted");
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in setDeviceID : " + e.getMessage());
        }catch (Error e) {
            SdkActiveLogging.e(logTag, "Error in setDeviceID : " + e.getMessage());
        }
    }

    // Method to set Basic parms

    private void setDeviceParams(){
        // Writes app version, baseband, build number and dual-SIM state into testHistory. Any
        // exception, such as testHistory being null, is logged and the remaining fields are
        // skipped.
        try {
            if (NetworkInfoHelper.getInstance(context).getAppVersionName(context) != null) {
                testHistory.setVersionName(NetworkInfoHelper.getInstance(context).getAppVersionName(context));
            }
            testHistory.setBaseband(new TelephonyFacade(context).getDeviceParams().getBaseband());
            testHistory.setBuildNumber(new TelephonyFacade(context).getDeviceParams().getBuildNumber());
            testHistory.setIsDualSimCardReady(new TelephonyFacade(context).isPhoneDualSim());
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in setDeviceParams : " + e.getMessage());
        }
    }

    /**
     * Maps LTE to "LTE", WiFi to "WiFi" and 5G (exact case) to "NR". Any other type leaves
     * networkSubtype at its previous value.
     */
    private void setNetworkType() {
        try {
            networkType = NetworkHelper.getInstance(context).getGlobalNetworkType();
            if ("LTE".equalsIgnoreCase(networkType)) {
                networkSubtype = "LTE";
            } else if ("WiFi".equalsIgnoreCase(networkType)) {
                networkSubtype = "WiFi";
            } else if ("5G".equals(networkType)) {
                networkSubtype = "NR";
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in setNetworkType"+e.getMessage());
        }
    }

    private void setPreviousNetworkType() {
        try {
            previousNetworkType = NetworkHelper.getInstance(context).getGlobalNetworkType();
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Error setPreviousNetworkType : " + e.getMessage());
        }
    }

    /**
     * Runs on each KPI tick and turns the PassiveThroughput rate holder into stored samples, a
     * running top average and per-tick points for the active phase. Download takes priority if
     * both phase flags are set.
     */
    private void captureNetworkThrougthPut() {
        try {
            if (testRunning) {
                if (lastSampleTime == null) {
                    lastSampleTime = System.currentTimeMillis();
                }
                DataHolder rateHolder = null;
                if (isDownloading) {
                    rateHolder = PassiveThroughput.getInstance().getDlRateHolder();
                } else if (isUploading) {
                    rateHolder = PassiveThroughput.getInstance().getUlRateHolder();
                }
                if (rateHolder != null) {
                    if (isDownloading) {
                        // On 5G the cap becomes 20 points, so a 5G phase records up to 20 per-tick
                        // averages instead of 16.
                        if ("5G".equalsIgnoreCase(testHistory.getType()))
                            maxPoints = 20;
                        // Once the cap is reached, the average is zeroed and the clamped buffers
                        // cleared. updateDownloadMap adds nothing here because the index is no
                        // longer below the cap.
                        if (dlPointIndex >= maxPoints) {

                            dlAverage = 0;
                            updateDownloadMap();
                            rateHistory.clear();
                            rateSamples.clear();
                            lastSampleTime = null;
                        } else {
                            if (dlSteady) {
                                // A new holder is stored for each tick, holding the bytes,
                                // duration and rate read at this moment rather than the holder
                                // returned by PassiveThroughput.
                                DataHolder dlDataHolder = new DataHolder();
                                dlDataHolder.setBytes(rateHolder.getBytes());
                                dlDataHolder.setDuration(rateHolder.getDuration());
                                dlDataHolder.setRate(rateHolder.getRate());
                                lastDlRate = dlDataHolder.getRate();
                                synchronized (dlSamples) {
                                    dlSamples.add(dlDataHolder);
                                }
                                // The clamp affects only rateSamples; dlSamples keeps the raw
                                // rate. For example, a reading of 250 is stored as 250 in
                                // dlSamples and as 100 in rateSamples.
                                if (lastDlRate > 100) {
                                    lastDlRate = 100;
                                }
                                rateSamples.add(lastDlRate);
                                synchronized (dlSamples) {
                                    // getTopAverage sorts the list in place, so it runs under the
                                    // same lock the download task uses when it reads and clears
                                    // the samples.
                                    dlAverage = getTopAverage(dlSamples);
                                }
                                // Only positive averages become points, so ticks with no usable
                                // rate leave no entry instead of a zero.
                                if (dlAverage > 0) {
                                    updateDownloadMap();
                                    lastSampleTime = System.currentTimeMillis();
                                }
                            }
                        }
                        isWifiNetwork();
                        // Evaluated after the store step, so a steady flag set on this tick takes
                        // effect on the next tick.
                        if(dlSampleCount >1){
                            dlSteady = true;
                        }
                        else {
                            dlSteady = false;
                        }
                        dlSampleCount++;
                    } else if (isUploading) {
                        // Upload mirrors the download branch, using ulSamples, ulAverage and the
                        // upload point map.
                        if ("5G".equalsIgnoreCase(testHistory.getType()))
                            maxPoints = 20;
                        if (ulPointIndex >= maxPoints) {
                            ulAverage = 0;
                            updateUploadMap();
                            rateSamples.clear();
                            rateHistory.clear();
                            lastSampleTime = null;
                        } else {
                            if (ulSteady) {
                                DataHolder ulDataHolder = new DataHolder();
                                ulDataHolder.setBytes(rateHolder.getBytes());
                                ulDataHolder.setDuration(rateHolder.getDuration());
                                ulDataHolder.setRate(rateHolder.getRate());
                                lastUlRate = rateHolder.getRate();
                                // Set Upload DataHolder......
                                synchronized (ulSamples) {
                                    ulSamples.add(ulDataHolder);
                                }
                                // Same clamp as download: ulSamples keeps the raw rate, and
                                // rateSamples gets at most 100.
                                if (lastUlRate > 100) {
                                    lastUlRate = 100;
                                }
                                rateSamples.add(lastUlRate);

                                synchronized (ulSamples) {
                                    ulAverage = getTopAverage(ulSamples);
                                }
                                if (ulAverage > 0) {
                                    updateUploadMap();
                                    lastSampleTime = System.currentTimeMillis();
                                }
                            }
                        }
                        isWifiNetwork();
                        if(ulSampleCount >1){
                            ulSteady = true;
                        }
                         else {
                            ulSteady = false;
                        }
                        ulSampleCount++;
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in captureNetworkThrougthPut : "+e.getMessage());
        }
    }

    /**
     * Static so it can be called without an instance. It resets PassiveThroughput's counters
     * before a throughput phase.
     */
    public static void initializeRxTxReadingParams() {
        try{
            PassiveThroughput.getInstance().initializeValues();
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in initializeRxTxReadingParams : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest", "Error in initializeRxTxReadingParams : " + e.getMessage());
        }
    }

    /**
     * Per-run initialisation: a new testHistory, the browse timeout, a fresh Timer after
     * cancelling the old one, empty signal buffers and a new SignalParamListHolder.
     */
    private void initializeValues() {
        try {
            testHistory = new TestHistory();
            browseTimeout = ExternalConfigStore.getInstance(context).getMaxBrowseTime();
            stopKpiTimer();
            kpiTimer = new Timer();

            sinrSamples = new ArrayList<>();
            lteRsrpSamples = new ArrayList<>();
            lteRsrqSamples = new ArrayList<>();
            lteRssiSamples = new ArrayList<>();

            rxSamples = new ArrayList<>();
            rxQlSamples = new ArrayList<>();

            wifiRssiSamples = new ArrayList<>();
            wifiSignalSamples = new ArrayList<>();
            linkSpeedSamples = new ArrayList<>();
            snrSamples = new ArrayList<>();

            ecnoSamples = new ArrayList<>();
            ecioSamples = new ArrayList<>();
            cqiSamples = new ArrayList<>();
            rscpSamples = new ArrayList<>();

            nrRsrpSamples = new ArrayList<>();
            nrRsrqSamples = new ArrayList<>();
            nrSinrSamples = new ArrayList<>();

            signalParams = new SignalParamListHolder();
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in instantiate : "+e.getMessage());
        }
    }

    /**
     * Decides whether device registration is needed. It does so only when the package check
     * passes, and then returns true when the stored id is missing, the device combination changed
     * or the parent app was upgraded. A failed package check or any exception yields false.
     */
    private boolean isAbleToCallForDeviceId() {
        try {
            if (PassiveManager.getInstance(context).isPackageNameNotNv(context)) {
                final String networkidValue = DeviceInfoDao.getInstance(context).getDeviceId2();
                String currentDeviceIdentifier = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();
                boolean isCurrentCombinationChanged = new TelephonyFacade(context).isCurrentDeviceCombinationChanged2(currentDeviceIdentifier, true);
                String previousDeviceCombinationId = networkidValue;
                if (previousDeviceCombinationId != null) {
                    // The stored id is decrypted with the AES/GCM transformation only when
                    // present. A missing one leaves the value null, which alone makes the result
                    // true.
                    previousDeviceCombinationId = AesStringCipher.decrypt(networkidValue, "AES/GCM/NoPadding");
                }
                return previousDeviceCombinationId == null || isCurrentCombinationChanged || PassiveManager.getInstance(context).isParentAppUpgraded(context);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in isAbleTocallForDeviceId" + e.getMessage());
        }
        return false;
    }

    public boolean isWifiNetwork() {
        // networkType is compared case-insensitively against "WiFi"; a null type gives false.
        return networkType != null && "WiFi".equalsIgnoreCase(networkType);
    }

    /**
     * Final step for Quick Tests and Full Tests. Result data is gathered while testRunning is
     * still true, then the JSON goes out through callback.onResult. After that the history is
     * saved and uploaded, per-second values are cleared and all listeners are removed.
     */
    public void onSuccessfulCompletion() {
       try {
           SdkActiveLogging.i("SpeedTest","onSuccessfulCompletion :");
           // Neighbour info and setSpeedTestData run first so the JSON and the stored record
           // contain them.
           captureNeighbourInfo(context);
           setSpeedTestData(testHistory);
           testRunning = false;
           calculateNetworkParameter(context);
           sendStatusToApplication("" + "Test Complected", 25);

           // The JSON goes only to the registered callback; if none is registered, the result is
           // still saved and uploaded.
           String json = SpeedTestManager.getInstance(context).toResultJson(testHistory);
           try {

               if (callback != null) {
                   SdkActiveLogging.d("CheckCallBack", "inside sendFinalActiveTestResult 1");
                   callback.onResult(json);
               }
           } catch (Exception e) {
               SdkActiveLogging.e(logTag,"Exception in sendFinalActiveTestResult : "+e.getMessage());
           }
           TestHistoryStore.getInstance(context).saveTestHistory(testHistory);
           // Average DL/UL rows are stored only for LTE or 5G runs whose operator, as set by
           // checkNetworkChange, equals the fixed name compared here. Every other run resets the
           // charger status instead.
           if(testHistory != null && ("LTE".equalsIgnoreCase(testHistory.getType()) ||
                   "5G".equalsIgnoreCase(testHistory.getType())) && "exampleoperator".equalsIgnoreCase(currentOperator)) {
               TestHistoryStore.getInstance(context).insertAvgDlUlData(testHistory);
           } else {
               PassiveManager.getInstance(context).setDefaultChargerStatus();
           }
           SpeedTestManager.getInstance(context).uploadTestHistory();
           // Clearing the per-second values keeps a listener from showing this run's last numbers
           // once the test has ended.
           perSecondCallBack.setUlValue(null);
           perSecondCallBack.setDlValue(null);
           perSecondCallBack.setRssi(null);
           perSecondCallBack.setRsrq(null);
           perSecondCallBack.setSinr(null);
           perSecondCallBack.setRsrp(null);
           perSecondCallBack.setLatency(null);
           if (testHistory != null) {
               testHistory.setId(0);
               SdkActiveLogging.i("SpeedTest","TestHistory : " + testHistory.toString());
           }
           unregisterOnStop();
       }
       catch (Exception e){
           SdkActiveLogging.e(logTag,"Exception in onSuccessfulCompletion : "+e.getMessage());
       }
    }

    /**
     * Chooses one of three branches. It calls the server configuration API when the config status,
     * configuration check and package check all pass. Otherwise it starts device registration when
     * isAbleToCallForDeviceId says so. Only the last branch starts the test from here.
     */
    public void registerDeviceAndStartService()  {
        try {
            SdkActiveLogging.i("SpeedTest", "registerDeviceAndStartService");
            if (DeviceInfoDao.getInstance(context).getConfigStatus2()
                    && SdkServerConfigurationHelper.getInstance(context).isServerConfiguration(context)
                    && PassiveManager.getInstance(context).isPackageNameNotNv(context)) {
                SdkActiveLogging.i("SpeedTest", "going For configuration");
                SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(true, "E_CARE");
            } else if(isAbleToCallForDeviceId()) {
                SdkActiveLogging.d("SpeedTest", "going For Registration");
                DeviceRegistrationManager.getInstance(context).registerDevice2("E_CARE");
            } else {
                SdkActiveLogging.d("SpeedTest", "going For startTest");
                startPassiveSpeedTest();
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in registerDeviceAndStartService : "+e.getMessage());
        }
    }

    /**
     * Adds device, battery, GPS and WiFi band data to testHistory. It is called for Quick Tests
     * from UploadTask and for Full Tests from the last browse step.
     */
    public void setParametersInResultHolder() {
        try {
            setDeviceParams();
            testHistory.setChargerConnected(new TelephonyFacade(context).getBatteryParams().isChargerConnected());
            // Registering a null receiver for ACTION_BATTERY_CHANGED returns the sticky battery
            // intent without keeping any registration.
            Intent batteryStatus = context.registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // A level of 57 is stored as "57%". A level of 0 becomes null, and a missing extra
            // gives -1, which is stored as "-1%".
            String batteryLevelText = batteryLevel != 0 ? batteryLevel + "%" : null;
            testHistory.setBatteryLevel(batteryLevelText);
            testHistory.setVoltage(new TelephonyFacade(context).getBatteryParams().getVoltage());
            testHistory.setTemperature(new TelephonyFacade(context).getBatteryParams().getTemperature());
            testHistory.setChargerType(new TelephonyFacade(context).getBatteryParams().getChargerType());
            if (NetworkInfoHelper.getInstance(context).isLocationEnabled(context)) {
                testHistory.setGpsStatus("On");
            } else {
                testHistory.setGpsStatus("Off");
            }
            // The band is written only when connected to WiFi and the facade reports a band, so a
            // cellular test keeps whatever band WifiMonitor wrote.
            if (new TelephonyFacade(context).isConnectedToWifi() && (new TelephonyFacade(context).getWifiBand() != null)) {
                String wifiband = new TelephonyFacade(context).getWifiBand();
                if (wifiband != null) {
                    testHistory.setWifiBand(wifiband);
                }
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in setParametersInResultHolder : "+e.getMessage());
        }
    }

    /**
     * On WiFi the sample buffers are averaged by the cellular technology reported behind WiFi, not
     * by networkType. Other types do nothing.
     */
    public void calculateSignalParameterWhenWiFi() {
        try {
            String networkType = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
            if ("5G".equalsIgnoreCase(networkType)) {
                calculateNrSignalParameters();
            } else if ("LTE".equalsIgnoreCase(networkType)) {
                calculateNetworkSignalParameters();
            } else if ("3G".equalsIgnoreCase(networkType)) {
                calculate3GNetworkSignalParameters();
            } else if ("2G".equalsIgnoreCase(networkType)) {
                calculate2GNetworkSignalParameters();
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in calculateSignalParameterWhenWiFi : "+e.getMessage());
        }
    }

    /**
     * Copies the samples so measureTestValues sorts the copy. It returns null when there are no
     * samples or when getMeasurements reports a zero average. UploadTask calls it under the
     * ulSamples lock.
     */
    public TransferRateHolder calculateUploadPassiveDataPoint() {
        TransferRateHolder ulHolder = null;
        try {
            if (ulSamples != null && ulSamples.size() != 0) {
                ArrayList<DataHolder> ulDataHolderList = new ArrayList<DataHolder>();
                ulDataHolderList.addAll(ulSamples);
                ulHolder = getMeasurements(ulDataHolderList);
            }
            else {
                SdkActiveLogging.d("Issue","Upload DataHolder is null ?" + (ulSamples == null) );
                SdkActiveLogging.d("Issue","Upload DataHolder is null ?" + (ulSamples == null) );
            }
        }catch (Exception e){
            SdkActiveLogging.d("SpeedTest","Exception in calculateUploadPassiveDataPoint : "+e.getMessage());
        }catch (Error e){
            SdkActiveLogging.d("SpeedTest","Error in calculateUploadPassiveDataPoint : "+e.getMessage());
        }
        return ulHolder;
    }

    /**
     * Clears testRunning before cancelling, so busy waits and the ping thread stop even if cancel
     * does not interrupt them. Null tasks, such as phases never reached, are skipped.
     */
    public void cancelTasks() {
        try {
            testRunning = false;
            CoroutineTask[] tasks = {this.connectionCheckTask,
                    this.pingTask,
                    this.downloadTask,
                    this.uploadTask,
                    this.browseTask};
            for (CoroutineTask task : tasks) {
                if (task != null) {
                    task.cancel();
                }
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in cancelTasks : "+e.getMessage());
        }
    }

    /**
     * Called on each KPI tick. A disconnected tick raises the counter and stops the test at once
     * in airplane mode, otherwise exactly when the counter reaches 10. A connected tick resets the
     * counter only when no test runs; during a test, only checkNetworkChange can reset it.
     */
    void checkNetwork() {
        try{
            if (!new TelephonyFacade(context).isNetworkConnected()) {
                networkCheckCounter = networkCheckCounter + 1;
                SdkActiveLogging.d("checking", "networkCheck counter:" + networkCheckCounter);
                if (PassiveManager.getInstance(context).isAirplaneModeOn()) {
                    stopTestAndResetThreadPool();
                } else {
                    if (networkCheckCounter == 10) {
                        stopTestAndResetThreadPool();
                    }
                }
            } else {
                if (testRunning) {
                    checkNetworkChange();
                } else {
                    networkCheckCounter = 0;
                }
            }
        } catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in checkNetwork : "+e.getMessage());
        }
    }

    public void startDownloadTask() {
        // Kept in downloadTask so cancelTasks can cancel it.
        downloadTask = new DownloadTask();
        downloadTask.executeOnPool(new String[0]);
    }

    /**
     * Download phase. onPreExecute clears both static point maps, and doInBackground holds
     * isDownloading for the phase length while the KPI timer samples. onPostExecute turns the
     * samples into min/avg/max and starts the upload phase.
     */
    class DownloadTask extends CoroutineTask {

        TransferRateHolder downloadResult;
        final SpeedTester speedTester = SpeedTester.this;

        private DownloadTask() {
        }

        @Override
        protected void onPreExecute() {
            SdkActiveLogging.i("SpeedTest","Start DownloadTask ");
            // Clears both series at the start of the download phase, so the points of a new run
            // never include the previous run's values.
            if(ulPoints != null)
                ulPoints.clear();
            if(dlPoints != null)
                dlPoints.clear();
            sendStatusToApplication("Download is running", 25);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            SdkActiveLogging.d("SpeedTest", "doInBackground() in DownloadTask ");
            try {
                isDownloading = true;
                // isDownloading stays true only for the wait, so ticks after it no longer read the
                // download rate holder.
                waitTillThroughputTest();
                isDownloading = false;
                TransferManager.getInstance(context).setDownloading(false);
            }catch (Exception e){
                SdkActiveLogging.e("SpeedTest","Exception DownloadTask in doInBackground : "+e.getMessage());
            }catch (Error e){
                SdkActiveLogging.d("SpeedTest","Error DownloadTask in doInBackground : "+e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(Object s) {
            try {
                // Computing and clearing share the lock with captureNetworkThrougthPut, so no tick
                // can add a sample in between.
                synchronized (dlSamples) {
                    downloadResult = calculateDownloadPassiveDataPoint();
                    dlSamples.clear();
                }
                SdkActiveLogging.d("SpeedTest", "onPostExecute() in DownloadTask. dlHolder " + downloadResult + " istestrunning " + testRunning);
                if (downloadResult != null) {
                    if (testRunning) {
                        setValuesInDownloadUpload(downloadResult, "Download");
                        if(new TelephonyFacade(context).isNetworkConnected()) {
                            // Upload start depends on the download average. At 50 or more, the
                            // UploadStartRunnable is posted after downloadStartDelay (1000 ms);
                            // below that, 4 upload threads start at once, followed by the upload
                            // task. Example: 72.3 takes the delayed path and 12.0 the immediate
                            // one.
                            if(testHistory != null && testHistory.getAvgDlRate() != null && testHistory.getAvgDlRate() >= 50){
                                new Handler().postDelayed(new UploadStartRunnable(this),downloadStartDelay);
                            }
                            else {
                                TransferManager.getInstance(context).startThreads("UPLOAD", 4);
                                startUploadTask();
                            }

                        } else {
                            // A lost connection after download ends the run as a network failure.
                            stopTestAndResetThreadPool();
                        }
                    }
                } else if (testRunning) {
                    // A null result while still running means there were no usable samples. When
                    // getMeasurements already failed the run, testRunning is false, so nothing is
                    // reported twice.
                    stopService("Failure", "Test is stopped due to network problem", null);
                }
            }catch (Exception e){
                SdkActiveLogging.d("SpeedTest","Exception DownloadTask in onPostExecute : "+e.getMessage());
            }catch (Error e){
                SdkActiveLogging.d("SpeedTest","Error DownloadTask in onPostExecute : "+e.getMessage());
            }
        }

    }

    /**
     * Compares the current operator and type with the baselines from test start. Mobile uses the
     * operator name from SdkNetworkParameterHelper, and WiFi uses the SSID. When both operators
     * are known the method returns before its last line, so networkCheckCounter is reset only when
     * an operator is unknown.
     */
    private void checkNetworkChange() {
        try {
            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }

            String networkType = NetworkHelper.getInstance(context).getGlobalNetworkType();
            String conType = NetworkHelper.getInstance(context).getConnectivityType();
            if ("Mobile".equalsIgnoreCase(conType)) {
                currentOperator = SdkNetworkParameterHelper.getInstance(context).getNetworkParamUsingHiddenApi(networkType,dualSimReady).getOperatorName();
                testHistory.setClientOperatorName(currentOperator);
                currentNetworkType = networkType;
            }
            else if ("WiFi".equalsIgnoreCase(conType)) {
                currentNetworkType = networkType;
                // Above Android M the connection's SSID is hidden while location is off, so a
                // helper supplies it instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !PassiveManager.getInstance(context).isLocationEnabled(context)) {
                    String ssidWhenGpsDisabled = PassiveManager.getInstance(context).getSsidWhenGpsDisabled(wifiManager);
                    currentOperator = ssidWhenGpsDisabled;
                } else {
                    currentOperator = wifiManager.getConnectionInfo().getSSID();
                }
                // Quotes around the SSID are removed so it compares equal to the baseline that
                // WifiMonitor stored without quotes.
                currentOperator = currentOperator.replaceAll("\"", "");
                testHistory.setClientOperatorName(currentOperator);
            }
            SdkLogger.logDebug("SpeedTest","checkNetworkChange, Previous Operator Name : " + previousOperator + ", Current Operator Name : " + currentOperator
                    + ", Previous Network Type : " + previousNetworkType + ", Current Network Type : " + currentNetworkType
                    + "\n NetworkType from globalNetworkProvider : " + networkType + ", ConnectionType : " + conType);
            if (previousOperator != null && currentOperator != null) {
                // A different operator name, compared ignoring case, ends the test and clears the
                // baseline.
                if (!previousOperator.equalsIgnoreCase(currentOperator)) {
                    SdkLogger.logDebug("SpeedTest","checkNetworkChange, Operator Name not matched : " + previousOperator + ", " + currentOperator);
                    stopTestAndResetThreadPool();
                    previousOperator = null;
                    return;
                }
                if (previousNetworkType != null && currentNetworkType != null) {
                    if (!previousNetworkType.equalsIgnoreCase(currentNetworkType)) {
                        SdkLogger.logDebug("SpeedTest","checkNetworkChange, Network Type not matched : " + previousNetworkType + ", " + currentNetworkType);
                        // Only an LTE/5G switch (exact case) is tolerated. LTE to 5G sets
                        // networkChanged, adopts "5G" as networkType and keeps testing, while LTE
                        // to 3G ends the test. A 5G to LTE switch also sets networkChanged but
                        // leaves networkType at "5G".
                        if(("5G".equals(previousNetworkType) && "LTE".equals(currentNetworkType))
                                || ("5G".equals(currentNetworkType) && "LTE".equals(previousNetworkType))) {
                            networkChanged = true;
                            if("5G".equals(currentNetworkType)) {
                                this.networkType = currentNetworkType;
                            }
                            SdkActiveLogging.d("SpeedTest","NetworkChangeDuringSpeedTest: checkNetworkChange, Network has been Changed During SpeedTest");
                            return;
                        }
                        SdkLogger.logDebug("SpeedTest","checkNetworkChange, Network Type not matched : " + previousNetworkType + ", " + currentNetworkType);
                        stopTestAndResetThreadPool();
                        previousNetworkType = null;
                        return;
                    }
                }
                return;
            }
            networkCheckCounter = 0;
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest","Exception in checkNetworkChange : "+e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest","Error in checkNetworkChange : "+e.getMessage());
        }
    }

    /**
     * Ping phase: doInBackground measures latency and stores it, and onPostExecute starts the
     * download threads and DownloadTask. onPreExecute also starts a thread on run(), which loops
     * while the task and the test are running.
     */
    private class PingTask extends CoroutineTask implements Runnable{

        @Override
        protected void onPreExecute() {
            SdkActiveLogging.i("SpeedTest", "Start PingLatencyTask ");
            new Thread(this).start();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            PingValueHolder resultHolder=null;
            try {
                // Latency is measured against TransferManager's ping host, using the current
                // protocol and test type. A null result leaves testHistory's latency fields unset.
                resultHolder=  new PingTester().getLatency(context, TransferManager.getPingHost(),protocol,SpeedTestManager.getInstance(context).getTestType());
                if(resultHolder!=null) {
                    applyPingValues(resultHolder);
                    testHistory.setDestinationPingIpAddress(TransferManager.getPingHost());
                }
            }catch (Exception e){
                SdkActiveLogging.e(logTag,"Exception in PingLatencyTask, doInBackground : "+e.getMessage());
            }
            SdkActiveLogging.d("SpeedTest", "doInBackground() in PingLatencyTask. resultHolder " + resultHolder + " istestrunning: "+testRunning);
            return null;
        }

        @Override
        protected void onPostExecute(Object aVoid) {
            try {
                SdkActiveLogging.i("SpeedTest", "Complected PingLatencyTask ");
                SdkActiveLogging.d("SpeedTest","IsDownload Running : "+testRunning);
                if (new TelephonyFacade(context).isNetworkConnected()) {
                    if(testRunning) {
                        SdkActiveLogging.d("SpeedTest", "Do Download called");
                        // 5G downloads use 12 transfer threads; other networks use 4.
                        if ("5G".equalsIgnoreCase(testHistory.getType()))
                            TransferManager.getInstance(context).startThreads("DOWNLOAD", 12);
                        else
                            TransferManager.getInstance(context).startThreads("DOWNLOAD", 4);
                        SdkActiveLogging.d("SpeedTest", "context: " + context);
                        startDownloadTask();
                    }
                } else if (testRunning) {
                    stopTestAndResetThreadPool();
                }
            }catch (Exception e){
                SdkActiveLogging.e(logTag,"Exception in PingLatencyTask, onPostExecute : "+e.getMessage());
            }
        }

        /**
         * Copies each non-null ping value into testHistory. The minimum latency also drives the
         * per-second callback, together with jitter and packet loss. Null values leave the earlier
         * fields untouched.
         */
        private void applyPingValues(PingValueHolder val){
            try {
                if (val.getMinLatency() != null) {
                    SdkActiveLogging.i("SpeedTest", "latency Value " + val.getMinLatency());
                    perSecondCallBack.setLatency(val.getMinLatency());
                    perSecondCallBack.setJitter(val.getAvgJitter());
                    perSecondCallBack.setPcktLoss(val.getPcktLoss());
                    SdkActiveLogging.d(logTag,"setValuesInTestHistory : isRcpConnectBuild : " + ServerConfigStore.getInstance(context).isSandboxBuild());
                    testHistory.setMinLatency(val.getMinLatency());
                }
                if (val.getMaxLatency() != null) {
                    testHistory.setMaxLatency(val.getMaxLatency());
                }
                if (val.getAvgLatency() != null) {
                    testHistory.setAvgLatency(val.getAvgLatency());
                }
                if (val.getPcktTransmitted() != null) {
                    testHistory.setPcktTransmitted(val.getPcktTransmitted());
                }
                if (val.getPcktReceived() != null) {
                    testHistory.setPcktReceived(val.getPcktReceived());
                }
                if (val.getTime() != null) {
                    testHistory.setTime(val.getTime());
                }
                if (val.getAvgJitter() != null) {
                    testHistory.setJitter(val.getAvgJitter());
                }
                if (val.getPcktLoss() != null) {
                    testHistory.setPcktLoss(val.getPcktLoss());
                }
            }catch (Exception e){
                SdkActiveLogging.e(logTag,"Exception in setValuesInTestHistory : "+e.getMessage());
            }
        }

        @Override
        public void run() {
            SdkActiveLogging.d("pingthread","status:"+isRunning());
            // Each pass sleeps twice for 2000 ms, so the loop rechecks isRunning and testRunning
            // about every 4 s.
            while (isRunning()) {
                SdkActiveLogging.d("pingthread","status (Inside loop):"+isRunning());
                if (!testRunning) {
                    break;
                }
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    SdkActiveLogging.e(logTag,"Exception in run TWO_SECOND"+e.getMessage());
                }
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    SdkActiveLogging.e(logTag,"Exception run"+e.getMessage());
                }
            }
        }
    }

    public void startPingTask() {
        pingTask = new PingTask();
        pingTask.executeOnPool(new String[0]);
    }

    /**
     * First phase: finds the nearest server and writes it into testHistory. If TransferManager
     * then reports a connection, it starts the ping phase; otherwise the run fails.
     */
    private class ConnectionCheckTask extends CoroutineTask {

        @Override
        protected Object doInBackground(Object[] params) {
            String response = null;
            SdkActiveLogging.i("SpeedTest", "CheckConnectionTask");
            try {
                sendStatusToApplication("Check Connection",25);
                response = NearestServerFetcher.getInstance(context).getNearestServer();
                NearestServerFetcher.getInstance(context).parseNearestServerResponse(response,testHistory);
                // Progress 7 is the checkpoint that onProtocolCheckpoint reacts to.
                onProtocolCheckpoint(protocol, 7);
            }
            catch (Exception e){
                SdkActiveLogging.d("SpeedTest","Exception in CheckConnectionTask : "+e.getMessage());
            }
            catch (Error e){
                SdkActiveLogging.d("SpeedTest","Error in CheckConnectionTask : "+e.getMessage());
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object response) {

            SdkActiveLogging.d("SpeedTest", "CheckConnectionTask onPostExecute()");
            try {
                // Message 1 copies the server city and the host part of "host:port" into
                // testHistory on the handler's thread.
                messageHandler.sendEmptyMessage(1);
                // The connection result is read before clearInstance discards the TransferManager
                // instance.
                if (TransferManager.getInstance(context).isConnected()) {
                    startPingTask();
                } else {
                    onConnectionFailure();
                }
                TransferManager.clearInstance();
            }catch (Exception e){
                SdkActiveLogging.e(logTag,"Exception in CheckConnectionTask, onPostExecute : "+e.getMessage());
            }
        }

        /**
         * Clears the run flag and cancels tasks before reporting, so no later phase starts after
         * the failure.
         */
        private void onConnectionFailure() {
            try {
                SdkActiveLogging.d("SpeedTest", "onConnectionFailure()");
                testRunning = false;
                cancelTasks();
                stopService("Failure", "Connection not established. Please try again later.", null);
            } catch (Exception e) {
                SdkActiveLogging.d("SpeedTest","Exception in onConnectionFailure : "+e.getMessage());
            }catch (Error e) {
                SdkActiveLogging.d("SpeedTest","Error in onConnectionFailure : "+e.getMessage());
            }
        }
    }

    /**
     * Reverse-geocodes lastLocation, asking for at most one result. A null or empty answer leaves
     * currentAddress unchanged.
     */
    private class LocationAddressTask extends CoroutineTask {
        String address = null;

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                if (lastLocation != null) {
                    address = NetworkInfoHelper.getInstance(context).getAddressFromLocation(context, lastLocation, 1);
                    if (address != null && !address.isEmpty()) {
                        currentAddress = address;
                    }
                }
            } catch (Exception e) {
                SdkActiveLogging.e(logTag,"Exception in FindCurrentAddressTask, doInBackground : "+e.getMessage());
            }
            return null;
        }
    }

    /**
     * Upload phase: waits 1 s, then samples for the phase length. Afterwards it stops the KPI
     * timer, stores the upload result, and either completes a Quick Test, starts browsing for a
     * Full Test, or fails the run.
     */
    private class UploadTask extends CoroutineTask {
        TransferRateHolder uploadResult;

        @Override
        protected void onPreExecute() {
            sendStatusToApplication("Upload is running", 25);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            SdkActiveLogging.i("SpeedTest", "Start UploadTask ");
            try {
                // The 1 s pause comes before isUploading is set, so the timer does not read the
                // upload holder during it.
                Thread.sleep(1000);
            }catch (Exception e){
                SdkActiveLogging.e(logTag,"Exception in UploadTask doInBackground"+e.getMessage());
            }
            try {
                isUploading = true;
                waitTillThroughputTest();
                isUploading = false;
                TransferManager.getInstance(context).setUploading(false);
                TransferManager.getInstance(context).reset();
            }catch (Exception e){
                SdkActiveLogging.d("SpeedTest","Exception UploadTask in doInBackground : "+e.getMessage());
            }catch (Error e){
                SdkActiveLogging.d("SpeedTest","Error UploadTask in doInBackground : "+e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(Object s) {
            try {
                synchronized (ulSamples) {
                    uploadResult = calculateUploadPassiveDataPoint();
                    ulSamples.clear();
                }

                SdkActiveLogging.d("SpeedTest", "onPostExecute() in UploadTask. ulHolder " + uploadResult + " istestrunning " + testRunning);
                // Sampling ends here, so the browse phase of a Full Test runs without KPI ticks,
                // network checks or throughput samples.
                if(kpiTimer != null){
                    stopKpiTimer();
                }
                SdkActiveLogging.d("SpeedTest", "onPostExecute() in UploadTask ");
                if (uploadResult != null) {
                    setValuesInDownloadUpload(uploadResult, "Upload");
                }
                // A Quick Test completes here whatever the upload result; device and battery data
                // are filled just before.
                if (SpeedTestManager.getInstance(context).getTestType().equalsIgnoreCase("Quick Test")) {
                    setParametersInResultHolder();
                }
                boolean isTestCompleted = SpeedTestManager.getInstance(context).getTestType().equalsIgnoreCase("Quick Test");
                if (isTestCompleted) {
                    onSuccessfulCompletion();
                } else {
                    if (new TelephonyFacade(context).isNetworkConnected() && testRunning) {
                        boolean isFullTest = SpeedTestManager.getInstance(context).getTestType().equalsIgnoreCase("Full Test");
                        // A Full Test continues to browsing only when the upload average was
                        // stored. Any other test type, or a missing average, ends as a network
                        // failure.
                        if(isFullTest && testHistory!= null && testHistory.getAvgUlRate() != null) {
                            startBrowseTest();
                        } else {
                            stopService("Failure", "Test is stopped due to network problem", null);
                        }

                    } else if (testRunning) {
                        stopTestAndResetThreadPool();
                    }
                }
            } catch (Exception e) {
                SdkActiveLogging.d("SpeedTest","Exception UploadTask in onPostExecute : "+e.getMessage());
            } catch (Error e) {
                SdkActiveLogging.d("SpeedTest","Error UploadTask in onPostExecute : "+e.getMessage());
            }


        }
    }

    public void startUploadTask() {
        uploadTask = new UploadTask();
        uploadTask.executeOnPool(new String[0]);
    }

    public boolean isNetworkChanged() {
        return networkChanged;
    }

    public boolean isTestRunning() {
        return testRunning;
    }

    /**
     * True below API 24 (Android N), which selects the legacy signal listener calls.
     */
    private boolean isPreNougat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * Averages the readings that arrived since the last call and always clears the buffers, so
     * readings outside the matching phase are dropped. Example: RSRP readings of -95, -97 and -99
     * during upload add -97; the same readings during download are discarded.
     */
    private void calculateNetworkSignalParameters() {
        try {
            if (sinrSamples.size() != 0) {
                // calculate the average of sinr values and add these values
                // to the corresponding arrayList
                Double avgSinr = NetworkInfoHelper.getAverageRtt(sinrSamples);
                // add sinr values only while downloading
                if (isDownloading) {
                    signalParams.addSINRValue(avgSinr);
                }
            }
            if (lteRsrpSamples.size() != 0) {
                int avgRsrp = NetworkInfoHelper.getAverageInteger(lteRsrpSamples);
                // add rsrp values only while uploading
                if (isUploading) {
                    signalParams.addRSRPValue(avgRsrp);
                }
            }
            if (lteRsrqSamples.size() != 0) {
                int avgRsrq = NetworkInfoHelper.getAverageInteger(lteRsrqSamples);
                signalParams.addRSRQValue(avgRsrq);
            }
            if (lteRssiSamples.size() != 0) {
                int avgRssi = NetworkInfoHelper.getAverageInteger(lteRssiSamples);
                signalParams.addRSSIValue(avgRssi);
            }
            sinrSamples.clear();
            lteRsrpSamples.clear();
            lteRsrqSamples.clear();
            lteRssiSamples.clear();
        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in calculateNetworkSignalParameters : "+e.getMessage());
        }

    }

    /**
     * Averages the 2G RX level and quality readings into signalParams and clears both buffers.
     */
    private void calculate2GNetworkSignalParameters() {
        try {
            if (!rxSamples.isEmpty()) {
                int avgRx = NetworkInfoHelper.getAverageInteger(rxSamples);
                signalParams.addRxValue(avgRx);
            }
            if (!rxQlSamples.isEmpty()) {
                int avgRxQl = NetworkInfoHelper.getAverageInteger(rxQlSamples);
                signalParams.addRxQlValue(avgRxQl);
            }
            rxSamples.clear();
            rxQlSamples.clear();
        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in calculate2GNetworkSignalParameters : "+e.getMessage());
        }
    }

    /**
     * Averages the 3G buffers into signalParams and clears them; each value is added only when its
     * buffer has readings.
     */
    private void calculate3GNetworkSignalParameters() {
        try {
            if (!ecnoSamples.isEmpty()) {
                int avgEcno = NetworkInfoHelper.getAverageInteger(ecnoSamples);
                signalParams.addECNOValue(avgEcno);
            }
            if (!ecioSamples.isEmpty()) {
                int avgEcio = NetworkInfoHelper.getAverageInteger(ecioSamples);
                signalParams.addECIOValue(avgEcio);
            }
            if (!cqiSamples.isEmpty()) {
                int avgCqi = NetworkInfoHelper.getAverageInteger(cqiSamples);
                signalParams.addCQIValue(avgCqi);
            }
            if (!rscpSamples.isEmpty()) {
                int avgRscp = NetworkInfoHelper.getAverageInteger(rscpSamples);
                signalParams.addRSCPValue(avgRscp);
            }
            ecioSamples.clear();
            ecnoSamples.clear();
            cqiSamples.clear();
            rscpSamples.clear();
        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in calculate3GNetworkSignalParameters : "+e.getMessage());
        }
    }

    /**
     * 5G readings also fill the LTE buffers (see set5GSignalParams), so the LTE averages run
     * first. NR RSRP is kept only while uploading, NR SINR only while downloading, and NR RSRQ
     * always.
     */
    private void calculateNrSignalParameters() {
        try {
            calculateNetworkSignalParameters();
            if (nrRsrpSamples.size() != 0) {
                int avgRsrp = NetworkInfoHelper.getAverageInteger(nrRsrpSamples);
                if (isUploading) {
                    signalParams.addssRSRPValue(avgRsrp);
                }
            }
            if (nrRsrqSamples.size() != 0) {
                int avgRsrq = NetworkInfoHelper.getAverageInteger(nrRsrqSamples);
                signalParams.addssRSRQValue(avgRsrq);
            }
            if (nrSinrSamples.size() != 0) {
                Double avgSinr = NetworkInfoHelper.getAverageRtt(nrSinrSamples);
                if (isDownloading) {
                    signalParams.addssSINRValue(avgSinr);
                }
            }
            nrRsrpSamples.clear();
            nrRsrqSamples.clear();
            nrSinrSamples.clear();
        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in calculateNetworkSignalParameters : "+e.getMessage());
        }
    }

    /**
     * Non-WiFi dispatch on networkType; WiFi runs use calculateSignalParameterWhenWiFi and
     * WifiMonitor instead. Any other type leaves the buffers as they are.
     */
    private void calculateSignalParameter() {
        try {
            if ("5G".equalsIgnoreCase(networkType)) {
                calculateNrSignalParameters();
            } else if ("LTE".equalsIgnoreCase(networkType)) {
                calculateNetworkSignalParameters();
            } else if ("3G".equalsIgnoreCase(networkType)) {
                calculate3GNetworkSignalParameters();
            } else if ("2G".equalsIgnoreCase(networkType)) {
                calculate2GNetworkSignalParameters();
            }
        }
        catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in calculateSignalParameter : "+e.getMessage());
        }
    }

    /**
     * Same as the upload variant: it copies the samples and returns getMeasurements' result, or
     * null when there are no samples.
     */
    public TransferRateHolder calculateDownloadPassiveDataPoint() {
        try {
            TransferRateHolder dlHolder = null;
            if (dlSamples != null && dlSamples.size() != 0) {
                ArrayList<DataHolder> dlDataHolderList = new ArrayList<DataHolder>();
                dlDataHolderList.addAll(dlSamples);
                dlHolder = getMeasurements(dlDataHolderList); // returns null when
                // no data is obtained when downloading/Uploading
                return dlHolder;
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest","Exception in calculateDownloadPassiveDataPoint : "+e.getMessage());
        }catch (Error e){
            SdkActiveLogging.d("SpeedTest","Error in calculateDownloadPassiveDataPoint : "+e.getMessage());
        }
        return null; // sample values size is 0
    }

    /**
     * The first call creates the instance; its context is replaced only by startTest.
     */
    public static SpeedTester getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTester(context);

        }
        return instance;
    }

    /**
     * Falls back to SignalMonitor's current parameters when the message carried none. It then
     * appends to the buffers of the cellular type behind WiFi.
     */
    public void captureSignalParametersWhenWiFi(SdkSignalParameters sdkSignalParameters) {
        try {
            String networkType = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
            if (sdkSignalParameters == null) {
                SdkActiveLogging.d("TEST", "HomeActivity captureSignalParametersWhenWiFi");
                sdkSignalParameters = SignalMonitor.getInstance(context).getSignalParameters();
            }
            if (sdkSignalParameters != null) {
                if ("2G".equalsIgnoreCase(networkType)) {
                    set2GSignalParams(sdkSignalParameters);
                } else if ("3G".equalsIgnoreCase(networkType)) {
                    set3GSignalParams(sdkSignalParameters);
                } else if ("LTE".equalsIgnoreCase(networkType)) {
                    setLteSignalParams(sdkSignalParameters);
                } else if ("5G".equalsIgnoreCase(networkType)) {
                    set5GSignalParams(sdkSignalParameters);
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in captureSignalParametersWhenWiFi : "+e.getMessage());
        }
    }

    /**
     * A zero average is treated as a failed measurement: the run is torn down, reported as a
     * network failure, and null is returned. Because stopAllThreads clears testRunning,
     * DownloadTask's null branch does not report again.
     */
    private TransferRateHolder getMeasurements(List<DataHolder> list) {
        try {
            if (!list.isEmpty()) {
                TransferRateHolder holder = measureTestValues(list);
                if (holder.getAvg() == 0) {
                    stopAllThreads();
                    stopService("Failure", "Test is stopped due to network problem", null);
                    messageHandler.sendEmptyMessage(10);
                    return null;
                }
                return holder;
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in getMeasurements : " + e.getMessage());
        }
        return null;
    }

    /**
     * Each browse runnable times one request and puts its BrowseHolder into its own
     * BrowseHolderHolder slot (1, 2 or 3). It then sets its done flag, which BrowseTask polls.
     */
    private Runnable googleBrowseThread = new Thread() {
        public void run() {
            BrowseHolder browseHolder = new UrlSpeedTester().testUrl("https://google.com");
            BrowseHolderHolder.getInstance1().setBrowseHolder(browseHolder);
            googleDone =  true;
        }
    };
    private Runnable facebookBrowseThread = new Thread() {
        public void run() {
            BrowseHolder browseHolder = new UrlSpeedTester().testUrl("https://facebook.com");
            BrowseHolderHolder.getInstance2().setBrowseHolder(browseHolder);
            facebookDone =  true;
        }
    };
    private Runnable youtubeBrowseThread = new Thread() {
        public void run() {
            BrowseHolder browseHolder = new UrlSpeedTester().testUrl("https://youtube.com");
            BrowseHolderHolder.getInstance3().setBrowseHolder(browseHolder);
            youtubeDone =  true;
        }
    };

    /**
     * Volatile so the polling loops in BrowseTask, running on another thread, see the writes made
     * by the executor threads.
     */
    private volatile boolean googleDone;
    private volatile boolean facebookDone;
    private volatile boolean youtubeDone;

    /**
     * The three requests run in parallel on a 3-thread pool; shutdown lets them finish but accepts
     * no more work. BrowseTask then collects their results one by one, starting with index 0.
     */
    public void startBrowseTest() {
        try {
            youtubeDone =  false;
            facebookDone= false;
            googleDone = false;
            executor = Executors.newFixedThreadPool(3);
            executor.execute(googleBrowseThread);
            executor.execute(facebookBrowseThread);
            executor.execute(youtubeBrowseThread);
            executor.shutdown();
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in startBrowseTest : "+e.getMessage());
        }
        browseTask = new BrowseTask(0);
        browseTask.executeSerially(new String[]{"https://google.com"});
    }
    /**
     * One task per URL index, run in the order 0, 1, 2, each started from the previous task's
     * onPostExecute. The phase argument selects before (0, no work), background (1, wait and
     * fetch) or after (2, store and continue).
     */
    private class BrowseTask extends CoroutineTask {
        /**
         * Each task fills only its own index, so the array of a given instance holds one result.
         */
        BrowseHolder[] browseResults = new BrowseHolder[3];
        int urlIndex;

        public BrowseTask(int urlIndex) {
            this.urlIndex = urlIndex;
        }

        /**
         * Writes URL, status code and response time into the testHistory slot that matches the
         * URL; other URLs are ignored.
         */
        public void storeBrowseResult(BrowseHolder browseHolder) {
            try {
                SdkActiveLogging.d("SpeedTest","setValuesInBrowsingTest : "+browseHolder.toString());
                if (browseHolder.getUrl().equalsIgnoreCase("https://google.com")) {
                    testHistory.setUrl1(browseHolder.getUrl());
                    testHistory.setUrl1ResponseCode(browseHolder.getStatusCode());
                    testHistory.setUrl1BrowseTime(browseHolder.getResponseTime());
                } else if (browseHolder.getUrl().equalsIgnoreCase("https://facebook.com")) {
                    testHistory.setUrl2(browseHolder.getUrl());
                    testHistory.setUrl2ResponseCode(browseHolder.getStatusCode());
                    testHistory.setUrl2BrowseTime(browseHolder.getResponseTime());
                } else if (browseHolder.getUrl().equalsIgnoreCase("https://youtube.com")) {
                    testHistory.setUrl3(browseHolder.getUrl());
                    testHistory.setUrl3ResponseCode(browseHolder.getStatusCode());
                    testHistory.setUrl3BrowseTime(browseHolder.getResponseTime());
                }
            }
            catch (Exception e){
                SdkActiveLogging.e(logTag,"Exception in setValuesInBrowsingTest : "+e.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            runBrowseStep(urlIndex, 0);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            runBrowseStep(urlIndex, 1);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            runBrowseStep(urlIndex, 2);
        }

        private void runBrowseStep(int step, int phase) {
            switch (step) {
                case 0:
                    if (phase == 1) {
                        long startTime = System.currentTimeMillis();
                        // Polls the done flag until it is set or browseTimeout ms pass. On timeout
                        // the holder read below may still be null.
                        while(!googleDone) {
                            if(System.currentTimeMillis() - startTime > browseTimeout) {
                                break;
                            }
                        }
                        browseResults[urlIndex] = BrowseHolderHolder.getInstance1().getBrowseHolder();
                        // Clearing the shared slot keeps a later run from reading this run's
                        // result.
                        BrowseHolderHolder.getInstance1().setBrowseHolder(null);
                    } else if (phase == 2) {
                        processUrlResult("URL1", browseResults, urlIndex);
                        callBrowseRecursive("https://facebook.com");
                    }
                    break;
                case 1:
                    if (phase == 1) {
                        long startTime = System.currentTimeMillis();
                        while(!facebookDone) {
                            if(System.currentTimeMillis() - startTime > browseTimeout) {
                                break;
                            }
                        }
                        browseResults[urlIndex] = BrowseHolderHolder.getInstance2().getBrowseHolder();
                        BrowseHolderHolder.getInstance2().setBrowseHolder(null);
                    } else if (phase == 2) {
                        processUrlResult("URL2", browseResults, urlIndex);
                        callBrowseRecursive("https://youtube.com");
                    }
                    break;
                case 2:
                    if (phase == 1) {
                        long startTime = System.currentTimeMillis();
                        while(!youtubeDone) {
                            if(System.currentTimeMillis() - startTime > browseTimeout) {
                                break;
                            }
                        }
                        browseResults[urlIndex] = BrowseHolderHolder.getInstance3().getBrowseHolder();
                        BrowseHolderHolder.getInstance3().setBrowseHolder(null);
                        // Device and battery data are filled on the last step, just before
                        // completion, as UploadTask does for Quick Tests.
                        setParametersInResultHolder();
                    } else if (phase == 2) {
                        processUrlResult("URL3", browseResults, urlIndex);
                        // shutdownNow interrupts any browse request still running before the run
                        // completes or fails.
                        if (executor != null)
                            executor.shutdownNow();
                        if(new TelephonyFacade(context).isNetworkConnected()) {
                            onSuccessfulCompletion();
                        } else if (testRunning) {
                            stopTestAndResetThreadPool();
                        }
                    }
                    break;
            }
        }

        /**
         * A result that did not arrive stores only the URL, so the history shows that URL without
         * a time or code.
         */
        private void processUrlResult(String url, BrowseHolder[] results, int index) {
            switch (url) {
                case "URL1":
                    if (results[index] != null) {
                         applyBrowseValue(results[index]);
                    }
                    else {
                        testHistory.setUrl1("https://google.com");
                    }
                    break;
                case "URL2":
                    if (results[index] != null) {
                        applyBrowseValue(results[index]);
                    }
                    else {
                        testHistory.setUrl2("https://facebook.com");
                    }
                    break;
                case "URL3":
                    if (results[index] != null) {
                        applyBrowseValue(results[index]);
                    }
                    else {
                        testHistory.setUrl3("https://youtube.com");
                    }
                    break;
            }
        }

        /**
         * Stores a browse result only for status 200 with a valid time within the limit.
         * browseTimeout/1000 is integer division: a 10500 ms timeout gives 10, so 9.8 is stored
         * and 10.2 is dropped. A dropped result stores nothing, not even the URL.
         */
        private void applyBrowseValue(BrowseHolder browseHolder) {
            try {
                Double responseTime = browseHolder.getResponseTime();
                Integer responseCode = browseHolder.getStatusCode();
                if (responseTime != null && !responseTime.isNaN() && responseCode != null && responseCode == 200) {
                    if (responseTime <= browseTimeout/1000) {
                        storeBrowseResult(browseHolder);
                    }
                }
            }catch (Exception e){
                SdkActiveLogging.e(logTag,"Exception in setBrowseValue : "+e.getMessage());
            }
        }

        /**
         * Continues only while the test runs; a stop during browsing ends the chain, so
         * onSuccessfulCompletion is not reached.
         */
        private void callBrowseRecursive(String url) {
            try {
                if (testRunning) {
                    browseTask = null;
                    browseTask = new BrowseTask(++urlIndex);
                    browseTask.executeSerially(new String[]{url});
                }
            } catch (Exception e) {
                SdkActiveLogging.e(logTag, "Exception in callAsyncTaskRecursive : " + e.getMessage());
            }
        }
    }

    /**
     * Sorts the samples by rate and averages the highest positive rates,
     * at most 12 samples (15 on 5G).
     *
     * @param mList samples to evaluate
     * @return the average, or 0 when no positive rate exists
     */

    private double getTopAverage(List<DataHolder> mList) {
        double avg = 0;
        double sum = 0.0;
        int count = 0;
        try {
            // Sorting in place lets the loop walk from the end and take the highest rates first,
            // as DataRateComparator orders them.
            Collections.sort(mList, new DataRateComparator());

            int maxLimit = 12;
            if ("5G".equalsIgnoreCase(testHistory.getType()))
                maxLimit = 15;

            if (mList != null) {
                for (int i = mList.size() - 1; i >= 0; i--) {
                    if (count == maxLimit) {
                        break;
                    }
                    DataHolder sample = mList.get(i);
                    Double bytes = sample.getRate();
                    // Zero and negative rates are skipped and not counted. Example: rates 0, 2, 5
                    // and 9 with a limit of 12 give (9+5+2)/3 = 5.33.
                    if (bytes > 0) {
                        sum = sum + bytes;
                        ++count;
                    }
                }
            }
            if (count == 0) {
                return 0;
            }
            avg = sum / (double) count;
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest","Exception in getTopAverage : "+e.getMessage());
            return 0;
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest","Error in getTopAverage : "+e.getMessage());
            return 0;
        }
        return avg;
    }

    /**
     * Appends each non-null LTE reading to its buffer; messageHandler averages them right after.
     */
    private void setLteSignalParams(SdkSignalParameters sdkSignalParameters) {
        try {
            if (sdkSignalParameters.getRsrp() != null) {
                lteRsrpSamples.add(sdkSignalParameters.getRsrp());
            }
            if (sdkSignalParameters.getRsrq() != null) {
                lteRsrqSamples.add(sdkSignalParameters.getRsrq());
            }
            if (sdkSignalParameters.getRssi() != null) {
                lteRssiSamples.add(sdkSignalParameters.getRssi());
            }
            if (sdkSignalParameters.getSinr() != null) {
                sinrSamples.add(sdkSignalParameters.getSinr());
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in setLTESignalParams : "+e.getMessage());
        }
    }

    /**
     * Buffers non-null 3G readings; an Ec/No reading also sets hasEcno for the final statistics.
     */
    private void set3GSignalParams(SdkSignalParameters sdkSignalParameters) {
        try {
            if (sdkSignalParameters.getRscp() != null) {
                rscpSamples.add(sdkSignalParameters.getRscp());
            }
            if (sdkSignalParameters.getEcno() != null) {
                hasEcno = true;
                ecnoSamples.add(sdkSignalParameters.getEcno());
            }
            if (sdkSignalParameters.getCqi() != null) {
                cqiSamples.add(sdkSignalParameters.getCqi());
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in set3GSignalParams : "+e.getMessage());
        }
    }

    /**
     * Buffers non-null 2G readings; a quality reading also sets hasRxQl.
     */
    private void set2GSignalParams(SdkSignalParameters sdkSignalParameters) {
        try {
            if (sdkSignalParameters.getRxLevel() != null) {
                rxSamples.add(sdkSignalParameters.getRxLevel());
            }
            if (sdkSignalParameters.getRxQuality() != null) {
                hasRxQl =true;
                rxQlSamples.add(sdkSignalParameters.getRxQuality());
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in set2GSignalParams : "+e.getMessage());
        }
    }

    /**
     * Refreshes networkType and reads the network parameters. On WiFi it uses the cellular type
     * behind WiFi, leaves the operator baseline to WifiMonitor and registers the receiver.
     * Otherwise it records operator, MNC and MCC, and sets the operator baseline if none exists
     * yet.
     */
    private void calculateNetworkParameter(Context context) {
        try {
            setNetworkType();
            if (networkType != null) {
                SdkNetworkParamHolder paramHolder = null;
                if ("WiFi".equalsIgnoreCase(networkType)) {
                    String type = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                    paramHolder = SdkNetworkParameterHelper.getInstance(context).getNetworkParamUsingHiddenApi(type,dualSimReady);
                }
                else {
                    paramHolder = SdkNetworkParameterHelper.getInstance(context).getNetworkParamUsingHiddenApi(networkType, dualSimReady);
                    networkName = paramHolder.getOperatorName();
                    testHistory.setMnc(paramHolder.getMnc());
                    mnc = paramHolder.getMnc();
                    testHistory.setMcc(paramHolder.getMcc());
                    // "Emergency calls only" and type "NONE" are not taken as baselines, so
                    // previousOperator stays null and checkNetworkChange skips the comparison.
                    if (previousOperator == null && !"Emergency calls only".equalsIgnoreCase(networkName) && !"NONE".equalsIgnoreCase(networkType)) {
                        previousOperator = networkName;
                    }
                }
                if ("WiFi".equalsIgnoreCase(networkType)) {
                    if (PassiveManager.getInstance(context).isWifiConnected()) {
                        if (wifiMonitor == null) {
                            wifiMonitor = new WifiMonitor();
                        }
                    }
                    IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    // Registered on every call made while on WiFi.
                    context.registerReceiver(wifiMonitor, intentFilter);
                    setNetworkParamsWhenWiFi(paramHolder);
                }
                else {
                    setNetworkParams(paramHolder);
                }
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in calculateNetworkParameter : "+e.getMessage());
        }
    }

    /**
     * Keeps the latest signal level when the holder has one that is not Integer.MAX_VALUE;
     * otherwise the previous level stays. It runs only with a telephony manager and a known
     * subtype.
     */
    private void setNetworkParamsWhenWiFi(SdkNetworkParamHolder paramHolder) {
        try {
            if (telephonyManager != null && networkSubtype != null) {
                if (lastNetworkSubtype == null || !(lastNetworkSubtype.equals(networkSubtype))) {
                    lastNetworkSubtype = networkSubtype;
                }
                if (paramHolder.getNetworkSignalLevel() != null && !(Integer.MAX_VALUE == paramHolder.getNetworkSignalLevel().intValue())) {
                    networkSignalLevel = paramHolder.getNetworkSignalLevel();
                }
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in setNetworkParamsWhenWiFi : "+e.getMessage());
        }
    }

    /**
     * Cellular variant of the same update; here the level is taken even when networkSubtype is
     * null.
     */
    private void setNetworkParams(SdkNetworkParamHolder paramHolder) {
        try {
            if (telephonyManager != null) {
                if (networkSubtype != null) {
                    if (lastNetworkSubtype == null || !(lastNetworkSubtype.equals(networkSubtype))) {
                        lastNetworkSubtype = networkSubtype;
                    }
                }
                if (paramHolder.getNetworkSignalLevel() != null && !(Integer.MAX_VALUE == paramHolder.getNetworkSignalLevel().intValue())) {
                    networkSignalLevel = paramHolder.getNetworkSignalLevel();
                }
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in setNetworkParams : "+e.getMessage());
        }
    }

    //When WiFi is connected
    public class WifiMonitor extends BroadcastReceiver {
        /**
         * Values from the last broadcast, used by setWifiMonitorParams.
         */
        String ssid = null, bssid = null,internalIp = null;
        /**
         * Copies the IP, band, BSSID, frequency and channel into testHistory. If no operator
         * baseline exists, it uses the SSID as the baseline for checkNetworkChange.
         */
        private void setWifiMonitorParams(){
            try {
                if (internalIp != null) {
                    testHistory.setInternalIp(internalIp);
                }
                if (testHistory != null && wifiBand != null) {
                    testHistory.setWifiBand(wifiBand + "");
                }
                if (testHistory != null) {
                    testHistory.setBssid(bssid);
                    if (frequency != null) {
                        testHistory.setFrequency(frequency);
                    }
                    if (channel != null) {
                        testHistory.setChannel(channel);
                    }
                }
                if (previousOperator == null) {
                    previousOperator = ssid;
                }
            }catch (Exception e){
                SdkActiveLogging.e(logTag,"Exception in wifiMonitorSSidNotNullBlock : "+e.getMessage());
            }
        }
        /**
         * Averages the WiFi buffers into signalParams and clears them. SNR is averaged only
         * outside a test, and signal and link speed are skipped when their average is null or NaN.
         */
        private void calculateWifiSignalParams(){
            try {
                Integer avgSnr = null;
                if (!testRunning) {
                    avgSnr = NetworkInfoHelper.getAverageInteger(snrSamples);
                }
                Integer avgRssi = NetworkInfoHelper.getAverageInteger(wifiRssiSamples);
                Double avgSignal = NetworkInfoHelper.getAverageRtt(wifiSignalSamples);
                Double avgLinkSpeed = NetworkInfoHelper.getAverageRtt(linkSpeedSamples);
                signalParams.addWifiRssiValue(avgRssi);
                signalParams.addSnrValue(avgSnr);
                if (!(avgSignal == null || (Double.isNaN(avgSignal)))) {
                    signalParams.addSignalValue(avgSignal);
                }
                if (!(avgLinkSpeed == null || (Double.isNaN(avgLinkSpeed)))) {
                    signalParams.addLinkSpeedValue(avgLinkSpeed);
                }
                wifiSignalSamples.clear();
                snrSamples.clear();
                wifiRssiSamples.clear();
                linkSpeedSamples.clear();
            }catch (Exception e){
                SdkActiveLogging.e(logTag,"Exception in calculateWifiSignalParamters : "+e.getMessage());
            }
        }

        /**
         * Reads the current RSSI and link speed. RSSI is kept only in the range -120 to 0; SNR,
         * which needs a scan, is kept only outside a test and in the range 0 to 120. Example: an
         * RSSI of -67 is kept and a value of 5 is dropped.
         */
        private void setWifiParams() {
            try {
                int signalStrength = wifiManager.getConnectionInfo().getRssi();

                Integer linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();
                Integer snr = null;
                if (!testRunning && new WifiScanner().scan(context) != null) {
                    if (NetworkState.getSnr() != null) {
                        snr = NetworkState.getSnr().intValue();
                    }
                }
                if (linkSpeed != null) {
                    linkSpeedSamples.add(linkSpeed.doubleValue());
                }
                if (signalStrength >= -120 && signalStrength <= 0) {
                    wifiRssiSamples.add(signalStrength);
                    hasWifiRssi = true;
                }
                if (snr != null && snr >= 0 && snr <= 120) {
                    snrSamples.add(snr);
                    hasWifiSnr=true;
                }
            } catch (Exception e) {
                SdkActiveLogging.e(logTag,"Exception in setWifiParams : "+e.getMessage());
            }
        }

        // Derives the security type from the capabilities of a scan result
        private String getSecurityType(ScanResult result) {
            // Order matters: "WEP" is checked before "PSK", so capabilities such as
            // "[WPA2-PSK-CCMP][ESS]" give PSK. An "EAP" entry without either keeps EAP, and
            // anything else, or no scan result, gives SECURITY_NONE.
            String security = "EAP";
            if (result != null) {
                if (result.capabilities.contains("WEP")) {
                    security = "WEP";
                } else if (result.capabilities.contains("PSK")) {
                    security = "PSK";
                } else if (!result.capabilities.contains("EAP")) {
                    security = "SECURITY_NONE";
                }
            } else {
                security = "SECURITY_NONE";
            }
            return security;
        }

        // Returns the SSID of the configured network that is currently connected
        private String getConnectedSsid(WifiManager manager) {
            // Returns the SSID of the configured network marked CURRENT, with quotes removed.
            // Without one it returns the same placeholder the platform reports for an unknown
            // SSID.
            List<WifiConfiguration> configuredNetworks = manager.getConfiguredNetworks();
            if (configuredNetworks != null && configuredNetworks.size() > 0) {
                for (WifiConfiguration configuration : configuredNetworks) {
                    if (configuration.status == WifiConfiguration.Status.CURRENT) {
                        return configuration.SSID.replaceAll("\"", "");
                    }
                }
            }
            return "<unknown ssid>";
        }

        /**
         * Handles each WiFi state broadcast while WiFi is enabled and connected. Outside a test it
         * first refreshes frequency, band, channel and security. It then reads IP, SSID and BSSID,
         * writes them into testHistory, and takes one RSSI/link speed sample that is averaged at
         * once.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                setNetworkType();
                boolean isConnectedToWifi = new TelephonyFacade(SpeedTester.this.context).isConnectedToWifi();
                if (wifiManager != null && wifiManager.isWifiEnabled() && isConnectedToWifi) {
                    if (!testRunning) {
                        scanResult = NetworkInfoHelper.getInstance(SpeedTester.this.context).getConnectedScanResult();
                        // Scan-based details need location. With location off above Lollipop,
                        // frequency and channel come from the connection info; otherwise they come
                        // from the matching scan result, with the connection info as the last
                        // fallback.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !new TelephonyFacade(SpeedTester.this.context).isLocationEnabled() && wifiManager.getConnectionInfo() != null) {
                            frequency = wifiManager.getConnectionInfo().getFrequency();
                            wifiBand = NetworkHelper.getInstance(SpeedTester.this.context).getWifiBand();
                            channel = NetworkInfoHelper.getWifiChannel(wifiManager.getConnectionInfo().getFrequency());
                        }
                        else if (scanResult != null) {
                             frequency = scanResult.frequency;
                             wifiBand = NetworkHelper.getInstance(SpeedTester.this.context).getWifiBand();
                             channel = NetworkInfoHelper.getWifiChannel(scanResult.frequency);
                             securityType = getSecurityType(scanResult);
                        }
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && wifiManager.getConnectionInfo() != null) {
                            frequency = wifiManager.getConnectionInfo().getFrequency();
                            wifiBand = NetworkHelper.getInstance(SpeedTester.this.context).getWifiBand();
                            channel = NetworkInfoHelper.getWifiChannel(wifiManager.getConnectionInfo().getFrequency());
                        }
                    }
                    // The WLAN address is preferred; the general address is the fallback.
                    internalIp = NetworkInfoHelper.getInstance(SpeedTester.this.context).getWlanIpAddress(true);
                    if (internalIp == null) {
                        internalIp = NetworkInfoHelper.getInstance(SpeedTester.this.context).getIpAddress(true);
                    }
                    if (wifiManager.getConnectionInfo() != null) {
                        ssid = wifiManager.getConnectionInfo().getSSID();
                        // Above Android M with location off, the connection reports no real SSID,
                        // so the configured networks are searched instead.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !new TelephonyFacade(SpeedTester.this.context).isLocationEnabled() ) {
                            ssid = getConnectedSsid(wifiManager);
                        }
                        else {
                            ssid = wifiManager.getConnectionInfo().getSSID();
                            ssid = ssid.replaceAll("\"", "");
                        }
                        bssid = wifiManager.getConnectionInfo().getBSSID();
                    }
                    if(ssid !=  null) {
                        setWifiMonitorParams();
                    }
                    networkName = ssid;
                    if(ssid != null) {
                        testHistory.setSsid(ssid);
                    }
                    if(securityType != null){
                        testHistory.setSecurityType(securityType);
                    }
                    setWifiParams();
                    calculateWifiSignalParams();
                }
                else {
                    SdkActiveLogging.d(logTag, "You are not connected to WIFI");
                }
            } catch (Exception e) {
                SdkActiveLogging.e(logTag,"Exception in WifiMonitor, onReceive : "+e.getMessage());
            }

        }
    }

    /**
     * Uses the SignalMonitor value when the message carried none, and skips the update when
     * neither exists; the type switch follows networkType.
     */
    public void captureSignalParameters(SdkSignalParameters sdkSignalParameters) {
        try {
            if (sdkSignalParameters == null) {
                sdkSignalParameters = SignalMonitor.getInstance(context).getSignalParameters();
            }

            // set the extracted parameters
            if (sdkSignalParameters == null) {
                return;
            }

            if("2G".equalsIgnoreCase(networkType)){
                set2GSignalParams(sdkSignalParameters);
            }else if("3G".equalsIgnoreCase(networkType)){
                set3GSignalParams(sdkSignalParameters);
            }else if("LTE".equalsIgnoreCase(networkType)){
                setLteSignalParams(sdkSignalParameters);
            }else if("5G".equalsIgnoreCase(networkType)){
                set5GSignalParams(sdkSignalParameters);
            }
        }
        catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in captureSignalParameters : "+e.getMessage());
        }
    }

    /**
     * Sorts ascending, drops the lowest check samples (3, or 15 on 5G) and those above the
     * percentage cut (95%, or 96% on 5G), then reports the min, max and mean of the rest. Example
     * with 20 non-5G samples: 0.95f*20 is just under 19, so ceil gives lastIndex 19. Indices 3 to
     * 18 (16 samples) are averaged, min is sample 3 and max is sample 18.
     */
    public TransferRateHolder measureTestValues(List<DataHolder> list) {

        TransferRateHolder rateHolder = new TransferRateHolder();
        try {
            Double max = 0.0, min = 0.0, sum = 0.0, avg = 0.0;
            double percentage = 0.95f;
            int check = 3;

            if ("5G".equalsIgnoreCase(testHistory.getType())) {
                percentage = 0.96f;
                check = 15;
            }

            Collections.sort(list, new DataRateComparator());
            int totalSize = list.size();
            double currentIndex = percentage * totalSize;
            int endIndex = totalSize - 1;
            int lastIndex = totalSize;
            // When the cut falls past the last index, non-5G lists lose only their top sample,
            // while 5G lists keep all samples. Example: 5 non-5G samples give lastIndex 4, leaving
            // one sample at index 3; 20 5G samples give lastIndex 20, averaging indices 15 to 19.
            if (currentIndex > endIndex) {
                if (!"5G".equalsIgnoreCase(testHistory.getType())) {
                    lastIndex = endIndex;
                }
            } else {
                lastIndex = (int) Math.ceil(currentIndex);
            }

            // With fewer than check samples, or none left between check and lastIndex, nothing is
            // computed, and avg, min and max stay 0. getMeasurements treats that as a failed test.
            if (list.size() >= check && lastIndex > check) {
                if (list.size() > check) {
                    min = list.get(check).getRate();
                }

                max = list.get(lastIndex - 1).getRate();

                for (int i = check; i <= (lastIndex - 1); i++) {
                    DataHolder holder = list.get(i);
                    // On WiFi, rates of 0.1 or less are left out of the sum but still counted in
                    // the divisor, so they pull the mean down: 10, 0.05 and 20 average to 10.
                    if (holder.getRate() > 0.1 || !isWifiNetwork()) {
                        sum = sum + holder.getRate();
                    }
                }
                avg = (sum / (lastIndex - check));
            }
            rateHolder.setAvg(avg);
            rateHolder.setMax(max);
            rateHolder.setMin(min);
        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in measureTestValues : "+e.getMessage());
        }
        return rateHolder;
    }

    /**
     * Records the notification id and clears manuallyStopped. When no test runs, it stores context
     * and config and posts ServiceConnectedRunnable after 5000 ms; a call during a running test
     * only logs.
     */
    public void startTest(Config config,Context context,String testNotificationId) {
        this.testNotificationId = testNotificationId;
        manuallyStopped = false;
        if (!testRunning) {
            this.context = context;
            this.config = config;
            try {
                SdkActiveLogging.d("SpeedTest", "onServiceConnected");
                // new Handler() binds to the calling thread's Looper, so startTest must be called
                // from a thread that has one, such as the main thread.
                new Handler().postDelayed(new ServiceConnectedRunnable(SpeedTester.this), 5000);
                SdkActiveLogging.d("CheckCallBack", "onServiceConnected after wait: " + callback);
                TestHistoryStore.getInstance(context);
            } catch (Exception e) {
                SdkActiveLogging.e(logTag, "Exception in onServiceConnected() :" + e.getMessage());
            }
        } else {
            SdkActiveLogging.i("SpeedTest","Test is already running");
        }
    }

    /**
     * 5G readings feed the LTE buffers as well as the NR ones; the SS-SINR is stored as a double.
     */
    private void set5GSignalParams(SdkSignalParameters sdkSignalParameters) {
        try{
            setLteSignalParams(sdkSignalParameters);
            if (sdkSignalParameters.getSsRsrp() != null) {
                nrRsrpSamples.add(sdkSignalParameters.getSsRsrp());
            }
            if (sdkSignalParameters.getSsRsrq() != null) {
                nrRsrqSamples.add(sdkSignalParameters.getSsRsrq());
            }
            if (sdkSignalParameters.getSsSinr() != null) {
                nrSinrSamples.add((double) sdkSignalParameters.getSsSinr() / 1.0);
            }
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in setLTESignalParams : "+e.getMessage());
        }
    }

    /**
     * Reports the status and reason through callback.onComplete when a callback is registered,
     * then always runs unregisterOnStop.
     */
    public void stopService(String status,String reason,String exception){
        try {
            if (callback != null) {
                SdkActiveLogging.d("CheckCallBack", "inside stopService 1");
                callback.onComplete(status,reason,null);
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest","stopService Exception: " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest"," stopService Exception: " + e.getMessage());
        }
        unregisterOnStop();
    }

    /**
     * Writes max, min and average for the named phase plus the point series as text. A null holder
     * or any other task name changes nothing.
     */
    public void setValuesInDownloadUpload(TransferRateHolder speedHolder, String task) {
        if (speedHolder == null) return;
        try {
            if (task.equalsIgnoreCase("Download")) {
                sendPerSecondValueForDL(speedHolder);
                testHistory.setMaxDlRate(speedHolder.getMax());
                testHistory.setMinDlRate(speedHolder.getMin());
                testHistory.setAvgDlRate(speedHolder.getAvg());
                if (dlPoints != null && dlPoints.values() != null) {
                    testHistory.setDlPoints(dlPoints.values().toString());
                }
            } else if (task.equalsIgnoreCase("Upload")) {
                sendPerSecondValueForUL(speedHolder);
                testHistory.setMaxUlRate(speedHolder.getMax());
                testHistory.setMinUlRate(speedHolder.getMin());
                testHistory.setAvgUlRate(speedHolder.getAvg());
                if (ulPoints != null && ulPoints.values() != null) {
                    testHistory.setUlPoints(ulPoints.values().toString());
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest","Exception in setValuesInDownloadUpload : "+e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest","Error in setValuesInDownloadUpload : "+e.getMessage());
        }
    }

    /**
     * Pushes the final download average to the per-second callback.
     */
    private void sendPerSecondValueForDL(TransferRateHolder speedHolder){

        try {
            perSecondCallBack.setDlValue((speedHolder.getAvg()));
            SdkActiveLogging.d(logTag,"sendPerSecondValueForDL : isRcpConnectBuild : " + ServerConfigStore.getInstance(context).isSandboxBuild());
        }catch (Exception e){
            SdkActiveLogging.d("SpeedTest","Exception in sendPerSecondValueForDL : "+e.getMessage());
        }
    }

    private void sendPerSecondValueForUL(TransferRateHolder speedHolder){

        try {
            perSecondCallBack.setUlValue((speedHolder.getAvg()));
            SdkActiveLogging.d(logTag,"sendPerSecondValueForUL : isRcpConnectBuild : " + ServerConfigStore.getInstance(context).isSandboxBuild());
        }catch (Exception e){
            SdkActiveLogging.d("SpeedTest","Exception in sendPerSecondValueForUL : "+e.getMessage());
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * created the instance. Message 1 stores the nearest server's city and host. Message 13
     * buffers one signal reading and averages it at once, so each callback yields one value in
     * signalParams.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(testHistory != null){
                        if(TransferManager.getCity() != null)
                            testHistory.setNearestServerCity(TransferManager.getCity());
                    }
                    if(testHistory != null){
                        if(TransferManager.getServerAddress() != null) {
                            // Keeps only the text before the first colon, dropping any port.
                            String ip = TransferManager.getServerAddress().split(":")[0];
                            testHistory.setNearestServerIP(ip);
                        }
                    }

                    break;
                case 13:
                    if ("WiFi".equalsIgnoreCase(networkType)) {
                        captureSignalParametersWhenWiFi((SdkSignalParameters) msg.obj);
                        calculateSignalParameterWhenWiFi();
                    } else {
                        captureSignalParameters((SdkSignalParameters) msg.obj);
                        calculateSignalParameter();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Progress goes to the registered callback if there is one, otherwise to the
     * DataCollectionCallBack from CommonServiceBinder; with neither, it is dropped.
     */
    private void sendStatusToApplication(String status,int progress){
        try {
            SdkActiveLogging.d("CheckCallBack", "inside sendStatusToApplication iRegisterCallback : " + callback);
            if (callback!=null) {
                SdkActiveLogging.d("CheckCallBack", "inside sendStatusToApplication");
                callback.onProgress(status,progress);
            }else if (CommonServiceBinder.getInstance(context).getDataCollectionCallBack()!=null) {
                CommonServiceBinder.getInstance(context).getDataCollectionCallBack().onSpeedTestStatus(status,progress);
            }
        }
        catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception sendStatusToApplication : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.e("SpeedTest", "Error sendStatusToApplication : " + e.getMessage());
        }
    }

    /**
     * Fills the result record before it is sent. When the network changed, the type saved at test
     * start replaces the current type. The star rating is computed after the other fields are
     * filled, since computeQualityScore reads them.
     */
    public void setSpeedTestData(TestHistory testHistory) {
        try {
            if (networkChanged
                    && "5G".equals(PreferenceHelper.getInstance(context).getSpeedTestNetworkType())) {
                // This early override applies only when the start type was "5G"; the override near
                // the end applies to any change.
                testHistory.setType(PreferenceHelper.getInstance(context).getSpeedTestNetworkType());
            }
            SdkActiveLogging.d(logTag,"NetworkChangeDuringSpeedTest: setSpeedTestData, Is Network Change During SpeedTest : "+ networkChanged);
            testHistory.setNetworkChangeDuringSpeedTest(networkChanged);
            testHistory.setNetworkTypeWhenSpeedTestStart(PreferenceHelper.getInstance(context).getSpeedTestNetworkType());
            testHistory.setNetworkSubtype(testHistory.getNetworkSubtype());
            SpeedTestManager.getInstance(context).fillSignalStats(testHistory, signalParams, hasEcno,hasRxQl,hasWifiSnr,hasWifiRssi);
            if (null != lastLocation) {
                if (new TelephonyFacade(context).isLocationEnabled()) {
                    SpeedTestManager.getInstance(context).recordTestEndTime();
                }
            }
            testHistory.setClientPingIpAddress(new TelephonyFacade(context).getLocalIpAddress(true));
            SpeedTestManager.getInstance(context).fillDeviceParams(testHistory);
            SpeedTestManager.getInstance(context).applyNetworkInfo(testHistory, networkType,dualSimReady);
            SpeedTestManager.getInstance(context).applyLocation(testHistory, lastLocation, currentAddress);
            testHistory.setProfileId(PassiveSdkPreferences.getInstance(context).getProfileId());
            testHistory.setNvModule(DeviceInfo.getInstance(context).getNvModule());
            testHistory.setIpV4(new TelephonyFacade(context).getLocalIpAddress(true));
            testHistory.setIpV6(new TelephonyFacade(context).getLocalIpAddress(false));
            testHistory.setRomingStatus(new TelephonyFacade(context).isNetworkRoaming());
            testHistory.setStarRating(SpeedTestManager.getInstance(context).computeQualityScore(testHistory));
            testHistory.setIsManual("No");
            testHistory.setNearestServerFetchTime(NearestServerFetcher.getInstance(context).getNearestServerFetchTime());
            testHistory.setNearestServerFrom(NearestServerFetcher.getInstance(context).getNearestServerFrom());
            testHistory.setIsEnterprise("false");
            testHistory.setTestNotificationId(testNotificationId);
            // Re-applied after the SpeedTestManager fillers, so after a change the start type is
            // the final value.
            if (networkChanged) {
                testHistory.setType(PreferenceHelper.getInstance(context).getSpeedTestNetworkType());
            }
            // This SpeedTestManager is the class in app.notification, not the same-named class
            // used above.
            app.notification.SpeedTestManager.getInstance(context).captureIndoorOutdoorData(testHistory,context);
        }catch (Exception e){
            SdkActiveLogging.e(logTag,"Exception in setSpeedTestData : "+e.getMessage());
        }
    }

    /**
     * Both signal callbacks post message 13 instead of processing directly, so buffer updates run
     * on the handler's thread one at a time.
     */
    @Override
    public void onSignalParametersReceived(SdkSignalParameters sdkSignalParameters) {
        try {
            Message msg = new Message();
            msg.what = 13;
            msg.obj = sdkSignalParameters;
            messageHandler.sendMessage(msg);
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in callBackToAppForDataSignalParameter : " + e.getMessage());
        }
    }

    @Override
    public void onCommonParameters(CommonParameters commonParamters) {

    }

    @Override
    public void onSignalStrengthChanged(SdkSignalParameters sdkSignalParameters) {
        try {
            Message msg = new Message();
            msg.what = 13;
            msg.obj = sdkSignalParameters;
            messageHandler.sendMessage(msg);
        } catch (Exception e) {
            SdkActiveLogging.e(logTag,"Exception in onSignalStrengthsChanged : "+e.getMessage());
        }
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * Collects neighbour cells for the current type, signal level and MNC. When the list is
     * non-empty, it stores it in testHistory as Gson JSON with every comma replaced by an
     * underscore. It returns the facade's params, or an empty object on exception.
     */
    public NeighbourInfoParams captureNeighbourInfo(Context context) {
        NeighbourInfoParams neighbourInfoParams = new NeighbourInfoParams();
        try {
            neighbourInfoParams = new TelephonyFacade(context).captureNeighbourInfo(context, networkType,networkSignalLevel,mnc);
            List<NeighbourInfo> neighbourInfoList = neighbourInfoParams.getNeighbourInfoList();
            if (neighbourInfoList != null && neighbourInfoList.size() > 0) {
                NeighbourInfoParams neighbour = new NeighbourInfoParams();
                neighbour.setNeighbourInfoList(neighbourInfoList);
                if (testHistory != null) {
                    String neighbourValues = new Gson().toJson(neighbour).replace(",", "_");
                    testHistory.setNeighboursInfo(neighbourValues);
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "captureNeighbourInfo() Exception: " + e.getMessage());

        }
        return neighbourInfoParams;
    }
}
