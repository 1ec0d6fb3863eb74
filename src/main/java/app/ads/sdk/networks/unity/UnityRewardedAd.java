package app.ads.sdk.networks.unity;

import app.ads.sdk.networks.UnavailableRewardedAd;

/**
 * Unity rewarded video. The project has no Unity rewarded SDK, so every load fails at once.
 */
public class UnityRewardedAd extends UnavailableRewardedAd {
    public UnityRewardedAd() {
        super("Unity");
    }
}
