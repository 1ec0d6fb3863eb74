/*
 * Builds the JSON body of a tracking request from the SDK holder's config and context when the
 * object is constructed, and toString returns that JSON text.
 */
package sdk.app.net.body;

import android.content.Context;

import org.json.JSONObject;

import app.base.util.Logger;
import app.store.AppConfig;
import app.store.SdkHolder;
import app.store.util.AppUtils;

/**
 * The UA tracking request body: who asks (app key, user, channel) and from which app and country.
 */
public class TrackingBody {

    public final JSONObject json = new JSONObject();

    public TrackingBody() {
        try {
            Context context = SdkHolder.getInstance().context;
            AppConfig config = SdkHolder.getInstance().config;
            // Config keys are added only when a config is set, and app keys only when a context is
            // set. A body built before setup may lack either group, and after an exception it
            // keeps only the keys put so far.
            if (config != null) {
                json.put("app_key", config.appKey);
                json.put("user_id", config.userId);
                json.put("channel_code", config.channelCode);
            }
            if (context != null) {
                json.put("pkg", context.getPackageName());
                json.put("version_code", AppUtils.getVersionCode(context));
                json.put("country", AppUtils.getCountryCode(context));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
