/*
 * Shows one order's details. onCreate binds the views and calls loadData, which fetches the order
 * on a worker thread and posts to mHandler; its refresh branch calls initDataView to fill the text
 * and setOrderState to light the progress steps. Cancel, pay and appraisal results change the
 * state or rank flag of the order in jsonResultEntity locally, set isUpdateState and redraw
 * through initDataView without fetching again. Worker threads hand results over only through the
 * fields jsonResultEntity, orderCancleJsonResultEntity and payJsonResultEntity, written before
 * each message the main-thread handlers read. back returns the changed order to the caller only
 * when isUpdateState is set.
 */
package com.prilalor.convenientlife.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.OrderDetailEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AptOrderInfo;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VActionSheet;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.prilalor.lib.views.VNoScrollListView;

import retrofit2.Call;

/**
 * 订单详情
 */
public class OrderInfoActivity extends BaseActivity {
    private TitleFourView titleFourView;
    private VNoScrollListView vnoScrollListView;
    /**
     * Written by the worker thread in loadData and read by the display, dial, pay-result,
     * appraisal-result and back paths, so those paths need a load to have come back first.
     */
    private APIJsonResult<OrderDetailEntity> jsonResultEntity;//订单详情
    private LinearLayout ll_complaints_and_suggestions;//投诉建议
    private TextView tv_worker;//服务人员
    private Resources res;
    private LoadingLinearLayout llLoading;
    private TipInfoLinearLayout tipInfoLinearLayout;
    private TextView tvOrderNo;
    private TextView tvOrderAddress;
    private TextView tvOrderTime;
    private TextView tvOrderPeopleInfo;
    private View llOrderState;
    private TextView tvOrderStatCancel;
    private TextView ivOrderStateOne;
    private ImageView ivTwoOrderStateOne;
    private TextView ivOrderStateTwo;
    private ImageView ivTwoOrderStateTwo;
    private TextView ivOrderStateThree;
    private ImageView ivTwoOrderStateThree;
    private TextView ivOrderStateFour;
    private ImageView ivTwoOrderStateFour;
    private TextView ivOrderStateFive;
    private TextView tvRemark;
    private View llOrderPeopleInfo;
    private TextView tvStaffName;
    /**
     * Taken from the "orderId" intent extra, 0 if absent; sent as orderId in the detail and cancel
     * requests and as id in the pay request.
     */
    private long orderId;
    private TextView tvName;
    private TextView tvAmount;
    private TextView tv_order_state;//去支付、评价按钮
    private VCustomDialog mVDialog;
    private VCustomLoadingDialog mVCustomLoadingDialog;
    private APIJsonResult<String> orderCancleJsonResultEntity;

    /**
     * Message codes for mHandler: msg_type_ref follows a detail load, msg_type_cancel_order
     * follows a cancel request.
     */
    private final int msg_type_ref = 0;
    private final int msg_type_cancel_order = 1;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult to tell a
     * payment return from an appraisal return.
     */
    private final int requestCode_Pay = 3;
    private final int requestCode_Appraisal = 4;
    /**
     * Set after a successful cancel, payment or appraisal; back checks it to decide whether to
     * hand the changed order back to the caller.
     */
    private boolean isUpdateState;


