/*
 * Shows interstitial ads, optionally behind a frequency check. showInterstitialByBusinessId asks
 * TriggerLimiter and, when allowed, calls showInterstitial. That method logs and tracks the show,
 * installs a completion hook on the InterstitialLoader chosen by AdLoader's businessId, then
 * starts a load whose events go to a new InterstitialListener. For sources containing "facebook",
 * the hook hands the completion to AdTimeoutConfig and may open LoadingActivity first.
 */
package app.ads.show;

import ads.tracking.AnalyticsTracker;
import app.ads.AdsAdapter;
import app.ads.loader.AdLoader;
import app.ads.loader.cache.TriggerLimiter;
import app.ads.loader.cache.TriggerResult;
import ads.mediation.interstitial.InterstitialLoader;
import app.core.callback.CompletionCallback;
import app.core.callback.CallbackQueue;
import app.base.util.Logger;
import app.mediation.AdTimeoutConfig;
import app.store.util.AppUtils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calnorex.AdRequest;
import com.calnorex.ui.activity.LoadingActivity;

import java.util.HashMap;
import java.util.Map;

public class InterstitialShower {

    public volatile static InterstitialShower instance;

    public static InterstitialShower getInstance() {
        if (instance == null) {
            synchronized (InterstitialShower.class) {
                if (instance == null) {
                    instance = new InterstitialShower();
                }
            }
        }
        return instance;
    }


    /**
     * Formats the message as "event,scene businessId", using an empty business id when it is
     * blank. Any exception is only logged, so a logging failure does not reach the caller.
     */
    public final void logEvent(String event, String scene, String businessId) {
        try {
            AppUtils.log(String.format("%s,%s %s", event, scene, TextUtils.isEmpty(businessId) ? "" : businessId));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void showInterstitial(String scene, String bus, AdRequest callback) {
        logEvent("interstitial show", scene, bus);
        Map<String, String> extra = new HashMap<>();
        extra.put("sceneType", scene);
        extra.put("businessId", bus);
        AnalyticsTracker.getInstance().trackShowCp2sdk(scene, bus, (AdLoader.getInstance()).businessId, "ins", true, null);
        // The hook is set before load is called so it is in place for that load. It replaces
        // whatever hook the same loader held before.
        InterstitialLoader.getInstance(AdLoader.getInstance().businessId).callbackQueue =
                new CallbackQueue<CompletionCallback, String>() {
                    @Override
                    public void onResult(CompletionCallback callback, String source) {
                        // facebook ads are shown behind a loading screen
                        if (source.contains("facebook")) {
                            AdTimeoutConfig timeoutConfig = AdTimeoutConfig.getInstance();
                            // Instead of running the completion now, it is parked in
                            // AdTimeoutConfig.handle.
                            timeoutConfig.handle = new ResultHolder(this, callback);
                            if (timeoutConfig.timeoutMillis > 0) {
                                Context mContext = AdsAdapter.getInstance().context;
                                // The timeout is narrowed to int for the bundle and passed to
                                // LoadingActivity under "load_act_show_time".
                                int time = (int) (timeoutConfig.timeoutMillis);
                                Bundle bundle = new Bundle();
                                bundle.putInt("load_act_show_time", time);
                                Intent intent = new Intent(mContext.getApplicationContext(), LoadingActivity.class);
                                // NEW_TASK is needed to start an activity from the application
                                // context rather than from an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtras(bundle);
                                try {
                                    // The request code is a random value from 0 to 99.
                                    // FLAG_UPDATE_CURRENT puts this intent's extras into any
                                    // matching pending intent.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext.getApplicationContext(), (int) (Math.random() * 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    pendingIntent.send();
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no positive timeout, no loading screen is shown and the
                                // config is reset before fetchTimeout runs.
                                timeoutConfig.reset();
                            }
                            timeoutConfig.fetchTimeout();
                        } else {
                            callback.run();
                        }
                    }
                };
        InterstitialLoader.getInstance(AdLoader.getInstance().businessId).load(new InterstitialListener(this, scene, callback), extra);
    }

    public void showInterstitialByBusinessId(String scene, String bus, AdRequest callback) {
        AppUtils.log("interstitial show by businessId," + bus);
        // Allowed results go to showInterstitial. Refused ones queue an interstitial load, record
        // the refusal reason in tracking and in the log, and report onShowFailed with the business
        // id rather than the scene.
        CallbackQueue<TriggerResult, String> interceptCallback = new CallbackQueue<TriggerResult, String>() {
            @Override
            public void onResult(TriggerResult result, String key) {
                String sourceId = (AdLoader.getInstance()).businessId;
                if (result.allowed) {
                    AnalyticsTracker.getInstance().trackJudgeStrategy(bus, true, null);
                    InterstitialShower.this.showInterstitial(scene, bus, callback);
                } else {
                    AdLoader.getInstance().preloadTertiary();
                    AnalyticsTracker.getInstance().trackJudgeStrategy(bus, false, result.reason);
                    AnalyticsTracker.getInstance().trackShowCp2sdk(scene, bus, sourceId, "ins", false, result.reason);
                    AppUtils.log("adjust interception ins show," + scene + " " + bus + " " + result.reason);
                    if (callback != null) {
                        callback.onShowFailed(bus);
                    }
                }
            }
        };
        TriggerLimiter.getInstance().checkTrigger(interceptCallback, bus);
    }
}
