package app.ads.core.mediation;

/**
 * Hears one waterfall round of a loader.
 */
public interface AdLifecycle {

    /**
     * The round starts.
     */
    void onLoad();

    /**
     * An ad is ready.
     */
    void onReady();

    /**
     * The round ended with no ad, or ended early.
     */
    void onRelease();
}
