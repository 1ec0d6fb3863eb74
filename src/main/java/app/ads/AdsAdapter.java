package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calnorex.AdConfig;
import com.calnorex.AdFormat;
import com.calnorex.AdManager;

import java.util.HashMap;
import java.util.Map;

import ads.nativead.NativeAdLoader;
import app.ads.loader.AdLoader;
import app.ads.mediation.rewarded.RewardedLoader;
import app.ads.show.RewardedVideoListener;
import app.ads.show.RewardedVideoManager;
import app.config.ConfigManager;
import app.config.queue.ConfigFetcher;
import app.config.queue.ConfigRequester;
import app.store.AppConfig;
import app.store.SdkHolder;

/**
 * The SDK behind com.calnorex.AdManager: wires the game's calls to the mediation, the remote
 * config and the encrypted business API.
 */
public class AdsAdapter extends AdManager {

    public static volatile AdsAdapter instance;
    /**
     * The application context, set by initApplication before any other SDK class reads it.
     */
    public Context context;

    public static AdsAdapter getInstance() {
        if (instance == null) {
            synchronized (AdsAdapter.class) {
                if (instance == null) {
                    instance = new AdsAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initApplication(Application application) {
        context = application;
    }

    @Override
    public void initContext(Context mContext) {
        context = mContext.getApplicationContext();
    }

    @Override
    public void startApp(Application application) {
        if (context == null) {
            context = application;
        }
    }

    /**
     * Reads the initSdk values from the slots InitSdkTask wrote them to: placementId = sdkId,
     * subtitle = sdkKey, description = bannerAd, imageUrl = rewardAd, iconUrl = interAd,
     * buttonText = appId, actionUrl = serverUrl, category = appChannel, tag = appVersion,
     * title = appName. Each step needs the ones before it.
     */
    @Override
    public void initWithConfig(Activity mActivity, AdConfig config) {
        if (context == null) {
            context = mActivity.getApplicationContext();
        }
        String appKey = config.placementId;
        AppConfig appConfig = new AppConfig();
        appConfig.apiUrl = config.actionUrl;
        appConfig.appKey = appKey;
        appConfig.appSecret = config.subtitle;
        appConfig.channelCode = config.category;
        appConfig.userId = config.buttonText;
        appConfig.sdkVersionName = config.tag;
        SdkHolder holder = SdkHolder.getInstance();
        holder.context = context;
        holder.config = appConfig;
        holder.initialized = true;
        // Answers the login callbacks the game registered before init.
        ConfigFetcher.getInstance().refresh();
        ConfigManager.getInstance().init(context, appKey, false);
        // The network keys are the app key; rewarded, interstitial and native placements follow.
        app.mediation.AdManager.getInstance().initialize(mActivity, appKey, appKey, appKey, appKey, appKey,
                config.imageUrl, config.iconUrl, config.description, false);
    }

    /**
     * False until the mediation is initialized: the rewarded loader keeps the first scene it is
     * asked for.
     */
    @Override
    public boolean isReady() {
        if (!app.mediation.AdManager.getInstance().initialized) {
            return false;
        }
        return RewardedVideoManager.getInstance().isRewardReady();
    }

    /**
     * Shows a rewarded video for the scene sdkId; placement hears its events.
     */
    @Override
    public void showInterstitial(AdFormat placement, String sdkId) {
        if (!app.mediation.AdManager.getInstance().initialized) {
            if (placement != null) {
                placement.onShowFailed(sdkId);
            }
            return;
        }
        RewardedVideoManager manager = RewardedVideoManager.getInstance();
        // A new show starts unrewarded.
        RewardedVideoManager.setRewarded(manager, false);
        Map<String, String> extra = new HashMap<>();
        extra.put("sceneType", sdkId);
        extra.put("businessId", AdLoader.getInstance().sceneId);
        RewardedLoader.getInstance(AdLoader.getInstance().sceneId)
                .load(new RewardedVideoListener(manager, placement, sdkId), extra);
    }

    /**
     * Places a native rectangle on the activity: Type and Mode are its left and top, Status its
     * width, all in dp.
     */
    @Override
    public void showAd(StateCallback stateCallback, Activity activity, String callback, int Type, int Mode, int Status) {
        app.mediation.AdManager.getInstance().showRewardedVideo(stateCallback, activity, callback, Type, Mode, Status);
    }

    @Override
    public void loadAd(ViewCallback viewCallback, String callback) {
        app.mediation.AdManager.getInstance().showBanner(viewCallback, context, callback, 0);
    }

    @Override
    public void loadAdWithPlacement(ViewCallback viewCallback, String placementId, String placement) {
        app.mediation.AdManager.getInstance().showBanner(viewCallback, context, placementId, 0);
    }

    /**
     * Removes the native rectangle showAd placed.
     */
    @Override
    public void destroy() {
        NativeAdLoader.getInstance().destroyAd();
    }

    @Override
    public String getVersion() {
        return "1.4.5";
    }

    /**
     * Registered callbacks hear the "4" flag; before init they wait for it.
     */
    @Override
    public void setBooleanCallback(BooleanCallback callback) {
        ConfigFetcher.getInstance().fetch(callback);
    }

    /**
     * The callback hears the "4" item's text, or the last one kept when the request fails.
     */
    @Override
    public void setStringCallback(final StringCallback callback) {
        ConfigRequester.getInstance().requestWithCallback("4", new SdkHolder.ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
                if (callback != null) {
                    callback.onMessage(message);
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                if (callback != null) {
                    callback.onMessage("");
                }
            }
        });
    }

    @Override
    public void queryStatus(String placementId, ResultCallback callback) {
        ConfigRequester.getInstance().requestWithCallback(placementId, new ResultAdapter(callback));
    }

    /**
     * Sends the event as business code actionState, its values in biz_action.
     */
    @Override
    public void trackEvent(String actionState, String id, String weight, String balance, Map<String, String> extraParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("weight", weight);
        params.put("balance", balance);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        ConfigRequester.getInstance().requestWithParams(actionState, params, new ResultAdapter(null));
    }

    @Override
    public void trackEventWithParams(String action, Map<String, Object> params, ResultCallback callback) {
        ConfigRequester.getInstance().requestWithParams(action, params, new ResultAdapter(callback));
    }

    /**
     * Hands a business API answer to the game's ResultCallback, the error as its message.
     */
    public static class ResultAdapter implements SdkHolder.ResultCallback {

        public final ResultCallback callback;

        public ResultAdapter(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(int code, String message) {
            if (callback != null) {
                callback.onSuccess(code, message);
            }
        }

        @Override
        public void onFailure(int code, Throwable error) {
            if (callback != null) {
                callback.onFailure(code, error == null ? null : error.getMessage());
            }
        }
    }
}
