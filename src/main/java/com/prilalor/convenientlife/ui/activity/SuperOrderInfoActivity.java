/*
 * Shows one store order's details, fetched by the id passed in the launching intent, and lets the
 * user cancel, pay for or refund it, contact the shop or service, and share it. Each network call
 * runs on a new worker thread. That thread stores its APIJsonResult in a field and posts a
 * message, so a Handler reads the field on the main thread. initDataView then redraws the views
 * from the order held in orderJsonResultEntity. Successful cancel, refund or payment outcomes
 * change that order's state locally and set isUpdateState, which makes back() return the updated
 * order to the caller.
 */
package com.prilalor.convenientlife.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShareEntity;
import com.prilalor.convenientlife.bean.StoreOrderEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AptSuperOrderInfo;
import com.prilalor.convenientlife.ui.widget.order.OrderUtils;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleEightView;
import com.prilalor.lib.views.VActionSheet;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.prilalor.lib.views.VNoScrollListView;
import com.prilalor.lib.views.share.ShareMenuView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

import retrofit2.Call;

public class SuperOrderInfoActivity extends BaseActivity {

	/**
	 * Log tag passed to LogUtils when share data is read or fails to parse.
	 */
	private final String Tag = "======== SuperOrderInfoActivity ========";

	private TextView tvRefund;

	/**返回/取消*/
	private TitleEightView titleEightView;
	/**
	 * Share icon, hidden in initView and made visible only after the share image has finished
	 * loading in initShareView.
	 */
	private ImageView ivOrderShare;
	/**
	 * Row for the free amount, hidden whenever the order's free amount is exactly zero.
	 */
	private LinearLayout llFreeAmount;

	private LoadingLinearLayout llLoading;
	private TipInfoLinearLayout tipInfoLinearLayout;

	/**
	 * Cached in onCreate before initView, since initDataView and the click listener read strings
	 * from it.
	 */
	private Resources res;
	private VNoScrollListView mVNoScrollListView;

	private TextView tvOrderNo;
	private TextView tvOrderState;
	private TextView tvOrderTime;
	private TextView tvOrderGoType;
	private TextView tvOrderRemark;
	private TextView tvOrderCancelTip;

	private TextView tvPeopleInfo;
	private TextView tvPeopleAddress;

	private RelativeLayout rlPay;
	private TextView tvPayStatelbl;
	private TextView tvAmount;
	private TextView tvPay;
	private TextView tvTipOrderInfo;

	private TextView tvTotal;
	private TextView tvCoupon;
	private TextView tvSumPrice;

	private TextView tvDistributionAmount;
	
	private TextView tvFreeAmount;
	/**
	 * Share data parsed from the response's pageConfig; it stays null until initShareView
	 * succeeds, and a tap on the share icon does nothing while it is null.
	 */
	private ShareEntity shareEntity;



	/**
	 * Message codes for mHandler: detail loaded, cancel finished and refund finished; 0x002 is
	 * instead the request code for the payment screen, and mPayHandler has its own message 0
	 * outside this switch.
	 */
	private final int msg_type_ref = 0x000;
	private final int msg_type_order_canel = 0x001;
	private final int requestCode_Pay = 0x002;
	private final int msg_type_order_refund = 0x003;

	/**
	 * Order id from the launching intent, 0 when the extra is absent; it is sent in the detail,
	 * cancel, refund and pay requests.
	 */
	private long orderId;
	/**
	 * Set once a cancel, refund or payment changes the order here; back() then returns the updated
	 * order with RESULT_OK.
	 */
	private boolean isUpdateState = false;

	/**
	 * Filled by the detail thread before msg_type_ref is posted; its datas object is the order
	 * that every later local state change edits and initDataView redraws.
	 */
	private APIJsonResult<StoreOrderEntity> orderJsonResultEntity;
	private APIJsonResult<String> orderCancelJsonResultEntity;
	private APIJsonResult<String> orderRefundJsonResultEntity;



	/**分享菜单*/
	private ShareMenuView shareMenuView;

	/**
	 * Relative image path from the detail response, joined to APIUtils.imgPrefix to load the share
	 * icon.
	 */
	private String pageIcon;


