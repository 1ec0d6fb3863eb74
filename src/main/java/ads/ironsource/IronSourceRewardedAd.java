/*
 * Adapts the IronSource rewarded video to the mediation RewardedAd contract, with readiness read
 * from IronSourceManager. load answers within the same call: after scheduling the timeout, it
 * reports the ad cached or failed according to the manager's current rewarded readiness. show
 * installs a new listener that forwards each event to the RewardedLoader and replaces the previous
 * one, so only the most recent show receives events.
 */
package ads.ironsource;

import app.ads.core.base.AdLoadError;
import app.ads.sdk.core.RewardedAd;
import app.ads.sdk.core.listener.RewardedLoadListener;
import app.ads.sdk.core.listener.RewardedShowListener;
import app.ads.mediation.rewarded.RewardedAdapter;
import app.ads.mediation.rewarded.RewardedLoader;

import android.app.Activity;

import com.ironsource.c.e.l;
import com.ironsource.c.f.t;

import java.util.Map;

public class IronSourceRewardedAd extends RewardedAd {
    public String adType;
    public String placementId;
    public RewardedLoadListener loadListener;
    public RewardedShowListener showListener;
    public Map<String, Object> extras;

    @Override
    public void show(RewardedShowListener listener) {
        this.showListener = listener;

        // Check whether the rewarded video is ready.
        if (isReady()) {
            // shows rewarded video
            IronSourceManager.getInstance().setListener(new t() {
                // Events map onto loader calls in order: a(placement) to show, a_(error) to
                // prepare, b(placement) to notifyFailed, m_ to notifyLoaded and n_ to
                // notifyCompleted, while a_(boolean) is ignored.
                @Override
                public void a(l placement) {
                    if (showListener != null) {
                        ((RewardedLoader) showListener).show(IronSourceRewardedAd.this);
                    }
                }

                @Override
                public void a_(com.ironsource.c.d.b_2 error) {
                    if (showListener != null) {
                        ((RewardedLoader) showListener).prepare(IronSourceRewardedAd.this);
                    }
                }

                @Override
                public void b(l placement) {
                    if (showListener != null) {
                        ((RewardedLoader) showListener).notifyFailed(IronSourceRewardedAd.this);
                    }
                }

                @Override
                public void m_() {
                    if (showListener != null) {
                        ((RewardedLoader) showListener).notifyLoaded(IronSourceRewardedAd.this);
                    }
                }

                @Override
                public void n_() {
                    if (showListener != null) {
                        ((RewardedLoader) showListener).notifyCompleted(IronSourceRewardedAd.this);
                    }
                }

                @Override
                public void a_(boolean available) {

                }
            });
            // The placement ID is what gets passed to setUserId, and the loader's request field
            // then points at this ad.
            IronSourceManager.getInstance().setUserId(placementId);
            if (showListener != null) {
                ((RewardedLoader) showListener).request = this;
            }
        } else {
            // When not ready, the loader's prepare is called with this ad instead of anything
            // being shown.
            if (showListener != null) {
                ((RewardedLoader) showListener).prepare(this);
            }
        }
    }

    @Override
    public void load(Activity activity, RewardedLoadListener listener, Map<String, Object> localServiceData, Map<String, String> serverData) {
        this.extras = localServiceData;
        this.loadListener = listener;

        placementId = serverData.get("placement_id");
        adType = serverData.get("ad_type");

        // The timeout is scheduled before the result is known, and the result follows at once in
        // this same call.
        if (loadListener != null) {
            ((RewardedAdapter) loadListener).scheduleTimeout(this);
        }

        // Both branches report with the cached flag false; failure uses a fixed AdLoadError with
        // message "no ads" and code 1000.
        if (IronSourceManager.getInstance().isRewardedReady()) {
            if (loadListener != null) {
                ((RewardedAdapter) loadListener).cacheAd(this, false);
            }
        } else {
            if (loadListener != null) {
                AdLoadError error = new AdLoadError("no ads", 1000);
                ((RewardedAdapter) loadListener).failAd(this, false, error);
            }
        }
    }

    @Override
    public boolean isReady() {
        // The result is false before load sets placementId, or when the server map lacks
        // placement_id, whatever the manager reports.
        return placementId != null && IronSourceManager.getInstance().isRewardedReady();
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public Map<String, Object> getParams() {
        return extras;
    }
}
