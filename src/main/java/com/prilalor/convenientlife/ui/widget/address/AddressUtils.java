/*
 * Keeps a newest-first history of chosen districts in shared preferences as a JSON list, capped at
 * five entries and ordered by each entry's dateTime, and treats the first entry as the current
 * district. checkDistrictIsOpenService asks the server whether a district has service. When it
 * does, the district is stamped with the current time and passed through updateHistroyAddress
 * before the main screen opens. The class also stores the last located position as JSON, relays
 * Baidu location callbacks to a LocatioHnandleListener, and computes the distance between two
 * coordinates.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.LocationMessageEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.MainActivity;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.DialogUtils;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

public class AddressUtils {
    /** 地址列表的标签 */
    public static final String SWITCH_HISTORY = "switch_history";

    /** 地址的标签 */
    public static final String ADDRESS_MSG = "Address_MSG";
    /** TAG */
    private static final String TAG = "======== AddressUtils ========";

    /**
     * Upper bound on stored history entries; when the list is full, the oldest entry is dropped
     * before a new district is added.
     */
    private static final int macHistoryCount = 5;
    /**
     * Result of the last service check; written on the worker thread in checkDistrictIsOpenService
     * and read back inside the runnable posted to the UI thread, so it is shared by all checks
     * made through one AddressUtils instance.
     */
    APIJsonResult apiJsonResult = null;

    /**
     * 更新历史地址
     *
     * @param districtInfoEntity
     */
    public static void updateHistroyAddress(DistrictInfoEntity districtInfoEntity) {
        // Null input is logged and ignored, and the stored history is left unchanged.
        if (districtInfoEntity == null) {
            LogUtils.printLogHurley(android.util.Log.ERROR, TAG, "exec updateHistroyAddress menthod param is nulll ! ");
            return;
        }
        List<DistrictInfoEntity> districtInfoEntitys;
        String switchHistory = LocalSharedPreferences.getPreferenStr(BaseActivity.getCurrActivity(), SWITCH_HISTORY);
        if (StringUtils.isNotEmpty(switchHistory))// 非空验证
        {
            try {
                int districtId = districtInfoEntity.getId();
                // Parsing with JSONArray first gives the entry count, and malformed stored text
                // falls into the JSONException branch below, in which case nothing is written.
                JSONArray switchHistoryJSONArray = new JSONArray(switchHistory);// 转json
                int len = switchHistoryJSONArray.length();// 数组长度
                if (len != 0) // 数组长度不为0时
                {
                    Gson gson = new Gson();
                    districtInfoEntitys = gson.fromJson(switchHistory, new TypeToken<List<DistrictInfoEntity>>() {
                    }.getType());
                    // Sorts newest first, so index macHistoryCount - 1 below is the oldest entry.
                    updateHistroyAddressEquence(districtInfoEntitys, false);
                    // 判断当前地址存在与否
                    for (int i = 0; i < len; i++) {
                        // Districts are matched by id only; on a match the stored object, not the
                        // passed one, gets the fresh timestamp and the list is saved, so no
                        // duplicate is added.
                        if (districtId == districtInfoEntitys.get(i).getId()) {
                            updatDateTimeHistroyAddress(districtInfoEntitys, districtInfoEntitys.get(i));
                            return;
                        }
                    }
                    // 判断当前地址列表的个数
                    if (len == macHistoryCount) {
                        // With five entries already stored, the last one, which is the oldest
                        // after the sort, is removed to make room.
                        districtInfoEntitys.remove(macHistoryCount - 1);
                    }
                    addFristHistroyAddress(districtInfoEntitys, districtInfoEntity);
                }
                else
                // 当存在list，但是数组长度为零时
                {
                    // Stored text is an empty JSON array, so a fresh list is started.
                    districtInfoEntitys = new ArrayList<DistrictInfoEntity>();
                    addFristHistroyAddress(districtInfoEntitys, districtInfoEntity);// 第一次点击时的初始操作
                }
            } catch (JSONException jsonE) {
                LogUtils.printLogHurley(android.util.Log.ERROR, TAG, LogUtils.getErrorMessage(jsonE));
            }
        }
        else {
            // Nothing stored yet, so the history starts with just this district.
            districtInfoEntitys = new ArrayList<DistrictInfoEntity>();
            addFristHistroyAddress(districtInfoEntitys, districtInfoEntity);// 第一次点击时的初始操作
        }
    }

    /**
     * 第一次点击时的初始操作
     */
    public static void addFristHistroyAddress(List<DistrictInfoEntity> districtInfoEntitys, DistrictInfoEntity districtInfoEntity) {
        // Appends rather than inserting at the front; the sort that follows places the entry by
        // its dateTime, so callers are expected to stamp it first, as checkDistrictIsOpenService
        // does.
        districtInfoEntitys.add(districtInfoEntity);// 添加一个当前的地址
        updateHistroyAddressEquence(districtInfoEntitys, false);// 排序
        Gson gson = new Gson();
        String data = gson.toJson(districtInfoEntitys);// 转换成json字符串
        // The whole list is re-serialized and overwrites the previous value under SWITCH_HISTORY.
        LocalSharedPreferences.setPreferenStr(BaseActivity.getCurrActivity(), SWITCH_HISTORY, data);
    }

    /**
     * 更新历史记录地址
     */
    public static void updatDateTimeHistroyAddress(List<DistrictInfoEntity> districtInfoEntitys, DistrictInfoEntity districtInfoEntity) {
        Gson gson = new Gson();
        long currTime = System.currentTimeMillis();// 当前时间戳
        // The entry must be an element of the given list: changing its timestamp in place is what
        // lets the following sort move it to index 0.
        districtInfoEntity.setDateTime(currTime);
        updateHistroyAddressEquence(districtInfoEntitys, false);// 排序
        String data = gson.toJson(districtInfoEntitys);
        LocalSharedPreferences.setPreferenStr(BaseActivity.getCurrActivity(), SWITCH_HISTORY, data);
    }

    /*
     * 按时间戳大小排序
     */
    public static void updateHistroyAddressEquence(List<DistrictInfoEntity> districtInfoEntitys, final boolean asc) {
        // Null or empty lists are returned untouched.
        if (districtInfoEntitys == null || districtInfoEntitys.size() == 0) {
            return;
        }
        Comparator comp = new Comparator() {
            public int compare(Object o1, Object o2) {
                DistrictInfoEntity p1 = (DistrictInfoEntity) o1;
                DistrictInfoEntity p2 = (DistrictInfoEntity) o2;
                // With asc false, as every caller here passes, larger timestamps come first; for
                // example dateTime values 100, 300, 200 end up ordered 300, 200, 100. Equal
                // timestamps compare as 0, and Collections.sort is stable, so such entries keep
                // their relative order.
                if (p1.getDateTime() < p2.getDateTime()) {
                    if (asc) {
                        return -1;
                    }
                    else {
                        return 1;
                    }
                }
                else if (p1.getDateTime() == p2.getDateTime()) {
                    return 0;
                }
                else if (p1.getDateTime() > p2.getDateTime()) {
                    if (asc) {
                        return 1;
                    }
                    else {
                        return -1;
                    }
                }
                else
                    return 0;
            }
        };
        Collections.sort(districtInfoEntitys, comp);
    }

    /**
     * 获取地址列表
     *
     * @return
     */
    public static List<DistrictInfoEntity> getDistrictInfoEntitys() {
        // Stays an empty list when nothing is stored, so callers such as HistoryAddressView can
        // call size() directly.
        List<DistrictInfoEntity> districtInfoEntitys = new ArrayList<>();
        String switchHistory = LocalSharedPreferences.getPreferenStr(AppApplication.application, SWITCH_HISTORY);
        if (StringUtils.isNotEmpty(switchHistory)) {
            Gson gson = new Gson();
            districtInfoEntitys = gson.fromJson(switchHistory, new TypeToken<List<DistrictInfoEntity>>() {
            }.getType());
        }
        // Sorted on every read so that index 0 holds the most recent entry.
        updateHistroyAddressEquence(districtInfoEntitys, false);
        return districtInfoEntitys;
    }

    /**
     * 获取当前的地址
     *
     * @return
     */
    public static DistrictInfoEntity getCurrDistrictInfoEntity() {
        DistrictInfoEntity districtInfoEntity = null;
        List<DistrictInfoEntity> districtInfoEntitys = getDistrictInfoEntitys();
        if (districtInfoEntitys != null && districtInfoEntitys.size() > 0) {
            // The newest entry counts as the current district; the result is null when the history
            // is empty.
            districtInfoEntity = districtInfoEntitys.get(0);
        }
        return districtInfoEntity;
    }

    /**
     * 检查所选地址是否已开通服务，已开通则切换地址并进入首页
     */
    public void checkDistrictIsOpenService(final Activity activity, final DistrictInfoEntity districtInfoEntity) {
        // A null district does nothing: no dialog is shown and no request is made.
        if (districtInfoEntity != null) {
            final VCustomLoadingDialog loadingDialog = DialogUtils.getLoadingDialog(activity);
            loadingDialog.show();
            // The request runs off the UI thread because executeBody returns the finished result
            // directly, waiting for the response.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    apiJsonResult = null;
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("cityId", districtInfoEntity.getCityId());
                    jsonObject.addProperty("areaId", districtInfoEntity.getAreaId());
                    jsonObject.addProperty("districtId", districtInfoEntity.getId());

                    // The server identifies the district by city id, area id and district id
                    // together.
                    Call<APIJsonResult<Integer>> call = APIHelper.getInstance().enterHomePage(jsonObject);
                    APIUtils<Integer> apiUtils = new APIUtils<>();
                    apiJsonResult = apiUtils.executeBody(call);
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Results are applied only if the requesting activity is still the
                                // current one; otherwise the dialog is just dismissed.
                                if (activity == BaseActivity.getCurrActivity()) {
                                    if (apiJsonResult != null && apiJsonResult.isSuccess()) {
                                        // A flag of 0 in the response data means the district has
                                        // no service, so the user stays on this screen.
                                        if (apiJsonResult.getDatasInt("flag") == 0) {
                                            ToastUtils.show(R.string.locate_district_no_open_service_lbl);
                                            loadingDialog.dismiss();
                                        }
                                        else {
                                            loadingDialog.dismiss();
                                            // Stamping the current time before switching makes the
                                            // district sort to the front of the history, so
                                            // getCurrDistrictInfoEntity returns it afterwards.
                                            districtInfoEntity.setDateTime(System.currentTimeMillis());
                                            switchDistrict(districtInfoEntity);
                                            MainActivity.goMainActivity(activity);
                                        }
                                    }
                                    else {
                                        // Covers both a null result and an unsuccessful response.
                                        ToastUtils.show(R.string.comm_network_toast_tip);
                                        loadingDialog.dismiss();
                                    }
                                }
                                else {
                                    // Once the activity is no longer current, dismissing can throw
                                    // IllegalArgumentException if the dialog's window is already
                                    // gone; the exception is logged instead of crashing.
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (IllegalArgumentException e) {
                                        LogUtils.printLogHurley(android.util.Log.ERROR, TAG, LogUtils.getErrorMessage(e));
                                    }
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * 切换到选择的地址
     */
    public void switchDistrict(DistrictInfoEntity districtInfoEntity) {
        // Recording the district in the history is what switches it, because the current district
        // is read back as the newest history entry.
        AddressUtils.updateHistroyAddress(districtInfoEntity);// 切换地址
    }


    /**
     * Stores the coordinates and district name as one JSON object under ADDRESS_MSG, replacing any
     * earlier value; getLocation reads it back.
     */
    public static void saveLocation(double log, double lat, String district) {
        LocationMessageEntity locationMessageEntity = new LocationMessageEntity(log, lat, district);
        Gson gson = new Gson();
        String data = gson.toJson(locationMessageEntity);
        LocalSharedPreferences.setPreferenStr(AppApplication.application, ADDRESS_MSG, data);
    }

    public static LocationMessageEntity getLocation() {
        String locationMessage = LocalSharedPreferences.getPreferenStr(AppApplication.application, ADDRESS_MSG);
        // Returns null when no location has been saved.
        if (StringUtils.isEmpty(locationMessage)) {
            return null;
        }
        else {
            Gson gson = new Gson();
            return gson.fromJson(locationMessage, new TypeToken<LocationMessageEntity>() {
            }.getType());
        }
    }

    /**
     * Starts a Baidu location lookup and forwards each callback to the given listener, which is
     * called directly and so must be non-null.
     */
    public void LocatioHnandle(final LocatioHnandleListener locatioHnandleListener) {
        BaiduLocationUtils baiduLocationUtils = new BaiduLocationUtils();
        baiduLocationUtils
                .loadLocation(new BaiduLocationUtils.LocationListener() {

                    @Override
                    public void getLocation(List<PoiInfo> poiInfoList) {
                        // For a non-null list, the first POI goes to loacteSuccess before the full
                        // list goes to loactePoiInfoSuccess, so the list is expected to hold at
                        // least one entry.
                        if (poiInfoList != null) {
                            locatioHnandleListener.loacteSuccess(poiInfoList.get(0));
                            locatioHnandleListener.loactePoiInfoSuccess(poiInfoList);
                        }
                    }

                    @Override
                    public void getBDLocation(BDLocation location) {
                        locatioHnandleListener.loacteBDLocation(location);
                    }

                    @Override
                    public void getLocationError(int locType) {
                        locatioHnandleListener.loacteError(locType);
                    }
                });
    }

    /**
     * Receives what LocatioHnandle relays: the first POI, the full POI list, the raw BDLocation,
     * or the error location type.
     */
    public interface LocatioHnandleListener {
        void loacteSuccess(PoiInfo poiInfo);

        void loacteError(int locType);

        void loactePoiInfoSuccess(List<PoiInfo> poiInfoList);

        void loacteBDLocation(BDLocation location);
    }


    /**
     * 角度转弧度
     *
     * @param d
     */
    public static double rad(double d) {
        // For example 180 degrees gives π and 90 gives π/2.
        return d * Math.PI / 180.0;
    }

    /**
     * Earth's equatorial radius in kilometres; getDistance multiplies by 1000 to return metres.
     */
    private static final double EARTH_RADIUS = 6378.138;

    /**
     * 根据俩点的经纬度，计算距离
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return 米数值
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // becomes the central angle between the two points.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Converts kilometres to metres rounded to a whole number; for example two points one
        // degree of latitude apart on the same meridian give an angle of about 0.0174533 rad,
        // about 111.3195 km, returned as about 111319.
        s = Math.round(s * 1000);
        return s;
    }
}
