package app.store;

/**
 * What the SDK init hands the encrypted business API: its address, app key and secret, and ids.
 */
public class AppConfig {

    public String apiUrl;
    public String appKey;
    public String appSecret;
    public String channelCode;
    public String userId;
    public String sdkVersionName;
}
