/*
 * Checks the game calls answered by the business API, as seen in the scripts the bridge sends to
 * the game. Setup clears the SdkHolder, ConfigFetcher, CallbackQueue and mediation AdManager
 * singletons before starting the game, so calls made before Host.initSdk meet a fresh SDK that is
 * not yet initialized.
 */
package tests.entry;

import static org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.mutlis;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.ads.AdsAdapter;
import app.config.queue.CallbackQueue;
import app.config.queue.ConfigFetcher;
import app.store.AbTestStore;
import app.store.SdkHolder;
import support.Host;

/** The game's calls answered by the encrypted business API. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Item text for code 4 as JSONObject.quote renders it, which is how the scripts embed it as a
     * string literal.
     */
    private static final String FLAG_ITEM = JSONObject.quote("{\"business_code\":\"4\",\"variables\":[{\"var_value\":\"1\"}]}");

    @Before
    public void setUp() throws Exception {
        Host.server();
        scripts.clear();
        SdkHolder.instance = null;
        ConfigFetcher.instance = null;
        CallbackQueue.instance = null;
        app.mediation.AdManager.instance = null;
        Host.startGame();
    }

    @Test
    public void loginInfoAnswersEarlyAndLateCalls() throws Exception {
        // Two calls before init give no script yet; both are answered once init completes, and a
        // later call is answered on its own.
        mutlis.getLoginInfo();
        mutlis.getLoginInfo();
        Host.idle();
        assertTrue(scripts.isEmpty());
        Host.initSdk();
        Host.waitFor(() -> Collections.frequency(scripts, "mutlis.onLoginInfo(true)") == 2);
        mutlis.getLoginInfo();
        Host.waitFor(() -> Collections.frequency(scripts, "mutlis.onLoginInfo(true)") == 3);
    }

    @Test
    public void abTestStatusAndEventsReachTheApi() throws Exception {
        mutlis.loadMS("4");
        // loadMS before init fails at once with -2 and the NoInitializeException name.
        assertEquals(List.of("mutlis.onMsLoadFailure(-2, \"NoInitializeException\")"), scripts);
        Host.initSdk();
        int balance = Host.server.balance();
        mutlis.abTestTargetUser();
        Game.hears("mutlis.onAbTestTargetUser(" + FLAG_ITEM + ")");
        mutlis.loadMS("4");
        Game.hears("mutlis.onMsLoadSuccess(200, " + FLAG_ITEM + ")");
        mutlis.loadMS("none");
        Game.hears("mutlis.onMsLoadFailure(-1, \"DataEmptyException\")");
        // The params string is parsed into a map, so gold 5 raises the host balance by 5.
        mutlis.loadMS("6", "{\"gold\":5}");
        Game.hears("mutlis.onMsResultSuccess(200, \"{\\\"business_code\\\":\\\"6\\\"}\")");
        assertEquals(balance + 5, Host.server.balance());
        scripts.clear();
        // Unparsable params still succeed with code 6 but leave the balance unchanged.
        mutlis.loadMS("6", "{gold");
        Game.hears("mutlis.onMsResultSuccess(200, \"{\\\"business_code\\\":\\\"6\\\"}\")");
        assertEquals(balance + 5, Host.server.balance());
        mutlis.trackEvent("level_done", "3", "1", "ironsource", "game");
        // After trackEvent, AbTestStore is expected to hold a non-empty value for the event name.
        Host.waitFor(() -> !AbTestStore.getInstance().getTestValue(AdsAdapter.getInstance().context, "level_done").isEmpty());

        // Before init on a later start, the stored raw answer never reaches the game.
        SdkHolder.getInstance().initialized = false;
        scripts.clear();
        mutlis.abTestTargetUser();
        assertEquals(List.of("mutlis.onAbTestTargetUser(\"\")"), scripts);
    }
}
