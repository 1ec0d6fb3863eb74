/*
 * Drives the sign-in screen under Robolectric. open() builds it and waits for its seven-day grid
 * and coin count. One test checks a check-in against the server, the reward dialog's native ad and
 * a reopened screen. The other checks SignInInfo's day rules, parsed from JSON, and the grid's
 * selected mark.
 */
package tests.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calnorex.ResourceIds.ViewIds;
import com.calnorex.reward.SignInInfo;
import com.calnorex.ui.activity.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import ads.core.mediation.format.nativead.NativeManager;
import app.gold.ui.dialog.RewardDialog;
import standin.StandInServer;
import support.Host;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * setup() takes the activity through create, start and resume. The wait then runs until the
     * grid holds seven days and the coin text is filled; the other screen tests rely on this
     * before reading coinsText.
     */
    static SignInActivity open() throws Exception {
        final SignInActivity a = Robolectric.buildActivity(SignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)).setup().get();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.rewardGrid.getChildCount() == 7 && a.coinsText.length() > 0;
            }
        });
        return a;
    }

    @Test
    public void checkInGrantsTheDaysGoldOnce() throws Exception {
        final StandInServer server = Host.server();
        Host.startGame();
        Host.initSdk();
        final SignInActivity a = open();
        final int before = server.balance();
        assertEquals("Day 1", a.currentDayText.getText().toString());
        assertEquals(String.valueOf(before), a.coinsText.getText().toString());
        assertEquals("Check in", a.signInButton.getText().toString());
        assertTrue(a.signInButton.isEnabled());

        // The tap waits for a loaded native ad. The wait after it expects the reward dialog's ad
        // container to hold exactly one view.
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return NativeManager.getInstance().size() > 0;
            }
        });
        a.signInButton.performClick();
        // The dialog, coins and button are checked straight after the click, so they are expected
        // to change at once. Only the server balance and the dialog's ad are waited for.
        final RewardDialog dialog = (RewardDialog) ShadowDialog.getLatestDialog();
        assertEquals("100 coins", dialog.content);
        assertEquals(String.valueOf(before + 100), a.coinsText.getText().toString());
        assertEquals("Checked in", a.signInButton.getText().toString());
        assertFalse(a.signInButton.isEnabled());
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.balance() == before + 100
                        && ((ViewGroup) dialog.findViewById(ViewIds.ll_ad_container)).getChildCount() == 1;
            }
        });

        SignInActivity again = open();
        assertEquals("Checked in", again.signInButton.getText().toString());
        assertFalse(again.signInButton.isEnabled());
        assertEquals(String.valueOf(before + 100), again.coinsText.getText().toString());
    }

    @Test
    public void claimableDaysAndButtonState() throws Exception {
        // uaStatus and config are JSON texts nested as strings, and the config lists four days
        // under an empty key. With currentDay 2 and signToday false, the expected current day is
        // 3.
        SignInInfo info = new SignInInfo("{\"uaStatus\":\"{\\\"currentDay\\\":2,\\\"signToday\\\":false}\","
                + "\"config\":\"{\\\"configs\\\":{\\\"\\\":[{\\\"days\\\":1},{\\\"days\\\":2},{\\\"days\\\":3},{\\\"days\\\":4}]}}\"}");
        assertEquals(3, info.getCurrentDay());
        // Days before today are claimable. Today (index 2) becomes claimable only after
        // markSignedToday, and the later day stays unclaimable in both checks.
        boolean[] claimable = {true, true, false, false};
        for (int i = 0; i < 4; i++) {
            assertEquals(claimable[i], info.getDays().get(i).isClaimable());
            assertEquals(i == 2, info.getDays().get(i).isToday());
        }
        info.markSignedToday();
        assertTrue(info.getDays().get(2).isClaimable());
        assertFalse(info.getDays().get(3).isClaimable());

        Host.server();
        SignInActivity a = open();
        // This runs with no startGame or initSdk. A sign-in called with the text Checked in is
        // expected to open no dialog.
        a.presenter.signIn("Checked in");
        assertNull(ShadowDialog.getLatestDialog());
        a.presenter.info.markSignedToday();
        a.bindInfo(a.presenter.info);
        assertEquals(View.VISIBLE, a.rewardGrid.getChildAt(0).findViewById(ViewIds.view_selected).getVisibility());
        assertEquals(View.GONE, a.rewardGrid.getChildAt(1).findViewById(ViewIds.view_selected).getVisibility());
    }
}
