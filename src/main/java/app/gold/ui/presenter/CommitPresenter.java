package app.gold.ui.presenter;

import app.base.task.Scheduler;
import app.base.util.Logger;
import app.common.callback.Callback;
import app.config.queue.ConfigRequester;
import app.gold.cache.CommitCache;
import app.gold.cache.DeleteExhaustedTask;
import app.gold.cache.DeletePendingTask;
import app.gold.cache.GoldSumTask;
import app.gold.cache.InsertGoldTask;
import app.gold.cache.PendingLoadTask;
import app.gold.model.GoldEntry;
import app.gold.model.PaymentOption;
import app.gold.ui.view.CommitView;
import app.request.ApiRequests;
import app.store.SdkHolder;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calnorex.ResourceIds.StringIds;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends commits to the encrypted business API: the withdraw commit of the commit screen, and (for
 * every reward screen) the gold grants, which are kept in CommitCache when the server does not
 * take them and resent before each balance is asked.
 */
public class CommitPresenter {

    /** Business code of a withdraw commit. */
    public static final String WITHDRAW_CODE = "7";
    /** Business code of a gold grant; biz_action carries date_id, gold and event_name. */
    public static final String GOLD_CODE = "6";

    public CommitView view;
    public String paymentName;
    /** 1 while a commit is being sent, else 0. */
    public int status;
    /** The params of the commit being sent, null when none is. */
    public Map<String, Object> pendingData;
    public int emptyTipsRes;
    public String accountHint;
    public String confirmHint;
    public String explainText;
    public String amountText;

    public CommitPresenter(CommitView view) {
        this.view = view;
    }

    public void setPaymentInfo(String name, String amountText) {
        this.paymentName = name;
        this.amountText = amountText;
    }

    /**
     * Checks in order: an account is given, both entries are equal, the balance (total, in the
     * option's currency) covers the option. Each refusal shows its tip and enables the button
     * again. Good entries are sent as a withdraw commit.
     */
    public void submit(PaymentOption reward, double total, String account, String confirm) {
        if (TextUtils.isEmpty(account)) {
            view.showToast(emptyTipsRes);
            view.enableSubmit();
            return;
        }
        if (!account.equals(confirm)) {
            view.showToast(StringIds.commit_confirm_tips);
            view.enableSubmit();
            return;
        }
        if (total < reward.amount) {
            view.showToast(StringIds.coins_not_enough);
            view.enableSubmit();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("paymentType", reward.paymentType);
        params.put("paymentName", paymentName);
        params.put("amount", reward.amount);
        params.put("amountText", amountText);
        params.put("symbol", reward.symbol);
        params.put("assetType", reward.assetType);
        params.put("coinAmount", reward.getCoinAmount());
        status = 1;
        pendingData = params;
        ConfigRequester.getInstance().requestWithParams(WITHDRAW_CODE, params, new SdkHolder.ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
                answer(true);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                Logger.error(error);
                answer(false);
            }
        });
    }

    public final void answer(final boolean success) {
        status = 0;
        pendingData = null;
        final CommitView v = view;
        if (v == null) {
            return; // released: the screen is gone
        }
        if (success) {
            v.showToast(StringIds.commit_success_tips);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        v.onSubmitSuccess();
                    }
                }
            });
        } else {
            v.showToast(StringIds.commit_failure_tips);
            v.enableSubmit();
        }
    }

    public void release() {
        view = null;
    }

    public static Map<String, Object> goldParams(String dateId, int gold, String eventName) {
        Map<String, Object> params = new HashMap<>();
        params.put("date_id", dateId);
        params.put("gold", gold);
        params.put("event_name", eventName);
        return params;
    }

    /**
     * Sends one gold grant. A grant the server does not take is kept for a later retry.
     */
    public static void commitGold(final String dateId, final int gold, final String eventName) {
        ConfigRequester.getInstance().requestWithParams(GOLD_CODE, goldParams(dateId, gold, eventName),
                new SdkHolder.ResultCallback() {
                    @Override
                    public void onSuccess(int code, String message) {
                        Logger.debug("gold granted " + dateId);
                    }

                    @Override
                    public void onFailure(int code, Throwable error) {
                        Logger.error(error);
                        Scheduler.executor.execute(new InsertGoldTask(new CommitCache(), dateId,
                                new GoldEntry(dateId, gold, eventName, 0), null));
                    }
                });
    }

    /**
     * Drops the kept grants retried more than twice, then resends the others: those that go
     * through are deleted, the rest count one more retry. The then task runs once every resend is
     * answered.
     */
    public static void retryGold(final Runnable then) {
        Scheduler.executor.execute(new Runnable() {
            @Override
            public void run() {
                final CommitCache cache = new CommitCache();
                new DeleteExhaustedTask(cache).run();
                new PendingLoadTask(cache, new CommitCache.Callback<List<GoldEntry>>() {
                    @Override
                    public void onSuccess(List<GoldEntry> entries) {
                        final int[] left = {entries.size()};
                        if (left[0] == 0) {
                            then.run();
                        }
                        for (final GoldEntry entry : entries) {
                            final List<String> ids = Collections.singletonList(entry.dateId);
                            ConfigRequester.getInstance().requestWithParams(GOLD_CODE,
                                    goldParams(entry.dateId, entry.gold, entry.eventName),
                                    new SdkHolder.ResultCallback() {
                                        @Override
                                        public void onSuccess(int code, String message) {
                                            new DeletePendingTask(cache, ids).run();
                                            done();
                                        }

                                        @Override
                                        public void onFailure(int code, Throwable error) {
                                            cache.incrementRetry(ids);
                                            done();
                                        }

                                        public void done() {
                                            synchronized (left) {
                                                if (--left[0] == 0) {
                                                    then.run();
                                                }
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        then.run();
                    }
                }).run();
            }
        });
    }

    /**
     * The coin balance shown, on the main thread: the server's balance plus the gold of the grants
     * still kept, asked once the kept grants are resent, so that none counts twice or not at all.
     * A failed answer (below 0) reaches no one.
     */
    public static void fetchCoins(final Callback<Integer> callback) {
        retryGold(new Runnable() {
            @Override
            public void run() {
                ApiRequests.getInstance().trackEvent(new Callback<Integer>() {
                    @Override
                    public void onResult(final Integer balance) {
                        if (balance == null || balance < 0) {
                            return;
                        }
                        Scheduler.executor.execute(new GoldSumTask(new CommitCache(), new CommitCache.Callback<Integer>() {
                            @Override
                            public void onSuccess(Integer pending) {
                                onMain(balance + pending);
                            }

                            @Override
                            public void onError(String msg) {
                                onMain(balance);
                            }

                            public void onMain(final int coins) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(coins);
                                    }
                                });
                            }
                        }));
                    }
                });
            }
        });
    }
}
