package com.bridge;

import com.calnorex.AdConfig;
import com.calnorex.AdManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Starts the SDK with the game's initSdk values. AdConfig has no slots of these names, so each
 * value goes to one fixed slot, which AdsAdapter.initWithConfig reads back; openAd has no user.
 */
public class InitSdkTask implements Runnable {

    public final String serverUrl;
    public final String sdkId;
    public final String sdkKey;
    public final String bannerAd;
    public final String rewardAd;
    public final String interAd;
    public final String openAd;
    public final String appName;
    public final String appId;
    public final String appVersion;
    public final String appChannel;

    public InitSdkTask(String serverUrl, String sdkId, String sdkKey, String bannerAd, String rewardAd,
            String interAd, String openAd, String appName, String appId, String appVersion, String appChannel) {
        this.serverUrl = serverUrl;
        this.sdkId = sdkId;
        this.sdkKey = sdkKey;
        this.bannerAd = bannerAd;
        this.rewardAd = rewardAd;
        this.interAd = interAd;
        this.openAd = openAd;
        this.appName = appName;
        this.appId = appId;
        this.appVersion = appVersion;
        this.appChannel = appChannel;
    }

    @Override
    public void run() {
        AdConfig config = new AdConfig.Builder()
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
        AdManager.getInstance().initWithConfig(Cocos2dxHelper.getActivity(), config);
    }
}
