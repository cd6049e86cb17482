/*
 * Read-only holder pairing a list of second-level categories with a list of goods; either list may
 * be null when not filled.
 */
package com.prilalor.convenientlife.bean;

import java.util.List;

/**
 * 商超二级分类及商品 (queryGoodsAndSecond)
 */
public class StoreListEntity {

    private List<StoreClassifyEntity> secondCategoryList;
    private List<StoreInfoEntity> goodsList;

    public List<StoreClassifyEntity> getSecondCategoryList() {
        return secondCategoryList;
    }

    public List<StoreInfoEntity> getGoodsList() {
        return goodsList;
    }
}
