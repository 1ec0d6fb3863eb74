package ads.waterfall;

import app.base.callback.ResultCallback;

/**
 * Passes the stored value to the set callback.
 */
public final class StringCallbackTask implements Runnable {
    public final ResultCallback callback;
    public final String value;

    public StringCallbackTask(ResultCallback callback, String value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        // Runs the callback with the stored value; a null callback throws here.
        callback.onResult(value);
    }
}
