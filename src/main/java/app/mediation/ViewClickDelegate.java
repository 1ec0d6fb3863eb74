/*
 * Wraps a ViewCallback so onView always reaches it through a post to the main looper. This holds
 * even when the caller is already on the main thread, which defers delivery to a later loop pass.
 */
package app.mediation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.calnorex.AdManager.ViewCallback;

public final class ViewClickDelegate implements ViewCallback {

    public final ViewCallback delegate;

    public ViewClickDelegate(ViewCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onView(final View view) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.onView(view);
            }
        });
    }
}
