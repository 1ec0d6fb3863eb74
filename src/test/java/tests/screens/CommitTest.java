/*
 * Opens the commit screen with an option built by WithdrawTest.option and a total, then types
 * account and confirmation text and presses commit. The tests check the hints and input types
 * chosen for each payment type, and that every press ends in a toast while the button stays
 * enabled and the screen stays open. The presses run from an empty account to a mismatched
 * confirmation, then to a total below the amount, and finally to a request that passes the checks
 * but fails to send.
 */
package tests.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.calnorex.ResourceIds.StringIds;
import com.calnorex.ResourceIds.ViewIds;
import com.calnorex.ui.activity.CommitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import support.Host;

/** The commit screen while the SDK is not started: every send fails. */
@RunWith(RobolectricTestRunner.class)
public class CommitTest {

    /**
     * The option extra comes from WithdrawTest.option with the type and amount; the total is
     * passed as a double for the coins check.
     */
    static CommitActivity open(String type, int amount, double total) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitActivity.class)
                .putExtra("key", WithdrawTest.option(type, amount)).putExtra("total", total);
        return Robolectric.buildActivity(CommitActivity.class, intent).setup().get();
    }

    static void commit(CommitActivity a, String account, String confirm, int tip) {
        a.accountInput.setText(account);
        a.confirmInput.setText(confirm);
        View button = a.findViewById(ViewIds.btn_commit);
        button.performClick();
        // Idling lets any toast posted after the click show before it is read.
        Host.idle();
        // Every press is expected to fail: the toast gives the tip, the button is enabled again
        // and the screen does not close.
        assertEquals(a.getString(tip), ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
        assertFalse(a.isFinishing());
    }

    @Test
    public void hintsFollowThePaymentType() throws Exception {
        CommitActivity gift = open("giftcard-amazon", 3, 5);
        assertEquals("E-mail address", gift.accountInput.getHint().toString());
        assertEquals("E-mail address again", gift.confirmInput.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, gift.confirmInput.getInputType());
        assertEquals(gift.getString(StringIds.commit_gift_explain, "support@example.com"),
                ((TextView) gift.findViewById(ViewIds.tv_explain)).getText().toString());
        CommitActivity mobile = open("phonebill-Telkomsel", 2, 5);
        assertEquals("Phone number", mobile.accountInput.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_PHONE, mobile.accountInput.getInputType());
        // An empty phone number gets the tip meant for the mobile type.
        commit(mobile, "", "", StringIds.commit_mobile_empty_tips);
        CommitActivity pay = open("ovo", 2, 5);
        assertEquals("OVO account again", pay.confirmInput.getHint().toString());
        assertEquals(pay.getString(StringIds.commit_pay_explain, "OVO", "support@example.com"),
                ((TextView) pay.findViewById(ViewIds.tv_explain)).getText().toString());
    }

    @Test
    public void commitChecksThenFailure() throws Exception {
        CommitActivity a = open("giftcard-amazon", 3, 2.99);
        // A space-only account counts as empty; a trailing space in the confirmation still
        // matches, so that press reaches the total check, where 2.99 falls short of 3.
        commit(a, " ", "a@b.c", StringIds.commit_gift_empty_tips);
        commit(a, "a@b.c", "a@b.d", StringIds.commit_confirm_tips);
        commit(a, "a@b.c", "a@b.c ", StringIds.coins_not_enough);
        // With the total equal to the amount, the checks pass and the send itself fails.
        commit(open("giftcard-amazon", 3, 3), "a@b.c", "a@b.c", StringIds.commit_failure_tips);
    }
}
