/*
 * Builds the four listener objects that InitTask registers. Each one turns ad lifecycle callbacks
 * into AnalyticsTracker calls with a fixed event name, event code and status. Network or source
 * names are split by extractPrefix and stripPrefix into the part before the first underscore and
 * the rest, which are sent as two separate fields. The listeners keep no state of their own and
 * read only their arguments.
 */
package app.mediation;

import android.text.TextUtils;

import java.util.Map;

import app.ads.core.AdCallbacks;
import ads.tracking.AnalyticsTracker;
import app.base.util.Logger;

public class EventReporter {

    public static volatile EventReporter instance;

    /**
     * Reward outcomes go to trackGetPriority with the placement id and count. onReward sends true
     * with no error, and onRewardDetail sends false with the error string.
     */
    public AdCallbacks.RewardCallback createAdListener() {
        return new AdCallbacks.RewardCallback() {
            @Override
            public void onReward(String placementId, int count) {
                AnalyticsTracker.getInstance()
                        .trackGetPriority(placementId, count, true, null);
            }

            @Override
            public void onRewardDetail(String placementId, int count, String error) {
                AnalyticsTracker.getInstance()
                        .trackGetPriority(placementId, count, false, error);
            }
        };
    }

    /**
     * Impression, click and reward each send status 1 with a null error. A show failure sends
     * status 0 with its error.
     */
    public AdCallbacks.AdEventCallback createShowListener() {
        return new AdCallbacks.AdEventCallback() {
            @Override
            public void onAdImpression(String adType, String sceneType, String businessId,
                    String placementId, String network, String gradient) {
                // The network name is split in two. For "abc_def_x" this gives prefix "abc" and
                // remainder "def_x".
                AnalyticsTracker.getInstance().trackEvent("showfinish_mediation2sdk",
                        "312", 1, adType, sceneType, businessId, placementId,
                        extractPrefix(network), stripPrefix(network), null, gradient);
            }

            @Override
            public void onLoadFailed(String placementId, String adType, boolean covered,
                    String message, String requestCode) {
                // Sends status 0, while onLoadEnd sends the same event name with status 1.
                AnalyticsTracker.getInstance().trackRawEvent("fill_mediation2sdk",
                        "306", 0, placementId, null, null, adType, null, 0, message, null,
                        null, requestCode);
            }

            // Uses the same event name and code as onAdImpression, so only status 0 and the error
            // mark the failure.
            @Override
            public void onAdShowFailed(String adType, String sceneType, String businessId,
                    String placementId, String network, String error, String gradient) {
                AnalyticsTracker.getInstance().trackEvent("showfinish_mediation2sdk",
                        "312", 0, adType, sceneType, businessId, placementId,
                        extractPrefix(network), stripPrefix(network), error, gradient);
            }

            // Load start and load end use different event names and codes, 301 and 306. Fields
            // they do not have go as null, and the numeric slot goes as 0.
            @Override
            public void onLoadStart(String placementId, String adType, String requestCode) {
                AnalyticsTracker.getInstance().trackRawEvent("request_sdk2mediation",
                        "301", 1, placementId, null, null, adType, null, 0, null, null, null,
                        requestCode);
            }

            @Override
            public void onLoadEnd(String placementId, String adType, String requestCode) {
                AnalyticsTracker.getInstance().trackRawEvent("fill_mediation2sdk",
                        "306", 1, placementId, null, null, adType, null, 0, null, null, null,
                        requestCode);
            }

            @Override
            public void onAdClicked(String adType, String sceneType, String businessId,
                    String placementId, String network, String gradient) {
                // Click events use code 313 and always status 1.
                AnalyticsTracker.getInstance().trackEvent("click_finish",
                        "313", 1, adType, sceneType, businessId, placementId,
                        extractPrefix(network), stripPrefix(network), null, gradient);
            }

            @Override
            public void onAdRewarded(String adType, String sceneType, String businessId,
                    String placementId, String network, String gradient) {
                // Reward events use code 314 and always status 1, with the same field layout as
                // clicks.
                AnalyticsTracker.getInstance().trackEvent("reward_finish",
                        "314", 1, adType, sceneType, businessId, placementId,
                        extractPrefix(network), stripPrefix(network), null, gradient);
            }

            // Left empty, so closing an ad sends no event.
            @Override
            public void onAdClose(String adType, String sceneType, String businessId,
                    String placementId, String network, String gradient) {
            }
        };
    }

