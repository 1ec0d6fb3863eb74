package com.calnorex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import app.ads.AdsAdapter;

import java.util.Map;

/**
 * 广告管理器
 */
public abstract class AdManager {

    /**
     * 获取实例
     */
    public static AdManager getInstance() {
        // 委托给实现类
        return AdsAdapter.getInstance();
    }

    /**
     * 加载广告
     */
    public abstract void loadAd(ViewCallback viewCallback, String callback);

    /**
     * 显示广告
     */
    public abstract void showAd(StateCallback stateCallback, Activity activity,
                        String callback, int Type, int Mode, int Status);

    /**
     * Needs only the Application, not an Activity, unlike showAd and initWithConfig.
     */
    public abstract void startApp(Application application);

    /**
     * 广告是否准备就绪
     */
    public abstract boolean isReady();

    /**
     * 销毁广告
     */
    public abstract void destroy();

    /**
     * 获取SDK版本
     */
    public abstract String getVersion();

    /**
     * Passed to showAd together with the Activity the ad is shown in.
     */
    public interface StateCallback {

        /**
         * 广告开始显示
         */
        void onOpen();

        /**
         * 广告关闭
         */
        void onClose();
    }

    /**
     * Registered once with setStringCallback, unlike ViewCallback, StateCallback and
     * ResultCallback, which are passed as arguments to each call.
     */
    public interface StringCallback {

        /**
         * 返回callBack字符串
         */
        void onMessage(String callBack);
    }

    /**
     * Registered with setBooleanCallback in the same way as StringCallback.
     */
    public interface BooleanCallback {

        /**
         * 返回布尔结果
         */
        void onResult(boolean result);
    }

    /**
     * 加载指定广告位的广告
     *
     * @param viewCallback View回调
     * @param placementId  广告位ID
     */
    public abstract void loadAdWithPlacement(ViewCallback viewCallback, String placementId, String placement);

    /**
     * 设置字符串回调
     */
    public abstract void setStringCallback(StringCallback callback);

    /**
     * 设置布尔结果回调
     */
    public abstract void setBooleanCallback(BooleanCallback callback);

    /**
     * 显示插页广告
     */
    public abstract void showInterstitial(AdFormat placement, String sdkId);

    /**
     * 查询状态
     */
    public abstract void queryStatus(String placementId, ResultCallback callback);

    /**
     * 上报事件
     */
    public abstract void trackEvent(String actionState, String id, String weight, String balance, Map<String, String> extraParams);

    /**
     * 带参数上报事件
     */
    public abstract void trackEventWithParams(String action, Map<String, Object> params, ResultCallback callback);

    /**
     * 查询结果回调接口
     */
    public interface ResultCallback {
        /**
         * 查询成功回调
         * @param operation 操作标识
         * @param optionalData 额外数据
         */
        void onSuccess(int operation, String optionalData);

        /**
         * 查询失败回调
         * @param operation 操作标识
         * @param errorTag 错误标签
         */
        void onFailure(int operation, String errorTag);
    }

    /**
     * 初始化上下文
     * @param mContext 上下文
     */
    public abstract void initContext(Context mContext);

    /**
     * config.placementId is null unless the builder's setPlacementId was called, because the
     * AdConfig constructor copies the builder value over its empty-string default. autoPlay and
     * muted default to false.
     */
    public abstract void initWithConfig(Activity mActivity, AdConfig config);

    /**
     * One of three init entry points: this one takes the Application, initContext takes a Context,
     * and initWithConfig takes an Activity plus an AdConfig.
     */
    public abstract void initApplication(Application application);

    /**
     * View回调接口
     */
    public interface ViewCallback {

        /**
         * 返回View
         */
        void onView(View view);
    }

    /**
     * Map回调接口
     */
    public interface MapCallback {
        /**
         * Map数据回调
         *
         * @param map Map数据
         */
        void onResults(Map<String, Integer> map);
    }

    /**
     * 字符串回调接口
     */
    public interface StringPairCallback {
        /**
         * 字符串回调结果
         *
         * @param sdk     SDK
         * @param classId 类ID
         */
        void onPair(String sdk, String classId);
    }

    /**
     * 分数回调接口
     */
    public interface ScoreCallback {
        /**
         * 分数回调结果
         *
         * @param max   最大值
         * @param min   最小值
         * @param score 分数
         */
        void onScore(String max, String min, float score);
    }

    /**
     * 条数回调接口
     */
    public interface CountCallback {
        /**
         * 条数回调结果
         *
         * @param count 条数
         */
        void onCount(int count);
    }

    /**
     * 位置回调接口
     */
    public interface PositionCallback {
        /**
         * 位置回调结果
         *
         * @param position 位置
         */
        void onPosition(int position);
    }

    /**
     * 索引回调接口
     */
    public interface IndexCallback {
        /**
         * 索引回调结果
         *
         * @param index 索引
         */
        void onIndex(int index);
    }

    /**
     * 进度回调接口
     */
    public interface ProgressCallback {
        /**
         * 进度回调
         *
         * @param type      进度事件类型
         * @param progress  当前进度
         */
        void onProgress(int type, int progress);
    }
}
