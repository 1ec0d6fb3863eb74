package config.remote;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One report of a remote-config fetch: the start (names, cached), a success (status) or a
 * failure (message, status). Status 0 = cache, 1 = network, 2 = stale cache after a failure.
 */
public class ConfigResult {

    /** Start time of each fetch, keyed by its code list (one list instance per fetch). */
    public static final Map<List<String>, Long> started = new WeakHashMap<>();

    public List<String> names;
    public boolean cached;
    public int resultCode;
    public int status;
    public String message;
    public final long time = System.currentTimeMillis();

    public ConfigResult(List<String> names, boolean cached) {
        this.names = names;
        this.cached = cached;
        synchronized (started) {
            started.put(names, time);
        }
    }

    public ConfigResult(int status, List<String> names, boolean cached) {
        this.status = status;
        this.names = names;
        this.cached = cached;
        this.resultCode = 0;
    }

    public ConfigResult(String message, int status, List<String> names, boolean cached) {
        this.message = message;
        this.status = status;
        this.names = names;
        this.cached = cached;
        this.resultCode = 1;
    }

    /**
     * Milliseconds since the start report of the same fetch, else since this report was made.
     */
    public long elapsed() {
        Long start;
        synchronized (started) {
            start = started.get(names);
        }
        return System.currentTimeMillis() - (start == null ? time : start);
    }
}
