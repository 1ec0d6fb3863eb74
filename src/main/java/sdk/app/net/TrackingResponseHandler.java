package sdk.app.net;

import org.json.JSONObject;

import app.base.util.Logger;
import app.common.callback.Callback;
import app.common.http.HttpRequest;

/**
 * Hands on the coin balance of a UA tracking answer {"code":0,"data":balance}; -1 when the
 * request fails or the answer has none.
 */
public class TrackingResponseHandler implements HttpRequest.ResponseCallback {

    public final Callback<Integer> callback;

    public TrackingResponseHandler(Callback<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, String body) {
        int balance = -1;
        try {
            JSONObject o = new JSONObject(body);
            if (o.optInt("code", -1) == 0) {
                balance = o.optInt("data", -1);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        if (callback != null) {
            callback.onResult(balance);
        }
    }

    @Override
    public void onFailure(int code, Throwable error) {
        if (callback != null) {
            callback.onResult(-1);
        }
    }
}
