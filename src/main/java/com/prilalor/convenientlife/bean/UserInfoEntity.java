/*
 * Holds one user's profile as the login reply carries it. Only phone, attachmentPath, cityId and
 * code have setters here. The other fields are read through getters and are filled from outside
 * this class. cityId and code can be written but have no getter in this class.
 */
package com.prilalor.convenientlife.bean;

/**
 * 用户 (login: user.customerExpand)
 */
public class UserInfoEntity {

    private long id;
    private String name;
    private String phone;
    private String sex;
    private String attachmentId;
    private String attachmentPath;
    private String cityId;
    private String code;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
