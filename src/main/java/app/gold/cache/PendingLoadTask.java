/*
 * Background task that loads the retry-eligible entries through CommitCache.loadPending and hands
 * the list to the callback's onSuccess.
 */
package app.gold.cache;

import app.base.task.Task;
import app.base.util.Logger;
import app.gold.model.GoldEntry;

import java.util.List;

public class PendingLoadTask extends Task {

    public final CommitCache cache;
    public final CommitCache.Callback callback;

    @Override
    public void doWork() {
        List<GoldEntry> data=cache.loadPending();
        // loadPending catches its own errors and returns a list, so a failed query still reaches
        // onSuccess, with an empty list.
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(Throwable e) {
        Logger.error(e);
        callback.onError(e.toString());
    }

    @Override
    public void onFinish() {
    }


    public PendingLoadTask(CommitCache cache,
                        CommitCache.Callback callback){
        this.cache=cache;
        this.callback=callback;
    }

}
