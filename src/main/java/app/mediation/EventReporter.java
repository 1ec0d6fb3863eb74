package app.mediation;

import android.text.TextUtils;

import java.util.Map;

import app.ads.core.AdCallbacks;
import ads.tracking.AnalyticsTracker;
import app.base.util.Logger;

/**
 * Turns mediation callbacks into AnalyticsTracker events. Each event name is sent with a fixed
 * code string, and network names are split into prefix and remainder.
 */
public class EventReporter {

    public static volatile EventReporter instance;

    /**
     * onReward sends true with no rank, and onRewardDetail sends false with the rank.
     */
    public AdCallbacks.RewardCallback createAdListener() {
        return new AdCallbacks.RewardCallback() {
            @Override
            public void onReward(String ads, int index) {
                AnalyticsTracker.getInstance()
                        .trackGetPriority(ads, index, true, null);
            }

            @Override
            public void onRewardDetail(String ads, int index, String rank) {
                AnalyticsTracker.getInstance()
                        .trackGetPriority(ads, index, false, rank);
            }
        };
    }

    public AdCallbacks.AdEventCallback createShowListener() {
        return new AdCallbacks.AdEventCallback() {
            @Override
            public void onAdEventDetail(String s, String s2, String s3, String s4, String s5,
                    String s6) {
                // s5 is a network name split in two. For "abc_def_x" this gives prefix "abc" and
                // remainder "def_x".
                AnalyticsTracker.getInstance().trackEvent("showfinish_mediation2sdk",
                        "312", 1, s, s2, s3, s4, extractPrefix(s5), stripPrefix(s5), null, s6);
            }

            @Override
            public void onAdEventFlag(String s, String s2, boolean b, String s3, String s4) {
                // Sends status 0, while onAdError sends the same event name with status 1.
                AnalyticsTracker.getInstance().trackRawEvent("fill_mediation2sdk",
                        "306", 0, s, null, null, s2, null, 0, s3, null,
                        null, s4);
            }

            @Override
            public void onAdEventFull(String s, String s2, String s3, String s4, String s5,
                    String s6, String s7) {
                AnalyticsTracker.getInstance().trackEvent("showfinish_mediation2sdk",
                        "312", 0, s, s2, s3, s4, extractPrefix(s5), stripPrefix(s5), s6, s7);
            }

            @Override
            public void onAdEvent(String s, String s2, String s3) {
                AnalyticsTracker.getInstance().trackRawEvent("request_sdk2mediation",
                        "301", 1, s, null, null, s2, null, 0, null, null, null, s3);
            }

            @Override
            public void onAdError(String s, String s2, String s3) {
                AnalyticsTracker.getInstance().trackRawEvent("fill_mediation2sdk",
                        "306", 1, s, null, null, s2, null, 0, null, null, null, s3);
            }

            @Override
            public void onAdLoad(String s, String s2, String s3, String s4, String s5,
                    String s6) {
                AnalyticsTracker.getInstance().trackEvent("click_finish",
                        "313", 1, s, s2, s3, s4, extractPrefix(s5), stripPrefix(s5), null, s6);
            }

            @Override
            public void onAdShow(String s, String s2, String s3, String s4, String s5,
                    String s6) {
                AnalyticsTracker.getInstance().trackEvent("reward_finish",
                        "314", 1, s, s2, s3, s4, extractPrefix(s5), stripPrefix(s5), null, s6);
            }

            // Close events are not reported.
            @Override
            public void onAdClose(String s, String s2, String s3, String s4, String s5,
                    String s6) {
            }
        };
    }

    public AdCallbacks.ImpressionCallback createFillListener() {
        return new AdCallbacks.ImpressionCallback() {
            @Override
            public void onImpressionFull(String placement, String adType, String network,
                    boolean fromCache, boolean fallback, float revenue, String requestType,
                    String impressionType, String requestId, String impressionId) {
                // Status is 2 for fallback fills and 0 otherwise. fromCache is sent as "1" or "0".
                AnalyticsTracker.getInstance().trackRawEvent("fill_ads2mediation",
                        "305", fallback ? 2 : 0, placement, adType, extractPrefix(network),
                        stripPrefix(network), fromCache ? "1" : "0", revenue, requestType,
                        impressionType, requestId, impressionId);
            }

            @Override
            public void onImpressionValue(String placement, String adType, String network,
                    boolean fromCache, float revenue, String requestType,
                    String impressionType, String requestId) {
                // Always sends status 1 and passes null for the field onImpressionFull fills with
                // requestType.
                AnalyticsTracker.getInstance().trackRawEvent("fill_ads2mediation",
                        "305", 1, placement, adType, extractPrefix(network),
                        stripPrefix(network), fromCache ? "1" : "0", revenue, null, requestType,
                        impressionType, requestId);
            }

            @Override
            public void onImpression(String scene, String type, String network,
                    String requestType, String impressionType, String requestId) {
                AnalyticsTracker.getInstance().trackRawEvent("request_mediation2ads",
                        "303", 1, scene, type, extractPrefix(network),
                        stripPrefix(network), null, 0, null, requestType,
                        impressionType, requestId);
            }

            @Override
            public void onImpressionDetail(String s, String s2, String s3, String s4, String s5,
                    boolean b, String s6, String s7,
                    Map<String, Integer> networks) {
                // Status is 1 when b is true, else 0. The per-network map goes unchanged to
                // trackEventWithMap.
                AnalyticsTracker.getInstance().trackEventWithMap("show_sdk2mediation",
                        "311", b ? 1 : 0, s, s2, s3, s4, extractPrefix(s5), stripPrefix(s5), s6,
                        s7, networks);
            }
        };
    }

    public AdCallbacks.SimpleEventCallback createRequestListener() {
        return new AdCallbacks.SimpleEventCallback() {
            @Override
            public void onEvent(String s, String s2, String s3, String s4, String s5,
                    String s6) {
                AnalyticsTracker.getInstance().trackRawEvent("request_adapter2ads",
                        "304", 1, s, s2, extractPrefix(s3), stripPrefix(s3), null, 0, null,
                        s4, s5, s6);
            }
        };
    }

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    // Removes the leading "<prefix>_" part of a network name
    public final String stripPrefix(String s) {
        try {
            String px = extractPrefix(s);
            if (!TextUtils.isEmpty(px)) {
                String prefix = px + "_";
                // Only the first occurrence is removed, so "a_b_a_c" gives "b_a_c".
                return s.replaceFirst(prefix, "");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    // Returns the part of a network name before the first "_"
    public final String extractPrefix(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                String[] arr = s.split("_");
                if (arr.length > 0) {
                    return arr[0];
                }
                return "";
            } else {
                return "";
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

}
