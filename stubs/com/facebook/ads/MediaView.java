// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a native ad's image, plain view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
