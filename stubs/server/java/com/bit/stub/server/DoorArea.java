package com.bit.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in: doors and lifts. Door and lift authorisation lists (each carrying the user's key), remote door
 * opening (only doors whose gateway is online, only for authorised users), lift calls, buildings and their floors,
 * the property of a community, the user's rooms, the user's cards and whether a card was written to each lift, the
 * board rename decode, and the door and lift open-record batches (stored in "doorRecords" / "elevatorRecords").
 * Seed: seed/door.json (its "boards" object configures the board stand-ins, not the server).
 */
public class DoorArea implements BackendServer.Area {
    static final int NO_RIGHT = 9050001;
    static final int OFFLINE = 9050002;
    static final int NOT_FOUND = 9050003;

    @Override
    public void register(BackendServer s) {
        s.seed("door");
        s.route("POST", "/v1/communityIoT/door/auth/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : rows(s, "doors", "communityId", r.param("communityId"))) {
                if (authorised(d, uid(r))) {
                    out.add(door(s, d, uid(r)));
                }
            }
            return out;
        });
        s.route("POST", "/v1/communityIoT/door/remote/auth/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : rows(s, "doors", "communityId", r.param("communityId"))) {
                if (authorised(d, uid(r)) && d.get("remote").getAsBoolean()) {
                    out.add(door(s, d, uid(r)));
                }
            }
            return out;
        });
        s.route("POST", "/v1/communityIoT/door/remoteOpenDoor", r -> {
            JsonObject d = s.find("doors", "id", r.param("id"));
            if (d == null) {
                throw new BackendServer.Fail(NOT_FOUND, "门禁不存在");
            }
            if (!authorised(d, uid(r))) {
                throw new BackendServer.Fail(NO_RIGHT, "您没有该门禁的权限");
            }
            if (!d.get("remote").getAsBoolean()) {
                throw new BackendServer.Fail(OFFLINE, "门禁不在线，请使用蓝牙开门");
            }
            JsonObject open = new JsonObject();
            open.addProperty("id", s.newId());
            open.addProperty("doorId", d.get("id").getAsString());
            open.addProperty("userId", uid(r));
            open.addProperty("time", System.currentTimeMillis());
            s.table("remoteOpens").add(open);
            return "";
        });
        s.route("POST", "/v1/communityIoT/elevator/get/auth/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("elevators")) {
                JsonObject lift = e.getAsJsonObject();
                boolean inCommunity = r.communityId() == null || r.communityId().isEmpty() || r.communityId().equals(lift.get("communityId").getAsString());
                if (inCommunity && authorised(lift, uid(r))) {
                    JsonObject o = lift.deepCopy();
                    o.remove("authUsers");
                    JsonObject card = card(s, uid(r), lift.get("communityId").getAsString());
                    o.addProperty("keyNo", card == null ? null : card.get("keyNo").getAsString());
                    o.addProperty("writeSuccess", card != null && written(s, card, lift.get("id").getAsString()));
                    out.add(o);
                }
            }
            return out;
        });
        s.route("POST", "/v1/communityIoT/elevator/household/remote", r -> {
            JsonObject b = building(s, r.param("buildingId"));
            String dir = r.param("hallCallDirection");
            if (!"1".equals(dir) && !"2".equals(dir)) {
                throw new BackendServer.Fail(NOT_FOUND, "呼梯方向不正确");
            }
            if (!b.getAsJsonArray("floors").contains(new com.google.gson.JsonPrimitive(String.valueOf(r.param("currentFloor"))))) {
                throw new BackendServer.Fail(NOT_FOUND, "楼层不存在");
            }
            if (approvedRooms(s, uid(r), b.get("communityId").getAsString(), b.get("id").getAsString()).isEmpty()) {
                throw new BackendServer.Fail(NO_RIGHT, "您在该楼栋没有房屋");
            }
            return call(s, r, b.get("id").getAsString(), r.param("currentFloor"), dir);
        });
        s.route("POST", "/v1/communityIoT/elevator/remote-call", r -> {
            JsonObject room = null;
            for (JsonElement e : s.table("rooms")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("roomId").getAsString().equals(r.param("roomId")) && o.get("userId").getAsString().equals(uid(r))) {
                    room = o;
                }
            }
            if (room == null) {
                throw new BackendServer.Fail(NO_RIGHT, "您没有该房屋");
            }
            String floor = room.get("locationCode").getAsString().substring(12).replaceFirst("^0+(?=.)", "");
            return call(s, r, room.get("buildingId").getAsString(), floor, r.param("remoteType"));
        });
        s.route("GET", "/v1/building/{communityId}/{userId}/queryByUserId", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : rows(s, "buildings", "communityId", r.param("communityId"))) {
                if (!approvedRooms(s, r.param("userId"), r.param("communityId"), b.get("id").getAsString()).isEmpty()) {
                    JsonObject o = b.deepCopy();
                    o.remove("floors");
                    out.add(o);
                }
            }
            return out;
        });
        s.route("POST", "/v1/building/floor/map", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement f : building(s, r.param("id")).getAsJsonArray("floors")) {
                JsonObject o = new JsonObject();
                o.add("name", f);
                out.add(o);
            }
            return out;
        });
        s.route("GET", "/v1/property/{communityId}/detail-by-community", r -> {
            JsonObject p = s.find("properties", "communityId", r.param("communityId"));
            if (p == null) {
                throw new BackendServer.Fail(NOT_FOUND, "该小区暂无物业信息");
            }
            return p;
        });
        s.route("POST", "/v1/room/query-by-user", r -> {
            JsonArray out = new JsonArray();
            String cid = r.param("communityId") != null ? r.param("communityId") : r.communityId();
            cid = cid == null || cid.isEmpty() ? null : cid;
            for (JsonObject room : userRooms(s, uid(r), cid, null)) {
                if (r.param("auditStatus") == null || r.param("auditStatus").equals(room.get("auditStatus").getAsString())) {
                    out.add(room);
                }
            }
            return out;
        });
        s.route("GET", "/v1/user/room/edit/{id}/in-common-use", r -> {
            JsonObject room = s.find("rooms", "id", r.param("id"));
            if (room == null || !room.get("userId").getAsString().equals(uid(r))) {
                throw new BackendServer.Fail(NOT_FOUND, "房屋不存在");
            }
            for (JsonObject o : userRooms(s, uid(r), room.get("communityId").getAsString(), null)) {
                o.addProperty("inCommonUse", o == room);
            }
            return "";
        });
        s.route("POST", "/v1/user/card/get/list", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject c : rows(s, "cards", "userId", uid(r))) {
                if (c.get("communityId").getAsString().equals(r.param("communityId"))
                        && c.get("keyType").getAsString().equals(r.param("keyType"))) {
                    JsonObject o = c.deepCopy();
                    o.addProperty("keyId", c.get("id").getAsString());
                    rows.add(o);
                }
            }
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            JsonObject p = BackendServer.page(rows, page, r.param("size") == null ? 10 : Integer.parseInt(r.param("size")));
            p.addProperty("currentPage", page);
            p.addProperty("totalPage", p.get("pages").getAsInt());
            return p;
        });
        s.route("POST", "/v1/user/card/elevator/view", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject w : rows(s, "cardWrites", "keyId", r.param("keyId"))) {
                JsonObject lift = s.find("elevators", "id", w.get("deviceId").getAsString());
                if (lift != null) {
                    JsonObject o = new JsonObject();
                    o.add("deviceId", lift.get("id"));
                    o.add("deviceName", lift.get("name"));
                    o.add("writeSuccess", w.get("writeSuccess"));
                    out.add(o);
                }
            }
            return out;
        });
        s.route("POST", "/v1/protocol/decode-4Terminal", r -> decode(s, r));
        s.route("POST", "/v1/sys/door-record/batch", r -> records(s, r, "doorRecords", "doorId"));
        s.route("POST", "/v1/sys/elevator-record/batch", r -> records(s, r, "elevatorRecords", "deviceId"));
    }

    static String uid(BackendServer.Request r) {
        return r.param("userId") != null && !r.param("userId").isEmpty() ? r.param("userId") : r.userId();
    }

    static boolean authorised(JsonObject device, String userId) {
        return userId != null && device.getAsJsonArray("authUsers").contains(new com.google.gson.JsonPrimitive(userId));
    }

    static List<JsonObject> rows(BackendServer s, String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The user's key card (key type 1) in a community, or null. */
    static JsonObject card(BackendServer s, String userId, String communityId) {
        for (JsonObject c : rows(s, "cards", "userId", userId)) {
            if (c.get("communityId").getAsString().equals(communityId) && c.get("keyType").getAsInt() == 1) {
                return c;
            }
        }
        return null;
    }

    static boolean written(BackendServer s, JsonObject card, String deviceId) {
        for (JsonObject w : rows(s, "cardWrites", "keyId", card.get("id").getAsString())) {
            if (w.get("deviceId").getAsString().equals(deviceId) && w.get("writeSuccess").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** A door as the app's DoorOpenBean reads it, with the user's key. */
    static JsonObject door(BackendServer s, JsonObject d, String userId) {
        JsonObject o = d.deepCopy();
        o.remove("authUsers");
        o.remove("remote");
        JsonObject card = card(s, userId, d.get("communityId").getAsString());
        o.addProperty("keyNo", card == null ? null : card.get("keyNo").getAsString());
        return o;
    }

    static JsonObject building(BackendServer s, String id) throws BackendServer.Fail {
        JsonObject b = s.find("buildings", "id", id);
        if (b == null) {
            throw new BackendServer.Fail(NOT_FOUND, "楼栋不存在");
        }
        return b;
    }

    /** The user's approved rooms in a community (and building, when given). */
    static List<JsonObject> approvedRooms(BackendServer s, String userId, String communityId, String buildingId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : userRooms(s, userId, communityId, buildingId)) {
            if (o.get("auditStatus").getAsInt() == 1) {
                out.add(o);
            }
        }
        return out;
    }

    static List<JsonObject> userRooms(BackendServer s, String userId, String communityId, String buildingId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(s, "rooms", "userId", userId)) {
            if ((communityId == null || o.get("communityId").getAsString().equals(communityId))
                    && (buildingId == null || o.get("buildingId").getAsString().equals(buildingId))) {
                out.add(o);
            }
        }
        return out;
    }

    static Object call(BackendServer s, BackendServer.Request r, String buildingId, String floor, String direction) {
        JsonObject c = new JsonObject();
        c.addProperty("id", s.newId());
        c.addProperty("userId", uid(r));
        c.addProperty("buildingId", buildingId);
        c.addProperty("floor", floor);
        c.addProperty("direction", direction);
        c.addProperty("time", System.currentTimeMillis());
        s.table("liftCalls").add(c);
        return "";
    }

    /** Stores each record of a batch; every record names its community, user and device. */
    static Object records(BackendServer s, BackendServer.Request r, String table, String deviceField) throws BackendServer.Fail {
        JsonArray in = r.json().getAsJsonArray("records");
        if (in == null || in.size() == 0) {
            throw new BackendServer.Fail(NOT_FOUND, "没有开门记录");
        }
        for (JsonElement e : in) {
            JsonObject rec = e.getAsJsonObject();
            if (!rec.has("communityId") || !rec.has("userId") || !rec.has(deviceField)) {
                throw new BackendServer.Fail(NOT_FOUND, "开门记录不完整");
            }
        }
        for (JsonElement e : in) {
            JsonObject rec = e.getAsJsonObject().deepCopy();
            rec.addProperty("id", s.newId());
            s.table(table).add(rec);
        }
        return "";
    }

    /**
     * Board rename: mac is the board's answer to "read device id" (4B 55 05 SERIAL... BCC). The terminal id is made
     * from the level, the building group (the community or one of EngineeringArea's groups) and a number per group
     * (one per board serial), and handed back as the frame that writes it: 4B 55 06 04 ID(4) BCC(ID).
     */
    static Object decode(BackendServer s, BackendServer.Request r) throws BackendServer.Fail {
        String mac = r.param("mac") == null ? "" : r.param("mac").toUpperCase();
        String target = r.param("target");
        if (!mac.startsWith("4B5505") || mac.length() < 10 || target == null || r.param("level") == null) {
            throw new BackendServer.Fail(NOT_FOUND, "设备应答不正确");
        }
        if (s.find("communities", "id", target) == null && s.find("buildingGroups", "id", target) == null) {
            throw new BackendServer.Fail(NOT_FOUND, "楼栋不存在");
        }
        String serial = mac.substring(6, mac.length() - 2);
        int level = Integer.parseInt(r.param("level"));
        JsonObject t = null;
        int inGroup = 0;
        for (JsonObject o : rows(s, "terminals", "target", target)) {
            inGroup++;
            if (o.get("serial").getAsString().equals(serial)) {
                t = o;
            }
        }
        if (t == null) {
            t = new JsonObject();
            t.addProperty("serial", serial);
            t.addProperty("target", target);
            t.addProperty("terminalId", String.format("%02X%04X%02X", level & 0xff, target.hashCode() & 0xffff, inGroup + 1));
            s.table("terminals").add(t);
        }
        String id = t.get("terminalId").getAsString();
        int bcc = 0;
        for (int i = 0; i < id.length(); i += 2) {
            bcc ^= Integer.parseInt(id.substring(i, i + 2), 16);
        }
        return "4B550604" + id + String.format("%02X", bcc);
    }
}
