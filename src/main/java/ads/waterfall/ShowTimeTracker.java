/*
 * Records a start time per key and later reports the seconds since then, rounded down to one
 * decimal place; the loader keys it by fill id plus request code.
 */
package ads.waterfall;

import app.base.util.Logger;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ShowTimeTracker {

    public static volatile ShowTimeTracker instance;
    public final Object lock = new Object();
    @SuppressLint("UseSparseArrays")
    public Map<String, Long> startTimes = new HashMap<>();

    public void markStart(String key) {
        synchronized (lock) {
            startTimes.put(key, System.currentTimeMillis());
        }
    }

    /**
     * Returns 0 for an unknown key or a start time not before now. Rounding mode 3 is ROUND_FLOOR,
     * so 2345 ms gives 2.345 and then 2.3; the float is turned into a String first so BigDecimal
     * works from its printed digits.
     */
    public float getElapsedSeconds(String key) {
        long value;
        synchronized (lock) {
            Long timeValue = startTimes.get(key);
            value = timeValue == null ? 0 : timeValue;
        }

        float elapsedSeconds = 0;
        long now = System.currentTimeMillis();
        if (value > 0 && value < now) {
            elapsedSeconds = (float) (now - value) / 1000;
            try {
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(elapsedSeconds));
                elapsedSeconds = bigDecimal.setScale(1, 3).floatValue();
            } catch (Exception e) {
                elapsedSeconds = 0;
                Logger.error(e);
            }
        }

        return elapsedSeconds;
    }

    public static ShowTimeTracker getInstance() {
        if (instance == null) {
            synchronized (ShowTimeTracker.class) {
                if (instance == null) {
                    instance = new ShowTimeTracker();
                }
            }
        }

        return instance;
    }
}
