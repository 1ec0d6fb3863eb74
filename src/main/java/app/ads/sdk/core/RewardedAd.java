package app.ads.sdk.core;

import android.app.Activity;

import java.util.Map;

import app.ads.sdk.core.listener.RewardedLoadListener;
import app.ads.sdk.core.listener.RewardedShowListener;

/**
 * One rewarded video of a network. load reports to its RewardedLoadListener (the adapter), show
 * to its RewardedShowListener (the show loader).
 */
public abstract class RewardedAd {

    public abstract void load(Activity activity, RewardedLoadListener listener, Map<String, Object> localServiceData, Map<String, String> serverData);

    public abstract void show(RewardedShowListener listener);

    public abstract boolean isReady();

    public abstract String getPlacementId();

    /**
     * The ad type, e.g. "ironsource_rewarded".
     */
    public abstract String getAdType();

    public abstract Map<String, Object> getParams();
}
