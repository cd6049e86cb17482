/*
 * Read-only holder for one order shown in a chat: id, arrival time, address, recipient name and
 * phone, and remark. comeTime stays a String here, so any date parsing or formatting happens in
 * the caller.
 */
package com.prilalor.convenientlife.bean;

/**
 * 咨询订单 (askOrderList)
 */
public class ChatWindowOrderEntity {

    private long id;
    private String comeTime;
    private String address;
    private String receiveMan;
    private String receivePhone;
    private String remark;

    public long getId() {
        return id;
    }

    public String getComeTime() {
        return comeTime;
    }

    public String getAddress() {
        return address;
    }

    public String getReceiveMan() {
        return receiveMan;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public String getRemark() {
        return remark;
    }
}
