/*
 * Process-wide record of which candidate requests are still pending, per load request code and per
 * loop code. requestAds marks placements pending, result callbacks mark them done through
 * markResult, and hasNoPending tells the loader when a loop is complete; clearPlacement then drops
 * that loop and clearRequest drops a superseded load. Every method works under the public lock,
 * which requestAds also holds while marking a whole round.
 */
package ads.waterfall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdStateStore {

    public static volatile AdStateStore instance;
    public final Object lock = new Object();
    /**
     * Nesting is request code, then loop code, then placement id, with "1" pending, "2" loaded and
     * "3" failed.
     */
    public Map<String, Map<String, Map<String, String>>> states = new HashMap<>();

    public void clearRequest(String adLoadRequestCode) {
        synchronized (lock) {
            states.remove(adLoadRequestCode);
        }
    }

    /**
     * Creates missing levels; marking the same placement twice in a loop sets it back to "1".
     */
    public void markPending(String adLoadRequestCode, String adPlacementId, String loopCode) {
        synchronized (lock) {
            Map<String, Map<String, String>> requestState = states.get(adLoadRequestCode);
            if (requestState == null) {
                requestState = new HashMap<>();
            }

            Map<String, String> loopState = requestState.get(loopCode);
            if (loopState == null) {
                loopState = new HashMap<>();
            }

            loopState.put(adPlacementId, "1");
            requestState.put(loopCode, loopState);
            states.put(adLoadRequestCode, requestState);
        }
    }

    /**
     * Results for an unknown request or loop are dropped, so late results after clearPlacement or
     * clearRequest change nothing.
     */
    public void markResult(String adLoadRequestCode, String adPlacementId, String loopCode, boolean success) {
        synchronized (lock) {
            Map<String, Map<String, String>> requestState = states.get(adLoadRequestCode);
            if (requestState == null) {
                return;
            }

            Map<String, String> loopState = requestState.get(loopCode);
            if (loopState == null) {
                return;
            }

            loopState.put(adPlacementId, success ? "2" : "3");
            requestState.put(loopCode, loopState);
            states.put(adLoadRequestCode, requestState);
        }
    }

    /**
     * An unknown request or loop returns false. Example: {a:"2", b:"1"} gives false, {a:"2",
     * b:"3"} gives true.
     */
    public boolean hasNoPending(String adLoadRequestCode, String loopCode) {
        synchronized (lock) {
            Map<String, Map<String, String>> requestState = states.get(adLoadRequestCode);
            if (requestState == null) {
                return false;
            }

            Map<String, String> loopState = requestState.get(loopCode);
            if (loopState == null) {
                return false;
            }

            Iterator<Map.Entry<String, String>> iterator = loopState.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                if (item.getValue().equals("1")) {
                    return false;
                }
            }

            return true;
        }
    }

    public void clearPlacement(String adLoadRequestCode, String loopCode) {
        synchronized (lock) {
            Map<String, Map<String, String>> requestState = states.get(adLoadRequestCode);
            if (requestState == null) {
                return;
            }

            requestState.remove(loopCode);
            states.put(adLoadRequestCode, requestState);
        }
    }

    /**
     * Double-checked creation; the volatile field makes the built instance visible to other
     * threads.
     */
    public static AdStateStore getInstance() {
        if (instance == null) {
            synchronized (AdStateStore.class) {
                if (instance == null) {
                    instance = new AdStateStore();
                }
            }
        }
        return instance;
    }
}
