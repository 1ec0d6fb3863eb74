package app.ads.sdk.networks.facebook;

import app.ads.sdk.networks.UnavailableRewardedAd;

/**
 * Facebook rewarded video. The project has no Facebook rewarded SDK, so every load fails at once.
 */
public class FacebookRewardedAd extends UnavailableRewardedAd {
    public FacebookRewardedAd() {
        super("Facebook");
    }
}
