package app.ads.sdk.core.listener;

/**
 * Receives the load results of a rewarded ad.
 */
public interface RewardedLoadListener {
}
