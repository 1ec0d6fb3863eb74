package sdk.ads;

import android.app.Activity;

/**
 * The activity and test mode the mediation was set up with (InitTask).
 */
public class MediationSession {

    public static volatile MediationSession instance;
    public Activity activity;
    public boolean testMode;

    public static MediationSession getInstance() {
        if (instance == null) {
            synchronized (MediationSession.class) {
                if (instance == null) {
                    instance = new MediationSession();
                }
            }
        }
        return instance;
    }
}
