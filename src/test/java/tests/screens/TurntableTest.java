/*
 * Drives the wheel screen for business id 3. open() sets whether the next spin is free or by ad
 * and waits for five segments. pass() runs the main looper while closing any loading screen the ad
 * SDK starts. spin() taps, waits for the reward dialog and checks the award both on screen and on
 * the server. The tests cover a free spin and its tracked event, spins by ad up to the daily limit
 * with the refusal after it, also on a reopened screen, and the weighted draw.
 */
package tests.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.calnorex.ResourceIds.StringIds;
import com.calnorex.ResourceIds.ViewIds;
import com.calnorex.reward.TurntableInfo;
import com.calnorex.ui.activity.LoadingActivity;
import com.calnorex.ui.activity.TurntableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import ads.core.mediation.format.nativead.NativeManager;
import app.gold.ui.dialog.RewardDialog;
import app.gold.ui.presenter.TurntablePresenter;
import app.store.util.AppUtils;
import standin.StandInServer;
import support.Host;

@RunWith(RobolectricTestRunner.class)
public class TurntableTest {

    /**
     * The preference is written before the activity is built. The assert at the end checks that a
     * spin by ad shows as a selected spin button.
     */
    static TurntableActivity open(boolean byAd) throws Exception {
        AppUtils.putValue(RuntimeEnvironment.getApplication(), "key_is_turntable_no_free", byAd);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurntableActivity.class)
                .putExtra("key_activity_business_id", "3");
        final TurntableActivity a = Robolectric.buildActivity(TurntableActivity.class, intent).setup().get();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.turntableView.wheel.getChildCount() == 5 && a.coinsText.length() > 0;
            }
        });
        assertEquals(byAd, a.spinButton.isSelected());
        return a;
    }

    /** Runs the main looper on for the given time, opening and closing a loading screen the ad SDK starts. */
    static void pass(long millis) {
        // Runs in steps of 100 ms, so 500 gives five steps and a value that is not a multiple of
        // 100 rounds up. Time spent showing a loading screen is added on top.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so any other started activity
            // is dropped without being run.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && LoadingActivity.class.getName().equals(next.getComponent().getClassName())) {
                ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class, next).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(c.get().showTimeMillis));
                c.pause().stop().destroy();
            }
        }
    }

    static RewardDialog spin(final TurntableActivity a, final StandInServer server) throws Exception {
        // Both the shown coins and the server balance are read before the tap, so the award can be
        // checked against each.
        final int before = Integer.parseInt(a.coinsText.getText().toString());
        final int balance = server.balance();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return NativeManager.getInstance().size() > 0;
            }
        });
        a.spinButton.performClick();
        // Each poll advances the looper by 500 ms. A dialog alone does not end the wait; the wheel
        // must also have stopped.
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                pass(500);
                return ShadowDialog.getLatestDialog() != null && !a.turntableView.isBusy();
            }
        });
        RewardDialog dialog = (RewardDialog) ShadowDialog.getLatestDialog();
        final int award = Integer.parseInt(dialog.content.replace(" coins", ""));
        // Cleared so that a following spin waits for its own dialog, not this one.
        ShadowDialog.reset();
        assertTrue(award == 10 || award == 50 || award == 100 || award == 500);
        assertEquals(before + award, Integer.parseInt(a.coinsText.getText().toString()));
        // After any spin, free or by ad, the button is expected to show the by-ad state.
        assertTrue(a.spinButton.isSelected());
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.balance() == balance + award;
            }
        });
        return dialog;
    }

    @Test
    public void freeSpinGrantsTheDrawnColumn() throws Exception {
        StandInServer server = Host.server();
        Host.startGame();
        Host.initSdk();
        final RewardDialog dialog = spin(open(false), server);
        tracked(server, true);
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) dialog.findViewById(ViewIds.ll_ad_container)).getChildCount() == 1;
            }
        });
    }

    static void tracked(final StandInServer server, final boolean start) throws Exception {
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // (?s) lets .* span lines. [^}]* keeps the matched start value within the text
                // between spin_wheel and the next closing brace.
                return server.events().toString().matches("(?s).*spin_wheel[^}]*\"start\":" + start + ".*");
            }
        });
    }

    @Test
    public void spinByAdThenNoneLeft() throws Exception {
        StandInServer server = Host.server();
        Host.startGame();
        Host.initSdk();
        TurntableActivity a = open(true);
        spin(a, server);
        // The first spin by ad is expected to record one trigger for business 3.
        assertEquals(1, AppUtils.getValue(a, "last_number_of_triggers_3", 0));
        tracked(server, false);
        while (a.presenter.info.getOneDayUsedNum() < TurntablePresenter.DAILY_SPINS) {
            a.setSpinEnabled(false);
            spin(a, server);
        }
        a.setSpinEnabled(false);
        a.spinButton.performClick();
        // With the limit reached, the tap is expected to give only the out-of-spins toast and
        // leave the wheel idle.
        pass(3000);
        assertEquals(a.getString(StringIds.turntable_run_of_out), ShadowToast.getTextOfLatestToast());
        assertFalse(a.turntableView.isBusy());

        // The server keeps the spins used: on a reopened screen a tap by ad asks for no ad.
        TurntableActivity again = open(true);
        Object triggers = AppUtils.getValue(again, "number_of_triggers_3", 0);
        ShadowToast.reset();
        again.spinButton.performClick();
        pass(3000);
        assertEquals(a.getString(StringIds.turntable_run_of_out), ShadowToast.getTextOfLatestToast());
        // An unchanged trigger count is how the test sees that no ad was asked for.
        assertEquals(triggers, AppUtils.getValue(again, "number_of_triggers_3", 0));
        server.stop();
        Host.server = null;
    }

    @Test
    public void drawFollowsTheChances() throws Exception {
        List<TurntableInfo.TurntableColumn> columns = new TurntableInfo(new String(
                Files.readAllBytes(Paths.get("stubs/data/ua/activities/3.json")), "UTF-8")).getColumns();
        // The expected indices put the cumulative bounds of the file's chances between 0.39 and
        // 0.41, between 0.69 and 0.71, and between 0.89 and 0.91. 0.9999 still lands on index 3.
        double[] rolls = {0, 0.39, 0.41, 0.69, 0.71, 0.89, 0.91, 0.9999};
        int[] drawn = {0, 0, 1, 1, 2, 2, 3, 3};
        for (int i = 0; i < rolls.length; i++) {
            assertEquals(drawn[i], TurntablePresenter.draw(columns, rolls[i]));
        }
        for (TurntableInfo.TurntableColumn c : columns) {
            c.chance = 0;
        }
        // With every chance zero the weights no longer decide. 0.5 is expected to give index 2,
        // and 0.99 index 4, a column that no weighted roll above reached.
        assertEquals(2, TurntablePresenter.draw(columns, 0.5));
        assertEquals(4, TurntablePresenter.draw(columns, 0.99));
    }
}
