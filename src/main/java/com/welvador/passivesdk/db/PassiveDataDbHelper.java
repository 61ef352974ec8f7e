/*
 * Stores captured passive measurement records in an SQLite database, one row per PassiveData, with
 * nested parameter objects kept as Gson JSON text. The same database also holds the feedback,
 * device info, call detail, server config, non-sync and dashboard tables, which onCreate builds
 * for a new file and onUpgrade adds to an older one. getInstance builds the helper on its first
 * call and keeps that call's Context in a static field, which the other stores' singletons and the
 * file-size check use. insertPassiveData turns an object into a row after a duplicate check on
 * capturedOn and requester, and cursorToPassive turns a row back; both list methods run it over
 * query results. Cleanup methods delete rows by missing device id, by count or by age, and the
 * generic insertRow, updateRow, deleteRows, selectAll and selectWhere calls wrap the database with
 * logging.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.analytics.data.QuadaRenHelper;
import app.quadaren.storage.QuadaRenStore;
import app.feedback.data.FeedbackStore;
import app.notification.NvDashboardRepository;

import com.google.gson.Gson;
import com.welvador.link.holder.QuadaRenDataHolder;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.holders.ApplicationParams;
import com.welvador.passivesdk.holders.DataVoiceParamHolder;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.smartfren.holders.MifiParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * As an SQLiteOpenHelper, the framework calls onCreate when the database file is new, and
 * onUpgrade or onDowngrade when the version stored in the file differs from the one passed to the
 * constructor. The file is opened lazily, on the first getReadableDatabase or getWritableDatabase
 * call.
 */
public class PassiveDataDbHelper extends SQLiteOpenHelper {
    private static String TAG = PassiveDataDbHelper.class.getSimpleName();
    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static PassiveDataDbHelper instance = null;
    /**
     * The Context from that first getInstance call. Later calls with a different Context do not
     * replace it. onCreate, onUpgrade, insertPassiveData and cursorToPassive pass it to other
     * stores, and getDbSize uses it for the file path.
     */
    private static Context appContext;

    /**
     * Private, so getInstance is the way to get a helper. The file name is fixed here; only the
     * version comes from the caller.
     */
    private PassiveDataDbHelper(Context context, int databaseVersion) {
        super(context, "passive_appdata", null, databaseVersion);
    }

