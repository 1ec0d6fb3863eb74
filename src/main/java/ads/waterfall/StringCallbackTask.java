/*
 * A Runnable that hands a fixed string, null included, to a Callback when run; the callback must
 * be non-null by then.
 */
package ads.waterfall;

import app.common.callback.Callback;

/**
 * Passes the stored value to the set callback.
 */
public final class StringCallbackTask implements Runnable {
    public final Callback callback;
    public final String value;

    public StringCallbackTask(Callback callback, String value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        callback.onResult(value);
    }
}
