package ads.core.mediation;

import java.util.HashMap;
import java.util.Map;

/**
 * State per request key: an ad request (placementId + requestCode), a loader round (loader +
 * requestCode) or a show loader itself. 1 ad request sent, 2 loader round running, 3 loaded or
 * ended, 4 failed, 5 timed out; show states: 6 show accepted, 7 show failed, 8 impression,
 * 9 rewarded, 10 clicked, 11 closed. An unknown key reads as 0.
 */
public class AdRequestStates {

    public static volatile AdRequestStates instance;
    public final Map<Object, Integer> states = new HashMap<>();

    public static AdRequestStates getInstance() {
        if (instance == null) {
            synchronized (AdRequestStates.class) {
                if (instance == null) {
                    instance = new AdRequestStates();
                }
            }
        }
        return instance;
    }

    public synchronized void setState(Object key, int state) {
        states.put(key, state);
    }

    public synchronized int getState(Object key) {
        Integer state = states.get(key);
        return state == null ? 0 : state;
    }

    /**
     * The ad request is sent and has no result yet.
     */
    public boolean isActive(String key) {
        return getState(key) == 1;
    }

    /**
     * A result (loaded, ended, failed, timed out) or a show state is recorded.
     */
    public boolean isFinished(String key) {
        return getState(key) >= 3;
    }

    /**
     * The loaded ad has reached a show state, so it no longer counts as ready.
     */
    public boolean isExpired(String key) {
        return getState(key) >= 6;
    }
}
