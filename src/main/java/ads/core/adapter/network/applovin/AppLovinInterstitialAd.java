package ads.core.adapter.network.applovin;

import ads.core.adapter.network.UnavailableInterstitialAd;

/**
 * AppLovin interstitial. The project has no AppLovin SDK, so every load fails at once.
 */
public class AppLovinInterstitialAd extends UnavailableInterstitialAd {
    public AppLovinInterstitialAd() {
        super("AppLovin");
    }
}
