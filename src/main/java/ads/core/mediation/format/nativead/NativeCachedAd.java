/*
 * Holds one loaded native ad with its placement, ad unit, gradient, priority and request code, as
 * stored in the native pool. isReady combines the ad's own readiness with the shared request-state
 * registry, which is keyed by placementId concatenated with requestCode.
 */
package ads.core.mediation.format.nativead;

import ads.core.adapter.base.BaseNativeAd;
import ads.core.mediation.AdRequestStates;

public class NativeCachedAd implements Comparable {

  public String placementId;
  public String adUnitId;
  public String gradient;
  public int priority;
  public final String requestCode;//相应广告的标识码
  public BaseNativeAd ad;

  public NativeCachedAd(String placementId, String adUnitId, String gradient, int priority, BaseNativeAd ad,String requestCode) {
    this.placementId = placementId;
    this.adUnitId = adUnitId;
    this.gradient = gradient;
    this.priority = priority;
    this.ad = ad;
    this.requestCode = requestCode;
  }

  @Override
  public int compareTo(Object o) {
    // Lower priority sorts first; for example, priorities 2 and 5 give -3, so the entry with 2
    // comes before the one with 5.
    return priority - ((NativeCachedAd) o).priority;
  }

  public boolean isReady() {
    //广告不为空且已ready，并且该placementId+requestCode对应的请求未过期
    return ad != null && ad.isReady() && !AdRequestStates.getInstance().isExpired(placementId+requestCode);
  }
}
