/*
 * Provides one shared helper for a Wi-Fi spot database whose content is not built by SQL but
 * copied from a prepared file in the app's files directory. createDataBase makes sure the database
 * file exists, closes it, overwrites it with the copy and stamps the schema version. Callers then
 * open it through the usual helper methods.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RbWifispotDataDb extends SQLiteOpenHelper {

    private static int DATABASE_VERSION = 1;
    private static String DB_NAME = "area.db";

    private final Context mContext;

    private final File mDatabasePath;

    private static RbWifispotDataDb sInstance;

    /**
     * Lazily creates the single instance under the class lock; the Context from the first call is
     * kept for the process lifetime and later contexts are ignored.
     */
    public static synchronized RbWifispotDataDb getInstance(Context context) {
        if (sInstance != null) {
            return sInstance;
        }
        sInstance = new RbWifispotDataDb(context);
        return sInstance;
    }

    private RbWifispotDataDb(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.mContext = context;
        mDatabasePath = context.getDatabasePath(DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DBを作成しないので、なにも処理しない
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DBを作成しないので、なにも処理しない
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);

        // Keeps the database in rollback-journal mode, so all of its data sits in the one file
        // that copyDataBase replaces.
        db.disableWriteAheadLogging();
    }

    public void createDataBase() {
        // Call getReadableDatabase here.
        // This will create an empty local db.
        this.getReadableDatabase();
        // Releases the helper's connection before the file underneath it is overwritten.
        close();
        try {
            copyDataBase();
            String dbPath = mDatabasePath.getAbsolutePath();
            SQLiteDatabase checkDB = null;
            try {
                checkDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException ignored) {
            }
            // Opening fails on a bad copy, and then the version is not stamped.
            if (checkDB != null) {
                // Here we update the version of the local db.
                checkDB.setVersion(DATABASE_VERSION);
                checkDB.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void copyDataBase() throws IOException {

        // The source is opened before the destination, so a missing source throws before the
        // existing database file is truncated.
        InputStream input = new FileInputStream(mContext.getFilesDir().toString()+"/"+DB_NAME);
        OutputStream output = new FileOutputStream(mDatabasePath);


        final byte[] buffer = new byte[4096];
        int length;
        // Copies in 4 KB chunks until read returns -1 at end of stream.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }

        // Close the streams
        input.close();
        output.flush();
        output.close();
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
