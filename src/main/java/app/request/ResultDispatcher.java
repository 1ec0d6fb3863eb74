/*
 * Delivers progress values to ProgressCallback listeners found by key in ListenerRegistry, moving
 * to the main thread when called from another thread. requestPage asks PositionFetcher for a
 * position, and LoadCallback forwards it with the requested page. deliverResult forwards an index
 * and total directly. A key with no listener, or a listener of another type, is ignored.
 */
package app.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calnorex.AdManager.PositionCallback;
import com.calnorex.AdManager.ProgressCallback;

import app.ads.AdsAdapter;
import sdk.common.util.ListenerRegistry;

public class ResultDispatcher {

    /**
     * Read from the AdsAdapter singleton when this object is created, so it keeps the context
     * AdsAdapter had at that moment.
     */
    public Context appContext = AdsAdapter.getInstance().context;
    public static volatile ResultDispatcher instance;

    public void requestPage(final String key, final int page) {
        PositionFetcher.getInstance().fetch(new LoadCallback(this, key, page));
    }

    public static class LoadCallback implements PositionCallback {

        public final int page;
        public final String key;

        /**
         * The outer dispatcher is not kept; only key and page are stored for delivery.
         */
        public LoadCallback(ResultDispatcher outer, final String key, final int page) {
            this.key = key;
            this.page = page;
        }

        @Override
        public void onPosition(int position) {
            // The lookup happens when the position arrives, not when the page was requested, so a
            // listener registered in between still receives it.
            Object target = ListenerRegistry.getInstance().get(key);
            if (target instanceof ProgressCallback) {
                // Listeners are always notified on the main thread
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new DeliverRunnable(this, target, position));
                } else {
                    ((ProgressCallback) target).onProgress(position, page);
                }
            }
        }

        /**
         * Carries the target and position to the main thread and reads page from its LoadCallback
         * when it runs.
         */
        public static class DeliverRunnable implements Runnable {

            public final LoadCallback owner;
            public final Object target;
            public final int position;

            public DeliverRunnable(LoadCallback owner, Object target, final int position) {
                this.owner = owner;
                this.target = target;
                this.position = position;
            }

            @Override
            public void run() {
                ((ProgressCallback) target).onProgress(position, owner.page);
            }
        }
    }

    /**
     * Argument order changes on delivery: deliverResult("k", 10, 3) calls onProgress(3, 10), index
     * first and total second.
     */
    public void deliverResult(final String key, final int total, final int index) {
        final Object target = ListenerRegistry.getInstance().get(key);
        if (target instanceof ProgressCallback) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ProgressCallback) target).onProgress(index, total);
                    }
                });
            } else {
                ((ProgressCallback) target).onProgress(index, total);
            }
        }
    }

    public static ResultDispatcher getInstance() {
        if (instance == null) {
            synchronized (ResultDispatcher.class) {
                if (instance == null) {
                    instance = new ResultDispatcher();
                }
            }
        }
        return instance;
    }
}
