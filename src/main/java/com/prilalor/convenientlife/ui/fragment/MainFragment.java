package com.prilalor.convenientlife.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.ActivityEntity;
import com.prilalor.convenientlife.bean.AppBottomEntity;
import com.prilalor.convenientlife.bean.BannerEntity;
import com.prilalor.convenientlife.bean.CategoryHomeEntity;
import com.prilalor.convenientlife.bean.IndianabuyHotEntity;
import com.prilalor.convenientlife.bean.IndianaluckyHotEntity;
import com.prilalor.convenientlife.bean.LocationMessageEntity;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.rongcloud.RongCloudEvent;
import com.prilalor.convenientlife.ui.activity.AddressSelectActivity;
import com.prilalor.convenientlife.ui.activity.CaptureActivity;
import com.prilalor.convenientlife.ui.activity.CategoryActivity;
import com.prilalor.convenientlife.ui.activity.LoginActivity;
import com.prilalor.convenientlife.ui.activity.MainActivity;
import com.prilalor.convenientlife.ui.activity.MessageListActivity;
import com.prilalor.convenientlife.ui.activity.ShangChaoActivity;
import com.prilalor.convenientlife.ui.activity.ShopListActivity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.convenientlife.ui.activity.WisdomCommunityActivity;
import com.prilalor.convenientlife.ui.adapter.ActivityAdapter;
import com.prilalor.convenientlife.ui.adapter.BuyHotAdapter;
import com.prilalor.convenientlife.ui.adapter.LuckHotAdapter;
import com.prilalor.convenientlife.ui.adapter.NewHotGoodsAdapter;
import com.prilalor.convenientlife.ui.adapter.ShaoChaoShopAdapter;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.convenientlife.ui.widget.address.SwtichDistrictTipView;
import com.prilalor.lib.bean.BannerItem;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APICallback;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingHorizontalLinearLayout;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.ObservableScrollView;
import com.prilalor.lib.views.SimpleImageBanner;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.VNoScrollGridView;
import com.prilalor.lib.views.VNoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.beacon.event.UserAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The home page. It loads three parts independently: the upper part with the banner, activities,
 * shop flag, categories and centre icons; the Indiana part with the buy-hot and lucky-hot lists;
 * and the lower part with nearby shops and hot goods. Each part tracks its own load status. Every
 * successful response is cached, so a later first show can draw it before refreshing.
 */
public class MainFragment extends FBase {

    private final String Tag = "MainFragment__";

    @Bind(R.id.llLoading)
    LoadingLinearLayout llLoading;
    @Bind(R.id.llLoadingHorizontal)
    LoadingHorizontalLinearLayout llLoadingHorizontal;
    @Bind(R.id.btnRef)
    Button btnRef;
    @Bind(R.id.btnSelect)
    Button btnSelect;
    @Bind(R.id.tipInfoLinearLayout)
    TipInfoLinearLayout tipInfoLinearLayout;
    @Bind(R.id.vLocateView)
    View vLocateView;

    @Bind(R.id.sib_rectangle)
    SimpleImageBanner simpleImageBanner;

    @Bind(R.id.gvActivity)
    VNoScrollGridView gvActivity;

    @Bind(R.id.vBuyHot)
    View vBuyHot;
    @Bind(R.id.vLuckyHot)
    View vLuckyHot;
    @Bind(R.id.vHotGoods)
    View vHotGoods;
    @Bind(R.id.vIndiana)
    View vIndiana;
    @Bind(R.id.vHomeDown)
    View vHomeDown;

    @Bind(R.id.llLoadError)
    View llLoadError;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;  // 下拉刷新

    /**
     * Each section moves from init to ing, then to success or error. refLoadData and
     * dropDownLoadData force all three to ing. loadData skips a middle or lower section that is
     * already at success.
     */
    private final int load_state_init = 0;
    private final int load_state_ing = 1;
    private final int load_state_success = 2;
    private final int load_state_error = 3;
    private int loadHmoeUpStatue;
    private int loadIndianaStatue;
    private int loadHmoeDownStatue;

    /**
     * Compared with AddressUtils.getDistance between the stored location and a new fix. A closer
     * fix is ignored; a farther one offers the switch tip.
     */
    private final int switchDistance = 500;//当定位信息与当前地址距离大于这个值的时候提示切换地址信息

    // 刷新区别
    private int refType;
    private final int refType_page = 0;
    private final int refType_drop_down = 1;

    /**
     * Keys for the raw datas JSON of each section. The cached path in show() needs all three
     * non-empty.
     */
    private final String local_HomepageUp = "HomepageUp";
    private final String local_Indiana = "Indiana";
    private final String local_HomepageDown = "HomepageDown";

