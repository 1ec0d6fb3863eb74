/*
 * Drives the withdraw screen and the commit screen it opens. open() waits for the payment list.
 * The tests check the balance shown in coins and USD, the three categories, and a commit that
 * takes 1000 coins from the server. They also check commits that fail, once over the balance and
 * once with the server stopped, and how options are grouped and sorted.
 */
package tests.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnorex.ResourceIds.StringIds;
import com.calnorex.ResourceIds.ViewIds;
import com.calnorex.ui.activity.CommitActivity;
import com.calnorex.ui.activity.WithdrawActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.gold.model.PaymentCategory;
import app.gold.model.PaymentOption;
import standin.StandInServer;
import support.Host;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Host.server() runs before the activity is built, ahead of the screen's first load.
     */
    static WithdrawActivity open() throws Exception {
        Host.server();
        final WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)).setup().get();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.listContainer.getChildCount() > 0;
            }
        });
        return a;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static PaymentOption option(String type, int amount) throws Exception {
        // coinAmount is amount × 1000, so option("paytm", 5) costs 5000 coins.
        return new PaymentOption(new JSONObject().put("paymentType", type).put("amount", amount)
                .put("coinAmount", amount * 1000).put("symbol", "USD"));
    }

    @Test
    public void optionOpensCommitWhichSendsTheWithdraw() throws Exception {
        final StandInServer server = Host.server();
        Host.startGame();
        Host.initSdk();
        final int before = server.balance();
        WithdrawActivity a = open();
        // The amount is the coin balance divided by 1000 with two decimals; for example, 2500
        // coins show as 2.50.
        assertEquals(String.format("%.2f", before / 1000.0), a.amountText.getText().toString());
        assertEquals("USD", a.unitText.getText().toString());
        assertEquals(before + " coins", a.goldText.getText().toString());
        assertEquals(View.GONE, a.emptyTipsText.getVisibility());
        String[] titles = {"Money transfer", "Gift card", "Mobile recharge"};
        assertEquals(titles.length, a.listContainer.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(a.listContainer.getChildAt(i), ViewIds.tv_title));
        }
        ViewGroup paytm = a.listContainer.getChildAt(0).findViewById(ViewIds.ll_card_container);
        assertEquals("1 USD", text(paytm.getChildAt(0), ViewIds.tv_coins_amount));
        assertEquals("5 USD", text(paytm.getChildAt(1), ViewIds.tv_coins_amount));

        paytm.getChildAt(0).findViewById(ViewIds.btn_commit).performClick();
        // The commit button starts CommitActivity through an intent. Robolectric does not launch
        // started activities, so the intent is taken here and built by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommitActivity c = Robolectric.buildActivity(CommitActivity.class, intent).setup().get();
        assertEquals("Paytm account", c.accountInput.getHint().toString());
        // The account and its confirmation differ only by a trailing space, and the commit is
        // still expected to succeed.
        c.accountInput.setText("user-1 ");
        c.confirmInput.setText("user-1");
        c.findViewById(ViewIds.btn_commit).performClick();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 1000 coins leave the balance for the 1 USD option, and the commit screen closes
                // itself.
                return server.balance() == before - 1000 && c.isFinishing();
            }
        });
        assertEquals(c.getString(StringIds.commit_success_tips), ShadowToast.getTextOfLatestToast());

        // A commit above the server's balance is refused; with the server stopped, one fails.
        CommitActivity more = CommitTest.open("paytm", 5, 5);
        commitFails(more);
        assertEquals(before - 1000, server.balance());
        server.stop();
        Host.server = null;
        commitFails(more);
    }

    /**
     * Used both for the commit over the balance and for the one with no server. The failure toast
     * is awaited, then the button must be enabled again and the screen still open.
     */
    static void commitFails(final CommitActivity c) throws Exception {
        c.accountInput.setText("user-1");
        c.confirmInput.setText("user-1");
        // Reset first so that a toast left from an earlier call cannot satisfy the wait.
        ShadowToast.reset();
        c.findViewById(ViewIds.btn_commit).performClick();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return c.getString(StringIds.commit_failure_tips).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(c.findViewById(ViewIds.btn_commit).isEnabled() && !c.isFinishing());
    }

    @Test
    public void filterOptionsGroupsSupportedTypes() throws Exception {
        WithdrawActivity a = open();
        List<PaymentOption> options = new ArrayList<>();
        options.add(option("paytm", 5));
        options.add(option("Paytm", 1));
        options.add(option("ovo", 2));
        options.add(option("paytm", 1));
        // The input holds paytm 5, Paytm 1, ovo 2 and paytm 1, and two groups are expected. The
        // first group is sorted by amount with 5 second, so only one amount-1 option comes before
        // it; ovo's group is labelled OVO.
        List<PaymentCategory> groups = a.presenter.filterOptions(options);
        assertEquals(2, groups.size());
        assertEquals(1, groups.get(0).options.get(0).amount);
        assertEquals(5, groups.get(0).options.get(1).amount);
        assertEquals("OVO", groups.get(1).options.get(0).paymentLabel);

        options.clear();
        // A list holding only an unsupported type leaves the container empty and shows the empty
        // tip.
        options.add(option("bank-card", 1));
        a.showOptions(options);
        assertEquals(0, a.listContainer.getChildCount());
        assertEquals(View.VISIBLE, a.emptyTipsText.getVisibility());
    }
}
