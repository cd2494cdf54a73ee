package com.bit.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the backend's shared tables (users, communities) and for Aliyun OSS: GET /v1/oss/sts-token hands out
 * a temporary credential whose endPoint is this server by host name ("localhost:port"; the OSS SDK cannot address an
 * IP endpoint without extra configuration), so the SDK treats it as a domain bound to a bucket (CNAME) and sends
 * PUT /&lt;key&gt;. The server keeps what is PUT with a valid credential and signature in the first seeded bucket, and
 * gives an object back on GET /&lt;key&gt;, signed in the headers or by a link's query (OSSAccessKeyId, Expires,
 * Signature), there on the bucket's host "&lt;bucket&gt;.localhost:port" over HTTPS. Seeded objects (oss_objects with a
 * file) are the PNGs under oss/.
 */
public class BaseArea implements BackendServer.Area {
    private static final long TOKEN_LIFE_MS = 60 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(final BackendServer s) {
        s.seed("base");
        for (JsonElement e : s.table("oss_objects")) {
            JsonObject o = e.getAsJsonObject();
            try (InputStream in = BaseArea.class.getResourceAsStream("/oss/" + o.get("file").getAsString())) {
                o.addProperty("data", Base64.getEncoder().encodeToString(BackendServer.readAll(in)));
            } catch (java.io.IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        s.route("GET", "/{key}", r -> {
            String bucket = bucket(s, r);
            BackendServer.Raw refused = check(s, r, bucket, r.vars.get("key"));
            if (refused != null) {
                return refused;
            }
            JsonObject o = object(s, bucket, r.vars.get("key"));
            if (o == null) {
                return error(404, "NoSuchKey", "The specified key does not exist.");
            }
            String type = o.get("contentType").isJsonNull() ? "application/octet-stream" : o.get("contentType").getAsString();
            return new BackendServer.Raw(200, type, Base64.getDecoder().decode(o.get("data").getAsString()));
        });
        s.route("GET", "/v1/oss/sts-token", r -> {
            JsonObject user = r.userId() == null ? null : s.find("users", "id", r.userId());
            if (user == null || user.has("token") && !user.get("token").getAsString().equals(r.header("BIT-TOKEN"))) {
                throw new BackendServer.Fail(-1, "请求异常");
            }
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            JsonObject t = new JsonObject();
            t.addProperty("accessKeyId", "STS." + hex(8));
            t.addProperty("accessKeySecret", hex(16));
            t.addProperty("securityToken", hex(24));
            t.addProperty("expiration", utc.format(new Date(System.currentTimeMillis() + TOKEN_LIFE_MS)));
            String host = r.header("Host");
            t.addProperty("endPoint", "localhost" + host.substring(host.lastIndexOf(':')));
            JsonObject stored = t.deepCopy();
            stored.addProperty("userId", r.userId());
            stored.addProperty("expiresAt", System.currentTimeMillis() + TOKEN_LIFE_MS);
            s.table("oss_tokens").add(stored);
            return t;
        });
        s.route("PUT", "/{key}", r -> {
            String key = r.vars.get("key");
            String bucket = bucket(s, r);
            BackendServer.Raw denied = check(s, r, bucket, key);
            if (denied != null) {
                return denied;
            }
            JsonArray objects = s.table("oss_objects");
            JsonObject old = object(s, bucket, key);
            if (old != null) {
                objects.remove(old);
            }
            JsonObject o = new JsonObject();
            o.addProperty("bucket", bucket);
            o.addProperty("key", key);
            o.addProperty("contentType", r.header("Content-Type"));
            o.addProperty("size", r.bytes.length);
            o.addProperty("data", Base64.getEncoder().encodeToString(r.bytes));
            objects.add(o);
            return new BackendServer.Raw(200, "text/plain", new byte[0]);
        });
    }

    /**
     * The bucket of the request's host "&lt;bucket&gt;.localhost", or the one this server's own name is bound to (as a
     * CNAME): the first seeded one.
     */
    private static String bucket(BackendServer s, BackendServer.Request r) {
        String host = nz(r.header("Host")).replaceAll(":\\d+$", "");
        if (host.indexOf('.') > 0 && !host.matches("[0-9.]+")) {
            return host.substring(0, host.indexOf('.'));
        }
        return s.table("oss_buckets").get(0).getAsJsonObject().get("name").getAsString();
    }

    /** The stored object of a bucket, or null. */
    public static JsonObject object(BackendServer s, String bucket, String key) {
        for (JsonElement e : s.table("oss_objects")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("bucket").getAsString().equals(bucket) && o.get("key").getAsString().equals(key)) {
                return o;
            }
        }
        return null;
    }

    /**
     * OSS header authentication: "Authorization: OSS id:signature" with the STS token in x-oss-security-token, the
     * signature an HMAC-SHA1 over verb, Content-MD5, Content-Type, Date, the x-oss- headers and /bucket/key. A signed
     * link carries id, signature and token in its query and its expiry (Unix seconds) in place of the Date; its other
     * parameters (the image process) are signed after the key, sorted, as "?name=value&amp;...".
     */
    private static BackendServer.Raw check(BackendServer s, BackendServer.Request r, String bucket, String key) throws Exception {
        String auth = r.header("Authorization");
        String id, signature, date, securityToken;
        if (r.query.containsKey("Signature")) {
            id = r.query.get("OSSAccessKeyId");
            signature = r.query.get("Signature");
            date = nz(r.query.get("Expires"));
            securityToken = r.query.get("security-token");
            if (!date.matches("\\d{1,18}") || Long.parseLong(date) < System.currentTimeMillis() / 1000) {
                return error(403, "AccessDenied", "Request has expired.");
            }
        } else if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return error(403, "AccessDenied", "Anonymous access is forbidden for this operation.");
        } else {
            id = auth.substring(4, auth.lastIndexOf(':'));
            signature = auth.substring(auth.lastIndexOf(':') + 1);
            date = nz(r.header("Date"));
            securityToken = r.header("x-oss-security-token");
        }
        JsonObject token = s.find("oss_tokens", "accessKeyId", nz(id));
        if (token == null) {
            return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (token.get("expiresAt").getAsLong() < System.currentTimeMillis()
                || !token.get("securityToken").getAsString().equals(securityToken)) {
            return error(403, "InvalidSecurityToken", "The security token you provided is invalid.");
        }
        List<String> ossHeaders = new ArrayList<>();
        for (String h : r.headers.keySet()) {
            if (h.startsWith("x-oss-")) {
                ossHeaders.add(h + ":" + r.headers.get(h).trim() + "\n");
            }
        }
        java.util.Collections.sort(ossHeaders);
        StringBuilder sts = new StringBuilder(r.method).append('\n')
                .append(nz(r.header("Content-MD5"))).append('\n')
                .append(nz(r.header("Content-Type"))).append('\n')
                .append(date).append('\n');
        for (String h : ossHeaders) {
            sts.append(h);
        }
        sts.append('/').append(bucket).append('/').append(key);
        List<String> params = new ArrayList<>(r.query.keySet());
        params.removeAll(java.util.Arrays.asList("OSSAccessKeyId", "Expires", "Signature"));
        java.util.Collections.sort(params);
        for (int i = 0; i < params.size(); i++) {
            String v = r.query.get(params.get(i));
            sts.append(i == 0 ? '?' : '&').append(params.get(i)).append(v.isEmpty() ? "" : "=" + v);
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(token.get("accessKeySecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(sts.toString().getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(signature)) {
            return error(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        return null;
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private static BackendServer.Raw error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + hex(12) + "</RequestId><HostId>stand-in</HostId></Error>";
        return new BackendServer.Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
