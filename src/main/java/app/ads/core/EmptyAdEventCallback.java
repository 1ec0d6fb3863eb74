package app.ads.core;

public class EmptyAdEventCallback implements AdCallbacks.AdEventCallback {
    public EmptyAdEventCallback(CallbackRegistry callbackRegistry) {
    }

    @Override
    public void onAdError(String str, String str2, String str3) {
    }

    @Override
    public void onAdLoad(String str, String str2, String str3, String str4, String str5, String str6) {
    }

    @Override
    public void onAdShow(String str, String str2, String str3, String str4, String str5, String str6) {
    }

    @Override
    public void onAdClose(String str, String str2, String str3, String str4, String str5, String str6) {
    }

    @Override
    public void onAdEvent(String str, String str2, String str3) {
    }

    @Override
    public void onAdEventDetail(String str, String str2, String str3, String str4, String str5, String str6) {
    }

    @Override
    public void onAdEventFull(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
    }

    @Override
    public void onAdEventFlag(String str, String str2, boolean z, String str3, String str4) {
    }
}