    /**
     * Created on the main thread, so handleMessage runs there and may touch views; worker threads
     * only store a result in a field and then send a code.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msg_type_ref:
                    llLoading.hide();
                    // On failure the tip panel is shown and wired to mOnClickListener, so its
                    // bt_tip_refresh button can call loadData again.
                    if (jsonResultEntity.isSuccess()) {
                        tipInfoLinearLayout.setVisibility(View.GONE);
                        initDataView();
                    } else {
                        tipInfoLinearLayout.show();
                        Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
                    }

                    break;
                case msg_type_cancel_order:
                    mVCustomLoadingDialog.dismiss();
                    if (orderCancleJsonResultEntity.isSuccess()) {
                        isUpdateState = true;
                        ToastUtils.show(R.string.order_cancel_success_tip);
                        // setOrderState treats state 7 as cancelled, so the redraw hides the step
                        // row and the action button and shows the cancelled label without asking
                        // the server again.
                        jsonResultEntity.getDatas().setState(7);
                        initDataView();
                    } else {
                        ToastUtils.show(R.string.order_cancel_fail_tip);
                    }

                    break;
                default:

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        setContentView(R.layout.act_order_info);
        // Read before loadData runs, since the worker thread sends this id.
        orderId = getIntent().getLongExtra("orderId", 0);

        titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);

        // The right title button cancels the order; it starts hidden, and setOrderState leaves it
        // shown only when the state is exactly 1.
        titleFourView.getTvRight().setVisibility(View.GONE);

        vnoScrollListView = (VNoScrollListView) findViewById(R.id.lvOrder);

        ll_complaints_and_suggestions = (LinearLayout) findViewById(R.id.ll_complaints_and_suggestions);
        ll_complaints_and_suggestions.setOnClickListener(mOnClickListener);

        tv_worker = (TextView) findViewById(R.id.tv_worker);
        tv_worker.setOnClickListener(mOnClickListener);

        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        // Starts on mOnClickListener, which opens the appraisal screen; setOrderState swaps in
        // mPayOnClickListener for unpaid orders and restores mOnClickListener for finished ones.
        tv_order_state.setOnClickListener(mOnClickListener);

        llLoading = (LoadingLinearLayout) findViewById(R.id.llLoading);
        tipInfoLinearLayout = (TipInfoLinearLayout) findViewById(R.id.tipInfoLinearLayout);
        tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
        tvOrderAddress = (TextView) findViewById(R.id.tvOrderAddress);
        tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        tvOrderPeopleInfo = (TextView) findViewById(R.id.tvOrderPeopleInfo);
        llOrderState = findViewById(R.id.llOrderState);
        ivOrderStateOne = (TextView) findViewById(R.id.ivOrderStateOne);
        ivTwoOrderStateOne = (ImageView) findViewById(R.id.ivTwoOrderStateOne);
        ivOrderStateTwo = (TextView) findViewById(R.id.ivOrderStateTwo);
        ivTwoOrderStateTwo = (ImageView) findViewById(R.id.ivTwoOrderStateTwo);
        ivOrderStateThree = (TextView) findViewById(R.id.ivOrderStateThree);
        ivTwoOrderStateThree = (ImageView) findViewById(R.id.ivTwoOrderStateThree);
        ivOrderStateFour = (TextView) findViewById(R.id.ivOrderStateFour);
        ivTwoOrderStateFour = (ImageView) findViewById(R.id.ivTwoOrderStateFour);
        ivOrderStateFive = (TextView) findViewById(R.id.ivOrderStateFive);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        llOrderPeopleInfo = findViewById(R.id.llOrderPeopleInfo);
        tvStaffName = (TextView) findViewById(R.id.tvStaffName);
        tv_worker = (TextView) findViewById(R.id.tv_worker);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvOrderStatCancel = (TextView) findViewById(R.id.tvOrderStatCancel);
        // Called after every findViewById because the result path writes into these views.
        loadData();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // With no connection the request is skipped and the retry panel is shown, the same as
        // after a failed load.
        if (!Utils.haveInternet()) {
            llLoading.hide();
            tipInfoLinearLayout.show();
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
            return;
        }

        llLoading.show();

        // executeBody blocks, so the call runs off the main thread; the result is stored in
        // jsonResultEntity before msg_type_ref is sent, so the handler reads the new value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("orderId", orderId);
                Call<APIJsonResult<OrderDetailEntity>> call = APIHelper.getInstance().queryOrderDetail(jsonObject);
                APIUtils<OrderDetailEntity> apiUtils = new APIUtils<OrderDetailEntity>();
                jsonResultEntity = apiUtils.<OrderDetailEntity>executeBody(call);
                // Sets the entity type and the key "orderDetail" on the result on the worker
                // thread, before the handler calls getDatas.
                jsonResultEntity.setKey(new TypeToken<OrderDetailEntity>() {
                }.getType(), "orderDetail");
                mHandler.sendEmptyMessage(msg_type_ref);
            }
        }).start();

    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the title buttons, the call and complaint rows, the state button
            // and the retry button, told apart by view id.
            switch (v.getId()) {
                case R.id.tv_right:
                    // Right title button: asks for confirmation before cancelling. This local
                    // dialog shadows the field of the same name, which only the dial dialogs use.
                    VCustomDialog mVDialog = new VCustomDialog(OrderInfoActivity.this, new VCustomDialog.DialogClick() {

                        @Override
                        public void onClick(View v) {
                            // A new loading dialog is made for each confirmation. The cancel
                            // branch of mHandler dismisses it when the request finishes.
                            mVCustomLoadingDialog = new VCustomLoadingDialog(OrderInfoActivity.this);
                            mVCustomLoadingDialog.show();
                            orderCancle();

                        }

                        @Override
                        public void onCancelClick(View v) {

                        }
                    });
                    mVDialog.setCusContent(getString(R.string.order_cancel_title_tip));
                    mVDialog.setCancelTitle(getString(R.string.comm_cancel_lbl));
                    mVDialog.setOkTitle(getString(R.string.comm_ok_lbl));

                    mVDialog.show();

                    break;

                case R.id.tv_left:
                    back();
                    break;
                case R.id.tv_worker:
                    // The dial dialogs are kept in the field mVDialog because their DialogClick
                    // handlers dismiss it after starting the call.
                    OrderInfoActivity.this.mVDialog = new VCustomDialog(OrderInfoActivity.this, dialogClick);
                    // The staff name of the loaded order is inserted into the phone_tip_info
                    // format string.
                    OrderInfoActivity.this.mVDialog.setCusContent(res.getString(R.string.phone_tip_info,
                            jsonResultEntity.getDatas().getStaffName()));
                    OrderInfoActivity.this.mVDialog.setOkTitle(getString(R.string.comm_dial_lbl));
                    OrderInfoActivity.this.mVDialog.show();
                    break;
                case R.id.ll_complaints_and_suggestions:
                    OrderInfoActivity.this.mVDialog = new VCustomDialog(OrderInfoActivity.this, dialogSuggestionsClick);
                    OrderInfoActivity.this.mVDialog.setCusContent(res.getString(R.string.order_customer_service_phone));
                    OrderInfoActivity.this.mVDialog.setOkTitle(getString(R.string.comm_dial_lbl));
                    OrderInfoActivity.this.mVDialog.show();

                    break;
                // Opens the appraisal screen with the same orderId; a RESULT_OK return is handled
                // in onActivityResult under requestCode_Appraisal.
                case R.id.tv_order_state://评价
                    Intent intent = new Intent(OrderInfoActivity.this, AppraisalActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, requestCode_Appraisal);
                    break;

                // Retry from the tip panel. The connection is checked here so a toast appears,
                // whereas loadData itself would only show the panel again.
                case R.id.bt_tip_refresh:
                    //数据加载失败点击刷新
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                        return;
                    }
                    loadData();

                    break;
                default:
                    break;
            }

        }
    };


    //拨打电话
    private VCustomDialog.DialogClick dialogClick = new VCustomDialog.DialogClick() {
        @Override
        public void onClick(View v) {
            // ACTION_CALL dials at once instead of opening the dialer; the number is the staff
            // phone of the loaded order.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + jsonResultEntity.getDatas().getStaffPhone()));
            startActivity(intent);
            mVDialog.dismiss();

        }

        @Override
        public void onCancelClick(View v) {

        }
    };
    //客服拨打电话
    private VCustomDialog.DialogClick dialogSuggestionsClick = new VCustomDialog.DialogClick() {
        @Override
        public void onClick(View v) {
            // Fixed service number, not taken from the order data.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            startActivity(intent);
            mVDialog.dismiss();

        }

        @Override
        public void onCancelClick(View v) {

        }
    };

    /**
     * Sends the system back key through back, so a changed order is returned the same way as with
     * the title's left button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Fills every field from the current data in jsonResultEntity, so it is rerun after each local
     * change; its callers, mHandler and onActivityResult, both run on the main thread.
     */
    private void initDataView() {
        final OrderDetailEntity orderDetailEntity = jsonResultEntity.getDatas();
        tvOrderNo.setText(res.getString(R.string.order_lbl_orderno) + orderDetailEntity.getOrderNo());
        tvOrderAddress.setText(orderDetailEntity.getAddress());
        tvOrderTime.setText(orderDetailEntity.getComeTime());
        // Two spaces separate the receiver's name and phone.
        tvOrderPeopleInfo.setText(orderDetailEntity.getReceiveMan() + "  " + orderDetailEntity.getReceivePhone());
        tvStaffName.setText(orderDetailEntity.getStaffName());
        tv_worker.setText(orderDetailEntity.getStaffPhone());
        tvName.setText(orderDetailEntity.getName());
        // order_unit_lbl is appended directly after the amount, with no space.
        tvAmount.setText(orderDetailEntity.getAmount() + res.getString(R.string.order_unit_lbl));
        String remark = orderDetailEntity.getRemark();
        // An empty remark shows a placeholder text instead of a blank line.
        if (StringUtils.isEmpty(remark)) {
            tvRemark.setText(R.string.tip_remark_no_data);
        } else {
            tvRemark.setText(remark);
        }

        // A new adapter is built from the detail list on every redraw.
        vnoScrollListView.setAdapter(new AptOrderInfo(this, orderDetailEntity.getDetailList(), 0));

        // Runs before the rank-flag check, so for an appraised order the highlighted last step and
        // the hidden button override the finished-state button that setOrderState just showed.
        setOrderState(orderDetailEntity.getState());
        // The rank flag is matched case-insensitively.
        if ("Y".equalsIgnoreCase(orderDetailEntity.getRankFlag())) {
            ivOrderStateFive.setTextColor(res.getColor(R.color.c_1a9ef2));
            Utils.setDrawableTop(getResources(), ivOrderStateFive, R.drawable.page_pj_selected);
            tv_order_state.setVisibility(View.GONE);
        }

    }

