package com.bridge;

import app.mediation.AdManager;

/**
 * Shows an interstitial for the scene adSlot if the rules of business id azomeAdSlot allow it;
 * the game hears the result as with ShowInterstitialTask.
 */
public class ShowBusinessInterstitialTask implements Runnable {

    public final String adSlot;
    public final String azomeAdSlot;

    public ShowBusinessInterstitialTask(String adSlot, String azomeAdSlot) {
        this.adSlot = adSlot;
        this.azomeAdSlot = azomeAdSlot;
    }

    @Override
    public void run() {
        AdManager.getInstance().loadRewardedVideo(adSlot, azomeAdSlot, new InterstitialAnswer());
    }
}
