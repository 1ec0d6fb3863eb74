/*
 * Declares the four listener contracts that the ad layer reports through. CallbackRegistry holds
 * one field per contract, and its three getters (reward, ad event, impression) return a do-nothing
 * implementation when the field is unset, so callers can invoke those methods without null checks.
 */
package app.ads.core;

import java.util.Map;

public abstract class AdCallbacks {

    /**
     * Reports per-network request, load and failure outcomes, plus a show result that carries a
     * string-keyed map of integer counts; load times are passed as floats.
     */
    public interface ImpressionCallback {
        void onNetworkRequest(String placementId, String fillId, String sourceName, String gradient, String loopRequestCode, String requestCode);

        void onShowResult(String adType, String sceneType, String businessId, String placementId, String network, boolean ok, String error, String gradient, Map<String, Integer> readyCounts);

        void onNetworkFailed(String placementId, String fillId, String sourceName, boolean needReport, boolean reportValue, float loadSeconds, String error, String gradient, String loopRequestCode, String requestCode);

        void onNetworkLoaded(String placementId, String fillId, String sourceName, boolean needReport, float loadSeconds, String gradient, String loopRequestCode, String requestCode);
    }

    /**
     * Covers one ad unit's lifecycle: load start, end and failure keyed by placement and request
     * code, then show-side events keyed by ad type, scene, business id, placement and network.
     */
    public interface AdEventCallback {
        void onAdClose(String adType, String sceneType, String businessId, String placementId, String network, String gradient);

        void onLoadEnd(String placementId, String adType, String requestCode);

        void onLoadStart(String placementId, String adType, String requestCode);

        void onAdImpression(String adType, String sceneType, String businessId, String placementId, String network, String gradient);

        void onLoadFailed(String placementId, String adType, boolean covered, String message, String requestCode);

        void onAdShowFailed(String adType, String sceneType, String businessId, String placementId, String network, String error, String gradient);

        void onAdClicked(String adType, String sceneType, String businessId, String placementId, String network, String gradient);

        void onAdRewarded(String adType, String sceneType, String businessId, String placementId, String network, String gradient);
    }

    /**
     * onRewardDetail passes the same placement and count as onReward, plus an error string.
     */
    public interface RewardCallback {
        void onReward(String placementId, int count);

        void onRewardDetail(String placementId, int count, String error);
    }

    /**
     * Takes the same six string arguments as ImpressionCallback.onNetworkRequest.
     */
    public interface SimpleEventCallback {
        void onEvent(String placementId, String fillId, String sourceName, String gradient, String loopRequestCode, String requestCode);
    }
}
