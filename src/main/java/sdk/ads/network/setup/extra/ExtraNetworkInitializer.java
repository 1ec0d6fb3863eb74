package sdk.ads.network.setup.extra;

import android.app.Activity;

/**
 * Sets up the extra ad network at mediation start (InitTask). No SDK of this network is in the project, so init has nothing to set up.
 */
public class ExtraNetworkInitializer {

    public static volatile ExtraNetworkInitializer instance;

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
    }
}
