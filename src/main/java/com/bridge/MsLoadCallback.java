package com.bridge;

import com.calnorex.AdManager;

/**
 * Hands the status of mutlis.loadMS(id) to the game: mutlis.onMsLoadSuccess(code, "data") or
 * mutlis.onMsLoadFailure(code, "error").
 */
public class MsLoadCallback implements AdManager.ResultCallback {

    @Override
    public void onSuccess(int operation, String optionalData) {
        JsAnswer.send("onMsLoadSuccess", operation, optionalData);
    }

    @Override
    public void onFailure(int operation, String errorTag) {
        JsAnswer.send("onMsLoadFailure", operation, errorTag);
    }
}
