package com.bit.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Backend stand-in: property fees. The bills of a community's owner with their fee lines (paged, filtered by
 * billStatusSet: 0 unpaid, 1 paid), one bill with its lines, the payment ways a community allows ("1" WeChat with
 * its trade type: 1 app pay, 2 H5 page; "2" Alipay), and the order for paying a bill. The H5 payment page is a
 * billing stand-in: it shows the order as unpaid and never pays it. An order turns paid, and its bill with it, only
 * through {@link #confirmPaid}, the payment channel's notice, which nothing but test code calls.
 * Amounts: totalAmount in fen, totalPrice and currentFee in fen x 100 (as the app divides them).
 * Seed: seed/fee.json (property_bills, property_bill_details, trade_platforms, fee_orders).
 */
public class FeeArea implements BackendServer.Area {
    static final int NOT_FOUND = 9080001;
    static final int NOT_ALLOWED = 9080002;
    static final int PAID = 9080003;
    static final int WRONG_AMOUNT = 9080004;
    /** The key the stand-in signs WeChat app-pay orders with. */
    private static final String SIGN_KEY = "fee-stand-in";

    @Override
    public void register(BackendServer s) {
        s.seed("fee");
        s.route("POST", "/v1/fees/property-bill/with-details/page", r -> {
            String cid = r.param("communityId"), uid = r.param("proprietorId");
            if (uid == null || !uid.equals(r.userId())) {
                throw new BackendServer.Fail(NOT_ALLOWED, "无权查看该业主的账单");
            }
            JsonArray statuses = r.json().has("billStatusSet") ? r.json().getAsJsonArray("billStatusSet") : new JsonArray();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : s.table("property_bills")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("communityId").getAsString().equals(cid) && b.get("proprietorId").getAsString().equals(uid)
                        && (statuses.size() == 0 || statuses.contains(new JsonPrimitive(b.get("billStatus").getAsString())))) {
                    rows.add(withDetails(s, b));
                }
            }
            // newest bill first
            rows.sort((a, b) -> Long.compare(makeAt(b), makeAt(a)));
            JsonObject page = BackendServer.page(rows, intOf(r.param("page"), 1), intOf(r.param("size"), 10));
            page.add("currentPage", page.get("current"));
            page.add("totalPage", page.get("pages"));
            return page;
        });
        s.route("GET", "/v1/fees/property-bill/{id}/details/list", r -> withDetails(s, bill(s, r.param("id"), r.userId())));
        s.route("GET", "/v1/{communityId}/trade-platform", r -> {
            JsonArray platforms = new JsonArray();
            for (JsonElement e : s.table("trade_platforms")) {
                if (e.getAsJsonObject().get("communityId").getAsString().equals(r.param("communityId"))) {
                    platforms.add(e.getAsJsonObject().get("platform"));
                }
            }
            JsonObject o = new JsonObject();
            o.add("platforms", platforms);
            return o;
        });
        s.route("POST", "/v1/fees/property-bill/order", r -> {
            JsonObject b = bill(s, r.param("id"), r.userId());
            if (b.get("billStatus").getAsInt() == 1) {
                throw new BackendServer.Fail(PAID, "该账单已缴费");
            }
            String platform = r.param("platform");
            JsonObject way = null;
            for (JsonElement e : s.table("trade_platforms")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("communityId").equals(b.get("communityId")) && p.get("platform").getAsString().equals(platform)) {
                    way = p;
                }
            }
            if (way == null) {
                throw new BackendServer.Fail(NOT_ALLOWED, "该社区不支持此支付方式");
            }
            double amount = r.param("totalAmount") == null ? -1 : Double.parseDouble(r.param("totalAmount"));
            if (amount != b.get("totalAmount").getAsLong()) {
                throw new BackendServer.Fail(WRONG_AMOUNT, "缴费金额与账单不符");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", s.newId());
            order.addProperty("billId", b.get("id").getAsString());
            order.addProperty("userId", r.userId());
            order.addProperty("platform", platform);
            order.addProperty("totalAmount", b.get("totalAmount").getAsLong());
            order.addProperty("status", 0);
            order.addProperty("createAt", System.currentTimeMillis());
            s.table("fee_orders").add(order);
            return payInfo(r, way, order, b);
        });
        // The H5 payment page (billing stand-in): shows the order, never pays it; its link goes back to the app.
        s.route("GET", "/h5pay/page", r -> {
            JsonObject order = s.find("fee_orders", "id", r.param("orderId"));
            if (order == null) {
                return new BackendServer.Raw(404, "text/plain;charset=utf-8", "订单不存在".getBytes(StandardCharsets.UTF_8));
            }
            String back = r.param("redirect_url");
            String html = "<html><body><h3>微信支付</h3><p>订单 " + order.get("id").getAsString() + "</p><p>金额 ¥"
                    + order.get("totalAmount").getAsLong() / 100.0 + "</p><p>"
                    + (order.get("status").getAsInt() == 1 ? "已支付" : "未支付") + "</p>"
                    + (back == null ? "" : "<a href=\"" + back.replace("\"", "%22") + "\">返回商户</a>") + "</body></html>";
            return new BackendServer.Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * The payment channel's notice that the order was paid: the order and its bill turn paid. No route calls it (the
     * stand-in channels never pay); only tests do.
     */
    public static void confirmPaid(BackendServer s, String orderId) {
        synchronized (s) {
            JsonObject order = s.find("fee_orders", "id", orderId);
            JsonObject b = s.find("property_bills", "id", order.get("billId").getAsString());
            order.addProperty("status", 1);
            b.addProperty("billStatus", 1);
            b.addProperty("payAt", System.currentTimeMillis());
            b.addProperty("receiveWay", 1);
            JsonObject user = s.find("users", "id", order.get("userId").getAsString());
            b.addProperty("proprietorName", user == null ? "" : user.get("name").getAsString());
        }
    }

    private static JsonObject bill(BackendServer s, String id, String uid) throws BackendServer.Fail {
        JsonObject b = s.find("property_bills", "id", id);
        if (b == null || !b.get("proprietorId").getAsString().equals(uid)) {
            throw new BackendServer.Fail(NOT_FOUND, "账单不存在");
        }
        return b;
    }

    private static JsonObject withDetails(BackendServer s, JsonObject b) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : s.table("property_bill_details")) {
            if (e.getAsJsonObject().get("billId").equals(b.get("id"))) {
                lines.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("propertyBill", b);
        o.add("billDetailList", lines);
        return o;
    }

    /** What the app hands to the channel: WeChat app pay (signed PayReq fields), WeChat H5 (page url), Alipay (order string). */
    private static JsonObject payInfo(BackendServer.Request r, JsonObject way, JsonObject order, JsonObject b) throws Exception {
        JsonObject o = new JsonObject();
        String orderId = order.get("id").getAsString();
        if ("1".equals(way.get("platform").getAsString())) {
            int tradeType = way.get("tradeType").getAsInt();
            o.addProperty("tradeType", tradeType);
            if (tradeType == 1) {
                o.addProperty("appId", "YOUR_WX_APP_ID");
                o.addProperty("partnerId", "stand-in-merchant");
                o.addProperty("prepayId", "wx" + orderId);
                o.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                o.addProperty("sign", md5("appid=YOUR_WX_APP_ID&noncestr=" + o.get("noncestr").getAsString()
                        + "&package=Sign=WXPay&partnerid=stand-in-merchant&prepayid=wx" + orderId
                        + "&timestamp=" + o.get("timestamp").getAsString() + "&key=" + SIGN_KEY));
            } else {
                o.addProperty("paymentUrl", "http://" + r.header("Host") + "/h5pay/page?orderId=" + orderId);
            }
        } else {
            String content = "{\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + b.get("totalAmount").getAsLong() / 100.0
                    + "\",\"subject\":\"" + b.get("title").getAsString() + "\"}";
            o.addProperty("orderInfo", "app_id=stand-in&biz_content=" + content + "&method=alipay.trade.app.pay&sign="
                    + md5(content + SIGN_KEY));
        }
        return o;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    private static long makeAt(JsonElement e) {
        return e.getAsJsonObject().getAsJsonObject("propertyBill").get("makeAt").getAsLong();
    }

    private static int intOf(String v, int dflt) {
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            return dflt;
        }
    }
}
