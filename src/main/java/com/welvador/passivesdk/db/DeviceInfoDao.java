/*
 * Keeps device registration data in the SQLite table passive_device_info through the shared
 * PassiveDataDbHelper. The update methods rewrite every existing row, or insert one when the table
 * is empty, and the device id is always encrypted with AesStringCipher using AES/GCM/NoPadding
 * before it is stored. Each getter walks all rows and returns the value of the last one, or null
 * or false when the table is empty or the read fails. Each read and write method logs exceptions
 * instead of throwing them.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.crypto.AesStringCipher;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Dao for Device Info
 */
public class DeviceInfoDao {

	private String tag = DeviceInfoDao.class.getSimpleName();

	/**
	 * Shared helper that owns the database; every query and write in this class goes through it.
	 */
	private PassiveDataDbHelper controller;

	// declaring object to use
	// throughout the class
	private static DeviceInfoDao instance;

	private DeviceInfoDao(Context ctx) {
		this.controller = PassiveDataDbHelper.getInstance(ctx);
	}

	// Get instance method
	public static DeviceInfoDao getInstance(Context ctx) {
		// The first caller's context builds the controller; contexts passed later are ignored.
		if (instance == null) {
			instance = new DeviceInfoDao(ctx);
		}
		return instance;
	}

	/**
	 * Builds the create statement for the device info table
	 */
	public String createTable() {
		// New rows start with last_syn_time_try_count 0 and config_status 1 unless a value is
		// written.
		return "CREATE TABLE IF NOT EXISTS " + "passive_device_info" + " ( " + "id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + "device_id" + " TEXT,"
				+ "profile_id" + " TEXT," + "previous_combination" + " TEXT,"
				+ "last_syn_time_try_count" + " INTEGER" + " DEFAULT 0," + "config_status"
				+ " INTEGER" + " DEFAULT 1," + "log_level" + " TEXT" + ")";
	}