    /**
     * 设置订单状态
     *
     * @param state 订单状态
     */
    private void setOrderState(int state) {
        // Applies cases 1 through state in order, so later steps override earlier ones. For
        // example, state 4 runs case 1 (pay button, cancel shown), then case 2 (both hidden, step
        // one lit), case 3 (the same), then case 4 (people info shown, step two lit). A state of 0
        // or less runs no case.
        for (int i = 1, len = state + 1; i < len; i++) {
            switch (i) {
                // Stays in effect only when state is 1; for higher states case 2 hides the pay
                // button and the cancel option again.
                case 1://待支付
                    llOrderPeopleInfo.setVisibility(View.GONE);
                    tv_order_state.setText(R.string.order_go_pay_lbl);
                    // Because of this swap, mOnClickListener's tv_order_state branch is reached
                    // only after case 6 or 7 restores it.
                    tv_order_state.setOnClickListener(mPayOnClickListener);
                    titleFourView.getTvRight().setVisibility(View.VISIBLE);

                    break;
                case 2://已付款
                case 3://预约成功

                    tv_order_state.setVisibility(View.GONE);
                    titleFourView.getTvRight().setVisibility(View.GONE);
                    ivOrderStateOne.setTextColor(res.getColor(R.color.c_1a9ef2));
                    ivTwoOrderStateOne.setImageResource(R.drawable.page_jd_selected);
                    Utils.setDrawableTop(getResources(), ivOrderStateOne, R.drawable.page_xd_selected);


                    break;
                case 4://已支派
                    llOrderPeopleInfo.setVisibility(View.VISIBLE);
                    ivOrderStateTwo.setTextColor(res.getColor(R.color.c_1a9ef2));
                    ivTwoOrderStateTwo.setImageResource(R.drawable.page_jd_selected);
                    Utils.setDrawableTop(getResources(), ivOrderStateTwo, R.drawable.page_pg_selected);


                    break;
                case 5://已上门
                    ivOrderStateThree.setTextColor(res.getColor(R.color.c_1a9ef2));
                    ivTwoOrderStateThree.setImageResource(R.drawable.page_jd_selected);
                    Utils.setDrawableTop(getResources(), ivOrderStateThree, R.drawable.page_sm_selected);

                    break;
                // State 7 (cancelled) also passes through these steps, but the block after the
                // loop then hides the step row and the button.
                case 6://已完成
                case 7:
                    // Shows again the button hidden by case 2 and restores mOnClickListener in
                    // place of the pay listener set by case 1.
                    tv_order_state.setVisibility(View.VISIBLE);
                    tv_order_state.setText(R.string.order_service_finish_lbl);
                    tv_order_state.setOnClickListener(mOnClickListener);

                    ivOrderStateFour.setTextColor(res.getColor(R.color.c_1a9ef2));
                    ivTwoOrderStateFour.setImageResource(R.drawable.page_jd_selected);
                    Utils.setDrawableTop(getResources(), ivOrderStateFour, R.drawable.page_wc_selected);

                    break;
                default:

                    break;
            }
        }

        // Cancelled overrides the loop's result for the step row, the people info and the action
        // button; other states make the step row visible again, since redraws reuse the same
        // views.
        if (state == 7) { //已取消
            llOrderState.setVisibility(View.GONE);
            llOrderPeopleInfo.setVisibility(View.GONE);
            tvOrderStatCancel.setVisibility(View.VISIBLE);
            tv_order_state.setVisibility(View.GONE);
        } else {
            llOrderState.setVisibility(View.VISIBLE);
            tvOrderStatCancel.setVisibility(View.GONE);
        }


    }

