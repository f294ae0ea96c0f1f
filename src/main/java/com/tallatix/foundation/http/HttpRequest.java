/*
 * Sends GET requests and JSON POST requests through one shared async client and passes the results
 * to an HttpCallback. Each call first sets the client's time-out if that has not been done,
 * replaces a null callback with HttpCallback.NULL and rewrites the URL base. It then starts the
 * request, or calls onFail at once when the URL is empty or no network is connected. The returned
 * Cancelable wraps the request handle, or wraps nothing when no request started.
 * ResponseCallbackHandler turns the client's success, failure and progress events into callback
 * calls and logs each response.
 */
package com.tallatix.foundation.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tallatix.foundation.core.Cancelable;
import com.tallatix.foundation.core.DeviceInfo;
import com.tallatix.foundation.core.StringParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public final class HttpRequest {

    private final static Executor executor = Executors.newFixedThreadPool(3);

    /**
     * Shared by every request, so the time-out set in configureTimeout applies to all of them.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    private static boolean initialized = false;

    public static Cancelable get(String url, StringParams params,
                                 HttpCallback httpCallback) {
        return HttpRequest.get(null, url, params, httpCallback);
    }

    public static Cancelable get(Context context, String url,
                                 StringParams params, HttpCallback httpCallback) {
        configureTimeout();

        if (httpCallback == null) {
            httpCallback = HttpCallback.NULL;
        }

        // Rewritten before the emptiness check; a null URL stays null and is then treated as
        // empty.
        url = withApiBase(url);
        final RequestHandle request;
        // With no network, or with a null or empty URL, no request is made and onFail runs on the
        // caller's thread before this method returns.
        if (!isEmptyUrl(url) && DeviceInfo.getInstance().isNetworkConnected()) {
            ResponseCallbackHandler handler = new ResponseCallbackHandler(httpCallback);
            request = client.get(context, url, params, handler);
        } else {
            httpCallback.onFail();
            request = null;
        }
        StringBuilder logBuilder = new StringBuilder().append("url:")
                .append(url).append("\n");

        // Logged in both branches, including when no request was sent.
        Log.d("http", logBuilder.toString());
        // When request is null, the returned canceler's cancel does nothing.
        return new RequestCanceler(request);
    }

    /**
     * The body is sent as "application/json", encoded as UTF-8.
     */
    public static Cancelable post(Context context, String url, String body,
                                  HttpCallback httpCallback) {
        configureTimeout();

        if (httpCallback == null) {
            httpCallback = HttpCallback.NULL;
        }

        url = withApiBase(url);
        final RequestHandle request;
        if (!isEmptyUrl(url) && DeviceInfo.getInstance().isNetworkConnected()) {
            ResponseCallbackHandler handler = new ResponseCallbackHandler(httpCallback);
            StringEntity entity = null;
            try {
                entity = new StringEntity(body, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("url:").append(url).append("\nbody:")
                    .append(body);

            // Unlike get, post logs the URL and body only when a request is actually sent.
            Log.d("http", logBuilder.toString());
            request = client.post(context, url, entity, "application/json",
                    handler);
        } else {
            httpCallback.onFail();
            request = null;
        }
        return new RequestCanceler(request);
    }

    /**
     * The system property "wallpaper.api.base", when set, takes the place of the API's own base
     * (http://api.wallpaper.example) in a request URL.
     */
    public static String withApiBase(String url) {
        String base = System.getProperty("wallpaper.api.base");
        // Returns the URL unchanged when it is null or when the property is unset or empty.
        if (url == null || TextUtils.isEmpty(base)) {
            return url;
        }
        // Every occurrence of the base is replaced; a URL that does not contain it comes back
        // unchanged.
        return url.replace("http://api.wallpaper.example", base);
    }

    private static boolean isEmptyUrl(String url) {
        return TextUtils.isEmpty(url);
    }

    private static void configureTimeout() {
        if (!initialized) {
            initialized = true;
            // 180 * 1000 ms is three minutes; with the flag already set, later requests skip this.
            client.setTimeout(180 * 1000);
        }
    }

    /**
     * Adapts the client's RequestHandle to Cancelable, and holds null when no request was started.
     */
    private static class RequestCanceler implements Cancelable {

        private final RequestHandle handle;

        RequestCanceler(RequestHandle handle) {
            this.handle = handle;
        }

        @Override
        public void cancel(boolean cancelIfRunning) {
            // ignore cancelIfRunning
            if (handle != null) {
                // Passing true lets the client interrupt a request that is already running.
                handle.cancel(true);
            }
        }

    }

    /**
     * Turns the client's response events into calls on one HttpCallback and logs headers and
     * bodies under the tag "http".
     */
    private static class ResponseCallbackHandler extends
            AsyncHttpResponseHandler {
        private final HttpCallback callback;

        public ResponseCallbackHandler(HttpCallback callback) {
            // A null callback is replaced with NULL here too, so the event methods never need to
            // check for it.
            this.callback = (callback != null ? callback : HttpCallback.NULL);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {

            // Statuses other than 200 and 302 reach callback.onFail(), 0 (no answer: a time-out
            // or a connection error) among them. All failures are logged below.
            if (statusCode != 200 && statusCode != 302) {
                Log.i("http", "code = " + statusCode);
                callback.onFail();
            }

            final StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("http fail:\n").append("code=")
                    .append(statusCode).append("\n");

            logBuilder.append("headers=\n");
            if (headers != null) {
                for (Header header : headers) {
                    final String name = header.getName();
                    final String value = header.getValue();

                    logBuilder.append(name);
                    logBuilder.append("=");
                    logBuilder.append(value).append("\n");
                }
            }

            logBuilder.append("error-message=\n");
            if (responseBody != null) {
                // The body bytes become text in the platform's default charset.
                logBuilder.append(new String(responseBody));
            }

            Log.e("http", logBuilder.toString());

        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
            super.onProgress(bytesWritten, totalSize);
            // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. The long multiply keeps
            // large sizes from overflowing an int; 30,000,000 bytes times 100 would. When
            // totalSize is 0, negative or not above bytesWritten, including the final equal case,
            // progress stays 0.
            int progress = 0;
            if (totalSize > bytesWritten && totalSize != 0) {
                progress = (int) (bytesWritten * 100L / totalSize);
            }
            callback.onPregress(progress);
        }

        @Override
        public boolean getUseSynchronousMode() {
            // deliver callbacks asynchronously
            return false;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            // A success status with an empty or missing body is reported through onFail, not
            // onCallback.
            if (responseBody != null && responseBody.length > 0) {
                // Decoded with the platform's default charset rather than any charset the response
                // declares.
                final String responseText = new String(responseBody);
                final StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("http success:\n").append("code=")
                        .append(statusCode).append("\n");

                logBuilder.append("headers=\n");
                if (headers != null) {
                    for (Header header : headers) {
                        final String name = header.getName();
                        final String value = header.getValue();
                        logBuilder.append(name);
                        logBuilder.append("=");
                        logBuilder.append(value).append("\n");
                    }
                }

                logBuilder.append("result=\n").append(responseText);
                Log.d("http", logBuilder.toString());
                callback.onCallback(responseText);
            } else {
                callback.onFail();
            }
        }
    }

}