	/**
	 * Updating or inserting DeviceId, ProfileId and ConfigStatus
	 */
	public void updateDeviceInfo(String deviceId, String profileId, Boolean configStatus) {
		SdkLogger.logInfo(tag, "Updating device info into database : " + deviceId + ", " + profileId + ", " + configStatus);
		try {
			// With rows present, each one gets the same values by its id; with none, a single row
			// is inserted.
			Cursor cursor = controller.selectAll("passive_device_info");
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int i = cursor.getInt(cursor.getColumnIndex("id"));
					updateDeviceInfoById(deviceId, profileId, configStatus, i);
				}
			} else {
				insertDeviceInfo(deviceId, profileId, configStatus);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception ex) {
			SdkLogger.logError(tag, "Exception: update() : " + ex.getMessage());
		}
	}

	private void insertDeviceInfo(String deviceId, String profileId, Boolean configStatus) {
		ContentValues values = new ContentValues();
		try {
			SdkLogger.logInfo(tag, "Inserting device info into database");
			// A null deviceId leaves device_id null, while an empty one is still encrypted and
			// stored; the update path skips both.
			if (deviceId != null) {
				values.put("device_id", AesStringCipher.encrypt(deviceId, "AES/GCM/NoPadding"));
			}
			// profileId is written even when null, unlike in the update path.
			values.put("profile_id", profileId);
			// A null configStatus keeps the column default of 1; true and false become 1 and 0.
			if (configStatus != null) {
				if (configStatus) {
					values.put("config_status", 1);
				} else {
					values.put("config_status", 0);
				}
			}
			// SQLiteDatabase.insert reports a failed insert by returning -1, which is not checked
			// here, so only thrown exceptions are logged.
			controller.getWritableDatabase().insert("passive_device_info", null, values);
		} catch (Exception ex) {
			SdkLogger.logError(tag, "Exception: insert() : " + ex.getMessage());
		}
	}

	/**
	 * Writes only the given values to the row with this id; callers pass the id of each existing
	 * row in turn.
	 */
	private void updateDeviceInfoById(String deviceId, String profileId, Boolean configStatus, int id) {
		try {
			ContentValues values = new ContentValues();
			// Each non-empty argument is written; the columns of empty ones keep their values.
			if (!TextUtils.isEmpty(deviceId)) {
				values.put("device_id", AesStringCipher.encrypt(deviceId, "AES/GCM/NoPadding"));
			}
			if (!TextUtils.isEmpty(profileId)) {
				values.put("profile_id", profileId);
			}
			if (configStatus != null) {
				if (configStatus) {
					values.put("config_status", 1);
				} else {
					values.put("config_status", 0);
				}
			}
			controller.updateRow("passive_device_info", values, "id=?", new String[] { id + "" });
		} catch (Exception ex) {
			SdkLogger.logError(tag, "Exception in updateDeviceDetails() : " + ex.getMessage());
		}
	}

	/**
	 * @param previousCombination
	 *            combination to store for the device
	 */
	public void insertCombination(String deviceId, String previousCombination) {
		ContentValues values = new ContentValues();
		try {
			if (deviceId != null) {
				SdkLogger.logInfo(tag, "Inserting combination for device registration : " + previousCombination);
				values.put("previous_combination", previousCombination);
				// Rows are matched on device_id equal to deviceId exactly as passed; a null
				// deviceId writes nothing.
				controller.updateRow("passive_device_info", values, "device_id" + "=?", new String[] { deviceId + "" });
			}
		} catch (Exception ex) {
			SdkLogger.logError(tag, "Exception: insertCombination() : " + ex.getMessage());
		}
	}

	/**
	 * 
	 * @param deviceId
	 *            of the device
	 */
	public void updateDeviceId2(String deviceId) {
		SdkLogger.logInfo(tag, "Updating Device ID into database : " + deviceId);
		ContentValues values = new ContentValues();
		try {
			// Same shape as updateDeviceInfo: every existing row gets the encrypted id, or a
			// single row is inserted when the table is empty.
			Cursor cursor = controller.selectAll("passive_device_info");
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int i = cursor.getInt(cursor.getColumnIndex("id"));
					// The one ContentValues is reused, and each put replaces device_id with a
					// fresh encryption of the same id.
					values.put("device_id", AesStringCipher.encrypt(deviceId, "AES/GCM/NoPadding"));
					controller.updateRow("passive_device_info", values, "id=?", new String[] { i + "" });
				}
			} else {
				insertDeviceId(deviceId);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception ex) {
			SdkLogger.logError(tag, "Exception: updateDeviceId() : " + ex.getMessage());
		}
	}

	/**
	 * insert deviceId
	 * 
	 * @param deviceId
	 *            assigned to a device
	 */
	private void insertDeviceId(String deviceId) {

		ContentValues values = new ContentValues();
		try {
			SdkLogger.logInfo(tag, "insertDeviceId, Inserting Device ID into database");
			// Only device_id is set, so the other columns take their defaults or null.
			values.put("device_id", AesStringCipher.encrypt(deviceId, "AES/GCM/NoPadding"));
			controller.getWritableDatabase().insert("passive_device_info", null, values);
		} catch (Exception ex) {
			SdkLogger.logError(tag, "Exception: insertDeviceId() : " + ex.getMessage());
		}
	}

	/**
	 * get the deviceId from Passive_Device_Info_Table
	 * 
	 * @return deviceId assigned to device
	 */
	public String getDeviceId2() {
		String newResult = null;
		try {
			SdkLogger.logInfo(tag, "Retrieve Device id from database");
			Cursor cursor = controller.selectAll("passive_device_info");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						// The stored value is the encrypted text written by the insert and update
						// methods; it is returned as read, and the last row read wins.
						String str = cursor.getString(cursor.getColumnIndex("device_id"));
						newResult = str;
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
			SdkLogger.logError(tag, "Exception: getDeviceId() :" + ex.getMessage());
		}
		SdkLogger.logDebug(tag, "getDeviceId(), Device Id is : " + newResult);
		return newResult;
	}

	/**
	 * getting the profileId from its table
	 * 
	 * @return profileId
	 */
	public String getProfileId() {
		String newResult = null;
		try {
			SdkLogger.logInfo(tag, "Retrieve Profile id from database");
			Cursor cursor = controller.selectAll("passive_device_info");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						String str = cursor.getString(cursor.getColumnIndex("profile_id"));
						newResult = str;
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
			SdkLogger.logError(tag, "Exception: getProfileId() : " + ex.getMessage());
		}
		SdkLogger.logDebug(tag, "getProfileId(), Profile Id is : " + newResult);
		return newResult;
	}

	/**
	 * Getting last stored combination.
	 */
	public String getPreviousCombination() {
		String previousString = null;
		try {
			Cursor cursor = controller.selectAll("passive_device_info");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						int i = cursor.getColumnIndex("previous_combination");
						String result = cursor.getString(i);

						previousString = result;
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
			SdkLogger.logError(tag, "Exception in getPreviousCombination() : " + ex.getMessage());
		}

		return previousString;
	}

	/**
	 * get ConfigStatus
	 */
	public boolean getConfigStatus2() {
		// Starts at 0, so an empty table or a failed read yields false even though new rows
		// default to 1.
		int newResult = 0;
		try {
			SdkLogger.logInfo(tag, "Retrieve ConfigStatus from database");
			Cursor cursor = controller.selectAll("passive_device_info");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						int str = cursor.getInt(cursor.getColumnIndex("config_status"));
						newResult = str;
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
			SdkLogger.logWarn(tag, "Exception: getConfigStatus() : " + ex.getMessage());
		}
		// Any nonzero value, not only 1, counts as true.
		if (newResult == 0) {
			return false;
		} else {
			return true;
		}
	}
}
