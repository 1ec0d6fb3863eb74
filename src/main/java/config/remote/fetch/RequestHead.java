/*
 * Builds the phead JSON that FetchTask encrypts and posts. The constructor joins the codes, copies
 * the product key and environment from RemoteConfigManager's config and works out the days since
 * install. buildPhead then adds app, locale and version facts. Config and context are read from
 * RemoteConfigManager, so both must be set first.
 */
package config.remote.fetch;

import app.base.util.Logger;
import app.store.util.AppUtils;

import config.remote.RemoteConfigManager;
import config.remote.SdkConfig;

import android.content.Context;
import android.content.res.Configuration;

import java.util.List;

import org.json.JSONObject;

public class RequestHead {

    public Context context;
    public SdkConfig config;
    public String businessCodes;

    public String productKey;
    public int environment;
    public int daysSinceInstall;
    public String guid;

    public RequestHead(List<String> businessCodes, String guid) {
        // Joins the codes with commas by prefixing each one and then dropping the first character:
        // [a, b] gives ,a,b and then a,b. A null or empty list gives an empty string.
        StringBuilder xd = new StringBuilder();
        if (businessCodes != null && businessCodes.size() > 0) {
            for (String bcode : businessCodes) {
                xd.append(',').append(bcode);
            }
            xd.deleteCharAt(0);
        }
        this.businessCodes = xd.toString();

        config = RemoteConfigManager.getInstance().config;
        context = RemoteConfigManager.getInstance().context;
        productKey = config.productKey;
        environment = config.isTest ? 999 : 1;

        this.guid = guid;

        long firstInstallTime = (long) AppUtils.getValue(context, "install_time", 0L);
        if (firstInstallTime > 0) {
            long cha = System.currentTimeMillis() - firstInstallTime;
            // Rounds up to whole days: 1.5 days elapsed gives 1 plus 1 for the remainder, so 2.
            // With no install_time stored the count stays 0.
            daysSinceInstall = (int) (cha / (1000 * 60 * 60 * 24)) + ((cha % (1000 * 60 * 60 * 24)) > 0 ? 1 : 0);
        }
    }

    // phead header part ------ start------------

    public final JSONObject buildPhead() {
        JSONObject object = new JSONObject();
        try {
            object.put("pkg", context.getApplicationInfo().packageName);
            object.put("xd", businessCodes);
            object.put("pk", productKey);
            object.put("cv", AppUtils.getVersionCode(context));

            object.put("loc", AppUtils.getCountryCode(context));
            String lang = "";
            try {
                Configuration config = context.getResources().getConfiguration();
                lang = config.locale.getLanguage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            object.put("ln", lang);

            object.put("e", environment);

            // A zero day count, including the case with no install_time, is sent as 1.
            object.put("d", daysSinceInstall > 0 ? daysSinceInstall : 1);

            int oldCodeVersion = (int) AppUtils.getValue(context, "app_previous_version", 0);
            // u is 1 when a previous version is stored and the current version code is higher, and
            // 2 otherwise.
            object.put("u", (oldCodeVersion > 0 && AppUtils.getVersionCode(context) > oldCodeVersion) ? 1 : 2);

            object.put("gd", guid);
            object.put("st", 1);

            Object sValue = AppUtils.getValue(context, "service_time", 0L);
            // The service_time saved by FetchTask is sent as a string, or 0 when none has been
            // saved yet.
            object.put("tc", "" + sValue);
            object.put("sv", 1);

        } catch (Throwable e) {
            Logger.error(e);
        }
        return object;
    }
}
