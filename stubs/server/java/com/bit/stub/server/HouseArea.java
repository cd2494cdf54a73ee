package com.bit.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the backend's house and pass endpoints: a community's rooms, house certification (owner attestation
 * checked against the community's household-auth rules, family member / tenant applications the owner audits), the
 * household records of a room, provinces / cities / districts (regions table, by parent name), real-name authentication, profile edits, visitor passes (key type 8 cards kept in the
 * "cards" table that DoorArea lists) and release passes. User-room bindings live in DoorArea's "rooms" table; a
 * binding without relationship is an owner's.
 */
public class HouseArea implements BackendServer.Area {
    static final int FAIL = 4000001;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private final Random random = new Random();

    @Override
    public void register(final BackendServer s) {
        s.seed("house");
        s.route("GET", "/v1/community/{communityId}/rooms", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : DoorArea.rows(s, "houseRooms", "communityId", r.param("communityId"))) {
                out.add(o);
            }
            return out;
        });
        s.route("GET", "/v1/property/parameter/household-auth/{communityId}/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : DoorArea.rows(s, "householdAuth", "communityId", r.param("communityId"))) {
                JsonObject c = o.deepCopy();
                c.remove("communityId");
                out.add(c);
            }
            return out;
        });
        s.route("GET", "/v1/room/{roomId}/check-owner", r -> owner(s, room(s, r.param("roomId")).get("id").getAsString()) != null);
        s.route("POST", "/v1/user/room/attestation", r -> {
            JsonObject room = room(s, r.param("roomId"));
            if (owner(s, r.param("roomId")) != null) {
                throw new BackendServer.Fail(FAIL, "该房屋已有业主，请以家属或租客身份认证");
            }
            JsonObject auth = r.json().has("authMap") ? r.json().getAsJsonObject("authMap") : new JsonObject();
            for (JsonObject rule : DoorArea.rows(s, "householdAuth", "communityId", room.get("communityId").getAsString())) {
                checkRule(rule, auth.has(rule.get("key").getAsString()) ? auth.get(rule.get("key").getAsString()).getAsString() : "");
            }
            JsonObject b = bind(s, r, room, 1);
            b.add("authMap", auth);
            return b;
        });
        s.route("POST", "/v1/user/member/add", r -> {
            JsonObject room = room(s, r.param("roomId"));
            int relationship = r.param("relationship") == null ? 0 : Integer.parseInt(r.param("relationship"));
            if (relationship != 2 && relationship != 3) {
                throw new BackendServer.Fail(FAIL, "请选择身份");
            }
            if (owner(s, r.param("roomId")) == null) {
                throw new BackendServer.Fail(FAIL, "该房屋暂无业主，请以业主身份认证");
            }
            String card = r.param("identityCard");
            if (card != null && !card.isEmpty() && !idCard(card)) {
                throw new BackendServer.Fail(FAIL, "请输入正确的身份证号");
            }
            JsonObject b = bind(s, r, room, relationship);
            b.addProperty("identityCard", card);
            return b;
        });
        s.route("GET", "/v1/user/{roomId}/getByRoomId", r -> {
            ownerOf(s, r, r.param("roomId"));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject b : DoorArea.rows(s, "rooms", "roomId", r.param("roomId"))) {
                rows.add(record(s, b));
            }
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            JsonObject p = BackendServer.page(rows, page, r.param("size") == null ? 20 : Integer.parseInt(r.param("size")));
            p.addProperty("totalPage", p.get("pages").getAsInt());
            return p;
        });
        s.route("GET", "/v1/user/member/{id}/detail", r -> {
            JsonObject b = binding(s, r.param("id"));
            if (!b.get("userId").getAsString().equals(r.userId())) {
                ownerOf(s, r, b.get("roomId").getAsString());
            }
            return record(s, b);
        });
        s.route("POST", "/v1/user/member/audit", r -> {
            JsonObject b = binding(s, r.param("id"));
            ownerOf(s, r, b.get("roomId").getAsString());
            if (b.get("auditStatus").getAsInt() != 0) {
                throw new BackendServer.Fail(FAIL, "该申请已审核");
            }
            int status = Integer.parseInt(r.param("auditStatus"));
            if (status != 1 && status != -1) {
                throw new BackendServer.Fail(FAIL, "审核结果无效");
            }
            b.addProperty("auditStatus", status);
            return record(s, b);
        });
        s.route("POST", "/v1/user/real-name-authentication", r -> {
            JsonObject u = user(s, r);
            String name = r.param("name"), card = r.param("identityCard");
            if (name == null || name.trim().isEmpty()) {
                throw new BackendServer.Fail(FAIL, "请输入真实姓名！");
            }
            if (!idCard(card)) {
                throw new BackendServer.Fail(FAIL, "请输入正确的身份证号");
            }
            u.addProperty("name", name.trim());
            u.addProperty("identityCard", card.toUpperCase(Locale.ROOT));
            u.addProperty("birthday", card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14));
            u.addProperty("sex", (card.charAt(16) - '0') % 2 == 1 ? 1 : 2);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"name", "identityCard", "birthday", "sex"}) {
                o.add(k, u.get(k));
            }
            return o;
        });
        s.route("POST", "/v1/user/edit", r -> {
            JsonObject u = user(s, r);
            String nick = r.param("nickname");
            if (nick != null) {
                if (nick.trim().isEmpty() || nick.length() > 10) {
                    throw new BackendServer.Fail(FAIL, "昵称为1至10个字符");
                }
                u.addProperty("nickName", nick);
            }
            if (r.param("sex") != null) {
                u.addProperty("sex", Integer.parseInt(r.param("sex")));
            }
            String birthday = r.param("birthday");
            if (birthday != null) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    f.setLenient(false);
                    if (f.parse(birthday).after(new Date())) {
                        throw new BackendServer.Fail(FAIL, "请选择有效生日日期");
                    }
                } catch (java.text.ParseException e) {
                    throw new BackendServer.Fail(FAIL, "生日格式有误");
                }
                u.addProperty("birthday", birthday);
            }
            if (r.param("headimg") != null) {
                u.addProperty("headImg", r.param("headimg"));
            }
            JsonObject o = u.deepCopy();
            o.remove("password");
            return o;
        });
        s.route("POST", "/v1/user/card/QRCode-apply", r -> {
            JsonObject u = user(s, r);
            int seconds = r.param("processTime") == null ? 0 : Integer.parseInt(r.param("processTime"));
            if (seconds <= 0 || seconds > 24 * 3600) {
                throw new BackendServer.Fail(FAIL, "通行时长无效");
            }
            JsonArray names = new JsonArray();
            String community = null;
            for (JsonElement e : r.json().getAsJsonArray("rooms")) {
                JsonObject b = approved(s, u.get("id").getAsString(), e.getAsString());
                names.add(b.get("roomLocation"));
                community = b.get("communityId").getAsString();
            }
            if (community == null) {
                throw new BackendServer.Fail(FAIL, "请选择住房");
            }
            long now = System.currentTimeMillis();
            JsonObject c = new JsonObject();
            c.addProperty("id", "k" + s.newId());
            c.addProperty("userId", u.get("id").getAsString());
            c.addProperty("communityId", community);
            c.addProperty("keyType", 8);
            c.addProperty("keyNo", hex(6));
            c.addProperty("protocolKey", "08" + hex(8));
            c.add("roomName", names);
            c.addProperty("startDate", now);
            c.addProperty("endDate", now + seconds * 1000L);
            c.addProperty("validState", 1);
            s.table("cards").add(c);
            return c;
        });
        s.route("GET", "/v1/user/card/{id}/detail", r -> {
            JsonObject c = s.find("cards", "id", r.param("id"));
            if (c == null || !c.get("userId").getAsString().equals(r.userId())) {
                throw new BackendServer.Fail(FAIL, "通行证不存在");
            }
            JsonObject o = c.deepCopy();
            if (c.get("endDate").getAsLong() < System.currentTimeMillis()) {
                o.addProperty("validState", 3);
            }
            o.addProperty("startDate", c.get("startDate").getAsString());
            o.addProperty("endDate", c.get("endDate").getAsString());
            return o;
        });
        s.route("POST", "/v1/property/rpass/add", r -> {
            JsonObject u = user(s, r);
            String cid = r.param("communityId");
            if (cid == null || s.find("communities", "id", cid) == null) {
                throw new BackendServer.Fail(FAIL, "请选择小区");
            }
            if (r.param("remark") == null || r.param("remark").trim().isEmpty()) {
                throw new BackendServer.Fail(FAIL, "请输入放行理由");
            }
            long begin = Long.parseLong(r.param("beginAt")), end = Long.parseLong(r.param("endAt"));
            if (end <= begin) {
                throw new BackendServer.Fail(FAIL, "放行时间无效");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", "rp" + s.newId());
            p.addProperty("userId", u.get("id").getAsString());
            p.addProperty("communityId", cid);
            p.addProperty("beginAt", begin);
            p.addProperty("endAt", end);
            p.addProperty("remark", r.param("remark"));
            p.add("photos", r.json().has("photos") ? r.json().get("photos") : new JsonArray());
            p.addProperty("releaseStatus", 0);
            s.table("rpasses").add(p);
            return p;
        });
        s.route("POST", "/v1/property/rpass/page", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject p : DoorArea.rows(s, "rpasses", "userId", DoorArea.uid(r))) {
                if (p.get("communityId").getAsString().equals(r.param("communityId"))
                        && (r.param("releaseStatus") == null || p.get("releaseStatus").getAsString().equals(r.param("releaseStatus")))) {
                    rows.add(0, p);
                }
            }
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            JsonObject p = BackendServer.page(rows, page, r.param("size") == null ? 10 : Integer.parseInt(r.param("size")));
            p.addProperty("currentPage", page);
            p.addProperty("totalPage", p.get("pages").getAsInt());
            return p;
        });
        s.route("GET", "/v1/sys/use-cases", r -> s.table("useCases"));
        s.route("GET", "/v1/sys/region/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : DoorArea.rows(s, "regions", "parent", r.param("parent") == null ? "" : r.param("parent"))) {
                JsonObject n = new JsonObject();
                n.add("name", o.get("name"));
                out.add(n);
            }
            return out;
        });
    }

    private static JsonObject user(BackendServer s, BackendServer.Request r) throws BackendServer.Fail {
        String id = r.param("id") != null ? r.param("id") : r.userId();
        JsonObject u = id == null ? null : s.find("users", "id", id);
        if (u == null || (r.userId() != null && !id.equals(r.userId()))) {
            throw new BackendServer.Fail(-1, "请求异常");
        }
        return u;
    }

    private static JsonObject room(BackendServer s, String roomId) throws BackendServer.Fail {
        JsonObject room = roomId == null ? null : s.find("houseRooms", "id", roomId);
        if (room == null) {
            throw new BackendServer.Fail(FAIL, "请选择住房");
        }
        return room;
    }

    private static JsonObject binding(BackendServer s, String id) throws BackendServer.Fail {
        JsonObject b = id == null ? null : s.find("rooms", "id", id);
        if (b == null) {
            throw new BackendServer.Fail(FAIL, "申请记录不存在");
        }
        return b;
    }

    private static int relationship(JsonObject b) {
        return b.has("relationship") ? b.get("relationship").getAsInt() : 1;
    }

    /** The approved owner binding of a room, or null. */
    private static JsonObject owner(BackendServer s, String roomId) {
        for (JsonObject b : DoorArea.rows(s, "rooms", "roomId", roomId)) {
            if (relationship(b) == 1 && b.get("auditStatus").getAsInt() == 1) {
                return b;
            }
        }
        return null;
    }

    private static void ownerOf(BackendServer s, BackendServer.Request r, String roomId) throws BackendServer.Fail {
        JsonObject o = owner(s, roomId);
        if (o == null || !o.get("userId").getAsString().equals(r.userId())) {
            throw new BackendServer.Fail(FAIL, "只有业主可以查看和审核该房屋的申请");
        }
    }

    private static JsonObject approved(BackendServer s, String userId, String roomId) throws BackendServer.Fail {
        for (JsonObject b : DoorArea.rows(s, "rooms", "userId", userId)) {
            if (b.get("roomId").getAsString().equals(roomId) && b.get("auditStatus").getAsInt() == 1) {
                return b;
            }
        }
        throw new BackendServer.Fail(FAIL, "该住房未认证");
    }

    /** A new binding of the requesting user to a room, waiting for audit. */
    private static JsonObject bind(BackendServer s, BackendServer.Request r, JsonObject room, int relationship) throws BackendServer.Fail {
        JsonObject u = user(s, r);
        String name = r.param("name");
        if (name == null || name.trim().isEmpty()) {
            throw new BackendServer.Fail(FAIL, "姓名为必填项");
        }
        for (JsonObject b : DoorArea.rows(s, "rooms", "userId", u.get("id").getAsString())) {
            if (b.get("roomId").getAsString().equals(room.get("id").getAsString()) && b.get("auditStatus").getAsInt() >= 0
                    && b.get("auditStatus").getAsInt() != 2 && b.get("auditStatus").getAsInt() != 3) {
                throw new BackendServer.Fail(FAIL, "您已提交过该房屋的认证");
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", "ur" + s.newId());
        b.addProperty("userId", u.get("id").getAsString());
        b.addProperty("name", name.trim());
        b.add("communityId", room.get("communityId"));
        b.add("roomId", room.get("id"));
        b.add("roomLocation", room.get("roomLocation"));
        b.add("locationCode", room.get("locationCode"));
        b.add("buildingId", room.get("buildingId"));
        b.addProperty("relationship", relationship);
        b.addProperty("auditStatus", 0);
        b.addProperty("inCommonUse", false);
        s.table("rooms").add(b);
        return b;
    }

    private static JsonObject record(BackendServer s, JsonObject b) {
        JsonObject o = new JsonObject();
        o.add("id", b.get("id"));
        JsonObject u = s.find("users", "id", b.get("userId").getAsString());
        o.add("name", b.has("name") ? b.get("name") : u == null ? null : u.get("name"));
        o.add("roomId", b.get("roomId"));
        o.add("roomLocation", b.get("roomLocation"));
        o.addProperty("relationship", relationship(b));
        o.add("auditStatus", b.get("auditStatus"));
        return o;
    }

    /**
     * One household-auth rule (inputRule JSON: number min/max, text minLength/maxLength/regex, or for a dictionary a
     * list of {code: label} of which the value is a code) on a value.
     */
    private static void checkRule(JsonObject rule, String value) throws BackendServer.Fail {
        String name = rule.get("name").getAsString();
        if (value.isEmpty()) {
            if (rule.get("required").getAsBoolean()) {
                throw new BackendServer.Fail(FAIL, name + "为必填项");
            }
            return;
        }
        JsonElement parsed = new JsonParser().parse(rule.get("inputRule").getAsString());
        if (parsed.isJsonArray()) {
            for (JsonElement e : parsed.getAsJsonArray()) {
                if (e.getAsJsonObject().has(value)) {
                    return;
                }
            }
            throw new BackendServer.Fail(FAIL, name + "不在可选项中");
        }
        JsonObject in = parsed.getAsJsonObject();
        String tips = in.has("tips") ? in.get("tips").getAsString() : "格式有误";
        if (rule.get("dataType").getAsInt() == 2) {
            double v;
            try {
                v = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new BackendServer.Fail(FAIL, name + tips);
            }
            if ((in.has("min") && v < in.get("min").getAsDouble()) || (in.has("max") && v > in.get("max").getAsDouble())) {
                throw new BackendServer.Fail(FAIL, name + tips);
            }
        } else if ((in.has("minLength") && value.length() < in.get("minLength").getAsInt())
                || (in.has("maxLength") && value.length() > in.get("maxLength").getAsInt())
                || (in.has("regex") && !value.matches(in.get("regex").getAsString()))) {
            throw new BackendServer.Fail(FAIL, name + tips);
        }
    }

    /** An 18-digit mainland ID number with a valid date and check digit. */
    static boolean idCard(String card) {
        if (card == null || !card.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            f.setLenient(false);
            if (f.parse(card.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            b.append(String.format("%02X", random.nextInt(256)));
        }
        return b.toString();
    }
}
