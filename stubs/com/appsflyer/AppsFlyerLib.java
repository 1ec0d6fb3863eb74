// Stand-in for the AppsFlyer SDK: keeps the events it is given instead of sending them.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /**
     * Each event's name and values, in order.
     */
    public final List<Map.Entry<String, Map<String, Object>>> events =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, Object>>>());

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new AbstractMap.SimpleEntry<>(eventName, eventValues));
        Log.i("AppsFlyerLib", eventName + " " + eventValues);
    }
}
