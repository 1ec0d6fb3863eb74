package com.bridge;

import com.calnorex.AdManager;

/**
 * Hands the login flag to the game: mutlis.onLoginInfo(true|false).
 */
public class LoginInfoCallback implements AdManager.BooleanCallback {

    @Override
    public void onResult(boolean result) {
        JsAnswer.send("onLoginInfo", result);
    }
}
