package sdk.ads.tracker.setup.store;

import android.content.Context;

/**
 * The tracker's storage, made by the mediation init; nothing is stored in it yet.
 */
public class TrackerStorage {

    public TrackerStorage(Context context) {
    }
}
