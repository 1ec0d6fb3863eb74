// Stand-in for the IronSource SDK (com.ironsource.c): its static entry points.
package com.ironsource.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.c.d.b_2;
import com.ironsource.c.e.l;
import com.ironsource.c.f.k;
import com.ironsource.c.f.t;

/**
 * One SDK-wide interstitial and rewarded state. After init a rewarded video is available, again
 * right after each close; an interstitial is ready after a load (b()) and until it is shown.
 * Every listener call is made on the main looper.
 */
public class y {

    public enum a_2 {
        REWARDED_VIDEO, INTERSTITIAL
    }

    private static volatile boolean initialized;
    private static volatile boolean interstitialReady;
    private static volatile boolean rewardedAvailable;
    private static volatile k interstitialListener;
    private static volatile t rewardedListener;

    /** Init with the app key. */
    public static void a(Activity activity, String appKey, a_2... adUnits) {
        initialized = true;
        for (a_2 unit : adUnits) {
            if (unit == a_2.REWARDED_VIDEO) {
                rewardedAvailable = true;
            }
        }
    }

    public static void a(k listener) {
        interstitialListener = listener;
    }

    public static void a(t listener) {
        rewardedListener = listener;
    }

    /** Loads the interstitial. */
    public static void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                k listener = interstitialListener;
                if (!initialized) {
                    if (listener != null) {
                        listener.a(new b_2(501, "not initialized"));
                    }
                    return;
                }
                interstitialReady = true;
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** Shows the interstitial; the viewer closes it at once. */
    public static void b(String placementName) {
        final boolean ready = interstitialReady;
        interstitialReady = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                k listener = interstitialListener;
                if (listener == null) {
                    return;
                }
                if (!ready) {
                    listener.b_(new b_2(509, "no interstitial to show"));
                    return;
                }
                listener.b();
                listener.d();
                listener.c();
            }
        });
    }

    /** Interstitial ready. */
    public static boolean c() {
        return interstitialReady;
    }

    /** Rewarded video available. */
    public static boolean a() {
        return rewardedAvailable;
    }

    /** Shows the rewarded video; the viewer watches it to the end and closes it. */
    public static void a(String placementName) {
        final boolean available = rewardedAvailable;
        rewardedAvailable = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                t listener = rewardedListener;
                if (!available) {
                    if (listener != null) {
                        listener.a_(new b_2(509, "no rewarded video to show"));
                    }
                    return;
                }
                if (listener != null) {
                    listener.m_();
                    listener.a(new l());
                    listener.n_();
                }
                rewardedAvailable = true;
            }
        });
    }
}
