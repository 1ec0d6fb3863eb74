package app.ads.mediation.rewarded;

import ads.core.mediation.AdRequestStates;
import app.ads.sdk.core.RewardedAd;

/**
 * Rewarded ad 内部缓存条目，封装 RewardedAd，并按优先级比较。
 */
public class AdEntry implements Comparable {

    public String placementId;
    public String adType;
    public String gradient;
    public int priority;
    public final String requestCode;

    public RewardedAd request;

    @Override
    public int compareTo(Object otherObject) {
        AdEntry other = (AdEntry) otherObject;
        // A lower priority value sorts first, the same order getBestEntry uses when it picks the
        // smallest value.
        return this.priority - other.priority;
    }

    /**
     * 构造函数。
     *
     * @param placementId string 投放位 id
     * @param adType      string 广告类型
     * @param gradient    string 梯度
     * @param priority    int 优先级
     * @param request     RewardedAd 广告适配器
     * @param requestCode string 请求凭证
     */
    public AdEntry(String placementId, String adType, String gradient, int priority, RewardedAd request, String requestCode) {
        this.placementId = placementId;
        this.adType = adType;
        this.gradient = gradient;
        this.priority = priority;
        this.requestCode = requestCode;
        this.request = request;
    }

    /**
     * 该广告是否可用。
     *
     * @return boolean true 广告可用，false 广告不可用
     */
    public boolean isAvailable() {
        // The key is placementId + requestCode, the same key the loader and adapter use for
        // request states. An entry whose key is showing counts as unavailable.
        return request != null && request.isReady() && !AdRequestStates.getInstance().isExpired(placementId + requestCode);
    }
}
