/*
 * Withdrawal screen that converts the coin balance into a currency amount and lists payment
 * options grouped by the presenter. Data can arrive in any order through setCoins, onCoinsChanged
 * and showOptions. refreshAmount and refreshList each return early until the coins, currency unit
 * and rate are present, and refreshList also waits for the options. Whichever callback completes
 * that set triggers the display. Tapping an option opens CommitActivity with that option and the
 * displayed amount.
 */
package com.calnorex.ui.activity;

import app.core.util.DisplayUtils;
import app.gold.model.PaymentCategory;
import app.gold.model.PaymentOption;
import app.gold.ui.presenter.WithdrawPresenter;
import app.gold.ui.view.WithdrawView;
import app.gold.ui.withdraw.WithdrawItemView;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnorex.ResourceIds.LayoutIds;
import com.calnorex.ResourceIds.ViewIds;

import java.util.List;

public class WithdrawActivity extends Activity implements WithdrawView {

    public WithdrawPresenter presenter;

    public TextView amountText;
    public TextView unitText;
    public TextView goldText;
    public LinearLayout listContainer;
    public TextView emptyTipsText;

    public String currencyUnit;

    public double rate; // 1000金币可以兑换的dolar金额
    /**
     * -1 means no balance has been received yet; 0 is a valid balance.
     */
    public int coins = -1;

    public List<PaymentOption> withdrawOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_withdraw);
        presenter = new WithdrawPresenter(this);
        amountText = findViewById(ViewIds.tv_money_amount);
        unitText = findViewById(ViewIds.tv_money_unit);
        goldText = findViewById(ViewIds.tv_gold_amount);
        emptyTipsText = findViewById(ViewIds.tv_no_tips);
        listContainer = findViewById(ViewIds.ll_withdraw_container);
        presenter.init();
        presenter.setLoading(false);
        presenter.refresh();
    }

    public void onBack(View view) {
        finish();
    }

    public final void refreshList() {
        if (coins < 0 || TextUtils.isEmpty(currencyUnit) ||
                !(rate > 0) || withdrawOptions == null) {
            return; // data is not ready
        }
        presenter.setLoading(false, null);
        // The list is rebuilt from scratch on every call. The empty-tips text shows when no
        // category remains after filtering.
        listContainer.removeAllViews();
        List<PaymentCategory> filted = presenter.filterOptions(withdrawOptions);
        emptyTipsText.setVisibility(filted.size() > 0 ? View.GONE : View.VISIBLE);
        for (PaymentCategory c : filted) {
            listContainer.addView(new WithdrawItemView(this, c,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cast requires the clicked view's tag to hold a PaymentOption.
                            PaymentOption reward = (PaymentOption) v.getTag();
                            // The displayed, formatted amount is passed as text, and
                            // CommitActivity.start parses it with Double.parseDouble.
                            CommitActivity.start(WithdrawActivity.this, reward,
                                    amountText.getText().toString().trim());
                        }
                    }));
        }
    }

    @Override
    public void setCoins(int coins) {
        this.coins = coins;
        refreshAmount();
        refreshList();
    }


    @Override
    public void showOptions(List<PaymentOption> options) {
        if (options.size() > 0) {
            // The currency symbol and rate come from the first option only. An empty list leaves
            // all state unchanged.
            currencyUnit = options.get(0).symbol;
            rate = options.get(0).unitRate;
            withdrawOptions = options;
            refreshAmount();
            refreshList();
        }
    }

    public final void refreshAmount() {
        if (coins < 0 || TextUtils.isEmpty(currencyUnit) || !(rate > 0)) {
            return; // data is not ready
        }
        // Float division keeps the fraction; for example, 2500 coins at rate 0.5 gives 2500 / 1000
        // = 2.5, times 0.5 = 1.25, where integer division would give 2.
        amountText.setText(DisplayUtils.formatAmount(String.valueOf(coins / 1000F * rate)));
        unitText.setText(currencyUnit);
        goldText.setText(String.format("%s coins", String.valueOf(coins)));
    }

    @Override
    public void onCoinsChanged(int coins) {
        this.coins = coins;
        refreshAmount();
        // A balance change refreshes the amount but not the list, then sets the presenter's
        // loading state to true.
        presenter.setLoading(true);
    }
}
