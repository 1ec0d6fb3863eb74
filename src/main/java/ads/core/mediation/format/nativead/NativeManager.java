/*
 * Keeps the pool of loaded native ads, one entry per placement id, and answers pool queries from
 * the loader and the provider. Every method holds the same lock object, so a put from a load
 * callback and a pick or count from a display call do not interleave. Readiness is judged by each
 * entry's isReady, which also consults the shared request-state registry. An entry can therefore
 * stop being ready without being touched, and removeExpired drops such entries.
 */
package ads.core.mediation.format.nativead;

import ads.core.mediation.AdPool;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeManager implements AdPool {

    public static volatile NativeManager instance;
    public final Object lock = new Object();

    @SuppressLint("UseSparseArrays")
    public Map<String, NativeCachedAd> ads = new HashMap<>();

    public static NativeManager getInstance() {
        if (instance == null) {
            synchronized (NativeManager.class) {
                if (instance == null) {
                    instance = new NativeManager();
                }
            }
        }
        return instance;
    }

    /**
     * A later ad for the same placement id replaces the earlier one, so the pool holds at most one
     * ad per placement.
     */
    public void put(String placementId, NativeCachedAd cachedAd) {
        synchronized (lock) {
            ads.put(placementId, cachedAd);
        }
    }

    /**
     * exclude时排除facebook，返回isReady且priority最小的广告
     */
    public NativeCachedAd pickBestAd(boolean exclude) {

        synchronized (lock) {
            NativeCachedAd bestAd = null;
            for (Map.Entry<String,NativeCachedAd> next : ads.entrySet()) {
                if ((exclude && next.getValue().adUnitId.contains("facebook")) || !next.getValue().isReady()) {
                    continue;
                }

                // The strict comparison keeps the first entry seen on ties, and HashMap iteration
                // order is unspecified, so equal priorities have no fixed winner. Example: ready
                // priorities 3, 1 and 2 return the entry with 1; with no ready entry the result is
                // null.
                if (bestAd == null || bestAd.priority > next.getValue().priority) {
                    bestAd = next.getValue();
                }
            }

            return bestAd;
        }
    }

    @Override
    public boolean hasReadyT1() {
        synchronized (lock){
            List<NativeCachedAd> list = new ArrayList<>();
            for (Map.Entry<String,NativeCachedAd> entry : ads.entrySet()) {
                // Counts only ready T1 entries. Every cached gradient must be non-null.
                if (entry.getValue().gradient.equals("T1") && entry.getValue().isReady()){
                    list.add(entry.getValue());
                }
            }
            return list.size()>0;
        }
    }

    @Override
    public int countByGradient(String gradientT) {
        synchronized (lock) {
            List<NativeCachedAd> list = new ArrayList<>();
            for (Map.Entry<String,NativeCachedAd> entry : ads.entrySet()) {
                // Counts entries of this gradient whether they are ready or not, unlike hasReadyT1
                // and countReadyByGradient.
                if (entry.getValue().gradient.equals(gradientT)){
                    list.add(entry.getValue());
                }
            }
            return list.size();
        }
    }

    /**
     * 统计广告库中 isReady 的Entry数量
     * @return 以gradient为Key，Int为数量的Map
     */
    public Map<String, Integer> countReadyByGradient() {
        synchronized (lock) {
            Map<String, Integer> countMap = new HashMap<>();

            for (Map.Entry<String,NativeCachedAd> next : ads.entrySet()) {
                if (!next.getValue().isReady()) {
                    continue;
                }
                // Example: ready entries with gradients T1, T1 and T2 give {T1=2, T2=1}; an empty
                // pool, or one with no ready entry, gives an empty map.
                Integer count = countMap.get(next.getValue().gradient);
                if(count==null){
                    count = 1;
                }else {
                    count++;
                }
                countMap.put(next.getValue().gradient,count);
            }
            return countMap;
        }
    }

    @Override
    public int size() {
        synchronized (lock) {
            return ads.size();
        }
    }

    @Override
    public boolean isReady(String placementId) {
        synchronized (lock) {
            NativeCachedAd cachedAd = ads.get(placementId);
            return cachedAd != null && cachedAd.isReady();
        }
    }

    @Override
    public void removeExpired() {
        synchronized (lock) {
            List<NativeCachedAd> expired = new ArrayList<>();
            for (Map.Entry<String,NativeCachedAd> next : ads.entrySet()) {
                if (!next.getValue().isReady()) {
                    expired.add(next.getValue());
                }
            }
            // Removing through the values view deletes every map entry whose value equals one
            // collected here; collecting first avoids changing the map during the loop.
            ads.values().removeAll(expired);
        }
    }
}
