/*
 * Holds one shop with its settings and a list of goods items. Every field has both a getter and a
 * setter and none is initialised, so an instance can be built field by field or edited in place,
 * and unset fields read as 0, 0.0 or null. It is Serializable, and goodsList holds StoreInfoEntity
 * items, which are serializable too.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺 (shop, shopList; goodsList 为购物车中的商品)
 */
public class ShopInfoEntity implements Serializable {

    /**
     * A primitive int, so a shop built without setId has id 0.
     */
    private int id;
    private String name;
    private int shopType;
    private String logoAttachmentPath;
    private String notice;
    private String description;
    /**
     * startTime and endTime stay Strings; this class neither parses nor checks them, so any
     * comparison with the current time belongs to the caller.
     */
    private String startTime;
    private String endTime;
    /**
     * latitude and longitude are plain doubles that default to 0.0, so a shop with no position
     * cannot be told from one at 0,0 by value alone.
     */
    private double latitude;
    private double longitude;
    private double scope;
    private double sendPrice;
    /**
     * distributionFlag, enabledFlag and flag are ints this class never checks, so any meaning
     * given to their values lives in the calling code.
     */
    private int distributionFlag;
    private double distributionAmount;
    private double freeAmount;
    private int enabledFlag;
    private int flag;
    /**
     * setGoodsList stores the caller's list itself, not a copy, so later changes to that list show
     * through getGoodsList.
     */
    private List<StoreInfoEntity> goodsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public String getLogoAttachmentPath() {
        return logoAttachmentPath;
    }

    public void setLogoAttachmentPath(String logoAttachmentPath) {
        this.logoAttachmentPath = logoAttachmentPath;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getScope() {
        return scope;
    }

    public void setScope(double scope) {
        this.scope = scope;
    }

    public double getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(double sendPrice) {
        this.sendPrice = sendPrice;
    }

    public int getDistributionFlag() {
        return distributionFlag;
    }

    public void setDistributionFlag(int distributionFlag) {
        this.distributionFlag = distributionFlag;
    }

    public double getDistributionAmount() {
        return distributionAmount;
    }

    public void setDistributionAmount(double distributionAmount) {
        this.distributionAmount = distributionAmount;
    }

    public double getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(double freeAmount) {
        this.freeAmount = freeAmount;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<StoreInfoEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<StoreInfoEntity> goodsList) {
        this.goodsList = goodsList;
    }
}
