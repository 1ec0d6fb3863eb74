package app.ads.loader.cache;

/**
 * Answer of TriggerLimiter.checkTrigger: allowed, or refused with the name of the failed rule.
 */
public class TriggerResult {

    public final boolean allowed;
    public final String reason;

    public TriggerResult(boolean allowed, String reason) {
        this.allowed = allowed;
        this.reason = reason;
    }
}
