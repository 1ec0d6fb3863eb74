package sdk.ads.network.setup.bidmachine;

import android.app.Activity;

/**
 * Sets up BidMachine at mediation start (InitTask). No SDK of this network is in the project, so init has nothing to set up.
 */
public class BidMachineInitializer {

    public static volatile BidMachineInitializer instance;

    public static BidMachineInitializer getInstance() {
        if (instance == null) {
            synchronized (BidMachineInitializer.class) {
                if (instance == null) {
                    instance = new BidMachineInitializer();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, String key, boolean debug) {
    }
}
