/*
 * Runnable that repeats only the tertiary load, using the manager's current activity as the
 * context and the manager as the listener.
 */
package app.ads.core;

public class ReloadTask implements Runnable {

    public final AdManager adManager;

    @Override // java.lang.Runnable
    public void run() {
        this.adManager.loadTertiary(this.adManager.activityRef.get(), this.adManager);
    }

    public ReloadTask(AdManager adManager) {
        this.adManager = adManager;
    }
}
