package ads.nativead;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calnorex.AdManager.StateCallback;
import com.calnorex.AdManager.ViewCallback;

import app.core.util.DisplayUtils;

/**
 * Places the native view of one show on the activity's screen, left and top (dp) from its
 * corner, replacing the one placed before. No view means no ad: cb hears onClose.
 */
public class ActivityAdCallback implements ViewCallback {

    public final NativeAdLoader loader;
    public final Activity activity;
    public final int left;
    public final int top;
    public final StateCallback cb;

    public ActivityAdCallback(NativeAdLoader loader, Activity activity, int left, int top, StateCallback cb) {
        this.loader = loader;
        this.activity = activity;
        this.left = left;
        this.top = top;
        this.cb = cb;
    }

    /**
     * NativeAdLoader.showAd calls it on the main thread.
     */
    @Override
    public void onView(View view) {
        if (view == null) {
            if (cb != null) {
                cb.onClose();
            }
            return;
        }
        loader.destroyAd();
        ViewGroup.LayoutParams size = view.getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                size == null ? ViewGroup.LayoutParams.WRAP_CONTENT : size.width,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = DisplayUtils.dp(activity, left);
        params.topMargin = DisplayUtils.dp(activity, top);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, params);
        loader.adView = view;
        loader.stateCallback = cb;
        loader.loaded = true;
        if (cb != null) {
            cb.onOpen();
        }
    }
}
