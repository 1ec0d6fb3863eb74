/*
 * Shows interstitial ads from the shared interstitial pool and reports each step through the
 * inherited AdTracker methods. load picks the best ready cached ad and passes it through the
 * inherited load check. It then reports the result and shows the ad, either at once or through a
 * callback queue if one was set. The show calls pass this loader as host, and each of its
 * callbacks stores the ad it concerns, so getNetworkName and getGradient describe the latest one.
 */
package ads.mediation.interstitial;

import app.core.callback.CallbackQueue;
import app.core.callback.CompletionCallback;
import ads.core.adapter.base.AdUnit;
import ads.core.mediation.AdTracker;
import ads.core.mediation.LoadCallback;
import app.ads.core.ConfigManager;

import java.util.Map;

/**
 * 插屏加载器 {@link InterstitialLoader}
 */
public class InterstitialLoader extends AdTracker implements AdUnit.AdHost {

  public static volatile InterstitialLoader instance;
  public AdUnit ad;

  public InterstitialLoader(String adType) {
    super(adType);
  }

  /**
   * 获取InterstitialLoader对象
   */
  public static InterstitialLoader getInstance(String adType) {
    // Double-checked locking: only the first caller's adType is used, and every later call returns
    // that instance.
    if (instance == null) {
      synchronized (InterstitialLoader.class) {
        if (instance == null) {
          instance = new InterstitialLoader(adType);
        }
      }
    }
    return instance;
  }

  @Override
  public String getNetworkName() {
    return ad == null ? "" : ad.getAdUnitId();
  }

  @Override
  public String getGradient() {
    if (ad != null) {
      return (String) ad.getExtras().get("gradient");
    }
    return null;
  }

  /**
   * 设置变量ad的值，并调用AdTracker的reportSet()
   */
  public void onShowFailed(AdUnit ad) {
    this.ad = ad;
    super.reportSet(ad.getPlacementId(), ad.getAdUnitId(), "");
  }

  public void onAdReady(AdUnit ad) {
    this.ad = ad;
    final String requestCode = (String) ad.getExtras().get("requestCode");
    reportReady(ad.getPlacementId(), ad.getAdUnitId(), requestCode);
  }

  public void onAdClicked(AdUnit ad) {
    this.ad = ad;
    final String requestCode = (String) ad.getExtras().get("requestCode");
    reportClicked(ad.getPlacementId(), ad.getAdUnitId(), requestCode);
  }

  public void onAdClosed(AdUnit ad) {
    this.ad = ad;
    final String requestCode = (String) ad.getExtras().get("requestCode");
    reportClosed(ad.getPlacementId(), ad.getAdUnitId(), requestCode);
  }

  /**
   * Used once: load hands the show action to the queue and then clears the field, so the next load
   * shows at once unless a new queue is set.
   */
  public CallbackQueue<CompletionCallback, String> callbackQueue;

  /**
   * 1. 获取缓存的广告 AdCacheManager
   * 2. 上传数据
   * 3. 调用广告单元的bind()
   */
  @Override
  public boolean load(final LoadCallback callback, final Map<String, String> data) {
    super.recordRequest(data);
    //从AdCacheManager中获取CachedAd
    CachedAd cachedAd = AdCacheManager.getInstance().pickBestAd(ConfigManager.getInstance().isAdBlocked(adType));
    //按gradient统计AdCacheManager里ready的广告数
    Map<String, Integer> adsReadyCount = AdCacheManager.getInstance().countReadyByGradient();

    if (cachedAd == null) {
      //在没有广告时调用AdTracker的reportResult(...)
      super.reportResult("", "", false, "No Ready", adsReadyCount);
      if (callback != null) {
        callback.onShowFailure(this, "No Ready");
      }
      return false;
    } else {
      final AdUnit ad = cachedAd.ad;
      //调用父类AdTracker的load
      if (super.load(callback, data)) {
        InterstitialLoader.this.ad = ad;
        //上报结果
        super.reportResult(ad.getPlacementId(), ad.getAdUnitId(), true, null, adsReadyCount);

        //加入回调队列，执行时调用广告单元ad的bind()
        if (callbackQueue != null) {
          // The queued action is keyed by the ad unit id and shows the ad only when the queue runs
          // it.
          callbackQueue.add(new CompletionCallback() {
            @Override
            public void run() {
              ad.show(InterstitialLoader.this);
            }
          }, ad.getAdUnitId());
          callbackQueue = null;
        } else {
          //绑定广告
          ad.show(InterstitialLoader.this);
        }
        return true;
      } else {
        //上报失败：time limit
        super.reportResult(ad.getPlacementId(), ad.getAdUnitId(), false, "time limit", adsReadyCount);
        return false;
      }
    }
  }
}
