/*
 * Tracks per request code whether a load is running or failed, plus the time of the latest
 * markLoading; AbstractAdLoader uses needsReload to decide whether a new load may go ahead over a
 * recorded first request.
 */
package ads.waterfall;

import java.util.HashMap;
import java.util.Map;

public class LoadStatusStore {

    public static final int STATE_LOADING = 1;
    public static final int STATE_FAIL = 2;

    public final Object lock = new Object();

    // 记录当前的请求状态
    public Map<String, Integer> statuses = new HashMap<>();

    /**
     * Shared by all request codes and written outside the lock.
     */
    public long lastLoadTime;

    /**
     * An unknown code counts as STATE_FAIL.
     */
    public int getStatus(String requestCode) {
        synchronized (lock) {
            Integer statusOfRequest = statuses.get(requestCode);
            return statusOfRequest != null ? statusOfRequest : STATE_FAIL;
        }
    }

    public void markLoading(String requestCode) {
        this.lastLoadTime = System.currentTimeMillis();
        synchronized (lock) {
            statuses.put(requestCode, STATE_LOADING);
        }
    }

    public void markFailed(String requestCode) {
        synchronized (lock) {
            statuses.put(requestCode, STATE_FAIL);
        }
    }

    /**
     * True when the latest markLoading of any request was over 180000 ms ago, or this code's
     * status is failed or unknown. A clock set back, where now is not after lastLoadTime, never
     * counts as elapsed.
     */
    public boolean needsReload(String requestCode) {
        long now = System.currentTimeMillis();
        boolean reload = lastLoadTime > 0 && now > lastLoadTime && now - lastLoadTime > 3 * 60 * 1000;
        return reload || getStatus(requestCode) == STATE_FAIL;
    }

    public static volatile LoadStatusStore instance;

    public static LoadStatusStore getInstance() {
        if (instance == null) {
            synchronized (LoadStatusStore.class) {
                if (instance == null) {
                    instance = new LoadStatusStore();
                }
            }
        }

        return instance;
    }
}
