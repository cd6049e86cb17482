/*
 * Shows one product of a store and lets the user add units to the shopping cart or remove them,
 * keeping a cart badge, a running total and a per-product count in step. onCreate reads the
 * product from the intent extra "shopInfoEntity" and fills the screen, and onStart reloads badge,
 * total and count from ShoppingCart each time the screen starts. With no stored login flag the add
 * and subtract buttons change the cart locally. When logged in, they send the change on a worker
 * thread, and mHandler applies it on the main thread only if the server reports success.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.JiajianOperationEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomLoadingListDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FlowerCakeShoppingDetailsActivity extends BaseActivity {
	/**
	 * The subtract button; it and tvNumber are hidden whenever this product has no units in the
	 * cart.
	 */
	@Bind(R.id.ivJian) ImageView ivJian;
	@Bind(R.id.tvNumber) TextView tvNumber;
	/**
	 * tvCounts holds the badge and tvTotals the total price; addOperation and reduceOperation
	 * parse their current text back into numbers, so both must hold plain numeric text.
	 */
	@Bind(R.id.tvCounts) TextView tvCounts;
	@Bind(R.id.tvTotals) TextView tvTotals;
	@Bind(R.id.ivMain) ImageView ivMain;
	@Bind(R.id.tvTitle) TextView tvTitle;
	@Bind(R.id.tvPrice) TextView tvPrice;
	@Bind(R.id.ivDetails) ImageView ivDetails;
	@Bind(R.id.title_four) TitleFourView titleFour;

	private final static int msgType_jiajianCommodity = 2;//异步加减操作

	private StoreInfoEntity storeInfoEntity;
	/**
	 * One entity reused for every server add or subtract request; it is filled before each call
	 * and carried back to mHandler as the message object.
	 */
	private JiajianOperationEntity jiajianOperationEntity;
	private VCustomLoadingListDialog vCustomLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_flower_cake_shopping_details);
		ButterKnife.bind(this);

		// The product must be passed as a Serializable under "shopInfoEntity"; initView and
		// onStart dereference it without a null check.
		this.storeInfoEntity = (StoreInfoEntity) getIntent().getSerializableExtra("shopInfoEntity");
		initView();
		titleFour.getTvLeft().setOnClickListener(this.mOnClickListener);
	}

	@Override protected void onStart() {
		super.onStart();
		// Badge and total are looked up per shop, keyed by the shop id converted to a string.
		int count = ShoppingCart.getShoppingCartNumber(String.valueOf(storeInfoEntity.getShopId())); //产品总数
		if (count > 0) {
			tvCounts.setVisibility(View.VISIBLE);
			tvCounts.setText(String.valueOf(count));
			tvTotals.setText(String.valueOf(Utils.formatBigDecimal(ShoppingCart.getShoppingCartSumPrice(String.valueOf(storeInfoEntity.getShopId())))));
		} else {
			// With an empty cart the subtract button and per-product count are hidden too; the
			// block below may show them again from the stored entry.
			tvCounts.setVisibility(View.GONE);
			ivJian.setVisibility(View.GONE);
			tvNumber.setVisibility(View.GONE);

			tvTotals.setText("0.00");
		}
		// A null entry and an entry with a count of zero both hide the subtract controls.
		StoreInfoEntity storeInfoEntityTemp = ShoppingCart.getShoppingCartStoreInfo(storeInfoEntity);

		if (storeInfoEntityTemp != null) {
			if (storeInfoEntityTemp.getNumber() > 0) {
				tvNumber.setText(String.valueOf(storeInfoEntityTemp.getNumber()));
				tvNumber.setVisibility(View.VISIBLE);
				ivJian.setVisibility(View.VISIBLE);
			} else {
				ivJian.setVisibility(View.GONE);
				tvNumber.setVisibility(View.GONE);
			}
		} else {
			ivJian.setVisibility(View.GONE);
			tvNumber.setVisibility(View.GONE);
		}
	}

	/** 初始化布局*/
	private void initView() {
		vCustomLoadingDialog = new VCustomLoadingListDialog(this);
		// The dialog cannot be dismissed by touching outside it, so it stays up until mHandler
		// dismisses it after a server call.
		vCustomLoadingDialog.setCanceledOnTouchOutside(false);
		jiajianOperationEntity = new JiajianOperationEntity();

		// Both images are loaded from APIUtils.imgPrefix followed by the entity's path.
		ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeInfoEntity.getGoodsImgPath(), ivMain);
		ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeInfoEntity.getGoodsImgDetailPath(), ivDetails);
		tvTitle.setText(storeInfoEntity.getGoodsName());
		tvPrice.setText("¥ " + storeInfoEntity.getGoodsOutPrice());

		titleFour.getTvLeft().setPadding((int) getResources().getDimension(R.dimen.d_20), 0,
				(int) getResources().getDimension(R.dimen.d_20), 0);
		Utils.materialRippleGray(this, titleFour.getTvLeft());
	}

	/** 左上返回按钮 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override public void onClick(final View moveAnimationView) {
			switch (moveAnimationView.getId()) {
			case R.id.tv_left:
				FlowerCakeShoppingDetailsActivity.this.finish();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * One handler serves three views by id: rlShoppingico opens ShoppingCartActivity, ivJian
	 * removes units and ivJia adds one.
	 */
	@OnClick({R.id.rlShoppingico, R.id.ivJia,R.id.ivJian}) public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlShoppingico: {
			Intent intent = new Intent(this, ShoppingCartActivity.class);
			startActivity(intent);
		}
		break;

		case R.id.ivJian://减
			// The cart entry is fetched before the login check because both branches need it: the
			// local branch passes it to reduceOperation and the server branch sizes the request
			// from it.
			StoreInfoEntity storeInfoEntity1 = ShoppingCart.addShoppingCart(storeInfoEntity);
			boolean isLogin = LocalSharedPreferences.getPreferenBoolean(FlowerCakeShoppingDetailsActivity.this,
					"login_state");
			if (isLogin) {
				jiajianOperationEntity.setType(0);
				jiajianOperationEntity.setShopId(storeInfoEntity.getShopId());
				jiajianOperationEntity.setGoodsId(storeInfoEntity.getId());
				// When the cart holds more units than the inventory, the request removes the whole
				// excess at once; otherwise it removes one. For example, 7 in the cart against an
				// inventory of 5 sends a number of 2.
				if (storeInfoEntity1.getNumber() > storeInfoEntity1.getGoodsInventory()) {
					jiajianOperationEntity.setNumber(storeInfoEntity1.getNumber() - storeInfoEntity1.getGoodsInventory());
				} else {
					jiajianOperationEntity.setNumber(1);
				}
				jiajianOperationEntity.setStoreInfoEntity(storeInfoEntity);
				jiajianCommodity(jiajianOperationEntity);
			} else {
				reduceOperation(storeInfoEntity1);
			}

			//记录首次加减商品的时间
			if (LocalSharedPreferences.getPreferenStr(this, "goods_searching_duration").equals("")) {
				LocalSharedPreferences.setPreferenStr(this, "goods_searching_duration",
						String.valueOf(System.currentTimeMillis()));
			}
			break;

		case R.id.ivJia://加
			// If inventoryHint returns true for adding "1" unit, the click ends here without a
			// request or a cart change.
			if (ShoppingCart.inventoryHint(ShoppingCart.addShoppingCart(storeInfoEntity), "1")) {
				return;//不够加减
			}
			boolean loginState = LocalSharedPreferences.getPreferenBoolean(FlowerCakeShoppingDetailsActivity.this,
					"login_state");
			//判断是否登录，登录调接口，未登录单独处理
			if (loginState) {
				// Type 1 marks an add and always asks for one unit; mHandler reads the type back
				// to choose addOperation or reduceOperation.
				jiajianOperationEntity.setType(1);
				jiajianOperationEntity.setShopId(storeInfoEntity.getShopId());
				jiajianOperationEntity.setGoodsId(storeInfoEntity.getId());
				jiajianOperationEntity.setNumber(1);
				jiajianOperationEntity.setStoreInfoEntity(storeInfoEntity);
				jiajianCommodity(jiajianOperationEntity);
			} else {
				addOperation(ShoppingCart.addShoppingCart(storeInfoEntity));
			}

			//记录首次加减商品的时间
			if (LocalSharedPreferences.getPreferenStr(this, "goods_searching_duration").equals("")) {
				LocalSharedPreferences.setPreferenStr(this, "goods_searching_duration",
						String.valueOf(System.currentTimeMillis()));
			}
			break;
		}
	}

	//异步线程
	private synchronized void jiajianCommodity(final JiajianOperationEntity jiajianOperationEntity) {
		// Without a connection only a toast is shown; no request is sent and the cart is left
		// unchanged.
		if (!Utils.haveInternet()) {
			ToastUtils.show(R.string.comm_network_toast_tip);
		} else {
			vCustomLoadingDialog.show();
			// The network call runs off the main thread; its result is attached to the same entity
			// and posted to mHandler so the views are changed on the main thread.
			new Thread(new Runnable() {
				@Override public void run() {
					APIJsonResult<String> jsonResultEntity = ShoppingCart.addSubtractCommodity(
							jiajianOperationEntity.getType(), jiajianOperationEntity.getShopId(),
							jiajianOperationEntity.getGoodsId(), jiajianOperationEntity.getNumber());

					jiajianOperationEntity.setJsonResultEntity(jsonResultEntity);
					Message msg = Message.obtain();
					msg.what = msgType_jiajianCommodity;
					msg.obj = jiajianOperationEntity;
					FlowerCakeShoppingDetailsActivity.this.mHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so handleMessage runs
	 * on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgType_jiajianCommodity://异步加减操作
				vCustomLoadingDialog.dismiss();
				JiajianOperationEntity jiajianOperationEntity = (JiajianOperationEntity) msg.obj;
				if (jiajianOperationEntity != null) {
					// On success the cart entry is fetched again and the local add or subtract is
					// applied, so the display changes only after the server accepts the change.
					if (jiajianOperationEntity.getJsonResultEntity().isSuccess()) {
						StoreInfoEntity storeInfoEntity = ShoppingCart.addShoppingCart(
								jiajianOperationEntity.getStoreInfoEntity());

						if (jiajianOperationEntity.getType() == 0) {
							reduceOperation(storeInfoEntity);
						} else {
							addOperation(storeInfoEntity);
						}
					} else {
						// Codes "000005" and "000007" show the server's own message; any other
						// failure shows a generic string.
						if (jiajianOperationEntity.getJsonResultEntity().getCode().equals("000005")) {
							ToastUtils.show(jiajianOperationEntity.getJsonResultEntity().getMessage());
						} else if (jiajianOperationEntity.getJsonResultEntity().getCode().equals("000007")) {
							ToastUtils.show(jiajianOperationEntity.getJsonResultEntity().getMessage());
						} else {
							ToastUtils.show(R.string.shangchao_operation_fail_comm);
						}
					}
				}
				break;
			}
		}
	};

	// 加操作
	private void addOperation(StoreInfoEntity storeEntity) {
		// An empty badge counts as zero: it becomes 1 and the total becomes the product price.
		// Otherwise both are parsed and increased, e.g. badge 2, total 30 and price 12.5 become 3
		// and 42.5 formatted by get2DoubleStr.
		if (StringUtils.isEmpty(tvCounts.getText().toString())) {
			tvCounts.setVisibility(View.VISIBLE);
			tvCounts.setText("1");
			tvTotals.setText(String.valueOf(Utils.get2DoubleStr(storeInfoEntity.getGoodsOutPrice())));
		} else {
			tvCounts.setText(String.valueOf(Integer.parseInt(tvCounts.getText().toString()) + 1));
			if (StringUtils.isEmpty(tvTotals.getText().toString())) {
				tvTotals.setText(String.valueOf(Utils.get2DoubleStr(storeInfoEntity.getGoodsOutPrice())));
			} else {
				tvTotals.setText(String.valueOf(Utils.get2DoubleStr(
						Double.valueOf(tvTotals.getText().toString().trim()) + storeInfoEntity.getGoodsOutPrice())));// 小计
			}
		}
		Utils.animScaleShopping(tvCounts);
		// addNumberOperation receives the per-product count view and the subtract button along
		// with the cart entry.
		ShoppingCart.addNumberOperation(storeEntity, tvNumber, ivJian);
	}

	// 减操作
	private void reduceOperation(StoreInfoEntity storeEntity) {
		// The badge and the total drop by the units that subtractNumberOperation removes.
		int count = ShoppingCart.subtractCount(storeEntity);
		// When tvCounts is null the badge and total are skipped and only subtractNumberOperation
		// runs.
		if (tvCounts != null) {
			if (StringUtils.isEmpty(tvCounts.getText().toString())) {
				tvCounts.setText("0");
				tvCounts.setVisibility(View.GONE);
				tvTotals.setText("0.00");
			} else {
				// Badge 5, total 60 and price 12 with a count of 2 give 3 and 36; a result of zero
				// or below resets the badge to 0 and the total to 0.00 and hides the badge.
				tvCounts.setText(String.valueOf(Integer.parseInt(tvCounts.getText().toString()) - count));
				if (Integer.parseInt(tvCounts.getText().toString()) > 0) {
					tvCounts.setVisibility(View.VISIBLE);
					tvTotals.setText(String.valueOf(Utils.get2DoubleStr(
							Double.valueOf(tvTotals.getText().toString().trim()) - storeInfoEntity.getGoodsOutPrice() * count)));// 小计
				} else {
					tvCounts.setText("0");
					tvTotals.setText("0.00");
					tvCounts.setVisibility(View.GONE);
				}
			}
			Utils.animScaleShopping(tvCounts);
		}
		ShoppingCart.subtractNumberOperation(storeEntity, tvNumber, ivJian);
	}
}
