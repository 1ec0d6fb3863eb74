/*
 * Each tracking call turns into a list of name/value pairs for send. send adds the app key,
 * placement, mode and current time from TrackerSettings, drops null values, encrypts the JSON text
 * with the settings' key and IV, and POSTs it as text/plain to the settings' server URL. The
 * instance is created lazily with double-checked locking on the volatile field. Any exception,
 * including a cast of a non-String key, is caught and logged, so the caller sees no failure and
 * the event is not retried.
 */
package ads.tracking;

import java.util.Map;

import org.json.JSONObject;

import app.base.util.Logger;
import app.common.http.HttpRequest;
import app.common.util.CryptoUtils;
import sdk.ads.tracker.setup.TrackerSettings;

/**
 * Sends each SDK event as one flat JSON object, encrypted, to the mediation tracking server set
 * in TrackerSettings. Fire and forget; never throws.
 */
public class AnalyticsTracker {

    public static volatile AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Both overloads use the event name config_request. This one sends no success, status or
     * message.
     */
    public void trackConfigRequest(String name, long elapsedMs) {
        send("config_request", "name", name, "elapsed", elapsedMs);
    }

    public void trackConfigRequest(boolean success, String name, int status, String message, long elapsedMs) {
        send("config_request", "success", success, "name", name, "status", status, "message", message,
                "elapsed", elapsedMs);
    }

    public void trackEvent(String event, String code, int status, String a1, String a2, String a3, String a4,
            String netPrefix, String netRest, String a6, String a7) {
        trackEventWithMap(event, code, status, a1, a2, a3, a4, netPrefix, netRest, a6, a7, null);
    }

    public void trackEventWithMap(String event, String code, int status, String a1, String a2, String a3,
            String a4, String netPrefix, String netRest, String a6, String a7, Map<String, Integer> networks) {
        // networks is wrapped as a JSONObject so the counts nest as one object. A null map leaves
        // the key out, because send skips null values.
        send(event, "code", code, "status", status, "a1", a1, "a2", a2, "a3", a3, "a4", a4,
                "net_prefix", netPrefix, "net_name", netRest, "a6", a6, "a7", a7,
                "networks", networks == null ? null : new JSONObject(networks));
    }

    public void trackRawEvent(String event, String code, int status, String placement, String adType,
            String netPrefix, String netRest, String fromCache, float revenue, String requestType,
            String impressionType, String requestId, String impressionId) {
        // revenue is boxed as a Float. JSONObject.put rejects a NaN or infinite number with a
        // JSONException, which send catches, so such an event is dropped.
        send(event, "code", code, "status", status, "ad_placement", placement, "ad_type", adType,
                "net_prefix", netPrefix, "net_name", netRest, "from_cache", fromCache, "revenue", revenue,
                "request_type", requestType, "impression_type", impressionType, "request_id", requestId,
                "impression_id", impressionId);
    }

    public void trackGetPriority(String ads, int index, boolean flag, String rank) {
        send("get_priority", "ads", ads, "index", index, "success", flag, "rank", rank);
    }

    public void trackJudgeStrategy(String businessId, boolean allowed, String reason) {
        send("judge_strategy", "business_id", businessId, "allowed", allowed, "reason", reason);
    }

    public void trackShowCp2sdk(String scene, String businessId, String sourceId, String adType, boolean allowed,
            String reason) {
        send("show_cp2sdk", "scene", scene, "business_id", businessId, "source_id", sourceId, "ad_type", adType,
                "allowed", allowed, "reason", reason);
    }

    public void trackSpinWheel(boolean start) {
        send("spin_wheel", "start", start);
    }

    /**
     * Builds {"event", "app_key", "placement", "mode", "time", name/value pairs...} and POSTs it
     * when the tracker is enabled.
     */
    public void send(String event, Object... pairs) {
        try {
            TrackerSettings settings = TrackerSettings.getInstance();
            // When tracking is disabled, no JSON is built and nothing is sent.
            if (!settings.enabled) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("event", event);
            json.put("app_key", settings.appKey);
            json.put("placement", settings.placement);
            json.put("mode", settings.mode);
            json.put("time", System.currentTimeMillis());
            // The loop runs while i + 1 < pairs.length, so a trailing unpaired item is ignored.
            // For example, five items give the pairs (0,1) and (2,3) and drop item 4.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // A null value is skipped, so the key is absent rather than JSON null. A repeated
                // key keeps the later value.
                if (pairs[i + 1] != null) {
                    json.put((String) pairs[i], pairs[i + 1]);
                }
            }
            HttpRequest request = new HttpRequest(settings.serverUrl, HttpRequest.Method.POST);
            request.contentType = "text/plain";
            request.body = CryptoUtils.encrypt(json.toString(), settings.secretKey, settings.secretIv);
            request.execute();
        } catch (Throwable t) {
            Logger.error(t);
        }
    }
}
