/*
 * Runs the deferred setup on the UI thread after AdManager.initialize gets its id. It fills shared
 * singletons in a fixed order: the mediation session, the ad-side config loader with AdManager as
 * provider, the four EventReporter listeners and the tracker settings. Then come the network
 * initializers and AdLoader's scene, business and source values, and finally the core ad manager's
 * init. Setting the owner's initialized flag comes last, so AdManager's gated calls proceed only
 * after all of this has run.
 */
package app.mediation;

import android.app.Activity;

import app.ads.core.CallbackRegistry;
import app.ads.core.ConfigManager;
import sdk.ads.MediationSession;
import sdk.ads.network.setup.bidmachine.BidMachineInitializer;
import sdk.ads.network.setup.extra.ExtraNetworkInitializer;
import sdk.ads.network.setup.facebook.FacebookInitializer;
import ads.ironsource.IronSourceManager;
import sdk.ads.network.setup.main.MainNetworkInitializer;
import sdk.ads.tracker.setup.TrackerSettings;
import sdk.ads.tracker.setup.store.TrackerStorage;
import app.ads.loader.AdLoader;
import app.core.callback.CompletionCallback;

public class InitTask implements Runnable {

    /**
     * Supplies the activity, keys, debug flag and ids captured by InitCallback.
     */
    public final AdManager.InitCallback parent;
    public final String placement;

    public InitTask(AdManager.InitCallback parent, String placement) {
        this.parent = parent;
        this.placement = placement;
    }

    @Override
    public void run() {
        MediationSession session = MediationSession.getInstance();
        Activity activity = parent.activity;
        String appKey = parent.appKey;
        // testMode is always false here.
        boolean testMode = false;
        session.activity = activity;
        session.testMode = testMode;
        if (parent.owner != null) {
            ConfigManager configLoader = ConfigManager.getInstance();
            // This is app.ads.core.ConfigManager, not app.config.ConfigManager. It loads with a
            // null completion callback, so nothing here waits for that load.
            configLoader.provider = parent.owner;
            configLoader.loadConfig((CompletionCallback) null);
        }
        CallbackRegistry registry = CallbackRegistry.getInstance();
        registry.rewardCallback = EventReporter.getInstance().createAdListener();
        registry.adEventCallback = EventReporter.getInstance().createShowListener();
        registry.impressionCallback = EventReporter.getInstance().createFillListener();
        registry.simpleEventCallback = EventReporter.getInstance().createRequestListener();
        TrackerSettings settings = TrackerSettings.getInstance();
        settings.activity = activity;
        settings.appKey = appKey;
        settings.placement = placement;
        settings.mode = 5;
        settings.serverUrl = "https://mediation.sdkhost.example";
        settings.secretKey = "YOUR_SECRET_KEY3";
        settings.secretIv = "YOUR_SECRET_KEY4";
        settings.enabled = true;
        settings.storage = new TrackerStorage(activity);
        MainNetworkInitializer.getInstance().init(parent.activity, parent.debug);
        ExtraNetworkInitializer.getInstance().init(parent.activity, parent.debug);
        FacebookInitializer.getInstance().init(parent.activity, parent.facebookKey);
        BidMachineInitializer.getInstance().init(parent.activity, parent.bidMachineKey, parent.debug);
        IronSourceManager.getInstance().initialize(parent.activity, parent.ironSourceKey);
        AdLoader adLoader = AdLoader.getInstance();
        // The values are stored on AdLoader first and then read back from it for the core init
        // call below.
        adLoader.sceneId = parent.sceneId;
        adLoader.businessId = parent.businessId;
        adLoader.source = parent.source;
        app.ads.core.AdManager.getInstance().init(parent.activity, adLoader.sceneId, adLoader.businessId,
                adLoader.source);
        parent.owner.initialized = true;
    }
}
