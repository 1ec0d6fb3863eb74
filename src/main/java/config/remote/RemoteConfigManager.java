/*
 * A lazily created singleton holding the SdkConfig, Context and optional listener that every
 * FetchTask shares; each fetch call starts one FetchTask. Context and config must be assigned
 * before fetch is called, because FetchTask and RequestHead read them from this instance.
 */
package config.remote;

import config.remote.fetch.FetchTask;

import app.common.callback.Callback;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RemoteConfigManager extends ConfigFetcher {

    public SdkConfig config;
    public Context context;
    public Callback<ConfigResult> listener;

    public static volatile RemoteConfigManager instance;

    public RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void fetch(Callback<Map<String, String>> callback, boolean notifyListener, List<String> businessCodes) {
        // The list form always passes useCache as false, and only the varargs form lets callers
        // choose.
        final boolean useCache = false;
        new FetchTask(callback, businessCodes, notifyListener, useCache).start();
    }

    @Override
    public void fetch(Callback<Map<String, String>> callback, boolean notifyListener, boolean useCache, String... businessCodes) {
        new FetchTask(callback, Arrays.asList(businessCodes), notifyListener, useCache).start();
    }

}
