/*
 * Parses the "377" JSON into a map from scene type to a blocked flag and answers lookups on it.
 * Each entry of the "configs" array contributes one pair. The map is written only in the
 * constructor; both the writes and the reads hold the same lock.
 */
package app.ads.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.util.Logger;

public class SceneBlockConfig {

    public Map<String, Boolean> blockMap = new HashMap<>();

    public final Object lock = new Object();

    /**
     * An empty string, a missing "configs" array or a JSON parse error leaves the map empty, so
     * every scene reads as not blocked.
     */
    public SceneBlockConfig(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONArray configs = new JSONObject(json).optJSONArray("configs");
                if (configs != null && configs.length() > 0) {
                    int i = 0;
                    while (i < configs.length()) {
                        JSONObject config = configs.optJSONObject(i);
                        String sceneType = config.optString("scenetype");
                        // Only a value of 1 blocks; a missing key reads as 0.
                        boolean blocked = config.optInt("fb_block") == 1;
                        synchronized (this.lock) {
                            // A repeated scene type is overwritten, so the last entry wins.
                            this.blockMap.put(sceneType, blocked);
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
     * Scene types absent from the map return false.
     */
    public boolean isBlocked(String sceneType) {
        synchronized (this.lock) {
            Boolean blocked = this.blockMap.get(sceneType);
            if (blocked != null) {
                return blocked;
            }
            return false;
        }
    }
}
