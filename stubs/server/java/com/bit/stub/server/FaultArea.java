package com.bit.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in: fault reports (报修). A resident files a fault (stored with its photo keys, status 1 待受理), lists
 * his faults page by page filtered by status and evaluation, reads one, cancels a pending one (status 0), deletes a
 * cancelled, rejected or finished one, and rates a finished repair (evaluate 1 with grade and text). Also the pickers
 * of the report screen: the community's lifts page by page and its buildings (tables "elevators" and "buildings" of
 * seed/door.json). Statuses: -1 驳回, 0 已取消, 1 待受理, 2 待分派, 3 待检修, 4 已完成 (evaluate 0 待评价 / 1 已评价).
 * Seed: seed/fault.json.
 */
public class FaultArea implements BackendServer.Area {
    static final int NOT_FOUND = 9070001;
    static final int BAD_STATE = 9070002;
    static final int BAD_INPUT = 9070003;

    @Override
    public void register(BackendServer s) {
        s.seed("fault");
        s.route("POST", "/v1/property/fault/addFault", r -> {
            JsonObject user = user(s, r);
            JsonObject b = r.json();
            int type = num(b, "faultType");
            if (type != 1 && type != 2) {
                throw new BackendServer.Fail(BAD_INPUT, "故障类型不正确");
            }
            if (text(b, "faultAddress").isEmpty() || text(b, "faultContent").isEmpty()) {
                throw new BackendServer.Fail(BAD_INPUT, "请填写故障地址和故障内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", s.newId());
            f.addProperty("userId", user.get("id").getAsString());
            f.addProperty("communityId", text(b, "communityId").isEmpty() ? r.communityId() : text(b, "communityId"));
            f.addProperty("faultType", type);
            f.addProperty("faultItem", num(b, "faultItem"));
            f.addProperty("faultStatus", 1);
            f.addProperty("evaluate", 0);
            f.addProperty("faultAddress", text(b, "faultAddress"));
            f.addProperty("faultContent", text(b, "faultContent"));
            f.add("faultAccessory", b.has("faultAccessory") ? b.get("faultAccessory") : new JsonArray());
            f.addProperty("deviceId", text(b, "deviceId"));
            f.addProperty("roomId", text(b, "roomId"));
            f.addProperty("userName", user.get("name").getAsString());
            f.addProperty("contact", user.get("phone").getAsString());
            f.addProperty("playTime", System.currentTimeMillis());
            s.table("faults").add(f);
            return f;
        });
        s.route("POST", "/v1/property/fault/queryFaultPage", r -> {
            String uid = user(s, r).get("id").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.table("faults")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("userId").getAsString().equals(uid) && same(f, "communityId", r.param("communityid"))
                        && same(f, "faultType", r.param("faulttype")) && same(f, "faultItem", r.param("faultitem"))
                        && same(f, "faultStatus", r.param("faultstatus")) && same(f, "evaluate", r.param("evaluate"))) {
                    rows.add(f);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject f) -> f.get("playTime").getAsLong()).reversed());
            return page(new ArrayList<JsonElement>(rows), r);
        });
        s.route("GET", "/v1/property/fault/{id}/detail", r -> fault(s, r));
        s.route("POST", "/v1/property/fault/editFaultStatus", r -> {
            JsonObject f = fault(s, r);
            if (num(r.json(), "faultStatus") != 0 || f.get("faultStatus").getAsInt() != 1) {
                throw new BackendServer.Fail(BAD_STATE, "只能取消待受理的报修");
            }
            f.addProperty("faultStatus", 0);
            return f;
        });
        s.route("GET", "/v1/property/fault/{id}/delete", r -> {
            JsonObject f = fault(s, r);
            int st = f.get("faultStatus").getAsInt();
            if (st != 0 && st != -1 && st != 4) {
                throw new BackendServer.Fail(BAD_STATE, "处理中的报修不能删除");
            }
            s.table("faults").remove(f);
            return f;
        });
        s.route("POST", "/v1/property/fault/comment", r -> {
            JsonObject f = fault(s, r);
            JsonObject b = r.json();
            if (f.get("faultStatus").getAsInt() != 4 || f.get("evaluate").getAsInt() != 0) {
                throw new BackendServer.Fail(BAD_STATE, "该报修不能评价");
            }
            int grade = num(b, "evaluationGrade");
            if (grade < 1 || grade > 5 || text(b, "evaluation").trim().isEmpty()) {
                throw new BackendServer.Fail(BAD_INPUT, "请填写评分和评价内容");
            }
            f.addProperty("evaluate", 1);
            f.addProperty("evaluationGrade", grade);
            f.addProperty("evaluation", text(b, "evaluation"));
            if (b.has("evaluationAccessory")) {
                f.add("evaluationAccessory", b.get("evaluationAccessory"));
            }
            return "";
        });
        s.route("POST", "/v1/communityIoT/elevator/list", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject e : DoorArea.rows(s, "elevators", "communityId", r.param("communityId"))) {
                rows.add(named(e));
            }
            return page(rows, r);
        });
        s.route("GET", "/v1/community/building/page", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject b : DoorArea.rows(s, "buildings", "communityId", r.param("communityId"))) {
                rows.add(named(b));
            }
            return page(rows, r);
        });
    }

    /** The signed-in user (BIT-UID), who must exist. */
    static JsonObject user(BackendServer s, BackendServer.Request r) throws BackendServer.Fail {
        JsonObject u = r.userId() == null ? null : s.find("users", "id", r.userId());
        if (u == null) {
            throw new BackendServer.Fail(-1, "请先登录");
        }
        return u;
    }

    /** The fault named by the path id or the body's id; only its reporter may see or change it. */
    static JsonObject fault(BackendServer s, BackendServer.Request r) throws BackendServer.Fail {
        String uid = user(s, r).get("id").getAsString();
        JsonObject f = s.find("faults", "id", r.param("id"));
        if (f == null || !f.get("userId").getAsString().equals(uid)) {
            throw new BackendServer.Fail(NOT_FOUND, "报修记录不存在");
        }
        return f;
    }

    /** A page in the shape of the app's fault and lift page beans (currentPage, totalPage) from ?page=&size=. */
    static JsonObject page(List<JsonElement> rows, BackendServer.Request r) {
        JsonObject p = BackendServer.page(rows, r.query.containsKey("page") ? Integer.parseInt(r.query.get("page")) : 1,
                r.query.containsKey("size") ? Integer.parseInt(r.query.get("size")) : 10);
        p.add("currentPage", p.get("current"));
        p.add("totalPage", p.get("pages"));
        return p;
    }

    static JsonObject named(JsonObject row) {
        JsonObject o = new JsonObject();
        o.add("id", row.get("id"));
        o.add("name", row.get("name"));
        return o;
    }

    /** A filter that is absent or empty lets every row through. */
    static boolean same(JsonObject row, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || (row.has(field) && row.get(field).getAsString().equals(wanted));
    }

    static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static int num(JsonObject o, String field) throws BackendServer.Fail {
        try {
            return Integer.parseInt(text(o, field));
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(BAD_INPUT, "参数不正确: " + field);
        }
    }
}
