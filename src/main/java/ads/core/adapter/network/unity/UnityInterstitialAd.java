package ads.core.adapter.network.unity;

import ads.core.adapter.network.UnavailableInterstitialAd;

/**
 * Unity interstitial. The project has no Unity SDK, so every load fails at once.
 */
public class UnityInterstitialAd extends UnavailableInterstitialAd {
    public UnityInterstitialAd() {
        super("Unity");
    }
}
