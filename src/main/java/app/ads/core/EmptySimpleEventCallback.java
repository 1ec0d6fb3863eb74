package app.ads.core;

/**
 * No-op simple event listener. The registry argument is ignored.
 */
public class EmptySimpleEventCallback implements AdCallbacks.SimpleEventCallback {
    public EmptySimpleEventCallback(CallbackRegistry callbackRegistry) {
    }

    @Override
    public void onEvent(String str, String str2, String str3, String str4, String str5, String str6) {
    }
}
