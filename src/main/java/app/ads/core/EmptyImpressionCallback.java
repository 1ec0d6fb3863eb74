package app.ads.core;

import java.util.Map;

/**
 * No-op impression listener returned when none is set. The registry argument is ignored.
 */
public class EmptyImpressionCallback implements AdCallbacks.ImpressionCallback {
    public EmptyImpressionCallback(CallbackRegistry callbackRegistry) {
    }

    @Override
    public void onImpression(String str, String str2, String str3, String str4, String str5, String str6) {
    }

    @Override
    public void onImpressionDetail(String str, String str2, String str3, String str4, String str5, boolean z, String str6, String str7, Map<String, Integer> map) {
    }

    @Override
    public void onImpressionFull(String str, String str2, String str3, boolean z, boolean z2, float f, String str4, String str5, String str6, String str7) {
    }

    @Override
    public void onImpressionValue(String str, String str2, String str3, boolean z, float f, String str4, String str5, String str6) {
    }
}
