/*
 * Runs the whole app flow as one Robolectric test. It opens the game's screen, makes the game's
 * mutlis calls in order, waits after each for the named answer the JavaScript bridge receives, and
 * prints every answer and the text each screen shows. Later steps rely on earlier ones, since the
 * ads shown come from the pools the init call fills. It ends by opening the check-in, turntable
 * and withdraw screens and then stopping the server.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.calnorex.ResourceIds.ViewIds;
import com.calnorex.ui.activity.LoadingActivity;
import com.calnorex.ui.activity.SignInActivity;
import com.calnorex.ui.activity.TurntableActivity;
import com.calnorex.ui.activity.WithdrawActivity;

import ads.core.mediation.format.nativead.NativeManager;
import ads.mediation.interstitial.AdCacheManager;
import ads.mediation.interstitial.CachedAd;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.mutlis;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import support.Host;

/**
 * The README's start: the app under Robolectric with the stand-in server, the game's screen, and
 * the game's calls of mutlis, printing what the game receives and what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        Activity game = Host.startGame();
        System.out.println("== game: mutlis.initSdk(...)");
        Host.initSdk();
        mutlis.getLoginInfo();
        answer("onLoginInfo");
        Host.waitFor(() -> mutlis.hasRewardedVideo());
        System.out.println("   hasRewardedVideo() = true, getChannel() = " + mutlis.getChannel());
        mutlis.showRewardedVideoAd("level_end");
        answer("onRewardedVideoDismissed");
        // The interstitial is shown only once the best cached ad is a Facebook one, so the show
        // below can take the path that starts the loading screen first.
        Host.waitFor(() -> {
            CachedAd best = AdCacheManager.getInstance().pickBestAd(false);
            return best != null && best.adUnitId.contains("facebook");
        });
        mutlis.showInterstitialAd("pause");
        // Either outcome ends the wait: a started activity, or a dismissal answer when no loading
        // screen was started.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || Cocos2dxJavascriptJavaBridge.scripts.toString().contains("onInterstitialDismissed"));
        Intent loading = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The loading screen is built from the captured intent. The main looper is then advanced
        // by the show time from the intent's extra (0 when absent), so its timed step runs before
        // the screen is torn down.
        if (loading != null) {
            ActivityController<LoadingActivity> screen = Robolectric.buildActivity(LoadingActivity.class, loading).setup();
            int time = loading.getIntExtra("load_act_show_time", 0);
            System.out.println("== LoadingActivity, before a Facebook interstitial, for " + time + " ms");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time));
            screen.pause().stop().destroy();
        }
        answer("onInterstitialDismissed");
        // With business id 202 the run waits for a show-failed answer instead of a dismissal.
        mutlis.showInterstitialAdByBusinessId("menu", "202");
        answer("onInterstitialShowFailed");
        mutlis.loadMS("4");
        answer("onMsLoadSuccess");
        mutlis.loadMS("6", "{\"gold\": 5}");
        answer("onMsResultSuccess");
        mutlis.abTestTargetUser();
        answer("onAbTestTargetUser");
        mutlis.preloadNativeAd();
        // The rectangle native is shown only once the native pool holds an ad.
        Host.waitFor(() -> NativeManager.getInstance().size() > 0);
        mutlis.showRectangleNative("home", 16, 80, 300);
        answer("onRectangleNativeOpen");
        System.out.println("   the game's screen shows:");
        show(game);
        mutlis.dismissRectangleNative();
        answer("onRectangleNativeClose");
        mutlis.trackEvent("level_up", "game", "level 2", "none", "play");
        mutlis.afTrackEvent("af_level_achieved", "{\"af_level\": 2}");
        System.out.println("   AppsFlyer receives: " + AppsFlyerLib.getInstance().events);
        mutlis.showToast("Saved!");
        // The toast is posted to the main looper, so the looper is run before the latest toast
        // text is read.
        Host.idle();
        System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());

        SignInActivity signIn = open(SignInActivity.class, new Intent());
        signIn.findViewById(ViewIds.btn_check_in).performClick();
        // The reward dialog appears only after the check-in work finishes, so the wait runs the
        // looper until it shows. The dialog's own window is printed apart from the activity's.
        Host.waitFor(() -> signIn.rewardDialog != null && signIn.rewardDialog.isShowing());
        System.out.println("   after check-in:");
        show(signIn);
        show(signIn.rewardDialog.getWindow().getDecorView());

        open(TurntableActivity.class, new Intent().putExtra("key_activity_business_id", "3"));
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent());
        ViewGroup options = withdraw.findViewById(ViewIds.ll_withdraw_container);
        options.getChildAt(0).findViewById(ViewIds.btn_commit).performClick();
        // The commit button starts another activity; its class is read from the intent's component
        // and opened by name.
        Intent commit = shadowOf(withdraw).getNextStartedActivity();
        open(commit.getComponent().getClassName(), commit);
        Host.server.stop();
    }

    /**
     * Accepts a Class or a class name. It builds and sets up the activity, sleeps a second and
     * runs the looper so background results reach the screen, then prints its text.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Object type, Intent intent) throws Exception {
        Class<T> cls = (Class<T>) (type instanceof Class ? type : Class.forName((String) type));
        final T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Thread.sleep(1000);
        Host.idle();
        System.out.println("== " + cls.getSimpleName() + " shows:");
        show(activity);
        return activity;
    }

    /** Waits for the game's answer named name and prints the answers received so far. */
    private static void answer(final String name) throws Exception {
        Host.waitFor(() -> Cocos2dxJavascriptJavaBridge.scripts.toString().contains(name));
        // Iterating and clearing happen under the list's lock, so each call prints only the
        // answers received since the previous call.
        synchronized (Cocos2dxJavascriptJavaBridge.scripts) {
            for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
                System.out.println("   game receives: " + script);
            }
            Cocos2dxJavascriptJavaBridge.scripts.clear();
        }
    }

    private static void show(Activity activity) {
        show(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView text, buttons included. A
     * view that isn't VISIBLE is skipped together with all its children.
     */
    private static void show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   | " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
