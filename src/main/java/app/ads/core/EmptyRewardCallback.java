/*
 * No-op RewardCallback that CallbackRegistry returns when none is set; the registry argument is
 * ignored.
 */
package app.ads.core;

public class EmptyRewardCallback implements AdCallbacks.RewardCallback {
    public EmptyRewardCallback(CallbackRegistry callbackRegistry) {
    }

    @Override
    public void onReward(String placementId, int count) {
    }

    @Override
    public void onRewardDetail(String placementId, int count, String error) {
    }
}
