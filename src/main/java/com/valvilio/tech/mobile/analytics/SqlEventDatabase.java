/*
 * Persistent FIFO queue of string payloads in one SQLite table of integer ids and payload text.
 * The constructor creates the table itself, since onCreate is empty, and opens the single writable
 * connection that every later call uses. enqueue appends until 5000 rows exist, take and size run
 * full-table queries, and drop deletes consecutive ids starting from the first stored row, so
 * take(n) followed by drop(n) removes the same head rows.
 */
package com.valvilio.tech.mobile.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;

final class SqlEventDatabase extends SQLiteOpenHelper implements ClosableQueue<String> {

    private static final int DB_VERSION = 1;
    private static final int MAX_DB_SIZE = 5000;

    private static final String ANALYTICS_TABLE = "rakuten_analytics";
    private static final String SQL_CREATE_RAKUTEN_ANALYTICS_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY, parameters VARCHAR);", ANALYTICS_TABLE);

    private static final String DATA_KEY = "parameters";
    private static final String ID_KEY = "_id";

    final private SQLiteDatabase database;
    /**
     * Static, so inserts from every instance in the process are serialized on one lock.
     */
    private static final Object LOCK = new Object();
    private final Logger log = new Logger();
    private final String dbName;

    SqlEventDatabase(final Context context, String name) {
        super(context, name, null, DB_VERSION);
        dbName = name;
        createDatabase(context);
        database = openConnection();
    }

    private void createDatabase(Context context) {
        if (context.getDatabasePath(dbName).exists()) {
            log.debug("Database already exists, will not create new one");
        } else {
            log.debug("Creating new database");
            // Creating the file at version 0 makes getWritableDatabase later treat it as new, run
            // the empty onCreate and stamp it with DB_VERSION.
            SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            db.execSQL(SQL_CREATE_RAKUTEN_ANALYTICS_TABLE);
            db.close();
        }
    }

    private SQLiteDatabase openConnection() throws SQLException {
        SQLiteDatabase db;
        try {
            db = this.getWritableDatabase();
        } catch (SQLException e) {
            log.error(e, "Failed to open database connection");
            // Only one retry is made; a second SQLException propagates out of the constructor.
            db = this.getWritableDatabase();
        }
        log.debug("Database connection is now open");
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void enqueue(String item) {
        // Checked before the lock is taken; once the cap is reached, new payloads are discarded
        // and the oldest ones are kept.
        if (this.size() >= MAX_DB_SIZE) {
            return;
        }

        synchronized (LOCK) {
            ContentValues values = new ContentValues();
            values.put(DATA_KEY, item);

            database.insert(ANALYTICS_TABLE, null, values);
        }
    }

    @Override
    public Collection<String> take(int atMost) {
        Collection<String> payloads = new ArrayList<>();
        Cursor cursor = database.query(ANALYTICS_TABLE, null, null, null, null, null, null);
        log.debug("Loaded %d records from db", cursor.getCount());
        int dataColumnIndex = cursor.getColumnIndex(DATA_KEY);
        while (cursor.moveToNext()) {
            String payload = cursor.getString(dataColumnIndex);
            payloads.add(payload);
            // Position is zero-based, so the loop stops after atMost rows: with atMost 16 it
            // breaks after the row at position 15. Any atMost below 1 still returns one row from a
            // non-empty table.
            if (cursor.getPosition() >= atMost - 1) {
                break;
            }
        }
        cursor.close();

        return payloads;
    }

    @Override
    public Collection<String> takeAll() {
        return take(Integer.MAX_VALUE);
    }

    @Override
    public int size() {
        Cursor cursor = database.query(ANALYTICS_TABLE, null, null, null, null, null, null);
        int result = cursor.getCount();
        cursor.close();
        return result;
    }

    @Override
    public boolean drop(int dropN) {
        long firstId = this.firstRowId();
        if (firstId < 0) {
            return false;
        }

        boolean result;
        try {

            // Deletes ids firstId through firstId + dropN - 1; for example, a first id of 7 and
            // dropN of 3 delete 7, 8 and 9. Each delete is separate, so rows removed before a
            // missing id stay removed even when false is returned.
            for (long currentId = firstId; currentId < firstId + dropN; ++currentId) {
                String sql = ID_KEY + "=" + currentId;
                int i = database.delete(ANALYTICS_TABLE, sql, null);
                if (i == 0) {
                    log.debug("Tried to delete %d rows, but after %d rows no more rows were affected", dropN, i);
                    return false;
                }
            }
            result = true;
        } catch (SQLException e) {
            log.error(e, "failed to delete all %d rows in the db", dropN);
            result = false;
        }
        return result;
    }

    private long firstRowId() {
        Cursor cursor = database.query(ANALYTICS_TABLE, null, null, null, null, null, null);
        long result;
        if (cursor.moveToFirst()) {
            // The id is read in its string form and parsed; -1 tells drop that the table is empty.
            result = Long.parseLong(cursor.getString(cursor.getColumnIndex(ID_KEY)));
        } else {
            result = -1;
        }
        cursor.close();

        return result;
    }
}
