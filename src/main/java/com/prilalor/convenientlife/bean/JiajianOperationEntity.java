/*
 * Bundles the inputs of one cart change: ids and a count, the TextView that shows the count, an
 * arbitrary payload, the goods item and a server result. Every field has a getter and setter and
 * no constructor sets any, so callers fill what they need and the rest read as 0 or null.
 */
package com.prilalor.convenientlife.bean;

import android.widget.TextView;

import com.prilalor.lib.net.APIJsonResult;

/**
 * 购物车加减一件商品的操作 (界面内传递)
 */
public class JiajianOperationEntity {

    private int type;
    private int shopId;
    private int goodsId;
    private int number;
    /**
     * Holding this TextView keeps the view, and the Context it belongs to, reachable for as long
     * as this object is.
     */
    private TextView tvNumber;
    /**
     * Typed as Object, so a reader must cast it back to whatever type the writer stored.
     */
    private Object object;
    private StoreInfoEntity storeInfoEntity;
    private APIJsonResult<String> jsonResultEntity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public TextView getTvNumber() {
        return tvNumber;
    }

    public void setTvNumber(TextView tvNumber) {
        this.tvNumber = tvNumber;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public StoreInfoEntity getStoreInfoEntity() {
        return storeInfoEntity;
    }

    public void setStoreInfoEntity(StoreInfoEntity storeInfoEntity) {
        this.storeInfoEntity = storeInfoEntity;
    }

    public APIJsonResult<String> getJsonResultEntity() {
        return jsonResultEntity;
    }

    public void setJsonResultEntity(APIJsonResult<String> jsonResultEntity) {
        this.jsonResultEntity = jsonResultEntity;
    }
}
