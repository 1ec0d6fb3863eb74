/*
 * Lazily builds one shared instance whose submit passes each Runnable to the shared Scheduler
 * pool, so the caller's thread is not blocked.
 */
package app.ads.loader.request;

import app.base.task.Scheduler;

/**
 * Runs the waterfall config requests in the background.
 */
public class AdRequestExecutor {

    public static volatile AdRequestExecutor instance;

    public static AdRequestExecutor getInstance() {
        // Double-checked locking: the field is volatile, so a thread past the null check sees a
        // fully built instance.
        if (instance == null) {
            synchronized (AdRequestExecutor.class) {
                if (instance == null) {
                    instance = new AdRequestExecutor();
                }
            }
        }
        return instance;
    }

    public void submit(Runnable runnable) {
        Scheduler.executor.execute(runnable);
    }
}
