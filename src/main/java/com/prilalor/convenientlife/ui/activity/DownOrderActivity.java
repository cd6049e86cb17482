/*
 * Lets the user review and edit the item quantities of a pending service order, pick a visit date,
 * time, address and remark, then submit the order and optionally pay for it. onCreate reads the
 * title, id, total and item list from the launching Intent and wires every clickable view to one
 * shared click listener. On submit, downOrder posts the order on a worker thread and hands the
 * reply to mHandler on the main thread. mHandler then offers payment through a dialog and an
 * action sheet, which lead to orderPay, mPayHandler and a payment screen whose result arrives in
 * onActivityResult. Leaving the screen returns the last saved copy of the item list to the caller.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.CategoryEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AptOrderEditInfo;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.DateUtils;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.ObjectSerializableUtil;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.CustomPickerViewDialog;
import com.prilalor.lib.views.PickerView;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VActionSheet;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.prilalor.lib.views.VNoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The 0/1 tags on tv_date, tv_time and tvRemark record whether the user has made a real choice.
 * Submit and the remark screen read these tags instead of the displayed text, which starts out as
 * placeholder wording.
 */
public class DownOrderActivity extends BaseActivity {
    private final String Tag = "======== DownOrderActivity ========";

    /**
     * These three request codes let onActivityResult tell the remark, address and payment screens
     * apart. Each value must stay distinct from the other two.
     */
    private final int requestCode_Remark = 1;
    private final int requestCode_Address = 2;
    private final int requestCode_Pay = 3;

    private String title;
    private long id;

    /**
     * Live item list, shared with the adapter. The total listener and the submit request both read
     * quantities from this same list.
     */
    private List<CategoryEntity> downOrderCategoryEntity;

    /**
     * Order total sent as "amount". It starts as the orderSum extra and is recomputed by
     * categoryNumberChangedListener whenever a quantity changes.
     */
    private double orderCount;

    private AptOrderEditInfo aptOrderEditInfo;

    private TextView tvName, tvAddres, tvOrderSum, tvRemark, tvDownOrder, tv_edit, tv_date, tv_time;

    private LinearLayout llRemark;

    private Resources res;

    /**
     * Zero means no address has been picked yet. Submit refuses to proceed while it is zero, and
     * it is only set from the address screen's result.
     */
    private long addressId;

    /**
     * Written by the worker threads and read by the handlers afterwards. sendEmptyMessage is
     * called only after the assignment, so the handler sees the new value.
     */
    private APIJsonResult<String> jsonResultEntity;
    private APIJsonResult<String> payJsonResultEntity;

    private VCustomLoadingDialog vCustomLoadingDialog;
    private VCustomLoadingDialog vPayCustomLoadingDialog;

    /**
     * Last saved snapshot of the items. black() returns this list to the caller, so unsaved edits
     * in the live list are not passed back.
     */
    private List<CategoryEntity> saveDownOrderCategoryEntity;

