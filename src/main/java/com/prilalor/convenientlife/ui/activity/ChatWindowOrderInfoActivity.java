/*
 * Shows the detail of one order whose id arrives as the long extra orderId. onCreate binds the
 * views and calls loadData. Without a connection, loadData shows the tip layout; otherwise it
 * shows the loading layout and fetches the detail on a worker thread. The worker stores the
 * response in jsonResultEntity and posts msg_type_ref, and the handler reads that field on the UI
 * thread to fill the views or show the tip layout. setOrderState turns the order state into a
 * three-step progress display, and the complaint entry opens a dialog that places a phone call.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.OrderDetailEntity;
import com.prilalor.convenientlife.net.ServerHelper;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.prilalor.lib.views.VNoScrollListView;
import com.prilalor.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单详细界面
 * 
 */
public class ChatWindowOrderInfoActivity extends BaseActivity {

	/** 取消订单返回标志 **/
	public static final int RESULT_CANCEL_ORDER = 1;
	private TitleFourView titleFourView;
	private VNoScrollListView vnoScrollListView;
	private LoadingLinearLayout llLoading;// 加载等待布局
	private TipInfoLinearLayout tipInfoLinearLayout;// 加载失败布局
	private TextView tvOrderNo;// 订单号
	private TextView tvOrderAddress;// 地址
	private TextView tvOrderTime;// 时间
	private TextView tvOrderPeopleInfo;// 联系人信息
	private View llOrderState;// 订单状态布局
	private TextView ivOrderStateOne;// 已下单
	private LinearLayout ivTwoOrderStateTOne;// 付款
	private LinearLayout ivTwoOrderStateFOne;// 未付款
	private TextView ivOrderStateTwo;// 已完成
	private LinearLayout ivTwoOrderStateTTwo;// 已评价
	private LinearLayout ivTwoOrderStateFTwo;// 未评价
	private TextView ivOrderStateThree;// 已评价
	private View llOrderPeopleInfo;// 订单人员（待抢单、人员信息等）
	private TextView tvStaffName;// 人员名称
	private TextView tv_worker;// 工种类型
	private TextView tvName;// 项目名或服务名
	private TextView tvAmount;// 订单金额
	private LinearLayout ll_complaints_and_suggestions;// 投诉建议
	private TextView tv_order_state;// 订单状态 评价作用
	/**
	 * Written by the loading thread before msg_type_ref is posted and read by mHandler afterwards,
	 * so initDataView sees the response of that request.
	 */
	private JsonResultEntity<OrderDetailEntity> jsonResultEntity;
	private JsonResultEntity<String> orderCancleJsonResultEntity;
	private Resources res;
	private long orderId;// 订单id
	private VCustomDialog mVDialog;// 弹出框
	private VCustomLoadingDialog mVCustomLoadingDialog;

