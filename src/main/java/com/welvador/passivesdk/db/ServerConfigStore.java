/*
 * Keeps the SDK's server settings in one SQLite table, reached through PassiveDataDbHelper, and
 * treats that table as a single logical settings row. The base URLs and the server configuration
 * are written separately. Each write updates every row that already exists, or inserts one row if
 * the table is empty. Each getter scans all rows and returns the value from the last row. Every
 * method catches its own exceptions, logs them through SdkLogger, and falls back to a default
 * (null, false or an empty configuration) instead of throwing.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.netvelocity.holders.PassiveSdkConfiguration;
import com.welvador.passivesdk.service.SdkLogger;

public class ServerConfigStore {
    /**
     * Used as the log tag on every SdkLogger call in this class.
     */
    private  String tag = ServerConfigStore.class.getSimpleName();
    /**
     * Column names below must match getCreateTableSql, because the reads and writes address
     * columns only through these constants.
     */
    public static final String TABLE_NAME = "passive_server_config_from_nv";
    public static final String COLUMN_BASE_URL_NV = "base_url_nv";
    public static final String COLUMN_UPLOAD_BASE_URL_NV = "upload_base_url_nv";
    public static final String COLUMN_SERVER_CONFIGURATION_URL = "server_configuration_url";
    public static final String COLUMN_OPERATOR_CONFIGURATION_URL = "operator_configuration_url";
    public static final String COLUMN_IS_TESTING_CONFIG = "is_testing_config";
    public static final String COLUMN_IS_SERVER_CONFIG = "is_server_configuration";
    public static final String COLUMN_IS_RCP_SENDBOX_BUILD = "is_rcp_sendbox_build";
    public static final String COLUMN_IS_SSL_PINNING = "is_ssl_pinning";
    public static final String COLUMN_LOG_LEVEL = "log_level";
    public static final String COLUMN_SDK_VERSION = "SdkVersion";
    public static final String COLUMN_PASSIVE_SDK_CONFIG_FROM_NV = "passive_sdk_config_from_nv";
    /**
     * Process-wide singleton; the Context is only used when the first instance is built.
     */
    private static ServerConfigStore instance;
    private PassiveDataDbHelper dbHelper;

    private ServerConfigStore(Context context) {
        // The helper owns the database connection, and all reads and writes in this class go
        // through it.
        dbHelper = PassiveDataDbHelper.getInstance(context);
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static ServerConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ServerConfigStore(context);
        }
        return instance;
    }

    /**
     * update base url details
     *
     * @param baseUrlNv       base url nv
     * @param baseUrlUploadNV base url upload nv
     */
    public void updateBaseUrls(final String baseUrlNv, final String baseUrlUploadNV) {
        SdkLogger.logDebug(tag, "Updating Base URLs into database : " + baseUrlNv + ", " + baseUrlUploadNV);
        try {
            // Pulls every row only to decide between update and insert, and to collect the ids for
            // updating.
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {
                // Each existing row gets the same URLs, so if two rows exist (ids 1 and 3), both
                // end up with identical base URL values.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    updateBaseUrlById(baseUrlNv, baseUrlUploadNV, id);
                }
            } else {
                // On an empty table the row is created with only the two URL columns, so the other
                // columns take their schema defaults; is_server_configuration starts at 1.
                insertBaseUrls(baseUrlNv, baseUrlUploadNV);
            }
            if (null != cursor)
                cursor.close();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: update() : " + e.getMessage());
        }
    }


    /**
     * Rebuilds the typed configuration from the raw JSON that saveServerConfig stored, rather than
     * from the individual columns.
     */
    public PassiveSdkConfiguration getServerConfiguration() {
        // Default returned when the table is empty, when every row has empty JSON, or when reading
        // or parsing fails.
        PassiveSdkConfiguration passiveSdkConfiguration = new PassiveSdkConfiguration();
        try {
            SdkLogger.logDebug(tag, "Retrieve Server Config from database");
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    String mStrConfigData = cursor.getString(cursor.getColumnIndex(COLUMN_PASSIVE_SDK_CONFIG_FROM_NV));
                    // Rows whose JSON column is null or empty are skipped, so the result comes
                    // from the last row that has JSON, not simply the last row.
                    if (!TextUtils.isEmpty(mStrConfigData)) {
                        passiveSdkConfiguration = new Gson().fromJson(mStrConfigData,PassiveSdkConfiguration.class);
                    }

                }
            }
            if (null != cursor)
                cursor.close();
            SdkLogger.logDebug(tag, "getConfigForNV(), Server Configuration is : " + passiveSdkConfiguration);

        } catch (Exception e) {
            SdkLogger.logWarn(tag, "Exception in getConfigForNV : " + e.getMessage());
        }
        return passiveSdkConfiguration;
    }

    /**
     * get operator config url
     *
     * @return url
     */
    public String getOperatorConfigUrl() {
        // Stays null when the table is empty or the column was never written.
        String mOperatorConfigUrl = null;
        try {
            SdkLogger.logDebug(tag, "Retrieve Operator Config URL from database");
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {
                // The loop overwrites on each row, so the value returned is the one in the last
                // row of the cursor.
                while (cursor.moveToNext()) {
                    mOperatorConfigUrl = cursor.getString(cursor.getColumnIndex(COLUMN_OPERATOR_CONFIGURATION_URL));
                }
            }
            if (null != cursor)
                cursor.close();
            SdkLogger.logDebug(tag, "getOperatorConfigUrl(), Operator Configuration Url is : " + mOperatorConfigUrl);

        } catch (Exception e) {
            SdkLogger.logWarn(tag, "Exception in getOperatorConfigUrl : " + e.getMessage());
        }
        return mOperatorConfigUrl;
    }

    /**
     * get sdk version
     *
     * @return sdk version
     */
    public String getSdkVersion() {
        // saveServerConfig writes this column even when the version is null, so a saved null here
        // replaces an earlier value.
        String mSdkVersion = null;
        try {
            SdkLogger.logDebug(tag, "Retrieve SDK Version from database");
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mSdkVersion = cursor.getString(cursor.getColumnIndex(COLUMN_SDK_VERSION));
                }
            }
            if (null != cursor)
                cursor.close();
        } catch (Exception e) {
            SdkLogger.logWarn(tag, "Exception in getSdkVersion : " + e.getMessage());
        }
        SdkLogger.logDebug(tag, "getSdkVersion(), Sdk Version is : " + mSdkVersion);
        return mSdkVersion;
    }

    /**
     * get upload base url
     *
     * @return url
     */
    public String getUploadBaseUrl() {
        // Filled by updateBaseUrls; saveServerConfig never touches this column.
        String mUploadBaseUrl = null;
        try {
            SdkLogger.logDebug(tag, "Retrieve Server Upload Base URL from database");
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mUploadBaseUrl = cursor.getString(cursor.getColumnIndex(COLUMN_UPLOAD_BASE_URL_NV));
                }
            }
            if (null != cursor)
                cursor.close();
            SdkLogger.logDebug(tag, "getUploadBaseUrl(), Base Url upload is : " + mUploadBaseUrl);

        } catch (Exception e) {
            SdkLogger.logWarn(tag, "Exception in getUploadBaseUrl : " + e.getMessage());
        }
        return mUploadBaseUrl;
    }

    /**
     * get rcp sendbox build
     *
     * @return true if the flag is set
     */
    public boolean isSandboxBuild() {
        // The flag is stored as an INTEGER 0/1 by addConfigToContentValues and turned back into a
        // boolean with != 0.
        boolean mIsRcpSendBoxBuild = false;
        try {
            SdkLogger.logDebug(tag, "Retrieve SSL Pinning Status from database");
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mIsRcpSendBoxBuild = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_RCP_SENDBOX_BUILD)) != 0;
                }
            }
            if (null != cursor)
                cursor.close();
        } catch (Exception e) {
            SdkLogger.logWarn(tag, "Exception in isRcpSendBoxBuild : " + e.getMessage());
        }
        return mIsRcpSendBoxBuild;
    }

    /**
     * The schema default is 1, so a row created only by updateBaseUrls reports true here until
     * saveServerConfig writes an explicit 0.
     */
    public boolean isServerConfig() {
        boolean mIsServerConfig = false;
        try {
            SdkLogger.logDebug(tag, "Retrieve Server Config Status from database");
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mIsServerConfig = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SERVER_CONFIG)) != 0;
                }
            }
            if (null != cursor)
                cursor.close();
        } catch (Exception e) {
            SdkLogger.logWarn(tag, "Exception in isServerConfig : " + e.getMessage());
        }
        return mIsServerConfig;
    }

    /**
     * get ssl pinning flag
     *
     * @return true if the flag is set
     */
    public boolean isSslPinning() {
        // Reads the is_ssl_pinning column, whose default is 0, so a table with no saved
        // configuration yields false.
        boolean mIsSslPinning = false;
        try {
            SdkLogger.logDebug(tag, "Retrieve SSL Pinning Status from database");
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mIsSslPinning = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SSL_PINNING)) != 0;
                }
            }
            if (null != cursor)
                cursor.close();
        } catch (Exception e) {
            SdkLogger.logWarn(tag, "Exception in isSslPinning : " + e.getMessage());
        }
        return mIsSslPinning;
    }

    /**
     * get testing config
     *
     * @return true if the flag is set
     */
    public boolean isTestingConfig() {
        // Same last-row, non-zero-is-true rule as the other flag getters; false when the table is
        // empty or a read fails.
        boolean mIsTestingConfig = false;
        try {
            SdkLogger.logDebug(tag, "Retrieve Testing Config Status from database");
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mIsTestingConfig = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_TESTING_CONFIG)) != 0;
                }
            }
            if (null != cursor)
                cursor.close();
        } catch (Exception e) {
            SdkLogger.logWarn(tag, "Exception in isTestingConfig : " + e.getMessage());
        }
        return mIsTestingConfig;
    }

    /**
     * The IF NOT EXISTS clause makes this statement safe to run against an existing database; the
     * "id" column is the key that the update paths match with "id=?".
     */
    public String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
                + COLUMN_BASE_URL_NV + " TEXT,"
                + COLUMN_UPLOAD_BASE_URL_NV + " TEXT,"
                + COLUMN_SERVER_CONFIGURATION_URL + " TEXT,"
                + COLUMN_OPERATOR_CONFIGURATION_URL + " TEXT,"
                + COLUMN_IS_TESTING_CONFIG + " INTEGER" + " DEFAULT 0,"
                + COLUMN_IS_SERVER_CONFIG + " INTEGER" + " DEFAULT 1,"
                + COLUMN_IS_SSL_PINNING + " INTEGER" + " DEFAULT 0,"
                + COLUMN_LOG_LEVEL + " TEXT,"
                + COLUMN_SDK_VERSION + " TEXT,"
                + COLUMN_IS_RCP_SENDBOX_BUILD + " INTEGER" + " DEFAULT 0,"
                + COLUMN_PASSIVE_SDK_CONFIG_FROM_NV + " TEXT"
                + ")";
    }

    /**
     * Method used to save the server configuration into database
     */
    public void saveServerConfig(PassiveSdkConfiguration mConfigPassiveSdkConfiguration, String mStrFullConfigData) {
        SdkLogger.logDebug(tag, "Updating server config info into database : " + mStrFullConfigData);
        ContentValues cv = new ContentValues();
        try {
            // The values are built once and reused for every matching row, or for the single
            // insert.
            addConfigToContentValues(mConfigPassiveSdkConfiguration, mStrFullConfigData, cv);
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    // Row ids are passed as string selection arguments, since the where-clause is
                    // parameterised with "id=?".
                    dbHelper.updateRow(ServerConfigStore.TABLE_NAME, cv, "id=?", new String[]{id + ""});
                }
            } else {
                // Has its own catch so that an insert failure is logged as an insert error, apart
                // from the outer update handler.
                try {
                    SdkLogger.logDebug(tag, "Inserting server config info into database");
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.insert(ServerConfigStore.TABLE_NAME, null, cv);
                } catch (Exception e) {
                    SdkLogger.logError(tag, "Exception: insert() : " + e.getMessage());
                }
            }
            if (null != cursor)
                cursor.close();
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: update() : " + e.getMessage());
        }
    }

    /**
     * get base url
     *
     * @return url
     */
    public String getBaseUrl() {
        String mBaseUrl = null;
        try {
            SdkLogger.logDebug(tag, "Retrieve Server Base URL from database");
            Cursor cursor = dbHelper.selectAll(TABLE_NAME);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mBaseUrl = cursor.getString(cursor.getColumnIndex(COLUMN_BASE_URL_NV));
                }
            }
            if (null != cursor)
                cursor.close();
            SdkLogger.logDebug(tag, "getBaseUrl(), Base Url is : " + mBaseUrl);
        } catch (Exception e) {
            SdkLogger.logWarn(tag, "Exception in getBaseUrl : " + e.getMessage());
        }
        return mBaseUrl;
    }

    /**
     * Method used to add the configuration data to the content values.
     * @param config - PassiveSdkConfiguration
     * @param fullData - Full data in string form.
     */
    private void addConfigToContentValues(PassiveSdkConfiguration config, String fullData, ContentValues cv) {
        // Fills the values that saveServerConfig writes, either as an update or as an insert.
        try {

            // Empty URLs are left out rather than written as empty strings, so on update the
            // stored URL is kept; on insert the column stays NULL.
            if (!TextUtils.isEmpty(config.getServerConfigurationUrl()))
                cv.put(COLUMN_SERVER_CONFIGURATION_URL, config.getServerConfigurationUrl());
            if (!TextUtils.isEmpty(config.getOperatorConfigurationUrl()))
                cv.put(COLUMN_OPERATOR_CONFIGURATION_URL, config.getOperatorConfigurationUrl());
            // Booleans become 1 or 0 because SQLite has no boolean type and the getters test the
            // value with != 0.
            if (config.isTestingConfig()) {
                cv.put(COLUMN_IS_TESTING_CONFIG, 1);
            } else {
                cv.put(COLUMN_IS_TESTING_CONFIG, 0);
            }
            if (config.isServerConfiguration()) {
                cv.put(COLUMN_IS_SERVER_CONFIG, 1);
            } else {
                cv.put(COLUMN_IS_SERVER_CONFIG, 0);
            }
            // Written without an emptiness check, unlike the URLs, so a null version is stored as
            // NULL.
            cv.put(COLUMN_SDK_VERSION, config.getSdkVersion());
            if (config.isSslPinning()) {
                cv.put(COLUMN_IS_SSL_PINNING, 1);
            } else {
                cv.put(COLUMN_IS_SSL_PINNING, 0);
            }
            if (config.isRcpSendBoxBuild()) {
                cv.put(COLUMN_IS_RCP_SENDBOX_BUILD, 1);
            } else {
                cv.put(COLUMN_IS_RCP_SENDBOX_BUILD, 0);
            }
            // Only a non-empty JSON string is stored, so getServerConfiguration keeps reading the
            // previous JSON when none is supplied.
            if(!TextUtils.isEmpty(fullData))
                cv.put(COLUMN_PASSIVE_SDK_CONFIG_FROM_NV, fullData);
        } catch (Exception e) {
            // If this fails partway, the values already added stay in cv and are still written by
            // the caller.
            SdkLogger.logError(tag, "Exception in addDataToContentValue() : " + e.getMessage());
        }
    }

    /**
     * Called only when the table is empty; it puts both values without checking them, so an empty
     * or null URL is stored as given.
     */
    private void insertBaseUrls(String baseUrlNv, String baseUrlUploadNV) {
        ContentValues cv = new ContentValues();
        try {
            SdkLogger.logDebug(tag, "Inserting Base ULRs into database");
            cv.put(COLUMN_BASE_URL_NV, baseUrlNv);
            cv.put(COLUMN_UPLOAD_BASE_URL_NV, baseUrlUploadNV);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.insert(TABLE_NAME, null, cv);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: insert() : " + e.getMessage());
        }
    }

    /**
     * Empty or null arguments are skipped, so updateBaseUrls("a", "") changes base_url_nv to "a"
     * and keeps the stored upload URL.
     */
    private void updateBaseUrlById(String baseUrlNv, String baseUrlUploadNV, int id) {
        try {
            ContentValues cv = new ContentValues();
            if (!TextUtils.isEmpty(baseUrlNv))
                cv.put(COLUMN_BASE_URL_NV, baseUrlNv);
            if (!TextUtils.isEmpty(baseUrlUploadNV))
                cv.put(COLUMN_UPLOAD_BASE_URL_NV, baseUrlUploadNV);
            dbHelper.updateRow(TABLE_NAME, cv, "id=?", new String[]{id + ""});
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in updateUrlDetails() : " + e.getMessage());
        }
    }

}