	/**
	 * Reads the order id and caches resources before building views, because the result handling
	 * started by loadData needs both; the first fetch starts at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		orderId = getIntent().getLongExtra("orderId", 0);
		setContentView(R.layout.act_super_order_info);
		initView();
		loadData();
	}

	/**
	 * Registers the share receiver each time the screen is shown; onPause unregisters it, so share
	 * broadcasts open the menu only while this screen is in front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		regShareBroadcastReciver();
	}
	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(shareBroadcastReceiver);
	}
	
	/**
	 * Binds each view once and hooks the title bar, pay and refund buttons to mOnClickListener.
	 * Both right-hand title actions start hidden; initDataView later picks which one to show from
	 * the order state.
	 */
	private void initView() {
		titleEightView = (TitleEightView) findViewById(R.id.title_eight);
		titleEightView.setmOnClickListener(mOnClickListener);
		titleEightView.getTvRight().setVisibility(View.GONE);
		titleEightView.getIvRight().setVisibility(View.GONE);


		llLoading = (LoadingLinearLayout) findViewById(R.id.llLoading);
		tipInfoLinearLayout = (TipInfoLinearLayout) findViewById(R.id.tipInfoLinearLayout);



		mVNoScrollListView = (VNoScrollListView) findViewById(R.id.lvOrder);
		tvOrderCancelTip = (TextView) findViewById(R.id.tvOrderCancelTip);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvOrderState = (TextView) findViewById(R.id.tvOrderState);
		tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
		tvOrderGoType = (TextView) findViewById(R.id.tvOrderGoType);
		tvOrderRemark = (TextView) findViewById(R.id.tvOrderRemark);

		tvPeopleInfo = (TextView) findViewById(R.id.tvPeopleInfo);
		tvPeopleAddress = (TextView) findViewById(R.id.tvPeopleAddress);

		rlPay = (RelativeLayout) findViewById(R.id.rlPay);
		tvPayStatelbl = (TextView) findViewById(R.id.tvPayStatelbl);
		tvAmount = (TextView) findViewById(R.id.tvAmount);

		tvPay = (TextView) findViewById(R.id.tvPay);
		tvPay.setOnClickListener(mOnClickListener);

		tvRefund = (TextView) findViewById(R.id.tvRefund);
		tvTipOrderInfo = (TextView) findViewById(R.id.tvTipOrderInfo);
		tvRefund.setOnClickListener(mOnClickListener);

		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvCoupon = (TextView) findViewById(R.id.tv_coupon);
		tvSumPrice = (TextView) findViewById(R.id.tv_sum_price);

		tvDistributionAmount = (TextView) findViewById(R.id.tvDistributionAmount);
		llFreeAmount = (LinearLayout) findViewById(R.id.llFreeAmount);
		tvFreeAmount =(TextView) findViewById(R.id.tvFreeAmount);

		ivOrderShare = (ImageView) findViewById(R.id.ivOrderShare);
		ivOrderShare.setVisibility(View.GONE);
		
		shareMenuView = (ShareMenuView) findViewById(R.id.shareMenuView);
	}

