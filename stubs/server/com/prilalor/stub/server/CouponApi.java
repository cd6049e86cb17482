/*
 * Backend stand-in: a customer's coupons (table "coupons", from the seed's couponTemplates), exchange codes
 * (each code once, table "exchanges"), and the coins for sharing a lucky-buy win (once per issue, table "luckyShares").
 */
package com.prilalor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class CouponApi {

    static void register() {
        State s = BackendServer.state();
        BackendServer.Handler mine = q -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : s.mine("coupons", q.uid())) if (valid(c)) out.add(c);
            return obj("couponList", out);
        };
        on("v3/coupon/queryCustomerCoupon.json", mine);
        on("v2/coupon/queryCustomerCoupon.json", mine);
        on("v2/coupon/generateOrderSelectCoupon.json", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : s.mine("coupons", q.uid())) if (fits(c, q.dbl("amount"), q.str("shopType"))) out.add(c);
            return obj("couponList", out, "flag", out.size() > 0 ? 1 : 0, "configCount", out.size());
        });
        on("v3/coupon/exchangeCoupon.json", q -> {
            long uid = q.uid();
            String password = q.str("password").trim();
            JsonObject code = State.find(s.list("couponCodes"), "password", password);
            if (code == null) throw new BackendServer.Fail("000001", "兑换码不存在");
            for (JsonObject e : s.rows("exchanges")) {
                if (e.get("password").getAsString().equals(password)) throw new BackendServer.Fail("000001", "兑换码已被使用");
            }
            s.rows("exchanges").add(obj("id", s.seq(), "password", password, "customerId", uid));
            return obj("coupon", give(uid, State.find(s.list("couponTemplates"), "id", code.get("couponId").getAsString())));
        });
        on("v3/store/luckyShareCallback.json", q -> {
            long uid = q.uid();
            for (JsonObject e : s.mine("luckyShares", uid)) {
                if (e.get("issueId").getAsString().equals(q.str("issueId"))) return obj("coinCount", 0);
            }
            int coins = s.seed.get("shareCoins").getAsInt();
            s.rows("luckyShares").add(obj("id", s.seq(), "customerId", uid, "issueId", q.str("issueId")));
            q.customer.addProperty("coinCount", q.customer.get("coinCount").getAsInt() + coins);
            return obj("coinCount", coins);
        });
    }

    /** The seed's welcome coupons, for a new customer. */
    static void welcome(long uid) {
        for (JsonElement e : BackendServer.state().list("couponTemplates")) {
            if (e.getAsJsonObject().has("welcome")) give(uid, e.getAsJsonObject());
        }
    }

    static JsonObject give(long uid, JsonObject template) {
        State s = BackendServer.state();
        long now = System.currentTimeMillis();
        long end = now + template.get("days").getAsLong() * 86400000L;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonObject c = obj("id", s.seq(), "customerId", uid, "templateId", template.get("id"), "type", template.get("type"),
                "amount", template.get("amount"), "consumeLimit", template.get("consumeLimit"), "shopTypeIds", template.get("shopTypeIds"),
                "startTime", day.format(new Date(now)), "endTime", day.format(new Date(end)), "endMillis", end, "useFlag", 0, "orderId", 0);
        s.rows("coupons").add(c);
        return c;
    }

    static boolean valid(JsonObject c) {
        return c.get("useFlag").getAsInt() == 0 && c.get("endMillis").getAsLong() > System.currentTimeMillis();
    }

    static boolean fits(JsonObject c, double amount, String shopType) {
        return valid(c) && c.get("consumeLimit").getAsDouble() <= amount
                && Arrays.asList(c.get("shopTypeIds").getAsString().split(",")).contains(shopType);
    }

    /** The customer's coupon when it can pay part of this amount at this kind of shop; otherwise 000001. */
    static JsonObject usable(long uid, long couponId, double amount, String shopType) throws BackendServer.Fail {
        JsonObject c = BackendServer.state().byId("coupons", couponId, uid);
        if (!fits(c, amount, shopType)) throw new BackendServer.Fail("000001", "该优惠券不可用");
        return c;
    }
}
