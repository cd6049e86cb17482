/*
 * Shows the customer's coupons in a pull-to-refresh list topped by a centered tip header. Creating
 * the view sets up the list and calls show(), which starts loadData on a worker thread when
 * nothing has loaded yet or the last load failed. The worker posts the result to mHandler, and
 * initRefDataView applies it on the handler's thread and sets the paging flags. Pulling from the
 * top repeats loadData. Scrolling to the bottom of a loaded list only checks the connection and
 * shows a toast while offline.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.CouponEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AptCoupon;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TitleTwoView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CouponFragment extends FBase {
    private PullToRefreshListView lvMain;
    private AptCoupon aptCoupon;
    private TitleTwoView titleTwoView;
    private Resources res;
    /**
     * Starts false. The scroll listener sets it to true when it shows the offline toast, and after
     * that the condition stays false, so the toast appears only once.
     */
    private boolean mLoadFooterData;
    private boolean mHasNoMoreData = false;
    private long id;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_coupon, container, false);

        res = getResources();

        //主列表
        lvMain = (PullToRefreshListView) view.findViewById(R.id.lv_pulltorefresh_main);
        // The header is added before setAdapter. Older ListView versions require this order for
        // header views, and the header row counts in totalItemCount.
        lvMain.getRefreshableView().addHeaderView(getHeadView());
        lvMain.setOnRefreshListener(mOnRefreshListener);
        lvMain.setMode(PullToRefreshBase.Mode.DISABLED);
        lvMain.setOnScrollListener(mOnScrollListener);
        lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        aptCoupon = new AptCoupon(getActivity(), new ArrayList<CouponEntity>(), false);
        lvMain.setAdapter(aptCoupon);

        // Loading starts as soon as the view exists, because the adapter starts in its default
        // state.
        show();

        return view;
    }

    private TextView getHeadView() {
        // Uses res, so it depends on res being assigned earlier in onCreateView.
        TextView tvHead = new TextView(getActivity());
        tvHead.setText(res.getString(R.string.coupon_state_tip));
        tvHead.setPadding(0, Utils.dip2px(10f), 0, Utils.dip2px(7f));
        tvHead.setGravity(Gravity.CENTER);
        tvHead.setTextSize(12);
        ColorStateList csl=getResources().getColorStateList(R.color.theme_main_text_tip);
        tvHead.setTextColor(csl);
        return tvHead;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * results posted from worker threads update the adapter on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initRefDataView((APIJsonResult<List<CouponEntity>>)msg.obj);
                    break;
                case 1:
                    initMoreDataView((APIJsonResult<List<CouponEntity>>)msg.obj);
                    break;
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only a pull from the top reloads.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                long previousUpdateTime = LocalSharedPreferences.getLetspumpListUpdateTime();

                if (previousUpdateTime > 0) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(Utils.getBeforeDateTime(previousUpdateTime));
                }

                loadData();
            }
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }
        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            int lastItemid = lvMain.getRefreshableView().getLastVisiblePosition();

            // The header is one of the counted rows. For example, with 1 header and 8 coupons,
            // totalItemCount is 9 and the check passes when position 8 is the last visible one.
            if ((lastItemid + 1) == totalItemCount) {
                // This branch only reacts when there is no connection; with a connection it does
                // nothing.
                if (aptCoupon.getDataState() == Constant.DataState.SUCCESS && !mLoadFooterData && !mHasNoMoreData) {
                    if (!Utils.haveInternet()) {
                        mLoadFooterData = true;
                        ToastUtils.show(R.string.common_toast_network_unconnect);
                    }
                }
            }
        }
    };

    public void show() {
        // Fetches only from DEFAULT or ERROR, so reopening after a successful or empty load does
        // not fetch again.
        if (aptCoupon.getDataState() == Constant.DataState.DEFAULT || aptCoupon.getDataState() == Constant.DataState.ERROR) {
            loadData();
        }
    }

    public void hide() {

    }

    private void loadData() {
        // LOADING is shown only while the list is empty, so existing rows remain during a refresh.
        if (aptCoupon.getDataCount() == 0) {
            aptCoupon.setDataState(Constant.DataState.LOADING);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                Call<APIJsonResult<List<CouponEntity>>> call = APIHelper.getInstance().queryCustomerCoupon();
                APIUtils<List<CouponEntity>> apiUtils = new APIUtils<List<CouponEntity>>();
                // The call runs synchronously on the worker thread, and its result is always
                // posted with what 0.
                APIJsonResult<List<CouponEntity>> result = apiUtils.executeBody(call);

                result.setKey(new TypeToken<List<CouponEntity>>() {}.getType(), "couponList");
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void initRefDataView(APIJsonResult<List<CouponEntity>> categoryEntitys) {
        // Pulling is enabled first, so an empty result or a failure can be retried by pulling. It
        // is disabled again when rows arrive.
        lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        if (categoryEntitys.isSuccess()) {
            aptCoupon.setData(categoryEntitys.getDatas());
            int len = categoryEntitys.getDatas().size();
            if (len != 0) {
                lvMain.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            if (len == 0) {
                aptCoupon.setDataState(Constant.DataState.NULL);
                aptCoupon.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
                aptCoupon.notifyDataSetChanged();
                mHasNoMoreData = true;
            } else {
                // A count that is not a multiple of 20 marks the end. For example, 13 coupons
                // gives 13 % 20 = 13, so the footer is hidden. 20 coupons leaves the footer
                // NORMAL.
                if (len % 20 != 0) {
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
            // A failed refresh keeps earlier rows in SUCCESS; an empty list becomes ERROR, so
            // show() fetches again.
            if (aptCoupon.getDataCount() > 0) {
                aptCoupon.setDataState(Constant.DataState.SUCCESS);
            } else {
                aptCoupon.setDataState(Constant.DataState.ERROR);
            }
            ToastUtils.show(R.string.comm_network_toast_tip);
        }

        lvMain.onRefreshComplete();
    }

    private void initMoreDataView(APIJsonResult<List<CouponEntity>> categoryEntitys) {
        // Unlike the refresh path, this path sets SUCCESS whether or not the page arrived.
        aptCoupon.setDataState(Constant.DataState.SUCCESS);

        if (categoryEntitys.isSuccess()) {
            aptCoupon.addData(categoryEntitys.getDatas());
            int len = categoryEntitys.getDatas().size();
            // Zero rows, or a count that is not a multiple of 10, disables the footer and sets
            // mHasNoMoreData.
            if (len == 0 || len % 10 != 0) {
                mHasNoMoreData = true;
                aptCoupon.setState(AptPullToBaseAdapter.PullState.DESIABLE);
            } else {
                aptCoupon.setState(AptPullToBaseAdapter.PullState.NORMAL);
            }
        } else {
            aptCoupon.setState(AptPullToBaseAdapter.PullState.NORMAL);
            ToastUtils.show(R.string.comm_network_toast_tip);
        }

        aptCoupon.notifyDataSetChanged();
    }
}