	/**
	 * With no connection, shows the tip panel with its refresh button instead of loading.
	 * Otherwise it runs the detail request on a worker thread, since executeBody waits for the
	 * response, and posts msg_type_ref when done. The refresh button calls back into this method.
	 */
	private void loadData() {
		if (!Utils.haveInternet()) {
			llLoading.hide();
			tipInfoLinearLayout.show();
			Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
		} else {
			llLoading.show();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("orderId", orderId);
					jsonObject.addProperty("cityId", GlobalVariable.currCityId);
					Call<APIJsonResult<StoreOrderEntity>> call = APIHelper.getInstance().queryStoreOrderDetail(jsonObject);
					APIUtils<StoreOrderEntity> apiUtils = new APIUtils<StoreOrderEntity>();
					orderJsonResultEntity = apiUtils.executeBody(call);
					// Ties the StoreOrderEntity type to the "orderDetail" key of the result before
					// the handler calls getDatas.
					orderJsonResultEntity.setKey(new TypeToken<StoreOrderEntity>() {
					}.getType(), "orderDetail");
					mHandler.sendEmptyMessage(msg_type_ref);
				}
			}).start();
		}
	}

	/**
	 * Redraws every order view from the current order. It runs again after each local state
	 * change, so each branch sets visibility both ways instead of relying on what was shown
	 * before.
	 */
	private void initDataView() {
		final StoreOrderEntity storeOrderEntity = orderJsonResultEntity.getDatas();
		// The item list is rebuilt with a new adapter on every redraw.
		mVNoScrollListView.setAdapter(new AptSuperOrderInfo(SuperOrderInfoActivity.this, storeOrderEntity.getDetailList()));
		tvOrderNo.setText(res.getString(R.string.order_store_orderno_lbl) + storeOrderEntity.getOrderNo());
		tvOrderTime.setText(res.getString(R.string.order_store_ordertime_lbl) + storeOrderEntity.getComeTime());
		tvOrderGoType.setText(res.getString(R.string.order_store_ordergotime_lbl) + storeOrderEntity.getSendDescription());
		String remark = storeOrderEntity.getRemark();
		if (StringUtils.isEmpty(remark)) {
			remark = res.getString(R.string.order_no_remark_lbl);
		}
		tvOrderRemark.setText(res.getString(R.string.order_store_orderremark_lbl) + remark);
		tvPeopleInfo.setText(res.getString(R.string.order_store_ordercontact_information_lbl) + storeOrderEntity.getContacts() + "  " + storeOrderEntity.getContactPhone());
		tvPeopleAddress.setText(storeOrderEntity.getAddress() + storeOrderEntity.getAddressDetail());
		tvAmount.setText("￥ " + storeOrderEntity.getAmount());

		int state = storeOrderEntity.getState();
		// The state label and the expiry time are formatted into HTML string resources, so the
		// text can carry markup.
		tvOrderState.setText(Html.fromHtml(res.getString(R.string.order_store_orderstate_lbl, res.getString(setOrderState(state)))));
		tvOrderCancelTip.setText(Html.fromHtml(res.getString(R.string.order_auto_cancel_tip, storeOrderEntity.getExpiredTime())));
		// States above 1 hide the cancel action, pay row and auto-cancel tip, and show the contact
		// icon unless the state is 2. At 1 or below, the cancel action, pay row and tip show and
		// the contact icon hides.
		if (state > 1) {
			// 不是待支付
			titleEightView.getTvRight().setVisibility(View.GONE);
			if (state == 2) {
				titleEightView.getIvRight().setVisibility(View.GONE);
			} else {
				titleEightView.getIvRight().setVisibility(View.VISIBLE);
			}
			rlPay.setVisibility(View.GONE);
			tvOrderCancelTip.setVisibility(View.GONE);
			tvPayStatelbl.setText(R.string.order_payed_lbl);
		} else {
			// 待支付，可以取消
			titleEightView.getTvRight().setVisibility(View.VISIBLE);
			titleEightView.getIvRight().setVisibility(View.GONE);
			rlPay.setVisibility(View.VISIBLE);
			tvOrderCancelTip.setVisibility(View.VISIBLE);
			tvPayStatelbl.setText(R.string.order_no_pay_lbl);
		}
		tvDistributionAmount.setText("￥ "+storeOrderEntity.getDistributionAmount());
		// Only a free amount of exactly 0 hides the row; any other value, negative included, is
		// shown after a minus sign.
		if (storeOrderEntity.getFreeAmount()==0) {
			llFreeAmount.setVisibility(View.GONE);
		}else {
			llFreeAmount.setVisibility(View.VISIBLE);
			tvFreeAmount.setText("- ￥ "+storeOrderEntity.getFreeAmount());
		}
		// 已支付可以进行退款
		if (state == 2) {
			tvRefund.setVisibility(View.VISIBLE);
		} else {
			tvRefund.setVisibility(View.GONE);
		}
		if (state == 6) {
			tvTipOrderInfo.setVisibility(View.VISIBLE);
		} else {
			tvTipOrderInfo.setVisibility(View.GONE);
		}
		tvTotal.setText("￥ " + storeOrderEntity.getAmount());
		tvCoupon.setText("- ￥ " + storeOrderEntity.getCouponMoney());
		// The subtotal is amount + coupon − distribution + free, passed through Utils.get2Double;
		// for example amount 30, coupon 5, distribution 3 and free 2 give 34.
		tvSumPrice.setText("￥ " + Utils.get2Double(storeOrderEntity.getAmount() + storeOrderEntity.getCouponMoney() - storeOrderEntity.getDistributionAmount()+storeOrderEntity.getFreeAmount()));
	}

	/**
	 * Maps states 1 through 7 to their label strings; any other value falls back to the state-one
	 * label.
	 */
	private int setOrderState(int state) {
		int resid = R.string.super_order_state_one;
		switch (state) {
		case 1:
			resid = R.string.super_order_state_one;
			break;
		case 2:
			resid = R.string.super_order_state_two;
			break;
		case 3:
			resid = R.string.super_order_state_three;
			break;
		case 4:
			resid = R.string.super_order_state_four;
			break;
		case 5:
			resid = R.string.super_order_state_five;
			break;
		case 6:
			resid = R.string.super_order_state_six;
			break;
		case 7:
			resid = R.string.super_order_state_seven;
			break;
		default:
			break;
		}
		return resid;
	}

	/**
	 * Created on the main thread, so worker threads hand their results here before any view is
	 * touched. Each case reads the result field that its own thread has just set.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msg_type_ref:
				llLoading.hide();
				// On failure the same tip panel as the offline case appears, so its refresh button
				// reloads the order.
				if (orderJsonResultEntity.isSuccess()) {
					tipInfoLinearLayout.hide();
					initDataView();
					initShareView();
				} else {
					llLoading.hide();
					tipInfoLinearLayout.show();
					Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
				}
				break;
			case msg_type_order_canel:
				mVCustomLoadingDialog.dismiss();
				if (orderCancelJsonResultEntity.isSuccess()) {
					isUpdateState = true;
					ToastUtils.show(R.string.order_cancel_success_tip);
					// Marks the order as state 5 locally instead of fetching it again, then
					// redraws.
					orderJsonResultEntity.getDatas().setState(5);
					initDataView();
				} else {
					ToastUtils.show(R.string.order_cancel_fail_tip);
				}
				break;
			case msg_type_order_refund:
				mVCustomLoadingDialog.dismiss();
				if (orderRefundJsonResultEntity.isSuccess()) {
					isUpdateState = true;
					// A successful refund sets state 6 locally, which hides the refund button and
					// shows the order tip on redraw.
					orderJsonResultEntity.getDatas().setState(6);
					initDataView();
					ToastUtils.show(R.string.order_refund_success_tip);
				} else {
					// A failed refund with code "000001" gets its own message; every other failure
					// code gets the generic one.
					if ("000001".equals(orderRefundJsonResultEntity.getCode())) {
						ToastUtils.show(R.string.order_refund_fail_tip_one);
					} else {
						ToastUtils.show(R.string.order_refund_fail_tip);
					}
				}
				break;
			}
		}
	};

	/**
	 * 初始化分享数据
	 */
	private void initShareView() {
		// Reads the page icon and pageConfig from the same detail response; any exception is
		// logged and leaves sharing off. The icon appears only when both an icon path and share
		// data exist, and only after the image loads.
		try {
			pageIcon = orderJsonResultEntity.getDatasStr("pageIcon");
			JSONObject jsonObject = orderJsonResultEntity.getDatasJSONObject("pageConfig");
			Gson gson = new Gson();
			shareEntity = gson.fromJson(jsonObject.toString(), ShareEntity.class);

			if(!StringUtils.isEmpty(pageIcon) && shareEntity != null){
				LogUtils.printLogHurley(Log.INFO, Tag, "pageIcon:"+pageIcon+"\n"+"shareEntity:"+shareEntity.toString());
				// RGB_565 stores each pixel without alpha in half the memory of ARGB_8888, and
				// disk caching keeps the icon across loads.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().loadImage(APIUtils.imgPrefix+pageIcon, options, new SimpleImageLoadingListener(){
					@SuppressWarnings("deprecation")
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						try {
							// The loaded bitmap becomes the icon's background, and only now does
							// the icon get its click handler, so it can't be tapped before it
							// shows.
							Drawable drawable = new BitmapDrawable(loadedImage);
							ivOrderShare.setVisibility(View.VISIBLE);
							ivOrderShare.setBackgroundDrawable(drawable);
							ivOrderShare.setOnClickListener(mOnClickListener);
						} catch (Exception e) {
						}

					}

				});
			}
		} catch (Exception e) {
			LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
		}
	}
	
	/**
	 * mVCustomLoadingDialog is created when a cancel or refund is confirmed and dismissed by
	 * mHandler when that request returns; mVDialog holds whichever confirm dialog is open.
	 */
	private VActionSheet mVActionSheet;
	private VCustomDialog mVDialog;
	private VCustomLoadingDialog mVCustomLoadingDialog;

	/** 点击事件 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_right://联系
				VActionSheet.Builder builderCallPhone = VActionSheet.createBuilder(SuperOrderInfoActivity.this, getSupportFragmentManager())
						.setCancelButtonTitle(res.getString(R.string.comm_cancel_lbl))
						.setCancelButtonBottom(50)
						.setOtherButtonTitles(res.getString(R.string.comm_contact_businesses_item), res.getString(R.string.comm_contact_service_item))
						.setCancelableOnTouchOutside(true)
						.setListener(new VActionSheet.ActionSheetListener() {
							@Override
							public void onOtherButtonClick(VActionSheet actionSheet, int index) {
								int tip = R.string.comm_contact_businesses_item;
								// The shop's phone is chosen first and replaced by a fixed service
								// number when the second item is picked; currPhone keeps the
								// choice until dialogClick dials it.
								currPhone = orderJsonResultEntity.getDatas().getShopPhone();
								if (index == 1) {//联系客服
									tip = R.string.comm_contact_service_item;
									currPhone = "4000000000";
								}
								mVDialog = new VCustomDialog(SuperOrderInfoActivity.this, dialogClick);
								mVDialog.setCusContent(res.getString(tip));
								mVDialog.setOkTitle(getString(R.string.comm_dial_lbl));
								mVDialog.show();
							}

							@Override
							public void onDismiss(VActionSheet actionSheet, boolean isCancel) {

							}
						});
				mVActionSheet = builderCallPhone.show();
				break;
			case R.id.tv_right://取消
				// Confirming shows a loading dialog and starts the cancel request; mHandler
				// dismisses the dialog when msg_type_order_canel arrives.
				mVDialog = new VCustomDialog(SuperOrderInfoActivity.this, new VCustomDialog.DialogClick() {
					@Override
					public void onClick(View v) {
						mVCustomLoadingDialog = new VCustomLoadingDialog(SuperOrderInfoActivity.this);
						mVCustomLoadingDialog.show();
						orderCancle();
					}

					@Override
					public void onCancelClick(View v) {

					}
				});
				ColorStateList whiteColor = getResources().getColorStateList(R.color.theme_main_text);
				mVDialog.getCusContent().setTextColor(whiteColor);
				mVDialog.setCusContent(getString(R.string.order_cancel_title_tip));
				mVDialog.setCancelTitle(getString(R.string.comm_cancel_lbl));
				mVDialog.setOkTitle(getString(R.string.comm_ok_lbl));
				mVDialog.show();
				break;
			case R.id.bt_tip_refresh://重新加载
				// Checks the connection again, so a tap while still offline only shows a toast
				// instead of starting a load.
				if (!Utils.haveInternet()) {
					ToastUtils.show(R.string.comm_network_toast_tip);
				} else {
					loadData();
				}
				break;
			case R.id.tvPay://支付

				final VActionSheet.Builder builderPay = VActionSheet.createBuilder(SuperOrderInfoActivity.this, getSupportFragmentManager())
						.setCancelButtonTitle(res.getString(R.string.comm_cancel_lbl))
						.setCancelButtonBottom(50)
						.setTitleButtonTitle(res.getString(R.string.order_go_pay_sleect_title))
						.setOtherButtonTitles(res.getString(R.string.order_pay_type_wx_lbl), res.getString(R.string.order_pay_type_zfb_lbl))
						.setCancelableOnTouchOutside(true)
						.setListener(new VActionSheet.ActionSheetListener() {
							@Override
							public void onOtherButtonClick(VActionSheet actionSheet, int index) {
								// A new loading dialog is made for each payment attempt;
								// mPayHandler dismisses it on failure, or onActivityResult does
								// once the payment screen returns. Index 0 sends channel "wx" and
								// index 1 sends "alipay".
								vPayCustomLoadingDialog = new VCustomLoadingDialog(SuperOrderInfoActivity.this);
								vPayCustomLoadingDialog.setLoadText(R.string.order_paying_tip);
								vPayCustomLoadingDialog.show();
								if (index == 0) {
									orderPay(orderId, "wx");
								} else if (index == 1) {
									orderPay(orderId, "alipay");
								}
							}

							@Override
							public void onDismiss(VActionSheet actionSheet, boolean isCancel) {

							}
						});
				mVActionSheet = builderPay.show();
				break;
			case R.id.tvRefund://退款
				// Confirming shows a loading dialog and starts the refund request; mHandler
				// dismisses it in the msg_type_order_refund case.
				mVDialog = new VCustomDialog(SuperOrderInfoActivity.this, new VCustomDialog.DialogClick() {
					@Override
					public void onClick(View v) {
						mVCustomLoadingDialog = new VCustomLoadingDialog(SuperOrderInfoActivity.this);
						mVCustomLoadingDialog.show();
						orderRefund();
					}

					@Override
					public void onCancelClick(View v) {

					}
				});
				mVDialog.setCusContent(getString(R.string.dlg_refund_tip));
				mVDialog.show();
				break;
			case R.id.iv_left://返回
				back();
				break;
			case R.id.ivOrderShare://分享
				// Does nothing until initShareView has parsed share data; the icon URL uses the
				// same image prefix as the share icon.
				if(shareEntity != null){
					shareMenuView.setShareConent(shareEntity.getTitle(), shareEntity.getUrl(), APIUtils.imgPrefix+shareEntity.getIconUrl(), shareEntity.getDescription());
					shareMenuView.show();
				}
				break;
			}
		}
	};
	/**
	 * Dials currPhone with ACTION_CALL, which Android allows only with the CALL_PHONE permission,
	 * then closes the contact dialog.
	 */
	private VCustomDialog.DialogClick dialogClick = new VCustomDialog.DialogClick() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currPhone));
			startActivity(intent);
			mVDialog.dismiss();
		}

		@Override
		public void onCancelClick(View v) {

		}
	};

	/**
	 * Sends the hardware back key through back(), so a changed order is returned just as with the
	 * title-bar back button.
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Returns the edited order under "storeOrderEntity" only when isUpdateState is set; otherwise
	 * it finishes without setting a result.
	 */
	private void back() {
		if (isUpdateState) {
			Intent data = new Intent();
			data.putExtra("storeOrderEntity", orderJsonResultEntity.getDatas());
			setResult(Activity.RESULT_OK, data);
		}
		finish();
	}

	/**
	 * Posts the refund request for orderId on a worker thread; mHandler's msg_type_order_refund
	 * case reads orderRefundJsonResultEntity.
	 */
	private void orderRefund() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("orderId", orderId);
				Call<APIJsonResult<String>> call = APIHelper.getInstance().orderRefund(jsonObject);
				APIUtils<String> apiUtils = new APIUtils<String>();
				orderRefundJsonResultEntity = apiUtils.executeBody(call);
				mHandler.sendEmptyMessage(msg_type_order_refund);
			}
		}).start();

	}

	/**
	 * Created for each payment choice and dismissed by mPayHandler or onActivityResult;
	 * payJsonResultEntity is written by the pay thread before mPayHandler reads it.
	 */
	private VCustomLoadingDialog vPayCustomLoadingDialog;
	private APIJsonResult<String> payJsonResultEntity;

	/**
	 *
	 * @param channel 支付渠道 wx alipay
     */
	private void orderPay(final long orderId, final String channel) {
		// Sends the order id under "id", unlike the other requests' "orderId", together with the
		// channel code. The result goes to mPayHandler, which has its own message queue, so its
		// message 0 is never taken for msg_type_ref.
		new Thread(new Runnable() {

			@Override
			public void run() {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("id", orderId);
				jsonObject.addProperty("channel", channel);
				Call<APIJsonResult<String>> call = APIHelper.getInstance().storeOrderPay(jsonObject);
				APIUtils<String> apiUtils = new APIUtils<String>();
				payJsonResultEntity = apiUtils.executeBody(call);
				mPayHandler.sendEmptyMessage(0x000);
			}
		}).start();
	}

	/**
	 * Number picked in the contact sheet, read later by dialogClick when the user confirms
	 * dialing.
	 */
	private String currPhone;
	
	/**
	 * On success, passes the returned charge string to the app's payment entry activity, named
	 * from the package name plus ".wxapi.WXPayEntryActivity", and waits for requestCode_Pay while
	 * the loading dialog stays up. Code "000005" also sets state 2 locally and redraws; other
	 * failures only show a toast.
	 */
	private Handler mPayHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (payJsonResultEntity.isSuccess()) {
				String charge = payJsonResultEntity.getDatasStr("charge");
				Intent intent = new Intent();
				String packageName = getPackageName();
				ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
				startActivityForResult(intent, requestCode_Pay);
			} else {
				if ("000005".equals(payJsonResultEntity.getCode())) {
					vPayCustomLoadingDialog.dismiss();
					ToastUtils.show(R.string.order_pay_fail_tip_two);
					isUpdateState = true;
					orderJsonResultEntity.getDatas().setState(2);
					initDataView();
				} else {
					vPayCustomLoadingDialog.dismiss();
					ToastUtils.show(R.string.order_pay_fail_tip);
				}
			}
		};
	};

	/**
	 * Handles only the payment request code and dismisses its loading dialog whatever the outcome.
	 * A "success" result, matched case-insensitively, sets state 2, redraws and calls
	 * OrderUtils.shareCallback. "fail", "cancel" and "invalid" only show a toast, and any other
	 * value shows nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestCode_Pay) {
			vPayCustomLoadingDialog.dismiss();
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				if ("success".equalsIgnoreCase(result)) {
					isUpdateState = true;
					ToastUtils.show(R.string.order_pay_success_tip);
					orderJsonResultEntity.getDatas().setState(2);
					initDataView();
					//支付成功回调
					OrderUtils.shareCallback(this, orderId);
				} else if ("fail".equalsIgnoreCase(result)) {
					ToastUtils.show(R.string.order_pay_fail_tip);
				} else if ("cancel".equalsIgnoreCase(result)) {
					ToastUtils.show(R.string.order_pay_cancel_tip);
				} else if ("invalid".equalsIgnoreCase(result)) {
					ToastUtils.show(R.string.order_pay_invalid_tip);
				}
				System.out.println("case in.............pay  result:" + result + "   errorMsg:" + errorMsg + "  extraMsg:" + extraMsg);
			}
		}
	}

	/**
	 * 订单取消
	 *
	 */
	private void orderCancle() {
		// Posts the cancel request on a worker thread; mHandler's msg_type_order_canel case reads
		// orderCancelJsonResultEntity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("orderId", orderId);
				Call<APIJsonResult<String>> call = APIHelper.getInstance().orderCancle(jsonObject);
				APIUtils<String> apiUtils = new APIUtils<String>();
				orderCancelJsonResultEntity = apiUtils.executeBody(call);
				mHandler.sendEmptyMessage(msg_type_order_canel);
			}

		}).start();
	}
	//分享广播监听
	private BroadcastReceiver shareBroadcastReceiver = new BroadcastReceiver() {
		// Opens the share menu with the ShareEntity carried in the broadcast's "shareEntity"
		// extra, separate from the shareEntity field parsed from the order.
		@Override
		public void onReceive(Context context, Intent intent) {
			ShareEntity shareEntity = (ShareEntity)intent.getSerializableExtra("shareEntity");
			res.getString(R.string.share_activity_detail);
			shareMenuView.setShareConent(shareEntity.getTitle(), shareEntity.getUrl(), APIUtils.imgPrefix+shareEntity.getIconUrl(), shareEntity.getDescription());
			shareMenuView.show();
		}
	};
	//注册广播方法封装
	private void regShareBroadcastReciver() {
		// Listens for one custom action only; LocalBroadcastManager delivers it within this app's
		// process.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.prilalor.downorder_share");
		LocalBroadcastManager.getInstance(this).registerReceiver(shareBroadcastReceiver, intentFilter);
	}
}
