/*
 * Persists config items in a private preference file, each under its code as a small JSON of its
 * text and fetch time. save writes a batch in one edit. loadAsync reads chosen codes back on the
 * scheduler's executor and rebuilds the items, so their freshness can be checked again.
 */
package app.remote.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.base.task.Scheduler;
import app.base.util.Logger;
import app.common.callback.Callback;
import app.remote.item.ConfigItem;

/**
 * Keeps fetched config items on disk, one preference entry per code.
 */
public class ConfigStorage {

    public static final String PREFS = "remote_config_items";

    public final SharedPreferences prefs;

    public ConfigStorage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save(List<ConfigItem> items) {
        SharedPreferences.Editor editor = prefs.edit();
        for (ConfigItem item : items) {
            try {
                JSONObject o = new JSONObject();
                o.put("json", item.json);
                o.put("time", item.time);
                // A code saved before is overwritten. An item that fails to serialize is logged
                // and skipped, and the rest are still written.
                editor.putString(item.key, o.toString());
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later loadAsync already sees these values.
        editor.apply();
    }

    /**
     * Answers on the scheduler with the stored items of the given codes (never null).
     */
    public void loadAsync(final Callback<List<ConfigItem>> callback, final List<String> codes) {
        Scheduler.executor.execute(new Runnable() {
            @Override
            public void run() {
                List<ConfigItem> items = new ArrayList<>();
                for (String code : codes) {
                    String text = prefs.getString(code, null);
                    // Codes never saved are left out, so the list can be shorter than codes, or
                    // empty.
                    if (text == null) {
                        continue;
                    }
                    try {
                        JSONObject o = new JSONObject(text);
                        // Missing fields become "" and 0. With time 0, isValid is false, because
                        // the age exceeds the one-hour TTL.
                        items.add(new ConfigItem(code, o.optString("json"), o.optLong("time")));
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
                // The callback runs on the executor thread, not on the main thread.
                callback.onResult(items);
            }
        });
    }
}
