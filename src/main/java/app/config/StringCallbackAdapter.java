package app.config;

import java.util.Map;

import app.common.callback.Callback;

/**
 * Passes the fetched text of one code to cb. A null cb silently drops it.
 */
public class StringCallbackAdapter implements Callback {

    public final String mapping;
    public final Callback cb;

    public StringCallbackAdapter(ConfigManager manager, String mapping, Callback callback) {
        this.mapping = mapping;
        this.cb = callback;
    }

    @Override
    public void onResult(Object result) {
        Map<String, String> map = (Map<String, String>) result;
        if (cb != null) {
            cb.onResult(map.get(mapping));
        }
    }
}
