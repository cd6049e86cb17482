/*
 * Backend stand-in: a customer's shopping cart (table "carts": id = cartId, shopId, goodsId, number).
 */
package com.prilalor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class CartApi {

    static void register() {
        State s = BackendServer.state();
        // The shops with lines in the cart, each with its goodsList (the goods with number and cartId).
        on("v5/shoppingCart/queryCart.json", q -> {
            JsonArray shops = new JsonArray();
            for (JsonObject shop : s.rows("shops")) {
                JsonArray goods = new JsonArray();
                for (JsonObject line : s.mine("carts", q.uid())) {
                    if (line.get("shopId").getAsLong() != shop.get("id").getAsLong()) continue;
                    JsonObject g = GoodsApi.view(s.byId("goods", line.get("goodsId").getAsLong(), 0));
                    g.add("number", line.get("number"));
                    g.add("cartId", line.get("id"));
                    goods.add(g);
                }
                if (goods.size() == 0) continue;
                JsonObject o = shop.deepCopy();
                o.add("goodsList", goods);
                shops.add(o);
            }
            return obj("shopList", shops);
        });
        // type 1 adds number, 0 takes it away; the line goes when it reaches 0.
        on("v4/shoppingCart/goodsNumberOperation.json", q -> {
            long uid = q.uid();
            JsonObject goods = goods(q.num("shopId"), q.num("goodsId"));
            JsonObject line = line(uid, goods);
            int now = line == null ? 0 : line.get("number").getAsInt();
            int n = (int) (q.num("type") == 1 ? now + q.num("number") : now - q.num("number"));
            if (q.num("type") == 1 && n > goods.get("goodsInventory").getAsInt()) throw new BackendServer.Fail("000001", "库存不足");
            set(uid, goods, n);
            return obj("number", Math.max(n, 0));
        });
        on("v4/shoppingCart/shoppingCartSync.json", q -> {
            long uid = q.uid();
            s.rows("carts").removeAll(s.mine("carts", uid));
            if (q.body.has("goodsList")) {
                for (JsonElement e : q.body.getAsJsonArray("goodsList")) {
                    JsonObject o = e.getAsJsonObject();
                    try {
                        set(uid, goods(o.get("shopId").getAsLong(), o.get("goodsId").getAsLong()), o.get("number").getAsInt());
                    } catch (BackendServer.Fail unknownGoods) {
                        // goods no longer sold are dropped from the cart
                    }
                }
            }
            return null;
        });
        on("v4/shoppingCart/removeCart.json", q -> {
            long uid = q.uid();
            for (String id : q.str("cartIdList").split(",")) {
                if (!id.trim().isEmpty()) s.rows("carts").remove(s.byId("carts", (long) Double.parseDouble(id.trim()), uid));
            }
            return null;
        });
    }

    static JsonObject goods(long shopId, long goodsId) throws BackendServer.Fail {
        JsonObject g = BackendServer.state().byId("goods", goodsId, 0);
        if (g.get("shopId").getAsLong() != shopId) throw new BackendServer.Fail("000001", "商品不属于该店铺");
        return g;
    }

    static JsonObject line(long uid, JsonObject goods) {
        for (JsonObject l : BackendServer.state().mine("carts", uid)) if (l.get("goodsId").equals(goods.get("id"))) return l;
        return null;
    }

    /** Sets the number of that goods in the cart; 0 or less removes the line. */
    static void set(long uid, JsonObject goods, int number) {
        State s = BackendServer.state();
        JsonObject l = line(uid, goods);
        if (number <= 0) {
            if (l != null) s.rows("carts").remove(l);
        } else if (l != null) {
            l.addProperty("number", number);
        } else {
            s.rows("carts").add(obj("id", s.seq(), "customerId", uid, "shopId", goods.get("shopId"), "goodsId", goods.get("id"), "number", number));
        }
    }

    /** Removes the cart lines of these goods ids. */
    static void drop(long uid, List<Long> goodsIds) {
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject l : BackendServer.state().mine("carts", uid)) if (goodsIds.contains(l.get("goodsId").getAsLong())) gone.add(l);
        BackendServer.state().rows("carts").removeAll(gone);
    }
}
