// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry serves: a plain
// stand-in for the location device. Each start() delivers one BDLocation to the registered listeners on
// the main looper (unless stop() comes first). The position comes from system properties:
//   baidu.location.lat, baidu.location.lng   the fix (decimal degrees); without both: error 62
//                                            (TypeCriteriaException); unreadable numbers: error 167
//   baidu.location.describe                  the place's description, e.g. "在某某小区附近"
//   baidu.location.addr                      the place's address
//   baidu.location.pois                      more places near it: "name,lat,lng;name,lat,lng"
// getPoiList() holds the baidu.location.pois places.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        started = true;
        deliver();
    }

    public synchronized void stop() {
        started = false;
    }

    private synchronized boolean isStarted() {
        return started;
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted()) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation locate() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("baidu.location.lat");
        String lng = System.getProperty("baidu.location.lng");
        if (lat == null || lng == null) {
            return location;
        }
        try {
            location.latitude = Double.parseDouble(lat.trim());
            location.longitude = Double.parseDouble(lng.trim());
            List<PoiInfo> pois = location.poiList;
            location.locationDescribe = System.getProperty("baidu.location.describe");
            location.addrStr = System.getProperty("baidu.location.addr");
            String more = System.getProperty("baidu.location.pois", "");
            for (String item : more.split(";")) {
                String[] parts = item.split(",");
                if (parts.length == 3) {
                    pois.add(poi(parts[0].trim(), Double.parseDouble(parts[1].trim()),
                            Double.parseDouble(parts[2].trim())));
                }
            }
            location.locType = BDLocation.TypeNetWorkLocation;
        } catch (NumberFormatException e) {
            location = new BDLocation();
            location.locType = BDLocation.TypeServerError;
        }
        return location;
    }

    private static PoiInfo poi(String name, double lat, double lng) {
        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.location = new LatLng(lat, lng);
        return poi;
    }
}
