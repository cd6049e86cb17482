/*
 * Keeps one shopping cart in static fields: flowerCakeInfoEntityMap maps a shop id string to a map
 * from goods id string to StoreInfoEntity, and shopsEntityMap holds the shop details under the
 * same shop id. The count and price queries walk these nested maps and add up number, or number
 * times goodsOutPrice. The selection methods set each item's chooseComm flag, and the settlement,
 * removal and selected-goods methods later read that flag back. syncShoppingCart loads a server
 * shop list into the maps, while queryCart, addSubtractCommodity, shoppingCartSync and the two
 * remove calls build Gson bodies and pass a Retrofit call to APIUtils.executeBody. Nothing is
 * synchronized, so every caller reads and changes the same cart.
 */
package com.prilalor.convenientlife.common;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ObjectSerializableUtil;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 购物车
 */
public class ShoppingCart {
    public static List<StoreEntity> storeEntityList = new ArrayList<>();
    public static List<StoreInfoEntity> shopingCartList = new ArrayList<>();
    /**
     * Outer key is the shop id as text, inner key is the goods id as text. It starts as a
     * LinkedHashMap and syncShoppingCart replaces it with another, so shops come back in insertion
     * order; inner maps made by addShoppingCart are plain HashMaps with no fixed order.
     */
    public static Map<String, Map<String, StoreInfoEntity>> flowerCakeInfoEntityMap = new LinkedHashMap<>();
    /**
     * Shop details by shop id as text. syncShoppingCart fills it, and getShopInfoListEntity uses
     * it to give each shop's goods their shop header.
     */
    public static Map<String, ShopInfoEntity> shopsEntityMap = new HashMap<>();
    public static int number = 0;
    public static double shangchaoTotal;


    //======================购物车基本操作==================================

