package ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calnorex.AdManager.StateCallback;
import com.calnorex.AdManager.ViewCallback;
import com.calnorex.ResourceIds.LayoutIds;
import com.calnorex.ResourceIds.ViewIds;

import java.util.HashMap;
import java.util.Map;

import ads.core.mediation.format.nativead.NativeLoader;
import app.ads.core.AdManager;
import app.ads.core.base.NativeAdViewIds;
import app.ads.core.mediation.AdLifecycle;
import app.ads.loader.AdLoader;

/**
 * Loads native ads into the pool and hands out their views, one placed rectangle at a time.
 */
public class NativeAdLoader {

    public static volatile NativeAdLoader instance;
    /**
     * True once ActivityAdCallback has placed the view of the last show.
     */
    public boolean loaded;
    /**
     * The view ActivityAdCallback placed, and the callback told when it goes.
     */
    public View adView;
    public StateCallback stateCallback;

    public static NativeAdLoader getInstance() {
        if (instance == null) {
            synchronized (NativeAdLoader.class) {
                if (instance == null) {
                    instance = new NativeAdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Renders the best ready native ad on the main thread and hands its view to cb, or null when
     * none is ready. A positive px sets the view's width.
     */
    public void showAd(final ViewCallback cb, Context context, final String unitId, final int px) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdViewIds binder = new NativeAdViewIds();
                binder.layoutId = LayoutIds.native_ad_facebook_rectangle_300;
                binder.optionsContainerId = ViewIds.native_privacy_information_icon_image;
                binder.iconViewId = ViewIds.native_icon_image;
                binder.titleId = ViewIds.native_title;
                binder.mediaViewId = ViewIds.native_main_image;
                binder.bodyId = ViewIds.tv_describe;
                binder.callToActionId = ViewIds.native_call_Action;
                binder.socialContextId = ViewIds.native_ad_name;
                binder.sponsoredId = ViewIds.tv_tips;
                Map<String, String> data = new HashMap<>();
                data.put("sceneType", unitId);
                View view = NativeLoader.getInstance(AdLoader.getInstance().source).loadNativeView(null, binder, data);
                if (view != null && px > 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(px, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                if (cb != null) {
                    cb.onView(view);
                }
            }
        });
    }

    /**
     * Fills the native pool. cb hears onOpen when ads are ready and onClose when the load fails.
     */
    public void loadAd(final StateCallback cb, Context context) {
        AdManager.getInstance().loadSecondary(context, new AdLifecycle() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onReady() {
                if (cb != null) {
                    cb.onOpen();
                }
            }

            @Override
            public void onRelease() {
                if (cb != null) {
                    cb.onClose();
                }
            }
        });
    }

    /**
     * Removes the placed view, if any, and tells its callback. Runs on the main thread.
     */
    public void destroyAd() {
        View view = adView;
        StateCallback cb = stateCallback;
        adView = null;
        stateCallback = null;
        loaded = false;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view != null && cb != null) {
            cb.onClose();
        }
    }
}
