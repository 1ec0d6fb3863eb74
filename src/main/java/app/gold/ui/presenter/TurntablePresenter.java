package app.gold.ui.presenter;

import app.base.util.Logger;
import app.common.callback.Callback;
import app.common.http.HttpRequest;
import app.gold.ui.view.TurntableView;
import app.mediation.AdManager;

import android.os.Handler;
import android.os.Looper;

import com.calnorex.AdRequest;
import com.calnorex.ResourceIds.StringIds;
import com.calnorex.reward.TurntableInfo;
import com.calnorex.ui.activity.TurntableActivity;

import java.util.List;
import java.util.Random;

/**
 * Lucky wheel: the columns of the UA activity the screen was opened with, the balance, and the
 * draw that grants a column's award.
 */
public class TurntablePresenter {

    /** Spins a day, free and by ad together. */
    public static final int DAILY_SPINS = 5;

    public final TurntableActivity activity;
    public final TurntableView view;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();
    public TurntableInfo info;

    public TurntablePresenter(TurntableActivity activity) {
        this.activity = activity;
        this.view = activity;
    }

    /**
     * Reads UA activity businessId and hands its columns to the wheel.
     */
    public void loadConfig() {
        HttpRequest request = new HttpRequest("https://api.sdkhost.example/api/v1/ua/activities/"
                + activity.businessId, HttpRequest.Method.GET);
        request.callback = new HttpRequest.ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                final TurntableInfo data = new TurntableInfo(body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        info = data;
                        if (data.getColumns() != null) {
                            view.bindColumns(data.getColumns());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, Throwable error) {
                Logger.error(error);
            }
        };
        request.execute();
    }

    /**
     * Shows the balance, preloads the dialog's ad and restores the spin button's state.
     */
    public void start() {
        CommitPresenter.fetchCoins(new Callback<Integer>() {
            @Override
            public void onResult(Integer coins) {
                view.showCoins(coins);
            }
        });
        view.loadInterstitialAd();
        view.setSpinEnabled(view.isFreeSpinEnabled());
    }

    /**
     * The wheel is turning: draws a column by chance, grants its award and stops the wheel on it.
     * With no columns, or the day's spins used, the wheel stops with no result.
     */
    public void requestSpin() {
        List<TurntableInfo.TurntableColumn> columns = info == null ? null : info.getColumns();
        if (columns == null || columns.isEmpty()) {
            view.onStopSpin();
            view.showToastRes(StringIds.network_error);
            return;
        }
        if (info.getOneDayUsedNum() >= DAILY_SPINS) {
            view.onStopSpin();
            view.showToastRes(StringIds.turntable_run_of_out);
            return;
        }
        int index = draw(columns, random.nextDouble());
        TurntableInfo.TurntableColumn column = columns.get(index);
        info.setOneDayUsedNum(info.getOneDayUsedNum() + 1);
        CommitPresenter.commitGold("turntable_" + System.currentTimeMillis(), column.getAwardMax(),
                "turntable");
        // The free spin is used: the next one is by ad.
        view.setSpinEnabled(true);
        view.onSpinResult(column.getColumnId(), index);
    }

    /**
     * Index of the column that roll (0 <= roll < 1) falls on, each column taking its chance's
     * share. Columns without a positive chance are never drawn, unless no column has one.
     */
    public static int draw(List<TurntableInfo.TurntableColumn> columns, double roll) {
        double total = 0;
        for (TurntableInfo.TurntableColumn c : columns) {
            total += c.getChance() > 0 ? c.getChance() : 0;
        }
        if (!(total > 0)) {
            return (int) (roll * columns.size());
        }
        double at = roll * total;
        int last = 0;
        for (int i = 0; i < columns.size(); i++) {
            double chance = columns.get(i).getChance();
            if (chance > 0) {
                last = i;
                at -= chance;
                if (at < 0) {
                    return i;
                }
            }
        }
        return last;
    }

    /**
     * Spin by ad: the wheel turns once the ad is watched. With the day's spins used, no ad is shown.
     */
    public void stopSpin() {
        if (info != null && info.getOneDayUsedNum() >= DAILY_SPINS) {
            view.showToastRes(StringIds.turntable_run_of_out);
            return;
        }
        AdManager.getInstance().loadRewardedVideo("turntable", activity.businessId, new AdRequest() {
            @Override
            public void onResponse(String s) {
                view.showToastRes(StringIds.ad_not_ready);
            }

            @Override
            public void onDismissed(String scene) {
                view.onStartSpin();
            }

            @Override
            public void onShowFailed(String sceneOrBus) {
                view.showToastRes(StringIds.ad_not_ready);
            }
        });
    }
}
