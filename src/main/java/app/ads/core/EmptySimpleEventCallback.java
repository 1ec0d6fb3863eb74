/*
 * No-op SimpleEventCallback with one empty method; the registry argument is ignored.
 */
package app.ads.core;

public class EmptySimpleEventCallback implements AdCallbacks.SimpleEventCallback {
    public EmptySimpleEventCallback(CallbackRegistry callbackRegistry) {
    }

    @Override
    public void onEvent(String placementId, String fillId, String sourceName, String gradient, String loopRequestCode, String requestCode) {
    }
}
