/*
 * Background task that deletes the cached gold rows matching a list of date ids, using
 * CommitCache.buildInClause with "?" placeholders so each id is bound as an argument rather than
 * placed in the SQL text.
 */
package app.gold.cache;

import app.base.db.DbHelper;
import app.base.task.Task;
import app.base.util.Logger;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DeletePendingTask extends Task {

    public final CommitCache cache;
    public final List<String> dateIds;

    @Override
    public void doWork() {
        try {
            SQLiteDatabase database= DbHelper.getInstance(cache.context).getReadableDatabase();
            // Placeholders and the bound array are built from the same list in the same order, so
            // their counts and positions line up.
            int i=database.delete(cache.tableName, cache.buildInClause(dateIds, "?"),
                    dateIds.toArray(new String[0]));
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


    public DeletePendingTask(CommitCache cache, List<String> dateIds){
        this.cache=cache;
        this.dateIds=dateIds;
    }

}
