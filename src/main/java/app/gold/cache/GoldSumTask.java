/*
 * Background task that totals the gold of cached entries still eligible for retry (retry_time 2 or
 * less) and passes the sum to the callback as an Integer. Errors in doWork are logged and reported
 * through onError with the exception message, and the cursor is closed in finally through
 * CommitCache.closeCursor.
 */
package app.gold.cache;

import app.base.db.DbHelper;
import app.base.task.Task;
import app.base.util.Logger;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GoldSumTask extends Task {

    public final CommitCache cache;
    public final CommitCache.Callback callback;

    @Override
    public void doWork() {
        Cursor cursor=null;
        try {
            SQLiteDatabase database= DbHelper.getInstance(cache.context).getWritableDatabase();
            // only entries that have not exhausted their retries count
            cursor= database.rawQuery("SELECT SUM(gold) AS amount FROM "+ cache.tableName +
                    " WHERE retry_time<="+2,null);
            // An aggregate query without GROUP BY returns exactly one row, so moveToFirst always
            // has a row to land on.
            cursor.moveToFirst();
            int amount=cursor.getInt(cursor.getColumnIndex("amount"));
            // With a null callback the sum is still computed, then discarded.
            if (callback!=null){
                callback.onSuccess(amount);
            }
        }catch (Exception e){
            Logger.error(e);
            if (callback!=null){
                callback.onError(e.getMessage());
            }
        }finally {
            cache.closeCursor(cursor);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        Logger.error(e);
        callback.onError(e.toString());
    }

    @Override
    public void onFinish() {
    }


    public GoldSumTask(CommitCache cache,
                        CommitCache.Callback callback){
        this.cache=cache;
        this.callback=callback;
    }

}
