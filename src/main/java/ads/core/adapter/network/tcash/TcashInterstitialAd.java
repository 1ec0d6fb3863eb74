package ads.core.adapter.network.tcash;

import ads.core.adapter.network.UnavailableInterstitialAd;

/**
 * Tcash interstitial. The project has no Tcash SDK, so every load fails at once.
 */
public class TcashInterstitialAd extends UnavailableInterstitialAd {
    public TcashInterstitialAd() {
        super("Tcash");
    }
}
