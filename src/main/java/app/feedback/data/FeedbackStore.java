/*
 * Stores feedback JSON as rows of the "passive_data_feedback" table through a shared database
 * helper, and reads the rows back as RcpFeedback objects for upload. Each insert takes its
 * feedback data id and retry count from preferences and sets upload_status to 0. A later call can
 * fill in device and profile ids on rows saved without a device id. Rows are rebuilt with Gson and
 * stamped with their row id, so callers can use that id to delete a synced row or to read and
 * update its retry count. Most failures are logged and not thrown.
 */
package app.feedback.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import app.feedback.capture.FeedbackPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy singleton: the database helper is built once, from the context passed on the first
 * getInstance call.
 */
public class FeedbackStore {
    private static FeedbackStore instance;
    /**
     * Read by insertFeedBack to reach the preference stores; it always holds the context from the
     * most recent getInstance call.
     */
    private static Context appContext;
    private String tag = FeedbackStore.class.getSimpleName();
    private PassiveDataDbHelper dbHelper;

    private FeedbackStore(Context context) {
        dbHelper = PassiveDataDbHelper.getInstance(context);
    }

    public static FeedbackStore getInstance(Context context) {
        // Assigned before the null check, so every call replaces the stored context, even when the
        // instance already exists.
        appContext = context;
        if (instance == null)
            instance = new FeedbackStore(context);
        return instance;
    }

    /**
     * The JSON is stored without changes. The feedback data id and retry count come from
     * preferences at insert time, not from the JSON. If anything throws, the error is logged and
     * no row is written.
     */
    public void insertFeedBack(String feedbackJson, String deviceId, String profileId) {
        ContentValues values = null;
        try {
            SdkActiveLogging.i(tag, "Inserting FeedBack data into database");
            values = new ContentValues();
            values.put("feedback_data_json", feedbackJson);
            values.put("feedback_data_id", FeedbackPrefs.getInstance(appContext).getFeedbackDataId());
            values.put("feedback_retry_upload_count", PassiveSdkPreferences.getInstance(appContext).getRetryUploadCount());
            values.put("device_id", deviceId);
            values.put("profile_id", profileId);
            values.put("upload_status", 0);
            dbHelper.getWritableDatabase().insert("passive_data_feedback", null, values);
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception: insert() : " + e.getMessage());
        }
    }

    /**
     * A null deviceId returns at once. Only rows whose device_id column is null are changed. An
     * error on one row is logged and the loop moves on to the next row.
     */
    public void updateDeviceIdIfNull(String deviceId, String profileId) {
        Cursor cursor = null;
        try {
            SdkActiveLogging.i(tag, "Update DeviceID if null into database : " + deviceId);
            if (deviceId == null)
                return;

            cursor = dbHelper.selectAll("passive_data_feedback");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String device_id = cursor.getString(cursor.getColumnIndex("device_id"));
                        if (device_id == null) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("device_id", deviceId);
                            // profile_id is written only when the given value is non-empty.
                            // Example: row 7 has a null device_id and the call passes ("dev", "");
                            // device_id becomes "dev" and the stored profile_id is kept.
                            if (!TextUtils.isEmpty(profileId))
                                contentValues.put("profile_id", profileId);
                            dbHelper.updateRow("passive_data_feedback", contentValues, "id=?", new String[]{"" + id});
                        }
                    } catch (Exception e) {
                        SdkActiveLogging.e(tag, "Exception: updateDeviceIdIfNull() :" + e.getMessage());
                    }
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception: updateDeviceIdIfNull() :" + e.getMessage());
        }
    }

    /**
     * Returns an empty list when the table has no rows. A row whose JSON parses to null, or fails
     * to parse, is left out because cursorToFeedback returns null for it.
     */
    public List<RcpFeedback> getRcpFeedBackDataList() {
        SdkActiveLogging.i(tag, "Retrieve FeedBack data from database to sync");
        Cursor cursor = dbHelper.selectAll("passive_data_feedback");
        List<RcpFeedback> rcpFeedBackDataModelList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    RcpFeedback cursorToDataRCP = cursorToFeedback(cursor);
                    if (cursorToDataRCP != null)
                        rcpFeedBackDataModelList.add(cursorToDataRCP);
                } catch (Exception e) {
                    SdkActiveLogging.e(tag, "Exception: getRcpFeedBackDataList() :" + e.getMessage());
                }
            }

        }
        if (cursor != null)
            cursor.close();
        SdkActiveLogging.d(tag, "getRcpFeedBackDataList() : " + rcpFeedBackDataModelList.toString());
        return rcpFeedBackDataModelList;
    }

    /**
     * Matches on the row id column, which is the same value cursorToFeedback writes into setId.
     */
    public void deleteFeedBack(int id) {
        SdkActiveLogging.i(tag, "Delete FeedBack from database which had been synced for selected ID");
        String[] whereColumns = {"id"};
        String[] whereValues = {"" + id};
        dbHelper.deleteRows("passive_data_feedback", whereColumns, whereValues);
    }

    /**
     * Gson returns null for a null JSON column, and the caller then skips that row.
     */
    private RcpFeedback cursorToFeedback(Cursor cursor) {
        RcpFeedback rcpFeedback = null;
        try {
            SdkActiveLogging.i(tag, "Preparing FeedBack object from JSON data");
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
            cursor.getString(cursor.getColumnIndex("profile_id"));
            String feedbackJson = cursor.getString(cursor.getColumnIndex("feedback_data_json"));
            String feedbackId = cursor.getString(cursor.getColumnIndex("feedback_data_id"));
            rcpFeedback = new Gson().fromJson(feedbackJson, RcpFeedback.class);
            if (rcpFeedback != null) {
                // Stamped after parsing, so the column values replace any matching fields read
                // from the JSON.
                rcpFeedback.setFeedbackDataId(feedbackId);
                rcpFeedback.setId(String.valueOf(id));
                // An empty or null device_id column leaves whatever device id the JSON carried.
                if (!TextUtils.isEmpty(deviceId))
                    rcpFeedback.setDeviceId(deviceId);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in cursorToDataRcp : " + e.getMessage());
        }
        return rcpFeedback;
    }

    /**
     * The row is found by the id column, the same id returned by getRcpFeedBackDataList.
     */
    public void updateRetryUploadCount(Integer feedbackId, int count) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("feedback_retry_upload_count", count);
            dbHelper.updateRow("passive_data_feedback", contentValues, "id=?", new String[]{"" + feedbackId});
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in updateRetryUploadCountByFeedbackId : " + e.getMessage());
        }
    }

    public int getRetryUploadCount(Integer feedbackId) {
        // Falls back to 1 when no row matches or the query throws. For example, asking for a
        // deleted id 42 returns 1.
        int readRetryCount = 1;
        try {
            Cursor cursor = dbHelper.selectWhere("passive_data_feedback", "id=?", new String[]{"" + feedbackId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                readRetryCount = cursor.getInt(cursor.getColumnIndex("feedback_retry_upload_count"));
                SdkActiveLogging.d(tag, "getRetryUploadCount, Retry upload count is : " + readRetryCount);
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getRetryUploadCount : " + e.getMessage());
        }
        return readRetryCount;
    }
}
