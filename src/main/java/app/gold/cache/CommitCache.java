/*
 * Keeps gold entries whose commit did not go through in a local SQLite table, along with how many
 * times each has been retried. insertGold writes a row stamped with the current time. loadPending
 * reads back the rows with retry_time of 2 or less as GoldEntry objects, and incrementRetry,
 * called directly or through incrementRetryAsync, bumps the counter for a set of date ids.
 * buildInClause supplies the shared "date_id in (...)" filter, and the database methods log
 * exceptions instead of throwing them.
 */
package app.gold.cache;

import app.base.db.DbHelper;
import app.base.task.Scheduler;
import app.base.task.Task;
import app.base.util.Logger;
import app.ads.AdsAdapter;
import app.gold.model.GoldEntry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CommitCache {
    public final Context context;
    /**
     * Every query in this package uses this table name, because the task classes read it from the
     * CommitCache instance they are given.
     */
    public String tableName ="motivate_commit_fail_database";

    public CommitCache() {
        context= AdsAdapter.getInstance().context;
    }

    /**
     * Result channel for the task classes; the value is a row id string, a summed Integer amount
     * or a list of entries, depending on the task.
     */
    public interface Callback<T> {
        void onSuccess(T value);
        void onError(String msg);
    }

    public void incrementRetryAsync(final List<String> dateIds){
        if (dateIds!=null && dateIds.size()!=0){
            Task task=new Task() {
                @Override
                public void doWork() {
                    incrementRetry(dateIds);
                }

                @Override
                public void onFailure(Throwable e) {
                    Logger.error(e);
                }

                @Override
                public void onFinish() {
                }
            };
            // Runs on the shared executor, so the caller returns before the update happens and
            // failures only reach the log.
            Scheduler.executor.execute(task);
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails or an exception is caught;
     * InsertGoldTask uses -1 to choose onError.
     */
    public final long insertGold(String dateId, GoldEntry entry) {
        long i=-1;
        try {
            ContentValues values = new ContentValues();
            values.put("date_id", dateId);
            values.put("gold", entry.gold);
            values.put("event_name", entry.eventName);
            values.put("cache_time", System.currentTimeMillis());
            values.put("retry_time", entry.retryTime);
            SQLiteDatabase database = DbHelper.getInstance(context).getWritableDatabase();
            i= database.insert(tableName, "gold", values);
            Logger.debug(String.valueOf(i));
        } catch (Exception e) {
            Logger.error(e);
        }
        return i;
    }


    // builds "date_id in (...)", quoting each id or using the given placeholder instead
    public final String buildInClause(List<String> dateIds, String placeholder) {
        StringBuilder condition = new StringBuilder();
        if (dateIds != null && dateIds.size() > 0) {
            condition.append("date_id").append(" in").append(" ").append("(");
            for (String dateId : dateIds) {
                if (placeholder == null) {
                    condition.append("'").append(dateId).append("'");
                } else {
                    condition.append(placeholder);
                }
                condition.append(",");
            }
            // Drops the trailing comma left after the last id; for ids a and b with "?" the result
            // is "date_id in (?,?)".
            condition = condition.delete(condition.length() - 1, condition.length());
            condition.append(")");
        }
        return condition.toString();
    }



    /**
     * Uses the same retry_time cut-off of 2 as GoldSumTask, the complement of
     * DeleteExhaustedTask's delete; returns an empty list on no rows or on error, never null.
     */
    public final List<GoldEntry> loadPending(){
        Cursor cursor=null;
        List<GoldEntry> goldVar = new ArrayList<>();
        try {
            cursor = DbHelper.getInstance(context).query(tableName, null, "retry_time<= ?",
                    new String[]{String.valueOf(2)});
            if (cursor!=null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int gold = cursor.getInt(cursor.getColumnIndex("gold"));
                    String eventName = cursor.getString(cursor.getColumnIndex("event_name"));
                    String dateId = cursor.getString(cursor.getColumnIndex("date_id"));
                    int retryTime = cursor.getInt(cursor.getColumnIndex("retry_time"));
                    goldVar.add(new GoldEntry(dateId,gold,eventName,retryTime));
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            Logger.error(e);
        }finally {
            closeCursor(cursor);
        }
        return goldVar;
    }

    public final void closeCursor(Cursor cursor){
        if (cursor!=null){
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public final void incrementRetry(List<String> dateIds){
        try {
            SQLiteDatabase database = DbHelper.getInstance(context).getWritableDatabase();
            // One "?" is built per id and the ids are bound in the same order, so two ids raise
            // retry_time by 1 on exactly those two rows.
            database.execSQL("UPDATE "+ tableName +" SET retry_time=retry_time + 1 WHERE " +
                    buildInClause(dateIds, "?"), dateIds.toArray());
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
