/*
 * Checks the remote placement-config path through ConfigManager against the local test host,
 * recording every ConfigResult that RemoteConfigManager reports. Setup clears the ConfigCache
 * singleton and wraps the installed listener, so each report is both kept in reports and passed
 * on; this lets lastStatus read where the most recent answer came from. The tests walk one code
 * from a network answer to memory, then to a stale stored copy once the host is stopped, and check
 * that only items with configs reach the caller.
 */
package tests.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.callback.Callback;
import app.config.ConfigManager;
import app.remote.item.ConfigItem;
import app.remote.storage.ConfigStorage;
import config.remote.ConfigResult;
import config.remote.RemoteConfigManager;
import config.remote.fetch.ConfigCache;
import sdk.ads.tracker.setup.TrackerSettings;
import sdk.app.config.mediation.loader.model.PlacementConfig;
import support.Host;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    Context context;
    /**
     * Copy-on-write because reports may be added off the test thread while lastStatus reads the
     * list.
     */
    final List<ConfigResult> reports = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.server();
        context = RuntimeEnvironment.getApplication();
        // Clearing the cache instance before init makes each test start with no items held in
        // memory from an earlier test.
        ConfigCache.instance = null;
        ConfigManager.getInstance().init(context, "demo_key", false);
        // The listener installed by init is kept and still called, so the wrapper only adds
        // recording.
        final Callback<ConfigResult> wired = RemoteConfigManager.getInstance().listener;
        RemoteConfigManager.getInstance().listener = r -> {
            reports.add(r);
            wired.onResult(r);
        };
    }

    PlacementConfig load(String code) throws Exception {
        return Await.value(cb -> ConfigManager.getInstance().loadConfig(cb, code, true, true));
    }

    /**
     * Throws if nothing has been reported yet; callers use it only after a load.
     */
    int lastStatus() {
        return reports.get(reports.size() - 1).status;
    }

    @Test
    public void servedCodeReachesCallerThenComesFromMemoryThenStaleStore() throws Exception {
        TrackerSettings tracker = TrackerSettings.getInstance();
        tracker.serverUrl = "https://mediation.sdkhost.example";
        tracker.secretKey = "YOUR_SECRET_KEY3";
        tracker.secretIv = "YOUR_SECRET_KEY4";
        tracker.enabled = true;

        // Expected trace: the first load of 201 reports status 1, the second reports 0 from
        // memory, and the reload from the stale store reports 2; the waitFor checks that the host
        // received an event naming 201.
        assertEquals("201", load("201").businessId.getValue());
        assertEquals(1, lastStatus());
        Host.waitFor(() -> Host.server().events().toString().contains("\"name\":\"201\""));

        assertEquals(1, load("201").rule.enabled);
        assertEquals(0, lastStatus());

        Host.server().stop();
        Host.server = null;
        // Setting time to 0 makes the saved item as old as it can be; with the host stopped and
        // the cache cleared, the next load has only this stored copy to answer from.
        ConfigItem item = ConfigCache.getInstance().items.get("201");
        item.time = 0;
        new ConfigStorage(context).save(Collections.singletonList(item));
        ConfigCache.instance = null;
        assertEquals("201", load("201").businessId.getValue());
        assertEquals(2, lastStatus());
    }

    @Test
    public void onlyMatchingItemsWithConfigsReachTheCaller() throws Exception {
        // Code 380 loads as null here, yet fetchConfigMap still returns it, while 999 is left out
        // of the map.
        assertNull(load("380"));
        Map<String, String> map = Await.value(cb -> ConfigManager.getInstance()
                .fetchConfigMap(cb, Arrays.asList("380", "999")));
        assertEquals(Collections.singleton("380"), map.keySet());

        // An item stored with an empty configs array yields a null value, not an empty string.
        new ConfigStorage(context).save(Collections.singletonList(
                new ConfigItem("998", "{\"configs\":[]}", System.currentTimeMillis())));
        String value = Await.value(cb -> ConfigManager.getInstance().fetchConfigValue(cb, "998"));
        assertNull(value);

        // With the host stopped, a code never fetched gives an empty map rather than null.
        Host.server().stop();
        Host.server = null;
        map = Await.value(cb -> ConfigManager.getInstance().fetchConfigMap(cb, Arrays.asList("371")));
        assertNotNull(map);
        assertTrue(map.isEmpty());
    }
}
