package com.bridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Answers the game in JavaScript, always as mutlis.<callback>(<args>); strings become quoted
 * literals, null stays null.
 */
public final class JsAnswer {

    public static void send(String callback, Object... args) {
        StringBuilder script = new StringBuilder("mutlis.").append(callback).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(", ");
            }
            Object arg = args[i];
            script.append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
        }
        Cocos2dxJavascriptJavaBridge.evalString(script.append(')').toString());
    }
}
