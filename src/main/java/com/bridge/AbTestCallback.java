package com.bridge;

import com.calnorex.AdManager;

/**
 * Hands the A/B test text to the game: mutlis.onAbTestTargetUser("...").
 */
public class AbTestCallback implements AdManager.StringCallback {

    @Override
    public void onMessage(String callBack) {
        JsAnswer.send("onAbTestTargetUser", callBack);
    }
}
