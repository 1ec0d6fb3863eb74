package app.gold.ui.view;

import app.gold.model.PaymentOption;

import java.util.List;

/**
 * The withdraw screen as WithdrawPresenter sees it. Called on the main thread.
 */
public interface WithdrawView {

    void setCoins(int coins);

    void showOptions(List<PaymentOption> options);

    void onCoinsChanged(int coins);
}
