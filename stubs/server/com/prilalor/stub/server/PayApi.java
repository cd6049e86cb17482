/*
 * Backend stand-in: payment charges. A charge (Ping++ shape) is what the payment host gets; the payment host is a
 * billing stand-in that answers unpaid, so no order becomes paid here. Charges are kept in table "charges".
 */
package com.prilalor.stub.server;

import com.google.gson.JsonObject;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class PayApi {

    static void register() {
        State s = BackendServer.state();
        // From a web page's scan: every key comes as a string; the order id and amount are kept with the charge.
        on("v4/scanCodePay/orderPay.json", q -> {
            q.uid();
            String orderNo = q.str("orderId").isEmpty() ? "Q" + s.seq() : q.str("orderId");
            return charge(orderNo, q.dbl("amount"), q.str("channel"), q.body);
        });
        // One-yuan (lucky) orders are made on the lottery site's pages; the seed holds them, each with its amount.
        on("luckyOrder/orderPay.json", q -> {
            q.uid();
            JsonObject order = State.find(s.list("luckyOrders"), "id", q.str("orderId"));
            if (order == null) throw new BackendServer.Fail("000001", "订单不存在");
            return charge(q.str("orderId"), order.get("amount").getAsDouble(), q.str("channel"), q.body);
        });
    }

    /** A charge for an order of this server. */
    static JsonObject charge(JsonObject order, String channel) {
        return charge(order.get("orderNo").getAsString(), order.get("amount").getAsDouble(), channel, obj("orderId", order.get("id")));
    }

    static JsonObject charge(String orderNo, double amount, String channel, JsonObject sent) {
        State s = BackendServer.state();
        if (channel.isEmpty()) channel = "alipay";
        JsonObject charge = obj("id", "ch_" + s.seq(), "object", "charge", "created", System.currentTimeMillis() / 1000, "livemode", false,
                "paid", false, "channel", channel, "order_no", orderNo, "amount", Math.round(amount * 100), "currency", "cny",
                "subject", "便民生活订单", "body", "订单" + orderNo);
        s.rows("charges").add(obj("id", s.seq(), "charge", charge, "sent", sent));
        return obj("charge", charge);
    }
}
