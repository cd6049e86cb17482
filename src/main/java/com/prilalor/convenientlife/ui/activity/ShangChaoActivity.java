/*
 * Shows one shop's goods: first-level categories in a left list and goods in a right list, with a
 * strip of second-level filter chips above the goods for ordinary categories. onResume refreshes
 * the cart badge and total and, when online, fetches categories on a worker thread. The results
 * return through mHandler on the main thread, where classifyHandle fills the left list and loads
 * goods for the first category. Ordinary goods are cached per first-category id and discount goods
 * in storeInfoEntityList. Every view of goods refills the single storeEntitiesMian list behind the
 * shared adapter. A broadcast receiver keeps the unread-chat badge current.
 */
package com.prilalor.convenientlife.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreClassifyEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.bean.StoreListEntity;
import com.prilalor.convenientlife.common.ShopPublisMessage;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.rongcloud.RongCloudEvent;
import com.prilalor.convenientlife.ui.adapter.ShaoChaoClassAdapter;
import com.prilalor.convenientlife.ui.adapter.ShaoChaoCommodityAdapter;
import com.prilalor.convenientlife.ui.widget.DistrictNoOpenView;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.VCustomDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * @Description: 商超商品列表界面
 */
public class ShangChaoActivity extends BaseActivity {
	private final String Tag = "======== ShopListActivity ========";
	@Bind(R.id.iv_left)
	ImageView ivLeft; // 后退
	@Bind(R.id.tv_center)
	TextView tvCenter; // 中间标题
	@Bind(R.id.iv_right)
	ImageView ivRight; // 搜索
	@Bind(R.id.ivNews)
	ImageView ivNews; // 消息图标
	@Bind(R.id.iv_unreadmsg)
	ImageView ivUnreadmsg;// 未读消息提示
	@Bind(R.id.rlNews)
	RelativeLayout rlNews;
	@Bind(R.id.rlTitle)
	LinearLayout rlTitle;// 头部
	@Bind(R.id.vLineTilte)
	View vLineTilte;
	@Bind(R.id.tv_description)
	TextView tvDescription; // 描述
	@Bind(R.id.rl_description)
	RelativeLayout rlDescription; // 描述
	@Bind(R.id.lvMenu)
	ListView lvMenu; // 左侧listview
	@Bind(R.id.lyClass)
	LinearLayout lyClass; // 右侧布局顶部容器（适合做自定义布局）
	@Bind(R.id.hsvClassification)
	HorizontalScrollView hsvClassification;
	@Bind(R.id.vLine)
	View vLine;
	@Bind(R.id.lvContent)
	ListView lvContent; // 右侧表格布局
	@Bind(R.id.llCommodityLoading)
	LoadingLinearLayout llCommodityLoading;

	private VCustomDialog vCustomDialog; // 提示框

	@Bind(R.id.tipCommodity)
	TipInfoLinearLayout tipCommodity;// 无商品时---加载不了网络数据
	@Bind(R.id.tipInfoLinearLayout)
	TipInfoLinearLayout tipInfoLinearLayout;// 加载网络失败、加载不了网络数据
	@Bind(R.id.llLoading)
	LoadingLinearLayout llLoading;// 加载

	@Bind(R.id.districtNoOpenView)
	DistrictNoOpenView districtNoOpenView;// 片区未开通
	@Bind(R.id.view_line)
	View viewLine;

	@Bind(R.id.tvTotals)
	TextView tvTotals;

	@Bind(R.id.rlOperation)
	RelativeLayout rlOperation;
	@Bind(R.id.ivGonggao)
	ImageView ivGonggao;

	@Bind(R.id.ivShopping)
	ImageView ivShopping;//购物车

	@Bind(R.id.tvCounts)
	TextView tvCounts;//数量
	@Bind(R.id.rlShoppingico)
	RelativeLayout rlShoppingico;//购物车
	@Bind(R.id.tvTotalsLbl)
	TextView tvTotalsLbl;

	// 页面传过来的（商铺信息）
	private ShopInfoEntity shopInfoEntity;

