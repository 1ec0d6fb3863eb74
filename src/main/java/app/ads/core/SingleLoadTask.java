/*
 * Runnable that starts only the primary load, with the manager's current activity and the manager
 * as its listener.
 */
package app.ads.core;

public class SingleLoadTask implements Runnable {

    public final AdManager adManager;

    @Override // java.lang.Runnable
    public void run() {
        this.adManager.loadPrimary(this.adManager.activityRef.get(), this.adManager);
    }

    public SingleLoadTask(AdManager adManager) {
        this.adManager = adManager;
    }
}
