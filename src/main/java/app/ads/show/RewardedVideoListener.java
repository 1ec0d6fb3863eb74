/*
 * Reacts to rewarded video events for one show. Events are logged through RewardedVideoManager,
 * shown, rewarded, dismissed and failure are forwarded to the caller's AdFormat, and the next
 * rewarded load is queued. The reward flag set in onRewarded is read back in onDismissed, so the
 * reward must arrive before dismissal to be reported.
 */
package app.ads.show;

import app.ads.core.base.AdEvent;
import ads.core.mediation.AdTracker;
import ads.core.mediation.LoadCallback;
import app.ads.loader.AdLoader;

import com.calnorex.AdFormat;

public class RewardedVideoListener implements LoadCallback {

    public final RewardedVideoManager manager;
    public final AdFormat callback;
    public final String placement;

    public RewardedVideoListener(RewardedVideoManager manager, AdFormat callback, String placement) {
        this.manager = manager;
        this.callback = callback;
        this.placement = placement;
    }


    @Override
    public void onImpression(AdEvent baser) {
        AdTracker bas = (AdTracker) baser;
        this.manager.logEvent("rewardedVideo onImpression", bas.sceneType);
        if (callback != null) {
            this.callback.onShown(bas.sceneType);
        }
        // Networks whose name contains "ironsource", "applovin" or "unity" reload on dismiss
        // instead; all others reload as soon as the ad is shown.
        if (!baser.getNetworkName().contains("ironsource") && !baser.getNetworkName().contains("applovin") && !baser.getNetworkName().contains("unity")) {
            AdLoader.getInstance().preloadSecondary();
        }
    }

    @Override
    public void onClicked(AdEvent baser) {
        this.manager.logEvent("rewardedVideo onClicked", ((AdTracker) baser).sceneType);
    }

    @Override
    public void onRewarded(AdEvent baser) {
        AdTracker bas = (AdTracker) baser;
        this.manager.logEvent("rewardedVideo onRewarded", bas.sceneType);
        // Stored on the shared manager, so a later onDismissed reports true.
        RewardedVideoManager.setRewarded(manager, true);
        if (callback != null) {
            callback.onRewarded(bas.sceneType);
        }
    }

    @Override
    public void onDismissed(AdEvent baser) {
        AdTracker bas = (AdTracker) baser;
        this.manager.logEvent("rewardedVideo onDismissed", bas.sceneType);
        if (callback != null) {
            callback.onDismissed(bas.sceneType, manager.rewarded);
        }
        if (baser.getNetworkName().contains("ironsource") || baser.getNetworkName().contains("applovin") || baser.getNetworkName().contains("unity")) {
            AdLoader.getInstance().preloadSecondary();
        }
    }

    @Override
    public void onShowFailure(AdEvent baser, String error) {
        // The event may be null, in which case the scene falls back to the placement passed in. No
        // reload is queued on this path.
        this.manager.logEvent("rewardedVideo onShowFailure", baser == null ? placement : ((AdTracker) baser).sceneType);
        if (callback != null) {
            callback.onShowFailed(baser == null ? placement : ((AdTracker) baser).sceneType);
        }
    }

}
