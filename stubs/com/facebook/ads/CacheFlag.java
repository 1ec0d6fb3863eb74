// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): what an interstitial preloads.
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
