/*
 * Holds the rewarded cache entries in a single map shared across the process, keyed by placement
 * id, and does every read and write under one lock object so loader threads and the show path see
 * consistent contents. Entries are stored by placement, so a later entry for the same placement
 * replaces the earlier one. Queries pick the best available entry, count entries by gradient and
 * drop entries that are no longer available.
 */
package app.ads.mediation.rewarded;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.core.mediation.AdPool;

/**
 * Rewarded 广告缓存池，按投放位存放缓存条目。
 */
public class AdCache implements AdPool {

    public static volatile AdCache instance;
    public final Object lock = new Object();

    @SuppressLint("UseSparseArrays")
    public Map<String, AdEntry> entries = new HashMap<>();

    @Override
    public int countByGradient(String x) {
        // Counts every entry whose gradient equals x, without checking availability. A null x
        // gives 0, but an entry with a null gradient throws NullPointerException.
        synchronized (lock) {
            List<AdEntry> result = new ArrayList<>();
            for (Map.Entry<String, AdEntry> cacheEntry : entries.entrySet()) {
                if (cacheEntry.getValue().gradient.equals(x)) {
                    result.add(cacheEntry.getValue());
                }
            }
            return result.size();
        }
    }

    public AdEntry getBestEntry(boolean filterFacebook) {
        synchronized (lock) {
            AdEntry bestEntry = null;
            for (Map.Entry<String, AdEntry> entry : entries.entrySet()) {
                if (filterFacebook && entry.getValue().adType.contains("facebook")) {
                    continue;
                }
                // A lower priority value wins: with priorities 3 and 1 both available, the entry
                // with 1 is kept. On a tie, the first entry met in HashMap order stays, because
                // only a strictly smaller value replaces it.
                if (entry.getValue().isAvailable() && (bestEntry == null || bestEntry.priority > entry.getValue().priority)) {
                    bestEntry = entry.getValue();
                }
            }
            return bestEntry;
        }
    }

    public Map<String, Integer> getAvailableCounts() {
        synchronized (lock) {
            Map<String, Integer> counts = new HashMap<>();
            for (Map.Entry<String, AdEntry> entry : entries.entrySet()) {
                if (entry.getValue().isAvailable()) {
                    Integer cnt = counts.get(entry.getValue().gradient);
                    // Example: two available T1 entries and one available T2 entry give {T1=2,
                    // T2=1}. Unavailable entries add nothing, so an empty cache yields an empty
                    // map.
                    cnt = (cnt == null) ? Integer.valueOf(1) : Integer.valueOf(cnt + 1);
                    counts.put(entry.getValue().gradient, cnt);
                }
            }
            return counts;
        }
    }

    @Override
    public boolean hasReadyT1() {
        synchronized (lock) {
            List<AdEntry> result = new ArrayList<>();
            for (Map.Entry<String, AdEntry> cacheEntry : entries.entrySet()) {
                // Only the gradient is checked here, so an entry that is no longer available still
                // counts.
                if (cacheEntry.getValue().gradient.equals("T1")) {
                    result.add(cacheEntry.getValue());
                }
            }
            return result.size() > 0;
        }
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

    public void putEntry(String placementId, AdEntry entry) {
        synchronized (lock) {
            entries.put(placementId, entry);
        }
    }

    @Override
    public int size() {
        synchronized (lock) {
            return entries.size();
        }
    }

    @Override
    public boolean isReady(String placementId) {
        synchronized (lock) {
            AdEntry entry = entries.get(placementId);
            return entry != null && entry.isAvailable();
        }
    }

    @Override
    public void removeExpired() {
        synchronized (lock) {
            List<AdEntry> expiredAdCache = new ArrayList<>();
            for (Map.Entry<String, AdEntry> entry : entries.entrySet()) {
                if (!entry.getValue().isAvailable()) {
                    expiredAdCache.add(entry.getValue());
                }
            }
            // Removal goes through values(), so the matching map entries disappear with it.
            // AdEntry defines no equals, so values are matched by identity.
            entries.values().removeAll(expiredAdCache);
        }
    }
}
