package sdk.ads.network.setup.main;

import android.app.Activity;

/**
 * Sets up the main ad network at mediation start (InitTask). No SDK of this network is in the project, so init has nothing to set up.
 */
public class MainNetworkInitializer {

    public static volatile MainNetworkInitializer instance;

    public static MainNetworkInitializer getInstance() {
        if (instance == null) {
            synchronized (MainNetworkInitializer.class) {
                if (instance == null) {
                    instance = new MainNetworkInitializer();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, boolean debug) {
    }
}
