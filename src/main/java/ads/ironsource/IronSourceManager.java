/*
 * Wraps IronSource SDK calls in a lazily created singleton and fans its interstitial events out to
 * adapter instances. Load requests go through enqueueAd onto AdQueue. When the registered listener
 * gets a load success or failure, it drains the whole queue and gives every waiting ad's load
 * listener the same result. Show events go instead to the single ad whose CallbackHolder was last
 * stored in callback by IronSourceInterstitialAd.show. initialize registers that listener, and it
 * returns without doing anything when appKey is null or empty.
 */
package ads.ironsource;

import app.ads.core.base.AdLoadError;
import ads.core.adapter.base.AdUnit;
import ads.mediation.interstitial.InterstitialLoader;
import ads.mediation.interstitial.InterstitialProvider;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.c.f.k;
import com.ironsource.c.f.t;
import com.ironsource.c.y;

public class IronSourceManager {
    public static volatile IronSourceManager instance = null;
    /**
     * This field is shared by all interstitial instances and is null until the first show. Each
     * show overwrites it, so only the latest shown ad receives show events.
     */
    public AdCallback callback;

    public static IronSourceManager getInstance() {
        if (instance == null) {
            synchronized (IronSourceManager.class) {
                if (instance == null) {
                    instance = new IronSourceManager();
                }
            }
        }
        return instance;
    }

    public void enqueueAd(AdItem adItem) {
        //Adds ad module instance to the queue
        //The instance will remain on the queue until the callback is received from IS
        //Both steps hold the queue's lock, so a drain on another thread can't come between them
        synchronized (AdQueue.getInstance().lock) {
            AdQueue.getInstance().enqueue(adItem);
            //Step back so that the next dequeue returns the item just added
            AdQueue.getInstance().back();
        }
        // y.b() is called outside the queue lock, after the item is already in place.
        y.b();
    }

    public void initialize(Activity activity, String appKey) {

        // Validate parameters
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        y.a(activity, appKey, y.a_2.REWARDED_VIDEO, y.a_2.INTERSTITIAL);

        y.a(new k() {
            @Override
            public void a() {
                //Notify every queued interstitial that an ad is ready
                while (true) {
                    // Drains from the cursor to the end. Each entry is reported once and then
                    // removed.
                    AdItem adItem = AdQueue.getInstance().dequeue();

                    if (adItem == null) {
                        break;
                    }

                    // The cast assumes each queued AdItem is an
                    // IronSourceInterstitialAd.ItemHolder, as load enqueues; any other AdItem type
                    // would throw ClassCastException here and end the drain.
                    IronSourceInterstitialAd ad = ((IronSourceInterstitialAd.ItemHolder) adItem).getOwner();
                    AdUnit.InterstitialHost loadListener = ad.loadListener;
                    // Ads without a load listener are still taken off the queue, just not
                    // notified.
                    if (loadListener != null) {
                        ((InterstitialProvider) loadListener).onAdLoaded(ad, false);
                    }
                }
            }

            @Override
            public void a(com.ironsource.c.d.b_2 error) {
                while (true) {
                    //Notify every queued interstitial that loading failed
                    AdItem adItem = AdQueue.getInstance().dequeue();

                    if (adItem == null) {
                        break;
                    }

                    IronSourceInterstitialAd ad = ((IronSourceInterstitialAd.ItemHolder) adItem).getOwner();
                    AdUnit.InterstitialHost loadListener = ad.loadListener;
                    if (loadListener != null) {
                        // A new AdLoadError is built for each ad from the same error's b() and a()
                        // values.
                        AdLoadError adError = new AdLoadError(error.b(), error.a());
                        ((InterstitialProvider) loadListener).onAdFailed(ad, false, adError);
                    }
                }
            }

            @Override
            public void b() {
                if (callback != null) {
                    ((IronSourceInterstitialAd.CallbackHolder) callback).onCallback();
                }
            }

            @Override
            public void b_(com.ironsource.c.d.b_2 error) {
                // Each show event resolves the owner of the stored callback at the moment it
                // fires, so events follow whichever ad last called show; before any show, callback
                // is null and the event is dropped.
                if (callback != null) {
                    IronSourceInterstitialAd ad = ((IronSourceInterstitialAd.CallbackHolder) callback).getOwner();
                    AdUnit.AdHost listener = ad.showListener;
                    if (listener != null) {
                        ((InterstitialLoader) listener).onShowFailed(ad);
                    }
                }
            }

            @Override
            public void c() {
                if (callback != null) {
                    IronSourceInterstitialAd ad = ((IronSourceInterstitialAd.CallbackHolder) callback).getOwner();
                    AdUnit.AdHost listener = ad.showListener;
                    if (listener != null) {
                        ((InterstitialLoader) listener).onAdClosed(ad);
                    }
                }
            }

            @Override
            public void d() {
                if (callback != null) {
                    IronSourceInterstitialAd ad = ((IronSourceInterstitialAd.CallbackHolder) callback).getOwner();
                    AdUnit.AdHost listener = ad.showListener;
                    if (listener != null) {
                        ((InterstitialLoader) listener).onAdReady(ad);
                    }
                }
            }

            @Override
            public void e() {
                if (callback != null) {
                    IronSourceInterstitialAd ad = ((IronSourceInterstitialAd.CallbackHolder) callback).getOwner();
                    AdUnit.AdHost listener = ad.showListener;
                    if (listener != null) {
                        ((InterstitialLoader) listener).onAdClicked(ad);
                    }
                }
            }
        });
    }

    /**
     * This and the three methods below pass straight through to y; the rewarded adapter installs a
     * fresh listener here on each show.
     */
    public void setListener(t listener) {
        y.a(listener);
    }

    public void setUserId(String userId) {
        y.a(userId);
    }

    public boolean isRewardedReady() {
        return y.a();
    }

    public boolean isInterstitialReady() {
        return y.c();
    }
}
