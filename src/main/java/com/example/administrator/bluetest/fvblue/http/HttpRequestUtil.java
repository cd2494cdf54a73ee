/*
 * Runs GET requests with a Bearer token on a new thread and hands the outcome to the main thread
 * through a Handler. getRequest calls onStart at once; the worker then reads the body, and only
 * status 200 yields the body string for onResponse, while any other status or exception becomes an
 * HttpException tagged with data's "action". At delivery a per-request RequestCall flag decides
 * whether onResponse or onFailure runs, and onFinish runs in either case.
 */
package com.example.administrator.bluetest.fvblue.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.administrator.bluetest.fvblue.http.okhttp3.Call;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网关请求工具
 */
public class HttpRequestUtil {
    /**
     * Created lazily by getInstance; synchronized on the class so two threads can't build two
     * instances.
     */
    private static HttpRequestUtil httpRequestUtil;
    /**
     * Bound to the main looper, so every callback after onStart runs on the UI thread whatever
     * thread called getRequest.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HttpRequestUtil getInstance() {
        if (httpRequestUtil == null) {
            httpRequestUtil = new HttpRequestUtil();
        }
        return httpRequestUtil;
    }

    /**
     * GET 请求，带访问令牌；结果在主线程回调，data 原样带回（其中 action 区分请求）
     */
    public void getRequest(Context context, final String url, final String accessToken, final HttpRequestCallback callback,
                           final Map<String, String> data) {
        // A fresh cancel flag for this request alone; it is checked only when the result is
        // delivered.
        final RequestCall call = new RequestCall();
        // Runs before the worker starts, so onStart always comes before any other callback.
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object content = null;
                HttpException error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Both timeouts are 10 seconds; a timeout throws and is caught below as an
                    // HttpException with no status.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Authorization", "Bearer " + accessToken);
                    int code = conn.getResponseCode();
                    // For status 400 and above getInputStream throws, so the error stream is read
                    // instead; it can be null, which read turns into "".
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String body = read(in);
                    // Any other status, e.g. 201 or 404, becomes HttpException(code) carrying the
                    // response body.
                    if (code == 200) {
                        content = body;
                    } else {
                        error = new HttpException(code);
                        error.setBody(body);
                    }
                } catch (Exception e) {
                    error = new HttpException(e);
                } finally {
                    if (conn != null) {
                        // Runs after the body is read or on failure, so the connection is freed on
                        // every path.
                        conn.disconnect();
                    }
                }
                // Copied into finals so the posted Runnable can capture them.
                final Object result = content;
                final HttpException failure = error;
                if (failure != null) {
                    // data is read here only on failure, so a null map throws on the worker thread
                    // only for failed requests.
                    failure.setAction(data.get("action"));
                }
                handler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        // A canceled call skips both onResponse and onFailure.
                        if (!call.isCanceled()) {
                            if (failure == null) {
                                callback.onResponse(result, data);
                            } else {
                                callback.onFailure(call, failure);
                            }
                        }
                        // Outside the cancel check, so onFinish always follows onStart.
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the whole stream into a UTF-8 string in 4096-byte chunks and closes it; a null stream
     * gives "".
     */
    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    private static class RequestCall implements Call {
        /**
         * volatile so a cancel from one thread is seen by the main thread's check.
         */
        private volatile boolean canceled;

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }
}
