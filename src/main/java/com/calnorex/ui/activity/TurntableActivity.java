/*
 * Spin-the-wheel screen that sizes a square TurntableFrameLayout, loads its columns through
 * TurntablePresenter and shows the coin balance. The spin button's selected state acts as a
 * toggle: onTurntable stops the wheel when the button is selected and starts it when not. onPause
 * saves that state under "key_is_turntable_no_free", and isFreeSpinEnabled reads it back,
 * defaulting to true. Wheel status events go to a TurntableStatusListener. onSpinResult stops the
 * wheel on the returned spin id, and addCoins adds a payout to the displayed balance.
 */
package com.calnorex.ui.activity;

import app.core.util.DisplayUtils;
import app.core.util.Reporter;
import app.store.util.AppUtils;
import app.mediation.AdManager;
import ads.tracking.AnalyticsTracker;
import app.gold.ui.dialog.RewardAdListener;
import app.gold.ui.dialog.RewardDialog;
import app.gold.ui.listener.TurntableStatusListener;
import app.gold.ui.presenter.TurntablePresenter;
import app.gold.ui.view.TurntableView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnorex.ResourceIds;
import com.calnorex.ResourceIds.LayoutIds;
import com.calnorex.ResourceIds.ViewIds;
import com.calnorex.reward.TurntableInfo;
import com.calnorex.ui.widget.turntable.TurntableFrameLayout;

import java.util.List;

public class TurntableActivity extends Activity implements TurntableView {

    public TextView coinsText;
    public TextView spinButton;
    public TurntablePresenter presenter;
    public TurntableFrameLayout turntableView;
    public String businessId;
    public RewardDialog pendingAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_turntable);
        presenter = new TurntablePresenter(this);

        turntableView = (TurntableFrameLayout) findViewById(ViewIds.fl_turn);
        coinsText = (TextView) findViewById(ViewIds.tv_coins);
        spinButton = (TextView) findViewById(ViewIds.btn_spin);
        // The button starts selected with the matching style, so the first tap takes the
        // presenter.stopSpin branch.
        spinButton.setSelected(true);
        setSpinButtonStyle(true);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) turntableView.getLayoutParams();
        // The wheel is square, with each side equal to the screen width minus
        // DisplayUtils.dp(this, 26). For a 1080 px screen where that value is 78, each side is
        // 1002 px.
        param.width =  param.height = DisplayUtils.screenWidth(this) - DisplayUtils.dp(this, 26);
        turntableView.setLayoutParams(param);
        turntableView.setOnTurntableStatusListener(new TurntableStatusListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            businessId = intent.getStringExtra("key_activity_business_id");
        }

        presenter.loadConfig();
        presenter.start();

    }

    public void onBack(View v) {
        finish();
    }

    @Override
    public void showPendingAd() {
        // This does nothing while pendingAd is null. Otherwise the loading view is hidden, and the
        // content and a banner appear only when the dialog has an ad id.
        if (pendingAd != null) {
            pendingAd.loadingView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pendingAd.adId)) {
                pendingAd.contentView.setVisibility(View.VISIBLE);
                AdManager.getInstance().showBanner(new RewardAdListener(pendingAd), pendingAd.getContext(),
                        pendingAd.adId, DisplayUtils.dp(pendingAd.getContext(), 253));
            }
        }
    }


    // 开始转动
    @Override
    public void onStartSpin() {
        Reporter.log(null, null, null);
        // A spin is requested from the presenter only while the wheel reports that it is spinning.
        if (turntableView.isSpinning()) {
            presenter.requestSpin();
        }
    }

    // 停止
    @Override
    public void onStopSpin() {
        // The wheel is stopped with an empty spin id, and only while it reports busy.
        if (turntableView.isBusy()) {
            turntableView.stop(true, "");
        }
    }

    @Override
    public void showCoins(int coins) {
        coinsText.setText(String.valueOf(coins));
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSpinResult(String spinId, int positionIndex) {
        // A result that arrives after the wheel is no longer busy is only logged and does not stop
        // anything.
        if (turntableView.isBusy()) {
            turntableView.stop(true, spinId);
        }
        Reporter.log(String.valueOf(positionIndex));
    }

    @Override
    public void bindColumns(List<TurntableInfo.TurntableColumn> columns) {
        if (turntableView != null) {
            turntableView.setColumns(columns.size(), columns);
        }
    }

    @Override
    public void setSpinEnabled(boolean enabled) {
        spinButton.setSelected(enabled);
        setSpinButtonStyle(enabled);
    }

    @Override
    public void showToastRes(int message) {
        showToast(getString(message));
    }

    /**
     * The enabled style shows the ad icon with 32 dp horizontal padding. The disabled style shows
     * no icon and uses 38 dp.
     */
    public final void setSpinButtonStyle(boolean enabled) {
        Drawable draw;
        if (enabled) {
            draw = getResources().getDrawable(ResourceIds.DrawableIds.ic_turan_play_ad);
            spinButton.setPadding(DisplayUtils.dp(this, 32), 0,
                    DisplayUtils.dp(this, 32), 0);
        } else {
            draw = null;
            spinButton.setPadding(DisplayUtils.dp(this, 38), 0,
                    DisplayUtils.dp(this, 38), 0);
        }
        if (draw != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the drawable's minimum size.
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        }
        spinButton.setCompoundDrawables(draw, null, null, null);
    }

    @Override
    public void addCoins(int paid) {
        try {
            // The balance is read back from the displayed text; for example, "120" plus 30 shows
            // "150". Empty or non-numeric text throws, the error is reported, and the balance is
            // left as it was.
            int coins = Integer.parseInt(coinsText.getText().toString());
            coins += paid;
            coinsText.setText(String.valueOf(coins));
        } catch (Exception e) {
            Reporter.reportError(e);
        }
    }

    @Override
    public boolean isFreeSpinEnabled() {
        // true is returned when no value has been saved yet.
        return (boolean) AppUtils.getValue(this, "key_is_turntable_no_free", true);
    }

    @Override
    public void loadInterstitialAd() {
        AdManager.getInstance().loadInterstitial(null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The button's selected state is saved so isFreeSpinEnabled can return it on a later
        // visit.
        AppUtils.putValue(this, "key_is_turntable_no_free", spinButton.isSelected());
    }

    public void onTurntable(View v) {
        if (turntableView.isBusy()) {
            return;
        }
        // Taps are ignored until showCoins has filled in a balance.
        if (TextUtils.isEmpty(coinsText.getText())) {
            return;
        }
        // The tracking flag is false on the stop path and true on the start path.
        if (v.isSelected()) {
            AnalyticsTracker.getInstance().trackSpinWheel(false);
            presenter.stopSpin();
        } else {
            AnalyticsTracker.getInstance().trackSpinWheel(true);
            onStartSpin();
        }
    }
}
