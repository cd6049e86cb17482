/*
 * Shows the current user's uncompleted store orders in a pull-to-refresh list and lets the user
 * pay for an order, cancel it, or open its details. Each network call runs on a plain background
 * thread that stores its result in a field and posts a message to one of two main-thread Handlers,
 * which then update the adapter's rows and data state. show() reloads when the stored user id
 * differs from the recorded one, when the adapter is in DEFAULT or ERROR state, or when the shared
 * GlobalVariable change flag is set. A successful load clears that flag and a successful payment
 * sets it again. Results from the detail and payment screens arrive in onActivityResult, matched
 * by request code, and patch the matching row in place.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreOrderEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.SuperOrderInfoActivity;
import com.prilalor.convenientlife.ui.adapter.AptOrderSuper;
import com.prilalor.convenientlife.ui.widget.order.OrderUtils;
import com.prilalor.lib.base.AptPullToBaseAdapter.PullState;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.Constant.DataState;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.VActionSheet;
import com.prilalor.lib.views.VActionSheet.ActionSheetListener;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.tencent.beacon.event.UserAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * Implements FBase's show, hide and isBack hooks; isBack returns false when all it did was close
 * an open action sheet.
 */
public class OrderSuperFragment extends FBase {

    private final String Tag = "======== OrderSuperFragment ========";
    /**
     * Request codes tell detail-screen results apart from payment results in onActivityResult; the
     * detail screen is started through the activity, the payment screen through this fragment.
     */
    private final int requestCode_OrderInfo = 1;
    private final int requestCode_Pay = 2;

    private Resources res;
    private PullToRefreshListView lvMain;
    private AptOrderSuper aptEmployee;

    /**
     * Message "what" for the cancel reply on mHandler; it must differ from 0, which mHandler uses
     * for the list-load reply.
     */
    private final int msg_type_ordercancel = 2;
    /**
     * Set when a row's cancel button is tapped and read later by the worker thread and by mHandler
     * to find the row; a second tap before the reply arrives overwrites it.
     */
    private long cancelOrderId;
    private VCustomLoadingDialog mVCustomLoadingDialog;

    /**
     * Written by the pay worker thread before its request and read on the main thread to locate
     * the paid row, both in mPayHandler and in onActivityResult.
     */
    private long payOrderId;
    private VCustomLoadingDialog vPayCustomLoadingDialog;

    /**
     * Both results are written on worker threads and read on the main thread only after the
     * matching message has been posted.
     */
    private APIJsonResult<String> payJsonResultEntity;
    private APIJsonResult<String> orderCancelJsonResultEntity;

    //记录当前用户，用户切换时重新加载
    private long userId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before show(), because show() reads and changes the adapter it
        // creates.
        View view = inflater.inflate(R.layout.f_super_order, container, false);
        res = getActivity().getResources();
        initView(view);
        show();

        // A nonzero "orderId" extra on the hosting activity's intent triggers the share callback
        // once for that order.
        Long orderId = getActivity().getIntent().getLongExtra("orderId", 0);
        if (orderId != 0) {
            // Resetting the extra to 0 stops a later onCreateView on the same intent from firing
            // the share callback again.
            getActivity().getIntent().putExtra("orderId", 0L);
            LogUtils.printLogHurley(android.util.Log.ERROR, Tag, "case in ...." + getActivity().getIntent().getLongExtra("orderId", 0));
            OrderUtils.shareCallback(getActivity(), orderId);
        }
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

    private void initView(View view) {
        lvMain = (PullToRefreshListView) view.findViewById(R.id.lv_pulltorefresh_main);
        lvMain.setOnRefreshListener(mOnRefreshListener);
        // Pulling is off until the first load reply arrives; initRefDataView switches the mode to
        // PULL_FROM_START.
        lvMain.setMode(PullToRefreshBase.Mode.DISABLED);
        lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        // The adapter starts with an empty list in DEFAULT state, which show() treats as needing a
        // load.
        aptEmployee = new AptOrderSuper(getActivity(),new ArrayList<StoreOrderEntity>(),mAptOnClickListener);
        aptEmployee.setDataState(Constant.DataState.DEFAULT);
        lvMain.setAdapter(aptEmployee);
    }