    /**
     * 去支付
     */
    private View.OnClickListener mPayOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Offers two payment choices; picking one shows a loading dialog and starts orderPay.
            // The dialog stays up until mPayHandler reports failure or the pay screen returns to
            // onActivityResult.
            VActionSheet.createBuilder(OrderInfoActivity.this, getSupportFragmentManager())
                    .setCancelButtonTitle(res.getString(R.string.comm_cancel_lbl))
                    .setCancelButtonBottom(50)
                    .setTitleButtonTitle(res.getString(R.string.order_go_pay_sleect_title))
                    .setOtherButtonTitles(res.getString(R.string.order_pay_type_wx_lbl), res.getString(R.string.order_pay_type_zfb_lbl))
                    .setCancelableOnTouchOutside(true).setListener(new VActionSheet.ActionSheetListener() {

                @Override
                public void onOtherButtonClick(VActionSheet actionSheet, int index) {
                    vPayCustomLoadingDialog = new VCustomLoadingDialog(OrderInfoActivity.this);
                    vPayCustomLoadingDialog.setLoadText(R.string.order_paying_tip);
                    vPayCustomLoadingDialog.show();
                    // Index 0 is the first listed button and sends channel "wx"; index 1 sends
                    // "alipay".
                    if (index == 0) {//微信
                        orderPay(orderId, "wx");
                    } else if (index == 1) {//支付宝
                        orderPay(orderId, "alipay");
                    }

                }

                @Override
                public void onDismiss(VActionSheet actionSheet, boolean isCancel) {
                }
            }).show();
        }
    };
    /**
     * A new one is created for each pay attempt in the action sheet listener and hidden by
     * mPayHandler or onActivityResult.
     */
    private VCustomLoadingDialog vPayCustomLoadingDialog;
    /**
     * Written by orderPay's worker thread before it messages mPayHandler.
     */
    private APIJsonResult<String> payJsonResultEntity;


    /**
     * Builds a body with id and channel and runs the call on a worker thread, like loadData.
     */
    private void orderPay(final long orderId, final String channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", orderId);
                jsonObject.addProperty("channel", channel);
                Call<APIJsonResult<String>> call = APIHelper.getInstance().orderPay(jsonObject);
                APIUtils<String> apiUtils = new APIUtils<String>();
                payJsonResultEntity = apiUtils.<String>executeBody(call);

                // mPayHandler does not look at msg.what, so this code does not choose its branch.
                mPayHandler.sendEmptyMessage(msg_type_ref);
            }
        }).start();
    }

    /**
     * On success it reads the "charge" string and passes it under the CHARGE extra to
     * WXPayEntryActivity in this app's package, started with requestCode_Pay so the outcome comes
     * back to onActivityResult; on failure it hides the loading dialog and shows a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (payJsonResultEntity.isSuccess()) {
                String charge = payJsonResultEntity.getDatasStr("charge");
                Intent intent = new Intent();
                String packageName = getPackageName();
                // The class name is built from getPackageName, so it follows the application id at
                // run time.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                startActivityForResult(intent, requestCode_Pay);
            } else {
                vPayCustomLoadingDialog.hide();
                ToastUtils.show(R.string.order_pay_fail_tip);
            }


        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loading dialog is hidden on any pay return, including one whose resultCode is not
        // RESULT_OK.
        if (requestCode == requestCode_Pay) {
            vPayCustomLoadingDialog.hide();
            if (resultCode == Activity.RESULT_OK) {

                String result = data.getExtras().getString("pay_result");
				/* 处理返回值 
				 * "success" - 支付成功
				 * "fail"    - 支付失败
				 * "cancel"  - 取消支付
				 * "invalid" - 支付插件未安装
				 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // Only "success" changes data: state 2 marks the order paid, so the redraw hides
                // the pay button and the cancel option and lights step one. The other results only
                // show a toast, and an unrecognised result does neither.
                if ("success".equalsIgnoreCase(result)) {
                    // 支付成功后，更新 UI 显示
                    ToastUtils.show(R.string.order_pay_success_tip);
                    isUpdateState = true;
                    jsonResultEntity.getDatas().setState(2);
                    initDataView();

                } else if ("fail".equalsIgnoreCase(result)) {
                    // 支付失败，更新 UI 显示
                    ToastUtils.show(R.string.order_pay_fail_tip);
                } else if ("cancel".equalsIgnoreCase(result)) {
                    // 取消支付，更新 UI 显示
                    ToastUtils.show(R.string.order_pay_cancel_tip);
                } else if ("invalid".equalsIgnoreCase(result)) {
                    // 未安装支付插件，更新 UI 显示
                    ToastUtils.show(R.string.order_pay_invalid_tip);
                }

                // Prints the result and both messages to standard output for each RESULT_OK
                // return.
                System.out.println("case in.............pay  result:" + result + "   errorMsg:" + errorMsg + "  extraMsg:" + extraMsg);
            }
        } else if (requestCode == requestCode_Appraisal) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the local flags are updated. initDataView then hides the appraisal button and
                // highlights the last step.
                isUpdateState = true;
                jsonResultEntity.getDatas().setRankFlag("Y");
                initDataView();
            }
        }
    }


    /**
     * Returns the locally changed order under "orderDetailEntity" with RESULT_OK only when
     * isUpdateState is set; otherwise it finishes without setting a result.
     */
    private void back() {
        if (isUpdateState) {
            Intent intent = new Intent();
            intent.putExtra("orderDetailEntity", jsonResultEntity.getDatas());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * 取消订单
     */
    private void orderCancle() {
        // Same pattern as loadData: sends orderId on a worker thread, stores the reply in
        // orderCancleJsonResultEntity, then sends msg_type_cancel_order so mHandler dismisses the
        // loading dialog and applies state 7 on success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("orderId", orderId);
                Call<APIJsonResult<String>> call = APIHelper.getInstance().orderCancle(jsonObject);
                APIUtils<String> apiUtils = new APIUtils<String>();
                orderCancleJsonResultEntity = apiUtils.<String>executeBody(call);

                mHandler.sendEmptyMessage(msg_type_cancel_order);
            }
        }).start();
    }
}
