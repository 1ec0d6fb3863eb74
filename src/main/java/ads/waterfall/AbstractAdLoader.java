/*
 * Loads ads for one placement as a waterfall over tiered candidate lists. load() opens a request
 * under a fresh request code and fetches the tier map asynchronously; the first successful fetch
 * runs loadAllTiers, later ones startLoad. requestAds marks each chosen candidate pending in
 * AdStateStore under a per-round loop code and dispatches sendRequest on Scheduler.executor.
 * Results return through loadCallback to loadNextLoop for first-load rounds or onAdFinished
 * otherwise, which plan the next round once the loop has nothing pending. Progress is kept in
 * AdRequestStates under this loader's string form plus the code: 2 loading, 3 load end, 4 failed.
 */
package ads.waterfall;

import app.ads.core.AdCallbacks;
import app.ads.core.AdConfig;
import app.ads.core.CallbackRegistry;
import app.ads.core.EmptySimpleEventCallback;
import app.ads.loader.AdCandidate;
import app.ads.core.mediation.AdLifecycle;
import ads.core.mediation.AdPool;
import ads.core.mediation.AdRequestStates;
import app.ads.loader.request.AdRequestExecutor;
import app.ads.loader.request.AdRequestRunnable;
import app.ads.loader.request.AdRequestTask;
import app.ads.loader.waterfall.tracking.AdValueTracker;
import app.ads.core.base.AdLoadError;
import app.common.callback.Callback;
import app.base.task.Scheduler;
import app.common.util.AppUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Subclasses supply the ad pool through getAdSource and the network call through sendRequest;
 * round planning and status reporting all run in this class.
 */
public abstract class AbstractAdLoader {

    /**
     * Tier keys shared by serverAds, tierAds, tierSettings and the per-tier count maps; PLU_T1 is
     * also passed to the pool as a gradient in onAdFinished.
     */
    private static final String PLU_T1 = "T1";
    private static final String PLU_T2 = "T2";
    private static final String PLU_T3 = "T3";

    public final String placementId;
    public final String adType;
    public final Context context;
    public final AdConfig config;
    /**
     * Told onLoad when load starts, onReady from reportLoadEnd and onRelease from reportFailure;
     * each call is skipped while this is null.
     */
    public AdLifecycle listener;

    // current running request code
    public String currentRequestCode;
    // first load request code
    public String firstRequestCode;

    /**
     * Replaced by config.maxWeight when a config is given; getLimit returns it only when config is
     * null.
     */
    public int loadLimit = 5;
    /**
     * Number of T1 ads startLoad asks for when the pool already holds requiredCount ads; it is
     * stored in LoadCountStore so later rounds aim for that many T1 ads.
     */
    public int perLoadCount = 1;

    // tmp candidate ads
    public List<AdCandidate> candidateAds = new ArrayList<>();

    // required cache count
    public int requiredCount = 3;

    // server ads grouped by tier: {T1:[], T2:[], T3:[]}
    public Map<String, List<AdCandidate>> serverAds;

    // tier placements
    @SuppressLint("UseSparseArrays")
    public Map<String, List<AdCandidate>> tierAds = new HashMap<>();

    // tier limit
    @SuppressLint("UseSparseArrays")
    public Map<String, Integer> tierSettings = new HashMap<>();

    // first load flag
    public boolean firstLoad = true;

