package app.ads.show;

import app.core.callback.CompletionCallback;
import app.core.callback.CallbackQueue;
import app.mediation.AdTimeoutConfig;

/**
 * Keeps only the CompletionCallback for AdTimeoutConfig; the listener argument is not stored.
 */
public class ResultHolder implements AdTimeoutConfig.Handle {
    public final CompletionCallback result;

    public ResultHolder(CallbackQueue listener, CompletionCallback result) {
        this.result = result;
    }
}
