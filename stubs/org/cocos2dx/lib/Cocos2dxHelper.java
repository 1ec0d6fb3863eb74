// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: holds the game's Activity.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    private static Activity activity;

    /**
     * Called by the game's screen (Cocos2dxActivity) when it is created.
     */
    public static void init(Activity activity) {
        Cocos2dxHelper.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }
}