    /**
     * Server id of the order just created. It is assigned only when generateOrder succeeds and is
     * later passed to orderPay.
     */
    private long orderId;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_down_order);

        title = getIntent().getStringExtra("title");
        id = getIntent().getLongExtra("id", 0);
        double orderSum = getIntent().getDoubleExtra("orderSum", 0);
        orderCount = orderSum;
        downOrderCategoryEntity = (List<CategoryEntity>) getIntent().getSerializableExtra("downOrderCategoryEntity");
        // The initial snapshot is a serialize-then-deserialize round trip of the incoming list.
        // Backing out before any save therefore returns the list as it arrived.
        saveDownOrderCategoryEntity = (List<CategoryEntity>) ObjectSerializableUtil.deserializationObj(ObjectSerializableUtil.serializableObj(downOrderCategoryEntity));
        tvName = (TextView) findViewById(R.id.tvName);
        tvName.setText(title);
        res = getResources();

        findViewById(R.id.llAddress).setOnClickListener(mOnClickListener);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setOnClickListener(mOnClickListener);
        // Tag 0 marks the date as still unchosen. dialogClickDate sets it to 1 once a date is
        // confirmed.
        tv_date.setTag(0);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setTag(0);
        tv_time.setOnClickListener(mOnClickListener);

        tvOrderSum = (TextView) findViewById(R.id.tvOrderSum);
        // The total is formatted through Utils.get2DoubleStr and then gets the unit string
        // appended.
        tvOrderSum.setText(Utils.get2DoubleStr(orderSum) + res.getString(R.string.order_unit_lbl));

        tvRemark = (TextView) findViewById(R.id.tvRemark);
        tvRemark.setTag(0);
        tvAddres = (TextView) findViewById(R.id.tvAddres);
        tvAddres.setTag(0);

        TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);

        VNoScrollListView mVNoScrollListView = (VNoScrollListView) findViewById(R.id.lvOrder);
        //设置输入框可以获取焦点
        aptOrderEditInfo = new AptOrderEditInfo(this, downOrderCategoryEntity, categoryNumberChangedListener);
        mVNoScrollListView.setAdapter(aptOrderEditInfo);
        mVNoScrollListView.setItemsCanFocus(true);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(mOnClickListener);

        llRemark = (LinearLayout) findViewById(R.id.llRemark);
        llRemark.setOnClickListener(mOnClickListener);

        tvDownOrder = (TextView) findViewById(R.id.tvDownOrder);
        tvDownOrder.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title buttons go through black(), so the caller always
        // gets RESULT_OK together with the saved snapshot.
        black();
    }

    /**
     * Finishes with RESULT_OK and puts the saved snapshot under "downOrderCategoryEntity", the
     * same key the list arrived under.
     */
    private void black() {
        Intent data = new Intent();
        data.putExtra("downOrderCategoryEntity", (Serializable) saveDownOrderCategoryEntity);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Recomputes the total as the sum of price times number over every item. For example, two
     * items at 30.0 plus one at 15.5 give 75.5. The result goes both to orderCount and to the
     * label.
     */
    private CategoryActivity.CategoryNumberChangedListener categoryNumberChangedListener = new CategoryActivity.CategoryNumberChangedListener() {
        @Override
        public void categoryNumberChanged() {
            int size = downOrderCategoryEntity.size();
            double count = 0;
            for (int i = 0; i < size; i++) {
                double price = downOrderCategoryEntity.get(i).getPrice();
                count += (price * downOrderCategoryEntity.get(i).getNumber());
            }
            orderCount = count;
            tvOrderSum.setText(Utils.get2DoubleStr(count) + res.getString(R.string.order_unit_lbl));
        }
    };

    /**
     * Single dispatcher for all clickable views, chosen by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.tvDownOrder:
                    // Submitting is blocked while the list is in edit mode, so the request never
                    // carries unsaved quantities.
                    if (aptOrderEditInfo.getIsEdit()) {
                        ToastUtils.show(R.string.order_downorder_no_save_tip);
                        return;
                    }
                    if (downOrderCategoryEntity == null || downOrderCategoryEntity.size() == 0) {
                        ToastUtils.show(R.string.order_downorder_no_null_tip);
                        return;
                    }
                    //验证上门时间、地址
                    if (Integer.parseInt(tv_date.getTag().toString()) == 0) {
                        ToastUtils.show(R.string.order_visit_date);
                        return;
                    }
                    if (Integer.parseInt(tv_time.getTag().toString()) == 0) {
                        ToastUtils.show(R.string.order_visit_time);
                        return;
                    }
                    // The date and time checks above read the tags, but the address check reads
                    // addressId, which only the address screen's result sets.
                    if (addressId == 0) {
                        ToastUtils.show(R.string.order_visit_address);
                        return;
                    }
                    downOrder();
                    break;
                case R.id.tv_edit:
                    // In edit mode this tap saves. Any item with quantity zero aborts the save
                    // with a toast, and the list stays editable.
                    if (aptOrderEditInfo.getIsEdit()) {
                        int len = downOrderCategoryEntity.size();
                        for (int i = 0; i < len; i++) {
                            CategoryEntity categoryEntity = downOrderCategoryEntity.get(i);
                            if (categoryEntity.getNumber() == 0) {
                                ToastUtils.show(R.string.order_downorder_number_null_tip);
                                return;
                            }
                        }
                        // Retakes the snapshot only after validation passes, so black() returns
                        // the last list that had no zero quantities.
                        saveDownOrderCategoryEntity = (List<CategoryEntity>) ObjectSerializableUtil.deserializationObj(ObjectSerializableUtil.serializableObj(downOrderCategoryEntity));
                        tv_edit.setText(R.string.edit);
                        aptOrderEditInfo.setIsEdit(false);
                    } else {
                        tv_edit.setText(R.string.save);
                        aptOrderEditInfo.setIsEdit(true);
                    }
                    break;
                case R.id.tv_date:
                    showDate();
                    break;
                case R.id.tv_time:
                    showTime();
                    break;
                case R.id.llAddress:
                    // The "Order" operation extra is passed to the address screen. Its result
                    // comes back under requestCode_Address.
                    intent = new Intent(DownOrderActivity.this, ServiceAddressActivity.class);
                    intent.putExtra("operation", "Order");
                    startActivityForResult(intent, requestCode_Address);
                    break;
                case R.id.llRemark:
                    intent = new Intent(DownOrderActivity.this, OrderRemarkActivity.class);
                    // The current remark is passed on only when tag 1 shows it is user text, not
                    // the placeholder.
                    if (Integer.parseInt(tvRemark.getTag().toString()) == 1) {
                        intent.putExtra("remark", tvRemark.getText().toString());
                    }
                    startActivityForResult(intent, requestCode_Remark);
                    break;
                case R.id.tv_left:
                    // Backing out while editing first asks for confirmation through blackClick.
                    // Without edits, the screen leaves at once.
                    if (aptOrderEditInfo.getIsEdit()) {
                        VCustomDialog mVDialog = new VCustomDialog(DownOrderActivity.this, blackClick);
                        mVDialog.setCusContent(getString(R.string.order_downorder_black_edit_tip));
                        mVDialog.setCancelTitle(getString(R.string.comm_cancel_lbl));
                        mVDialog.setOkTitle(getString(R.string.comm_ok_lbl));
                        mVDialog.show();
                    } else {
                        black();
                    }
                    break;
                case R.id.tv_right:
                    black();
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The paying dialog goes whatever the payment screen returns.
        if (requestCode == requestCode_Pay) {
            vPayCustomLoadingDialog.hide();
        }
        // A blank returned remark resets the tag to 0 and restores the placeholder. The submit
        // request then sends an empty remark.
        if (resultCode == Activity.RESULT_OK & requestCode == requestCode_Remark) {
            String remark = data.getStringExtra("remark");
            if (StringUtils.isEmpty(remark)) {
                tvRemark.setTag(0);
                tvRemark.setText(R.string.order_remark_info);
            } else {
                tvRemark.setTag(1);
                tvRemark.setText(remark);
            }
        } else if (resultCode == Activity.RESULT_OK & requestCode == requestCode_Address) {
            // The address name is only displayed. The id is what gets sent with the order.
            tvAddres.setTag(1);
            String addressName = data.getStringExtra("addressName");
            addressId = data.getLongExtra("addressId", 0);
            tvAddres.setText(addressName);
        } else if (requestCode == requestCode_Pay && resultCode == Activity.RESULT_OK) {
            // 支付结果: "success" / "fail" / "cancel" / "invalid"
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg");
            if ("success".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_success_tip);
            } else if ("fail".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_fail_tip);
            } else if ("cancel".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_cancel_tip);
            } else if ("invalid".equalsIgnoreCase(result)) {
                ToastUtils.show(R.string.order_pay_invalid_tip);
            }
            // Whatever the outcome, the user is sent to the order management screen with type 1
            // after a payment result.
            Intent intent = new Intent(DownOrderActivity.this, OrderManagementActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            System.out.println("case in.............pay  result:" + result + "   errorMsg:" + errorMsg + "  extraMsg:" + extraMsg);
        }
    }

    /**
     * Shows a loading dialog, then builds and posts the order on a new thread. The blocking
     * executeBody call therefore stays off the main thread.
     */
    private void downOrder() {
        vCustomLoadingDialog = new VCustomLoadingDialog(this);
        vCustomLoadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonParam = new JsonObject();
                jsonParam.addProperty("id", id);
                jsonParam.addProperty("cityId", GlobalVariable.currCityId);
                // comeTime joins the date text, a space, the time text and ":00". A picked time of
                // 14:30 is sent as 14:30:00.
                jsonParam.addProperty("comeTime", tv_date.getText().toString() + " " + tv_time.getText().toString() + ":00");
                jsonParam.addProperty("addressId", addressId);
                jsonParam.addProperty("amount", orderCount);
                // Sends the remark only when tag 1 marks it as user text. Otherwise it sends an
                // empty string.
                if (Integer.parseInt(tvRemark.getTag().toString()) == 1) {
                    jsonParam.addProperty("remark", tvRemark.getText().toString().toString());
                } else {
                    jsonParam.addProperty("remark", "");
                }
                jsonParam.addProperty("source", 1);

                // Each item becomes an object holding only its id and number. The server receives
                // quantities, not prices.
                JsonArray jsonArray = new JsonArray();
                int size = downOrderCategoryEntity.size();
                for (int i = 0; i < size; i++) {
                    CategoryEntity categoryEntity = downOrderCategoryEntity.get(i);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("id", categoryEntity.getId());
                    jsonObject.addProperty("number", categoryEntity.getNumber());
                    jsonArray.add(jsonObject);
                }
                jsonParam.add("detailList", jsonArray);
                LogUtils.printLogHurley(android.util.Log.ERROR, Tag, jsonParam.toString());
                //Call接口
                Call<APIJsonResult<String>> call = APIHelper.getInstance().generateOrder(jsonParam);
                APIUtils<String> apiUtils = new APIUtils<String>();
                jsonResultEntity = apiUtils.executeBody(call);
                if (jsonResultEntity.isSuccess()) {
                    orderId = jsonResultEntity.getDatasLong("orderId");
                }
                // The message is sent whether or not the call succeeded. mHandler decides what to
                // show from jsonResultEntity.
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Runs on the thread that created the activity. It hides the loading dialog and branches on
     * the stored result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            vCustomLoadingDialog.hide();
            if (jsonResultEntity.isSuccess()) {
                // Sets the shared GlobalVariable.isOrderListChang flag after an order is created
                // successfully.
                GlobalVariable.isOrderListChang = true;
                ToastUtils.show(R.string.order_downorder_success_tip);
                VCustomDialog mVDialog = new VCustomDialog(DownOrderActivity.this, click);
                mVDialog.setCusContent(getString(R.string.order_go_pay_tip));
                mVDialog.setCancelTitle(getString(R.string.order_go_pay_later));
                mVDialog.setOkTitle(getString(R.string.order_go_pay_now));
                mVDialog.show();
            } else {
                // A failure whose code is "000002" gets a dialog whose only action opens order
                // management. Every other failure just shows a toast.
                if ("000002".equals(jsonResultEntity.getCode())) {
                    VCustomDialog mVDialog = new VCustomDialog(DownOrderActivity.this, clickTwo);
                    mVDialog.setCusContent(getString(R.string.order_downorder_no_pay_tip));
                    mVDialog.setOkTitle(getString(R.string.order_go_pay_lbl));
                    mVDialog.show();
                } else {
                    ToastUtils.show(R.string.order_downorder_fail_tip);
                }
            }
        }
    };

    /**
     * Handles the pay-now dialog. OK opens an action sheet with two payment options, and the later
     * button goes straight to order management.
     */
    VCustomDialog.DialogClick click = new VCustomDialog.DialogClick() {

        @Override
        public void onClick(View v) {
            VActionSheet.createBuilder(DownOrderActivity.this, getSupportFragmentManager())
                    .setCancelButtonTitle(res.getString(R.string.comm_cancel_lbl))
                    .setOtherButtonTitles(res.getString(R.string.order_pay_type_wx_lbl), res.getString(R.string.order_pay_type_zfb_lbl))
                    .setCancelableOnTouchOutside(true).setTitleButtonTitle(res.getString(R.string.order_go_pay_sleect_title))
                    .setListener(new VActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(VActionSheet actionSheet, boolean isCancel) {
                            // Cancelling the action sheet without picking a method also ends at
                            // order management with type 1.
                            if (isCancel) {
                                Intent intent = new Intent(DownOrderActivity.this, OrderManagementActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onOtherButtonClick(VActionSheet actionSheet, int index) {
                            vPayCustomLoadingDialog = new VCustomLoadingDialog(DownOrderActivity.this);
                            vPayCustomLoadingDialog.setLoadText(R.string.order_paying_tip);
                            vPayCustomLoadingDialog.show();
                            // The sheet's index picks the channel: 0 sends "wx" and 1 sends
                            // "alipay". Any other index starts no request, though the paying
                            // dialog is already showing.
                            if (index == 0) {
                                orderPay(orderId, "wx");
                            } else if (index == 1) {
                                orderPay(orderId, "alipay");
                            }
                        }
                    }).show();
        }

        @Override
        public void onCancelClick(View v) {
            Intent intent = new Intent(DownOrderActivity.this, OrderManagementActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    };
    /**
     * Used by the "000002" dialog. Only the OK button does anything, and it opens order
     * management.
     */
    VCustomDialog.DialogClick clickTwo = new VCustomDialog.DialogClick() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(DownOrderActivity.this, OrderManagementActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }

        @Override
        public void onCancelClick(View v) {

        }
    };
    /**
     * Confirms leaving during edit mode. OK calls black(), which returns the saved snapshot and
     * discards the unsaved edits.
     */
    VCustomDialog.DialogClick blackClick = new VCustomDialog.DialogClick() {
        @Override
        public void onClick(View v) {
            black();
        }

        @Override
        public void onCancelClick(View v) {

        }
    };

    /**
     * Asks the server to create a payment for the order on a worker thread. It stores the reply in
     * payJsonResultEntity before posting to mPayHandler.
     */
    private void orderPay(final long orderId, final String channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", orderId);
                jsonObject.addProperty("channel", channel);
                //Call接口
                Call<APIJsonResult<String>> call = APIHelper.getInstance().orderPay(jsonObject);
                APIUtils<String> apiUtils = new APIUtils<String>();
                payJsonResultEntity = apiUtils.executeBody(call);
                mPayHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * On success, passes the "charge" string to the payment activity and waits for its result
     * under requestCode_Pay. On failure, hides the paying dialog, shows a toast and opens order
     * management.
     */
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (payJsonResultEntity.isSuccess()) {
                String charge = payJsonResultEntity.getDatasStr("charge");
                Intent intent = new Intent();
                String packageName = getPackageName();
                // The target is an activity class inside this app's own package, addressed by
                // package name plus ".wxapi.WXPayEntryActivity".
                ComponentName componentName = new ComponentName(packageName, packageName
                        + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                startActivityForResult(intent, requestCode_Pay);
            } else {
                vPayCustomLoadingDialog.hide();
                ToastUtils.show(R.string.order_pay_fail_tip);
                Intent intent = new Intent(DownOrderActivity.this, OrderManagementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }
    };

    /**
     * month and seconds back the date picker. showDate clears and refills them on each call, and
     * its selection listener reads seconds by month text.
     */
    private CustomPickerViewDialog customPickerViewDialogDate, customPickerViewDialogTime;
    private List<String> month = new ArrayList<String>();
    private String valueOne, valueTwo;
    private Map<String, List<String>> seconds = new HashMap<String, List<String>>();

    /**
     * Builds the date as year-month-day. The year moves ahead by one when the picked month is
     * earlier than the current month, so picking "01" during December gives next year.
     */
    CustomPickerViewDialog.DialogClick dialogClickDate = new CustomPickerViewDialog.DialogClick() {
        @Override
        public void onClick(View v) {
            int localMonths = Integer.parseInt(customPickerViewDialogDate.getVauleOne());
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR); //获取当前年份
            //判断是否为一个自然年
            int months = c.get(Calendar.MONTH) + 1;//获取当前月份
            if (months > localMonths) {
                year = year + 1;
            }
            tv_date.setText(year + "-" + customPickerViewDialogDate.getVauleOne() + "-" + customPickerViewDialogDate.getValueTwo());
            tv_date.setTag(1);
        }
    };

    /**
     * Offers seven days starting today. If that range runs past the end of the month, the days
     * split across the current month and the next one, with December wrapping to "01".
     */
    private void showDate() {
        month.clear();
        seconds.clear();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); //获取当前年份
        int months = c.get(Calendar.MONTH) + 1;//获取当前月份
        int day = c.get(Calendar.DAY_OF_MONTH);//获取当前日
        //判断一个月的天数
        int maxDay = DateUtils.getDaysByYearMonth(year, months);
        // Example: on day 28 of a 30-day month, 28 + 6 = 34 > 30. The first month gets days 28 to
        // 30, and the next month gets days 1 to 4, since 34 − 30 = 4.
        if (day + 6 > maxDay) {
            month.add("" + months);
            if (months != 12) {
                month.add(months + 1 < 10 ? ("0" + (months + 1)) : ("" + (months + 1)));
            } else {
                month.add("01");
            }
            List<String> secondOne = new ArrayList<String>();
            List<String> secondTwo = new ArrayList<String>();
            for (int i = day; i <= maxDay; i++) {
                secondOne.add(i < 10 ? ("0" + i) : ("" + i));
            }
            // Day lists are keyed by the same month strings shown in the first column. This lets
            // the onSelect lookup below find the list for the tapped month.
            seconds.put(month.get(0), secondOne);
            for (int i = 1; i <= (day + 6 - maxDay); i++) {
                secondTwo.add(i < 10 ? ("0" + i) : ("" + i));
            }
            seconds.put(month.get(1), secondTwo);
        } else {
            month.add(months < 10 ? ("0" + months) : ("" + months));
            List<String> second = new ArrayList<String>();
            // When the week fits in the month, a single month with days day through day+6 is
            // offered. Day 10 gives 10 to 16.
            for (int i = day; i <= day + 6; i++) {
                second.add(i < 10 ? ("0" + i) : ("" + i));
            }
            seconds.put(month.get(0), second);
        }
        customPickerViewDialogDate = new CustomPickerViewDialog(this, dialogClickDate);
        customPickerViewDialogDate.setCusTitle(res.getString(R.string.comm_select_date));
        customPickerViewDialogDate.setDataOne(month, res.getString(R.string.comm_year));
        customPickerViewDialogDate.setOnSelectListenerOne(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                customPickerViewDialogDate.setDataTwo(seconds.get(text), res.getString(R.string.comm_day));
            }
        });
        // The day column starts with the first month's days, and both columns start at index 0,
        // which is today.
        customPickerViewDialogDate.setDataTwo(seconds.get(month.get(0)), res.getString(R.string.comm_day));
        customPickerViewDialogDate.setSelectedOne(0);
        customPickerViewDialogDate.setSelectedTwo(0);
        customPickerViewDialogDate.show();
    }

    CustomPickerViewDialog.DialogClick dialogClickTime = new CustomPickerViewDialog.DialogClick() {
        @Override
        public void onClick(View v) {
            // The time is shown as HH:mm. downOrder adds ":00" when it sends the time.
            tv_time.setText(customPickerViewDialogTime.getVauleOne() + ":" + customPickerViewDialogTime.getValueTwo());
            tv_time.setTag(1);
        }
    };

    /**
     * Hours run from 08 to 20 in half-hour steps. The default hour is the current hour plus two,
     * clamped into that range.
     */
    private void showTime() {
        List<String> month = new ArrayList<String>();
        List<String> seconds = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);//获取当前小时
        //判断合理时间
        hour = hour + 2;
        for (int i = 8; i < 21; i++) {
            month.add(i < 10 ? ("0" + i) : ("" + i));
        }
        seconds.add("00");
        seconds.add("30");
        valueOne = (hour < 10 ? ("0" + hour) : ("" + hour));
        customPickerViewDialogTime = new CustomPickerViewDialog(this, dialogClickTime);
        customPickerViewDialogTime.setCusTitle(res.getString(R.string.comm_select_time));
        customPickerViewDialogTime.setDataOne(month, res.getString(R.string.comm_hour));
        customPickerViewDialogTime.setDataTwo(seconds, res.getString(R.string.comm_min));
        // Clamps the default to a valid row. At 10:00 the target 12 selects row 4. At 05:00 the
        // target 7 gives −1, which becomes row 0 ("08"). At 22:00 the target 24 caps at row 12
        // ("20").
        customPickerViewDialogTime.setSelectedOne(Math.max(0, Math.min(hour - 8, month.size() - 1)));
        customPickerViewDialogTime.setSelectedTwo(0);
        customPickerViewDialogTime.show();
    }
}
