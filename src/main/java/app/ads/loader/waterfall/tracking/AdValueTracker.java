package app.ads.loader.waterfall.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad sources frozen after a network error, by fill (placement) id, until a time.
 */
public class AdValueTracker {

    public static volatile AdValueTracker instance;
    public final Map<String, Long> frozenUntil = new HashMap<>();

    public static AdValueTracker getInstance() {
        if (instance == null) {
            synchronized (AdValueTracker.class) {
                if (instance == null) {
                    instance = new AdValueTracker();
                }
            }
        }
        return instance;
    }

    /**
     * A freeze of 0 or less changes nothing.
     */
    public synchronized void record(String fillId, int freezeMillis) {
        if (freezeMillis > 0) {
            frozenUntil.put(fillId, System.currentTimeMillis() + freezeMillis);
        }
    }

    public synchronized boolean isFrozen(String fillId) {
        Long until = frozenUntil.get(fillId);
        return until != null && System.currentTimeMillis() < until;
    }
}
