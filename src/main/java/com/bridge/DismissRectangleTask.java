package com.bridge;

import com.calnorex.AdManager;

/**
 * Removes the native rectangle from the game's screen.
 */
public class DismissRectangleTask implements Runnable {

    @Override
    public void run() {
        AdManager.getInstance().destroy();
    }
}
