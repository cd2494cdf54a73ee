package com.bit.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

/**
 * Backend stand-in: the user centre. The user's cars in a community (a new plate waits for the property's audit,
 * status 0 待审核; an approved car, 1 已认证, can be unbound, which deregisters it, 2 已注销; -1 is 已拒绝), the
 * physical key cards (IC 4 and Bluetooth 2, in the "cards" table the door area shares: a card is applied for one of
 * the user's certified rooms; only an IC card can be removed), the feedback (use cases of the "useCases" table, an
 * optional photo that must be an object this server's OSS stand-in holds) and the complaints to the property.
 * Seed: seed/user.json.
 */
public class UserArea implements BackendServer.Area {
    static final int FAIL = 9120001;
    /** A normal plate (province, letter, 5 signs, the last may be 挂/学/警) or a new-energy one (6 signs). */
    private static final Pattern NORMAL = Pattern.compile("[\\u4e00-\\u9fa5][A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]");
    private static final Pattern NEW_ENERGY = Pattern.compile("[\\u4e00-\\u9fa5][A-Z][A-HJ-NP-Z0-9]{6}");

    @Override
    public void register(BackendServer s) {
        s.seed("user");
        s.route("GET", "/v1/vehicle/{communityId}/owner-car", r -> {
            String uid = FaultArea.user(s, r).get("id").getAsString();
            JsonArray out = new JsonArray();
            for (JsonObject c : DoorArea.rows(s, "cars", "userId", uid)) {
                if (c.get("communityId").getAsString().equals(r.param("communityId"))) {
                    out.add(c);
                }
            }
            return out;
        });
        s.route("POST", "/v1/vehicle/applyCarNum", r -> {
            String uid = FaultArea.user(s, r).get("id").getAsString();
            String carNo = r.param("carNo") == null ? "" : r.param("carNo");
            String community = r.param("communityId");
            if (!NORMAL.matcher(carNo).matches() && !NEW_ENERGY.matcher(carNo).matches()) {
                throw new BackendServer.Fail(FAIL, "车牌号码格式不正确");
            }
            if (community == null || s.find("communities", "id", community) == null) {
                throw new BackendServer.Fail(FAIL, "请先选择小区");
            }
            for (JsonObject c : DoorArea.rows(s, "cars", "carNo", carNo)) {
                int status = c.get("auditStatus").getAsInt();
                if (c.get("communityId").getAsString().equals(community) && (status == 0 || status == 1)) {
                    return null;
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", "car" + s.newId());
            c.addProperty("userId", uid);
            c.addProperty("communityId", community);
            c.addProperty("carNo", carNo);
            c.addProperty("auditStatus", 0);
            s.table("cars").add(c);
            return c;
        });
        s.route("GET", "/v1/vehicle/deleteCarNo/{id}", r -> {
            JsonObject c = s.find("cars", "id", r.param("id"));
            if (c == null || !c.get("userId").getAsString().equals(FaultArea.user(s, r).get("id").getAsString())) {
                throw new BackendServer.Fail(FAIL, "车辆不存在");
            }
            if (c.get("auditStatus").getAsInt() != 1) {
                throw new BackendServer.Fail(FAIL, "只能解绑已认证的车辆");
            }
            c.addProperty("auditStatus", 2);
            return "";
        });
        s.route("POST", "/v1/user/card/physical/list", r -> {
            String uid = FaultArea.user(s, r).get("id").getAsString();
            JsonArray out = new JsonArray();
            for (JsonObject c : DoorArea.rows(s, "cards", "userId", uid)) {
                if (c.get("communityId").getAsString().equals(r.param("communityId"))) {
                    out.add(c);
                }
            }
            return out;
        });
        s.route("POST", "/v1/user/card/household-apply", r -> {
            String uid = FaultArea.user(s, r).get("id").getAsString();
            int type = r.param("keyType") == null ? 0 : (int) Double.parseDouble(r.param("keyType"));
            String keyNo = r.param("keyNo") == null ? "" : r.param("keyNo").trim();
            if (type != 2 && type != 4) {
                throw new BackendServer.Fail(FAIL, "请选择卡片类型");
            }
            if (keyNo.isEmpty() || keyNo.length() > 12) {
                throw new BackendServer.Fail(FAIL, "卡号长度有误");
            }
            if (s.find("cards", "keyNo", keyNo) != null) {
                throw new BackendServer.Fail(FAIL, "该卡片已被登记");
            }
            JsonObject room = null;
            for (JsonObject b : DoorArea.rows(s, "rooms", "userId", uid)) {
                if (b.get("roomId").getAsString().equals(r.param("roomId")) && b.get("auditStatus").getAsInt() == 1) {
                    room = b;
                }
            }
            if (room == null) {
                throw new BackendServer.Fail(FAIL, "请选择已认证的房屋");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", "k" + s.newId());
            c.addProperty("userId", uid);
            c.addProperty("name", r.param("name"));
            c.add("communityId", room.get("communityId"));
            c.add("roomId", room.get("roomId"));
            JsonArray names = new JsonArray();
            names.add(room.get("roomLocation"));
            c.add("roomName", names);
            c.addProperty("keyType", type);
            c.addProperty("keyNo", keyNo);
            c.addProperty("startDate", System.currentTimeMillis());
            c.addProperty("endDate", 4102444800000L);
            c.addProperty("validState", 1);
            s.table("cards").add(c);
            return c;
        });
        s.route("POST", "/v1/user/card/auth/remove", r -> {
            JsonObject c = s.find("cards", "id", r.param("id"));
            if (c == null || !c.get("userId").getAsString().equals(FaultArea.user(s, r).get("id").getAsString())) {
                throw new BackendServer.Fail(FAIL, "卡片不存在");
            }
            if (c.get("keyType").getAsInt() != 4) {
                throw new BackendServer.Fail(FAIL, "蓝牙卡不支持解绑");
            }
            s.table("cards").remove(c);
            return "";
        });
        s.route("POST", "/v1/sys/feedback/save", r -> {
            String uid = FaultArea.user(s, r).get("id").getAsString();
            JsonObject b = r.json();
            String content = r.param("content") == null ? "" : r.param("content").trim();
            if (content.isEmpty()) {
                throw new BackendServer.Fail(FAIL, "请描述您遇到的问题或意见");
            }
            JsonArray cases = b.has("useCases") ? b.getAsJsonArray("useCases") : new JsonArray();
            for (JsonElement id : cases) {
                if (s.find("useCases", "id", id.getAsString()) == null) {
                    throw new BackendServer.Fail(FAIL, "反馈类型不存在");
                }
            }
            String image = r.param("images");
            if (image != null && !image.isEmpty() && s.find("oss_objects", "key", image) == null) {
                throw new BackendServer.Fail(FAIL, "图片不存在");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", "fb" + s.newId());
            f.addProperty("userId", uid);
            f.addProperty("content", content);
            f.add("useCases", cases);
            f.addProperty("version", r.param("version"));
            f.addProperty("images", image);
            f.addProperty("createAt", System.currentTimeMillis());
            s.table("feedbacks").add(f);
            return f;
        });
        s.route("POST", "/v1/property/complain/add", r -> {
            String uid = FaultArea.user(s, r).get("id").getAsString();
            String content = r.param("content") == null ? "" : r.param("content").trim();
            if (content.isEmpty()) {
                throw new BackendServer.Fail(FAIL, "请输入至少1个字");
            }
            if (r.param("communityId") == null || s.find("communities", "id", r.param("communityId")) == null) {
                throw new BackendServer.Fail(FAIL, "请先选择小区");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", "cp" + s.newId());
            c.addProperty("userId", uid);
            c.addProperty("communityId", r.param("communityId"));
            c.addProperty("content", content);
            c.addProperty("createAt", System.currentTimeMillis());
            s.table("complaints").add(c);
            return "";
        });
    }
}
