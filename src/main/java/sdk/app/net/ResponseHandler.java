/*
 * Adapts an HTTP response callback to a SignInInfo callback. On success the body is parsed into a
 * new SignInInfo, whatever the status code.
 */
package sdk.app.net;

import com.calnorex.reward.SignInInfo;

import app.common.callback.Callback;
import app.common.http.HttpRequest;

/**
 * Parses the UA activities answer into a SignInInfo; a failed request answers null.
 */
public class ResponseHandler implements HttpRequest.ResponseCallback {

    public final Callback<SignInInfo> callback;

    public ResponseHandler(Callback<SignInInfo> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, String body) {
        // With no callback the body is not parsed at all.
        if (callback != null) {
            callback.onResult(new SignInInfo(body));
        }
    }

    @Override
    public void onFailure(int code, Throwable error) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
