/*
 * Checks the rules the ad and login entry points rely on. rule writes a one-rule config straight
 * into ConfigCache, and check runs TriggerLimiter on it, waits for the single result and turns it
 * into "allowed" or the refusal reason. The other tests feed ConfigFetcher responses by hand to
 * see how queued login callbacks are answered. They also feed AdTimeoutConfig timeout strings to
 * see how a waiting show and the loading-screen time react.
 */
package tests.entry;

import static org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.mutlis;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.loader.cache.TriggerLimiter;
import app.ads.loader.cache.TriggerResult;
import app.ads.show.ResultHolder;
import app.config.queue.CallbackQueue;
import app.config.queue.ConfigFetcher;
import app.core.callback.CompletionCallback;
import app.mediation.AdTimeoutConfig;
import app.remote.item.ConfigItem;
import app.store.SdkHolder;
import com.bridge.LoginInfoCallback;
import config.remote.fetch.ConfigCache;
import support.Host;

/** The rules the entry jobs rest on: trigger limits, queued login callbacks, loading-screen time. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        Host.server();
        scripts.clear();
        app.mediation.AdManager.instance = null;
        Host.startGame();
    }

    /**
     * Builds a config with on_off 1 and the given fst_time, inter_num and inter_time, stamped with
     * the current time.
     */
    private static void rule(String businessId, int fstTime, int interNum, int interTime) {
        String json = String.format("{\"configs\":[{\"scene_id\":1,\"business_id\":\"%s\",\"rule_name\":\"r%s\","
                + "\"on_off\":1,\"fst_time\":%d,\"inter_num\":%d,\"inter_time\":%d}]}",
                businessId, businessId, fstTime, interNum, interTime);
        ConfigCache.getInstance().put(businessId, new ConfigItem(businessId, json, System.currentTimeMillis()));
    }

    private static String check(String businessId) throws Exception {
        final List<String> reasons = Collections.synchronizedList(new ArrayList<String>());
        TriggerLimiter.getInstance().checkTrigger(new app.core.callback.CallbackQueue<TriggerResult, String>() {
            @Override
            public void onResult(TriggerResult result, String ruleName) {
                reasons.add(result.allowed ? "allowed" : result.reason);
            }
        }, businessId);
        // The limiter answers through the callback, which may run on another thread, hence the
        // synchronized list and the wait for exactly one reason.
        Host.waitFor(() -> reasons.size() == 1);
        return reasons.get(0);
    }

    @Test
    public void triggerLimitsRefuseWithTheFailedRule() throws Exception {
        Host.initSdk();
        // Clearing the limiter after init gives a fresh one for these rules.
        TriggerLimiter.instance = null;
        rule("203", 2, 1, 0);
        rule("204", 0, 0, 60);
        // Expected trace: 203 first refuses on fst_time; after one show it refuses on inter_num,
        // then the next check is allowed; 204 refuses on inter_time after one show; 209 has no
        // config at all.
        assertEquals("fst_time", check("203"));
        Game.businessInterstitialShown("a", "203");
        assertEquals("inter_num", check("203"));
        assertEquals("allowed", check("203"));
        Game.businessInterstitialShown("b", "204");
        assertEquals("inter_time", check("204"));
        assertEquals("config null", check("209"));
    }

    @Test
    public void queuedLoginCallbacksHearOneAnswerEach() throws Exception {
        SdkHolder.instance = null;
        ConfigFetcher.instance = null;
        CallbackQueue.instance = null;
        // Both calls are queued before any response; one response with var_value 0 answers each
        // with false, and a second identical response finds the queue empty and adds nothing.
        mutlis.getLoginInfo();
        mutlis.getLoginInfo();
        ConfigFetcher fetcher = ConfigFetcher.getInstance();
        fetcher.handleResponse("{\"business_code\":\"4\",\"variables\":[{\"var_value\":\"0\"}]}");
        assertEquals(List.of("mutlis.onLoginInfo(false)", "mutlis.onLoginInfo(false)"), scripts);
        fetcher.handleResponse("{\"business_code\":\"4\",\"variables\":[{\"var_value\":\"0\"}]}");
        assertEquals(2, scripts.size());
        // With a LoginInfoCallback set, a code 5 response and even an unparsable one each give
        // true.
        fetcher.callback = new LoginInfoCallback();
        fetcher.handleResponse("{\"business_code\":\"5\"}");
        fetcher.handleResponse("{business");
        assertEquals(List.of("mutlis.onLoginInfo(true)", "mutlis.onLoginInfo(true)"), scripts.subList(2, 4));
    }

    @Test
    public void loadingScreenTimeZeroOrBad() throws Exception {
        AdTimeoutConfig timeout = AdTimeoutConfig.getInstance();
        int kept = timeout.timeoutMillis;
        final List<String> shown = new ArrayList<>();
        // The handle's callback records when a waiting show is released.
        timeout.handle = new ResultHolder(null, new CompletionCallback() {
            @Override
            public void run() {
                shown.add("parked");
            }
        });
        // An empty string leaves the handle waiting, while malformed JSON releases it, clears the
        // handle and keeps the old timeout.
        timeout.parseTimeout("");
        assertTrue(shown.isEmpty());
        timeout.parseTimeout("{\"configs\":");
        assertEquals(List.of("parked"), shown);
        assertNull(timeout.handle);
        assertEquals(kept, timeout.timeoutMillis);
        // A timeout of 0 makes the interstitial show without opening the loading screen, so
        // runLoadingScreen finds none and returns -1.
        timeout.parseTimeout("{\"configs\":[{\"facebook_ins\":0}]}");
        assertEquals(0, timeout.timeoutMillis);
        Host.initSdk();
        Game.facebookInterstitialFirst();
        mutlis.showInterstitialAd("quick");
        Game.hears("mutlis.onInterstitialDismissed(\"quick\")");
        assertEquals(-1, Game.runLoadingScreen());
    }
}
