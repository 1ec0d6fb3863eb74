package ads.core.mediation;

import java.util.Map;

import app.ads.core.CallbackRegistry;
import app.ads.core.base.AdEvent;

/**
 * Base of the show loaders: keeps the scene of the current show, reports each step to
 * CallbackRegistry and passes it on to the show's LoadCallback. Show states are kept in
 * AdRequestStates under the ad's placementId + requestCode and under the loader itself.
 */
public abstract class AdTracker implements AdEvent {

    /**
     * An accepted show that has not closed or failed blocks the next one for this long.
     */
    public static final long SHOW_TIME_LIMIT = 60 * 1000;

    public String adType;
    public String sceneType;
    public String businessId;
    public LoadCallback loadCallback;
    public long showTime;

    public AdTracker(String adType) {
        this.adType = adType;
    }

    public abstract String getGradient();

    public void recordRequest(Map<String, String> data) {
        sceneType = data.get("sceneType");
        businessId = data.get("businessId");
    }

    /**
     * Accepts a show unless the previous one is still open and less than SHOW_TIME_LIMIT old
     * ("time limit").
     */
    public boolean load(LoadCallback callback, Map<String, String> data) {
        int state = AdRequestStates.getInstance().getState(this);
        boolean open = state >= 6 && state != 7 && state != 11;
        if (open && System.currentTimeMillis() - showTime < SHOW_TIME_LIMIT) {
            return false;
        }
        loadCallback = callback;
        showTime = System.currentTimeMillis();
        AdRequestStates.getInstance().setState(this, 6);
        return true;
    }

    public void reportResult(String placementId, String network, boolean ok, String error, Map<String, Integer> readyCounts) {
        CallbackRegistry.getInstance().getImpressionCallback().onShowResult(adType, sceneType, businessId, placementId, network, ok, error, getGradient(), readyCounts);
    }

    /**
     * The show failed.
     */
    public void reportSet(String placementId, String network, String requestCode) {
        setStates(placementId + requestCode, 7);
        CallbackRegistry.getInstance().getAdEventCallback().onAdShowFailed(adType, sceneType, businessId, placementId, network, "show failed", getGradient());
        if (loadCallback != null) {
            loadCallback.onShowFailure(this, "show failed");
        }
    }

    /**
     * The impression.
     */
    public void reportReady(String placementId, String network, String requestCode) {
        setStates(placementId + requestCode, 8);
        CallbackRegistry.getInstance().getAdEventCallback().onAdImpression(adType, sceneType, businessId, placementId, network, getGradient());
        if (loadCallback != null) {
            loadCallback.onImpression(this);
        }
    }

    public void reportClicked(String placementId, String network, String requestCode) {
        setStates(placementId + requestCode, 10);
        CallbackRegistry.getInstance().getAdEventCallback().onAdClicked(adType, sceneType, businessId, placementId, network, getGradient());
        if (loadCallback != null) {
            loadCallback.onClicked(this);
        }
    }

    public void reportClosed(String placementId, String network, String requestCode) {
        setStates(placementId + requestCode, 11);
        CallbackRegistry.getInstance().getAdEventCallback().onAdClose(adType, sceneType, businessId, placementId, network, getGradient());
        if (loadCallback != null) {
            loadCallback.onDismissed(this);
        }
    }

    public final void setStates(String adKey, int state) {
        AdRequestStates.getInstance().setState(adKey, state);
        AdRequestStates.getInstance().setState(this, state);
    }
}
