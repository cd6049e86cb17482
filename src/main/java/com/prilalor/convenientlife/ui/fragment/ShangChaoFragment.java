/*
 * Shows a shop's categories and goods for the current district and opens chat with that shop.
 * Loading is a chain: initData resolves a shop from the stored id plus
 * ShoppingCart.shopsEntityMap, or through a background lookup; getClassData fetches first-level
 * categories; classifyHandle builds the menu and requests the first category's goods. Ordinary
 * goods are shown with second-category chips and discount goods as a flat list. Each request runs
 * on its own Thread and posts its result to mHandler, which changes the views. show() and
 * onResume() use pageState and last_switch_districtId to decide between reloading and reusing
 * data.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.rongcloud.RongCloudEvent;
import com.prilalor.convenientlife.ui.activity.AddressSelectActivity;
import com.prilalor.convenientlife.ui.activity.LoginActivity;
import com.prilalor.convenientlife.ui.activity.MainActivity;
import com.prilalor.convenientlife.ui.activity.ShangChaoAfficheActivity;
import com.prilalor.convenientlife.ui.activity.StoreSearchActivity;
import com.prilalor.convenientlife.ui.adapter.ShaoChaoClassAdapter;
import com.prilalor.convenientlife.ui.adapter.ShaoChaoCommodityAdapter;
import com.prilalor.convenientlife.ui.widget.DistrictNoOpenView;
import com.prilalor.lib.common.FBase;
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
 * 商超页面
 */
