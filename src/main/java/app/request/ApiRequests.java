/*
 * Sends two HTTP requests to fixed endpoints and hands each response to a handler that wraps the
 * caller's callback. fetchActivities issues a GET answered through ResponseHandler. trackEvent
 * posts the string form of a new TrackingBody and answers through TrackingResponseHandler.
 */
package app.request;

import com.calnorex.reward.SignInInfo;

import sdk.app.net.ResponseHandler;
import sdk.app.net.TrackingResponseHandler;
import sdk.app.net.body.TrackingBody;
import app.common.http.HttpRequest;
import app.common.callback.Callback;

public class ApiRequests {

    public static volatile ApiRequests instance;

    public void fetchActivities(Callback<SignInInfo> callback) {
        HttpRequest req = new HttpRequest("https://api.sdkhost.example/api/v1/ua/activities/2", HttpRequest.Method.GET);
        ResponseHandler handler = new ResponseHandler(callback);
        req.callback = handler;
        req.execute();
    }

    public void trackEvent(Callback<Integer> callback) {
        HttpRequest req = new HttpRequest("https://api.sdkhost.example/api/v1/ua/tracking", HttpRequest.Method.POST);
        TrackingBody body = new TrackingBody();
        // The body is built afresh on every call, as the toString output of a TrackingBody made
        // with no arguments.
        req.body = body.toString();
        TrackingResponseHandler handler = new TrackingResponseHandler(callback);
        req.callback = handler;
        req.execute();
    }

    public static ApiRequests getInstance() {
        if (instance == null) {
            synchronized (ApiRequests.class) {
                if (instance == null) {
                    instance = new ApiRequests();
                }
            }
        }
        return instance;
    }

}
