package com.bridge;

import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Shows the game's text as a toast; mutlis runs it on the UI thread.
 */
public class ShowToastTask implements Runnable {

    public final String message;

    public ShowToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(Cocos2dxHelper.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
