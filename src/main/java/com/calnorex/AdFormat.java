package com.calnorex;

/**
 * Events of one rewarded video show, as passed to AdManager.showInterstitial.
 */
public interface AdFormat {

    void onShown(String scene);

    void onRewarded(String scene);

    /**
     * rewarded tells whether the reward was earned during this show.
     */
    void onDismissed(String scene, boolean rewarded);

    void onShowFailed(String scene);
}
