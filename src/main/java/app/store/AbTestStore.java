/*
 * Stores the last A/B test response for each business code through AppUtils, under the key prefix
 * ab_test_key_, in a lazily created singleton. EncryptedRequestTask writes it on success and reads
 * it back when a request fails.
 */
package app.store;

import app.store.util.AppUtils;

import android.content.Context;

public class AbTestStore {

    public static volatile AbTestStore instance;

    public AbTestStore() {
    }

    public static AbTestStore getInstance() {
        if (instance == null) {
            synchronized (AbTestStore.class) {
                if (instance == null) {
                    instance = new AbTestStore();
                }
            }
        }
        return instance;
    }

    public String getTestValue(Context context, String subKei) {
        return (String) AppUtils.getValue(context, "ab_test_key_" + subKei, "");
    }

    public void setTestValue(Context context, String subKet, String value) {
        AppUtils.putValue(context, "ab_test_key_" + subKet, value);
    }
}