	/**
	 * classifyHandle clears and refills this same list rather than replacing it, so the adapter
	 * created with it can be refreshed with notifyDataSetChanged.
	 */
	private List<StoreClassifyEntity> storeClassifyEntityList;// 左侧分类list
	private ShaoChaoClassAdapter shaoChaoClassAdapter;
	/**
	 * The goods and second-level categories of the first category currently shown. It comes from
	 * the cache or from the latest queryGoodsAndSecond reply, and the chip builders and chip click
	 * listeners read it.
	 */
	private StoreListEntity storeListEntity; // 右边商品分类信息
	/**
	 * Discount goods for the shop. Each classifyHandle call empties it, and an empty or null list
	 * makes a tap on a type "2" category fetch the goods again.
	 */
	private List<StoreInfoEntity> storeInfoEntityList; // 优惠信息
	/**
	 * The one list handed to shaoChaoCommodityAdapter. Every display path clears it and adds the
	 * goods to show, so the adapter only needs notifyDataSetChanged, never a new list.
	 */
	private List<StoreInfoEntity> storeEntitiesMian; // 全部流数据主要供(全部/其他商品分类使用)
	private ShaoChaoCommodityAdapter shaoChaoCommodityAdapter; // 适配器

	/**
	 * The currently selected filter chip. Its selected state is cleared when another chip is
	 * tapped, so only one chip looks selected.
	 */
	private TextView mTextView; // 保存上一个被点击的控件
	private ReceiveBroadCast receiveBroadCast;
	private String last_switch_districtId;//上一次切换片区的片区ID

	/**
	 * @Title: goToShangChaoActivity
	 * @Description: 跳转到商超商品列表
	 */
	public static void goToShangChaoActivity(Context context, ShopInfoEntity shopInfoEntity) {
		// The extra key must match the one onCreate reads back with getSerializableExtra.
		Intent intent = new Intent(context, ShangChaoActivity.class);
		intent.putExtra("ShopsInfo", shopInfoEntity);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shangchao);
		// Must run after setContentView and before initView, which uses the bound views.
		ButterKnife.bind(this);
		// Allocated before any display code runs, because every display path calls clear and
		// addAll on it.
		storeEntitiesMian = new ArrayList<StoreInfoEntity>();
		// initView reads the name, hours and notice from this entity, so starting the screen
		// without the ShopsInfo extra fails there with a null entity.
		shopInfoEntity = (ShopInfoEntity) getIntent().getSerializableExtra("ShopsInfo");
		initView();

		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		setReceiveBroadCast();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning from the cart or chat screens updates the cart
		// figures and reloads the categories and goods.
		initDate();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 初始化视图
	private void initView() {
		tvCenter.setText(shopInfoEntity.getName());
		ivLeft.setOnClickListener(mOnClickListener);
		ivLeft.setPadding((int) getResources().getDimension(R.dimen.d_20), 0,
				(int) getResources().getDimension(R.dimen.d_20), 0);
		Utils.materialRippleGray(ShangChaoActivity.this, ivLeft);
		Utils.materialRippleGray(ShangChaoActivity.this, ivRight);
		Utils.materialRippleGray(ShangChaoActivity.this, ivNews);// 消息图标

		// A notice that is null or only spaces falls back to R.string.default_notice, and the
		// opening hours lead the text either way. For example, a start of 9:00 and an end of 21:00
		// give "营业时间为:9:00-21:00", then two spaces and the notice part.
		if (shopInfoEntity.getNotice() != null && (!shopInfoEntity.getNotice().trim().equals(""))) {
			tvDescription.setText("营业时间为:" + shopInfoEntity.getStartTime() + "-" + shopInfoEntity.getEndTime()
					+ "  店铺公告:" + shopInfoEntity.getNotice());
		} else {
			tvDescription.setText("营业时间为:" + shopInfoEntity.getStartTime() + "-" + shopInfoEntity.getEndTime() + "  "
					+ getResources().getString(R.string.default_notice));
		}

		llCommodityLoading.setLLoadingBackground(R.color.c_ffffff);

		// 是否有未读信息
		if (LocalSharedPreferences.getShopUnReadMs()) {
			ivUnreadmsg.setVisibility(View.VISIBLE);
		} else {
			ivUnreadmsg.setVisibility(View.GONE);
		}

		LocalSharedPreferences.setPreferenStr(AppApplication.application, "shop_id", "" + shopInfoEntity.getId());

	}

