package app.ads.core;

/**
 * No-op reward listener. The registry argument is ignored.
 */
public class EmptyRewardCallback implements AdCallbacks.RewardCallback {
    public EmptyRewardCallback(CallbackRegistry callbackRegistry) {
    }

    @Override
    public void onReward(String str, int i) {
    }

    @Override
    public void onRewardDetail(String str, int i, String str2) {
    }
}
