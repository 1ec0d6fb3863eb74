package app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.core.mediation.AdPool;
import app.ads.loader.AdCandidate;
import app.base.util.Logger;
import app.common.callback.Callback;

/**
 * Helpers of the waterfall loader (AbstractAdLoader).
 */
public final class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * The candidates not yet requested in this round, as a new list of the same objects.
     */
    public static List<AdCandidate> copyList(List<AdCandidate> candidates) {
        List<AdCandidate> list = new ArrayList<>();
        if (candidates != null) {
            for (AdCandidate candidate : candidates) {
                if (!candidate.loading) {
                    list.add(candidate);
                }
            }
        }
        return list;
    }

    /**
     * First pass: takes the tier's list from the server ads, and returns how many more ads the
     * tier needs to reach its setting.
     */
    public static int calcTierCount(Map<String, List<AdCandidate>> serverAds, Map<String, List<AdCandidate>> tierAds, Map<String, Integer> tierSettings, AdPool pool, String tier) {
        tierAds.put(tier, serverAds.get(tier));
        return calcLoopTierCount(tierAds, tierSettings, pool, tier);
    }

    public static int calcLoopTierCount(Map<String, List<AdCandidate>> tierAds, Map<String, Integer> tierSettings, AdPool pool, String tier) {
        return Math.max(0, toInt(tierSettings.get(tier)) - pool.countByGradient(tier));
    }

    /**
     * True when the pool needs no more ads and holds some, so the end is already reported.
     */
    public static boolean tryCompleteRound(Callback<String> retry, boolean firstLevel, List<AdCandidate> candidates, List<AdCandidate> snapshot, int loadNum, int currentCount, String requestCode) {
        return loadNum <= 0 && currentCount > 0;
    }

    /**
     * Nothing is left to launch; false lets the loader report the round's end.
     */
    public static boolean tryFinishRound(Callback<String> retry, List<AdCandidate> candidates, int loadNum, int currentCount, String requestCode) {
        return false;
    }

    public static void reportCandidates(List<AdCandidate> candidates, String requestCode, String placementId, AdPool pool, int requiredCount, int maxCount) {
        Logger.debug(String.format("waterfall %s %s: %d candidates, pool %d of %d, launching %d", placementId, requestCode, candidates.size(), pool.size(), requiredCount, maxCount));
    }

    public static void logTierLoad(List<AdCandidate> tierList, String requestCode, String placementId, int tierSetting, int maxCount, String tier, AdPool pool) {
        Logger.debug(String.format("waterfall %s %s %s: %d sources, pool %d of %d, launching %d", placementId, requestCode, tier, tierList == null ? 0 : tierList.size(), pool.countByGradient(tier), tierSetting, maxCount));
    }
}
