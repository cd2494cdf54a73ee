/*
 * Keeps accounts, codes, communities and menus in the server's tables and reports every refusal as
 * a thrown Fail with code 1000001. Registration, code sign-in, password reset and phone change
 * each need a code from getVerificationCode for the same phone and bizCode. checkCode deletes that
 * row on a match, so a code passes once, and asking again overwrites the held code. Each sign-in
 * writes a new 32-hex-digit token into the user row and returns a copy without the password.
 * user() then requires BIT-TOKEN to match while that token is stored, and password and phone
 * changes remove the stored token.
 */
package com.bit.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the backend's account and community parts: sign-in by password or SMS code, verification codes (made
 * per phone and bizCode and printed on the console, standing in for the SMS), registration, password reset and
 * change, phone change, the login attach, the community list and detail, and the role menu of a community.
 * bizCode: "1" register, "2" sign in, "3" reset password, "4" change phone.
 */
public class LoginArea implements BackendServer.Area {
    static final int FAIL = 1000001;
    private final Random random = new Random();

    @Override
    public void register(final BackendServer s) {
        s.seed("login");
        s.route("POST", "/v1/user/getVerificationCode", r -> {
            String phone = phone(r.param("phone"));
            String biz = r.param("bizCode");
            JsonObject user = s.find("users", "phone", phone);
            if (("1".equals(biz) || "4".equals(biz)) && user != null) {
                throw new BackendServer.Fail(FAIL, "该手机号已注册");
            }
            if (("2".equals(biz) || "3".equals(biz)) && user == null) {
                throw new BackendServer.Fail(FAIL, "该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            JsonArray codes = s.table("codes");
            JsonObject row = code(s, phone, biz);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("phone", phone);
                row.addProperty("bizCode", biz);
            }
            codes.remove(row); // the last code sent is the last row
            codes.add(row);
            row.addProperty("code", code);
            System.out.println("[SMS] " + phone + " bizCode " + biz + ": " + code);
            return "验证码已发送";
        });
        s.route("POST", "/v1/user/signIn", r -> {
            JsonObject user = s.find("users", "phone", phone(r.param("phone")));
            if (user == null || !str(user, "password").equals(r.param("pwd"))) {
                throw new BackendServer.Fail(FAIL, "账号或密码错误");
            }
            return signIn(user);
        });
        s.route("POST", "/v1/user/signInByCode", r -> {
            String phone = phone(r.param("phone"));
            checkCode(s, phone, "2", r.param("code"));
            JsonObject user = s.find("users", "phone", phone);
            if (user == null) {
                throw new BackendServer.Fail(FAIL, "该手机号未注册");
            }
            return signIn(user);
        });
        s.route("POST", "/v1/user/add", r -> {
            String phone = phone(r.param("phone"));
            String password = password(r.param("password"));
            if (s.find("users", "phone", phone) != null) {
                throw new BackendServer.Fail(FAIL, "该手机号已注册");
            }
            checkCode(s, phone, "1", r.param("code"));
            JsonObject user = new JsonObject();
            user.addProperty("id", s.newId());
            user.addProperty("phone", phone);
            user.addProperty("password", password);
            user.addProperty("nickName", phone.substring(0, 3) + "****" + phone.substring(7));
            s.table("users").add(user);
            return signIn(user);
        });
        s.route("POST", "/v1/user/resetPassword", r -> {
            String phone = phone(r.param("phone"));
            String password = password(r.param("newPass"));
            JsonObject user = s.find("users", "phone", phone);
            if (user == null) {
                throw new BackendServer.Fail(FAIL, "该手机号未注册");
            }
            checkCode(s, phone, "3", r.param("code"));
            user.addProperty("password", password);
            user.remove("token");
            return "重置密码成功";
        });
        s.route("POST", "/v1/user/changePassword", r -> {
            JsonObject user = user(s, r);
            if (!str(user, "password").equals(r.param("oldPass"))) {
                throw new BackendServer.Fail(FAIL, "原密码错误");
            }
            user.addProperty("password", password(r.param("newPass")));
            user.remove("token");
            return "修改密码成功";
        });
        s.route("POST", "/v1/user/changePhone", r -> {
            JsonObject user = user(s, r);
            String phone = phone(r.param("newPhone"));
            if (!str(user, "password").equals(r.param("password"))) {
                throw new BackendServer.Fail(FAIL, "登录密码错误");
            }
            if (s.find("users", "phone", phone) != null) {
                throw new BackendServer.Fail(FAIL, "该手机号已注册");
            }
            checkCode(s, phone, "4", r.param("code"));
            user.addProperty("phone", phone);
            user.remove("token");
            return "修改手机号码成功";
        });
        s.route("POST", "/v1/user/editAttach", r -> {
            user(s, r).addProperty("attach", r.param("attach"));
            return "";
        });
        s.route("GET", "/v1/community/page", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : s.table("communities")) {
                rows.add(e);
            }
            return BackendServer.page(rows, num(r.param("page"), 1), num(r.param("size"), 10));
        });
        s.route("GET", "/v1/community/{id}/detail", r -> community(s, r.param("id")));
        s.route("GET", "/v1/community/config", r -> {
            user(s, r);
            community(s, r.communityId());
            JsonObject menu = new JsonObject();
            JsonObject row = s.find("menus", "communityId", r.communityId());
            menu.add("menus", row == null ? new JsonArray() : row.get("menus"));
            return menu;
        });
    }

    /** The user's fields as the app's TokenBean reads them, with a new session token. */
    private static JsonObject signIn(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject t = user.deepCopy();
        t.remove("password");
        return t;
    }

    /** The signed-in user of the request (BIT-UID, and BIT-TOKEN when the user has a session). */
    private static JsonObject user(BackendServer s, BackendServer.Request r) throws BackendServer.Fail {
        JsonObject user = r.userId() == null ? null : s.find("users", "id", r.userId());
        if (user == null || user.has("token") && !str(user, "token").equals(r.header("BIT-TOKEN"))) {
            throw new BackendServer.Fail(FAIL, "登录已失效，请重新登录");
        }
        return user;
    }

    private static JsonObject community(BackendServer s, String id) throws BackendServer.Fail {
        JsonObject c = id == null ? null : s.find("communities", "id", id);
        if (c == null) {
            throw new BackendServer.Fail(FAIL, "小区不存在");
        }
        return c;
    }

    private static JsonObject code(BackendServer s, String phone, String biz) {
        for (JsonElement e : s.table("codes")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "phone").equals(phone) && str(o, "bizCode").equals(biz)) {
                return o;
            }
        }
        return null;
    }

    /** A code is good once: it must be the last one sent to that phone for that business. */
    private static void checkCode(BackendServer s, String phone, String biz, String code) throws BackendServer.Fail {
        JsonObject row = code(s, phone, biz);
        if (row == null || !str(row, "code").equals(code)) {
            throw new BackendServer.Fail(FAIL, "验证码错误");
        }
        s.table("codes").remove(row);
    }

    private static String phone(String phone) throws BackendServer.Fail {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new BackendServer.Fail(FAIL, "请输入正确的手机号码");
        }
        return phone;
    }

    private static String password(String pwd) throws BackendServer.Fail {
        if (pwd == null || !pwd.matches("[a-zA-Z0-9]{6,16}")) {
            throw new BackendServer.Fail(FAIL, "密码为6-16位字母或数字");
        }
        return pwd;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
