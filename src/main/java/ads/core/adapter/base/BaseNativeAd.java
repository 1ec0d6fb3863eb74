package ads.core.adapter.base;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

/**
 * One native ad of a network. load reports to its NativeHost (the provider); the view made by
 * createAdView reports impression and click to its NativeClickListener (the show loader).
 */
public abstract class BaseNativeAd {

    public abstract void load(Context context, NativeHost listener, Map<String, Object> localServiceData, Map<String, String> serverData);

    public abstract ViewGroup createAdView(NativeClickListener clickListener, NativeViewBinder binder);

    public abstract boolean isReady();

    public abstract String getPlacementId();

    /**
     * The ad type, e.g. "facebook_native".
     */
    public abstract String getAdUnitId();

    public abstract Map<String, Object> getExtras();

    public interface NativeHost {
    }

    public interface NativeClickListener {
    }
}
