// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): an interstitial ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads on the main looper (filled unless the placement id is empty); shown, it is displayed,
 * logs its impression and is dismissed.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile InterstitialAdListener listener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        if (config.listener != null) {
            listener = config.listener;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                InterstitialAdListener l = listener;
                if (TextUtils.isEmpty(placementId)) {
                    if (l != null) {
                        l.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                    }
                    return;
                }
                loaded = true;
                if (l != null) {
                    l.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Shows a loaded ad once; the viewer closes it at once.
     */
    public boolean show() {
        // The Audience Network SDK opens a full-screen ad that stays until the user closes it.
        // This stub instead posts displayed, impression and dismissed together on the next
        // main-looper turn.
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener l = listener;
                if (l != null) {
                    l.onInterstitialDisplayed(InterstitialAd.this);
                    l.onLoggingImpression(InterstitialAd.this);
                    l.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The cache flag is ignored in this stub.
         */
        public InterstitialLoadAdConfig withCacheFlags(CacheFlag flag) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
