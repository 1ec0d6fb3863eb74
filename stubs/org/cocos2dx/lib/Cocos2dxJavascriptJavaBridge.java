// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: keeps and logs each script
// instead of running it in the game's JavaScript.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * Every script the game received, in order.
     */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    public static void evalString(String value) {
        scripts.add(value);
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
