/*
 * Decides whether an interstitial may show for a key by counting requests in persisted per-key
 * values and checking them against a loaded placement rule. checkTrigger raises the request count,
 * then reports the first failed check, or success, through the CallbackQueue. InterstitialListener
 * writes the last-shown count and time that the interval checks read.
 */
package app.ads.loader.cache;

import app.ads.AdsAdapter;
import app.config.ConfigManager;
import app.common.callback.Callback;
import app.core.callback.CallbackQueue;
import app.store.util.AppUtils;
import sdk.app.config.mediation.loader.model.PlacementConfig;

import android.content.Context;

public class TriggerLimiter {

    public volatile static TriggerLimiter instance;
    public Context context;

    public TriggerLimiter() {
        this.context = AdsAdapter.getInstance().context;
    }

    public static TriggerLimiter getInstance() {
        if (instance == null) {
            synchronized (TriggerLimiter.class) {
                if (instance == null) {
                    instance = new TriggerLimiter();
                }
            }
        }
        return instance;
    }

    /**
     * Joins the two parts with an underscore, so buildKey("number_of_triggers", "home") gives
     * "number_of_triggers_home" and each key gets its own stored counters.
     */
    public final String buildKey(String record, String key) {
        return String.format("%s_%s", record, key);
    }

    public void checkTrigger(CallbackQueue<TriggerResult, String> callback, String key) {
        ConfigManager.getInstance().loadConfig(new Callback<PlacementConfig>() {
            @Override
            public void onResult(PlacementConfig r) {
                // The count is raised and saved on every call, before any check and even when the
                // config is null or no callback is given, so refused requests still count.
                int numberTriggers = (int) AppUtils.getValue(context, buildKey("number_of_triggers", key), 0);
                numberTriggers += 1;
                AppUtils.putValue(context, buildKey("number_of_triggers", key), numberTriggers);
                if (callback != null) {
                    if (r != null) {
                        String ruleName = r.rule.getName();
                        boolean rule_on = r.rule.enabled == 1;
                        if (!rule_on) {
                            callback.onResult(new TriggerResult(false, "on_off"), ruleName);
                        } else {
                            // Requests below maxTriggers are refused. With maxTriggers 3, requests
                            // 1 and 2 give "fst_time" and request 3 goes on to the next check.
                            boolean fstTrigger = numberTriggers < r.rule.maxTriggers;
                            if (fstTrigger) {
                                callback.onResult(new TriggerResult(false, "fst_time"), ruleName);
                            } else {
                                int lastNumberTriggers = (int) AppUtils.getValue(context, buildKey("last_number_of_triggers", key), 0);
                                // A last count of 0 means no impression has been recorded yet, so
                                // the gap check is skipped. With a last count of 3 and minInterval
                                // 2, counts 4 and 5 are refused and 6 passes.
                                boolean interNum = lastNumberTriggers != 0 && numberTriggers - lastNumberTriggers <= r.rule.minInterval;
                                if (interNum) {
                                    callback.onResult(new TriggerResult(false, "inter_num"), ruleName);
                                } else {
                                    long lastTime = (long) AppUtils.getValue(context, buildKey("last_time_of_triggers", key), (long) 0);
                                    // An unset last time of 0 makes the elapsed time huge, so this
                                    // check passes. timeoutSeconds is widened to long before it is
                                    // scaled to milliseconds.
                                    boolean interTime = (System.currentTimeMillis() - lastTime) < r.rule.timeoutSeconds * 1000L;
                                    if (interTime) {
                                        callback.onResult(new TriggerResult(false, "inter_time"), ruleName);
                                    } else {
                                        callback.onResult(new TriggerResult(true, ""), ruleName);
                                    }
                                }
                            }
                        }
                    } else {
                        callback.onResult(new TriggerResult(false, "config null"), null);
                    }
                }
            }
        }, key, true, true);
    }
}
