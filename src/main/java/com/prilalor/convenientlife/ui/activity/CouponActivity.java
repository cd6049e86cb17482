/*
 * Shows the customer's coupons in a pull-to-refresh list. onCreate binds the views and wires the
 * exchange widget so a newly exchanged coupon is prepended. It also starts the list with pulling
 * disabled and calls loadData. loadData queries the coupons on a worker thread and posts the
 * result to mHandler as code 0. initRefDataView then sets the adapter's data, data state and
 * footer state, and turns pulling on or off. Back navigation returns to MainActivity.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.CouponEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AptCoupon;
import com.prilalor.convenientlife.ui.widget.address.CouponExchangeUtils;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TitleFourView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CouponActivity extends BaseActivity {
    @Bind(R.id.title_four)
    TitleFourView titleFour;
    @Bind(R.id.lv_pulltorefresh_main)
    PullToRefreshListView lvMain;
    @Bind(R.id.coupon_exchange_utils)
    CouponExchangeUtils couponExchangeUtils;
    private Resources res;
    private AptCoupon aptCoupon;
    /**
     * Set true when a refresh returns an empty or partial page, and the scroll listener skips its
     * offline warning while it is true.
     */
    private boolean mHasNoMoreData = false;
    /**
     * Must be true, together with a SUCCESS data state, before the scroll listener goes on to its
     * connectivity check.
     */
    private boolean mLoadFooterData;
    /**
     * Runs on the main thread; code 0 carries a full refresh result and code 1 carries an appended
     * page.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 加载数据
                    initRefDataView((APIJsonResult<List<CouponEntity>>) msg.obj);
                    break;
                case 1:// 加载数据
                    initMoreDataView((APIJsonResult<List<CouponEntity>>) msg.obj);
                    break;

                default:
                    break;
            }
        }

        ;
    };
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            // Only a pull from the top triggers a reload.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                long lastUpdateTime = LocalSharedPreferences
                        .getLetspumpListUpdateTime();
                // The "last updated" label is set only when a stored time above zero exists.
                if (lastUpdateTime > 0) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                            Utils.getBeforeDateTime(lastUpdateTime));
                }
                loadData();
            }
        }
    };
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            int lastItemid = lvMain.getRefreshableView()
                    .getLastVisiblePosition();
            // Detects that the last row is visible; for example, with 20 items the last visible
            // position is 19, and 19 + 1 equals 20.
            if (lastItemid + 1 == totalItemCount) {
                if (aptCoupon.getDataState() == Constant.DataState.SUCCESS
                        && mLoadFooterData) {
                    if (!mHasNoMoreData) {
                        if (!Utils.haveInternet()) {
                            mLoadFooterData = true;
                            ToastUtils.show(R.string.common_toast_network_unconnect);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupon);
        ButterKnife.bind(this);
        res = getResources();
        couponExchangeUtils.setGetCouponExchangeListener(new CouponExchangeUtils.GetCouponExchangeListener() {
            @Override
            public void getCouponExchange(CouponEntity couponEntity) {
                // The exchanged coupon is inserted at the top and the list is redrawn at once,
                // without a new query.
                aptCoupon.addFirstData(couponEntity);
                aptCoupon.addNewView(true);
                aptCoupon.notifyDataSetChanged();
            }
        });
        titleFour.getTvLeft().setPadding((int) getResources().getDimension(R.dimen.d_20), 0, (int) getResources().getDimension(R.dimen.d_20), 0);
        Utils.materialRippleGray(this, titleFour.getTvLeft());
        lvMain.setOnRefreshListener(mOnRefreshListener);
        lvMain.setOnScrollListener(mOnScrollListener);
        // Pulling stays off until the first result arrives, and initRefDataView decides the mode
        // from there.
        lvMain.setMode(PullToRefreshBase.Mode.DISABLED);
        lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        aptCoupon = new AptCoupon(this, new ArrayList<CouponEntity>(), false);
        lvMain.setAdapter(aptCoupon);
        loadData();
    }

    private void loadData() {
        // The loading state is shown only when the list is empty, so existing rows stay visible
        // during a refresh.
        if (aptCoupon.getDataCount() == 0) {
            aptCoupon.setDataState(Constant.DataState.LOADING);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Call<APIJsonResult<List<CouponEntity>>> alert = APIHelper.getInstance().queryCustomerCoupon();
                APIUtils<List<CouponEntity>> apiUtils = new APIUtils<List<CouponEntity>>();
                APIJsonResult<List<CouponEntity>> apiJsonResult = apiUtils.executeBody(alert);
                apiJsonResult.setKey(
                        new TypeToken<List<CouponEntity>>() {

                        }.getType(), "couponList");
                Message msg = new Message();
                msg.what = 0;
                msg.obj = apiJsonResult;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void initRefDataView(APIJsonResult<List<CouponEntity>> categoryEntitys) {
        // Pulling is enabled first, so it stays on after an empty result or an error and lets the
        // user pull to retry; it is switched off again once rows arrive.
        lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (categoryEntitys.isSuccess()) {
            aptCoupon.setData(categoryEntitys.getDatas());
            int size = categoryEntitys.getDatas().size();
            if (size != 0)
                lvMain.setMode(PullToRefreshBase.Mode.DISABLED);
            if (size == 0) {
                aptCoupon.setDataState(Constant.DataState.NULL);
                aptCoupon.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
                aptCoupon.notifyDataSetChanged();
                mHasNoMoreData = true;
            } else {
                // A size that is not a multiple of 20 is treated as the last page; for example, 15
                // hides the footer and sets mHasNoMoreData, while 20 or 40 keeps the footer in its
                // normal state.
                if (size % 20 != 0) {
                    aptCoupon.setDataState(Constant.DataState.SUCCESS);
                    aptCoupon.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
                    mHasNoMoreData = true;
                } else {
                    aptCoupon.setDataState(Constant.DataState.SUCCESS);
                    aptCoupon.setState(AptPullToBaseAdapter.PullState.NORMAL);
                    mHasNoMoreData = false;
                }
            }

        } else {
            // A failed refresh keeps existing rows in the SUCCESS state and shows the error state
            // only when the list is empty.
            if (aptCoupon.getDataCount() > 0) {
                aptCoupon.setDataState(Constant.DataState.SUCCESS);
            } else {
                aptCoupon.setDataState(Constant.DataState.ERROR);
            }
            ToastUtils.show(R.string.comm_network_toast_tip);
        }
        // Ends the refresh animation on every path.
        lvMain.onRefreshComplete();
    }

    private void initMoreDataView(APIJsonResult<List<CouponEntity>> categoryEntitys) {
        // The data state is reset to SUCCESS before the result is checked, so a failed page does
        // not switch the whole list to an error view.
        aptCoupon.setDataState(Constant.DataState.SUCCESS);
        if (categoryEntitys.isSuccess()) {
            aptCoupon.addData(categoryEntitys.getDatas());
            int size = categoryEntitys.getDatas().size();
            // A full page of 10 keeps the footer in its normal state; for example, 10 or 20 keeps
            // it, while 0 or 7 sets mHasNoMoreData and disables the footer.
            if (size != 0 && size % 10 == 0) {
                aptCoupon.setState(AptPullToBaseAdapter.PullState.NORMAL);
            } else {
                mHasNoMoreData = true;
                aptCoupon.setState(AptPullToBaseAdapter.PullState.DESIABLE);
            }
        } else {
            // On failure the footer stays normal so another page load can be attempted.
            aptCoupon.setState(AptPullToBaseAdapter.PullState.NORMAL);
            ToastUtils.show(R.string.comm_network_toast_tip);
        }
        aptCoupon.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                back();
                break;
        }
    }

    private void back() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the title bar's left button.
        back();
    }
}
