/*
 * Holds one hot result entry: the same issue, goods, image and count fields as the hot-buy item,
 * plus status, resultTime and serviceTime.
 */
package com.prilalor.convenientlife.bean;

/**
 * 夺宝揭晓 (luckyHotList)
 */
public class IndianaluckyHotEntity {

    private long issueId;
    private String goodsName;
    private String attachmentPath;
    private int salesCount;
    private int totalNumber;
    private int status;
    private long resultTime;
    /**
     * The only field with a setter, so a caller can replace it after loading while resultTime
     * keeps its received value.
     */
    private long serviceTime;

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

    public int getStatus() {
        return status;
    }

    public long getResultTime() {
        return resultTime;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }
}