    /**
     * A null config leaves requiredCount 3, loadLimit 5, perLoadCount 1 and a limit of 1 per tier.
     * With a config, adType picks the cache count and tier limits: for example "ins_video" uses
     * cacheIns and initIns1 to initIns3, while an unlisted type keeps requiredCount 3 and gets 1
     * per tier.
     */
    public AbstractAdLoader(Context context, String placementId, String adType, AdConfig config) {
        this.placementId = placementId;
        this.adType = adType;
        this.context = context;

        if (config != null) {
            switch (adType) {
                case "rewarded":
                    requiredCount = config.cacheRewarded;
                    break;
                case "ins":
                case "ins_video":
                    requiredCount = config.cacheIns;
                    break;
                case "native":
                case "nativebanner":
                    requiredCount = config.cacheNative;
                    break;
                default:
                    break;
            }

            // These two come from the config for every adType, including ones the switches do not
            // list.
            this.loadLimit = config.maxWeight;
            this.perLoadCount = config.firstLevelNum;

            switch (adType) {
                case "rewarded":
                    tierSettings.put(PLU_T1, config.initRewarded1);
                    tierSettings.put(PLU_T2, config.initRewarded2);
                    tierSettings.put(PLU_T3, config.initRewarded3);
                    break;
                case "ins":
                case "ins_video":
                    tierSettings.put(PLU_T1, config.initIns1);
                    tierSettings.put(PLU_T2, config.initIns2);
                    tierSettings.put(PLU_T3, config.initIns3);
                    break;
                case "native":
                case "nativebanner":
                    tierSettings.put(PLU_T1, config.initNative1);
                    tierSettings.put(PLU_T2, config.initNative2);
                    tierSettings.put(PLU_T3, config.initNative3);
                    break;
                default:
                    tierSettings.put(PLU_T1, 1);
                    tierSettings.put(PLU_T2, 1);
                    tierSettings.put(PLU_T3, 1);
                    break;
            }
        } else {
            tierSettings.put(PLU_T1, 1);
            tierSettings.put(PLU_T2, 1);
            tierSettings.put(PLU_T3, 1);
        }

        // getLimit and loadCallback check this field for null before reading config values.
        this.config = config;
    }

    /**
     * Pool of loaded ads; startLoad and onAdFinished read its size, ready placements and T1 count,
     * and startLoad drops expired entries from it first.
     */
    public abstract AdPool getAdSource();

    /**
     * Implementations must report through the given callback with the same attributes map, because
     * loadCallback reads requestCode, loopRequestCode, gradient and isFirstLoad from it and
     * unboxes isFirstLoad as a boolean.
     */
    public abstract void sendRequest(AdManagerListener callback, Map<String, String> tierMap, Map<String, Object> attributes);

    /**
     * With a config the limit comes from config.getNetworkWeight for the key; otherwise the single
     * loadLimit is returned for every key.
     */
    public int getLimit(String limitKey) {
        return config == null ? loadLimit : config.getNetworkWeight(limitKey);
    }