    /**
     * 清空购物车
     */
    public static boolean clearShoppingCart() {
        boolean flag = false;
        // An empty cart returns false without touching anything, so true means at least one shop
        // was removed.
        if (flowerCakeInfoEntityMap.size() > 0) {
            // The keys are copied into an array first and removed in a second loop, because
            // removing from the map while iterating its entry set would throw
            // ConcurrentModificationException.
            String[] strKey = new String[flowerCakeInfoEntityMap.size()];
            int i = 0;
            for (Map.Entry<String, Map<String, StoreInfoEntity>> entry : flowerCakeInfoEntityMap.entrySet()) {
                strKey[i] = entry.getKey();
                i++;
            }
            for (String str : strKey) {
                flowerCakeInfoEntityMap.remove(str);
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 获取指定商铺id购物车所有数量
     *
     * @param shopId
     * @return
     */
    public static int getShoppingCartNumber(String shopId) {
        // This local number hides the static field of the same name, so the static count never
        // changes here.
        int number = 0;
        Map<String, StoreInfoEntity> map = flowerCakeInfoEntityMap.get(shopId);
        // A shop that is not in the cart, or has no items, gives 0. Otherwise the item quantities
        // are added, for example 2 + 3 = 5.
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, StoreInfoEntity> entry : map.entrySet()) {
                StoreInfoEntity flowerCakeInfoEntity = entry.getValue();
                if (flowerCakeInfoEntity != null) {
                    number += flowerCakeInfoEntity.getNumber();
                }
            }
        }
        return number;
    }

    /**
     * 获取购物车所有数量
     *
     * @return
     */
    public static int getShoppingCartNumber() {
        // Same sum as the per-shop overload, taken over every shop. Null shop maps and null items
        // are skipped.
        int number = 0;
        if (flowerCakeInfoEntityMap.size() > 0) {
            for (Map.Entry<String, Map<String, StoreInfoEntity>> entry : flowerCakeInfoEntityMap.entrySet()) {
                if (entry.getValue() != null) {
                    for (Map.Entry<String, StoreInfoEntity> map : entry.getValue().entrySet()) {
                        StoreInfoEntity storeInfoEntity = map.getValue();
                        if (storeInfoEntity != null) {
                            number += storeInfoEntity.getNumber();
                        }
                    }
                }

            }
        }
        return number;
    }

    /**
     * 获取ShopInfoEntity列表
     *
     * @return
     */
    public static List<ShopInfoEntity> getShopInfoListEntity() {
        List<ShopInfoEntity> shopInfoList = new ArrayList<>();

        if (flowerCakeInfoEntityMap.size() > 0) {
            for (Map.Entry<String, Map<String, StoreInfoEntity>> entry : flowerCakeInfoEntityMap.entrySet()) {
                if (entry.getValue() != null) {
                    // When shopsEntityMap has no entry for this shop, a blank ShopInfoEntity
                    // carries only the goods list.
                    ShopInfoEntity shopsEntity = new ShopInfoEntity();
                    ShopInfoEntity sp = shopsEntityMap.get(entry.getKey());
                    if (sp != null) {
                        // The stored entity is used itself, so setGoodsList below also changes the
                        // object held in shopsEntityMap.
                        shopsEntity = sp;
                    }
                    List<StoreInfoEntity> storeInfoEntityList = new ArrayList<>();
                    for (Map.Entry<String, StoreInfoEntity> k : entry.getValue().entrySet()) {
                        storeInfoEntityList.add(k.getValue());
                    }
                    // Shops whose item map is empty, for example after their last item was
                    // removed, are left out of the list.
                    if (storeInfoEntityList.size() > 0) {
                        shopsEntity.setGoodsList(storeInfoEntityList);
                        shopInfoList.add(shopsEntity);
                    }
                }
            }
        }
        return shopInfoList;
    }

    /**
     * 计算指定商铺id购物车内商品的总价格
     *
     * @return 总金额
     */
    public static double getShoppingCartSumPrice(String shopId) {
        // The price is a plain double sum with no rounding. For example, 2 × 3.5 + 1 × 10 gives
        // 17.0, and an unknown shop gives 0.0.
        double price = 0.0;
        Map<String, StoreInfoEntity> map = flowerCakeInfoEntityMap.get(shopId);
        if (map != null) {
            for (Map.Entry<String, StoreInfoEntity> entry : map.entrySet()) {
                StoreInfoEntity localStoreInfoEntity = entry.getValue();
                if (localStoreInfoEntity != null) {
                    double number = localStoreInfoEntity.getNumber();
                    price += number * localStoreInfoEntity.getGoodsOutPrice();
                }
            }
        }
        return price;
    }

    /**
     * 计算购物车内商品的总价格
     *
     * @return 总金额
     */
    public static double getShoppingCartAllSumPrice() {
        // Adds number × goodsOutPrice over every item of every shop, with no regard to selection
        // or goods state.
        double price = 0.0;
        if (flowerCakeInfoEntityMap.size() > 0) {
            for (Map.Entry<String, Map<String, StoreInfoEntity>> entry : flowerCakeInfoEntityMap.entrySet()) {
                if (entry.getValue() != null) {
                    for (Map.Entry<String, StoreInfoEntity> map : entry.getValue().entrySet()) {
                        StoreInfoEntity localStoreInfoEntity = map.getValue();
                        if (localStoreInfoEntity != null) {
                            double number = localStoreInfoEntity.getNumber();
                            price += number * localStoreInfoEntity.getGoodsOutPrice();
                        }

                    }
                }

            }
        }
        return price;

    }

    /**
     * 计算购物车内已选择商品的总价格
     *
     * @return 总金额
     */
    public static double getShoppingCartSettlementSumPrice(String shopId) {
        double price = 0.0;
        Map<String, StoreInfoEntity> map = flowerCakeInfoEntityMap.get(shopId);
        if (map != null) {
            for (Map.Entry<String, StoreInfoEntity> entry : map.entrySet()) {
                StoreInfoEntity localStoreInfoEntity = entry.getValue();
                if (localStoreInfoEntity != null) {
                    // Only items with goodsState not 0 and chooseComm set are counted. An item
                    // with 2 at 5.0 counts 10.0 when selected and nothing otherwise.
                    if (localStoreInfoEntity.getGoodsState() != 0) {
                        if (localStoreInfoEntity.isChooseComm()) {
                            double number = localStoreInfoEntity.getNumber();
                            price += number * localStoreInfoEntity.getGoodsOutPrice();
                        }
                    }
                }
            }
        }
        return price;
    }

    /**
     * 获取购物车内的商品
     *
     * @param localStoreInfoEntity
     * @return
     */
    public static StoreInfoEntity getShoppingCartStoreInfo(StoreInfoEntity localStoreInfoEntity) {
        StoreInfoEntity flowerCakeInfoEntity;
        // If the item is already in the cart, the cart's own instance is returned so that edits
        // reach the cart. If not, the argument goes through a serializableObj/deserializationObj
        // round trip, and that result is not added to the cart.
        Map<String, StoreInfoEntity> map = flowerCakeInfoEntityMap.get(String.valueOf(localStoreInfoEntity.getShopId()));
        if (map != null && map.size() > 0) {
            flowerCakeInfoEntity = flowerCakeInfoEntityMap.get(String.valueOf(localStoreInfoEntity.getShopId())).get(String.valueOf(localStoreInfoEntity.getId()));
            if (flowerCakeInfoEntity == null) {
                flowerCakeInfoEntity = (StoreInfoEntity) ObjectSerializableUtil.deserializationObj(ObjectSerializableUtil.serializableObj(localStoreInfoEntity));
            }
        } else {
            flowerCakeInfoEntity = (StoreInfoEntity) ObjectSerializableUtil.deserializationObj(ObjectSerializableUtil.serializableObj(localStoreInfoEntity));
        }
        return flowerCakeInfoEntity;
    }

    /**
     * 把商品放入购物车
     *
     * @param localStoreInfoEntity
     * @return
     */
    public static StoreInfoEntity addShoppingCart(StoreInfoEntity localStoreInfoEntity) {
        // The argument is run through the serialize/deserialize round trip first, and that result
        // is the one stored when the goods are new.
        StoreInfoEntity flowerCakeInfoEntity = (StoreInfoEntity) ObjectSerializableUtil.deserializationObj(ObjectSerializableUtil.serializableObj(localStoreInfoEntity));
        Map<String, StoreInfoEntity> map = flowerCakeInfoEntityMap.get(flowerCakeInfoEntity.getShopId() + "");
        if (map != null) {
            for (Map.Entry<String, StoreInfoEntity> k : map.entrySet()) {
                if (k != null) {
                    // If the goods are already in this shop, the cart's existing instance is
                    // returned and the new object is thrown away, so the quantity the cart already
                    // holds is kept.
                    if (flowerCakeInfoEntity.getId() == k.getValue().getId()) {
                        flowerCakeInfoEntity = k.getValue();
                        return flowerCakeInfoEntity;
                    }
                }
            }
            // New goods in a shop that already has a map start at quantity 0, and the caller then
            // raises it with addNumberOperation.
            flowerCakeInfoEntity.setNumber(0);
            map.put("" + flowerCakeInfoEntity.getId(), flowerCakeInfoEntity);
        } else {
            // For a shop not yet in the cart, a new HashMap holds the item. Here the item keeps
            // the incoming number, because the reset to 0 above is only in the other branch.
            Map<String, StoreInfoEntity> storeInfoEntityHashMap = new HashMap<>();
            storeInfoEntityHashMap.put(flowerCakeInfoEntity.getId() + "", flowerCakeInfoEntity);
            flowerCakeInfoEntityMap.put(flowerCakeInfoEntity.getShopId() + "", storeInfoEntityHashMap);

        }
        return flowerCakeInfoEntity;
    }

    /**
     * 购物车加数量操作
     */
    public static void addNumberOperation(StoreInfoEntity flowerCakeInfoEntity, TextView textView, ImageView
            ivJian) {
        // The quantity goes up by one with no stock limit. inventoryHint is the separate check
        // that reports when the count has reached stock.
        flowerCakeInfoEntity.setNumber(flowerCakeInfoEntity.getNumber() + 1);
        // Views are updated only when ivJian is given. With a null ivJian only the entity changes.
        if (ivJian != null) {
            textView.setText(flowerCakeInfoEntity.getNumber() + "");
            textView.setVisibility(View.VISIBLE);
            ivJian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 购物车减数量操作
     */
    public static void subtractNumberOperation(StoreInfoEntity localStoreInfoEntity, TextView tvNumber, ImageView
            ivJian) {
        // subtractCount sets the step. At quantity 1 with stock 5 the result is 0, so the item is
        // removed below.
        int number = localStoreInfoEntity.getNumber() - subtractCount(localStoreInfoEntity);
        localStoreInfoEntity.setNumber(number);
        // tvNumber is used here in every case, so it must be non-null even when ivJian is null.
        tvNumber.setText(localStoreInfoEntity.getNumber() + "");
        // A result of 0 or below is clamped to 0 before removal. removeShoppingCart then deletes
        // the goods from the shop's map but keeps the shop entry, even if it becomes empty.
        if (localStoreInfoEntity.getNumber() <= 0) {
            localStoreInfoEntity.setNumber(0);
            if (ivJian != null) {
                tvNumber.setText("0");
                tvNumber.setVisibility(View.GONE);
                ivJian.setVisibility(View.GONE);
            }
            removeShoppingCart(localStoreInfoEntity);
        }
    }

    /**
     * The units a minus removes: when the quantity is above stock, it drops straight to the stock
     * level; otherwise it drops by one. For example, 5 with stock 3 loses 2, and 2 with stock 3
     * loses 1.
     */
    public static int subtractCount(StoreInfoEntity localStoreInfoEntity) {
        return localStoreInfoEntity.getNumber() > localStoreInfoEntity.getGoodsInventory() ? localStoreInfoEntity.getNumber() - localStoreInfoEntity.getGoodsInventory() : 1;
    }

    /**
     * 提示库存不足；类型为 3 时最多只能购买 2 件
     *
     * @param localStoreInfoEntity
     * @return
     */
    public static boolean inventoryHint(StoreInfoEntity localStoreInfoEntity, String type) {
        // Returns true when one more unit should not be added, after showing a toast. False means
        // the caller may increase the quantity.
        boolean flag = false;
        // Type "3", including with surrounding spaces, caps the quantity at 2 when stock allows.
        // For example, stock 10 and quantity 2 gives true with the sale-stock hint, and stock 1
        // and quantity 1 gives true with the plain stock hint.
        if (type != null && !type.trim().equals("") && type.trim().equals("3")) {
            if (localStoreInfoEntity.getGoodsInventory() >= 2) {
                if (localStoreInfoEntity.getNumber() >= 2) {
                    ToastUtils.show(R.string.commodity_sale_stock_hint);
                    flag = true;
                }
            } else {
                if (localStoreInfoEntity.getNumber() >= localStoreInfoEntity.getGoodsInventory()) {
                    ToastUtils.show(R.string.commodity_stock_hint);
                    flag = true;
                }
            }
        } else {
            // Any other or missing type is capped by stock alone. Stock 4 with quantity 4 gives
            // true, and quantity 3 gives false.
            if (localStoreInfoEntity.getNumber() >= localStoreInfoEntity.getGoodsInventory()) {
                ToastUtils.show(R.string.commodity_stock_hint);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 查询购物车
     *
     * @return
     */
    public static APIJsonResult<List<ShopInfoEntity>> queryCart() {
        JsonObject jo = new JsonObject();
        // The request body carries only the current location, as longitude and latitude, from
        // AddressUtils.
        jo.addProperty("longitude", AddressUtils.getLocation().getLng());
        jo.addProperty("latitude", AddressUtils.getLocation().getLat());
        Call<APIJsonResult<List<ShopInfoEntity>>> call = APIHelper.getInstance().queryCart(jo);
        APIUtils<List<ShopInfoEntity>> httpUtils = new APIUtils<>();
        APIJsonResult<List<ShopInfoEntity>> result = httpUtils.executeBody(call);
        // The anonymous TypeToken subclass keeps the generic List<ShopInfoEntity> type that
        // erasure would otherwise drop. It is registered on the result under the key shopList.
        result.setKey(new TypeToken<List<ShopInfoEntity>>() {
        }.getType(), "shopList");
        return result;
    }

    /**
     * 同步购物车
     *
     * @param shopInfoEntityList
     */
    public static void syncShoppingCart(List<ShopInfoEntity> shopInfoEntityList) {
        // A null or empty list leaves the local cart as it is, so an empty server reply does not
        // clear it.
        if (shopInfoEntityList != null && shopInfoEntityList.size() > 0) {
            // The old map is emptied before being replaced, so any code still holding the old map
            // object also sees an empty cart.
            ShoppingCart.clearShoppingCart();
            ShoppingCart.flowerCakeInfoEntityMap = new LinkedHashMap<>();
            ShoppingCart.shopsEntityMap.clear();
            for (ShopInfoEntity shopInfoEntity : shopInfoEntityList) {
                // The shop is copied field by field, so the goods list stays out of shopsEntityMap
                // and lives only in flowerCakeInfoEntityMap.
                ShopInfoEntity shopsEntity = new ShopInfoEntity();
                shopsEntity.setId(shopInfoEntity.getId());
                shopsEntity.setDescription(shopInfoEntity.getDescription());
                shopsEntity.setDistributionAmount(shopInfoEntity.getDistributionAmount());
                shopsEntity.setDistributionFlag(shopInfoEntity.getDistributionFlag());
                shopsEntity.setEnabledFlag(shopInfoEntity.getEnabledFlag());
                shopsEntity.setEndTime(shopInfoEntity.getEndTime());
                shopsEntity.setFlag(shopInfoEntity.getFlag());
                shopsEntity.setFreeAmount(shopInfoEntity.getFreeAmount());
                shopsEntity.setLogoAttachmentPath(shopInfoEntity.getLogoAttachmentPath());
                shopsEntity.setName(shopInfoEntity.getName());
                shopsEntity.setNotice(shopInfoEntity.getNotice());
                shopsEntity.setSendPrice(shopInfoEntity.getSendPrice());
                shopsEntity.setShopType(shopInfoEntity.getShopType());
                shopsEntity.setStartTime(shopInfoEntity.getStartTime());
                shopsEntity.setLatitude(shopInfoEntity.getLatitude());
                shopsEntity.setLongitude(shopInfoEntity.getLongitude());
                shopsEntity.setScope(shopInfoEntity.getScope());

                ShoppingCart.shopsEntityMap.put(shopInfoEntity.getId() + "", shopsEntity);

                // Shops with no goods are kept in shopsEntityMap only. The server's
                // StoreInfoEntity objects are stored as they are, in server order, and a repeated
                // goods id replaces the earlier entry.
                if (shopInfoEntity.getGoodsList() != null && shopInfoEntity.getGoodsList().size() > 0) {
                    Map<String, StoreInfoEntity> storeInfoEntityHashMap = new LinkedHashMap<>();
                    for (StoreInfoEntity storeInfoEntity : shopInfoEntity.getGoodsList()) {
                        storeInfoEntityHashMap.put(storeInfoEntity.getId() + "", storeInfoEntity);
                    }
                    ShoppingCart.flowerCakeInfoEntityMap.put(shopInfoEntity.getId() + "", storeInfoEntityHashMap);
                }
            }
        }
    }


    /**
     * 删除单个商品
     */
    public static void removeShoppingCart(StoreInfoEntity localStoreInfoEntity) {
        // The shop must already be in the cart, because the result of get is used directly. A
        // goods id that is not present changes nothing.
        ShoppingCart.flowerCakeInfoEntityMap.get(String.valueOf(localStoreInfoEntity.getShopId())).remove(String.valueOf(localStoreInfoEntity.getId()));
    }

    /**
     * 删除指定的商铺
     *
     * @param shopId
     */
    public static void removeShoppingCartShops(String shopId) {
        // Removes the shop's items but leaves its details in shopsEntityMap.
        ShoppingCart.flowerCakeInfoEntityMap.remove(shopId);
    }

    /**
     * 判断配送费
     *
     * @param shopsEntity
     */
    public static String distributionFeeProcessing(ShopInfoEntity shopsEntity, double price) {

        // Picks one of four string resources by minimum order (sendPrice), fee flag
        // (distributionFlag), fee (distributionAmount) and free-delivery threshold (freeAmount).
        // shangchao_distribution4 is the notice used in every case where no fee applies.
        String notice = "";
        //判断是否最低起送
        if (shopsEntity.getSendPrice() > 0) {
            //判断起送金额
            if (price > 0) {
                // When the minimum is met, the fee branch runs. When it is not, the text shows the
                // shortfall: sendPrice 20 and price 12.5 give 7.5 through Utils.get2DoubleStr.
                if (price >= Double.valueOf(shopsEntity.getSendPrice())) {
                    //判断满多少免配送费
                    if (shopsEntity.getDistributionFlag() == 0) {
                        if (shopsEntity.getDistributionAmount() > 0) {
                            String n = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution1);
                            notice = String.format(n, shopsEntity.getDistributionAmount() + "");
                        } else {
                            notice = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution4);
                        }
                    } else {
                        if (shopsEntity.getDistributionAmount() > 0) {
                            // Reaching freeAmount gives the no-fee notice. Otherwise the text
                            // shows how much is still missing and the fee: freeAmount 30, price 22
                            // and fee 5 give 8 and 5.
                            if (price >= shopsEntity.getFreeAmount()) {
                                notice = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution4);
                            } else {
                                String n = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution2);
                                notice = String.format(n, Utils.get2DoubleStr(shopsEntity.getFreeAmount() - price) + "", shopsEntity.getDistributionAmount() + "");
                            }
                        } else {
                            notice = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution4);
                        }
                    }
                } else {
                    String s = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution3);
                    notice = String.format(s, (Utils.get2DoubleStr(shopsEntity.getSendPrice() - price)) + "");
                }
            } else {
                // An empty price shows the whole minimum order amount instead of a shortfall.
                String s = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution3);
                notice = String.format(s, shopsEntity.getSendPrice() + "");
            }
        } else {
            //判断满多少免配送费
            if (shopsEntity.getDistributionFlag() == 0) {
                if (shopsEntity.getDistributionAmount() > 0) {
                    String s = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution1);
                    notice = String.format(s, shopsEntity.getDistributionAmount() + "");
                } else {
                    notice = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution4);
                }
            } else {
                // Without a minimum order, a zero distributionAmount also means free delivery.
                if (shopsEntity.getDistributionAmount() <= 0 || price >= shopsEntity.getFreeAmount()) {
                    notice = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution4);
                } else {
                    String n = AppApplication.getInstance().getResources().getString(R.string.shangchao_distribution2);
                    notice = String.format(n, Utils.get2DoubleStr(shopsEntity.getFreeAmount() - price) + "", shopsEntity.getDistributionAmount() + "");

                }
            }
        }
        return notice;
    }

    /**
     * 绑定商品数量
     *
     * @param type
     * @param shopId
     * @param goodsId
     * @param number
     * @return
     */
    public static APIJsonResult<String> addSubtractCommodity(int type, int shopId, int goodsId, int number) {
        // Sends the four values as JSON numbers. The meaning of type is left to the server API.
        JsonObject jo = new JsonObject();
        jo.addProperty("type", type);
        jo.addProperty("shopId", shopId);
        jo.addProperty("goodsId", goodsId);
        jo.addProperty("number", number);

        Call<APIJsonResult<String>> call = APIHelper.getInstance().goodsNumberOperation(jo);
        APIUtils<String> httpUtils = new APIUtils<>();
        APIJsonResult<String> result = httpUtils.executeBody(call);
        return result;
    }


    /**
     * 同步购物车到服务器
     *
     * @return
     */
    public static APIJsonResult<String> shoppingCartSync() {


        // Every item of every shop goes into the body, selected or not and including quantity 0,
        // as {"goodsList":[{"shopId","goodsId","number"}, ...]}.
        JsonObject goodsListJsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (Map.Entry<String, Map<String, StoreInfoEntity>> entry : ShoppingCart.flowerCakeInfoEntityMap.entrySet()) {
            if (entry.getValue() != null) {
                for (Map.Entry<String, StoreInfoEntity> map : entry.getValue().entrySet()) {
                    StoreInfoEntity storeInfoEntity = map.getValue();
                    JsonObject jo = new JsonObject();
                    jo.addProperty("shopId", storeInfoEntity.getShopId());
                    jo.addProperty("goodsId", storeInfoEntity.getId());
                    jo.addProperty("number", storeInfoEntity.getNumber());

                    jsonArray.add(jo);
                }
            }
        }
        goodsListJsonObject.add("goodsList", jsonArray);

        Call<APIJsonResult<String>> call = APIHelper.getInstance().shoppingCartSync(goodsListJsonObject);
        APIUtils<String> httpUtils = new APIUtils<>();
        APIJsonResult<String> result = httpUtils.executeBody(call);
        return result;
    }

    /**
     * 删除购物车
     *
     * @return
     */
    public static APIJsonResult<String> removeAllCart() {

        JsonObject goodsListJsonObject = new JsonObject();

        // Builds a comma-separated list of the cartId of each selected item. Cart ids 7 and 9 give
        // "7,9".
        String sbf = "";
        int all = getShoppingCartNumber();
        // The guard is the total quantity, so a cart whose items all have quantity 0, or with
        // nothing selected, sends an empty cartIdList.
        if (all > 0) {
            for (Map.Entry<String, Map<String, StoreInfoEntity>> entry : ShoppingCart.flowerCakeInfoEntityMap.entrySet()) {
                if (entry.getValue() != null) {
                    for (Map.Entry<String, StoreInfoEntity> map : entry.getValue().entrySet()) {
                        StoreInfoEntity storeInfoEntity = map.getValue();
                        if (storeInfoEntity.isChooseComm()) {
                            if (sbf.equals("")) {
                                sbf = storeInfoEntity.getCartId() + "";
                            } else {
                                sbf = sbf + "," + storeInfoEntity.getCartId();
                            }
                        }
                    }
                }
            }
        }
        // Here cartIdList is sent as a string, while removeCart(int) below sends the same key as a
        // single number.
        goodsListJsonObject.addProperty("cartIdList", sbf);
        Call<APIJsonResult<String>> call = APIHelper.getInstance().removeCart(goodsListJsonObject);
        APIUtils<String> httpUtils = new APIUtils<>();
        APIJsonResult<String> result = httpUtils.executeBody(call);
        return result;
    }

    /**
     * 购物车中是否有商品被选中
     */
    public static boolean isCommChecked() {
        boolean flag = false;
        int all = getShoppingCartNumber();
        // Returns at the first selected item. Both loops are left through the flag, and a cart
        // with total quantity 0 gives false.
        if (all > 0) {
            for (Map.Entry<String, Map<String, StoreInfoEntity>> entry : ShoppingCart.flowerCakeInfoEntityMap.entrySet()) {
                if (entry.getValue() != null) {
                    for (Map.Entry<String, StoreInfoEntity> map : entry.getValue().entrySet()) {
                        StoreInfoEntity storeInfoEntity = map.getValue();
                        if (storeInfoEntity.isChooseComm()) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 购物车逐个删除
     *
     * @param cartId
     * @return
     */
    public static APIJsonResult<String> removeCart(int cartId) {

        JsonObject goodsListJsonObject = new JsonObject();
        // One cart id under the key cartIdList, sent to the same removeCart endpoint that
        // removeAllCart uses.
        goodsListJsonObject.addProperty("cartIdList", cartId);

        Call<APIJsonResult<String>> call = APIHelper.getInstance().removeCart(goodsListJsonObject);
        APIUtils<String> httpUtils = new APIUtils<>();
        APIJsonResult<String> result = httpUtils.executeBody(call);
        return result;

    }

    /**
     * 初始化选择所有商品
     *
     * @param iChooseCommodity
     */
    public static void initAllChooseCommodity(boolean iChooseCommodity) {
        // The whole cart's total quantity gates this, as it does the other selection methods, so
        // if every item has quantity 0 no flag is changed.
        int all = getShoppingCartNumber();
        if (all > 0) {
            for (Map.Entry<String, Map<String, StoreInfoEntity>> entry : ShoppingCart.flowerCakeInfoEntityMap.entrySet()) {
                if (entry.getValue() != null) {
                    for (Map.Entry<String, StoreInfoEntity> map : entry.getValue().entrySet()) {
                        StoreInfoEntity storeInfoEntity = map.getValue();
                        // An item can be selected only if its goodsState is not 0, stock is above
                        // 0 and the quantity does not exceed stock. Quantity 4 with stock 3 is
                        // forced unselected, whatever iChooseCommodity says.
                        if (storeInfoEntity.getGoodsState() != 0 && storeInfoEntity.getGoodsInventory() > 0 && storeInfoEntity.getNumber() <= storeInfoEntity.getGoodsInventory()) {
                            storeInfoEntity.setChooseComm(iChooseCommodity);
                        } else {
                            storeInfoEntity.setChooseComm(false);
                        }
                        // This put replaces the value under a key that already exists, which is
                        // not a structural change, so the entry-set loop goes on without
                        // ConcurrentModificationException.
                        entry.getValue().put(storeInfoEntity.getId() + "", storeInfoEntity);
                    }
                }
            }
        }
    }

    /**
     * 选择所有待删除商品
     *
     * @param iChooseCommodity
     */
    public static void chooseAlldeleteCommodity(boolean iChooseCommodity) {
        int all = getShoppingCartNumber();
        if (all > 0) {
            for (Map.Entry<String, Map<String, StoreInfoEntity>> entry : ShoppingCart.flowerCakeInfoEntityMap.entrySet()) {
                if (entry.getValue() != null) {
                    for (Map.Entry<String, StoreInfoEntity> map : entry.getValue().entrySet()) {
                        StoreInfoEntity storeInfoEntity = map.getValue();
                        // Unlike initAllChooseCommodity, every item gets the flag with no state or
                        // stock check, so goods that cannot be bought can still be chosen.
                        storeInfoEntity.setChooseComm(iChooseCommodity);
                        entry.getValue().put(storeInfoEntity.getId() + "", storeInfoEntity);
                    }
                }
            }
        }
    }

    /**
     * 指定商铺选择所有待删除商品
     *
     * @param iChooseCommodity
     */
    public static void chooseAlldeleteCommodity(int shopId, boolean iChooseCommodity) {
        int all = getShoppingCartNumber();
        if (all > 0) {
            // Same as the overload above, but limited to one shop. A shop that is not in the cart
            // is ignored.
            Map<String, StoreInfoEntity> storeInfoEntityMap = ShoppingCart.flowerCakeInfoEntityMap.get(shopId + "");
            if (storeInfoEntityMap != null && storeInfoEntityMap.size() > 0) {
                for (Map.Entry<String, StoreInfoEntity> map : storeInfoEntityMap.entrySet()) {
                    StoreInfoEntity storeInfoEntity = map.getValue();
                    storeInfoEntity.setChooseComm(iChooseCommodity);
                    storeInfoEntityMap.put(map.getKey(), storeInfoEntity);
                }
            }
        }
    }

    /**
     * 选择所有商品
     */
    public static void allChooseCommodity(int shopId) {
        int all = getShoppingCartNumber();
        if (all > 0) {
            Map<String, StoreInfoEntity> storeInfoEntityMap = ShoppingCart.flowerCakeInfoEntityMap.get(shopId + "");
            if (storeInfoEntityMap != null && storeInfoEntityMap.size() > 0) {
                for (Map.Entry<String, StoreInfoEntity> map : storeInfoEntityMap.entrySet()) {
                    StoreInfoEntity storeInfoEntity = map.getValue();
                    // Uses the same rule as initAllChooseCommodity: goods in state 0, out of stock
                    // or above stock stay unselected, even when the shop is selected as a whole.
                    if (storeInfoEntity.getGoodsState() != 0 && storeInfoEntity.getGoodsInventory() > 0 && storeInfoEntity.getNumber() <= storeInfoEntity.getGoodsInventory()) {
                        storeInfoEntity.setChooseComm(true);
                    } else {
                        storeInfoEntity.setChooseComm(false);
                    }
                    storeInfoEntityMap.put(map.getKey(), storeInfoEntity);
                }
            }
        }
    }

    /**
     * 取消指定商铺所有商品的选择
     */
    public static void resetChooseCommodity(int shopId) {
        int all = getShoppingCartNumber();
        if (all > 0) {
            Map<String, StoreInfoEntity> storeInfoEntityMap = ShoppingCart.flowerCakeInfoEntityMap.get(shopId + "");
            if (storeInfoEntityMap != null && storeInfoEntityMap.size() > 0) {
                for (Map.Entry<String, StoreInfoEntity> map : storeInfoEntityMap.entrySet()) {
                    StoreInfoEntity storeInfoEntity = map.getValue();

                    storeInfoEntity.setChooseComm(false);
                    storeInfoEntityMap.put(map.getKey(), storeInfoEntity);
                }
            }
        }
    }

    /**
     * 指定商品选择操作
     *
     * @param storeInfoEntity
     * @param iChooseCommodity
     */
    public static void operationChooseCommodity(StoreInfoEntity storeInfoEntity, boolean iChooseCommodity) {
        // The shop and the goods must both be in the cart, because both lookups are used without a
        // null check. The flag is set on the cart's instance, not on the argument.
        Map<String, StoreInfoEntity> storeInfoEntityMap = ShoppingCart.flowerCakeInfoEntityMap.get(storeInfoEntity.getShopId() + "");

        StoreInfoEntity storeEntity = storeInfoEntityMap.get(storeInfoEntity.getId() + "");
        storeEntity.setChooseComm(iChooseCommodity);

    }

    /**
     * 判断购物车指定商铺所有商品是否选中状态
     *
     * @param shopId
     * @return
     */
    public static boolean allChooseState(int shopId) {
        // A shop that is missing or empty counts as fully selected and gives true. The first
        // unselected item gives false.
        boolean flag = true;
        Map<String, StoreInfoEntity> storeInfoEntityMap = ShoppingCart.flowerCakeInfoEntityMap.get(shopId + "");
        if (storeInfoEntityMap != null && storeInfoEntityMap.size() > 0) {
            for (Map.Entry<String, StoreInfoEntity> map : storeInfoEntityMap.entrySet()) {
                StoreInfoEntity storeInfoEntity = map.getValue();
                if (!storeInfoEntity.isChooseComm()) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 构建商品选中状态
     *
     * @param storeEntity
     * @return
     */
    public static boolean getChooseState(StoreInfoEntity storeEntity) {
        // Goods that are not in the cart count as selected and give true. Otherwise the cart
        // instance's chooseComm is returned.
        boolean flag = true;
        Map<String, StoreInfoEntity> storeInfoEntityMap = ShoppingCart.flowerCakeInfoEntityMap.get(storeEntity.getShopId() + "");
        if (storeInfoEntityMap != null && storeInfoEntityMap.get(storeEntity.getId() + "") != null) {
            flag = storeInfoEntityMap.get(storeEntity.getId() + "").isChooseComm();
        }
        return flag;
    }


    /**
     * 获取购物车指定商铺已选择商品
     *
     * @param shopId
     * @return
     */
    public static List<StoreInfoEntity> getSelectedComm(int shopId) {
        Map<String, StoreInfoEntity> storeInfoEntityMap = ShoppingCart.flowerCakeInfoEntityMap.get(shopId + "");
        List<StoreInfoEntity> entityList = new ArrayList<>();
        // Returns the cart's own instances that have chooseComm set, without the goodsState check
        // that getShoppingCartSettlementSumPrice applies.
        if (storeInfoEntityMap != null && storeInfoEntityMap.size() > 0) {
            for (Map.Entry<String, StoreInfoEntity> map : storeInfoEntityMap.entrySet()) {
                if (map.getValue().isChooseComm()) {
                    entityList.add(map.getValue());
                }
            }

        }
        return entityList;
    }


    /**
     * 店铺配送费提示
     *
     * @param shopsEntity
     * @return
     */
    @SuppressLint("StringFormatMatches")
    public static String getShopNotice(ShopInfoEntity shopsEntity) {
        String s, n;
        // Amounts are cast to int, so the decimals are cut off: sendPrice 19.9 appears as 19. A
        // fee with flag 1 also shows freeAmount, a fee with any other flag shows only minimum and
        // fee, and no fee shows only the minimum.
        if (shopsEntity.getDistributionAmount() > 0) {
            if (shopsEntity.getDistributionFlag() == 1) {
                s = AppApplication.getInstance().getResources().getString(R.string.shangchao_shop_notice1);
                n = String.format(s, String.valueOf((int) shopsEntity.getSendPrice()), String.valueOf((int) shopsEntity.getDistributionAmount()), String.valueOf((int) shopsEntity.getFreeAmount()));
            } else {
                s = AppApplication.getInstance().getResources().getString(R.string.shangchao_shop_notice3);
                n = String.format(s, String.valueOf((int) shopsEntity.getSendPrice()), String.valueOf((int) shopsEntity.getDistributionAmount()));
            }
        } else {
            s = AppApplication.getInstance().getResources().getString(R.string.shangchao_shop_notice2);
            n = String.format(s, String.valueOf((int) shopsEntity.getSendPrice()));
        }
        return n;
    }
}
