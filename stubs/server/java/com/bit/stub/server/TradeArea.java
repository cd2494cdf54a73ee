/*
 * Serves the business-circle routes from the seeded tables shops, coupons, couponToUser,
 * tradeSlides and tradeServices; the shop and coupon routes first resolve the signed-in user
 * through FaultArea.user. shops() filters by community, type and tag. shopPage() sorts the result
 * by "hot" descending or "distance" ascending and attaches each shop's coupon names. coupon()
 * copies a coupon, adds its shop's fields and the caller's claim, and reports an unused claim past
 * validityEndAt as -1. A claim is refused, in this order, for a prior claim, receiveNum reaching
 * amount, or a past end time; otherwise it adds a row with useStatus 0 and raises receiveNum by
 * one. paged() reads page and size (defaults 1 and 10) and copies current and pages into
 * currentPage and totalPage. The consume page looks up a claim by its own id: a POST turns status
 * 0 into 1, and the reply is HTTP 404 for an unknown id and 200 otherwise.
 */
package com.bit.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in: the business circle (商圈). Shop types, the community's shops (popular by "hot", local by
 * "distance", VIP) page by page filtered by type and tag, a shop's detail with its coupons, coupons page by page
 * filtered by shop type, a coupon's detail, claiming one (couponToUser/add: once per user, while some are left and
 * the coupon is valid), the user's claimed coupons by use status (0 未使用, 1 已使用, -1 已过期: an unused claim past
 * its coupon's end), the life tab's carousel and services, and the H5 page the coupon QR code opens, where the shop
 * marks the claim used. Seed: seed/trade.json.
 */
public class TradeArea implements BackendServer.Area {
    static final int NOT_FOUND = 9110001;
    static final int REFUSED = 9110002;

