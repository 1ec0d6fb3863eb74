/*
 * Base of the rewarded networks without an SDK. load stores the request data and at once reports a
 * failure through the listener, cast to RewardedAdapter. show hands the ad itself to its listener,
 * cast to RewardedLoader. isReady is always false.
 */
package app.ads.sdk.networks;

import android.app.Activity;

import java.util.Map;

import app.ads.core.base.AdLoadError;
import app.ads.mediation.rewarded.RewardedAdapter;
import app.ads.mediation.rewarded.RewardedLoader;
import app.ads.sdk.core.RewardedAd;
import app.ads.sdk.core.listener.RewardedLoadListener;
import app.ads.sdk.core.listener.RewardedShowListener;

/**
 * A rewarded network with no rewarded SDK in the project: every load fails at once, so the
 * waterfall moves on.
 */
public abstract class UnavailableRewardedAd extends RewardedAd {
    /**
     * Used in the failure text; for example, "Unity" gives "Unity unavailable" with code -1.
     */
    public final String network;
    public String placementId;
    public String adType;
    public Map<String, Object> extras;

    public UnavailableRewardedAd(String network) {
        this.network = network;
    }

    @Override
    public void load(Activity activity, RewardedLoadListener listener, Map<String, Object> localServiceData, Map<String, String> serverData) {
        this.extras = localServiceData;
        // serverData must not be null. These are read before the failure is sent, so
        // getPlacementId and getAdType answer for the failed ad.
        placementId = serverData.get("placement_id");
        adType = serverData.get("ad_type");
        // With a null listener, the data is still stored but no failure is reported.
        if (listener != null) {
            ((RewardedAdapter) listener).failAd(this, false, new AdLoadError(network + " unavailable", -1));
        }
    }

    @Override
    public void show(RewardedShowListener listener) {
        if (listener != null) {
            ((RewardedLoader) listener).prepare(this);
        }
    }

    @Override
    public boolean isReady() {
        // No load ever succeeds, so the ad is never ready.
        return false;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public Map<String, Object> getParams() {
        return extras;
    }
}
