/*
 * Every method gets the reporting show loader as an AdEvent, whose getNetworkName gives the ad
 * type.
 */
package ads.core.mediation;

import app.ads.core.base.AdEvent;

/**
 * Hears the steps of one show.
 */
public interface LoadCallback {

    void onImpression(AdEvent event);

    void onClicked(AdEvent event);

    void onRewarded(AdEvent event);

    void onDismissed(AdEvent event);

    void onShowFailure(AdEvent event, String error);
}