	// 初始化数据
	private void initDate() {
		// 更新购物车数量和金额
		int number = ShoppingCart.getShoppingCartNumber();
		// A count of zero or below hides the badge and resets the total to "0.00". Otherwise the
		// badge shows the count and the total is formatted by Utils.get2DoubleStr.
		if (number > 0) {
			double sumPrice = ShoppingCart.getShoppingCartAllSumPrice();
			tvCounts.setVisibility(View.VISIBLE);
			tvCounts.setText("" + number);
			tvTotals.setText(Utils.get2DoubleStr(sumPrice));
		}else{
			
			tvCounts.setVisibility(View.INVISIBLE);
			tvCounts.setText("" + 0);
			tvTotals.setText("0.00");
			
		}

		// Offline, the page loader is hidden and the full-page tip is given mOnClickListener. Its
		// bt_tip_refresh case reruns initDate once a connection exists.
		if (!Utils.haveInternet()) {
			llLoading.hide();
			tipInfoLinearLayout.show();
			tipInfoLinearLayout.reInitView();
			ColorStateList csl_lbl = getResources().getColorStateList(R.color.c_b5b8be);
			Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
		} else {
			// Online, every error view left from an earlier attempt is cleared and the page loader
			// is shown; the category reply hides it again.
			rlDescription.setVisibility(View.VISIBLE);
			tipInfoLinearLayout.hide();
			tipCommodity.hide();
			districtNoOpenView.setVisibility(View.GONE);
			llLoading.show();
			// Copied to the field because the worker threads read shopId when they build requests.
			shopId = shopInfoEntity.getId();
			if (shopInfoEntity != null) {
				getClassData();
			}

			boolean iState = LocalSharedPreferences.getPreferenBoolean(ShangChaoActivity.this, "login_state");

			// For a logged-in user whose chat user info for this shop is not yet known, the shop's
			// id, name and logo path are passed to ShopPublisMessage.
			if (RongCloudEvent.getInstance().noHaveUserInfo("" + shopInfoEntity.getId()) && iState) {
				ShopPublisMessage.saveShopMsg("" + shopInfoEntity.getId(), shopInfoEntity.getName(),
						shopInfoEntity.getLogoAttachmentPath());
				ShopPublisMessage.ShopPublishMsg(shopInfoEntity.getId(), shopInfoEntity.getName());
			}
		}
	}

	/********************************************* 后台获取数据事件处理 *******************************************************/

	private static final int msgType_queryFirstCategory = 0;
	/**
	 * Values of Message.what that mHandler switches on; each worker thread posts one of them.
	 */
	private static final int msgType_queryGoodsAndSecond = 1;
	private static final int msgType_querySaleGoodsByShopId = 2;
	private static final int msgType_queryShopInfo = 3;

	/**
	 * Cache of ordinary-category replies keyed by the first-category id as text, such as "12". It
	 * is filled only for replies that contain goods and is cleared whenever classifyHandle reloads
	 * the categories.
	 */
	private Map<String, StoreListEntity> storeListEntityMap = new HashMap<String, StoreListEntity>();
	public int shopId;// 店铺ID

