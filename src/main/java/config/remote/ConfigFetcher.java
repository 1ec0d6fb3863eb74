/*
 * Declares the two ways to fetch remote config by business code: a varargs form with a cache flag,
 * and a list form.
 */
package config.remote;

import app.common.callback.Callback;

import java.util.List;
import java.util.Map;

public abstract class ConfigFetcher {

    public abstract void fetch(Callback<Map<String, String>> callback, boolean notifyListener, boolean useCache, String... businessCodes);

    public abstract void fetch(Callback<Map<String, String>> callback, boolean notifyListener, List<String> businessCodes);

}
