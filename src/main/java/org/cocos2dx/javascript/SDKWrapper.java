package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ads.AdsAdapter;

/**
 * The game's access to the main thread and the app context (AndroidJsProxy).
 */
public class SDKWrapper {

    public static volatile SDKWrapper instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SDKWrapper getInstance() {
        if (instance == null) {
            synchronized (SDKWrapper.class) {
                if (instance == null) {
                    instance = new SDKWrapper();
                }
            }
        }
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The application context the SDK got from GameApplication.
     */
    public Context getContext() {
        return AdsAdapter.getInstance().context;
    }
}
