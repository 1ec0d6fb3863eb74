/*
 * Process-wide holder for the listener implementations. Reward, ad-event and impression getters
 * never return null, since an unset field yields a new empty implementation.
 */
package app.ads.core;

public class CallbackRegistry {

    public static volatile CallbackRegistry instance;

    public AdCallbacks.AdEventCallback adEventCallback;

    public AdCallbacks.ImpressionCallback impressionCallback;

    public AdCallbacks.SimpleEventCallback simpleEventCallback;

    public AdCallbacks.RewardCallback rewardCallback;

    /**
     * When unset, each call builds a fresh EmptyRewardCallback instead of caching one; the other
     * two getters behave the same way.
     */
    public AdCallbacks.RewardCallback getRewardCallback() {
        if (this.rewardCallback == null) {
            return new EmptyRewardCallback(this);
        }
        return this.rewardCallback;
    }

    public AdCallbacks.AdEventCallback getAdEventCallback() {
        if (this.adEventCallback == null) {
            return new EmptyAdEventCallback(this);
        }
        return this.adEventCallback;
    }

    public AdCallbacks.ImpressionCallback getImpressionCallback() {
        if (this.impressionCallback == null) {
            return new EmptyImpressionCallback(this);
        }
        return this.impressionCallback;
    }

    /**
     * Double-checked lazy singleton backed by the volatile field.
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }
}
