/*
 * Adapts a Facebook SDK interstitial to the mediation AdUnit contract. load first tries to reuse a
 * ready ad that AdCache holds for the same placement, and reports it with the cached flag true.
 * Otherwise it creates a fresh InterstitialAd, schedules the provider's timeout and starts the
 * request. The shared adListener caches the ad on load, destroys it and reports failure on error,
 * and sends impression, click and dismiss events to the show listener.
 */
package ads.facebook;

import app.ads.core.base.AdLoadError;
import ads.core.adapter.base.AdUnit;
import ads.mediation.interstitial.InterstitialLoader;
import ads.mediation.interstitial.InterstitialProvider;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

public class FacebookInterstitialAd extends AdUnit {
    public String placementId;
    public String adType;
    public InterstitialHost loadListener;
    public AdHost showListener;
    public Map<String, Object> extras;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener adListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if (showListener != null) {
                ((InterstitialLoader) showListener).ad = FacebookInterstitialAd.this;
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (showListener != null) {
                ((InterstitialLoader) showListener).onAdClosed(FacebookInterstitialAd.this);
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // The failed ad is unhooked from adListener and destroyed before the provider hears of
            // the failure, which carries the SDK's error message and code.
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            if (loadListener != null) {
                AdLoadError loadError = new AdLoadError(error.getErrorMessage(), error.getErrorCode());
                ((InterstitialProvider) loadListener).onAdFailed(FacebookInterstitialAd.this, false, loadError);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The ad is stored under this placement so the next load of the same placement can
            // take the cached path; the false flag marks a fresh network load.
            AdCache.getInstance().put(placementId, interstitialAd);
            if (loadListener != null) {
                ((InterstitialProvider) loadListener).onAdLoaded(FacebookInterstitialAd.this, false);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (showListener != null) {
                ((InterstitialLoader) showListener).onAdClicked(FacebookInterstitialAd.this);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Removing the entry at impression keeps a displayed ad from being offered again by
            // the cached path in load.
            AdCache.getInstance().remove(placementId);
            if (showListener != null) {
                ((InterstitialLoader) showListener).onAdReady(FacebookInterstitialAd.this);
            }
        }
    };

    @Override
    public void show(AdHost listener) {
        this.showListener = listener;

        // Check whether the interstitial ad is ready.
        if (isReady()) {
            // shows interstitial ad
            interstitialAd.setAdListener(adListener);
            // adListener is set right before show so that display, dismiss, click and impression
            // events reach this instance and its showListener, whichever path loaded the ad.
            interstitialAd.show();
            if (showListener != null) {
                ((InterstitialLoader) showListener).ad = this;
            }
        } else {
            // A missing, unloaded or invalidated ad is not displayed; the show listener gets
            // onShowFailed instead.
            if (showListener != null) {
                ((InterstitialLoader) showListener).onShowFailed(this);
            }
        }
    }

    @Override
    public void load(Context activity, InterstitialHost listener, Map<String, Object> localServiceData, Map<String, String> serverData) {
        this.extras = localServiceData;
        this.loadListener = listener;
        // A missing placement_id leaves placementId null, and the cache is then read under
        // "fb_null".
        placementId = serverData.get("placement_id");
        adType = serverData.get("ad_type");

        // Reuse an ad already loaded for this placement
        Object cachedAd = AdCache.getInstance().get(placementId);
        if (cachedAd instanceof InterstitialAd) {
            this.interstitialAd = (InterstitialAd) cachedAd;
            // A cached ad is reused only if it is still loaded, not invalidated, and a load
            // listener exists to tell. Otherwise the code falls through and a new InterstitialAd
            // replaces the field, while the old object stays in AdCache until onAdLoaded
            // overwrites it.
            if (isReady() && loadListener != null) {
                this.interstitialAd.setAdListener(adListener);
                ((InterstitialProvider) loadListener).onAdLoaded(FacebookInterstitialAd.this, true);
                return;
            }
        }

        // Create the interstitial unit with a placement ID.
        this.interstitialAd = new InterstitialAd(activity, placementId);

        // Create interstitial ad load config with adListener and cache flags.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = this.interstitialAd.buildLoadAdConfig().withAdListener(adListener)
                .withCacheFlags(CacheFlag.ALL).build();

        // setup the timeout handling
        if (loadListener != null) {
            ((InterstitialProvider) loadListener).scheduleTimeout(this);
        }

        // Initiate interstitial ad request to the server.
        this.interstitialAd.loadAd(loadAdConfig);
    }

    @Override
    public boolean isReady() {
        // Before the first load interstitialAd is null, so the result is false without asking the
        // SDK.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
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
}
