package com.bridge;

import org.cocos2dx.lib.Cocos2dxHelper;

import app.mediation.AdManager;

/**
 * Fills the native ad pool, as the reward screens do before they show a native ad.
 */
public class PreloadNativeAdTask implements Runnable {

    @Override
    public void run() {
        AdManager.getInstance().loadInterstitial(null, Cocos2dxHelper.getActivity());
    }
}
