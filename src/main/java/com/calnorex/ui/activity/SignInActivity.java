/*
 * Daily sign-in screen showing the current day, a grid of daily rewards and the coin balance,
 * driven by SignInPresenter through SignInView callbacks. bindInfo renders a SignInInfo and
 * showCoins updates the balance. showReward opens a reward dialog and tells the presenter when it
 * is shown and when it is dismissed, and loadAd requests an interstitial. The sign-in button sends
 * its own current label to the presenter, which also decides that label and whether the button is
 * enabled.
 */
package com.calnorex.ui.activity;

import app.mediation.AdManager;
import app.gold.ui.dialog.RewardDialog;
import app.gold.ui.presenter.SignInPresenter;
import app.gold.ui.view.SignInView;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnorex.ResourceIds.LayoutIds;
import com.calnorex.ResourceIds.StringIds;
import com.calnorex.ResourceIds.ViewIds;
import com.calnorex.reward.SignInInfo;
import com.calnorex.ui.widget.SignInGridLayout;

public class SignInActivity extends Activity implements SignInView {

    public TextView currentDayText;
    public SignInGridLayout rewardGrid;
    public TextView coinsText;
    public TextView signInButton;
    public RewardDialog rewardDialog;

    public SignInPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_sign_in);
        presenter = new SignInPresenter(this);
        presenter.init();
        // init and refresh run before the view fields below are assigned, so any callback that
        // touches those fields must arrive after onCreate returns.
        presenter.refresh();
        currentDayText = (TextView) findViewById(ViewIds.tv_current_day);
        rewardGrid = (SignInGridLayout) findViewById(ViewIds.view_reward_days);
        coinsText = (TextView) findViewById(ViewIds.tv_coins);
        signInButton = (TextView) findViewById(ViewIds.btn_check_in);
    }

    @Override
    public void loadAd() {
        AdManager.getInstance().loadInterstitial(null, this);
    }

    public void onBack(View v) {
        finish();
    }

    public void onSigIn(View v) {
        presenter.signIn(signInButton.getText().toString());
    }

    @Override
    public void showReward(int coins) {
        rewardDialog = new RewardDialog(this,
                "You win",
                String.format("%s coins", coins),
                "checkin_native");
        rewardDialog.show();
        // onRewardShown runs right after show and before the dismiss listener is attached.
        presenter.onRewardShown();
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.onRewardDismissed();
            }
        });
    }

    @Override
    public void bindInfo(SignInInfo info) {
        currentDayText.setText(getString(StringIds.sign_in_days, String.valueOf(info.getCurrentDay())));
        View view = findViewById(ViewIds.ll_view_reward_days);
        view.setMinimumHeight(0);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The grid receives the container width minus its horizontal margins; for example, 1080 −
        // 24 − 24 = 1032. getWidth is 0 until layout has run, so the width is meaningful only
        // after the container has been measured.
        rewardGrid.setDays(info.getDays(),
                view.getWidth() - param.leftMargin - param.rightMargin);
        signInButton.setText(presenter.getButtonText(info.isSignedToday()));
        // The enabled state is derived from the label that was just set.
        signInButton.setEnabled(presenter.isButtonEnabled(signInButton.getText().toString()));
    }


    @Override
    public void showCoins(int coins) {
        coinsText.setText(String.valueOf(coins));
    }
}
