/*
 * Copies the remote-config settings out of a Builder once, at construction; later changes to the
 * builder's fields do not reach this object.
 */
package config.remote;

/**
 * Where and how the remote-config client asks: service url, product key, AES key and IV.
 */
public class SdkConfig {

    public String url;
    public String productKey;
    public String aesKey;
    public String aesIv;
    public boolean isTest;

    public SdkConfig(Builder builder, Object unused) {
        url = builder.baseUrl;
        productKey = builder.appKey;
        aesKey = builder.secretKey;
        aesIv = builder.secretIv;
        isTest = builder.debug;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAesIv() {
        return aesIv;
    }

    /**
     * Plain holder with public fields set directly; the SdkConfig constructor reads baseUrl,
     * appKey, secretKey, secretIv and debug from it.
     */
    public static class Builder {
        public String appKey;
        public int versionCode;
        public String sdkVersion;
        public String baseUrl;
        public String secretKey;
        public String secretIv;
        public boolean debug;
    }
}
