/*
 * Casts the fetched result to a string map and passes it to the wrapped callback; with a null
 * callback the result is dropped.
 */
package app.config;

import java.util.Map;

import app.common.callback.Callback;

public class MapCallbackAdapter implements Callback {

    public final Callback cb;

    @Override
    public void onResult(Object result) {
        Map<String, String> map = (Map<String, String>) result;
        if (cb != null) {
            cb.onResult(map);
        }
    }

    public MapCallbackAdapter(ConfigManager manager, Callback callback) {
        this.cb = callback;
    }
}
