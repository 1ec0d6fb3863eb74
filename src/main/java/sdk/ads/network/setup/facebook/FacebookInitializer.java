package sdk.ads.network.setup.facebook;

import android.app.Activity;

/**
 * Sets up Facebook's ad network at mediation start (InitTask). The com.facebook.ads stand-in needs
 * no set-up, so init has nothing to do.
 */
public class FacebookInitializer {

    public static volatile FacebookInitializer instance;

    public static FacebookInitializer getInstance() {
        if (instance == null) {
            synchronized (FacebookInitializer.class) {
                if (instance == null) {
                    instance = new FacebookInitializer();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, String appKey) {
    }
}
