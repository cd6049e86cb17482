/*
 * Shows the user's cart grouped by shop and lets them select and bulk-delete items. On every
 * resume, loadDate checks the stored login flag, connectivity and the current location, then
 * queryCart runs the server query on a worker thread and posts the result to mHandler on the main
 * thread. The handler updates the static ShoppingCart store, and initDate rebuilds the list
 * adapter from that store. Edit mode is tracked by iDelete: editOperation toggles it and shows the
 * delete bar, and a confirmed delete calls ShoppingCart.removeAllCart on a worker thread and
 * re-queries on success.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.ui.adapter.ShoppingCartShopsAdapter;
import com.prilalor.convenientlife.ui.widget.CustomLinearLayout;
import com.prilalor.convenientlife.ui.widget.ErrorTipView;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.convenientlife.ui.widget.webview.HelpLoginView;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomDialog.DialogClick;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.util.List;

/**
 *购物车
 */
public class ShoppingCartActivity extends BaseActivity {
	@Bind(R.id.title_four)
	TitleFourView titleFour;
	@Bind(R.id.lvShangchaoMain)
	CustomLinearLayout lvShangchaoMain;
	@Bind(R.id.tipInfoLinearLayout)
	TipInfoLinearLayout tipInfoLinearLayout;
	@Bind(R.id.llLoading)
	LoadingLinearLayout llLoading;
	@Bind(R.id.cbAllChoice)
	CheckBox cbAllChoice;
	@Bind(R.id.tvAllDelete)
	TextView tvAllDelete;
	@Bind(R.id.rlAllDelete)
	RelativeLayout rlAllDelete;
	@Bind(R.id.svShoppingcart)
	ScrollView svShoppingcart;
	@Bind(R.id.notLoginTips)
	HelpLoginView notLoginTips;

	@Bind(R.id.vLineTilte)
	View vLineTilte;
	@Bind(R.id.tvLocate)
	TextView tvLocate;// 地点
	@Bind(R.id.tv_address)
	TextView tvAddress;
	@Bind(R.id.llLocate)
	RelativeLayout llLocate;

	private VCustomDialog vCustomDialog;

	@Bind(R.id.vErrorTipView)
	ErrorTipView vErrorTipView;

	/**
	 * True while the screen is in edit (delete) mode; initDate passes it to each new adapter, and
	 * setViewState resets it to false.
	 */
	private boolean iDelete = false;
	private boolean iAllDelete = false;
	private ShoppingCartShopsAdapter shoppingCartShopsAdapter;

	private VCustomLoadingDialog vCustomLoadingDialog;

