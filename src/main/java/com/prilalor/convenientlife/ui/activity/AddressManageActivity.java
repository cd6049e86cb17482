/*
 * Lists the shipping addresses and lets the user open the add-address screen. Each time the screen
 * resumes, getAddressDate checks connectivity, fetches the list on a background thread and posts
 * the result as message 0 to mHandler. mHandler runs on the main thread and switches between the
 * list, a no-address tip and a network-error tip. The refresh button on the error tip calls
 * getAddressDate again through mOnClickListener, and coming back from the add screen reloads the
 * list through onResume.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShangAddressEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AddressClassifyAdapter;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AddressManageActivity extends BaseActivity {
    @Bind(R.id.titleFour)
    TitleFourView titleFour;
    @Bind(R.id.rlAdd)
    RelativeLayout rlAdd;
    @Bind(R.id.lvAddress)
    ListView lvAddress;
    @Bind(R.id.notTipLinearLayout)
    TipInfoLinearLayout notTipLinearLayout;
    @Bind(R.id.tipInfoLinearLayout)
    TipInfoLinearLayout tipInfoLinearLayout;
    @Bind(R.id.llLoading)
    LoadingLinearLayout llLoading;

    /**
     * Created on the first non-empty result and reused afterwards, so later loads replace its
     * contents instead of setting a new adapter.
     */
    private AddressClassifyAdapter addressClassifyAdapter;
    private int type = 1;
    //收货地址
    private List<ShangAddressEntity> newAddressEntities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addressmanage);
        // Views must be bound before initData, which reads titleFour and rlAdd.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Gives the title's left text equal left and right padding from the d_20 dimension; the
        // int cast truncates the pixel value that getDimension returns.
        titleFour.getTvLeft().setPadding((int) getResources()
                .getDimension(R.dimen.d_20), 0, (int) getResources()
                .getDimension(R.dimen.d_20), 0);
        Utils.materialRippleGray(this, titleFour.getTvLeft());
        Utils.materialRippleGray(this, rlAdd);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again whenever the screen comes
        // back to the front, for example after the add screen closes.
        getAddressDate();
    }


    /**
     * @Descreption 获取收货地址数据
     */
    private void getAddressDate() {
        // When offline, the error tip is shown with its refresh button and a toast, and no request
        // is made.
        if (!Utils.haveInternet()) {
            tipInfoLinearLayout.setBackgroundColor(getResources().getColor(R.color.c_f0f0f0));
            tipInfoLinearLayout.show();
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
        } else {
            // The loading view shows and both tips hide before the request starts, so a tip from
            // an earlier load does not stay over the new result.
            llLoading.show();
            notTipLinearLayout.hide();
            tipInfoLinearLayout.hide();
            // executeBody blocks until the reply arrives, so it runs on a new thread; the result
            // reaches the views only through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Call<APIJsonResult<List<ShangAddressEntity>>> call = APIHelper.getInstance().queryAllAddress();
                    APIUtils<List<ShangAddressEntity>> apiUtils = new APIUtils<List<ShangAddressEntity>>();
                    APIJsonResult<List<ShangAddressEntity>> apiJsonResult = apiUtils.executeBody(call);
                    // The anonymous TypeToken subclass captures the generic List type, which could
                    // not be named otherwise at runtime.
                    apiJsonResult.setKey(new TypeToken<List<ShangAddressEntity>>() {
                    }.getType(), "addressList");
                    // Message 0 is the only code mHandler handles; all view changes for the result
                    // happen there.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = apiJsonResult;
                    mHandler.sendMessage(msg);
                }
            }).start();

        }
    }

    /**
     * Built without a Looper while the activity is constructed on the main thread, so it uses the
     * main looper and handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    APIJsonResult<List<ShangAddressEntity>> result = (APIJsonResult<List<ShangAddressEntity>>) msg.obj;
                    // A successful result shows the list or the no-address tip; a failed one shows
                    // the tip with its refresh button.
                    if (result.isSuccess()) {
                        newAddressEntities = result.getDatas();
                        // A null list and an empty list both empty the adapter and lead to the
                        // no-address tip.
                        if (newAddressEntities != null && newAddressEntities.size() > 0) {
                            tipInfoLinearLayout.hide();
                            llLoading.hide();
                            // The first load builds the adapter and sets it on lvAddress; later
                            // loads swap the data in place and notify the list.
                            if (addressClassifyAdapter == null) {
                                addressClassifyAdapter = new AddressClassifyAdapter(AddressManageActivity.this, newAddressEntities);
                                addressClassifyAdapter.setType(1);
                                lvAddress.setAdapter(addressClassifyAdapter);
                            } else {
                                addressClassifyAdapter.replaceAll(newAddressEntities);
                                addressClassifyAdapter.setType(1);
                                addressClassifyAdapter.notifyDataSetChanged();
                            }

                        } else {
                            tipInfoLinearLayout.hide();
                            llLoading.hide();
                            // Clearing an existing adapter keeps rows from an earlier load from
                            // staying visible under the tip.
                            if (addressClassifyAdapter != null) {
                                addressClassifyAdapter.replaceAll(new ArrayList<ShangAddressEntity>());
                                addressClassifyAdapter.notifyDataSetChanged();
                            }
                            // The tip's image, text and colours are set again after reInitView
                            // each time this branch runs.
                            notTipLinearLayout.reInitView();
                            notTipLinearLayout.show();
                            notTipLinearLayout.setTipImage(R.drawable.shouhuodizhi);
                            notTipLinearLayout.setTipRemark(R.string.address_no_data);
                            notTipLinearLayout.setBackgroundColor(getResources().getColor(R.color.c_f0f0f0));
                            notTipLinearLayout.getTipRemarkTextView().setTextColor(getResources().getColor(R.color.c_8e8e93));
                            // setPadding takes pixels, so this top padding of 56 is in raw pixels,
                            // not dp.
                            notTipLinearLayout.getTipRemarkTextView().setPadding(0, 56, 0, 0);
                        }
                    } else {
                        // A failed request hides the loading view and the empty tip and shows the
                        // same error tip used when offline, wired to mOnClickListener.
                        llLoading.hide();
                        notTipLinearLayout.hide();
                        tipInfoLinearLayout.setBackgroundColor(getResources().getColor(R.color.c_f0f0f0));
                        tipInfoLinearLayout.show();
                        Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
                    }
                    break;
            }
        }
    };

    /**
     * Handles the error tip's refresh button: it checks connectivity again and either toasts or
     * reruns getAddressDate.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_tip_refresh:
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                    } else {
                        getAddressDate();
                    }
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Receives clicks from both the back text and the add row through the binder's debouncing
     * listeners.
     */
    @OnClick({R.id.tv_left, R.id.rlAdd})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            //左上角返回
            case R.id.tv_left:
                finish();
                break;
            //新增地址
            case R.id.rlAdd:
                // Opens the add screen with operation set to add; this screen stays underneath and
                // reloads its list in onResume when it returns.
                intent= new Intent(this, AddressAddModifyActivity.class);
                intent.putExtra("operation","add");
                startActivity(intent);
                break;
        }
    }
}
