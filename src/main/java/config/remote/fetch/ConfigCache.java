/*
 * Keeps one process-wide map from config code to ConfigItem, created on the first getInstance
 * call. put replaces any earlier item for the same code. Reads build a new HashMap of the
 * requested codes that are present and, if asked, still valid.
 */
package config.remote.fetch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.remote.item.ConfigItem;

/**
 * The in-memory copy of the fetched config items, by code.
 */
public class ConfigCache {

    /**
     * Volatile so that double-checked locking publishes a fully built instance to other threads.
     */
    public static volatile ConfigCache instance;

    /**
     * ConcurrentHashMap rejects null keys and values, so put with a null code or item, or a null
     * code in a read list, throws NullPointerException.
     */
    public final Map<String, ConfigItem> items = new ConcurrentHashMap<>();

    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, ConfigItem item) {
        items.put(key, item);
    }

    /** The items held for the codes, fresh or not. */
    public Map<String, ConfigItem> getAll(List<String> codes) {
        return get(codes, false);
    }

    /** The fresh items held for the codes. */
    public Map<String, ConfigItem> getValid(List<String> codes) {
        return get(codes, true);
    }

    /**
     * Missing codes are left out, and duplicates collapse. Example: with codes [a, b], a valid and
     * b expired, getValid gives {a} and getAll gives {a, b}.
     */
    public Map<String, ConfigItem> get(List<String> codes, boolean validOnly) {
        Map<String, ConfigItem> map = new HashMap<>();
        for (String code : codes) {
            ConfigItem item = items.get(code);
            if (item != null && (!validOnly || item.isValid())) {
                map.put(code, item);
            }
        }
        return map;
    }
}
