/*
 * Keeps no state; the constructor accepts a context and ignores it.
 */
package com.prilalor.lib.other.baidu;

import android.content.Context;

/**
 * 百度定位服务：BaseApplication启动时创建；定位由各页面自己的LocationClient完成
 */
public class LocationService {

    public LocationService(Context context) {
    }
}
