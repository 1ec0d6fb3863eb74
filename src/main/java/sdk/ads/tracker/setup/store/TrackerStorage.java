package sdk.ads.tracker.setup.store;

import android.content.Context;

/**
 * The tracker's storage context, set by the mediation init; nothing reads it yet.
 */
public class TrackerStorage {

    public final Context context;

    public TrackerStorage(Context context) {
        this.context = context;
    }
}
