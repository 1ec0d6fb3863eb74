/*
 * Process-wide holder of one int position, created lazily; fetch answers it synchronously on the
 * caller's thread.
 */
package app.request;

import com.calnorex.AdManager.PositionCallback;

/**
 * Answers the stored position to whoever asks.
 */
public class PositionFetcher {

    public static volatile PositionFetcher instance;

    public int position;

    public void fetch(PositionCallback callback) {
        callback.onPosition(position);
    }

    public static PositionFetcher getInstance() {
        // Double-checked locking: volatile makes the constructed instance visible to other
        // threads.
        if (instance == null) {
            synchronized (PositionFetcher.class) {
                if (instance == null) {
                    instance = new PositionFetcher();
                }
            }
        }
        return instance;
    }
}
