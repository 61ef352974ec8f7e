/*
 * Opens a SQLite database file with a single table of version name rows, creating the table when
 * the file is new.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RbVersionManagement extends SQLiteOpenHelper {

    static final String DB = "sqlite_version.db";
    static final int DB_VERSION = 1;
    static final String CREATE_TABLE = "create table version ( _id integer primary key autoincrement, ver_name char not null );";
    static final String DROP_TABLE = "drop table version;";

    public RbVersionManagement(Context context) {
        super(context, DB, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema upgrade drops the table and recreates it empty, so stored rows are lost when
        // DB_VERSION is raised.
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }
}
