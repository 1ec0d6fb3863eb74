/*
 * Gives an interstitial network a load that records its placement data and then fails, a show that
 * fails, and a readiness that is never true. Subclasses pass only the network name, which also
 * labels the failure.
 */
package ads.core.adapter.network;

import android.content.Context;

import java.util.Map;

import ads.core.adapter.base.AdUnit;
import ads.mediation.interstitial.InterstitialLoader;
import ads.mediation.interstitial.InterstitialProvider;
import app.ads.core.base.AdLoadError;

/**
 * An interstitial network with no SDK in the project: every load fails at once, so the waterfall
 * moves on.
 */
public abstract class UnavailableInterstitialAd extends AdUnit {
    public final String network;
    public String placementId;
    public String adType;
    public Map<String, Object> extras;

    public UnavailableInterstitialAd(String network) {
        this.network = network;
    }

    @Override
    public void load(Context context, InterstitialHost listener, Map<String, Object> localServiceData, Map<String, String> serverData) {
        this.extras = localServiceData;
        // serverData must be non-null, because it is read before the listener is checked. A
        // missing key leaves the field null.
        placementId = serverData.get("placement_id");
        adType = serverData.get("ad_type");
        // The error message is the network name plus " unavailable", e.g. "Unity unavailable", and
        // the code is -1. The listener is cast to InterstitialProvider.
        if (listener != null) {
            ((InterstitialProvider) listener).onAdFailed(this, false, new AdLoadError(network + " unavailable", -1));
        }
    }

    @Override
    public void show(AdHost listener) {
        if (listener != null) {
            ((InterstitialLoader) listener).onShowFailed(this);
        }
    }

    @Override
    public boolean isReady() {
        // Always false, so a pool never counts this ad as ready.
        return false;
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
