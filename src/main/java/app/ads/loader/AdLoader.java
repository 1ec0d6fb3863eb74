/*
 * Starts background ad loading. Each preload method reads the shared AdManager and gives up when
 * it holds no activity reference; otherwise it hands a different load task to the shared
 * scheduler's executor. The businessId and sceneId fields are read by the interstitial and
 * rewarded code to choose their loaders.
 */
package app.ads.loader;

import app.ads.core.AdManager;
import app.ads.core.ReloadTask;
import app.ads.core.SequentialLoadTask;
import app.ads.core.SingleLoadTask;
import app.base.task.Scheduler;

public class AdLoader {

    /**
     * Created lazily by getInstance. It is volatile so that the double-checked locking there hands
     * other threads a fully built object.
     */
    public volatile static AdLoader instance;
    public String businessId;
    public String sceneId;
    public String source;


    public void preloadPrimary() {
        AdManager adManager = AdManager.getInstance();
        if (adManager.activityRef == null) return;
        Scheduler.executor.execute(new SequentialLoadTask(adManager));
    }

    public void preloadSecondary() {
        AdManager adManager = AdManager.getInstance();
        if (adManager.activityRef == null) return;
        Scheduler.executor.execute(new SingleLoadTask(adManager));
    }

    public void preloadTertiary() {
        AdManager adManager = AdManager.getInstance();
        if (adManager.activityRef == null) return;
        Scheduler.executor.execute(new ReloadTask(adManager));
    }

    public static AdLoader getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

}
