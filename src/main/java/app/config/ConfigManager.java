/*
 * Sets up the shared RemoteConfigManager and reads remote settings through it. init must run
 * first: it gives the manager its context, an SdkConfig built from fixed values and this object as
 * listener, and it stores the first install time and app version. loadConfig, fetchConfigMap and
 * fetchConfigValue each start a fetch on that manager and adapt the answer for their caller.
 * onResult receives the manager's ConfigResult reports and forwards them to AnalyticsTracker.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.app.config.mediation.loader.model.PlacementConfig;
import ads.tracking.AnalyticsTracker;
import app.common.callback.Callback;
import app.base.util.Logger;
import config.remote.ConfigResult;
import config.remote.RemoteConfigManager;
import config.remote.SdkConfig;
import app.store.util.AppUtils;

public class ConfigManager implements Callback {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile ConfigManager instance;

    public void init(Context context, String appKey, boolean isDebug) {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        SdkConfig.Builder builder = new SdkConfig.Builder();
        builder.appKey = appKey;
        builder.versionCode = 19;
        builder.sdkVersion = "1.4.5";
        builder.baseUrl = "https://remote.sdkhost.example";
        builder.secretKey = "YOUR_SECRET_KEY1";
        builder.secretIv = "YOUR_SECRET_KEY2";
        builder.debug = isDebug;
        SdkConfig config = new SdkConfig(builder, null);
        manager.context = context;
        manager.config = config;
        manager.listener = this;
        // 初始化安装时间
        Long installTime = (Long) AppUtils.getValue(manager.context, "install_time", Long.valueOf(0L));
        // A stored value below 1 means nothing was saved yet, so the time is written on the first
        // init only and later calls keep it.
        if (installTime < 1L) {
            AppUtils.putValue(manager.context, "install_time", Long.valueOf(System.currentTimeMillis()));
        }
        // 初始化前一个版本号
        Integer previousVersion = (Integer) AppUtils.getValue(manager.context, "app_previous_version",
                Integer.valueOf(0));
        // Same guard as for the install time: the version code is saved once, and this method
        // never overwrites a saved value.
        if (previousVersion.intValue() < 1) {
            int version = AppUtils.getVersionCode(manager.context);
            AppUtils.putValue(manager.context, "app_previous_version", Integer.valueOf(version));
        }
    }

    /**
     * Gives the callback the first entry, in the map's iteration order, whose PlacementConfig has
     * a non-zero sceneId, a non-empty businessId value and a name equal to scene. If no entry
     * matches, the callback gets null. The flags and scene go straight to
     * RemoteConfigManager.fetch.
     */
    public void loadConfig(final Callback<PlacementConfig> callback, final String scene, boolean fetchNew,
            boolean async) {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        manager.fetch(new Callback<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> results) {
                for (Map.Entry<String, String> entry : results.entrySet()) {
                    try {
                        // An entry whose value is not valid JSON is logged and skipped, so one bad
                        // entry does not stop the search.
                        JSONObject obj = new JSONObject(entry.getValue());
                        PlacementConfig loader = new PlacementConfig(entry.getKey(), obj);
                        if (loader.sceneId != 0 && !TextUtils.isEmpty(
                                loader.businessId.getValue()) && loader.name
                                .equals(scene)) {
                            if (callback != null) {
                                try {
                                    callback.onResult(loader);
                                } catch (Exception e) {
                                    Logger.error(e);
                                }
                            }
                            // Returning here ends the loop and skips the null delivery below, so
                            // the callback runs once per fetch result.
                            return;
                        }
                    } catch (JSONException e) {
                        Logger.error(e);
                    }
                }
                if (callback != null) {
                    try {
                        callback.onResult(null);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
        }, fetchNew, async, scene);
    }

    @Override
    public void onResult(Object result) {
        ConfigResult r = (ConfigResult) result;
        try {
            // Only the first name is reported, and a null or empty list reports nothing. Cached
            // results are tracked without a success flag or status. Fresh results count as
            // successful only when resultCode is 0.
            if (r != null && r.names != null && r.names.size() > 0) {
                if (r.cached) {
                    AnalyticsTracker.getInstance()
                            .trackConfigRequest(r.names.get(0), r.elapsed());
                } else {
                    AnalyticsTracker.getInstance()
                            .trackConfigRequest(r.resultCode == 0, r.names.get(0), r.status, r.message, r.elapsed());
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void fetchConfigMap(final Callback<Map<String, String>> cb,
            List<String> settings) {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        // The adapter forwards the fetched map to cb.
        manager.fetch(new MapCallbackAdapter(this, cb), false, settings);
    }

    public void fetchConfigValue(final Callback<String> cb, String mapping) {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        // Both flags are false, in the same fetchNew and async positions that loadConfig uses.
        manager.fetch(new StringCallbackAdapter(this, mapping, cb), false, false, mapping);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

}
