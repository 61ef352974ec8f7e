/*
 * Keeps per-call analytics in the passive-data database: passive_data rows keyed by
 * quadaRenCallId, plus one non-sync entry per call holding a zip path, expiry interval and
 * timestamp. Callers build a CSV of a call's passive rows, stamp the last row of a call with the
 * result JSON and release type, insert, list and delete non-sync entries, and purge passive rows
 * for calls still listed as unsynced. All access goes through PassiveDataDbHelper using the static
 * Context from the latest getInstance call. The static csvPreparing flag chooses between the main
 * and synchronise output files.
 */
package app.quadaren.storage;

import app.analytics.data.QuadaRenHelper;
import app.analytics.data.QuadaRenNonSyncData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.welvador.link.quadaren.service.PassiveService;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class QuadaRenStore {
    /** The non-sync table: one zip per call, kept until uploaded or expired. */
    public static final String CREATE_NON_SYNC_TABLE = "CREATE TABLE IF NOT EXISTS call_analytics_non_sync_data_table ( id INTEGER PRIMARY KEY AUTOINCREMENT, quadaRenCallId INTEGER,expiredInterval INTEGER,timestamp INTEGER,call_analytics_zip_path TEXT)";
    private String tag = QuadaRenStore.class.getSimpleName();
    /**
     * True while buildPassiveCsvFile is writing the main passive file; the method reads it to pick
     * the output file.
     */
    private static boolean csvPreparing;
    private static QuadaRenStore instance;
    /**
     * Overwritten by every getInstance call, so each method uses the most recently supplied
     * Context.
     */
    private static Context context;


    /**
     * Only initialises the PassiveDataDbHelper singleton; the Context is stored by getInstance,
     * not here.
     */
    private QuadaRenStore(Context mContext) {
        PassiveDataDbHelper.getInstance(mContext);
    }

    public static QuadaRenStore getInstance(Context mContext) {
        context = mContext;
        if (instance == null) {
            instance = new QuadaRenStore(mContext);
        }

        return instance;
    }

    // Counts the non-sync entries of the call id to check whether it is already inserted
    private int getEntryCountForCallId(int quadaRenCallId) {
        int count = 0;
        try {
            // Returns 0 when the query throws, and insertNonSyncData then treats the call as
            // having no entry.
            Cursor cursor = PassiveDataDbHelper.getInstance(context).selectWhere("call_analytics_non_sync_data_table", "quadaRenCallId=?", new
                    String[]{quadaRenCallId + ""});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    count++;
                }
                cursor.close();
            }
        } catch (Exception e) {
            SdkLogger.logDebug(tag, "Exception in getEntryForQuadaRenCallId : " + e.getMessage());
        }
        return count;
    }

    // Deletes the non-sync entry of the call id
    public void deleteNonSyncEntry(int callId) {
        try {
            SdkLogger.logDebug("QuadaRen", "deleteDeviceIdEntry() " + callId);
            // Removes every non-sync row whose quadaRenCallId equals callId, matched as a string
            // argument.
            PassiveDataDbHelper.getInstance(context)
                    .deleteRows("call_analytics_non_sync_data_table", new String[]{"quadaRenCallId"},
                            new String[]{callId + ""});
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: deleteNonSyncQuadaRenEntryForId() :" + e.getMessage());
        }
    }

    /**
     * Selects the call's passive_data rows that have a device_id, one row per distinct timestamp
     * because of GROUP BY (rows at 100, 100 and 200 give two rows). Each row is written through
     * PassiveService, the File returned for one row is passed into the next write, and the last
     * one is returned; with no rows the result is null.
     */
    public synchronized File buildPassiveCsvFile(int id) {

        PassiveData passiveData;
        File file = null;
        Gson gson = new Gson();

        String sql = "SELECT * FROM passive_data WHERE device_id IS NOT NULL AND quadaRenCallId = " + id + " group by timestamp";
        Cursor cursor = PassiveDataDbHelper.getInstance(context).getReadableDatabase().rawQuery(sql, null);

        // The previous passive file is deleted before any row is written.
        QuadaRenHelper.getInstance(context).deletePassiveFile();

        SdkLogger.logInfo(tag, "Preparing passive csv file ..." + csvPreparing);
        // While a file is already being prepared, rows go to the synchronise file instead
        if (!csvPreparing) {
            while (cursor.moveToNext()) {
                try {
                    // Set inside the loop, so a call with no rows never raises the flag.
                    csvPreparing = true;
                    passiveData = PassiveDataDbHelper.getInstance(context).cursorToPassive(cursor);
                    file = PassiveService.writePassiveDataFile(context, passiveData, file);
                } catch (Exception e) {
                    SdkLogger.logError(tag, "Exception: getPassiveDataFileFromQuadaRenId() :" + e.getMessage());
                }
            }
            // Clears the stored file name and the flag once all rows are written.
            PassiveSdkPreferences.getInstance(context).setPassiveDataFileName(null);
            csvPreparing = false;

            cursor.close();
        } else {
            while (cursor.moveToNext()) {
                try {
                    passiveData = PassiveDataDbHelper.getInstance(context).cursorToPassive(cursor);
                    // Writes to the synchronise file and then clears its stored name instead of
                    // the main one.
                    file = PassiveService.writePassiveDataSyncFile(context, passiveData, file);
                } catch (Exception e) {
                    SdkLogger.logError(tag, "Exception: getPassiveDataFileFromQuadaRenId() :" + e.getMessage());
                }
            }
            PassiveSdkPreferences.getInstance(context).setPassiveDataFileSynchronise(null);
        }

        if (cursor != null) cursor.close();
        return file;
    }

    /**
     * Deletes passive_data rows for every call id listed in the non-sync table; the non-sync
     * entries themselves stay. A failure on one row skips only that id.
     */
    public void purgeNonSyncData() {
        String sql = "SELECT quadaRenCallId FROM call_analytics_non_sync_data_table";

        Cursor cursor = PassiveDataDbHelper.getInstance(context).getReadableDatabase().rawQuery(sql, null);

        while (cursor.moveToNext()) {
            try {
                int callId = cursor.getInt(cursor.getColumnIndex("quadaRenCallId"));
                deletePassiveDataForCall(callId);
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception: getQuadaRenNonSyncDataList() :" + e.getMessage());
            }
        }
        cursor.close();
    }

    /**
     * Every exception is logged and swallowed, so the caller cannot tell whether rows were removed.
     */
    public void deletePassiveDataForCall(int callId) {
        try {
            SdkLogger.logDebug(tag, "deleteDeviceIdEntry() " + callId);
            // Removes every passive_data row whose quadaRenCallId equals callId.
            PassiveDataDbHelper.getInstance(context)
                    .deleteRows("passive_data", new String[]{"quadaRenCallId"},
                            new String[]{callId + ""});
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: deletePassiveDataForCall() :" + e.getMessage());
        }
    }

    // Updates the last passive data row of the call with the analytics result and the WebRTC file path
    public void updateLastPassiveRowWithFile(int callId, String excuteParallelWorkerWebRtcFilepath, String callReleaseType,
                                                    String quadaRenJson) {
        PassiveData data;
        String sql = "SELECT * FROM passive_data WHERE device_id IS NOT NULL AND quadaRenCallId = " + callId;
        Cursor cursor = PassiveDataDbHelper.getInstance(context).getReadableDatabase().rawQuery(sql, null);

        // moveToLast takes the final row in the order SQLite returns, since the query has no ORDER
        // BY.
        if (cursor != null && cursor.moveToLast()) {

            data = PassiveDataDbHelper.getInstance(context).cursorToPassive(cursor);
            // The same current time is written to the row and to its network parameters.
            long time = System.currentTimeMillis();
            data.setTimestamp(time);
            data.getNetworkParams().setTimestamp(time);
            data.getQuadaRenData().setQuadaRenJson(quadaRenJson);
            // A null release type is stored as "Error".
            if (callReleaseType != null) {
                data.getQuadaRenData().setCallReleaseType(callReleaseType);
            } else {
                data.getQuadaRenData().setCallReleaseType("Error");
            }
            // Only this variant also records the WebRTC file path.
            data.setWebRtcFilepath(excuteParallelWorkerWebRtcFilepath);

            PassiveDataDbHelper.getInstance(context).updatePassiveData(data);
        } else {
            SdkLogger.logDebug(tag, "insertLastRow(): No data available" + " in Cursor");
        }

        if (cursor != null) cursor.close();
    }

    /**
     * Same update as updateLastPassiveRowWithFile without the WebRTC path; when no row matches,
     * nothing is written and nothing is logged.
     */
    public void updateLastPassiveRow(int callId, String callReleaseType, String quadaRenJson) {
        PassiveData data;

        String sql = "SELECT * FROM passive_data WHERE device_id IS NOT NULL AND quadaRenCallId = " + callId;

        Cursor cursor = PassiveDataDbHelper.getInstance(context).getReadableDatabase().rawQuery(sql, null);

        if (cursor != null && cursor.moveToLast()) {

            data = PassiveDataDbHelper.getInstance(context).cursorToPassive(cursor);
            long time = System.currentTimeMillis();
            data.setTimestamp(time);
            data.getNetworkParams().setTimestamp(time);
            data.getQuadaRenData().setQuadaRenJson(quadaRenJson);
            if (callReleaseType != null) {
                data.getQuadaRenData().setCallReleaseType(callReleaseType);
            } else {
                data.getQuadaRenData().setCallReleaseType("Error");
            }

            PassiveDataDbHelper.getInstance(context).updatePassiveData(data);
        }
        if (cursor != null) cursor.close();
    }

    // Inserts a row into the non-sync call analytics table
    public void insertNonSyncData(QuadaRenNonSyncData quadaRenNonSyncData) {

        ContentValues values = new ContentValues();

        try {
            // At most one entry per call id: when one exists, the method logs and returns without
            // inserting.
            int count = getEntryCountForCallId(quadaRenNonSyncData.getQuadaRenId());
            if (count == 0) {
                // Null fields are left out of the ContentValues, so those columns are stored as
                // NULL.
                if (quadaRenNonSyncData.getQuadaRenId() != null) {
                    values.put("quadaRenCallId", quadaRenNonSyncData.getQuadaRenId());
                }
                if (quadaRenNonSyncData.getExpiredInterval() != null) {
                    values.put("expiredInterval", quadaRenNonSyncData.getExpiredInterval());
                }
                if (quadaRenNonSyncData.getTimestamp() != null) {
                    values.put("timestamp", quadaRenNonSyncData.getTimestamp());
                }
                if (quadaRenNonSyncData.getZipFilepath() != null) {
                    values.put("call_analytics_zip_path", quadaRenNonSyncData.getZipFilepath());
                }
            } else {
                SdkLogger.logInfo(tag, "insertNonSyncQuadaRenData() Non sync data already available for call id : " + quadaRenNonSyncData.getQuadaRenId());
                return;
            }

        } catch (JsonIOException e) {
            SdkLogger.logError(tag, "Exception in insertNonSyncQuadaRenData() :" + e.getMessage());
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: insertNonSyncQuadaRenData() :" + e.getMessage());
        }
        SdkLogger.logDebug(tag, "row : " + values);
        PassiveDataDbHelper.getInstance(context).insertRow("call_analytics_non_sync_data_table", values);
    }

    // Reads all rows of the non-sync call analytics table
    public List<QuadaRenNonSyncData> getNonSyncDataList() {
        List<QuadaRenNonSyncData> dataList;
        String query = "SELECT * FROM call_analytics_non_sync_data_table";
        Cursor cursor;

        try {
            cursor = PassiveDataDbHelper.getInstance(context).getReadableDatabase().rawQuery(query, null);
            dataList = new ArrayList<>();
            while (cursor.moveToNext()) {
                try {
                    QuadaRenNonSyncData data = readNonSyncData(cursor);
                    dataList.add(data);
                } catch (Exception e) {
                    SdkLogger.logError(tag, "Exception: getQuadaRenNonSyncData() :" + e.getMessage());
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getQuadaRenNonSyncDataList()" + e.getMessage());
            return null;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getQuadaRenNonSyncDataList()" + e.getMessage());
        }
        return dataList;
    }

    // Deletes the non-sync entry by its zip file path
    public void deleteNonSyncEntryByZipPath(String path) {
        SdkLogger.logDebug(tag, "deleteDeviceIdZipEntry() " + path);
        PassiveDataDbHelper.getInstance(context)
                .deleteRows("call_analytics_non_sync_data_table", new String[]{"call_analytics_zip_path"},
                        new String[]{path});
    }

    /**
     * Null columns become null fields. expiredInterval and timestamp are read as strings, trimmed
     * and parsed as long, so a non-numeric value throws NumberFormatException and
     * getNonSyncDataList skips that row.
     */
    private QuadaRenNonSyncData readNonSyncData(Cursor cursor) {
        QuadaRenNonSyncData data = new QuadaRenNonSyncData();

        if (PassiveDataDbHelper.getInstance(context).isColumnNull(cursor, "quadaRenCallId")) {
            data.setQuadaRenId(null);
        } else {
            data.setQuadaRenId(cursor.getInt(cursor.getColumnIndex("quadaRenCallId")));
        }

        if (PassiveDataDbHelper.getInstance(context).isColumnNull(cursor, "expiredInterval")) {
            data.setExpiredInterval(null);
        } else {
            data.setExpiredInterval(Long.parseLong(cursor.getString(cursor.getColumnIndex("expiredInterval")).trim()));
        }

        if (PassiveDataDbHelper.getInstance(context).isColumnNull(cursor, "timestamp")) {
            data.setTimestamp(null);
        } else {
            data.setTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndex("timestamp")).trim()));
        }

        if (PassiveDataDbHelper.getInstance(context).isColumnNull(cursor, "call_analytics_zip_path")) {
            data.setZipFilepath(null);
        } else {
            data.setZipFilepath(cursor.getString(cursor.getColumnIndex("call_analytics_zip_path")).trim());
        }

        return data;
    }

}
