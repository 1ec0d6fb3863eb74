/*
 * Background task that stores one gold entry through CommitCache.insertGold and reports the
 * outcome: onSuccess gets the new row id as a string, and onError gets "-1" when the insert fails.
 */
package app.gold.cache;

import app.base.task.Task;
import app.base.util.Logger;
import app.gold.model.GoldEntry;

public class InsertGoldTask extends Task {

    public final CommitCache cache;
    public final String dateId;
    public final GoldEntry entry;
    public final CommitCache.Callback callback;

    @Override
    public void doWork() {
        // Equal strings intern to one object, so tasks for the same dateId insert one at a time,
        // while different ids still run in parallel.
        synchronized (dateId.intern()) {
            long i=cache.insertGold(dateId, entry);
            if (callback!=null){
                if (i==-1){
                    callback.onError(String.valueOf(i));
                }else{
                    callback.onSuccess(String.valueOf(i));
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (callback!=null){
            callback.onError(e.getMessage());
        }
        Logger.error(e);
    }

    @Override
    public void onFinish() {
    }


    public InsertGoldTask(CommitCache cache, String dateId, GoldEntry entry, CommitCache.Callback callback){
        this.cache=cache;
        this.dateId=dateId;
        this.entry=entry;
        this.callback=callback;
    }

}
