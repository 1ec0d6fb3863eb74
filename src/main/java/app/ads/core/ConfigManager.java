/*
 * Fetches two remote config entries through the provider and serves them as parsed objects. Entry
 * "371" feeds AdConfig and "377" feeds SceneBlockConfig. Callers that need config while it is
 * missing have a task queued in PendingTaskQueue; the loading flag allows at most one fetch at a
 * time, and the fetch callback drains the queue when it completes.
 */
package app.ads.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.common.callback.Callback;
import app.core.callback.CompletionCallback;
import app.mediation.AdManager;

public class ConfigManager {

    public static volatile ConfigManager instance;

    /**
     * Must be set for any fetch to happen; it is cast to app.mediation.AdManager, not this
     * package's AdManager.
     */
    public ConfigProvider provider;

    /**
     * Replaced as a whole by each fetch result; keys "371" and "377" are read.
     */
    public Map<String, String> configMap;

    /**
     * Guarded by this object's monitor; it stays true from the start of a fetch until the drain
     * finds the queue empty.
     */
    public boolean loading = false;

    /**
     * Parses entry "377" again on every call instead of caching it. When the entry is absent it
     * triggers a fetch of "377" alone, with no callback, and answers false for now.
     */
    public boolean isAdBlocked(String sceneType) {
        SceneBlockConfig sceneBlockConfig = null;
        if (this.configMap != null && this.configMap.size() > 0) {
            String json = this.configMap.get("377");
            if (!TextUtils.isEmpty(json)) {
                sceneBlockConfig = new SceneBlockConfig(json);
            }
        }
        if (sceneBlockConfig != null) {
            return sceneBlockConfig.isBlocked(sceneType);
        }
        if (this.provider == null) {
            return false;
        }
        // not loaded yet: request it and report the scene as not blocked
        ArrayList<String> codes = new ArrayList<>();
        codes.add("377");
        ((AdManager) this.provider).fetchMappings(null, codes);
        return false;
    }

    public final void loadConfig(CompletionCallback callback) {
        if (callback != null) {
            // Queued even if no fetch starts below, so the task waits for the fetch already in
            // flight or for a later one.
            PendingTaskQueue.getInstance().add(callback);
            // Adding through the list iterator leaves the cursor past the new task; stepping back
            // makes it the next poll result.
            PendingTaskQueue.getInstance().moveBack();
        }
        synchronized (this) {
            // Returning here never drops the callback queued above; only the duplicate fetch is
            // skipped.
            if (this.loading || this.provider == null) {
                return;
            }
            this.loading = true;
        }
        ArrayList<String> codes = new ArrayList<>();
        codes.add("371");
        codes.add("377");
        ((AdManager) this.provider).fetchMappings(new Callback<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> map) {
                // The map must be stored before draining, because queued tasks read it through
                // buildAdConfig.
                ConfigManager.this.configMap = map;
                while (true) {
                    CompletionCallback task;
                    // Polled and cleared under the lock loadConfig checks loading with, so a call
                    // made during draining does not start a second fetch, and one made after the
                    // last poll starts its own.
                    synchronized (ConfigManager.this) {
                        task = PendingTaskQueue.getInstance().poll();
                        if (task == null) {
                            ConfigManager.this.loading = false;
                            return;
                        }
                    }
                    // Runs outside the lock, so a task may call loadConfig again without blocking.
                    task.run();
                }
            }
        }, codes);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Serves the cached config at once when it exists; otherwise it queues a task that re-reads
     * the config after the next fetch completes.
     */
    public void requestConfig(final Callback<AdConfig> callback) {
        AdConfig adConfig = buildAdConfig();
        if (adConfig == null) {
            loadConfig(new CompletionCallback() {
                @Override
                public void run() {
                    if (callback != null) {
                        // This can still pass null when the fetched map lacks a non-empty "371"
                        // entry.
                        callback.onResult(ConfigManager.this.buildAdConfig());
                    }
                }
            });
        } else if (callback != null) {
            callback.onResult(adConfig);
        }
    }

    /**
     * Returns null when nothing has been fetched or "371" is empty, and builds a new AdConfig on
     * each call.
     */
    public final AdConfig buildAdConfig() {
        if (this.configMap == null || this.configMap.size() <= 0) {
            return null;
        }
        String json = this.configMap.get("371");
        if (!TextUtils.isEmpty(json)) {
            return new AdConfig(json);
        }
        return null;
    }
}
