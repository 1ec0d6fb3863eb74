/*
 * Adapts a Facebook SDK native ad to the mediation BaseNativeAd contract and builds its view. load
 * reuses a ready NativeAd from AdCache when it can; otherwise it posts the creation, timeout
 * scheduling and request to the main thread. The shared adListener caches the ad on load, reports
 * errors to the load listener, and sends click and impression events to the click listener.
 * createAdView sets that click listener, so it must follow a successful load; it fills the
 * binder's layout and registers it with the SDK.
 */
package ads.facebook;

import app.ads.core.base.AdLoadError;
import ads.core.adapter.base.BaseNativeAd;
import app.ads.core.base.NativeAdViewIds;
import ads.core.adapter.base.NativeViewBinder;
import ads.core.mediation.format.nativead.NativeLoader;
import ads.core.mediation.format.nativead.NativeProvider;

import app.core.util.DisplayUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookNativeAd extends BaseNativeAd {
    public Context context;
    public NativeHost loadListener;
    public NativeClickListener clickListener;
    public String placementId;
    public String adType;
    public Map<String, Object> extras;
    public NativeAd nativeAd;
    public NativeAdListener adListener = new NativeAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // The failed ad is not destroyed here; only the provider is told, with the SDK's
            // message and code.
            if (loadListener != null) {
                AdLoadError loadError = new AdLoadError(adError.getErrorMessage(), adError.getErrorCode());
                ((NativeProvider) loadListener).onAdFailed(FacebookNativeAd.this, false, loadError);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The ad is cached under its placement so a later load can reuse it; the false flag
            // marks a fresh load.
            AdCache.getInstance().put(placementId, nativeAd);
            if (loadListener != null) {
                ((NativeProvider) loadListener).onAdLoaded(FacebookNativeAd.this, false);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Clicks reach the click listener through onAdReady, and nothing is sent until
            // createAdView has set clickListener.
            if (clickListener != null) {
                ((NativeLoader) clickListener).onAdReady(FacebookNativeAd.this);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // The impression drops the cache entry so a displayed ad is not reused, then hands
            // this adapter to the click listener through setAd.
            AdCache.getInstance().remove(placementId);
            if (clickListener != null) {
                ((NativeLoader) clickListener).setAd(FacebookNativeAd.this);
            }
        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }
    };

    @Override
    public boolean isReady() {
        return nativeAd != null && nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated();
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void load(final Context activity, NativeHost listener, Map<String, Object> localServiceData, Map<String, String> serverData) {
        this.context = activity;
        this.extras = localServiceData;
        this.loadListener = listener;
        placementId = serverData.get("placement_id");
        adType = serverData.get("ad_type");

        // Reuse an ad already loaded for this placement
        Object cachedAd = AdCache.getInstance().get(placementId);
        if (cachedAd instanceof NativeAd) {
            this.nativeAd = (NativeAd) cachedAd;
            // The cached ad is taken only when it is still usable and a load listener exists to
            // hear of it; its listener is rebound so events reach this instance.
            if (isReady() && loadListener != null) {
                this.nativeAd.setAdListener(adListener);
                ((NativeProvider) loadListener).onAdLoaded(FacebookNativeAd.this, true);
                return;
            }
        }

        // Creation and the request run on the main looper, so load returns before nativeAd is
        // replaced and before the timeout is scheduled.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Create the native ad with a placement ID.
                nativeAd = new NativeAd(activity, placementId);

                // Create native ad load config with adListener and media cache flags.
                NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).withPreloadedIconView(DisplayUtils.dp(activity, 34), DisplayUtils.dp(activity, 34))
                        .withAdListener(adListener).build();

                // setup the timeout handling
                if (loadListener != null) {
                    ((NativeProvider) loadListener).scheduleTimeout(FacebookNativeAd.this);
                }

                // Initiate native ad request to the server.
                nativeAd.loadAd(loadAdConfig);
            }
        });
    }

    @Override
    public ViewGroup createAdView(NativeClickListener clickListener, NativeViewBinder binder) {

        // Nothing is built when no ad is loaded or it is no longer valid; callers must handle a
        // null view.
        if (nativeAd == null || !isReady()) {
            return null;
        }

        // The earlier view registration is dropped before the ad is bound to the new layout, and
        // the listener is rebound so later events reach this instance and the new clickListener.
        nativeAd.unregisterView();
        this.clickListener = clickListener;
        nativeAd.setAdListener(adListener);

        // The binder must be a NativeAdViewIds; any other NativeViewBinder makes this cast throw
        // ClassCastException.
        NativeAdViewIds ids = (NativeAdViewIds) binder;

        // Inflate the ad layout
        View adView = LayoutInflater.from(context).inflate(ids.layoutId, null, false);

        // Set up the Native Ad Layout with a AdChoiceView
        NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
        // The inflated layout is wrapped in a NativeAdLayout. That wrapper is handed to the
        // AdOptionsView and is the view returned to the caller.
        nativeAdLayout.addView(adView);
        // The layout must contain optionsContainerId as a RelativeLayout, because this view is
        // used without a null check.
        RelativeLayout adChoicesContainer = adView.findViewById(ids.optionsContainerId);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        // Any children the layout declares in the container are cleared, so the options view is
        // its only child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = adView.findViewById(ids.iconViewId);
        TextView nativeAdTitle = adView.findViewById(ids.titleId);
        MediaView nativeAdMedia = adView.findViewById(ids.mediaViewId);
        TextView nativeAdBody = adView.findViewById(ids.bodyId);
        TextView nativeAdCallToAction = adView.findViewById(ids.callToActionId);
        TextView nativeAdSocialContext = adView.findViewById(ids.socialContextId);
        TextView sponsoredLabel = adView.findViewById(ids.sponsoredId);

        // Each text view is optional: a layout that omits its ID leaves that field unfilled.
        if (nativeAdTitle != null) {
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
        }
        if (nativeAdBody != null) {
            nativeAdBody.setText(nativeAd.getAdBodyText());
        }
        if (nativeAdCallToAction != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        }
        if (nativeAdSocialContext != null) {
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        }
        if (sponsoredLabel != null) {
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        }

        // Only title and call-to-action are passed as clickable views, each where the layout has
        // it. Media and icon are passed as separate arguments.
        List<View> clickableViews = new ArrayList<>();
        if (nativeAdTitle != null) {
            clickableViews.add(nativeAdTitle);
        }
        if (nativeAdCallToAction != null) {
            clickableViews.add(nativeAdCallToAction);
        }
        // Media and icon views are passed as found, including null when the layout lacks them.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        return nativeAdLayout;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public String getAdUnitId() {
        return adType;
    }
}
