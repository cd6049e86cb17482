/*
 * Backend stand-in: places (provinces and cities, areas and districts, open districts) and Baidu's
 * place-suggestion web API, searched in the seed's places.
 */
package com.prilalor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class PlaceApi {

    static void register() {
        State s = BackendServer.state();
        BackendServer.Handler provinces = q -> {
            JsonArray list = new JsonArray();
            for (JsonElement p : s.list("provinces")) {
                JsonArray cities = new JsonArray();
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("childList")) cities.add(State.without(c.getAsJsonObject(), "areas", "lng", "lat"));
                JsonObject o = State.without(p.getAsJsonObject(), "childList");
                o.add("childList", cities);
                list.add(o);
            }
            return obj("list", list);
        };
        on("v3/homePage/queryProvinceCity.json", provinces);
        on("v2/homePage/queryProvinceCity.json", provinces);
        BackendServer.Handler areas = q -> obj("list", city(q.str("cityId")).getAsJsonArray("areas"));
        on("v3/homePage/queryAreaDistrict.json", areas);
        on("v2/homePage/queryAreaDistrict.json", areas);
        on("homePage/findCityArea.json", q -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : city(q.str("cityId")).getAsJsonArray("areas")) {
                list.add(obj("areaId", a.getAsJsonObject().get("id"), "name", a.getAsJsonObject().get("name")));
            }
            return obj("AreaList", list);
        });
        on("v3/homePage/enterHomePage.json", q -> {
            JsonObject d = district(q.str("districtId"));
            return obj("flag", d != null && d.get("open").getAsInt() == 1 ? 1 : 0);
        });
        on("homePage/findCity.json", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : cities()) list.add(obj("cityId", c.get("id").getAsInt(), "name", c.get("name")));
            return obj("list", list);
        });
    }

    static List<JsonObject> cities() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : BackendServer.state().list("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("childList")) out.add(c.getAsJsonObject());
        }
        return out;
    }

    static JsonObject city(String id) throws BackendServer.Fail {
        for (JsonObject c : cities()) if (c.get("id").getAsString().equals(id)) return c;
        throw new BackendServer.Fail("000001", "城市不存在");
    }

    /** The city nearest to a position. */
    static JsonObject nearestCity(double lat, double lng) {
        JsonObject best = null;
        for (JsonObject c : cities()) {
            if (best == null || State.distance(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble())
                    < State.distance(lat, lng, best.get("lat").getAsDouble(), best.get("lng").getAsDouble())) best = c;
        }
        return best;
    }

    static JsonObject district(String id) {
        for (JsonObject c : cities()) {
            for (JsonElement a : c.getAsJsonArray("areas")) {
                JsonObject d = State.find(a.getAsJsonObject().getAsJsonArray("childList"), "id", id);
                if (d != null) return d;
            }
        }
        return null;
    }

    /** Baidu's answer shape: {"status":0,"message":"ok","result":[{name, city, district, location:{lat,lng}}]}. */
    static JsonObject suggestion(BackendServer.Req q) {
        String query = q.str("query").trim();
        JsonArray result = new JsonArray();
        for (JsonElement e : BackendServer.state().list("places")) {
            JsonObject p = e.getAsJsonObject();
            String text = p.get("name").getAsString() + p.get("city").getAsString() + p.get("district").getAsString();
            if (query.isEmpty() || !text.contains(query)) continue;
            result.add(obj("name", p.get("name"), "city", p.get("city"), "district", p.get("district"),
                    "location", obj("lat", p.get("lat"), "lng", p.get("lng"))));
        }
        return obj("status", 0, "message", "ok", "result", result);
    }
}
