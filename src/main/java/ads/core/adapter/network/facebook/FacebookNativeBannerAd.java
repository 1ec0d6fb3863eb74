package ads.core.adapter.network.facebook;

import ads.facebook.FacebookNativeAd;

/**
 * Facebook native banner: loads and renders like a Facebook native ad.
 */
public class FacebookNativeBannerAd extends FacebookNativeAd {
}
