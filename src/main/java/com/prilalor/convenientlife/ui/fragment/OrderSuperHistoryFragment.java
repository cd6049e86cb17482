/*
 * Shows the current user's store order history in a pull-to-refresh list, fetching pages on worker
 * threads and applying each result on the Handler's thread. show() reloads the first page of 20
 * when the stored user id changed, when the adapter is in DEFAULT or ERROR state, or when
 * GlobalVariable.isStoreOrderListChang is set, and a pull from the top reloads it too. Reaching
 * the last row requests 10 more, using the last loaded order's id as newId. mHasNoMoreData and
 * mLoadFooterData decide whether a scroll may start another request. Tapping a row starts
 * SuperOrderInfoActivity with that order's id.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreOrderEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.SuperOrderInfoActivity;
import com.prilalor.convenientlife.ui.adapter.AptOrderSuper;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Reloading is driven by show() from FBase; onResume and onPause only call super, and hide() does
 * nothing.
 */
public class OrderSuperHistoryFragment extends FBase {

    private Resources res;
    /**
     * Starts at 0, so the first show() compares it with the stored user id and clears the adapter
     * if they differ.
     */
    private long userId;
    /**
     * Set once a page comes back empty or short, and cleared only by a full first page in
     * initRefDataView, so it blocks scroll-triggered loads until then.
     */
    private boolean mHasNoMoreData = false;
    private PullToRefreshListView lvMain;
    private AptOrderSuper aptEmployee;
    private VCustomLoadingDialog mVCustomLoadingDialog;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case msg_type_loaddata:
                    initRefDataView((APIJsonResult<List<StoreOrderEntity>>) msg.obj);
                    break;
                case msg_type_loadmoredata:
                    initMoreDataView((APIJsonResult<List<StoreOrderEntity>>) msg.obj);
                    break;
            }
        }

        ;
    };

    public static final int msg_type_del = 3;

    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only a pull from the start reloads. A positive stored update time becomes the label,
            // and zero or less leaves the label as it is.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                long lastUpdateTime = LocalSharedPreferences.getLetspumpListUpdateTime();
                if (lastUpdateTime > 0) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(Utils.getBeforeDateTime(lastUpdateTime));
                }
                loadData();
            }
        }
    };

    /**
     * Goes false when loadDataMore starts and back to true in initMoreDataView, so only one
     * load-more request is in flight at a time.
     */
    private boolean mLoadFooterData = true; // 表明当前数据加载完成
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: with 20 rows, the last visible position 19 gives 19 + 1 == 20, so the
            // checks below run. Any earlier position returns at once.
            int lastItemid = ((ListView) lvMain.getRefreshableView()).getLastVisiblePosition();
            if ((lastItemid + 1) != totalItemCount) {
                return; // 最后一项没有完全显示,则不加载更多
            }

            if (aptEmployee.getDataState() != Constant.DataState.SUCCESS
                    || !mLoadFooterData) {
                // 当前数据显示错误
                // 或者当前数据加载未完成
                return;
            }

            if (mHasNoMoreData == false) {
                if (Utils.haveInternet()) {
                    loadDataMore();
                } else {
                    mLoadFooterData = true; // 表示数据加载完成
                    ToastUtils.show(R.string.common_toast_network_unconnect);
                }
            }
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view id is read but not used. Only the tag decides which order opens.
            v.getId();
            // 将根据对像的tag信息作为position参数传递
            int position = Integer.parseInt(v.getTag().toString());
            StoreOrderEntity superOrderEntity = (StoreOrderEntity) aptEmployee.getByPosition(position);
            Intent intent = new Intent(getActivity(), SuperOrderInfoActivity.class);
            intent.putExtra("orderId", superOrderEntity.getId());
            getActivity().startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.f_super_history_order, container,
                false);
        res = this.getResources();
        lvMain = (PullToRefreshListView) view
                .findViewById(R.id.lv_pulltorefresh_main);

        lvMain.setOnRefreshListener(mOnRefreshListener);
        // Pulling stays off until initRefDataView handles the first result, so no refresh can
        // start before the first load.
        lvMain.setMode(PullToRefreshBase.Mode.DISABLED);
        lvMain.setOnScrollListener(mOnScrollListener);
        lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        aptEmployee = new AptOrderSuper(getActivity(), new ArrayList<>(),
                mOnClickListener);
        lvMain.setAdapter(aptEmployee);
        return view;
    }

    @Override
    public void show() {
        // 登陆用户发生变化时清空数据并重新加载
        if (LocalSharedPreferences.getUserId() != userId) {
            GlobalVariable.isStoreOrderListChang = true;
            aptEmployee.setDataState(Constant.DataState.LOADING);
            aptEmployee.clearAll();
            userId = LocalSharedPreferences.getUserId();
        }

        if (aptEmployee.getDataState() == Constant.DataState.DEFAULT
                || aptEmployee.getDataState() == Constant.DataState.ERROR
                || GlobalVariable.isStoreOrderListChang == true) {
            loadData();
        }
    }

    @Override
    public void hide() {

    }

    // 加载超市订单
    private void loadData() {
        // LOADING is shown only for an empty list, so rows already shown stay visible during a
        // refresh.
        if (aptEmployee.getDataCount() == 0)
            aptEmployee.setDataState(Constant.DataState.LOADING);

        new Thread(new Runnable() {
            @Override
            public void run() {

                JsonObject jsonObject = new JsonObject();
                // newId 0 requests the first page. pageSize 20 must match the 20 used in
                // initRefDataView's remainder test, or the "more data" decision goes wrong.
                jsonObject.addProperty("newId", 0);
                jsonObject.addProperty("pageSize", 20);
                Call<APIJsonResult<List<StoreOrderEntity>>> retrofitCall = APIHelper.getInstance().storeQueryOrderHistory(jsonObject);
                APIUtils<List<StoreOrderEntity>> apiUtils = new APIUtils<>();
                APIJsonResult<List<StoreOrderEntity>> apiJsonResult = apiUtils.executeBody(retrofitCall);
                // Pairs the list type with the "orderList" key before the result is passed to the
                // Handler, where getDatas() is read.
                apiJsonResult.setKey(new TypeToken<List<StoreOrderEntity>>() {
                }.getType(), "orderList");
                Message msg = new Message();
                msg.what = msg_type_loaddata;
                msg.obj = apiJsonResult;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    // 加载更多订单
    private void loadDataMore() {
        mLoadFooterData = false; // 加载完成前不再触发加载更多
        aptEmployee.setState(AptPullToBaseAdapter.PullState.REFRESHING);
        aptEmployee.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread and reads the adapter's last row. This relies on the
                // list being non-empty, because the scroll listener only calls this in SUCCESS
                // state and SUCCESS is set only when rows exist.
                StoreOrderEntity storeOrderEntity = (StoreOrderEntity) aptEmployee
                        .getByPosition(aptEmployee.getDataCount() - 1);
                // Example: if the last row's id is 120, the request sends newId 120 with pageSize
                // 10.
                long id = storeOrderEntity.getId();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("newId", id);
                jsonObject.addProperty("pageSize", 10);
                Call<APIJsonResult<List<StoreOrderEntity>>> retrofitCall = APIHelper.getInstance().storeQueryOrderHistory(jsonObject);
                APIUtils<List<StoreOrderEntity>> apiUtils = new APIUtils<>();
                APIJsonResult<List<StoreOrderEntity>> apiJsonResult = apiUtils.executeBody(retrofitCall);
                apiJsonResult.setKey(new TypeToken<List<StoreOrderEntity>>() {
                }.getType(), "orderList");
                Message msg = new Message();
                msg.what = msg_type_loadmoredata;
                msg.obj = apiJsonResult;
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    private void initRefDataView(APIJsonResult<List<StoreOrderEntity>> employeeInfoEntitys) {
        // Pull-from-start is enabled after the first result, whether it succeeded or failed, so
        // the user can always retry by pulling.
        lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (employeeInfoEntitys.isSuccess()) {
            aptEmployee.setData(employeeInfoEntitys.getDatas());
            int size = employeeInfoEntitys.getDatas().size();
            // Example: 0 orders gives state NULL and no footer. 13 gives 13 % 20 = 13, so the page
            // is treated as the last one. 20 gives 0, so the footer shows and more may load. 40
            // would also count as full.
            if (size == 0) {
                aptEmployee.setDataState(Constant.DataState.NULL);
                aptEmployee.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
                aptEmployee.notifyDataSetChanged();
                mHasNoMoreData = true;
            } else if (size % 20 != 0) {
                aptEmployee.setDataState(Constant.DataState.SUCCESS);
                aptEmployee.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
                mHasNoMoreData = true;
            } else {
                aptEmployee.setDataState(Constant.DataState.SUCCESS);
                aptEmployee.setState(AptPullToBaseAdapter.PullState.NORMAL);
                mHasNoMoreData = false;
            }
            // The flag is cleared only on success, so after a failure the next show() loads again.
            GlobalVariable.isStoreOrderListChang = false;
            ToastUtils.show(R.string.common_ok_ref_ok);
        } else {
            // 加载失败
            if (aptEmployee.getDataCount() > 0) {
                aptEmployee.setDataState(Constant.DataState.SUCCESS);
            } else {
                aptEmployee.setDataState(Constant.DataState.ERROR);
            }
            ToastUtils.show(R.string.comm_network_toast_tip);
        }
        // Ends the pull animation in both branches.
        lvMain.onRefreshComplete();

    }

    private void initMoreDataView(APIJsonResult<List<StoreOrderEntity>> employeeInfoEntitys) {
        // Set before the result is checked, so the scroll gate in mOnScrollListener stays open
        // after a failed load-more as well.
        aptEmployee.setDataState(Constant.DataState.SUCCESS);
        if (employeeInfoEntitys.isSuccess()) {
            aptEmployee.addData(employeeInfoEntitys.getDatas());
            int size = employeeInfoEntitys.getDatas().size();
            // Example: 10 orders gives 10 % 10 = 0, so the footer stays NORMAL. 7 or 0 marks the
            // end and disables the footer.
            if (size == 0 || size % 10 != 0) {
                // 根据成功返回的条目数来判断是否还有更多数据
                mHasNoMoreData = true;
                aptEmployee.setState(AptPullToBaseAdapter.PullState.DESIABLE);
            } else {
                aptEmployee.setState(AptPullToBaseAdapter.PullState.NORMAL);
            }
        } else {
            // After a failure the footer goes back to NORMAL, and mHasNoMoreData stays false, so
            // scrolling to the end tries again.
            aptEmployee.setState(AptPullToBaseAdapter.PullState.NORMAL);
            ToastUtils.show(R.string.comm_network_toast_tip);
        }

        mLoadFooterData = true; // 允许再次加载更多
        // Needed so the footer state change shows even when no rows were added.
        aptEmployee.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /* 内部调用常量区 Start */

    private static final int msg_type_loaddata = 0;
    /**
     * The Handler uses these as msg.what codes. loaddata is 0 and this one is 1, so the two kinds
     * of result stay apart.
     */
    private static final int msg_type_loadmoredata = 1;

}
