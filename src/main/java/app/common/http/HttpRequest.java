/*
 * Holds one call's settings in fields, which must be set before execute because run reads them on
 * a pool thread. run resolves the URL, sets method, timeouts and optional headers, writes the body
 * for POST, and reads the body only for a 2xx code. If a callback is set, exactly one of its
 * methods is called per run.
 */
package app.common.http;

import app.base.task.Scheduler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request, sent on the scheduler by execute(); the answer goes to callback.
 * When the system property "sdkhost" is set (e.g. http://127.0.0.1:8080), it replaces the scheme
 * and host of every URL on sdkhost.example.
 */
public class HttpRequest implements Runnable {

    public enum Method { GET, POST }

    public interface ResponseCallback {
        void onSuccess(int code, String body);

        void onFailure(int code, Throwable error);
    }

    public final String url;
    public final Method method;
    public String authorization;
    public String body;
    public String contentType;
    /**
     * Both timeouts are in milliseconds, 30 seconds each by default.
     */
    public int connectTimeout = 30000;
    public int readTimeout = 30000;
    public ResponseCallback callback;

    public HttpRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Returns at once; run happens later on the Scheduler pool.
     */
    public void execute() {
        Scheduler.executor.execute(this);
    }

    public static String resolve(String url) {
        String host = System.getProperty("sdkhost");
        if (host == null || host.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://([^/]*\\.)?sdkhost\\.example", host);
    }

    @Override
    public void run() {
        // The code stays -1 when the failure happens before any response code is read.
        int code = -1;
        String response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (method == Method.POST) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                // A null body sends an empty POST.
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            code = connection.getResponseCode();
            // Any non-2xx code goes to onFailure with that code, and the body is not read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            response = read(connection.getInputStream());
            connection.disconnect();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(code, e);
            }
            // The early return keeps onSuccess from running after a failure.
            return;
        }
        // onSuccess is outside the try, so an exception it throws is not turned into an onFailure
        // call.
        if (callback != null) {
            callback.onSuccess(code, response);
        }
    }

    /**
     * Reads 4096-byte chunks until end of stream, closes it, and decodes as UTF-8 whatever charset
     * the server declares.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