	// 线程获取数据
	private void getClassData() {
		// The request blocks, so it runs on a new thread and hands its result to mHandler instead
		// of touching views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 提交json数据
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("shopId", shopId);

				Call<APIJsonResult<List<StoreClassifyEntity>>> call = APIHelper.getInstance().queryFirstCategory(
						jsonObject);
				APIUtils<List<StoreClassifyEntity>> apiUtils = new APIUtils<>();
				APIJsonResult<List<StoreClassifyEntity>> apiJsonResult = apiUtils.executeBody(call);
				// 设置返回的类型和对象的关键字
				apiJsonResult.setKey(new TypeToken<List<StoreClassifyEntity>>() {
				}.getType(), "firstCategoryList");
				// Message.obtain takes a message from the pool, and msg.obj carries the whole
				// result to the main thread.
				Message msg = Message.obtain();
				msg.what = msgType_queryFirstCategory;
				msg.obj = apiJsonResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// 线程获常规商品（获取左侧点击，菜单获取店铺商品列表信息）
	private void getOrdinaryCommodityData(final String firstId) {
		// Shown on the calling main thread before the request starts; handleMessage hides it when
		// the reply arrives.
		llCommodityLoading.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 提交json数据
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("shopId", shopId);
				jsonObject.addProperty("firstId", firstId);

				Call<APIJsonResult<StoreListEntity>> call = APIHelper.getInstance()
						.queryGoodsAndSecond(jsonObject);
				APIUtils<StoreListEntity> apiUtils = new APIUtils<>();
				APIJsonResult<StoreListEntity> apiJsonResult = apiUtils.executeBody(call);
				// 设置返回的类型和对象的关键字
				apiJsonResult.setKey(new TypeToken<StoreListEntity>() {
				}.getType(), "");
				Message msg = Message.obtain();
				msg.what = msgType_queryGoodsAndSecond;
				msg.obj = apiJsonResult;
				// firstId must be numeric text, because it is parsed into arg1 and turned back
				// into the cache key: "12" becomes 12 and then "12" again.
				msg.arg1 = Integer.parseInt(firstId);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * The parameter is the shop id as text and shadows the shopId field; its parsed value travels
	 * in arg1.
	 */
	private void getDiscountCommodityData(final String shopId) {
		llCommodityLoading.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 提交json数据
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("shopId", shopId);// 商铺ID

				Call<APIJsonResult<List<StoreInfoEntity>>> call = APIHelper.getInstance().querySaleGoodsByShopId(
						jsonObject);
				APIUtils<List<StoreInfoEntity>> apiUtils = new APIUtils<>();
				APIJsonResult<List<StoreInfoEntity>> apiJsonResult = apiUtils.executeBody(call);
				// 设置返回的类型和对象的关键字
				apiJsonResult.setKey(new TypeToken<List<StoreInfoEntity>>() {
				}.getType(), "saleGoodsList");
				Message msg = Message.obtain();
				msg.what = msgType_querySaleGoodsByShopId;
				msg.obj = apiJsonResult;
				msg.arg1 = Integer.parseInt(shopId);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// 处理接收
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgType_queryFirstCategory: {
				// The page loader is hidden for every reply, even a null one. A successful reply
				// with categories goes to classifyHandle. Success with no categories shows the
				// full-page empty tip through abnormalHandle(0), and failure code "999999" does
				// the same plus a toast of the server message. Other failure codes leave the page
				// unchanged.
				llLoading.hide();
				APIJsonResult<List<StoreClassifyEntity>> jsonResultEntity = (APIJsonResult<List<StoreClassifyEntity>>) msg.obj;
				if (jsonResultEntity != null) {
					if (jsonResultEntity.isSuccess()) {
						if (jsonResultEntity.getDatas() != null && jsonResultEntity.getDatas().size() > 0) {
							classifyHandle(jsonResultEntity);
						} else {
							tipCommodity.hide();
							abnormalHandle(0);
						}
					} else {
						if ("999999".equals(jsonResultEntity.getCode())) {
							tipCommodity.hide();
							abnormalHandle(0);
							ToastUtils.show(jsonResultEntity.getMessage());
						}
					}
				}
				break;
			}
			case msgType_queryGoodsAndSecond: {
				// Only non-empty replies are cached and shown. A successful empty reply shows the
				// in-list empty tip, and a failed reply only hides the loader.
				llCommodityLoading.hide();
				APIJsonResult<StoreListEntity> jsonResultEntity = (APIJsonResult<StoreListEntity>) msg.obj;

				if (jsonResultEntity.isSuccess()) {
					storeListEntity = jsonResultEntity.getDatas();
					if (storeListEntity != null && storeListEntity.getGoodsList() != null
							&& storeListEntity.getGoodsList().size() > 0) {
						storeListEntityMap.put(msg.arg1 + "", storeListEntity); // 保存，不需要每次请求数据
						setCommodityDateDisplay();
					} else {
						abnormalHandle(1);
					}
				}
				break;
			}
			case msgType_querySaleGoodsByShopId: {
				llCommodityLoading.hide();
				APIJsonResult<List<StoreInfoEntity>> jsonResultEntity = (APIJsonResult<List<StoreInfoEntity>>) msg.obj;
				if (jsonResultEntity.isSuccess()) {
					// The reply's list replaces storeInfoEntityList, so later taps on the discount
					// category reuse it instead of asking the server again.
					storeInfoEntityList = jsonResultEntity.getDatas();
					if (storeInfoEntityList != null && storeInfoEntityList.size() > 0) {
						setDiscountCommodityDateDisplay();
					} else {
						abnormalHandle(2);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setReceiveBroadCast.
		unregisterReceiver(receiveBroadCast);
	}

	/**
	 * @Title: classifyHandle
	 * @Description: 分类信息
	 * @param jsonResultEntity
	 */
	private void classifyHandle(APIJsonResult<List<StoreClassifyEntity>> jsonResultEntity) {
		// 左侧分类显示
		if (storeClassifyEntityList != null) {
			storeClassifyEntityList.clear();
		} else {
			storeClassifyEntityList = new ArrayList<StoreClassifyEntity>();
		}
		// The list is refilled in place, so the existing adapter built over it reflects the new
		// categories.
		storeClassifyEntityList.addAll(jsonResultEntity.getDatas());
		// The adapter and its item listener are created only once. Later reloads just reset the
		// selection to tEaraPosition, notify the adapter and reattach it.
		if (shaoChaoClassAdapter == null) {
			shaoChaoClassAdapter = new ShaoChaoClassAdapter(ShangChaoActivity.this, storeClassifyEntityList,
					R.drawable.daohang);
			shaoChaoClassAdapter.setSelectedPositionNoNotify(tEaraPosition);
			shaoChaoClassAdapter.setListView(lvMenu);
			lvMenu.setAdapter(shaoChaoClassAdapter);
			lvMenu.setSelection(tEaraPosition);

			shaoChaoClassAdapter.setOnItemClickListener(new ShaoChaoClassAdapter.OnItemClickListener() {
				// Type "1" is an ordinary category, shown from storeListEntityMap when cached and
				// otherwise fetched by its first id. Type "2" is the discount category, shown from
				// storeInfoEntityList when that list holds goods and otherwise fetched. Any other
				// type, including null or blank, does nothing.
				@Override
				public void onItemClick(View view, StoreClassifyEntity storeEntity) {
					// 设置右侧视图
					if (storeEntity.getType() != null && (!storeEntity.getType().trim().equals(""))
							&& storeEntity.getType().trim().equals("1")) {
						if (storeListEntityMap.get(String.valueOf(storeEntity.getFirstId())) != null) {
							storeListEntity = storeListEntityMap.get(String.valueOf(storeEntity.getFirstId()));
							tipCommodity.hide();
							setCommodityDateDisplay();
						} else {
							tipCommodity.hide();
							getOrdinaryCommodityData(String.valueOf(storeEntity.getFirstId()));
							
							
						}

					} else if (storeEntity.getType() != null && (!storeEntity.getType().trim().equals(""))
							&& storeEntity.getType().trim().equals("2")) {
						// 是优惠商品，显示优惠商品的分类
						if (storeInfoEntityList != null && storeInfoEntityList.size() > 0) {
							tipCommodity.hide();
							setDiscountCommodityDateDisplay();
						} else {
							tipCommodity.hide();
							getDiscountCommodityData(String.valueOf(shopId));
						}
					}
				}
			});

		} else {
			shaoChaoClassAdapter.setSelectedPositionNoNotify(tEaraPosition);
			shaoChaoClassAdapter.notifyDataSetChanged();
			lvMenu.setAdapter(shaoChaoClassAdapter);
			lvMenu.setSelection(tEaraPosition);
		}

		tipCommodity.hide();

		// Both caches are dropped on every category reload, so goods are fetched fresh for the new
		// category list.
		storeListEntityMap.clear();

		if (storeInfoEntityList != null) {
			storeInfoEntityList.clear();
		} else {
			storeInfoEntityList = new ArrayList<StoreInfoEntity>();
		}

		// 根据商品的分类来显示是否是优惠商品分类和这之后的普通商品分类
		if (storeClassifyEntityList.get(0).getType() != null && (!storeClassifyEntityList.get(0).getType().trim().equals(""))
				&& storeClassifyEntityList.get(0).getType().trim().equals("1")) {
			// Goods for the first category are loaded straight away. A trimmed type of "1" fetches
			// that category's goods, and any other type, including null, fetches the discount
			// goods. mHandler only calls this method when there is at least one category, so
			// get(0) exists.
			getOrdinaryCommodityData(String.valueOf(storeClassifyEntityList.get(0).getFirstId()));
		} else {
			getDiscountCommodityData(String.valueOf(shopId));
		}
	}

	private boolean pageState = false;
	private int tEaraPosition = 0;
	/**
	 * Set to the first visible row each time the goods list stops scrolling.
	 */
	private int positions = 0;

	// 优惠商品------列表数据
	private void setDiscountCommodityDateDisplay() {
		// Discount goods have no second-level categories, so the chip strip and its divider are
		// hidden.
		hsvClassification.setVisibility(View.GONE);
		vLine.setVisibility(View.GONE);
		if (storeEntitiesMian != null) {
			storeEntitiesMian.clear();
		}
		storeEntitiesMian.addAll(storeInfoEntityList);
		if (shaoChaoCommodityAdapter == null) {
			shaoChaoCommodityAdapter = new ShaoChaoCommodityAdapter(ShangChaoActivity.this, storeEntitiesMian);
			// Type "3" marks discount goods here, while the ordinary-goods paths set "1".
			shaoChaoCommodityAdapter.setType("3");
			shaoChaoCommodityAdapter.setTvNumber(tvCounts);
			shaoChaoCommodityAdapter.setTvTotals(tvTotals);
			lvContent.setAdapter(shaoChaoCommodityAdapter);
			lvContent.setSelection(tEaraPosition);
			// Whichever display path first creates the adapter installs this same scroll listener.
			lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == SCROLL_STATE_IDLE) {
						positions = lvContent.getFirstVisiblePosition();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		} else {
			shaoChaoCommodityAdapter.setType("3");
			shaoChaoCommodityAdapter.setTvNumber(tvCounts);
			shaoChaoCommodityAdapter.setTvTotals(tvTotals);
			shaoChaoCommodityAdapter.notifyDataSetChanged();
			lvContent.setSelection(tEaraPosition);
		}
	}

	private void setCommodityDateDisplay() {
		// The chips are rebuilt from scratch for each first category shown: all views are removed,
		// then "全部" is added, followed by one chip per second-level category.
		hsvClassification.setVisibility(View.VISIBLE);
		vLine.setVisibility(View.VISIBLE);
		lyClass.removeAllViews();
		allClassifyCommodity();
		otherClassifyCommodity();
	}

	private void allClassifyCommodity() {
		// 第一个默认选中（"全部"）
		TextView txtAll = new TextView(ShangChaoActivity.this);
		txtAll.setText("全部");
		txtAll.setBackgroundResource(R.drawable.commodity_lib_selector);
		ColorStateList cslAll = getResources().getColorStateList(R.color.commodity_lib_lbl);
		txtAll.setTextColor(cslAll);
		txtAll.setPadding((int) getResources().getDimension(R.dimen.d_7),
				(int) getResources().getDimension(R.dimen.d_7), (int) getResources().getDimension(R.dimen.d_7),
				(int) getResources().getDimension(R.dimen.d_7));
		txtAll.setOnClickListener(mAllClassifyClick);

		LinearLayout.LayoutParams paramsAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsAll.setMargins((int) getResources().getDimension(R.dimen.d_7), 0, 0, 0);
		txtAll.setLayoutParams(paramsAll);
		txtAll.setClickable(true);
		// "全部" starts out selected and becomes mTextView, so the first tap on another chip
		// deselects it.
		txtAll.setSelected(true);
		mTextView = txtAll;

		// 初始化
		if (storeEntitiesMian != null) {
			storeEntitiesMian.clear();
		}
		// The "全部" view lists every good of the current first category.
		storeEntitiesMian.addAll(storeListEntity.getGoodsList());

		if (shaoChaoCommodityAdapter == null) {
			shaoChaoCommodityAdapter = new ShaoChaoCommodityAdapter(ShangChaoActivity.this, storeEntitiesMian);
			shaoChaoCommodityAdapter.setTvNumber(tvCounts);
			shaoChaoCommodityAdapter.setTvTotals(tvTotals);
			lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == SCROLL_STATE_IDLE) {
						positions = lvContent.getFirstVisiblePosition();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
			shaoChaoCommodityAdapter.setType("1");
			lvContent.setAdapter(shaoChaoCommodityAdapter);
			shaoChaoCommodityAdapter.setTvNumber(tvCounts);
			shaoChaoCommodityAdapter.setTvTotals(tvTotals);
			lvContent.setSelection(tEaraPosition);
		} else {
			shaoChaoCommodityAdapter.setType("1");
			shaoChaoCommodityAdapter.setTvNumber(tvCounts);
			shaoChaoCommodityAdapter.setTvTotals(tvTotals);
			shaoChaoCommodityAdapter.notifyDataSetChanged();
			lvContent.setSelection(tEaraPosition);
		}

		// Added here, before otherClassifyCommodity runs, so "全部" is always the first chip in the
		// strip.
		lyClass.addView(txtAll);
	}

	private void otherClassifyCommodity() {
		// 其余不选中
		int categorySize = storeListEntity.getSecondCategoryList().size();
		for (int i = 0; i < storeListEntity.getSecondCategoryList().size(); i++) {
			StoreClassifyEntity storeClassifyEntity = storeListEntity.getSecondCategoryList().get(i);
			TextView txt = new TextView(ShangChaoActivity.this);
			txt.setText(storeClassifyEntity.getSecondName());
			txt.setBackgroundResource(R.drawable.commodity_lib_selector);
			ColorStateList csl = getResources().getColorStateList(R.color.commodity_lib_lbl);
			txt.setTextColor(csl);
			txt.setPadding((int) getResources().getDimension(R.dimen.d_7),
					(int) getResources().getDimension(R.dimen.d_7), (int) getResources().getDimension(R.dimen.d_7),
					(int) getResources().getDimension(R.dimen.d_7));
			// The chip carries its category in its tag, and mOtherClassifyClick reads the tag back
			// to filter the goods.
			txt.setTag(storeClassifyEntity);
			txt.setOnClickListener(mOtherClassifyClick);

			// Every chip gets a left margin and only the last one also gets a right margin. For
			// example, with 3 categories, chips 0 and 1 get (d_7,0,0,0) and chip 2 gets
			// (d_7,0,d_7,0).
			if (i < categorySize - 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins((int) getResources().getDimension(R.dimen.d_7), 0, 0, 0);
				txt.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins((int) getResources().getDimension(R.dimen.d_7), 0,
						(int) getResources().getDimension(R.dimen.d_7), 0);
				txt.setLayoutParams(params);
			}
			txt.setClickable(true);
			lyClass.addView(txt);
		}
	}

	/**
	 * Type 0 fills the full-page tip, used when the shop has no categories. Any other type (1 or 2
	 * in this class) fills tipCommodity inside the goods area. Both show
	 * R.string.shangchao_null_commodity in c_333333 and hide the description bar.
	 */
	private void abnormalHandle(int type) {
		if (type == 0) {
			tipInfoLinearLayout.reInitView();
			tipInfoLinearLayout.show();
			tipInfoLinearLayout.setTipRemark(R.string.shangchao_null_commodity);
			ColorStateList whiteColor = getResources().getColorStateList(R.color.c_333333);
			tipInfoLinearLayout.getTipRemarkTextView().setTextColor(whiteColor);
			rlDescription.setVisibility(View.GONE);
		} else {
			tipCommodity.reInitView();
			tipCommodity.show();
			tipCommodity.setTipRemark(R.string.shangchao_null_commodity);
			ColorStateList whiteColor = getResources().getColorStateList(R.color.c_333333);
			tipCommodity.getTipRemarkTextView().setTextColor(whiteColor);
			rlDescription.setVisibility(View.GONE);
		}

	}

	/********************************************* 基础事件处理 *******************************************************/

	// 返回与刷新事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Serves the back arrow and the refresh button of the network tip. Refresh retries
			// initDate only while a connection exists and otherwise shows a toast.
			switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.bt_tip_refresh: {
				if (Utils.haveInternet()) {
					initDate();
				} else {
					ToastUtils.show(R.string.comm_network_toast_tip);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	// 全部分类选择时
	private View.OnClickListener mAllClassifyClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The previous chip is deselected before this one is marked, so only one chip stays
			// selected.
			if (mTextView != null) {
				mTextView.setSelected(false);
			}
			v.setSelected(true);
			mTextView = (TextView) v;
			if (storeEntitiesMian != null) {
				storeEntitiesMian.clear();
			}
			// Restores the full goods list of the current first category.
			storeEntitiesMian.addAll(storeListEntity.getGoodsList());
			if (shaoChaoCommodityAdapter == null) {
				shaoChaoCommodityAdapter = new ShaoChaoCommodityAdapter(ShangChaoActivity.this, storeEntitiesMian);
				shaoChaoCommodityAdapter.setTvNumber(tvCounts);
				shaoChaoCommodityAdapter.setTvTotals(tvTotals);
				lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (scrollState == SCROLL_STATE_IDLE) {
							positions = lvContent.getFirstVisiblePosition();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
				shaoChaoCommodityAdapter.setType("1");
				lvContent.setAdapter(shaoChaoCommodityAdapter);
				lvContent.setSelection(tEaraPosition);
			} else {
				shaoChaoCommodityAdapter.setType("1");
				shaoChaoCommodityAdapter.setTvNumber(tvCounts);
				shaoChaoCommodityAdapter.setTvTotals(tvTotals);
				shaoChaoCommodityAdapter.notifyDataSetChanged();
				lvContent.setSelection(tEaraPosition);
			}
		}
	};

	// 其他分类选择时
	private View.OnClickListener mOtherClassifyClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mTextView != null) {
				mTextView.setSelected(false);
			}
			v.setSelected(true);
			mTextView = (TextView) v;
			StoreClassifyEntity storeClassifyEntity = (StoreClassifyEntity) v.getTag();
			if (storeEntitiesMian != null) {
				storeEntitiesMian.clear();
			}
			// Keeps only goods whose second id matches the tapped chip's category. storeListEntity
			// itself is left untouched, so "全部" can restore the full list.
			for (StoreInfoEntity storeEntity : storeListEntity.getGoodsList()) {
				if (storeEntity.getSecondId() == storeClassifyEntity.getSecondId()) {
					storeEntitiesMian.add(storeEntity);
				}
			}

			// Also covers a tap that arrives before any adapter exists; otherwise the shared
			// adapter is just notified.
			if (shaoChaoCommodityAdapter == null) {
				shaoChaoCommodityAdapter = new ShaoChaoCommodityAdapter(ShangChaoActivity.this, storeEntitiesMian);
				shaoChaoCommodityAdapter.setType("1");
				shaoChaoCommodityAdapter.setTvNumber(tvCounts);
				shaoChaoCommodityAdapter.setTvTotals(tvTotals);
				lvContent.setAdapter(shaoChaoCommodityAdapter);
				lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (scrollState == SCROLL_STATE_IDLE) {
							positions = lvContent.getFirstVisiblePosition();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
				lvContent.setSelection(tEaraPosition);
			} else {
				shaoChaoCommodityAdapter.setType("1");
				shaoChaoCommodityAdapter.setTvNumber(tvCounts);
				shaoChaoCommodityAdapter.setTvTotals(tvTotals);
				shaoChaoCommodityAdapter.notifyDataSetChanged();
				lvContent.setSelection(tEaraPosition);
			}
		}
	};

	/**
	 * Handles the cart, search, message and notice clicks wired up in the view binder.
	 */
	@OnClick({ R.id.ivShopping, R.id.iv_right, R.id.ivNews, R.id.rl_description })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivShopping:
			Intent intent = new Intent(this, ShoppingCartActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_right:
			// Search is limited to this shop by passing its id as text.
			StoreSearchActivity.goStoreSearchActivity(ShangChaoActivity.this, shopInfoEntity.getId() + "");
			break;
		case R.id.ivNews:// 消息事件
			// The icon is disabled only while this case runs. The login state comes from the
			// "login_state" preference.
			ivNews.setEnabled(false);
			boolean iState = LocalSharedPreferences.getPreferenBoolean(ShangChaoActivity.this, "login_state");
			if (iState) {
				openConversation();
			} else {
				Intent intentLogin = new Intent(ShangChaoActivity.this, LoginActivity.class);
				startActivity(intentLogin);
			}
			ivNews.setEnabled(true);
			break;
		case R.id.rl_description:
			// 商铺公告事件
			Intent intentShangChaoAffiche = new Intent(ShangChaoActivity.this, ShangChaoAfficheActivity.class);
			// The notice is passed as stored, so a null notice reaches ShangChaoAfficheActivity as
			// null.
			intentShangChaoAffiche.putExtra("NoticeContent", shopInfoEntity.getNotice());
			startActivity(intentShangChaoAffiche);
			break;

		default:
			break;
		}

	}

	/**
	 * An empty handler that is also bound to iv_right; the binder calls it after onClick(View) on
	 * every search tap.
	 */
	@OnClick(R.id.iv_right)
	public void onClick() {
	}

	/**
	 * 启动单聊
	 */
	public void openConversation() {
		// 判断是否登陆成功，
		RongCloudEvent.getInstance();
		// When the chat connection is down, this only asks RongCloudEvent to reconnect, and no
		// chat opens until a later tap.
		if (!RongCloudEvent.isOnLine) {
			RongCloudEvent.getInstance().onRongCloudLien();
		} else if (shopInfoEntity != null && (!StringUtils.isEmpty("" + shopInfoEntity.getId()))) {
			// The chat title is the shop's cached user name when one is stored, and otherwise the
			// fixed "闪购店主".
			UserInfo userInfo = RongCloudEvent.getInstance().initUserInfoService().selectData(shopInfoEntity.getId() + "");
			if (userInfo != null) {
				RongIM.getInstance().startPrivateChat(this, shopInfoEntity.getId() + "", userInfo.getName());
			} else {
				RongIM.getInstance().startPrivateChat(this, shopInfoEntity.getId() + "", "闪购店主");
			}
			// Opening the chat hides the unread badge.
			ivUnreadmsg.setVisibility(View.GONE);
		}
	}

	/**
	 * Listens for the "com.shangchaofragment" action with a receiver registered on this activity.
	 */
	public void setReceiveBroadCast() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.shangchaofragment");
		registerReceiver(receiveBroadCast, filter);
	}

	// 广播类
	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Bundle.getBoolean gives false when "haveMsg" is missing. The value is saved to
			// preferences so initView shows the same badge the next time the screen opens.
			boolean haveMsg = intent.getExtras().getBoolean("haveMsg");
			LocalSharedPreferences.setShopUnReadMsg(haveMsg);
			if (haveMsg == true) {
				ivUnreadmsg.setVisibility(View.VISIBLE);
			} else {
				ivUnreadmsg.setVisibility(View.GONE);
			}
		}
	}

}
