/*
 * Gates remote requests on SdkHolder's initialized flag. When the flag is false, both request
 * methods report code -2 with a NoInitializeException to the callback on the calling thread.
 * Otherwise they build an EncryptedRequestTask that holds the callback and start it with
 * fetchGoogleId. The two methods differ only in whether a parameter map is passed.
 */
package app.config.queue;

import android.content.Context;

import java.util.Map;

import app.store.SdkHolder;
import app.store.request.EncryptedRequestTask;

public class ConfigRequester {

    public static volatile ConfigRequester instance;
    public Context context;
    public String primaryKey;
    public String secondaryKey;
    public boolean enabled;

    /**
     * Reads SdkHolder's flag on every call rather than caching it.
     */
    public boolean isInitialized() {
        return SdkHolder.getInstance().initialized;
    }

    public void requestWithParams(String har, Map<String, Object> params,
            final SdkHolder.ResultCallback callback) {
        if (!SdkHolder.getInstance().initialized) {
            callback.onFailure(-2, new Exception("NoInitializeException"));
        } else {
            EncryptedRequestTask task = new EncryptedRequestTask(har, params, callback);
            task.fetchGoogleId();
        }
    }

    public void requestWithCallback(String hash, final SdkHolder.ResultCallback callback) {
        if (!SdkHolder.getInstance().initialized) {
            callback.onFailure(-2, new Exception("NoInitializeException"));
        } else {
            EncryptedRequestTask task = new EncryptedRequestTask(hash, callback);
            task.fetchGoogleId();
        }
    }

    public static ConfigRequester getInstance() {
        if (instance == null) {
            synchronized (ConfigRequester.class) {
                if (instance == null) {
                    instance = new ConfigRequester();
                }
            }
        }
        return instance;
    }

}
