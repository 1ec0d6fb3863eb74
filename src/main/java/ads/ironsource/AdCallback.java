package ads.ironsource;

/**
 * Marker type. IronSourceManager casts it to IronSourceInterstitialAd.CallbackHolder.
 */
public interface AdCallback {
    //Receives the show events of the interstitial that IronSource is currently displaying
}
