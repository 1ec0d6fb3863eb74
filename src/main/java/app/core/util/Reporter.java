package app.core.util;

import android.text.TextUtils;

import app.base.util.Logger;
import app.store.util.AppUtils;

/**
 * Error and trace output of the reward screens.
 */
public final class Reporter {

    public static void reportError(Throwable t) {
        Logger.error(t);
    }

    public static void log(String... parts) {
        AppUtils.log(TextUtils.join(" ", parts));
    }
}
