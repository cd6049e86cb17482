package com.prilalor.convenientlife.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.bean.ShangAddressEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.stub.server.BackendServer;

import retrofit2.Call;

import static org.junit.Assert.assertTrue;

/** What a customer has done before the order screens: a delivery address, goods in the cart, orders. */
public final class OrderSetup {

    private OrderSetup() {
    }

    /** A new customer, logged in, at a backend stand-in started afresh from its seed (stock included). */
    public static long customer(String phone) throws Exception {
        BackendServer.stop();
        AppHost.startBackend();
        return AppHost.logIn(phone);
    }

    /** An unpaid two-hour cleaning (60.00 each) at a new service address in Nanjing; answers its id. */
    public static long serviceOrder(int number) {
        return serviceOrder(serviceAddress("王五", "101", "中山路1号"), 111, number);
    }

    /** A service address in Nanjing (area 101 玄武区, 102 鼓楼区), added as AddNewAddressActivity does; answers its id. */
    public static long serviceAddress(String man, String areaId, String place) {
        JsonObject address = new JsonObject();
        address.addProperty("receiveMan", man);
        address.addProperty("receivePhone", "13900000000");
        address.addProperty("provinceId", "1");
        address.addProperty("cityId", "1");
        address.addProperty("areaId", areaId);
        address.addProperty("address", place);
        return call(APIHelper.getInstance().addCustomerAddress(address)).getDatasLong("addressId");
    }

    /** Places a service order of one item through the app's API, as DownOrderActivity does; answers its id. */
    public static long serviceOrder(long addressId, long itemId, int number) {
        JsonObject body = new JsonObject();
        body.addProperty("id", itemId / 10);
        body.addProperty("comeTime", "2030-01-02 10:30:00");
        body.addProperty("addressId", addressId);
        body.addProperty("remark", "");
        JsonArray lines = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("id", itemId);
        line.addProperty("number", number);
        lines.add(line);
        body.add("detailList", lines);
        return call(APIHelper.getInstance().generateOrder(body)).getDatasLong("orderId");
    }

    public static <T> APIJsonResult<T> call(Call<APIJsonResult<T>> call) {
        APIJsonResult<T> result = new APIUtils<T>().executeBody(call);
        assertTrue(result.getMessage(), result.isSuccess());
        return result;
    }

    /** A delivery address at this place and position (shop 1 delivers within 3 km of 118.7841, 32.0419), as the
     * address lists get it. */
    public static ShangAddressEntity address(String place, double lng, double lat) {
        JsonObject body = new JsonObject();
        body.addProperty("receiveMan", "张三");
        body.addProperty("receivePhone", "13900000000");
        body.addProperty("addressPrefix", "南京市");
        body.addProperty("addressMiddle", place);
        body.addProperty("addressSuffix", "1号楼");
        body.addProperty("lng", lng);
        body.addProperty("lat", lat);
        return new Gson().fromJson(call(APIHelper.getInstance().shouhuaddCustomerAddress(body))
                .getDatasJSONObject("customerAddress").toString(), ShangAddressEntity.class);
    }

    public static void toCart(long goodsId, int number) {
        JsonObject body = new JsonObject();
        body.addProperty("shopId", 1);
        body.addProperty("goodsId", goodsId);
        body.addProperty("type", 1);
        body.addProperty("number", number);
        call(APIHelper.getInstance().goodsNumberOperation(body));
    }

    /** An unpaid order at shop 1 of these goods, numbers alternating with ids; answers its id. */
    public static long order(long... goodsAndNumbers) {
        return orderWithCoupon(0, goodsAndNumbers);
    }

    public static long orderWithCoupon(long couponId, long... goodsAndNumbers) {
        JsonObject body = new JsonObject();
        body.addProperty("couponId", couponId);
        body.addProperty("sendDescription", "立即送出");
        body.addProperty("contacts", "李四");
        body.addProperty("contactPhone", "13900000000");
        body.addProperty("addressDetail", "南京市新街口1号楼");
        JsonArray lines = new JsonArray();
        for (int i = 0; i < goodsAndNumbers.length; i += 2) {
            JsonObject line = new JsonObject();
            line.addProperty("shopGoodsId", goodsAndNumbers[i]);
            line.addProperty("number", goodsAndNumbers[i + 1]);
            lines.add(line);
        }
        body.add("detailList", lines);
        return call(APIHelper.getInstance().generateStoreOrder(body)).getDatasLong("orderId");
    }
}
