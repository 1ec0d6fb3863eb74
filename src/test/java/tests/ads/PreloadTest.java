/*
 * Installs a Rounds as the process-wide AdManager before init, then waits for two rewarded and
 * three interstitial ads. It then starts the secondary load and waits for two native ads. The
 * rewarded pool must not hold fb_rewarded_1, three rounds must have started and become ready, and
 * the tracking endpoint must receive each named stage event.
 */
package tests.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.core.mediation.format.nativead.NativeManager;
import ads.mediation.interstitial.AdCacheManager;
import app.ads.core.AdManager;
import app.ads.mediation.rewarded.AdCache;
import support.Host;

/** Job 1: the game's init preloads the rewarded and interstitial pools, then the native pool. */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    @Test
    public void initFillsThePoolsSkippingTheFailingSource() throws Exception {
        AdSupport.Rounds rounds = new AdSupport.Rounds();
        AdManager.instance = rounds;
        Activity game = Host.startGame();
        Host.initSdk();
        Host.waitFor(() -> AdCache.getInstance().size() == 2 && AdCacheManager.getInstance().size() == 3);
        assertTrue(AdCache.getInstance().isReady("is_rewarded_1") && AdCache.getInstance().isReady("is_rewarded_2"));
        assertFalse(AdCache.getInstance().entries.containsKey("fb_rewarded_1"));
        assertTrue(AdCacheManager.getInstance().isReady("fb_ins_1") && AdCacheManager.getInstance().isReady("is_ins_1"));

        rounds.loadSecondary(game, rounds);
        Host.waitFor(() -> NativeManager.getInstance().size() == 2);
        assertTrue(NativeManager.getInstance().isReady("fb_native_1") && NativeManager.getInstance().isReady("fb_nativebanner_1"));
        // The sleep and idle let late round callbacks arrive before the counts are compared.
        Thread.sleep(300);
        Host.idle();
        assertEquals("3 starts, 3 ready, 0 released", rounds.toString());
        Host.waitFor(() -> AdSupport.sent("request_sdk2mediation", "get_priority", "request_mediation2ads",
                "request_adapter2ads", "fill_ads2mediation", "fill_mediation2sdk"));
    }
}
