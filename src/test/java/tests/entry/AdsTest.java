/*
 * Drives the game's ad entry points on the mutlis bridge after a game screen is started, asserting
 * on the scripts the bridge sends back to the game and on the SDK's ad pools. Each test clears the
 * recorded scripts and the mediation AdManager instance, then usually calls Host.initSdk and waits
 * for a pool to fill before showing. Calls made before init are checked to fail at once through
 * their failure script. The interstitial test also runs the loading screen the SDK opens and
 * checks its show time as that time changes.
 */
package tests.entry;

import static org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calnorex.AdManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.mutlis;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.core.mediation.format.nativead.NativeManager;
import ads.nativead.NativeAdLoader;
import app.ads.loader.AdLoader;
import app.ads.mediation.rewarded.AdCache;
import app.ads.mediation.rewarded.RewardedLoader;
import app.core.util.DisplayUtils;
import app.mediation.AdTimeoutConfig;
import app.store.SdkHolder;
import support.Host;

/** The game's ad calls, each after the game's initSdk call. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Cocos2dxActivity game;

    @Before
    public void setUp() throws Exception {
        Host.server();
        // scripts is a static list shared by all tests, so it is cleared before each one to keep
        // earlier answers out of the assertions.
        scripts.clear();
        app.mediation.AdManager.instance = null;
        game = Host.startGame();
    }

    @Test
    public void initSdkSetsUpTheSdkAndFillsThePools() throws Exception {
        Host.initSdk();
        SdkHolder holder = SdkHolder.getInstance();
        assertTrue(holder.initialized);
        assertEquals("https://api.sdkhost.example/api/v1/business", holder.config.apiUrl);
        assertEquals("demo_secret", holder.config.appSecret);
        assertEquals("101", AdLoader.getInstance().sceneId);
        assertEquals("102", AdLoader.getInstance().businessId);
        assertEquals("103", AdLoader.getInstance().source);
        // Waiting for a ready rewarded ad in pool 101, and for the interstitial that
        // Game.facebookInterstitialFirst looks for, shows that init also started preloading.
        Host.waitFor(() -> RewardedLoader.getInstance("101").hasReadyAd());
        Game.facebookInterstitialFirst();
    }

    @Test
    public void hasRewardedVideoOnceOneIsReady() throws Exception {
        assertFalse(mutlis.hasRewardedVideo());
        Host.initSdk();
        Host.waitFor(() -> RewardedLoader.getInstance("101").hasReadyAd());
        // Emptying AdCache makes hasRewardedVideo false even though the loader had an ad; it turns
        // true again only after the pool refills.
        AdCache.getInstance().entries.clear();
        assertFalse(mutlis.hasRewardedVideo());
        Host.waitFor(() -> RewardedLoader.getInstance("101").hasReadyAd());
        assertTrue(mutlis.hasRewardedVideo());
    }

    @Test
    public void rewardedVideoShowIsHeardWithTheReward() throws Exception {
        // A show before init answers only the show-failed script, carrying the caller's placement
        // name.
        mutlis.showRewardedVideoAd("early");
        Host.idle();
        assertEquals(List.of("mutlis.onRewardedVideoShowFailed(\"early\")"), scripts);
        Host.initSdk();
        Host.waitFor(() -> mutlis.hasRewardedVideo());
        scripts.clear();
        mutlis.showRewardedVideoAd("level_end");
        // Waits for the dismissed script, then checks that the shown, rewarded and dismissed
        // scripts arrived in that order and nothing else did.
        Game.hears("mutlis.onRewardedVideoDismissed(\"level_end\", true)");
        assertEquals(List.of("mutlis.onRewardedVideoShown(\"level_end\")",
                "mutlis.onRewardedVideoRewarded(\"level_end\")",
                "mutlis.onRewardedVideoDismissed(\"level_end\", true)"), scripts);
        // After the show, the pool is expected to load another rewarded ad.
        Host.waitFor(() -> RewardedLoader.getInstance("101").hasReadyAd());
    }

    @Test
    public void facebookInterstitialWaitsForTheLoadingScreen() throws Exception {
        // Clearing AdTimeoutConfig resets the loading-screen time before the first show.
        AdTimeoutConfig.instance = null;
        mutlis.showInterstitialAd("early");
        // Before init, the interstitial answers at once with an empty response string.
        assertEquals(List.of("mutlis.onInterstitialResponse(\"\")"), scripts);
        Host.initSdk();
        Game.facebookInterstitialFirst();
        scripts.clear();
        mutlis.showInterstitialAd("pause");
        Host.idle();
        // With a handle held and no script yet, the show waits on the loading screen; the first
        // run lasts 1000 ms, and after the timeout moves to 2000 the next show's screen lasts
        // 2000.
        assertNotNull(AdTimeoutConfig.getInstance().handle);
        assertTrue(scripts.isEmpty());
        assertEquals(1000, Game.runLoadingScreen());
        Game.hears("mutlis.onInterstitialDismissed(\"pause\")");
        Host.waitFor(() -> AdTimeoutConfig.getInstance().timeoutMillis == 2000);
        Game.facebookInterstitialFirst();
        mutlis.showInterstitialAd("menu");
        Host.idle();
        assertEquals(2000, Game.runLoadingScreen());
        Game.hears("mutlis.onInterstitialDismissed(\"menu\")");
    }

    @Test
    public void businessInterstitialFollowsItsRule() throws Exception {
        Host.initSdk();
        // Business id 202 is refused with a show-failed script naming the id, while 201 goes
        // through the full show helper.
        mutlis.showInterstitialAdByBusinessId("shop", "202");
        Game.hears("mutlis.onInterstitialShowFailed(\"202\")");
        Game.businessInterstitialShown("shop", "201");
    }

    @Test
    public void rectangleNativeIsPlacedAndRemoved() throws Exception {
        Host.initSdk();
        // With the native pool emptied, a rectangle show closes at once; after preloadNativeAd
        // fills the pool, the same show opens.
        NativeManager.getInstance().ads.clear();
        mutlis.showRectangleNative("home", 10, 20, 300);
        Game.hears("mutlis.onRectangleNativeClose()");
        scripts.clear();
        mutlis.preloadNativeAd();
        Host.waitFor(() -> NativeManager.getInstance().pickBestAd(false) != null);
        mutlis.showRectangleNative("home", 10, 20, 300);
        Game.hears("mutlis.onRectangleNativeOpen()");
        // The ad view is added to the activity's content layout, with its margins and width
        // converted from dp by DisplayUtils.
        View view = NativeAdLoader.getInstance().adView;
        ViewGroup content = game.findViewById(android.R.id.content);
        assertSame(content, view.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(DisplayUtils.dp(game, 10), params.leftMargin);
        assertEquals(DisplayUtils.dp(game, 20), params.topMargin);
        assertEquals(DisplayUtils.dp(game, 300), params.width);
        // Dismissing detaches the view and sends one more close script.
        mutlis.dismissRectangleNative();
        Host.idle();
        assertNull(view.getParent());
        assertEquals("mutlis.onRectangleNativeClose()", scripts.get(scripts.size() - 1));
    }

    @Test
    public void loadAdHandsANativeViewOver() throws Exception {
        final List<View> views = new ArrayList<>();
        AdManager.ViewCallback callback = new AdManager.ViewCallback() {
            @Override
            public void onView(View view) {
                views.add(view);
            }
        };
        Host.initSdk();
        mutlis.preloadNativeAd();
        Host.waitFor(() -> NativeManager.getInstance().pickBestAd(false) != null);
        // The pool is filled again and awaited before the second call, and each call is expected
        // to hand over exactly one non-null view.
        AdManager.getInstance().loadAd(callback, "banner");
        Host.waitFor(() -> views.size() == 1);
        assertNotNull(views.get(0));
        mutlis.preloadNativeAd();
        Host.waitFor(() -> NativeManager.getInstance().pickBestAd(false) != null);
        AdManager.getInstance().loadAdWithPlacement(callback, "banner", "unused");
        Host.waitFor(() -> views.size() == 2);
        assertNotNull(views.get(1));
    }
}
