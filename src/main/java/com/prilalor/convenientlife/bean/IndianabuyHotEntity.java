/*
 * Read-only holder for one hot item: a long issue id, goods name, image path and two int counts,
 * salesCount and totalNumber; no ratio between the counts is computed here.
 */
package com.prilalor.convenientlife.bean;

/**
 * 一元夺宝热门 (buyHotList)
 */
public class IndianabuyHotEntity {

    private long issueId;
    private String goodsName;
    private String attachmentPath;
    private int salesCount;
    private int totalNumber;

    public long getIssueId() {
        return issueId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public int getTotalNumber() {
        return totalNumber;
    }
}
