package app.ads.core.base;

/**
 * A network's load error: its message (or platform) and its code.
 */
public class AdLoadError {

    public final String platform;
    public final int code;

    public AdLoadError(String platform, int code) {
        this.platform = platform;
        this.code = code;
    }
}
