package app.ads.core.base;

/**
 * The show loader that reports a show event.
 */
public interface AdEvent {

    /**
     * The ad type of the current ad, e.g. "ironsource_ins".
     */
    String getNetworkName();
}
