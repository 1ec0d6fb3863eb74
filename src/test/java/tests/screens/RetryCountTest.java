/*
 * Checks how kept grants are retried while the SDK is not started: each open of the sign-in screen
 * raises every row's retry count by one and drops rows already at three. The shown coins count
 * only rows still below three. rows() renders the table for the other screen tests.
 */
package tests.screens;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.db.DbHelper;
import app.gold.cache.CommitCache;
import app.gold.model.GoldEntry;
import support.Host;

/** Kept grants resent while the SDK is not started: each resend fails. */
@RunWith(RobolectricTestRunner.class)
public class RetryCountTest {

    /**
     * An empty table gives the empty string, and each row ends with a space.
     */
    static String rows() {
        Cursor c = DbHelper.getInstance(RuntimeEnvironment.getApplication())
                .query("motivate_commit_fail_database", null, null, null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            s.append(c.getString(c.getColumnIndex("date_id"))).append(':')
                    .append(c.getInt(c.getColumnIndex("retry_time"))).append(' ');
        }
        c.close();
        return s.toString();
    }

    @Test
    public void retriesAreCountedAndExhaustedOnesDropped() throws Exception {
        int before = Host.server().balance();
        CommitCache cache = new CommitCache();
        cache.insertGold("a", new GoldEntry("a", 10, "sign_in", 0));
        cache.insertGold("b", new GoldEntry("b", 20, "sign_in", 2));
        cache.insertGold("c", new GoldEntry("c", 40, "sign_in", 3));
        // First open: a goes 0→1 and is counted (+10), b goes 2→3 and is not, and c, already at 3,
        // is dropped. Later opens drop b, then take a to 3, then drop it.
        String[] left = {"a:1 b:3 ", "a:2 ", "a:3 ", ""};
        int[] pending = {10, 10, 0, 0};
        for (int i = 0; i < left.length; i++) {
            assertEquals(String.valueOf(before + pending[i]), SignInTest.open().coinsText.getText().toString());
            assertEquals(left[i], rows());
        }
    }
}
