/*
 * Checks that a grant the server does not take is kept in the motivate_commit_fail_database table,
 * already counted in the coins shown, and sent later. First a check-in is made after
 * Host.startGame() but before Host.initSdk(); the test expects one kept row with retry count 0,
 * the shown coins raised by 100 and the server balance unchanged. Opening the withdraw screen
 * after Host.initSdk() is then expected to empty the table and pay the server. Last, a wheel spin
 * is made with the server stopped, and its award must reach the server that Host.server() returns
 * afterwards.
 */
package tests.screens;

import static org.junit.Assert.assertEquals;

import com.calnorex.ui.activity.SignInActivity;
import com.calnorex.ui.activity.TurntableActivity;
import com.calnorex.ui.activity.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import app.gold.ui.dialog.RewardDialog;
import standin.StandInServer;
import support.Host;

@RunWith(RobolectricTestRunner.class)
public class FailedGrantTest {

    @Test
    public void grantIsKeptCountedAndResent() throws Exception {
        final StandInServer server = Host.server();
        Host.startGame();
        final int before = server.balance();
        // Host.initSdk() has not run yet, so the grant is expected to stay as one sign_in row with
        // retry count 0.
        SignInTest.open().signInButton.performClick();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return RetryCountTest.rows().matches("sign_in_\\d{8}:0 ");
            }
        });
        SignInActivity again = SignInTest.open();
        assertEquals(String.valueOf(before + 100), again.coinsText.getText().toString());
        assertEquals(before, server.balance());

        Host.initSdk();
        WithdrawActivity w = WithdrawTest.open();
        assertEquals("", RetryCountTest.rows());
        assertEquals(before + 100, server.balance());
        assertEquals((before + 100) + " coins", w.goldText.getText().toString());

        // After a grant the server took, one made with the server stopped is kept all the same.
        final TurntableActivity t = TurntableTest.open(false);
        server.stop();
        Host.server = null;
        // Clears the latest dialog so the wait below sees only the reward dialog this spin opens.
        ShadowDialog.reset();
        t.spinButton.performClick();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TurntableTest.pass(500);
                return RetryCountTest.rows().matches("turntable_\\d+:0 ")
                        && ShadowDialog.getLatestDialog() != null && !t.turntableView.isBusy();
            }
        });
        String award = ((RewardDialog) ShadowDialog.getLatestDialog()).content.replace(" coins", "");
        final StandInServer back = Host.server();
        final int expected = back.balance() + Integer.parseInt(award);
        WithdrawTest.open();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return back.balance() == expected && RetryCountTest.rows().isEmpty();
            }
        });
    }
}