    /**
     * Starts one round: every batch sends at most batch.count of its candidates, in list order,
     * all tagged with one new loop code. A null or empty batch list fails the request with
     * "internal error" instead.
     */
    public final void requestAds(final List<AdBatch> batches, final boolean firstLoad, final String currentRequestCode) {
        // unique code for this loop
        final String currentLoopRequestCode = UUID.randomUUID().toString();
        if (batches == null || batches.size() == 0) {
            reportFailure("internal error", currentRequestCode);
            return;
        }

        // markResult waits on this lock, so no result ends the loop before all of it is pending.
        synchronized (AdStateStore.getInstance().lock) {
        for (AdBatch batch : batches) {
            int loadCount = 0;
            for (final AdCandidate ad : batch.candidates) {
                // Example: a batch of five candidates with count 2 sends only the first two; the
                // rest are untouched this round.
                if (loadCount >= batch.count) {
                    break;
                }

                // Flags the candidate as loading before its request is queued.
                ad.loading = true;

                // mark ad as pending
                AdStateStore.getInstance().markPending(currentRequestCode, ad.placementId, currentLoopRequestCode);
                // The request itself runs later on Scheduler.executor, outside the lock, so
                // sendRequest may run after this method has returned.
                Scheduler.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Reports the outgoing request with both this loader's placement and the
                        // candidate's own placement, plus the loop and load codes.
                        CallbackRegistry.getInstance().getImpressionCallback().onNetworkRequest(AbstractAdLoader.this.placementId, ad.placementId, ad.adType, ad.gradient, currentLoopRequestCode, currentRequestCode);

                        Map<String, String> tierMap = new HashMap<>();
                        tierMap.put("placement_id", ad.placementId);
                        tierMap.put("ad_type", ad.adType);

                        // These attributes travel with the request and come back in every
                        // loadCallback method, which uses them to find the load and loop a result
                        // belongs to.
                        Map<String, Object> attributes = new HashMap<>();
                        attributes.put("priority", ad.priority);
                        attributes.put("gradient", ad.gradient);
                        attributes.put("requestCode", currentRequestCode);
                        attributes.put("loopRequestCode", currentLoopRequestCode);
                        // Routes the result: true goes to loadNextLoop, false to onAdFinished.
                        attributes.put("isFirstLoad", firstLoad);

                        sendRequest(loadCallback, tierMap, attributes);
                    }
                });
                loadCount++;
            }
        }
        }
    }

    /**
     * The code, loading status, state 2 and onLoadStart are set before any check, so even the
     * early failures below report against a known request. Each call replaces currentRequestCode,
     * and rounds still running under an older code end with a "cover" failure when they complete.
     */
    public void load(AdLifecycle adLoadListener) {
        this.listener = adLoadListener;
        currentRequestCode = UUID.randomUUID().toString();
        // Also refreshes LoadStatusStore.lastLoadTime, which needsReload compares against.
        LoadStatusStore.getInstance().markLoading(currentRequestCode);
        AdRequestStates.getInstance().setState(this + currentRequestCode, 2);
        CallbackRegistry.getInstance().getAdEventCallback().onLoadStart(placementId, adType, currentRequestCode);

        if (listener != null) {
            listener.onLoad();
        }

        // A null context or empty placement fails at once without fetching the tier map.
        if (context == null || TextUtils.isEmpty(placementId)) {
            reportFailure("adUnitId is empty", currentRequestCode);
            return;
        }

        if (!AppUtils.isNetworkAvailable(context)) {
            reportFailure("No network", currentRequestCode);
            return;
        }

        // The config result runs under this call's request code, even when a newer load has
        // replaced currentRequestCode meanwhile.
        final String requestCode = currentRequestCode;
        // AdRequestTask fetches the candidates for this placement and ad type; the callback treats
        // its result as a map from tier key to candidate list.
        AdRequestRunnable task = new AdRequestRunnable(new AdRequestTask(placementId, adType, new Callback() {
            @Override
            public void onResult(Object o) {
                // ad source array
                Map<String, List<AdCandidate>> sourceArray = (Map) o;
                try {
                    // An empty map fails the request with "priority config empty".
                    if (sourceArray.size() > 0) {
                        // Replaces serverAds, which later startLoad calls also read.
                        AbstractAdLoader.this.serverAds = sourceArray;
                        // need reload
                        if (TextUtils.isEmpty(AbstractAdLoader.this.firstRequestCode) ||
                                LoadStatusStore.getInstance().needsReload(AbstractAdLoader.this.firstRequestCode)) {
                            // Reaching here needs either no recorded first request or needsReload
                            // returning true for it; otherwise the load fails with "The first load
                            // of the AD did not end". Only the first load records its code as
                            // firstRequestCode.
                            if (AbstractAdLoader.this.firstLoad) {
                                AbstractAdLoader.this.firstRequestCode = requestCode;
                            }

                            // The first load plans all tiers at once; later loads go through
                            // startLoad, which refills the cache from serverAds.
                            if (AbstractAdLoader.this.firstLoad) {
                                loadAllTiers(requestCode);
                            } else {
                                startLoad(AbstractAdLoader.this, requestCode);
                            }

                            // Cleared after the first dispatch so every later load takes the
                            // startLoad path.
                            AbstractAdLoader.this.firstLoad = false;
                        } else {
                            reportFailure("The first load of the AD did not end", requestCode);
                        }
                    } else {
                        reportFailure("priority config empty", requestCode);
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the result ends this request as a
                    // failure carrying the exception message.
                    reportFailure(e.getMessage(), requestCode);
                }
            }
        }));
        // The fetch runs on AdRequestExecutor, so load returns before any candidates are known.
        AdRequestExecutor.getInstance().submit(task);
    }

    /**
     * Plans one non-first round from the pool state. If the pool already holds requiredCount ads,
     * only T1 is topped up, and only when the pool has no ready T1 ad; otherwise candidates from
     * all tiers refill it. Example: requiredCount 3 with 1 cached ad gives loadNum 2 over T1, T2
     * and T3 candidates.
     */
    public static void startLoad(AbstractAdLoader loader, String requestCode) {
        // Expired ads are removed first so size() below counts only usable ones.
        loader.getAdSource().removeExpired();

        // Rebuilt on each call; onAdFinished later reads the same list for follow-up rounds.
        loader.candidateAds.clear();

        int currentCount = loader.getAdSource().size();

        List<AdCandidate> tierCandidates = new ArrayList<>();

        // Any usable cached ad reports the load as ended right away, while the refill below still
        // runs.
        if (currentCount > 0) {
            loader.reportLoadEnd(requestCode);
        }

        boolean firstLevel = false;

        int loadNum;

        boolean tier1Busy = false;

        // available cache >= required cache
        if (currentCount >= loader.requiredCount) {
            // top tier ads
            List<AdCandidate> items = loader.serverAds.get(PLU_T1);
            // A ready T1 ad in the pool means no top-up: loadNum becomes 0 and the stored count is
            // 0.
            tier1Busy = loader.getAdSource().hasReadyT1();
            if (!tier1Busy && items != null) {
                // load top tier
                firstLevel = true;
                tierCandidates.addAll(items);
                // The stored count tells onAdFinished to keep aiming at perLoadCount T1 ads rather
                // than at requiredCount.
                loadNum = loader.perLoadCount;
                LoadCountStore.getInstance().setCount(requestCode, loader.perLoadCount);
            } else {
                loadNum = 0;
                LoadCountStore.getInstance().setCount(requestCode, 0);
            }
        } else {
            // A stored 0 makes onAdFinished use the requiredCount rule for this request.
            LoadCountStore.getInstance().setCount(requestCode, 0);
            // add all tiers: T1 + T2 + T3
            Iterator<Map.Entry<String, List<AdCandidate>>> iter = loader.serverAds.entrySet().iterator();
            // Candidates of every tier are merged; the sort below, not map order, decides which go
            // first.
            while (iter.hasNext()) {
                Map.Entry<String, List<AdCandidate>> item = iter.next();
                tierCandidates.addAll(item.getValue());
            }

            // In this branch currentCount is below requiredCount, for example 3 required and 1
            // cached gives 2.
            loadNum = loader.requiredCount - currentCount;
            if (loadNum <= 0) {
                loadNum = 0;
            }
        }

        // 移除已经在加载的占位 id
        for (AdCandidate candidate : tierCandidates) {
            // Candidates whose placement the pool reports as ready are left out, so a round does
            // not request an ad already available.
            if (!loader.getAdSource().isReady(candidate.placementId)) {
                loader.candidateAds.add(candidate);
            }
        }

        // sort candidates
        Collections.sort(loader.candidateAds);

        // candidateAds was sorted just above by AdCandidate's own ordering, so the snapshot lists
        // candidates in the order requestAds takes them.
        List<AdCandidate> availableAdsSnapshot = AppUtils.copyList(loader.candidateAds);
        // maxCount is the smaller of loadNum and the candidate count: loadNum 2 with 5 candidates
        // gives 2, loadNum 3 with 1 candidate gives 1.
        int maxCount = loadNum > availableAdsSnapshot.size() ? availableAdsSnapshot.size() : loadNum;
        AppUtils.reportCandidates(loader.candidateAds, requestCode, loader.placementId, loader.getAdSource(), loader.requiredCount, maxCount);

        // AppUtils.tryCompleteRound may close the round itself, in which case nothing is requested
        // here.
        if (AppUtils.tryCompleteRound(loader.errorCallback, firstLevel, loader.candidateAds, availableAdsSnapshot, loadNum, currentCount, requestCode)) {
            return;
        }
        // normal loading
        if (maxCount > 0 && availableAdsSnapshot.size() != 0) {
            loader.requestAdList(availableAdsSnapshot, maxCount, false, requestCode);
        } else if (!AppUtils.tryFinishRound(loader.errorCallback, loader.candidateAds, loadNum, currentCount, requestCode)) {
            loader.reportFailure("no ads to load", requestCode);
        }
    }

    /**
     * One listener passed to every sendRequest of this loader; it reads the codes back from the
     * attributes map to tie each result to its load and loop.
     */
    public AdManagerListener loadCallback = new AdManagerListener() {
        @Override
        public void onAdResult(String fillId, String sourceName, boolean needReport, boolean reportValue, AdLoadError error, Map<String, Object> attributes) {
            String requestCode = (String) attributes.get("requestCode");
            String loopRequestCode = (String) attributes.get("loopRequestCode");
            String gradient = (String) attributes.get("gradient");
            boolean firstLoad = (boolean) attributes.get("isFirstLoad");
            // Elapsed time is measured from onAdReady's markStart for fillId plus requestCode and
            // is sent as 0 when reportValue is true; the error goes out as "platform.code", or
            // empty when there is none.
            CallbackRegistry.getInstance().getImpressionCallback().onNetworkFailed(placementId, fillId, sourceName, needReport, reportValue, reportValue ? 0 : ShowTimeTracker.getInstance().getElapsedSeconds(fillId + requestCode), error != null ? String.format("%s.%s", error.platform, error.code) : "", gradient, loopRequestCode, requestCode);

            if (config != null) {
                // The freeze time comes from the config by source name and error code, with -1
                // passed when there is no error object.
                AdValueTracker.getInstance().record(fillId, config.getFreezeTime(sourceName, error == null ? -1 : error.code));
            }

            // First-load rounds continue tier by tier in loadNextLoop; all other results go to
            // onAdFinished.
            if (firstLoad) {
                loadNextLoop(fillId, requestCode, loopRequestCode, false);
                return;
            }

            onAdFinished(fillId, requestCode, loopRequestCode, false);
        }

        // A loaded ad reports the load as ended at once, then joins the same round bookkeeping as
        // a failure does, marked as a success.
        @Override
        public void onAdLoaded(String fillId, String sourceName, boolean needReport, Map<String, Object> attributes) {
            String requestCode = (String) attributes.get("requestCode");
            String loopRequestCode = (String) attributes.get("loopRequestCode");
            String gradient = (String) attributes.get("gradient");
            boolean firstLoad = (boolean) attributes.get("isFirstLoad");
            CallbackRegistry.getInstance().getImpressionCallback().onNetworkLoaded(placementId, fillId, sourceName, needReport, ShowTimeTracker.getInstance().getElapsedSeconds(fillId + requestCode), gradient, loopRequestCode, requestCode);

            reportLoadEnd(requestCode);

            if (firstLoad) {
                loadNextLoop(fillId, requestCode, loopRequestCode, true);
                return;
            }

            onAdFinished(fillId, requestCode, loopRequestCode, true);
        }

        @Override
        public void onAdReady(String fillId, String sourceName, Map<String, Object> attributes) {
            String requestCode = (String) attributes.get("requestCode");
            String gradient = (String) attributes.get("gradient");
            String loopRequestCode = (String) attributes.get("loopRequestCode");
            CallbackRegistry registry = CallbackRegistry.getInstance();
            AdCallbacks.SimpleEventCallback simpleEventCallback = registry.simpleEventCallback;
            // fall back to the default callback when none is registered
            (simpleEventCallback == null ? new EmptySimpleEventCallback(registry) : simpleEventCallback).onEvent(placementId, fillId, sourceName, gradient, loopRequestCode, requestCode);
            // Starts the timer that onAdResult and onAdLoaded read for this fill and request code;
            // without it they send an elapsed time of 0.
            ShowTimeTracker.getInstance().markStart(fillId + requestCode);
        }
    };

    /**
     * Handed to the AppUtils round helpers; it calls onAdFinished with no fill id, which skips the
     * pending check and plans the next round directly.
     */
    public Callback<String> errorCallback = new Callback<String>() {
        @Override
        public void onResult(String requestCode) {
            onAdFinished(null, requestCode, null, true);
        }
    };

    /**
     * Records one result and goes on only when it was the last pending one of its loop. A result
     * for a request code that is no longer current fails that request with "cover" and drops all
     * its state. Otherwise the next round targets either the stored T1 count or requiredCount, and
     * requests with isFirstLoad false so its results come back here.
     */
    public final void onAdFinished(String fillId, String loadRequestCode, String loopRequestCode, boolean success) {
        if (fillId != null) {
            AdStateStore.getInstance().markResult(loadRequestCode, fillId, loopRequestCode, success);
            // Other requests of the same loop are still running, so the last one to finish drives
            // the next step.
            if (!AdStateStore.getInstance().hasNoPending(loadRequestCode, loopRequestCode)) {
                return;
            }
        }

        if (!loadRequestCode.equals(currentRequestCode)) {
            reportFailure("cover", loadRequestCode);
            AdStateStore.getInstance().clearRequest(loadRequestCode);
            return;
        }

        // The finished loop is removed, so markResult ignores any late result for it.
        AdStateStore.getInstance().clearPlacement(loadRequestCode, loopRequestCode);
        int loadCount = LoadCountStore.getInstance().getCount(loadRequestCode);
        boolean firstLoadKnown = false;
        int currentCount = 0;
        int loadNum = 0;
        // A stored count above 0 means startLoad chose the T1 top-up; the target is that many T1
        // ads, for example a count of 1 with no T1 ad cached gives loadNum 1.
        if (loadCount > 0) {
            firstLoadKnown = true;
            currentCount = getAdSource().countByGradient(PLU_T1);
            if (currentCount >= loadCount) {
                loadNum = 0;
            } else {
                loadNum = loadCount - currentCount;
            }
        } else {
            // Otherwise refill to requiredCount: 3 required and 2 cached gives 1, and 4 cached
            // clamps to 0.
            currentCount = getAdSource().size();
            loadNum = requiredCount - currentCount;
            if (loadNum <= 0) {
                loadNum = 0;
            }
        }

        // Follow-up rounds draw from the candidateAds list that the last startLoad built.
        List<AdCandidate> list = AppUtils.copyList(candidateAds);

        int maxCount = loadNum > list.size() ? list.size() : loadNum;
        AppUtils.reportCandidates(candidateAds, loadRequestCode, placementId, getAdSource(), requiredCount, maxCount);

        // In the T1 case currentCount is a T1 count, so the full pool size is read again for the
        // helpers.
        if (AppUtils.tryCompleteRound(errorCallback, firstLoadKnown, candidateAds, list, loadNum, getAdSource().size(), loadRequestCode)) {
            return;
        }

        if (maxCount > 0 && list.size() != 0) {
            // request ad
            List<AdBatch> batches = new ArrayList<>();
            batches.add(new AdBatch(list, maxCount));
            // One batch of maxCount candidates; isFirstLoad false keeps this request on the
            // onAdFinished path.
            requestAds(batches, false, loadRequestCode);
        } else if (!AppUtils.tryFinishRound(errorCallback, candidateAds, loadNum, getAdSource().size(), loadRequestCode)) {
            // Reached when nothing is left to request and tryFinishRound does not close the round.
            reportFailure("loop end", loadRequestCode);
        }
    }

    /**
     * The LoadStatusStore mark comes before the finished check, so even an already finished
     * request is seen as failed by needsReload. Otherwise state 4 is set, onLoadFailed is told
     * whether the message is "cover", and the listener is released.
     */
    public final void reportFailure(String message, String requestCode) {
        LoadStatusStore.getInstance().markFailed(requestCode);
        if (AdRequestStates.getInstance().isFinished(this + requestCode)) {
            return;
        }

        AdRequestStates.getInstance().setState(this + requestCode, 4);
        CallbackRegistry.getInstance().getAdEventCallback().onLoadFailed(placementId, adType, "cover".equals(message), message, requestCode);
        if (listener != null) {
            listener.onRelease();
        }
    }

    /**
     * First-load counterpart of onAdFinished with the same pending and "cover" checks. Each tier's
     * count comes from calcLoopTierCount and caps a batch from that tier's tierAds list; the next
     * round again uses isFirstLoad true, so results keep coming back here until no tier yields a
     * batch, which fails with "loop end".
     */
    public final void loadNextLoop(String fillId, String loadRequestCode, String loopRequestCode, boolean success) {
        AdStateStore.getInstance().markResult(loadRequestCode, fillId, loopRequestCode, success);
        if (!AdStateStore.getInstance().hasNoPending(loadRequestCode, loopRequestCode)) {
            return;
        }

        if (!loadRequestCode.equals(currentRequestCode)) {
            reportFailure("cover", loadRequestCode);
            AdStateStore.getInstance().clearRequest(loadRequestCode);
            return;
        }

        AdStateStore.getInstance().clearPlacement(loadRequestCode, loopRequestCode);

        Map<String, Integer> tierCounts = new HashMap<>();
        tierCounts.put(PLU_T1, AppUtils.calcLoopTierCount(tierAds, tierSettings, getAdSource(), PLU_T1));
        tierCounts.put(PLU_T2, AppUtils.calcLoopTierCount(tierAds, tierSettings, getAdSource(), PLU_T2));
        tierCounts.put(PLU_T3, AppUtils.calcLoopTierCount(tierAds, tierSettings, getAdSource(), PLU_T3));

        Map<String, Integer> tierSettingsCopy = new HashMap<>();
        tierSettingsCopy.put(PLU_T1, AppUtils.toInt(tierSettings.get(PLU_T1)));
        tierSettingsCopy.put(PLU_T2, AppUtils.toInt(tierSettings.get(PLU_T2)));
        tierSettingsCopy.put(PLU_T3, AppUtils.toInt(tierSettings.get(PLU_T3)));

        List<AdBatch> batches = new ArrayList<>();
        // tierCounts is a HashMap, so tier batches follow its iteration order, not T1 to T3.
        for (Map.Entry<String, Integer> item : tierCounts.entrySet()) {
            String key = item.getKey();
            int loadCount = AppUtils.toInt(item.getValue());
            int tierSetting = AppUtils.toInt(tierSettingsCopy.get(key));
            List<AdCandidate> tierList = tierAds.get(key);
            List<AdCandidate> list = AppUtils.copyList(tierList);

            // A tier is capped by its own list size, for example a count of 2 over a single
            // candidate gives 1.
            int maxCount = loadCount > list.size() ? list.size() : loadCount;

            AppUtils.logTierLoad(tierList, loadRequestCode, placementId, tierSetting, maxCount, key, getAdSource());

            // Tiers with nothing to send add no batch.
            if (maxCount > 0 && list.size() != 0) {
                batches.add(new AdBatch(list, maxCount));
            }
        }

        if (batches.size() > 0) {
            requestAds(batches, true, loadRequestCode);
        } else {
            reportFailure("loop end", loadRequestCode);
        }
    }

    /**
     * Wraps one list in a single batch of loadCount and hands it to requestAds.
     */
    public final void requestAdList(List<AdCandidate> list, int loadCount, boolean firstLoad, String requestCode) {
        List<AdBatch> batches = new ArrayList<>();
        batches.add(new AdBatch(list, loadCount));
        requestAds(batches, firstLoad, requestCode);
    }

    /**
     * Plans the first round: each tier's count comes from calcTierCount over serverAds and caps
     * that tier's tierAds list. All tier batches go out in one requestAds call with isFirstLoad
     * true; if no tier has anything to send the request fails with "no ads to load".
     */
    public final void loadAllTiers(String requestCode) {
        Map<String, Integer> tierCounts = new HashMap<>();
        tierCounts.put(PLU_T1, AppUtils.calcTierCount(serverAds, tierAds, tierSettings, getAdSource(), PLU_T1));
        tierCounts.put(PLU_T2, AppUtils.calcTierCount(serverAds, tierAds, tierSettings, getAdSource(), PLU_T2));
        tierCounts.put(PLU_T3, AppUtils.calcTierCount(serverAds, tierAds, tierSettings, getAdSource(), PLU_T3));

        // tierSettingsCopy only feeds the per-tier log call below.
        Map<String, Integer> tierSettingsCopy = new HashMap<>();
        tierSettingsCopy.put(PLU_T1, AppUtils.toInt(tierSettings.get(PLU_T1)));
        tierSettingsCopy.put(PLU_T2, AppUtils.toInt(tierSettings.get(PLU_T2)));
        tierSettingsCopy.put(PLU_T3, AppUtils.toInt(tierSettings.get(PLU_T3)));

        List<AdBatch> batches = new ArrayList<>();

        for (Map.Entry<String, Integer> item : tierCounts.entrySet()) {
            String key = item.getKey();
            int loadCount = AppUtils.toInt(item.getValue());
            int tierSetting = AppUtils.toInt(tierSettingsCopy.get(key));
            List<AdCandidate> tierList = tierAds.get(key);
            List<AdCandidate> list = AppUtils.copyList(tierList);

            int maxCount = loadCount > list.size() ? list.size() : loadCount;
            AppUtils.logTierLoad(tierList, requestCode, placementId, tierSetting, maxCount, key, getAdSource());

            if (maxCount > 0 && list.size() != 0) {
                batches.add(new AdBatch(list, maxCount));
            }
        }

        if (batches.size() > 0) {
            requestAds(batches, true, requestCode);
        } else {
            reportFailure("no ads to load", requestCode);
        }
    }

    /**
     * Sets state 3 and fires onLoadEnd and onReady unless the state store already reports the
     * request finished. startLoad calls it when cached ads exist, and onAdLoaded on every loaded
     * ad.
     */
    public final void reportLoadEnd(String requestCode) {
        if (AdRequestStates.getInstance().isFinished(this + requestCode)) {
            return;
        }

        AdRequestStates.getInstance().setState(this + requestCode, 3);
        CallbackRegistry.getInstance().getAdEventCallback().onLoadEnd(placementId, adType, requestCode);
        if (listener != null) {
            listener.onReady();
        }
    }

    /**
     * onAdLoaded reports a loaded ad, onAdResult a failed one with its optional error, and
     * onAdReady only starts timing and raises the simple event.
     */
    public interface AdManagerListener {
        void onAdResult(String fillId, String sourceName, boolean needReport, boolean reportValue, AdLoadError error, Map<String, Object> attributes);

        void onAdLoaded(String fillId, String sourceName, boolean needReport, Map<String, Object> attributes);

        void onAdReady(String fillId, String sourceName, Map<String, Object> attributes);
    }
}
