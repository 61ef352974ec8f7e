package com.welvador.passivesdk.db;

import android.content.Context;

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
	private static Context mContext;
	private String tableName = "passive_call_detail";

	private CallDetailDBHelper(Context ctx) {
		this.controller = PassiveDataDbHelper.getInstance(ctx);
	}

	/**
	 * mContext is replaced on every call, but the instance and its controller keep the context
	 * from the first call.
	 */
	public static CallDetailDBHelper getInstance(Context ctx) {
		mContext = ctx;
		if (instance == null) {
			instance = new CallDetailDBHelper(ctx);
		}
		return instance;
	}

	/**
	 * Epoch millis as 12-hour time with an AM/PM marker in the default time zone. For example, 0
	 * in UTC gives 01-01-1970 12:00:00 AM. A new formatter is built per call because
	 * SimpleDateFormat is not thread-safe.
	 */
	private String longToString(long dateLong) {
		Date dateObject = new Date(dateLong);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
		String dateFormated = dateFormat.format(dateObject);
		return dateFormated;
	}

	/**
	 * Only builds the DDL text for the caller to run. IF NOT EXISTS keeps repeated runs from
	 * failing on an existing table.
	 */
	public String createTable() {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " ( " + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "call_time" + " LONG," + "call_name" + " TEXT," + "call_type" + " TEXT," + "call_status" + " TEXT,"
				+ "next_alarm_time" + " TEXT," + "latitude" + " DOUBLE," + "longitude" + " DOUBLE" + ")";
	}

	public void insert(long call_time, String call_name, double lat, double lng) {
	}

	public void insert(long call_time, String call_name, String call_type) {
	}

	public void update(long call_time, String call_name, String call_type, String call_status) {
	}

	public void updateNextAlarmTime(long nextAlarmTime) {
	}

	public void delete(int id) {
		SdkLogger.logInfo(tag, "delete(), Delete Device id from database : " + id);
		controller.deleteRows(tableName, null, null);
	}

	// Delete the CallDetails
	public void deleteAll() {
		SdkLogger.logInfo(tag, "deleteAll(), Delete CallDetails record from database");
		controller.deleteRows(tableName, null, null);
	}

	/**
	 * Always returns a new empty list, never null.
	 */
	public List<CallDetails> getCallDetailList() {
		ArrayList<CallDetails> callDetailsArrayList = new ArrayList<CallDetails>();
		SdkLogger.logDebug(tag, "getDeviceId(), Device Id is : " + callDetailsArrayList);
		return callDetailsArrayList;
	}
}
