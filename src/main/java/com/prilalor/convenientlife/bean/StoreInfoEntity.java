/*
 * Holds one goods item: its id, cart and shop ids, shop name, category ids, name, images, price,
 * standard, property, state, stock, a count and a chosen flag. Only number and chooseComm have
 * setters, so they hold the state that changes while the rest stays as received.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;

/**
 * 商品 (goodsList, saleGoodsList; 购物车中的商品)
 */
public class StoreInfoEntity implements Serializable {

    private int id;
    /**
     * id, cartId and shopId are separate ints, each 0 when unset, so an item can carry a shop id
     * without a cart id.
     */
    private int cartId;
    private int shopId;
    private String shopName;
    private String type;
    private int firstId;
    private int secondId;
    private String goodsName;
    private String goodsImgPath;
    private String goodsImgDetailPath;
    private double goodsOutPrice;
    private String standard;
    private String goodsProperty;
    private int goodsState;
    /**
     * goodsInventory and number are independent, and setNumber checks neither stock nor zero, so
     * any limit on the count is the caller's to enforce.
     */
    private int goodsInventory;
    private int number;
    private boolean chooseComm;

    public int getId() {
        return id;
    }

    public int getCartId() {
        return cartId;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getType() {
        return type;
    }

    public int getFirstId() {
        return firstId;
    }

    public int getSecondId() {
        return secondId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImgPath() {
        return goodsImgPath;
    }

    public String getGoodsImgDetailPath() {
        return goodsImgDetailPath;
    }

    public double getGoodsOutPrice() {
        return goodsOutPrice;
    }

    public String getStandard() {
        return standard;
    }

    public String getGoodsProperty() {
        return goodsProperty;
    }

    public int getGoodsState() {
        return goodsState;
    }

    public int getGoodsInventory() {
        return goodsInventory;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isChooseComm() {
        return chooseComm;
    }

    public void setChooseComm(boolean chooseComm) {
        this.chooseComm = chooseComm;
    }
}
