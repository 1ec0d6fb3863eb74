/*
 * Adapts the IronSource interstitial to the mediation AdUnit contract, with readiness decided by
 * IronSourceManager rather than by each instance. load reports an already-ready interstitial at
 * once with the cached flag true. Otherwise it schedules the provider's timeout and queues this
 * ad's ItemHolder, and IronSourceManager later reports the shared load result to every queued ad.
 * show points the manager's single callback field at this ad's CallbackHolder, so show events
 * reach this ad until another instance's show replaces it.
 */
package ads.ironsource;

import ads.core.adapter.base.AdUnit;
import ads.mediation.interstitial.InterstitialLoader;
import ads.mediation.interstitial.InterstitialProvider;

import android.content.Context;

import com.ironsource.c.y;

import java.util.Map;

public class IronSourceInterstitialAd extends AdUnit {
    public String adType;
    public String placementId;
    public InterstitialHost loadListener;
    public AdHost showListener;
    public Map<String, Object> extras;

    public AdItem queueItem = new ItemHolder();
    public AdCallback callback = new CallbackHolder();

    @Override
    public void show(AdHost listener) {
        this.showListener = listener;

        // Check whether the interstitial ad is ready.
        if (isReady()) {
            // shows interstitial ad
            IronSourceManager.getInstance().callback = callback;
            y.b(placementId);
            if (showListener != null) {
                ((InterstitialLoader) showListener).ad = this;
            }
        } else {
            if (showListener != null) {
                ((InterstitialLoader) showListener).onShowFailed(this);
            }
        }
    }

    @Override
    public void load(Context activity, InterstitialHost listener, Map<String, Object> localServiceData, Map<String, String> serverData) {
        this.extras = localServiceData;
        this.loadListener = listener;
        placementId = serverData.get("placement_id");
        adType = serverData.get("ad_type");

        // isReady looks only at placementId and the manager's shared state, so this instance can
        // be reported loaded without having queued anything itself.
        if (isReady()) {
            if (loadListener != null) {
                ((InterstitialProvider) loadListener).onAdLoaded(this, true);
            }
            return;
        }

        if (loadListener != null) {
            ((InterstitialProvider) loadListener).scheduleTimeout(this);
        }

        // Nothing in this class removes the holder; it leaves the queue when IronSourceManager
        // drains it.
        IronSourceManager.getInstance().enqueueAd(queueItem);
    }

    @Override
    public boolean isReady() {
        // A missing placement_id keeps this false regardless of the manager.
        return placementId != null && IronSourceManager.getInstance().isInterstitialReady();
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getAdUnitId() {
        return adType;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    // Queue entry that leads an IronSource load result back to this ad
    public class ItemHolder implements AdItem {
        public IronSourceInterstitialAd getOwner() {
            return IronSourceInterstitialAd.this;
        }
    }

    // Receives the show events of this ad from the IronSourceManager
    public class CallbackHolder implements AdCallback {
        public void onCallback() {
        }

        public IronSourceInterstitialAd getOwner() {
            return IronSourceInterstitialAd.this;
        }
    }
}
