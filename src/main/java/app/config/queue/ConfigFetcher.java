/*
 * Turns a remote response into a boolean and passes it to callbacks. fetch requests the "4"
 * response through ConfigRequester, or parks the callback in CallbackQueue while the SDK is not
 * initialized. handleResponse reduces the response to a boolean, and notifyResult gives it to the
 * stored callback and then drains the queue. Failures and unexpected responses yield true; only a
 * matching response whose first var_value is "0" yields false.
 */
package app.config.queue;

import android.text.TextUtils;

import com.calnorex.AdManager.BooleanCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.store.SdkHolder;

public class ConfigFetcher {

    /**
     * Holds the callback from the latest fetch made after initialization; each such fetch replaces
     * it.
     */
    public BooleanCallback callback;
    /**
     * Set once refresh gets an answer; while it is true, notifyResult no longer drains
     * CallbackQueue.
     */
    public boolean finished = false;
    public static volatile ConfigFetcher instance;

    public void fetch(BooleanCallback callback) {
        if (!ConfigRequester.getInstance().isInitialized()) {
            // Keep the callback until the SDK is initialized; rewind so next() returns it
            if (callback != null) {
                CallbackQueue.getInstance().enqueue(callback);
                CallbackQueue.getInstance().rewind();
            }
            return;
        }
        this.callback = callback;
        ConfigRequester.getInstance().requestWithCallback("4",
                new SdkHolder.ResultCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onFailure(int code, Throwable reason) {
                        notifyResult(true);
                    }
                });
    }

    public final void handleResponse(String result) {
        // Example: {"business_code":"4","variables":[{"var_value":"0"}]} gives false. A var_value
        // of "1", another business_code, or an empty variables array (arr.get throws) gives true.
        if (TextUtils.isEmpty(result)) {
            notifyResult(true);
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            String code = json.optString("business_code");
            if (code.equals("4")) {
                String data = json.optString("variables");
                JSONArray arr = new JSONArray(data);
                JSONObject item = (JSONObject) arr.get(0);
                String status = item.optString("var_value");
                if (status.equals("0")) {
                    notifyResult(false);
                } else {
                    notifyResult(true);
                }
            } else {
                notifyResult(true);
            }
        } catch (Exception e) {
            notifyResult(true);
            e.printStackTrace();
        }
    }

    public final void notifyResult(boolean allowed) {
        if (callback != null) {
            callback.onResult(allowed);
        }
        // Queued callbacks get the same value in queue order; next() returns null at the end of
        // the list, which ends the loop.
        if (!finished) {
            while (true) {
                BooleanCallback cb = CallbackQueue.getInstance().next();
                if (cb != null) {
                    cb.onResult(allowed);
                } else {
                    break;
                }
            }
        }
    }

    public static ConfigFetcher getInstance() {
        if (instance == null) {
            synchronized (ConfigFetcher.class) {
                if (instance == null) {
                    instance = new ConfigFetcher();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        ConfigRequester.getInstance().requestWithCallback("4",
                new SdkHolder.ResultCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        // finished is set only after handleResponse returns, so this response
                        // still drains the queue.
                        handleResponse(result);
                        finished = true;
                    }

                    @Override
                    public void onFailure(int code, Throwable reason) {
                        notifyResult(true);
                        finished = true;
                    }
                });
    }

}
