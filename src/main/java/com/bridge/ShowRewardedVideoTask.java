/*
 * Runs one rewarded video show through the SDK's showInterstitial entry and passes each event of
 * that show to the game as one JsAnswer call. The scene sent back is the string the SDK reports,
 * not adSlot, and a null scene reaches the game as null.
 */
package com.bridge;

import com.calnorex.AdFormat;
import com.calnorex.AdManager;

/**
 * Shows a rewarded video for the scene adSlot. The game hears
 * mutlis.onRewardedVideoShown(scene), mutlis.onRewardedVideoRewarded(scene),
 * mutlis.onRewardedVideoDismissed(scene, rewarded) or mutlis.onRewardedVideoShowFailed(scene).
 */
public class ShowRewardedVideoTask implements Runnable {

    /**
     * Scene name handed to the SDK; it is fixed at construction.
     */
    public final String adSlot;

    public ShowRewardedVideoTask(String adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public void run() {
        // A new listener is made on each run, so every show reports to its own callbacks.
        AdManager.getInstance().showInterstitial(new AdFormat() {
            @Override
            public void onShown(String scene) {
                JsAnswer.send("onRewardedVideoShown", scene);
            }

            @Override
            public void onRewarded(String scene) {
                JsAnswer.send("onRewardedVideoRewarded", scene);
            }

            @Override
            public void onDismissed(String scene, boolean rewarded) {
                // rewarded goes out through String.valueOf, so the game receives a bare true or
                // false after the quoted scene.
                JsAnswer.send("onRewardedVideoDismissed", scene, rewarded);
            }

            @Override
            public void onShowFailed(String scene) {
                JsAnswer.send("onRewardedVideoShowFailed", scene);
            }
        }, adSlot);
    }
}
