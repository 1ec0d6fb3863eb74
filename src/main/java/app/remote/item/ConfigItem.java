package app.remote.item;

import android.text.TextUtils;

/**
 * One fetched remote-config service object: its code, its JSON text and when it was fetched.
 */
public class ConfigItem {

    /** How long a fetched item counts as fresh. */
    public static final long TTL = 60 * 60 * 1000L;

    public String key;
    public String json;
    public long time;

    public ConfigItem(String key, String json, long time) {
        this.key = key;
        this.json = json;
        this.time = time;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(json) && System.currentTimeMillis() - time < TTL;
    }
}
