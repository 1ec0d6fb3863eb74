package ads.core.adapter.base;

import android.content.Context;

import java.util.Map;

/**
 * One interstitial of a network. load reports to its InterstitialHost (the provider), show to its
 * AdHost (the show loader).
 */
public abstract class AdUnit {

    public abstract void load(Context context, InterstitialHost listener, Map<String, Object> localServiceData, Map<String, String> serverData);

    public abstract void show(AdHost listener);

    public abstract boolean isReady();

    public abstract String getPlacementId();

    /**
     * The ad type, e.g. "facebook_ins".
     */
    public abstract String getAdUnitId();

    public abstract Map<String, Object> getExtras();

    public interface AdHost {
    }

    public interface InterstitialHost {
    }
}
