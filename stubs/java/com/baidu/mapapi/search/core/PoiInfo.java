// Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core), which no registry serves: a named
// place near a location fix (see com.baidu.location.LocationClient for where the places come from).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public LatLng location;
}