	/**
	 * Message.what codes that tell mHandler which background call produced the result in msg.obj.
	 */
	private final static int msgType_queryCart = 0;// 查询购物车
	private final static int msgType_shoppingCartSync = 1;// 购物车同步
	private final static int msgType_removeAllCart = 2;// 清除购物车

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shoppingcart);
		// Must come after setContentView, because the binder looks the views up in the layout that
		// call inflates.
		ButterKnife.bind(this);
		titleFour.getTvLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means the cart is re-fetched each time the screen returns to
		// the foreground.
		loadDate();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initView() {
		// The title's right button has id tv_right, so mOnClickListener routes its clicks to
		// editOperation.
		titleFour.getTvRight().setOnClickListener(mOnClickListener);
		titleFour.getTvLeft().setPadding((int) getResources().getDimension(R.dimen.d_20),
				0, (int) getResources().getDimension(R.dimen.d_20), 0);
		Utils.materialRippleGray(this, titleFour.getTvLeft());
		Utils.materialRippleGray(this, titleFour.getTvRight());
		vCustomLoadingDialog = new VCustomLoadingDialog(this);
		cbAllChoice.setOnClickListener(mOnClickListener);
		tvAllDelete.setOnClickListener(mOnClickListener);

	}

	/**
	 * Rebuilds the list from whatever ShoppingCart currently holds, creating a fresh adapter on
	 * every call so the current iDelete value takes effect. A null or empty list hides the edit
	 * button and shows the empty-cart tip, but the adapter is still created with that list.
	 */
	public void initDate() {
		llLocate.setVisibility(View.VISIBLE);
		tipInfoLinearLayout.hide();
		titleFour.getTvRight().setVisibility(View.VISIBLE);
		List<ShopInfoEntity> shopsEntities = ShoppingCart.getShopInfoListEntity();
		vErrorTipView.setVisibility(View.GONE);
		if (shopsEntities == null || shopsEntities.size() <= 0) {
			titleFour.getTvRight().setVisibility(View.GONE);
			llLocate.setVisibility(View.GONE);
			noCommodityTip();
		}
		shoppingCartShopsAdapter = new ShoppingCartShopsAdapter(
				ShoppingCartActivity.this, shopsEntities);
		shoppingCartShopsAdapter.setiDelete(iDelete);
		lvShangchaoMain.setAdapter(shoppingCartShopsAdapter);
		lvShangchaoMain.bindLinearLayout();
	}

	/**
	 * Chooses one of four states. A logged-out user gets the login prompt. With no network, the
	 * network tip is shown with a refresh button. With no location, a location-failure tip is
	 * shown. Otherwise the loading view is shown and the cart is queried.
	 */
	private void loadDate() {
		boolean iState = LocalSharedPreferences.getPreferenBoolean(
				ShoppingCartActivity.this, "login_state");
		if (iState) {
			if (!Utils.haveInternet()) {
				llLoading.hide();
				Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
				tipInfoLinearLayout.show();
				titleFour.getTvRight().setVisibility(View.GONE);
			} else {
				vErrorTipView.setVisibility(View.GONE);
				if (AddressUtils.getLocation() == null) {
					vErrorTipView.setVisibility(View.VISIBLE);
					vErrorTipView.getIvIcon().setImageResource(
							R.drawable.dinwei_shibai);
					vErrorTipView.getLyOperation().setVisibility(View.GONE);
					vErrorTipView.getTvTipInfo().setText(
							getResources().getString(R.string.comm_dingwei_fail));
				} else {
					notLoginTips.setVisibility(View.GONE);
					tipInfoLinearLayout.hide();
					llLoading.show();
					tvAddress.setText(AddressUtils.getLocation().getDistrict());
					lvShangchaoMain.setVisibility(View.VISIBLE);
					// Leaving edit mode before the query keeps the delete bar and title text
					// consistent with the list that initDate will rebuild.
					setViewState();
					queryCart();
				}
			}
		} else {
			tipInfoLinearLayout.hide();
			titleFour.getTvRight().setVisibility(View.GONE);
			rlAllDelete.setVisibility(View.GONE);
			lvShangchaoMain.setVisibility(View.GONE);
			notLoginTips.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Entering edit mode clears every deletion selection, unchecks select-all and rebuilds the
	 * list in delete mode without contacting the server. Leaving it shows the loading dialog and
	 * re-queries the server; the handler hides the dialog once the result arrives.
	 */
	public void editOperation() {
		if (!iDelete) {
			titleFour.getTvRight().setText(
					getResources().getString(R.string.comm_dia_ok));
			rlAllDelete.setVisibility(View.VISIBLE);
			iDelete = true;
			ShoppingCart.chooseAlldeleteCommodity(false);
			cbAllChoice.setChecked(false);
			initDate();
		} else {
			titleFour
					.getTvRight()
					.setText(getResources().getString(R.string.edit));
			rlAllDelete.setVisibility(View.GONE);
			iDelete = false;

			vCustomLoadingDialog.show();
			queryCart();
		}
	}

	/**
	 * 点击监听事件
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// bt_tip_refresh belongs to the network tip, which loadDate wires to this same
			// listener through Utils.initNetWorkTipInfo.
			switch (v.getId()) {
			case R.id.tv_right:
				editOperation();

				break;

			case R.id.cbAllChoice:
				// The checkbox has already toggled when onClick runs, so isChecked reflects the
				// new state, which is applied to every item before the list is rebuilt.
				if (((CheckBox) v).isChecked()) {
					iAllDelete = true;
					ShoppingCart.chooseAlldeleteCommodity(true);
				} else {
					iAllDelete = false;
					ShoppingCart.chooseAlldeleteCommodity(false);
				}
				initDate();
				break;
			case R.id.tvAllDelete:

				// Opens the confirmation dialog only when at least one item is selected; otherwise
				// a toast asks the user to select items.
				if (ShoppingCart.isCommChecked()) {
					vCustomDialog = new VCustomDialog(
							ShoppingCartActivity.this, new DialogClick() {

								@Override
								public void onClick(View v) {
									vCustomDialog.dismiss();
									vCustomLoadingDialog.show();
									// The removal runs off the main thread and its result is
									// handed to mHandler as a msgType_removeAllCart message.
									new Thread(new Runnable() {
										@Override
										public void run() {
											Message msg = Message.obtain();
											msg.what = msgType_removeAllCart;
											msg.obj = ShoppingCart.removeAllCart();
											mHandler.sendMessage(msg);
										}
									}).start();
								}

								@Override
								public void onCancelClick(View v) {

								}
							});
					// The dialog's content text color, button label and message are set after
					// construction and before show.
					ColorStateList whiteColor = getResources().getColorStateList(
							R.color.theme_main_text);
					vCustomDialog.getCusContent().setTextColor(whiteColor);
					vCustomDialog.setOkTitle(getResources().getString(
							R.string.comm_ok_lbl));
					vCustomDialog.setCusContent(getResources().getString(
							R.string.shangchao_clear_hint));
					vCustomDialog.show();
				} else {
					ToastUtils.show(R.string.shangchao_unchecked_comm);
				}

				break;
			case R.id.bt_tip_refresh:
				if (!Utils.haveInternet()) {
					ToastUtils.show(R.string.comm_network_toast_tip);
				} else {
					loadDate();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created on the main thread with the default constructor, so handleMessage runs on the main
	 * thread and may touch views that the worker threads must not.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgType_queryCart:
				llLoading.hide();
				vCustomLoadingDialog.hide();
				// A null query result only hides the loaders. On success, a non-empty list is
				// merged into ShoppingCart with every item initially chosen; an empty one clears
				// the local cart. On failure, the server message is toasted and the empty-cart tip
				// is shown.
				@SuppressWarnings("unchecked")
				APIJsonResult<List<ShopInfoEntity>> jsonResultEntity = (APIJsonResult<List<ShopInfoEntity>>) msg.obj;
				if (jsonResultEntity != null) {
					if (jsonResultEntity.isSuccess()) {
						if (jsonResultEntity.getDatas() != null
								&& jsonResultEntity.getDatas().size() > 0) {
							ShoppingCart.syncShoppingCart(jsonResultEntity
									.getDatas());
							ShoppingCart.initAllChooseCommodity(true);
							initDate();
						} else {
							ShoppingCart.clearShoppingCart();
							initDate();
						}
					} else {
						ToastUtils.show(jsonResultEntity.getMessage());
						errorHandle();
					}
				}
				break;
			case msgType_shoppingCartSync:
				@SuppressWarnings("unchecked")
				APIJsonResult<String> syncResult = (APIJsonResult<String>) msg.obj;
				if (syncResult.isSuccess()) {
					// The flag is stored as true only after a successful sync; shoppingCartSync
					// sets it to false before starting.
					LocalSharedPreferences.setPreferenBoolean(
							ShoppingCartActivity.this, "shoppingcart_sync",
							true);
					setViewState();
					queryCart();
				}
				break;
			case msgType_removeAllCart:
				vCustomLoadingDialog.hide();
				@SuppressWarnings("unchecked")
				APIJsonResult<String> clearResult = (APIJsonResult<String>) msg.obj;
				if (clearResult.isSuccess()) {
					vCustomLoadingDialog.hide();
					setViewState();
					queryCart();
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Configures the shared error view as the empty-cart tip, with its refresh button hidden and a
	 * select button that opens MainActivity with the argument 1.
	 */
	private void noCommodityTip() {
		llLocate.setVisibility(View.VISIBLE);
		vErrorTipView.setVisibility(View.VISIBLE);
		vErrorTipView.getIvIcon().setImageResource(R.drawable.gouwuche_wu);
		vErrorTipView.getBtnRef().setVisibility(View.GONE);
		vErrorTipView.getBtnSelect().setVisibility(View.VISIBLE);
		vErrorTipView.getBtnSelect().setText(
				getResources().getString(R.string.order_go_store));
		vErrorTipView.getTvTipInfo().setText(
				getResources().getString(R.string.comm_shoppingcart_null_tip));
		vErrorTipView.getBtnSelect().setOnClickListener(
				new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.goMainActivity(ShoppingCartActivity.this, 1);
			}
		});
	}

	/**
	 * Each call starts its own thread. Overlapping calls each post a result, and the handler
	 * applies them in arrival order, so the last to finish wins.
	 */
	private void queryCart() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = msgType_queryCart;
				msg.obj = ShoppingCart.queryCart();
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 购物车同步
	 */
	private void shoppingCartSync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LocalSharedPreferences.setPreferenBoolean(
						ShoppingCartActivity.this, "shoppingcart_sync", false);
				Message msg = Message.obtain();
				msg.what = msgType_shoppingCartSync;
				msg.obj = ShoppingCart.shoppingCartSync();
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Used when the cart query fails: hides the edit button and shows the same tip as an empty
	 * cart.
	 */
	private void errorHandle() {
		titleFour.getTvRight().setVisibility(View.GONE);
		llLocate.setVisibility(View.GONE);
		noCommodityTip();
	}

	/**
	 * 还原状态
	 */
	private void setViewState() {
		rlAllDelete.setVisibility(View.GONE);
		iDelete = false;
		titleFour.getTvRight().setText(
				getResources().getString(R.string.edit));
	}
}