    public static PassiveDataDbHelper getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            // This version is compared with the one stored in the file. A lower stored version
            // leads to onUpgrade, and a higher one to onDowngrade, which here forwards to
            // onUpgrade.
            instance = new PassiveDataDbHelper(context, 21);
        }
        return instance;
    }

        /**
         * Returns the size in bytes of the main database file on disk. File.length gives 0 when
         * the file does not exist yet. getInstance must have run first so appContext is set; any
         * exception is logged, and the method then returns 0.
         */
        public long getDbSize () {
        long sizeInBytes = 0;
        try {
            File databaseFile = appContext.getDatabasePath("passive_appdata");
            return databaseFile.length();
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getDbSize : " + e.getMessage());
        }
        return sizeInBytes;
    }



    /**
     * This method returns all rows of the passive data table
     */
    public List<PassiveData> getPassiveDataList() {
        // Both start as null, so a failing open or query leaves the cursor null and the method
        // returns an empty list instead of throwing.
        SQLiteDatabase db = null;
        Cursor passiveData = null;
        try {
            db = getReadableDatabase();
            // All columns with no filter and no ORDER BY, so rows come in whatever order SQLite
            // returns them.
            passiveData = db.query("passive_data", null, null, null, null, null, null);
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in selectByField : " + e.getMessage());
        }
        List<PassiveData> dbList = new ArrayList<>();
        if (passiveData != null) {
            while (passiveData.moveToNext()) {
                // Each row is converted in its own try. A bad row, for example one with malformed
                // JSON in a parameter column, is logged and skipped, and the other rows are still
                // returned.
                try {
                    PassiveData passiveData1 = cursorToPassive(passiveData);
                    dbList.add(passiveData1);
                } catch (Exception e) {
                    SdkLogger.logError(TAG, "Exception: getPassiveDataList() :" + e.getMessage());
                }
            }
        }
        if (passiveData != null)
            passiveData.close();
        return dbList;
    }

    /**
     * This method returns the rows of the passive data table that have a device id
     */
    public List<PassiveData> getPassiveDataListForSync() {
        // The list is created before the try, so an error opening or querying the database still
        // returns a list: empty, or holding the rows converted before the error.
        List<PassiveData> dbList = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            // IS NOT NULL excludes only SQL NULL. A row whose device_id is an empty string is
            // still returned.
            Cursor passiveData = db.rawQuery("SELECT * FROM passive_data WHERE device_id IS NOT NULL", null);
            if (passiveData != null) {
                // Conversion errors are logged as warnings and that row is skipped, the same way
                // getPassiveDataList handles them.
                while (passiveData.moveToNext())
                    try {
                        PassiveData passiveData1 = cursorToPassive(passiveData);
                        dbList.add(passiveData1);
                    } catch (Exception e) {
                        SdkLogger.logWarn(TAG, "Exception: getPassiveDataListForSync() : " + e.getMessage());
                    }
            }
            if (passiveData != null)
                passiveData.close();
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in getPassiveDataListForSync : " + ex.getMessage());

        }
        return dbList;
    }

    /**
     * Runs once, when the database file is first created. The table statements written here use IF
     * NOT EXISTS, and onUpgrade repeats them, so new and upgraded databases end up with the same
     * set of tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names must match the keys used in insertPassiveData and cursorToPassive exactly,
        // including voiceSimInnfo and CallType, because both methods look columns up by name.
        // capturedOn is declared LONG, which SQLite gives NUMERIC affinity. isDCIEnabled and
        // hsiFlag hold the text "1" or "0".
        String createTableQuery = "CREATE TABLE IF NOT EXISTS passive_data ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "networkType TEXT,capturedOn LONG,requester TEXT,networkParams TEXT,"
                + "deviceParams TEXT,locationParams TEXT,"
                + "batteryParams TEXT,signalParameters TEXT,"
                + "applicationParams TEXT,neighbourInfoParams TEXT,"
                + "wifiParams TEXT,wifiScanList TEXT,"
                + "timestamp TEXT,isDCIEnabled TEXT,"
                + "hsiFlag TEXT,simType TEXT,simTypeSim2 TEXT,simDetail TEXT,"
                + "throughputParams TEXT,callDuration TEXT,"
                + "voiceSimInnfo TEXT,dataSimInfo TEXT,"
                + "callStartInfo TEXT,callEndInfo TEXT,"
                + "CallType TEXT,establishmentStatus TEXT,callRelease TEXT,"
                + "indoorOutdoorResult TEXT,indoorOutdoorSource TEXT,"
                + "indoorOutdoorAccuracy TEXT,device_id TEXT,"
                + "profile_status TEXT,"
                + "profile_id TEXT,"
                + "MifiParameters TEXT,"
                + "SdkVersion TEXT,quadaRenCallId INTEGER,webrtcFilepath TEXT,"
                + "call_analytics_data TEXT)";

        db.execSQL(createTableQuery);

        // Create feedback Tables
        FeedbackStore.getInstance(appContext);
        // New feedback rows start with a retry count and upload status of 0 through the column
        // defaults.
        String createFeedbackTable = "CREATE TABLE IF NOT EXISTS passive_data_feedback ( id INTEGER PRIMARY KEY AUTOINCREMENT, feedback_data_id TEXT,feedback_data_json TEXT,device_id TEXT,profile_id TEXT,feedback_retry_upload_count INTEGER DEFAULT 0,upload_status INTEGER DEFAULT 0)";
        db.execSQL(createFeedbackTable);

        // create device info table
        String createDeviceInfoSql = DeviceInfoDao.getInstance(appContext).createTable();
        // The SQL for these tables comes from their own classes. Both onCreate and onUpgrade
        // run it.
        db.execSQL(createDeviceInfoSql);
        // The call detail table's SQL comes from CallDetailDBHelper's singleton, built with the
        // shared appContext.
        db.execSQL(CallDetailDBHelper.getInstance(appContext).createTable());

        String createServerConfigData = ServerConfigStore.getInstance(appContext).getCreateTableSql();
        db.execSQL(createServerConfigData);

        // The returned instance is not used. The call only obtains that store's singleton with
        // appContext before its table SQL runs.
        QuadaRenHelper.getInstance(appContext);
        db.execSQL(QuadaRenStore.CREATE_NON_SYNC_TABLE);

        // Create NvDashboard table
        NvDashboardRepository.getInstance(appContext);
        // sinr is REAL and ss_sinr DOUBLE, both floating-point affinity, while the LONG columns
        // get NUMERIC affinity. This column list is repeated word for word in onUpgrade, so the
        // two must be changed together.
        String createNvDashboardAnalyticsTable = "CREATE TABLE IF NOT EXISTS passive_data_nvdashboard ( id INTEGER PRIMARY KEY AUTOINCREMENT, capturedOn LONG,rxLevel INTEGER,rxQuality INTEGER,rsrp INTEGER,rssi INTEGER,sinr REAL,rsrq INTEGER,rscp INTEGER,ecno INTEGER,mcc INTEGER,mnc INTEGER,networkType TEXT,pci INTEGER,cellid INTEGER,cgi INTEGER,psc INTEGER,lac INTEGER,resuester TEXT,tac INTEGER,ss_rsrp INTEGER,ss_rsrq INTEGER,ss_rssi INTEGER,ss_sinr DOUBLE,nr_pci INTEGER,nr_cellid LONG,nr_cgi LONG,nr_tac LONG)";
        db.execSQL(createNvDashboardAnalyticsTable);




    }

    /**
     * Forwarding a downgrade to onUpgrade means newVersion is lower than oldVersion, so the check
     * there is false and the schema is left as it is. Without this override, SQLiteOpenHelper
     * would throw when the stored version is higher.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        onUpgrade(sqLiteDatabase,oldVersion,newVersion);
    }


   /**
    * Brings an older database up to the current schema without dropping data. Missing tables are
    * created with IF NOT EXISTS, and missing columns are added one at a time through addColumn,
    * which checks first. Running it against any older version therefore converges on the same
    * layout.
    */
   @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Also guards against the call from onDowngrade, where newVersion is lower and nothing
            // should change.
            if (newVersion > oldVersion) {
                SdkLogger.logInfo(TAG, "onUpgrade()");
                FeedbackStore.getInstance(appContext);
                String createFeedbackTable = "CREATE TABLE IF NOT EXISTS passive_data_feedback ( id INTEGER PRIMARY KEY AUTOINCREMENT, feedback_data_id TEXT,feedback_data_json TEXT,device_id TEXT,profile_id TEXT,feedback_retry_upload_count INTEGER DEFAULT 0,upload_status INTEGER DEFAULT 0)";
                db.execSQL(createFeedbackTable);
                String createDeviceInfoSql = DeviceInfoDao.getInstance(appContext).createTable();
                db.execSQL(createDeviceInfoSql);
                db.execSQL(CallDetailDBHelper.getInstance(appContext).createTable());

                String createServerConfigData = ServerConfigStore.getInstance(appContext).getCreateTableSql();
                db.execSQL(createServerConfigData);


                QuadaRenHelper.getInstance(appContext);
                db.execSQL(QuadaRenStore.CREATE_NON_SYNC_TABLE);

                NvDashboardRepository.getInstance(appContext);
                String createNvDashboardAnalyticsTable = "CREATE TABLE IF NOT EXISTS passive_data_nvdashboard ( id INTEGER PRIMARY KEY AUTOINCREMENT, capturedOn LONG,rxLevel INTEGER,rxQuality INTEGER,rsrp INTEGER,rssi INTEGER,sinr REAL,rsrq INTEGER,rscp INTEGER,ecno INTEGER,mcc INTEGER,mnc INTEGER,networkType TEXT,pci INTEGER,cellid INTEGER,cgi INTEGER,psc INTEGER,lac INTEGER,resuester TEXT,tac INTEGER,ss_rsrp INTEGER,ss_rsrq INTEGER,ss_rssi INTEGER,ss_sinr DOUBLE,nr_pci INTEGER,nr_cellid LONG,nr_cgi LONG,nr_tac LONG)";
                db.execSQL(createNvDashboardAnalyticsTable);

                    // Each call is skipped when the column is already there, for example on a
                    // database that onCreate made with the full column list. Rows that already
                    // exist get NULL in each added column.
                    addColumn(db, "passive_data", "SdkVersion", " TEXT");
                    addColumn(db, "passive_data", "simTypeSim2", " TEXT");
                    addColumn(db, "passive_data", "capturedOn", " LONG");
                    addColumn(db, "passive_data", "quadaRenCallId", " INTEGER");
                    addColumn(db, "passive_data", "webrtcFilepath", " TEXT");
                    addColumn(db, "passive_data", "call_analytics_data", " TEXT");
                    // passive_device_info is created just above through DeviceInfoDao, so it
                    // exists before these ALTER statements run against it.
                    addColumn(db, "passive_device_info", "previous_combination", " TEXT");
                    addColumn(db, "passive_device_info", "last_syn_time_try_count", " INTEGER");
                    addColumn(db, "passive_device_info", "log_level", " TEXT");
                    addColumn(db, "passive_device_info", "config_status", " TEXT");
                    addColumn(db, "passive_data_feedback", "feedback_data_id", " TEXT");
                    addColumn(db, "passive_data_feedback", "feedback_retry_upload_count", " TEXT");
                    // passive_server_config_from_nv is expected to be the table built from
                    // ServerConfigStore's SQL above. If it is missing, columnExists returns false
                    // and the ALTER fails inside addColumn, where it is logged.
                    addColumn(db, "passive_server_config_from_nv", "is_ssl_pinning", " INTEGER");
                    addColumn(db, "passive_server_config_from_nv", "is_rcp_sendbox_build", " INTEGER");
                    addColumn(db, "passive_server_config_from_nv", "passive_sdk_config_from_nv", " TEXT");

                    QuadaRenHelper.getInstance(appContext);
                    // The dashboard table was created a few lines above, so these columns matter
                    // only for dashboard tables left from an earlier schema.
                    addColumn(db, "passive_data_nvdashboard", "ss_rsrp", " INTEGER");
                    addColumn(db, "passive_data_nvdashboard", "ss_rsrq", " INTEGER");
                    addColumn(db, "passive_data_nvdashboard", "ss_rssi", " INTEGER");
                    addColumn(db, "passive_data_nvdashboard", "ss_sinr", " DOUBLE");
                    addColumn(db, "passive_data_nvdashboard", "nr_pci", " INTEGER");
                    addColumn(db, "passive_data_nvdashboard", "nr_cellid", " LONG");
                    addColumn(db, "passive_data_nvdashboard", "nr_cgi", " LONG");
                    addColumn(db, "passive_data_nvdashboard", "nr_tac", " INTEGER");

            }
        } catch (SQLException ex) {
            // Only SQLException is caught here. addColumn catches its own errors, so this catches
            // a failing table creation, and every step after that failure is skipped for this
            // upgrade.
            SdkLogger.logError(TAG, "Exception in onUpgrade : " + ex.getMessage());
        }
    }

    /**
     * This function returns the dashboard rows captured at or after the given time, newest first
     */
    public Cursor getNvDashboardData(long filter) {
        // filter is a long and goes into the SQL as digits. For example, 5000 gives "capturedOn >=
        // 5000", newest rows first. Returns null when the query fails; otherwise the caller owns
        // the cursor and must close it.
        Cursor cursor = null;
        try {
            String selectquery = "SELECT * FROM passive_data_nvdashboard WHERE capturedOn >= " + filter + " ORDER BY capturedOn DESC " ;
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(selectquery, new String[]{});


        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in select : " + ex.getMessage());
        }
        return cursor;
    }




    /**
     * If the existence check itself fails, it returns false and the ALTER is still tried. An error
     * from SQLite, such as a duplicate column, is then caught and logged here, so one failed
     * column never stops the calls after it.
     */
    private void addColumn(SQLiteDatabase db, String tableName, String columnToAdd, String columnType) {
        try {
            if (!columnExists(db, tableName, columnToAdd)) {
                // DEFAULT NULL gives every existing row NULL in the new column. cursorToPassive
                // turns that NULL into a null or default field. columnType is passed with a
                // leading space, as in " TEXT".
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnToAdd + " " + columnType + " DEFAULT NULL");
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in alterTable : " + ex.getMessage());
        }
    }

    /**
     * This method checks whether column name does exists in the table or not
     */
    private static boolean columnExists(SQLiteDatabase db, String tableName, String columnToCheck) {
        // getColumnIndex returns -1 for a name the table does not have. A missing table makes
        // rawQuery throw, which is logged and reported as false.
        Cursor cursor = null;
        try {
            // Query no rows, only the column layout of the table.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            int columnIndex = cursor.getColumnIndex(columnToCheck);
            if (columnIndex != -1) {
                cursor.close();
                return true;
            }
            cursor.close();
            return false;
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in columnExistsInTable : " + ex.getMessage());
            return false;
        } finally {
            // Runs on every path, including both returns above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * This method inserts the passive data
     */
    public void insertPassiveData(PassiveData passiveData) {
        // values is created outside the try. If a getter throws part way, the keys put so far are
        // still inserted below. With no keys at all, SQLiteDatabase.insert fails without a
        // nullColumnHack and returns -1.
        ContentValues values = new ContentValues();
        try {
            SdkLogger.logInfo(TAG, "Inserting captured Passive data into DB : " + passiveData.toString());
            // A row with the same capturedOn and requester counts as already stored. The method
            // then returns before inserting and before the dashboard copy; for example, two
            // records both captured at 5000 by the same requester leave one row.
            if (isPassiveRecordAlreadyExists(passiveData.getCapturedOn(), passiveData.getRequester())) {
                QuadaRenHelper.getInstance(appContext);
                SdkLogger.logInfo(TAG, "Passive record is already exists into DB : " + passiveData.toString());
                return;
            }

            // Stored as an integer. cursorToPassive reads it back with getInt without a null
            // check.
            values.put("quadaRenCallId", passiveData.getQuadaRenCallId());
            values.put("networkType", passiveData.getNetworkType());
            values.put("capturedOn", passiveData.getCapturedOn());
            values.put("requester", passiveData.getRequester());
            if (passiveData.getNetworkParams() != null) {
                // Nested objects are stored as Gson JSON text. When an object is null, its key is
                // left out of values, so the column is stored as NULL and cursorToPassive reads
                // it back as null without calling Gson.
                values.put("networkParams", new Gson().toJson(passiveData.getNetworkParams()));
            }
            if (passiveData.getDeviceParams() != null) {
                values.put("deviceParams", new Gson().toJson(passiveData.getDeviceParams()));
            }
            if (passiveData.getLocationParams() != null) {
                values.put("locationParams", new Gson().toJson(passiveData.getLocationParams()));
            }
            if (passiveData.getBatteryParams() != null) {
                values.put("batteryParams", new Gson().toJson(passiveData.getBatteryParams()));
            }
            if (passiveData.getSignalParameters() != null) {
                values.put("signalParameters", new Gson().toJson(passiveData.getSignalParameters()));
            }
            if (passiveData.getApplicationParams() != null) {
                values.put("applicationParams", new Gson().toJson(passiveData.getApplicationParams()));
            }
            if (passiveData.getNeighbourInfoParams() != null) {
                values.put("neighbourInfoParams", new Gson().toJson(passiveData.getNeighbourInfoParams()));
            }
            if (passiveData.getWifiParams() != null) {
                values.put("wifiParams", new Gson().toJson(passiveData.getWifiParams()));
            }
            if (passiveData.getThroughputParams() != null) {
                values.put("throughputParams", new Gson().toJson(passiveData.getThroughputParams()));
            }
            values.put("wifiScanList", passiveData.getWifiScanList());
            values.put("callDuration", passiveData.getCallDuration());
            // Written as decimal text; for example 12345 becomes "12345". cursorToPassive and
            // deleteOneWeekOldData parse it back with Long.parseLong.
            values.put("timestamp", passiveData.getTimestamp() + "");
            // Booleans are stored as the text "1" or "0". When reading, only "1" counts as true.
            if (passiveData.isDciEnabled()) {
                values.put("isDCIEnabled", "1");
            } else {
                values.put("isDCIEnabled", "0");
            }
            if (passiveData.isHsiFlag()) {
                values.put("hsiFlag", "1");
            } else {
                values.put("hsiFlag", "0");
            }
            if (passiveData.getNetworkType() != null) {


                // simType and simTypeSim2 are kept only for 2G, 3G, LTE and 5G. Any other network
                // type stores NULL in simType and leaves simTypeSim2 out. A null network type
                // leaves both out. cursorToPassive applies the same four cases when reading.
                switch (passiveData.getNetworkType()) {
                    case "2G":
                    case "3G":
                    case "LTE":
                    case "5G":
                        values.put("simType", passiveData.getSimtype());
                        values.put("simTypeSim2", passiveData.getSimTypeSim2());
                        break;
                    default:
                        // The String cast picks the put(String, String) overload. A bare null
                        // would be ambiguous between the ContentValues.put overloads.
                        values.put("simType", (String) null);
                        break;
                }
            }
            values.put("simDetail", passiveData.getSimDetail());
            values.put("voiceSimInnfo", passiveData.getVoiceSimInfo());
            values.put("dataSimInfo", passiveData.getDataSimInfo());
            if (passiveData.getCallStartInfo() != null) {
                values.put("callStartInfo", new Gson().toJson(passiveData.getCallStartInfo()));
            }
            if (passiveData.getCallEndInfo() != null) {
                values.put("callEndInfo", new Gson().toJson(passiveData.getCallEndInfo()));
            }
            values.put("CallType", passiveData.getCallType());
            values.put("establishmentStatus", passiveData.getEstablishmentStatus());
            values.put("callRelease", passiveData.getCallReleaseType());
            // device_id may be null here. Such rows are skipped by getPassiveDataListForSync and
            // removed by deleteRowsWithNullDeviceId.
            values.put("device_id", passiveData.getDeviceId());
            values.put("profile_status", passiveData.getProfileStatus());
            values.put("indoorOutdoorResult", passiveData.getIndoorOutdoorResult());
            values.put("indoorOutdoorSource", passiveData.getIndoorOutdoorSource());
            values.put("indoorOutdoorAccuracy", passiveData.getIndoorOutdoorAccuracy());
            values.put("profile_id", passiveData.getProfileId());
            // Mifi parameters and call analytics data use the same rule as the other nested
            // objects: a null object leaves the column NULL.
            if (passiveData.getMifiParams() != null) {
                values.put("MifiParameters", new Gson().toJson(passiveData.getMifiParams()));
            }
            values.put("SdkVersion", passiveData.getSdkVersion());
            if (passiveData.getQuadaRenData() != null) {
                values.put("call_analytics_data", new Gson().toJson(passiveData.getQuadaRenData()));
            }
            QuadaRenHelper.getInstance(appContext);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception: insertPassiveData() : " + ex.getMessage());
        }
        SdkLogger.logDebug(TAG, "row : " + values);
        // Runs outside the try, so the insert is attempted even when building values failed.
        // insertRow returns the new row id, not a count. The result is -1 when SQLite rejects the
        // row and 0 when opening the database throws.
        long numberOfRowsInserted = insertRow("passive_data", values);
        SdkLogger.logDebug(TAG, "insertPassiveData: Number of rows inserted into DB : " + numberOfRowsInserted);

        try {

            String packageNamea = appContext.getApplicationContext().getPackageName();
            SdkLogger.logDebug(TAG, "onCreate: Packagename :" + packageNamea);
            // The record is also passed to NvDashboardRepository only when PassiveManager reports
            // this app's package as the NV one. A failure there is logged at debug level and does
            // not touch the passive_data row already written.
            if (PassiveManager.getInstance(appContext).isPackageNameNv(appContext)) {
                SdkLogger.logInfo(TAG, "Passive captured data inserted into DB");
                NvDashboardRepository.getInstance(appContext).insertPassiveData(passiveData);
            }


        }catch (Exception D){
            SdkLogger.logDebug(TAG, "Exception inserted into DBNvdashboard : "+D.getMessage());

        }

    }

    /**
     * This method returns passive data
     */
    public PassiveData cursorToPassive(Cursor cursor) {
        // Reads the cursor's current row into a new PassiveData, so the cursor must already be on
        // a row and expose the passive_data columns. For a missing column, isColumnNull returns
        // false and the direct read that follows throws to the caller, which in both list methods
        // skips the row.
        PassiveData passiveData = new PassiveData();
        if (isColumnNull(cursor, "id")) {
            passiveData.setRecordId(null);
        } else {
            passiveData.setRecordId(cursor.getInt(cursor.getColumnIndex("id")));

        }
        int quadaRenCallId;
        // For the SQLite cursors used here, a NULL value reads as 0, so rows without a call id
        // come back with 0.
        quadaRenCallId = cursor.getInt(cursor.getColumnIndex("quadaRenCallId"));
        passiveData.setQuadaRenCallId(quadaRenCallId);

        if (isColumnNull(cursor, "networkType")) {
            passiveData.setNetworkType(null);
        } else {
            passiveData.setNetworkType(cursor.getString(cursor.getColumnIndex("networkType")));
        }
        if (isColumnNull(cursor, "requester")) {
            passiveData.setRequester(null);
        } else {
            passiveData.setRequester(cursor.getString(cursor.getColumnIndex("requester")));
        }
        if (isColumnNull(cursor, "requester")) {
            passiveData.setRequester(null);
        } else {
            passiveData.setRequester(cursor.getString(cursor.getColumnIndex("requester")));
        }

        if (isColumnNull(cursor, "networkParams")) {
            passiveData.setNetworkParams(null);
        } else {
            // A malformed JSON value makes Gson throw JsonSyntaxException. It is not caught here,
            // so the whole row fails and the list methods skip it.
            passiveData.setNetworkParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("networkParams")), SdkNetworkParamHolder.class));
        }
        if (isColumnNull(cursor, "deviceParams")) {
            passiveData.setDeviceParams(null);
        } else {
            passiveData.setDeviceParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("deviceParams")), DeviceParams.class));
        }
        if (isColumnNull(cursor, "locationParams")) {
            passiveData.setLocationParams(null);
        } else {
            passiveData.setLocationParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("locationParams")), LocationParams.class));
        }
        if (isColumnNull(cursor, "batteryParams")) {
            passiveData.setBatteryParams(null);
        } else {
            passiveData.setBatteryParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("batteryParams")), BatteryParams.class));
        }
        if (isColumnNull(cursor, "signalParameters")) {
            passiveData.setSignalParameters(null);
        } else {
            passiveData.setSignalParameters(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("signalParameters")), SdkSignalParameters.class));
        }
        if (isColumnNull(cursor, "applicationParams")) {
            passiveData.setApplicationParams(null);
        } else {
            passiveData.setApplicationParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("applicationParams")), ApplicationParams.class));
        }
        if (isColumnNull(cursor, "neighbourInfoParams")) {
            passiveData.setNeighbourInfoParams(null);
        } else {
            passiveData.setNeighbourInfoParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("neighbourInfoParams")), NeighbourInfoParams.class));
        }
        if (isColumnNull(cursor, "wifiParams")) {
            passiveData.setWifiParams(null);
        } else {
            passiveData.setWifiParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("wifiParams")), WifiParams.class));
        }
        if (isColumnNull(cursor, "wifiScanList")) {
            passiveData.setWifiScanList(null);
        } else {
            passiveData.setWifiScanList(cursor.getString(cursor.getColumnIndex("wifiScanList")));
        }
        // A NULL timestamp becomes 0. Text that does not parse, such as "abc", is logged, and the
        // field keeps the value a new PassiveData has.
        if (isColumnNull(cursor, "timestamp")) {
            passiveData.setTimestamp(0);
        } else {
            try {
                passiveData.setTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndex("timestamp"))));
            } catch (Exception e) {
                SdkLogger.logWarn(TAG, "NumberFormatException: cursorToPassive() : " + e.getMessage());
            }
        }
        if (isColumnNull(cursor, "isDCIEnabled")) {
            passiveData.setDciEnabled(false);
        } else {
            try {
                // Only the text "1" gives true; "0", "true" or any other text gives false.
                passiveData.setDciEnabled(cursor.getString(cursor.getColumnIndex("isDCIEnabled")) != null && cursor.getString(cursor.getColumnIndex("isDCIEnabled")).equals("1"));
            } catch (Exception e) {
                SdkLogger.logWarn(TAG, "NumberFormatException : cursorToPassive() :" + e.getMessage());
            }
        }
        // A NULL capturedOn leaves the field at the value a new PassiveData has.
        if (!isColumnNull(cursor, "capturedOn")) {
            passiveData.setCapturedOn(cursor.getLong(cursor.getColumnIndex("capturedOn")));
        }
        if (isColumnNull(cursor, "throughputParams")) {
            passiveData.setThroughputParams(null);
        } else {
            // This parse is wrapped, unlike the other nested objects, so bad JSON here only drops
            // this field and the row is still returned.
            try {
                passiveData.setThroughputParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("throughputParams")), ThroughputParams.class));
            } catch (Exception e) {
                SdkLogger.logWarn(TAG, "Exception: cursorToPassive() :" + e.getMessage());
            }
        }
        if (isColumnNull(cursor, "callDuration")) {
            passiveData.setCallDuration(null);
        } else {
            try {
                passiveData.setCallDuration(cursor.getString(cursor.getColumnIndex("callDuration")));
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception:cursorToPassive() : " + ex.getMessage());
            }
        }
        if (isColumnNull(cursor, "isDCIEnabled")) {
            passiveData.setDciEnabled(false);
        } else {
            try {
                passiveData.setDciEnabled(cursor.getString(cursor.getColumnIndex("isDCIEnabled")) != null && cursor.getString(cursor.getColumnIndex("isDCIEnabled")).equals("1"));
            } catch (Exception e) {
                SdkLogger.logWarn(TAG, "Exception : cursorToPassive(): " + e.getMessage());
            }
        }
        if (isColumnNull(cursor, "hsiFlag")) {
            passiveData.setHsiFlag(false);
        } else {
            passiveData.setHsiFlag(cursor.getString(cursor.getColumnIndex("hsiFlag")) != null && cursor.getString(cursor.getColumnIndex("hsiFlag")).equals("1"));
        }


        // For any network type outside these four, and for a null one, simType and simTypeSim2
        // keep the values a new PassiveData has.
        if (passiveData.getNetworkType() != null) {

            switch ( passiveData.getNetworkType()) {
                case "2G":
                case "3G":
                case "LTE":
                case "5G":
                    if (isColumnNull(cursor, "simType")) {
                        passiveData.setSimtype(null);
                    } else {
                        passiveData.setSimtype(cursor.getString(cursor.getColumnIndex("simType")));
                    }
                    // Read without a null check. A NULL column gives null through getString.
                    passiveData.setSimTypeSim2(cursor.getString(cursor.getColumnIndex("simTypeSim2")));
                    break;
            }
        }
        if (isColumnNull(cursor, "simDetail")) {
            passiveData.setSimDetail(null);
        } else {
            passiveData.setSimDetail(cursor.getString(cursor.getColumnIndex("simDetail")));
        }
        if (isColumnNull(cursor, "voiceSimInnfo")) {
            passiveData.setVoiceSimInfo(null);
        } else {
            try {
                passiveData.setVoiceSimInfo(cursor.getString(cursor.getColumnIndex("voiceSimInnfo")));
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception in cursorToPassive() :" + ex.getMessage());
            }
        }
        if (isColumnNull(cursor, "dataSimInfo")) {
            passiveData.setDataSimInfo(null);
        } else {
            try {
                passiveData.setDataSimInfo(cursor.getString(cursor.getColumnIndex("dataSimInfo")));
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "cursorToPassive() Exception :" + ex.getMessage());
            }
        }
        if (isColumnNull(cursor, "callStartInfo")) {
            passiveData.setCallStartInfo(null);
        } else {
            passiveData.setCallStartInfo(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("callStartInfo")), DataVoiceParamHolder.class));
        }
        if (isColumnNull(cursor, "callEndInfo")) {
            passiveData.setCallEndInfo(null);
        } else {
            passiveData.setCallEndInfo(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("callEndInfo")), DataVoiceParamHolder.class));
        }
        if (isColumnNull(cursor, "CallType")) {
            passiveData.setCallType(null);
        } else {
            try {
                passiveData.setCallType(cursor.getString(cursor.getColumnIndex("CallType")));
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "cursorToPassive():Exception :" + ex.getMessage());
            }
        }
        if (isColumnNull(cursor, "establishmentStatus")) {
            passiveData.setEstablishmentStatus(null);
        } else {
            try {
                passiveData.setEstablishmentStatus(cursor.getString(cursor.getColumnIndex("establishmentStatus")));
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "cursorToPassive() :Exception :" + ex.getMessage());
            }
        }
        if (isColumnNull(cursor, "callRelease")) {
            passiveData.setCallReleaseType(null);
        } else {
            try {
                passiveData.setCallReleaseType(cursor.getString(cursor.getColumnIndex("callRelease")));
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "cursorToPassive() : Exception" + ex.getMessage());
            }
        }
        // When the column is NULL, the device id is set only to null, and only when the server
        // configuration helper returns the text "false" in any case. Otherwise the field keeps the
        // value a new PassiveData has.
        if (isColumnNull(cursor, "device_id")) {
            String deviceId = SdkServerConfigurationHelper.getInstance(appContext).getDeviceIdFromAndroidId();
            if (deviceId != null && deviceId.equalsIgnoreCase("false")) {
                passiveData.setDeviceId(null);
            }
        } else {
            try {
                passiveData.setDeviceId(cursor.getString(cursor.getColumnIndex("device_id")));
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception:cursorToPassive :" + ex.getMessage());
            }
        }
        if (isColumnNull(cursor, "profile_id")) {
            passiveData.setProfileId(null);
        } else {
            try {
                passiveData.setProfileId(cursor.getString(cursor.getColumnIndex("profile_id")));
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception: cursorToPassive :" + ex.getMessage());
            }
        }
        if (isColumnNull(cursor, "profile_status")) {
            passiveData.setProfileStatus(null);
        } else {
            try {
                passiveData.setProfileStatus(cursor.getString(cursor.getColumnIndex("profile_status")));
            } catch (Exception ex) {
                SdkLogger.logError(TAG, "Exception : cursorToPassive() :" + ex.getMessage());
            }
        }
        if (isColumnNull(cursor, "MifiParameters")) {
            passiveData.setMifiParams(null);
        } else {
            passiveData.setMifiParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("MifiParameters")), MifiParams.class));
        }

        // These four are read without null checks. getString returns null for NULL columns, so the
        // fields become null directly.
        passiveData.setIndoorOutdoorResult(cursor.getString(cursor.getColumnIndex("indoorOutdoorResult")));
        passiveData.setIndoorOutdoorSource(cursor.getString(cursor.getColumnIndex("indoorOutdoorSource")));
        passiveData.setIndoorOutdoorAccuracy(cursor.getString(cursor.getColumnIndex("indoorOutdoorAccuracy")));
        passiveData.setSdkVersion(cursor.getString(cursor.getColumnIndex("SdkVersion")));
        if (isColumnNull(cursor, "call_analytics_data")) {
            passiveData.setQuadaRenData(null);
        } else {
            // Parsed into QuadaRenDataHolder, the counterpart of what insertPassiveData and
            // updatePassiveData store in this column.
            passiveData.setQuadaRenData(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("call_analytics_data")), QuadaRenDataHolder.class));
        }


        return passiveData;
    }




    /**
     * Writes back what a finished call changes on its last row: time, network parameters, call
     * analytics data and the WebRTC stats file.
     */
    public void updatePassiveData(PassiveData passiveData) {
        ContentValues values = new ContentValues();
        // Stored as decimal text, the same way insertPassiveData writes it, so the later
        // Long.parseLong calls still work.
        values.put("timestamp", passiveData.getTimestamp() + "");
        // When a nested object is null, its key is absent from the update, so the column keeps its
        // current value instead of being cleared.
        if (passiveData.getNetworkParams() != null) {
            values.put("networkParams", new Gson().toJson(passiveData.getNetworkParams()));
        }
        if (passiveData.getQuadaRenData() != null) {
            values.put("call_analytics_data", new Gson().toJson(passiveData.getQuadaRenData()));
        }
        // Always written, so a null path stores NULL and clears any earlier value.
        values.put("webrtcFilepath", passiveData.getWebRtcFilepath());
        // Matches on recordId, so the record should have come from cursorToPassive, which fills it
        // from the row's id column.
        updateRow("passive_data", values, "id=?", new String[]{String.valueOf(passiveData.getRecordId())});
    }

    /**
     * This method updates the table
     */
    public void updateRow(String tableName, ContentValues row, String whereClause, String[] whereArgs) {
        // Errors are logged and the count of updated rows is dropped, so callers cannot tell
        // whether any row matched.
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.update(tableName, row, whereClause, whereArgs);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in update : " + ex.getMessage());
        }
    }



    /**
     * This method checks particular column value is null or not
     */
    public boolean isColumnNull(Cursor cursor, String colomnName) {
        // Returns false for a null cursor and when the check throws. Callers then read the column
        // directly, and that read raises the real error.
        boolean isNull = false;
        try {
            if ((cursor != null)) {
                isNull = cursor.isNull(cursor.getColumnIndex(colomnName));
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in checkIfColomnValueIsNull : " + e.getMessage());
        }
        return isNull;
    }

    /**
     * This method will get delete row when devie id value is not available
     */
    public void deleteRowsWithNullDeviceId() {
        SdkLogger.logInfo(TAG, "Deleting data row in which device id is not available");
        try {
            // SQLiteOpenHelper normally returns a writable database from getReadableDatabase,
            // which this DELETE needs.
            SQLiteDatabase db = getReadableDatabase();
            // Rows removed here are the ones getPassiveDataListForSync never returns.
            db.execSQL("Delete from passive_data WHERE device_id IS NULL");
        } catch (SQLException e) {
            SdkLogger.logError(TAG, "Exception in deleteRowWhenDeviceNull : " + e.getMessage());
        }
    }

    /**
     * This method will delete oldest rows from the table
     */
    public void deleteOldestRows(int numberOfRecordsToDelete) {
        // The subquery has no ORDER BY, so which rows are removed is left to SQLite's scan order.
        // A count of 0 deletes nothing, and a negative count is taken by SQLite as no limit, which
        // removes every row.
        SdkLogger.logInfo(TAG, "Deleting last 10 rows because file size is greater than 1MB");
        try {
            SQLiteDatabase db = getReadableDatabase();
            db.execSQL("Delete from passive_data WHERE id IN \n"
                    + "(SELECT id FROM passive_data limit " + numberOfRecordsToDelete + ")");
        } catch (SQLException e) {
            SdkLogger.logError(TAG, "Exception in deleteRow : " + e.getMessage());
        }
    }



    /**
     * This method inserts the table
     */
    public long insertRow(String tableName, ContentValues row) {
        // Returns the row id from SQLiteDatabase.insert, -1 when SQLite rejects the row, and 0
        // when opening the database throws.
        long insertedRowCount = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            insertedRowCount = db.insert(tableName, null, row);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in insert : " + ex.getMessage());
        }
        return insertedRowCount;
    }

    /**
     * This method deletes the data from the table
     */
    public void deleteRows(String tableName, String[] columnNames, String whereArgs[]) {
        // whereArgs must match columnNames in count and order. A null columnNames gives a null
        // where clause, which makes SQLiteDatabase.delete remove every row in the table.
        try {
            SQLiteDatabase db = getWritableDatabase();
            String wc = createWhereClause(columnNames);
            db.delete(tableName, wc, whereArgs);
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in delete : " + ex.getMessage());
        }
    }

    /**
     * This method selects all rows from the table
     */
    public Cursor selectAll(String tableName) {
        // The caller owns the returned cursor and must close it. Returns null when the query
        // fails, for example when the table does not exist.
        Cursor result = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            result = db.rawQuery("SELECT * FROM " + tableName, new String[]{});
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in selectAll : " + ex.getMessage());
        }
        return result;
    }




    /**
     * This method returns rows correspond to where statement
     */
    public Cursor selectWhere(String tableName, String whereClause, String whereArgs[]) {
        // Unlike the other select methods this has no try, so a bad clause or a missing table
        // throws to the caller. whereArgs bind the ? placeholders in whereClause in order.
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery("SELECT * FROM " + tableName + " WHERE " + whereClause, whereArgs);
    }

    /**
     * This method creates where clause
     */
    private String createWhereClause(String[] columnNames) {
        // Joins the names with AND. For example, {"id"} gives "id =?" and {"a","b"} gives "a = ?
        // AND b =?". An empty array makes the index -1 throw, which is caught, and the method
        // returns an empty string.
        if (columnNames == null) {
            return null;
        }
        StringBuilder whereClause = new StringBuilder();
        int len = columnNames.length;
        try {
            for (int i = 0; i < len - 1; ++i) {
                whereClause.append(columnNames[i]).append(" = ? AND ");
            }
            whereClause.append(columnNames[columnNames.length - 1]).append(" =?");
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in createWhereClause : " + ex.getMessage());
        }
        return whereClause.toString();
    }


    /**
     * This method checks if data row is greater than one week than deletes it
     */
    public void deleteOneWeekOldData(long deviceTimeInMills) {
        // Deletes each passive_data row whose stored timestamp is more than one week older than
        // deviceTimeInMills. Rows are removed one at a time by id while the cursor is still open.
        try {
            Cursor cursor = selectAll("passive_data");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // 604800000 ms is 7 × 24 × 60 × 60 × 1000, one week. For example, a device
                    // time of 700000000 and a timestamp of 90000000 differ by 610000000, so that
                    // row is deleted. A NULL or non-numeric timestamp makes parseLong throw, which
                    // ends the whole pass in the outer catch.
                    if ((deviceTimeInMills - Long.parseLong(cursor.getString(cursor.getColumnIndex("timestamp"))) > 604800000L)) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        deleteRows("passive_data", new String[]{"id"}, new String[]{id + ""});
                    }
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in deleteOneWeekOldData : " + ex.getMessage());
        }
    }

    /**
     * This method check data row already exists or not
     */
    private boolean isPassiveRecordAlreadyExists(long capturedOn, String requester) {
        // When the check fails it returns false, so insertPassiveData goes ahead and inserts.
        boolean isRecordExists = false;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Both values are bound as text. A null requester is matched with IS NULL instead.
            Cursor cursor = requester == null
                    ? db.rawQuery("SELECT * FROM passive_data WHERE capturedOn=? AND requester IS NULL", new String[]{capturedOn + ""})
                    : db.rawQuery("SELECT * FROM passive_data WHERE capturedOn=? AND requester=?", new String[]{capturedOn + "", requester + ""});
            // getCount runs the query, and any matching row counts as a duplicate.
            if (cursor != null) {
                isRecordExists = cursor.getCount() > 0;
                cursor.close();
            }
        } catch (Exception ex) {
            SdkLogger.logError(TAG, "Exception in isPassiveRecordAlreadyExists : " + ex.getMessage());
        }
        return isRecordExists;
    }
}
