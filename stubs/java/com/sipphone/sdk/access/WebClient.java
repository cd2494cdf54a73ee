// Part of the stand-in for the QST door-phone SDK's access web API (not served): runs one request to the access server
// (WebApiConstants' address) off the main thread and hands the reply to the main thread.
package com.sipphone.sdk.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class WebClient {
    interface Reply {
        void onReply(WebReponse reponse);
    }

    static final String TOKEN_KEY = "pref_access_token_key";

    static void request(final Context context, final String method, final String path, final String json, final Reply reply) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                WebReponse r;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(WebApiConstants.getHttpServer() + path).openConnection();
                    c.setRequestMethod(method);
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.setRequestProperty("Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(app).getString(TOKEN_KEY, ""));
                    if (json != null) {
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/json");
                        try (OutputStream os = c.getOutputStream()) {
                            os.write(json.getBytes("UTF-8"));
                        }
                    }
                    int code = c.getResponseCode();
                    InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            b.write(buf, 0, n);
                        }
                        in.close();
                    }
                    r = new WebReponse(code, b.toString("UTF-8"));
                } catch (Exception e) {
                    // Here a request that fails before a status arrives comes back as status -1,
                    // with the exception's message as the body.
                    r = new WebReponse(-1, String.valueOf(e.getMessage()));
                }
                final WebReponse result = r;
                main.post(new Runnable() {
                    public void run() {
                        reply.onReply(result);
                    }
                });
            }
        }).start();
    }
}
