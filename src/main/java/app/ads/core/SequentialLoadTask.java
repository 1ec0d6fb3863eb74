/*
 * Runnable that init submits to the executor. It starts the primary load and then the tertiary
 * load, both using the manager's current activity and the manager itself as the listener. Each
 * call only requests config and returns, so the second does not wait for the first load to finish.
 */
package app.ads.core;

public class SequentialLoadTask implements Runnable {

    public final AdManager adManager;

    @Override // java.lang.Runnable
    public void run() {
        this.adManager.loadPrimary(this.adManager.activityRef.get(), this.adManager);
        this.adManager.loadTertiary(this.adManager.activityRef.get(), this.adManager);
    }

    public SequentialLoadTask(AdManager adManager) {
        this.adManager = adManager;
    }
}
