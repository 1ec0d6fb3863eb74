package app.gold.ui.listener;

import app.gold.ui.dialog.RewardDialog;

import com.calnorex.reward.TurntableInfo;
import com.calnorex.ui.activity.TurntableActivity;

/**
 * Told by the wheel where it came to rest: shows the award won with a native ad under it and adds
 * it to the balance shown.
 */
public class TurntableStatusListener {

    public final TurntableActivity activity;

    public TurntableStatusListener(TurntableActivity activity) {
        this.activity = activity;
    }

    /**
     * landed is null when the wheel stopped with no result.
     */
    public void onSpinStop(TurntableInfo.TurntableColumn landed) {
        if (landed == null || activity.isFinishing()) {
            return;
        }
        activity.pendingAd = new RewardDialog(activity, "You win",
                String.format("%s coins", landed.getAwardMax()), "turntable_native");
        activity.pendingAd.show();
        activity.addCoins(landed.getAwardMax());
        activity.showPendingAd();
    }
}
