/*
 * Covers the game calls that work without SDK init, on the started application and game screen. It
 * checks that the application context reaches AdsAdapter and TriggerLimiter and is handed on again
 * after being cleared, and that toasts show the game's text. It also checks that AppsFlyer events
 * get their JSON parameters parsed, and that ResultDispatcher posts results from a worker thread
 * to the registered listener on the main looper.
 */
package tests.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.calnorex.AdManager;

import org.cocos2dx.javascript.js.AndroidJsProxy;
import org.cocos2dx.lib.GameApplication;
import org.cocos2dx.lib.mutlis;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.ads.AdsAdapter;
import app.ads.loader.cache.TriggerLimiter;
import app.request.PositionFetcher;
import app.request.ResultDispatcher;
import sdk.common.util.ListenerRegistry;
import support.Host;

/** The game's calls that need no SDK init, on the started app and game screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.startGame();
    }

    @Test
    public void appStartHandsTheContextOn() {
        assertTrue(app instanceof GameApplication);
        assertSame(app, AdsAdapter.getInstance().context);
        // A freshly built TriggerLimiter picks up the application context when it is created.
        TriggerLimiter.instance = null;
        assertSame(app, TriggerLimiter.getInstance().context);
        // After the adapter context is cleared, both onTerminate and initContext with a new game
        // screen put the same application back.
        AdsAdapter.getInstance().context = null;
        app.onTerminate();
        assertSame(app, AdsAdapter.getInstance().context);
        AdManager.getInstance().initContext(Host.startGame());
        assertSame(app, AdsAdapter.getInstance().context);
    }

    @Test
    public void toastsShowTheGamesText() {
        mutlis.showToast("from mutlis");
        assertEquals("from mutlis", ShadowToast.getTextOfLatestToast());
        // Unlike mutlis.showToast, the JS proxy's toast shows only after the main looper runs.
        AndroidJsProxy.showToast("from js");
        Host.idle();
        assertEquals("from js", ShadowToast.getTextOfLatestToast());
        assertEquals(false, AndroidJsProxy.isDebugMode());
    }

    @Test
    public void appsFlyerGetsTheEventAndChannelIsTheVersion() {
        List<Map.Entry<String, Map<String, Object>>> events = AppsFlyerLib.getInstance().events;
        mutlis.afTrackEvent("level_up", "{\"level\":3,\"mode\":\"hard\"}");
        // Malformed JSON still records the event, with an empty parameter map.
        mutlis.afTrackEvent("bad_params", "{level");
        assertEquals("level_up", events.get(0).getKey());
        assertEquals(3, events.get(0).getValue().get("level"));
        assertEquals("hard", events.get(0).getValue().get("mode"));
        assertEquals("bad_params", events.get(1).getKey());
        assertTrue(events.get(1).getValue().isEmpty());
        // The channel is expected to equal the version-like string 1.4.5.
        assertEquals("1.4.5", mutlis.getChannel());
    }

    @Test
    public void dispatcherReachesTheRegisteredListenerOnTheMainThread() throws Exception {
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        ListenerRegistry.getInstance().put("rank", new AdManager.ProgressCallback() {
            @Override
            public void onProgress(int type, int progress) {
                // Each entry records the type, the progress and whether the call ran on the main
                // looper.
                heard.add(type + "/" + progress + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        // requestPage is expected to report this stored position as the type and the page as the
        // progress, giving 7/2.
        PositionFetcher.getInstance().position = 7;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultDispatcher.getInstance().deliverResult("rank", 10, 3);
                ResultDispatcher.getInstance().requestPage("rank", 2);
                // A result for a key with no registered listener is dropped and adds no entry.
                ResultDispatcher.getInstance().deliverResult("nobody", 1, 1);
            }
        });
        worker.start();
        worker.join();
        // Nothing is heard until the main looper runs, so the worker's calls were posted rather
        // than run in place.
        assertTrue(heard.isEmpty());
        Host.idle();
        assertEquals(List.of("3/10true", "7/2true"), heard);
        // Called from the main thread, requestPage delivers at once, with no idle needed.
        ResultDispatcher.getInstance().requestPage("rank", 4);
        assertEquals("7/4true", heard.get(2));
    }
}
