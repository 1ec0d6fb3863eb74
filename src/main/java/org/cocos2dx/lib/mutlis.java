/*
 * Static entry points that let the game script drive ads, login, A/B tests and event tracking.
 * Display, toast, init and tracking requests are wrapped in task objects and posted to the
 * Cocos2dx activity's UI thread, so they return before the work runs. The other methods call
 * AdManager on the caller's thread, and results come back through callback objects instead of
 * return values. Two methods turn a JSON string into a key-value map before sending an event.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.bridge.AbTestCallback;
import com.bridge.DismissRectangleTask;
import com.bridge.InitSdkTask;
import com.bridge.LoginInfoCallback;
import com.bridge.MsLoadCallback;
import com.bridge.MsResultCallback;
import com.bridge.PreloadNativeAdTask;
import com.bridge.ShowBusinessInterstitialTask;
import com.bridge.ShowInterstitialTask;
import com.bridge.ShowRectangleTask;
import com.bridge.ShowRewardedVideoTask;
import com.bridge.ShowToastTask;
import com.bridge.TrackEventTask;
import com.calnorex.AdManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class mutlis {
    /**
     * The task runs later on the UI thread, and no result or error comes back to the caller. The
     * activity must already exist.
     */
    public static void preloadNativeAd() {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new PreloadNativeAdTask());
    }

    public static void showRectangleNative(String azomeAdSlot, int pos, int width, int height) {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new ShowRectangleTask(azomeAdSlot, pos, width, height));
    }

    public static void dismissRectangleNative() {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new DismissRectangleTask());
    }

    public static void showToast(final String message) {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new ShowToastTask(message));
    }

    /**
     * Answers synchronously from AdManager's ready state, unlike the show methods, so the script
     * can check before it asks for a video.
     */
    public static boolean hasRewardedVideo() {
        return AdManager.getInstance().isReady();
    }
    
    public static void showRewardedVideoAd(String adSlot) {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new ShowRewardedVideoTask(adSlot));
    }

    public static void showInterstitialAd(String adSlot) {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new ShowInterstitialTask(adSlot));
    }

    public static void showInterstitialAdByBusinessId(String adSlot, String azomeAdSlot) {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new ShowBusinessInterstitialTask(adSlot, azomeAdSlot));
    }

    /**
     * Returns nothing itself; login info reaches the script later through the registered
     * LoginInfoCallback.
     */
    public static void getLoginInfo() {
        AdManager.getInstance().setBooleanCallback(new LoginInfoCallback());
    }

    /**
     * The channel string is whatever AdManager.getVersion reports.
     */
    public static String getChannel() {
        return AdManager.getInstance().getVersion();
    }

   public static void initSdk(
           String sdkId,
           String sdkKey,
           String bannerAd,
           String rewardAd,
           String interAd,
           String openAd,
           String appName,
           String appId,
           String appVersion,
           String appChannel,
           String serverUrl
   ) {
       // The strings are forwarded without change, and the task does the SDK setup on the UI
       // thread.
       Activity activity = Cocos2dxHelper.getActivity();
       // The task takes the last argument first.
       activity.runOnUiThread(new InitSdkTask(
               serverUrl, sdkId, sdkKey, bannerAd, rewardAd, interAd, openAd,
               appName, appId, appVersion, appChannel
       ));
   }

    public static void trackEvent(String name, String category, String label, String network, String serviceName) {
        Cocos2dxHelper.getActivity().runOnUiThread(new TrackEventTask(name, category, label, network, serviceName));
    }

    /**
     * This one-argument overload queries a status by id, and the outcome arrives through
     * MsLoadCallback instead of a return value.
     */
    public static void loadMS(String msid) {
        AdManager.getInstance().queryStatus(msid, new MsLoadCallback());
    }

    /**
     * This overload sends an event with parameters parsed from JSON. For example,
     * {"lvl":3,"mode":"hard"} yields lvl=3 and mode="hard". Nested objects and arrays are kept as
     * JSON values and are not flattened.
     */
    public static void loadMS(String event, String eventParams) {
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(eventParams);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdManager.getInstance().trackEventWithParams(event, params, new MsResultCallback());
    }

    /**
     * The A/B group is reported asynchronously through AbTestCallback.
     */
    public static void abTestTargetUser() {
        AdManager.getInstance().setStringCallback(new AbTestCallback());
    }

    public static void afTrackEvent(String event, String eventParams) {
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(eventParams);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Because each key comes from the object itself, opt gives the same value get
                // would, including JSONObject.NULL for JSON nulls.
                params.put(key, jsonObject.opt(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike trackEvent, this call is not posted to the UI thread. It runs on the caller's
        // thread with the activity as context.
        AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(), event, params);
    }
}
