package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.mutlis;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Does the host's part for tests: the stand-in server on loopback, the game's screen, the game's
 * init call, and waiting for work that ends on the main looper.
 */
public final class Host {

    public static StandInServer server;

    /** Starts the stand-in server once per test JVM and points every sdkhost.example URL at it. */
    public static StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start();
        }
        System.setProperty("sdkhost", server.baseUrl());
        return server;
    }

    /** Opens the game's screen (the Cocos2dxActivity stand-in), as the engine does. */
    public static Cocos2dxActivity startGame() {
        return Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /** The game's init call with the demo values of the stand-in data; waits until setup ends. */
    public static void initSdk() throws Exception {
        server();
        mutlis.initSdk("demo_key", "demo_secret", "103", "101", "102", "", "Calnorex", "1", "1.0.0",
                "google", "https://api.sdkhost.example/api/v1/business");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.mediation.AdManager.getInstance().initialized;
            }
        });
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
