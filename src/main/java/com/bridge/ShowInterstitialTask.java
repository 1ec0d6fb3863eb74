package com.bridge;

import app.ads.show.InterstitialShower;
import app.mediation.AdManager;

/**
 * Shows an interstitial for the scene adSlot, with no business id and so no trigger rules. Before
 * the mediation is initialized it answers like AdManager.loadRewardedVideo does: an empty
 * response, since the interstitial loader keeps the first placement it is asked for.
 */
public class ShowInterstitialTask implements Runnable {

    public final String adSlot;

    public ShowInterstitialTask(String adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public void run() {
        InterstitialAnswer answer = new InterstitialAnswer();
        if (!AdManager.getInstance().initialized) {
            answer.onResponse("");
            return;
        }
        InterstitialShower.getInstance().showInterstitial(adSlot, null, answer);
    }
}
