/*
 * Shows three linked wheels for province, city and district built from the shared province list,
 * and reports the chosen triple to a listener on confirm. Turning the province wheel rebuilds the
 * city wheel and then the district wheel; turning the city wheel rebuilds only the district wheel.
 * The city and district lists are read afresh from the wheels' current positions each time, so
 * every rebuild follows the wheel above it. Missing or null lists become empty wheels instead of
 * exceptions.
 */
package com.prilalor.lib.views.addressview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.R;
import com.prilalor.lib.views.addressview.bean.CityEntity;
import com.prilalor.lib.views.addressview.bean.DistrictEntity;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;
import com.prilalor.lib.views.wheel.OnWheelChangedListener;
import com.prilalor.lib.views.wheel.WheelView;
import com.prilalor.lib.views.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三列滚轮选择对话框，数据取自 BaseApplication.provinceList；确定时回调所选的三级
 */
public class AddressDialogView extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private final WheelView wvProvince, wvCity, wvDistrict;
    /**
     * Taken from BaseApplication, or a new empty list when that is null, so this field itself is
     * never null.
     */
    private List<ProvinceEntity> provinces;
    private ClickListenerInterface clickListenerInterface;

    /**
     * Each confirm calls both overloads, first the names and ids, then the entities, so an
     * implementer may leave one empty.
     */
    public interface ClickListenerInterface {
        void doConfirm(String provinceName, String provinceId, String cityName, String cityId, String districtName, String districtId);

        void doConfirm(ProvinceEntity provinceEntity, CityEntity cityEntity, DistrictEntity districtEntity);
    }

    public AddressDialogView(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.v_address_dialog);
        // Stretches the dialog to the full window width while the height follows its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wvProvince = (WheelView) findViewById(R.id.wvProvince);
        wvCity = (WheelView) findViewById(R.id.wvCity);
        wvDistrict = (WheelView) findViewById(R.id.wvDistrict);
        wvProvince.addChangingListener(this);
        wvCity.addChangingListener(this);
        findViewById(R.id.tv_ok_dialog).setOnClickListener(this);
        findViewById(R.id.tv_cancel_dialog).setOnClickListener(this);
        provinces = BaseApplication.provinceList != null ? BaseApplication.provinceList : new ArrayList<ProvinceEntity>();
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        wvProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, names));
        // Fills the city and district wheels for the province wheel's starting position.
        updateCities();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private List<CityEntity> cities() {
        // An empty province list returns before getCurrentItem is used as an index; a province
        // whose city list is null also yields an empty list.
        List<CityEntity> list = provinces.isEmpty() ? null : provinces.get(wvProvince.getCurrentItem()).getCityList();
        return list != null ? list : new ArrayList<CityEntity>();
    }

    private List<DistrictEntity> districts() {
        List<CityEntity> cities = cities();
        // Built through cities() on each call, so it reflects both the current province and the
        // current city position.
        List<DistrictEntity> list = cities.isEmpty() ? null : cities.get(wvCity.getCurrentItem()).getDistrictList();
        return list != null ? list : new ArrayList<DistrictEntity>();
    }

    private void updateCities() {
        List<CityEntity> cities = cities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        wvCity.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), names));
        updateDistricts();
    }

    private void updateDistricts() {
        List<DistrictEntity> districts = districts();
        String[] names = new String[districts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.get(i).getName();
        }
        wvDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), names));
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the province and city wheels register this listener, so any other wheel here is the
        // city wheel.
        if (wheel == wvProvince) {
            updateCities();
        } else {
            updateDistricts();
        }
    }

    /**
     * 确定: 三级都有选中项时回调 (先名称和 id，再实体)；取消: 关闭
     */
    @Override
    public void onClick(View v) {
        // Any view other than OK, i.e. cancel, dismisses; confirming does not dismiss, so the
        // listener must close the dialog if it should close.
        if (v.getId() != R.id.tv_ok_dialog) {
            dismiss();
            return;
        }
        List<DistrictEntity> districts = districts();
        // With no listener, or when the current city has no districts, confirm does nothing and
        // the dialog stays open.
        if (clickListenerInterface == null || districts.isEmpty()) {
            return;
        }
        // A non-empty district list implies non-empty city and province lists, so these indexed
        // lookups all have entries.
        ProvinceEntity province = provinces.get(wvProvince.getCurrentItem());
        CityEntity city = cities().get(wvCity.getCurrentItem());
        DistrictEntity district = districts.get(wvDistrict.getCurrentItem());
        clickListenerInterface.doConfirm(province.getName(), province.getId(), city.getName(), city.getId(),
                district.getName(), district.getAreaId());
        clickListenerInterface.doConfirm(province, city, district);
    }
}
