package com.bit.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * Stand-in for the intercom's servers: the backend's IM token, NetEase's IM service (sign-in with that token, one
 * session an account: a sign-in from another client kicks the older, one from the same client replaces it), the QST access web API that the door-phone SDK calls (access
 * token, key case, remote unlock, and a door's count of openings for the door-phone stand-in), and the face-attendance
 * server of the face library (register, detect, delete: faces are kept as 16x16 grey signatures and matched by their
 * mean difference).
 * The IM service also keeps each text message and relays it: /nim/message takes one from an account to another (the
 * app's client and, as its own client would, a service desk whose account is its community's id), /nim/messages hands
 * an account those not yet delivered to it.
 */
public class IntercomArea implements BackendServer.Area {
    private static final int FACE_MATCH = 24;

    @Override
    public void register(BackendServer s) {
        s.seed("intercom");
        s.route("GET", "/v1/user/im/token", r -> {
            String uid = r.userId();
            if (uid == null || s.find("users", "id", uid) == null) {
                throw new BackendServer.Fail(401, "请先登录");
            }
            JsonObject acc = s.find("imAccounts", "userId", uid);
            if (acc == null) {
                acc = new JsonObject();
                acc.addProperty("userId", uid);
                acc.addProperty("id", "im" + uid);
                acc.addProperty("token", Long.toHexString(Double.doubleToLongBits(Math.random())));
                s.table("imAccounts").add(acc);
            }
            JsonObject out = new JsonObject();
            out.add("id", acc.get("id"));
            out.add("token", acc.get("token"));
            return out;
        });
        s.route("POST", "/nim/login", r -> {
            JsonObject acc = s.find("imAccounts", "id", r.param("account"));
            JsonObject out = new JsonObject();
            if (acc == null || !acc.get("token").getAsString().equals(r.param("token"))) {
                out.addProperty("code", 302);
                return raw(200, out);
            }
            for (JsonElement e : s.table("nimSessions")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("account").getAsString().equals(r.param("account")) && o.get("status").getAsString().equals("LOGINED")) {
                    boolean same = r.param("client") != null && new JsonPrimitive(r.param("client")).equals(o.get("client"));
                    o.addProperty("status", same ? "UNLOGIN" : "KICK_BY_OTHER_CLIENT");
                }
            }
            JsonObject session = new JsonObject();
            session.addProperty("session", s.newId());
            session.addProperty("account", r.param("account"));
            session.addProperty("client", r.param("client"));
            session.addProperty("status", "LOGINED");
            s.table("nimSessions").add(session);
            out.addProperty("code", 200);
            out.add("session", session.get("session"));
            return raw(200, out);
        });
        s.route("GET", "/nim/status", r -> {
            JsonObject session = s.find("nimSessions", "session", r.param("session"));
            JsonObject out = new JsonObject();
            out.addProperty("status", session == null ? "UNLOGIN" : session.get("status").getAsString());
            return raw(200, out);
        });
        s.route("POST", "/nim/message", r -> {
            JsonObject out = new JsonObject();
            if (r.param("from") == null || r.param("to") == null || r.param("content") == null) {
                out.addProperty("code", 414);
                return raw(200, out);
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", Long.parseLong(s.newId()));
            m.addProperty("from", r.param("from"));
            m.addProperty("to", r.param("to"));
            m.addProperty("content", r.param("content"));
            m.addProperty("time", System.currentTimeMillis());
            s.table("nimMessages").add(m);
            out.addProperty("code", 200);
            out.add("id", m.get("id"));
            return raw(200, out);
        });
        s.route("GET", "/nim/messages", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("nimMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("to").getAsString().equals(r.param("to")) && !m.has("delivered")) {
                    m.addProperty("delivered", true);
                    list.add(m);
                }
            }
            JsonObject out = new JsonObject();
            out.add("messages", list);
            return raw(200, out);
        });

        s.route("POST", "/api/access/token", r -> {
            JsonObject tenant = s.find("qstTenants", "uuid", r.param("uuid"));
            if (tenant == null || r.param("userName") == null || s.find("users", "id", r.param("userName")) == null) {
                return raw(401, error("账号或UUID无效"));
            }
            JsonObject t = new JsonObject();
            t.addProperty("token", "qst" + s.newId());
            t.addProperty("userName", r.param("userName"));
            t.add("tenantCode", tenant.get("tenantCode"));
            s.table("accessTokens").add(t);
            JsonObject out = new JsonObject();
            out.add("accessToken", t.get("token"));
            out.addProperty("expiresIn", 7200);
            return raw(200, out);
        });
        s.route("GET", "/api/access/keys", r -> {
            JsonObject t = token(s, r);
            if (t == null) {
                return raw(401, error("未授权"));
            }
            JsonArray keys = new JsonArray();
            for (JsonElement e : s.table("intercomDoors")) {
                JsonObject door = e.getAsJsonObject();
                if (door.get("tenantCode").equals(t.get("tenantCode")) && hasKey(s, t, door.get("LocalDirectory").getAsString())) {
                    JsonObject k = new JsonObject();
                    k.add("LocalDirectory", door.get("LocalDirectory"));
                    k.add("DeviceName", door.get("DeviceName"));
                    keys.add(k);
                }
            }
            return raw(200, keys);
        });
        s.route("POST", "/api/access/unlock", r -> {
            JsonObject t = token(s, r);
            if (t == null) {
                return raw(401, error("未授权"));
            }
            String dir = r.param("localDirectory");
            if (dir == null || !hasKey(s, t, dir)) {
                return raw(403, error("无此门禁权限"));
            }
            JsonObject open = new JsonObject();
            open.addProperty("LocalDirectory", dir);
            open.add("userName", t.get("userName"));
            open.addProperty("time", System.currentTimeMillis());
            s.table("intercomOpenings").add(open);
            JsonObject out = new JsonObject();
            out.addProperty("result", "开锁成功");
            return raw(200, out);
        });
        s.route("GET", "/api/access/door/{dir}", r -> {
            int n = 0;
            for (JsonElement e : s.table("intercomOpenings")) {
                n += e.getAsJsonObject().get("LocalDirectory").getAsString().equals(r.param("dir")) ? 1 : 0;
            }
            JsonObject out = new JsonObject();
            out.addProperty("opened", n);
            return raw(200, out);
        });

        s.route("POST", "*/attendence/userRegister", r -> {
            int[] sig = signature(r.param("face"));
            if (r.param("userID") == null || r.param("userID").isEmpty()) {
                return raw(200, error(1, "缺少用户ID"));
            }
            if (sig == null) {
                return raw(200, error(2, "未检测到人脸"));
            }
            removeFace(s, r.param("userID"));
            JsonObject f = new JsonObject();
            f.addProperty("userID", r.param("userID"));
            f.addProperty("userName", r.param("userName"));
            f.add("sig", BackendServer.GSON.toJsonTree(sig));
            s.table("faces").add(f);
            JsonObject out = error(0, "注册成功");
            out.addProperty("userID", r.param("userID"));
            return raw(200, out);
        });
        s.route("POST", "*/attendence/faceAttendence", r -> {
            int[] sig = signature(r.param("face"));
            if (sig == null) {
                return raw(200, error(2, "未检测到人脸"));
            }
            JsonObject best = null;
            int bestDiff = Integer.MAX_VALUE;
            for (JsonElement e : s.table("faces")) {
                int[] other = BackendServer.GSON.fromJson(e.getAsJsonObject().get("sig"), int[].class);
                int diff = 0;
                for (int i = 0; i < sig.length; i++) {
                    diff += Math.abs(sig[i] - other[i]);
                }
                diff /= sig.length;
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = e.getAsJsonObject();
                }
            }
            if (best == null || bestDiff > FACE_MATCH) {
                return raw(200, error(1, "未识别"));
            }
            JsonObject out = error(0, "识别成功");
            out.add("userID", best.get("userID"));
            out.add("userName", best.get("userName"));
            out.addProperty("score", 100 - bestDiff * 100 / 255);
            out.addProperty("faceID", r.param("faceID"));
            return raw(200, out);
        });
        s.route("POST", "*/attendence/userDelete", r -> {
            if (!removeFace(s, r.param("userID"))) {
                return raw(200, error(1, "用户不存在"));
            }
            return raw(200, error(0, "删除成功"));
        });
    }

    private static JsonObject token(BackendServer s, BackendServer.Request r) {
        String auth = r.header("Authorization");
        JsonObject t = auth == null ? null : s.find("accessTokens", "token", auth.replaceFirst("^Bearer ", ""));
        if (t == null || (r.param("userName") != null && !t.get("userName").getAsString().equals(r.param("userName")))) {
            return null;
        }
        return t;
    }

    private static boolean hasKey(BackendServer s, JsonObject token, String dir) {
        for (JsonElement e : s.table("intercomKeys")) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("userName").equals(token.get("userName")) && k.get("LocalDirectory").getAsString().equals(dir)) {
                return true;
            }
        }
        return false;
    }

    private static boolean removeFace(BackendServer s, String userID) {
        for (Iterator<JsonElement> it = s.table("faces").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("userID").getAsString().equals(userID)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** The face as 16x16 grey levels, or null if it is no image. */
    private static int[] signature(String base64) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
            int[] sig = new int[256];
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    int rgb = img.getRGB(x * img.getWidth() / 16, y * img.getHeight() / 16);
                    sig[y * 16 + x] = ((rgb >> 16 & 0xFF) * 30 + (rgb >> 8 & 0xFF) * 59 + (rgb & 0xFF) * 11) / 100;
                }
            }
            return sig;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject error(String msg) {
        return error(-1, msg);
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static BackendServer.Raw raw(int status, JsonElement body) {
        return new BackendServer.Raw(status, "application/json;charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
