/*
 * Shows a list of DistrictInfoEntity items handed over by the launching Intent and passes the
 * tapped district to AddressUtils.checkDistrictIsOpenService. goAddressSelectListActivity is the
 * entry point: it stores the list as a Serializable extra under PARAM_ADDRESSSELECTENTITY, and
 * init reads it back under the same key once ButterKnife has bound the views. The left title text
 * only closes the screen and returns no result.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilalor.R;
import com.prilalor.convenientlife.ui.adapter.AddressSelectAdapter;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.convenientlife.ui.widget.address.DistrictInfoEntity;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomListView;

import java.io.Serializable;
import java.util.List;

/**
 *         地址选择列表
 */
public class AddressSelectListActivity extends BaseActivity {

    private final String TAG = "======== AddressSelectListActivity ========";

    /**
     * Shared by goAddressSelectListActivity and init; both must use this key or init receives
     * null.
     */
    public static final String PARAM_ADDRESSSELECTENTITY = "addressSelectEntity";

    @Bind(R.id.title_four)
    TitleFourView titleFour;
    @Bind(R.id.lv_main)
    VCustomListView lvMain;


    private AddressSelectAdapter addressSelectAdapter; // 地址选择适配器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_adderss_select_list);
        // Binding must come after setContentView and before init, because init calls methods on
        // lvMain, which stays null until bound.
        ButterKnife.bind(this);

        init();
    }

    private void init() {


        // 加载地址列表
        List<DistrictInfoEntity> districtInfoEntity = (List<DistrictInfoEntity>)getIntent().getSerializableExtra(PARAM_ADDRESSSELECTENTITY);
        // The list is given to the adapter as read from the Intent; if the extra was absent, it is
        // null here.
        addressSelectAdapter = new AddressSelectAdapter(this, districtInfoEntity);
        addressSelectAdapter.isShowDistance(true);
        lvMain.setAdapter(addressSelectAdapter);
        lvMain.setOnItemClickListener(onItemClickListener);


    }

    @OnClick({R.id.tv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;

        }
    }

    /**
     * Starts the screen with startActivity, so the caller gets no result back; any follow-up
     * happens inside checkDistrictIsOpenService.
     */
    public static void goAddressSelectListActivity(Activity activity, List<DistrictInfoEntity> districtInfoEntity){
        Intent intent = new Intent(activity, AddressSelectListActivity.class);
        // The cast needs a List implementation that is also Serializable, such as ArrayList; any
        // other list throws ClassCastException here.
        intent.putExtra(PARAM_ADDRESSSELECTENTITY, (Serializable)districtInfoEntity);
        activity.startActivity(intent);
    }


    /**
     * The listener field is set when the object is constructed, before onCreate, so it already
     * exists when init registers it.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AddressUtils addressUtils = new AddressUtils();
            // The row position is used directly as the adapter index to fetch the district to
            // check.
            addressUtils.checkDistrictIsOpenService(AddressSelectListActivity.this,  (DistrictInfoEntity)addressSelectAdapter.getByPosition(position));
        }
    };
}
