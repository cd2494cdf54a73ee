/*
 * Shared by the three task classes: base64 encodes image buffers, post sends one JSON body and
 * parses the JSON reply, and string reads optional text fields. post never throws, because every
 * exception turns into a reply with code -1.
 */
package com.ixlerix.xgcameralib.task;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlerix.xgcameralib.config.GlobalConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 人脸服务器请求：以JSON提交到 GlobalConfig.SERVER_IMG_HOST + api，返回服务器的JSON（code为0表示成功）
 */
class FaceServer {

    /**
     * null gives ""; NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
     */
    static String base64(ByteArrayOutputStream data) {
        return data == null ? "" : Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP);
    }

    static JsonObject post(String api, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(GlobalConfig.SERVER_IMG_HOST + api).openConnection();
            c.setConnectTimeout(GlobalConfig.HTTP_TIMEOUT);
            c.setReadTimeout(GlobalConfig.HTTP_TIMEOUT);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // Closing the output stream completes the request body before the response is read.
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // For an HTTP status of 400 or above getInputStream throws, so such replies end in the
            // code -1 fallback and their bodies are never parsed.
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    b.write(buf, 0, n);
                }
            }
            // A reply that is not a JSON object, e.g. an array or plain text, also throws and
            // falls back to code -1.
            return new JsonParser().parse(b.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", -1);
            o.addProperty("msg", "网络异常");
            return o;
        }
    }

    /**
     * A missing field or JSON null gives null; a number comes back as text, e.g. 5 gives "5".
     */
    static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
