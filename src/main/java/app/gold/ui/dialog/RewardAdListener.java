/*
 * Makes a received native ad view the only child of the dialog's ad container, and does nothing
 * once the dialog is no longer showing.
 */
package app.gold.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.calnorex.AdManager.ViewCallback;
import com.calnorex.ResourceIds.ViewIds;

/**
 * Puts the native ad view it gets into the reward dialog's ad container.
 */
public class RewardAdListener implements ViewCallback {

    public final RewardDialog dialog;

    public RewardAdListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onView(View view) {
        // A null view, or a dialog already dismissed, drops the view.
        if (view == null || !dialog.isShowing()) {
            return;
        }
        ViewGroup container = (ViewGroup) dialog.findViewById(ViewIds.ll_ad_container);
        // Clearing first makes a later view replace the earlier one instead of stacking below it.
        container.removeAllViews();
        // A View may have only one parent, so addView would throw if it were not detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }
}
