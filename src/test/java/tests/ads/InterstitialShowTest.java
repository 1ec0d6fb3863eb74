/*
 * After init fills the interstitial pool with three ads, shows the best ready one for scene s2
 * through the business id's loader. It then fires a click by hand on the shown ad's listener after
 * dismissal, which is why the click comes last in the steps.
 */
package tests.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.facebook.FacebookInterstitialAd;
import ads.mediation.interstitial.AdCacheManager;
import ads.mediation.interstitial.InterstitialLoader;
import app.ads.loader.AdLoader;
import support.Host;

/** Job 3: the best ready interstitial is shown through the Facebook stand-in and leaves the ready set. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialShowTest {

    @Test
    public void showReportsImpressionClickAndDismissal() throws Exception {
        Host.startGame();
        Host.initSdk();
        Host.waitFor(() -> AdCacheManager.getInstance().size() == 3);
        AdSupport.Steps steps = new AdSupport.Steps();
        InterstitialLoader loader = InterstitialLoader.getInstance(AdLoader.getInstance().businessId);
        assertTrue(loader.load(steps, AdSupport.scene("s2", "102")));
        Host.waitFor(() -> steps.has("dismissed"));
        ((FacebookInterstitialAd) loader.ad).adListener.onAdClicked(null);
        assertEquals("[impression fb_ins_1, dismissed fb_ins_1, clicked fb_ins_1]", steps.toString());
        // The shown ad leaves the ready set: of the three ready after init, two remain across all
        // gradients.
        assertFalse(AdCacheManager.getInstance().isReady("fb_ins_1"));
        assertEquals(2, (int) AdCacheManager.getInstance().countReadyByGradient().values().stream().mapToInt(Integer::intValue).sum());
        // The click is also reported to the tracking endpoint.
        Host.waitFor(() -> AdSupport.sent("click_finish"));
    }
}
