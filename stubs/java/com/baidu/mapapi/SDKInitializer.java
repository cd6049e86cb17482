// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which no registry serves. The map
// service can't be had: initialising only logs.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    public static void initialize(Context context) {
        Log.d("SDKInitializer", "Baidu map stand-in: initialize");
    }
}
