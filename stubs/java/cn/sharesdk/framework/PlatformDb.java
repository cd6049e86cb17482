// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), which no registry serves: what a platform knows
// of the signed-in account. ("Nname" is the spelling the app calls.)
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;
    private String userId;
    private String userName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    void setUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
