/*
 * Requests A/B test data for one or more business codes. fetchGoogleId obtains an id and then
 * queues the task. doWork builds an AES-encrypted, hex-encoded and signed JSON body from
 * RequestInfo and posts it, and parseResponse unwraps and decrypts the reply before handing it to
 * the callback. Each raw response is saved in AbTestStore, and after an HTTP or task failure the
 * saved copy is replayed, unless extras were given or nothing is saved. All settings come from
 * SdkHolder's config, so it must be set before doWork runs.
 */
package app.store.request;

import app.common.callback.Callback;
import app.common.http.HttpRequest;
import app.base.task.Scheduler;
import app.base.task.Task;
import app.base.util.Logger;
import app.store.AbTestStore;
import app.store.SdkHolder;
import app.store.util.AesCipher;
import app.store.util.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EncryptedRequestTask extends Task {

    public SdkHolder.ResultCallback callback;
    public Context context;
    public Map<String, Object> extras;
    public String businessCode;
    public String googleId;

    /**
     * The context is taken from SdkHolder at construction, so SdkHolder.context must already be
     * set.
     */
    public EncryptedRequestTask(String businessCode, SdkHolder.ResultCallback callback) {
        this.businessCode = businessCode;
        this.callback = callback;
        this.context = SdkHolder.getInstance().context;
    }

    public EncryptedRequestTask(String businessCode, Map<String, Object> extras, SdkHolder.ResultCallback callback) {
        this.businessCode = businessCode;
        this.extras = extras;
        this.callback = callback;
        this.context = SdkHolder.getInstance().context;
    }

    /**
     * Entry point: it sets googleId, then queues this task on Scheduler.executor from the id
     * callback. Running doWork without this step leaves googleId null in the header.
     */
    public void fetchGoogleId() {
        AppUtils.requestGoogleId(this.context, new Callback<String>() {

            public void onResult(String data) {
                googleId = data;

                Scheduler.executor.execute(EncryptedRequestTask.this);
            }
        });
    }

    @Override
    public void doWork() {
        String baseUrl = SdkHolder.getInstance().config.apiUrl;
        String appKey = SdkHolder.getInstance().config.appKey;
        String appSecret = SdkHolder.getInstance().config.appSecret;
        String channelCode = SdkHolder.getInstance().config.channelCode;
        String userId = SdkHolder.getInstance().config.userId;
        String sdkVersionName = SdkHolder.getInstance().config.sdkVersionName;

        RequestInfo requestInfo = new RequestInfo(context, appKey, appSecret);
        requestInfo.extras = this.extras;
        requestInfo.googleId = this.googleId;

        requestInfo.businessCodes = businessCode;
        requestInfo.channelCode = channelCode;
        requestInfo.userId = userId;
        requestInfo.sdkVersionName = sdkVersionName;

        // HTTP Basic credentials: base64 of appKey:appSecret, without line wrapping.
        String token = "Basic " + Base64.encodeToString((appKey + ":" + appSecret).getBytes(), Base64.NO_WRAP);

        HttpRequest request = new HttpRequest(baseUrl, HttpRequest.Method.POST);
        request.authorization = token;

        String body = "";
        try {

            JSONObject sendObj = new JSONObject();
            // The header JSON is what gets encrypted, and the extras reach it only through
            // buildBizAction.
            String jsons = requestInfo.buildHeader().toString();

            // The key is derived from appSecret by AesCipher.toKey, and decrypt uses the same
            // derivation, so the two must stay in step.
            AesCipher aes = new AesCipher(AesCipher.toKey(requestInfo.appSecret));
            byte[] src = aes.encryptor.doFinal(jsons.getBytes());

            // Hex-encodes the cipher bytes as two lowercase digits per byte. Byte -1 becomes 255
            // after the loop and prints ff, and byte 10 prints 0a because of the padding zero.
            StringBuffer sb = new StringBuffer(src.length * 2);
            String sTmp;
            for (int i = 0; i < src.length; i++) {
                int v = src[i];
                while (v < 0) {
                    v += 256;
                }
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toString(v, 16));
            }

            sTmp = sb.toString();
            // The hex string is encoded again by AppUtils.encodeData, and the sign is md5 of that
            // result followed by md5 of appSecret.
            String enString = AppUtils.encodeData(sTmp);
            String keySignEn = AppUtils.md5(requestInfo.appSecret);
            String md5 = AppUtils.md5(enString + keySignEn);

            sendObj.put("data", enString);
            sendObj.put("app_key", requestInfo.appKey);
            sendObj.put("handle_type", 2);
            sendObj.put("sign", md5);
            body = sendObj.toString();
        } catch (Exception e) {
            // After any failure while building, the body stays empty and the request is still
            // sent.
            Logger.error(e);
        }
        request.body = body;
        request.callback = new HttpRequest.ResponseCallback() {
            @Override
            public void onSuccess(int code, String data) {

                // The raw response is saved before it is parsed, so a reply that later fails to
                // parse still replaces the earlier saved copy.
                AbTestStore.getInstance().setTestValue(context, businessCode, data);

                parseResponse(data);
            }

            @Override
            public void onFailure(int code, Throwable error) {

                String ab = AbTestStore.getInstance().getTestValue(context, businessCode);
                // A request with extras never uses the saved response, and an empty saved value
                // also reports the failure.
                if (extras != null || TextUtils.isEmpty(ab)) {
                    if (callback != null) {
                        callback.onFailure(code, error);
                    }
                } else {
                    parseResponse(ab);
                }
            }
        };
        // Two minutes to connect and one minute to read, assuming HttpRequest takes milliseconds.
        request.connectTimeout = 120 * 1000;
        request.readTimeout = 60 * 1000;
        request.contentType = "application/json";
        request.execute();

    }

    /**
     * Expects the outer JSON's data field to hold another JSON string, whose own data field is the
     * encrypted payload. The items field of the decrypted JSON is what gets reported.
     */
    public final void parseResponse(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            if (callback != null) {
                callback.onFailure(-1, new Exception("DataEmptyException"));
            }
            return;
        }

        try {
            // get data
            String dataString = new JSONObject(responseStr).optString("data");
            String dataStr = new JSONObject(dataString).optString("data");
            String decodeStr = decrypt(dataStr);
            String targetStr = new JSONObject(decodeStr).optString("items");

            // A single business code picks the matching item from the items array and reports only
            // that item, or DataEmptyException if none matches. An empty or comma-separated code
            // returns the whole items string unparsed.
            if (!TextUtils.isEmpty(businessCode) && !businessCode.contains(",")) {

                JSONArray array = new JSONArray(targetStr);
                int len = array.length();
                boolean gotData = false;
                for (int i = 0; i < len; i++) {
                    // An element that is not a JSONObject throws here and ends in
                    // callback.onFailure through the catch below.
                    JSONObject item = (JSONObject) array.get(i);
                    if (item.optString("business_code").equals(businessCode)) {
                        gotData = true;
                        if (callback != null) {
                            callback.onSuccess(200, item.toString());
                        }
                        break;
                    }
                }

                if (!gotData) {
                    if (callback != null) {
                        callback.onFailure(-1, new Exception("DataEmptyException"));
                    }
                }

            } else {
                if (callback != null) {
                    callback.onSuccess(200, targetStr);
                }
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(-1, e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Reverses doWork's encoding: AppUtils.decodeData first, then each pair of characters parsed
     * as one hex byte (ff gives -1 after the byte cast), then AES decryption with the key from
     * appSecret. Returns null on any exception, and parseResponse then fails at its next JSON
     * step.
     */
    public final String decrypt(String encString) {
        try {
            String secret = SdkHolder.getInstance().config.appSecret;
            String asciiString = AppUtils.decodeData(encString);

            // exec decrypt
            AesCipher aes = new AesCipher(AesCipher.toKey(secret));

            byte[] result = asciiString.getBytes();

            byte[] cipherBytes = new byte[result.length / 2];

            int j = 0;

            for (int i = 0; i < result.length; i += 2) {
                String t = new String(result, i, 2);
                //to Base 16
                cipherBytes[j] = (byte) Integer.parseInt(t, 16);
                j++;

            }

            byte[] finalResult = aes.decryptor.doFinal(cipherBytes);
            return new String(finalResult);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onFinish() {

    }

    /**
     * Same fallback as the HTTP failure path, but it always reports code -1.
     */
    @Override
    public void onFailure(Throwable t) {

        String ab = AbTestStore.getInstance().getTestValue(context, businessCode);
        if (extras != null || TextUtils.isEmpty(ab)) {
            if (callback != null) {
                callback.onFailure(-1, t);
            }
        } else {
            parseResponse(ab);
        }
    }

}