    @Override
    public void show() {
        // userId starts at 0, so the first show() takes this branch whenever the stored id is
        // nonzero; with a stored id of 0 the DEFAULT state still forces a load.
        if (LocalSharedPreferences.getUserId() != userId) {
            //1.先把之前缓存的数据清空
            //2.显示Loading界面
            //3.加载数据
            GlobalVariable.isStoreOrderListChang = true;
            aptEmployee.setDataState(Constant.DataState.LOADING);
            aptEmployee.clearAll();
            // Recording the id after clearing means a later show() for the same user skips the
            // reset and keeps the rows.
            userId = LocalSharedPreferences.getUserId();
        }
        //判断是否需要加载数据，取决于两个因素：1.判断当前状态，2.标记是否有改变
        if (aptEmployee.getDataState() == DataState.DEFAULT
                || aptEmployee.getDataState() == DataState.ERROR
                || GlobalVariable.isStoreOrderListChang) {
            // Example: after a user switch the flag was just set to true, so data loads even if
            // the state was SUCCESS before.
            loadData();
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
        // The detail screen returns the updated entity under "storeOrderEntity"; it is matched to
        // the list row by id.
        if (requestCode == requestCode_OrderInfo && resultCode == getActivity().RESULT_OK) {
            StoreOrderEntity storeOrderEntity = (StoreOrderEntity) data.getSerializableExtra("storeOrderEntity");
            //取得该item
            int size = aptEmployee.getDataCount();
            for (int i = 0; i < size; i++) {
                StoreOrderEntity superOrderEntity = aptEmployee.getByPosition(i);
                if (superOrderEntity.getId() == storeOrderEntity.getId()) {
                    //如果为已完成，则在未完成订单里除掉此条记录
                    if (storeOrderEntity.getState() == 5) {
                        // Breaking right after the delete keeps the loop from reading positions
                        // that shifted or went past the new size.
                        aptEmployee.delete(i);
                    }else{
                        //刷新状态
                        superOrderEntity.setState(storeOrderEntity.getState());
                    }
                    break;
                }
            }
            // Removing the last row switches the adapter to NULL state, its empty-list state.
            if (aptEmployee.getDataCount() == 0) {
                aptEmployee.setDataState(DataState.NULL);
            }
            aptEmployee.notifyDataSetChanged();
        }else if(requestCode == requestCode_Pay && resultCode == getActivity().RESULT_OK){
            /*处理返回值
             * "success" - 支付成功
			 * "fail"    - 支付失败
			 * "cancel"  - 取消支付
			 * "invalid" - 支付无效
			 */
            String result   = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg");   // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg");   // 额外信息
            // Matching is case-insensitive; a null or unknown result shows no toast, but the log
            // line below still runs.
            if ("success".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_success_tip);
                //把状态改为待使用
                StoreOrderEntity storeOrderEntity = null;
                int size = aptEmployee.getDataCount();
                // The loop stops at the first row whose id equals payOrderId, which the pay thread
                // set before its request.
                for (int i = 0; i < size && storeOrderEntity == null; i++) {
                    if (aptEmployee.getByPosition(i).getId() == payOrderId) {
                        storeOrderEntity = aptEmployee.getByPosition(i);
                    }
                }
                storeOrderEntity.setState(2);
                aptEmployee.notifyDataSetChanged();
                // Setting the flag makes the next show() reload the list from the server.
                GlobalVariable.isStoreOrderListChang = true;
                //分享
                OrderUtils.shareCallback(getActivity(),payOrderId);

                //埋点
                Date comeTimeDate = Utils.format(storeOrderEntity.getComeTime());
                // Paying duration is now minus the order's comeTime, parsed by Utils.format:
                // comeTime 10:00:00 and a return at 10:02:30 give 150000 ms.
                long endTimeStamp = System.currentTimeMillis();
                long paying_duration = endTimeStamp - comeTimeDate.getTime();
                // The duration is reported as the event's value, with -1 for the size argument.
                UserAction.onUserAction("paying_duration",true,paying_duration,-1L,null,true,true);


                String goods_searching_duration_main = LocalSharedPreferences.getPreferenStr(getActivity(),"goods_searching_duration_main");
                String order_confirming_duration_main = LocalSharedPreferences.getPreferenStr(getActivity(),"order_confirming_duration_main");
                // Both stored durations must be non-empty; they are parsed as millisecond longs
                // and added to the paying duration, so 30000 + 20000 + 150000 = 200000. If only
                // one is set, neither is cleared.
                if(!goods_searching_duration_main.equals("") && !order_confirming_duration_main.equals("")){
                    long shopping_duration = Long.parseLong(goods_searching_duration_main) + Long.parseLong(order_confirming_duration_main) + paying_duration;
                    UserAction.onUserAction("shopping_duration",true,shopping_duration,-1L,null,true,true);
                    // Clearing both keys keeps the next payment from reusing the same search and
                    // confirm durations.
                    LocalSharedPreferences.setPreferenStr(getActivity(),"goods_searching_duration_main","");
                    LocalSharedPreferences.setPreferenStr(getActivity(),"order_confirming_duration_main","");
                }

                //coupon
                double couponMoney = storeOrderEntity.getCouponMoney();
                // The cast drops the fraction, so a coupon of 2.5 counts as the 2 case; amounts
                // matching no case send no event.
                switch ((int)couponMoney) {
                    case 2:
                        UserAction.onUserAction("2_yuan_coupon_redeeming_rate",true,-1,-1,null,true,true);
                        break;
                    case 3:
                        UserAction.onUserAction("3_yuan_coupon_redeeming_rate",true,-1,-1,null,true,true);
                        break;
                    case 4:
                        UserAction.onUserAction("4_yuan_coupon_redeeming_rate",true,-1,-1,null,true,true);
                        break;
                    case 5:
                        UserAction.onUserAction("5_yuan_coupon_redeeming_rate",true,-1,-1,null,true,true);
                        break;
                    case 33:
                        UserAction.onUserAction("33_yuan_coupon_redeeming_rate",true,-1,-1,null,true,true);
                        break;
                    case 55:
                        UserAction.onUserAction("55_yuan_coupon_redeeming_rate",true,-1,-1,null,true,true);
                        break;
                }

            } else if ("fail".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_fail_tip);
            } else if ("cancel".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_cancel_tip);
            } else if ("invalid".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_invalid_tip);
            }
            // Prints all three returned extras to stdout, whatever the result.
            System.out.println("case in.............pay  result:" + result + "   errorMsg:" + errorMsg + "  extraMsg:" + extraMsg);
        }
    }

    @Override
    public boolean isBack() {
        boolean flage = false;
        // Back first closes an open action sheet and returns false; only when no sheet is showing
        // does it return true.
        if (mVActionSheet != null && !mVActionSheet.isDismissed()) {
            mVActionSheet.dismiss();
        } else {
            flage = true;

        }
        return flage;
    }

    private VActionSheet mVActionSheet;

    /**
     * Row clicks from the adapter are dispatched by view id; the clicked view's tag holds the row
     * position as a string.
     */
    private View.OnClickListener mAptOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvPay) {
                // The tag is parsed with Integer.parseInt, so a non-numeric tag throws
                // NumberFormatException.
                int position = Integer.parseInt(v.getTag().toString());
                final StoreOrderEntity superOrderEntity = aptEmployee.getByPosition(position);
                // The id is captured as a final local because the sheet callback runs later, after
                // this click handler has returned.
                final long orderId = superOrderEntity.getId();

                VActionSheet.Builder builder = VActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle(res.getString(R.string.comm_cancel_lbl))
                        .setCancelButtonBottom(50)
                        .setTitleButtonTitle(res.getString(R.string.order_go_pay_sleect_title))
                        .setOtherButtonTitles(res.getString(R.string.order_pay_type_wx_lbl)
                                ,res.getString(R.string.order_pay_type_zfb_lbl))
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheetListener() {
                            @Override
                            public void onOtherButtonClick(VActionSheet actionSheet,int index) {
                                // A new paying dialog is stored in a field so that mPayHandler and
                                // onActivityResult can hide it when the reply comes in.
                                vPayCustomLoadingDialog = new VCustomLoadingDialog(getActivity());
                                vPayCustomLoadingDialog.setLoadText(R.string.order_paying_tip);
                                vPayCustomLoadingDialog.show();

                                // Index 0 and 1 follow the order passed to setOtherButtonTitles:
                                // the WeChat label first, the Alipay label second.
                                if(index == 0){
                                    orderPay(orderId,"wx");
                                }else if(index == 1){
                                    orderPay(orderId,"alipay");
                                }
                            }

                            @Override
                            public void onDismiss(VActionSheet actionSheet,
                                                  boolean isCancel) {
                            }
                        });
                // The sheet is kept so that isBack can dismiss it.
                mVActionSheet = builder.show();

            } else if (v.getId() == R.id.tvPayCancel) {
                int position = Integer.parseInt(v.getTag().toString());
                StoreOrderEntity superOrderEntity = aptEmployee.getByPosition(position);
                // The id goes into a field because the confirm dialog's callback and the worker
                // thread read it later.
                cancelOrderId = superOrderEntity.getId();
                VCustomDialog mVDialog = new VCustomDialog(getActivity(), click);
                mVDialog.setCusContent(getString(R.string.order_cancel_title_tip));
                mVDialog.show();
            } else if (v.getId() == R.id.bt_tip_refresh) {
            } else if (v.getId() == R.id.tvReminders) {
                ToastUtils.show(R.string.order_reminders_tip);
            } else {
                // Any other clicked id opens the order detail screen for that row, whose result
                // returns under requestCode_OrderInfo.
                int position = Integer.parseInt(v.getTag().toString());
                StoreOrderEntity superOrderEntity = aptEmployee.getByPosition(position);
                Intent intent = new Intent(getActivity(), SuperOrderInfoActivity.class);
                intent.putExtra("orderId", superOrderEntity.getId());
                getActivity().startActivityForResult(intent, requestCode_OrderInfo);
            }
        }
    };

    VCustomDialog.DialogClick click = new VCustomDialog.DialogClick() {

        @Override
        public void onClick(View v) {
            // The loading dialog is shown before the thread starts, and mHandler hides it when the
            // reply arrives.
            mVCustomLoadingDialog = new VCustomLoadingDialog(getActivity());
            mVCustomLoadingDialog.show();
            orderCancel();
        }

        @Override
        public void onCancelClick(View v) {
        }
    };

    private void orderCancel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("orderId", cancelOrderId);
                // The cancel request is built and executed on this worker thread, keeping the
                // network call off the main thread.
                Call<APIJsonResult<String>> jsr = APIHelper.getInstance().storeOrderCancle(jsonObject);
                APIUtils<String> apiUtils = new APIUtils<String>();
                orderCancelJsonResultEntity = apiUtils.executeBody(jsr);
                // Only the message type is posted; the handler reads the result from
                // orderCancelJsonResultEntity.
                mHandler.sendEmptyMessage(msg_type_ordercancel);
            }
        }).start();
    }

    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //请求支付
            if (getActivity() == null) {
                return;
            }
            if (payJsonResultEntity.isSuccess()) {
                String charge = payJsonResultEntity.getDatasStr("charge");
                //调用支付，WXPayEntryActivity
                Intent intent = new Intent();
                String packageName = getActivity().getPackageName();
                // The charge from the reply is passed to the app's own wxapi.WXPayEntryActivity;
                // starting it from this fragment sends its result to onActivityResult with
                // requestCode_Pay.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                startActivityForResult(intent, requestCode_Pay);

            } else {
                // For result code "000005" the row is marked state 2, a separate toast is shown,
                // and the method returns early; any other failure just hides the dialog and shows
                // the generic fail toast.
                if("000005".equals(payJsonResultEntity.getCode())){
                    vPayCustomLoadingDialog.hide();
                    ToastUtils.show(R.string.order_pay_fail_tip_two);
                    int size = aptEmployee.getDataCount();
                    for (int i = 0; i < size; i++) {
                        StoreOrderEntity superOrderEntity = aptEmployee.getByPosition(i);
                        if (superOrderEntity.getId() == payOrderId) {
                            superOrderEntity.setState(2);
                            break;
                        }
                    }
                    aptEmployee.notifyDataSetChanged();
                    return ;
                }
                vPayCustomLoadingDialog.hide();
                ToastUtils.show(R.string.order_pay_fail_tip);
            }
        }
    };


    private void orderPay(final long orderId,final String channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payOrderId is set on the worker thread before the request, so it is already
                // written when mPayHandler reads it.
                payOrderId = orderId;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", orderId);
                jsonObject.addProperty("channel", channel);
                Call<APIJsonResult<String>> jsr = APIHelper.getInstance().storeOrderPay(jsonObject);
                APIUtils<String> apiUtils = new APIUtils<String>();
                payJsonResultEntity = apiUtils.executeBody(jsr);
                // The message value is ignored; mPayHandler handles every message as a pay reply.
                mPayHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.printLogHurley(android.util.Log.ERROR, "----------------", "---------OrderSuperFragment--------");
            switch (msg.what) {
                case 0:
                    //获取下载的数据
                    APIJsonResult<List<StoreOrderEntity>> jsonResultEntitys = (APIJsonResult) msg.obj;
                    initRefDataView(jsonResultEntitys);
                    break;
                case msg_type_ordercancel:
                    mVCustomLoadingDialog.hide();
                    // On success the row whose id equals cancelOrderId is removed, and the
                    // empty-list state is set if no rows remain.
                    if (orderCancelJsonResultEntity.isSuccess()) {
                        ToastUtils.show(R.string.order_cancel_success_tip);
                        //移除已取消的订单
                        int size = aptEmployee.getDataCount();
                        for (int i = 0; i < size; i++) {
                            StoreOrderEntity superOrderEntity = aptEmployee.getByPosition(i);
                            if (superOrderEntity.getId() == cancelOrderId) {
                                aptEmployee.delete(i);
                                break;
                            }
                        }
                        if (aptEmployee.getDataCount() == 0) {
                            //设置状态
                            aptEmployee.setDataState(DataState.NULL);
                        }
                        aptEmployee.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(R.string.order_cancel_fail_tip);
                    }
                    break;
            }

        }
    };


    private void loadData() {
        // LOADING is set only for an empty adapter in DEFAULT state; a pull-refresh with rows on
        // screen keeps its state, so the list stays visible.
        if(aptEmployee.getDataCount() == 0 && aptEmployee.getDataState() == DataState.DEFAULT){
            aptEmployee.setDataState(DataState.LOADING);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request for uncompleted orders runs on this worker thread; its result
                // travels to mHandler in msg.obj.
                Call<APIJsonResult<List<StoreOrderEntity>>> jsr = APIHelper.getInstance().queryUnCompleteOrder();
                APIUtils<List<StoreOrderEntity>> apiUtils = new APIUtils<List<StoreOrderEntity>>();
                APIJsonResult<List<StoreOrderEntity>> jsonResultEntityBind = apiUtils.executeBody(jsr);
                // The list type and the "orderList" key are set on the result before posting, and
                // getDatas reads the data with them later.
                jsonResultEntityBind.setKey(new TypeToken<List<StoreOrderEntity>>() {
                }.getType(), "orderList");
                Message msg = new Message();
                msg.what = 0;
                msg.obj = jsonResultEntityBind;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void initRefDataView(APIJsonResult<List<StoreOrderEntity>> jsonResultEntitys) {
        // Pulling is enabled after the first reply, whether it succeeded or not.
        lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (jsonResultEntitys.isSuccess()) {
            GlobalVariable.isStoreOrderListChang = false;
            aptEmployee.setData(jsonResultEntitys.getDatas());
            //通过size值判断是否下一页面还有数据
            int size = jsonResultEntitys.getDatas().size();
            // The row count picks the footer state: 0 rows gives NULL; 7 rows gives SUCCESS with
            // the footer hidden; 20 or 40 rows give SUCCESS with the footer NORMAL, since a
            // multiple of 20 may mean more pages.
            if (size == 0) {
                //设置状态
                aptEmployee.setDataState(DataState.NULL);
                aptEmployee.setState(PullState.INVISIBLE);
                aptEmployee.notifyDataSetChanged();
            } else if (size % 20 != 0) {
                //设置状态
                aptEmployee.setDataState(DataState.SUCCESS);
                aptEmployee.setState(PullState.INVISIBLE);
            } else {
                //设置状态
                aptEmployee.setDataState(DataState.SUCCESS);
                aptEmployee.setState(PullState.NORMAL);
            }
            ToastUtils.show(R.string.common_ok_ref_ok);
        } else {
            //设置状态
            if (aptEmployee.getDataCount() > 0) {
                aptEmployee.setDataState(DataState.SUCCESS);
            } else {
                aptEmployee.setDataState(DataState.ERROR);
            }
            ToastUtils.show(R.string.comm_network_toast_tip);
        }
        // The refresh indicator is stopped on both success and failure.
        lvMain.onRefreshComplete();
    }

    private OnRefreshListener<ListView> mOnRefreshListener = new OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only a pull from the start reloads; other modes do nothing here.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                long lastTime = LocalSharedPreferences.getLetspumpListUpdateTime();
                // The last-updated label changes only when a positive stored timestamp exists;
                // otherwise the previous label stays.
                if (lastTime > 0) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(Utils.getBeforeDateTime(lastTime));
                }
                loadData();
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_tip_refresh:
                    // The retry button reloads only when Utils.haveInternet reports a connection;
                    // otherwise it shows the network toast and does nothing else.
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                    } else {
                        loadData();
                    }
                    break;
            }

        }
    };
}
