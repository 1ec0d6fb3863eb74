/*
 * Collects the request fields and device facts that EncryptedRequestTask serialises and encrypts.
 * buildHeader returns the top-level JSON, with buildBizAction nested under biz_action. Callers set
 * the public fields after construction and before buildHeader, because both builders read them at
 * call time.
 */
package app.store.request;

import app.base.util.Logger;
import app.store.util.AppUtils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Map;

import org.json.JSONObject;

public class RequestInfo {

    // the current context obj
    public Context context;
    // applicationId
    public String appKey;

    /**
     * Only the context and credentials are set here, and every other field stays null until the
     * caller assigns it.
     */
    public RequestInfo(Context mContext, String applicationId, String secretKey) {
        context = mContext;

        this.appKey = applicationId;
        appSecret = secretKey;
    }

    public String appSecret;

    public String googleId;
    public String channelCode;
    public String sdkVersionName;
    public Map<String, Object> extras;
    public String businessCodes;
    public String userId;

    public final JSONObject buildHeader() {
        JSONObject object = new JSONObject();
        try {
            object.put("server_flag", "0");
            object.put("app_secret", appSecret);
            object.put("google_id", googleId);
            object.put("channel_code", channelCode);
            object.put("user_id", userId);
            object.put("business_codes", businessCodes);
            object.put("sdk_version_name", sdkVersionName);
            object.put("bat_id", AppUtils.getBatId(context));
            object.put("brand", Build.BRAND);
            object.put("country_code_client", AppUtils.getCountryCode(context));
            object.put("model", Build.MODEL);
            // The operator stays empty when the telephony service is missing or the lookup throws,
            // so a device without telephony still gets a header.
            String operator = "";
            try {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    operator = tm.getNetworkOperator();
                }
            } catch (Throwable e) {
                Logger.error(e);
            }
            object.put("operator", operator);
            object.put("os_version_name", Build.VERSION.RELEASE);
            object.put("product_version_code", AppUtils.getVersionCode(context));
            object.put("product_version_name", AppUtils.getVersionName(context));
            object.put("biz_action", buildBizAction());
        } catch (Exception e) {
            // An exception partway through leaves the fields added so far, and that partial object
            // is still returned.
            Logger.error(e);
        }

        return object;
    }

    public final JSONObject buildBizAction() {
        JSONObject object = new JSONObject();
        try {
            object.put("is_vpn", AppUtils.isVpn());
            object.put("is_root", AppUtils.isRoot());
            object.put("is_agency", AppUtils.isAgency(context));
            // True when the ADB_ENABLED secure setting is above zero, and an unset setting counts
            // as 0.
            object.put("is_debug", Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0);
            object.put("productversioncode", AppUtils.getVersionCode(context));
            object.put("productversionname", AppUtils.getVersionName(context));
            object.put("channel", channelCode);
            object.put("white_list", googleId);
            // Extras are put last, so an extras key such as channel overrides the built-in value
            // of the same name.
            if (extras != null && extras.size() > 0) {
                for (Map.Entry<String, Object> item : extras.entrySet()) {
                    object.put(item.getKey(), item.getValue());
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return object;
    }
}
