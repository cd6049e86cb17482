/*
 * Mutable Serializable holder for a user's id, name and portrait URI. The constructor takes them
 * in id, name, portrait order, not the order the fields are declared in, and a setter can replace
 * each one later.
 */
package com.prilalor.convenientlife.bean;

import java.io.Serializable;

public class Friend implements Serializable {
    private String UserName;
    private String PortraitUri;
    private String UserId;

    public Friend(String userId, String userName, String portraitUri) {
        this.UserId = userId;
        this.UserName = userName;
        this.PortraitUri = portraitUri;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPortraitUri() {
        return PortraitUri;
    }

    public void setPortraitUri(String PortraitUri) {
        this.PortraitUri = PortraitUri;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

}
