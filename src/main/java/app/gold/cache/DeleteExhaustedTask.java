/*
 * Background task that removes cached gold rows whose retry count has gone past 2, which are the
 * rows loadPending and GoldSumTask no longer see; it uses the table and context of the CommitCache
 * it was built with.
 */
package app.gold.cache;

import app.base.db.DbHelper;
import app.base.task.Task;
import app.base.util.Logger;

import android.database.sqlite.SQLiteDatabase;

public class DeleteExhaustedTask extends Task {

    public final CommitCache cache;

    @Override
    public void doWork() {
        try {
            SQLiteDatabase database= DbHelper.getInstance(cache.context).getReadableDatabase();
            // drop entries that were retried more than twice
            int i=database.delete(cache.tableName, "retry_time>?",
                    new String[]{String.valueOf(2)});
            // delete returns the number of rows removed, which is logged.
            Logger.debug(String.valueOf(i));
        }catch (Exception e){
            Logger.error(e);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        Logger.error(e);
    }

    @Override
    public void onFinish() {
    }


    public DeleteExhaustedTask(CommitCache cache){
        this.cache=cache;
    }

}
