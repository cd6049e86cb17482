// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry serves: one fix of
// the location stand-in (com.baidu.location.LocationClient), or an error when getLocType() is not
// TypeNetWorkLocation, TypeGpsLocation or TypeOffLineLocation.
package com.baidu.location;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    /** A fix was found. */
    public static final int TypeNetWorkLocation = 161;
    /** A satellite fix was found. */
    public static final int TypeGpsLocation = 61;
    /** A fix was found from the cached offline data. */
    public static final int TypeOffLineLocation = 66;
    /** No position could be found (the stand-in: no position set). */
    public static final int TypeCriteriaException = 62;
    /** The position setting could not be read. */
    public static final int TypeServerError = 167;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    String locationDescribe;
    String addrStr;
    List<PoiInfo> poiList = new ArrayList<PoiInfo>();

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** The places near the fix; empty for an error. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