    @Override
    public void register(BackendServer s) {
        s.seed("trade");
        s.route("GET", "/v1/biz/shop/type/list", r -> s.table("shopTypes"));
        s.route("GET", "/v1/biz/{cid}/getTopSlideAndService", r -> {
            JsonObject o = new JsonObject();
            o.add("slideVOS", of(s.table("tradeSlides"), "communityId", r.param("cid")));
            o.add("convenienceVOS", of(s.table("tradeServices"), "communityId", r.param("cid")));
            return o;
        });
        s.route("POST", "/v1/biz/shop/popular", r -> shopPage(s, r, "hot", true));
        s.route("POST", "/v1/biz/shop/getLocalShops", r -> shopPage(s, r, "distance", false));
        s.route("POST", "/v1/biz/shop/getVipShops", r -> shopPage(s, r, "hot", true));
        s.route("POST", "/v1/biz/shop/coupons", r -> {
            String uid = FaultArea.user(s, r).get("id").getAsString();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject shop : shops(s, r.param("communityId"), r.param("shopType"), r.param("tag"))) {
                for (JsonElement c : of(s.table("coupons"), "shopId", shop.get("id").getAsString())) {
                    rows.add(coupon(s, c.getAsJsonObject(), uid));
                }
            }
            return paged(rows, r);
        });
        s.route("GET", "/v1/biz/shop/{id}/getInfo", r -> {
            String uid = FaultArea.user(s, r).get("id").getAsString();
            JsonObject shop = s.find("shops", "id", r.param("id"));
            if (shop == null) {
                throw new BackendServer.Fail(NOT_FOUND, "商家不存在");
            }
            JsonObject o = shop.deepCopy();
            JsonArray coupons = new JsonArray();
            for (JsonElement c : of(s.table("coupons"), "shopId", shop.get("id").getAsString())) {
                coupons.add(coupon(s, c.getAsJsonObject(), uid));
            }
            o.add("coupons", coupons);
            return o;
        });
        s.route("GET", "/v1/biz/coupon/{id}/detail", r -> coupon(s, found(s, r.param("id")), FaultArea.user(s, r).get("id").getAsString()));
        s.route("POST", "/v1/biz/couponToUser/add", r -> {
            String uid = FaultArea.user(s, r).get("id").getAsString();
            JsonObject c = found(s, r.param("couponId"));
            if (claim(s, c.get("id").getAsString(), uid) != null) {
                throw new BackendServer.Fail(REFUSED, "您已领取过该优惠券");
            }
            if (c.get("receiveNum").getAsInt() >= c.get("amount").getAsInt()) {
                throw new BackendServer.Fail(REFUSED, "优惠券已领完");
            }
            if (c.get("validityEndAt").getAsLong() < System.currentTimeMillis()) {
                throw new BackendServer.Fail(REFUSED, "优惠券已过期");
            }
            JsonObject cu = new JsonObject();
            cu.addProperty("id", s.newId());
            cu.addProperty("couponId", c.get("id").getAsString());
            cu.addProperty("userId", uid);
            cu.addProperty("useStatus", 0);
            cu.addProperty("createAt", System.currentTimeMillis());
            s.table("couponToUser").add(cu);
            c.addProperty("receiveNum", c.get("receiveNum").getAsInt() + 1);
            return coupon(s, c, uid);
        });
        s.route("POST", "/v1/biz/couponToUser/page", r -> {
            String uid = FaultArea.user(s, r).get("id").getAsString();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : of(s.table("couponToUser"), "userId", uid)) {
                JsonObject c = coupon(s, found(s, e.getAsJsonObject().get("couponId").getAsString()), uid);
                JsonObject shop = s.find("shops", "id", c.get("shopId").getAsString());
                if (c.get("useStatus").getAsString().equals(r.param("useStatus"))
                        && (r.param("communityId") == null || r.param("communityId").equals(shop.get("communityId").getAsString()))) {
                    c.addProperty("couponId", c.get("id").getAsString());
                    rows.add(c);
                }
            }
            return paged(rows, r);
        });
        s.route("GET", "/h5/coupon/consume.html", r -> page(s, r.param("id"), false));
        s.route("POST", "/h5/coupon/consume.html", r -> page(s, r.param("id"), true));
    }

    /** The community's shops of one type ("0" or none: all) carrying the tag (none: any). */
    static List<JsonObject> shops(BackendServer s, String cid, String type, String tag) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("shops")) {
            JsonObject shop = e.getAsJsonObject();
            boolean typeOk = type == null || type.isEmpty() || "0".equals(type) || type.equals(shop.get("type").getAsString());
            boolean tagOk = tag == null || tag.isEmpty() || shop.getAsJsonArray("tag").toString().contains("\"" + tag + "\"");
            if ((cid == null || cid.equals(shop.get("communityId").getAsString())) && typeOk && tagOk) {
                rows.add(shop);
            }
        }
        return rows;
    }

    /** A page of shop rows with their coupons' names, ordered by the field; getVipShops keeps the VIP shops only. */
    static JsonObject shopPage(BackendServer s, BackendServer.Request r, String order, boolean descending) throws BackendServer.Fail {
        FaultArea.user(s, r);
        List<JsonObject> found = shops(s, r.param("communityId"), r.param("type"), r.param("tag"));
        Comparator<JsonObject> by = Comparator.comparingInt(o -> o.get(order).getAsInt());
        found.sort(descending ? by.reversed() : by);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject shop : found) {
            if (r.path.endsWith("getVipShops") && !shop.get("vip").getAsBoolean()) {
                continue;
            }
            JsonObject o = shop.deepCopy();
            JsonArray names = new JsonArray();
            for (JsonElement c : of(s.table("coupons"), "shopId", shop.get("id").getAsString())) {
                names.add(c.getAsJsonObject().get("name"));
            }
            o.add("couponNames", names);
            rows.add(o);
        }
        return paged(rows, r);
    }

    /** The coupon with its shop's name, address, place and phone, and this user's claim (couponToUserId, useStatus). */
    static JsonObject coupon(BackendServer s, JsonObject c, String uid) {
        JsonObject o = c.deepCopy();
        JsonObject shop = s.find("shops", "id", c.get("shopId").getAsString());
        o.add("shopName", shop.get("name"));
        o.add("address", shop.get("address"));
        o.add("local", shop.get("local"));
        o.add("telPhone", shop.get("telPhone"));
        JsonObject cu = claim(s, c.get("id").getAsString(), uid);
        if (cu != null) {
            o.add("couponToUserId", cu.get("id"));
            boolean expired = c.get("validityEndAt").getAsLong() < System.currentTimeMillis();
            o.addProperty("useStatus", cu.get("useStatus").getAsInt() == 0 && expired ? -1 : cu.get("useStatus").getAsInt());
        }
        return o;
    }

    static JsonObject claim(BackendServer s, String couponId, String uid) {
        for (JsonElement e : s.table("couponToUser")) {
            JsonObject cu = e.getAsJsonObject();
            if (cu.get("couponId").getAsString().equals(couponId) && cu.get("userId").getAsString().equals(uid)) {
                return cu;
            }
        }
        return null;
    }

    static JsonObject found(BackendServer s, String id) throws BackendServer.Fail {
        JsonObject c = s.find("coupons", "id", id);
        if (c == null) {
            throw new BackendServer.Fail(NOT_FOUND, "优惠券不存在");
        }
        return c;
    }

    static JsonArray of(JsonArray table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** The paged shape these lists read: records, total, currentPage, totalPage. */
    static JsonObject paged(List<JsonElement> rows, BackendServer.Request r) {
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        int size = r.param("size") == null ? 10 : Integer.parseInt(r.param("size"));
        JsonObject p = BackendServer.page(rows, page, size);
        p.add("currentPage", p.get("current"));
        p.add("totalPage", p.get("pages"));
        return p;
    }

    /** The H5 page of a claimed coupon; posted by the shop, it marks an unused, unexpired claim used. */
    static BackendServer.Raw page(BackendServer s, String id, boolean consume) {
        JsonObject cu = s.find("couponToUser", "id", id);
        String body;
        if (cu == null) {
            body = "优惠券不存在";
        } else {
            JsonObject c = coupon(s, s.find("coupons", "id", cu.get("couponId").getAsString()), cu.get("userId").getAsString());
            if (consume && c.get("useStatus").getAsInt() == 0) {
                cu.addProperty("useStatus", 1);
                c.addProperty("useStatus", 1);
            }
            int st = c.get("useStatus").getAsInt();
            body = c.get("shopName").getAsString() + " " + c.get("name").getAsString() + "：" + (st == 0 ? "未使用" : st == 1 ? "已使用" : "已过期")
                    + (st == 0 ? "<form method=\"post\"><button>确认使用</button></form>" : "");
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>优惠券</title></head><body>" + body + "</body></html>";
        return new BackendServer.Raw(cu == null ? 404 : 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
