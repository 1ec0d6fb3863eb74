/*
 * doWork asks the config provider, cast to AdManager, for the mapping of the placement id. Both
 * its answer and onFailure end in deliver, which parses, drops frozen sources, groups and sorts
 * the candidates, reports the count to the reward callback, and then hands the map to the caller.
 * Because onFinish is empty, the callback is reached only through deliver.
 */
package app.ads.loader.request;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.core.CallbackRegistry;
import app.ads.core.ConfigManager;
import app.ads.loader.AdCandidate;
import app.ads.loader.waterfall.tracking.AdValueTracker;
import app.base.task.Task;
import app.base.util.Logger;
import app.common.callback.Callback;
import app.mediation.AdManager;

/**
 * Fetches a placement's ad sources (its priority config) through the remote config, under the
 * placement id as code: {"configs":[{"placement_id","ad_type","gradient":"T1|T2|T3","priority"}]}.
 * The callback gets new candidates grouped by gradient, each list by priority; sources frozen by
 * AdValueTracker are left out. No config gives an empty map.
 */
public class AdRequestTask extends Task {

    public final String placementId;
    public final Callback callback;

    public AdRequestTask(String placementId, String adType, Callback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        // Only one code is asked for, so the answer map is read back under that same placement id.
        List<String> codes = new ArrayList<>();
        codes.add(placementId);
        ((AdManager) ConfigManager.getInstance().provider).fetchMappings(new Callback<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> map) {
                // A null map or a missing entry passes null, which makes deliver report "priority
                // config empty" and return an empty map.
                deliver(map == null ? null : map.get(placementId), "priority config empty");
            }
        }, codes);
    }

    @Override
    public void onFailure(Throwable t) {
        Logger.error(t);
        // String.valueOf turns a null message into the text "null", so the error is never null.
        deliver(null, String.valueOf(t.getMessage()));
    }

    @Override
    public void onFinish() {
    }

    public final void deliver(String config, String error) {
        Map<String, List<AdCandidate>> tiers = new HashMap<>();
        int count = 0;
        try {
            // An empty or null config skips parsing entirely, and a missing "configs" array leaves
            // configs null, so the loop never runs.
            JSONArray configs = TextUtils.isEmpty(config) ? null : new JSONObject(config).optJSONArray("configs");
            for (int i = 0; configs != null && i < configs.length(); i++) {
                JSONObject item = configs.optJSONObject(i);
                String id = item.optString("placement_id");
                String gradient = item.optString("gradient");
                // The freeze is looked up by each source's own placement_id, not by this task's
                // placementId.
                if (AdValueTracker.getInstance().isFrozen(id)) {
                    continue;
                }
                // Sources that share a gradient share one list, created on first use; for example,
                // two "T1" items and one "T2" item give two keys.
                List<AdCandidate> list = tiers.get(gradient);
                if (list == null) {
                    list = new ArrayList<>();
                    tiers.put(gradient, list);
                }
                list.add(new AdCandidate(id, item.optString("ad_type"), gradient, item.optInt("priority")));
                count++;
            }
        } catch (Exception e) {
            Logger.error(e);
            // Entries added before the failure stay in tiers. If count is already above zero, this
            // error text is never reported.
            error = "priority config error";
        }
        for (List<AdCandidate> list : tiers.values()) {
            // Each tier is ordered by AdCandidate's own comparison, built from the priority passed
            // in above.
            Collections.sort(list);
        }
        // Any source kept reports its count. Zero kept (empty, all frozen, or failed) reports 0
        // along with the error text.
        if (count > 0) {
            CallbackRegistry.getInstance().getRewardCallback().onReward(placementId, count);
        } else {
            CallbackRegistry.getInstance().getRewardCallback().onRewardDetail(placementId, 0, error);
        }
        // The caller always gets a non-null map, which may be empty.
        callback.onResult(tiers);
    }
}
