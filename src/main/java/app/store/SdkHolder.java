/*
 * Holds SDK-wide state in a lazily created singleton: the Context, the AppConfig and an
 * initialized flag. It also declares the callback through which EncryptedRequestTask reports the
 * result for a business code.
 */
package app.store;

import android.content.Context;

public class SdkHolder {

    public boolean initialized;
    public Context context;
    public AppConfig config;

    public static volatile SdkHolder instance;

    public SdkHolder() {

        this.initialized = false;
    }

    public static SdkHolder getInstance() {
        if (instance == null) {
            synchronized (SdkHolder.class) {
                if (instance == null) {
                    instance = new SdkHolder();
                }
            }
        }
        return instance;
    }

    public interface ResultCallback {
        void onSuccess(int code, String message);

        void onFailure(int code, Throwable error);
    }
}
