/*
 * Serves native ad views to callers from the shared native pool and reports each outcome through
 * the inherited AdTracker methods. loadNativeView records the request and picks the best ready
 * cached ad. It then asks that ad to build a view, with this loader as click listener, and keeps
 * the chosen ad so getNetworkName and getGradient describe it. setAd and onAdReady also replace
 * the kept ad before they report.
 */
package ads.core.mediation.format.nativead;

import ads.core.adapter.base.BaseNativeAd;
import ads.core.adapter.base.NativeViewBinder;
import ads.core.mediation.AdTracker;
import ads.core.mediation.LoadCallback;
import app.ads.core.ConfigManager;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * 原生广告加载器 {@link NativeLoader}
 */
public class NativeLoader extends AdTracker implements BaseNativeAd.NativeClickListener {

  public static volatile NativeLoader instance;
  public BaseNativeAd ad;

  public NativeLoader(String adType) {
    super(adType);
  }

  /**
   * 获取NativeLoader对象
   */
  public static NativeLoader getInstance(String adType) {
    // Double-checked locking: the adType of the first call is kept, and later calls get the same
    // instance whatever adType they pass.
    if (instance == null) {
      synchronized (NativeLoader.class) {
        if (instance == null) {
          instance = new NativeLoader(adType);
        }
      }
    }
    return instance;
  }

  @Override
  public String getNetworkName() {
    return ad == null ? "" : ad.getAdUnitId();
  }

  public void setAd(BaseNativeAd ad) {
    this.ad = ad;
    reportReady(ad.getPlacementId(), ad.getAdUnitId(), (String) ad.getExtras().get("requestCode"));
  }

  @Override
  public String getGradient() {
    if (ad != null) {
      return (String) ad.getExtras().get("gradient");
    }
    return null;
  }

  public void onAdReady(BaseNativeAd nativeAd) {
    ad = nativeAd;
    reportClicked(nativeAd.getPlacementId(), nativeAd.getAdUnitId(), (String) nativeAd.getExtras().get("requestCode"));
  }


  /**
   * 加载NativeView：从NativeManager中获取NativeCachedAd并渲染
   */
  public View loadNativeView( LoadCallback callback,  NativeViewBinder binder,  Map<String, String> data) {
    super.recordRequest(data);
    //从NativeManager中获取NativeCachedAd
    NativeCachedAd cachedAd = NativeManager.getInstance().pickBestAd(ConfigManager.getInstance().isAdBlocked(adType));
    //广告换层次统计
    Map<String, Integer> adsReadyCount = NativeManager.getInstance().countReadyByGradient();
    ViewGroup view = null;
    if (cachedAd != null) {
      view = cachedAd.ad.createAdView(this, binder);
      if (view == null) {
        super.recordRequest(data);
        //没有View时上报失败
        super.reportResult(cachedAd.ad.getPlacementId(), cachedAd.ad.getAdUnitId(), false, "No View",adsReadyCount);
      } else {
        ad = cachedAd.ad;
        this.loadCallback = callback;
        //上报成功
        super.reportResult(cachedAd.ad.getPlacementId(), cachedAd.ad.getAdUnitId(), true, null,adsReadyCount);
        return view;
      }
    } else {
      super.recordRequest(data);
      //没有广告时上报失败
      super.reportResult("", "", false, "No Ready",adsReadyCount);
    }
    // Both failure paths end here, so callers get null whenever no view was produced.
    return null;
  }

  public boolean hasReadyAd() {
    // Picks without exclusion, so this can be true even when loadNativeView, with the ad type
    // blocked, finds nothing.
    return NativeManager.getInstance().pickBestAd(false) != null;
  }
}
