/*
 * Shows the customer's service addresses for the current city and lets one be set as default. Each
 * start queries the list on a worker thread and posts the result to mHandler. The handler fills
 * the adapter with the addresses plus an appended "addAddress" entry. The right title button
 * toggles between an edit mode and saving the chosen address as default, which is also requested
 * on a worker thread. When that result arrives, the handler reorders the list and leaves edit
 * mode.
 */
package com.prilalor.convenientlife.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.AddressEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.ServiceAddressAdapter;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;

import java.util.List;

import retrofit2.Call;

/**
 * 服务地址列表
 */
public class ServiceAddressActivity extends BaseActivity {

    /**
     * Stays null until the first successful list result arrives; after that it is reused.
     */
    private ServiceAddressAdapter serviceAddressAdapter;

    private TitleFourView titleFourView;

    private LoadingLinearLayout llLoading;

    private TipInfoLinearLayout tipInfoLinearLayout;

    private ListView lvInfo;

    private List<String> list;

    // 上下文状态
    private boolean isOperationState = true;
    /**
     * Holds the "operation" intent extra, or null when it is absent. It is handed to the adapter
     * with every list result.
     */
    private String operationPage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_address_list);
        operationPage = this.getIntent().getStringExtra("operation");
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a toast is shown here. The actual load happens in onStart, which runs before
        // onResume.
        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
            return;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Offline, loading is hidden and the tip view shows the network tip with a refresh button tied
     * to mOnClickListener. Online, the request runs off the main thread and its result is posted
     * as msgType_queryCustomerAddressList.
     */
    private void initData() {
        if (!Utils.haveInternet()) {
            llLoading.hide();
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
            tipInfoLinearLayout.show();
        } else {
            tipInfoLinearLayout.hide();
            llLoading.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("cityId", GlobalVariable.currCityId);
                    Call<APIJsonResult<List<AddressEntity>>> call = APIHelper.getInstance().queryCustomerAddressList(jsonObject);
                    APIUtils<List<AddressEntity>> apiUtils = new APIUtils<List<AddressEntity>>();
                    APIJsonResult<List<AddressEntity>> apiJsonResult = apiUtils.executeBody(call);
                    apiJsonResult.setKey(new TypeToken<List<AddressEntity>>() {
                    }.getType(), "addressList");
                    Message msg = Message.obtain();
                    msg.what = msgType_queryCustomerAddressList;
                    msg.obj = apiJsonResult;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here refreshes the list each time the screen becomes visible, including on
        // return from another screen.
        initData();
    }

    private void initView() {
        titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);

        llLoading = (LoadingLinearLayout) findViewById(R.id.llLoading);
        tipInfoLinearLayout = (TipInfoLinearLayout) findViewById(R.id.tipInfoLinearLayout);

        if (operationPage != null && operationPage.trim().equals("Order")) {
            titleFourView.getTvRight().setVisibility(View.GONE);
        }

        lvInfo = (ListView) findViewById(R.id.lv_serviceaddress);
        // The right button starts hidden; the list handler shows it once a loaded list holds at
        // least one real address.
        titleFourView.getTvRight().setVisibility(View.GONE);

    }

    class ViewHolder {
        private TextView tvInfoTitle;
        private TextView tvInfoIntroduction;
        private TextView tvInfoDate;
        private View vNavigation;
        private CheckBox cbCheckInfo;
        private RelativeLayout rlSelectedAddress;

    }

    /**
     * Holds the latest server list plus the appended "addAddress" entry. The default-address case
     * rewrites its entries in place.
     */
    private List<AddressEntity> addressEntityList;
    // 全部地址的请求
    private final int msgType_queryCustomerAddressList = 0;
    // 默认地址的请求
    private final int msgType_defaultCustomerAddress = 1;

    // Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgType_queryCustomerAddressList:
                    llLoading.hide();
                    APIJsonResult<List<AddressEntity>> jsonResultEntity = (APIJsonResult<List<AddressEntity>>) msg.obj;
                    // On a null or failed result, or one without a list, only the loading view is
                    // hidden, and any earlier list stays.
                    if (jsonResultEntity == null || !jsonResultEntity.isSuccess() || jsonResultEntity.getDatas() == null) {
                        break;
                    }
                    addressEntityList = jsonResultEntity.getDatas();

                    // An extra entry whose receiver is "addAddress" is appended after the real
                    // addresses. For example, two returned addresses become three items in the
                    // adapter.
                    AddressEntity addressEntity = new AddressEntity();
                    addressEntity.setReceiveMan("addAddress");
                    addressEntityList.add(addressEntity);

                    if (addressEntityList == null || addressEntityList.size() <= 0) {
                        break;
                    }
                    // The adapter is built once. Later results replace its contents, and it is
                    // attached to the list view again.
                    if (serviceAddressAdapter == null) {
                        serviceAddressAdapter = new ServiceAddressAdapter(ServiceAddressActivity.this, addressEntityList);
                        serviceAddressAdapter.setOperationPage(operationPage);
                        lvInfo.setAdapter(serviceAddressAdapter);
                    } else {
                        serviceAddressAdapter.setOperationPage(operationPage);
                        serviceAddressAdapter.replaceAll(addressEntityList);
                        serviceAddressAdapter.notifyDataSetChanged();
                        lvInfo.setAdapter(serviceAddressAdapter);
                    }
                    // The size includes the appended entry, so the button shows only when a real
                    // address came back. One address gives size 2 and the button is visible; none
                    // gives size 1 and it is hidden.
                    if (addressEntityList.size() > 1) {
                        titleFourView.getTvRight().setVisibility(View.VISIBLE);
                    } else {
                        titleFourView.getTvRight().setVisibility(View.GONE);
                    }
                    break;
                case msgType_defaultCustomerAddress:
                    APIJsonResult<String> stringJsonResult = (APIJsonResult<String>) msg.obj;
                    // A null or failed result changes no entry, but edit mode is still left
                    // further down.
                    if (stringJsonResult == null || !stringJsonResult.isSuccess()) {
                    } else {
                        int index = 0;
                        for (AddressEntity entity : addressEntityList) {
                            // Matches the entry whose id equals the adapter's chosen address id,
                            // and only when its flag is "2". Any other chosen entry leaves the
                            // list order unchanged.
                            if (String.valueOf(entity.getId()).equals(serviceAddressAdapter.getAddressId()) && entity.getDefaultFlag().trim().equals("2")) {

                                // Moves the chosen address into the first slot. addressEntityC
                                // first copies the old first entry's fields. The first entry then
                                // takes the chosen entry's fields with flag "1".
                                AddressEntity addressEntityC = new AddressEntity();
                                AddressEntity addressEntityCurrent = addressEntityList.get(0);
                                addressEntityC.setId(addressEntityCurrent.getId());
                                addressEntityC.setReceiveMan(addressEntityCurrent.getReceiveMan());
                                addressEntityC.setReceivePhone(addressEntityCurrent.getReceivePhone());
                                addressEntityC.setProvinceId(addressEntityCurrent.getProvinceId());
                                addressEntityC.setCityId(addressEntityCurrent.getCityId());
                                addressEntityC.setAreaId(addressEntityCurrent.getAreaId());
                                addressEntityC.setDetailAddress(addressEntityCurrent.getDetailAddress());
                                addressEntityC.setDefaultFlag("1");

                                addressEntityCurrent.setId(entity.getId());
                                addressEntityCurrent.setReceiveMan(entity.getReceiveMan());
                                addressEntityCurrent.setReceivePhone(entity.getReceivePhone());
                                addressEntityCurrent.setProvinceId(entity.getProvinceId());
                                addressEntityCurrent.setCityId(entity.getCityId());
                                addressEntityCurrent.setAreaId(entity.getAreaId());
                                addressEntityCurrent.setDetailAddress(entity.getDetailAddress());
                                addressEntityCurrent.setDefaultFlag("1");

                                // The old first address is written back into the chosen slot with
                                // flag "2" only when the list has more than two items and the ids
                                // differ. Example: [A, B, addAddress] with B chosen has size 3, so
                                // it becomes [B flag 1, A flag 2, addAddress].
                                if (addressEntityList == null || addressEntityList.size() <= 2 || (!(addressEntityC.getId() != entity.getId()))) {

                                } else {
                                    entity.setId(addressEntityC.getId());
                                    entity.setReceiveMan(addressEntityC.getReceiveMan());
                                    entity.setReceivePhone(addressEntityC.getReceivePhone());
                                    entity.setProvinceId(addressEntityC.getProvinceId());
                                    entity.setCityId(addressEntityC.getCityId());
                                    entity.setAreaId(addressEntityC.getAreaId());
                                    entity.setDetailAddress(addressEntityC.getDetailAddress());
                                    entity.setDefaultFlag("2");
                                }

                                break;
                            }
                            index++;
                        }
                    }

                    // This runs whether or not the request succeeded. The screen leaves edit mode,
                    // the right button reads set_default again and the adapter redraws.
                    isOperationState = true;
                    titleFourView.getTvRight().setText(getResources().getString(R.string.set_default));
                    serviceAddressAdapter.setIsOperationState(isOperationState);
                    serviceAddressAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    // 点击监听器
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_left: // 退出
                    finish();
                    break;
                // In normal mode, a tap enters edit mode, relabels the button as save and resets
                // the adapter's selection state through initDate. The next tap sends the adapter's
                // chosen address id, read on the worker thread, as the new default. The label
                // changes back only when the handler gets that result.
                case R.id.tv_right:
                    // 编辑按钮
                    if (isOperationState) {
                        isOperationState = false;
                        titleFourView.getTvRight().setText(getResources().getString(R.string.save));
                        serviceAddressAdapter.setIsOperationState(isOperationState);
                        serviceAddressAdapter.initDate();
                        serviceAddressAdapter.notifyDataSetChanged();
                    } else {
                        // 设置默认地址
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("cityId", GlobalVariable.currCityId);
                                jsonObject.addProperty("addressId", serviceAddressAdapter.getAddressId());
                                Call<APIJsonResult<String>> call = APIHelper.getInstance().defaultCustomerAddress(jsonObject);
                                APIUtils<String> apiUtils = new APIUtils<String>();
                                APIJsonResult<String> apiJsonResult = apiUtils.executeBody(call);
                                Message msg = Message.obtain();
                                msg.what = msgType_defaultCustomerAddress;
                                msg.obj = apiJsonResult;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    }
                    break;
                // The refresh button checks the network itself, so an offline tap only shows a
                // toast and does not reach initData.
                case R.id.bt_tip_refresh:
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                        break;
                    }
                    initData();
                    break;
            }
        }
    };
}
