/*
 * Backend stand-in: a customer's addresses. The v1 service addresses (province/city/area, table "addresses") and
 * the v5 delivery addresses (position based, table "shAddresses"), split by a shop's delivery scope.
 * A v1 address holds its region's names in "address" and the typed rest in "detailAddress"; "defaultFlag" is "1" for
 * the default (listed first) and "2" for the others.
 */
package com.prilalor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class AddressApi {

    static void register() {
        State s = BackendServer.state();
        // v1 service addresses
        on("customer/addCustomerAddress.json", q -> {
            JsonObject a = obj("id", s.seq(), "customerId", q.uid(), "defaultFlag", s.mine("addresses", q.uid()).isEmpty() ? "1" : "2");
            fillV1(a, q);
            s.rows("addresses").add(a);
            return obj("addressId", a.get("id"));
        });
        on("customer/updateCustomerAddress.json", q -> {
            fillV1(s.byId("addresses", q.num("id"), q.uid()), q);
            return null;
        });
        on("customer/deleteCustomerAddress.json", q -> {
            s.rows("addresses").remove(s.byId("addresses", q.num("addressId"), q.uid()));
            return null;
        });
        on("customer/defaultCustomerAddress.json", q -> {
            JsonObject a = s.byId("addresses", q.num("addressId"), q.uid());
            for (JsonObject o : s.mine("addresses", q.uid())) o.addProperty("defaultFlag", o == a ? "1" : "2");
            return null;
        });
        BackendServer.Handler list = q -> {
            JsonArray out = new JsonArray();
            String cityId = q.str("cityId");
            List<JsonObject> mine = s.mine("addresses", q.uid());
            mine.sort((x, y) -> x.get("defaultFlag").getAsString().compareTo(y.get("defaultFlag").getAsString()));
            for (JsonObject a : mine) {
                if (cityId.isEmpty() || cityId.equals("0") || a.get("cityId").getAsString().equals(cityId)) out.add(a);
            }
            return obj("addressList", out);
        };
        on("customer/queryCustomerAddressList.json", list);
        on("v2/customer/queryCustomerAddressList.json", list);

        // v5 delivery addresses
        on("v5/customerAddress/addCustomerAddress.json", q -> {
            JsonObject a = obj("id", s.seq(), "customerId", q.uid());
            fillV5(a, q);
            s.rows("shAddresses").add(a);
            return obj("customerAddress", a);
        });
        on("v5/customerAddress/updateCustomerAddress.json", q -> {
            JsonObject a = s.byId("shAddresses", q.num("id"), q.uid());
            fillV5(a, q);
            return obj("customerAddress", a);
        });
        on("v5/customerAddress/deleteCustomerAddress.json", q -> {
            s.rows("shAddresses").remove(s.byId("shAddresses", q.num("id"), q.uid()));
            return null;
        });
        on("v5/customerAddress/queryAllAddress.json", q -> obj("addressList", State.page(s.mine("shAddresses", q.uid()), 0, 0)));
        on("v5/customerAddress/queryAddress.json", q -> {
            JsonArray in = new JsonArray(), out = new JsonArray();
            for (JsonElement e : State.page(s.mine("shAddresses", q.uid()), 0, 0)) (inScope(e.getAsJsonObject(), q) ? in : out).add(e);
            return obj("addressInScopeList", in, "addressOutOfScopeList", out);
        });
        // The in-scope address nearest to the customer: addressFlag 1 found, 2 no address at all, 3 none in scope.
        on("v5/customerAddress/queryClosestAddress.json", q -> {
            List<JsonObject> mine = s.mine("shAddresses", q.uid());
            JsonObject best = null;
            double bestDistance = 0;
            for (JsonObject a : mine) {
                double d = State.distance(q.dbl("customerLat"), q.dbl("customerLng"), a.get("lat").getAsDouble(), a.get("lng").getAsDouble());
                if (inScope(a, q) && (best == null || d < bestDistance)) {
                    best = a;
                    bestDistance = d;
                }
            }
            return obj("CustomerAddressNew", best, "addressFlag", best != null ? 1 : mine.isEmpty() ? 2 : 3);
        });
    }

    static boolean inScope(JsonObject a, BackendServer.Req q) {
        return State.distance(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(), q.dbl("shopLat"), q.dbl("shopLng")) <= q.dbl("scope");
    }

    private static void fillV1(JsonObject a, BackendServer.Req q) throws BackendServer.Fail {
        check(q);
        String names = "";
        for (JsonElement p : BackendServer.state().list("provinces")) {
            if (!p.getAsJsonObject().get("id").getAsString().equals(q.str("provinceId"))) continue;
            JsonObject city = PlaceApi.city(q.str("cityId"));
            JsonObject area = State.find(city.getAsJsonArray("areas"), "id", q.str("areaId"));
            names = p.getAsJsonObject().get("name").getAsString() + city.get("name").getAsString() + (area == null ? "" : area.get("name").getAsString());
            a.addProperty("name", area == null ? city.get("name").getAsString() : area.get("name").getAsString());
        }
        if (names.isEmpty()) throw new BackendServer.Fail("000001", "请选择所在地区");
        for (String k : new String[]{"receiveMan", "receivePhone", "provinceId", "cityId", "areaId"}) a.addProperty(k, q.str(k));
        a.addProperty("address", names);
        a.addProperty("detailAddress", q.str("address"));
    }

    private static void fillV5(JsonObject a, BackendServer.Req q) throws BackendServer.Fail {
        check(q);
        for (String k : new String[]{"receiveMan", "receivePhone", "addressPrefix", "addressMiddle", "addressSuffix"}) a.addProperty(k, q.str(k));
        a.addProperty("lng", q.dbl("lng"));
        a.addProperty("lat", q.dbl("lat"));
    }

    private static void check(BackendServer.Req q) throws BackendServer.Fail {
        if (q.str("receiveMan").trim().isEmpty()) throw new BackendServer.Fail("000001", "请填写收货人");
        if (!q.str("receivePhone").trim().matches("1\\d{10}")) throw new BackendServer.Fail("000001", "手机号码格式不正确");
    }
}
