/*
 * Tests the waterfall rules of ad loading on loaders built here, each with its own placement code,
 * tier settings and ad-source list written into the remote-config cache. fresh() resets the shared
 * singletons before each test, launched records every placement id a loader requests, and rounds
 * counts start, ready and release calls. Waits either run the main looper (Host.waitFor) or leave
 * it idle (until). The idle kind lets a test act on the state before the results queued there are
 * delivered.
 */
package tests.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import ads.core.mediation.AdRequestStates;
import ads.ironsource.IronSourceManager;
import ads.mediation.interstitial.AdCacheManager;
import ads.mediation.interstitial.InterstitialLoader;
import ads.mediation.interstitial.InterstitialProvider;
import ads.waterfall.LoadStatusStore;
import app.ads.core.AdConfig;
import app.ads.core.ConfigManager;
import app.ads.loader.waterfall.tracking.AdValueTracker;
import app.ads.mediation.rewarded.AdCache;
import app.ads.mediation.rewarded.RewardedAdapter;
import app.ads.mediation.rewarded.RewardedLoader;
import app.common.callback.Callback;
import app.remote.item.ConfigItem;
import config.remote.fetch.ConfigCache;
import support.Host;

/**
 * The rules under the jobs, on loaders made here for test placements whose ad-source lists are put
 * in the remote-config cache, with the Facebook and IronSource stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    Activity activity;
    AdSupport.Rounds rounds = new AdSupport.Rounds();
    /**
     * Holds each requested placement id in request order. Tests index it directly for order, or go
     * through sorted() to compare it without order.
     */
    List<String> launched = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Nulling the instance fields makes each singleton rebuild on its next getInstance, so pools,
     * configs and value tracking don't carry over between tests. The config under "377" sets
     * fb_block 1 for scene type blk, which the blocked-scene test relies on.
     */
    @Before
    public void fresh() throws Exception {
        Host.server();
        activity = Host.startGame();
        AdCacheManager.instance = null;
        AdCache.instance = null;
        ConfigManager.instance = null;
        AdValueTracker.instance = null;
        app.config.ConfigManager.getInstance().init(activity, "demo_key", false);
        ConfigManager.getInstance().provider = app.mediation.AdManager.getInstance();
        ConfigManager.getInstance().configMap = new HashMap<>();
        ConfigManager.getInstance().configMap.put("377", "{\"configs\":[{\"scenetype\":\"blk\",\"fb_block\":1}]}");
        IronSourceManager.getInstance().initialize(activity, "demo_key");
    }

    /** Puts a placement's ad-source list ("id type gradient priority" each) in the remote-config cache. */
    static void sources(String code, String... entries) {
        // For "t1a facebook_ins T1 1" an entry becomes
        // {"placement_id":"t1a","ad_type":"facebook_ins","gradient":"T1","priority":1}. The -1
        // limit keeps a leading empty field, so an entry starting with a space gets an empty
        // placement id. The last trailing comma is overwritten with the closing bracket.
        StringBuilder json = new StringBuilder("{\"configs\":[");
        for (String entry : entries) {
            String[] f = entry.split(" ", -1);
            json.append(String.format("{\"placement_id\":\"%s\",\"ad_type\":\"%s\",\"gradient\":\"%s\",\"priority\":%s},", f[0], f[1], f[2], f[3]));
        }
        json.setCharAt(json.length() - 1, ']');
        ConfigCache.getInstance().put(code, new ConfigItem(code, json + "}", System.currentTimeMillis()));
    }

    /**
     * Single quotes in the settings become double quotes, so "'cache_ins':3" gives
     * {"configs":[{"cache_ins":3}]}.
     */
    static AdConfig config(String settings) {
        return new AdConfig("{\"configs\":[{" + settings.replace('\'', '"') + "}]}");
    }

    /**
     * An interstitial loader whose sendRequest records the requested placement id before sending,
     * so tests can check which sources were tried and in what order.
     */
    InterstitialProvider provider(String code, String settings) {
        return new InterstitialProvider(activity, code, "ins", config(settings)) {
            @Override
            public void sendRequest(AdManagerListener listener, Map<String, String> data, Map<String, Object> extras) {
                launched.add(data.get("placement_id"));
                super.sendRequest(listener, data, extras);
            }
        };
    }

    /** Waits without running the main looper, where the stand-ins answer. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Gives late callbacks 300 ms and then runs the looper, so counts checked afterwards include
     * results that arrive just after the awaited one.
     */
    static void settle() throws Exception {
        Thread.sleep(300);
        Host.idle();
    }

    /**
     * The tests treat a fail status under the loader's current request code as the end of its
     * round.
     */
    static boolean ended(InterstitialProvider loader) {
        return LoadStatusStore.getInstance().getStatus(loader.currentRequestCode) == LoadStatusStore.STATE_FAIL;
    }

    /**
     * With init_ins1 0, init_ins2 2 and init_ins3 1, the first round requests two T2 sources and
     * one T3 source and no T1, filling the pool to cache_ins 3. The second load requests t1a, the
     * highest-priority T1 source, and brings the pool to 4. The third load requests nothing more.
     */
    @Test
    public void tiersFillByTheirSettingsThenT1IsToppedUpOnceThePoolIsFull() throws Exception {
        sources("tiers", "t1a facebook_ins T1 1", "t1b facebook_ins T1 2", "t2a facebook_ins T2 3", "t2b facebook_ins T2 4",
                "t2c facebook_ins T2 5", "t3a facebook_ins T3 6");
        InterstitialProvider loader = provider("tiers", "'init_ins1':0,'init_ins2':2,'init_ins3':1,'cache_ins':3,'firstlevel_num':1");
        loader.load(rounds);
        Host.waitFor(() -> ended(loader));
        assertEquals("[t2a, t2b, t3a]", sorted(launched));
        assertEquals(3, AdCacheManager.getInstance().size());

        loader.load(rounds);
        Host.waitFor(() -> AdCacheManager.getInstance().size() == 4);
        assertEquals("t1a", launched.get(3));
        loader.load(rounds);
        Host.waitFor(() -> rounds.ready == 3);
        settle();
        assertEquals(4, launched.size());
        assertEquals("3 starts, 3 ready, 0 released", rounds.toString());
    }

    /**
     * The second load is made while until keeps the looper idle, before the first round's results
     * are delivered. Both rounds must be released, with only one request sent in total. The older
     * round's state is read under the key formed by the loader's string form followed by its
     * request code.
     */
    @Test
    public void aNewerLoadCoversTheOlderRound() throws Exception {
        sources("cover", " facebook_ins T1 1", "c2 facebook_ins T1 2");
        InterstitialProvider loader = provider("cover", "'init_ins1':1,'init_ins2':1,'init_ins3':1,'cache_ins':2");
        loader.load(rounds);
        String older = loader.currentRequestCode;
        until(() -> launched.size() == 1);
        loader.load(rounds);
        until(() -> rounds.released == 1);
        Host.waitFor(() -> rounds.released == 2);
        settle();
        assertEquals(1, launched.size());
        assertEquals(4, AdRequestStates.getInstance().getState(loader + older));
        assertEquals("2 starts, 0 ready, 2 released", rounds.toString());
    }

    /**
     * The overriding fetchMappings blocks on the latch until the test opens it, so both loads are
     * made while the source mappings are held back. The rounds under both request codes must then
     * reach a finished state.
     */
    @Test
    public void twoLoadsBeforeTheSourcesArriveBothEnd() throws Exception {
        sources("twice", "tw1 facebook_ins T1 1");
        final CountDownLatch sourcesHeld = new CountDownLatch(1);
        ConfigManager.getInstance().provider = new app.mediation.AdManager() {
            @Override
            public void fetchMappings(Callback<Map<String, String>> cb, List<String> batch) {
                try {
                    sourcesHeld.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                super.fetchMappings(cb, batch);
            }
        };
        InterstitialProvider loader = provider("twice", "'init_ins1':1,'init_ins2':1,'init_ins3':1,'cache_ins':1");
        loader.load(rounds);
        String older = loader.currentRequestCode;
        loader.load(rounds);
        sourcesHeld.countDown();
        Host.waitFor(() -> AdRequestStates.getInstance().isFinished(loader + older)
                && AdRequestStates.getInstance().isFinished(loader + loader.currentRequestCode));
    }

    /**
     * The settings give facebook 1 and ironsource 30. slow_fb must reach state 5 while slow_is is
     * still in state 1; afterwards slow_is becomes ready and slow_fb is absent from the cache.
     */
    @Test
    public void eachNetworkTimesOutAfterItsOwnLimitAndALateLoadIsDropped() throws Exception {
        sources("slow", "slow_fb facebook_ins T1 1", "slow_is ironsource_ins T2 2");
        InterstitialProvider loader = provider("slow", "'init_ins1':1,'init_ins2':1,'init_ins3':1,'cache_ins':2,'facebook':1,'ironsource':30");
        loader.load(rounds);
        String code = loader.currentRequestCode;
        until(() -> AdRequestStates.getInstance().getState("slow_fb" + code) == 5);
        assertEquals(1, AdRequestStates.getInstance().getState("slow_is" + code));
        Host.waitFor(() -> rounds.ready == 1);
        settle();
        assertTrue(AdCacheManager.getInstance().isReady("slow_is"));
        assertFalse(AdCacheManager.getInstance().ads.containsKey("slow_fb"));
        assertEquals("1 starts, 1 ready, 0 released", rounds.toString());
    }

    /**
     * With freeze1001 set to 1, the first round requests both sources and the first source is then
     * expected to be frozen. A second load during the freeze ends its round without a new request.
     * Once the freeze lifts, a third load requests the first source again as the third launch.
     */
    @Test
    public void aFacebookNoFillFreezesTheSourceForTheConfiguredTime() throws Exception {
        sources("freeze", " facebook_ins T1 1", "f2 facebook_ins T2 2");
        InterstitialProvider loader = provider("freeze", "'init_ins1':1,'init_ins2':1,'init_ins3':1,'cache_ins':3,'freeze1001':1");
        loader.load(rounds);
        Host.waitFor(() -> ended(loader));
        assertEquals("[, f2]", sorted(launched));
        assertTrue(AdValueTracker.getInstance().isFrozen(""));
        loader.load(rounds);
        Host.waitFor(() -> rounds.ready == 2);
        settle();
        assertEquals(2, launched.size());
        Host.waitFor(() -> !AdValueTracker.getInstance().isFrozen(""));
        loader.load(rounds);
        Host.waitFor(() -> launched.size() == 3);
        assertEquals("", launched.get(2));
    }

    /**
     * Both tiers are filled first. A show for scene type blk, which fresh() gives fb_block 1, must
     * use the IronSource ad, while scene open gets the Facebook T1 ad, after which no T1 remains
     * ready.
     */
    @Test
    public void aBlockedSceneSkipsFacebookAdsAndAShownT1IsNoLongerReady() throws Exception {
        sources("scenes", "sc_fb facebook_ins T1 1", "sc_is ironsource_ins T2 2");
        provider("scenes", "'init_ins1':1,'init_ins2':1,'init_ins3':1,'cache_ins':2").load(rounds);
        Host.waitFor(() -> AdCacheManager.getInstance().countReadyByGradient().size() == 2);
        AdSupport.Steps blocked = new AdSupport.Steps();
        new InterstitialLoader("blk").load(blocked, AdSupport.scene("blk", "blk"));
        AdSupport.Steps open = new AdSupport.Steps();
        new InterstitialLoader("open").load(open, AdSupport.scene("open", "open"));
        Host.waitFor(() -> blocked.has("dismissed") && open.has("dismissed"));
        assertEquals("[impression sc_is, dismissed sc_is]", blocked.toString());
        assertEquals("[impression sc_fb, dismissed sc_fb]", open.toString());
        assertFalse(AdCacheManager.getInstance().hasReadyT1());
    }

    /**
     * The pool ends with rw1 and rw2. The third show fails with No Ready even though the
     * IronSource manager still reports a rewarded ad ready, so shows pick from the pool and a
     * shown ad is not picked again. A further load refills both rw1 and rw2.
     */
    @Test
    public void aShownRewardedIsNotPickedAgainAndTheRefillMakesUpForAFailingSource() throws Exception {
        sources("rw", "rw1 ironsource_rewarded T1 1", "rwf facebook_rewarded T2 2", "rw2 ironsource_rewarded T3 3");
        RewardedAdapter adapter = new RewardedAdapter(activity, "rw", "rewarded", config("'cache_rewarded':2"));
        adapter.load(rounds);
        Host.waitFor(() -> AdCache.getInstance().size() == 2);
        RewardedLoader loader = new RewardedLoader("rw");
        AdSupport.Steps steps = new AdSupport.Steps();
        loader.load(steps, AdSupport.scene("rw", "rw"));
        Host.waitFor(() -> steps.has("dismissed rw1"));
        loader.load(steps, AdSupport.scene("rw", "rw"));
        Host.waitFor(() -> steps.has("dismissed rw2"));
        loader.load(steps, AdSupport.scene("rw", "rw"));
        assertTrue(IronSourceManager.getInstance().isRewardedReady());
        assertEquals("[impression rw1, rewarded rw1, dismissed rw1, impression rw2, rewarded rw2, dismissed rw2, failed No Ready]",
                steps.toString());

        adapter.load(rounds);
        Host.waitFor(() -> AdCache.getInstance().isReady("rw1") && AdCache.getInstance().isReady("rw2"));
    }

    /**
     * Sorts a copy, so launched keeps request order for the index checks.
     */
    static String sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy.toString();
    }
}
