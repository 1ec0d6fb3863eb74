package app.ads.core;

import java.util.Map;

/**
 * Holds the listener interfaces that CallbackRegistry stores. The Empty* classes are their no-op
 * versions.
 */
public abstract class AdCallbacks {

    public interface ImpressionCallback {
        void onImpression(String str, String str2, String str3, String str4, String str5, String str6);

        void onImpressionDetail(String str, String str2, String str3, String str4, String str5, boolean z, String str6, String str7, Map<String, Integer> map);

        void onImpressionFull(String str, String str2, String str3, boolean z, boolean z2, float f, String str4, String str5, String str6, String str7);

        void onImpressionValue(String str, String str2, String str3, boolean z, float f, String str4, String str5, String str6);
    }

    public interface AdEventCallback {
        void onAdClose(String str, String str2, String str3, String str4, String str5, String str6);

        void onAdError(String str, String str2, String str3);

        void onAdEvent(String str, String str2, String str3);

        void onAdEventDetail(String str, String str2, String str3, String str4, String str5, String str6);

        void onAdEventFlag(String str, String str2, boolean z, String str3, String str4);

        void onAdEventFull(String str, String str2, String str3, String str4, String str5, String str6, String str7);

        void onAdLoad(String str, String str2, String str3, String str4, String str5, String str6);

        void onAdShow(String str, String str2, String str3, String str4, String str5, String str6);
    }

    public interface RewardCallback {
        void onReward(String str, int i);

        void onRewardDetail(String str, int i, String str2);
    }

    public interface SimpleEventCallback {
        void onEvent(String str, String str2, String str3, String str4, String str5, String str6);
    }
}
