/*
 * Shows the current user's unfinished service orders in a pull-to-refresh list and lets the user
 * open an order or pay for it. Loading and paying each run their network call on a new thread and
 * post the result through a Handler, which updates the adapter. show decides whether to reload,
 * using the stored user id, the adapter's data state and the shared
 * GlobalVariable.isOrderListChang flag; a successful load clears that flag, and a payment success
 * or a change of user sets it. onActivityResult applies the changes returned from the order
 * details screen and reports the payment outcome.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.OrderDetailEntity;
import com.prilalor.convenientlife.bean.OrderEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.OrderInfoActivity;
import com.prilalor.convenientlife.ui.adapter.AptOrderServices;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.VActionSheet;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderServicesFragment extends FBase {

    private Resources res;
    /**
     * The payment sheet last shown, kept so that isBack can close it.
     */
    private VActionSheet mVActionSheet;
    /**
     * 支付等待框
     */
    private VCustomLoadingDialog vPayCustomLoadingDialog;

    private PullToRefreshListView lvMain;
    private AptOrderServices aptEmployee;
    /**
     * Request codes for the order details screen and the payment screen; requests are started on
     * the host activity, so their results arrive here only when passed down, as the parent pager
     * fragment does for its current page.
     */
    private final int requestCode_OrderInfo = 1;
    private final int requestCode_Pay = 2;

    /**
     * Written by the payment worker thread just before it messages mPayHandler, which then reads
     * it.
     */
    private APIJsonResult<String> payJsonResultEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_services_order, container, false);
        res = getActivity().getResources();
        initView(view);
        // Triggers the first load, since initView left the adapter in the DEFAULT state.
        this.show();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View view){
        this.lvMain = (PullToRefreshListView) view.findViewById(R.id.lv_pulltorefresh_main);
        this.lvMain.setOnRefreshListener(this.mOnRefreshListener);
        this.lvMain.setMode(PullToRefreshBase.Mode.DISABLED);
        this.lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        // The adapter starts empty in the DEFAULT state and receives this fragment's click
        // listener for its rows.
        this.aptEmployee = new AptOrderServices(getActivity(),new ArrayList<OrderEntity>(),this.mAptOnClickListener);
        this.aptEmployee.setDataState(Constant.DataState.DEFAULT);
        this.lvMain.setAdapter(this.aptEmployee);
    }

    /**
     * Starts at 0, so the first show compares the stored user id against 0.
     */
    private long userId;
    @Override
    public void show() {
        // A different logged-in user discards the old rows and marks the list changed; with stored
        // id 5 on the first call, 5 != 0 sets the state to NULL, so the DEFAULT test below fails
        // but the flag still forces loadData.
        if(LocalSharedPreferences.getUserId() != userId){
            GlobalVariable.isOrderListChang = true;
            this.aptEmployee.setDataState(Constant.DataState.NULL);
            this.aptEmployee.clearAll();
            userId = LocalSharedPreferences.getUserId();
        }
        // Reloads when nothing has loaded yet, when the last load failed, or when the list was
        // flagged as changed; otherwise the rows on screen are kept.
        if(this.aptEmployee.getDataState() == Constant.DataState.DEFAULT || this.aptEmployee.getDataState() == Constant.DataState.ERROR){
            this.loadData();
        }else if(GlobalVariable.isOrderListChang){
            this.loadData();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The paying dialog goes whatever the payment screen returns.
        if (requestCode == requestCode_Pay) {
            vPayCustomLoadingDialog.hide();
        }
        // The details screen returns the updated order; the matching row is found by id, removed
        // when its state is 7 and otherwise given the new state, and an emptied list switches to
        // the NULL state.
        if(requestCode == requestCode_OrderInfo && resultCode == getActivity().RESULT_OK){
            OrderDetailEntity orderDetailEntity = (OrderDetailEntity) data.getSerializableExtra("orderDetailEntity");
            int all = this.aptEmployee.getDataCount();
            for (int i = 0; i < all; i++) {
                OrderEntity orderEntity = this.aptEmployee.getByPosition(i);
                if(orderEntity.getId() == orderDetailEntity.getId()){
                    if(orderDetailEntity.getState().intValue() == 7){
                        this.aptEmployee.delete(i);
                    }else {
                        orderEntity.setState(orderDetailEntity.getState());
                    }
                    break;
                }
            }
            if(this.aptEmployee.getDataCount() == 0){
                this.aptEmployee.setDataState(Constant.DataState.NULL);
            }
            this.aptEmployee.notifyDataSetChanged();
        }else if(requestCode == requestCode_Pay && resultCode == getActivity().RESULT_OK){
            /** 支付结果 */
            //处理返回值
            //"success" - 支付成功
            //"fail"    - 支付失败
            //"cancel"  - 取消支付
            //"invalid" - 支付无效
            String result = data.getExtras().getString("pay_result");
            //错误信息
            String errorMsg = data.getExtras().getString("error_msg");
            String extraMsg = data.getExtras().getString("extra_msg");
            if ("success".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_success_tip);
                // Setting the flag before show makes show reload the list after the payment.
                GlobalVariable.isOrderListChang = true;
                this.show();
            } else if ("fail".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_fail_tip);
            } else if ("cancel".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_cancel_tip);
            } else if ("invalid".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_invalid_tip);
            }
            System.out.println("case in.............pay  result:"+result+"   errorMsg:"+errorMsg+"  extraMsg:"+extraMsg);
        }
    }

    @Override
    public boolean isBack() {
        // Returns false when the back press was used to close an open payment sheet, and true
        // otherwise.
        boolean isBack = true;
        if (this.mVActionSheet != null && !this.mVActionSheet.isDismissed()) {
            this.mVActionSheet.dismiss();
            isBack = false;
        }
        return isBack;
    }

    private View.OnClickListener mAptOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Both the pay button and any other clicked view carry the row position in their tag
            // as text.
            if (view.getId() == R.id.tvPay) {
                int position = Integer
                        .parseInt(view.getTag().toString());
                OrderEntity orderEntity = aptEmployee.getByPosition(position);
                final long orderId = orderEntity.getId();
                VActionSheet.Builder builder = VActionSheet.createBuilder(
                        getActivity(), getActivity().getSupportFragmentManager());
                builder.setCancelButtonTitle(res
                        .getString(R.string.comm_cancel_lbl))
                        .setCancelButtonBottom(50)
                        .setTitleButtonTitle(res.getString(R.string.order_go_pay_sleect_title))
                        .setOtherButtonTitles(res.getString(R.string.order_pay_type_wx_lbl),res.getString(R.string.order_pay_type_zfb_lbl))
                        .setCancelableOnTouchOutside(true)
                        .setListener(new VActionSheet.ActionSheetListener() {

                            @Override
                            public void onOtherButtonClick(VActionSheet actionSheet, int index) {
                                // The dialog is shown before the request starts; it is hidden
                                // either on failure in mPayHandler or when the payment screen
                                // returns.
                                OrderServicesFragment.this.vPayCustomLoadingDialog = new VCustomLoadingDialog(getActivity());
                                OrderServicesFragment.this.vPayCustomLoadingDialog.setLoadText(R.string.order_paying_tip);
                                OrderServicesFragment.this.vPayCustomLoadingDialog.show();
                                // The index follows the order of setOtherButtonTitles: 0 is the
                                // first title and sends channel wx, 1 is the second and sends
                                // alipay.
                                if (index == 0) {
                                    /** 微信支付通道 */
                                    orderPay(orderId,"wx");
                                } else if (index == 1) {
                                    /** 支付宝支付通道 */
                                    orderPay(orderId,"alipay");
                                }
                            }

                            @Override
                            public void onDismiss(VActionSheet actionSheet,
                                                  boolean isCancle) {
                            }
                        });
                mVActionSheet = builder.show();
            }else {
                int position = Integer.parseInt(view.getTag().toString());
                OrderEntity orderEntity = aptEmployee.getByPosition(position);
                Intent intent = new Intent(getActivity(),OrderInfoActivity.class);
                intent.putExtra("orderId",orderEntity.getId());
                // Started on the activity with requestCode_OrderInfo so that the returned order
                // can be merged in onActivityResult.
                getActivity().startActivityForResult(intent,requestCode_OrderInfo);
            }
        }
    };

    private void orderPay(final long orderId, final String channel){
        // The request runs off the main thread; its result is stored in payJsonResultEntity and
        // signalled with an empty message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", orderId);
                jsonObject.addProperty("channel",channel);

                Call<APIJsonResult<String>> call = APIHelper.getInstance().orderPay(jsonObject);
                APIUtils<String> APIUtils = new APIUtils<String>();
                payJsonResultEntity = APIUtils.executeBody(call);
                mPayHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Skips the result if the fragment has been detached while the request ran.
            if (getActivity() == null) {
                return;
            }
            if (payJsonResultEntity.isSuccess()) {
                /** 调起支付SDK */
                String charge = payJsonResultEntity.getDatasStr("charge");
                Intent intent = new Intent();
                String packageName = getActivity().getPackageName();
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                getActivity().startActivityForResult(intent, requestCode_Pay);
            } else {
                /** 支付失败 */
                OrderServicesFragment.this.vPayCustomLoadingDialog.hide();
                ToastUtils.show(R.string.order_pay_fail_tip);
            }
        }
    };

    /** 处理未结束订单的查询结果 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what value of 0 carries the unfinished-order list result built in loadData.
            switch (msg.what) {
                case 0:
                    initRefDataView((APIJsonResult<List<OrderEntity>>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载数据
     */
    private void loadData(){
        // The loading view is shown only for a list that is empty and has never loaded; a reload
        // over existing rows keeps them on screen.
        if(aptEmployee.getDataCount() == 0 && aptEmployee.getDataState() == Constant.DataState.DEFAULT){
            this.aptEmployee.setDataState(Constant.DataState.LOADING);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                Call<APIJsonResult<List<OrderEntity>>> call = APIHelper.getInstance().queryUnFinishOrder();
                APIUtils<List<OrderEntity>> APIUtils = new APIUtils<List<OrderEntity>>();
                APIJsonResult<List<OrderEntity>> apiJsonResult = APIUtils.executeBody(call);
                // The list type and the key orderList are set on the result before it is posted;
                // initRefDataView then reads the rows through getDatas.
                Type type = new TypeToken<List<OrderEntity>>() {}.getType();
                apiJsonResult.setKey(type, "orderList");
                // 处理查询结果
                Message msg = new Message();
                msg.what = 0;
                msg.obj = apiJsonResult;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void initRefDataView(APIJsonResult<List<OrderEntity>> jsonResultEntitys) {
        // Pull-to-refresh stays disabled from initView until the first response arrives, whether
        // or not it succeeded.
        this.lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (jsonResultEntitys.isSuccess()) {
            GlobalVariable.isOrderListChang = false;
            this.aptEmployee.setData(jsonResultEntitys.getDatas());
            int size = jsonResultEntitys.getDatas().size();
            // The row count picks the footer state: 0 rows shows the empty state, 35 rows gives 35
            // % 20 = 15 and hides the pull footer, and 40 rows gives 0 and leaves it NORMAL.
            if (size == 0) {
                this.aptEmployee.setDataState(Constant.DataState.NULL);
                this.aptEmployee.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
                this.aptEmployee.notifyDataSetChanged();
            } else if (size % 20 != 0) {
                this.aptEmployee.setDataState(Constant.DataState.SUCCESS);
                this.aptEmployee.setState(AptPullToBaseAdapter.PullState.INVISIBLE);

            } else {
                this.aptEmployee.setDataState(Constant.DataState.SUCCESS);
                this.aptEmployee.setState(AptPullToBaseAdapter.PullState.NORMAL);
            }
            ToastUtils.show(R.string.common_ok_ref_ok);
        } else {
            // On failure existing rows stay visible as SUCCESS; an empty list goes to ERROR, which
            // makes the next show retry the load.
            if (this.aptEmployee.getDataCount() > 0) {
                this.aptEmployee.setDataState(Constant.DataState.SUCCESS);
            } else {
                this.aptEmployee.setDataState(Constant.DataState.ERROR);
            }
            ToastUtils.show(R.string.comm_network_toast_tip);
        }
        // Ends the refresh animation in both outcomes.
        this.lvMain.onRefreshComplete();
    }

    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only a pull from the start reloads; the last-updated label is set from the stored
            // update time when one is stored.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                long update = LocalSharedPreferences.getLetspumpListUpdateTime();
                if (update > 0) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(Utils.getBeforeDateTime(update));
                }
                loadData();
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_tip_refresh:
                    // The retry button reloads only when the device reports a connection, and
                    // shows the network tip otherwise.
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                    } else {
                        loadData();
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
