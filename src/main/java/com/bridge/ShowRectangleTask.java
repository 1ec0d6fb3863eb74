package com.bridge;

import com.calnorex.AdManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Places a native rectangle on the game's screen; the game hears mutlis.onRectangleNativeOpen()
 * when it shows and mutlis.onRectangleNativeClose() when it goes or none is ready.
 */
public class ShowRectangleTask implements Runnable {

    public final String azomeAdSlot;
    public final int pos;
    public final int width;
    public final int height;

    public ShowRectangleTask(String azomeAdSlot, int pos, int width, int height) {
        this.azomeAdSlot = azomeAdSlot;
        this.pos = pos;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        AdManager.getInstance().showAd(new AdManager.StateCallback() {
            @Override
            public void onOpen() {
                JsAnswer.send("onRectangleNativeOpen");
            }

            @Override
            public void onClose() {
                JsAnswer.send("onRectangleNativeClose");
            }
        }, Cocos2dxHelper.getActivity(), azomeAdSlot, pos, width, height);
    }
}
