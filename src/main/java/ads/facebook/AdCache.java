/*
 * Keeps one process-wide map from placement ID to a loaded ad object for the Facebook adapters,
 * which put an ad when it loads, read it back to reuse it, and remove it on impression. Every map
 * access holds lock, and getInstance builds the single instance lazily with double-checked locking
 * on the volatile field.
 */
package ads.facebook;

import java.util.HashMap;
import java.util.Map;

public class AdCache {
    public static volatile AdCache instance = null;
    public final Object lock = new Object();
    public Map<String, Object> cache;

    public AdCache() {
        cache = new HashMap<>();
    }

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    public Object get(String placementId) {
        synchronized (lock) {
            return cache.containsKey(toCacheKey(placementId)) ? cache.get(toCacheKey(placementId)) : null;
        }
    }

    public void put(String placementId, Object item) {
        synchronized (lock) {
            cache.put(toCacheKey(placementId), item);
        }
    }

    public void remove(String placementId) {
        synchronized (lock) {
            if (cache.containsKey(toCacheKey(placementId))) {
                cache.remove(toCacheKey(placementId));
            }
        }
    }

    public final String toCacheKey(String key) {
        // Placement "123" becomes "fb_123"; String.format renders a null ID as "null", giving
        // "fb_null".
        return String.format("%s_%s", "fb", key);
    }
}
