package app.ads.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.util.Logger;

/**
 * Per-scene block flags parsed from the "377" config.
 */
public class SceneBlockConfig {

    /**
     * Access goes through lock.
     */
    public Map<String, Boolean> blockMap = new HashMap();

    public final Object lock = new Object();

    public SceneBlockConfig(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONArray optJSONArray = new JSONObject(str).optJSONArray("configs");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    int i = 0;
                    while (i < optJSONArray.length()) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        // A missing "scenetype" gives the key "". If a scene appears twice, the
                        // later entry wins.
                        String optString = optJSONObject.optString("scenetype");
                        // Only the exact value 1 blocks; a missing field counts as 0.
                        boolean z = optJSONObject.optInt("fb_block") == 1;
                        synchronized (this.lock) {
                            this.blockMap.put(optString, Boolean.valueOf(z));
                            i++;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    /**
     * Scenes not in the config are not blocked.
     */
    public boolean isBlocked(String str) {
        synchronized (this.lock) {
            Boolean bool = this.blockMap.get(str);
            if (bool != null) {
                return bool.booleanValue();
            }
            return false;
        }
    }
}
