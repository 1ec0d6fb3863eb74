package app.gold.ui.view;

import com.calnorex.reward.TurntableInfo;

import java.util.List;

/**
 * The turntable screen as TurntablePresenter sees it. Called on the main thread.
 */
public interface TurntableView {

    void showPendingAd();

    void onStartSpin();

    void onStopSpin();

    void showCoins(int coins);

    void showToast(String text);

    void onSpinResult(String spinId, int positionIndex);

    void bindColumns(List<TurntableInfo.TurntableColumn> columns);

    void setSpinEnabled(boolean enabled);

    void showToastRes(int message);

    void addCoins(int paid);

    boolean isFreeSpinEnabled();

    void loadInterstitialAd();
}
