/*
 * Parses the ad settings JSON into public int fields and answers two lookups from them: a weight
 * per network name and a freeze time per network and error code. Only the first object of the
 * "configs" array is read. Any key missing from it, or the whole object when the JSON is empty,
 * keeps the field initializer's value. Each initializer matches the parse default except
 * firstLevelNum.
 */
package app.ads.core;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.util.Logger;

public class AdConfig {

    public int initRewarded3 = 1;

    public int initNative1 = 1;

    public int initNative2 = 1;

    /**
     * Every weight field defaults to 5, the same value getNetworkWeight returns for unknown
     * networks.
     */
    public int applovinWeight = 5;

    /**
     * Holds the largest of the five network weights once parsed; before that it is the shared
     * default of 5.
     */
    public int maxWeight = 5;

    public int initNative3 = 1;

    public int ironSourceWeight = 5;

    /**
     * Stays 0 when no config entry is parsed, but becomes 1 when an entry lacks "firstlevel_num".
     */
    public int firstLevelNum;

    /**
     * The three freeze fields are in milliseconds, while the JSON gives seconds.
     */
    public int freeze1001 = 30000;

    public int freeze1002 = 1800000;

    public int freeze2001 = 30000;

    public int cacheIns = 3;

    public int cacheRewarded = 3;

    public int cacheNative = 1;

    public int facebookWeight = 5;

    public int unityWeight = 5;

    public int tcashWeight = 5;

    public int initIns1 = 1;

    public int initIns2 = 1;

    public int initIns3 = 1;

    public int initRewarded1 = 1;

    public int initRewarded2 = 1;

    /**
     * A null or empty string, or a missing or empty "configs" array, leaves every field at its
     * initializer value.
     */
    public AdConfig(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONArray configs = new JSONObject(json).optJSONArray("configs");
                if (configs != null && configs.length() > 0) {
                    // Entries after index 0 are ignored.
                    JSONObject config = configs.optJSONObject(0);
                    this.initIns1 = config.optInt("init_ins1", 1);
                    this.initIns2 = config.optInt("init_ins2", 1);
                    this.initIns3 = config.optInt("init_ins3", 1);
                    this.initRewarded1 = config.optInt("init_rewarded1", 1);
                    this.initRewarded2 = config.optInt("init_rewarded2", 1);
                    this.initRewarded3 = config.optInt("init_rewarded3", 1);
                    this.initNative1 = config.optInt("init_native1", 1);
                    this.initNative2 = config.optInt("init_native2", 1);
                    this.initNative3 = config.optInt("init_native3", 1);
                    // Converts seconds to milliseconds; for example, freeze1002 of 1800 becomes
                    // 1800000.
                    this.freeze1001 = config.optInt("freeze1001", 30) * 1000;
                    this.freeze1002 = config.optInt("freeze1002", 1800) * 1000;
                    this.freeze2001 = config.optInt("freeze2001", 30) * 1000;
                    this.firstLevelNum = config.optInt("firstlevel_num", 1);
                    this.cacheIns = config.optInt("cache_ins", 3);
                    this.cacheRewarded = config.optInt("cache_rewarded", 3);
                    this.cacheNative = config.optInt("cache_native", 1);
                    this.facebookWeight = config.optInt("facebook", 5);
                    this.unityWeight = config.optInt("unity", 5);
                    this.ironSourceWeight = config.optInt("ironsource", 5);
                    this.tcashWeight = config.optInt("tcash", 5);
                    this.applovinWeight = config.optInt("applovein", 5);
                    // largest of the per-network values
                    this.maxWeight = this.facebookWeight;
                    // Example: facebook 3, unity 8, ironsource 5, tcash 2 and applovein 5 give
                    // maxWeight 8.
                    if (this.maxWeight < this.unityWeight) {
                        this.maxWeight = this.unityWeight;
                    }
                    if (this.maxWeight < this.ironSourceWeight) {
                        this.maxWeight = this.ironSourceWeight;
                    }
                    if (this.maxWeight < this.tcashWeight) {
                        this.maxWeight = this.tcashWeight;
                    }
                    if (this.maxWeight < this.applovinWeight) {
                        this.maxWeight = this.applovinWeight;
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure of the outer JSON is only logged, so all fields keep their
            // initializer values.
            Logger.error(e);
        }
    }

    /**
     * Selects a weight by the text before the first underscore in the network name; an empty or
     * unrecognised name gets 5.
     */
    public int getNetworkWeight(String network) {
        if (TextUtils.isEmpty(network)) {
            return 5;
        }
        // For "unity_rewarded" the prefix is "unity"; for "_abc" it is empty, so the weight falls
        // back to 5.
        String prefix = network.split("_")[0];
        if (TextUtils.isEmpty(prefix)) {
            return 5;
        }
        switch (prefix) {
            case "applovin":
                return this.applovinWeight;
            case "facebook":
                return this.facebookWeight;
            case "ironsource":
                return this.ironSourceWeight;
            case "tcash":
                return this.tcashWeight;
            case "unity":
                return this.unityWeight;
            default:
                return 5;
        }
    }

    /**
     * network must not be null. Any name containing "facebook" matches. Codes other than 1001, 1002
     * and 2001, and every other network, get 0.
     */
    public int getFreezeTime(String network, int errorCode) {
        if (network.contains("facebook")) {
            if (errorCode == 1001) {
                // These return the millisecond values the constructor derived, so 30 seconds in
                // the JSON comes back as 30000.
                return this.freeze1001;
            }
            if (errorCode == 1002) {
                return this.freeze1002;
            }
            if (errorCode == 2001) {
                return this.freeze2001;
            }
        }
        return 0;
    }
}
