/*
 * Backend stand-in: home page calls (city of the position, banners, activities, shops near the position, hot goods,
 * lucky-buy lists, app icons, startup page).
 */
package com.prilalor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class HomeApi {

    static void register() {
        State s = BackendServer.state();
        on("v5/homePage/queryHomepageUp.json", q -> {
            String cityId = PlaceApi.nearestCity(q.dbl("lat"), q.dbl("lng")).get("id").getAsString();
            List<JsonObject> near = nearShops(q.dbl("lat"), q.dbl("lng"));
            JsonArray categories = new JsonArray();
            for (JsonElement e : s.list("categories")) categories.add(State.without(e.getAsJsonObject(), "childList", "description"));
            return obj("cityId", cityId, "bannerList", s.list("banners"), "activityList", activities(cityId),
                    "shopFlag", near.isEmpty() ? 1 : near.size() == 1 ? 2 : 3, "shop", near.isEmpty() ? null : near.get(0),
                    "categoryList", categories, "centerList", s.list("centerList"));
        });
        on("v5/homePage/queryHomepageDown.json", q -> {
            List<JsonObject> near = nearShops(q.dbl("lat"), q.dbl("lng"));
            JsonArray hot = new JsonArray();
            for (JsonObject shop : near) {
                for (JsonObject g : s.rows("goods")) {
                    if (g.get("shopId").equals(shop.get("id")) && g.get("hot").getAsInt() == 1) hot.add(GoodsApi.view(g));
                }
            }
            return obj("shopList", near, "hotGoodsList", hot);
        });
        on("v5/homePage/queryAllNearShop.json", q -> obj("shopList", nearShops(q.dbl("lat"), q.dbl("lng"))));
        on("v2/homePage/queryShopInfo.json", q -> {
            for (JsonObject shop : s.rows("shops")) {
                if (shop.get("cityId").getAsString().equals(q.str("districtId"))) return obj("shop", shop);
            }
            throw new BackendServer.Fail("000001", "该城市暂无商家");
        });
        on("homePage/getBuyAndLuckyHotList.json", q -> {
            JsonArray lucky = s.list("luckyHotList").deepCopy();
            for (JsonElement e : lucky) e.getAsJsonObject().addProperty("serviceTime", System.currentTimeMillis());
            return obj("buyHotList", s.list("buyHotList"), "luckyHotList", lucky);
        });
        on("v2/homePage/getAppBottom.json", q -> obj("appBottomList", s.list("appBottomList")));
        on("v5/homePage/queryStartupPage.json", q -> obj("startupPage", s.seed.get("startupPage")));
        on("homePage/findActivityBycity.json", q -> obj("activityList", activities(q.str("cityId"))));
    }

    static JsonArray activities(String cityId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : BackendServer.state().list("activities")) {
            if (e.getAsJsonObject().get("cityId").getAsString().equals(cityId)) out.add(e);
        }
        return out;
    }

    /** The shops whose delivery scope holds the position, nearest first. */
    static List<JsonObject> nearShops(double lat, double lng) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shop : BackendServer.state().rows("shops")) {
            if (distance(shop, lat, lng) <= shop.get("scope").getAsDouble()) out.add(shop);
        }
        out.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        return out;
    }

    static double distance(JsonObject shop, double lat, double lng) {
        return State.distance(lat, lng, shop.get("latitude").getAsDouble(), shop.get("longitude").getAsDouble());
    }
}
