/*
 * Fetches remote config for a list of business codes, cache first. start reports a starting
 * ConfigResult to the listener, requests a guid and queues the task. doWork serves the codes from
 * ConfigCache, then from ConfigStorage, and posts an encrypted request only when some codes are
 * missing or not valid. Decrypted service_ entries become ConfigItems saved to storage and cache,
 * and notifyResult builds the listener's ConfigResult and the callback's map of JSON strings.
 * Status is 0 for cache, storage, empty-list and task-failure results, 1 for server replies, and 2
 * when an HTTP failure falls back to cached entries.
 */
package config.remote.fetch;

import app.common.callback.Callback;
import app.common.http.HttpRequest;
import app.base.task.Scheduler;
import app.base.task.Task;
import app.common.util.CryptoUtils;
import app.base.util.Logger;
import app.store.util.AppUtils;

import config.remote.ConfigResult;
import config.remote.RemoteConfigManager;
import app.remote.item.ConfigItem;
import app.remote.storage.ConfigStorage;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchTask extends Task implements HttpRequest.ResponseCallback {

    public final Callback<Map<String, String>> callback;
    public List<String> businessCodes;
    public String guid;
    public ConfigStorage storage;
    public final boolean notifyListener;
    public final boolean useCache;
    public Context context;

    /**
     * Storage and context come from RemoteConfigManager, which must hold a Context before any
     * FetchTask is built.
     */
    public FetchTask(Callback<Map<String, String>> callback, List<String> businessCode, boolean notifyListener, boolean useCache) {
        super();
        this.callback = callback;
        this.businessCodes = businessCode;
        this.notifyListener = notifyListener;
        this.useCache = useCache;
        storage = new ConfigStorage(RemoteConfigManager.getInstance().context);
        context = RemoteConfigManager.getInstance().context;
    }

    public void start() {
        // The listener is told only when notifyListener is set, here and in notifyResult alike.
        if (RemoteConfigManager.getInstance().listener != null && notifyListener) {
            RemoteConfigManager.getInstance().listener.onResult(new ConfigResult(this.businessCodes, useCache));
        }
        AppUtils.requestGoogleId(context, new Callback<String>() {
            @Override
            public void onResult(String data) {
                guid = data;
                Scheduler.executor.execute(FetchTask.this);
            }
        });
    }

    @Override
    public void onFinish() {

    }


    @Override
    public void onFailure(Throwable t) {
        // A task failure serves whatever the cache holds for the codes, with error 10005 plus the
        // exception message.
        notifyResult(ConfigCache.getInstance().getAll(businessCodes), "10005|" + t.getMessage(), 0);
    }


    @Override
    public void onSuccess(int responseCode, String response) {
        List<ConfigItem> configItems = new ArrayList<>();

        // The do-while(false) lets break jump straight to the empty-result check when decryption
        // yields nothing.
        do {

            try {
                String json = CryptoUtils.decrypt(response, RemoteConfigManager.getInstance().config.getAesKey(), RemoteConfigManager.getInstance().config.getAesIv());
                if (TextUtils.isEmpty(json)) {
                    break;
                }

                JSONObject responseObject;

                try {
                    responseObject = new JSONObject(json);
                    int respCode = 0;
                    JSONObject resObj = responseObject.optJSONObject("res_status");
                    String body = responseObject.optString("body");
                    if (resObj != null) {
                        respCode = resObj.optInt("resp_code");

                        // req_id is stored as service_time only the first time one is seen, and
                        // RequestHead sends it back as tc on later requests.
                        long rTime = resObj.optLong("req_id");
                        long sTime = (long) AppUtils.getValue(context, "service_time", 0L);
                        if (sTime == 0) {
                            AppUtils.putValue(context, "service_time", rTime);
                        }
                    }
                    // Items are taken only when the body is present and resp_code is 200. Any
                    // other code leaves the list empty and reports 10001.
                    if (!TextUtils.isEmpty(body) && respCode == 200) {
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject data = new JSONObject(body);
                            Iterator<String> keys = data.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (!key.startsWith("service_")) {
                                    continue;
                                }
                                JSONObject item = data.optJSONObject(key);
                                if (item == null) {
                                    continue;
                                }
                                // Drops the 8-character service_ prefix, so service_banner is
                                // stored under banner.
                                String newKey = key.substring(8);
                                configItems.add(new ConfigItem(newKey, item.toString(), System.currentTimeMillis()));
                            }
                        }
                    }

                } catch (JSONException ex) {
                    Logger.error(ex);
                }

            } catch (Exception e) {
                Logger.error(e);
            }

        } while (false);

        // When there are no usable items, whether from a decrypt, parse or status failure, it
        // reports 10001 with no map.
        if (configItems.size() == 0) {
            notifyResult(null, "10001", 1);
            return;
        }
        // Items go to storage first, then to the cache, and the callback map is read back from
        // ConfigCache for the requested codes rather than taken from configItems.
        storage.save(configItems);

        for (ConfigItem item : configItems) {
            ConfigCache.getInstance().put(item.key, item);
        }

        Map<String, ConfigItem> configMap = ConfigCache.getInstance().getAll(businessCodes);
        notifyResult(configMap, null, 1);
    }


    @Override
    public void onFailure(int responseCode, Throwable e) {

        Map<String, ConfigItem> configMap = ConfigCache.getInstance().getAll(businessCodes);
        // An HTTP failure uses cached entries when there are any and marks them with status 2.
        // Otherwise it reports status 1 with no map.
        if (configMap.size() == 0) {
            notifyResult(null, "10002|" + responseCode + "|" + e.getMessage(), 1);
        } else {
            notifyResult(configMap, "10002|" + responseCode + "|" + e.getMessage(), 2);
        }
    }

    /**
     * Keeps only entries whose JSON has a non-empty configs array. A map where none qualify gives
     * error 10003, and a null or empty map gives the errMsg passed in. With a null callback it
     * returns before the listener is told as well.
     */
    public final void notifyResult(Map<String, ConfigItem> configMap, String errMsg, int status) {
        if (callback == null) {
            return;
        }
        ConfigResult result;

        Map<String, String> resultMap = new HashMap<>();
        if (configMap != null && configMap.size() > 0) {
            for (Map.Entry<String, ConfigItem> entry : configMap.entrySet()) {
                String json = entry.getValue().json;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray configs = jsonObject.optJSONArray("configs");
                    if (configs == null || configs.length() == 0) {
                        continue;
                    }
                    resultMap.put(entry.getKey(), json);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
            if (resultMap.size() == 0) {
                result = new ConfigResult("10003", status, businessCodes, useCache);
            } else {
                result = new ConfigResult(status, businessCodes, useCache);
            }
        } else {
            result = new ConfigResult(errMsg, status, businessCodes, useCache);
        }

        if (RemoteConfigManager.getInstance().listener != null && notifyListener) {
            RemoteConfigManager.getInstance().listener.onResult(result);
        }
        callback.onResult(resultMap);
    }

    @Override
    public void doWork() {
        // An empty code list ends at once with 10004.
        if (businessCodes.size() == 0) {
            notifyResult(null, "10004", 0);
            return;
        }
        Map<String, ConfigItem> configMap = ConfigCache.getInstance().getValid(businessCodes);
        // The request is skipped only if every requested code is valid in cache. With three codes
        // and two valid cached, it goes on to storage.
        if (configMap.size() == businessCodes.size()) {
            notifyResult(configMap, null, 0);
            return;
        }

        storage.loadAsync(new Callback<List<ConfigItem>>() {

            @Override
            public void onResult(List<ConfigItem> data) {
                Map<String, ConfigItem> storedMap = new HashMap<>();
                for (ConfigItem item : data) {
                    // Every loaded item refreshes the cache, invalid ones included, but only valid
                    // items count toward skipping the request.
                    ConfigCache.getInstance().put(item.key, item);

                    if (item.isValid()) {
                        storedMap.put(item.key, item);
                    }
                }
                if (storedMap.size() == businessCodes.size()) {
                    notifyResult(storedMap, null, 0);
                } else {
                    postRequest(businessCodes);
                }
            }
        }, businessCodes);
    }


    public final void postRequest(List<String> codes) {
        // The body is the phead JSON plus serviceid 1, encrypted with the config's AES key and IV
        // and sent as text/plain. If encryption fails, the body stays empty and the request still
        // goes out.
        HttpRequest request = new HttpRequest(RemoteConfigManager.getInstance().config.url, HttpRequest.Method.POST);

        RequestHead requestHead = new RequestHead(codes, guid);
        String data = "";
        try {
            JSONObject sendObj = new JSONObject();
            sendObj.put("phead", requestHead.buildPhead());
            sendObj.put("serviceid", 1);
            data = CryptoUtils.encrypt(sendObj.toString(), requestHead.config.aesKey, requestHead.config.aesIv);
        } catch (Exception e) {
            Logger.error(e);
        }

        request.body = data;
        // This task is the response callback, so onSuccess and onFailure(int, Throwable) receive
        // the reply.
        request.callback = this;
        request.connectTimeout = 180000;
        request.readTimeout = 60000;
        request.contentType = "text/plain";
        request.execute();

    }
}
