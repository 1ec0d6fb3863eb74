/*
 * Holds one loaded interstitial ad unit with its placement, gradient, priority and request code,
 * as pooled by AdCacheManager. isReady also checks the shared request-state registry under
 * placementId plus requestCode.
 */
package ads.mediation.interstitial;

import ads.core.adapter.base.AdUnit;
import ads.core.mediation.AdRequestStates;

public class CachedAd implements Comparable {

  public String placementId;
  public String adUnitId;
  public String gradient;
  public int priority;
  public AdUnit ad;
  public final String requestCode;//相应广告的标识码

  public CachedAd(String placementId, String adUnitId, String gradient, int priority, AdUnit ad, String requestCode) {
    this.placementId = placementId;
    this.adUnitId = adUnitId;
    this.gradient = gradient;
    this.priority = priority;
    this.requestCode = requestCode;
    this.ad = ad;
  }

  @Override
  public int compareTo(Object o) {
    // A negative result puts this entry first; for example, priorities 1 and 3 give -2.
    return priority - ((CachedAd) o).priority;
  }

  public boolean isReady() {
    //广告不为空且已ready，并且该placementId+requestCode对应的请求未过期
    return ad != null && ad.isReady() && !AdRequestStates.getInstance().isExpired(placementId+requestCode);
  }
}
