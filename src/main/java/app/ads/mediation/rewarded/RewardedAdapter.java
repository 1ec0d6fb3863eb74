/*
 * Turns one waterfall step into a load on a concrete rewarded network adapter, chosen from the
 * ad_type parameter, and hands itself to that adapter as the load listener. Each request's
 * progress is tracked in AdRequestStates under the key placement id plus request code. sendRequest
 * marks the request started, scheduleTimeout arms an optional timeout and reports that the request
 * is waiting, cacheAd stores the loaded ad in AdCache, and failAd records a failure. Results go to
 * the latest listener passed to sendRequest, which is held in a shared field.
 */
package app.ads.mediation.rewarded;

import app.base.task.Scheduler;
import app.ads.core.base.AdLoadError;
import app.ads.sdk.core.RewardedAd;
import app.ads.sdk.core.listener.RewardedLoadListener;
import app.ads.sdk.networks.applovin.AppLovinRewardedAd;
import app.ads.sdk.networks.unity.UnityRewardedAd;
import app.ads.sdk.networks.facebook.FacebookRewardedAd;
import ads.ironsource.IronSourceRewardedAd;
import ads.core.mediation.AdPool;
import ads.core.mediation.AdRequestStates;
import app.ads.core.AdConfig;
import ads.waterfall.AbstractAdLoader;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Rewarded 广告统一加载入口，管理多平台激励视频广告请求与缓存。
 * 构造时传入 activity + placement，发起加载时传入 RequestCallback + extras。
 * 通过工厂方法 getInstance(activity, placement, adConfig) 获取单例。
 */
public class RewardedAdapter extends AbstractAdLoader implements RewardedLoadListener {

    public final Activity activity;
    public AbstractAdLoader.AdManagerListener requestCallback;

    public static volatile RewardedAdapter instance;

    /**
     * Only the first call builds the instance; the activity, placement and config passed on later
     * calls are ignored.
     */
    public static RewardedAdapter getInstance(Activity activity, String placement, AdConfig adConfig) {
        if (instance == null) {
            synchronized (RewardedAdapter.class) {
                if (instance == null) {
                    instance = new RewardedAdapter(activity, placement, "rewarded", adConfig);
                }
            }
        }
        return instance;
    }

    public RewardedAdapter(Activity activity, String placement, String adType, AdConfig adConfig) {
        super(activity, placement, adType, adConfig);
        this.activity = activity;
    }

    @Override
    public AdPool getAdSource() {
        return AdCache.getInstance();
    }

    @Override
    public void sendRequest(AbstractAdLoader.AdManagerListener listener, Map<String, String> params, Map<String, Object> extras) {
        // Kept for the callbacks below. A later request overwrites it, so callbacks for earlier
        // requests then go to the newer listener.
        requestCallback = listener;
        final String placementId = params.get("placement_id");
        final String adType = params.get("ad_type");
        // requestCode must be a String in extras, or the cast throws ClassCastException. It is
        // appended to the placement id to form the state key.
        final String requestCode = (String) extras.get("requestCode");

        /*
        按广告类型创建三方激励视频广告适配器。
         */
        RewardedAd adLoadRequest = null;
        AdLoadError err = null;
        if (!TextUtils.isEmpty(adType)) {
            switch (adType) {
                case "facebook_rewarded":
                    adLoadRequest = new FacebookRewardedAd();
                    break;

                case "applovin_rewarded":
                    adLoadRequest = new AppLovinRewardedAd();
                    break;

                case "unity_rewarded":
                    adLoadRequest = new UnityRewardedAd();
                    break;

                case "ironsource_rewarded":
                    adLoadRequest = new IronSourceRewardedAd();
                    break;

                default:
                    break;
            }
        }
        // An empty or unknown ad_type leaves no adapter. That case is reported to the listener as
        // a failure with code -1, and no load is attempted.
        if (adLoadRequest == null) {
            err = new AdLoadError("priority config error", -1);
            listener.onAdResult(placementId, adType, false, false, err, extras);
        } else {
            // The state is set before load, so it already exists when any callback fires from
            // inside load.
            AdRequestStates.getInstance().setState(placementId + requestCode, 1);
            try {
                adLoadRequest.load(activity, this, extras, params);
            } catch (Exception e) {
                // An exception from the network adapter becomes a failure result carrying its
                // message instead of propagating to the caller.
                err = new AdLoadError(e.getMessage(), -1);
                listener.onAdResult(placementId, adType, false, false, err, extras);
            }
        }
    }

