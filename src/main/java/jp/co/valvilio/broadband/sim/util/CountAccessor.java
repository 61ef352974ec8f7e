/*
 * Keeps named counters in a local SQLite table of key, date and count rows, with plain counters
 * stored under the epoch date and daily counters under local midnight of the given day.
 * getWritable shares one SQLiteOpenHelper and returns an accessor over its writable database;
 * reads return zero for a missing row, while increments insert a first row of 1 or update the
 * existing count. When the exact key and date row is absent, an increment first deletes every row
 * for that key, so a key holds one date at a time, a new day restarts its daily count, and one key
 * used for both kinds makes each wipe the other.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class CountAccessor implements Closeable {

    /**
     * Epoch time 0 marks plain, non-daily counters in the date column.
     */
    private static final Date DEFAULT_DATE = new Date(0);

    private static final String DB = "sqlite_counter.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE = "counter";
    private static final String COUNT_COLUMN = "count";
    private static final String DATE_COLUMN = "date";
    private static final String KEY_COLUMN = "key";
    /**
     * No primary key or unique constraint; one row per key comes only from the
     * delete-before-insert in the increment methods.
     */
    private static final String CREATE_TABLE = "create table if not exists "
            + TABLE + " (" + KEY_COLUMN + " text not null, " + DATE_COLUMN
            + " integer not null, " + COUNT_COLUMN + " integer not null)";

    /**
     * Matches exact key and millisecond date, so daily dates must be normalized before the lookup.
     */
    private static final String GET_COUNT = "select count from " + TABLE
            + " where " + KEY_COLUMN + " = ? and " + DATE_COLUMN + " = ?";

    private SQLiteDatabase mDatabase;

    /**
     * Synchronized like the helper's getInstance; each call makes a new accessor, but
     * SQLiteOpenHelper hands back the same open database on repeat calls, so closing one accessor
     * closes it for every other accessor still in use.
     */
    public static synchronized CountAccessor getWritable(Context context) {
        CountAccessor accessor = new CountAccessor();
        accessor.mDatabase = CountManagement.getInstance(context).getWritableDatabase();
        return accessor;
    }

    /**
     * Truncates to local midnight, so any time on the same day reads the same row; a missing row
     * gives 0.
     */
    public long getDailyCounter(String key, Date date) {
        date = toDailyDate(date);
        long count = getCounter(key, date);
        if (count < 0) {
            return 0;
        }
        return count;
    }


    /**
     * Example: the first call on a day finds no row, deletes the key's older rows and inserts 1; a
     * second call that day updates to 2; the next day's first call wipes that row and starts again
     * at 1.
     */
    public long incrementDailyCounter(String key, Date date) {
        date = toDailyDate(date);
        long count = getCounter(key, date);
        if (count < 0) {
            // Removes every date for this key, including an epoch-date plain counter stored under
            // the same key.
            delete("key = ?", new String[] { key });

            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, key);
            values.put(DATE_COLUMN, date.getTime());
            values.put(COUNT_COLUMN, 1L);
            insertOrThrow(values);
            return 1;
        } else {
            count = count + 1;
            ContentValues values = new ContentValues();
            values.put(COUNT_COLUMN, count);
            updateOrThrow(values, KEY_COLUMN + " = ? and " + DATE_COLUMN
                    + " = ?",
                    new String[] { key, String.valueOf(date.getTime()) });
            return count;
        }
    }

    /**
     * Reads the epoch-date row; a missing row gives 0.
     */
    public long getCounter(String key) {
        long count = getCounter(key, DEFAULT_DATE);
        if (count < 0) {
            return 0;
        }
        return count;
    }

    /**
     * カウンターをインクリメントします.
     *
     * @param key
     *            カウンターキー
     * @return カウント
     */
    public long incrementCounter(String key) {
        long count = getCounter(key, DEFAULT_DATE);
        // The first increment for a key replaces any daily rows under it with an epoch row of 1;
        // later calls add one each, giving 1, 2, 3.
        if (count < 0) {
            delete("key = ?", new String[] { key });

            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, key);
            values.put(DATE_COLUMN, DEFAULT_DATE.getTime());
            values.put(COUNT_COLUMN, 1L);
            insertOrThrow(values);
            return 1;
        } else {
            count = count + 1;
            ContentValues values = new ContentValues();
            values.put(COUNT_COLUMN, count);
            updateOrThrow(values, KEY_COLUMN + " = ? and " + DATE_COLUMN
                    + " = ?",
                    new String[] { key, String.valueOf(DEFAULT_DATE.getTime()) });
            return count;
        }
    }

    /**
     * Sets the plain counter to 0 instead of deleting its row, so the next increment gives 1;
     * throws SQLException if the key was never incremented, because no row matches the update.
     */
    public void clearCounter(String key) {
        ContentValues values = new ContentValues();
        values.put(COUNT_COLUMN, 0);
        updateOrThrow(values, KEY_COLUMN + " = ? and " + DATE_COLUMN
                + " = ?",
                new String[] { key, String.valueOf(DEFAULT_DATE.getTime()) });
    }

    @Override
    public void close() throws IOException {
        // Closes only if still open, so a second close does nothing.
        if (mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    /**
     * Returns -1 as a not-found marker, which public methods turn into 0 or use to choose insert
     * over update; the finally block closes the cursor on every path.
     */
    private long getCounter(String key, Date date) {
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery(GET_COUNT,
                    new String[] { key, String.valueOf(date.getTime()) });
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Non-lenient Calendar in the default time zone; 14:35:10.250 becomes 00:00:00.000 of the same
     * day, so the stored day key depends on the device time zone.
     */
    private Date toDailyDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setLenient(false);
        cal.setTime(date);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    private long insertOrThrow(ContentValues values) {
        long result = mDatabase.insertOrThrow(TABLE, null, values);
        return assertInsertResult(result, values);
    }

    /**
     * Turns a -1 row id into an SQLException whose message names the table and values.
     */
    private long assertInsertResult(long result, ContentValues values) {
        if (-1 == result) {
            StringBuilder sb = new StringBuilder();
            sb.append("insert error")
                    .append(" {result: " + result + "}, ")
                    .append("{table: " + TABLE + "}, ")
                    .append("{content: " + values.toString() + "}");
            throw new SQLException(sb.toString());
        } else {
            return result;
        }
    }

    /**
     * Zero affected rows counts as failure, so updating a counter row that does not exist throws
     * SQLException instead of doing nothing.
     */
    private long updateOrThrow(ContentValues values, String whereClause,
                               String[] whereArgs) {
        int count = mDatabase.update(TABLE, values, whereClause, whereArgs);
        if (count > 0) {
            return count;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("update error (affected rows is nothing) ")
                    .append("{table: " + TABLE + "}, ")
                    .append("{content: " + values.toString() + "}, ")
                    .append("{where clause: " + whereClause + "}, ")
                    .append("{where args: " + Arrays.toString(whereArgs) + "}");
            throw new SQLException(sb.toString());
        }
    }

    /**
     * Returns the number of rows removed; removing zero rows is not an error.
     */
    private long delete(String whereClause, String[] whereArgs) {
        return mDatabase.delete(TABLE, whereClause, whereArgs);
    }

    /**
     * Private so instances come only from getWritable, which sets mDatabase.
     */
    private CountAccessor() {}

    /**
     * Process-wide helper for the counter database file, built with the context passed on the
     * first getInstance call.
     */
    private static final class CountManagement extends SQLiteOpenHelper {

        private static CountManagement sInstance = null;

        public static synchronized CountManagement getInstance(Context context) {
            if (null != sInstance) {
                return sInstance;
            }
            sInstance = new CountManagement(context, DB, DB_VERSION);
            return sInstance;
        }

        private CountManagement(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            execSQL(db, CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private void execSQL(SQLiteDatabase db, String sql) {
            db.execSQL(sql);
        }
    }
}
