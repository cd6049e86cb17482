/*
 * Checks the address database helper and the address picker dialog under Robolectric. The first
 * test looks up a city, then its province by the city's parent id, then a district by id, and
 * checks that an unknown id gives null. The second builds a one-province tree from database rows
 * and puts it in BaseApplication.provinceList for AddressDialogView to show. It then drags the
 * district wheel and confirms. tearDown resets that static list after each test so no later test
 * sees it.
 */
package com.prilalor.lib.views;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prilalor.R;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.views.addressview.AddressDataBaseHelper;
import com.prilalor.lib.views.addressview.AddressDialogView;
import com.prilalor.lib.views.addressview.bean.CityEntity;
import com.prilalor.lib.views.addressview.bean.DistrictEntity;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The region data the address form looks ids up in, and the province/city/district picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressViewsTest {

    @After
    public void tearDown() {
        BaseApplication.provinceList = null;
    }

    @Test
    public void regionDataResolvesIdsToNamesAndParents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressDataBaseHelper helper = AddressDataBaseHelper.getInstance(activity);
        // Rows are queried with a selection string and its arguments; city 3 is 苏州市, and its pid
        // leads to 江苏省.
        CityEntity city = helper.getAddressCityData("id=?", new String[]{"3"});
        assertEquals("苏州市", city.getName());
        ProvinceEntity province = helper.getAddressProvinceData("id=?", new String[]{city.getPid()});
        assertEquals("江苏省", province.getName());
        DistrictEntity district = helper.getAddressDistrictData("id=?", new String[]{"201"});
        assertEquals("201", district.getAreaId());
        assertEquals("西湖区", district.getName());
        // An id with no row gives null rather than an empty entity.
        assertNull(helper.getAddressCityData("id=?", new String[]{"999"}));
    }

    @Test
    public void pickerHandsBackTheDistrictTurnedTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the dialog is created, so the dialog takes the app theme.
        activity.setTheme(R.style.AppTheme);
        AddressDataBaseHelper helper = new AddressDataBaseHelper(activity);
        CityEntity city = helper.getAddressCityData("id=?", new String[]{"1"});
        // The tree the picker reads is the province of city 1, holding only city 1 with districts
        // 101 and 102, so the district wheel has two entries.
        city.setDistrictList(Arrays.asList(helper.getAddressDistrictData("id=?", new String[]{"101"}),
                helper.getAddressDistrictData("id=?", new String[]{"102"})));
        ProvinceEntity province = helper.getAddressProvinceData("id=?", new String[]{city.getPid()});
        province.setCityList(Arrays.asList(city));
        BaseApplication.provinceList = Arrays.asList(province);

        final List<String> picked = new ArrayList<String>();
        AddressDialogView dialog = new AddressDialogView(activity);
        // Both confirm callbacks record what they get, ids in the first and names in the second,
        // so the assertion shows that both are called and in what order.
        dialog.setClicklistener(new AddressDialogView.ClickListenerInterface() {
            @Override
            public void doConfirm(String provinceName, String provinceId, String cityName, String cityId, String districtName, String districtId) {
                picked.add(provinceId + "/" + cityId + "/" + districtId);
            }

            @Override
            public void doConfirm(ProvinceEntity provinceEntity, CityEntity cityEntity, DistrictEntity districtEntity) {
                picked.add(provinceEntity.getName() + cityEntity.getName() + districtEntity.getName());
            }
        });
        dialog.show();
        // Idling lays the dialog out, so the wheel's height is known before the drag.
        ShadowLooper.idleMainLooper();

        View wvDistrict = dialog.findViewById(R.id.wvDistrict);
        long t = SystemClock.uptimeMillis();
        // The drag starts at the wheel's centre and moves up by a fifth of its height, which turns
        // the wheel from 101 to the next district, 102.
        float y = wvDistrict.getHeight() / 2f;
        float dy = -wvDistrict.getHeight() / 5f;
        wvDistrict.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wvDistrict.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        wvDistrict.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y + dy, 0));
        dialog.findViewById(R.id.tv_ok_dialog).performClick();
        // Province 1, city 1 and district 102 by id, then the same three as names: 江苏省, 南京市 and
        // 鼓楼区.
        assertEquals(Arrays.asList("1/1/102", "江苏省南京市鼓楼区"), picked);
    }
}
