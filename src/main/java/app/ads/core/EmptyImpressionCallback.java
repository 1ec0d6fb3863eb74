/*
 * No-op ImpressionCallback that CallbackRegistry returns when no listener is set; all four methods
 * ignore their arguments.
 */
package app.ads.core;

import java.util.Map;

public class EmptyImpressionCallback implements AdCallbacks.ImpressionCallback {
    /**
     * The registry argument is not stored.
     */
    public EmptyImpressionCallback(CallbackRegistry callbackRegistry) {
    }

    @Override
    public void onNetworkRequest(String placementId, String fillId, String sourceName, String gradient, String loopRequestCode, String requestCode) {
    }

    @Override
    public void onShowResult(String adType, String sceneType, String businessId, String placementId, String network, boolean ok, String error, String gradient, Map<String, Integer> readyCounts) {
    }

    @Override
    public void onNetworkFailed(String placementId, String fillId, String sourceName, boolean needReport, boolean reportValue, float loadSeconds, String error, String gradient, String loopRequestCode, String requestCode) {
    }

    @Override
    public void onNetworkLoaded(String placementId, String fillId, String sourceName, boolean needReport, float loadSeconds, String gradient, String loopRequestCode, String requestCode) {
    }
}
