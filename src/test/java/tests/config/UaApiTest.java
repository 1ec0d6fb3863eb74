/*
 * Checks the two ApiRequests calls against the local test host: fetchActivities should hand back a
 * parsed sign-in record, and trackEvent the host's current balance. With the host stopped, the
 * same calls are expected to answer null and -1 instead of failing.
 */
package tests.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.request.ApiRequests;
import com.calnorex.reward.SignInInfo;
import support.Host;

@RunWith(RobolectricTestRunner.class)
public class UaApiTest {

    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @Test
    public void activitiesArriveParsedAndTrackingHandsTheBalance() throws Exception {
        SignInInfo info = Await.value(cb -> ApiRequests.getInstance().fetchActivities(cb));
        assertEquals(1, info.getCurrentDay());
        assertFalse(info.isSignedToday());
        assertEquals(7, info.getDays().size());
        assertEquals(200, info.getDays().get(1).getAmount());

        Integer balance = Await.value(cb -> ApiRequests.getInstance().trackEvent(cb));
        assertEquals(Host.server().balance(), balance.intValue());
    }

    @Test
    public void failedRequestsHandNullAndMinusOne() throws Exception {
        // Failures still complete the callback, so Await gets null and -1 rather than timing out.
        Host.server().stop();
        Host.server = null;
        SignInInfo info = Await.value(cb -> ApiRequests.getInstance().fetchActivities(cb));
        assertNull(info);
        Integer balance = Await.value(cb -> ApiRequests.getInstance().trackEvent(cb));
        assertEquals(-1, balance.intValue());
    }
}
