// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a native ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads on the main looper (filled unless the placement id is empty), logs one impression once its
 * views are registered and reports a click on any registered clickable view.
 */
public class NativeAd extends NativeAdBase {
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> registeredViews = new ArrayList<>();
    private volatile NativeAdListener listener;
    private volatile boolean loaded;
    private boolean impressionLogged;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        if (config.listener != null) {
            listener = config.listener;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener l = listener;
                if (TextUtils.isEmpty(placementId)) {
                    if (l != null) {
                        l.onError(NativeAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                    }
                    return;
                }
                loaded = true;
                if (l != null) {
                    l.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Returns the placement id, where the SDK gives the advertiser's name from the loaded ad.
     */
    public String getAdvertiserName() {
        return placementId;
    }

    public String getAdBodyText() {
        return "";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        for (View view : clickableViews) {
            if (view == null) {
                continue;
            }
            registeredViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeAdListener l = listener;
                    if (l != null) {
                        l.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
        // The impression is posted as soon as views are registered, without the on-screen
        // visibility the SDK waits for. adView, mediaView and iconView are ignored.
        handler.post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener l = listener;
                if (!impressionLogged && l != null) {
                    impressionLogged = true;
                    l.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
