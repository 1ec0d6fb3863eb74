/*
 * Forwards one game event to the SDK's trackEvent, passing the four text fields unchanged and
 * wrapping serviceName in a new single-entry map.
 */
package com.bridge;

import com.calnorex.AdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the game's event to the business API; serviceName travels as an extra value.
 */
public class TrackEventTask implements Runnable {

    public final String name;
    public final String category;
    public final String label;
    public final String network;
    public final String serviceName;

    public TrackEventTask(String name, String category, String label, String network, String serviceName) {
        this.name = name;
        this.category = category;
        this.label = label;
        this.network = network;
        this.serviceName = serviceName;
    }

    @Override
    public void run() {
        // A fresh HashMap on each run; it accepts a null value, so a null serviceName still goes
        // in under the "serviceName" key.
        Map<String, String> extra = new HashMap<>();
        extra.put("serviceName", serviceName);
        AdManager.getInstance().trackEvent(name, category, label, network, extra);
    }
}
