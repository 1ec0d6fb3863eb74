/*
 * Opens one SQLite file at schema version 1 and creates its single table on first open. One
 * instance, built on the application context, serves every getInstance caller, and query reads
 * through it.
 */
package app.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite database: one table of gold grants that failed to reach the server
 * (app.gold.cache.CommitCache).
 */
public class DbHelper extends SQLiteOpenHelper {

    public static volatile DbHelper instance;

    public DbHelper(Context context) {
        // Raising this version number runs onUpgrade on existing installs.
        super(context, "motivate.db", null, 1);
    }

    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    // The application context is used so the long-lived instance does not keep a
                    // passed Activity alive.
                    instance = new DbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // retry_time starts at 0 for rows inserted without it; _id grows by itself.
        db.execSQL("CREATE TABLE motivate_commit_fail_database (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date_id TEXT, gold INTEGER, event_name TEXT, cache_time INTEGER,"
                + " retry_time INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so every stored grant is lost.
        db.execSQL("DROP TABLE IF EXISTS motivate_commit_fail_database");
        onCreate(db);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        // No grouping or order is given, so row order is whatever SQLite returns; the caller must
        // close the Cursor.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, null);
    }
}
