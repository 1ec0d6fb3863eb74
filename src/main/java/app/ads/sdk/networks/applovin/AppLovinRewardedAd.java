package app.ads.sdk.networks.applovin;

import app.ads.sdk.networks.UnavailableRewardedAd;

/**
 * AppLovin rewarded video. The project has no AppLovin rewarded SDK, so every load fails at once.
 */
public class AppLovinRewardedAd extends UnavailableRewardedAd {
    public AppLovinRewardedAd() {
        super("AppLovin");
    }
}
