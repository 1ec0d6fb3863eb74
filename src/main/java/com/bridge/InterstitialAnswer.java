package com.bridge;

import com.calnorex.AdRequest;

/**
 * Hands the result of an interstitial show to the game: mutlis.onInterstitialResponse("..."),
 * mutlis.onInterstitialDismissed(scene) or mutlis.onInterstitialShowFailed(sceneOrBusinessId).
 */
public class InterstitialAnswer implements AdRequest {

    @Override
    public void onResponse(String response) {
        JsAnswer.send("onInterstitialResponse", response);
    }

    @Override
    public void onDismissed(String scene) {
        JsAnswer.send("onInterstitialDismissed", scene);
    }

    @Override
    public void onShowFailed(String scene) {
        JsAnswer.send("onInterstitialShowFailed", scene);
    }
}
