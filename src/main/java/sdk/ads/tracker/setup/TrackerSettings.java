/*
 * A single settings object, made on the first getInstance call. The mediation init writes its
 * public fields, and until then they hold the defaults null, 0 and false.
 */
package sdk.ads.tracker.setup;

import android.app.Activity;

import sdk.ads.tracker.setup.store.TrackerStorage;

/**
 * Where AnalyticsTracker sends its events, filled by the mediation init.
 */
public class TrackerSettings {

    /**
     * Volatile so that double-checked locking publishes a fully built instance to other threads.
     */
    public static volatile TrackerSettings instance;

    public Activity activity;
    public String appKey;
    /** The advertising id. */
    public String placement;
    public int mode;
    public String serverUrl;
    public String secretKey;
    public String secretIv;
    public boolean enabled;
    public TrackerStorage storage;

    public static TrackerSettings getInstance() {
        if (instance == null) {
            synchronized (TrackerSettings.class) {
                if (instance == null) {
                    instance = new TrackerSettings();
                }
            }
        }
        return instance;
    }
}
