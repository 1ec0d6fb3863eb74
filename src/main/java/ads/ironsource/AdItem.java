package ads.ironsource;

/**
 * Marker type. IronSourceManager casts every entry to IronSourceInterstitialAd.ItemHolder.
 */
public interface AdItem {
    //Entry of the AdQueue; each one stands for an interstitial that waits for an IronSource load result
}
