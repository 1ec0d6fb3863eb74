package com.bridge;

import com.calnorex.AdConfig;
import com.calnorex.AdManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Starts the SDK with the game's initSdk values. AdConfig has no slots of these names, so each
 * value goes to one fixed slot, which AdsAdapter.initWithConfig reads back; openAd has no user.
 */
public class InitSdkTask implements Runnable {

    public final AdConfig config;

    public InitSdkTask(String serverUrl, String sdkId, String sdkKey, String bannerAd, String rewardAd,
            String interAd, String openAd, String appName, String appId, String appVersion, String appChannel) {
        config = new AdConfig.Builder()
                .setPlacementId(sdkId)
                .setSubtitle(sdkKey)
                .setDescription(bannerAd)
                .setImageUrl(rewardAd)
                .setIconUrl(interAd)
                .setButtonText(appId)
                .setActionUrl(serverUrl)
                .setCategory(appChannel)
                .setTag(appVersion)
                .setTitle(appName)
                .build();
    }

    @Override
    public void run() {
        AdManager.getInstance().initWithConfig(Cocos2dxHelper.getActivity(), config);
    }
}
