package app.ads.sdk.core.listener;

/**
 * Receives the show events of a rewarded ad.
 */
public interface RewardedShowListener {
}
