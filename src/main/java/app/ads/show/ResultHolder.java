package app.ads.show;

import app.core.callback.Callback2;
import app.core.callback.CallbackQueue;
import app.mediation.AdTimeoutConfig;

/**
 * Keeps only the Callback2 for AdTimeoutConfig; the listener argument is not stored.
 */
public class ResultHolder implements AdTimeoutConfig.Handle {
    public final Callback2 result;

    public ResultHolder(CallbackQueue listener, Callback2 result) {
        this.result = result;
    }
}
