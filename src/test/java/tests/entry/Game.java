package tests.entry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calnorex.ui.activity.LoadingActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.mutlis;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ads.mediation.interstitial.AdCacheManager;
import ads.mediation.interstitial.CachedAd;
import support.Host;

/** What the game hears, and the screens the SDK opens over it. */
final class Game {

    /** Waits until the game has heard the script. */
    static void hears(final String script) throws Exception {
        Host.waitFor(() -> Cocos2dxJavascriptJavaBridge.scripts.contains(script));
    }

    /** Waits until the interstitial pool offers a Facebook ad first. */
    static void facebookInterstitialFirst() throws Exception {
        Host.waitFor(() -> {
            CachedAd best = AdCacheManager.getInstance().pickBestAd(false);
            return best != null && best.adUnitId.contains("facebook");
        });
    }

    /**
     * The game's show of an interstitial for a business id whose rule allows it, once one is
     * ready; closes the loading screen if the SDK opens one, waits until the game hears the end.
     */
    static void businessInterstitialShown(String scene, String businessId) throws Exception {
        final String dismissed = "mutlis.onInterstitialDismissed(\"" + scene + "\")";
        Host.waitFor(() -> AdCacheManager.getInstance().pickBestAd(false) != null);
        mutlis.showInterstitialAdByBusinessId(scene, businessId);
        Host.waitFor(() -> runLoadingScreen() >= 0 || Cocos2dxJavascriptJavaBridge.scripts.contains(dismissed));
        hears(dismissed);
    }

    /** The loading screen the SDK started, if any, run until it closes; its show time or -1. */
    static int runLoadingScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return -1;
        }
        assertTrue(intent.getComponent().getClassName().equals(LoadingActivity.class.getName()));
        int time = intent.getIntExtra("load_act_show_time", 0);
        ActivityController<LoadingActivity> screen = Robolectric.buildActivity(LoadingActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        return time;
    }
}
