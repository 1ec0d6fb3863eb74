package app.ads.sdk.networks.unity;

import android.app.Activity;

import java.util.Map;

import app.ads.core.base.AdError2;
import app.ads.mediation.rewarded.RewardedAdapter;
import app.ads.mediation.rewarded.RewardedLoader;
import app.ads.sdk.core.RewardedAd;
import app.ads.sdk.core.listener.RewardedLoadListener;
import app.ads.sdk.core.listener.RewardedShowListener;

/**
 * Unity rewarded video. The project has no Unity rewarded SDK, so every load fails at once and the
 * waterfall moves on.
 */
public class UnityRewardedAd extends RewardedAd {
    public String placementId;
    public String adType;
    public Map<String, Object> extras;

    @Override
    public void load(Activity activity, RewardedLoadListener listener, Map<String, Object> localServiceData, Map<String, String> serverData) {
        this.extras = localServiceData;
        placementId = serverData.get("placement_id");
        adType = serverData.get("ad_type");
        if (listener != null) {
            ((RewardedAdapter) listener).failAd(this, false, new AdError2("Unity unavailable", -1));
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
