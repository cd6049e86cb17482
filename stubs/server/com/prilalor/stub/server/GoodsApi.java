/*
 * Backend stand-in: a shop's goods (table "goods", from the seed, with their stock goodsInventory) and categories.
 */
package com.prilalor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class GoodsApi {

    static void register() {
        State s = BackendServer.state();
        // First categories of the shop (type "1"), and a "2" entry for the discounted goods when there are any; the
        // app asks for the discounted goods with that entry's firstId as the shopId, so it carries the shop's id.
        on("v2/store/queryFirstCategory.json", q -> {
            long shopId = shop(q).get("id").getAsLong();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("firstCategories")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("shopId").getAsLong() == shopId) out.add(obj("firstId", c.get("firstId"), "firstName", c.get("firstName"), "type", "1"));
            }
            if (sale(shopId).size() > 0) out.add(obj("firstId", shopId, "firstName", "特价", "type", "2"));
            return obj("firstCategoryList", out);
        });
        on("v2/store/queryGoodsAndSecond.json", q -> {
            long shopId = shop(q).get("id").getAsLong();
            JsonObject first = State.find(s.list("firstCategories"), "firstId", q.str("firstId"));
            if (first == null || first.get("shopId").getAsLong() != shopId) throw new BackendServer.Fail("000001", "分类不存在");
            JsonArray seconds = new JsonArray();
            for (JsonElement e : first.getAsJsonArray("secondList")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.add("firstId", first.get("firstId"));
                c.addProperty("type", "1");
                seconds.add(c);
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : s.rows("goods")) if (g.get("firstId").equals(first.get("firstId"))) goods.add(view(g));
            return obj("secondCategoryList", seconds, "goodsList", goods);
        });
        on("v2/store/querySaleGoodsByShopId.json", q -> {
            JsonArray sale = sale(shop(q).get("id").getAsLong());
            return obj("saleGoodsList", sale, "flag", sale.size() > 0 ? 1 : 0, "description", s.seed.get("saleDescription"));
        });
        on("v3/store/searchGoodsByShop.json", q -> {
            long shopId = shop(q).get("id").getAsLong();
            String name = q.str("goodsName").trim();
            JsonArray out = new JsonArray();
            for (JsonObject g : s.rows("goods")) {
                if (g.get("shopId").getAsLong() == shopId && !name.isEmpty() && g.get("goodsName").getAsString().contains(name)) out.add(view(g));
            }
            return obj("goodsList", out);
        });
        on("v2/homePage/getFlowerAndCaseGoods.json", q -> {
            long shopId = shop(q).get("id").getAsLong();
            JsonArray out = new JsonArray();
            for (JsonObject g : s.rows("goods")) if (g.get("shopId").getAsLong() == shopId) out.add(view(g));
            return obj("goodsList", out);
        });
    }

    static JsonObject shop(BackendServer.Req q) throws BackendServer.Fail {
        return BackendServer.state().byId("shops", q.num("shopId"), 0);
    }

    static JsonArray sale(long shopId) throws BackendServer.Fail {
        JsonArray out = new JsonArray();
        for (JsonObject g : BackendServer.state().rows("goods")) {
            if (g.get("shopId").getAsLong() == shopId && g.get("sale").getAsInt() == 1) out.add(view(g));
        }
        return out;
    }

    /** The goods as the app reads it (StoreInfoEntity names), with its shop's name. */
    static JsonObject view(JsonObject g) throws BackendServer.Fail {
        JsonObject v = State.without(g, "hot", "sale");
        v.add("shopName", BackendServer.state().byId("shops", g.get("shopId").getAsLong(), 0).get("name"));
        v.addProperty("number", 0);
        return v;
    }
}
