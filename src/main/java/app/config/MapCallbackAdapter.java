package app.config;

import java.util.Map;

import sdk.common.callback.ValueCallback;

/**
 * Passes the fetched map to cb unchanged. A null cb silently drops it.
 */
public class MapCallbackAdapter implements ValueCallback {

    public final ValueCallback cb;

    @Override
    public void onValue(Object result) {
        Map<String, String> map = (Map<String, String>) result;
        if (cb != null) {
            cb.onValue(map);
        }
    }

    public MapCallbackAdapter(ConfigManager manager, ValueCallback callback) {
        this.cb = callback;
    }
}