	// 消息类型
	private final int msg_type_ref = 0;
	private final int msg_type_cancel_order = 1;

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there; only msg_type_ref
	 * is handled.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msg_type_ref:
				llLoading.hide();// 隐藏加载
				// Only result code "000000" fills the views; any other code shows the tip layout,
				// with mOnClickListener handed to Utils.initNetWorkTipInfo.
				if ("000000".equals(jsonResultEntity.getCode())) {
					initDataView();
				} else {
					tipInfoLinearLayout.show();
					Utils.initNetWorkTipInfo(tipInfoLinearLayout,
							mOnClickListener);
				}
				break;
			default:
				break;
			}
		}
	};

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) { 
			case R.id.tv_order_state:// 订单状态
                // Opens AppraisalActivity with an intent that carries no extras.
                Intent intent = new Intent(ChatWindowOrderInfoActivity.this,
						AppraisalActivity.class);
                startActivity(intent);
				break;
			case R.id.ll_complaints_and_suggestions:// 投诉建议
				// A new dialog is built on every tap and kept in mVDialog so
				// dialogSuggestionsClick can dismiss it.
				mVDialog = new VCustomDialog(ChatWindowOrderInfoActivity.this,
						dialogSuggestionsClick);
				mVDialog.setCusContent(res
						.getString(R.string.order_customer_service_phone));
				mVDialog.setOkTitle(getString(R.string.comm_dial_lbl));
				mVDialog.show();
				break;
			case R.id.tv_left:// 返回
				finish();
				break;
			default:
				break;
			}
		}
	};

	private VCustomDialog.DialogClick dialogSuggestionsClick = new VCustomDialog.DialogClick() {

		@Override
		public void onCancelClick(View v) {

		}

		@Override
		public void onClick(View v) {
			// 拨打电话
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:4000000000"));
			startActivity(intent);
			mVDialog.dismiss();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = this.getResources();
		setContentView(R.layout.act_chatwindow_order_info);

		// A missing extra gives 0, which is still sent as the order id.
		orderId = getIntent().getLongExtra("orderId", 0);
		
		titleFourView = (TitleFourView) findViewById(R.id.title_four);
		titleFourView.setmOnClickListener(mOnClickListener);

		vnoScrollListView = (VNoScrollListView) findViewById(R.id.lvOrder);

		// 投诉建议
		ll_complaints_and_suggestions = (LinearLayout) findViewById(R.id.ll_complaints_and_suggestions);
		ll_complaints_and_suggestions.setOnClickListener(mOnClickListener);

		tv_worker = (TextView) findViewById(R.id.tv_worker);
		tv_worker.setOnClickListener(mOnClickListener);

		tv_order_state = (TextView) findViewById(R.id.tv_order_state);
		tv_order_state.setOnClickListener(mOnClickListener);

		llLoading = (LoadingLinearLayout) findViewById(R.id.llLoading);
		tipInfoLinearLayout = (TipInfoLinearLayout) findViewById(R.id.tipInfoLinearLayout);

		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvOrderAddress = (TextView) findViewById(R.id.tvOrderAddress);
		tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
		tvOrderPeopleInfo = (TextView) findViewById(R.id.tvOrderPeopleInfo);

		llOrderState = findViewById(R.id.llOrderState);
		ivOrderStateOne = (TextView) findViewById(R.id.ivOrderStateOne);
		ivTwoOrderStateTOne = (LinearLayout) findViewById(R.id.ivTwoOrderStateTOne);
		ivTwoOrderStateFOne = (LinearLayout) findViewById(R.id.ivTwoOrderStateFOne);
		ivOrderStateTwo = (TextView) findViewById(R.id.ivOrderStateTwo);
		ivTwoOrderStateTTwo = (LinearLayout) findViewById(R.id.ivTwoOrderStateTTwo);
		ivTwoOrderStateFTwo = (LinearLayout) findViewById(R.id.ivTwoOrderStateFTwo);
		ivOrderStateThree = (TextView) findViewById(R.id.ivOrderStateThree);

		llOrderPeopleInfo = findViewById(R.id.llOrderPeopleInfo);
		tvStaffName = (TextView) findViewById(R.id.tvStaffName);
		tv_worker = (TextView) findViewById(R.id.tv_worker);
		tvName = (TextView) findViewById(R.id.tvName);
		tvAmount = (TextView) findViewById(R.id.tvAmount);

		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 如果没有网络
		if (!Utils.haveInternet()) {
			llLoading.hide();
			tipInfoLinearLayout.show();
			Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
		} else {
			llLoading.show();// 加载等待界面
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Blocking call kept off the UI thread; the id is sent as decimal text, e.g.
					// 42 becomes "42".
					jsonResultEntity = ServerHelper.getInstance()
							.queryAskOrderDetail(String.valueOf(orderId));
					mHandler.sendEmptyMessage(msg_type_ref);
				}
			}).start();
		}
	}

	/**
	 * 初始化数据试图
	 */
	private void initDataView() {
		OrderDetailEntity orderDetailEntity = jsonResultEntity.getData();

		// Prefixes the order number with the order_lbl_orderno label text.
		tvOrderNo.setText(new StringBuilder(String.valueOf(res
				.getString(R.string.order_lbl_orderno)))
				.append(orderDetailEntity.getOrderNo()).toString());
		tvOrderAddress.setText(orderDetailEntity.getAddress());
		tvOrderTime.setText(orderDetailEntity.getComeTime());

		// The contact line is the receiver name, two spaces, then the phone.
		tvOrderPeopleInfo.setText(new StringBuilder(String.valueOf(orderDetailEntity
				.getReceiveMan())).append("  ")
				.append(orderDetailEntity.getReceivePhone()).toString());

		// Progress is drawn from the order's own state first; a rated order is then redrawn below.
		setOrderState(orderDetailEntity.getState());

		// 是否已评价（Y：已评价）
		if ("Y".equalsIgnoreCase(orderDetailEntity.getRankFlag())) {
			// A rated order hides the rating entry and is redrawn as state 8, which highlights all
			// three steps.
			tv_order_state.setVisibility(View.GONE);
			// 设置订单状态
			setOrderState(8);
		} else {
			tv_order_state.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param orderState
	 *            设置订单状态
	 */
	private void setOrderState(int orderState) {
		// Applies every case from 1 up to orderState in order, so later cases overwrite what
		// earlier ones set; orderState 0 or below runs nothing. Example: state 6 runs cases 1 to 6
		// and ends with steps one and two highlighted and ivTwoOrderStateTOne visible.
		for (int def = 1, len = orderState + 1; def < len; def++) {
			switch (def) {
			case 1:// 已下单
				// Case 1 puts both pairs on their F layouts and highlights no step.
				ivTwoOrderStateTOne.setVisibility(View.GONE);
				ivTwoOrderStateFOne.setVisibility(View.VISIBLE);
				ivTwoOrderStateTTwo.setVisibility(View.GONE);
				ivTwoOrderStateFTwo.setVisibility(View.VISIBLE);
				break;
			// States 2 to 5 draw alike: step one highlighted, both pairs still on their F layouts.
			case 2:
			case 3:
			case 4:
			case 5:
				ivTwoOrderStateTOne.setVisibility(View.GONE);
				ivTwoOrderStateFOne.setVisibility(View.VISIBLE);
				ivTwoOrderStateTTwo.setVisibility(View.GONE);
				ivTwoOrderStateFTwo.setVisibility(View.VISIBLE);
				ivOrderStateOne.setTextColor(res.getColor(R.color.c_1a9ef2));
				Utils.setDrawableTop(getResources(), ivOrderStateOne,
						R.drawable.page_xd_selected);
				break;
			case 6:// 付款
				// Switches the first pair to its T layout and highlights steps one and two.
				ivTwoOrderStateTOne.setVisibility(View.VISIBLE);
				ivTwoOrderStateFOne.setVisibility(View.GONE);
				ivTwoOrderStateTTwo.setVisibility(View.GONE);
				ivTwoOrderStateFTwo.setVisibility(View.VISIBLE);
				ivOrderStateOne.setTextColor(res.getColor(R.color.c_1a9ef2));
				ivOrderStateTwo.setTextColor(res.getColor(R.color.c_1a9ef2));
				Utils.setDrawableTop(getResources(), ivOrderStateOne,
						R.drawable.page_xd_selected);
				Utils.setDrawableTop(getResources(), ivOrderStateTwo,
						R.drawable.page_wc_selected);
				break;
			// State 7 changes nothing, so it keeps what case 6 drew.
			case 7:
				break;
			case 8:
				// Shows both T layouts and highlights all three steps; for values above 8 the
				// later loop passes hit default, so this is the final drawing.
				ivTwoOrderStateTOne.setVisibility(View.VISIBLE);
				ivTwoOrderStateFOne.setVisibility(View.GONE);
				ivTwoOrderStateTTwo.setVisibility(View.VISIBLE);
				ivTwoOrderStateFTwo.setVisibility(View.GONE);
				ivOrderStateOne.setTextColor(res.getColor(R.color.c_1a9ef2));
				ivOrderStateTwo.setTextColor(res.getColor(R.color.c_1a9ef2));
				ivOrderStateThree.setTextColor(res.getColor(R.color.c_1a9ef2));
				Utils.setDrawableTop(getResources(), ivOrderStateOne,
						R.drawable.page_xd_selected);
				Utils.setDrawableTop(getResources(), ivOrderStateTwo,
						R.drawable.page_wc_selected);
				Utils.setDrawableTop(getResources(), ivOrderStateThree,
						R.drawable.page_pj_selected);
				break;
			default:
				break;
			}
		}
	}
}
