/*
 * Static wrappers over android.util.Log under one tag; String.valueOf turns a null argument into
 * the text "null".
 */
package app.base.util;

import android.util.Log;

public final class Logger {

    public static final String TAG = "calnorex";

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
