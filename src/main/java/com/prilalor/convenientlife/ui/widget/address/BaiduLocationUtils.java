package com.prilalor.convenientlife.ui.widget.address;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.prilalor.convenientlife.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One Baidu location request. A fix gives getBDLocation, then getLocation with the places of the
 * fix (the located place first, then the places near it); any other result gives
 * getLocationError with its locType.
 */
public class BaiduLocationUtils {

    public void loadLocation(final LocationListener locationListener) {
        final LocationClient locationClient = new LocationClient(AppApplication.application);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                if (location.getLocType() != BDLocation.TypeNetWorkLocation
                        && location.getLocType() != BDLocation.TypeGpsLocation
                        && location.getLocType() != BDLocation.TypeOffLineLocation) {
                    locationListener.getLocationError(location.getLocType());
                    return;
                }
                locationListener.getBDLocation(location);
                // The located place, named by its description or else its address, comes first.
                PoiInfo located = new PoiInfo();
                located.name = location.getLocationDescribe() != null ? location.getLocationDescribe()
                        : location.getAddrStr();
                located.location = new LatLng(location.getLatitude(), location.getLongitude());
                List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
                poiInfoList.add(located);
                poiInfoList.addAll(location.getPoiList());
                locationListener.getLocation(poiInfoList);
            }
        });
        locationClient.start();
    }

    public interface LocationListener {
        void getLocation(List<PoiInfo> poiInfoList);

        void getBDLocation(BDLocation location);

        void getLocationError(int locType);
    }
}