    public void scheduleTimeout(final RewardedAd request) {
        final Map<String, Object> extras = request.getParams();
        final String requestCode = (String) extras.get("requestCode");
        // Returns without arming a timer or notifying the listener when the request is not active.
        if (!AdRequestStates.getInstance().isActive(request.getPlacementId() + requestCode)) {
            return;
        }

        /*
        启动定时器，控制广告加载超时时间。
         */
        if (getLimit(request.getAdType()) > 0) {
            // The limit is in seconds: a limit of 10 runs the check 10 seconds later, and a limit
            // of 0 or less arms no timer.
            Scheduler.executor.schedule(getLimit(request.getAdType()), TimeUnit.SECONDS).execute(new Runnable() {
                @Override
                public void run() {
                    // Activity is checked again at expiry, so a request whose state has left the
                    // active set by then is not reported as timed out; one still active moves to
                    // state 5.
                    if (AdRequestStates.getInstance().isActive(request.getPlacementId() + requestCode)) {
                        AdRequestStates.getInstance().setState(request.getPlacementId() + requestCode, 5);
                        if (requestCallback != null) {
                            requestCallback.onAdResult(request.getPlacementId(), request.getAdType(), true, true, new AdLoadError("timeOut", -1), extras);
                        }
                    }
                }
            });
        }

        /*
        通知上层广告请求：进展变为广告加载请求等待。
         */
        if (requestCallback != null) {
            requestCallback.onAdReady(request.getPlacementId(), request.getAdType(), extras);
        }
    }

    public void cacheAd(RewardedAd request, boolean first) {
        final Map<String, Object> extras = request.getParams();
        final String requestCode = (String) extras.get("requestCode");
        final String gradient = (String) extras.get("gradient");
        // extras must carry priority as an Integer; a missing value throws NullPointerException on
        // unboxing.
        final int priority = (Integer) extras.get("priority");

        /*
        该广告请求已被处理过时忽略。
         */
        if (AdRequestStates.getInstance().isFinished(request.getPlacementId() + requestCode)) {
            // Requests already in a finished state are skipped, so a late load after that is
            // neither cached nor reported.
            return;
        }

        /*
        缓存广告条目。
         */
        AdEntry adCache = new AdEntry(request.getPlacementId(), request.getAdType(), gradient, priority, request, requestCode);
        // The entry is keyed by placement, so it replaces any earlier cached ad for the same
        // placement.
        AdCache.getInstance().putEntry(request.getPlacementId(), adCache);
        AdRequestStates.getInstance().setState(request.getPlacementId() + requestCode, 3);

        /*
        通知上层广告请求：进展变为广告缓存就绪。
         */
        if (requestCallback != null) {
            requestCallback.onAdLoaded(request.getPlacementId(), request.getAdType(), !first, extras);
        }
    }

    public void failAd(RewardedAd request, boolean trusted, AdLoadError err) {
        final Map<String, Object> extras = request.getParams();
        final String requestCode = (String) extras.get("requestCode");

        /*
        该广告请求已被处理过时忽略。
         */
        if (AdRequestStates.getInstance().isFinished(request.getPlacementId() + requestCode)) {
            return;
        }

        /*
        标记加载失败，并通知上层广告请求。
         */
        AdRequestStates.getInstance().setState(request.getPlacementId() + requestCode, 4);
        if (requestCallback != null) {
            // trusted is passed inverted as the third argument, and the fourth argument is false
            // here, while the timeout path passes true for both.
            requestCallback.onAdResult(request.getPlacementId(), request.getAdType(), !trusted, false, err, extras);
        }
    }
}
