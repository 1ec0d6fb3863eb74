/*
 * Provides the listeners for the ads tests. Steps records a show's callbacks as strings in arrival
 * order, Rounds counts what the process-wide AdManager is told about waterfall rounds, scene
 * builds the data map a show takes, and sent checks the tracking events the server holds. Tests
 * compare Steps and Rounds through their toString text.
 */
package tests.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.core.mediation.LoadCallback;
import ads.core.mediation.format.nativead.NativeLoader;
import ads.mediation.interstitial.InterstitialLoader;
import app.ads.core.AdManager;
import app.ads.core.base.AdEvent;
import app.ads.mediation.rewarded.RewardedLoader;
import support.Host;

/** What the ads tests listen with: the steps of a show, the rounds of a waterfall, the events sent. */
public final class AdSupport {

    /** Hears one show's steps as "step placement". */
    public static class Steps implements LoadCallback {
        public final List<String> list = new ArrayList<>();

        /**
         * The placement comes from the loader type that sent the event, and is empty for any other
         * event type.
         */
        synchronized void add(String step, AdEvent event) {
            String placement = event instanceof RewardedLoader ? ((RewardedLoader) event).request.getPlacementId()
                    : event instanceof InterstitialLoader ? ((InterstitialLoader) event).ad.getPlacementId()
                    : event instanceof NativeLoader ? ((NativeLoader) event).ad.getPlacementId() : "";
            list.add(step + " " + placement);
        }

        /**
         * A substring test on the whole list's text, so "dismissed" matches any placement while
         * "dismissed rw1" matches only that one.
         */
        public synchronized boolean has(String step) {
            return toString().contains(step);
        }

        @Override
        public synchronized String toString() {
            return list.toString();
        }

        @Override
        public void onImpression(AdEvent event) {
            add("impression", event);
        }

        @Override
        public void onClicked(AdEvent event) {
            add("clicked", event);
        }

        @Override
        public void onRewarded(AdEvent event) {
            add("rewarded", event);
        }

        @Override
        public void onDismissed(AdEvent event) {
            add("dismissed", event);
        }

        /**
         * Records the error text in place of a placement, for example "failed No Ready".
         */
        @Override
        public void onShowFailure(AdEvent event, String error) {
            list.add("failed " + error);
        }
    }

    /** The process-wide AdManager (a waterfall round's AdLifecycle), counting what rounds tell it. */
    public static class Rounds extends AdManager {
        /**
         * Volatile, so the test thread sees the counts that callbacks change under the lock.
         */
        public volatile int starts;
        public volatile int ready;
        public volatile int released;

        @Override
        public synchronized void onLoad() {
            starts++;
        }

        @Override
        public synchronized void onReady() {
            ready++;
        }

        @Override
        public synchronized void onRelease() {
            released++;
        }

        @Override
        public String toString() {
            return starts + " starts, " + ready + " ready, " + released + " released";
        }
    }

    public static Map<String, String> scene(String sceneType, String businessId) {
        Map<String, String> data = new HashMap<>();
        data.put("sceneType", sceneType);
        data.put("businessId", businessId);
        return data;
    }

    /** True once the stand-in's tracking endpoint has received each event name. */
    public static boolean sent(String... events) {
        // Looks for each name as a quoted event field within the text of all events received so
        // far; true when no names are given.
        String all = Host.server.events().toString();
        for (String event : events) {
            if (!all.contains("\"event\":\"" + event + "\"")) {
                return false;
            }
        }
        return true;
    }
}
