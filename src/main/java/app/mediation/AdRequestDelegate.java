/*
 * Wraps an AdRequest so that each of its three callbacks is posted to the main looper rather than
 * run on the caller's thread. The wrapped request may therefore touch views. Posting defers the
 * call, even when the caller is already on the main thread.
 */
package app.mediation;

import android.os.Handler;
import android.os.Looper;

import com.calnorex.AdRequest;

/**
 * Runs the wrapped AdRequest on the main thread, as ViewClickDelegate does for views.
 */
public final class AdRequestDelegate implements AdRequest {

    public final AdRequest delegate;

    public AdRequestDelegate(AdRequest delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(final String response) {
        // The argument is final so the posted runnable can still read it later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.onResponse(response);
            }
        });
    }

    @Override
    public void onDismissed(final String scene) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.onDismissed(scene);
            }
        });
    }

    @Override
    public void onShowFailed(final String scene) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.onShowFailed(scene);
            }
        });
    }
}