    // ivBanner
    @Bind(R.id.ivBannerOne)
    ImageView ivBannerOne;
    @Bind(R.id.ivBannerTwo)
    ImageView ivBannerTwo;
    @Bind(R.id.ivBannerThree)
    ImageView ivBannerThree;
    @Bind(R.id.ivBannerFour)
    ImageView ivBannerFour;
    @Bind(R.id.ivBannerFive)
    ImageView ivBannerFive;
    @Bind(R.id.ivBannerSix)
    ImageView ivBannerSix;
    @Bind(R.id.ivBannerSeven)
    ImageView ivBannerSeven;
    @Bind(R.id.ivBannerEight)
    ImageView ivBannerEight;
    @Bind(R.id.llOne)
    LinearLayout llOne;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvMore)
    TextView tvMore;
    @Bind(R.id.llTitle)
    LinearLayout llTitle;
    @Bind(R.id.gvMain)
    VNoScrollGridView gvMain;

    @Bind(R.id.lv_main)
    VNoScrollListView lvMain;

    @Bind(R.id.llMain)
    LinearLayout llMain;

    @Bind(R.id.iv_havemsg)
    ImageView havemsg;

    @Bind(R.id.svMain)
    ObservableScrollView svMain;

    private Resources res;

    @Bind(R.id.swtichDistrictTipView)
    SwtichDistrictTipView swtichDistrictTipView;


    private LocationMessageEntity locaLocationMessageEntity;

    @Bind(R.id.ivIcon)
    ImageView ivIcon;
    @Bind(R.id.tvTipInfo)
    TextView tvTipInfo;
    @Bind(R.id.ivScan)
    ImageView ivScan;
    @Bind(R.id.rlScan)
    RelativeLayout rlScan;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_right)
    ImageView tvRight;
    @Bind(R.id.rl_right)
    RelativeLayout rlRight;
    @Bind(R.id.rlTitle)
    RelativeLayout rlTitle;
    @Bind(R.id.tvLookMore)
    TextView tvLookMore;
    @Bind(R.id.lyOperation)
    LinearLayout lyOperation;
    @Bind(R.id.rlLineTilte)
    RelativeLayout rlLineTilte;
    @Bind(R.id.llShopList)
    LinearLayout llShopList;
    @Bind(R.id.llShopMore)
    LinearLayout llShopMore;

    private int shopFlag;
    private ShopInfoEntity shopInfoEntity;

    private List<CategoryHomeEntity> categoryList;

    private List<AppBottomEntity> appBottomEntitys;

    /**
     * In dp; the scroll listener converts it with Utils.dip2px.
     */
    private int BannerHeight = 175;//banner高度为175

    private ReceiveBroadCast receiveBroadCast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_main, container,
                false);
        ButterKnife.bind(this, view);
        res = getResources();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mainfragment");
        getActivity().registerReceiver(receiveBroadCast, filter);
        // Snapshot of the stored location. show() compares it with AddressUtils.getLocation() to
        // detect a change made elsewhere, such as from the address picker. When a snapshot exists,
        // a fresh fix is still requested so a move beyond switchDistance can be offered.
        locaLocationMessageEntity = AddressUtils.getLocation();
        if (locaLocationMessageEntity != null) {
            baiduLocation();
        }
        if (LocalSharedPreferences.getUnReadMs()) {
            havemsg.setVisibility(View.VISIBLE);
        } else {
            havemsg.setVisibility(View.GONE);
        }
        initHomeNetworkError();
        initSwipeRefreshLayout();
        show();
        return view;
    }

    /**
     * Chooses how to fill the page each time it is shown, and the branch order matters. With no
     * cache and no network, the offline tip is shown. With no location, locating starts first,
     * since every request needs lat and lng. A location changed since the snapshot forces a full
     * reload. If all three caches exist on a first show, they are drawn and refreshed in the
     * background. Otherwise only sections still at init or error are fetched.
     */
    @Override
    public void show() {
        boolean iState = LocalSharedPreferences.getPreferenBoolean(getActivity(), "login_state");
        if (iState) {
            hasNewMsg();
        }
        if (AddressUtils.getLocation() != null) {
            tvCenter.setText(res.getString(R.string.home_title_lbl_one) + AddressUtils.getLocation().getDistrict());
        } else {
            tvCenter.setText(res.getString(R.string.locate_loading));
        }

        final String localHomepageUp = LocalSharedPreferences.getPreferenStr(getActivity(), local_HomepageUp);//主页上部分本地内容
        final String localIndiana = LocalSharedPreferences.getPreferenStr(getActivity(), local_Indiana);//夺宝奇兵模块本地数据内容
        final String localHomepageDown = LocalSharedPreferences.getPreferenStr(getActivity(), local_HomepageDown);//主页下部分本地内容

        // The in-progress check keeps the offline tip from replacing an upper request that is
        // already running.
        if (StringUtils.isEmpty(localHomepageUp) && loadHmoeUpStatue != load_state_ing && !Utils.haveInternet()) { //如果本地上部分数据为空且网络也不存在的情况下提示网络异常
            llLoading.hide();
            vLocateView.setVisibility(View.GONE);
            tipInfoLinearLayout.show();
            tvCenter.setText(res.getString(R.string.home_title_no_network_tip));
        } else if (AddressUtils.getLocation() == null) {// 如果当前地址信息不存在就重新定位
            refType = refType_page;
            baiduLocation();
        } else if ((locaLocationMessageEntity == null && AddressUtils.getLocation() != null) || locaLocationMessageEntity.getLat() != AddressUtils.getLocation().getLat() || locaLocationMessageEntity.getLng() != AddressUtils.getLocation().getLng()) {
            refType = refType_page;
            locaLocationMessageEntity = AddressUtils.getLocation();
            refLoadData();
        } else if (StringUtils.isNotEmpty(localHomepageUp) && StringUtils.isNotEmpty(localIndiana) && StringUtils.isNotEmpty(localHomepageDown) && loadHmoeUpStatue == load_state_init) { //如果本地存在上中下模块数据展示本地内容
            refType = refType_page;
            loadLocalData(localHomepageUp, localIndiana, localHomepageDown);
        } else {//无以上情况网络数据
            refType = refType_page;
            if (loadHmoeUpStatue == load_state_init || loadHmoeUpStatue == load_state_error) {
                loadData();
            }
        }
    }

    @Override
    public void hide() {

    }

    /**
     * 关联到Activity时创建广播接收器
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        // Registered on the activity for the com.mainfragment action in onCreateView, and
        // unregistered in onDestroyView with the same instance.
        super.onAttach(activity);
        receiveBroadCast = new ReceiveBroadCast();
    }

    /**
     * 当Fragment中的视图被移除的时候，调用这个方法
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(receiveBroadCast);
    }

    @OnClick({R.id.rl_right, R.id.tvLookMore, R.id.rlScan, R.id.btnRef, R.id.btnSelect, R.id.llLoadError, R.id.tv_center, R.id.llShopMore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_center:
                AddressSelectActivity.goAddressSelectActivity(getActivity());
                break;
            // Retry re-requests only the middle or lower part that failed; the upper part is not
            // retried from here.
            case R.id.llLoadError:
                llLoadingHorizontal.show();
                llLoadError.setVisibility(View.GONE);
                if (loadIndianaStatue == load_state_error) {
                    getBuyAndLuckyHotList();
                }
                if (loadHmoeDownStatue == load_state_error) {
                    queryHomepageDown();
                }
                break;
            case R.id.tvLookMore:
            case R.id.llShopMore:
                goShangGou();
                break;
            case R.id.rlScan:
                UserAction.onUserAction("scan", true, -1, -1, null, true, true);
                Intent intentCaptureActivity = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intentCaptureActivity);
                break;
            case R.id.rl_right:
                rlRight.setEnabled(false);
                boolean iState = LocalSharedPreferences.getPreferenBoolean(getActivity(), "login_state");
                if (iState) {
                    UserAction.onUserAction("message", true, -1, -1, null, true, true);
                    Intent intentConversation = new Intent(getActivity(), MessageListActivity.class);
                    // Reconnects chat before opening the message list when it is offline.
                    if (!RongCloudEvent.getInstance().isOnLine) {
                        RongCloudEvent.getInstance().onRongCloudLien();
                    }
                    startActivity(intentConversation);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                rlRight.setEnabled(true);
                break;
            case R.id.btnRef:
                // Re-locating also reloads data once a fix arrives.
                if (!Utils.haveInternet()) {
                    ToastUtils.show(R.string.comm_network_toast_tip);
                } else {
                    baiduLocation();
                }
                break;
            case R.id.btnSelect:
                AddressSelectActivity.goAddressSelectActivity(getActivity());
                break;
        }
    }

    /**
     * Needs locaLocationMessageEntity non-null, since both homepage queries read its lat and lng.
     * The upper part is always requested. The middle and lower parts are requested only when not
     * already loaded, which is why refLoadData marks them ing first to force all three.
     */
    private void loadData() {
        if (!Utils.haveInternet()) {
            llLoading.hide();
            vLocateView.setVisibility(View.GONE);
            tipInfoLinearLayout.show();
        } else {
            llLoading.show();
            llLoadError.setVisibility(View.GONE);
            // The horizontal loader covers the middle and lower parts, so it is shown when either
            // still needs loading.
            if (loadIndianaStatue != load_state_success || loadHmoeDownStatue != load_state_success) {
                llLoadingHorizontal.show();
            }
            loadHmoeUpStatue = load_state_ing;
            queryHomepageUp();
            // The title is opaque while loading; initDataHomeUp switches it to the transparent
            // style.
            setManTitle(1);

            if (loadIndianaStatue != load_state_success) {
                loadIndianaStatue = load_state_ing;
                // The section stays hidden until closeIndianaLoadingUpView sees it at success.
                vIndiana.setVisibility(View.GONE);
                getBuyAndLuckyHotList();
            }

            if (loadHmoeDownStatue != load_state_success) {
                loadHmoeDownStatue = load_state_ing;
                vHomeDown.setVisibility(View.GONE);
                queryHomepageDown();
            }
        }
    }

    /**
     * 全部刷新首页内容
     */
    public void refLoadData() {
        loadHmoeUpStatue = load_state_ing;
        loadIndianaStatue = load_state_ing;
        loadHmoeDownStatue = load_state_ing;
        loadData();
    }

    /**
     * Unlike loadData, this shows no full-page or section loader. The swipe spinner is the
     * indicator, stopped by closeLoadingUpView or the upper error handler. refType is set before
     * the requests so their callbacks treat failures as a refresh.
     */
    private void dropDownLoadData() {
        if (!Utils.haveInternet()) {
            ToastUtils.show(R.string.comm_network_toast_tip);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            refType = refType_drop_down;
            loadHmoeUpStatue = load_state_ing;
            loadIndianaStatue = load_state_ing;
            loadHmoeDownStatue = load_state_ing;
            queryHomepageUp();  // 第一部分加载
            llLoadingHorizontal.hide();
            llLoadError.setVisibility(View.GONE);
            getBuyAndLuckyHotList(); // 第二三部分加载
            queryHomepageDown(); // 第四部分加载
        }
    }

    /**
     * 加载本地数据
     *
     * @param localHomepageUp
     * @param localIndiana
     * @param localHomepageDown
     */
    private void loadLocalData(String localHomepageUp, String localIndiana, String localHomepageDown) {
        loadHmoeUpStatue = load_state_success;
        loadIndianaStatue = load_state_success;
        loadHmoeDownStatue = load_state_success;

        // Wrapping the cached string in a result lets cached and network data go through the same
        // parse methods.
        APIJsonResult<String> apiJsonResult0 = new APIJsonResult();
        apiJsonResult0.setCode("000000");
        apiJsonResult0.setDatasStr(localHomepageUp);
        initDataHomeUp(apiJsonResult0);

        APIJsonResult<String> apiJsonResult1 = new APIJsonResult();
        apiJsonResult1.setCode("000000");
        apiJsonResult1.setDatasStr(localIndiana);
        initIndianaData(apiJsonResult1);

        APIJsonResult<String> apiJsonResult2 = new APIJsonResult();
        apiJsonResult2.setCode("000000");
        apiJsonResult2.setDatasStr(localHomepageDown);
        initHomepageDownData(apiJsonResult2);

        swipeRefreshLayout.setRefreshing(true);
        // The thread only posts back to the UI thread, so dropDownLoadData and its requests are
        // issued from the main thread after this call returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            refType = refType_drop_down;
                            dropDownLoadData();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 滚动条监听事件
     */
    private ObservableScrollView.ScrollViewListener mScrollViewListener = new ObservableScrollView.ScrollViewListener() {

        // Fades the title in over the second half of the banner height. Example at a density of 2:
        // height is 350 px. Below y = 175 the title is transparent with style 2. At y = 262, alpha
        // is 255 * 87 / 175 = 126. From y = 350 alpha stays 255, and the style is left as the last
        // ramp call set it.
        public void onScrollChanged(ObservableScrollView scrollView,
                                    int x, int y, int oldx, int oldy) {
            int alpha = 255;
            double height = Utils.dip2px(BannerHeight);
            if (height / 2 > y) {
                alpha = 0;
                setManTitle(2);
            } else if (y < height) {
                alpha = (int) (255 * ((y - (height / 2)) / (height / 2)));//对当前透明度进行计算
                setManTitle(1);
            }
            rlTitle.getBackground().setAlpha(alpha);//设置背景透明度
            rlLineTilte.getBackground().setAlpha(alpha);
        }
    };

    private void setManTitle(int type) {
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.themeTitleBg, typedValue, true);
        rlTitle.setBackgroundColor(getResources().getColor(typedValue.resourceId));
        if (type == 1) {
            tvCenter.setBackgroundResource(0);
            tvRight.setBackgroundResource(0);
            ivScan.setBackgroundResource(0);
            ivScan.setImageResource(R.drawable.shouye_saoma);
            tvRight.setImageResource(R.drawable.shouye_xiaoxi);

            getActivity().getTheme().resolveAttribute(R.attr.mainTitleColorValue, typedValue, true);
            tvCenter.setTextColor(getResources().getColor(typedValue.resourceId));

            Drawable nav_up = getResources().getDrawable(R.drawable.shouye_dingwei_jiantou);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvCenter.setCompoundDrawables(null, null, nav_up, null);
            tvCenter.setCompoundDrawablePadding((int) (getActivity().getResources().getDimension(R.dimen.d_5)));
        } else if (type == 2) {

            // The scroll listener is attached only here, so the title ignores scrolling until
            // upper data has loaded once.
            svMain.setScrollViewListener(mScrollViewListener);
            tvCenter.setBackgroundResource(R.drawable.nav_background);
            tvRight.setBackgroundResource(R.drawable.nav_xiaoxi_beijing);
            ivScan.setBackgroundResource(R.drawable.nav_xiaoxi_beijing);
            ivScan.setImageResource(R.drawable.shouye_saoma_baise);
            tvRight.setImageResource(R.drawable.shouye_xiaoxi_baise);

            // In this branch typedValue still holds the themeTitleBg resolution, so the text takes
            // the title background colour.
            tvCenter.setTextColor(getResources().getColor(typedValue.resourceId));

            Drawable nav_up = getResources().getDrawable(R.drawable.shouye_dingwei_jiantou_baise);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvCenter.setCompoundDrawables(null, null, nav_up, null);
            tvCenter.setCompoundDrawablePadding((int) (getActivity().getResources().getDimension(R.dimen.d_5)));

            rlTitle.getBackground().setAlpha(0);//设置背景透明度
            rlLineTilte.getBackground().setAlpha(0);
        }

    }

    private void queryHomepageUp() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lng", locaLocationMessageEntity.getLng());
        jsonObject.addProperty("lat", locaLocationMessageEntity.getLat());
        jsonObject.addProperty("systemType", 2);
        jsonObject.addProperty("applyScope", 1);
        jsonObject.addProperty("versionNo", Utils.getVersion(getActivity()));
        Call<APIJsonResult<String>> call = APIHelper.getInstance().queryHomepageUp(jsonObject);
        call.enqueue(new APICallback<String>() {
            @Override
            public void onResult(APIJsonResult<String> apiJsonResult) {
                try {
                    if (apiJsonResult.isSuccess()) {
                        initDataHomeUp(apiJsonResult);
                        loadHmoeUpStatue = load_state_success;
                        // The cache is written only after initDataHomeUp parsed the data without
                        // throwing.
                        LocalSharedPreferences.setPreferenStr(getActivity(), local_HomepageUp, apiJsonResult.getDatasStr());//将最新的首页上半部分本地存储数据更新
                        return;
                    }
                } catch (Exception e) {
                    LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
                }
                // Reached on an unsuccessful response or on any exception while parsing, since
                // success returns above. For a page load the cache is cleared and the tip shown;
                // for a refresh the cache is kept and a toast is shown.
                loadHmoeUpStatue = load_state_error;
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout == null || getActivity() == null) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        llLoading.hide();
                        vLocateView.setVisibility(View.GONE);
                        if (refType == refType_drop_down) {
                            ToastUtils.show(R.string.common_ok_ref_error);
                        } else {
                            LocalSharedPreferences.setPreferenStr(getActivity(), local_HomepageUp, "");//将获取失败的数据刷成空
                            tipInfoLinearLayout.show();
                        }
                    }
                });

            }
        });
    }

    /**
     * Parses both network and cached data. bannerList, activityList, categoryList and centerList
     * are dereferenced without checks, so they must be present. shop is optional, and when it is
     * absent the previous shopInfoEntity is kept.
     */
    public void initDataHomeUp(APIJsonResult<String> apiJsonResult) {

        Gson gson = new Gson();
        GlobalVariable.currCityId = apiJsonResult.getDatasStr("cityId");//当前定位的城市Id
        // 1、首页滚动广告栏数据
        JSONArray bannerListJSONArray = apiJsonResult.getDatasJSONArray("bannerList");
        List<BannerEntity> bannerList = gson.fromJson(bannerListJSONArray.toString(), new TypeToken<List<BannerEntity>>() {
        }.getType());
        initBannerView(bannerList);
        // 2、首页热门活动数据
        JSONArray activityListJSONArray = apiJsonResult.getDatasJSONArray("activityList");
        List<ActivityEntity> activityList = gson.fromJson(activityListJSONArray.toString(), new TypeToken<List<ActivityEntity>>() {
        }.getType());
        initActivityGridView(activityList);

        // 3、上超信息及首页图标数据
        shopFlag = apiJsonResult.getDatasInt("shopFlag");
        JSONObject shopJSONObject = apiJsonResult.getDatasJSONObject("shop");
        if (shopJSONObject != null) {
            shopInfoEntity = gson.fromJson(shopJSONObject.toString(), new TypeToken<ShopInfoEntity>() {
            }.getType());
        }
        JSONArray categoryJSONArray = apiJsonResult.getDatasJSONArray("categoryList");
        List<CategoryHomeEntity> categoryList = gson.fromJson(categoryJSONArray.toString(), new TypeToken<List<CategoryHomeEntity>>() {
        }.getType());
        JSONArray appCenterJSONArray = apiJsonResult.getDatasJSONArray("centerList");
        List<AppBottomEntity> appCenterList = gson.fromJson(appCenterJSONArray.toString(), new TypeToken<List<AppBottomEntity>>() {
        }.getType());

        initCategoryView(shopFlag, categoryList, appCenterList);
        setManTitle(2);
        closeLoadingUpView();
    }

    /**
     * The clicked page index comes back from the view tag as text, so the banner view must tag
     * each page with its position. That index is applied to bannerList, which has the same order
     * as list. Indicators show only with more than one banner, and each load restarts at position
     * 0.
     */
    private void initBannerView(List<BannerEntity> bannerList) {
        final ArrayList<BannerItem> list = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            BannerItem item = new BannerItem();
            item.imgUrl = APIUtils.imgPrefix + bannerList.get(i).getAttachmentPath();
            item.title = bannerList.get(i).getTitle();
            list.add(item);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //添加点击事件监听器
                simpleImageBanner.setclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        UserAction.onUserAction("banner_" + position + "_click_on", true, -1, -1, null, true, true);
                        WebViewActivity.goWebViewActivity(getActivity(),
                                bannerList.get(position).getTitle(),
                                bannerList.get(position).getDescription(),
                                bannerList.get(position).getLinkUrl(), true);

                    }
                });
                if (bannerList.size() > 1) {
                    simpleImageBanner.getIndicators().setVisibility(View.VISIBLE);
                } else {
                    simpleImageBanner.getIndicators().setVisibility(View.GONE);
                }
                simpleImageBanner.setCurrentPositon(0);
                simpleImageBanner.setAutoScrollEnable(true);
                simpleImageBanner.setSource(list).startScroll();
            }
        });
    }

    /**
     * One to Three need appBottomEntitys, and Four needs categoryList. Five to Eight call
     * goCategory directly; all these listeners are attached only after initCategoryView has set
     * both lists.
     */
    private View.OnClickListener bannerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivBannerOne:
                    if (appBottomEntitys != null) {
                        UserAction.onUserAction("online_shop_click_on", true, -1, -1, null, true, true);
                        goShangGou();
                    }
                    break;
                case R.id.ivBannerTwo:  // 夺宝奇兵 1元夺宝
                    if (appBottomEntitys != null) {
                        UserAction.onUserAction("one_yuan_treasure", true, -1, -1, null, true, true);
                        WebViewActivity.goWebViewActivity(getActivity(), appBottomEntitys.get(1).getName(), "", "http://1.lifeapp.example", true);
                    }
                    break;
                case R.id.ivBannerThree:    // 红包活动
                    if (appBottomEntitys != null) {
                        UserAction.onUserAction("red_packet", true, -1, -1, null, true, true);
                        WebViewActivity.goWebViewActivity(getActivity(), appBottomEntitys.get(2).getName(), "", "http://packets.lifeapp.example", 1, true);
                    }
                    break;
                case R.id.ivBannerFour:
                    if (categoryList != null) {
                        UserAction.onUserAction("smart_community", true, -1, -1, null, true, true);
                        WisdomCommunityActivity.goWisdomCommunityActivity();
                    }
                    break;
                case R.id.ivBannerFive:
                    UserAction.onUserAction("smart_community", true, -1, -1, null, true, true);
                    goCategory(0);
                    break;
                case R.id.ivBannerSix:
                    UserAction.onUserAction("smart_community", true, -1, -1, null, true, true);
                    goCategory(1);
                    break;
                case R.id.ivBannerSeven:
                    UserAction.onUserAction("smart_community", true, -1, -1, null, true, true);
                    goCategory(2);
                    break;
                case R.id.ivBannerEight:
                    UserAction.onUserAction("smart_community", true, -1, -1, null, true, true);
                    goCategory(3);
                    break;
            }
        }
    };
    //根据位置进入相应分类
    public void goCategory(int position) {
        CategoryHomeEntity categoryHomeEntity = categoryList.get(position);
        if(categoryHomeEntity.getState()==1){
            Intent intent = new Intent(getActivity(),CategoryActivity.class);
            intent.putExtra("id",categoryHomeEntity.getId());
            intent.putExtra("title",categoryHomeEntity.getName());
            getActivity().startActivity(intent);
        }else {
            ToastUtils.show(R.string.category_nodata_tip);
        }
    }

    /**
     * Reads indexes 0 to 3 of both lists, so each needs at least four entries. Images One to Four
     * come from the centre list and Five to Eight from the categories, in the order bannerClick
     * relies on.
     */
    private void initCategoryView(int shopFlag, List<CategoryHomeEntity> categoryList, List<AppBottomEntity> appBottomEntitys) {
        this.appBottomEntitys = appBottomEntitys;
        this.categoryList = categoryList;
        ivBannerOne.setTag(shopFlag);
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + appBottomEntitys.get(0).getDefaultImg(), ivBannerOne, Utils.getDisplayImageOptions(0));
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + appBottomEntitys.get(1).getDefaultImg(), ivBannerTwo, Utils.getDisplayImageOptions(0));
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + appBottomEntitys.get(2).getDefaultImg(), ivBannerThree, Utils.getDisplayImageOptions(0));
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + appBottomEntitys.get(3).getDefaultImg(), ivBannerFour, Utils.getDisplayImageOptions(0));
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + categoryList.get(0).getAttachmentPath(), ivBannerFive, Utils.getDisplayImageOptions(0));
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + categoryList.get(1).getAttachmentPath(), ivBannerSix, Utils.getDisplayImageOptions(0));
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + categoryList.get(2).getAttachmentPath(), ivBannerSeven, Utils.getDisplayImageOptions(0));
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + categoryList.get(3).getAttachmentPath(), ivBannerEight, Utils.getDisplayImageOptions(0));
        ivBannerOne.setOnClickListener(bannerClick);
        ivBannerTwo.setOnClickListener(bannerClick);
        ivBannerThree.setOnClickListener(bannerClick);
        ivBannerFour.setOnClickListener(bannerClick);
        ivBannerFive.setOnClickListener(bannerClick);
        ivBannerSix.setOnClickListener(bannerClick);
        ivBannerSeven.setOnClickListener(bannerClick);
        ivBannerEight.setOnClickListener(bannerClick);
    }

    /**
     * 根据不同情况进入商城
     */
    public void goShangGou() {
        if (shopFlag == 1) {//未开启的情况下提示用户
            ToastUtils.show(R.string.home_location_noopen_tip);
        } else if (shopFlag == 2 && shopInfoEntity != null) {
            ShangChaoActivity.goToShangChaoActivity(getActivity(), shopInfoEntity);
        } else {
            ShopListActivity.goToShopListActivity(getActivity());
        }
    }

    /**
     * Fewer than two activities hides the grid. An odd count drops the last item so the list holds
     * complete pairs, for example 5 becomes 4. This mutates the list passed in. Unlike the other
     * init methods, it touches views on the calling thread.
     */
    private void initActivityGridView(List<ActivityEntity> activityList) {
        if (activityList == null || activityList.size() < 2) {
            gvActivity.setVisibility(View.GONE);
        } else {
            if (activityList.size() % 2 != 0) {
                activityList.remove(activityList.size() - 1);
            }
            gvActivity.setVisibility(View.VISIBLE);
            ActivityAdapter activityAdapter = new ActivityAdapter(getActivity(), activityList);
            gvActivity.setAdapter(activityAdapter);
        }
    }

    /**
     * 关闭上半部分加载提示
     */
    private void closeLoadingUpView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refType == refType_drop_down) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                llLoading.hide();
                vLocateView.setVisibility(View.GONE);
                tipInfoLinearLayout.hide();
            }
        });
    }

    /**
     * On failure the cache is cleared only on page loads, so a failed refresh keeps the earlier
     * data. closeIndianaLoadingUpView runs in every outcome.
     */
    private void getBuyAndLuckyHotList() {
        llLoadingHorizontal.show();
        Call<APIJsonResult<String>> call = APIHelper.getInstance().getBuyAndLuckyHotList();
        call.enqueue(new APICallback<String>() {
            @Override
            public void onResult(APIJsonResult<String> apiJsonResult) {
                try {
                    if (apiJsonResult.isSuccess()) {
                        loadIndianaStatue = load_state_success;
                        initIndianaData(apiJsonResult);
                    } else {
                        loadIndianaStatue = load_state_error;
                    }
                } catch (Exception e) {
                    loadIndianaStatue = load_state_error;
                    LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
                }
                if (getActivity() == null) {
                    return;
                }
                if (loadIndianaStatue == load_state_success) {
                    LocalSharedPreferences.setPreferenStr(getActivity(), local_Indiana, apiJsonResult.getDatasStr());
                } else if (refType == refType_page) {
                    LocalSharedPreferences.setPreferenStr(getActivity(), local_Indiana, "");
                }
                closeIndianaLoadingUpView();
            }

        });
    }

    /**
     * Expects buyHotList and luckyHotList. Also called from loadLocalData with cached data.
     */
    private void initIndianaData(APIJsonResult<String> apiJsonResult) {
        Gson gson = new Gson();
        // 1、夺宝奇兵 最热数据
        JSONArray buyHotJSONArray = apiJsonResult.getDatasJSONArray("buyHotList");
        final List<IndianabuyHotEntity> indianabuyHotList = gson.fromJson(buyHotJSONArray.toString(), new TypeToken<List<IndianabuyHotEntity>>() {
        }.getType());
        initindianabuyHotView(indianabuyHotList);
        // 2 夺宝奇兵 幸运儿
        JSONArray luckyHotJSONArray = apiJsonResult.getDatasJSONArray("luckyHotList");
        final List<IndianaluckyHotEntity> indianaluckyHotList = gson.fromJson(luckyHotJSONArray.toString(), new TypeToken<List<IndianaluckyHotEntity>>() {
        }.getType());

        initindianaluckyHotView(indianaluckyHotList);

        closeIndianaLoadingUpView();
    }

    /**
     * Fewer than three items hides the section. Four or five are cut to three by removing from the
     * end, while three, or six and more, are kept. Example: 5 items lose indexes 4 and 3. The
     * click handler reads the trimmed list, so positions match the adapter.
     */
    private void initindianabuyHotView(final List<IndianabuyHotEntity> indianabuyHotList) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (indianabuyHotList == null || indianabuyHotList.size() < 3) {
                    vBuyHot.setVisibility(View.GONE);
                } else {
                    if (indianabuyHotList.size() > 3 && indianabuyHotList.size() < 6) {
                        for (int i = indianabuyHotList.size() - 1; i > -1; i--) {
                            indianabuyHotList.remove(i);
                            if (indianabuyHotList.size() == 3) break;
                        }
                    }
                    vBuyHot.setVisibility(View.VISIBLE);
                    ((TextView) vBuyHot.findViewById(R.id.tvTitle)).setText(R.string.home_title_buyHot_lbl);
                    BuyHotAdapter buyHotAdapter = new BuyHotAdapter(getActivity(), indianabuyHotList);
                    ((GridView) vBuyHot.findViewById(R.id.gvMain)).setAdapter(buyHotAdapter);
                    vBuyHot.findViewById(R.id.tvMore).setOnClickListener(goIndiana);
                    ((GridView) vBuyHot.findViewById(R.id.gvMain)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            WebViewActivity.goWebViewActivity(getActivity(), "", "", "http://1.lifeapp.example/details/" + indianabuyHotList.get(position).getIssueId(), true);

                        }
                    });
                }
            }
        });

    }

    /**
     * No size check here; this grid shows whatever arrived, inside vIndiana.
     */
    private void initindianaluckyHotView(final List<IndianaluckyHotEntity> indianabuyHotList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) vLuckyHot.findViewById(R.id.tvTitle)).setText(R.string.home_title_luckyHot_lbl);
                LuckHotAdapter luckHotAdapter = new LuckHotAdapter(getActivity(), indianabuyHotList);
                ((GridView) vLuckyHot.findViewById(R.id.gvMain)).setAdapter(luckHotAdapter);
                vLuckyHot.findViewById(R.id.tvMore).setOnClickListener(goIndiana);
                ((GridView) vLuckyHot.findViewById(R.id.gvMain)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        WebViewActivity.goWebViewActivity(getActivity(), "", "", "http://1.lifeapp.example/details/" + indianabuyHotList.get(position).getIssueId(), true);
                    }
                });
            }
        });
    }

    /**
     * Shared by the middle and lower parts and called after each of their responses, so repeated
     * calls are harmless. When both are at success, the loader is hidden. When neither is still
     * ing and at least one failed, the retry view replaces the loader. While one is still ing,
     * nothing changes.
     */
    private void closeIndianaLoadingUpView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadIndianaStatue == load_state_success) {
                    vIndiana.setVisibility(View.VISIBLE);
                } else {
                    vIndiana.setVisibility(View.GONE);
                }
                if (loadHmoeDownStatue == load_state_success) {
                    vHomeDown.setVisibility(View.VISIBLE);
                } else {
                    vHomeDown.setVisibility(View.GONE);
                }

                if (loadIndianaStatue == load_state_success && loadHmoeDownStatue == load_state_success) {
                    llLoadingHorizontal.hide();
                    llLoadError.setVisibility(View.GONE);
                } else if (loadIndianaStatue != load_state_ing && loadHmoeDownStatue != load_state_ing) {
                    if (loadIndianaStatue == load_state_error || loadHmoeDownStatue == load_state_error) {
                        llLoadingHorizontal.hide();
                        llLoadError.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private View.OnClickListener goIndiana = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebViewActivity.goWebViewActivity(getActivity(), "", "", "http://1.lifeapp.example", true);
        }
    };

    /**
     * Same caching rules as getBuyAndLuckyHotList; reads lat and lng from the location snapshot.
     */
    private void queryHomepageDown() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lng", locaLocationMessageEntity.getLng());
        jsonObject.addProperty("lat", locaLocationMessageEntity.getLat());
        Call<APIJsonResult<String>> call = APIHelper.getInstance().queryHomepageDown(jsonObject);
        call.enqueue(new APICallback<String>() {
            @Override
            public void onResult(APIJsonResult<String> apiJsonResult) {
                try {
                    if (apiJsonResult.isSuccess()) {
                        loadHmoeDownStatue = load_state_success;
                        initHomepageDownData(apiJsonResult);
                    } else {
                        loadHmoeDownStatue = load_state_error;
                    }
                } catch (Exception e) {
                    loadHmoeDownStatue = load_state_error;
                    LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
                }
                if (getActivity() == null) {
                    return;
                }
                if (loadHmoeDownStatue == load_state_success) {
                    LocalSharedPreferences.setPreferenStr(getActivity(), local_HomepageDown, apiJsonResult.getDatasStr());
                } else if (refType == refType_page) {
                    LocalSharedPreferences.setPreferenStr(getActivity(), local_HomepageDown, "");
                }

                closeIndianaLoadingUpView();
            }
        });
    }

    /**
     * Expects shopList and hotGoodsList. Also called from loadLocalData with cached data.
     */
    private void initHomepageDownData(APIJsonResult<String> apiJsonResult) {
        Gson gson = new Gson();
        // 1、附近商店及热销商品
        JSONArray shopListJSONArray = apiJsonResult.getDatasJSONArray("shopList");
        final List<ShopInfoEntity> shopInfoList = gson.fromJson(shopListJSONArray.toString(), new TypeToken<List<ShopInfoEntity>>() {
        }.getType());

        initShopListView(shopInfoList);

        JSONArray hotGoodsListJSONArray = apiJsonResult.getDatasJSONArray("hotGoodsList");
        final List<StoreInfoEntity> hotGoodsList = gson.fromJson(hotGoodsListJSONArray.toString(), new TypeToken<List<StoreInfoEntity>>() {
        }.getType());

        initHotGoodsView(hotGoodsList);

        closeIndianaLoadingUpView();
    }

    /**
     * The more link appears only with five or more shops.
     */
    private void initShopListView(final List<ShopInfoEntity> shopInfoList) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shopInfoList == null || shopInfoList.size() == 0) {
                    llShopList.setVisibility(View.GONE);
                } else {
                    if (shopInfoList.size() < 5) {
                        llShopMore.setVisibility(View.GONE);
                    } else {
                        llShopMore.setVisibility(View.VISIBLE);
                    }
                    llShopList.setVisibility(View.VISIBLE);
                    ShaoChaoShopAdapter shaoChaoShopAdapter = new ShaoChaoShopAdapter(getActivity(), shopInfoList, true);
                    lvMain.setAdapter(shaoChaoShopAdapter);
                }


            }
        });

    }

    /**
     * Same trimming as the buy-hot section. The host must be MainActivity, whose cart count the
     * adapter updates.
     */
    private void initHotGoodsView(final List<StoreInfoEntity> shopInfoList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shopInfoList == null || shopInfoList.size() < 3) {
                    vHotGoods.setVisibility(View.GONE);
                } else {
                    if (shopInfoList.size() > 3 && shopInfoList.size() < 6) {
                        for (int i = shopInfoList.size() - 1; i > -1; i--) {
                            shopInfoList.remove(i);
                            if (shopInfoList.size() == 3) break;
                        }
                    }
                    vHotGoods.setVisibility(View.VISIBLE);
                    ((TextView) vHotGoods.findViewById(R.id.tvTitle)).setText(R.string.home_title_hotgoods_lbl);
                    TextView tmpTvMainCounts = ((MainActivity) getActivity()).getTvMainCounts();//获取Main页面购物图片标，用于更改数字
                    NewHotGoodsAdapter newHotGoodsAdapter = new NewHotGoodsAdapter(getActivity(), shopInfoList);
                    newHotGoodsAdapter.setTvCount(tmpTvMainCounts);
                    ((GridView) vHotGoods.findViewById(R.id.gvMain)).setAdapter(newHotGoodsAdapter);
                    vHotGoods.findViewById(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goShangGou();
                        }
                    });
                }

            }
        });

    }

    /**
     * 百度定位
     */
    private void baiduLocation() {
        llLoading.show();
        AddressUtils addressUtils = new AddressUtils();
        addressUtils.LocatioHnandle(new AddressUtils.LocatioHnandleListener() {
            @Override
            public void loacteBDLocation(final BDLocation location) {

                if (locaLocationMessageEntity != null) {
                    AddressUtils.getLocation();
                    // Holds the distance between the stored point and the new fix.
                    double lat = AddressUtils.getDistance(locaLocationMessageEntity.getLat(), locaLocationMessageEntity.getLng(), location.getLatitude(), location.getLongitude());
                    if (lat < switchDistance) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swtichDistrictTipView.setSwitchDistrictListener(new SwtichDistrictTipView.SwitchDistrictListener() {
                                @Override
                                public void switchDistrict() {
                                    switchAddress(location);
                                    refLoadData();
                                }
                            });

                            swtichDistrictTipView.show();
                        }
                    });

                } else {
                    switchAddress(location);
                    loadData();
                }
            }

            @Override
            public void loactePoiInfoSuccess(List<PoiInfo> poiInfoList) {

            }

            @Override
            public void loacteError(int locType) {
                if (AddressUtils.getLocation() == null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCenter.setText(res.getString(R.string.locate_loading_error));
                            llLoading.hide();
                            vLocateView.setVisibility(View.VISIBLE);

                        }
                    });

                }
            }

            @Override
            public void loacteSuccess(PoiInfo poiInfo) {
            }

            /**
             * 保存位置信息并更新UI
             *
             * @param location
             */
            public void switchAddress(BDLocation location) {

                AddressUtils.saveLocation(location.getLongitude(), location.getLatitude(), location.getLocationDescribe());
                locaLocationMessageEntity = AddressUtils.getLocation();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCenter.setText(res.getString(R.string.home_title_lbl_one) + locaLocationMessageEntity.getDistrict());
                    }
                });

            }

        });
    }

    /**
     * 初始网络异常提示
     */
    private void initHomeNetworkError() {
        Utils.initNetWorkTipInfo(tipInfoLinearLayout, null);
        tipInfoLinearLayout.getTipInfoTextView().setGravity(Gravity.CENTER);
        // Tapping the tip reruns show() once the network is back.
        tipInfoLinearLayout.getllMain().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.haveInternet()) {
                    ToastUtils.show(R.string.comm_network_toast_tip);
                } else {
                    show();
                }
            }
        });

    }

    private void initSwipeRefreshLayout() {
        // 方法参数: 是否启用缩放及渐变, 其实位置, 下拉刷新的结束位置
        swipeRefreshLayout.setProgressViewOffset(true, 50, 200);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 下拉刷新颜色区分
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 下拉刷新触发监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dropDownLoadData();
            }
        });
    }

    /**
     * 检查有没有新的消息
     */
    private void hasNewMsg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("versionNo", Utils.getIntgerVersion(Utils.getVersion(getActivity())));
                    Call<APIJsonResult<String>> call1 = APIHelper.getInstance().getNewMessage(jsonObject1);
                    APIUtils<String> apiUtils = new APIUtils();
                    final APIJsonResult<String> apiJsonResult = apiUtils.getBody(call1.execute());
                    if (apiJsonResult.isSuccess()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int news = apiJsonResult.getDatasInt("newMessage");
                                if (news > 0) {
                                    havemsg.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    //广播接收器，实现图标红点展示功能
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            boolean haveMsg = bundle.getBoolean("haveMsg");
            LocalSharedPreferences.setUnReadMsg(haveMsg);
            if (haveMsg) {
                havemsg.setVisibility(View.VISIBLE);
            } else {
                havemsg.setVisibility(View.GONE);
            }
        }
    }
}
