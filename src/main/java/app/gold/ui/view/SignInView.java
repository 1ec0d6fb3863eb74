package app.gold.ui.view;

import com.calnorex.reward.SignInInfo;

/**
 * The sign-in screen as SignInPresenter sees it. Called on the main thread.
 */
public interface SignInView {

    void loadAd();

    void showReward(int coins);

    void bindInfo(SignInInfo info);

    void showCoins(int coins);
}
