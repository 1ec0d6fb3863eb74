/*
 * Starts native ad requests for the waterfall loader and turns adapter callbacks into request
 * states and listener events. sendRequest builds an adapter for the configured ad_type, marks the
 * request key (placementId plus requestCode) with state 1 and loads with this object as host.
 * scheduleTimeout may arm a timeout and then signals readiness. onAdLoaded caches the ad and sets
 * state 3, while onAdFailed sets state 4. Both are ignored once the key is finished, so a late
 * answer after a timeout reaches neither the pool nor the listener.
 */
package ads.core.mediation.format.nativead;

import app.base.task.Scheduler;
import app.ads.core.base.AdLoadError;
import ads.core.adapter.base.BaseNativeAd;
import ads.core.mediation.AdPool;
import ads.core.mediation.AdRequestStates;
import app.ads.core.AdConfig;
import ads.facebook.FacebookNativeAd;
import ads.core.adapter.network.facebook.FacebookNativeBannerAd;
import ads.waterfall.AbstractAdLoader;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NativeProvider extends AbstractAdLoader implements BaseNativeAd.NativeHost {
  public static volatile NativeProvider instance;
  public AbstractAdLoader.AdManagerListener requestListener;

  @Override
  public void sendRequest(final AbstractAdLoader.AdManagerListener listener, Map<String, String> data, Map<String, Object> extras) {
    // Only one listener is kept, and each new request replaces it, so callbacks of any request
    // still in flight go to the latest listener.
    requestListener = listener;

    String placementId = data.get("placement_id");
    String adType = data.get("ad_type");
    final String requestCode = (String) extras.get("requestCode");
    BaseNativeAd ad = null;
    if (!TextUtils.isEmpty(adType)) {
      switch (adType) {
        case "facebook_native":
          ad = new FacebookNativeAd();
          break;
        case "facebook_nativebanner":
          ad = new FacebookNativeBannerAd();
          break;
      }
    }
    // An empty or unknown ad_type leaves ad null and is reported as a config error without any
    // request state being set.
    if (ad != null) {
      AdRequestStates.getInstance().setState(placementId+requestCode, 1);
      try {
        ad.load(context, this, extras, data);
      } catch (Exception e) {
        // A synchronous exception from load is reported as a failure with code -1, while state 1
        // stays set.
        listener.onAdResult(placementId, adType, false, false, new AdLoadError(e.getMessage(), -1),extras);
      }
    } else {
      listener.onAdResult(placementId, adType, false, false, new AdLoadError("priority config error", -1),extras);
    }
  }

  //监听，超时回调
  public void scheduleTimeout(final BaseNativeAd ad) {
    final Map<String, Object> extras = ad.getExtras();
    final String requestCode = (String) extras.get("requestCode");

    // An inactive request gets neither a timer nor the onAdReady event below.
    if(!AdRequestStates.getInstance().isActive(ad.getPlacementId()+ requestCode)){
      return;
    }

    //超时后请求仍在进行中，则将请求状态置为5并回调超时
    if(getLimit(ad.getAdUnitId())>0){
      // The delay is getLimit for the ad unit, in seconds; a limit of 0 or less arms no timer, but
      // onAdReady is still sent.
      Scheduler.executor.schedule(getLimit(ad.getAdUnitId()), TimeUnit.SECONDS).execute(new Runnable() {
        @Override
        public void run() {
          // Re-checked when the timer fires, because a load or failure in between makes the
          // request inactive, and the timeout is then skipped.
          if(AdRequestStates.getInstance().isActive(ad.getPlacementId()+ requestCode)){
            AdRequestStates.getInstance().setState(ad.getPlacementId()+ requestCode, 5);

            if (requestListener != null) {
              requestListener.onAdResult(ad.getPlacementId(), ad.getAdUnitId(), true, true, new AdLoadError("timeOut", -1),extras);
            }
          }
        }
      });
    }

    if (requestListener != null) {
      requestListener.onAdReady(ad.getPlacementId(), ad.getAdUnitId(),extras);
    }
  }


  @Override
  public AdPool getAdSource() {
    return NativeManager.getInstance();
  }

  public static NativeProvider getInstance(Context context, String timerName,AdConfig adConfig) {
    if (instance == null) {
      synchronized (NativeProvider.class) {
        if (instance == null) {
          instance = new NativeProvider(context, timerName, "native",adConfig);
        }
      }
    }
    return instance;
  }

  public NativeProvider(Context context, String timerName, String adType,AdConfig adConfig) {
    super(context, timerName, adType,adConfig);
  }

  public void onAdLoaded(BaseNativeAd ad, boolean allFailed) {
    Map<String, Object> extras = ad.getExtras();
    String requestCode = (String) extras.get("requestCode");
    String gradient = (String) extras.get("gradient");
    // Unboxing needs an Integer under priority. This runs before the finished check, so a missing
    // value throws even for a late callback.
    int priority = (int) extras.get("priority");

    if(AdRequestStates.getInstance().isFinished(ad.getPlacementId()+ requestCode)){
      return;
    }

    // The ad is cached before state 3 is set and before the listener hears of it, so a listener
    // reacting to onAdLoaded can already pick it.
    NativeManager.getInstance().put(ad.getPlacementId(), new NativeCachedAd(ad.getPlacementId(), ad.getAdUnitId(), gradient, priority, ad, requestCode));
    AdRequestStates.getInstance().setState(ad.getPlacementId()+ requestCode, 3);
    if (requestListener != null) {
      requestListener.onAdLoaded(ad.getPlacementId(), ad.getAdUnitId(), !allFailed,extras);
    }
  }

  public void onAdFailed(BaseNativeAd ad, boolean allFailed, AdLoadError error) {
    Map<String, Object> extras = ad.getExtras();
    String requestCode = (String) extras.get("requestCode");

    if(AdRequestStates.getInstance().isFinished(ad.getPlacementId()+ requestCode)){
      return;
    }

    AdRequestStates.getInstance().setState(ad.getPlacementId()+ requestCode, 4);

    if (requestListener != null) {
      requestListener.onAdResult(ad.getPlacementId(), ad.getAdUnitId(), !allFailed, false, error,extras);
    }
  }


}
