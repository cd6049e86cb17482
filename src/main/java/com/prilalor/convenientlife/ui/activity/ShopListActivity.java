/*
 * Lists shops near the user's stored location. onCreate binds the views, then initView sends the
 * title's clicks to mOnClickListener and initDate checks connectivity. When online,
 * queryAllNearShop sends longitude and latitude on a worker thread and posts the result to
 * mHandler, which fills lvShopInfo with a new ShaoChaoShopAdapter. Offline or failed requests show
 * the tip layout, whose refresh button reruns initDate through the same listener that also handles
 * back.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.ShaoChaoShopAdapter;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ActivityStackUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;

import java.util.List;

import retrofit2.Call;

/**
 * Description : 商超列表
 */
public class ShopListActivity extends BaseActivity {
    private final String Tag = "======== ShopListActivity ========";

    @Bind(R.id.title_four)
    TitleFourView titleFour;//标题View
    @Bind(R.id.vLineTilte)
    View vLineTilte;//标题线View
    @Bind(R.id.ly_personal)
    RelativeLayout lyPersonal;//整个布局
    @Bind(R.id.lvShopInfo)
    ListView lvShopInfo;//商超列表
    @Bind(R.id.tipInfoLinearLayout)
    TipInfoLinearLayout tipInfoLinearLayout;//无网络
    @Bind(R.id.llLoading)
    LoadingLinearLayout llLoading;//加载中

    /**
     * Replaced by a new adapter on every successful, non-empty load.
     */
    private ShaoChaoShopAdapter shaoChaoShopAdapter;

    /****************************************handler 信息************************************************************************************************/
    private final int msgType_queryAllNearShop = 1;

    /**
     * Runs on the main thread because it is created there during construction, so it can update
     * the list and tip views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgType_queryAllNearShop://查询定位附近的商超
                    llLoading.hide();
                    APIJsonResult<List<ShopInfoEntity>> jsonResultEntity = (APIJsonResult<List<ShopInfoEntity>>) msg.obj;
                    // Success with a null or empty list keeps whatever adapter the list already
                    // had and shows no tip.
                    if (jsonResultEntity.isSuccess()) {
                        List<ShopInfoEntity> shopInfoEntityList = jsonResultEntity.getDatas();
                        if (shopInfoEntityList != null && shopInfoEntityList.size() > 0) {
                            shaoChaoShopAdapter = new ShaoChaoShopAdapter(ShopListActivity.this, shopInfoEntityList);
                            lvShopInfo.setAdapter(shaoChaoShopAdapter);
                        }
                    } else {
                        tipInfoLinearLayout.show();
                        Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*****************************************界面初始化************************************************************************************************/

    public static void goToShopListActivity(Context context) {
        Intent intent = new Intent(context, ShopListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shoplist);
        ButterKnife.bind(this);
        initView();
        // initView must run first so the tip layout and title already route clicks before any data
        // is loaded.
        initDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only shows a toast when offline on every resume; it does not reload the data.
        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        // This is how tv_left reaches mOnClickListener, since the view binder attaches no click
        // listener for it.
        titleFour.setmOnClickListener(mOnClickListener);
        //加大左侧响应区域
        titleFour.getTvLeft().setPadding((int) this.getResources().getDimension(R.dimen.d_20), 0, (int) this.getResources().getDimension(R.dimen.d_20), 0);
        //设置水波纹效果
        Utils.materialRippleGray(this, titleFour.getTvLeft());
    }


    /*****************************************处理 按钮点击事件********************************************************************************************/
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_left://返回
                    // Closes this screen through ActivityStackUtils instead of calling finish
                    // directly.
                    ActivityStackUtils.getInstance().finishActivity(ShopListActivity.this);
                    break;
                case R.id.bt_tip_refresh://刷新界面
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                        return;
                    }
                    // Reruns the same offline-or-load branch as onCreate.
                    initDate();
                    break;
                default:
                    break;
            }
        }
    };

    /****************************************** 处理 初始化加载数据 *****************************************************************************************/
    private void initDate() {
        // Offline: hide the loader and show the tip. Online: hide the tip, show the loader and
        // start the query; mHandler hides the loader when the result arrives.
        if (!Utils.haveInternet()) {
            //没有网络
            llLoading.hide();
            tipInfoLinearLayout.show();
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
        } else {
            tipInfoLinearLayout.hide();
            llLoading.show();
            queryAllNearShop();
        }
    }

    /**
     * 函数名：queryAllNearShop
     * 功   能：处理 查询定位附近的商超
     * 参   数：无
     */
    private void queryAllNearShop() {
        // The synchronous network call runs on a new thread, and its result returns to the main
        // thread only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                // AddressUtils.getLocation() is read once for longitude and again for latitude.
                jsonObject.addProperty("lng", AddressUtils.getLocation().getLng());
                jsonObject.addProperty("lat", AddressUtils.getLocation().getLat());
                Call<APIJsonResult<List<ShopInfoEntity>>> call = APIHelper.getInstance().queryAllNearShop(jsonObject);
                APIUtils<List<ShopInfoEntity>> apiUtils = new APIUtils<List<ShopInfoEntity>>();
                APIJsonResult<List<ShopInfoEntity>> apiJsonResult = apiUtils.executeBody(call);
                // Sets the list type and the key "shopList" on the result before it is posted to
                // mHandler.
                apiJsonResult.setKey(new TypeToken<List<ShopInfoEntity>>() {
                }.getType(), "shopList");
                Message msg = Message.obtain();
                msg.what = msgType_queryAllNearShop;
                msg.obj = apiJsonResult;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
