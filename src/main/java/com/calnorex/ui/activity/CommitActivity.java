/*
 * Screen where the user enters an account twice to receive a chosen payment option. start packs
 * the option and total into an Intent. onCreate reads them back, has the presenter's hints,
 * explanation and input type chosen from payKind, and fills the card views. onCommit disables the
 * pressed view and passes both trimmed inputs to the presenter. The presenter answers through
 * CommitView: showToast and enableSubmit post to the UI thread, while onSubmitSuccess releases the
 * presenter and closes the screen.
 */
package com.calnorex.ui.activity;

import app.core.util.Reporter;
import app.gold.model.PaymentOption;
import app.gold.ui.presenter.CommitPresenter;
import app.gold.ui.view.CommitView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnorex.ResourceIds.LayoutIds;
import com.calnorex.ResourceIds.StringIds;
import com.calnorex.ResourceIds.ViewIds;

public class CommitActivity extends Activity implements CommitView {

    public CommitPresenter presenter;

    public EditText accountInput;
    public EditText confirmInput;

    public PaymentOption reward;
    public double total;
    public View submitView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CommitPresenter(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_commit);
        TextView title = findViewById(ViewIds.tv_title);
        View cardContainer = findViewById(ViewIds.rl_card_container);
        TextView action = findViewById(ViewIds.tv_action_describe);
        TextView count = findViewById(ViewIds.tv_coins_describe);
        View icon = findViewById(ViewIds.view_icon);
        // The two input fields are looked up before the payment-type setup below, because that
        // setup may change their input type through setInputType.
        accountInput = findViewById(ViewIds.et_input_account);
        confirmInput = findViewById(ViewIds.et_input_confirm);
        TextView explain = findViewById(ViewIds.tv_explain);
        Intent intent = getIntent();
        if (intent != null) {
            // The option is read from the "key" extra written by start. A missing extra gives
            // null, which the field reads on the next lines cannot handle.
            reward = (PaymentOption) intent.getSerializableExtra("key");
            // Prepares hints, explanation and input type for the payment type
            int type = reward.payKind;
            String name = reward.paymentLabel;
            presenter.paymentName = name;
            // The presenter's status and pending data are reset before each screen setup.
            presenter.status = 0;
            presenter.pendingData = null;
            // Type 0 uses email-address input and type 1 uses phone input. Type 2 keeps the
            // default input type and puts the payment label into the hints and explanation. Any
            // other value leaves the presenter's hint fields unchanged.
            if (type == 0) {
                presenter.emptyTipsRes = StringIds.commit_gift_empty_tips;
                presenter.accountHint = presenter.view.getString(StringIds.gift_edit_hint);
                presenter.confirmHint = presenter.view.getString(StringIds.gift_edit_confirm_hint);
                presenter.explainText = presenter.view.getString(StringIds.commit_gift_explain,
                        presenter.view.getString(StringIds.mail_box));
                presenter.view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (type == 1) {
                presenter.emptyTipsRes = StringIds.commit_mobile_empty_tips;
                presenter.accountHint = presenter.view.getString(StringIds.mobile_edit_hint);
                presenter.confirmHint = presenter.view.getString(StringIds.mobile_edit_confirm_hint);
                presenter.explainText = presenter.view.getString(StringIds.commit_mobile_explain,
                        presenter.view.getString(StringIds.mail_box));
                presenter.view.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (type == 2) {
                presenter.emptyTipsRes = StringIds.commit_pay_empty_tips;
                presenter.accountHint = presenter.view.getString(StringIds.pay_edit_hint, name);
                presenter.confirmHint = presenter.view.getString(StringIds.pay_edit_confirm_hint, name);
                presenter.explainText = presenter.view.getString(StringIds.commit_pay_explain, name,
                        presenter.view.getString(StringIds.mail_box));
            }
            // The amount and the symbol are joined with no separator between them.
            presenter.setPaymentInfo(reward.paymentLabel, reward.amount + reward.symbol);
            // The total falls back to 0 when the extra is missing.
            total = intent.getDoubleExtra("total", 0);
            title.setText(reward.titleRes);
            cardContainer.setBackground(getResources().getDrawable(reward.commitCardIconRes));
            icon.setBackground(getResources().getDrawable(reward.commitIconRes));
            // The action line joins amount, symbol and unitRate with single spaces.
            action.setText(String.format(
                    "%s %s %s", reward.amount, reward.symbol, reward.unitRate));
            count.setText(reward.coinsDescRes);
            accountInput.setHint(presenter.accountHint);
            confirmInput.setHint(presenter.confirmHint);
            explain.setText(presenter.explainText);
        }
    }

    /**
     * total must parse as a double. Null or non-numeric text throws, the error is reported, and
     * the screen is not opened.
     */
    public static void start(Context context, PaymentOption reward, String total) {
        try {
            Intent intent = new Intent(context, CommitActivity.class);
            intent.putExtra("key", reward);
            intent.putExtra("total", Double.parseDouble(total));
            context.startActivity(intent);
        } catch (Exception e) {
            Reporter.reportError(e);
        }
    }


    public void onBack(View v) {
        finish();
    }

    public void onCommit(View v) {
        // The pressed view is kept so enableSubmit can re-enable it later. Disabling it first
        // blocks repeat taps until the presenter responds.
        submitView = v;
        submitView.setEnabled(false);
        presenter.submit(reward, total, accountInput.getText().toString().trim(),
                confirmInput.getText().toString().trim());
    }

    @Override
    public void onSubmitSuccess() {
        presenter.release();
        finish();
    }

    @Override
    public void showToast(final int messageRes) {
        // Posting to the UI thread lets the presenter call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CommitActivity.this,
                        getString(messageRes), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void enableSubmit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // submitView is assigned only in onCommit, so this relies on a commit having
                // happened first.
                submitView.setEnabled(true);
            }
        });
    }

    @Override
    public void setInputType(int inputType) {
        accountInput.setInputType(inputType);
        confirmInput.setInputType(inputType);
    }

}
