/*
 * Shows the customer's addresses of one of two kinds, chosen through setType, and opens the add
 * screen for that kind. Each onStart hides the empty tip and, when online, starts a background
 * thread. That thread queries the matching address list and posts the result to mHandler. The
 * handler fills or refreshes the adapter, or clears it and shows the empty tip. It ignores results
 * that arrive after the views have been unbound in onDestroyView.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.AddressEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.AddressAddModifyActivity;
import com.prilalor.convenientlife.ui.adapter.AddressClassifyAdapter;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Name: 地址分类fragment
 */
public class AddressClassifyFragment extends FBase{
    /**
     * Message codes: 0 marks the district-based list fetched for type 1, and 1 marks the
     * city-based list fetched for any other type.
     */
    private final static int msgType_queryCustomerShangchaoAddressList = 0 ;
    private final static int msgType_queryCustomerAddressList = 1 ;
    private int type = 1 ;//1、同城地址；2、外地地址

    /**
     * Call this before onStart, since onStart reads type to pick the query; any value other than 1
     * takes the city query path.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Bind(R.id.lvAddress)
    ListView lvAddress;
    @Bind(R.id.lyAddAddress)
    LinearLayout lyAddAddress;
    @Bind(R.id.notTipLinearLayout)
    TipInfoLinearLayout notTipLinearLayout;

    /**
     * Holds the latest list from the server; every successful result replaces it, possibly with
     * null.
     */
    private List<AddressEntity> addressEntities;
    private AddressClassifyAdapter addressClassifyAdapter;
    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * fragment, normally the main thread, where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Views are unbound after onDestroyView, so late results are ignored.
            if (lvAddress == null) {
                return;
            }
            switch (msg.what) {
                // Results of the type 1 query set the adapter's display type to 1.
                case msgType_queryCustomerShangchaoAddressList:
                    APIJsonResult<List<AddressEntity>> jsonResultEntity = (APIJsonResult)msg.obj;
                    if (jsonResultEntity == null) {
                        break;
                    }
                    // An unsuccessful result changes nothing: the list keeps its old rows, and the
                    // tip stays hidden because getAddressDate hid it.
                    if (jsonResultEntity.isSuccess()) {
                        addressEntities=jsonResultEntity.getDatas();
                       // A null or empty list empties the adapter and shows the "no address" tip.
                       if(addressEntities!=null&&addressEntities.size()> 0){
                           // The adapter is created and attached once; later results reuse it
                           // through replaceAll and notifyDataSetChanged instead of setting a new
                           // adapter.
                           if (addressClassifyAdapter == null) {
                               addressClassifyAdapter = new AddressClassifyAdapter(getActivity(), addressEntities);
                               addressClassifyAdapter.setType(1);
                               lvAddress.setAdapter(addressClassifyAdapter);
                           } else {
                               addressClassifyAdapter.replaceAll(addressEntities);
                               addressClassifyAdapter.setType(1);
                               addressClassifyAdapter.notifyDataSetChanged();
                           }
                       }else{
                           // Clearing an existing adapter removes rows left from an earlier
                           // non-empty result; if no adapter exists yet, there is nothing to
                           // clear.
                           if (addressClassifyAdapter != null) {
                               addressClassifyAdapter.replaceAll(new ArrayList<AddressEntity>());
                               addressClassifyAdapter.notifyDataSetChanged();
                           }
                           // reInitView is called before the remark text and its color are set, so
                           // those settings are applied last.
                           notTipLinearLayout.reInitView();
                           notTipLinearLayout.show();
                           notTipLinearLayout.setTipRemark(R.string.not_address);
                           ColorStateList colorStateList= getResources().getColorStateList(R.color.theme_main_text);
                           notTipLinearLayout.getTipRemarkTextView().setTextColor(colorStateList);
                       }

                    }
                    break;
                // Handled the same way as the case above, except that the adapter's display type
                // is 2.
                case msgType_queryCustomerAddressList:
                    APIJsonResult<List<AddressEntity>> jsonResultEntity1 = (APIJsonResult)msg.obj;
                    if (jsonResultEntity1 == null) {
                        break;
                    }
                    if (jsonResultEntity1.isSuccess()) {
                        addressEntities=jsonResultEntity1.getDatas();
                        if(addressEntities!=null&&addressEntities.size()>0){
                            if (addressClassifyAdapter == null) {
                                addressClassifyAdapter = new AddressClassifyAdapter(getActivity(), addressEntities);
                                addressClassifyAdapter.setType(2);
                                lvAddress.setAdapter(addressClassifyAdapter);
                            } else {
                                addressClassifyAdapter.replaceAll(addressEntities);
                                addressClassifyAdapter.setType(2);
                                addressClassifyAdapter.notifyDataSetChanged();
                            }
                        }else{
                            if (addressClassifyAdapter != null) {
                                addressClassifyAdapter.replaceAll(new ArrayList<AddressEntity>());
                                addressClassifyAdapter.notifyDataSetChanged();
                            }
                            notTipLinearLayout.reInitView();
                            notTipLinearLayout.show();
                            notTipLinearLayout.setTipRemark(R.string.not_address);
                            ColorStateList colorStateList= getResources().getColorStateList(R.color.theme_main_text);
                            notTipLinearLayout.getTipRemarkTextView().setTextColor(colorStateList);
                        }

                    }
                    break;
            }
        }
    };
    /**
     * The framework needs this empty public constructor to recreate the fragment.
     */
    public AddressClassifyFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_address_classify, container, false);
        // Binding fills lvAddress, lyAddAddress and notTipLinearLayout; getAddressDate and the
        // handler need them to be non-null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching in onStart reloads the list each time the fragment becomes visible again, for
        // example after returning from the add screen that onClick opens.
        getAddressDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause, both under the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * With no connection, only a toast is shown: no request starts, and the list keeps whatever it
     * already had.
     */
    private void getAddressDate() {
        notTipLinearLayout.hide();
        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
        }else {
            // Each branch runs the request on a new thread, off the thread that handles results;
            // the result reaches the views only through mHandler.
            if(type==1){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObject = new JsonObject();
                        // The type 1 query sends only a districtId of "0".
                        jsonObject.addProperty("districtId", "0");
                        Call<APIJsonResult<List<AddressEntity>>> call = APIHelper.getInstance().queryCustomerShangchaoAddressList(jsonObject);
                        APIUtils<List<AddressEntity>> apiUtils = new APIUtils<List<AddressEntity>>();
                        APIJsonResult<List<AddressEntity>> apiJsonResult = apiUtils.executeBody(call);
                        // The result gets the list type and the "addressList" key before it is
                        // posted; the handler then reads the list through getDatas.
                        Type type = new TypeToken<List<AddressEntity>>() {}.getType();
                        apiJsonResult.setKey(type, "addressList");
                        // Message.obtain takes a message from the pool, and what tells the handler
                        // which query answered.
                        Message msg = Message.obtain();
                        msg.what = msgType_queryCustomerShangchaoAddressList ;
                        msg.obj = apiJsonResult;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }else{
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObject = new JsonObject();
                        // Other types filter by the city of GlobalVariable.currDistrictInfoEntity,
                        // which must already be set when this thread runs.
                        jsonObject.addProperty("cityId", GlobalVariable.currDistrictInfoEntity.getCityId());
                        Call<APIJsonResult<List<AddressEntity>>> call = APIHelper.getInstance().queryCustomerAddressList(jsonObject);
                        APIUtils<List<AddressEntity>> apiUtils = new APIUtils<List<AddressEntity>>();
                        APIJsonResult<List<AddressEntity>> apiJsonResult = apiUtils.executeBody(call);
                        Type type = new TypeToken<List<AddressEntity>>() {}.getType();
                        apiJsonResult.setKey(type, "addressList");
                        Message msg = Message.obtain();
                        msg.what = msgType_queryCustomerAddressList ;
                        msg.obj = apiJsonResult;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        }
    }

    /**
     * Overrides FBase's show and hide with no action.
     */
    @Override public void show() {}
    @Override public void hide() {}
    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the handler checks so that it drops results from
        // threads still running.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.lyAddAddress)
    public void onClick() {
        Intent intent = new Intent(getActivity(), AddressAddModifyActivity.class);
        intent.putExtra("operation", "add");
        // type is sent as a string such as "1" or "2", together with operation "add", so the add
        // screen receives the kind of address to create.
        intent.putExtra("type", type+"");
        startActivity(intent);
    }
}
