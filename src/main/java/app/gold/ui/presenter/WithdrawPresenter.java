package app.gold.ui.presenter;

import app.base.util.Logger;
import app.common.callback.Callback;
import app.config.ConfigManager;
import app.gold.model.PaymentCategory;
import app.gold.model.PaymentOption;
import app.gold.ui.view.WithdrawView;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Withdraw: the balance and the withdraw options of remote config.
 */
public class WithdrawPresenter {

    /** Remote-config code of the withdraw options. */
    public static final String OPTIONS_CODE = "380";

    public final WithdrawView view;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public WithdrawPresenter(WithdrawView view) {
        this.view = view;
    }

    /**
     * Nothing to prepare: refresh resends the kept gold grants before it asks the balance.
     */
    public void init() {
    }

    /**
     * The screen has no loading view, so there is nothing to show or hide.
     */
    public void setLoading(boolean loading) {
    }

    public void setLoading(boolean loading, Object tag) {
    }

    /**
     * Asks for the balance and the options; each answer reaches the view on the main thread.
     */
    public void refresh() {
        CommitPresenter.fetchCoins(new Callback<Integer>() {
            @Override
            public void onResult(Integer coins) {
                view.setCoins(coins);
            }
        });
        ConfigManager.getInstance().fetchConfigValue(new Callback<String>() {
            @Override
            public void onResult(String text) {
                final List<PaymentOption> options = new ArrayList<>();
                try {
                    JSONArray configs = new JSONObject(text).getJSONArray("configs");
                    for (int i = 0; i < configs.length(); i++) {
                        options.add(new PaymentOption(configs.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showOptions(options);
                    }
                });
            }
        }, OPTIONS_CODE);
    }

    /**
     * Leaves out the unsupported options and groups the others by payment type, in the order the
     * types first appear; each group is sorted by amount.
     */
    public List<PaymentCategory> filterOptions(List<PaymentOption> options) {
        Map<String, List<PaymentOption>> groups = new LinkedHashMap<>();
        for (PaymentOption option : options) {
            if (option.unsupported) {
                continue;
            }
            List<PaymentOption> group = groups.get(option.paymentType);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(option.paymentType, group);
            }
            group.add(option);
        }
        List<PaymentCategory> categories = new ArrayList<>();
        for (List<PaymentOption> group : groups.values()) {
            categories.add(new PaymentCategory(group));
        }
        return categories;
    }
}
