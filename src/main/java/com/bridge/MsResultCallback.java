package com.bridge;

import com.calnorex.AdManager;

/**
 * Hands the answer to mutlis.loadMS(event, params) to the game: mutlis.onMsResultSuccess(code, "data") or
 * mutlis.onMsResultFailure(code, "error").
 */
public class MsResultCallback implements AdManager.ResultCallback {

    @Override
    public void onSuccess(int operation, String optionalData) {
        JsAnswer.send("onMsResultSuccess", operation, optionalData);
    }

    @Override
    public void onFailure(int operation, String errorTag) {
        JsAnswer.send("onMsResultFailure", operation, errorTag);
    }
}
