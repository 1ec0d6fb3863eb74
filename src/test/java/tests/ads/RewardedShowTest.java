/*
 * After init fills the rewarded pool with two ads, a show for scene s1 must report impression,
 * reward and dismissal in that order for is_rewarded_1. The tracking endpoint must then hold the
 * show and reward events.
 */
package tests.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.loader.AdLoader;
import app.ads.mediation.rewarded.AdCache;
import app.ads.mediation.rewarded.RewardedLoader;
import support.Host;

/** Job 2: the best ready rewarded ad is shown through the IronSource stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardedShowTest {

    @Test
    public void showReportsImpressionRewardAndDismissalInOrder() throws Exception {
        Host.startGame();
        Host.initSdk();
        Host.waitFor(() -> AdCache.getInstance().size() == 2);
        AdSupport.Steps steps = new AdSupport.Steps();
        assertTrue(RewardedLoader.getInstance(AdLoader.getInstance().sceneId).load(steps, AdSupport.scene("s1", "101")));
        Host.waitFor(() -> steps.has("dismissed"));
        assertEquals("[impression is_rewarded_1, rewarded is_rewarded_1, dismissed is_rewarded_1]", steps.toString());
        Host.waitFor(() -> AdSupport.sent("show_sdk2mediation", "showfinish_mediation2sdk", "reward_finish"));
    }
}
