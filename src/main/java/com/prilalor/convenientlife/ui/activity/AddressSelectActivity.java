/*
 * Lets the user pick a location to save from three sources: the current position from LocateView,
 * nearby places from NearAddressView and saved shipping addresses from ShippingAddressView. Each
 * choice calls AddressUtils.saveLocation with longitude, latitude and a name, opens MainActivity
 * and finishes. The search bar instead opens AddressSearchActivity with type 1, whose back button
 * reopens this screen. init sets every listener before it starts locating, and onResume reloads
 * the shipping addresses each time the screen is shown.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShangAddressEntity;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.convenientlife.ui.widget.address.LocateView;
import com.prilalor.convenientlife.ui.widget.address.NearAddressView;
import com.prilalor.convenientlife.ui.widget.address.ShippingAddressView;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.views.ObservableScrollView;

import java.util.List;

public class AddressSelectActivity extends BaseActivity{

    private final String Tag = "======== AddressSelectActivity ========";

    private static final String param_is_first_back = "param_is_first_back";

    @Bind(R.id.iv_fuanhui)
    ImageView ivFuanhui;
    @Bind(R.id.lySearch)
    LinearLayout lySearch;
    @Bind(R.id.vLocateView)
    LocateView vLocateView;
    @Bind(R.id.vNearAddress)
    NearAddressView vNearAddress;
    @Bind(R.id.vShippingAddress)
    ShippingAddressView vShippingAddress;
    @Bind(R.id.observableScrollView)
    ObservableScrollView observableScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_adderss_select);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls back to the top and reloads the shipping addresses on every resume, so the list
        // is current whenever the screen reappears.
        observableScrollView.smoothScrollTo(0, 0);
        vShippingAddress.init();
    }

    private void init() {
        // The nearby list stays hidden until locating returns places, and hides again on a locate
        // error.
        vNearAddress.setVisibility(View.GONE);
        getIntent();
        vLocateView.setLoactePoiInfoListener(new LocateView.LoactePoiInfoListener() {
            @Override
            public void loactePoiInfoError() {
                vNearAddress.setVisibility(View.GONE);
            }
            @Override
            public void loactePoiInfoSuccess(List<PoiInfo> poiInfoList) {
                // Example: five places returned give four rows in the nearby list.
                poiInfoList.remove(0);//把返回的第一条数据，当定位去使用
                vNearAddress.getpoiInfoList(poiInfoList);
                vNearAddress.setVisibility(View.VISIBLE);
            }

            @Override
            public void locateSuccess(final PoiInfo poiInfo) {
                // The address text becomes clickable only once a position is known; the captured
                // poiInfo is what a click saves.
                vLocateView.settvAddressClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddressUtils.saveLocation(poiInfo.location.longitude, poiInfo.location.latitude,poiInfo.name);
                        MainActivity.goMainActivity(AddressSelectActivity.this);
                        finish();
                    }
                });
            }
        });
        vNearAddress.setmOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the nearby adapter is missing or empty.
                if (vNearAddress.getAdapter() != null && vNearAddress.getAdapter().getCount() > 0) {
                    PoiInfo poiInfo = vNearAddress.getAdapter().getItem(position);
                    AddressUtils.saveLocation(poiInfo.location.longitude, poiInfo.location.latitude,poiInfo.name);
                    MainActivity.goMainActivity(AddressSelectActivity.this);
                    finish();
                }
            }
        });
        vShippingAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (vShippingAddress.getAdapter() != null && vShippingAddress.getAdapter().getCount() > 0) {
                    ShangAddressEntity newAddressEntity = vShippingAddress.getAdapter().getItem(position);
                    // Shipping addresses save getAddressMiddle as the name, where the other paths
                    // save the place name.
                    AddressUtils.saveLocation(newAddressEntity.getLng()
                            , newAddressEntity.getLat(),newAddressEntity.getAddressMiddle());
                    MainActivity.goMainActivity(AddressSelectActivity.this);
                    finish();
                }
            }
        });
        // Locating starts last, after all three listeners are set, so its callbacks find them in
        // place.
        vLocateView.location();
    }


    public static void goAddressSelectActivity(Activity activity) {
        Intent intent = new Intent(activity, AddressSelectActivity.class);
        activity.startActivity(intent);
    }

    @OnClick({R.id.iv_fuanhui, R.id.lySearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fuanhui:
                finish();
                break;
            // This screen finishes as search opens; with type 1, search reopens it on back or goes
            // to MainActivity when a place is picked.
            case R.id.lySearch:
                AddressSearchActivity.goAddressSearchActivity(this, 1);
                finish();
                break;
            default:
                break;
        }
    }
}
