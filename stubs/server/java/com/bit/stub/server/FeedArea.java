package com.bit.stub.server;

import static com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Backend stand-in: the community feed (paths as CommuityCynamicUtils names them). Moments by type with their review
 * status (a community's "reviewTypes" wait for review as status 0, a "blockedWords" hit is blocked as -2), lists newest
 * first below a "lastTime" cursor, praises, comments and answers, deletion of one's own moment or comment, the
 * user's moments / praises / comments and their counts, the messages a praise or comment sends to the moment's
 * creator (and to the user answered) with their read state, and reports. Seed: seed/feed.json.
 */
public class FeedArea implements BackendServer.Area {
    private long lastTime;

    @Override
    public void register(BackendServer s) {
        s.seed("feed");
        s.route("GET", INCREMENTAL_LIST, r -> {
            String uid = user(s, r);
            int type = Integer.parseInt(r.param("momentType"));
            return list(s, r, "moments", m -> m.get("communityId").getAsString().equals(r.communityId())
                    && m.get("type").getAsInt() == type && visible(m, uid), m -> moment(s, r, m, uid));
        });
        s.route("GET", ONESELF_LIST, r -> {
            String uid = user(s, r);
            return list(s, r, "moments", m -> m.get("communityId").getAsString().equals(r.communityId())
                    && str(m, "creatorId").equals(uid), m -> moment(s, r, m, uid));
        });
        s.route("GET", ONESELF_PRAISE_LIST, r -> {
            String uid = user(s, r);
            return list(s, r, "mom_praises", p -> str(p, "creatorId").equals(uid) && mine(s, r, p),
                    p -> withMoment(s, r, praise(s, p), p));
        });
        s.route("GET", ONESELF_COMMENT_LIST, r -> {
            String uid = user(s, r);
            return list(s, r, "mom_comments", c -> str(c, "creatorId").equals(uid) && mine(s, r, c),
                    c -> withMoment(s, r, comment(s, c), c));
        });
        s.route("POST", PUBLISH, r -> {
            String uid = user(s, r);
            String content = r.param("content") == null ? "" : r.param("content").trim();
            JsonArray keys = r.json().has("photos") ? r.json().getAsJsonArray("photos") : new JsonArray();
            if (content.isEmpty() && keys.size() == 0) {
                throw new BackendServer.Fail(1, "请输入您要发布的内容");
            }
            int type = r.param("type") == null ? -1 : Integer.parseInt(r.param("type"));
            if (type < 1 || type > 3) {
                throw new BackendServer.Fail(1, "请选择动态类型");
            }
            for (JsonElement k : keys) {
                if (!stored(s, k.getAsString())) {
                    throw new BackendServer.Fail(1, "图片不存在");
                }
            }
            JsonObject setting = s.find("mom_settings", "communityId", r.communityId());
            int status = 1;
            if (setting != null) {
                for (JsonElement w : setting.getAsJsonArray("blockedWords")) {
                    if (content.contains(w.getAsString())) {
                        status = -2;
                    }
                }
                if (status == 1 && setting.getAsJsonArray("reviewTypes").contains(new com.google.gson.JsonPrimitive(type))) {
                    status = 0;
                }
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", s.newId());
            m.addProperty("communityId", r.communityId());
            m.addProperty("type", type);
            m.addProperty("status", status);
            m.addProperty("creatorId", uid);
            m.addProperty("content", content);
            m.add("photos", keys);
            m.addProperty("createAt", now());
            s.table("moments").add(m);
            JsonObject out = new JsonObject();
            out.addProperty("id", m.get("id").getAsString());
            out.addProperty("status", status);
            return out;
        });
        s.route("GET", DETAIL, r -> {
            String uid = user(s, r);
            return moment(s, r, seen(s, r.param("id"), uid), uid);
        });
        s.route("POST", DELETE, r -> {
            String uid = user(s, r);
            JsonObject m = seen(s, r.param("id"), uid);
            if (!str(m, "creatorId").equals(uid)) {
                throw new BackendServer.Fail(1, "只能删除自己的动态");
            }
            s.table("moments").remove(m);
            remove(s, "mom_praises", p -> str(p, "momentId").equals(str(m, "id")));
            remove(s, "mom_comments", c -> str(c, "momentId").equals(str(m, "id")));
            return null;
        });
        s.route("POST", PRAISE, r -> {
            String uid = user(s, r);
            JsonObject m = open(s, r.param("momentId"), uid);
            if (praiseOf(s, str(m, "id"), uid) != null) {
                throw new BackendServer.Fail(1, "您已点过赞");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", s.newId());
            p.addProperty("momentId", str(m, "id"));
            p.addProperty("creatorId", uid);
            p.addProperty("createAt", now());
            s.table("mom_praises").add(p);
            message(s, str(m, "creatorId"), 2, uid, "", m, p.get("createAt").getAsLong());
            return null;
        });
        s.route("POST", CANCEL_PRAISE, r -> {
            String uid = user(s, r);
            JsonObject p = praiseOf(s, str(open(s, r.param("momentId"), uid), "id"), uid);
            if (p == null) {
                throw new BackendServer.Fail(1, "您还没有点赞");
            }
            s.table("mom_praises").remove(p);
            return null;
        });
        s.route("GET", PRAISE_LIST, r -> {
            String uid = user(s, r);
            String id = str(open(s, r.param("momentId"), uid), "id");
            return list(s, r, "mom_praises", p -> str(p, "momentId").equals(id), p -> praise(s, p));
        });
        s.route("POST", COMMENT, r -> {
            String uid = user(s, r);
            JsonObject m = open(s, r.param("momentId"), uid);
            String content = r.param("content") == null ? "" : r.param("content").trim();
            if (content.isEmpty()) {
                throw new BackendServer.Fail(1, "请输入要评论的内容");
            }
            String answerTo = r.param("answerTo");
            if (answerTo != null && s.find("users", "id", answerTo) == null) {
                throw new BackendServer.Fail(1, "回复的用户不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.newId());
            c.addProperty("momentId", str(m, "id"));
            c.addProperty("creatorId", uid);
            c.addProperty("content", content);
            c.addProperty("answerTo", answerTo);
            c.addProperty("createAt", now());
            s.table("mom_comments").add(c);
            long at = c.get("createAt").getAsLong();
            message(s, str(m, "creatorId"), 1, uid, content, m, at);
            if (answerTo != null && !answerTo.equals(str(m, "creatorId"))) {
                message(s, answerTo, 1, uid, content, m, at);
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", str(c, "id"));
            return out;
        });
        s.route("GET", COMMENT_LIST, r -> {
            String uid = user(s, r);
            String id = str(open(s, r.param("momentId"), uid), "id");
            return list(s, r, "mom_comments", c -> str(c, "momentId").equals(id), c -> comment(s, c));
        });
        s.route("POST", COMMENT_DELETE, r -> {
            String uid = user(s, r);
            JsonObject c = s.find("mom_comments", "id", r.param("id"));
            if (c == null) {
                throw new BackendServer.Fail(1, "评论不存在");
            }
            if (!str(c, "creatorId").equals(uid)) {
                throw new BackendServer.Fail(1, "只能删除自己的评论");
            }
            s.table("mom_comments").remove(c);
            return null;
        });
        s.route("GET", STATISTICS, r -> {
            String uid = user(s, r);
            JsonObject out = new JsonObject();
            out.addProperty("momentAmount", rows(s, "moments", m -> str(m, "communityId").equals(r.communityId())
                    && str(m, "creatorId").equals(uid)).size());
            out.addProperty("praiseAmount", rows(s, "mom_praises", p -> str(p, "creatorId").equals(uid) && mine(s, r, p)).size());
            out.addProperty("commentAmount", rows(s, "mom_comments", c -> str(c, "creatorId").equals(uid) && mine(s, r, c)).size());
            return out;
        });
        s.route("GET", MESSAGE_UNREAD, r -> {
            String uid = user(s, r);
            JsonArray out = new JsonArray();
            for (JsonObject g : sorted(rows(s, "mom_messages", g -> own(g, uid, r) && !g.get("read").getAsBoolean()))) {
                out.add(messageBean(s, r, g));
            }
            return out;
        });
        s.route("GET", MESSAGE_LIST, r -> {
            String uid = user(s, r);
            return list(s, r, "mom_messages", g -> own(g, uid, r), g -> messageBean(s, r, g));
        });
        s.route("POST", MESSAGE_READ, r -> {
            String uid = user(s, r);
            for (JsonObject g : rows(s, "mom_messages", g -> own(g, uid, r))) {
                g.addProperty("read", true);
            }
            return null;
        });
        s.route("POST", REPORT, r -> {
            String uid = user(s, r);
            JsonObject m = open(s, r.param("momentId"), uid);
            String commentId = r.param("commentId");
            if (commentId != null && s.find("mom_comments", "id", commentId) == null) {
                throw new BackendServer.Fail(1, "评论不存在");
            }
            if (r.param("reason") == null || r.param("reason").trim().isEmpty()) {
                throw new BackendServer.Fail(1, "请选择举报理由");
            }
            String target = commentId != null ? commentId : str(m, "id");
            if (!rows(s, "mom_reports", p -> str(p, "creatorId").equals(uid) && str(p, "targetId").equals(target)).isEmpty()) {
                throw new BackendServer.Fail(1, "您已举报过");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", s.newId());
            p.addProperty("creatorId", uid);
            p.addProperty("momentId", str(m, "id"));
            p.addProperty("targetId", target);
            p.addProperty("reason", r.param("reason").trim());
            p.addProperty("createAt", now());
            s.table("mom_reports").add(p);
            return null;
        });
    }

    /** The signed-in user of the request; unknown users are refused. */
    private static String user(BackendServer s, BackendServer.Request r) throws BackendServer.Fail {
        if (r.userId() == null || s.find("users", "id", r.userId()) == null) {
            throw new BackendServer.Fail(-1, "请求异常");
        }
        return r.userId();
    }

    private synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    /** Published moments for everyone; ones under review or refused for their creator only. */
    private static boolean visible(JsonObject m, String uid) {
        int status = m.get("status").getAsInt();
        return status == 1 || status == 2 || (status == 0 || status == -1) && str(m, "creatorId").equals(uid);
    }

    /** A moment the user may see (blocked ones too, which the app shows as deleted), else "moment gone". */
    private static JsonObject seen(BackendServer s, String id, String uid) throws BackendServer.Fail {
        JsonObject m = id == null ? null : s.find("moments", "id", id);
        if (m == null || !visible(m, uid) && m.get("status").getAsInt() > -2) {
            throw new BackendServer.Fail(CODE_MOMENT_GONE, "该动态已删除");
        }
        return m;
    }

    /** A moment that can still be praised, commented on or reported. */
    private static JsonObject open(BackendServer s, String id, String uid) throws BackendServer.Fail {
        JsonObject m = seen(s, id, uid);
        if (m.get("status").getAsInt() < -1) {
            throw new BackendServer.Fail(CODE_MOMENT_GONE, "该动态已删除");
        }
        return m;
    }

    /** The row's moment exists and belongs to the request's community. */
    private static boolean mine(BackendServer s, BackendServer.Request r, JsonObject row) {
        JsonObject m = s.find("moments", "id", str(row, "momentId"));
        return m != null && str(m, "communityId").equals(r.communityId());
    }

    private static boolean own(JsonObject g, String uid, BackendServer.Request r) {
        return str(g, "userId").equals(uid) && str(g, "communityId").equals(r.communityId());
    }

    private static boolean stored(BackendServer s, String key) {
        for (JsonElement e : s.table("oss_objects")) {
            if (str(e.getAsJsonObject(), "key").equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject praiseOf(BackendServer s, String momentId, String uid) {
        List<JsonObject> l = rows(s, "mom_praises", p -> str(p, "momentId").equals(momentId) && str(p, "creatorId").equals(uid));
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<JsonObject> rows(BackendServer s, String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static void remove(BackendServer s, String table, Predicate<JsonObject> p) {
        for (JsonObject o : rows(s, table, p)) {
            s.table(table).remove(o);
        }
    }

    private static List<JsonObject> sorted(List<JsonObject> l) {
        l.sort(Comparator.comparingLong((JsonObject o) -> o.get("createAt").getAsLong()).reversed());
        return l;
    }

    /** Rows newest first, older than the "lastTime" cursor when one is given, at most "size" of them. */
    private static JsonArray list(BackendServer s, BackendServer.Request r, String table, Predicate<JsonObject> p,
                                  java.util.function.Function<JsonObject, JsonObject> bean) {
        String cursor = r.param("lastTime");
        long before = cursor == null || cursor.isEmpty() ? Long.MAX_VALUE : Long.parseLong(cursor);
        int size = r.param("size") == null ? 10 : Integer.parseInt(r.param("size"));
        JsonArray out = new JsonArray();
        for (JsonObject o : sorted(rows(s, table, p))) {
            if (o.get("createAt").getAsLong() < before && out.size() < size) {
                out.add(bean.apply(o));
            }
        }
        return out;
    }

    private static void creator(BackendServer s, JsonObject out, String uid) {
        JsonObject u = s.find("users", "id", uid);
        out.addProperty("creatorId", uid);
        out.addProperty("creatorName", u == null ? "" : str(u, "nickName").isEmpty() ? str(u, "name") : str(u, "nickName"));
        out.addProperty("creatorHeadImg", u == null ? "" : str(u, "headImg"));
    }

    /** The object keys of a moment, which the app signs into links of the object store. */
    private static JsonArray photos(BackendServer.Request r, JsonObject m) {
        return m.getAsJsonArray("photos").deepCopy();
    }

    private static JsonObject moment(BackendServer s, BackendServer.Request r, JsonObject m, String uid) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "type", "status", "content", "createAt"}) {
            out.add(f, m.get(f));
        }
        creator(s, out, str(m, "creatorId"));
        out.add("photos", photos(r, m));
        out.add("ossImages", photos(r, m));
        out.addProperty("praiseNum", rows(s, "mom_praises", p -> str(p, "momentId").equals(str(m, "id"))).size());
        out.addProperty("commentNum", rows(s, "mom_comments", c -> str(c, "momentId").equals(str(m, "id"))).size());
        out.addProperty("isPraised", praiseOf(s, str(m, "id"), uid) != null);
        return out;
    }

    private static JsonObject praise(BackendServer s, JsonObject p) {
        JsonObject out = new JsonObject();
        out.addProperty("momentId", str(p, "momentId"));
        out.add("createAt", p.get("createAt"));
        creator(s, out, str(p, "creatorId"));
        return out;
    }

    private static JsonObject comment(BackendServer s, JsonObject c) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "momentId", "content", "createAt"}) {
            out.add(f, c.get(f));
        }
        creator(s, out, str(c, "creatorId"));
        if (!str(c, "answerTo").isEmpty()) {
            JsonObject u = new JsonObject();
            creator(s, u, str(c, "answerTo"));
            out.addProperty("answerTo", str(c, "answerTo"));
            out.addProperty("answerToName", str(u, "creatorName"));
        }
        return out;
    }

    /** Adds the moment's text and photos to a praise or comment row of "my" lists. */
    private static JsonObject withMoment(BackendServer s, BackendServer.Request r, JsonObject out, JsonObject row) {
        JsonObject m = s.find("moments", "id", str(row, "momentId"));
        out.addProperty("momentContent", str(m, "content"));
        out.add("momentPhotos", photos(r, m));
        return out;
    }

    /** A message to a moment's creator or the user answered; none to oneself. */
    private static void message(BackendServer s, String to, int type, String from, String content, JsonObject m, long at) {
        if (to.equals(from)) {
            return;
        }
        JsonObject g = new JsonObject();
        g.addProperty("id", s.newId());
        g.addProperty("userId", to);
        g.addProperty("communityId", str(m, "communityId"));
        g.addProperty("type", type);
        g.addProperty("creatorId", from);
        g.addProperty("content", content);
        g.addProperty("momentId", str(m, "id"));
        g.addProperty("createAt", at);
        g.addProperty("read", false);
        s.table("mom_messages").add(g);
    }

    private static JsonObject messageBean(BackendServer s, BackendServer.Request r, JsonObject g) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"communityId", "type", "content", "momentId", "createAt"}) {
            out.add(f, g.get(f));
        }
        creator(s, out, str(g, "creatorId"));
        JsonObject m = s.find("moments", "id", str(g, "momentId"));
        if (m != null) {
            out.addProperty("momentType", m.get("type").getAsInt());
            out.addProperty("momentContent", str(m, "content"));
            out.add("momentPhotos", photos(r, m));
        }
        return out;
    }
}
