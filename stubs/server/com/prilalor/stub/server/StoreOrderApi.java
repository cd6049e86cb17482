/*
 * Backend stand-in: store (supermarket, flower and cake) orders, table "storeOrders".
 * States: 1 unpaid, 2 paid, 3 delivering, 4 refunding, 5 to appraise, 6 after-sale, 7 closed (cancelFlag 1 when cancelled).
 */
package com.prilalor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class StoreOrderApi {

    static void register() {
        State s = BackendServer.state();
        BackendServer.Handler generate = q -> {
            long uid = q.uid();
            JsonObject shop = null;
            JsonArray details = new JsonArray();
            List<Long> goodsIds = new ArrayList<>();
            double sum = 0;
            int count = 0;
            for (JsonElement e : q.body.has("detailList") ? q.body.getAsJsonArray("detailList") : new JsonArray()) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = s.byId("goods", line.get("shopGoodsId").getAsLong(), 0);
                int number = line.get("number").getAsInt();
                if (shop != null && shop.get("id").getAsLong() != g.get("shopId").getAsLong()) throw new BackendServer.Fail("000001", "一个订单只能包含一个店铺的商品");
                shop = s.byId("shops", g.get("shopId").getAsLong(), 0);
                if (number <= 0 || g.get("goodsState").getAsInt() == 0) throw new BackendServer.Fail("000001", g.get("goodsName").getAsString() + "已下架");
                if (number > g.get("goodsInventory").getAsInt()) throw new BackendServer.Fail("000002", g.get("goodsName").getAsString() + "库存不足");
                double total = State.money(g.get("goodsOutPrice").getAsDouble() * number);
                sum += total;
                count += number;
                goodsIds.add(g.get("id").getAsLong());
                details.add(obj("goodsId", g.get("id"), "name", g.get("goodsName"), "attachmentPath", g.get("goodsImgPath"), "standard", g.get("standard"),
                        "costPrice", g.get("goodsOutPrice"), "costTotal", total, "number", number));
            }
            if (shop == null) throw new BackendServer.Fail("000001", "请选择商品");
            sum = State.money(sum);
            double fee = shop.get("distributionAmount").getAsDouble();
            double free = shop.get("distributionFlag").getAsInt() == 1 && sum >= shop.get("freeAmount").getAsDouble() ? fee : 0;
            JsonObject coupon = q.num("couponId") > 0 ? CouponApi.usable(uid, q.num("couponId"), sum, shop.get("shopType").getAsString()) : null;
            double couponMoney = coupon == null ? 0 : coupon.get("amount").getAsDouble();
            long id = s.seq();
            if (coupon != null) {
                coupon.addProperty("useFlag", 1);
                coupon.addProperty("orderId", id);
            }
            stock(details, -1);
            CartApi.drop(uid, goodsIds);
            s.rows("storeOrders").add(obj("id", id, "customerId", uid, "orderNo", ServiceApi.orderNo("D", id), "state", 1, "cancelFlag", 0,
                    "amount", State.money(Math.max(0, sum + fee - free - couponMoney)), "goodsAmount", sum, "goodsTotal", count,
                    "couponId", coupon == null ? 0 : coupon.get("id").getAsLong(), "couponMoney", couponMoney, "distributionAmount", fee, "freeAmount", free,
                    "comeTime", State.now(), "expiredTime", State.later(30), "sendDescription", q.str("sendDescription"), "remark", q.str("remark"),
                    "contacts", q.str("contacts"), "contactPhone", q.str("contactPhone"), "address", "", "addressDetail", q.str("addressDetail"),
                    "customerAddId", q.num("customerAddId"), "shopId", shop.get("id"), "shopName", shop.get("name"), "shopType", shop.get("shopType"), "shopPhone", shop.get("phone"),
                    "shared", false, "detailList", details));
            return obj("orderId", id);
        };
        on("v5/store/generateStoreOrder.json", generate);
        on("v2/store/generateStoreOrder.json", generate);
        on("store/orderPay.json", q -> {
            JsonObject o = s.byId("storeOrders", q.num("id"), q.uid());
            // the app shows an order answered with 000005 as paid
            if (o.get("state").getAsInt() != 1 && o.get("cancelFlag").getAsInt() == 0) throw new BackendServer.Fail("000005", "订单已支付");
            return PayApi.charge(ServiceApi.unpaid(o), q.str("channel"));
        });
        on("v2/store/orderCancle.json", q -> cancel(q.num("orderId"), q.uid()));
        on("v2/store/orderRefund.json", q -> {
            JsonObject o = s.byId("storeOrders", q.num("orderId"), q.uid());
            int state = o.get("state").getAsInt();
            if (state != 2 && state != 3) throw new BackendServer.Fail("000001", "该订单不能退款");
            o.addProperty("state", 6);
            return null;
        });
        on("v2/store/queryUnCompleteOrder.json", q -> obj("orderList", State.page(orders(q.uid(), false), 0, 0)));
        on("v2/store/queryOrderHistory.json", q -> obj("orderList", State.page(orders(q.uid(), true), q.num("newId"), q.num("pageSize"))));
        BackendServer.Handler detail = q -> {
            JsonObject o = s.byId("storeOrders", q.num("orderId"), q.uid());
            return obj("orderDetail", o, "pageIcon", s.seed.get("pageIcon"), "pageConfig", share(o));
        };
        on("v5/store/queryStoreOrderDetail.json", detail);
        on("v2/store/queryStoreOrderDetail.json", detail);
        // Sharing an order gives the customer coins once per order.
        on("v3/store/shareCallback.json", q -> {
            JsonObject o = s.byId("storeOrders", q.num("orderId"), q.uid());
            int coins = o.get("shared").getAsBoolean() ? 0 : s.seed.get("shareCoins").getAsInt();
            o.addProperty("shared", true);
            q.customer.addProperty("coinCount", q.customer.get("coinCount").getAsInt() + coins);
            return obj("pageConfig", share(o), "coinCount", coins);
        });
    }

    /** Cancels the customer's unpaid shop order: its goods go back to stock and its coupon is free again. */
    static Object cancel(long orderId, long uid) throws BackendServer.Fail {
        State s = BackendServer.state();
        JsonObject o = ServiceApi.unpaid(s.byId("storeOrders", orderId, uid));
        o.addProperty("state", 7);
        o.addProperty("cancelFlag", 1);
        stock(o.getAsJsonArray("detailList"), 1);
        for (JsonObject c : s.mine("coupons", uid)) {
            if (c.get("orderId").getAsLong() == o.get("id").getAsLong()) c.addProperty("useFlag", 0);
        }
        return null;
    }

    /** The customer's orders in the history (to appraise or closed), or the others. */
    static List<JsonObject> orders(long uid, boolean history) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : BackendServer.state().mine("storeOrders", uid)) {
            int state = o.get("state").getAsInt();
            if ((state == 5 || state == 7) == history) out.add(o);
        }
        return out;
    }

    /** Changes the goods' stock by the order lines' numbers, times sign. */
    static void stock(JsonArray details, int sign) throws BackendServer.Fail {
        for (JsonElement e : details) {
            JsonObject g = BackendServer.state().byId("goods", e.getAsJsonObject().get("goodsId").getAsLong(), 0);
            g.addProperty("goodsInventory", g.get("goodsInventory").getAsInt() + sign * e.getAsJsonObject().get("number").getAsInt());
        }
    }

    static JsonObject share(JsonObject order) {
        JsonObject p = BackendServer.state().seed.getAsJsonObject("share").deepCopy();
        p.addProperty("url", p.get("url").getAsString() + "?orderId=" + order.get("id").getAsLong());
        return p;
    }
}
