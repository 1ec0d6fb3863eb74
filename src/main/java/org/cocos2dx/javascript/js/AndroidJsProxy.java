/*
 * Static helpers for script code: a fixed debug flag, and short toasts shown on Android's main
 * thread.
 */
package org.cocos2dx.javascript.js;

import android.widget.Toast;

import org.cocos2dx.javascript.SDKWrapper;

public class AndroidJsProxy {

    public static boolean isDebugMode() {
        return false;
    }

    public static void showToast(final String content) {
        // Toasts must be created on the main thread, so the call is posted instead of made
        // directly.
        SDKWrapper.getInstance().getMainHandler().post(new Runnable(){
            @Override
            public void run(){
                Toast.makeText(SDKWrapper.getInstance().getContext(), content, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
