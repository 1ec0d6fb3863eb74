/*
 * Holds a show timeout in milliseconds, which stays at 1000 until a remote value arrives.
 * fetchTimeout asks app.config.ConfigManager for the value under mapping "363", and parseTimeout
 * reads it. handle keeps a parked show that reset runs and then clears.
 */
package app.mediation;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.ConfigManager;
import app.ads.show.ResultHolder;
import app.common.callback.Callback;

public class AdTimeoutConfig {

    public int timeoutMillis = 1000;
    public Handle handle;
    public static volatile AdTimeoutConfig instance;

    /**
     * Reads facebook_ins from the first element of the "configs" array and turns seconds into
     * milliseconds: 3 gives 3000, and a missing field gives 0. An empty or null result leaves the
     * timeout unchanged.
     */
    public final void parseTimeout(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            String data = json.optString("configs");
            JSONArray arr = new JSONArray(data);
            JSONObject item = (JSONObject) arr.get(0);
            timeoutMillis = item.optInt("facebook_ins") * 1000;
        } catch (Exception e) {
            // On a parse failure the previous timeout stays, and any pending show is run.
            reset();
            e.printStackTrace();
        }
    }

    public void fetchTimeout() {
        ConfigManager.getInstance().fetchConfigValue(new Callback() {
            @Override
            public void onResult(Object result) {
                parseTimeout((String) result);
            }
        }, "363");
    }

    public static AdTimeoutConfig getInstance() {
        if (instance == null) {
            synchronized (AdTimeoutConfig.class) {
                if (instance == null) {
                    instance = new AdTimeoutConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The handle must be a ResultHolder; its parked show runs. Clearing it makes a second reset a no-op.
     */
    public void reset() {
        if (handle != null) {
            ((ResultHolder) handle).result.run();
            handle = null;
        }
    }

    /**
     * A marker type with no methods; reset casts it to ResultHolder.
     */
    public interface Handle {
    }

}
