package app.ads.core.base;

import ads.core.adapter.base.NativeViewBinder;

/**
 * The layout of a native ad and the ids of the views in it.
 */
public class NativeAdViewIds implements NativeViewBinder {

    public int layoutId;
    public int optionsContainerId;
    public int iconViewId;
    public int titleId;
    public int mediaViewId;
    public int bodyId;
    public int callToActionId;
    public int socialContextId;
    public int sponsoredId;
}