    /**
     * Returns the listener for per-network request, fill and show results. Each event carries the
     * placement and gradient, and the fill id and both request codes where the callback has them.
     */
    public AdCallbacks.ImpressionCallback createFillListener() {
        return new AdCallbacks.ImpressionCallback() {
            @Override
            public void onNetworkFailed(String placementId, String fillId, String sourceName,
                    boolean needReport, boolean reportValue, float loadSeconds, String error,
                    String gradient, String loopRequestCode, String requestCode) {
                // Status is 2 when reportValue is set and 0 otherwise. needReport is sent as "1"
                // or "0".
                AnalyticsTracker.getInstance().trackRawEvent("fill_ads2mediation",
                        "305", reportValue ? 2 : 0, placementId, fillId, extractPrefix(sourceName),
                        stripPrefix(sourceName), needReport ? "1" : "0", loadSeconds, error,
                        gradient, loopRequestCode, requestCode);
            }

            @Override
            public void onNetworkLoaded(String placementId, String fillId, String sourceName,
                    boolean needReport, float loadSeconds, String gradient,
                    String loopRequestCode, String requestCode) {
                // Always sends status 1 and passes null for the field onNetworkFailed fills with
                // the error.
                AnalyticsTracker.getInstance().trackRawEvent("fill_ads2mediation",
                        "305", 1, placementId, fillId, extractPrefix(sourceName),
                        stripPrefix(sourceName), needReport ? "1" : "0", loadSeconds, null,
                        gradient, loopRequestCode, requestCode);
            }

            @Override
            public void onNetworkRequest(String placementId, String fillId, String sourceName,
                    String gradient, String loopRequestCode, String requestCode) {
                // Request events always send status 1, null for the report flag and error, and 0
                // for load time.
                AnalyticsTracker.getInstance().trackRawEvent("request_mediation2ads",
                        "303", 1, placementId, fillId, extractPrefix(sourceName),
                        stripPrefix(sourceName), null, 0, null, gradient,
                        loopRequestCode, requestCode);
            }

            @Override
            public void onShowResult(String adType, String sceneType, String businessId,
                    String placementId, String network, boolean ok, String error,
                    String gradient, Map<String, Integer> readyCounts) {
                // Status is 1 when ok is true, else 0. The per-network map goes unchanged to
                // trackEventWithMap.
                AnalyticsTracker.getInstance().trackEventWithMap("show_sdk2mediation",
                        "311", ok ? 1 : 0, adType, sceneType, businessId, placementId,
                        extractPrefix(network), stripPrefix(network), error, gradient,
                        readyCounts);
            }
        };
    }

    /**
     * Sends request_adapter2ads with code 304, with the same field layout as onNetworkRequest.
     */
    public AdCallbacks.SimpleEventCallback createRequestListener() {
        return new AdCallbacks.SimpleEventCallback() {
            @Override
            public void onEvent(String placementId, String fillId, String sourceName,
                    String gradient, String loopRequestCode, String requestCode) {
                AnalyticsTracker.getInstance().trackRawEvent("request_adapter2ads",
                        "304", 1, placementId, fillId, extractPrefix(sourceName),
                        stripPrefix(sourceName), null, 0, null,
                        gradient, loopRequestCode, requestCode);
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
        // A name with no underscore is its own prefix, so "abc" gives the remainder "abc", because
        // "abc_" is not found. replaceFirst treats the prefix as a regular expression. A null or
        // empty name, or one with an empty prefix such as "_abc", gives an empty remainder.
        try {
            String px = extractPrefix(s);
            if (!TextUtils.isEmpty(px)) {
                String prefix = px + "_";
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
            // split drops trailing empty strings, so "___" gives an empty array, and the length
            // check returns an empty prefix. "_abc" also gives "", because its first piece is
            // empty.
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
