package ads.core.mediation;

/**
 * A pool of loaded ads, keyed by placement id, that a waterfall loader keeps filled.
 */
public interface AdPool {

    /**
     * True when any T1 entry is pooled, ready or not.
     */
    boolean hasReadyT1();

    int countByGradient(String gradient);

    int size();

    boolean isReady(String placementId);

    /**
     * Drops the entries that are no longer ready.
     */
    void removeExpired();
}
