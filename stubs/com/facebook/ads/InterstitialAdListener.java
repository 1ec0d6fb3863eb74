// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): interstitial events.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
