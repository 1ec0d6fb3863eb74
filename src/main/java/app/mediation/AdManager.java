/*
 * Exposes the app's ad calls and holds them back until initialization ends. initialize asks for a
 * Google id; its InitCallback then runs InitTask on the UI thread, which sets up the networks and
 * sets initialized as its last step. Until then showBanner does nothing and loadRewardedVideo
 * answers with an empty response. loadInterstitial and showRewardedVideo reschedule themselves
 * every second. fetchMappings passes a settings list through to app.config.ConfigManager.
 */
package app.mediation;

import android.app.Activity;
import android.content.Context;

import com.calnorex.AdRequest;
import com.calnorex.AdManager.StateCallback;
import com.calnorex.AdManager.ViewCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ads.core.ConfigProvider;
import app.config.ConfigManager;
import app.ads.show.InterstitialShower;
import ads.nativead.ActivityAdCallback;
import ads.nativead.NativeAdLoader;
import app.ads.loader.AdLoader;
import app.common.callback.Callback;
import app.base.task.Scheduler;
import app.core.util.DisplayUtils;
import app.store.util.AppUtils;

public class AdManager implements ConfigProvider {

    /**
     * Set to true by InitTask as its last step; nothing here sets it back to false.
     */
    public boolean initialized;
    public static volatile AdManager instance;

    public void showBanner(ViewCallback cb, Context context, String unitId, int offset) {
        if (!initialized) {
            return;
        }
        // The wrapper posts onView to the main thread; a null callback stays null instead of being
        // wrapped.
        ViewCallback vlp = (cb == null) ? null : new ViewClickDelegate(cb);
        // offset is converted through DisplayUtils.dp with the given context before it reaches the
        // loader.
        int p = DisplayUtils.dp(context, offset);
        NativeAdLoader.getInstance().showAd(vlp, context, unitId, p);
    }

    public void loadInterstitial(final StateCallback cb, final Context context) {
        if (!initialized) {
            // Retry once initialization has had time to finish
            Scheduler.executor.schedule(1, TimeUnit.SECONDS).execute(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial(cb, context);
                }
            });
            return;
        }
        NativeAdLoader.getInstance().loadAd(cb, context);
    }

    public void loadRewardedVideo(String scene, String unitId, AdRequest cb) {
        if (!initialized) {
            if (cb != null) {
                // Callers get an empty response right away instead of waiting for initialization.
                cb.onResponse("");
            }
            return;
        }
        // The secondary preload is started on every call, before the show request.
        AdLoader.getInstance().preloadSecondary();
        InterstitialShower.getInstance().showInterstitialByBusinessId(scene, unitId,
                (cb == null) ? null : new AdRequestDelegate(cb));
    }

    public void showRewardedVideo(final StateCallback cb, final Activity activity,
            String unitId, int left, int top, int offset) {
        if (!initialized) {
            Scheduler.executor.schedule(1, TimeUnit.SECONDS).execute(new Runnable() {
                @Override
                public void run() {
                    showRewardedVideo(cb, activity, unitId, left, top, offset);
                }
            });
            return;
        }
        NativeAdLoader loader = NativeAdLoader.getInstance();
        int p = DisplayUtils.dp(activity, offset);
        // The loaded flag is cleared before each show. ActivityAdCallback receives the loader
        // together with left and top.
        loader.loaded = false;
        ActivityAdCallback adCallback = new ActivityAdCallback(loader, activity, left, top, cb);
        loader.showAd(adCallback, activity, unitId, p);
    }

    public void initialize(final Activity activity, final String appKey, String facebookKey,
            String ironSourceKey, String unityKey, String bidMachineKey, String sceneId,
            String businessId, String source, boolean debug) {
        // Initialization goes on only when requestGoogleId calls InitCallback back; the result it
        // passes becomes InitTask's placement.
        AppUtils.requestGoogleId(activity, new InitCallback(this, activity, appKey, facebookKey,
                ironSourceKey, unityKey, bidMachineKey, sceneId, businessId, source, debug));
    }

    // Keeps the initialization arguments until the id arrives, then runs InitTask on the UI thread
    public static class InitCallback implements Callback {

        public final AdManager owner;
        public final Activity activity;
        public final String appKey;
        public final String facebookKey;
        public final String ironSourceKey;
        public final String unityKey;
        public final String bidMachineKey;
        public final String sceneId;
        public final String businessId;
        public final String source;
        public final boolean debug;

        public InitCallback(AdManager owner, Activity activity, String appKey, String facebookKey,
                String ironSourceKey, String unityKey, String bidMachineKey, String sceneId,
                String businessId, String source, boolean debug) {
            this.owner = owner;
            this.activity = activity;
            this.appKey = appKey;
            this.facebookKey = facebookKey;
            this.ironSourceKey = ironSourceKey;
            this.unityKey = unityKey;
            this.bidMachineKey = bidMachineKey;
            this.sceneId = sceneId;
            this.businessId = businessId;
            this.source = source;
            this.debug = debug;
        }

        @Override
        public void onResult(Object result) {
            // The result must be a String; InitTask stores it as the placement in TrackerSettings.
            final String placement = (String) result;
            final InitTask task = new InitTask(this, placement);
            // runOnUiThread runs the task at once when already on the UI thread, and posts it
            // otherwise.
            activity.runOnUiThread(task);
        }
    }

    public void fetchMappings(final Callback<Map<String, String>> cb, List<String> batch) {
        // The wrapper lets a null cb ignore the results.
        ConfigManager.getInstance().fetchConfigMap(new Callback<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> results) {
                if (cb != null) {
                    cb.onResult(results);
                }
            }
        }, batch);
    }

    /**
     * Double-checked locking on the volatile field creates a single shared instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

}
