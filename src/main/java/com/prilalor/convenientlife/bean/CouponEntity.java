/*
 * Read-only holder for one coupon: int id, type, amount and consumeLimit, plus start and end times
 * and shop type ids kept as Strings.
 */
package com.prilalor.convenientlife.bean;

/**
 * 优惠券 (couponList, coupon)
 */
public class CouponEntity {

    private int id;
    private int type;
    private int amount;
    private int consumeLimit;
    private String startTime;
    private String endTime;
    /**
     * Kept as one String; this class does no parsing of it.
     */
    private String shopTypeIds;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public int getConsumeLimit() {
        return consumeLimit;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getShopTypeIds() {
        return shopTypeIds;
    }
}
