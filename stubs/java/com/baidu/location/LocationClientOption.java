// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no registry serves.
// The location stand-in reports the positions it is given as they are, so the options are only kept.
package com.baidu.location;

public class LocationClientOption {
    private String coorType = "bd09ll";

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
