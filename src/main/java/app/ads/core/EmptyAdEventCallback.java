/*
 * No-op AdEventCallback that CallbackRegistry returns when no listener is set, so event sites can
 * call it without a null check. Each method ignores its arguments and has no effect.
 */
package app.ads.core;

public class EmptyAdEventCallback implements AdCallbacks.AdEventCallback {
    /**
     * Takes the registry only to match how CallbackRegistry constructs it; the argument is not
     * stored.
     */
    public EmptyAdEventCallback(CallbackRegistry callbackRegistry) {
    }

    @Override
    public void onLoadEnd(String placementId, String adType, String requestCode) {
    }

    @Override
    public void onAdClicked(String adType, String sceneType, String businessId, String placementId, String network, String gradient) {
    }

    @Override
    public void onAdRewarded(String adType, String sceneType, String businessId, String placementId, String network, String gradient) {
    }

    @Override
    public void onAdClose(String adType, String sceneType, String businessId, String placementId, String network, String gradient) {
    }

    @Override
    public void onLoadStart(String placementId, String adType, String requestCode) {
    }

    @Override
    public void onAdImpression(String adType, String sceneType, String businessId, String placementId, String network, String gradient) {
    }

    @Override
    public void onAdShowFailed(String adType, String sceneType, String businessId, String placementId, String network, String error, String gradient) {
    }

    @Override
    public void onLoadFailed(String placementId, String adType, boolean covered, String message, String requestCode) {
    }
}
