/*
 * Holds the activity and three identifiers, and on init starts loading formats on a background
 * executor. Each load first obtains an AdConfig through ConfigManager.requestConfig, which may
 * wait for a remote fetch. It then creates a format instance from the stored id and that config
 * and calls load, passing the AdManager itself as the lifecycle listener. That listener's hooks do
 * nothing.
 */
package app.ads.core;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import app.common.callback.Callback;
import app.base.task.Scheduler;
import app.ads.core.mediation.AdLifecycle;
import ads.mediation.interstitial.InterstitialProvider;
import ads.core.mediation.format.nativead.NativeProvider;
import app.ads.mediation.rewarded.RewardedAdapter;

public class AdManager implements AdLifecycle {
    /**
     * Kept weak so the manager does not hold the activity alive; load tasks read it with get(),
     * which returns null once the activity is collected.
     */
    public WeakReference<Activity> activityRef;
    public String adUnitId;
    public String appKey;
    public String networkId;
    /**
     * Lazily created by double-checked locking; volatile makes the constructed instance visible to
     * other threads.
     */
    public static volatile AdManager instance;

    /**
     * init must run before any load, because the load callbacks read adUnitId, appKey and
     * networkId from these fields.
     */
    public void init(Activity activity, String adUnitId, String appKey, String networkId) {
        this.activityRef = new WeakReference<>(activity);
        this.adUnitId = adUnitId;
        this.appKey = appKey;
        this.networkId = networkId;
        if (this.activityRef != null) {
            // Runs the primary and then the tertiary load off the calling thread.
            Scheduler.executor.execute(new SequentialLoadTask(this));
        }
    }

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

    /**
     * The callback may run immediately, or later after the config fetch completes; it passes
     * adUnitId and the config to RewardedAdapter.getInstance, then calls load.
     */
    public final void loadPrimary(final Activity activity, final AdLifecycle adLifecycle) {
        ConfigManager.getInstance().requestConfig(new Callback<AdConfig>() {
            @Override
            public void onResult(AdConfig adConfig) {
                ((RewardedAdapter) null).getInstance(activity, AdManager.this.adUnitId, adConfig).load(adLifecycle);
            }
        });
    }

    /**
     * Same flow as loadPrimary, but it uses networkId and NativeProvider with a Context.
     */
    public void loadSecondary(final Context context, final AdLifecycle adLifecycle) {
        ConfigManager.getInstance().requestConfig(new Callback<AdConfig>() {
            @Override
            public void onResult(AdConfig adConfig) {
                ((NativeProvider) null).getInstance(context, AdManager.this.networkId, adConfig).load(adLifecycle);
            }
        });
    }

    /**
     * Same flow, but it uses appKey and InterstitialProvider; SequentialLoadTask and ReloadTask
     * call it.
     */
    public final void loadTertiary(final Context context, final AdLifecycle adLifecycle) {
        ConfigManager.getInstance().requestConfig(new Callback<AdConfig>() {
            @Override
            public void onResult(AdConfig adConfig) {
                ((InterstitialProvider) null).getInstance(context, AdManager.this.appKey, adConfig).load(adLifecycle);
            }
        });
    }

    /**
     * The manager passes itself as the lifecycle listener, and these three hooks have no effect.
     */
    @Override
    public void onLoad() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onRelease() {
    }
}
