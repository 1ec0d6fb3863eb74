/*
 * Holds, per load request code, the T1 target that startLoad stored for a top-up round, with 0
 * meaning a refill toward requiredCount; onAdFinished reads it back.
 */
package ads.waterfall;

import java.util.HashMap;
import java.util.Map;

public class LoadCountStore {

    // 记录当前请求次数
    public final Object lock = new Object();

    public Map<String, Integer> counts = new HashMap<>();

    /**
     * An unknown code returns 0, the same as the refill case.
     */
    public int getCount(String requestCode) {
        synchronized (lock) {
            Integer count = counts.get(requestCode);
            return count != null ? count : 0;
        }
    }

    public void setCount(String requestCode, int count) {
        synchronized (lock) {
            counts.put(requestCode, count);
        }
    }

    public static volatile LoadCountStore instance;

    public static LoadCountStore getInstance() {
        if (instance == null) {
            synchronized (LoadCountStore.class) {
                if (instance == null) {
                    instance = new LoadCountStore();
                }
            }
        }

        return instance;
    }
}
