/*
 * Exercises the business request path end to end against the local test host. Each test fills the
 * shared SdkHolder singleton with a config and the initialized flag, then sends codes through
 * ConfigRequester and waits on the result callback. The request helper turns the two callback
 * branches into a two-element array, so tests can assert the status and either the returned text
 * or the error. Stopping the host and clearing Host.server partway through a test switches later
 * requests to the offline path, where a code already answered once is expected back unchanged and
 * any other code fails.
 */
package tests.config;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.queue.ConfigRequester;
import app.store.AppConfig;
import app.store.SdkHolder;
import support.Host;

@RunWith(RobolectricTestRunner.class)
public class BusinessApiTest {

    @Before
    public void setUp() throws Exception {
        // Host.server() is called first so the host is running before any request goes out.
        Host.server();
        AppConfig config = new AppConfig();
        config.apiUrl = "https://api.sdkhost.example/api/v1/business";
        config.appKey = "demo_key";
        config.appSecret = "demo_secret";
        config.channelCode = "google";
        config.sdkVersionName = "1.0.0";
        config.userId = "1";
        SdkHolder holder = SdkHolder.getInstance();
        holder.context = RuntimeEnvironment.getApplication();
        holder.config = config;
        // Setting initialized directly lets requests pass the init check without running the
        // game's initSdk call.
        holder.initialized = true;
    }

    /** Sends one request; answers {code, item text} or {code, error}. */
    static Object[] request(String code, Map<String, Object> params) throws Exception {
        final CompletableFuture<Object[]> answer = new CompletableFuture<>();
        SdkHolder.ResultCallback cb = new SdkHolder.ResultCallback() {
            @Override
            public void onSuccess(int status, String message) {
                answer.complete(new Object[] {status, message});
            }

            @Override
            public void onFailure(int status, Throwable error) {
                answer.complete(new Object[] {status, error});
            }
        };
        // A null map picks the plain request; any map, even an empty one, goes through
        // requestWithParams.
        if (params == null) {
            ConfigRequester.getInstance().requestWithCallback(code, cb);
        } else {
            ConfigRequester.getInstance().requestWithParams(code, params, cb);
        }
        // The 20-second limit turns a callback that never fires into a TimeoutException that fails
        // the test instead of hanging it.
        return answer.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void codeAnswersItsItemAndAFailedRequestReplaysTheStoredOne() throws Exception {
        Object[] flag = request("4", null);
        assertEquals(200, flag[0]);
        JSONObject item = new JSONObject((String) flag[1]);
        assertEquals("1", item.getJSONArray("variables").getJSONObject(0).getString("var_value"));

        int balance = Host.server().balance();
        Object[] grant = request("6", Collections.<String, Object>singletonMap("gold", 30));
        assertEquals("6", new JSONObject((String) grant[1]).getString("business_code"));
        assertEquals(balance + 30, Host.server().balance());

        // Once the host is gone, code 4 must still answer with the same item text seen above, so
        // the earlier answer was kept and is replayed.
        Host.server().stop();
        Host.server = null;
        assertEquals(flag[1], request("4", null)[1]);
    }

    @Test
    public void unknownCodeFailedRequestAndNoInitFail() throws Exception {
        // Code 99 is not served, so the failure branch fires with status -1 and an error whose
        // message is DataEmptyException.
        Object[] unknown = request("99", null);
        assertEquals(-1, unknown[0]);
        assertEquals("DataEmptyException", ((Throwable) unknown[1]).getMessage());

        Host.server().stop();
        Host.server = null;
        assertEquals(-1, request("7", null)[0]);

        // Clearing initialized last shows that the not-initialized case answers -2, even for code
        // 4, which succeeded in the other test.
        SdkHolder.getInstance().initialized = false;
        assertEquals(-2, request("4", null)[0]);
    }
}
