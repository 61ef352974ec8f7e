/*
 * Keeps call records in the SQLite table passive_call_detail, going through the shared
 * PassiveDataDbHelper for every insert, update, delete and read. A call row is added with either a
 * location or a call type, its status is set later by matching time, name and type, and the next
 * alarm time is written onto the newest row. getCallDetailList reads every row back into
 * CallDetails objects. A single instance is held in a static field.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvador.passivesdk.holders.CallDetails;
import com.welvador.passivesdk.service.SdkLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Dao for CallDetails
 */
public class CallDetailDBHelper {

	private String tag = CallDetailDBHelper.class.getSimpleName();
	private PassiveDataDbHelper controller;
	private static CallDetailDBHelper instance;
	/**
	 * Replaced on every getInstance call, while the controller stays bound to the context of the
	 * first call.
	 */
	private static Context mContext;
	private String tableName = "passive_call_detail";

	private CallDetailDBHelper(Context ctx) {
		this.controller = PassiveDataDbHelper.getInstance(ctx);
	}

	public static CallDetailDBHelper getInstance(Context ctx) {
		mContext = ctx;
		if (instance == null) {
			instance = new CallDetailDBHelper(ctx);
		}
		return instance;
	}

	private String longToString(long dateLong) {
		Date dateObject = new Date(dateLong);
		// hh is the 12-hour clock and a is the AM/PM marker, in the default locale and time zone;
		// with a UTC zone, 0 becomes 01-01-1970 12:00:00 AM.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
		return dateFormat.format(dateObject);
	}

	/**
	 * Only builds the DDL text; PassiveDataDbHelper runs it in onCreate and onUpgrade. IF NOT
	 * EXISTS keeps repeated runs from failing on an existing table.
	 */
	public String createTable() {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " ( " + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "call_time" + " LONG," + "call_name" + " TEXT," + "call_type" + " TEXT," + "call_status" + " TEXT,"
				+ "next_alarm_time" + " TEXT," + "latitude" + " DOUBLE," + "longitude" + " DOUBLE" + ")";
	}

	/**
	 * Leaves call_type, call_status and next_alarm_time null on the new row.
	 */
	public void insert(long call_time, String call_name, double lat, double lng) {
		ContentValues row = new ContentValues();
		row.put("call_time", call_time);
		row.put("call_name", call_name);
		row.put("latitude", lat);
		row.put("longitude", lng);
		controller.insertRow(tableName, row);
	}

	/**
	 * Leaves latitude, longitude, call_status and next_alarm_time null on the new row.
	 */
	public void insert(long call_time, String call_name, String call_type) {
		ContentValues row = new ContentValues();
		row.put("call_time", call_time);
		row.put("call_name", call_name);
		row.put("call_type", call_type);
		controller.insertRow(tableName, row);
	}

	/**
	 * Sets the status of the call inserted under the same time, name and type.
	 */
	public void update(long call_time, String call_name, String call_type, String call_status) {
		ContentValues row = new ContentValues();
		row.put("call_status", call_status);
		// The time is bound as text; every row matching all three values gets the status, and if
		// none matches nothing changes.
		controller.updateRow(tableName, row, "call_time = ? AND call_name = ? AND call_type = ?",
				new String[]{String.valueOf(call_time), call_name, call_type});
	}

	/**
	 * Stores the next alarm time, as dd-MM-yyyy hh:mm:ss a text, on the latest call row.
	 */
	public void updateNextAlarmTime(long nextAlarmTime) {
		ContentValues row = new ContentValues();
		row.put("next_alarm_time", longToString(nextAlarmTime));
		// MAX(id) picks the most recently inserted row, since ids come from AUTOINCREMENT; with no
		// placeholders the arguments are null, and an empty table updates nothing.
		controller.updateRow(tableName, row, "id = (SELECT MAX(id) FROM " + tableName + ")", null);
	}

	public void delete(int id) {
		SdkLogger.logInfo(tag, "delete(), Delete Device id from database : " + id);
		// Column names and their values go to deleteRows as parallel arrays.
		controller.deleteRows(tableName, new String[]{"id"}, new String[]{String.valueOf(id)});
	}

	// Delete the CallDetails
	public void deleteAll() {
		SdkLogger.logInfo(tag, "deleteAll(), Delete CallDetails record from database");
		controller.deleteRows(tableName, null, null);
	}

	/**
	 * The stored calls in insertion order; an empty list, never null, when there are none or the
	 * read fails.
	 */
	public List<CallDetails> getCallDetailList() {
		ArrayList<CallDetails> callDetailsArrayList = new ArrayList<CallDetails>();
		// try-with-resources closes the cursor however the loop ends; a null cursor skips the
		// loop.
		try (Cursor cursor = controller.selectAll(tableName)) {
			while (cursor != null && cursor.moveToNext()) {
				CallDetails callDetails = new CallDetails();
				// getColumnIndexOrThrow throws if a column is missing; the catch below then leaves
				// only the rows added before that point in the returned list.
				callDetails.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				callDetails.setCallTime(cursor.getLong(cursor.getColumnIndexOrThrow("call_time")));
				callDetails.setCallName(cursor.getString(cursor.getColumnIndexOrThrow("call_name")));
				callDetails.setCallType(cursor.getString(cursor.getColumnIndexOrThrow("call_type")));
				callDetails.setCallStatus(cursor.getString(cursor.getColumnIndexOrThrow("call_status")));
				callDetails.setNextAlarmTime(cursor.getString(cursor.getColumnIndexOrThrow("next_alarm_time")));
				callDetails.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
				callDetails.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
				callDetailsArrayList.add(callDetails);
			}
		} catch (Exception e) {
			SdkLogger.logError(tag, "Exception in getCallDetailList() : " + e.getMessage());
		}
		SdkLogger.logDebug(tag, "getCallDetailList(), Call details : " + callDetailsArrayList.size());
		return callDetailsArrayList;
	}
}
