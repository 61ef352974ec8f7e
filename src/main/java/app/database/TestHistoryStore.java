/*
 * Persists network test results in a local SQLite database and reads back the ones not yet
 * uploaded. getInstance hands out one shared helper at schema version 7. SQLiteOpenHelper then
 * runs onCreate on a fresh install, or onUpgrade on an older file, the first time a database is
 * opened. saveTestHistory flattens a TestHistory into one table_history row. getTestHistoryList
 * selects rows whose is_uploaded is NULL and rebuilds each through readHistory, which maps NULL
 * columns back to null fields. insertAvgDlUlData keeps only the latest average rates in a second
 * table; column names are string literals that must agree across all these methods.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.SdkActiveLogging;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending SQLiteOpenHelper lets the framework open ActiveTest.db, cache the open connection and
 * choose between onCreate and onUpgrade by comparing the stored version with the one passed to the
 * constructor.
 */
public class TestHistoryStore extends SQLiteOpenHelper {

    /**
     * Static and assigned on every constructor call, so it holds the context of whichever helper
     * was constructed last, not only the shared instance.
     */
    private static Context appContext;
    /**
     * Created lazily by getInstance and then reused, so every caller of getInstance shares one
     * helper and its cached database connection.
     */
    private static TestHistoryStore instance;

    /**
     * dbVersion is the schema version kept in the database file; a value above the stored one
     * makes SQLiteOpenHelper call onUpgrade on the next open. Construction does not open the file;
     * that waits for the first getReadableDatabase or getWritableDatabase call.
     */
    public TestHistoryStore(Context context, int dbVersion) {
        super(context, "ActiveTest.db", null, dbVersion);
        appContext = context;
    }

