/*
 * Handles the show side of rewarded ads. load picks the best available cached entry from AdCache,
 * reports the outcome through the inherited AdTracker methods, and starts showing the ad with this
 * loader as the show listener. The request field holds the ad currently being tracked. prepare,
 * each notify method, load and show all overwrite it, so getNetworkName and getGradient describe
 * whichever ad was set last.
 */
package app.ads.mediation.rewarded;

import app.ads.core.CallbackRegistry;
import app.ads.core.ConfigManager;
import ads.core.mediation.AdRequestStates;
import ads.core.mediation.AdTracker;
import ads.core.mediation.LoadCallback;
import app.ads.sdk.core.RewardedAd;
import app.ads.sdk.core.listener.RewardedShowListener;

import java.util.Map;

/**
 * 激励视频广告加载器，从缓存中选取可用广告，并跟踪其展示流程。
 */
public class RewardedLoader extends AdTracker implements RewardedShowListener {

    //单例对象
    public static volatile RewardedLoader instance;

    //广告请求适配器对象
    public RewardedAd request;

    /**
     * The first scene wins; later scene arguments are ignored once the instance exists.
     */
    public static RewardedLoader getInstance(String scene) {
        if (instance == null) {
            synchronized (RewardedLoader.class) {
                if (instance == null) {
                    instance = new RewardedLoader(scene);
                }
            }
        }
        return instance;
    }

    public RewardedLoader(String scene) {
        super(scene);
    }

    /**
     * 获取当前广告对象的广告类型。
     *
     * @return string 广告类型，没有广告对象时为空串
     */
    @Override
    public String getNetworkName() {
        return request == null ? "" : request.getAdType();
    }

    /**
     * 广告请求开始前，记录请求对象。
     *
     * @param request RewardedAd 广告请求对象
     */
    public void prepare(RewardedAd request) {
        this.request = request;
        super.reportSet(request.getPlacementId(), request.getAdType(), "");
    }

    @Override
    public String getGradient() {
        // Returns null when there is no request, and also when its params lack a gradient.
        return request == null ? null : (String) request.getParams().get("gradient");
    }

    /**
     * 广告加载完毕后，接收广告源加载的结果。
     *
     * @param request RewardedAd 广告请求实例
     */
    public void notifyLoaded(RewardedAd request) {
        this.request = request;
        super.reportReady(request.getPlacementId(), request.getAdType(), (String) request.getParams().get("requestCode"));
    }

    /**
     * 广告加载失败后，接收广告源加载的结果。
     *
     * @param request RewardedAd 广告请求实例
     */
    public void notifyFailed(RewardedAd request) {
        this.request = request;
        super.reportClicked(request.getPlacementId(), request.getAdType(), (String) request.getParams().get("requestCode"));
    }

    /**
     * 【由业务方调用】从缓存中取出最佳的可用广告，并交给展示流程。
     *
     * @param listener 广告事件监听器
     * @param params   Map   广告加载的业务参数
     * @return boolean 是否取到可展示的广告
     */
    @Override
    public boolean load(LoadCallback listener, Map<String, String> params) {
        super.recordRequest(params);

        //检索最佳广告条目
        AdEntry bestEntry = AdCache.getInstance().getBestEntry(ConfigManager.getInstance().isAdBlocked(super.adType));
        // The counts are taken before show, so they still include the entry about to be shown.
        Map<String, Integer> counts = AdCache.getInstance().getAvailableCounts();
        if (bestEntry != null) {
            final RewardedAd ad = bestEntry.request;
            // The inherited load acts as a gate. When it refuses, the chosen ad is reported with a
            // time limit reason and the listener is not called.
            if (super.load(listener, params)) {
                this.request = ad;
                super.reportResult(ad.getPlacementId(), ad.getAdType(), true, null, counts);
                // The chosen entry is not removed from AdCache here.
                ad.show(this);
                return true;
            }
            super.reportResult(ad.getPlacementId(), ad.getAdType(), false, "time limit", counts);
            return false;
        }
        // With nothing available, an empty placement and type are reported, and the listener, if
        // given, gets onShowFailure.
        super.reportResult("", "", false, "No Ready", counts);
        if (listener != null) {
            listener.onShowFailure(this, "No Ready");
        }
        return false;
    }

    /**
     * 是否有可用的广告。
     *
     * @return boolean true 有可用的广告，false 没有可用的缓存广告
     */
    public boolean hasReadyAd() {
        // No facebook filter is applied here, so this can return true while load, with blocking
        // on, finds nothing.
        return AdCache.getInstance().getBestEntry(false) != null;
    }

    /**
     * 业务侧展示广告的回调。
     *
     * @param ad RewardedAd 广告适配器对象
     */
    public void show(RewardedAd ad) {
        this.request = ad;
        String placementId = ad.getPlacementId();
        String adType = ad.getAdType();
        String requestCode = (String) ad.getParams().get("requestCode");

        AdRequestStates.getInstance().setState(placementId + requestCode, 9);
        // The per-request key is set to 9 every time, but the reward fires only when this loader's
        // own state is neither 9 nor 11. That state is then set to 9, so a second call does not
        // reward again until it changes.
        int status = AdRequestStates.getInstance().getState(this);
        if (status != 9 && status != 11) {
            AdRequestStates.getInstance().setState(this, 9);
            CallbackRegistry.getInstance().getAdEventCallback().onAdRewarded(super.adType, sceneType, businessId, placementId, adType, getGradient());
            if (loadCallback != null) {
                loadCallback.onRewarded(this);
            }
        }
    }

    /**
     * 广告展示流程结束后，记录广告源的结果。
     *
     * @param request RewardedAd 广告请求实例
     */
    public void notifyCompleted(RewardedAd request) {
        this.request = request;
        super.reportClosed(request.getPlacementId(), request.getAdType(), (String) request.getParams().get("requestCode"));
    }
}
