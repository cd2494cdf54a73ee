package com.bit.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's home-page parts: the property's notices of a community (published ones, newest first,
 * paged) and a notice's detail (a web notice's page under /h5/notice/{id}; the help and privacy pages under /h5/about/), the device's push id kept on the user, and the one-key alarm raised for one of the
 * user's certified rooms (kept in the "alarms" table for the property).
 */
public class HomeArea implements BackendServer.Area {
    static final int FAIL = 1000001;

    @Override
    public void register(final BackendServer s) {
        s.seed("home");
        s.route("POST", "/v1/property/notice/page", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : s.table("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("communityId").getAsString().equals(r.param("communityId"))
                        && (r.param("publishStatus") == null || n.get("publishStatus").getAsString().equals(r.param("publishStatus")))) {
                    JsonObject o = n.deepCopy();
                    if (o.get("url").getAsString().startsWith("/")) {
                        o.addProperty("url", "http://" + r.header("Host") + o.get("url").getAsString());
                    }
                    rows.add(o);
                }
            }
            rows.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createAt").getAsLong(), a.getAsJsonObject().get("createAt").getAsLong()));
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            JsonObject p = BackendServer.page(rows, page, r.param("size") == null ? 10 : Integer.parseInt(r.param("size")));
            p.addProperty("currentPage", p.get("current").getAsInt());
            p.addProperty("totalPage", p.get("pages").getAsInt());
            return p;
        });
        s.route("GET", "/v1/property/notice/{id}/detail", r -> {
            JsonObject n = s.find("notices", "id", r.param("id"));
            if (n == null || n.get("publishStatus").getAsInt() != 1) {
                throw new BackendServer.Fail(FAIL, "公告不存在");
            }
            return n;
        });
        s.route("GET", "/h5/notice/{id}", r -> page(s.find("notices", "id", r.param("id"))));
        s.route("GET", "/h5/about/{id}", r -> page(s.find("pages", "id", r.param("id"))));
        s.route("GET", "/v1/user/edit/pushId", r -> {
            user(s, r).addProperty("pushId", r.param("pushId"));
            return "";
        });
        s.route("POST", "/v1/property/alarm/add", r -> {
            JsonObject user = user(s, r);
            JsonObject room = s.find("rooms", "id", r.param("roomid"));
            if (room == null || !room.get("userId").getAsString().equals(user.get("id").getAsString())
                    || room.get("auditStatus").getAsInt() != 1) {
                throw new BackendServer.Fail(FAIL, "房屋未认证");
            }
            JsonObject alarm = new JsonObject();
            alarm.addProperty("id", s.newId());
            alarm.addProperty("userId", user.get("id").getAsString());
            alarm.addProperty("communityId", room.get("communityId").getAsString());
            alarm.addProperty("roomLocation", room.get("roomLocation").getAsString());
            alarm.addProperty("createAt", System.currentTimeMillis());
            s.table("alarms").add(alarm);
            return alarm.get("id").getAsString();
        });
    }

    /** A notice or page of the seed as a plain web page, or 404. */
    private static BackendServer.Raw page(JsonObject n) {
        if (n == null) {
            return new BackendServer.Raw(404, "text/plain", new byte[0]);
        }
        String html = "<html><body><h3>" + n.get("title").getAsString() + "</h3><p>" + n.get("body").getAsString() + "</p></body></html>";
        return new BackendServer.Raw(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static JsonObject user(BackendServer s, BackendServer.Request r) throws BackendServer.Fail {
        JsonObject user = r.userId() == null ? null : s.find("users", "id", r.userId());
        if (user == null) {
            throw new BackendServer.Fail(FAIL, "登录已失效，请重新登录");
        }
        return user;
    }
}
