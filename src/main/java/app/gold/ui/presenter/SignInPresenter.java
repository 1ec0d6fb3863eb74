package app.gold.ui.presenter;

import app.common.callback.Callback;
import app.core.util.DisplayUtils;
import app.gold.ui.dialog.RewardAdListener;
import app.gold.ui.dialog.RewardDialog;
import app.gold.ui.view.SignInView;
import app.mediation.AdManager;
import app.request.ApiRequests;
import app.store.util.AppUtils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.calnorex.reward.SignInInfo;
import com.calnorex.ui.activity.SignInActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily sign-in: the days of UA activity 2, the balance, and the check-in that grants the day's
 * gold.
 */
public class SignInPresenter {

    public final SignInActivity activity;
    public final SignInView view;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SignInInfo info;
    public int coins = -1;

    public SignInPresenter(SignInActivity activity) {
        this.activity = activity;
        this.view = activity;
    }

    /**
     * Preloads the native ad the reward dialog shows.
     */
    public void init() {
        view.loadAd();
    }

    /**
     * Both answers reach the view on the main thread, so after onCreate.
     */
    public void refresh() {
        ApiRequests.getInstance().fetchActivities(new Callback<SignInInfo>() {
            @Override
            public void onResult(final SignInInfo data) {
                if (data == null || data.getDays() == null || data.getDays().size() < data.getCurrentDay()) {
                    return;
                }
                // The server may not know yet of a check-in whose grant is still kept here.
                if (!data.isSignedToday() && today().equals(AppUtils.getValue(activity, "key_sign_in_date", ""))) {
                    data.markSignedToday();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        info = data;
                        view.bindInfo(data);
                    }
                });
            }
        });
        CommitPresenter.fetchCoins(new Callback<Integer>() {
            @Override
            public void onResult(Integer data) {
                coins = data;
                view.showCoins(data);
            }
        });
    }

    public String getButtonText(boolean signedToday) {
        return signedToday ? "Checked in" : "Check in";
    }

    public boolean isButtonEnabled(String label) {
        return "Check in".equals(label);
    }

    /**
     * Grants today's gold once: the button's label tells whether today is still open.
     */
    public void signIn(String buttonLabel) {
        if (info == null || !isButtonEnabled(buttonLabel)) {
            return;
        }
        String date = today();
        int amount = info.getDays().get(info.getCurrentDay() - 1).getAmount();
        CommitPresenter.commitGold("sign_in_" + date, amount, "sign_in");
        AppUtils.putValue(activity, "key_sign_in_date", date);
        info.markSignedToday();
        view.bindInfo(info);
        view.showReward(amount);
        if (coins >= 0) {
            coins += amount;
            view.showCoins(coins);
        }
    }

    /**
     * Puts the preloaded native ad into the reward dialog just shown.
     */
    public void onRewardShown() {
        RewardDialog dialog = activity.rewardDialog;
        dialog.loadingView.setVisibility(View.GONE);
        dialog.contentView.setVisibility(View.VISIBLE);
        AdManager.getInstance().showBanner(new RewardAdListener(dialog), activity, dialog.adId,
                DisplayUtils.dp(activity, 253));
    }

    /**
     * Preloads the ad for the next dialog.
     */
    public void onRewardDismissed() {
        view.loadAd();
    }

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