public class ShangChaoFragment extends FBase {
    private static final String TAG = ShangChaoFragment.class.getSimpleName();
    /**
     * The bound fields below are filled by ButterKnife.bind in onCreateView and set back to null
     * by ButterKnife.unbind in onDestroyView, so they are only usable between those two calls.
     */
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.rl_right)
    RelativeLayout rlRight;
    @Bind(R.id.iv_unreadmsg)
    ImageView ivUnreadmsg;
    @Bind(R.id.rlTitle)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.rl_description)
    RelativeLayout rlDescription;
    @Bind(R.id.lvMenu)
    ListView lvMenu;
    @Bind(R.id.lyClass)
    LinearLayout lyClass;
    @Bind(R.id.hsvClassification)
    HorizontalScrollView hsvClassification;
    @Bind(R.id.lvContent)
    ListView lvContent;
    @Bind(R.id.tipInfoLinearLayout)
    TipInfoLinearLayout tipInfoLinearLayout;
    @Bind(R.id.llLoading)
    LoadingLinearLayout llLoading;
    @Bind(R.id.llCommodityLoading)
    LoadingLinearLayout llCommodityLoading;
    @Bind(R.id.vLine)
    View vLine;
    @Bind(R.id.tipCommodity)
    TipInfoLinearLayout tipCommodity;
    @Bind(R.id.tv_left)
    ImageView tvLeft;
    @Bind(R.id.districtNoOpenView)
    DistrictNoOpenView districtNoOpenView;
    /**
     * 页面是否已显示过
     */
    private boolean pageState = false;
    /**
     * First-level categories shown in lvMenu; created once, then cleared and refilled in place by
     * classifyHandle.
     */
    private List<StoreClassifyEntity> storeClassifyEntityList;
    /**
     * Rows shown in lvContent; created in onCreateView and cleared and refilled in place by every
     * display path, so its size tells show() and onResume() whether anything is on screen.
     */
    private List<StoreInfoEntity> storeEntitiesMian;
    /**
     * Discount goods of the shop, kept so that choosing the discount category again skips the
     * request; emptied by classifyHandle whenever categories reload.
     */
    private List<StoreInfoEntity> storeInfoEntityList;
    private ShaoChaoClassAdapter shaoChaoClassAdapter;// 分类
    private ShaoChaoCommodityAdapter shaoChaoCommodityAdapter;// 商品
    /**
     * Chip currently selected in lyClass; the chip click listeners deselect it before selecting
     * the tapped one.
     */
    private TextView mTextView;
    /**
     * 第一条数据索引
     */
    private int tEaraPosition = 0;
    /**
     * 列表停止滚动时第一个可见项的位置
     */
    private int positions = 0;
    /**
     * Shop id as a decimal string, taken from the stored shop_id or from the lookup; sent with the
     * category and goods requests and used as the chat target.
     */
    public String shopId;
    /**
     * Goods and second-level categories of the category now on screen; the chip builders and chip
     * click listeners read it.
     */
    private StoreListEntity storeListEntity;
    /**
     * Shop of the current district; getClassData and the notice click read it without a null
     * check, so it must be set before either runs.
     */
    private ShopInfoEntity shopInfoEntity;
    /**
     * 记录购物车数量
     */
    private TextView tmpTvMainCounts;
    /**
     * Loaded ordinary goods keyed by first-level id as text, e.g. firstId 12 is stored under "12";
     * cleared whenever categories reload.
     */
    private Map<String, StoreListEntity> storeListEntityMap = new HashMap<>();
    /**
     * Values of Message.what that tell mHandler which request produced msg.obj.
     */
    private static final int msgType_queryFirstCategory = 0;
    private static final int msgType_queryGoodsAndSecond = 1;
    private static final int msgType_querySaleGoodsByShopId = 2;
    private static final int msgType_queryShopInfo = 3;
    /**
     * GlobalVariable.currCityId as text at the last successful shop lookup, or empty after a
     * failed one; show() and onResume() compare it with the current id to detect a district
     * change.
     */
    private String last_switch_districtId;
    private VCustomDialog vCustomDialog;
    /**
     * Registered in onAttach and unregistered in onDestroy.
     */
    private ReceiveBroadCast receiveBroadCast;

    /**
     * Built without a Looper argument, so it delivers on the Looper of the thread that creates the
     * fragment; worker threads post results here so view changes run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // ButterKnife.unbind nulls the bound views in onDestroyView; a result posted after
            // that by a still-running thread is dropped here instead of touching null views.
            if (llLoading == null) {
                return;
            }
            switch (msg.what) {
                // Categories for the shop: a non-empty list builds the menu, an empty one shows
                // the empty-shop tip over the whole page.
                case msgType_queryFirstCategory:
                    llLoading.hide();
                    APIJsonResult<List<StoreClassifyEntity>> jsonResultEntity = (APIJsonResult<List<StoreClassifyEntity>>) msg.obj;
                    if (jsonResultEntity != null) {
                        if (jsonResultEntity.isSuccess()) {
                            if (jsonResultEntity.getDatas() != null && jsonResultEntity.getDatas().size() > 0) {
                                classifyHandle(jsonResultEntity);
                            }
                            else {
                                tipCommodity.hide();
                                abnormalHandle(0);
                            }
                        }
                        else {
                            // Among failures only code "999999" changes the screen, showing the
                            // empty tip and the server message; other failure codes only hide the
                            // loader.
                            if ("999999".equals(jsonResultEntity.getCode())) {
                                tipCommodity.hide();
                                abnormalHandle(0);
                                ToastUtils.show(jsonResultEntity.getMessage());
                            }

                        }
                    }
                    break;
                // Goods of one first-level category, whose id travels in msg.arg1; a failed
                // request only hides the goods loader.
                case msgType_queryGoodsAndSecond:
                    llCommodityLoading.hide();
                    APIJsonResult<StoreListEntity> storeListResult = (APIJsonResult<StoreListEntity>) msg.obj;
                    if (storeListResult.isSuccess()) {
                        storeListEntity = storeListResult.getDatas();
                        if (storeListEntity != null && storeListEntity.getGoodsList() != null && storeListEntity.getGoodsList().size() > 0) {
                            // Key built from arg1: firstId "12" was parsed to 12 and is stored as
                            // "12", matching the String.valueOf(getFirstId()) lookup in the menu
                            // click listener.
                            storeListEntityMap.put(msg.arg1 + "", storeListEntity);
                            setCommodityDateDisplay();
                        }
                        else {
                            abnormalHandle(1);
                        }
                    }
                    break;
                // Discount goods are kept in storeInfoEntityList so the menu can show them again
                // without a new request; an empty list shows the goods-area tip.
                case msgType_querySaleGoodsByShopId:
                    llCommodityLoading.hide();
                    APIJsonResult<List<StoreInfoEntity>> saleGoodsResult = (APIJsonResult<List<StoreInfoEntity>>) msg.obj;
                    if (saleGoodsResult.isSuccess()) {
                        storeInfoEntityList = saleGoodsResult.getDatas();
                        if (storeInfoEntityList != null && storeInfoEntityList.size() > 0) {
                            setDiscountCommodityDateDisplay();
                        }
                        else {
                            abnormalHandle(2);
                        }
                    }
                    break;
                // Shop lookup for the current district. Success with flag 1 persists and caches
                // the shop and starts the category request; any other success shows
                // districtNoOpenView. A failure clears last_switch_districtId and shows a retry
                // tip that reruns initData once the network is up.
                case msgType_queryShopInfo:
                    // 判断是否有小区
                    index++;
                    APIJsonResult<ShopInfoEntity> jsonResultEntity3 = (APIJsonResult<ShopInfoEntity>) msg.obj;

                    if (jsonResultEntity3.isSuccess()) {
                        // 记录上次的小区ID
                        last_switch_districtId = GlobalVariable.currCityId + "";
                        // 小区可用状态
                        if (jsonResultEntity3.getDatas() != null && jsonResultEntity3.getDatasInt("flag") == 1) {
                            shopId = String.valueOf(jsonResultEntity3.getDatas().getId());
                            LocalSharedPreferences.setPreferenStr(getActivity(), "shop_id", shopId);
                            // Caching the shop lets a later initData with the same stored id go
                            // straight to getClassData without a lookup.
                            ShoppingCart.shopsEntityMap.put(String.valueOf(jsonResultEntity3.getDatas().getId()), jsonResultEntity3.getDatas());
                            shopInfoEntity = jsonResultEntity3.getDatas();
                            //设置信息
                            shopInfoEntity.setFlag(jsonResultEntity3.getDatasInt("flag"));
                            shopInfoEntity.setDescription(jsonResultEntity3.getDatasStr("description"));
                            getClassData();
                            // Search and chat entries, hidden by getShopInfo, come back once a
                            // usable shop is known.
                            tvLeft.setVisibility(View.VISIBLE);
                            rlRight.setVisibility(View.VISIBLE);
                            districtNoOpenView.setVisibility(View.GONE);

                        }
                        else {
                            // District has no usable shop: loaders and tips are cleared so only
                            // districtNoOpenView remains.
                            llLoading.hide();
                            tipCommodity.hide();
                            districtNoOpenView.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        // 清空
                        last_switch_districtId = "";
                        llLoading.hide();
                        tipCommodity.hide();
                        districtNoOpenView.setVisibility(View.GONE);
                        tipInfoLinearLayout.reInitView();
                        Utils.initNetWorkTipInfo(tipInfoLinearLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!Utils.haveInternet()) {
                                    ToastUtils.show(R.string.comm_network_toast_tip);
                                } else {
                                    initData();
                                }
                            }
                        });
                        tipInfoLinearLayout.show();
                    }
                    if (jsonResultEntity3 != null) {
                        queryShopInfoHandle(jsonResultEntity3);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 有网络时重新加载数据
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Retry action: with no connection it only shows a toast; with one the whole load restarts
        // through initData.
        @Override
        public void onClick(View v) {
            if (!Utils.haveInternet()) {
                ToastUtils.show(R.string.comm_network_toast_tip);
            } else {
                initData();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // The receiver listens on the host activity for action "com.shangchaofragment"; onDestroy
        // unregisters it through getActivity(), so the fragment must still be attached at that
        // point.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.shangchaofragment");
        activity.registerReceiver(receiveBroadCast, intentFilter);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_shangchao, container, false);
        ButterKnife.bind(this, view);
        // The host must be MainActivity or the cast throws; its cart-count TextView is later
        // handed to the goods adapter.
        tmpTvMainCounts = ((MainActivity) getActivity()).getTvMainCounts();
        // Must exist before any result reaches mHandler, since the display methods add rows to it.
        storeEntitiesMian = new ArrayList<>();
        initUI();
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reads the flag written by onSaveInstanceState; since that always writes true, a
        // recreated fragment behaves as already shown.
        if (savedInstanceState != null) {
            pageState = savedInstanceState.getBoolean("pageState");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 页面显示过之后才处理，首次显示由show()加载
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pageState) {
            // Same district as the last lookup keeps the loaded goods and only rebinds the cart
            // counter and redraws, reloading when nothing is loaded yet; a different or unknown
            // district clears the stored "shop_id" and reloads.
            if (StringUtils.isNotEmpty(last_switch_districtId)) {
                String switchDistrictid = GlobalVariable.currCityId + "";
                if (last_switch_districtId.trim().equals(switchDistrictid.trim())) {
                    // 刷新Adapter
                    if (shaoChaoCommodityAdapter != null) {
                        if (storeEntitiesMian.size() > 0) {
                            shaoChaoCommodityAdapter.setTvNumber(tmpTvMainCounts);
                            shaoChaoCommodityAdapter.notifyDataSetChanged();
                        }
                        else {
                            initData();
                        }
                    }
                    else {
                        initData();
                    }
                }
                else {
                    //刷新数据
                    last_switch_districtId = "";

                    LocalSharedPreferences.setPreferenStr(AppApplication.application, "shop_id",
                            "");
                    initData();
                }
            }
            else {
                LocalSharedPreferences.setPreferenStr(AppApplication.application, "shop_id",
                        "");
                initData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes queued results before the views are unbound; threads still running can post
        // later, which handleMessage drops through its llLoading null check.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach; the receiver would otherwise stay registered on
        // the activity.
        getActivity().unregisterReceiver(receiveBroadCast);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always writes true, marking that the page has been displayed at least once.
        outState.putBoolean("pageState", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * 数据初化
     */
    private void initData() {
        // Offline: shows the network tip and stops; nothing is requested and the stored shop is
        // left alone.
        if (!Utils.haveInternet()) {
            llLoading.hide();
            tipInfoLinearLayout.show();
            tipInfoLinearLayout.reInitView();
            ColorStateList whiteColor = this.getResources().getColorStateList(R.color.c_b5b8be);
            tipInfoLinearLayout.getTipRemarkTextView().setTextColor(whiteColor);
            tipInfoLinearLayout.setTipInfo(R.string.comm_network_tip);
            tipInfoLinearLayout.setTipRemark(R.string.comm_network_tip_info);
        }
        else {
            // Before a load every tip and the not-open view are hidden and the page loader shown;
            // the result branches in mHandler hide the loader again.
            tipInfoLinearLayout.hide();
            tipCommodity.hide();
            districtNoOpenView.setVisibility(View.GONE);
            llLoading.show();
            // 从本地读取shop_id
            shopId = LocalSharedPreferences.getShopId();
            // 本地没有shop_id的情况
            if (shopId == null || shopId.trim().equals("")) {
                getShopInfo();
            }
            else {
                // A stored id is not enough on its own: the shop entity must also be in the
                // in-memory ShoppingCart.shopsEntityMap, otherwise the shop is looked up again.
                shopInfoEntity = ShoppingCart.shopsEntityMap.get(String.valueOf(shopId));
                if (shopInfoEntity != null) {
                    getClassData();
                }
                else {
                    getShopInfo();
                }
            }
        }
    }

    private void initUI() {
        // Sets the goods loader background and shows the unread badge from the stored flag; the
        // receiver keeps the badge current afterwards.
        llCommodityLoading.setLLoadingBackground(R.color.c_ffffff);
        if (LocalSharedPreferences.getShopUnReadMs()) {
            ivUnreadmsg.setVisibility(View.VISIBLE);
        }
        else {
            ivUnreadmsg.setVisibility(View.GONE);
        }

    }

    /**
     * Hides search and chat until a shop is known, then looks up the shop for
     * GlobalVariable.currCityId on a new thread and posts the result as msgType_queryShopInfo.
     */
    private void getShopInfo() {
        // 搜索和店铺客服入口隐藏
        tvLeft.setVisibility(View.GONE);
        rlRight.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();

                jsonObject.addProperty("districtId", GlobalVariable.currCityId);
                Call<APIJsonResult<ShopInfoEntity>> call = APIHelper.getInstance().queryShopInfo(jsonObject);
                APIUtils<ShopInfoEntity> apiUtils = new APIUtils<>();
                APIJsonResult<ShopInfoEntity> jsonResultEntity = apiUtils.executeBody(call);
                jsonResultEntity.setKey(new TypeToken<ShopInfoEntity>() {
                }.getType(), "shop");
                // Every lookup result, success or failure, is posted to the handler.
                Message msg = Message.obtain();
                msg.what = msgType_queryShopInfo;
                msg.obj = jsonResultEntity;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void getClassData() {
        // Needs shopInfoEntity set. The text joins start and end time, e.g. "8:00" and "22:00"
        // give the prefix followed by "8:00-22:00", two spaces, then the shop notice or the
        // default notice when the notice is null or blank.
        if (shopInfoEntity.getNotice() == null || shopInfoEntity.getNotice().trim().equals("")) {
            tvDescription.setText("本小区营业时间为:" + shopInfoEntity.getStartTime() + "-" + shopInfoEntity.getEndTime() + "  " + getResources().getString(R.string.default_notice));
        }
        else {
            tvDescription.setText("本小区营业时间为:" + shopInfoEntity.getStartTime() + "-" + shopInfoEntity.getEndTime() + "  " + "店铺公告:" + shopInfoEntity.getNotice());
        }
        // Categories are requested for the shopId field as it stands when the thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("shopId", shopId);
                Call<APIJsonResult<List<StoreClassifyEntity>>> call = APIHelper.getInstance().queryFirstCategory(jsonObject);
                APIUtils<List<StoreClassifyEntity>> apiUtils = new APIUtils<>();
                APIJsonResult<List<StoreClassifyEntity>> jsonResultEntity = apiUtils.executeBody(call);
                jsonResultEntity.setKey(new TypeToken<List<StoreClassifyEntity>>() {
                }.getType(), "firstCategoryList");
                Message msg = Message.obtain();
                msg.what = msgType_queryFirstCategory;
                msg.obj = jsonResultEntity;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 获取商品资料数据
     */

    private void getOrdinaryCommodityData(final String firstId) {
        // firstId must be a decimal int string: it is parsed into msg.arg1 on the worker thread,
        // and a non-number throws there, so no result is posted and the loader stays visible.
        llCommodityLoading.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("shopId", shopId);
                jsonObject.addProperty("firstId", firstId);
                Call<APIJsonResult<StoreListEntity>> call = APIHelper.getInstance().queryGoodsAndSecond(jsonObject);
                APIUtils<StoreListEntity> apiUtils = new APIUtils<>();
                APIJsonResult<StoreListEntity> jsonResultEntity = apiUtils.executeBody(call);
                jsonResultEntity.setKey(new TypeToken<StoreListEntity>() {
                }.getType(), "");
                Message msg = Message.obtain();
                msg.what = msgType_queryGoodsAndSecond;
                msg.obj = jsonResultEntity;
                msg.arg1 = Integer.parseInt(firstId);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 获取商品资料数据
     */

    private void getDiscountCommodityData(final String shopId) {
        // The parameter shadows the field, so the request sends the value the caller passes in;
        // that value is also parsed into msg.arg1 and must be a decimal int string.
        llCommodityLoading.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("shopId", shopId);
                Call<APIJsonResult<List<StoreInfoEntity>>> call = APIHelper.getInstance().querySaleGoodsByShopId(jsonObject);
                APIUtils<List<StoreInfoEntity>> apiUtils = new APIUtils<>();
                APIJsonResult<List<StoreInfoEntity>> jsonResultEntity = apiUtils.executeBody(call);
                jsonResultEntity.setKey(new TypeToken<List<StoreInfoEntity>>() {
                }.getType(), "saleGoodsList");
                Message msg = Message.obtain();
                msg.what = msgType_querySaleGoodsByShopId;
                msg.obj = jsonResultEntity;
                msg.arg1 = Integer.parseInt(shopId);
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * 判断是否有小区的情况
     *
     * @param jsonResultEntity3
     */
    private void queryShopInfoHandle(APIJsonResult<ShopInfoEntity> jsonResultEntity3) {
        // 判断是否有小区
        if (jsonResultEntity3.isSuccess()) {
            // 记录上次的小区ID
            last_switch_districtId = GlobalVariable.currCityId + "";
            // 小区可用状态
            if (jsonResultEntity3.isSuccess() && jsonResultEntity3.getDatas() != null && jsonResultEntity3.getDatasInt("flag") == 1) {
                // Same handling as the msgType_queryShopInfo branch of mHandler: the shop is
                // stored, persisted and cached with flag and description set, then categories are
                // requested and search and chat shown.
                shopId = String.valueOf(jsonResultEntity3.getDatas().getId());
                shopInfoEntity = jsonResultEntity3.getDatas();
                //设置信息
                shopInfoEntity.setFlag(jsonResultEntity3.getDatasInt("flag"));
                shopInfoEntity.setDescription(jsonResultEntity3.getDatasStr("description"));
                LocalSharedPreferences.setPreferenStr(getActivity(), "shop_id", shopId);
                ShoppingCart.shopsEntityMap.put(String.valueOf(jsonResultEntity3.getDatas().getId()), shopInfoEntity);
                getClassData();
                tvLeft.setVisibility(View.VISIBLE);
                rlRight.setVisibility(View.VISIBLE);
                districtNoOpenView.setVisibility(View.GONE);
            }
            else {
                llLoading.hide();
                tipCommodity.hide();
                districtNoOpenView.setVisibility(View.VISIBLE);
            }
        }
        else {
            // 清空
            last_switch_districtId = "";
            // Failed lookup: the retry tip replaces the loader, and clicking it reruns initData
            // only when the network is available.
            llLoading.hide();
            tipCommodity.hide();
            districtNoOpenView.setVisibility(View.GONE);
            tipInfoLinearLayout.reInitView();
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                    } else {
                        initData();
                    }
                }
            });
            tipInfoLinearLayout.show();
        }
    }

    /**
     * 当商品为空的情况
     */
    private void abnormalHandle(int type) {
        // Type 0 puts the empty-goods text on the page-wide tip; any other value (1 and 2 are
        // passed) puts it on tipCommodity so the category menu stays usable.
        if (type == 0) { // 分类跟商品同时不显示
            tipInfoLinearLayout.reInitView();
            tipInfoLinearLayout.show();
            tipInfoLinearLayout.setTipRemark(R.string.shangchao_null_commodity);
            ColorStateList whiteColor = this.getResources().getColorStateList(R.color.c_333333);
            tipInfoLinearLayout.getTipRemarkTextView().setTextColor(whiteColor);
        }
        else { // 只清除商品
            tipCommodity.reInitView();
            tipCommodity.show();
            tipCommodity.setTipRemark(R.string.shangchao_null_commodity);
            ColorStateList whiteColor = this.getResources().getColorStateList(R.color.c_333333);
            tipCommodity.getTipRemarkTextView().setTextColor(whiteColor);

        }

    }

    /**
     * 分类
     */
    private void classifyHandle(APIJsonResult<List<StoreClassifyEntity>> jsonResultEntity) {
        // Refills the category list in place, creates the menu adapter and its click listener on
        // the first load only, and on later loads just redraws the existing adapter.
        if (storeClassifyEntityList != null) {
            storeClassifyEntityList.clear();
        }
        else {
            storeClassifyEntityList = new ArrayList<>();
        }
        storeClassifyEntityList.addAll(jsonResultEntity.getDatas());
        // 第一次适配器为空
        if (shaoChaoClassAdapter == null) {
            shaoChaoClassAdapter = new ShaoChaoClassAdapter(getActivity(), storeClassifyEntityList, R.drawable.daohang);
            shaoChaoClassAdapter.setSelectedPositionNoNotify(tEaraPosition);
            shaoChaoClassAdapter.setListView(lvMenu);
            lvMenu.setAdapter(shaoChaoClassAdapter);
            lvMenu.setSelection(tEaraPosition);
            shaoChaoClassAdapter.setOnItemClickListener(new ShaoChaoClassAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, StoreClassifyEntity storeEntity) {
                    // Type "1" categories use ordinary goods cached per firstId in
                    // storeListEntityMap; type "2" uses the single storeInfoEntityList; any other
                    // type does nothing.
                    if (storeEntity.getType() != null && !storeEntity.getType().trim().equals("") && storeEntity.getType().trim().equals("1")) {// 非折扣商品
                        StoreListEntity storeListEntity = storeListEntityMap.get(String.valueOf(storeEntity.getFirstId()));
                        if (storeListEntity != null) { // 以前拉取过该数据则不需重新拉取
                            ShangChaoFragment.this.storeListEntity = storeListEntityMap.get(String.valueOf(storeEntity.getFirstId()));
                            tipCommodity.hide();
                            setCommodityDateDisplay();
                        }
                        else { // 未拉取过该数据
                            tipCommodity.hide();
                            getOrdinaryCommodityData(String.valueOf(storeEntity.getFirstId()));

                        }
                    }
                    else if (storeEntity.getType() != null && !storeEntity.getType().trim().equals("") && storeEntity.getType().trim().equals("2")) {// 折扣商品
                        if (storeInfoEntityList != null && storeInfoEntityList.size() > 0) {  // 以前拉取过该数据则不需重新拉取
                            tipCommodity.hide();
                            setDiscountCommodityDateDisplay();
                        }
                        else { // 未拉取过该数据
                            tipCommodity.hide();
                            getDiscountCommodityData(String.valueOf(storeEntity.getFirstId()));
                        }
                    }
                }
            });
        }
        else {
            // Later loads reuse the adapter and its click listener; setSelectedPositionNoNotify
            // marks the row without a redraw, which notifyDataSetChanged then performs.
            shaoChaoClassAdapter.setSelectedPositionNoNotify(tEaraPosition);
            shaoChaoClassAdapter.notifyDataSetChanged();
            lvMenu.setAdapter(shaoChaoClassAdapter);
            lvMenu.setSelection(positions);
        }
        tipCommodity.hide();
        // 初始化存储商品数据的Map
        storeListEntityMap.clear();
        if (storeInfoEntityList != null) {
            storeInfoEntityList.clear();
        }
        else {
            storeInfoEntityList = new ArrayList<>();
        }
        // The handler only calls this with a non-empty list, so get(0) exists; the first
        // category's goods load at once, ordinary for type "1" and discount for anything else.
        if (storeClassifyEntityList.get(0).getType() != null && !storeClassifyEntityList.get(0).getType().trim().equals("") && storeClassifyEntityList.get(0).getType().trim().equals("1")) {
            getOrdinaryCommodityData(String.valueOf(storeClassifyEntityList.get(0).getFirstId()));
        }
        else {
            getDiscountCommodityData(String.valueOf(storeClassifyEntityList.get(0).getFirstId()));
        }
    }

    /**
     * 折扣商品动态数据展示
     */

    private void setDiscountCommodityDateDisplay() {
        // Discount goods have no second-level categories, so the chip bar and its divider are
        // hidden; adapter type "3" marks discount rows, while "1" marks ordinary ones.
        hsvClassification.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        if (storeEntitiesMian != null) {
            storeEntitiesMian.clear();
        }
        storeEntitiesMian.addAll(storeInfoEntityList);
        // One adapter serves both kinds of goods; whichever path runs first creates it and
        // installs the scroll listener, later paths change its type and redraw.
        if (shaoChaoCommodityAdapter == null) {
            shaoChaoCommodityAdapter = new ShaoChaoCommodityAdapter(getActivity(), storeEntitiesMian);
            shaoChaoCommodityAdapter.setType("3");
            shaoChaoCommodityAdapter.setTvNumber(tmpTvMainCounts);
            lvContent.setAdapter(shaoChaoCommodityAdapter);
            lvContent.setSelection(tEaraPosition);
            lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Records the first visible row each time scrolling stops.
                        positions = lvContent.getFirstVisiblePosition();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
        else {
            shaoChaoCommodityAdapter.setType("3");
            shaoChaoCommodityAdapter.setTvNumber(tmpTvMainCounts);
            shaoChaoCommodityAdapter.notifyDataSetChanged();
            lvContent.setSelection(tEaraPosition);
        }
    }

    /**
     * 商品动态数据展示
     */
    private void setCommodityDateDisplay() {
        // Rebuilds the chip bar from scratch; the all-goods chip goes first and the second-level
        // chips follow, since both methods append to lyClass in call order.
        hsvClassification.setVisibility(View.VISIBLE);
        vLine.setVisibility(View.VISIBLE);
        lyClass.removeAllViews();
        // 展示全部分类
        allClassifyCommodity();
        // 展示其他分类
        otherClassifyCommodity();
    }

    /**
     * 全部分类
     */
    private void allClassifyCommodity() {
        // Creates the all-goods chip already selected, fills storeEntitiesMian with every good of
        // storeListEntity, and sets up or refreshes the shared adapter.
        TextView txtAll = new TextView(getActivity());
        txtAll.setText("全部");
        txtAll.setBackgroundResource(R.drawable.commodity_lib_selector);
        ColorStateList cslAll = getActivity().getResources().getColorStateList(R.color.commodity_lib_lbl);
        txtAll.setTextColor(cslAll);
        txtAll.setPadding((int) getResources().getDimension(R.dimen.d_7), (int) getResources().getDimension(R.dimen.d_7), (int) getResources().getDimension(R.dimen.d_7), (int) getResources().getDimension(R.dimen.d_7));
        txtAll.setOnClickListener(mAllClassifyClick);
        LinearLayout.LayoutParams paramsAll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAll.setMargins((int) getResources().getDimension(R.dimen.d_7), 0, 0, 0);
        txtAll.setLayoutParams(paramsAll);
        txtAll.setClickable(true);
        txtAll.setSelected(true);
        // The previous selected chip was removed by removeAllViews, so the new all-goods chip
        // becomes the tracked selection.
        mTextView = txtAll;
        if (storeEntitiesMian != null) {
            storeEntitiesMian.clear();
        }
        storeEntitiesMian.addAll(storeListEntity.getGoodsList());
        if (shaoChaoCommodityAdapter == null) {
            shaoChaoCommodityAdapter = new ShaoChaoCommodityAdapter(getActivity(), storeEntitiesMian);
            shaoChaoCommodityAdapter.setTvNumber(tmpTvMainCounts);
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
            shaoChaoCommodityAdapter.setTvNumber(tmpTvMainCounts);
            lvContent.setSelection(tEaraPosition);
        }
        else {
            shaoChaoCommodityAdapter.setType("1");
            shaoChaoCommodityAdapter.setTvNumber(tmpTvMainCounts);
            shaoChaoCommodityAdapter.notifyDataSetChanged();
            lvContent.setSelection(tEaraPosition);
        }
        lyClass.addView(txtAll);
    }

    /**
     * 其他分类
     */
    private void otherClassifyCommodity() {
        // Example: three second categories give i = 0 and 1 a left margin only, while i = 2, the
        // last, also gets a right margin so the strip ends with spacing.
        int categorySize = storeListEntity.getSecondCategoryList().size();
        for (int i = 0; i < storeListEntity.getSecondCategoryList().size(); i++) {
            StoreClassifyEntity storeClassifyEntity = storeListEntity.getSecondCategoryList().get(i);
            TextView txt = new TextView(getActivity());
            txt.setText(storeClassifyEntity.getSecondName());
            txt.setBackgroundResource(R.drawable.commodity_lib_selector);
            ColorStateList csl = getActivity().getResources().getColorStateList(R.color.commodity_lib_lbl);
            txt.setTextColor(csl);
            txt.setPadding((int) getResources().getDimension(R.dimen.d_7), (int) getResources().getDimension(R.dimen.d_7), (int) getResources().getDimension(R.dimen.d_7), (int) getResources().getDimension(R.dimen.d_7));
            // The tag carries the category so mOtherClassifyClick can filter the goods by its
            // secondId.
            txt.setTag(storeClassifyEntity);
            txt.setOnClickListener(mOtherClassifyClick);
            if (i < (categorySize - 1)) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) getResources().getDimension(R.dimen.d_7), 0, 0, 0);
                txt.setLayoutParams(params);
            }
            else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) getResources().getDimension(R.dimen.d_7), 0, (int) getResources().getDimension(R.dimen.d_7), 0);
                txt.setLayoutParams(params);
            }
            txt.setClickable(true);
            lyClass.addView(txt);
        }
    }

    /**
     * 全部分类点击事件
     */
    private View.OnClickListener mAllClassifyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moves the selection to the all-goods chip and shows every good of the current
            // storeListEntity again.
            if (mTextView != null) {
                mTextView.setSelected(false);
            }
            v.setSelected(true);
            mTextView = (TextView) v;
            if (storeEntitiesMian != null) {
                storeEntitiesMian.clear();
            }
            storeEntitiesMian.addAll(storeListEntity.getGoodsList());
            if (shaoChaoCommodityAdapter == null) {
                shaoChaoCommodityAdapter = new ShaoChaoCommodityAdapter(getActivity(), storeEntitiesMian);
                shaoChaoCommodityAdapter.setTvNumber(tmpTvMainCounts);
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
                lvContent.setSelection(tEaraPosition);
            }
            else {
                shaoChaoCommodityAdapter.setType("1");
                shaoChaoCommodityAdapter.setTvNumber(tmpTvMainCounts);
                shaoChaoCommodityAdapter.notifyDataSetChanged();
                lvContent.setSelection(tEaraPosition);
            }
        }
    };

    /**
     * 其他分类点击事件
     */
    private View.OnClickListener mOtherClassifyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTextView != null) {
                mTextView.setSelected(false);
            }
            v.setSelected(true);
            mTextView = (TextView) v;
            // Rebuilds the rows as the goods whose secondId equals the tapped chip's; a chip with
            // no matching goods leaves the list empty.
            StoreClassifyEntity classifyEntity = (StoreClassifyEntity) v.getTag();
            if (storeEntitiesMian != null) {
                storeEntitiesMian.clear();
            }
            for (StoreInfoEntity storeEntity : storeListEntity.getGoodsList()) {
                if (storeEntity.getSecondId() == classifyEntity.getSecondId()) {
                    storeEntitiesMian.add(storeEntity);
                }
            }
            if (shaoChaoCommodityAdapter == null) {
                shaoChaoCommodityAdapter = new ShaoChaoCommodityAdapter(getActivity(), storeEntitiesMian);
                shaoChaoCommodityAdapter.setType("1");
                shaoChaoCommodityAdapter.setTvNumber(tmpTvMainCounts);
                lvContent.setAdapter(shaoChaoCommodityAdapter);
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
                lvContent.setSelection(tEaraPosition);
            }
            else {
                shaoChaoCommodityAdapter.setType("1");
                shaoChaoCommodityAdapter.setTvNumber(tmpTvMainCounts);
                shaoChaoCommodityAdapter.notifyDataSetChanged();
                lvContent.setSelection(tEaraPosition);
            }
        }
    };

    @Override
    public void show() {
        // 判断上次小区是否为空
        if ((last_switch_districtId == null) || last_switch_districtId.trim().equals("")) {
            // 无小区选择清空
            LocalSharedPreferences.setPreferenStr(AppApplication.application, "shop_id", "");
            initData();
        }
        else {
            // 有小区
            String switchDistrictid = GlobalVariable.currCityId + "";
            // 判断小区是否已经切换
            if (last_switch_districtId.trim().equals(switchDistrictid.trim())) {
                // 首次显示加载数据
                if (!pageState) {
                    initData();
                }
                else {
                    // 刷新数据
                    if (shaoChaoCommodityAdapter != null) {
                        if (storeEntitiesMian.size() > 0) {
                            shaoChaoCommodityAdapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        initData();
                    }
                }
            }
            else {
                LocalSharedPreferences.setPreferenStr(AppApplication.application, "shop_id", "");
                initData();
            }
        }
        // Set last, so this call still counts as the first display, and onResume handles resumes
        // from then on.
        pageState = true;
    }

    @Override
    public void hide() {

    }

    @OnClick({R.id.tv_left, R.id.tv_center, R.id.rl_description, R.id.rl_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                StoreSearchActivity.goStoreSearchActivity(getActivity(), shopId);
                break;
            case R.id.tv_center:
                AddressSelectActivity.goAddressSelectActivity(getActivity());

                break;
            case R.id.rl_description:
                Intent intent = new Intent(getActivity(), ShangChaoAfficheActivity.class);
                // Needs shopInfoEntity; the notice text is passed as the "NoticeContent" extra.
                intent.putExtra("NoticeContent", shopInfoEntity.getNotice());
                startActivity(intent);
                break;
            case R.id.rl_right: // 店铺客服
                // Disabled only while this call runs and enabled again before it returns.
                rlRight.setEnabled(false);
                // Chat needs the "login_state" preference to be true; otherwise the login screen
                // opens instead.
                boolean iState = LocalSharedPreferences.getPreferenBoolean(getActivity(), "login_state");
                if (iState) {
                    openConversation();
                }
                else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intentLogin);
                }
                rlRight.setEnabled(true);
                break;
        }
    }

    // 打开与店铺的私聊会话
    public void openConversation() {
        // Reconnects the chat service when RongCloudEvent reports offline, then opens a private
        // chat with shopId as the target id, titled with the stored user name for that id or a
        // fixed name when none is stored; with an empty shopId nothing opens.
        RongCloudEvent.getInstance();
        if (!RongCloudEvent.isOnLine) {
            RongCloudEvent.getInstance().onRongCloudLien();
        }

        if (!StringUtils.isEmpty(shopId)) {
            UserInfo userInfo = RongCloudEvent.getInstance().initUserInfoService().selectData(shopId);
            if (userInfo != null) {
                RongIM.getInstance().startPrivateChat(getActivity(), shopId, userInfo.getName());
            }
            else {
                RongIM.getInstance().startPrivateChat(getActivity(), shopId, "闪购店主");
            }
            // Opening the chat clears the unread badge on screen.
            ivUnreadmsg.setVisibility(View.GONE);
        }
    }

    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Persists the "haveMsg" extra so initUI shows the same badge after recreation, then
            // toggles the badge now; a missing key reads as false.
            boolean haveMsg = intent.getExtras().getBoolean("haveMsg");
            LocalSharedPreferences.setShopUnReadMsg(haveMsg);
            if (haveMsg) {
                ivUnreadmsg.setVisibility(View.VISIBLE);
            }
            else {
                ivUnreadmsg.setVisibility(View.GONE);
            }
        }
    }
}
