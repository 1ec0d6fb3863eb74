// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ad-choices mark, a plain square.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout layout) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumWidth(20);
        setMinimumHeight(20);
    }
}
