// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): base of native ads, load config.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    public static class NativeLoadAdConfig {
        NativeAdListener listener;

        public NativeLoadAdConfig withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig withPreloadedIconView(int width, int height) {
            return this;
        }

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
