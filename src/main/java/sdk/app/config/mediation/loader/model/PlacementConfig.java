package sdk.app.config.mediation.loader.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The show rule of one interstitial business id, read from the first entry of its remote-config
 * service object {"configs":[{...}]}.
 */
public class PlacementConfig {

    public String name;
    public int sceneId;
    public BusinessId businessId;
    public Rule rule;

    public PlacementConfig(String name, JSONObject obj) throws JSONException {
        this.name = name;
        JSONObject item = obj.getJSONArray("configs").getJSONObject(0);
        sceneId = item.optInt("scene_id");
        businessId = new BusinessId(item.optString("business_id"));
        rule = new Rule(item);
    }

    public static class BusinessId {

        public String value;

        public BusinessId(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The checks in TriggerLimiter's order: on_off (1 = on), fst_time, inter_num, inter_time (s).
     */
    public static class Rule {

        public String name;
        public int enabled;
        public int maxTriggers;
        public int minInterval;
        public int timeoutSeconds;

        public Rule(JSONObject item) {
            name = item.optString("rule_name");
            enabled = item.optInt("on_off");
            maxTriggers = item.optInt("fst_time");
            minInterval = item.optInt("inter_num");
            timeoutSeconds = item.optInt("inter_time");
        }

        public String getName() {
            return name;
        }
    }
}