    /**
     * Only the context from the first call is used; later calls return the existing helper and
     * ignore their argument. The version is fixed at 7 here, so a new column reaches existing
     * installs only if this number is raised along with the edits to onCreate and onUpgrade.
     */
    public static TestHistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new TestHistoryStore(context, 7);
        }
        return instance;
    }

    /**
     * Writes one row and returns the id from SQLiteDatabase.insert, which is -1 when the insert
     * fails. history_id is an INTEGER PRIMARY KEY and so aliases SQLite's rowid: a result of 42 is
     * also the history_id that readHistory later passes to setId. The first write opens the
     * database and may trigger onCreate or onUpgrade.
     */
    public long saveTestHistory(TestHistory testHistory) {
        SdkActiveLogging.d("DBController", "saveTestHistory : " + testHistory);

        // A null boxed value put into these values is stored as SQL NULL, which readHistory turns
        // back into a null field. Every key must name a column of table_history, since one unknown
        // key makes the whole insert fail.
        ContentValues values = new ContentValues();
        values.put("user_id", testHistory.getUserid());
        values.put("started_on", testHistory.getStartedOn());
        values.put("ended_on", testHistory.getEndedOn());
        values.put("mnc", testHistory.getMnc());
        values.put("mcc", testHistory.getMcc());
        values.put("pci", testHistory.getPci());
        values.put("cell_id", testHistory.getCellId());
        values.put("tac", testHistory.getTac());
        values.put("lac", testHistory.getLac());
        values.put("min_rxlevel", testHistory.getMinRxLevel());
        values.put("max_rxlevel", testHistory.getMaxRxLevel());
        values.put("avg_rxlevel", testHistory.getAvgRxLevel());
        values.put("min_rxq", testHistory.getMinRxquality());
        values.put("max_rxq", testHistory.getMaxRxquality());
        values.put("avg_rxq", testHistory.getAvgRxquality());
        values.put("psc", testHistory.getPsc());
        values.put("latitude", testHistory.getLatitude());
        values.put("longitude", testHistory.getLongitude());
        values.put("serverlatitude", testHistory.getServerlatitude());
        values.put("serverlongitude", testHistory.getServerlongitude());
        values.put("address", testHistory.getAddress());
        values.put("gpsAccuracy", testHistory.getGpsAccuracy());
        values.put("min_rsrp", testHistory.getMinRsrp());
        values.put("max_rsrp", testHistory.getMaxRsrp());
        values.put("avg_rsrp", testHistory.getAvgRsrp());
        values.put("min_rsrq", testHistory.getMinRsrq());
        values.put("max_rsrq", testHistory.getMaxRsrq());
        values.put("avg_rsrq", testHistory.getAvgRsrq());
        values.put("min_rssi", testHistory.getMinRssi());
        values.put("max_rssi", testHistory.getMaxRssi());
        values.put("avg_rssi", testHistory.getAvgRssi());
        values.put("min_sinr", testHistory.getMinSinr());
        values.put("max_sinr", testHistory.getMaxSinr());
        values.put("avg_sinr", testHistory.getAvgSinr());
        values.put("min_rscp", testHistory.getMinRscp());
        values.put("max_rscp", testHistory.getMaxRscp());
        values.put("avg_rscp", testHistory.getAvgRscp());
        values.put("min_ecno", testHistory.getMinEcNo());
        values.put("max_ecno", testHistory.getMaxEcNo());
        values.put("avg_ecno", testHistory.getAvgEcNo());
        values.put("min_ecio", testHistory.getMinEcIo());
        values.put("max_ecio", testHistory.getMaxEcIo());
        values.put("avg_ecio", testHistory.getAvgEcIo());
        values.put("wifi_min_rssi", testHistory.getWifiMinRssi());
        values.put("wifi_max_rssi", testHistory.getWifiMaxRssi());
        values.put("wifi_avg_rssi", testHistory.getWifiAvgRssi());
        values.put("network_subtype", testHistory.getNetworkSubtype());
        // The type is written to network_type and read back through setType; the column and
        // accessor names differ, so a rename must touch both this line and readHistory.
        values.put("network_type", testHistory.getType());
        values.put("min_ul_rate", testHistory.getMinUlRate());
        values.put("max_ul_rate", testHistory.getMaxUlRate());
        values.put("avg_ul_rate", testHistory.getAvgUlRate());
        values.put("min_dl_rate", testHistory.getMinDlRate());
        values.put("max_dl_rate", testHistory.getMaxDlRate());
        values.put("dl_points", testHistory.getDlPoints());
        values.put("ul_points", testHistory.getUlPoints());
        values.put("avg_dl_rate", testHistory.getAvgDlRate());
        values.put("min_latency", testHistory.getMinLatency());
        values.put("max_latency", testHistory.getMaxLatency());
        values.put("avg_latency", testHistory.getAvgLatency());
        values.put("pckt_transmitted", testHistory.getPcktTransmitted());
        values.put("pckt_received", testHistory.getPcktReceived());
        values.put("pckt_loss", testHistory.getPcktLoss());
        // latency_time is filled from getTime and read back in readHistory through setTime, so the
        // pairing is by this column name, not by the accessor name.
        values.put("latency_time", testHistory.getTime());
        values.put("jitter", testHistory.getJitter());
        values.put("client_operator_name", testHistory.getClientOperatorName());
        values.put("client_ping_ip_address", testHistory.getClientPingIpAddress());
        values.put("destination_ping_ip_address", testHistory.getDestinationPingIpAddress());
        values.put("security_type", testHistory.getSecurityType());
        values.put("ssid", testHistory.getSsid());
        values.put("bssid", testHistory.getBssid());
        values.put("channel", testHistory.getChannel());
        values.put("min_snr", testHistory.getMinSnr());
        values.put("max_snr", testHistory.getMaxSnr());
        values.put("avg_snr", testHistory.getAvgSnr());
        values.put("min_noise", testHistory.getMinNoise());
        values.put("max_noise", testHistory.getMaxNoise());
        values.put("avg_noise", testHistory.getAvgNoise());
        values.put("frequency", testHistory.getFrequency());
        values.put("min_linkSpeed", testHistory.getMinLinkspeed());
        values.put("max_linkSpeed", testHistory.getMaxLinkspeed());
        values.put("avg_linkSpeed", testHistory.getAvgLinkspeed());
        values.put("browsing_url1", testHistory.getUrl1());
        values.put("browsing_url2", testHistory.getUrl2());
        values.put("browsing_url3", testHistory.getUrl3());
        values.put("url1_responsecode", testHistory.getUrl1ResponseCode());
        values.put("url2_responsecode", testHistory.getUrl2ResponseCode());
        values.put("url3_responsecode", testHistory.getUrl3ResponseCode());
        values.put("url1_browsing_time", testHistory.getUrl1BrowseTime());
        values.put("url2_browsing_time", testHistory.getUrl2BrowseTime());
        values.put("url3_browsing_time", testHistory.getUrl3BrowseTime());
        // getTestHistoryList selects rows where this column IS NULL, so the value written here
        // decides whether the row is offered for upload.
        values.put("is_uploaded", testHistory.getIsUploaded());
        values.put("imsi", testHistory.getImsi());
        values.put("imei", testHistory.getImei());
        values.put("make", testHistory.getMake());
        values.put("model", testHistory.getModel());
        values.put("device_os", testHistory.getDeviceOS());
        values.put("star_rating", testHistory.getStarRating());
        values.put("netvelocityId", testHistory.getNetvelocityId());
        values.put("versionName", testHistory.getVersionName());
        values.put("nvModule", testHistory.getNvModule());
        values.put("baseband", testHistory.getBaseband());
        values.put("buildNumber", testHistory.getBuildNumber());
        values.put("cpuUsage", testHistory.getCpuUsage());
        values.put("memoryUsage", testHistory.getMemoryUsage());
        values.put("macAddress", testHistory.getMacAddress());
        // A null Boolean and false both store 0, so this flag cannot round-trip null: a record
        // saved with no dual-SIM value comes back from readHistory as false.
        if (testHistory.getIsDualSimCardReady() != null && testHistory.getIsDualSimCardReady()) {
            values.put("isDualSimCardReady", 1);
        } else {
            values.put("isDualSimCardReady", 0);
        }
        // Flags are stored as 1 or 0 because readHistory converts each back with toBoolean, which
        // treats only 1 as true.
        if (testHistory.isEcNoCaptured()) {
            values.put("isEcNoCaptured", 1);
        } else {
            values.put("isEcNoCaptured", 0);
        }
        if (testHistory.isRxQualityCaptured()) {
            values.put("isRxQualityCaptured", 1);
        } else {
            values.put("isRxQualityCaptured", 0);
        }

        if (testHistory.isWiFiRssiCapturedHistory()) {
            values.put("isWiFiRssiCaptured", 1);
        } else {
            values.put("isWiFiRssiCaptured", 0);
        }

        if (testHistory.isWiFiSnrCapturedHistory()) {
            values.put("isWiFiSnrCaptured", 1);
        } else {
            values.put("isWiFiSnrCaptured", 0);
        }
        values.put("gpsStatus", testHistory.getGpsStatus());
        values.put("band", testHistory.getBand());

        values.put("mobileNumber", testHistory.getMobileNumber());
        values.put("internalIp", testHistory.getInternalIp());
        values.put("user_comment", testHistory.getUserComment());
        // charger_connected_status follows the same 1 or 0 rule and is read back through toBoolean
        // without a null check.
        if (testHistory.isChargerConnected()) {
            values.put("charger_connected_status", 1);
        } else {
            values.put("charger_connected_status", 0);
        }

        values.put("battery_level", testHistory.getBatteryLevel());
        values.put("voltage", testHistory.getVoltage());
        values.put("temperature", testHistory.getTemperature());
        values.put("active_test_type", testHistory.getActiveTestType());

        values.put("neighboursInfo", testHistory.getNeighboursInfo());
        values.put("nearestServerCity", testHistory.getNearestServerCity());
        values.put("nearestServerIP", testHistory.getNearestServerIP());
        values.put("networkTypeWhenWifi", testHistory.getNetworkTypeWhenWifi());
        values.put("operatorNameWhenWifi", testHistory.getOperatorNameWhenWifi());

        values.put("ipv4", testHistory.getIpV4());
        values.put("ipv6", testHistory.getIpV6());

        values.put("location_source", testHistory.getLocationSource());
        values.put("notification_id", testHistory.getTestNotificationId());
        values.put("isEnterprise", testHistory.getIsEnterprise());
        values.put("deviceChipset", testHistory.getDeviceChipSet());
        values.put("deviceSerialNo", testHistory.getDeviceSerialNo());
        values.put("deviceSOCModel", testHistory.getDeviceSocModel());
        values.put("deviceCoreArch", testHistory.getDeviceCoreArch());

        values.put("isManual", testHistory.getIsManual());
        values.put("ueLocationIndoorOutdoor", testHistory.getUeLocationIndoorOutdoor());
        values.put("ueCellType", testHistory.getUeCellType());
        values.put("nearestServerFrom", testHistory.getNearestServerFrom());
        values.put("nearestServerFetchTime", testHistory.getNearestServerFetchTime());

        values.put("earfcn", testHistory.getEarfcn());
        values.put("wifiScanList", testHistory.getWifiScanList());
        values.put("wifiBand", testHistory.getWifiBand());
        values.put("uarfcn", testHistory.getUarfcn());
        values.put("arfcn", testHistory.getArfcn());
        // Stored from a Boolean object instead of an explicit 1 or 0; Android's SQLite binding
        // writes a Boolean as 1 or 0, which readHistory reads with getInt and toBoolean.
        values.put("isAutoDateTimeEnable", Boolean.valueOf(testHistory.getAutoDateTimeEnable()));

        values.put("simSlot", testHistory.getSimSlot());

        values.put("chargerType", testHistory.getChargerType());
        // The column is spelled fingurePrint while the accessor says FingerPrint; readHistory uses
        // the same column spelling, and changing one side without the other loses the value.
        values.put("fingurePrint", testHistory.getDeviceFingerPrint());
        values.put("deviceId", testHistory.getDeviceId());
        values.put("androidId", testHistory.getAndroidId());

        values.put("voiceMcc", testHistory.getVoiceMcc());
        values.put("voiceMnc", testHistory.getVoiceMnc());
        values.put("voiceNetworkType", testHistory.getVoiceNetworkType());
        values.put("voiceOperatorName", testHistory.getVoiceOperatorName());
        values.put("voiceCellId", testHistory.getVoiceCellId());
        values.put("voicePci", testHistory.getVoicePci());
        values.put("voiceTac", testHistory.getVoiceTac());
        values.put("voiceLac", testHistory.getVoiceLac());
        values.put("voicePsc", testHistory.getVoicePsc());
        values.put("voiceRxLevel", testHistory.getVoiceRxLevel());
        values.put("voiceRxquality", testHistory.getVoiceRxquality());
        values.put("voiceRsrp", testHistory.getVoiceRsrp());
        values.put("voiceRsrq", testHistory.getVoiceRsrq());
        values.put("voiceRssi", testHistory.getVoiceRssi());
        values.put("voiceSinr", testHistory.getVoiceSinr());
        values.put("voiceRscp", testHistory.getVoiceRscp());
        values.put("voiceEcNo", testHistory.getVoiceEcNo());
        values.put("Altitude", testHistory.getAltitude());
        values.put("isgwEnabled", testHistory.getIsgwEnabled());
        values.put("failureCause", testHistory.getFailureCause());
        values.put("cgi", testHistory.getCgi());
        values.put("enodeB", testHistory.getEnodeB());
        values.put("date", testHistory.getDate());
        values.put("profileId", testHistory.getProfileId());
        // Same null handling as isDualSimCardReady: an unknown roaming state is saved as 0 and
        // read back as false.
        if (testHistory.getRomingStatus() != null && testHistory.getRomingStatus()) {
            values.put("romingStatus", 1);
        } else {
            values.put("romingStatus", 0);
        }
        values.put("IndoorOutdoorType", testHistory.getIndoorOutdoorType());
        values.put("IndoorOutdoorSource", testHistory.getIndoorOutdoorSource());
        values.put("IndoorOutdoorAccuracy", testHistory.getIndoorOutdoorAccuracy());
        values.put("voiceSim", testHistory.getVoiceSim());
        values.put("dataSim", testHistory.getDataSim());
        values.put("apn", testHistory.getApnName());
        values.put("homeMcc", testHistory.getHomeNetworkMcc());
        values.put("homeMnc", testHistory.getHomeNetworkMnc());
        values.put("min_ssrsrp", testHistory.getMinSsRsrp());
        values.put("max_ssrsrp", testHistory.getMaxSsRsrp());
        values.put("avg_ssrsrp", testHistory.getAvgSsRsrp());
        values.put("min_ssrsrq", testHistory.getMinSsRsrq());
        values.put("max_ssrsrq", testHistory.getMaxSsRsrq());
        values.put("avg_ssrsrq", testHistory.getAvgSsRsrq());
        values.put("min_sssinr", testHistory.getMinSsSinr());
        values.put("max_sssinr", testHistory.getMaxSsSinr());
        values.put("avg_sssinr", testHistory.getAvgSsSinr());
        // The nr_ columns map to differently named accessors, nr_gnb to the NrEnodeB pair and
        // nr_arfcn to the NrEarfcn pair; readHistory relies on the same pairing.
        values.put("nr_band", testHistory.getNrBand());
        values.put("nr_pci", testHistory.getNrPci());
        values.put("nr_cell_id", testHistory.getNrCellId());
        values.put("nr_tac", testHistory.getNrTac());
        values.put("nr_gnb", testHistory.getNrEnodeB());
        values.put("nr_cgi", testHistory.getNrCgi());
        values.put("nr_arfcn", testHistory.getNrEarfcn());
        values.put("nr_beam_id", testHistory.getNrBeamId());
        values.put("nr_dl_arfcn", testHistory.getNrDlEarfcn());
        values.put("nr_ul_arfcn", testHistory.getNrUlEarfcn());
        if (testHistory.isNetworkChangeDuringSpeedTest()) {
            values.put("isNetworkChangeDuringSpeedTest", 1);
        } else {
            values.put("isNetworkChangeDuringSpeedTest", 0);
        }

        values.put("networkTypeWhenSpeedTestStart", testHistory.getNetworkTypeWhenSpeedTestStart());

        // SQLiteDatabase.insert catches the SQL error itself, so a schema or constraint failure
        // shows up only as the -1 return value, not as an exception.
        return getWritableDatabase().insert("table_history", null, values);
    }

    /**
     * Runs only when the database file has no schema yet, inside the transaction SQLiteOpenHelper
     * opens for it. It builds the full current schema, so a fresh install never goes through
     * onUpgrade; any column added here must also be listed in onUpgrade for devices that already
     * have the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        SdkActiveLogging.d("DBController", "onCreate() start");
        // history_id is an INTEGER PRIMARY KEY, so SQLite fills it in and saveTestHistory never
        // puts it. Declared types such as LONG, DOUBLE and FLOAT are mapped by SQLite's affinity
        // rules, DOUBLE and FLOAT to REAL and LONG to NUMERIC, so the numbers bound by
        // saveTestHistory are kept as numbers.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_history"
                + " ( history_id INTEGER PRIMARY KEY,started_on LONG,ended_on LONG,mnc LONG,mcc LONG,pci INTEGER,cell_id INTEGER,tac INTEGER,lac INTEGER,psc INTEGER,latitude DOUBLE,longitude DOUBLE,security_type TEXT,ssid TEXT,bssid TEXT,channel INTEGER,min_snr INTEGER,max_snr INTEGER,avg_snr INTEGER,min_noise REAL,max_noise REAL,avg_noise REAL,min_signal FLOAT,max_signal FLOAT,avg_signal FLOAT,frequency INTEGER,min_linkSpeed FLOAT,max_linkSpeed FLOAT,avg_linkSpeed FLOAT,min_rsrp INTEGER,max_rsrp INTEGER,avg_rsrp INTEGER,min_rsrq INTEGER,max_rsrq INTEGER,avg_rsrq INTEGER,min_rssi INTEGER,max_rssi INTEGER,avg_rssi INTEGER,min_sinr FLOAT,max_sinr FLOAT,avg_sinr FLOAT,min_rxlevel INTEGER,max_rxlevel INTEGER,avg_rxlevel INTEGER,min_rxq INTEGER,max_rxq INTEGER,avg_rxq INTEGER,min_rscp INTEGER,max_rscp INTEGER,avg_rscp INTEGER,min_ecno INTEGER,max_ecno INTEGER,avg_ecno INTEGER,min_ecio INTEGER,max_ecio INTEGER,avg_ecio INTEGER,network_subtype TEXT,network_type TEXT,min_ul_rate DOUBLE,max_ul_rate DOUBLE,avg_ul_rate DOUBLE,min_dl_rate DOUBLE,max_dl_rate DOUBLE,avg_dl_rate DOUBLE,dl_points TEXT,ul_points TEXT,min_latency DOUBLE,max_latency DOUBLE,avg_latency DOUBLE,pckt_transmitted DOUBLE,pckt_received DOUBLE,pckt_loss DOUBLE,latency_time DOUBLE,jitter DOUBLE,client_operator_name TEXT,client_ping_ip_address TEXT,destination_ping_ip_address TEXT,browsing_url1 TEXT,browsing_url2 TEXT,browsing_url3 TEXT,url1_responsecode INTEGER,url2_responsecode INTEGER,url3_responsecode INTEGER,url1_browsing_time REAL,url2_browsing_time REAL,url3_browsing_time REAL,avg_browsing_time REAL,is_uploaded INTEGER,imei TEXT,imsi TEXT,make TEXT,model TEXT,device_os TEXT,address TEXT,star_rating INTEGER,netvelocityId TEXT,versionName TEXT,nvModule TEXT,baseband TEXT,buildNumber TEXT,cpuUsage TEXT,memoryUsage TEXT,macAddress TEXT,isDualSimCardReady INTEGER,isEcNoCaptured INTEGER,isRxQualityCaptured INTEGER,isWiFiRssiCaptured INTEGER,isWiFiSnrCaptured INTEGER,gpsStatus TEXT,wifiBand TEXT,band TEXT,mobileNumber TEXT,internalIp TEXT,user_comment TEXT,charger_connected_status INTEGER,battery_level TEXT,voltage TEXT,temperature TEXT,user_id INTEGER,active_test_type TEXT,neighboursInfo TEXT,nearestServerCity TEXT,nearestServerIP TEXT,networkTypeWhenWifi TEXT,operatorNameWhenWifi TEXT,ipv4 TEXT,ipv6 TEXT,location_source TEXT,wifi_min_rssi INTEGER,wifi_max_rssi INTEGER,wifi_avg_rssi INTEGER,notification_id TEXT,isEnterprise TEXT,deviceChipset TEXT,deviceSerialNo TEXT,deviceSOCModel TEXT,deviceCoreArch TEXT,isManual TEXT,ueLocationIndoorOutdoor TEXT,ueCellType TEXT,nearestServerFrom TEXT,nearestServerFetchTime LONG,serverlatitude DOUBLE,serverlongitude DOUBLE,earfcn INTEGER,wifiScanList TEXT,uarfcn LONG,arfcn INTEGER,isAutoDateTimeEnable INTEGER,simSlot TEXT,chargerType TEXT,fingurePrint TEXT,deviceId TEXT,androidId TEXT,voiceMcc INTEGER,voiceMnc INTEGER,voiceNetworkType TEXT,voiceOperatorName TEXT,voicePci INTEGER,voiceCellId INTEGER,voiceTac INTEGER,voiceLac INTEGER,voicePsc INTEGER,voiceRxLevel INTEGER,voiceRxquality INTEGER,voiceRsrp INTEGER,voiceRsrq INTEGER,voiceRssi INTEGER,voiceSinr DOUBLE,voiceRscp INTEGER,voiceEcNo INTEGER,Altitude DOUBLE,isgwEnabled TEXT,failureCause TEXT,cgi INTEGER,enodeB INTEGER,date TEXT,profileId TEXT,romingStatus INTEGER,IndoorOutdoorType TEXT,IndoorOutdoorSource TEXT,IndoorOutdoorAccuracy TEXT,voiceSim TEXT,gpsAccuracy FLOAT,dataSim TEXT,apn TEXT,homeMcc INTEGER,homeMnc INTEGER,min_ssrsrp INTEGER,max_ssrsrp INTEGER,avg_ssrsrp INTEGER,min_ssrsrq INTEGER,max_ssrsrq INTEGER,avg_ssrsrq INTEGER,min_sssinr DOUBLE,max_sssinr DOUBLE,avg_sssinr DOUBLE,nr_band TEXT,nr_pci INTEGER,nr_cell_id LONG,nr_tac INTEGER,nr_gnb INTEGER,nr_cgi LONG,nr_arfcn INTEGER,nr_beam_id INTEGER,nr_dl_arfcn INTEGER,nr_ul_arfcn INTEGER,isNetworkChangeDuringSpeedTest INTEGER,networkTypeWhenSpeedTestStart TEXT)");

        // A separate table that insertAvgDlUlData keeps at one row; it reuses the avg_ul_rate and
        // avg_dl_rate names from table_history but has no key linking it to that table.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_last_avg_dl_ul"
                + " ( _id INTEGER PRIMARY KEY,avg_ul_rate DOUBLE,avg_dl_rate DOUBLE,timestamp LONG)");
    }


    /**
     * Brings an older database file up to the current columns by adding only those still missing,
     * so one list serves every older version. Existing rows get NULL in each new column;
     * readHistory maps that to a null field, or to false for isNetworkChangeDuringSpeedTest, since
     * getInt reads NULL as 0.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when the stored version is below the requested
        // one, so this check matters only for a direct call.
        if (oldVersion < newVersion) {
            SdkActiveLogging.d("DBController", "onUpgrade(): updating database");
            // Each entry repeats the name and type used in onCreate. The type string carries its
            // own leading space, which only adds a second space to the ALTER statement.
            addColumnIfMissing(db, "table_history", "apn", " TEXT");
            addColumnIfMissing(db, "table_history", "homeMcc", " INTEGER");
            addColumnIfMissing(db, "table_history", "homeMnc", " INTEGER");
            addColumnIfMissing(db, "table_history", "min_ssrsrp", " INTEGER");
            addColumnIfMissing(db, "table_history", "max_ssrsrp", " INTEGER");
            addColumnIfMissing(db, "table_history", "avg_ssrsrp", " INTEGER");
            addColumnIfMissing(db, "table_history", "min_ssrsrq", " INTEGER");
            addColumnIfMissing(db, "table_history", "max_ssrsrq", " INTEGER");
            addColumnIfMissing(db, "table_history", "avg_ssrsrq", " INTEGER");
            addColumnIfMissing(db, "table_history", "min_sssinr", " DOUBLE");
            addColumnIfMissing(db, "table_history", "max_sssinr", " DOUBLE");
            addColumnIfMissing(db, "table_history", "avg_sssinr", " DOUBLE");
            addColumnIfMissing(db, "table_history", "nr_band", " TEXT");
            addColumnIfMissing(db, "table_history", "nr_pci", " INTEGER");
            addColumnIfMissing(db, "table_history", "nr_cell_id", " LONG");
            addColumnIfMissing(db, "table_history", "nr_tac", " INTEGER");
            addColumnIfMissing(db, "table_history", "nr_gnb", " INTEGER");
            addColumnIfMissing(db, "table_history", "nr_cgi", " LONG");
            addColumnIfMissing(db, "table_history", "nr_arfcn", " INTEGER");
            addColumnIfMissing(db, "table_history", "nr_beam_id", " INTEGER");
            addColumnIfMissing(db, "table_history", "nr_dl_arfcn", " INTEGER");
            addColumnIfMissing(db, "table_history", "nr_ul_arfcn", " INTEGER");
            addColumnIfMissing(db, "table_history", "isNetworkChangeDuringSpeedTest", " INTEGER");
            addColumnIfMissing(db, "table_history", "networkTypeWhenSpeedTestStart", " TEXT");

        }
    }

    /**
     * Detects a column by running a query that returns no rows but still exposes the table's
     * column names through the cursor; getColumnIndex gives -1 when the name is absent. Any
     * failure, such as a missing table, is reported as false instead of being thrown.
     */
    public static boolean columnExists(SQLiteDatabase db, String tableName, String columnToCheck) {
        Cursor cursor = null;
        try {
            // LIMIT 0 means no row data is read, only the result's column list. tableName is
            // concatenated into the SQL text because SQLite cannot bind a table name as a
            // parameter.
            String query = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(query, null);
            int columnIndex = cursor.getColumnIndex(columnToCheck);
            if (columnIndex != -1) {
                // Column exists
                return true;
            } else {
                // Column does not exist
                return false;
            }
        } catch (Exception e) {
            // Returning false here makes addColumnIfMissing attempt the ALTER, and that
            // statement's own failure is caught and logged there.
            return false;
        } finally {
            // Closed in finally so the cursor is released on the found, not-found and exception
            // paths alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every row still pending upload, in whatever order SQLite yields them, since no ORDER
     * BY is given. A row that throws while being read is logged and left out, so one bad row does
     * not stop the rest. With nothing pending the result is an empty list, not null.
     */
    public ArrayList<TestHistory> getTestHistoryList() {
        SdkActiveLogging.d("DBController", "getTestHistoryList()");
        // A null projection returns all columns, so readHistory can look each one up by name. The
        // selection takes no arguments because matching NULL needs IS NULL; a comparison with =
        // never matches NULL.
        Cursor cursor = getReadableDatabase()
                .query("table_history", null, "is_uploaded is null", null, null, null, null);
        ArrayList<TestHistory> historyList = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                TestHistory history = readHistory(cursor);
                historyList.add(history);
            } catch (NullPointerException npe) {
                SdkActiveLogging.e("DBController", "NullPointerException in getTestHistoryList()" + npe.getMessage());
            } catch (Exception e) {
                SdkActiveLogging.e("DBController", "Exception in getTestHistoryList()" + e.getMessage());
            }
        }
        // The try inside the loop keeps row errors from escaping, so this close runs once every
        // row has been tried.
        cursor.close();
        return historyList;
    }

    /**
     * True when the named column in the current row holds SQL NULL. A name not in the table gives
     * index -1, which the cursor rejects. The exception then reaches getTestHistoryList, which
     * logs it and skips the row.
     */
    private boolean isColumnNull(Cursor cursor, String colomnName) {
        boolean isNull = false;
        int index = cursor.getColumnIndex(colomnName);
        // cursor.isNull reads the current row, so this works only after moveToNext has placed the
        // cursor on a row, as getTestHistoryList does.
        if (cursor.isNull(index)) {
            isNull = true;

        }
        return isNull;
    }

    /**
     * Copies the current cursor row into a new TestHistory. Each nullable column is checked with
     * isColumnNull before it is read, because getInt and getDouble return 0 for SQL NULL. Without
     * the check, a NULL avg_rsrp would come back as 0, and a missing reading could not be told
     * apart from a measured 0. Every column name here must match the one used in onCreate,
     * onUpgrade and saveTestHistory.
     */
    private TestHistory readHistory(Cursor cursor) {
        TestHistory history = new TestHistory();
        if (isColumnNull(cursor, "user_id")) {
            history.setUserid(null);
        } else {
            history.setUserid(cursor.getInt(cursor.getColumnIndex("user_id")));
        }
        // history_id aliases rowid and cannot be NULL in a stored row, so for table rows this
        // takes the getInt branch; the check keeps the pattern uniform.
        if (isColumnNull(cursor, "history_id")) {
            history.setId(null);
        } else {
            history.setId(cursor.getInt(cursor.getColumnIndex("history_id")));
        }
        // started_on is read with getLong, so a value above 2147483647 survives intact; getInt
        // would keep only the low 32 bits.
        if (isColumnNull(cursor, "started_on")) {
            history.setStartedOn(null);
        } else {
            history.setStartedOn(cursor.getLong(cursor.getColumnIndex("started_on")));
        }
        if (isColumnNull(cursor, "ended_on")) {
            history.setEndedOn(null);
        } else {
            history.setEndedOn(cursor.getLong(cursor.getColumnIndex("ended_on")));

        }
        // mnc and mcc are declared LONG in the table but are read with getInt to match their
        // setters.
        if (isColumnNull(cursor, "mnc")) {
            history.setMnc(null);
        } else {
            history.setMnc(cursor.getInt(cursor.getColumnIndex("mnc")));
        }

        if (isColumnNull(cursor, "mcc")) {
            history.setMcc(null);
        } else {
            history.setMcc(cursor.getInt(cursor.getColumnIndex("mcc")));
        }
        if (isColumnNull(cursor, "pci")) {
            history.setPci(null);
        } else {
            history.setPci(cursor.getInt(cursor.getColumnIndex("pci")));
        }
        if (isColumnNull(cursor, "cell_id")) {
            history.setCellId(null);
        } else {
            history.setCellId(cursor.getInt(cursor.getColumnIndex("cell_id")));
        }

        if (isColumnNull(cursor, "tac")) {
            history.setTac(null);
        } else {
            history.setTac(cursor.getInt(cursor.getColumnIndex("tac")));
        }
        if (isColumnNull(cursor, "lac")) {
            history.setLac(null);
        } else {
            history.setLac(cursor.getInt(cursor.getColumnIndex("lac")));
        }
        if (isColumnNull(cursor, "psc")) {
            history.setPsc(null);
        } else {
            history.setPsc(cursor.getInt(cursor.getColumnIndex("psc")));
        }
        // latitude and longitude use getDouble to keep the fractional part; a stored 12.5 would
        // come back as 12 through getInt.
        if (isColumnNull(cursor, "latitude")) {
            history.setLatitude(null);
        } else {
            history.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        }
        if (isColumnNull(cursor, "longitude")) {
            history.setLongitude(null);
        } else {
            history.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        }

        if (isColumnNull(cursor, "address")) {
            history.setAddress(null);
        } else {
            history.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        }
        // The min, max and avg triples for rsrp, rsrq, rscp, ecno and ecio are INTEGER columns,
        // read with getInt after each null check.
        if (isColumnNull(cursor, "min_rsrp")) {
            history.setMinRsrp(null);
        } else {
            history.setMinRsrp(cursor.getInt(cursor.getColumnIndex("min_rsrp")));
        }
        if (isColumnNull(cursor, "max_rsrp")) {
            history.setMaxRsrp(null);
        } else {
            history.setMaxRsrp(cursor.getInt(cursor.getColumnIndex("max_rsrp")));
        }
        if (isColumnNull(cursor, "avg_rsrp")) {
            history.setAvgRsrp(null);
        } else {
            history.setAvgRsrp(cursor.getInt(cursor.getColumnIndex("avg_rsrp")));
        }
        if (isColumnNull(cursor, "min_rsrq")) {
            history.setMinRsrq(null);
        } else {
            history.setMinRsrq(cursor.getInt(cursor.getColumnIndex("min_rsrq")));
        }
        if (isColumnNull(cursor, "max_rsrq")) {
            history.setMaxRsrq(null);
        } else {
            history.setMaxRsrq(cursor.getInt(cursor.getColumnIndex("max_rsrq")));
        }
        if (isColumnNull(cursor, "avg_rsrq")) {
            history.setAvgRsrq(null);
        } else {
            history.setAvgRsrq(cursor.getInt(cursor.getColumnIndex("avg_rsrq")));
        }
        if (isColumnNull(cursor, "min_rscp")) {
            history.setMinRscp(null);
        } else {
            history.setMinRscp(cursor.getInt(cursor.getColumnIndex("min_rscp")));
        }
        if (isColumnNull(cursor, "max_rscp")) {
            history.setMaxRscp(null);
        } else {
            history.setMaxRscp(cursor.getInt(cursor.getColumnIndex("max_rscp")));
        }
        if (isColumnNull(cursor, "avg_rscp")) {
            history.setAvgRscp(null);
        } else {
            history.setAvgRscp(cursor.getInt(cursor.getColumnIndex("avg_rscp")));
        }
        if (isColumnNull(cursor, "min_ecno")) {
            history.setMinEcNo(null);
        } else {
            history.setMinEcNo(cursor.getInt(cursor.getColumnIndex("min_ecno")));
        }
        if (isColumnNull(cursor, "max_ecno")) {
            history.setMaxEcNo(null);
        } else {
            history.setMaxEcNo(cursor.getInt(cursor.getColumnIndex("max_ecno")));
        }
        if (isColumnNull(cursor, "avg_ecno")) {
            history.setAvgEcNo(null);
        } else {
            history.setAvgEcNo(cursor.getInt(cursor.getColumnIndex("avg_ecno")));
        }
        if (isColumnNull(cursor, "min_ecio")) {
            history.setMinEcIo(null);
        } else {
            history.setMinEcIo(cursor.getInt(cursor.getColumnIndex("min_ecio")));
        }
        if (isColumnNull(cursor, "max_ecio")) {
            history.setMaxEcIo(null);
        } else {
            history.setMaxEcIo(cursor.getInt(cursor.getColumnIndex("max_ecio")));
        }
        if (isColumnNull(cursor, "avg_ecio")) {
            history.setAvgEcIo(null);
        } else {
            history.setAvgEcIo(cursor.getInt(cursor.getColumnIndex("avg_ecio")));
        }


        if (isColumnNull(cursor, "min_rxlevel")) {
            history.setMinRxLevel(null);
        } else {
            history.setMinRxLevel(cursor.getInt(cursor.getColumnIndex("min_rxlevel")));
        }
        if (isColumnNull(cursor, "max_rxlevel")) {
            history.setMaxRxLevel(null);
        } else {
            history.setMaxRxLevel(cursor.getInt(cursor.getColumnIndex("max_rxlevel")));
        }
        if (isColumnNull(cursor, "avg_rxlevel")) {
            history.setAvgRxLevel(null);
        } else {
            history.setAvgRxLevel(cursor.getInt(cursor.getColumnIndex("avg_rxlevel")));
        }
        // The rxq columns feed the Rxquality setters; the column names are shorter than the
        // accessor names, and saveTestHistory uses the same short names.
        if (isColumnNull(cursor, "min_rxq")) {
            history.setMinRxquality(null);
        } else {
            history.setMinRxquality(cursor.getInt(cursor.getColumnIndex("min_rxq")));
        }
        if (isColumnNull(cursor, "max_rxq")) {
            history.setMaxRxquality(null);
        } else {
            history.setMaxRxquality(cursor.getInt(cursor.getColumnIndex("max_rxq")));
        }
        if (isColumnNull(cursor, "avg_rxq")) {
            history.setAvgRxquality(null);
        } else {
            history.setAvgRxquality(cursor.getInt(cursor.getColumnIndex("avg_rxq")));
        }


        if (isColumnNull(cursor, "min_rssi")) {
            history.setMinRssi(null);
        } else {
            history.setMinRssi(cursor.getInt(cursor.getColumnIndex("min_rssi")));
        }
        if (isColumnNull(cursor, "max_rssi")) {
            history.setMaxRssi(cursor.getInt(cursor.getColumnIndex("max_rssi")));
        }
        if (isColumnNull(cursor, "avg_rssi")) {
            history.setAvgRssi(null);
        } else {
            history.setAvgRssi(cursor.getInt(cursor.getColumnIndex("avg_rssi")));
        }

        // The sinr triple is declared FLOAT and read with getDouble, so a fractional reading such
        // as 12.5 is kept.
        if (isColumnNull(cursor, "min_sinr")) {
            history.setMinSinr(null);
        } else {
            history.setMinSinr(cursor.getDouble(cursor.getColumnIndex("min_sinr")));
        }
        if (isColumnNull(cursor, "max_sinr")) {
            history.setMaxSinr(null);
        } else {
            history.setMaxSinr(cursor.getDouble(cursor.getColumnIndex("max_sinr")));
        }
        if (isColumnNull(cursor, "avg_sinr")) {
            history.setAvgSinr(null);
        } else {
            history.setAvgSinr(cursor.getDouble(cursor.getColumnIndex("avg_sinr")));
        }
        if (isColumnNull(cursor, "network_subtype")) {
            history.setNetworkSubtype(null);
        } else {
            history.setNetworkSubtype(cursor.getString(cursor.getColumnIndex("network_subtype")));
        }
        // Read into setType, the counterpart of getType in saveTestHistory.
        if (isColumnNull(cursor, "network_type")) {
            history.setType(null);
        } else {
            history.setType(cursor.getString(cursor.getColumnIndex("network_type")));
        }
        // Rate triples are DOUBLE columns read with getDouble; each of min, max and avg is
        // null-checked on its own, so one missing value does not clear the others.
        if (isColumnNull(cursor, "min_ul_rate")) {
            history.setMinUlRate(null);
        } else {
            history.setMinUlRate(cursor.getDouble(cursor.getColumnIndex("min_ul_rate")));
        }
        if (isColumnNull(cursor, "max_ul_rate")) {
            history.setMaxUlRate(null);
        } else {
            history.setMaxUlRate(cursor.getDouble(cursor.getColumnIndex("max_ul_rate")));
        }

        if (isColumnNull(cursor, "avg_ul_rate")) {
            history.setAvgUlRate(null);
        } else {
            history.setAvgUlRate(cursor.getDouble(cursor.getColumnIndex("avg_ul_rate")));
        }

        if (isColumnNull(cursor, "min_dl_rate")) {
            history.setMinDlRate(null);
        } else {
            history.setMinDlRate(cursor.getDouble(cursor.getColumnIndex("min_dl_rate")));
        }
        if (isColumnNull(cursor, "max_dl_rate")) {
            history.setMaxDlRate(null);
        } else {
            history.setMaxDlRate(cursor.getDouble(cursor.getColumnIndex("max_dl_rate")));
        }
        if (isColumnNull(cursor, "avg_dl_rate")) {
            history.setAvgDlRate(null);
        } else {
            history.setAvgDlRate(cursor.getDouble(cursor.getColumnIndex("avg_dl_rate")));
        }

        // dl_points and ul_points are TEXT and come back as the stored string; nothing here parses
        // them.
        if (isColumnNull(cursor, "dl_points")) {
            history.setDlPoints(null);
        } else {
            history.setDlPoints(cursor.getString(cursor.getColumnIndex("dl_points")));
        }
        if (isColumnNull(cursor, "ul_points")) {
            history.setUlPoints(null);
        } else {
            history.setUlPoints(cursor.getString(cursor.getColumnIndex("ul_points")));
        }


        if (isColumnNull(cursor, "min_latency")) {
            history.setMinLatency(null);
        } else {
            history.setMinLatency(cursor.getDouble(cursor.getColumnIndex("min_latency")));
        }
        if (isColumnNull(cursor, "max_latency")) {
            history.setMaxLatency(null);
        } else {
            history.setMaxLatency(cursor.getDouble(cursor.getColumnIndex("max_latency")));
        }
        if (isColumnNull(cursor, "avg_latency")) {
            history.setAvgLatency(null);
        } else {
            history.setAvgLatency(cursor.getDouble(cursor.getColumnIndex("avg_latency")));
        }

        // Packet counts are stored as DOUBLE and read with getDouble, so a count of 10 comes back
        // as 10.0.
        if (isColumnNull(cursor, "pckt_transmitted")) {
            history.setPcktTransmitted(null);
        } else {
            history.setPcktTransmitted(cursor.getDouble(cursor.getColumnIndex("pckt_transmitted")));
        }
        if (isColumnNull(cursor, "pckt_received")) {
            history.setPcktReceived(null);
        } else {
            history.setPcktReceived(cursor.getDouble(cursor.getColumnIndex("pckt_received")));
        }
        if (isColumnNull(cursor, "pckt_loss")) {
            history.setPcktLoss(null);
        } else {
            history.setPcktLoss(cursor.getDouble(cursor.getColumnIndex("pckt_loss")));
        }
        // latency_time is read into setTime, matching getTime on the saving side.
        if (isColumnNull(cursor, "latency_time")) {
            history.setTime(null);
        } else {
            history.setTime(cursor.getDouble(cursor.getColumnIndex("latency_time")));
        }
        if (isColumnNull(cursor, "jitter")) {
            history.setJitter(null);
        } else {
            history.setJitter(cursor.getDouble(cursor.getColumnIndex("jitter")));
        }

        if (isColumnNull(cursor, "client_operator_name")) {
            history.setClientOperatorName(null);
        } else {
            history.setClientOperatorName(cursor.getString(cursor.getColumnIndex("client_operator_name")));
        }
        if (isColumnNull(cursor, "client_ping_ip_address")) {
            history.setClientPingIpAddress(null);
        } else {
            history.setClientPingIpAddress(cursor.getString(cursor.getColumnIndex("client_ping_ip_address")));
        }
        if (isColumnNull(cursor, "destination_ping_ip_address")) {
            history.setDestinationPingIpAddress(null);
        } else {
            history.setDestinationPingIpAddress(cursor.getString(cursor.getColumnIndex("destination_ping_ip_address")));
        }
        if (isColumnNull(cursor, "security_type")) {
            history.setSecurityType(null);
        } else {
            history.setSecurityType(cursor.getString(cursor.getColumnIndex("security_type")));
        }
        if (isColumnNull(cursor, "ssid")) {
            history.setSsid(null);
        } else {
            history.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
        }
        if (isColumnNull(cursor, "bssid")) {
            history.setBssid(null);
        } else {
            history.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
        }

        if (isColumnNull(cursor, "channel")) {
            history.setChannel(null);
        } else {
            history.setChannel(cursor.getInt(cursor.getColumnIndex("channel")));
        }
        // min_rssi, max_rssi and avg_rssi are set here a second time from the same columns;
        // because these calls run later, their results are what the returned record holds.
        if (isColumnNull(cursor, "min_rssi")) {
            history.setMinRssi(null);
        } else {
            history.setMinRssi(cursor.getInt(cursor.getColumnIndex("min_rssi")));
        }
        if (isColumnNull(cursor, "max_rssi")) {
            history.setMaxRssi(null);
        } else {
            history.setMaxRssi(cursor.getInt(cursor.getColumnIndex("max_rssi")));
        }
        if (isColumnNull(cursor, "avg_rssi")) {
            history.setAvgRssi(null);
        } else {
            history.setAvgRssi(cursor.getInt(cursor.getColumnIndex("avg_rssi")));
        }

        // The snr triple is INTEGER and read with getInt, while the noise triple below is REAL and
        // read with getDouble.
        if (isColumnNull(cursor, "min_snr")) {
            history.setMinSnr(null);
        } else {
            history.setMinSnr(cursor.getInt(cursor.getColumnIndex("min_snr")));
        }
        if (isColumnNull(cursor, "max_snr")) {
            history.setMaxSnr(null);
        } else {
            history.setMaxSnr(cursor.getInt(cursor.getColumnIndex("max_snr")));
        }
        if (isColumnNull(cursor, "avg_snr")) {
            history.setAvgSnr(null);
        } else {
            history.setAvgSnr(cursor.getInt(cursor.getColumnIndex("avg_snr")));
        }

        if (isColumnNull(cursor, "min_noise")) {
            history.setMinNoise(null);
        } else {
            history.setMinNoise(cursor.getDouble(cursor.getColumnIndex("min_noise")));
        }
        if (isColumnNull(cursor, "max_noise")) {
            history.setMaxNoise(null);
        } else {
            history.setMaxNoise(cursor.getDouble(cursor.getColumnIndex("max_noise")));
        }
        if (isColumnNull(cursor, "avg_noise")) {
            history.setAvgNoise(null);
        } else {
            history.setAvgNoise(cursor.getDouble(cursor.getColumnIndex("avg_noise")));
        }
        if (isColumnNull(cursor, "frequency")) {
            history.setFrequency(null);
        } else {
            history.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
        }
        // Link speeds are FLOAT columns read with getDouble, so a value such as 72.2 keeps its
        // fraction.
        if (isColumnNull(cursor, "min_linkSpeed")) {
            history.setMinLinkspeed(null);
        } else {
            history.setMinLinkspeed(cursor.getDouble(cursor.getColumnIndex("min_linkSpeed")));
        }
        if (isColumnNull(cursor, "max_linkSpeed")) {
            history.setMaxLinkspeed(null);
        } else {
            history.setMaxLinkspeed(cursor.getDouble(cursor.getColumnIndex("max_linkSpeed")));
        }
        if (isColumnNull(cursor, "avg_linkSpeed")) {
            history.setAvgLinkspeed(null);
        } else {
            history.setAvgLinkspeed(cursor.getDouble(cursor.getColumnIndex("avg_linkSpeed")));
        }
        // The three URL slots sit in parallel columns: browsing_urlN as TEXT, urlN_responsecode as
        // INTEGER read with getInt, and urlN_browsing_time as REAL read with getDouble. Each is
        // null-checked on its own.
        if (isColumnNull(cursor, "browsing_url1")) {
            history.setUrl1(null);
        } else {
            history.setUrl1(cursor.getString(cursor.getColumnIndex("browsing_url1")));
        }
        if (isColumnNull(cursor, "browsing_url2")) {
            history.setUrl2(null);
        } else {
            history.setUrl2(cursor.getString(cursor.getColumnIndex("browsing_url2")));
        }
        if (isColumnNull(cursor, "browsing_url3")) {
            history.setUrl3(null);
        } else {
            history.setUrl3(cursor.getString(cursor.getColumnIndex("browsing_url3")));
        }
        if (isColumnNull(cursor, "url1_responsecode")) {
            history.setUrl1ResponseCode(null);
        } else {
            history.setUrl1ResponseCode(cursor.getInt(cursor.getColumnIndex("url1_responsecode")));
        }
        if (isColumnNull(cursor, "url2_responsecode")) {
            history.setUrl2ResponseCode(null);
        } else {
            history.setUrl2ResponseCode(cursor.getInt(cursor.getColumnIndex("url2_responsecode")));
        }
        if (isColumnNull(cursor, "url3_responsecode")) {
            history.setUrl3ResponseCode(null);
        } else {
            history.setUrl3ResponseCode(cursor.getInt(cursor.getColumnIndex("url3_responsecode")));
        }

        if (isColumnNull(cursor, "url1_browsing_time")) {
            history.setUrl1BrowseTime(null);
        } else {
            history.setUrl1BrowseTime(cursor.getDouble(cursor.getColumnIndex("url1_browsing_time")));
        }
        if (isColumnNull(cursor, "url2_browsing_time")) {
            history.setUrl2BrowseTime(null);
        } else {
            history.setUrl2BrowseTime(cursor.getDouble(cursor.getColumnIndex("url2_browsing_time")));
        }
        if (isColumnNull(cursor, "url3_browsing_time")) {
            history.setUrl3BrowseTime(null);
        } else {
            history.setUrl3BrowseTime(cursor.getDouble(cursor.getColumnIndex("url3_browsing_time")));
        }

        // For rows chosen by getTestHistoryList this column is NULL by that query's selection, so
        // the null branch is the one taken there.
        if (isColumnNull(cursor, "is_uploaded")) {
            history.setIsUploaded(null);
        } else {
            history.setIsUploaded(cursor.getInt(cursor.getColumnIndex("is_uploaded")));
        }
        if (isColumnNull(cursor, "imsi")) {
            history.setImsi(null);
        } else {
            history.setImsi(cursor.getString(cursor.getColumnIndex("imsi")));
        }
        if (isColumnNull(cursor, "imei")) {
            history.setImei(null);
        } else {
            history.setImei(cursor.getString(cursor.getColumnIndex("imei")));
        }
        if (isColumnNull(cursor, "make")) {
            history.setMake(null);
        } else {
            history.setMake(cursor.getString(cursor.getColumnIndex("make")));
        }
        if (isColumnNull(cursor, "model")) {
            history.setModel(null);
        } else {
            history.setModel(cursor.getString(cursor.getColumnIndex("model")));
        }
        if (isColumnNull(cursor, "device_os")) {
            history.setDeviceOS(null);
        } else {
            history.setDeviceOS(cursor.getString(cursor.getColumnIndex("device_os")));
        }

        if (isColumnNull(cursor, "star_rating")) {
            history.setStarRating(null);
        } else {
            history.setStarRating(cursor.getInt(cursor.getColumnIndex("star_rating")));
        }
        if (isColumnNull(cursor, "netvelocityId")) {
            history.setNetvelocityId(null);
        } else {
            history.setNetvelocityId(cursor.getString(cursor.getColumnIndex("netvelocityId")));
        }

        if (isColumnNull(cursor, "versionName")) {
            history.setVersionName(null);
        } else {
            history.setVersionName(cursor.getString(cursor.getColumnIndex("versionName")));
        }
        if (isColumnNull(cursor, "nvModule")) {
            history.setNvModule(null);
        } else {
            history.setNvModule(cursor.getString(cursor.getColumnIndex("nvModule")));
        }
        if (isColumnNull(cursor, "baseband")) {
            history.setBaseband(null);
        } else {
            history.setBaseband(cursor.getString(cursor.getColumnIndex("baseband")));
        }
        if (isColumnNull(cursor, "buildNumber")) {
            history.setBuildNumber(null);
        } else {
            history.setBuildNumber(cursor.getString(cursor.getColumnIndex("buildNumber")));
        }
        if (isColumnNull(cursor, "cpuUsage")) {
            history.setCpuUsage(null);
        } else {
            history.setCpuUsage(cursor.getString(cursor.getColumnIndex("cpuUsage")));
        }
        if (isColumnNull(cursor, "memoryUsage")) {
            history.setMemoryUsage(null);
        } else {
            history.setMemoryUsage(cursor.getString(cursor.getColumnIndex("memoryUsage")));
        }
        if (isColumnNull(cursor, "macAddress")) {
            history.setMacAddress(null);
        } else {
            history.setMacAddress(cursor.getString(cursor.getColumnIndex("macAddress")));
        }

        // Flag columns skip isColumnNull: getInt turns NULL into 0 and toBoolean turns 0 into
        // false, so a missing flag reads as false. A stored 2 would also read as false, because
        // only 1 counts as true.
        history.setIsDualSimCardReady(toBoolean(cursor.getInt(cursor.getColumnIndex("isDualSimCardReady"))));

        history.setRxQualityCaptured(toBoolean(cursor.getInt(cursor.getColumnIndex("isRxQualityCaptured"))));
        history.setEcNoCaptured(toBoolean(cursor.getInt(cursor.getColumnIndex("isEcNoCaptured"))));
        history.setWiFiRssiCapturedHistory(toBoolean(cursor.getInt(cursor.getColumnIndex("isWiFiRssiCaptured"))));
        history.setWiFiSnrCapturedHistory(toBoolean(cursor.getInt(cursor.getColumnIndex("isWiFiSnrCaptured"))));
        if (isColumnNull(cursor, "gpsStatus")) {
            history.setGpsStatus(null);
        } else {
            history.setGpsStatus(cursor.getString(cursor.getColumnIndex("gpsStatus")));
        }
        if (isColumnNull(cursor, "band")) {
            history.setBand(null);
        } else {
            history.setBand(cursor.getString(cursor.getColumnIndex("band")));
        }
        if (isColumnNull(cursor, "mobileNumber")) {
            history.setMobileNumber(null);
        } else {
            history.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
        }
        if (isColumnNull(cursor, "internalIp")) {
            history.setInternalIp(null);
        } else {
            history.setInternalIp(cursor.getString(cursor.getColumnIndex("internalIp")));
        }

        if (isColumnNull(cursor, "user_comment")) {
            history.setUserComment(null);
        } else {
            history.setUserComment(cursor.getString(cursor.getColumnIndex("user_comment")));
        }

        // Same flag rule: NULL or 0 gives false, 1 gives true.
        history.setChargerConnected(toBoolean(cursor.getInt(cursor.getColumnIndex("charger_connected_status"))));

        // battery_level, voltage and temperature are TEXT columns, so getString returns the text
        // form of whatever was stored.
        if (isColumnNull(cursor, "battery_level")) {
            history.setBatteryLevel(null);
        } else {
            history.setBatteryLevel(cursor.getString(cursor.getColumnIndex("battery_level")));
        }
        if (isColumnNull(cursor, "voltage")) {
            history.setVoltage(null);
        } else {
            history.setVoltage(cursor.getString(cursor.getColumnIndex("voltage")));
        }
        if (isColumnNull(cursor, "temperature")) {
            history.setTemperature(null);
        } else {
            history.setTemperature(cursor.getString(cursor.getColumnIndex("temperature")));
        }
        if (isColumnNull(cursor, "active_test_type")) {
            history.setActiveTestType(null);
        } else {
            history.setActiveTestType(cursor.getString(cursor.getColumnIndex("active_test_type")));
        }
        if (isColumnNull(cursor, "neighboursInfo")) {
            history.setNeighboursInfo(null);
        } else {
            history.setNeighboursInfo(cursor.getString(cursor.getColumnIndex("neighboursInfo")));
        }
        if (isColumnNull(cursor, "nearestServerCity")) {
            history.setNearestServerCity(null);
        } else {
            history.setNearestServerCity(cursor.getString(cursor.getColumnIndex("nearestServerCity")));
        }
        if (isColumnNull(cursor, "nearestServerIP")) {
            history.setNearestServerIP(null);
        } else {
            history.setNearestServerIP(cursor.getString(cursor.getColumnIndex("nearestServerIP")));
        }
        if (isColumnNull(cursor, "networkTypeWhenWifi")) {
            history.setNetworkTypeWhenWifi(null);
        } else {
            history.setNetworkTypeWhenWifi(cursor.getString(cursor.getColumnIndex("networkTypeWhenWifi")));
        }
        if (isColumnNull(cursor, "operatorNameWhenWifi")) {
            history.setOperatorNameWhenWifi(null);
        } else {
            history.setOperatorNameWhenWifi(cursor.getString(cursor.getColumnIndex("operatorNameWhenWifi")));
        }
        if (isColumnNull(cursor, "ipv4")) {
            history.setIpV4(null);
        } else {
            history.setIpV4(cursor.getString(cursor.getColumnIndex("ipv4")));
        }
        if (isColumnNull(cursor, "ipv6")) {
            history.setIpV6(null);
        } else {
            history.setIpV6(cursor.getString(cursor.getColumnIndex("ipv6")));
        }
        if (isColumnNull(cursor, "location_source")) {
            history.setLocationSource(null);
        } else {
            history.setLocationSource(cursor.getString(cursor.getColumnIndex("location_source")));
        }

        if (isColumnNull(cursor, "wifi_min_rssi")) {
            history.setWifiMinRssi(null);
        } else {
            history.setWifiMinRssi(cursor.getInt(cursor.getColumnIndex("wifi_min_rssi")));
        }
        if (isColumnNull(cursor, "wifi_max_rssi")) {
            history.setWifiMaxRssi(null);
        } else {
            history.setWifiMaxRssi(cursor.getInt(cursor.getColumnIndex("wifi_max_rssi")));
        }
        if (isColumnNull(cursor, "wifi_avg_rssi")) {
            history.setWifiAvgRssi(null);
        } else {
            history.setWifiAvgRssi(cursor.getInt(cursor.getColumnIndex("wifi_avg_rssi")));
        }
        // isEnterprise and isManual are TEXT columns read with getString, unlike the 1 or 0 flags
        // that go through toBoolean.
        if (isColumnNull(cursor, "isEnterprise")) {
            history.setIsEnterprise(null);
        } else {
            history.setIsEnterprise(cursor.getString(cursor.getColumnIndex("isEnterprise")));
        }
        // notification_id is read into setTestNotificationId, matching getTestNotificationId in
        // saveTestHistory.
        if (isColumnNull(cursor, "notification_id")) {
            history.setTestNotificationId(null);
        } else {
            history.setTestNotificationId(cursor.getString(cursor.getColumnIndex("notification_id")));
        }

        if (isColumnNull(cursor, "deviceChipset")) {
            history.setDeviceChipSet(null);
        } else {
            history.setDeviceChipSet(cursor.getString(cursor.getColumnIndex("deviceChipset")));
        }
        if (isColumnNull(cursor, "deviceSerialNo")) {
            history.setDeviceSerialNo(null);
        } else {
            history.setDeviceSerialNo(cursor.getString(cursor.getColumnIndex("deviceSerialNo")));
        }
        if (isColumnNull(cursor, "deviceSOCModel")) {
            history.setDeviceSocModel(null);
        } else {
            history.setDeviceSocModel(cursor.getString(cursor.getColumnIndex("deviceSOCModel")));
        }

        if (isColumnNull(cursor, "deviceCoreArch")) {
            history.setDeviceCoreArch(null);
        } else {
            history.setDeviceCoreArch(cursor.getString(cursor.getColumnIndex("deviceCoreArch")));
        }

        if (isColumnNull(cursor, "isManual")) {
            history.setIsManual(null);
        } else {
            history.setIsManual(cursor.getString(cursor.getColumnIndex("isManual")));
        }

        if (isColumnNull(cursor, "ueLocationIndoorOutdoor")) {
            history.setUeLocationIndoorOutdoor(null);
        } else {
            history.setUeLocationIndoorOutdoor(cursor.getString(cursor.getColumnIndex("ueLocationIndoorOutdoor")));
        }

        if (isColumnNull(cursor, "ueCellType")) {
            history.setUeCellType(null);
        } else {
            history.setUeCellType(cursor.getString(cursor.getColumnIndex("ueCellType")));
        }

        if (isColumnNull(cursor, "nearestServerFrom")) {
            history.setNearestServerFrom(null);
        } else {
            history.setNearestServerFrom(cursor.getString(cursor.getColumnIndex("nearestServerFrom")));
        }

        // nearestServerFetchTime is LONG and read with getLong, like started_on, so large values
        // are not cut to 32 bits.
        if (isColumnNull(cursor, "nearestServerFetchTime")) {
            history.setNearestServerFetchTime(null);
        } else {
            history.setNearestServerFetchTime(cursor.getLong(cursor.getColumnIndex("nearestServerFetchTime")));
        }
        if (isColumnNull(cursor, "serverlatitude")) {
            history.setServerlatitude(null);
        } else {
            history.setServerlatitude(cursor.getDouble(cursor.getColumnIndex("serverlatitude")));
        }
        if (isColumnNull(cursor, "serverlongitude")) {
            history.setServerlongitude(null);
        } else {
            history.setServerlongitude(cursor.getDouble(cursor.getColumnIndex("serverlongitude")));
        }
        if (isColumnNull(cursor, "earfcn")) {
            history.setEarfcn(null);
        } else {
            history.setEarfcn(cursor.getInt(cursor.getColumnIndex("earfcn")));
        }
        if (isColumnNull(cursor, "wifiScanList")) {
            history.setWifiScanList(null);
        } else {
            history.setWifiScanList(cursor.getString(cursor.getColumnIndex("wifiScanList")));
        }
        if (isColumnNull(cursor, "wifiBand")) {
            history.setWifiBand(null);
        } else {
            history.setWifiBand(cursor.getString(cursor.getColumnIndex("wifiBand")));
        }
        // uarfcn is read with getLong, while earfcn and arfcn use getInt; each getter matches the
        // width its setter takes.
        if (isColumnNull(cursor, "uarfcn")) {
            history.setUarfcn(null);
        } else {
            history.setUarfcn(cursor.getLong(cursor.getColumnIndex("uarfcn")));
        }
        if (isColumnNull(cursor, "arfcn")) {
            history.setArfcn(null);
        } else {
            history.setArfcn(cursor.getInt(cursor.getColumnIndex("arfcn")));
        }
        // saveTestHistory stores this flag from a Boolean, bound as 1 or 0, so toBoolean restores
        // it; a NULL from an older row reads as false.
        history.setAutoDateTimeEnable(toBoolean(cursor.getInt(cursor.getColumnIndex("isAutoDateTimeEnable"))));
        if (isColumnNull(cursor, "simSlot")) {
            history.setSimSlot(null);
        } else {
            history.setSimSlot(cursor.getString(cursor.getColumnIndex("simSlot")));
        }
        if (isColumnNull(cursor, "chargerType")) {
            history.setChargerType(null);
        } else {
            history.setChargerType(cursor.getString(cursor.getColumnIndex("chargerType")));
        }
        // Uses the same fingurePrint spelling as saveTestHistory; the setter name is spelled
        // differently.
        if (isColumnNull(cursor, "fingurePrint")) {
            history.setDeviceFingerPrint(null);
        } else {
            history.setDeviceFingerPrint(cursor.getString(cursor.getColumnIndex("fingurePrint")));
        }
        if (isColumnNull(cursor, "deviceId")) {
            history.setDeviceId(null);
        } else {
            history.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        }
        if (isColumnNull(cursor, "androidId")) {
            history.setAndroidId(null);
        } else {
            history.setAndroidId(cursor.getString(cursor.getColumnIndex("androidId")));
        }
        // The voice fields are single values rather than min, max and avg triples; all are read
        // with getInt except voiceSinr, which uses getDouble.
        if (isColumnNull(cursor, "voiceMcc")) {
            history.setVoiceMcc(null);
        } else {
            history.setVoiceMcc(cursor.getInt(cursor.getColumnIndex("voiceMcc")));
        }
        if (isColumnNull(cursor, "voiceMnc")) {
            history.setVoiceMnc(null);
        } else {
            history.setVoiceMnc(cursor.getInt(cursor.getColumnIndex("voiceMnc")));
        }

        if (isColumnNull(cursor, "voiceNetworkType")) {
            history.setVoiceNetworkType(null);
        } else {
            history.setVoiceNetworkType(cursor.getString(cursor.getColumnIndex("voiceNetworkType")));
        }
        if (isColumnNull(cursor, "voiceOperatorName")) {
            history.setVoiceOperatorName(null);
        } else {
            history.setVoiceOperatorName(cursor.getString(cursor.getColumnIndex("voiceOperatorName")));
        }

        if (isColumnNull(cursor, "voicePci")) {
            history.setVoicePci(null);
        } else {
            history.setVoicePci(cursor.getInt(cursor.getColumnIndex("voicePci")));
        }

        if (isColumnNull(cursor, "voiceCellId")) {
            history.setVoiceCellId(null);
        } else {
            history.setVoiceCellId(cursor.getInt(cursor.getColumnIndex("voiceCellId")));
        }
        if (isColumnNull(cursor, "voiceTac")) {
            history.setVoiceTac(null);
        } else {
            history.setVoiceTac(cursor.getInt(cursor.getColumnIndex("voiceTac")));
        }
        if (isColumnNull(cursor, "voiceLac")) {
            history.setVoiceLac(null);
        } else {
            history.setVoiceLac(cursor.getInt(cursor.getColumnIndex("voiceLac")));
        }
        if (isColumnNull(cursor, "voicePsc")) {
            history.setVoicePsc(null);
        } else {
            history.setVoicePsc(cursor.getInt(cursor.getColumnIndex("voicePsc")));
        }
        if (isColumnNull(cursor, "voiceRxLevel")) {
            history.setVoiceRxLevel(null);
        } else {
            history.setVoiceRxLevel(cursor.getInt(cursor.getColumnIndex("voiceRxLevel")));
        }
        if (isColumnNull(cursor, "voiceRxquality")) {
            history.setVoiceRxquality(null);
        } else {
            history.setVoiceRxquality(cursor.getInt(cursor.getColumnIndex("voiceRxquality")));
        }
        if (isColumnNull(cursor, "voiceRsrp")) {
            history.setVoiceRsrp(null);
        } else {
            history.setVoiceRsrp(cursor.getInt(cursor.getColumnIndex("voiceRsrp")));
        }
        if (isColumnNull(cursor, "voiceRsrq")) {
            history.setVoiceRsrq(null);
        } else {
            history.setVoiceRsrq(cursor.getInt(cursor.getColumnIndex("voiceRsrq")));
        }
        if (isColumnNull(cursor, "voiceRssi")) {
            history.setVoiceRssi(null);
        } else {
            history.setVoiceRssi(cursor.getInt(cursor.getColumnIndex("voiceRssi")));
        }
        if (isColumnNull(cursor, "voiceSinr")) {
            history.setVoiceSinr(null);
        } else {
            history.setVoiceSinr(cursor.getDouble(cursor.getColumnIndex("voiceSinr")));
        }
        if (isColumnNull(cursor, "voiceRscp")) {
            history.setVoiceRscp(null);
        } else {
            history.setVoiceRscp(cursor.getInt(cursor.getColumnIndex("voiceRscp")));
        }
        if (isColumnNull(cursor, "voiceEcNo")) {
            history.setVoiceEcNo(null);
        } else {
            history.setVoiceEcNo(cursor.getInt(cursor.getColumnIndex("voiceEcNo")));
        }

        if (isColumnNull(cursor, "Altitude")) {
            history.setAltitude(null);
        } else {
            history.setAltitude(cursor.getDouble(cursor.getColumnIndex("Altitude")));
        }

        if (isColumnNull(cursor, "isgwEnabled")) {
            history.setIsgwEnabled(null);
        } else {
            history.setIsgwEnabled(cursor.getString(cursor.getColumnIndex("isgwEnabled")));
        }
        if (isColumnNull(cursor, "failureCause")) {
            history.setFailureCause(null);
        } else {
            history.setFailureCause(cursor.getString(cursor.getColumnIndex("failureCause")));
        }
        if (isColumnNull(cursor, "cgi")) {
            history.setCgi(null);
        } else {
            history.setCgi(cursor.getInt(cursor.getColumnIndex("cgi")));
        }
        if (isColumnNull(cursor, "enodeB")) {
            history.setEnodeB(null);
        } else {
            history.setEnodeB(cursor.getInt(cursor.getColumnIndex("enodeB")));
        }
        if (isColumnNull(cursor, "date")) {
            history.setDate(null);
        } else {
            history.setDate(cursor.getString(cursor.getColumnIndex("date")));
        }
        if (isColumnNull(cursor, "profileId")) {
            history.setProfileId(null);
        } else {
            history.setProfileId(cursor.getString(cursor.getColumnIndex("profileId")));
        }

        // Columns are found by name, so the read order here need not follow the table or
        // saveTestHistory; Accuracy is read before Source with no effect.
        if (isColumnNull(cursor, "IndoorOutdoorType")) {
            history.setIndoorOutdoorType(null);
        } else {
            history.setIndoorOutdoorType(cursor.getString(cursor.getColumnIndex("IndoorOutdoorType")));
        }
        if (isColumnNull(cursor, "IndoorOutdoorAccuracy")) {
            history.setIndoorOutdoorAccuracy(null);
        } else {
            history.setIndoorOutdoorAccuracy(cursor.getString(cursor.getColumnIndex("IndoorOutdoorAccuracy")));
        }
        if (isColumnNull(cursor, "IndoorOutdoorSource")) {
            history.setIndoorOutdoorSource(null);
        } else {
            history.setIndoorOutdoorSource(cursor.getString(cursor.getColumnIndex("IndoorOutdoorSource")));
        }

        if (isColumnNull(cursor, "voiceSim")) {
            history.setVoiceSim(null);
        } else {
            history.setVoiceSim(cursor.getString(cursor.getColumnIndex("voiceSim")));
        }
        if (isColumnNull(cursor, "dataSim")) {
            history.setDataSim(null);
        } else {
            history.setDataSim(cursor.getString(cursor.getColumnIndex("dataSim")));
        }
        // The roaming value is read into a local here and applied after gpsAccuracy; the order has
        // no effect. NULL reads as 0 and so as false, the same result as a null status saved by
        // saveTestHistory.
        Integer isRoming = cursor.getInt(cursor.getColumnIndex("romingStatus"));
        if (isColumnNull(cursor, "gpsAccuracy")) {
            history.setGpsAccuracy(null);
        } else {
            // Read with getFloat to match the FLOAT declaration in onCreate.
            history.setGpsAccuracy(cursor.getFloat(cursor.getColumnIndex("gpsAccuracy")));
        }
        history.setRomingStatus(toBoolean(isRoming));
        // apn feeds setApnName, and homeMcc and homeMnc feed the HomeNetwork setters. These
        // columns can arrive through onUpgrade, where rows saved before it hold NULL and so read
        // as null.
        if (isColumnNull(cursor, "apn")) {
            history.setApnName(null);
        } else {
            history.setApnName(cursor.getString(cursor.getColumnIndex("apn")));
        }
        if (isColumnNull(cursor, "homeMcc")) {
            history.setHomeNetworkMcc(null);
        } else {
            history.setHomeNetworkMcc(cursor.getInt(cursor.getColumnIndex("homeMcc")));
        }
        if (isColumnNull(cursor, "homeMnc")) {
            history.setHomeNetworkMnc(null);
        } else {
            history.setHomeNetworkMnc(cursor.getInt(cursor.getColumnIndex("homeMnc")));
        }
        // The ss rsrp and rsrq triples are INTEGER and read with getInt, while the ss sinr triple
        // is DOUBLE and read with getDouble.
        if (isColumnNull(cursor, "min_ssrsrp")) {
            history.setMinSsRsrp(null);
        } else {
            history.setMinSsRsrp(cursor.getInt(cursor.getColumnIndex("min_ssrsrp")));
        }
        if (isColumnNull(cursor, "max_ssrsrp")) {
            history.setMaxSsRsrp(null);
        } else {
            history.setMaxSsRsrp(cursor.getInt(cursor.getColumnIndex("max_ssrsrp")));
        }
        if (isColumnNull(cursor, "avg_ssrsrp")) {
            history.setAvgSsRsrp(null);
        } else {
            history.setAvgSsRsrp(cursor.getInt(cursor.getColumnIndex("avg_ssrsrp")));
        }
        if (isColumnNull(cursor, "min_ssrsrq")) {
            history.setMinSsRsrq(null);
        } else {
            history.setMinSsRsrq(cursor.getInt(cursor.getColumnIndex("min_ssrsrq")));
        }
        if (isColumnNull(cursor, "max_ssrsrq")) {
            history.setMaxSsRsrq(null);
        } else {
            history.setMaxSsRsrq(cursor.getInt(cursor.getColumnIndex("max_ssrsrq")));
        }
        if (isColumnNull(cursor, "avg_ssrsrq")) {
            history.setAvgSsRsrq(null);
        } else {
            history.setAvgSsRsrq(cursor.getInt(cursor.getColumnIndex("avg_ssrsrq")));
        }
        if (isColumnNull(cursor, "min_sssinr")) {
            history.setMinSsSinr(null);
        } else {
            history.setMinSsSinr(cursor.getDouble(cursor.getColumnIndex("min_sssinr")));
        }
        if (isColumnNull(cursor, "max_sssinr")) {
            history.setMaxSsSinr(null);
        } else {
            history.setMaxSsSinr(cursor.getDouble(cursor.getColumnIndex("max_sssinr")));
        }
        if (isColumnNull(cursor, "avg_sssinr")) {
            history.setAvgSsSinr(null);
        } else {
            history.setAvgSsSinr(cursor.getDouble(cursor.getColumnIndex("avg_sssinr")));
        }
        if (isColumnNull(cursor, "nr_band")) {
            history.setNrBand(null);
        } else {
            history.setNrBand(cursor.getString(cursor.getColumnIndex("nr_band")));
        }
        if (isColumnNull(cursor, "nr_pci")) {
            history.setNrPci(null);
        } else {
            history.setNrPci(cursor.getInt(cursor.getColumnIndex("nr_pci")));
        }
        // nr_cell_id and nr_cgi are declared LONG and read with getLong; the other nr_ numbers use
        // getInt.
        if (isColumnNull(cursor, "nr_cell_id")) {
            history.setNrCellId(null);
        } else {
            history.setNrCellId(cursor.getLong(cursor.getColumnIndex("nr_cell_id")));
        }
        if (isColumnNull(cursor, "nr_tac")) {
            history.setNrTac(null);
        } else {
            history.setNrTac(cursor.getInt(cursor.getColumnIndex("nr_tac")));
        }
        // nr_gnb goes to setNrEnodeB, and the arfcn columns go to the NrEarfcn setters, mirroring
        // saveTestHistory.
        if (isColumnNull(cursor, "nr_gnb")) {
            history.setNrEnodeB(null);
        } else {
            history.setNrEnodeB(cursor.getInt(cursor.getColumnIndex("nr_gnb")));
        }
        if (isColumnNull(cursor, "nr_cgi")) {
            history.setNrCgi(null);
        } else {
            history.setNrCgi(cursor.getLong(cursor.getColumnIndex("nr_cgi")));
        }
        if (isColumnNull(cursor, "nr_arfcn")) {
            history.setNrEarfcn(null);
        } else {
            history.setNrEarfcn(cursor.getInt(cursor.getColumnIndex("nr_arfcn")));
        }
        if (isColumnNull(cursor, "nr_beam_id")) {
            history.setNrBeamId(null);
        } else {
            history.setNrBeamId(cursor.getInt(cursor.getColumnIndex("nr_beam_id")));
        }
        if (isColumnNull(cursor, "nr_dl_arfcn")) {
            history.setNrDlEarfcn(null);
        } else {
            history.setNrDlEarfcn(cursor.getInt(cursor.getColumnIndex("nr_dl_arfcn")));
        }
        if (isColumnNull(cursor, "nr_ul_arfcn")) {
            history.setNrUlEarfcn(null);
        } else {
            history.setNrUlEarfcn(cursor.getInt(cursor.getColumnIndex("nr_ul_arfcn")));
        }

        // The flag was added by onUpgrade, so rows saved before the upgrade hold NULL here and
        // read as false.
        history.setNetworkChangeDuringSpeedTest(toBoolean(cursor.getInt(cursor.getColumnIndex("isNetworkChangeDuringSpeedTest"))));
        if (isColumnNull(cursor, "networkTypeWhenSpeedTestStart")) {
            history.setNetworkTypeWhenSpeedTestStart(null);
        } else {
            history.setNetworkTypeWhenSpeedTestStart(cursor.getString(cursor.getColumnIndex("networkTypeWhenSpeedTestStart")));
        }
        return history;
    }

    /**
     * Only exactly 1 is true; 0, NULL read as 0, and any other number give false. param is unboxed
     * for the comparison, and every caller passes a boxed getInt result, which is never null.
     */
    private boolean toBoolean(Integer param) {
        if (param == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the contents of table_last_avg_dl_ul with one test's averages, so the table holds
     * at most one row, from the latest call. For example, saving 35.2 and 8.1 after an earlier
     * 20.0 and 5.0 leaves only the 35.2 and 8.1 row. A null testHistory only logs, and any
     * exception is logged and swallowed, so callers get no failure signal.
     */
    public void insertAvgDlUlData(TestHistory testHistory) {
        try {
            if (testHistory != null) {
                ContentValues values = new ContentValues();
                values.put("avg_dl_rate", testHistory.getAvgDlRate());
                values.put("avg_ul_rate", testHistory.getAvgUlRate());
                values.put("timestamp", testHistory.getStartedOn());
                // A null where clause deletes every row before the insert, which is what keeps the
                // table to one row. Both getWritableDatabase calls return the helper's cached
                // connection.
                getWritableDatabase().delete("table_last_avg_dl_ul", null, null);
                getWritableDatabase().insert("table_last_avg_dl_ul", null, values);
            } else {
                SdkActiveLogging.d("DBController", "Speed test data is not available");
            }
        } catch (Exception e) {
            SdkActiveLogging.e("DBController", "Exception in insertAvgDlUlData : " + e.getMessage());
        }
    }

    /**
     * Checks first because ALTER TABLE ADD COLUMN fails on a name that already exists, for example
     * one created by onCreate. New columns default to NULL, so rows written before the upgrade
     * read back as null. Errors are logged and swallowed, letting onUpgrade go on to the next
     * column.
     */
    private void addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        try {
            if (!columnExists(db, tableName, columnName)) {
                // For example, the apn entry with type " TEXT" builds ALTER TABLE table_history
                // ADD COLUMN apn  TEXT DEFAULT NULL, where SQLite ignores the doubled space.
                String alterTableQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType + " DEFAULT NULL";
                db.execSQL(alterTableQuery);
            }
        } catch (Exception e) {
            SdkActiveLogging.e("DBController", "Exception in alterTable : " + e.getMessage());
        }
    }

}
