package sdk.ads.network.setup.extra;

import android.app.Activity;

/**
 * Sets up the extra ad network at mediation start (InitTask). No SDK of this network is in the project, so init only records that it ran.
 */
public class ExtraNetworkInitializer {

    public static volatile ExtraNetworkInitializer instance;
    public boolean initialized;

    public static ExtraNetworkInitializer getInstance() {
        if (instance == null) {
            synchronized (ExtraNetworkInitializer.class) {
                if (instance == null) {
                    instance = new ExtraNetworkInitializer();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, boolean debug) {
        initialized = true;
    }
}
