/*
 * Reacts to interstitial ad events for one show request. Each event is logged through the
 * InterstitialShower, dismiss and show failure are forwarded to the caller's AdRequest, and the
 * next interstitial load is queued. On impression it also stores the data that TriggerLimiter
 * needs for its gap checks.
 */
package app.ads.show;

import app.ads.core.base.AdEvent;
import ads.core.mediation.AdTracker;
import ads.core.mediation.LoadCallback;
import app.ads.loader.AdLoader;
import app.ads.loader.cache.TriggerLimiter;
import app.store.util.AppUtils;

import android.text.TextUtils;

import com.calnorex.AdRequest;

public class InterstitialListener implements LoadCallback {

    public final InterstitialShower interstitialShower;
    public final String placement;
    public final AdRequest callback;

    public InterstitialListener(InterstitialShower interstitialShower, String placement, AdRequest callbacks) {
        this.interstitialShower = interstitialShower;
        this.placement = placement;
        this.callback = callbacks;
    }

    @Override
    public void onImpression(AdEvent baser) {
        AdTracker bas = (AdTracker) baser;
        interstitialShower.logEvent("interstitial onImpression", bas.sceneType, bas.businessId);
        // Skipped when no business id is known, so those shows leave the gap counters for every
        // key untouched.
        if (!TextUtils.isEmpty(bas.businessId)) {
            // remember the trigger count and time of this impression for the trigger limits
            TriggerLimiter limiter = TriggerLimiter.getInstance();
            String businessId = bas.businessId;
            // TriggerLimiter later subtracts this count from the request count and this time from
            // the clock to enforce minInterval and timeoutSeconds.
            int numberTriggers = (int) AppUtils.getValue(limiter.context, limiter.buildKey("number_of_triggers", businessId), 0);
            AppUtils.putValue(limiter.context, limiter.buildKey("last_number_of_triggers", businessId), numberTriggers);
            AppUtils.putValue(limiter.context, limiter.buildKey("last_time_of_triggers", businessId), System.currentTimeMillis());
        }
        // Networks whose name contains "ironsource" reload from onDismissed instead of here.
        if (!baser.getNetworkName().contains("ironsource")) {
            AdLoader.getInstance().preloadTertiary();
        }
    }

    @Override
    public void onClicked(AdEvent baser) {
        AdTracker bas = (AdTracker) baser;
        interstitialShower.logEvent("interstitial onClicked", bas.sceneType, bas.businessId);
    }

    @Override
    public void onRewarded(AdEvent baser) {

    }

    @Override
    public void onDismissed(AdEvent baser) {
        AdTracker bas = (AdTracker) baser;
        interstitialShower.logEvent("interstitial onDismissed", bas.sceneType, bas.businessId);
        if (callback != null) {
            callback.onDismissed(bas.sceneType);
        }
        if (baser.getNetworkName().contains("ironsource")) {
            AdLoader.getInstance().preloadTertiary();
        }
    }

    @Override
    public void onShowFailure(AdEvent baser, String error) {
        // The event may be null here. The scene then falls back to the placement given at
        // construction and the business id to null.
        interstitialShower.logEvent("interstitial onShowFailure", baser == null ? placement : ((AdTracker) baser).sceneType
                , baser == null ? null : ((AdTracker) baser).businessId);
        // Unlike the other events, a failed show queues a new load whatever the network.
        AdLoader.getInstance().preloadTertiary();
        if (callback != null) {
            callback.onShowFailed(baser == null ? placement : ((AdTracker) baser).sceneType);
        }
    }
}
