/*
 * Holds the shared rewarded flag used by RewardedVideoListener. It also checks whether a rewarded
 * ad is ready for AdLoader's current sceneId, starting a load when none is.
 */
package app.ads.show;

import app.ads.loader.AdLoader;
import app.base.util.Logger;
import app.store.util.AppUtils;

import app.ads.mediation.rewarded.RewardedLoader;

public class RewardedVideoManager {

    public volatile static RewardedVideoManager instance;
    public boolean rewarded;


    public static RewardedVideoManager getInstance() {
        if (instance == null) {
            synchronized (RewardedVideoManager.class) {
                if (instance == null) {
                    instance = new RewardedVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the value it stored, so callers can set and test it in one expression.
     */
    public static boolean setRewarded(RewardedVideoManager manager, boolean rewarded) {
        manager.rewarded = rewarded;
        return rewarded;
    }


    public final void logEvent(String event, String scene) {
        try {
            AppUtils.log(String.format("%s,%s", event, scene));
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    public boolean isRewardReady() {
        RewardedLoader rewardedLoader = RewardedLoader.getInstance(AdLoader.getInstance().sceneId);
        boolean hasReadyAd = rewardedLoader.hasReadyAd();
        // A miss queues a secondary preload but still returns false at once, so the ad is not
        // ready for this call.
        if (!hasReadyAd) {
            AdLoader.getInstance().preloadSecondary();
        }
        return hasReadyAd;
    }
}
