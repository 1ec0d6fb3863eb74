package ads.core.adapter.network.tcash;

/**
 * Tcash video interstitial: fails at once like TcashInterstitialAd (no Tcash SDK in the project).
 */
public class TcashVideoInterstitialAd extends TcashInterstitialAd {
}
