package ads.core.adapter.base;

/**
 * Tells a native ad which views of its layout to fill.
 */
public interface NativeViewBinder {
}
