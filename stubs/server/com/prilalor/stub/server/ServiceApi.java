/*
 * Backend stand-in: home services (categories and items from the seed) and their orders (table "orders").
 * Service order states: 1 unpaid, 2 paid, 3 booked, 4 dispatched, 5 arrived, 6 done, 7 cancelled.
 */
package com.prilalor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class ServiceApi {

    static void register() {
        State s = BackendServer.state();
        on("homePage/getCategorySecond.json", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : children(category(s.list("categories"), q.num("id")))) out.add(State.without(e.getAsJsonObject(), "childList"));
            return obj("categoryList", out);
        });
        on("homePage/findList.json", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : children(category(s.list("categories"), q.num("id")))) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.add("childList", children(item));
                item.addProperty("number", 0);
                item.addProperty("showDetail", false);
                if (q.num("pageSize") > 0 && out.size() >= q.num("pageSize")) break;
                if (item.get("id").getAsLong() > q.num("newId")) out.add(item);
            }
            return obj("categoryList", out);
        });
        on("order/generateOrder.json", q -> {
            long uid = q.uid();
            JsonObject address = s.byId("addresses", q.num("addressId"), uid);
            JsonObject category = category(s.list("categories"), q.num("id"));
            if (category == null) throw new BackendServer.Fail("000001", "服务不存在");
            JsonArray details = new JsonArray();
            double amount = 0;
            for (JsonElement e : q.body.getAsJsonArray("detailList")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = category(s.list("categories"), line.get("id").getAsLong());
                int number = line.get("number").getAsInt();
                if (item == null || !item.has("price") || number <= 0) throw new BackendServer.Fail("000001", "服务项目有误");
                double total = State.money(item.get("price").getAsDouble() * number);
                amount += total;
                details.add(obj("name", item.get("name"), "attachmentPath", item.get("attachmentPath"), "price", item.get("price"),
                        "unit", item.get("unit"), "number", number, "total", total));
            }
            if (details.size() == 0) throw new BackendServer.Fail("000001", "请选择服务项目");
            long id = s.seq();
            s.rows("orders").add(obj("id", id, "customerId", uid, "orderNo", orderNo("S", id), "name", category.get("name"), "state", 1,
                    "amount", State.money(amount), "comeTime", q.str("comeTime"), "expiredTime", State.later(30), "createTime", State.now(),
                    "address", (address.has("address") ? address.get("address").getAsString() : "") + address.get("detailAddress").getAsString(), "receiveMan", address.get("receiveMan"), "receivePhone", address.get("receivePhone"),
                    "remark", q.str("remark"), "cityId", q.str("cityId"), "shopName", "", "staffName", "", "staffPhone", "", "rankFlag", "N",
                    "detailList", details));
            return obj("orderId", id);
        });
        on("order/orderPay.json", q -> PayApi.charge(unpaid(s.byId("orders", q.num("id"), q.uid())), q.str("channel")));
        // The shop order's detail screen cancels here too: a service order of that id, else a shop order.
        on("order/orderCancle.json", q -> {
            JsonObject o = s.row("orders", q.num("orderId"), q.uid());
            if (o == null) return StoreOrderApi.cancel(q.num("orderId"), q.uid());
            unpaid(o).addProperty("state", 7);
            return null;
        });
        on("order/queryUnFinishOrder.json", q -> obj("orderList", State.page(inStates(s.mine("orders", q.uid()), 1, 5), 0, 0)));
        on("order/queryOrderHistory.json", q -> obj("orderList", State.page(inStates(s.mine("orders", q.uid()), 6, 7), q.num("newId"), q.num("pageSize"))));
        on("order/delOrderHistory.json", q -> {
            for (String id : q.str("orderIds").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject o = s.byId("orders", Long.parseLong(id.trim()), q.uid());
                if (o.get("state").getAsInt() < 6) throw new BackendServer.Fail("000001", "未完成的订单不能删除");
                s.rows("orders").remove(o);
            }
            return null;
        });
        on("order/queryOrderDetail.json", q -> obj("orderDetail", s.byId("orders", q.num("orderId"), q.uid())));
        on("order/queryAppraise.json", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("appraiseTags")) out.add(obj("dictionaryKey", String.valueOf(out.size() + 1), "dictionaryValue", e));
            return obj("list", out);
        });
        on("order/appraiseOrder.json", q -> {
            JsonObject o = s.byId("orders", q.num("orderId"), q.uid());
            if (o.get("state").getAsInt() != 6 || !"N".equals(o.get("rankFlag").getAsString())) {
                throw new BackendServer.Fail("000001", "该订单不能评价");
            }
            o.addProperty("rankFlag", "Y");
            o.addProperty("rank", q.num("rank"));
            o.addProperty("selfComment", q.str("selfComment"));
            o.addProperty("sysComment", q.str("sysComment"));
            return null;
        });
        // The old stack's "ask orders": a page of the customer's unfinished service orders after the id sent, and
        // one order's detail.
        on("askOrder/queryAskOrder.json", q -> obj("askOrderList", State.page(inStates(s.mine("orders", q.uid()), 1, 5), q.num("id"), q.num("pageSize"))));
        on("askOrder/queryAskOrderDetail.json", q -> {
            JsonArray out = new JsonArray();
            out.add(s.byId("orders", q.num("orderId"), q.uid()));
            return obj("askOrderDetail", out);
        });
    }

    /** The category or item with that id anywhere in the tree, or null. */
    static JsonObject category(JsonArray tree, long id) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsLong() == id) return c;
            JsonObject found = category(children(c), id);
            if (found != null) return found;
        }
        return null;
    }

    static JsonArray children(JsonObject c) {
        return c != null && c.has("childList") ? c.getAsJsonArray("childList") : new JsonArray();
    }

    static List<JsonObject> inStates(List<JsonObject> orders, int from, int to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) if (o.get("state").getAsInt() >= from && o.get("state").getAsInt() <= to) out.add(o);
        return out;
    }

    /** The order when it waits for payment; otherwise 000001. */
    static JsonObject unpaid(JsonObject o) throws BackendServer.Fail {
        if (o.get("state").getAsInt() != 1) throw new BackendServer.Fail("000001", "订单已支付或已取消");
        return o;
    }

    static String orderNo(String prefix, long id) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
    }
}
